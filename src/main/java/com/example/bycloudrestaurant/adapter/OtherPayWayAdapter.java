/*
 * Lists only the payment methods whose numeric code is above 7, and passes a tapped one to the
 * required listener. The constructor filters the supplied list into a new list before any binding.
 * The adapter renders only that filtered list, so later changes to the caller's list are not
 * shown. There is no selection state: each tap simply reports its bean.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PayWayBean;

import java.util.ArrayList;
import java.util.Iterator;

public class OtherPayWayAdapter extends RecyclerView.Adapter<OtherPayWayAdapter.PaywayViewHolder> {
    /**
     * After construction this points to the filtered list, not to the caller's list.
     */
    private ArrayList<PayWayBean> data;
    private Context context;
    private PaywayResultInterface inter;

    public OtherPayWayAdapter(Context context, ArrayList<PayWayBean> data, PaywayResultInterface inter) {
        this.data = data;
        this.context = context;
        this.inter = inter;
        // Filtering runs inside the constructor, so the item count and binding always see the
        // filtered list.
        clearFixedPayway();
    }

    /**
     * 过滤掉固定的支付方式(编码不大于7的)
     */
    private void clearFixedPayway() {
        Iterator<PayWayBean> iter = data.iterator();
        ArrayList<PayWayBean> newData = new ArrayList<>();
        while (iter.hasNext()) {
            PayWayBean bean = iter.next();
            // Codes are parsed as integers: a code of "8" is kept and "7" is dropped. A null or
            // non-numeric code throws during construction, so every code must be a number.
            if (Integer.parseInt(bean.getCode()) > 7) {
                newData.add(bean);
            }
        }
        // Replacing the field leaves the caller's list untouched.
        data = newData;
    }

    @Override
    public PaywayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PaywayViewHolder holder = new PaywayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_other_payway, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PaywayViewHolder holder, final int position) {
        PayWayBean bean = data.get(position);
        holder.tv_value.setText(bean.getName());
        holder.tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bean at the position captured when this row was bound.
                inter.paywayResult(data.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface PaywayResultInterface {
        void paywayResult(PayWayBean bean);
    }

    class PaywayViewHolder extends RecyclerView.ViewHolder {
        TextView tv_value;

        public PaywayViewHolder(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
