/*
 * Shows the dish archive screen of basic-information management: category buttons, filter toggles
 * and a search box choose which goods list is held in the goods field, and GoodsAdapter draws
 * whatever that field holds. Each category or all-goods choice first loads at most 50 rows on the
 * UI thread, then calls loadGoold, whose background thread fetches the full list and posts it to
 * mHandler under DATASUCESS. Suit, stop-sale and search views reassign goods without a background
 * load, which also makes any pending full result stale. initParams must run before initView,
 * because the adapter and the category buttons read goods and categoties, and onDestroy closes
 * both databases.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.AddDishActivity;
import com.example.bycloudrestaurant.activity.CategoryManagerActivity;
import com.example.bycloudrestaurant.activity.EditDishActivity;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/*******************
 *基础信息管理-》菜品档案
 ****************/
public class BaseInfoDishFragment extends BaseFragment {
    /**
     * Message code for a finished background goods query; mHandler expects obj to be a two-element
     * Object array holding the list the load started from and the newly queried list.
     */
    public static final int DATASUCESS = 3;

    Button allgoods_btn, btn_suit;
    LinearLayout category_container;
    ImageView iv_show_suit, iv_stop_dish;
    EditText et_dish_search;
    Button btn_dish_search, btn_clound_dish, btn_import, btn_create_code, btn_taste_manage;
    Button btn_category_manage;
    ListView lv_dish_data;
    Button btn_cancel_cash, btn_add_dish, btn_sort_dish, btn_batch_dish;
    String parentstoreid;
    CategoryDb categorydb;
    GoodsDB goodsdb;
    //多线程对象
    private Thread goodsth=null;
    private  GoodsAdapter goodsAdapter;

