package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.dialog.ChangeDishDialog;
import com.example.bycloudrestaurant.dialog.PracPriceDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.Net;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
    public ArrayList<BillOrder> billOrders;
    private Context mContext;
    private LayoutInflater layoutInflater;
    ArrayList<GoodsBean> goods;
    private List<WarnProductBean> warnProductBeans;
    private GoodsSpecInfoDB goodsspecinfodb;
    private ExpandableListView lv_bill;
    private GoodsBillsAdapter billAdapter;
    private LinearLayout menu_item_layout;

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复原来的透明度
            backgroundAlpha(1f);
        }

    }


    class CategoryViewHolder {
        Button btn;

        CategoryViewHolder() {

        }

        CategoryViewHolder(View view) {
            btn = (Button) view.findViewById(R.id.category_btn);
        }

    }

    //商品类展示适配器
    class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
        /**
         * Images decode at a fixed 400x300 with a center crop. The same drawable stands in while
         * loading, on error and for a null model.
         */
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(R.drawable.timg)
                .error(R.drawable.timg)
                .fallback(R.drawable.timg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(400, 300)
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888);
        private int width;
        private int height;
        /**
         * Both flags are read once, when the adapter is built. A changed preference shows only
         * after setFoodShowFlag or setTextsizeFlag runs and the rows are rebound. FOOD_SHOW_SET
         * "0" selects the picture layout.
         */
        String foodShowFlag = SharedPreferencesUtil.getString("FOOD_SHOW_SET", "0");
        String textsizeFlag = SharedPreferencesUtil.getString("TEXTSIZE_SET", "12");

        /**
         * Returning the position makes every row its own view type, so RecyclerView never hands
         * one row's holder to another position. Per-row state, such as the surplus badge and click
         * listeners, therefore stays with its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GoodsViewHolder holder;
            int convertView;
            if ("0".equals(foodShowFlag)) {
                convertView = R.layout.goods_item;
            } else {
                convertView = R.layout.goods_item_no_pic;
            }
            View view = LayoutInflater.from(MainGoodsActivity.this).inflate(convertView, parent, false);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            holder = new GoodsViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            final GoodsBean item_info = goods.get(position);
            holder.tv_goods_name.setText(item_info.getName());
            if (warnProductBeans != null) {
                ArrayList<GoodSpecInfoBean> goodsSpecInfoList = goodsspecinfodb.getGoodSpecList("" + item_info.id);
                for (WarnProductBean warnProductBean : warnProductBeans) {
                    // The badge shows only for goods that have a warning entry and no spec rows.
                    // The loop stops at the first match. If nothing matches, the last pass leaves
                    // it GONE. With an empty warning list the badge keeps the visibility from the
                    // layout.
                    if (item_info.id == warnProductBean.productid && goodsSpecInfoList.size() == 0) {
                        holder.overPluesTextView.setVisibility(View.VISIBLE);
                        // The remainder is warning quantity minus sold quantity. For example,
                        // warnqty 10 and saleqty 7 give 3, shown as "剩余（3.0）" because a double is
                        // concatenated.
                        double overPluesDouble = item_info.warnqty - item_info.saleqty;
                        // A zero or negative remainder, including overselling, shows the sold-out
                        // badge instead of a count.
                        if (overPluesDouble <= 0) {
                            holder.overPluesTextView.setBackgroundResource(R.drawable.shape_no_surplus);
                            holder.overPluesTextView.setText("已售罄");
                        } else {
                            holder.overPluesTextView.setBackgroundResource(R.drawable.shape_has_surplus);
                            holder.overPluesTextView.setText("剩余（" + overPluesDouble + "）");
                        }
                        break;
                    } else {
                        holder.overPluesTextView.setVisibility(View.GONE);
                    }
                }
            }
            // curflag 1 shows the market-price label instead of price1.
            if (item_info.curflag == 1) {
                holder.tv_goods_price.setText("时价");
            } else {
                holder.tv_goods_price.setText("￥" + item_info.getPrice1());
            }
            // The picture layout takes clicks on the image only, and the no-picture layout takes
            // them on the whole row. Only the picture path also hides the menu layout and brings
            // the bill list back.
            if ("0".equals(foodShowFlag)) {
                if (holder != null && holder.iv_picture != null) {
                    holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGoods(item_info, position);
                            if (menu_item_layout != null) {
                                menu_item_layout.setVisibility(View.GONE);
                                if (lv_bill.getVisibility() == View.GONE) {
                                    lv_bill.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                Glide.with(getApplicationContext()).load(Net.PIC_URL + item_info.imageurl).apply(options).into(holder.iv_picture);
            } else {
                if (holder != null && holder.goods_item_linear != null) {
                    holder.goods_item_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGoods(item_info, position);
                        }
                    });
                }
            }
            //字体大小设置
            LogUtils.e("当前字体大小--->>>" + textsizeFlag);
            // parseInt throws NumberFormatException if the stored text size is not an integer
            // string.
            setTextSize(Integer.parseInt(textsizeFlag), holder.tv_goods_name, holder.tv_goods_price, holder.tv_goods_id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null goods list shows no rows.
            return goods != null ? goods.size() : 0;
        }


        public void setTextsizeFlag() {
            textsizeFlag = SharedPreferencesUtil.getString("TEXTSIZE_SET", "12");
        }

        public void setFoodShowFlag() {
            foodShowFlag = SharedPreferencesUtil.getString("FOOD_SHOW_SET", "0");
        }
    }

    //商品展示界面----基于recyclerview
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        TextView tv_goods_price;
        TextView tv_goods_name;
        TextView tv_goods_id;
        PercentRelativeLayout goods_item_linear;
        TextView overPluesTextView;

        public GoodsViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            tv_goods_price = view.findViewById(R.id.tv_goods_price);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_goods_id = view.findViewById(R.id.tv_goods_id);
            goods_item_linear = view.findViewById(R.id.goods_item_linear);
            overPluesTextView = view.findViewById(R.id.overPluesTextView);
        }
    }

    //内部类：套餐明细适配器
    class GoodsBillsAdapter extends BaseExpandableListAdapter {
        /**
         * This list belongs to the adapter and is separate from the activity's billOrders field of
         * the same name. The dialog callbacks below replace only this one.
         */
        private ArrayList<BillOrder> billOrders = new ArrayList<BillOrder>();

        /**
         * This sums the absolute quantity of orders for goods id whose subflag is 1 when issub is
         * true and 0 otherwise. The cast truncates each value, so num -2.5 counts as 2.
         */
        public int getReturnOrderCount(int id, boolean issub) {
            int count = 0;
            int subtemp = 0;
            if (issub) {
                subtemp = 1;
            }
            for (BillOrder order : billOrders) {
                if (order.goods.getId() == id) {
                    if (order.subflag == subtemp) {
                        count += (int) Math.abs(order.num);
                    }
                }
            }
            return count;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final BillDetailsViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.ui_bill_detail_item, null);
                holder = new BillDetailsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BillDetailsViewHolder) convertView.getTag();
            }
            // With no orders the recycled view comes back unchanged. The cast below expects every
            // suit detail to be a PackageDishDetailBean.
            if (billOrders.size() != 0) {
                final PackageDishDetailBean item = (PackageDishDetailBean) billOrders.get(groupPosition).getSuitDetailList().get(childPosition);
                billAdapter.notifyDataSetChanged();
                expandListview();
                holder.tv_detail_name.setText(item.getName());
                holder.tv_detail_num.setText(item.getQty() + "");
                holder.tv_add_price.setText(GetNorNum.getNormalAmount(item.rramt, 2) + "");
                holder.ll_detail_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing isSuit on every sibling before setting it here keeps at most
                        // one detail per group marked.
                        Iterator<PackageDishDetailBean> iterator = billOrders.get(groupPosition).getSuitDetailList().iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isSuit = false;
                        }
                        item.isSuit = true;
                        billAdapter.notifyDataSetChanged();
                        expandListview();
                    }
                });
                // The detail menu opens only when this detail is marked and its group order is
                // also selected.
                if (item.isSuit && billOrders.get(groupPosition).isSelect) {
                    holder.ll_menu.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_menu.setVisibility(View.GONE);
                }
                int size = billOrders.get(groupPosition).salePracList.size();

                if (size > 0) {
                    ArrayList<SalePracticeBean> pracList = new ArrayList<SalePracticeBean>();
                    for (int i = 0; i < size; i++) {
                        // Only practices for this detail's product are listed, each as
                        // "name(price)/". The text is rebuilt on every match, so the final text
                        // covers all matches and ends with a slash.
                        if (billOrders.get(groupPosition).salePracList.get(i).getProductid() == item.getProductid()) {
                            pracList.add(billOrders.get(groupPosition).salePracList.get(i));
                            StringBuilder pracName = new StringBuilder();
                            for (int j = 0; j < pracList.size(); j++) {
                                pracName.append(pracList.get(j).getMemoname());
                                pracName.append("(" + pracList.get(j).getPrice() + ")");
                                pracName.append("/");
                            }
                            if (StringUtils.isBlank(pracName.toString())) {
                                holder.tv_details_prac.setText("");
                            } else {
                                holder.tv_details_prac.setText(pracName + "");
                            }

                        }
                    }
                    if (pracList.size() <= 0) {
                        holder.tv_details_prac.setText("");
                    }
                } else {
                    holder.tv_details_prac.setText("");
                }
                holder.btn_detail_practice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second click within 500 ms is ignored.
                        if (CheckClickToFastUtil.isClickFast(holder.btn_detail_practice, 500)) {
                            return;
                        } else {
                            // An order with sqlflag 1 is locked against practice changes.
                            if (billOrders.get(groupPosition).sqlflag == 1) {
                                showToastMsg("已经落单的套餐明细不支持改做法!");
                            } else {
                                PracPriceDialog dialog = new PracPriceDialog(mContext, item.getProductid(), groupPosition, childPosition, billOrders, new IDialogListener() {
                                    @Override
                                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                        if (event == IDialogEvent.SURE) {
                                            // The dialog hands back the updated order list in
                                            // params[0], and that list replaces this adapter's
                                            // list.
                                            billOrders = (ArrayList<BillOrder>) params[0];
                                            try {
                                                //重新计算金额
                                                BillOrder tempOrder = billOrders.get(groupPosition);
                                                // params[1] equal to 2 also recomputes this order's
                                                // own total. A failed cast or lookup is caught and
                                                // reported by the toast.
                                                if ((int) params[1] == 2) {
                                                    showRightTotal(tempOrder, tempOrder.num);
                                                }
                                                calcuateTotal();
                                            } catch (Exception e) {
                                                showToastMsg("设置做法失败，请重试");
                                            }
                                            billAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }


                    }
                });

                holder.btn_change_dish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (CheckClickToFastUtil.isClickFast(holder.btn_change_dish, 500)) {
                            return;
                        } else {
                            // An order with sqlflag 1 is locked against dish changes.
                            if (billOrders.get(groupPosition).sqlflag == 1) {
                                showToastMsg("已经落单的套餐明细不支持换菜!");
                            } else {
                                ChangeDishDialog dialog = new ChangeDishDialog(mContext, item, billOrders.get(groupPosition), new IDialogListener() {
                                    @Override
                                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                        if (event == IDialogEvent.SURE) {
                                            Object index = params[0];

                                            ArrayList<PackageDishDetailBean> suitDetailList = billOrders.get(groupPosition).getSuitDetailList();
                                            double addprice = 0;
                                            // The add-on is the sum of priceadd over every detail
                                            // of the suit, not just the changed one.
                                            for (int i = 0; i < suitDetailList.size(); i++) {
                                                PackageDishDetailBean item = suitDetailList.get(i);
                                                addprice += item.getPriceadd();
                                            }
                                            // reCalcuate() runs first, and the add-ons and suit
                                            // practice amount are then added to its totalprice.
                                            // For example, priceadds 3 and 2 plus practices 1 give
                                            // addAmount 6 and raise totalprice by 6.
                                            billOrders.get(groupPosition).reCalcuate();
                                            billOrders.get(groupPosition).totalprice = billOrders.get(groupPosition).totalprice + addprice + getSuitPracAmount(billOrders.get(groupPosition));
                                            billOrders.get(groupPosition).addAmount = addprice + getSuitPracAmount(billOrders.get(groupPosition));
                                            billAdapter.notifyDataSetChanged();
                                            calcuateTotal();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
