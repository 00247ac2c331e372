/*
 * Shows a member's card number, name and point balance, taken from the launching intent, and
 * offers two modes switched by a radio group: adjusting the balance up or down, and exchanging
 * points for a gift. onCreate reads the extras, binds views, wires listeners, reserves a bill
 * number from the application's ticket generator, then queries the member's gifts in the
 * background to build the gift dropdown. Point adjustments post through ChangePointTask with a
 * signed point value and the bill number. Gift exchanges check the balance locally, then go
 * through ExchangeMemberGiftTask. Either request closes the screen on success and only shows the
 * server message on failure.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberGiftBean;
import com.example.bycloudrestaurant.bean.PointExchangeBean;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.TaskCallBack;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.net.requestTask.ExchangeMemberGiftTask;
import com.example.bycloudrestaurant.net.requestTask.QueryMemberGiftTask;
import com.example.bycloudrestaurant.utils.Dp_PxUtils;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.widget.MemberGiftPopWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分管理 积分兑换 顾客兑换免费赠品
 * 
 *
 */
public class MemberPointActivity extends BaseActivity implements IUi ,RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	EditText et_member_code,et_member_name,et_member_point,et_change_point,et_point_memo;
	Button cancel_btn,btn_sub_point,btn_add_point;
	LinearLayout pointExchangeLinearLayout,pointChangeLinearLayout;
	/**
	 * point is the balance as text from the extras; exchangeGift parses it with Double.valueOf, so
	 * a missing or non-numeric extra fails there. billno is filled once by newBill and sent with
	 * every point change.
	 */
	String id,cardno,name,point,billno;
	Context mContext;
	TextView textNameTextView,exchangeGiftTextView,reduceNumTextView,numberTextView,addNumTextView;
	RadioGroup selectRadioGroup;
	RadioButton pointExchangeRb,pointChangeRb;
	Button exchangeGiftButton,cancelButton;
	ArrayList<MemberGiftBean> giftList = null;
	private MemberGiftPopWindow giftPopWindow;//礼品的popwindow

	/**
	 * Becomes true only after the gift query succeeds and giftPopWindow exists; until then taps on
	 * the gift field do nothing, so onClick never touches a null popup.
	 */
	boolean isClick = false;
	/**
	 * Quantity to exchange; showExchangeNumber keeps it at 1 or more.
	 */
	int giftNum = 1;
	/**
	 * Starts as an empty bean with a blank name, so exchangeGift shows the choose-a-gift tip until
	 * a gift is picked from the dropdown.
	 */
	MemberGiftBean giftBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏状态条
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The no-title feature has to be requested before setContentView, or Android throws.
		setContentView(R.layout.memberpointactivity);
		
		mContext = this;
		
		// Order matters: initParams fills cardno, name and point before initView writes them into
		// the fields, and initSet needs cardno for the gift query.
		initParams();
		initView();
		initEvents();
		newBill();
		initSet();
		
		
	}
	
	private void initSet() {
		// On success obj[0] is the member's gift list, which replaces the empty list made in
		// initParams. On failure isClick stays false and the dropdown stays inert.
		new QueryMemberGiftTask(cardno,new TaskCallBack(){
			@Override
			public void onPreExcute() {
				showCustomDialog();
			}

			@Override
			public void onPostExcute() {
				dismissCustomDialog();
			}

			@Override
			public void onSuccess(Object... obj) {
				giftList = (ArrayList<MemberGiftBean>) obj[0];
				giftPopWindow = new MemberGiftPopWindow(mContext,giftList,giftItemListener);
				isClick = true;
			}

			@Override
			public void onFail(Object... obj) {
				String retmsg  = (String) obj[0];
				showToastMsg(retmsg);
			}
			
		}).execute();
	}

	@Override
	public void initParams() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, id, cardno, name and point stay null and the fields show nothing.
		if(bundle != null){
			id = bundle.getString("memberid");
			cardno = bundle.getString("membercardno");
			name = bundle.getString("membername");
			point = bundle.getString("memberpoint");
		}
		giftList = new ArrayList<MemberGiftBean>();
		giftBean = new MemberGiftBean();
	}
	public void newBill(){
		// The source form of the ticket is kept here, while the recharge screen keeps the show
		// form.
		Ticket ticket = ByCloundApplication.getInstance().genNextTicket();
		this.billno = ticket.sourceTicket;
	}
	@Override
	public void initView() {
		et_member_code = (EditText) findViewById(R.id.et_member_code);
		et_member_name = (EditText) findViewById(R.id.et_member_name);
		et_member_point = (EditText) findViewById(R.id.et_member_point);
		et_change_point = (EditText) findViewById(R.id.et_change_point);
		et_point_memo = (EditText) findViewById(R.id.et_point_memo);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		btn_sub_point = (Button) findViewById(R.id.btn_sub_point);
		btn_add_point = (Button) findViewById(R.id.btn_add_point);
		pointExchangeLinearLayout = (LinearLayout) findViewById(R.id.pointExchangeLinearLayout);
		pointChangeLinearLayout = (LinearLayout) findViewById(R.id.pointChangeLinearLayout);
		textNameTextView = (TextView) findViewById(R.id.textNameTextView);
		exchangeGiftTextView = (TextView) findViewById(R.id.exchangeGiftTextView);
		reduceNumTextView = (TextView) findViewById(R.id.reduceNumTextView);
		numberTextView = (TextView) findViewById(R.id.numberTextView);
		addNumTextView = (TextView) findViewById(R.id.addNumTextView);
		selectRadioGroup = (RadioGroup) findViewById(R.id.selectRadioGroup);
		pointExchangeRb = (RadioButton) findViewById(R.id.pointExchangeRb);
		pointChangeRb = (RadioButton) findViewById(R.id.pointChangeRb);
		exchangeGiftButton = (Button) findViewById(R.id.exchangeGiftButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		
		
		et_member_code.setText(cardno);
		et_member_name.setText(name);
		et_member_point.setText(point);
		// The activity itself handles the radio group and the exchange-mode views; cancel_btn and
		// the two point buttons get their own listeners in initEvents.
		selectRadioGroup.setOnCheckedChangeListener(this);
		exchangeGiftTextView.setOnClickListener(this);
		reduceNumTextView.setOnClickListener(this);
		addNumTextView.setOnClickListener(this);
		exchangeGiftButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberPointActivity.this.finish();
			}
		});
		
		btn_sub_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subpoint = et_change_point.getText().toString().trim();
				if(StringUtils.isBlank(subpoint)){
					showToastMsg("请输入要减少的积分值");
					return;
				}
				// Both buttons post to the same URL with one point field, so the sign carries the
				// direction: an entry of 50 is sent as -50 here and as 50 by the add button.
				subpoint = "-"+subpoint;
				// Flag 1 marks a reduction and 2 an addition; onPostExecute treats both alike.
				new ChangePointTask(id,cardno,subpoint,billno,1).execute();
			}
		});
		btn_add_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subpoint = et_change_point.getText().toString().trim();
				if(StringUtils.isBlank(subpoint)){
					showToastMsg("请输入要增加的积分值");
					return;
				}
				new ChangePointTask(id,cardno,subpoint,billno,2).execute();
			}
		});
	}
	/**
	 * Its fields copy the activity's values at the moment of the click. doInBackground stores the
	 * reply's retcode and retmsg, and onPostExecute reads them back through isOk and getRetMsg.
	 */
	class ChangePointTask extends MyAsyncTask<Void, Void, Void>{
		String id,cardno,point,billno;
		int flag;
		public ChangePointTask(String id,String cardno,String point,String billno,int flag){
			this.id = id;
			this.cardno = cardno;
			this.point = point;
			this.billno = billno;
			this.flag = flag;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}
		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("cardno", cardno);
            map.put("point", point);
            map.put("billno", billno);
            // The parameters pass through EncryptKey.StrEncrypt, and only the map it returns is
            // posted.
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberPointURL,queryMap);
			// A null reply leaves retcode and retmsg unset here, so the outcome then rests on what
			// isOk does with them.
			if(obj != null){
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			// Success closes the screen after the toast; failure keeps it open, so a retry reuses
			// the same bill number.
			if(isOk()){
				if(flag == 1){
					showToastMsg(getRetMsg());
				}else {
					showToastMsg(getRetMsg());
				}
				MemberPointActivity.this.finish();
			}else {
				showToastMsg(getRetMsg());
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exchangeGiftTextView:
				if(isClick){
					// The dropdown takes the field's width and a 100dp height converted to pixels.
					giftPopWindow.setWidth(exchangeGiftTextView.getWidth());
					giftPopWindow.setHeight(Dp_PxUtils.dip2px(mContext, 100));
					giftPopWindow.showAsDropDown(exchangeGiftTextView);
					// The down icon is set when the dropdown opens; nothing here sets it back.
					setTextImage(R.drawable.icon_down,exchangeGiftTextView);
				}
				break;
			case R.id.addNumTextView://增加数量
				showExchangeNumber(1);
				break;
			case R.id.reduceNumTextView://减少数量
				showExchangeNumber(2);
				break;
			case R.id.exchangeGiftButton://兑换
				exchangeGift();
				break;
			case R.id.cancelButton://取消
				finish();
				break;
		}
	}
	
	/**
	 * 兑换礼品
	 */
	private void exchangeGift(){
		if(giftBean != null && StringUtils.isNotBlank(giftBean.getGiftname())){
			String giftName = giftBean.getGiftname();
			if(StringUtils.isNotBlank(giftName)){
				// Unit price is the gift's total points divided by its count, in integer division:
				// needzf 250 with count 2 gives 125, and with giftNum 3 the request needs 375. A
				// count of 0 throws ArithmeticException.
				int pointPrice = giftBean.getNeedzf()/giftBean.getCount();//单价
				PointExchangeBean item = new PointExchangeBean();
				item.id = giftBean.getId();
				// count and qty both carry the chosen quantity.
				item.count = giftNum;
				item.needzf = pointPrice*giftNum;
				item.giftname = giftName;
				item.qty = giftNum;
				// The balance is truncated to an int, e.g. "120.9" becomes 120; needing 375
				// against 120 shows the not-enough tip and sends nothing.
				int tempPoint = Double.valueOf(point).intValue();
				if(item.needzf > tempPoint){
					showToastMsg(getString(R.string.exchangeGiftNoEnoughTips));
					return;
				}
				ArrayList<PointExchangeBean> exchangeBeans = new ArrayList<PointExchangeBean>();
				exchangeBeans.add(item);
				// The request always holds a single-item list.
				new ExchangeMemberGiftTask(id,cardno,exchangeBeans,new TaskCallBack(){
					@Override
					public void onPreExcute() {
						showCustomDialog();
					}

					@Override
					public void onPostExcute() {
						dismissCustomDialog();
					}

					@Override
					public void onSuccess(Object... obj) {
						String retmsg  = (String) obj[0];
						showToastMsg(retmsg);
						MemberPointActivity.this.finish();
					}

					@Override
					public void onFail(Object... obj) {
						String retmsg  = (String) obj[0];
						showToastMsg(retmsg);
					}
				}).execute();
			}
		}else {
			showToastMsg(getString(R.string.exchangeGiftTips));
		}
	}
	
	/**
	 * 单选按钮
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.pointChangeRb:
				clickCheckRadioButton(1);
				break;
			case R.id.pointExchangeRb:
				clickCheckRadioButton(2);
				break;
		}
	}
	/**
	 * 选择单选按钮
	 */
	private void clickCheckRadioButton(int flag){
		// Checking pointChangeRb (flag 1) shows pointExchangeLinearLayout and hides
		// pointChangeLinearLayout, while pointExchangeRb (flag 2) does the reverse; the title text
		// follows the radio button.
		if(flag ==1){//积分充减
			pointChangeRb.setChecked(true);
			pointExchangeRb.setChecked(false);
			pointChangeLinearLayout.setVisibility(View.GONE);
			pointExchangeLinearLayout.setVisibility(View.VISIBLE);
			textNameTextView.setText("会员>积分充减");
		}else if (flag ==2){//积分兑换
			pointChangeRb.setChecked(false);
			pointExchangeRb.setChecked(true);
			pointChangeLinearLayout.setVisibility(View.VISIBLE);
			pointExchangeLinearLayout.setVisibility(View.GONE);
			textNameTextView.setText("会员>积分兑换");
		}
	}
	/**
	 * 改变要兑换的礼品数量
	 * @param flag  1 增加 ，2 ，减少
	 */
	private void showExchangeNumber(int flag){
		if(flag == 1){//增加数量
			giftNum ++;
		}else if(flag == 2){ //减少数量
			// The floor is 1: at 1 a decrement is refused with a tip.
			if(giftNum >= 2){
				giftNum -- ;
			}else {
				showToastMsg(mContext.getString(R.string.exchangeNumberTips));
			}
		}
		// The display refreshes on every call, including a refused decrement.
		numberTextView.setText(""+giftNum);
	}
	
	/**
	 * 设置TextView的图标
	 * @param drawable
	 * @param tv
	 */
	private void setTextImage(int drawable,TextView tv){
		Drawable down = mContext.getResources().getDrawable(drawable);
		// setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
		// minimum size first.
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
		tv.setCompoundDrawables(null, null, down, null);
	}
	/**
	 * position indexes giftList, the same list given to the popup. The pick goes into giftBean,
	 * which exchangeGift reads; giftNum is kept when another gift is chosen.
	 */
	private AdapterView.OnItemClickListener giftItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			giftPopWindow.dismiss();
			exchangeGiftTextView.setText(giftList.get(position).getGiftname());
			giftBean = giftList.get(position);
		}
	};
}
