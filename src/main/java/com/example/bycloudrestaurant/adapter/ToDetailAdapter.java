/*
 * Supplies a ListView with one row per order line item from the list given at construction,
 * showing dish name, spec, quantity, unit price and total. Rows are recycled: getView inflates the
 * row layout only when no old view is offered, and it caches the row's text views in a holder
 * stored as the view's tag. The adapter keeps a reference to the caller's list, so after changing
 * that list the caller must call RefreshData to redraw.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.ToDetailOrderBean;

import java.util.ArrayList;

public class ToDetailAdapter extends BaseAdapter{
    Context context;
    ArrayList<ToDetailOrderBean> list;

    public ToDetailAdapter(ArrayList<ToDetailOrderBean> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ToDetailViewHolder vh = null;
        // A row is inflated and its holder cached only when the ListView offers no recycled view;
        // otherwise the holder comes back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.to_plat_detail_item, null);
            vh = new ToDetailViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ToDetailViewHolder) convertView.getTag();
        }
        ToDetailOrderBean item = list.get(position);
        vh.tv_to_det_dish.setText(item.getName());
        vh.tv_to_det_spec.setText(item.getSkuname());
        // Concatenating with an empty string turns the numbers into text for setText.
        vh.tv_to_det_num.setText(""+item.getQty());
        vh.tv_to_det_price.setText(""+item.getPrice());
        vh.tv_to_det_amt.setText(""+item.getTotal());
        return convertView ;
    }

    class ToDetailViewHolder{
        TextView tv_to_det_dish;
        TextView tv_to_det_spec;
        TextView tv_to_det_num;
        TextView tv_to_det_price;
        TextView tv_to_det_amt;

        ToDetailViewHolder(View v){
            tv_to_det_dish = v.findViewById(R.id.tv_to_det_dish);
            tv_to_det_spec = v.findViewById(R.id.tv_to_det_spec);
            tv_to_det_num = v.findViewById(R.id.tv_to_det_num);
            tv_to_det_price = v.findViewById(R.id.tv_to_det_price);
            tv_to_det_amt = v.findViewById(R.id.tv_to_det_amt);
        }
    }

    /**
     * Redraws the visible rows from the current list contents; call it after changing the list
     * passed to the constructor.
     */
    public void RefreshData() {
        this.notifyDataSetChanged();
    }
}
