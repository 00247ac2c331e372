/*
 * Fills the shared spinner popup with categories, one row per CategoryBean in list order, each
 * labelled by the category's name.
 */
package com.example.bycloudrestaurant.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.example.bycloudrestaurant.bean.CategoryBean;

import java.util.ArrayList;

/**
 * Drop-down of dish categories, shown by name.
 */
public class SpinerCategoryWindow extends SpinerPopWindow<CategoryBean> {

    public SpinerCategoryWindow(Context context, ArrayList<CategoryBean> list, AdapterView.OnItemClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    protected String getText(CategoryBean item) {
        // Replaces the String.valueOf fallback of SpinerPopWindow, so a row shows the name rather
        // than the bean's toString().
        return item.getName();
    }
}
