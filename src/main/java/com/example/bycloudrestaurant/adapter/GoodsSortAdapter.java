/*
 * Lists goods as rows showing name and code, and taps keep at most one row selected. Binding picks
 * a highlighted background with white text, or a white background with black text, from each
 * bean's select flag. The click listener flips or moves the selection inside the beans and redraws
 * the whole list. No callback reports the change, so callers read the selection from the beans
 * they passed in.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodsBean;

import java.util.ArrayList;

public class GoodsSortAdapter extends RecyclerView.Adapter<GoodsSortAdapter.SortHolder> {
    private Context context;
    /**
     * The empty default is always replaced by the constructor's argument, so the list in use is
     * the caller's own.
     */
    private ArrayList<GoodsBean> data = new ArrayList<>();

    public GoodsSortAdapter(Context context, ArrayList<GoodsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SortHolder helper = new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_sort, parent, false));
        return helper;
    }

    @Override
    public void onBindViewHolder(SortHolder holder, final int position) {
        holder.nameTextView.setText(data.get(position).getName());
        holder.codeTextView.setText(data.get(position).getCode());
        if (data.get(position).isSelect()) {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
            holder.codeTextView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.white_shape);
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.black));
            holder.codeTextView.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row clears it, which leaves no goods selected.
                if (data.get(position).isSelect()) {
                    data.get(position).setSelect(false);
                    notifyDataSetChanged();
                }else{
                    // Every flag is cleared before the tapped one is set. Tapping row 2 while row
                    // 5 was selected leaves only row 2 selected.
                    clearSelect();
                    data.get(position).setSelect(true);
                    notifyDataSetChanged();
                }
            }

            // This helper belongs to the listener and reaches the adapter's list through the
            // enclosing instance.
            private void clearSelect() {
                for (GoodsBean bean : data) {
                    bean.setSelect(false);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read here.
        return data.size();
    }

    class SortHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView codeTextView;

        public SortHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            codeTextView = itemView.findViewById(R.id.codeTextView);
        }
    }

}
