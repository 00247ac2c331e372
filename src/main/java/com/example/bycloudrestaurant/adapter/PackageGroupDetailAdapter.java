/*
 * Shows the dishes of one package group as selectable tiles and keeps each dish's choice on the
 * dish beans themselves, so any code holding the same beans sees it. A tap first clears the pen
 * marker (lastSelect) on the dishes of every group in parentData. It then deselects the dish,
 * moves the pen to it, or selects it if the group's maxselect quantity allows. After each tap the
 * NotifyDataInter callback runs so the owner can redraw. Default-selected dishes are switched on
 * once per dish object, tracked in a static set shared by all instances.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class PackageGroupDetailAdapter extends RecyclerView.Adapter<PackageGroupDetailAdapter.GroupDetailViewHolder> {

    private     Context                     context;
    private     PackageBean                 bean;
    /**
     * Stays empty when the single-group constructor is used, so clearAllLastSelect then clears
     * nothing.
     */
    private     ArrayList<PackageBean>      parentData = new ArrayList<>();
    private     ArrayList<PackageDishDetailBean> data     = new ArrayList<>();
    private NotifyDataInter inter;
    /**
     * Static and weakly keyed: it outlives any one adapter, so building a new adapter does not
     * reapply defaults, and an entry drops out once nothing else holds that dish.
     */
    private static final Set<PackageDishDetailBean> defaultApplied =
            Collections.newSetFromMap(new WeakHashMap<PackageDishDetailBean, Boolean>());

    public PackageGroupDetailAdapter(Context context, PackageBean bean,NotifyDataInter inter) {
        this.context = context;
        this.bean = bean;
        data = bean.getDetailList();
        this.inter=inter;
    }

    public PackageGroupDetailAdapter(Context context, ArrayList<PackageBean> data, int position, NotifyDataInter inter) {
        this.context = context;
        this.parentData = data;
        // Picks the shown group by position in parentData; the whole list is kept so a tap can
        // clear the pen across every group.
        this.bean = parentData.get(position);
        this.data = bean.getDetailList();
        this.inter=inter;
    }
    @Override
    public GroupDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupDetailViewHolder viewHolder = new GroupDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package_group_detail, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GroupDetailViewHolder holder, final int position) {
         final PackageDishDetailBean detailBean = data.get(position);
        holder.packageGroupDetailNameTextView.setText(detailBean.getName());
        // Quantity is cast to int before the add-on price is appended, so any fraction is dropped
        // from the label.
        holder.packageGroupDetailPriceTextView.setText((int) detailBean.getQty()+" * "+detailBean.getPriceadd());

        //默认选中的
        if(detailBean.getDefselect()==1 && defaultApplied.add(detailBean)){
            // This runs only on the first bind of each dish, so a deselected default dish stays
            // deselected when it is redrawn.
            holder.itemView.setBackgroundResource(R.drawable.package_group_detail_pre);
            detailBean.isSelect=true;
        }

        //holder.itemView 上是否显示笔
        if(detailBean.isLastSelect()){
            holder.selectImageView.setVisibility(View.VISIBLE);
        }else{
            holder.selectImageView.setVisibility(View.GONE);
        }

        // The background is set again from isSelect on every bind, so it always follows the
        // current flag, including for a default just switched on above.
        if(detailBean.isSelect){
            holder.itemView.setBackgroundResource(R.drawable.package_group_detail_pre);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.package_group_detail_nor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先清空所有上一次点击的项
                clearAllLastSelect();
                if(detailBean.isSelect){//原先是选中的
                    //笔按钮是显示的
                    if(holder.selectImageView.getVisibility()==View.VISIBLE){
                        // A tap on a selected dish whose pen is showing removes it from the
                        // selection; the pen state is read from the view as last bound, since
                        // lastSelect was just cleared.
                        detailBean.isSelect=false;
                    }else{//笔按钮是隐藏的，显示
                        // The first tap on a selected dish only moves the pen to it and keeps the
                        // selection.
                        detailBean.setLastSelect(true);
                    }
                }else{//原先是没有选中的
                    //先判断下是否在数量范围之内
                    if(bean.maxselect>=getChoisenCount(position)){
                        // Reached only when maxselect is at least the selected quantity plus this
                        // dish's; e.g. maxselect 3 with quantity 2 chosen lets a qty-1 dish in (3)
                        // but refuses a qty-2 dish (4).
                        detailBean.isSelect=true;
                        detailBean.setLastSelect(true);
                    }
                }
                // No view is redrawn here, so new backgrounds and the pen appear only when this
                // callback triggers a refresh; it runs even when the tap was refused.
                if(inter!=null){
                    inter.notifyData();
                }
            }
        });
    }

    //清空所有上一次点击的项
    private void clearAllLastSelect() {
        // Clears every group, not just this one, so a tap moves the pen rather than adding a
        // second.
        for(PackageBean bean:parentData){
            for (PackageDishDetailBean b:bean.getDetailList()){
                b.setLastSelect(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class GroupDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView  packageGroupDetailNameTextView;
        private TextView  packageGroupDetailPriceTextView;
        private ImageView selectImageView;

        public GroupDetailViewHolder(View itemView) {
            super(itemView);
            packageGroupDetailNameTextView = itemView.findViewById(R.id.packageGroupDetailNameTextView);
            packageGroupDetailPriceTextView = itemView.findViewById(R.id.packageGroupDetailPriceTextView);
            selectImageView = itemView.findViewById(R.id.selectImageView);
        }
    }

    //累加当前组所有分量
    public int getChoisenCount(int position) {
        // Sums the quantity of every selected dish in this group, then adds the quantity at
        // position, giving the total the group would reach if that dish joined; the caller only
        // asks for an unselected dish, so it is not counted twice.
        int count=0;
        for (PackageDishDetailBean b:data){
            if(b.isSelect){
                count+=b.getQty();
            }
        }
        count += data.get(position).getQty();
        return count;
    }

    /**
     * Called after every tap; the owner refreshes the views from the updated beans.
     */
    public  interface NotifyDataInter{
        void notifyData();
    }
}
