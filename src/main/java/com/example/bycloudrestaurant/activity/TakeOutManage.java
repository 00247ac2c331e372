/*
 * Takeout management screen with two tabs, account (index 0) and query (index 1), each backed by a
 * fragment in R.id.content. initParams creates or recovers both fragments by tag. initView finds
 * the tab layouts and text views and registers this activity as their click listener, and onCreate
 * then opens the account tab. Each click calls setTabSelection, which resets both tabs, hides both
 * fragments and shows the chosen one in a single transaction.
 */
package com.example.bycloudrestaurant.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.fragment.FragmentTakeOutAccount;
import com.example.bycloudrestaurant.fragment.FragmentTakeOutQuery;
import com.example.bycloudrestaurant.interf.IUi;

public class TakeOutManage extends BaseActivity implements IUi, View.OnClickListener {
    LinearLayout  ll_takeout_account, ll_takeout_query;
    TextView tv_takeout_account, tv_takeout_query;
    private FragmentManager manager;
    private FragmentTakeOutAccount takeOutAccount;
    private FragmentTakeOutQuery takeOutQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flag are set before setContentView, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.managetakeout);
        manager = getFragmentManager();
        initParams();
        initView();
        initEvents();

        setTabSelection(0);// 默认先显示外卖账目页
    }

    @Override
    public void initParams() {
        // Both fragments are added at once, or taken over when restored, and overlap until
        // setTabSelection hides one. Because
        // they are assigned here, setTabSelection takes its show branch for both.
        FragmentTransaction ft = manager.beginTransaction();
        // Tags must match the ones given to ft.add so that restored fragments are reused instead
        // of duplicated.
        takeOutAccount = (FragmentTakeOutAccount) manager.findFragmentByTag("takeOutAccount");
        if (takeOutAccount == null) {
            takeOutAccount = new FragmentTakeOutAccount();
            ft.add(R.id.content, takeOutAccount, "takeOutAccount");
        }
        takeOutQuery = (FragmentTakeOutQuery) manager.findFragmentByTag("takeOutQuery");
        if (takeOutQuery == null) {
            takeOutQuery = new FragmentTakeOutQuery();
            ft.add(R.id.content, takeOutQuery, "takeOutQuery");
        }

        // Committed before setTabSelection(0) builds its transaction, so the adds are applied
        // before that transaction's hide and show.
        ft.commit();
    }

    @Override
    public void initView() {
        ll_takeout_account = findViewById(R.id.ll_takeout_account);
        ll_takeout_query = findViewById(R.id.ll_takeout_query);

        tv_takeout_account = findViewById(R.id.tv_takeout_account);
        tv_takeout_query = findViewById(R.id.tv_takeout_query);

        ll_takeout_account.setOnClickListener(this);
        ll_takeout_query.setOnClickListener(this);

    }

    /**
     * The click listeners are attached in initView, so nothing is done here.
     */
    @Override
    public void initEvents() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_takeout_account:
                setTabSelection(0);
                break;
            case R.id.ll_takeout_query:
                setTabSelection(1);
                break;
        }
    }

    private void setTabSelection(int index) {
        // clearSelection sets both backgrounds to null and both texts black. Each case then gives
        // the chosen tab background_nor and white text, and gives the other tab the plain
        // background drawable. An index other than 0 or 1 hides both fragments and leaves both
        // tabs with no background.
        clearSelection();
        FragmentTransaction transaction = manager.beginTransaction();
        // Both fragments are hidden before the switch, so only the chosen one is shown once the
        // transaction is committed.
        hideFragments(transaction);
        switch (index) {
            case 0:
                tv_takeout_account.setTextColor(Color.WHITE);
                ll_takeout_account.setBackgroundResource(R.drawable.background_nor);
                ll_takeout_query.setBackgroundResource(R.drawable.background);
                if (takeOutAccount == null) {
                    takeOutAccount = new FragmentTakeOutAccount();
                    transaction.add(R.id.content, takeOutAccount);
                } else {
                    transaction.show(takeOutAccount);
                }
                break;
            case 1:
                tv_takeout_query.setTextColor(Color.WHITE);
                ll_takeout_account.setBackgroundResource(R.drawable.background);
                ll_takeout_query.setBackgroundResource(R.drawable.background_nor);
                if (takeOutQuery == null) {
                    takeOutQuery = new FragmentTakeOutQuery();
                    transaction.add(R.id.content, takeOutQuery);
                } else {
                    transaction.show(takeOutQuery);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Runs before each selection; without it the previous tab's white text would remain, since
     * each case sets only the chosen tab's text color.
     */
    private void clearSelection() {
        ll_takeout_query.setBackground(null);
        ll_takeout_account.setBackground(null);

        tv_takeout_account.setTextColor(Color.BLACK);
        tv_takeout_query.setTextColor(Color.BLACK);

    }

    /**
     * Skips null fields, though after initParams both fields are set.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (takeOutAccount != null) {
            transaction.hide(takeOutAccount);
        }
        if (takeOutQuery != null) {
            transaction.hide(takeOutQuery);
        }
    }

}
