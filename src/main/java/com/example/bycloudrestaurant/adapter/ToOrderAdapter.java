/*
 * Shows takeout orders in a ListView and lets the user pick one. Each row shows a 1-based index,
 * amount, payment type, order number, time, customer, phone, address and status, and the selected
 * row is highlighted. Tapping a row makes it the only selected order and passes it to the
 * notifyCallBack given at construction, so the caller can show its details; then every row is
 * redrawn. Selection lives in each bean's Select field, so it survives view recycling and the
 * redraw.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;

import java.util.ArrayList;

public class ToOrderAdapter extends BaseAdapter{
    Context context;
    ArrayList<ToMasterOrderBean> list;
    /**
     * Receives the tapped order; onClick calls it without a null check, so it must be set.
     */
    notifyCallBack inter;

    public ToOrderAdapter(ArrayList<ToMasterOrderBean> list, Context context,notifyCallBack inter) {
        this.list = list;
        this.context = context;
        this.inter = inter;
    }

    @Override
    public int getCount() {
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

        ToOrderViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.to_plat_order_item, null);
            vh = new ToOrderViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ToOrderViewHolder) convertView.getTag();
        }
        final ToMasterOrderBean item = list.get(position);
        // Position is zero-based, so the first row shows 1.
        vh.tv_to_plat_position.setText(""+(position+1));
        vh.tv_to_plat_amt.setText(""+item.getAmt());
        int payType = item.getPaytype();
        // Payment codes 1 and 2 each map to their own label; any other code sets no text here.
        if(payType == 1){
            vh.tv_to_plat_pay_state.setText("货到付款");
        }else if(payType == 2){
            vh.tv_to_plat_pay_state.setText("在线支付");
        }

        vh.tv_to_plat_num.setText(item.getOrderview());
        vh.tv_to_plat_time.setText(item.getOrdercreatetime());
        vh.tv_to_plat_per.setText(item.getCustomer());
        vh.tv_to_plat_phone.setText(item.getPhonelist());
        vh.tv_to_plat_addr.setText(item.getAddress());

        // Status codes 0 to 5, 10 and 12 each map to a label; codes in between, such as 6 or 11,
        // set no text.
        int state = item.getOrderstatus();
        if(state == 0){
            vh.tv_to_plat_state.setText("新单");
        }else if(state == 1){
            vh.tv_to_plat_state.setText("确认");
        }else if(state == 2){
            vh.tv_to_plat_state.setText("配送");
        }else if(state == 3){
            vh.tv_to_plat_state.setText("退款");
        }else if(state == 4){
            vh.tv_to_plat_state.setText("催单");
        }else if(state == 5){
            vh.tv_to_plat_state.setText("退单");
        }else if(state == 10){
            vh.tv_to_plat_state.setText("取消");
        }else if(state == 12){
            vh.tv_to_plat_state.setText("完成");
        }

        // The background is set in both branches because a recycled row may still carry the
        // previous row's highlight.
        if (item.Select) {
            vh.ll_content.setBackgroundResource(R.color.menu_add);
        } else {
            vh.ll_content.setBackgroundResource(R.color.white);
        }
        // A new listener is attached on every bind, so it captures the item now shown in this
        // recycled view rather than the one the view held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size() <=0 ||list == null){
                    return;
                }
                // Clearing every flag first keeps at most one order selected; for example, tapping
                // row 3 after row 1 leaves only row 3 flagged.
                for (ToMasterOrderBean sp : list) {
                    sp.Select = false;
                }
                item.Select = true;
                inter.notifyDetailData(item);
                // The redraw moves the highlight colour from the old row to the new one.
                notifyData();

            }
        });
        return convertView ;
    }


    class ToOrderViewHolder{
        LinearLayout ll_content;
        TextView tv_to_plat_position;
        TextView tv_to_plat_amt;
        TextView tv_to_plat_pay_state;
        TextView tv_to_plat_num;
        TextView tv_to_plat_time;
        TextView tv_to_plat_per;
        TextView tv_to_plat_phone;
        TextView tv_to_plat_addr;
        TextView tv_to_plat_state;

        ToOrderViewHolder(View v){
            ll_content = v.findViewById(R.id.ll_content);
            tv_to_plat_position = v.findViewById(R.id.tv_to_plat_position);
            tv_to_plat_amt = v.findViewById(R.id.tv_to_plat_amt);
            tv_to_plat_pay_state = v.findViewById(R.id.tv_to_plat_pay_state);
            tv_to_plat_num = v.findViewById(R.id.tv_to_plat_num);
            tv_to_plat_time = v.findViewById(R.id.tv_to_plat_time);
            tv_to_plat_per = v.findViewById(R.id.tv_to_plat_per);
            tv_to_plat_phone = v.findViewById(R.id.tv_to_plat_phone);
            tv_to_plat_addr = v.findViewById(R.id.tv_to_plat_addr);
            tv_to_plat_state = v.findViewById(R.id.tv_to_plat_state);
        }
    }
    public void notifyData(){
        this.notifyDataSetChanged();
    }
    public interface notifyCallBack{
        /**
         * Here the tapped ToMasterOrderBean is passed as the only argument.
         */
        public void notifyDetailData(Object... params);
    }
}
