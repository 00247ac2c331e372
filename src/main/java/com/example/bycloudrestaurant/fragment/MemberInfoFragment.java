/*
 * Builds the member list each time the view is created, reading members through MemberInfoDB for
 * the store id saved under PARENTSTOREID and binding them to MemberAdapter. The list is read once
 * per onCreateView, and the query dialog's listener ignores every event, so the rows stay as
 * loaded until the view is created again.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Members of the store (card, name, phone, balance) from the local t_member_info table. The query
 * button opens the member query dialog, which looks up and edits a member on the server.
 */
public class MemberInfoFragment extends BaseFragment {
    /**
     * Null until onCreateView loads it; getCount treats null as an empty list so the adapter is
     * safe to attach before loading.
     */
    private ArrayList<MemberInfoBean> memberList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the fragment and reused on later onCreateView calls, so the
        // layout is inflated only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_member_info, null);
        }
        MemberInfoDB memberinfodb = new MemberInfoDB(getActivity());
        addDataBase(memberinfodb);
        // Only members of the store id saved under PARENTSTOREID are read; when nothing is saved
        // the lookup runs with "".
        memberList = memberinfodb.getAllMemberInfo(SharedPreferencesUtil.getString("PARENTSTOREID", ""));

        ListView lv_member_info = (ListView) findViewById(R.id.lv_member_info);
        // The adapter reads the memberList field directly, so reassigning the field later would
        // need notifyDataSetChanged to show.
        lv_member_info.setAdapter(new MemberAdapter());
        Button btn_member_query = (Button) findViewById(R.id.btn_member_query);
        btn_member_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must be a BaseActivity, otherwise this cast throws
                // ClassCastException when the button is pressed.
                new MemberQueryDialog((BaseActivity) getActivity(), new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
            }
        });
        // The same view object is returned on every call, and Android refuses to add a view that
        // still has a parent, so it is detached from its previous container first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memberList != null ? memberList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No null guard here; the ListView only asks for positions below getCount.
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a layout is inflated only when the ListView passes no old
                // row, otherwise every field is overwritten below.
                convertView = layoutInflater.inflate(R.layout.fg_member_info_item, null);
            }
            MemberInfoBean item = memberList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_member_cardno)).setText(item.cardno);
            ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(item.cardname);
            ((TextView) convertView.findViewById(R.id.tv_member_mobile)).setText(item.mobile);
            ((TextView) convertView.findViewById(R.id.tv_member_money)).setText(item.nowmoney + "");
            return convertView;
        }
    }
}
