/*
 * Lets staff attach practice entries to one dish of a package on an order. Category buttons choose
 * which PracticeInfoBean list fills the upper grid, and the lower grid shows pracList, the entries
 * of order.salePracList whose productid matches the package dish. Tapping an upper item adds a new
 * SalePracticeBean to the order and reports its price to the IDialogListener; tapping a lower item
 * removes that entry and reports the price negated. A category change swaps the list in at once
 * and also reloads it on a background thread, whose result mHandler applies only while that thread
 * is still the newest.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 套餐做法
 */
public class PackagePracticeDialog extends BaseDialog {
    /**
     * Message code for a reloaded infoList. Nothing sends it any more: the loaders hand over
     * through showLoaded, which posts a Runnable to mHandler.
     */
    public static final int DATASUCESS = 3;
    GridView gv_practice,gv_prac_select;
    LinearLayout ll_practice_category;
    HorizontalScrollView scro_view;
    /**
     * Newest loader thread started by loadGoold. showLoaded compares against it so that results of
     * superseded loads are dropped.
     */
    private Thread goodsth=null;
    private PracticeInfoAdapter practiceInfoAdapter;
    private SelectPracticeAdapter selectPracticeAdapter;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. Loader
     * threads post their result here, so the adapter refresh runs on that thread rather than on the
     * worker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message mesg) {
            switch (mesg.what) {
                case DATASUCESS://刷新做法列表
                    practiceInfoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    PracticeTypeDB practicetypedb;
    PracticeMemoDB practicememodb;
    private ArrayList<PracticeTypeBean> categoties;
    private ArrayList<PracticeInfoBean> infoList;
    String parentstoreid;
    /**
     * Selected entries for this package dish only. It holds the same object references as
     * order.salePracList, which lets the remove handler find them by identity.
     */
    ArrayList<SalePracticeBean> pracList=null;
    int flag;
    /**
     * Category button that is highlighted now. Its background is reset when another category is
     * tapped.
     */
    CategoryViewHolder currentViewHolder=null;
    IDialogListener listener;
    BillOrder order;
    PackageDishDetailBean packbean;
    public PackagePracticeDialog(Context context,BillOrder order,PackageDishDetailBean bean,IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.listener=listener;
        this.order=order;
        this.packbean=bean;
    }
    /**
     * Each call starts a new loader and replaces goodsth. interrupt is only a request to the
     * earlier thread; the identity check in showLoaded is what keeps its result out. A null or
     * empty category loads all practices for the parent store, and any other text filters by that
     * category id. If the query throws, the trace is printed and nothing is posted, so the grid
     * keeps its current list.
     */
    public void loadGoold(final String category)
    {

        if(goodsth!=null)
        {
            goodsth.interrupt();

        }
        String mCategory=category;
        if(category==null)
        {
            mCategory="";

        }
        if(mCategory.length()==0)
        {
            goodsth=new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        showLoaded(Thread.currentThread(),practicememodb.getAllPracticeInfo(parentstoreid));}
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        else{
            goodsth=new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        showLoaded(Thread.currentThread(),practicememodb.getAllPracticeInfo(parentstoreid,category));}
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        goodsth.start();

    }
    private void showLoaded(final Thread loader, final ArrayList<PracticeInfoBean> list)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // goodsth is assigned in loadGoold, which the category click handlers call, so
                // this check sees the latest loader. After tapping category A and then B, A's late
                // result finds goodsth pointing at B's thread and is dropped.
                if(goodsth==loader)
                {
                    infoList=list;
                    practiceInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practicedialog);
        // pracList must exist before initParams, because getPracList clears and refills it.
        pracList=new ArrayList<>();

        initParams();
        initView();
        initEvents();
    }
    private void initParams() {
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        practicetypedb=new PracticeTypeDB(getContext());
        practicememodb=new PracticeMemoDB(getContext());
        // Both lists are read synchronously here, before the views exist, so the first display
        // needs no loader thread.
        categoties=practicetypedb.getAllPracticeType(parentstoreid);
        infoList=practicememodb.getAllPracticeInfo(parentstoreid);
        getPracList();
    }

    /**
     * Rebuilds pracList from scratch on each call rather than patching it, so it mirrors the
     * matching entries of order.salePracList in the order they appear there.
     */
    private void getPracList() {
        pracList.clear();
        int size=order.salePracList.size();
        for (int i = 0; i < size; i++) {
            if(order.getSalePracList().get(i).productid==packbean.getProductid()){
                pracList.add(order.getSalePracList().get(i));
            }
        }
    }

    private void initView() {
        scro_view = findViewById(R.id.scro_view);
        ll_practice_category= findViewById(R.id.ll_practice_category);
        gv_practice =  findViewById(R.id.gv_practice);
        gv_prac_select =  findViewById(R.id.gv_prac_select);
        practiceInfoAdapter = new PracticeInfoAdapter();
        gv_practice.setAdapter(practiceInfoAdapter);
        selectPracticeAdapter = new SelectPracticeAdapter();
        gv_prac_select.setAdapter(selectPracticeAdapter);
    }

    private void initEvents() {
        PracticeCategory();
    }
    public void PracticeCategory()
    {
        //清空原来的列表
        ll_practice_category.removeAllViews();
        // Inflates one button per category, and each click handler captures its own category and
        // holder.
        for(int i=0;i< categoties.size();i++)
        {
            final PracticeTypeBean category =categoties.get(i);
            View view = layoutInflater.inflate(R.layout.ui_category_item, null);

            final CategoryViewHolder holder=new CategoryViewHolder(view);
            holder.btn.setText(category.name);
            holder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if( currentViewHolder!=null)
                    {
                        currentViewHolder.btn.setBackgroundResource(R.color.cddd);
                    }
                    // An id of -1 selects the unfiltered query, and other ids are passed as text.
                    // The list is swapped in at once here; loadGoold then runs the same query
                    // again in the background and replaces the list when that finishes.
                    if(category.id==-1)
                    {
                        infoList=practicememodb.getAllPracticeInfo(parentstoreid);
                        practiceInfoAdapter.notifyDataSetChanged();
                        loadGoold("");
                    }
                    else{
                        infoList =practicememodb.getAllPracticeInfo(parentstoreid,category.id+"");
                        practiceInfoAdapter.notifyDataSetChanged();
                        loadGoold(""+category.id);

                    }
                    currentViewHolder=holder;
                    currentViewHolder.btn.setBackgroundResource(R.color.orange_nor);
                }
            });
            ll_practice_category.addView(view);
        }
    }
    class CategoryViewHolder
    {

        Button btn;
        CategoryViewHolder(View view)
        {
            btn = view.findViewById(R.id.category_btn);
        }
    }
    class PracticeViewHolder{
        TextView tv_prac_name,tv_price;
        LinearLayout ll_practice_info;
        PracticeViewHolder(View view){
            tv_prac_name= view.findViewById(R.id.tv_prac_name);
            tv_price= view.findViewById(R.id.tv_price);
            ll_practice_info= view.findViewById(R.id.ll_practice_info);
        }
    }
    /**
     * Feeds the upper grid from infoList, which both the click handlers and showLoaded replace.
     * getCount treats a null list as empty.
     */
    class PracticeInfoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return infoList != null ? infoList.size() :0;
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PracticeViewHolder holder;
            // Views are recycled through the tag holder, so the click listener is set again on
            // every bind to point at the current item.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.practice_dialog_item, null);
                holder = new PracticeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PracticeViewHolder) convertView.getTag();
            }
            final PracticeInfoBean infoBean=infoList.get(position);
            holder.tv_prac_name.setText(infoBean.getName());
            holder.tv_price.setText(""+infoBean.getPrice());
            holder.ll_practice_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SalePracticeBean  salePracticeBean=new SalePracticeBean();
                    salePracticeBean.productid=packbean.getProductid();
                    salePracticeBean.detailid=order.goods.id;
                    salePracticeBean.memoid=infoBean.id;
                    salePracticeBean.memoname=infoBean.name;
                    salePracticeBean.itype=infoBean.itype;
                    salePracticeBean.price=infoBean.price;
                    // Duplicate detection rests on contains, and so on SalePracticeBean's equals.
                    // A repeat only shows a toast; it neither changes the order nor calls the
                    // listener.
                    if(!order.salePracList.contains(salePracticeBean))
                    {
                        order.salePracList.add(salePracticeBean);
                        getPracList();
                        selectPracticeAdapter.notifyDataSetChanged();
                        if(listener!=null)
                        {
                            // Reports the added price as a positive amount, while the removal
                            // handler reports the same kind of amount negated.
                            listener.onSelect(getContext(),IDialogEvent.SURE,order,infoBean.price);
                        }
                    }
                    else{
                        showCustomToast("不能重复添加做法");
                    }
                }
            });
            return convertView;
        }
    }

    class SelectViewHolder{
        TextView tv_select_name,tv_select_price;
        LinearLayout ll_select_item;
        SelectViewHolder(View view){
            tv_select_name=view.findViewById(R.id.tv_select_name);
            tv_select_price=view.findViewById(R.id.tv_select_price);
            ll_select_item=view.findViewById(R.id.ll_select_item);
        }
    }
    /**
     * Feeds the lower grid from pracList, with a null list counted as empty.
     */
    class SelectPracticeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return pracList != null ? pracList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return pracList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SelectViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.practice_select_item, null);
                holder = new SelectViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SelectViewHolder) convertView.getTag();
            }
            final SalePracticeBean item = pracList.get(position);
            holder.tv_select_name.setText(item.getMemoname());
            holder.tv_select_price.setText(""+item.getPrice());
            holder.ll_select_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry leaves pracList by position and leaves order.salePracList by
                    // reference, matching the first element that is the same object, since
                    // pracList holds those very objects.
                    pracList.remove(position);
                    for (int k = 0; k < order.getSalePracList().size(); k++) {
                        if(order.getSalePracList().get(k)==item){
                            order.salePracList.remove(k);
                            break;
                        }

                    }
                    selectPracticeAdapter.notifyDataSetChanged();
                    if(listener!=null)
                    {
                        // Example: removing an entry priced 3 reports -3, undoing the +3 sent when
                        // it was added.
                        listener.onSelect(getContext(),IDialogEvent.SURE,order,-item.getPrice());
                    }
                }
            });
            return convertView;
        }
    }
}
