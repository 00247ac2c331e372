/*
 * Shows tables as tappable items for switching a table, and taps keep at most one of them
 * selected. Binding reads each bean's isSelect flag to choose a highlighted or plain background
 * and a white or black text colour. A tap on a selected row clears its flag. A tap on any other
 * row clears every flag and then sets its own. Either way the optional listener receives the
 * tapped bean and the whole list is redrawn. The selection is stored in the beans themselves, so
 * whoever owns the list sees it too.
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
 * 换台功能的台位展示
 */
public class FoodSwitchTableShowTableAdapter extends RecyclerView.Adapter<FoodSwitchTableShowTableAdapter.ViewHolder> {
    /**
     * The caller's list reference is kept as given, so flags written here are visible to its
     * owner.
     */
    private ArrayList<TableInfoBean> data;
    private Context context;
    /**
     * Optional. While it is null, taps only change the selection and report nothing.
     */
    private ClickInterface inter;

    public FoodSwitchTableShowTableAdapter( Context context,ArrayList<TableInfoBean> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder =new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_add_table_item, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemTextView.setText(data.get(position).getName());
        if(data.get(position).isSelect){
            holder.itemLinearLayout.setBackgroundResource(R.drawable.food_swith_text);
            holder.itemTextView.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.itemLinearLayout.setBackgroundResource(R.drawable.add_table_details_item_selector);
            holder.itemTextView.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a deselect the listener still receives the bean, now with isSelect false, so
                // it can tell a deselect from a select.
                if(data.get(position).isSelect){
                    data.get(position).isSelect=false;
                    if (inter != null) {
                        inter.click(data.get(position));
                    }
                }else {

                    // All flags are cleared before this one is set. For example, with row 0
                    // selected and row 3 tapped, row 0 goes false and only row 3 ends up true.
                    clearSelect();
                    data.get(position).isSelect= true;
                    if (inter != null) {
                        inter.click(data.get(position));
                    }
                }
                // A tap can change two rows, the old selection and the new one, so every row is
                // redrawn.
                notifyDataSetChanged();

            }
        });
    }
    private void clearSelect() {
        for (TableInfoBean bean : data) {
            bean.isSelect = false;
        }
    }
    /**
     * Swaps the list reference and redraws. Selection flags come from the new beans as they are.
     */
    public void updateData( ArrayList<TableInfoBean>data) {
        this.data = data;
        notifyDataSetChanged();
    }
    public void setClickInterface( ClickInterface inter) {
        this.inter = inter;
    }
    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read here.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLinearLayout;
        private TextView itemTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            itemLinearLayout=itemView.findViewById(R.id.ll_add_table_bg);
            itemTextView=itemView.findViewById(R.id.tv_table_item);

        }
    }
    /**
     * Receives the tapped table after its flag has already been flipped.
     */
    public interface ClickInterface {
        void click(TableInfoBean bean);
    }

}
