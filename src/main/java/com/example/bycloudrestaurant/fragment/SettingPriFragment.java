/*
 * Shows the logged-in cashier's name from ByCloundApplication and one row for each CashierRoleEnum
 * constant, in declaration order. Each row is labelled with the role's getValue() and its constant
 * name, and CashierCheckUtils.hasCashierRole decides its check mark, so the marks follow the
 * cashier's roles at the moment each row is drawn.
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
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;

/**
 * Privileges of the cashier logged in: every role with a check mark when the cashier holds it.
 * The roles are granted in the back office and come down with the login.
 */
public class SettingPriFragment extends BaseFragment {
    /**
     * values() is read once; the row count and order are the constants of CashierRoleEnum in
     * declaration order.
     */
    private final CashierRoleEnum[] roles = CashierRoleEnum.values();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fg_setting_pri, null);
        }
        TextView tv_pri_cashier = (TextView) findViewById(R.id.tv_pri_cashier);
        tv_pri_cashier.setText(ByCloundApplication.getInstance().getCashier());
        ListView lv_pri = (ListView) findViewById(R.id.lv_pri);
        lv_pri.setAdapter(new PriAdapter());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    class PriAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per role, whether the cashier holds it or not.
            return roles.length;
        }

        @Override
        public Object getItem(int position) {
            return roles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when no recycled row is passed in.
                convertView = layoutInflater.inflate(R.layout.fg_setting_pri_item, null);
            }
            // Label and check mark are recomputed on every bind, so hasCashierRole is called again
            // each time a row scrolls into view.
            CashierRoleEnum role = roles[position];
            ((TextView) convertView.findViewById(R.id.tv_pri_name)).setText(role.getValue() + " " + role.name());
            ((ImageView) convertView.findViewById(R.id.iv_pri_flag)).setImageResource(
                    CashierCheckUtils.hasCashierRole(role) ? R.drawable.icon_check_sel : R.drawable.icon_check_nor);
            return convertView;
        }
    }
}
