/*
 * Shows a full-screen page with four tabs (dish, prac, staff and table) whose content is four
 * fragments stacked in one container, R.id.content. onCreate gets the fragment manager. initParams
 * then finds or adds all four fragments in one transaction, and initView binds the tab rows and
 * their labels and routes their clicks here. Finally setTabSelection(0) opens the dish tab. Each
 * click maps its row to an index from 0 to 3, and setTabSelection then resets every tab's look,
 * hides every fragment, and shows and highlights only the chosen one.
 */
package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.fragment.BaseInfoDishFragment;
import com.example.bycloudrestaurant.fragment.BaseInfoPracFragment;
import com.example.bycloudrestaurant.fragment.BaseInfoStaffFragment;
import com.example.bycloudrestaurant.fragment.BaseInfoTableFragment;
import com.example.bycloudrestaurant.interf.IUi;

public class BaseInfoActivity extends BaseActivity implements IUi,OnClickListener {
	private LinearLayout ll_baseinfo_dish,ll_baseinfo_prac,ll_baseinfo_staff,ll_baseinfo_table;
	private TextView tv_baseinfo_dish,tv_baseinfo_table,tv_baseinfo_staff,tv_baseinfo_prac;
	private FragmentManager manager;
	private BaseInfoDishFragment infoDishFragment;
	private BaseInfoPracFragment infoPracFragment;
	private BaseInfoStaffFragment infoStaffFragment;
	private BaseInfoTableFragment infoTableFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏，设置全屏显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature and full-screen flags are set before setContentView, since a window
		// feature has to be requested before any content is added.
		setContentView(R.layout.activity_baseinfo);
		// manager must be set before initParams and setTabSelection, because both start
		// transactions on it.
		manager=getFragmentManager();
		initParams();
		initView();
		initEvents();
		// Runs after initView because it colours the tab views; without it, all four fragments
		// added by initParams would stay visible on top of each other.
		setTabSelection(0);
	}
	@Override
	public void initParams() {
		// One transaction adds every missing fragment and commits once at the end.
		FragmentTransaction transaction=manager.beginTransaction();
		// Looking up by tag first reuses fragments the manager already holds, for instance after
		// the activity is recreated, so the same tab is not added twice to the container.
		infoDishFragment=(BaseInfoDishFragment) manager.findFragmentByTag("baseinfo_dish");
		if(infoDishFragment==null){
			infoDishFragment=new BaseInfoDishFragment();
			// The tag given here is the one the lookup above searches for the next time the
			// activity is created.
			transaction.add(R.id.content,infoDishFragment,"baseinfo_dish");
		}
		
		infoPracFragment=(BaseInfoPracFragment) manager.findFragmentByTag("baseinfo_prac");
		if(infoPracFragment==null){
			infoPracFragment= new BaseInfoPracFragment();
			transaction.add(R.id.content,infoPracFragment,"baseinfo_prac");
		}
		
		infoStaffFragment=(BaseInfoStaffFragment) manager.findFragmentByTag("baseinfo_staff");
		if(infoStaffFragment==null){
			infoStaffFragment=new BaseInfoStaffFragment();
			transaction.add(R.id.content,infoStaffFragment,"baseinfo_staff");
		}
		
		infoTableFragment=(BaseInfoTableFragment) manager.findFragmentByTag("baseinfo_table");
		if(infoTableFragment==null){
			infoTableFragment=new BaseInfoTableFragment();
			transaction.add(R.id.content,infoTableFragment,"baseinfo_table");
		}
		transaction.commit();
	}
	@Override
	public void initView() {
		ll_baseinfo_dish=(LinearLayout) findViewById(R.id.ll_baseinfo_dish);
		ll_baseinfo_prac=(LinearLayout) findViewById(R.id.ll_baseinfo_prac);
		ll_baseinfo_staff=(LinearLayout) findViewById(R.id.ll_baseinfo_staff);
		ll_baseinfo_table=(LinearLayout) findViewById(R.id.ll_baseinfo_table);
		
		tv_baseinfo_dish=(TextView) findViewById(R.id.tv_baseinfo_dish);
		tv_baseinfo_table=(TextView)findViewById(R.id.tv_baseinfo_table);
		tv_baseinfo_staff=(TextView)findViewById(R.id.tv_baseinfo_staff);
		tv_baseinfo_prac=(TextView)findViewById(R.id.tv_baseinfo_prac);
		
		ll_baseinfo_dish.setOnClickListener(this);
		ll_baseinfo_prac.setOnClickListener(this);
		ll_baseinfo_staff.setOnClickListener(this);
		ll_baseinfo_table.setOnClickListener(this);
	}
	@Override
	public void initEvents() {
		
	}
	@Override
	public void onClick(View v) {
		// Each row's id picks its tab index: dish 0, prac 1, staff 2, table 3; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.ll_baseinfo_dish:
			setTabSelection(0);
			break;
		case R.id.ll_baseinfo_prac:
			setTabSelection(1);
			break;
		case R.id.ll_baseinfo_staff:
			setTabSelection(2);
			break;
		case R.id.ll_baseinfo_table:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	private void setTabSelection(int index){
		// Resets all four rows and labels first, so the case below only has to mark the chosen
		// tab; an index outside 0 to 3 leaves every tab plain and every fragment hidden.
		clearSelection();
		FragmentTransaction transaction=manager.beginTransaction();
		// All fragments are hidden in the same transaction that shows the chosen one, so the
		// previous tab disappears at the moment the new one appears.
		hideFragments(transaction);
		switch (index) {
		case 0:
			// The chosen tab gets white text and background_nor while the other three rows get
			// background; for example, index 2 paints staff as selected and dish, prac and table
			// as plain.
			tv_baseinfo_dish.setTextColor(Color.WHITE);
			ll_baseinfo_dish.setBackgroundResource(R.drawable.background_nor);
			ll_baseinfo_prac.setBackgroundResource(R.drawable.background);
			ll_baseinfo_staff.setBackgroundResource(R.drawable.background);
			ll_baseinfo_table.setBackgroundResource(R.drawable.background);
			// initParams has already set all four fields in onCreate, so the show branch is the
			// one taken there; a fragment created in this branch is added without a tag, so the
			// lookup in initParams would not find it.
			if(infoDishFragment==null){
				infoDishFragment=new BaseInfoDishFragment();
				transaction.add(R.id.content,infoDishFragment);
			}
			else
			{
				transaction.show(infoDishFragment);
			}
			break;
		case 1:
			tv_baseinfo_prac.setTextColor(Color.WHITE);
			ll_baseinfo_prac.setBackgroundResource(R.drawable.background_nor);
			ll_baseinfo_dish.setBackgroundResource(R.drawable.background);
			ll_baseinfo_staff.setBackgroundResource(R.drawable.background);
			ll_baseinfo_table.setBackgroundResource(R.drawable.background);
			if(infoPracFragment==null)
			{
				infoPracFragment=new BaseInfoPracFragment();
				transaction.add(R.id.content,infoPracFragment);
			}
			else{
				transaction.show(infoPracFragment);
			}
			break;
		case 2:
			tv_baseinfo_staff.setTextColor(Color.WHITE);
			ll_baseinfo_staff.setBackgroundResource(R.drawable.background_nor);
			ll_baseinfo_dish.setBackgroundResource(R.drawable.background);
			ll_baseinfo_prac.setBackgroundResource(R.drawable.background);
			ll_baseinfo_table.setBackgroundResource(R.drawable.background);
			if(infoStaffFragment==null)
			{
				infoStaffFragment=new BaseInfoStaffFragment();
				transaction.add(R.id.content,infoStaffFragment);
			}
			else{
				transaction.show(infoStaffFragment);
			}
			break;
		case 3:
			tv_baseinfo_table.setTextColor(Color.WHITE);
			ll_baseinfo_table.setBackgroundResource(R.drawable.background_nor);
			ll_baseinfo_dish.setBackgroundResource(R.drawable.background);
			ll_baseinfo_staff.setBackgroundResource(R.drawable.background);
			ll_baseinfo_prac.setBackgroundResource(R.drawable.background);
			if(infoTableFragment==null)
			{
				infoTableFragment=new BaseInfoTableFragment();
				transaction.add(R.id.content,infoTableFragment);
			}
			else{
				transaction.show(infoTableFragment);
			}
			break;
		}
		transaction.commit();
	}
	/**
	 * Sets every row background to none and every label to black, the unselected look that
	 * setTabSelection then overrides for one tab.
	 */
	private void clearSelection(){
		ll_baseinfo_dish.setBackground(null);
		ll_baseinfo_prac.setBackground(null);
		ll_baseinfo_staff.setBackground(null);
		ll_baseinfo_table.setBackground(null);
		tv_baseinfo_dish.setTextColor(Color.BLACK);
		tv_baseinfo_table.setTextColor(Color.BLACK);
		tv_baseinfo_staff.setTextColor(Color.BLACK);
		tv_baseinfo_prac.setTextColor(Color.BLACK);
	}
	/**
	 * Skips any fragment field that is still null, so only fragments that exist are given to hide.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(infoDishFragment!=null){
			transaction.hide(infoDishFragment);
		}
		if(infoPracFragment!=null){
			transaction.hide(infoPracFragment);
		}
		if(infoStaffFragment!=null){
			transaction.hide(infoStaffFragment);
		}
		if(infoTableFragment!=null){
			transaction.hide(infoTableFragment);
		}
	}

}
