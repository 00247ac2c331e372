/*
 * Shows a ListView whose rows come from the items list. Each MenuItem supplies the row text and a
 * click listener attached to the whole row view. The view is inflated once and reused, and it is
 * detached from any previous parent before being returned.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.interf.IUi;

import java.util.ArrayList;

public class MenuFgt extends BaseFragment implements IUi {

    SamleAdapter samleAdapter;

    ListView listview;

    /**
     * Initialized at construction, so getCount sees a list unless the field is reassigned to null.
     */
    ArrayList<MenuItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            // Uses the base fragment's layoutInflater, not the inflater passed in.
            view = layoutInflater.inflate(R.layout.list, null);
        }

        initParams();
        initView();
        initEvents();
        fillContent();

        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }

        return view;
    }

    public void fillContent() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {

        listview = (ListView) findViewById(R.id.my_listview);
        samleAdapter = new SamleAdapter();
        listview.setAdapter(samleAdapter);
    }

    @Override
    public void initEvents() {
    }

    public class SamleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                // Row views are inflated from the activity's context with no parent.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row, null);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItem item = items.get(position);
            holder.nameTv.setText(item.name);
            // The listener is set on every bind, so a recycled row always carries the current
            // item's listener, not the one from its previous position.
            convertView.setOnClickListener(item.listener);

            return convertView;
        }
    }

    class MenuItem {
        String name;
        View.OnClickListener listener;

        public MenuItem(String name, View.OnClickListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }

    class ViewHolder {
        TextView nameTv;
        ImageView headImg;

        public ViewHolder(View view) {

            nameTv = (TextView) view.findViewById(R.id.row_title);
            headImg = (ImageView) view.findViewById(R.id.row_icon);
        }
    }
}
