/*
 * Fills the shared spinner popup with printer entries, one row per PrintInfoBean, each labelled by
 * its name.
 */
package com.example.bycloudrestaurant.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.example.bycloudrestaurant.bean.PrintInfoBean;

import java.util.ArrayList;

/**
 * Drop-down of kitchen printers, shown by name.
 */
public class SpinerPtInfoPopWindow extends SpinerPopWindow<PrintInfoBean> {

    public SpinerPtInfoPopWindow(Context context, ArrayList<PrintInfoBean> list, AdapterView.OnItemClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    protected String getText(PrintInfoBean item) {
        // Replaces the base class's String.valueOf row text with getName(), so rows do not show
        // the bean's toString().
        return item.getName();
    }
}
