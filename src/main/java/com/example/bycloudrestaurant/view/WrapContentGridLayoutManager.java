package com.example.bycloudrestaurant.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.bycloudrestaurant.utils.LogUtils;

/**
 * Grid layout manager for lists whose data is replaced while a layout pass runs. The
 * IndexOutOfBoundsException RecyclerView then throws is caught and logged instead of crashing.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("报错: " + e.getMessage());
        }
    }
}
