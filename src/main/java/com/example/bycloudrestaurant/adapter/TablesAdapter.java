/*
 * Shows the restaurant tables as tiles with name, seat label, amount spent and a status mark, and
 * lets the user select one table at a time. The click listener is set once per holder in
 * onCreateViewHolder and finds its row through getAdapterPosition. It marks the tapped table,
 * clears the one remembered in oldposition, asks both rows to rebind and passes the table to
 * ClickTablesItemInterface. onBindViewHolder paints the status first, then lets a merge number and
 * the selection override it.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.List;

public class TablesAdapter extends RecyclerView.Adapter<TablesAdapter.TablesViewHolder> {


    /**
     * -1 means no table has been selected yet.
     */
    private int oldposition=-1;
    private Context context;
    private List<TableInfoBean> data;
    private final ClickTablesItemInterface inter;

    public TablesAdapter(Context context,List<TableInfoBean> data,ClickTablesItemInterface inter) {
        this.context = context;
        this.data=data;
        this.inter=inter;
    }

    @Override
    public TablesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          final   TablesViewHolder holder= new TablesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tables, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count=data.size();
                // Forgets a remembered position past the end of a list that has shrunk, so the
                // clear below cannot index out of range.
                if(oldposition>=count){
                    oldposition=-1;
                }
              if(data.size()<1){
                  return;
              }

                // getAdapterPosition gives -1 when the holder has no current position, such as
                // while it is being removed; such taps are ignored.
                int position = holder.getAdapterPosition();

                if(position<0){
                    return;
                }
                //记录当前点击的item，清除掉其他的
                data.get(position).isSelect=true;
                notifyItemChanged(position,0);
                // Tapping the table that is already selected keeps it selected and reports it
                // again.
                if(oldposition>=0&&position!=oldposition){
                    data.get(oldposition).isSelect=false;
                    notifyItemChanged(oldposition,0);
                }
                oldposition=position;

                //当点击的时候改变背景
                holder.tablesRelativeLayout.setBackgroundResource(R.drawable.shape_bolit_click_tables);
                inter.ClickTables(data.get(position));
            }

            private void clearSelect() {
                for(TableInfoBean t:data){
                    t.isSelect=false;
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(TablesViewHolder holder, int position) {
        // Skips a bind for a position past the list end or for a null entry.
        if(data.size()<=position){
            return;
        }
        TableInfoBean bean=data.get(position);
        if(bean==null){
            return;
        }
        // A custom seat label wins; otherwise it is built from the seat count, e.g. 4 gives "4人桌".
        if(!TextUtils.isEmpty(bean.getPersonStr())) {
            holder.personNumTextView.setText(bean.getPersonStr());
        }else{
            holder.personNumTextView.setText(bean.getPerson()+"人桌");
        }
        holder.tableNameTextView.setText(bean.getName());

        // A zero amount shows an empty field rather than a zero price.
        if(bean.getAmt()!=0){
            holder.comsumeTextView.setText("￥"+bean.getAmt());
        }else{
            holder.comsumeTextView.setText("");
        }
        // Statuses outside 0 to 3 leave the label and background as the holder last had them.
        switch (bean.getTableStatus()){
            case 0://闲置
                holder.stateTextView.setText("");
                holder.tablesRelativeLayout.setBackgroundResource(R.drawable.white_boilt_bottm_shape);
                break;
            case 1://挂单
                holder.stateTextView.setText("挂");
                holder.tablesRelativeLayout.setBackgroundResource(R.drawable.green_boilt_bottom_shape);
                break;
            case 2://已印
                holder.stateTextView.setText("印");
                holder.tablesRelativeLayout.setBackgroundResource(R.drawable.orange_boilt_bottom_shape);
                break;
            case 3://占用
                holder.stateTextView.setText("占");
                holder.tablesRelativeLayout.setBackgroundResource(R.drawable.blue_boilt_bottom_shape);
                break;
        }
        // A merged-table number replaces the status letter with "并" plus that number but keeps the
        // status background.
        if(StringUtils.isNotBlank(bean.getUniontableno())) {
            holder.stateTextView.setText("并" + bean.getUniontableno());
        }

        // Selection is painted last so it overrides any status background.
        if(bean.isSelect){
            holder.tablesRelativeLayout.setBackgroundResource(R.drawable.shape_bolit_click_tables);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TablesViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout tablesRelativeLayout;
        private TextView tableNameTextView;
        private TextView personNumTextView;
        private TextView comsumeTextView;
        private TextView stateTextView;

        public TablesViewHolder(View view) {
            super(view);
            tablesRelativeLayout = view.findViewById(R.id.tablesRelativeLayout);
            tableNameTextView = view.findViewById(R.id.tableNameTextView);
            personNumTextView = view.findViewById(R.id.personNumTextView);
            comsumeTextView = view.findViewById(R.id.comsumeTextView);
            stateTextView = view.findViewById(R.id.stateTextView);
        }
    }

    public interface ClickTablesItemInterface {
        void ClickTables(TableInfoBean item);
    }
}
