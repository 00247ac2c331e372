/*
 * Builds, in its constructor, a ready-to-show popup whose only content is a ListView of the
 * employees' names; a tapped row is mapped back to its employee by position.
 */
package com.example.bycloudrestaurant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.interf.OnSelectListener;

import java.util.ArrayList;

/**
 * Drop-down list of employee names, as wide as the given view. A tapped row passes its
 * EmployeeInfoBean to the listener.
 */
public class SelectItemPopupwindow extends PopupWindow {

    public SelectItemPopupwindow(Context context, View widthRef, final ArrayList<EmployeeInfoBean> items, final OnSelectListener l) {
        super(context);
        // Names are added in the same order as items, so a row's position is also the index of its
        // employee in items.
        ArrayList<String> names = new ArrayList<>();
        for (EmployeeInfoBean bean : items) {
            names.add(bean.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                l.onSelect(items.get(position));
            }
        });
        setContentView(listView);
        // getWidth() is 0 until widthRef has been laid out, so in that case the width falls back
        // to WRAP_CONTENT rather than giving a zero-wide popup.
        setWidth(widthRef.getWidth() > 0 ? widthRef.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow is dismissed by an outside touch only when it
        // has a background drawable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
