package com.example.bycloudrestaurant.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.bycloudrestaurant.utils.LogUtils;

/**
 * GridLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException a
 * RecyclerView throws when its data changes during a layout pass; the next layout catches up.
 */
public class CatchExceptionGridLayoutManager extends GridLayoutManager {

    public CatchExceptionGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.v("报错: " + e.getMessage());
        }
    }
}
