/*
 * Hosts four take-out screens as fragments stacked in R.id.content and switches between them with
 * a row of four tab buttons. onCreate hides the title bar and goes full screen, then makes sure
 * all four fragments exist by reusing tagged instances or adding new ones. It then binds the tab
 * layouts and labels and opens tab 0. Each tab click runs setTabSelection, which resets every
 * tab's look, highlights the chosen one, and hides all fragments before showing one, all in a
 * single transaction.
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
import com.example.bycloudrestaurant.fragment.TakeOutAcountFragment;
import com.example.bycloudrestaurant.fragment.TakeOutBillQueryFragment;
import com.example.bycloudrestaurant.fragment.TakeOutCusInfoFragment;
import com.example.bycloudrestaurant.fragment.TakeOutPlatBillFragment;
import com.example.bycloudrestaurant.interf.IUi;

public class TakeOutManagerActivity extends BaseActivity implements IUi, View.OnClickListener {

    /**
     * Clickable tab containers; their backgrounds mark which tab is active, and the matching
     * TextViews below change text color with them.
     */
    private LinearLayout ll_takeout_cusinfo, ll_takeout_acount, ll_bill_query, ll_platform;
    private TextView tv_takeout_cusinfo, tv_takeout_acount, tv_bill_query, tv_platform;

    /**
     * Set once in initParams and then read by hideFragments and setTabSelection, which hide and
     * show these same instances.
     */
    private TakeOutCusInfoFragment cusInfoFragment;
    private TakeOutAcountFragment outAcountFragment;
    private TakeOutBillQueryFragment billQueryFragment;
    private TakeOutPlatBillFragment outPlatBillFragment;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_takeout);
        // initParams uses manager, so it must be assigned first.
        manager = getFragmentManager();
        initParams();
        initView();
        initEvents();
        // This has to run last: it reads the views bound in initView and the fragments set in
        // initParams, and it throws a NullPointerException on the unbound TextViews if it runs
        // earlier.
        setTabSelection(0);
    }

    @Override
    public void initParams() {
        // Every fragment is created and added here (or taken over when restored with the activity),
        // before any tab is picked. The null branches in
        // setTabSelection therefore only run if a field is unset, since no code here resets the
        // fields to null.
        FragmentTransaction ft = manager.beginTransaction();
        // The tag lookup finds fragments the framework re-added after the activity was recreated,
        // so a second copy is not stacked in the container.
        cusInfoFragment = (TakeOutCusInfoFragment) manager.findFragmentByTag("cusInfo");
        if (cusInfoFragment == null) {
            cusInfoFragment = new TakeOutCusInfoFragment();
            ft.add(R.id.content, cusInfoFragment, "cusInfo");
        }
        outAcountFragment = (TakeOutAcountFragment) manager.findFragmentByTag("outAcount");
        if (outAcountFragment == null) {
            outAcountFragment = new TakeOutAcountFragment();
            ft.add(R.id.content, outAcountFragment, "outAcount");
        }
        billQueryFragment = (TakeOutBillQueryFragment) manager.findFragmentByTag("billQuery");
        if (billQueryFragment == null) {
            billQueryFragment = new TakeOutBillQueryFragment();
            ft.add(R.id.content, billQueryFragment, "billQuery");
        }
        outPlatBillFragment = (TakeOutPlatBillFragment) manager.findFragmentByTag("outPlatBill");
        if (outPlatBillFragment == null) {
            outPlatBillFragment = new TakeOutPlatBillFragment();
            ft.add(R.id.content, outPlatBillFragment, "outPlatBill");
        }
        // commit() is asynchronous, but the transaction from setTabSelection(0) is queued after
        // this one, so its hide and show calls act on fragments that are already added.
        ft.commit();
    }

    @Override
    public void initView() {
        // 找到各个page的按钮及对应的文字
        ll_takeout_cusinfo = (LinearLayout) findViewById(R.id.ll_takeout_cusinfo);
        ll_takeout_acount = (LinearLayout) findViewById(R.id.ll_takeout_acount);
        ll_bill_query = (LinearLayout) findViewById(R.id.ll_bill_query);
        ll_platform = (LinearLayout) findViewById(R.id.ll_platform);
        tv_takeout_cusinfo = (TextView) findViewById(R.id.tv_takeout_cusinfo);
        tv_takeout_acount = (TextView) findViewById(R.id.tv_takeout_acount);
        tv_bill_query = (TextView) findViewById(R.id.tv_bill_query);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        ll_takeout_cusinfo.setOnClickListener(this);
        ll_takeout_acount.setOnClickListener(this);
        ll_bill_query.setOnClickListener(this);
        ll_platform.setOnClickListener(this);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and change nothing.
        switch (v.getId()) {
            case R.id.ll_takeout_cusinfo:
                setTabSelection(0);
                break;
            case R.id.ll_takeout_acount:
                setTabSelection(1);
                break;
            case R.id.ll_bill_query:
                setTabSelection(2);
                break;
            case R.id.ll_platform:
                setTabSelection(3);
                break;
        }
    }

    /**
     * 处理点击每个按钮后获取焦点和对应page的方法
     *
     * @param index 接受点击按钮传来的索引值来判断切换
     */
    private void setTabSelection(int index) {
        // Clearing comes first so only the chosen tab ends up white. The case below then sets the
        // other three backgrounds to the plain drawable, replacing the null set here.
        clearSelection();//先清除颜色状态
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment is hidden and one is shown in the same transaction, so after commit
        // exactly one page is visible. For index 2, for example, only billQueryFragment stays
        // shown.
        hideFragments(transaction);
        switch (index) {
            case 0:
                // 设置获取焦点的文字颜色及背景、
                tv_takeout_cusinfo.setTextColor(Color.WHITE);
                ll_takeout_cusinfo.setBackgroundResource(R.drawable.background_nor);
                ll_bill_query.setBackgroundResource(R.drawable.background);
                ll_platform.setBackgroundResource(R.drawable.background);
                ll_takeout_acount.setBackgroundResource(R.drawable.background);
                // 如果page不纯在就new一个。如果存在就显示。
                if (cusInfoFragment == null) {
                    cusInfoFragment = new TakeOutCusInfoFragment();
                    transaction.add(R.id.content, cusInfoFragment);
                } else {
                    transaction.show(cusInfoFragment);
                }
                break;

            case 1:
                tv_takeout_acount.setTextColor(Color.WHITE);
                ll_takeout_acount.setBackgroundResource(R.drawable.background_nor);
                ll_bill_query.setBackgroundResource(R.drawable.background);
                ll_platform.setBackgroundResource(R.drawable.background);
                ll_takeout_cusinfo.setBackgroundResource(R.drawable.background);
                if (outAcountFragment == null) {
                    outAcountFragment = new TakeOutAcountFragment();
                    transaction.add(R.id.content, outAcountFragment);
                } else {
                    transaction.show(outAcountFragment);
                }
                break;
            case 2:
                tv_bill_query.setTextColor(Color.WHITE);
                ll_bill_query.setBackgroundResource(R.drawable.background_nor);
                ll_takeout_acount.setBackgroundResource(R.drawable.background);
                ll_platform.setBackgroundResource(R.drawable.background);
                ll_takeout_cusinfo.setBackgroundResource(R.drawable.background);
                if (billQueryFragment == null) {
                    billQueryFragment = new TakeOutBillQueryFragment();
                    transaction.add(R.id.content, billQueryFragment);
                } else {
                    transaction.show(billQueryFragment);
                }
                break;
            case 3:
                tv_platform.setTextColor(Color.WHITE);
                ll_platform.setBackgroundResource(R.drawable.background_nor);
                ll_bill_query.setBackgroundResource(R.drawable.background);
                ll_takeout_acount.setBackgroundResource(R.drawable.background);
                ll_takeout_cusinfo.setBackgroundResource(R.drawable.background);
                if (outPlatBillFragment == null) {
                    outPlatBillFragment = new TakeOutPlatBillFragment();
                    transaction.add(R.id.content, outPlatBillFragment);
                } else {
                    transaction.show(outPlatBillFragment);
                }
                break;

            // An index outside 0 to 3 leaves all fragments hidden and all tabs cleared, with
            // nothing shown.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 清除字体颜色及背景
     */
    private void clearSelection() {
        ll_takeout_cusinfo.setBackground(null);
        ll_bill_query.setBackground(null);
        ll_platform.setBackground(null);
        ll_takeout_acount.setBackground(null);
        tv_bill_query.setTextColor(Color.BLACK);
        tv_platform.setTextColor(Color.BLACK);
        tv_takeout_acount.setTextColor(Color.BLACK);
        tv_takeout_cusinfo.setTextColor(Color.BLACK);
    }

    /**
     * 隐藏所有Fragment的方法
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run even if a fragment field has not been assigned yet.
        if (cusInfoFragment != null) {
            transaction.hide(cusInfoFragment);
        }

        if (billQueryFragment != null) {
            transaction.hide(billQueryFragment);
        }

        if (outAcountFragment != null) {
            transaction.hide(outAcountFragment);
        }

        if (outPlatBillFragment != null) {
            transaction.hide(outPlatBillFragment);
        }

    }
}
