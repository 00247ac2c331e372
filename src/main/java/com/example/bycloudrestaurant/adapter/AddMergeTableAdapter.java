/*
 * Shows tables in a list, each cell labelled with the table name, and passes every tapped table to
 * an AddMergeTableCallBack. The mode value decides what a tap does: any mode other than 1 toggles
 * a single-choice selection, and only mode 2 paints the selected state. Selection is kept in each
 * TableInfoBean's isSelect field, so it lives in the caller's list and is visible to whoever owns
 * it.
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
import com.example.bycloudrestaurant.bean.TableInfoBean;

import java.util.ArrayList;

public class AddMergeTableAdapter extends BaseAdapter{
    Context context;
    ArrayList<TableInfoBean> list;
    /**
     * In getView, 1 leaves selection untouched on tap, 2 both changes and paints selection, and
     * any other value changes selection without painting it.
     */
    int flag; //flag标识一次性开台、拼台
    AddMergeTableCallBack inter;


    public AddMergeTableAdapter(Context context , ArrayList<TableInfoBean> list , int flag,AddMergeTableCallBack inter) {
        this.context = context ;
        this.list = list;
        this.flag = flag;
        this.inter = inter;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can exist before data is loaded.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddMergeTalbeViewHolder holder;
        // Inflates only when no recycled view is offered; the holder is kept in the view's tag so
        // later binds skip the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_add_table_item , null);
            holder = new AddMergeTalbeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (AddMergeTalbeViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can use the bean bound to this row.
        final TableInfoBean item = list.get(position);
        holder.tv_table_item.setText(item.getName());
        // Other modes never set the background or marker here, so the inflated layout's defaults
        // stay in place.
        if (flag == 2){
            if(item.isSelect) {
                holder.ll_add_table_bg.setBackgroundResource(R.drawable.add_table_category_btn_shape);
                holder.selectTextView.setVisibility(View.VISIBLE);
            }else{
                holder.ll_add_table_bg.setBackgroundResource(R.drawable.wirefirm_add_table_details_solid);
                holder.selectTextView.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind, replacing the one from the row this view
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag != 1){
                    // Selecting clears all others first, so at most one table is selected; tapping
                    // the selected one clears it. Example: A selected, tap B gives A false and B
                    // true; tapping B again leaves none selected.
                    if(!item.isSelect){
                        clearSelect();
                        item.isSelect = true;
                        notifyDataSetChanged();
                    }else{
                        item.isSelect = false;
                        notifyDataSetChanged();
                    }
                }

                // Fires on every tap, including in mode 1 and on deselection, after isSelect
                // already holds the new state.
                inter.addTableEvents(item);
            }

            private void clearSelect() {
                for(TableInfoBean bean : list){
                    bean.isSelect = false;
                }
            }
        });


        return convertView;
    }

    class AddMergeTalbeViewHolder{
        LinearLayout ll_add_table_bg;
        TextView tv_table_item;
        TextView selectTextView;

        LinearLayout ll_add_table_main_bg;
        TextView tv_table_main_item;

        AddMergeTalbeViewHolder(View view){
            ll_add_table_bg = (LinearLayout) view.findViewById(R.id.ll_add_table_bg);
            tv_table_item = (TextView) view.findViewById(R.id.tv_table_item);
            selectTextView = (TextView) view.findViewById(R.id.selectTextView);

            ll_add_table_main_bg = (LinearLayout) view.findViewById(R.id.ll_add_table_main_bg);
            tv_table_main_item = (TextView) view.findViewById(R.id.tv_table_main_item);

        }

    }

    /**
     * 一次性开台、拼台
     */
    public  interface  AddMergeTableCallBack{
        /**
         * Receives the tapped table after its selection flag has been updated.
         */
        void addTableEvents(TableInfoBean tableInfo);
    }

}
