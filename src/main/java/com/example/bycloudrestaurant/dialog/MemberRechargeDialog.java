/*
 * Runs a dialog that finds a member, takes a payment and adds the credited amount to the member's
 * stored balance. QueryMemberTask loads memberinfo and fills the member fields. Typing a pay
 * amount starts PresentQueryTask, whose result returns on the handler and sets the credited
 * amount. RechargeMoney picks a route from PayFlag: cash, bank card and points exchange call
 * rechargeOperate at once, while Alipay and WeChat first charge a scanned code through the HTTP
 * gateway or LePos (chosen by payinterflag) and reach rechargeOperate via the handler.
 * rechargeOperate runs RechargeTask, then deducts points, prints, notifies the listener and
 * dismisses.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.filter.CashierInputFilter;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.net.requestTask.ChangeMemPointTask;
import com.example.bycloudrestaurant.net.requestTask.PresentQueryTask;
import com.example.bycloudrestaurant.net.requestTask.RechargeTask;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MemberRechargeDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener,TextWatcher {


	/**
	 * Polls payment status for the LePos route. A cancelled java.util.Timer cannot schedule again,
	 * so the handler replaces it with a new Timer before each poll. It is cancelled in onStop and
	 * when AFTERPAY arrives.
	 */
	private Timer queryTimer = new Timer();
	/**
	 * 点击删除按钮的时间
	 */
	long cancelTime;
	private ImageView delete_img;
	private Button cancel_btn;
	private Button btn_query, btn_readcard, btn_recharge;
	private EditText input_et;
	private EditText et_member_card, et_member_name, et_member_type, et_member_amt;
	private TextView tv_recharge_tip;
	private EditText et_recharge_amt, et_get_amt, et_pay_code;
	private EditText et_after_recharge;
	private Spinner spinner_payway;
	/**
	 * One more than the spinner position. RechargeMoney reads 1 as cash, 2 as Alipay, 3 as bank
	 * card, 4 as WeChat and 5 as points exchange; any other value only shows a toast.
	 */
	private int PayFlag;
	private CheckBox check_is_print;
	/**
	 * 扫码布局
	 */
	private LinearLayout codeLinearLayout;
	/**
	 * 积分兑换布局
	 */
	private LinearLayout exMemberPointLinearLayout;
	/**
	 * 可兑换积分数量
	 */
	private EditText exChangePointEditText;
	/**
	 * 积分兑换生成的金额
	 */
	private EditText exMoneyEditText;

	private LePos lp;

	private SunmiPrintDev sunmiDev;

	/**
	 * Message codes for handler: a payment reply, a present-amount query result, and a confirmed
	 * payment found by the status poll.
	 */
	private static final int PAY_STUATION = 0;
	private static final int RECHARGE = 1;
	private static final int AFTERPAY = 100;
	/**
	 * The amount credited to the card, read from the recharge field in RechargeMoney; it can
	 * exceed the amount paid when a present applies, and the receipt prints the difference.
	 */
	private String rechargeTotal;

	/**
	 * 会员基本信息
	 */
	MemberInfoBean memberinfo;
	MemberTypeDB membertypedb;
	PayWayDB paywaydb;
	public Context mContext;
	/**
	 * 会员卡类型
	 */
	MemberTypeBean typeBean;
	IDialogListener listener;

	/**
	 * terminalSn and terminalKey come from preferences and are passed to both payment back ends.
	 */
	String terminalSn;
	String terminalKey;
	String parentstoreid;
	/**
	 * "0" routes code payments through the HTTP gateway (Pay), "1" through LePos (PayLeCode); the
	 * handler parses replies by the same flag.
	 */
	String payinterflag;
	final int PAY_TYPE = 11;
	/**
	 * Ticket number of the current code payment. It is set before Pay or PayLeCode starts, and the
	 * handler later reads it to poll status and to file the recharge.
	 */
	String billNumber = "";
	/**
	 * Zero-based spinner position; 4 is the points exchange mode, checked by the handler,
	 * showExMemberPointView and sureExPoint.
	 */
	private int spinnerPosition = 0;
	/**
	 * 会员可兑换积分
	 */
	private double exMemberPoint = 0;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the dialog. The payment threads, the poll timer and the present query post here, so their
	 * results touch views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A payment reply is a string, either the gateway's raw response or a JSON map from
			// PayLeCode, and it is read according to payinterflag.
			if(msg.what == PAY_STUATION){
				String result = (String) msg.obj;
				if("0".equals(payinterflag)){
					// Success is found by the substring PAY_SUCCESS anywhere in the reply. The
					// reply's payway code "1" or "3" is then mapped to the local pay type value.
					if(result.indexOf("PAY_SUCCESS") != -1){
						com.alibaba.fastjson.JSONObject obj = JSONObject.parseObject(result);
						com.alibaba.fastjson.JSONObject biz_response = obj.getJSONObject("biz_response");
						com.alibaba.fastjson.JSONObject data = biz_response.getJSONObject("data");
						String payware = data.getString("payway");
						String payway = "";
						// Any other reply payway leaves payway empty, and that empty string is still used
						// to look up the pay id.
						switch (payware) {
						case "1":
							payway+=PayTypeEnum.AliPay.getVal();
							break;
						case "3":
							payway+=PayTypeEnum.WeChatPay.getVal();
							break;
						}
						String amtString = et_get_amt.getText().toString().trim();
						rechargeOperate(payway, amtString, billNumber);
					}else{
						showCustomToast("支付失败请重试");
						dismiss();
					}
				}else if("1".equals(payinterflag)){
					JSONObject obj = (JSONObject) JSON.parse(result);
					String resp_code = obj.getString("resp_code");
					String amount = et_recharge_amt.getText().toString().trim();
					if("0".equals(resp_code)){
						String result_code = obj.getString("result_code");
						if("0".equals(result_code)){
							final String leshua_order_id = obj.getString("leshua_order_id");
							// Stops any earlier poll so only one timer checks this bill.
							queryTimer.cancel();
							queryTimer = new Timer();
							queryTimer.schedule(new TimerTask() {
								public void run() {
									String trade_no="";
									try {
										// The status check uses the ticket number with its dashes
										// removed.
										trade_no = lp.payCheckStatus(billNumber.replace("-",""), "2");
									} catch (Exception e) {
										e.printStackTrace();
										LogUtils.i("报错: "+e.getMessage());
										DLLog.i("报错：", e.getMessage());
									}
									// A blank trade number means not yet paid, so the timer simply
									// fires again.
									if(StringUtils.isNotBlank(trade_no)){
										Message msg =  handler.obtainMessage();
										msg.what = AFTERPAY;
										msg.arg1 = 1;
										msg.obj = leshua_order_id;
										handler.sendMessage(msg);
									}
								}
							},100,1800);
						}else{
							String error_msg = obj.getString("error_msg");
							if(listener!=null)
							{
								listener.onSelect(getContext(), IDialogEvent.CANCEL);
							}
							dismiss();
							showCustomToast(error_msg);
						}
					}else{
						// The failed-reply map built in PayLeCode has no resp_code, so it lands
						// here: the listener gets CANCEL with the amount and its resp_msg is
						// shown.
						String resp_msg = obj.getString("resp_msg");
						if(listener!=null)
						{
							listener.onSelect(getContext(), IDialogEvent.CANCEL,amount);
						}
						showCustomToast(resp_msg);
						dismiss();
					}
				}
			} else if (msg.what == RECHARGE) {
				// obj holds the pay amount plus the present, so a pay of 100 with a present of 20
				// fills in 120. The field is then locked.
				if (msg.arg1 == 1) {// 查询会员可赠送金额成功
					String amt = msg.obj.toString();
					if (amt != null) {
						et_recharge_amt.setText(MathUtils.getFormat2(Double.parseDouble(amt)));
						checkRechargeType("1");// 存在会员促销不允许修改充值金额，不存在促销允许修改
					}
				}else if (spinnerPosition != 4) {
					checkRechargeType("0");// 查询会员可赠送金额失败，不存在会员促销允许修改充值金额
				}
			} else if (msg.what == AFTERPAY) {
				queryTimer.cancel();
				Object obj = msg.obj;
				String payway = "";
				if(PayFlag==2){
					payway+=PayTypeEnum.AliPay.getVal();
				}else if(PayFlag==4){
					payway+=PayTypeEnum.WeChatPay.getVal();
				}
				LogUtils.v("---------走进充值-------");
				String amtString = et_get_amt.getText().toString().trim();
				rechargeOperate(payway, amtString, billNumber);
			}
		}
	};

	/**
	 * With no member, the cashier must query one before recharging.
	 */
	public MemberRechargeDialog(Context context, IDialogListener listener) {
		super(context);
		setCancelable(true);
		mContext = context;
		this.listener = listener;
	}

	/**
	 * The given member is shown by initViewSet through setMemberData.
	 */
	public MemberRechargeDialog(Context context, MemberInfoBean memberinfo, IDialogListener listener) {
		super(context);
		setCancelable(true);
		mContext = context;
		this.listener = listener;
		this.memberinfo = memberinfo;
	}

	/**
	 * payway is a PayTypeEnum value as a string and is turned into a pay id from the local table.
	 * The store's recharge flag "0" stops here with a toast. RechargeTask sends the member id,
	 * card number, pay id, the paid amt, rechargeTotal and the bill number. Any exception while
	 * building or starting the task gives the refund toast.
	 */
	private void rechargeOperate(final String payway,String amt,final String billno){
		try {
			int payid = paywaydb.getPayWayID(payway);
			if("0".equals(ByCloundApplication.getInstance().getrechargeflag())){
				showCustomToast("本店已关闭会员充值权限，请到后台开启充值权限");
				return;
			}
			RechargeTask rtast = new RechargeTask(""+memberinfo.id,memberinfo.cardno, ""+payid,amt,rechargeTotal,billno,new RechargeTask.RechargeInter() {
				@Override
				public void onPreExecute() {
					showCustomDialog();
				}
				@Override
				public void onPostExecute() {
					// Points are deducted only after the server accepts the recharge, using the
					// same bill number.
					sureExPoint(billno);

					dismissCustomDialog();
					showCustomToast("充值成功");
					//充值成功
					float afterRechargeMoney = Float.parseFloat(et_after_recharge.getText().toString());
					//转换支付方式 to String
					String payWayStr = "";
					// Turns the pay type code into the receipt label; codes other than 1, 4, 5, 6
					// and 8 leave it empty.
					int paywayInt = Integer.parseInt(payway);
					switch (paywayInt) {
						case 1:payWayStr = "现金";
							break;
						case 4:payWayStr = "银行卡";
							break;
						case 5:payWayStr = "微信";
							break;
						case 6:payWayStr = "支付宝";
							break;
						case 8:payWayStr = "积分兑换";
							break;
						default:break;
					}
					if(check_is_print.isChecked()){
						if(ByCloundApplication.getMachType()==ConstantKey.MACH_SUNMI){
							// The second amount printed is rechargeTotal minus amt, the present:
							// 120 credited for 100 paid prints 20.
							sunmiDev.sumPriMemberCharge(memberinfo.cardname,memberinfo.cardno,memberinfo.mobile,
									rechargeTotal,MathUtils.getFormat2(Double.parseDouble(rechargeTotal)-Double.parseDouble(amt)),afterRechargeMoney,payWayStr,ByCloundApplication.getInstance().getCashier());
							listener.onSelect(mContext, IDialogEvent.SURE,rechargeTotal);
						}else{
							// A stored USB printer type of "2" builds byte lists and sends them
							// through XinYeConnect; otherwise PrintDev prints. Each branch still
							// notifies the listener with SURE.
							if("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))){
								List<byte[]> lstPrinterInfo = PrintDev.getMemcharge(memberinfo.cardname,memberinfo.cardno,memberinfo.mobile,
										rechargeTotal,MathUtils.getFormat2(Double.parseDouble(rechargeTotal)-Double.parseDouble(amt)),afterRechargeMoney,payWayStr,ByCloundApplication.getInstance().getCashier());
								listener.onSelect(mContext, IDialogEvent.SURE,rechargeTotal);
								if(lstPrinterInfo!=null && lstPrinterInfo.size()>0){
									XinYeConnect.getInstance().print(mContext, lstPrinterInfo);
								}
							}else{
								PrintDev dev = PrintDev.getInstance(mContext);
								if(dev!=null){
									dev.PrintMemberCharge(memberinfo.cardname,memberinfo.cardno,memberinfo.mobile,
											rechargeTotal,MathUtils.getFormat2(Double.parseDouble(rechargeTotal)-Double.parseDouble(amt)),afterRechargeMoney,payWayStr,ByCloundApplication.getInstance().getCashier());
									listener.onSelect(mContext, IDialogEvent.SURE,rechargeTotal);
								}else{
									listener.onSelect(mContext, IDialogEvent.SURE,rechargeTotal);
								}
							}
						}
						// The checkbox choice is saved, and initViewSet restores it the next time
						// the dialog opens.
						SharedPreferencesUtil.putString("is_member_recharge_print", "1");
					}else{
						SharedPreferencesUtil.putString("is_member_recharge_print", "0");
						listener.onSelect(mContext, IDialogEvent.SURE,rechargeTotal);
					}
					dismiss();
				}
				@Override
				public void onError(String errorMessage) {
					showCustomToast(errorMessage);
					dismiss();
				}
			});
			rtast.execute();
		} catch (Exception e1) {
			showCustomToast("支付异常，请退款后重新支付");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initParams creates the databases that setMemberData needs inside
		// initViewSet, and initEvents runs last so the texts set during setup fire no watchers.
		setContentView(R.layout.memberrechargedialog);
		initParams();
		initView();
		initViewSet();
		checkRechargeType("0");
		initEvents();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the status poll so it cannot post after the dialog stops.
		queryTimer.cancel();
	}

	/** 初始化参数 */
	private void initParams() {
		terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
		terminalKey =SharedPreferencesUtil.getString("TERMINALKEY", "");
		payinterflag = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
		lp = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		membertypedb = new MemberTypeDB(mContext);
		paywaydb = new PayWayDB(mContext);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		sunmiDev = new SunmiPrintDev(mContext);
	}

	private void initView() {
		codeLinearLayout = (LinearLayout) findViewById(R.id.codeLinearLayout);
		exMemberPointLinearLayout = (LinearLayout) findViewById(R.id.exMemberPointLinearLayout);
		exChangePointEditText = (EditText) findViewById(R.id.exChangePointEditText);
		exMoneyEditText = (EditText) findViewById(R.id.exMoneyEditText);

		input_et = (EditText) findViewById(R.id.input_et);
		delete_img = (ImageView) findViewById(R.id.delete_img);

		btn_query = (Button) findViewById(R.id.btn_query);
		btn_readcard = (Button) findViewById(R.id.btn_readcard);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);

		et_member_card = (EditText) findViewById(R.id.et_member_card);
		et_member_name = (EditText) findViewById(R.id.et_member_name);
		et_member_type = (EditText) findViewById(R.id.et_member_type);
		et_member_amt = (EditText) findViewById(R.id.et_member_amt);
		tv_recharge_tip = (TextView) findViewById(R.id.tv_recharge_tip);
		et_recharge_amt = (EditText) findViewById(R.id.et_recharge_amt);
		et_get_amt = (EditText) findViewById(R.id.et_get_amt);
		et_pay_code = (EditText) findViewById(R.id.et_pay_code);

		cancel_btn = (Button) findViewById(R.id.cancel_btn);

		findViewById(R.id.ll_code);
		et_after_recharge = (EditText) findViewById(R.id.et_after_recharge);
		//保存支付方式
		spinner_payway = (Spinner) findViewById(R.id.spinner_payway);
		//是否打印
		check_is_print = (CheckBox) findViewById(R.id.check_is_print);
	}

	private void initViewSet() {
		// The same input filter limits both the pay amount and the recharge amount fields.
		InputFilter[] filters = { new CashierInputFilter() };
		et_recharge_amt.setFilters(filters);
		et_get_amt.setFilters(filters);
		if(memberinfo!=null) {
			setMemberData();
		}
		// With no stored value the default "0" leaves printing unchecked.
		String isMemberRechargePrint = SharedPreferencesUtil.getString("is_member_recharge_print", "0");
		if("1".equals(isMemberRechargePrint)){
			check_is_print.setChecked(true);
		}else{
			check_is_print.setChecked(false);
		}

	}

	/**
	 * 检查会员充值的促销类型
	 * */
	private void checkRechargeType(String rechargeparams) {
		// "1" means a recharge present applies: the tip shows and the recharge amount is locked to
		// the value the query set.
		if("1".equals(rechargeparams)){
			tv_recharge_tip.setText("当前已启用充值赠送控制");
			tv_recharge_tip.setVisibility(View.VISIBLE);
			et_recharge_amt.setEnabled(false);
		}else{
			tv_recharge_tip.setVisibility(View.GONE);
			et_recharge_amt.setEnabled(true);
		}
	}

	private void initEvents() {
		delete_img.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_readcard.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		// The dialog itself is the watcher for both the recharge field and the balance field, so
		// the after-recharge total follows a change in either.
		et_recharge_amt.addTextChangedListener(this);//输入金额，记录变化
		et_member_amt.addTextChangedListener(this);
		// 为保证充值后的金额无法被手动修改
		et_after_recharge.setKeyListener(null);

		// 下拉框保存充值方式的类型
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, mContext.getResources()
				.getStringArray(R.array.payway));
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner_payway.setAdapter(adapter);
		spinner_payway.setOnItemSelectedListener(this);

		// Each change to the pay amount queries the present amount in the background and posts the
		// result to handler as RECHARGE. A lone "-" is skipped because it cannot be parsed, and a
		// blank amount clears the recharge field.
		et_get_amt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String rechargeAmt = et_get_amt.getText().toString();
				if(memberinfo==null){
					showCustomToast("请先查询会员再进行充值操作");
					return;
				}
				if(StringUtils.isNotBlank(rechargeAmt)) {
					if("-".equals(rechargeAmt)){
						return;
					}
					final double rechargeAmtDouble = Double.parseDouble(rechargeAmt);
					PresentQueryTask pqt = new PresentQueryTask(""+memberinfo.getId(), rechargeAmtDouble, new MyAsyncTask.OverOperateInter() {
						@Override
						public void onPreExecute() {
						}

						@Override
						public void onPostExecute(Object... result) {
							Message msg = handler.obtainMessage();
							msg.what = RECHARGE;
							// An empty result is reported with arg1 0, which the handler treats as
							// no promotion.
							if (result.length != 0) {
								msg.arg1 = 1;
								double presentAmt = (Double) result[0];
								msg.obj = ""+(rechargeAmtDouble + presentAmt);
							}else{
								msg.arg1 = 0;
							}
							handler.sendMessage(msg);
						}

						@Override
						public void onError(String errorStr) {
						}
					});
					pqt.execute();
				}else{// 支付金额为空时，清空充值金额
					et_recharge_amt.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Converts typed points into money using the card type's exchange rate and fills the
		// amount fields from it.
		exChangePointEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (memberinfo == null || exMemberPoint == 0) {
					showCustomToast(mContext.getString(R.string.exMoneyPointTips));
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (memberinfo == null || exMemberPoint == 0) {
					return;
				}
				String pointText= s.toString();//转为String类型
				if(StringUtils.isNotBlank(pointText)){
					double points = Double.valueOf(pointText);
					// Too many points drops the last typed character. The setText call fires this
					// watcher again with the shorter text, which is checked once more.
					if (points > exMemberPoint) {
						showCustomToast(mContext.getString(R.string.exPointLessTips));
						//删除最后一个不满足的字符
						pointText = pointText.substring(0,pointText.length()-1);
						exChangePointEditText.setText(pointText);
						return;
					}
					//按当前会员卡类型的积分兑换比例计算充值金额
					if(typeBean!=null){
						double cAmt = typeBean.getCamt();
						double cPoint = typeBean.getCpoint();
						if(cAmt == 0 || cPoint == 0){
							showCustomToast(mContext.getString(R.string.setExcPointToRecTips));
							return;
						}
						// The rate is cPoint points per cAmt money, rounded to 2 places: with 100
						// points per 1, typing 250 gives 2.5. Setting et_get_amt also starts the
						// present query.
						double cRecMoney = GetNorNum.getNormalAmount(points / (cPoint/cAmt),2);
						String strRecMoney = cRecMoney + "";
						exMoneyEditText.setText(strRecMoney);

						et_get_amt.setText(strRecMoney);
						et_recharge_amt.setText(strRecMoney);
					}
				}else{
					// Clearing the points sets all three amount fields to 0.
					String strRecMoney = "0";
					exMoneyEditText.setText(strRecMoney);

					et_get_amt.setText(strRecMoney);
					et_recharge_amt.setText(strRecMoney);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query://查询
			String txt = input_et.getText().toString().trim();
			if (StringUtils.isBlank(txt)) {
				showCustomToast("请输入会员相关信息");
				return;
			}
			// The same text is sent as both condition and rfid, so typed details and a card read
			// search alike.
			new QueryMemberTask(txt, txt).execute();
			break;
		case R.id.btn_readcard:
			// 读卡查询会员信息
			String query_text = input_et.getText().toString().trim();
			if (StringUtils.isBlank(query_text)) {
				showCustomToast("请扫描卡片信息");
				return;
			}
			new QueryMemberTask(query_text, query_text).execute();
			break;
		case R.id.btn_recharge:
			// Only a cashier with the member recharge role may recharge.
			if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.会员充值)){
				//充值按钮
				RechargeMoney();
			}else{
				showCustomToast("您没有会员充值的权限...");
			}
			break;
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.delete_img://删除按钮
			// Two taps within 200 ms clear the whole input; a single tap removes the last
			// character.
			if (System.currentTimeMillis() - cancelTime < 200) {
				input_et.setText("");
			} else {
				if (input_et.getText().length() > 0) {
					input_et.setText(input_et.getText().subSequence(0,
							input_et.getText().length() - 1));
				}
			}
			cancelTime = System.currentTimeMillis();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示会员积分兑换金额布局
	 * @param spinnerPosition
	 */
	private void showExMemberPointView(int spinnerPosition) {
		// Points exchange shows the points layout, hides the pay code layout and locks both
		// amounts, since they are computed from points.
		if (spinnerPosition == 4) {
			exMemberPointLinearLayout.setVisibility(View.VISIBLE);
			codeLinearLayout.setVisibility(View.GONE);
			et_get_amt.setEnabled(false);
			et_recharge_amt.setEnabled(false);
		}else {
			exMemberPointLinearLayout.setVisibility(View.GONE);
			codeLinearLayout.setVisibility(View.VISIBLE);
			et_get_amt.setEnabled(true);
			et_recharge_amt.setEnabled(true);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 becomes PayFlag 1, the cash route in RechargeMoney.
		PayFlag = position+1;
		spinnerPosition = position;
		showExMemberPointView(spinnerPosition);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * After-recharge balance = current balance + recharge amount, e.g. 50 + 120 gives 170
	 * formatted by getFormat2. A blank field or a lone "-" clears the result.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String memberNowMoney = et_member_amt.getText().toString();
		String recharge = et_recharge_amt.getText().toString();
		if ((!StringUtils.isBlank(memberNowMoney)) && (!StringUtils.isBlank(recharge)) && (!"-".equals(recharge))) {
			double memberNowMoneyDouble = Double.parseDouble(memberNowMoney);
			double rechargeDouble = Double.parseDouble(recharge);
			double afterChageDouble = memberNowMoneyDouble + rechargeDouble;
			et_after_recharge.setText(MathUtils.getFormat2(afterChageDouble));
		} else {
			et_after_recharge.setText("");
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 设置会员信息到界面。
	 */
	private void setMemberData() {
		// The card type is looked up in the local table by parent store id and type id. If it is
		// missing, typeBean stays null and the points watcher cannot compute an amount.
		exMemberPoint = memberinfo.getNowzf();
		et_member_amt.setText(""+memberinfo.getNowmoney());
		et_member_card.setText(memberinfo.getCardno());
		et_member_name.setText(memberinfo.getCardname());
		exChangePointEditText.setHint("最多兑换的积分为" + exMemberPoint);
		//根据会员卡上的类型ID 在会员卡类型数据库里面查询卡类型
		this.typeBean = membertypedb.getMemberTypeBean(parentstoreid,""+memberinfo.getTypeid());
		if(this.typeBean==null){
			//查询不到此会员的卡类型，提示进行数据交换
			showCustomToast("不能查询到此会员的类型，请连接网络进行数据交换");
			return;
		}
		et_member_type.setText(typeBean.getName());
	}
	/**
	 * 充值方法
	 * */
	private void RechargeMoney() {
		// Needs a loaded member, a non-blank recharge amount and a numeric pay amount. Direct
		// routes draw a new ticket and recharge at once; code routes draw a ticket into billNumber
		// and finish through the handler.
		if (memberinfo == null) {
			showCustomToast(mContext.getString(R.string.choiceMember));
			return;
		}
		final String amtString=et_get_amt.getText().toString().trim();
		rechargeTotal = et_recharge_amt.getText().toString().trim();
		if(StringUtils.isBlank(rechargeTotal)){
			showCustomToast(mContext.getString(R.string.meRechargeNullTips));
			return;
		}
		try {
			Double.valueOf(Double.parseDouble(amtString));
		} catch (Exception e) {
			showCustomToast("请输入正确支付金额!");
			return;
		}
		if (PayFlag == 1) {
			String billno = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
			rechargeOperate(PayTypeEnum.Cash.getVal()+"", amtString, billno);
		} else if (PayFlag == 2) {
			// The amount is sent in cents, so "12.50" becomes "1250". It is rounded to the
			// nearest cent.
			String total = Math.round(Double.valueOf(amtString) * 100) + "";// 单位到分
			String payway = "1";
			String code = "";
			code = et_pay_code.getText().toString().trim();
			if("0".equals(payinterflag)){
				billNumber = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
				Pay(total, payway, code, "收钱吧付款", "收银员", billNumber);
			}else{
				billNumber = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
				PayLeCode(LePayType.支付宝.getValue(), billNumber, total, code);
			}
		} else if (PayFlag == 3) {
			String billno = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
			rechargeOperate(PayTypeEnum.BankCard.getVal()+"", amtString, billno);
		} else if (PayFlag == 4) {
			String total = Math.round(Double.valueOf(amtString) * 100) + "";// 单位到分
			// "3" is the gateway's WeChat code, matching the "3" case the handler reads from the
			// reply; "1" above is Alipay.
			String payway = "3";
			String code = "";
			code = et_pay_code.getText().toString().trim();
			if("0".equals(payinterflag)){
				billNumber = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
				Pay(total, payway, code, "收钱吧付款", "收银员", billNumber);
			}else{
				billNumber = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
				PayLeCode(LePayType.微信.getValue(), billNumber, total, code);
			}
		}  else if (PayFlag == 5) {
			String billno = ByCloundApplication.getInstance().genNextTicket().sourceTicket;
			rechargeOperate(PayTypeEnum.PointExch.getVal()+"", amtString, billno);
		} else {
			showCustomToast("请选择相应的支付方式");
		}
	}

	/**
	 * Calls the gateway on a background thread and posts the raw response string to handler as a
	 * payment reply.
	 */
	private void Pay(final String total, final String payway,final String code, final String sub,final String operater,final String billno) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
				String result = hp.pay(terminalSn, billno, total, payway, code,sub,operater, terminalKey );
				Message msg = handler.obtainMessage();
				msg.what = PAY_STUATION;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Charges the scanned code through LePos on a background thread. The result map is serialized
	 * to JSON so the handler reads it like a reply.
	 */
	private void PayLeCode(final String payType, final String orderid, final String amount, final String Code){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// An exception here reaches the handler as a failed reply.
					Map<String,String> payQr = lp.payAuthCode(payType, orderid, amount, Code);
					String jsonString = JSON.toJSONString(payQr);
					Message msg = handler.obtainMessage();
					msg.what = PAY_STUATION;
					msg.obj = jsonString;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.i("报错: "+e.getMessage());
					DLLog.i("报错：", e.getMessage());
					// Holds only resp_msg, so the handler takes its failed-response path and shows
					// this message.
					Map<String,String> failed = new HashMap<>();
					failed.put("resp_msg", "支付失败请重试");
					handler.obtainMessage(PAY_STUATION, JSON.toJSONString(failed)).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * 真在支付成功后调用兑换积分接口
	 * @param billNo 流水号
	 */
	private void sureExPoint(String billNo) {
		// Runs only in points exchange mode. It sends the entered points negated, so 250 becomes
		// "-250", under the recharge's bill number. Blank points only show a toast.
		if (memberinfo == null || spinnerPosition != 4) {
			return;
		}
		String exMemPoint = exChangePointEditText.getText().toString().trim();
		if (StringUtils.isNotBlank(exMemPoint)) {
			int memId = memberinfo.getId();
			String memCardNo = memberinfo.getCardno();
			String reducePoint = "-" + exMemPoint;
			new ChangeMemPointTask(mContext, memId+"", memCardNo,reducePoint, billNo,
					new MyAsyncTask.OverOperateInter() {
						@Override
						public void onPreExecute() {

						}

						@Override
						public void onPostExecute(Object... result) {

						}

						@Override
						public void onError(String errorStr) {
							showCustomToast(errorStr);
						}
					}).execute();
		} else {
			showCustomToast("输入要兑换的会员积分");
		}
	}

	/**
	 * Posts the encrypted condition and rfid to the member query URL. On success the first entry
	 * of data becomes memberinfo, and an empty list sets it to null.
	 */
	class QueryMemberTask extends MyAsyncTask<Void, Void, Void> {
		String condition;
		String rfid;

		public QueryMemberTask(String condition, String rfid) {
			this.condition = condition;
			this.rfid = rfid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCustomDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<>();
			map.put("condition", condition);
			map.put("rfid", rfid);
			HashMap<String, String> queryMap=EncryptKey.StrEncrypt(map);
			com.alibaba.fastjson.JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberURL, queryMap);
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				if (isOk()) {// 操作成功
					JSONArray dataList = obj.getJSONArray("data");
					if (dataList != null && dataList.size() > 0) {
						JSONObject memberItem = dataList.getJSONObject(0);
						memberinfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
					} else {
						memberinfo = null;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissCustomDialog();
			// A failed or empty query clears the member and its fields, so RechargeMoney refuses
			// to run until a member is found.
			if (!isOk() || memberinfo == null) {// 未查到数据
				showCustomToast(getRetMsg());
				showCustomToast("此会员不存在");
				memberinfo = null;
				et_member_amt.setText("");
				et_member_card.setText("");
				et_member_name.setText("");
				et_member_type.setText("");
			} else {
				setMemberData();//设置会员的数据到卡信息里面
				// Points typed for the previous member are cleared. An empty field is left alone,
				// since setText would fire its watcher and reset the amounts already typed.
				if (StringUtils.isNotBlank(exChangePointEditText.getText().toString())) {
					exChangePointEditText.setText("");
				}
			}
		}
	}


}
