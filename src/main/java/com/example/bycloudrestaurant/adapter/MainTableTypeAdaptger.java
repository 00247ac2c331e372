/*
 * Shows type buttons in one of two layouts chosen by flag. A flag of 1 uses the dish category
 * layout and its button; any other value uses the table category layout and its button. In both
 * modes a press reports the bean to the required listener, clears every isSelect flag, sets the
 * pressed one and redraws, so taps keep one type selected. getPosition reads the selected index,
 * clickButtonPosition selects by index from outside, and getList exposes the live list.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TableTypeBean;

import java.util.ArrayList;

public class MainTableTypeAdaptger extends RecyclerView.Adapter<MainTableTypeAdaptger.ViewHolder> {

    private ArrayList<TableTypeBean> data = new ArrayList<>();
    private Context context;
    /**
     * Fixed at construction, with no setter. It decides both the inflated layout and which button
     * binding uses: 1 means dishes and any other value means tables.
     */
    private int flag;
    private ClickBtnInterface inter;

    public MainTableTypeAdaptger(ArrayList<TableTypeBean> data, Context context, int flag, ClickBtnInterface inter) {
        this.data = data;
        this.context = context;
        this.flag = flag;
        this.inter = inter;
    }

    /**
     * Every position gets its own view type, so a holder is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches build the same ViewHolder class. Only the inflated layout differs.
        if (flag == 1) {
            //菜品
            ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_category_item, parent, false));
            return holder;
        } else {
            //台位
            ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.table_category_item, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Uses the button that matches the layout chosen in onCreateViewHolder for the same flag
        // value.
        if (flag == 1) {
            holder.categoryBtn.setText(data.get(position).getName());
            if (!data.get(position).isSelect) {
                holder.categoryBtn.setBackgroundResource(R.drawable.main_type_btn_shape);
            } else {
                holder.categoryBtn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
            }
            holder.categoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the flags change, so the previous type still reads
                    // as selected during the callback.
                    inter.clickBtn(data.get(position));
                    clearSelect(data);
                    data.get(position).isSelect = true;
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.tableCategoryBtn.setText(data.get(position).getName());
            if (!data.get(position).isSelect) {
                holder.tableCategoryBtn.setBackgroundResource(R.drawable.add_table_category_btn_shape);
            } else {
                // Both modes share the same selected shape. Only the unselected shape differs
                // between dishes and tables.
                holder.tableCategoryBtn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
            }
            holder.tableCategoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inter.clickBtn(data.get(position));
                    clearSelect(data);
                    data.get(position).isSelect = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void clearSelect(ArrayList<TableTypeBean> data) {
        for (TableTypeBean tableTypeBean : data) {
            tableTypeBean.isSelect = false;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Button categoryBtn, tableCategoryBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            categoryBtn = (Button) itemView.findViewById(R.id.category_btn);
            tableCategoryBtn = (Button) itemView.findViewById(R.id.table_category_btn);

        }
    }

    public interface ClickBtnInterface {
        void clickBtn(TableTypeBean bean);
    }

    /**
     * Returns the index of the first selected type. It returns 0 when none is selected or the list
     * is empty.
     */
    public int getPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect) {
                return i;
            }

        }
        return 0;
    }

    /**
     * Selects a type by index without a tap. Flags are cleared first. Only when the list is
     * non-empty is the row at position set and reported, and position must then be below size. An
     * empty list still gets a redraw. Here the listener runs after the flags change.
     */
    public void clickButtonPosition(int position) {

        clearSelect(data);
        if (data.size() > 0) {
            data.get(position).isSelect = true;

            inter.clickBtn(data.get(position));
        }
        notifyDataSetChanged();
    }

    public ArrayList<TableTypeBean> getList() {
        return data;
    }
    public interface OutSideOperateInterface {
        void clickItem();
    }
}
