/*
 * Shows a grid of orders, each labelled with the name of the table whose id equals the order's
 * table id, and lets the user pick at most one. The choice lives in each bean's isSelect flag. A
 * tap toggles it, clearing the others when selecting, and redraws the grid. It then reports the
 * picked bean, or null after a deselect, through selectOpenTableInterface.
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
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;

import java.util.ArrayList;

public class SelectTableAdapter extends BaseAdapter {
    ArrayList<SaleMasterBean>list;
    Context context;
    /**
     * Used only to find names; each bind scans it in full.
     */
    ArrayList<TableInfoBean>tables;
    selectOpenTableInterface inter;

    public SelectTableAdapter(ArrayList<SaleMasterBean> list, Context context, ArrayList<TableInfoBean> tables, selectOpenTableInterface inter) {
        this.context = context;
        this.list = list;
        this.tables = tables;
        this.inter = inter;
    }

    @Override
    public int getCount() {
        return list.size();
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
        selectTableViewHolder holder;

        // A view inflated once keeps its holder in its tag, so binds of a reused view skip the
        // findViewById calls.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.gv_add_table_main_item,null);
            holder=new selectTableViewHolder(convertView);

            convertView.setTag(holder);
        }else{
            holder= (selectTableViewHolder) convertView.getTag();
        }

        final SaleMasterBean item=list.get(position);

        // Linear scan; if several tables share the id, the last match sets the name.
        for(TableInfoBean t:tables){
            if(t.getId()==item.getTableid()){
                holder.tv_table_main_item.setText(t.getName());
            }
        }

        // newTable 1 gets one background and any other value the other; a selected row overrides
        // both just below.
        if(item.newTable==1){
            holder.ll_add_table_main_bg.setBackgroundResource(R.drawable.wirefirm_add_table_main_solid);
        }else{
            holder.ll_add_table_main_bg.setBackgroundResource(R.drawable.wirefirm_add_table_add_solid);
        }

        //选中的
        if(item.isSelect){
            holder.ll_add_table_main_bg.setBackgroundResource(R.drawable.wirefirm_add_table_select_solid);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting clears every row first, so at most one row is selected after the tap.
                if(!item.isSelect){
                    clearSelect();
                    item.isSelect=true;
                    notifyDataSetChanged();
                    inter.ClickTables(item);
                    return;
                }

                // Tapping the selected row deselects it and reports null, so the listener learns
                // no table is chosen.
                item.isSelect=false;
                notifyDataSetChanged();
                inter.ClickTables(null);
            }

            private void clearSelect() {
                for (SaleMasterBean b:list){
                    b.isSelect=false;
                }
            }
        });
        return convertView;
    }

    class selectTableViewHolder{
        LinearLayout ll_add_table_main_bg;
        TextView tv_table_main_item;
        selectTableViewHolder(View view){
            ll_add_table_main_bg=(LinearLayout)view.findViewById(R.id.ll_add_table_main_bg);
            tv_table_main_item=(TextView)view.findViewById(R.id.tv_table_main_item);
        }
    }

    public interface selectOpenTableInterface{
        void ClickTables(SaleMasterBean item);
    }
}
