/*
 * Shows category buttons. Pressing one reports its bean to the required listener, marks it
 * selected and highlights it. Selection lives in each bean's isSelect field and stays single
 * because all flags are cleared before the pressed one is set. Outside code can read the selected
 * index through getPosition. It can select a row by index through clickButtonPosition, which runs
 * the same clear, set and notify steps. It can also take back the live list through getList.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.CategoryBean;

import java.util.ArrayList;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {
    private ArrayList<CategoryBean> data = new ArrayList<>();
    private Context context;
    private ClickBtnInterface inter;

    public MainCategoryAdapter(ArrayList<CategoryBean> data, Context context, ClickBtnInterface inter) {
        this.data = data;
        this.context = context;
        this.inter = inter;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only recycled for
     * the same position. onCreateViewHolder ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_category_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.category_btn.setText(data.get(position).getName());
        if (!data.get(position).isSelect) {
            holder.category_btn.setBackgroundResource(R.drawable.main_type_btn_shape);
        } else {
            holder.category_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        }
        holder.category_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags change, so during the callback the previous
                // category still reads as selected.
                inter.clickBtn(data.get(position));
                clearSelect(data);
                data.get(position).isSelect = true;
                notifyDataSetChanged();
            }
        });

    }

    private void clearSelect(ArrayList<CategoryBean> data) {
        for (CategoryBean categoryBean : data) {
            categoryBean.isSelect = false;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Button category_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            category_btn = (Button) itemView.findViewById(R.id.category_btn);
        }
    }

    /**
     * Returns the index of the first selected category. It returns 0 when nothing is selected or
     * the list is empty, so a result of 0 does not by itself mean row 0 is selected.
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
     * Selects by index as if the button had been pressed. An empty list returns early. Otherwise
     * position must be within 0 to size-1. Unlike a tap, this path calls the listener after the
     * flags are updated.
     */
    public void clickButtonPosition(int position) {
        if (data.size() == 0) {
            return;
        }
        CategoryBean categoryBean;
        clearSelect(data);
        categoryBean = data.get(position);
        data.get(position).isSelect = true;
        inter.clickBtn(categoryBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter renders. Edits made through it show only after a notify
     * call.
     */
    public ArrayList<CategoryBean> getList() {
        return data;
    }

    public interface ClickBtnInterface {
        void clickBtn(CategoryBean bean);
    }
}
