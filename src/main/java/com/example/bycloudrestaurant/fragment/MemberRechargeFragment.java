/*
 * Shows a page whose single button opens MemberRechargeDialog over the hosting activity; the
 * fragment keeps no state besides its inflated view, and the listener given to the dialog ignores
 * every event.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;

/**
 * Member recharge: opens the recharge dialog (find the card, pick the amount and the pay way).
 */
public class MemberRechargeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_member_recharge, null);
        }
        Button btn_member_recharge = (Button) findViewById(R.id.btn_member_recharge);
        btn_member_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the member query dialog, this one is given the plain activity with no
                // cast.
                new MemberRechargeDialog(getActivity(), new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
            }
        });
        // Detached from its old parent so the reused view can be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
}
