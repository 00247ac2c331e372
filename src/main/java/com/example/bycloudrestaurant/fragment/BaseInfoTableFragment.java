/*
 * Lists this store's tables in a ListView: onCreateView opens the two table databases, loads the
 * store's table rows once, and hands them to an inner adapter. The adapter binds one row per table
 * and looks up each row's type name through the type database while binding. Both databases are
 * registered with the base fragment so they are closed in onDestroy, while the fragment keeps one
 * inflated view across onCreateView calls.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Table archive of this store: code, name, type and seats of every table in use, from the local
 * t_table_info and t_table_type tables (kept in the back office, downloaded by the sync).
 */
public class BaseInfoTableFragment extends BaseFragment {
    private TableInfoDB tableinfodb;
    private TableTypeDB tabletypedb;
    private ArrayList<TableInfoBean> tableList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept on the fragment and reused if onCreateView runs again, so its
        // state is not rebuilt from the layout.
        if (view == null) {
            view = inflater.inflate(R.layout.baseinfo_table, null);
        }
        // New helpers are opened on every onCreateView; addDataBase registers each one so that all
        // of them are closed in onDestroy.
        tableinfodb = new TableInfoDB(getActivity());
        tabletypedb = new TableTypeDB(getActivity());
        addDataBase(tableinfodb, tabletypedb);
        // Before the first login STOREID is "", and the query runs with that empty store id.
        tableList = tableinfodb.getAllTableInfo(SharedPreferencesUtil.getString("STOREID", ""));

        ListView lv_table_data = (ListView) findViewById(R.id.lv_table_data);
        lv_table_data.setAdapter(new TableAdapter());
        Button btn_table_back_cash = (Button) findViewById(R.id.btn_table_back_cash);
        btn_table_back_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // A reused view may still be attached to its previous container; it is detached here,
        // because adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    class TableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return tableList != null ? tableList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered; a recycled row has all
                // four texts overwritten below.
                convertView = layoutInflater.inflate(R.layout.baseinfo_table_item, null);
            }
            // The type name is fetched from the database on every bind, with typeid passed as a
            // String, and the seat count is turned into text so setText does not read the int as a
            // resource id.
            TableInfoBean item = tableList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_table_code)).setText(item.code);
            ((TextView) convertView.findViewById(R.id.tv_table_name)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.tv_table_type)).setText(tabletypedb.getTableTypeName(item.typeid + ""));
            ((TextView) convertView.findViewById(R.id.tv_table_person)).setText(item.person + "");
            return convertView;
        }
    }
}
