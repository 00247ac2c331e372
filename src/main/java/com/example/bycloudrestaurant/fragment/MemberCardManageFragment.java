/*
 * A screen with two buttons, each opening a dialog: one to issue a card and one to query members.
 * The layout is inflated once and kept, its buttons are wired on each onCreateView, and the view
 * is detached from any old parent before it is returned. Neither dialog's listener acts on the
 * event it receives, so this screen does not change after a dialog closes.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;

/**
 * Member card management: issue a card, or find a card to report it lost, refund it, replace it,
 * change its password or manage its points (all reached from the member query dialog).
 */
public class MemberCardManageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across onCreateView calls rather than re-inflated, so
        // listeners are simply attached again to the same buttons.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_member_card_manage, null);
        }
        Button btn_member_sendcard = (Button) findViewById(R.id.btn_member_sendcard);
        Button btn_member_card_query = (Button) findViewById(R.id.btn_member_card_query);
        btn_member_sendcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; its onSelect body is empty, so results it
                // reports are not used here.
                new PublishValueCardDialog(getActivity(), new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
            }
        });
        btn_member_card_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a BaseActivity; any other host throws
                // ClassCastException on this tap.
                new MemberQueryDialog((BaseActivity) getActivity(), new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
            }
        });
        // A reused view may still sit in the container from an earlier onCreateView, and returning
        // it while attached would fail when the fragment adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
}
