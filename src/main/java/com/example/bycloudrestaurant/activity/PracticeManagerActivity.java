/*
 * Manages practice categories in a grid backed by PracticeTypeDB, loading them for the store id
 * saved under PARENTSTOREID. Selection lives in each bean's isSelect flag: tapping a cell clears
 * every flag and sets the tapped one, and the edit and delete buttons act on whichever items have
 * the flag set. Adding saves the dialog's bean and reloads the list. Editing and deleting change
 * the database and then the in-memory list, and every change refreshes the grid with
 * notifyDataSetChanged.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.dialog.PracCategoryEditDialog;
import com.example.bycloudrestaurant.dialog.Prac_Category_Add_Dialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

//设置操作做法分类
public class PracticeManagerActivity extends BaseActivity implements IUi, View.OnClickListener {
    GridView gv_prac_category;
    Button btn_prac_category_add;
    Button btn_prac_category_edit;
    Button btn_prac_category_del;
    Button btn_prac_category_cancel;

    private Context mContext;
    private PracticeTypeDB practiceTypedb;
    /**
     * CategoryAdapter reads this field on every call, so reassigning it and calling
     * notifyDataSetChanged is enough to show a reloaded list.
     */
    private ArrayList<PracticeTypeBean> categoryList;
    /**
     * A single instance, created in initParams and handed to every add dialog.
     */
    private PracticeTypeBean bean;
    private CategoryAdapter adapter;
    /**
     * Read from shared preferences with an empty-string default; it scopes both the first load and
     * the reload after an add.
     */
    String parentstoreid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.prac_category_manage);

        mContext=this;

        initParams();
        initView();
        initEvents();
    }

    @Override
    public void initParams() {
         parentstoreid =SharedPreferencesUtil.getString("PARENTSTOREID", "");
        bean=new PracticeTypeBean();
        practiceTypedb=new PracticeTypeDB(mContext);
        categoryList =practiceTypedb.getAllPracticeType(parentstoreid);
    }

    @Override
    public void initView() {
        gv_prac_category= (GridView) findViewById(R.id.gv_prac_category);
        btn_prac_category_add= (Button) findViewById(R.id.btn_prac_category_add);
        btn_prac_category_edit= (Button)findViewById(R.id.btn_prac_category_edit);
        btn_prac_category_del= (Button) findViewById(R.id.btn_prac_category_del);
        btn_prac_category_cancel= (Button) findViewById(R.id.btn_prac_category_cancel);
        btn_prac_category_add.setOnClickListener(this);
        btn_prac_category_edit.setOnClickListener(this);
        btn_prac_category_del.setOnClickListener(this);
        btn_prac_category_cancel.setOnClickListener(this);
        adapter=new CategoryAdapter();
        gv_prac_category.setAdapter(adapter);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prac_category_add://添加
                AddPracCategory();
                break;
            case R.id.btn_prac_category_edit:
                EditPracCategroy();
                break;
            case R.id.btn_prac_category_del:
                DelCategory();
                break;
            case R.id.btn_prac_category_cancel:
                finish();
                break;
        }
    }

    private void AddPracCategory() {
        // The dialog returns the new bean as params[0], which is saved before the whole list is
        // reloaded from the database for the same store id.
        new Prac_Category_Add_Dialog(this.mContext, bean, new IDialogListener() {
            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                PracticeTypeBean bean= (PracticeTypeBean) params[0];
                practiceTypedb.saveCategory(bean);
                categoryList =practiceTypedb.getAllPracticeType(parentstoreid);
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * 修改分类
     */
    private void EditPracCategroy() {
       // Opens an edit dialog for every item with isSelect set; a tap in the grid leaves exactly
       // one such item.
       for (int i=0;i<categoryList.size();i++){
           if(categoryList.get(i).isSelect){
              // item and category_bean point to the same list element. The dialog receives it, and
              // the callback copies name and appupdateflag from the dialog's result back onto it
              // before saving it with UpdateParams.
              final PracticeTypeBean item= categoryList.get(i);
               PracticeTypeBean category_bean=categoryList.get(i);
              new PracCategoryEditDialog(this.mContext,category_bean,new IDialogListener() {
                  @Override
                  public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                      PracticeTypeBean bean_dialog= (PracticeTypeBean) params[0];
                      item.name = bean_dialog.name;
                      item.appupdateflag = bean_dialog.appupdateflag;
                      adapter.notifyDataSetChanged();
                      practiceTypedb.UpdateParams(item);
                  }
              }).show();
            }
       }
    }

    private void DelCategory() {
        for (int j=0;j<categoryList.size();j++){
            if(categoryList.get(j).isSelect) {
               // The selected item's id is passed as a string to updateflag, and the item is then
               // dropped from the in-memory list without a reload from the database.
               practiceTypedb.updateflag(categoryList.get(j).id+"");
                categoryList .remove(j);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 定义一个ViewHolder
     */
    class CategoryViewHolder {
        LinearLayout ll_category;
        TextView tv_category_name;
        /**
         * Looks up the two child views of a category_item row once, so recycled rows reuse them
         * through the view tag.
         */
        public CategoryViewHolder(View view) {
            ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
            tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }

    //本地分类适配器
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryList != null ? categoryList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they shift when an item is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            // A row is inflated only when no recycled view is supplied; its holder is stored as
            // the tag and read back on reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.category_item, null);
                holder = new CategoryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            final  PracticeTypeBean item = categoryList.get(position);
            holder.tv_category_name.setText(item.getName());
            // The listener is set again on every bind, so a recycled row acts on the item now at
            // its position.
            holder.ll_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: clear every flag, set the tapped item's flag, then redraw
                    // so the highlight below moves to it.
                    for (PracticeTypeBean categoryItem : categoryList) {
                        categoryItem.isSelect = false;
                    }
                    item.isSelect = true;
                    adapter.notifyDataSetChanged();
                }
            });
            // Both branches set the background because a recycled row may still carry the other
            // state.
            if (item.isSelect) {
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_category_pres);
            } else {
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_light_line);
            }
            return convertView;
        }
    }
}