  /**
   * The list on screen; it is switched by assigning a new list, so the identity check in mHandler
   * can tell whether a load still matches what is shown. Only a delete edits it in place.
   */
  ArrayList<GoodsBean>goods=null;
   /**
    * A Handler built without a Looper argument binds to the looper of the thread that creates the
    * fragment, so handleMessage runs there and may update the adapter.
    */
   Handler mHandler = new Handler(){
       public void handleMessage(Message msg) {
           switch (msg.what) {
               //数据处理成功
               case DATASUCESS:
                   Object[] data = (Object[]) msg.obj;
                   // The result applies only if goods is still the list shown when the loader started.
                   if (goods == data[0]) {
                       goods = (ArrayList<GoodsBean>) data[1];
                       goodsAdapter.notifyDataSetChanged();
                   }
                   break;
               default:
                   break;
           }
       };
   };
    //加载商品信息
    public void loadGoold( final  String categoryId){
        // Only the latest loader is kept. Interrupting the previous one is only a request and does
        // not ensure its query stops, so stale results are also filtered in mHandler.
        if(goodsth!=null)
        {
            goodsth.interrupt();
        }
      // Snapshot of the list shown at call time; callers assign the limited 50-row list just
      // before calling. Example: choosing category 7 shows its first 50 rows, and the full
      // category-7 list replaces them only if nothing reassigned goods in between.
      final ArrayList<GoodsBean> before = goods;
      String category = categoryId;
       // Null and the empty string both select all goods of the store.
       if(category==null)
       {
           category = "";
       }
        if (category.length() == 0) {
            goodsth = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This runs off the UI thread. It only queries; goods is swapped and the
                        // adapter refreshed later on the Handler's thread through DATASUCESS.
                        mHandler.obtainMessage(DATASUCESS, new Object[]{before, goodsdb.getAllGoods(parentstoreid)}).sendToTarget();
                    } catch (Exception ex)
                    {
                        // Any exception from the query ends the thread without posting, so the
                        // limited list stays on screen.
                        System.out.println("线程中断");
                    }
                }
            });
        }
        else{
              // Uses categoryId itself, which is non-null here because a null argument became the
              // empty string above.
              goodsth = new Thread(new Runnable() {
                  @Override
                  public void run() {
                      try{
                          mHandler.obtainMessage(DATASUCESS, new Object[]{before, goodsdb.getAllGoods(parentstoreid, categoryId)}).sendToTarget();
                      }catch (Exception ex)
                      {
                          System.out.println("线程中断");
                      }
                  }
              });
        }
        goodsth.start();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the view field and reused when the fragment's view is
        // recreated, but the init steps still run each time, opening database helpers and
        // reloading the lists.
        if (view == null) {
            view = inflater.inflate(R.layout.baseinfo_dish, null);
        }
        initParams();
        initView();
        initEvent();

        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initParams() {
        // Every query below is scoped to this store id; an unset preference yields the empty
        // string.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        categorydb = new CategoryDb(getActivity());
        goodsdb = new GoodsDB(getActivity());
        categoties=categorydb.getAllCategory(parentstoreid);
        // The first screen shows at most 50 rows and, unlike a category click, starts no full
        // background load.
        goods=goodsdb.getAllGoodsLimit(parentstoreid,50);
    }
    boolean isSuit=false;
    boolean isStop=false;
    private void initView() {

        allgoods_btn = (Button) findViewById(R.id.allgoods_btn);
        btn_suit = (Button) findViewById(R.id.btn_suit);
        category_container = (LinearLayout) findViewById(R.id.category_container);
        iv_show_suit = (ImageView) findViewById(R.id.iv_show_suit);
        iv_stop_dish = (ImageView) findViewById(R.id.iv_stop_dish);
        et_dish_search = (EditText) findViewById(R.id.et_dish_search);
        btn_dish_search = (Button) findViewById(R.id.btn_dish_search);
        btn_clound_dish = (Button) findViewById(R.id.btn_clound_dish);
        btn_import = (Button) findViewById(R.id.btn_import);
        btn_create_code = (Button) findViewById(R.id.btn_create_code);
        btn_taste_manage = (Button) findViewById(R.id.btn_taste_manage);
        btn_category_manage = (Button) findViewById(R.id.btn_category_manage);
        lv_dish_data = (ListView) findViewById(R.id.lv_dish_data);
        btn_cancel_cash = (Button) findViewById(R.id.btn_cancel_cash);
        btn_add_dish = (Button) findViewById(R.id.btn_add_dish);
        btn_sort_dish = (Button) findViewById(R.id.btn_sort_dish);
        btn_batch_dish = (Button) findViewById(R.id.btn_batch_dish);

        // The adapter reads the goods field on every call, so goods must be loaded first; later
        // list changes need only notifyDataSetChanged.
        goodsAdapter = new GoodsAdapter();
        lv_dish_data.setAdapter(goodsAdapter);
        // Builds the buttons from categoties, which initParams must already have loaded.
        renderCategory();
    }
    /**
     * Holder of the highlighted category button; each click resets its background to the cddd
     * colour before highlighting the new one.
     */
    CategoryViewHolder currentViewHolder=null;
    ArrayList<CategoryBean> categoties=null;
    private void initEvent() {

        //显示全部菜品
        allgoods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentViewHolder != null) {

                    currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.cddd));
                }
                // Shows the first 50 rows at once, then loadGoold("") swaps in the complete list
                // unless something reassigns goods first.
                goods=goodsdb.getAllGoodsLimit(parentstoreid,50);
                goodsAdapter.notifyDataSetChanged();
                loadGoold("");
                // allgoods_btn is not inflated from the category item layout, so the no-argument
                // holder wraps it to share the highlighting logic.
                currentViewHolder = new CategoryViewHolder();
                currentViewHolder.btn = allgoods_btn;
                currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.orange_nor));
            }
        });
        //显示套餐
        btn_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Leaves the category highlight and toggle flags unchanged; a pending full load is
               // dropped because goods no longer matches its snapshot.
               goods=goodsdb.getSuitArrayList();
               goodsAdapter.notifyDataSetChanged();

            }
        });
        //智能匹配菜品
        btn_dish_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_clound_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //口味管理
        btn_taste_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_add_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加菜品
                AddDishMethod();
            }
        });
        btn_batch_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_category_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getActivity(), CategoryManagerActivity.class, null);
            }
        });
        //创建菜品编码
        btn_create_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //菜品排序
        btn_sort_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_cancel_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //显示套餐
        iv_show_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning suits off returns to the all-goods flow with a background load; turning
                // them on also clears isStop and resets the stop-sale icon.
                if(isSuit)
                {
                    isSuit=false;
                    iv_show_suit.setBackgroundResource(R.drawable.icon_check_nor);
                    goods=goodsdb.getAllGoodsLimit(parentstoreid,50);
                    goodsAdapter.notifyDataSetChanged();
                    loadGoold("");
                }
                else{
                    System.out.println("--------走进套餐---------");
                    isSuit=true;
                    isStop=false;
                    iv_show_suit.setBackgroundResource(R.drawable.icon_check_sel);
                    iv_stop_dish.setBackgroundResource(R.drawable.icon_check_nor);
                    goods=goodsdb.getSuitArrayList();
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        //显示停售菜品
        iv_stop_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning stop-sale off returns to the all-goods flow with a background load;
                // turning it on lists the store's stop-sale goods and shows only the stop icon as
                // selected.
                if(isStop)
                {
                    isStop=false;
                    iv_stop_dish.setBackgroundResource(R.drawable.icon_check_nor);
                    goods=goodsdb.getAllGoodsLimit(parentstoreid,50);
                    goodsAdapter.notifyDataSetChanged();
                    loadGoold("");
                }
                else{
                    isStop=true;
                    iv_show_suit.setBackgroundResource(R.drawable.icon_check_nor);
                    iv_stop_dish.setBackgroundResource(R.drawable.icon_check_sel);
                    goods=goodsdb.getStopGoods(parentstoreid,"1");
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        // A View holds one click listener, so this replaces the empty one set on btn_dish_search
        // above. The text is trimmed before the fuzzy query, and no background load follows.
        btn_dish_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String txt=et_dish_search.getText().toString().trim();
                 goods=goodsdb.queryLikeGoods(parentstoreid,txt);
                 goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 创建菜品
     */
    private void AddDishMethod() {
        startActivity(getActivity(), AddDishActivity.class, null);
    }

    public void renderCategory() {
        // Clearing first stops repeated calls, such as one per onCreateView, from duplicating
        // buttons.
        category_container.removeAllViews();
        for (int idx = 0; idx < categoties.size(); idx++) {
             final CategoryBean category = categoties.get(idx);
            // This local view shadows the fragment's view field inside the loop.
            final View view= layoutInflater.inflate(R.layout.ui_category_item, null);
            //得到菜品分类项的按钮
            final CategoryViewHolder holder = new CategoryViewHolder(view);
            holder.btn.setText(category.name);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentViewHolder != null) {
                        currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.cddd));
                    }
                    // A category whose id is -1 acts as an all-goods entry; any other id filters
                    // by its text form, e.g. id 12 queries "12" for the first 50 rows and then
                    // loads the rest in the background.
                    if (category.id == -1) {
                        goods=goodsdb.getAllGoodsLimit(parentstoreid,50);
                        goodsAdapter.notifyDataSetChanged();
                        loadGoold("");
                    } else {
                        goods=goodsdb.getAllGoodsLimit(parentstoreid,""+category.id,50);
                        goodsAdapter.notifyDataSetChanged();
                        loadGoold("" + category.id);
                    }
                    currentViewHolder = holder;
                    currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.orange_nor));
                }
            });
            category_container.addView(view);
        }
    }

    /**
     * Wraps one category button so the all-goods button and the inflated category items are
     * highlighted through the same currentViewHolder.
     */
    class CategoryViewHolder {
        Button btn;
        CategoryViewHolder()
        {

        }
        CategoryViewHolder(View view) {
            btn = (Button) view.findViewById(R.id.category_btn);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database helpers opened in initParams.
        categorydb.closeDb();
        goodsdb.closeDb();

    }
    //用适配器呈现菜品
    class GoodsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads the field at call time, so assigning a new list and notifying is enough to
            // switch what the ListView shows.
            return BaseInfoDishFragment.this.goods.size();
        }

        @Override
        public Object getItem(int position) {
            return BaseInfoDishFragment. this.goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; no stable goods id is exposed here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
             DishDataViewHolder holder=null;
             // Rows are recycled: a row is inflated and its holder stored as the tag only when no
             // convertView is offered.
             if(convertView==null)
             {
                 convertView  = layoutInflater.inflate(R.layout.dish_data_adapter_item, null);
                 holder = new DishDataViewHolder(convertView);
                 convertView.setTag(holder);
             }
             else{
                 holder=(DishDataViewHolder) convertView.getTag();
             }
              // item is final so the edit and delete listeners, set again on every bind, act on
              // the goods in this row rather than the one a recycled row showed before.
              final GoodsBean item=BaseInfoDishFragment.this.goods.get(position);
              holder.tv_dish_code.setText(item.getCode());
              holder.tv_dish_name.setText(item.getName());

           // The category name is looked up in the database for each bound row, using the item's
           // type id as a string.
           holder.tv_dish_category.setText(categorydb.getCategoryName("" +item.getTypeid()));
            holder.tv_dish_unit.setText(item.getUnitname());
            holder.tv_dish_price.setText(""+item.getPrice1());
            holder.tv_member_price.setText(""+item.getMprice1());
            // A flag value of exactly 1 shows the checked icon; any other value shows the
            // unchecked one.
            if (item.getEditnumflag() ==1) {
                holder.iv_dish_weight.setImageResource(R.drawable.icon_check_sel);
            } else {
                holder.iv_dish_weight.setImageResource(R.drawable.icon_check_nor);
            }
            if (item.getDscflag() ==1) {
                holder.iv_dish_discount.setImageResource(R.drawable.icon_check_sel);
            } else {
                holder.iv_dish_discount.setImageResource(R.drawable.icon_check_nor);
            }
            //编辑菜品
            holder.tv_dish_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   //编辑菜品资料
                    Bundle bundle = new Bundle();
                    // The whole GoodsBean is passed as a Parcelable under the key "dish" for the
                    // edit screen.
                    bundle.putParcelable("dish",item);
                    startActivity(getActivity(),EditDishActivity.class,bundle);
                }
            });
            //删除菜品
            holder.tv_dish_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "是否删除当前菜品资料?", new IDialogListener() {
                 @Override
                 public void onSelect(Context mCtx, IDialogEvent event, Object... params) {

                     // Only the SURE event acts; any other choice leaves both the list and the
                     // database unchanged.
                     if (IDialogEvent.SURE == event) {
                       //在这里回调监听方法
                          for (int i = 0; i < goods.size(); i++) {
                              // Searches by id rather than by position in the list now shown and
                              // removes the first match; if none is found nothing leaves memory,
                              // but updateflag still runs.
                              if (goods.get(i).id == item.id) {
                                  goods.remove(i);
                                  break;
                              }
                          }
                          System.out.println("---------item.id-----"+item.id);
                          goodsdb.updateflag(""+item.id);
                          goodsAdapter.notifyDataSetChanged();
                     }
                 }
            });
               confirmDialog.show();
                }
            });

            return convertView;
        }
    }
    //菜品对象
    class DishDataViewHolder {
         //菜品编码,名称，类别，单位,售价（标准价格/会员价格）,是否时价称重菜，是否打折
        TextView  tv_dish_code,tv_dish_name,tv_dish_category,tv_dish_unit,tv_dish_price,tv_member_price;
        ImageView iv_dish_weight,iv_dish_discount;
        TextView tv_dish_edit,tv_dish_del;
        /**
         * Looks up each row widget once per inflated row so getView can reuse them through the
         * tag.
         */
        DishDataViewHolder(View view)
        {
             tv_dish_code=(TextView)view.findViewById(R.id.tv_dish_code);
             tv_dish_name=(TextView)view.findViewById(R.id.tv_dish_name);
             tv_dish_category=(TextView)view.findViewById(R.id.tv_dish_category);
           tv_dish_unit=(TextView)view.findViewById(R.id.tv_dish_unit);
             tv_dish_price=(TextView)view.findViewById(R.id.tv_dish_price);
             tv_member_price=(TextView)view.findViewById(R.id.tv_member_price);
              iv_dish_weight=(ImageView)view.findViewById(R.id.iv_dish_weight);
              iv_dish_discount=(ImageView)view.findViewById(R.id.iv_dish_discount);
              tv_dish_edit=(TextView)view.findViewById(R.id.tv_dish_edit);
              tv_dish_del=(TextView)view.findViewById(R.id.tv_dish_del);
        }
    }
}
