/*
 * Shows each table in a list it shares with the table grid as one cell holding the table name.
 * Every cell is drawn in the same chosen style.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TableInfoBean;

import java.util.ArrayList;

/**
 * 复制菜品功能中已选目标台位的展示. Display only: picking and unpicking happens in the table grid
 * (CopyDishTableShowAdapter), which edits the same list.
 */
public class CopyDishSelectTableAdapter extends RecyclerView.Adapter<CopyDishSelectTableAdapter.ViewHolder> {
    private ArrayList<TableInfoBean> data;
    private Context context;

    /**
     * The list is kept by reference, not copied. Edits made by the grid are shown here only after
     * notifyDataSetChanged is called on this adapter.
     */
    public CopyDishSelectTableAdapter(Context context, ArrayList<TableInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_add_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemTextView.setText(data.get(position).getName());
        // Every entry in this list is a chosen table, so each cell gets the selected background
        // and white text. A recycled holder is fully restyled and never needs resetting.
        holder.itemLinearLayout.setBackgroundResource(R.drawable.food_swith_text);
        holder.itemTextView.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no cells, and a null list throws here.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLinearLayout;
        private TextView itemTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLinearLayout = itemView.findViewById(R.id.ll_add_table_bg);
            itemTextView = itemView.findViewById(R.id.tv_table_item);
        }
    }
}
