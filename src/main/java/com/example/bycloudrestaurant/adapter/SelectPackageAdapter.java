/*
 * Lists the groups of a package, each row showing the group name, a "size选max" label and a
 * four-column grid of its dishes run by a PackageGroupDetailAdapter. Each inner adapter gets the
 * whole group list plus its position. Its callback refreshes this whole outer list, which rebinds
 * every row and so builds new inner adapters that redraw from the shared dish flags. Because
 * choices live on the dish beans, getSelectData reads them back by walking all groups.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;

import java.util.ArrayList;

public class SelectPackageAdapter extends RecyclerView.Adapter<SelectPackageAdapter.SelectViewHolder> {

    private ArrayList<PackageBean>     data;
    private Context context;

    public SelectPackageAdapter(ArrayList<PackageBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectViewHolder viewHolder=new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_package,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, final int position) {
        holder.packageGroupNameTextView.setText(data.get(position).getName());
        int maxselect = data.get(position).getMaxselect();
        int size = data.get(position).getDetailList().size();

        //如果maxselect大于菜品的总数就取菜品的总数为maxselect
        if(maxselect>size){
            // The cap only changes the label; taps are still checked against the group's own
            // maxselect. E.g. 5 dishes with maxselect 8 show as （5选5）.
            maxselect=size;
        }

        holder.packageNChoiceNTextView.setText("（"+size+"选"+maxselect+"）");

        // A new layout manager and inner adapter are made on every bind, so a recycled row shows
        // only its current group.
        holder.packageGroupDetailRecyclerView.setLayoutManager(new GridLayoutManager(context,4));
        holder.packageGroupDetailRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final PackageGroupDetailAdapter adapter = new PackageGroupDetailAdapter(context, data, position, new PackageGroupDetailAdapter.NotifyDataInter() {
            @Override
            public void notifyData() {
                // Refreshing the outer list rebinds each group, replacing each inner adapter.
                notifyDataSetChanged();
            }
        });
        holder.packageGroupDetailRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SelectViewHolder extends RecyclerView.ViewHolder{
        private TextView     packageGroupNameTextView;
        private RecyclerView packageGroupDetailRecyclerView;
        private TextView     packageNChoiceNTextView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            packageGroupNameTextView = itemView.findViewById(R.id.packageGroupNameTextView);
            packageNChoiceNTextView = itemView.findViewById(R.id.packageNChoiceNTextView);
            packageGroupDetailRecyclerView = itemView.findViewById(R.id.packageGroupDetailRecyclerView);
        }
    }

    //每一组的总数
    public  int getDishSize(int position){
        // Adds the quantity of every dish in the group at position, selected or not; e.g. dishes
        // of qty 1, 2 and 1 give 4.
        int count=0;
        ArrayList<PackageDishDetailBean> detailList = data.get(position).getDetailList();
        for (PackageDishDetailBean bean1:detailList){
            count+=bean1.getQty();
        }
        return count;
    }
    //返回所有选择的菜品
    public ArrayList<PackageDishDetailBean> getSelectData() {
        // Groups are read in list order and dishes in detail-list order, so the result keeps that
        // order; an empty result means nothing is selected.
        ArrayList<PackageDishDetailBean> returnData=new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<PackageDishDetailBean> detailList = data.get(i).getDetailList();
            for (PackageDishDetailBean db:detailList){
                if(db.isSelect){
                    returnData.add(db);
                }
            }
        }
        return returnData;
    }
}
