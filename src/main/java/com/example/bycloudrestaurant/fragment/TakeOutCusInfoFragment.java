/*
 * Fills a customer list from TakeOutFlowRecordDB on view creation, using getTakeOutList for the
 * store id saved under STOREID. The search button replaces cusList: a blank phone after trimming
 * restores the full store list, while any other text goes to getTakeOutAddr, which is not given
 * the store id. CusAdapter reads the cusList field on every call, so swapping the field and
 * calling notifyDataSetChanged is enough to redraw.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

/**
 * Take-out customers of this store (name, phone, address of each delivery order), from the local
 * t_togo_address_flow table. A phone number narrows the list to that customer's settled orders.
 */
public class TakeOutCusInfoFragment extends BaseFragment {
    private EditText et_cus_search;
    private Button btn_cus_search;
    private ListView lv_cus_info;
    /**
     * Kept as a field because the search click queries it again after onCreateView returns.
     */
    private TakeOutFlowRecordDB flowrecorddb;
    /**
     * Replaced as a whole on each search, never changed in place; null is read by getCount as
     * empty.
     */
    private ArrayList<TakeOutFlowBean> cusList;
    private CusAdapter cusAdapter;
    /**
     * Read once per onCreateView and reused by the search click.
     */
    private String storeid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_takeout_cusinfo, null);
        }
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        flowrecorddb = new TakeOutFlowRecordDB(getActivity());
        addDataBase(flowrecorddb);
        // The first fill always shows the full store list, whatever is in the search field.
        cusList = flowrecorddb.getTakeOutList(storeid);

        et_cus_search = (EditText) findViewById(R.id.et_cus_search);
        btn_cus_search = (Button) findViewById(R.id.btn_cus_search);
        lv_cus_info = (ListView) findViewById(R.id.lv_cus_info);
        cusAdapter = new CusAdapter();
        lv_cus_info.setAdapter(cusAdapter);

        btn_cus_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field with only spaces counts as blank and restores the full list.
                String mobile = et_cus_search.getText().toString().trim();
                if (StringUtils.isBlank(mobile)) {
                    cusList = flowrecorddb.getTakeOutList(storeid);
                } else {
                    // Only the phone text is passed here; no store id goes with it.
                    cusList = flowrecorddb.getTakeOutAddr(mobile);
                }
                // The adapter keeps no copy of the list, so this notification is what makes it
                // show the new one.
                cusAdapter.notifyDataSetChanged();
            }
        });

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    class CusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null guard in case a query returned null.
            return cusList != null ? cusList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No null guard; only reached for positions below getCount.
            return cusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when no recycled row is passed in.
                convertView = layoutInflater.inflate(R.layout.fg_takeout_cusinfo_item, null);
            }
            TakeOutFlowBean item = cusList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_cus_name)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.tv_cus_mobile)).setText(item.mobile);
            ((TextView) convertView.findViewById(R.id.tv_cus_address)).setText(item.address);
            return convertView;
        }
    }
}
