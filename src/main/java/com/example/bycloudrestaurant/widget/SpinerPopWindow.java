/*
 * A generic popup list: the constructor puts an inner BaseAdapter over the given list into a
 * ListView and passes row taps straight to the caller's listener, while subclasses pick each row's
 * text through getText. The adapter reads the list field on each call and keeps no copy, so it
 * shows the caller's own list object.
 */
package com.example.bycloudrestaurant.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;

import java.util.List;

/**
 * Drop-down list shown under a spinner-like text view, one row per item in list order. A row tap
 * goes to the caller's OnItemClickListener with the item's position.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private final Context context;
    private final List<T> list;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.context = context;
        this.list = list;
        ListView listView = new ListView(context);
        listView.setAdapter(new SpinerAdapter());
        // The listener receives the ListView position, which is the same index into list that
        // getItem and getItemId use.
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The row text of one item.
     */
    protected String getText(T item) {
        // Default row text; a null item shows as "null".
        return String.valueOf(item);
    }

    class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty drop-down instead of an exception.
            return list != null ? list.size() : 0;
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
            if (convertView == null) {
                // Inflates a row only when ListView offers no recycled view; a recycled row keeps
                // its layout and only gets new text.
                convertView = View.inflate(context, R.layout.spiner_item_layout, null);
            }
            TextView tv_spiner_item = (TextView) convertView.findViewById(R.id.tv_spiner_item);
            tv_spiner_item.setText(getText(list.get(position)));
            return convertView;
        }
    }
}
