/*
 * Lists goods categories as buttons; tapping one highlights only that category and returns,
 * through ResultInterface.success, the goods of that category whose suitflag is 0 and whose id
 * matches no productid among the promotion master records. All goods and all master records are
 * loaded once in the constructor for the parent store id kept in shared preferences, so later
 * database changes are not seen by this adapter. The returned list is freshly built on each tap,
 * while the category selection lives in the caller's CategoryBean list.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.ProductPromotionMasterDB;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChoicePromotionCategoryAdapter extends RecyclerView.Adapter<ChoicePromotionCategoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CategoryBean> data;
    private ArrayList<GoodsBean> detailData;
    private ArrayList<ProductPresentMasterBean> productPresentMasterBeans;
    private final String parentstoreid;
    private final ResultInterface resultInterface;
    private GoodsDB goodsDB;

    public ChoicePromotionCategoryAdapter(ArrayList<CategoryBean> data, Context context,ResultInterface resultInterface) {
        this.context = context;
        this.data = data;
        goodsDB = new GoodsDB(context);
        // Missing preference gives an empty id, which is passed unchanged to both database
        // queries.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        detailData = goodsDB.getAllGoods(parentstoreid);
        productPresentMasterBeans = new ProductPromotionMasterDB(context).getProductPromotionMaster(parentstoreid);
        // Ensures every loaded good starts unselected before any list is handed out.
        clearDetailSelect();
        this.resultInterface = resultInterface;
    }

    private void clearDetailSelect() {
        for(GoodsBean bean : detailData){
            bean.isSelect = false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_choice_promotion_category, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CategoryBean bean = data.get(position);
        if (data.get(position).isSelect == false){
            holder.itemView.setBackgroundResource(R.drawable.main_type_btn_shape);
        }else if (data.get(position).isSelect == true){
            holder.itemView.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        }
        // The concatenation always produces a String for setText.
        holder.nameTextView.setText(""+bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every category before setting this one keeps the highlight single.
                clearSelect();
                data.get(position).isSelect = true;
                ArrayList<GoodsBean> returnData = new ArrayList<>();
                // Acts as a per-good flag: a matching master record sets it false, and after
                // skipping that good it is reset to true so the next good starts fresh. Example:
                // goods 5 and 7 in the category, a master record with productid 5, so 5 is skipped
                // and only 7 is returned.
                boolean isAdd = true;
                for(GoodsBean detailBean : detailData){
                    // Null goods are skipped; typeid is compared to the tapped category's id.
                    if(detailBean != null && detailBean.getTypeid() == bean.getId() && detailBean.suitflag==0){
                        //过滤已存在的商品
                        for (ProductPresentMasterBean bean : productPresentMasterBeans) {
                            if (bean.productid == detailBean.id) {
                                isAdd = false;
                            }
                        }
                        if (isAdd){
                            returnData.add(detailBean);
                        }else {
                            isAdd = true;
                        }

                    }
                }
                // The filtered list is delivered before the highlight is redrawn.
                resultInterface.success(returnData);
                notifyDataSetChanged();
            }
        });
    }

    private void clearSelect() {
        for(CategoryBean bean : data){
            bean.isSelect = false;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{

        private TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        }
    }
}
