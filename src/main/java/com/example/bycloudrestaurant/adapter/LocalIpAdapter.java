/*
 * Shows IP addresses where a tap selects or clears one entry. When an entry becomes selected, its
 * address goes to the required listener. Each row's background reflects the bean's select flag.
 * Selecting clears all other flags first, so taps leave at most one address selected. Clearing a
 * selection does not notify the listener, so the receiver keeps the last address it was given.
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
import com.example.bycloudrestaurant.bean.IPBean;

import java.util.List;

public class LocalIpAdapter extends RecyclerView.Adapter<LocalIpAdapter.ViewHolder> {
    private Context context;
    private List<IPBean> data;
    /**
     * Required, because it is called without a null check whenever a row becomes selected.
     */
    private ClickInterface inter;
    public LocalIpAdapter(Context context, List<IPBean> data, ClickInterface inter) {
       this.context=context;
       this.data=data;
       this.inter=inter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local_ip, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ipTextView.setText(""+data.get(position).getIp());
        if (data.get(position).isSelect()) {
            holder.ipLinearLayout.setBackgroundResource(R.drawable.ip_select_back);
        } else {
            holder.ipLinearLayout.setBackgroundResource(R.color.white);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A deselect only redraws. The listener is not told, so the receiving screen keeps
                // the previous address.
                if (data.get(position).isSelect()) {
                    data.get(position).setSelect(false);
                    notifyDataSetChanged();
                } else {
                    /**
                     * 选择了ip字段,清除所有ip选择,
                     * 此目的是确保只能单独选择一种方式
                     */
                    clearSelect();
                    data.get(position).setSelect(true);
                    //拿到选中的ip,设置给主界面的ip
                    inter.click(data.get(position).getIp());
                    // The full redraw repaints both the previously selected row and the new one.
                    notifyDataSetChanged();
                }


            }
        });

    }

    /**
     * Resets every bean so that only the row set next stays selected.
     */
    private void clearSelect() {
        for (IPBean bean : data) {
            bean.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ipLinearLayout;
        TextView ipTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            ipLinearLayout=itemView.findViewById(R.id.ipLinearLayout);
            ipTextView=itemView.findViewById(R.id.ipTextView);
        }
    }
    /**
     * Receives the address string of the newly selected row.
     */
    public interface ClickInterface {
        void click(String ip);
    }
}
