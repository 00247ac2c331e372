/*
 * Lists items a promotion lets the customer pick, in one of two modes fixed by the constructor,
 * and caps picks at the promotion's limitqty. In mode 0 the rows are promotion detail beans, named
 * by looking up product and spec in local databases, and the choice is stored in each bean's
 * isSelect. In mode 1 the rows are goods and the choice is kept in tempGoodsData, which setData
 * leaves alone, so picks survive a list swap. Taps repaint the row directly instead of notifying
 * the adapter.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ShowPromotionDetailAdapter extends RecyclerView.Adapter<ShowPromotionDetailAdapter.ViewHolder> {

    /**
     * Each constructor sets only one of data and goodsData, the one matching typeid.
     */
    private      ArrayList<ProductPromotionDetailBean> data;
    private      ArrayList<GoodsBean>                  goodsData;
    private      Context                               context;
    private      String                                parentstoreid;
    private      SpecInfoDB                            specInfoDB;
    private final GoodsDB                              goodsDB;
    private      GoodsSpecInfoDB                       goodsSpecInfoDb;
    private      int                                   typeid;//0使用普通布局，1使用商品分类布局
    private final ProductPresentMasterBean             bean;
    private      ArrayList<GoodsBean>                  tempGoodsData=new ArrayList<>();//创建一个临时存储对象

    public ShowPromotionDetailAdapter(Context context, ArrayList<ProductPromotionDetailBean> data, String parentstoreid, ProductPresentMasterBean bean) {
        this.context = context;
        this.data = data;
        this.typeid =0;
        this.parentstoreid = parentstoreid;
        this.bean = bean;
        goodsDB = new GoodsDB(context);
        goodsSpecInfoDb = new GoodsSpecInfoDB(context);
        specInfoDB = new SpecInfoDB(context);
    }

    public ShowPromotionDetailAdapter(Context context, ArrayList<GoodsBean> data, ProductPresentMasterBean bean) {
        this.context = context;
        this.goodsData = data;
        this.typeid =1;
        // Mode 1 reads the store id from saved preferences instead of taking it as a parameter.
        this.parentstoreid= SharedPreferencesUtil.getString("PARENTSTOREID","");
        this.bean = bean;
        goodsDB = new GoodsDB(context);
        goodsSpecInfoDb = new GoodsSpecInfoDB(context);
        specInfoDB = new SpecInfoDB(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_promotion_category, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(typeid==0) {//显示普通的
            final ProductPromotionDetailBean detailBean = data.get(position);
            LogUtils.i(detailBean.toString());
            //设置数据
            GoodsBean goodsBean = goodsDB.getDishInfo(detailBean.getProductid() + "", parentstoreid);

            if (goodsBean != null) {
                String specName = specInfoDB.getSpecName(parentstoreid, detailBean.getSpecid() + "");
                // The spec name is appended in parentheses only when it is non-empty, giving
                // name(spec).
                if (!TextUtils.isEmpty(specName)) {
                    holder.nameTextView.setText(goodsBean.getName() + "(" + specName + ")");
                } else {
                    holder.nameTextView.setText(goodsBean.getName());
                }
            }

            //如果项选中了，背景就是选中的，否则就是没选中的

            if (detailBean.isSelect) {
                holder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.wirefirm_light_line);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is never limited.
                    if (detailBean.isSelect) {
                        holder.itemView.setBackgroundResource(R.drawable.wirefirm_light_line);
                        detailBean.isSelect = false;
                    } else {
                        //只有没选的时候才对选中数量进行限制
                        if (bean.limitqty >= getChoisenCount(position)) {
                            // getChoisenCount counts selected rows plus this one: with limitqty 2
                            // and one row chosen the count is 2 and the pick succeeds, while a
                            // third pick counts 3 and is refused.
                            holder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
                            detailBean.isSelect = true;
                        }
                    }
                }
            });
        }else{
             final  GoodsBean detailBean=goodsData.get(position);
            if(detailBean!=null){
                holder.nameTextView.setText(detailBean.getName());
            }

            // In goods mode, whether a row is chosen is decided by id against tempGoodsData, not
            // by a flag on the bean.
            if (isHaveChoiceInGoods(detailBean)) {
                holder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.wirefirm_light_line);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHaveChoiceInGoods(detailBean)) {
                        holder.itemView.setBackgroundResource(R.drawable.wirefirm_light_line);
                        // The list's remove compares by equals, while the check above compares
                        // ids.
                        tempGoodsData.remove(detailBean);
                    } else {
                        //只有没选的时候才对选中数量进行限制
                        if (bean.limitqty > getGoodsChoiceCount()) {
                            // Picks are allowed only while fewer than limitqty are held, so with
                            // limitqty 2 a third is refused; both modes thus allow at most
                            // limitqty picks.
                            holder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
                            tempGoodsData.add(detailBean);
                        }
                    }
                }
            });
        }
    }

    //判断当前商品是否被选中
    private boolean isHaveChoiceInGoods(GoodsBean detailBean) {
        // Matches by id, so a different GoodsBean object with the same id, such as one from a list
        // passed to setData, counts as chosen.
        for (GoodsBean bean:tempGoodsData){
            if(bean.id==detailBean.getId()){
                return true;
            }
        }
        return false;
    }

    //已选数量加上当前项
    public int getChoisenCount(int position) {
        // Counts selected rows, not quantities, then adds one for the row being tapped.
        int count = 0;
        for (ProductPromotionDetailBean b : data) {
            if (b.isSelect) count++;
        }
        count++;
        return count;
    }

    //已选商品数量
    public int getGoodsChoiceCount() {
        return tempGoodsData.size();
    }

    @Override
    public int getItemCount() {
        // Reads only the list its constructor set.
        if(typeid==0){
            return data.size();
        }else{
            return goodsData.size();
        }
    }

    public void setData(ArrayList<GoodsBean> data) {
        // tempGoodsData is kept, so earlier picks stay chosen and still count toward limitqty.
        this.goodsData=data;
        notifyDataSetChanged();
    }

    //返回商品的数据
    public ArrayList<GoodsBean> getTempGoodsData() {
        // Returns the live list, so later taps change what the caller holds.
        return tempGoodsData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
        }
    }

}
