/*
 * Shows a member's stored-value card details next to the bill total, works out the discounted sum
 * the card must pay from the member type's discount, and on confirm charges the card through a
 * background HTTP request. The constructor only stores its inputs. onCreate then loads the store
 * id and pay-way id, fills the views and wires the buttons, in that order because initView reads
 * the member type through the database opened in initParams. The discounted sum is kept only as
 * tv_member_amount's text, which both the confirm handler and MemberCardTask parse back into a
 * double. The listener hears of the payment only after the reply passes isOk.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员储值卡支付
 */
public class PayValueCardDialog extends BaseDialog {

	TextView tv_member_card;
	TextView tv_member_point;
	TextView tv_member_balance;
	EditText et_member_pwd;
	Button cancel_btn;
	Button sure_btn;
	Context context;
	MemberInfoBean memberinfo;
	TextView tv_member_recharge;
	TextView tv_member_phone;
	TextView tv_member_name;
	TextView tv_getamount;
	TextView tv_member_amount;
	IDialogListener listener;
	String parentstoreid;//父店ID
	MemberTypeDB membertypedb;
	/**
	 * Bill total before the member discount; shown unchanged in tv_getamount.
	 */
	double amount;//需付款信息
	PayWayDB payWayDB;
	/**
	 * Local id of the value-card pay way, looked up by the PayTypeEnum value as a string and sent
	 * with the payment.
	 */
	int payid;
	String billno;//单号

	public PayValueCardDialog(Context context,ArrayList<BillOrder> order,MemberInfoBean memberinfo,double amount,String billno,IDialogListener listener) {
		super(context);
		// Not cancelable, so back or an outside tap cannot close it; only the cancel button or a
		// successful payment dismisses it.
		setCancelable(false);
		this.context=context;
		this.order=order;
		this.memberinfo=memberinfo;
		this.amount=amount;
		this.billno=billno;
		this.listener=listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payvaluecard);
		initParams();
		initView();
		initEvents();
	}

	ArrayList<BillOrder> order;
	
	private void initParams() {
		membertypedb=new MemberTypeDB(getContext());
		payWayDB=new PayWayDB(getContext());
		parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID", "");
		payid=payWayDB.getPayWayID(""+PayTypeEnum.ValueCard.getVal());
	}

	private void initView() {
		tv_member_card=(TextView) findViewById(R.id.tv_member_card);
		tv_member_name=(TextView) findViewById(R.id.tv_member_name);
		tv_member_phone=(TextView) findViewById(R.id.tv_member_phone);
		tv_member_point=(TextView) findViewById(R.id.tv_member_point);
		tv_member_balance=(TextView) findViewById(R.id.tv_member_balance);
		tv_member_recharge=(TextView) findViewById(R.id.tv_member_recharge);
		tv_getamount=(TextView) findViewById(R.id.tv_getamount);
		tv_member_amount=(TextView) findViewById(R.id.tv_member_amount);
		et_member_pwd=(EditText) findViewById(R.id.tv_member_pwd);
		cancel_btn=(Button) findViewById(R.id.cancel_btn);
		sure_btn=(Button) findViewById(R.id.sure_btn);
		
		tv_member_name.setText(memberinfo.getCardname());
		tv_member_card.setText(memberinfo.getCardno());
		tv_member_point.setText(""+memberinfo.getNowzf());
		tv_member_balance.setText(""+memberinfo.getNowmoney());
		tv_member_phone.setText(""+memberinfo.getMobile());
		tv_getamount.setText(""+amount);
		//按照折扣算出应支付的金额
		MemberTypeBean typeBean=membertypedb.getMemberTypeBean(parentstoreid, ""+memberinfo.getTypeid());
		String prefetype=""+typeBean.getPrefetype();
		double discount=typeBean.getDiscount();
		// The discount is applied on a scale of hundredths and rounded to cents: amount 58.5 with
		// discount 90 gives round(5265.0)/100.0, shown as 52.65.
		tv_member_amount.setText(""+Math.round(amount*discount)/100.0);
	}

	private void initEvents() {
		
		tv_member_recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(memberinfo!=null){
					int id=memberinfo.getId();
					String cardno=memberinfo.getCardno();
					double nowmoney=memberinfo.getNowmoney();//当前会员卡金额
					// The amount checked and charged is parsed back from the displayed text, so
					// that text must stay a plain number.
					String amount=tv_member_amount.getText().toString().trim();
					double getmoney=Double.valueOf(amount);
					// Only a strictly larger charge is refused; a charge equal to the balance goes
					// through.
					if(getmoney>nowmoney){
						showCustomToast("当前会员储值余额不足，请充值");
						return;
					}
					MemberCardTask task;
					// The amount is sent negated, so 52.65 goes to the server as -52.65.
					task = new MemberCardTask(""+id,cardno,-getmoney,""+payid,billno);
					task.execute();
				}else{
					showCustomToast("会员卡付款出现异常");
				}
			}
		});
	}


	/**
	 * <p>描述：会员卡付款业务</P>
	 */
	class MemberCardTask extends MyAsyncTask<Void, Void, Void>{
		
		/**
		 * Copies of the request values; payid and billno shadow the dialog's fields of the same
		 * names, with payid passed in as a string.
		 */
		String id;
		String cardno;
		double amt;
		String payid;
		String billno;
		
		public MemberCardTask(String id,String cardno,double amt,String payid,String billno) {
			this.id=id;
			this.cardno=cardno;
			this.amt=amt;
			this.payid=payid;
			this.billno=billno;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the base dialog's waiting indicator, which onPostExecute removes whether or
			// not the payment succeeded.
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HashMap<String, String> map=new HashMap<>();
			map.put("id", id);
			map.put("cardno", cardno);
			map.put("amt", ""+amt);
			map.put("payid", ""+payid);
			map.put("billno", billno);
			// The five parameters go through EncryptKey.StrEncrypt, and the map it returns is what
			// gets posted to MemberPayURL.
			HashMap<String, String> queryMap=EncryptKey.StrEncrypt(map);
			JSONObject obj=HttpPostClient.sendReqJson(Constant.MemberPayURL, queryMap);
			if(obj!=null){
				// The reply's code and message are kept for the success check and the error toast
				// in onPostExecute.
				retcode=obj.getString("retcode");
				retmsg=obj.getString("retmsg");
				isOk();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			// On failure the message from getRetMsg is shown and the dialog stays open, so the
			// user can retry or cancel.
			if(!isOk()){
				showCustomToast(getRetMsg());
			}else{
				String amount=tv_member_amount.getText().toString().trim();
				// The listener gets the positive discounted amount, read again from the screen,
				// not the negated figure sent to the server.
				double getmoney=Double.valueOf(amount);//会员卡支付的金额
				if(listener!=null){
					listener.onSelect(getContext(),IDialogEvent.SURE,memberinfo,getmoney);
				}
				dismiss();
			}
		}
		
	}
	
	
	
	

}
