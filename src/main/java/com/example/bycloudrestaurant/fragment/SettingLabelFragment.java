package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

/**
 * Label printing page. Labels are printed by the store's PC print service (ConnectPCPrintUtil,
 * socket LOCAL_CONNECT_IP:9999), so the page shows that address; it is set with the local server.
 */
public class SettingLabelFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_setting_label, null);
        }
        TextView tv_label_server = (TextView) findViewById(R.id.tv_label_server);
        tv_label_server.setText(SharedPreferencesUtil.getString("LOCAL_CONNECT_IP", "") + ":9999");
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
}
