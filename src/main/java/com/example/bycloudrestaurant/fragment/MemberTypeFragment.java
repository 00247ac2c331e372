/*
 * Loads the active card types of the store saved under PARENTSTOREID with a raw SQL query over
 * MemberTypeDB's connection, copies each row into a two-string array and shows them through
 * TypeAdapter. typeList is final and cleared before each load, so it never needs a null check and
 * repeated onCreateView calls do not pile up duplicate rows.
 */
package com.example.bycloudrestaurant.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Member card types in use (name and discount), from the local t_member_type table that the sync
 * downloads.
 */
public class MemberTypeFragment extends BaseFragment {
    /**
     * Each entry is {name, discount as text}.
     */
    private final ArrayList<String[]> typeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_member_type, null);
        }
        MemberTypeDB membertypedb = new MemberTypeDB(getActivity());
        addDataBase(membertypedb);
        // Cleared before reloading so that a second onCreateView does not append the same types
        // again.
        typeList.clear();
        // Only rows with status 1 of this store are read; the store id is bound as a parameter.
        Cursor cursor = membertypedb.getConnection().rawQuery(
                "select name, discount from t_member_type where spid = ? and status = 1",
                new String[]{SharedPreferencesUtil.getString("PARENTSTOREID", "")});
        while (cursor.moveToNext()) {
            // The discount is read as a double and turned into text, so a stored 8 shows as "8.0"
            // and 0.9 as "0.9".
            typeList.add(new String[]{cursor.getString(0), cursor.getDouble(1) + ""});
        }
        cursor.close();

        ListView lv_member_type = (ListView) findViewById(R.id.lv_member_type);
        // The adapter reads typeList live, so the rows loaded above are what it shows.
        lv_member_type.setAdapter(new TypeAdapter());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when no recycled row is passed in.
                convertView = layoutInflater.inflate(R.layout.fg_member_type_item, null);
            }
            String[] item = typeList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(item[0]);
            ((TextView) convertView.findViewById(R.id.tv_type_discount)).setText(item[1]);
            return convertView;
        }
    }
}
