/*
 * Shows a promotion picker in a five-column grid and, on confirm, hands the chosen items to a
 * ResultInterface before closing. The constructor only stores its inputs and opens the goods and
 * category databases. onCreate then finds the views, fills the lists and wires the buttons, in
 * that order, because initData and initEvent use views that initView looks up. For promotion type
 * 1 the grid shows the supplied detail list, and confirm returns the entries marked selected. For
 * any other type the grid shows goods from GoodsDB, a horizontal category row replaces its
 * contents, and confirm returns the goods the grid adapter has collected.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.ChoicePromotionCategoryAdapter;
import com.example.bycloudrestaurant.adapter.ShowPromotionDetailAdapter;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.interf.ResultInterface;

import java.util.ArrayList;

public class ChoicePromotionDialog extends BaseDialog implements View.OnClickListener{

    private RecyclerView choicePromotionRecyclerview;
    private final Context context;
    private final ProductPresentMasterBean bean;
    private final String parentstoreid;
    private final CategoryDb categoryDB;
    private RecyclerView showDetailRecyclerView;
    private ShowPromotionDetailAdapter showPromotionDetailAdapter;
    private GoodsDB goodsDB;
    /**
     * The type-1 grid adapter gets this same list, and confirming reads the isSelect flag on these
     * entries.
     */
    private ArrayList<ProductPromotionDetailBean> productPromotionDetailList;
    private Button btn_sure;
    private Button btn_close;
    private final ResultInterface inter;
    private TextView titleTextView;


    public ChoicePromotionDialog(Context context, ProductPresentMasterBean bean, String parentStoreId, ArrayList<ProductPromotionDetailBean> productPromotionDetailList, ResultInterface inter) {
        super(context);
        this.context=context;
        this.bean=bean;
        this.parentstoreid=parentStoreId;
        categoryDB = new CategoryDb(context);
        goodsDB=new GoodsDB(context);
        this.productPromotionDetailList=productPromotionDetailList;
        this.inter=inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_promotion);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        choicePromotionRecyclerview = (RecyclerView) findViewById(R.id.choicePromotionRecyclerview);
        showDetailRecyclerView = (RecyclerView) findViewById(R.id.showDetailRecyclerView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_close = (Button) findViewById(R.id.btn_close);
        // The product id is turned into a string for the lookup. With no matching dish, the plain
        // title is shown without the dish name or the pick limit.
        GoodsBean dishInfo = goodsDB.getDishInfo(bean.getProductid() + "", parentstoreid);
        if (dishInfo!=null){
            // The int cast drops any fraction of limitqty, so a limit of 2.0 reads as 任选2.
            titleTextView.setText("促销菜品-"+dishInfo.getName()+"（任选"+(int)(bean.limitqty)+"）");
        }else {
            titleTextView.setText("促销菜品");
        }
    }

    private void initEvent() {
     btn_sure.setOnClickListener(this);
     btn_close.setOnClickListener(this);
    }

    private void initData() {
        // With no promotion or an empty detail list, neither grid gets an adapter and
        // showPromotionDetailAdapter stays null, so confirming later sends nothing and only
        // closes.
        if (bean==null||
                ((productPromotionDetailList.size()==0))) return;
        // Type 1 hides the category row and lets the grid show the promotion details themselves.
        if (bean.type==1){
            showPromotionDetailAdapter = new ShowPromotionDetailAdapter(context, productPromotionDetailList,parentstoreid,bean);
            choicePromotionRecyclerview.setVisibility(View.GONE);
            showDetailRecyclerView.setLayoutManager(new GridLayoutManager(context,5));
            showDetailRecyclerView.setAdapter(showPromotionDetailAdapter);
        }else {
            // Other types start the grid with the goods list GoodsDB returns for the store, and
            // the category row below narrows it.
            showPromotionDetailAdapter = new ShowPromotionDetailAdapter(context, goodsDB.getAllGoodsExceptSuitAndPromotion(parentstoreid),bean);
            showDetailRecyclerView.setLayoutManager(new GridLayoutManager(context,5));
            showDetailRecyclerView.setAdapter(showPromotionDetailAdapter);
            ArrayList<CategoryBean> categorys =getCategory(productPromotionDetailList);
            // A category tap passes a goods list as the first argument, and that list replaces the
            // grid's data. Failures are ignored.
            ChoicePromotionCategoryAdapter adapter = new ChoicePromotionCategoryAdapter(categorys, context, new ResultInterface() {
                @Override
                public void success(Object... t) {
                    showPromotionDetailAdapter.setData((ArrayList<GoodsBean>) t[0]);
                }

                @Override
                public void fail(String msg) {

                }
            });
            choicePromotionRecyclerview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            choicePromotionRecyclerview.setAdapter(adapter);
        }
    }


    /**
     * Looks up the category of each detail's product in this store and skips products with no
     * category. Nothing is de-duplicated, so three details in one category give that category
     * three times, in detail order.
     */
    private ArrayList<CategoryBean> getCategory(ArrayList<ProductPromotionDetailBean> productPromotionDetailList) {
        ArrayList<CategoryBean> categorys = new ArrayList<>();
        for (ProductPromotionDetailBean item : productPromotionDetailList) {
            CategoryBean categoryBean = categoryDB.getCategory(item.getProductid()+"", parentstoreid);
            if (categoryBean==null){
                continue;
            }
            categorys.add(categoryBean);
        }
        return categorys;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Type 1 returns the selected detail beans, and other types return the goods held
                // by the grid adapter. In both cases an empty result skips the callback, but the
                // dialog still closes.
                if (bean.type==1){
                    ArrayList<ProductPromotionDetailBean> data = getSelectBean(productPromotionDetailList);
                    if (data.size()!=0) inter.success(data);
                }else if (showPromotionDetailAdapter!=null) {
                    ArrayList<GoodsBean> data = showPromotionDetailAdapter.getTempGoodsData();
                    if (data.size()!=0) inter.success(data);
                }
                // falls through: the dialog is closed after confirming
            case R.id.btn_close:
                dismiss();
                return;
        }
    }

    /**
     * Keeps the entries whose isSelect flag is set, in list order. For example, flags false, true,
     * true return the last two entries.
     */
    private ArrayList<ProductPromotionDetailBean> getSelectBean(ArrayList<ProductPromotionDetailBean> productPromotionDetailList) {
        ArrayList<ProductPromotionDetailBean> data = new ArrayList<>();
        for (ProductPromotionDetailBean bean : productPromotionDetailList) {
            if (bean.isSelect){
                data.add(bean);
            }
        }
        return data;
    }
}
