/*
 * Member top-up screen: reads a recharge-gift setting from shared preferences and the member id
 * and card number from the intent, then sets the tip text and locks or unlocks the amount field to
 * match. Four payment buttons highlight one at a time and record the choice in PayFlag. Confirm
 * calls RechargeMoney, which shows a tip and returns when no method is chosen. Screen launches and
 * finish all use the same bottom slide animation.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

/**
 * 会员充值页面
 *
 */
public class MemberRechargeAcitivty extends BaseActivity implements IUi,
		View.OnClickListener {
	Button cancel_btn,sure_btn,btn_cash,btn_paypal,btn_bankcard,btn_wechat,btn_send;
	TextView tv_recharge_tip;
	EditText et_recharge_amt,et_get_amt,et_pay_code;
	LinearLayout ll_code;
	String memberid,membercardno,rechargeparams;
	/**
	 * 0 means no method yet; 1 to 4 are set by btn_cash, btn_bankcard, btn_paypal and btn_wechat.
	 */
	int PayFlag = 0;
	String billno;
	
	@Override
	public void startActivity(Context context, Class clazz, Bundle bundle) {
		super.startActivity(context, clazz, bundle);
		// overridePendingTransition has to follow the start or finish call straight away to change
		// that transition.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
	}

	@Override
	public void startActivityForResult(Context context, Class clazz,
			int requestCode, Bundle bundle) {
		super.startActivityForResult(context, clazz, requestCode, bundle);
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏状态条
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.memberrechargeactivity);
		initParams();
		initView();
		initEvents();
		newBill();
	}

	@Override
	public void initParams() {
		// Only "1" turns the gift control on; any other value, including the "" default, leaves it
		// off.
		rechargeparams = SharedPreferencesUtil.getString("RECHARGEPARAMS", "");
		Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
        	memberid = bundle.getString("memberid");
        	// memberid comes through the bundle and the card number through getStringExtra, but
        	// both read the same extras.
        	membercardno = intent.getStringExtra("membercardno");
        }

	}

	@Override
	public void initView() {
		tv_recharge_tip = (TextView) findViewById(R.id.tv_recharge_tip);
		et_recharge_amt = (EditText) findViewById(R.id.et_recharge_amt);
		et_get_amt = (EditText) findViewById(R.id.et_get_amt);
		et_pay_code = (EditText) findViewById(R.id.et_pay_code);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_cash = (Button) findViewById(R.id.btn_cash);
		btn_paypal = (Button) findViewById(R.id.btn_paypal);
		btn_bankcard = (Button) findViewById(R.id.btn_bankcard);
		btn_wechat = (Button) findViewById(R.id.btn_wechat);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		
		// With the control on, the amount field is locked and btn_send is shown; btn_send gets no
		// click listener in this class.
		if("1".equals(rechargeparams)){
			tv_recharge_tip.setText("当前已启用充值赠送控制");
			et_recharge_amt.setEnabled(false);
			btn_send.setVisibility(View.VISIBLE);
		}else{
			tv_recharge_tip.setText("当前未启用充值赠送控制");
			et_recharge_amt.setEnabled(true);
			btn_send.setVisibility(View.GONE);
		}
		btn_cash.setOnClickListener(this);
		btn_paypal.setOnClickListener(this);
		btn_bankcard.setOnClickListener(this);
		btn_wechat.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		
	}
	public void newBill(){
		Ticket ticket = ByCloundApplication.getInstance().genNextTicket();
		// The show form of the ticket is kept here, while the points screen keeps the source form.
		this.billno = ticket.showTicket;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cash://现金
			btn_cash.setBackgroundResource(R.color.base_color);
			btn_bankcard.setBackgroundResource(R.color.white);
			btn_paypal.setBackgroundResource(R.color.white);
			btn_wechat.setBackgroundResource(R.color.white);
			// Cash turns off the payment-code field; the other three methods turn it on.
			et_pay_code.setEnabled(false);
			PayFlag = 1;
			break;
		case R.id.btn_bankcard://银行卡
			btn_cash.setBackgroundResource(R.color.white);
			btn_bankcard.setBackgroundResource(R.color.base_color);
			btn_paypal.setBackgroundResource(R.color.white);
			btn_wechat.setBackgroundResource(R.color.white);
			et_pay_code.setEnabled(true);
			PayFlag = 2;
			break;
		case R.id.btn_paypal://支付宝
			btn_cash.setBackgroundResource(R.color.white);
			btn_bankcard.setBackgroundResource(R.color.white);
			btn_paypal.setBackgroundResource(R.color.base_color);
			btn_wechat.setBackgroundResource(R.color.white);
			et_pay_code.setEnabled(true);
			PayFlag = 3;
			break;
		case R.id.btn_wechat://微信                     
			btn_cash.setBackgroundResource(R.color.white);
			btn_bankcard.setBackgroundResource(R.color.white);
			btn_paypal.setBackgroundResource(R.color.white);
			btn_wechat.setBackgroundResource(R.color.base_color);
			et_pay_code.setEnabled(true);
			PayFlag = 4;
			break;
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.sure_btn:
			RechargeMoney();
			break;
		}
	}
	
	private void RechargeMoney(){
		// Rejects only the initial 0, since the buttons set nothing outside 1 to 4.
		if(PayFlag != 1 && PayFlag != 2 && PayFlag != 3 && PayFlag != 4){
			showToastMsg("请选择相应的支付方式");
			return;
		}
		
	}
	
}
