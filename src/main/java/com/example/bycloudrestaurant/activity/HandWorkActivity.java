/*
 * Shows a two-tab screen where tapping either header row changes which of two fragments is visible
 * in the R.id.content container. onCreate hides the title, goes fullscreen and loads the layout.
 * It then runs initParams, initView and initEvents, and finally selects tab 0. The fragment
 * manager must be set before initParams, and the views must be found before setTabSelection
 * touches them. setTabSelection resets both tabs' look, hides every fragment and shows only the
 * chosen one, all in one transaction.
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
import com.example.bycloudrestaurant.fragment.FrgHandWork;
import com.example.bycloudrestaurant.fragment.FrgHandWorkRecord;
import com.example.bycloudrestaurant.interf.IUi;

public class HandWorkActivity extends BaseActivity implements IUi, View.OnClickListener {
	
	/**
	 * Tab header rows; each is a click target, and its background marks the selected tab
	 * (background_nor) or the unselected one (background).
	 */
	LinearLayout ll_takeout_account,ll_takeout_query;
	/**
	 * Labels inside the tab rows; white text marks the selected tab and black marks the other.
	 */
	TextView tv_takeout_account,tv_takeout_query;
	/**
	 * Fragment for tab index 0, shared by initParams, setTabSelection and hideFragments.
	 */
	private FrgHandWork frghandwork;
	/**
	 * Fragment for tab index 1, shared the same way.
	 */
	private FrgHandWorkRecord handRecord;
	private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.handwork);

        manager = getFragmentManager();
        
        initParams();
        initView();
        initEvents();

        // This transaction is committed after the add transaction from initParams, and commits run
        // in order, so its hides act on fragments that are already added.
        setTabSelection(0);
    }

     @Override
    public void initParams() {
    	// Both fragments are added up front in one transaction (or reused when restored after
    	// recreation), so later tab switches only hide and show existing instances.
    	FragmentTransaction transaction = manager.beginTransaction();
		frghandwork = (FrgHandWork) manager.findFragmentByTag("frghandwork");
		if (frghandwork == null) {
			frghandwork = new FrgHandWork();
			transaction.add(R.id.content, frghandwork, "frghandwork");
		}
		
		handRecord = (FrgHandWorkRecord) manager.findFragmentByTag("handRecord");
		if (handRecord == null) {
			handRecord = new FrgHandWorkRecord();
			transaction.add(R.id.content, handRecord, "handRecord");
		}
		
		transaction.commit();
    }

    @Override
    public void initView() {
    	ll_takeout_account = (LinearLayout) findViewById(R.id.ll_takeout_account);
    	ll_takeout_query = (LinearLayout) findViewById(R.id.ll_takeout_query);

    	tv_takeout_account = (TextView) findViewById(R.id.tv_takeout_account);
    	tv_takeout_query = (TextView) findViewById(R.id.tv_takeout_query);

    }

    @Override
    public void initEvents() {
    	ll_takeout_account.setOnClickListener(this);
    	ll_takeout_query.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
    	 // Maps each header row to a tab index: ll_takeout_account to 0 and ll_takeout_query to 1.
    	 // Clicks from any other view do nothing.
    	 switch (v.getId()){
    	 case R.id.ll_takeout_account:
    		 setTabSelection(0);
             break;
         case R.id.ll_takeout_query:
     		setTabSelection(1);
     		break;

         default:
             break;
     }
    }
    
    public void setTabSelection(int index){
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index other than 0 or 1 matches no case, so the transaction only hides both fragments
        // and the content area is left empty.
        switch (index) {
		case 0:
			// 当点击了帐户切换tab时，改变控件的图片和文字颜色
            tv_takeout_account.setTextColor(Color.WHITE);
            ll_takeout_account.setBackgroundResource(R.drawable.background_nor);
            ll_takeout_query.setBackgroundResource(R.drawable.background);
            // Normally non-null because initParams already created it; an instance created here is
            // added without a tag.
            if (frghandwork == null) {
                // 如果frghandwork为空，则创建一个并添加到界面上
            	frghandwork = new FrgHandWork();
            	transaction.add(R.id.content, frghandwork);
            } else {
                // 如果frghandwork不为空，则直接将它显示出来
                transaction.show(frghandwork);
            }
			break;
		case 1:
			 // 当点击了查询tab时，改变控件的图片和文字颜色
            tv_takeout_query.setTextColor(Color.WHITE);
            ll_takeout_account.setBackgroundResource(R.drawable.background);
            ll_takeout_query.setBackgroundResource(R.drawable.background_nor);
            if (handRecord == null) {
                // 如果handRecord为空，则创建一个并添加到界面上
            	handRecord = new FrgHandWorkRecord();
                transaction.add(R.id.content,handRecord);
            } else {
                // 如果handRecord不为空，则直接将它显示出来
                transaction.show(handRecord);
            }
			break;
		}
        transaction.commit();
    }

    // 清楚掉所有的选中状态
    private void clearSelection() {

    	// Both backgrounds are set again by whichever case setTabSelection takes. The black text
    	// reset is what restores the previously selected label, since each case whitens only its
    	// own label.
    	ll_takeout_query.setBackground(null);
    	ll_takeout_account.setBackground(null);

    	tv_takeout_account.setTextColor(Color.BLACK);
    	tv_takeout_query.setTextColor(Color.BLACK);
    }

    // 将所有的Fragment都置为隐藏状态
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run even when a fragment field has not been assigned.
        if (frghandwork != null) {
            transaction.hide(frghandwork);
        }
        
        if (handRecord != null) {
            transaction.hide(handRecord);
        }
        
    }
}
