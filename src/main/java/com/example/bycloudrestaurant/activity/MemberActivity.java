/*
 * Hosts five member-management fragments in one R.id.content container and switches between them
 * with five header tabs. onCreate drops the title bar, loads the layout and gets the fragment
 * manager. It then runs initParams, which adds or recovers the fragments, and initView, which
 * finds the tab views and makes this activity their click listener, and finally selects tab 0.
 * Each click maps a tab to an index. setTabSelection then resets every tab's look, hides all five
 * fragments and shows the one for that index in a single committed transaction. The fragment
 * fields are the state shared by setTabSelection and hideFragments.
 */
package com.example.bycloudrestaurant.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.fragment.MemberCardManageFragment;
import com.example.bycloudrestaurant.fragment.MemberInfoFragment;
import com.example.bycloudrestaurant.fragment.MemberRechargeFragment;
import com.example.bycloudrestaurant.fragment.MemberSettingFragment;
import com.example.bycloudrestaurant.fragment.MemberTypeFragment;
import com.example.bycloudrestaurant.interf.IUi;

public class MemberActivity extends BaseActivity implements IUi,View.OnClickListener{

    /**
     * Tab index 0, tagged "type".
     */
    private MemberTypeFragment typeFragment;
    /**
     * Tab index 1, tagged "info".
     */
    private MemberInfoFragment infoFragment;
    /**
     * Tab index 3, tagged "gift" and selected through the ll_member_gift row.
     */
    private MemberCardManageFragment giftFragment;
    /**
     * Tab index 2, tagged "setting".
     */
    private MemberSettingFragment settingFragment;
    /**
     * Tab index 4, tagged "recharge".
     */
    private MemberRechargeFragment rechargeFragment;

    /**
     * Tab header rows; background_nor marks the selected one and background marks the rest.
     */
    private LinearLayout ll_member_type,ll_member_info,ll_member_setting,ll_member_gift,ll_member_recharge;
    /**
     * Tab labels; the selected tab's label is white and the rest are black.
     */
    private TextView tv_member_type,tv_member_info,tv_member_setting,tv_member_gift,tv_member_recharge;

  //定义管理Fragment的管理者
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, because a window feature cannot be requested after
        // content is set. No fullscreen flag is set, so only the title is removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member);
        manager = getFragmentManager();
        
        initParams();
        initView();
        initEvents();
        // Runs after initParams has committed its add transaction. Because commits run in order,
        // the hides here act on fragments already added, leaving only the type fragment visible.
        setTabSelection(0);
        
    }

    @Override
    public void initParams() {
    	// All five fragments are added at once into the same container, unless restored with the
    	// activity, in which case the restored ones are reused by tag. The add order only decides
    	// which one draws on top, and setTabSelection(0) then hides all but the type fragment.
    	FragmentTransaction transaction = manager.beginTransaction();
		typeFragment = (MemberTypeFragment) manager.findFragmentByTag("type");
		if (typeFragment == null) {
			typeFragment = new MemberTypeFragment();
			transaction.add(R.id.content, typeFragment, "type");
		}
		
		giftFragment = (MemberCardManageFragment) manager.findFragmentByTag("gift");
		if (giftFragment == null) {
			giftFragment = new MemberCardManageFragment();
			transaction.add(R.id.content, giftFragment, "gift");
		}
		
		infoFragment = (MemberInfoFragment) manager.findFragmentByTag("info");
		if (infoFragment == null) {
			infoFragment = new MemberInfoFragment();
			transaction.add(R.id.content, infoFragment, "info");
		}
		
		rechargeFragment = (MemberRechargeFragment) manager.findFragmentByTag("recharge");
		if (rechargeFragment == null) {
			rechargeFragment = new MemberRechargeFragment();
			transaction.add(R.id.content, rechargeFragment, "recharge");
		}
		
		settingFragment = (MemberSettingFragment) manager.findFragmentByTag("setting");
		if (settingFragment == null) {
			settingFragment = new MemberSettingFragment();
			transaction.add(R.id.content, settingFragment, "setting");
		}
		
		transaction.commit();  
    }

    @Override
    public void initView() {
    	ll_member_info = (LinearLayout) findViewById(R.id.ll_member_info);
    	ll_member_type = (LinearLayout) findViewById(R.id.ll_member_type);
    	ll_member_setting = (LinearLayout) findViewById(R.id.ll_member_setting);
    	ll_member_gift = (LinearLayout) findViewById(R.id.ll_member_gift);
    	ll_member_recharge = (LinearLayout) findViewById(R.id.ll_member_recharge);

    	tv_member_info = (TextView) findViewById(R.id.tv_member_info);
    	tv_member_gift = (TextView) findViewById(R.id.tv_member_gift);
    	tv_member_setting = (TextView) findViewById(R.id.tv_member_setting);
    	tv_member_recharge = (TextView) findViewById(R.id.tv_member_recharge);
    	tv_member_type = (TextView) findViewById(R.id.tv_member_type);
    	
    	// The click listeners are registered here, and initEvents stays empty. All five rows route
    	// to onClick below.
    	ll_member_info.setOnClickListener(this);
    	ll_member_type.setOnClickListener(this);
    	ll_member_setting.setOnClickListener(this);
    	ll_member_gift.setOnClickListener(this);
    	ll_member_recharge.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
    }

	@Override
	public void onClick(View v) {
		// Tab indexes do not follow field order: type is 0, info 1, setting 2, gift 3 and recharge
		// 4. For example, tapping ll_member_gift calls setTabSelection(3). That hides all five
		// fragments, shows giftFragment, and gives ll_member_gift the background_nor background
		// and a white label.
		switch (v.getId()) {
        case R.id.ll_member_gift:
        	setTabSelection(3);
            break;
        case R.id.ll_member_info:
        	setTabSelection(1);
            break;
        case R.id.ll_member_recharge:
        	setTabSelection(4);
            break;
        case R.id.ll_member_setting:
        	setTabSelection(2);
            break;
        case R.id.ll_member_type:
        	setTabSelection(0);
            break;
        default:
            break;
     }
	}
	
	private void setTabSelection(int index){
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Every case repaints all five rows, so the selected background never depends on what
        // clearSelection left behind. Only the label colour relies on clearSelection having turned
        // the previous label black.
        switch(index){
        case 0:
        	// 当点击了类型tab时，改变控件的图片和文字颜色
            tv_member_type.setTextColor(Color.WHITE);
            ll_member_type.setBackgroundResource(R.drawable.background_nor);
            ll_member_info.setBackgroundResource(R.drawable.background);
            ll_member_setting.setBackgroundResource(R.drawable.background);
            ll_member_recharge.setBackgroundResource(R.drawable.background);
            ll_member_gift.setBackgroundResource(R.drawable.background);

            // Non-null after initParams, so this normally just shows the fragment. An instance
            // created in this branch is added without a tag, so the tag lookups in initParams
            // would not find it.
            if (typeFragment == null) {
                // 如果typeFragment为空，则创建一个并添加到界面上
            	typeFragment = new MemberTypeFragment();
                transaction.add(R.id.content, typeFragment);
            } else {
                // 如果typeFragment不为空，则直接将它显示出来
                transaction.show(typeFragment);
            }
			break;
			
			case 1:
	        	// 当点击了信息tab时，改变控件的图片和文字颜色
				tv_member_info.setTextColor(Color.WHITE);
	            ll_member_type.setBackgroundResource(R.drawable.background);
	            ll_member_info.setBackgroundResource(R.drawable.background_nor);
	            ll_member_setting.setBackgroundResource(R.drawable.background);
	            ll_member_recharge.setBackgroundResource(R.drawable.background);
	            ll_member_gift.setBackgroundResource(R.drawable.background);
	            if (infoFragment == null) {
	                // 如果infoFragment为空，则创建一个并添加到界面上
	            	infoFragment = new MemberInfoFragment();
	                transaction.add(R.id.content, infoFragment);
	            } else {
	                // 如果infoFragment不为空，则直接将它显示出来
	                transaction.show(infoFragment);
	            }
				break;	
				
			case 2:
	        	// 当点击了设置tab时，改变控件的图片和文字颜色
	        	tv_member_setting.setTextColor(Color.WHITE);
	            ll_member_type.setBackgroundResource(R.drawable.background);
	            ll_member_info.setBackgroundResource(R.drawable.background);
	            ll_member_setting.setBackgroundResource(R.drawable.background_nor);
	            ll_member_recharge.setBackgroundResource(R.drawable.background);
	            ll_member_gift.setBackgroundResource(R.drawable.background);
	            if (settingFragment == null) {
	                // 如果settingFragment为空，则创建一个并添加到界面上
	            	settingFragment = new MemberSettingFragment();
	                transaction.add(R.id.content, settingFragment);
	            } else {
	                // 如果settingFragment不为空，则直接将它显示出来
	                transaction.show(settingFragment);
	            }
	            break;
				
				
			case 3:
	        	// 当点击了会员卡管理tab时，改变控件的图片和文字颜色
	        	tv_member_gift.setTextColor(Color.WHITE);
	            ll_member_type.setBackgroundResource(R.drawable.background);
	            ll_member_info.setBackgroundResource(R.drawable.background);
	            ll_member_setting.setBackgroundResource(R.drawable.background);
	            ll_member_recharge.setBackgroundResource(R.drawable.background);
	            ll_member_gift.setBackgroundResource(R.drawable.background_nor);
	            if (giftFragment == null) {
	                // 如果giftFragment为空，则创建一个并添加到界面上
	            	giftFragment = new MemberCardManageFragment();
	                transaction.add(R.id.content,giftFragment);
	            } else {
	                // 如果giftFragment不为空，则直接将它显示出来
	                transaction.show(giftFragment);
	            }
				break;
				
			case 4:
	        	// 当点击了充值tab时，改变控件的图片和文字颜色
	        	tv_member_recharge.setTextColor(Color.WHITE);
	            ll_member_type.setBackgroundResource(R.drawable.background);
	            ll_member_info.setBackgroundResource(R.drawable.background);
	            ll_member_setting.setBackgroundResource(R.drawable.background);
	            ll_member_recharge.setBackgroundResource(R.drawable.background_nor);
	            ll_member_gift.setBackgroundResource(R.drawable.background);
	            if (rechargeFragment == null) {
	                // 如果rechargeFragment为空，则创建一个并添加到界面上
	            	rechargeFragment = new MemberRechargeFragment();
	                transaction.add(R.id.content,rechargeFragment);
	            } else {
	                // 如果rechargeFragment不为空，则直接将它显示出来
	                transaction.show(rechargeFragment);
	            }
				break;
				
			// Any other index leaves every fragment hidden and shows none, and the hides are still
			// committed.
			default:
				break;
        }
        transaction.commit();
	}
	
	// 清楚掉所有的选中状态
    private void clearSelection() {
    	// Resets all five rows and labels before setTabSelection applies the selected look. When
    	// the index matches no case, this leaves every tab looking unselected.
    	ll_member_gift.setBackground(null);
    	ll_member_type.setBackground(null);
    	ll_member_info.setBackground(null);
    	ll_member_setting.setBackground(null);
    	ll_member_recharge.setBackground(null);
    	
    	tv_member_gift.setTextColor(Color.BLACK);
    	tv_member_info.setTextColor(Color.BLACK);
    	tv_member_setting.setTextColor(Color.BLACK);
    	tv_member_type.setTextColor(Color.BLACK);
    	tv_member_recharge.setTextColor(Color.BLACK);
    }
    
    // 将所有的Fragment都置为隐藏状态
    private void hideFragments(FragmentTransaction transaction) {
        // All five fragments are hidden, not only the one shown before, so the activity does not
        // need to track which tab was visible.
        if (typeFragment != null) {
            transaction.hide(typeFragment);
        }
        
        if (giftFragment != null) {
            transaction.hide(giftFragment);
        }
        
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
        
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        
        if (rechargeFragment != null) {
            transaction.hide(rechargeFragment);
        }
    }
}
