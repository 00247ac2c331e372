/*
 * A numeric-keypad dialog that charges a bill to a member's stored-value card. The keypad buttons
 * append characters to whichever of the two entry fields last gained focus, which the focus
 * listeners record in focusEdit. On confirm, the member is looked up from the first field and the
 * password is checked against the second. The due amount is then discounted by member type and, if
 * the balance covers it, a card task deducts it. On success the caller's OverPayOperatorInter
 * receives the charged amount and member, and the dialog closes.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.net.requestTask.MemberCardTask;
import com.example.bycloudrestaurant.net.requestTask.QueryMemberTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class FastPayValueCardDialog extends BaseDialog implements View.OnClickListener {
	private final Context context;
	private final String billNo,payid;
	/**
	 * focusEdit stays null until one of the entry fields gains focus; inputContent writes into it.
	 */
	private EditText focusEdit, input_et,input_psw_et;
	/**
	 * Undiscounted amount to collect; the amount actually charged may be lower after the
	 * member-type discount.
	 */
	private double paymoney;
	private OverPayOperatorInter inter;
	/**
	 * Member returned by the latest lookup, kept so the card-task callback can pass it to
	 * afterPay.
	 */
	private MemberInfoBean bean;
	public FastPayValueCardDialog(Context context,
			double paymoney,String billNo,String payid,OverPayOperatorInter inter) {
		super(context);
		this.context = context;
		this.paymoney=paymoney;
		this.billNo=billNo;
		this.payid=payid;
		this.inter=inter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fast_pay_valuecard);
		initView();
		initEvent();
	}
	private void initView(){
		input_et = (EditText) findViewById(R.id.input_et);
		// TYPE_NULL keeps the system keyboard from editing the field, so text arrives only through
		// the dialog's keypad buttons.
		input_et.setInputType(InputType.TYPE_NULL);
		input_et.setOnClickListener(this);
		input_psw_et = (EditText) findViewById(R.id.input_psw_et);
		input_psw_et.setInputType(InputType.TYPE_NULL);
		input_psw_et.setOnClickListener(this);
		findViewById(R.id.btn_query);
	}
	private MemberTypeDB memberTypedb;
	private void initEvent() {
		memberTypedb=new MemberTypeDB(context);
		// Each key button appends its fixed string to the focused field; the "00" key appends two
		// zeros at once.
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent(".");
			}
		});
		findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("0");
			}
		});
		findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("00");
			}
		});
		findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("1");
			}
		});
		findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("2");
			}
		});
		findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("3");
			}
		});
		findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("4");
			}
		});
		findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("5");
			}
		});
		findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("6");
			}
		});
		findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("7");
			}
		});
		findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("8");
			}
		});
		findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContent("9");
			}
		});
		findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// deleteWord is given input_et directly, not focusEdit.
				deleteWord(input_et);
			}
		});

		//确定(查询会员信息，校验密码后从会员余额中扣款)
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same trimmed text is passed as both lookup arguments to QueryMemberTask.
				final String text=input_et.getText().toString().trim();
				if(StringUtils.isBlank(text)){
					showCustomToast("请输入会员相关信息");
					return;
				}
				QueryMemberTask task=new QueryMemberTask(text, text, new MyAsyncTask.OverOperateInter() {
					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExecute(Object... obj) {
						bean=(MemberInfoBean)obj[0];
						// The password is compared only when the member has a non-blank one; a
						// member without a password passes with any input, including an empty
						// field.
						if(StringUtils.isNotBlank(bean.getPassword())){
							if(!bean.getPassword().equals(input_psw_et.getText().toString())){
								showCustomToast("请输入正确的密码！");
								return;
							}
						}
							// The store id read from preferences, defaulting to empty, scopes the
							// member-type lookup.
							String PARENTSTOREID=SharedPreferencesUtil.getString("PARENTSTOREID", "");
							//需要判断下是否设置会员打折
							MemberTypeBean memtype=memberTypedb.getMemberTypeBean(PARENTSTOREID, bean.getTypeid()+"");
							double due=paymoney;
							if(memtype!=null){
								// The discount acts as a percentage and the result is rounded to
								// cents: paymoney 50 with discount 90 gives round(4500)/100.0 =
								// 45.0. Without a matching member type the full amount is charged.
								due=Math.round(paymoney*memtype.getDiscount())/100.0;
							}
							final double amount=due;
							// A balance equal to the amount is enough, e.g. nowmoney 45.0 covers
							// amount 45.0.
							if(bean.getNowmoney()>= amount){
								// The amount is passed negated, matching the deduction from the
								// member balance described above.
								MemberCardTask cardTask=new MemberCardTask(bean.getId()+"", bean.getCardno(), -amount,billNo,payid, new MemberCardTask.MemberCardTaskInter() {
									@Override
									public void onPreExecute() {
									}
									@Override
									public void onPostExecute() {
										showCustomToast("支付成功！");
										// afterPay gets the discounted amount, not paymoney, so
										// the caller sees what was actually charged.
										inter.afterPay(amount, bean);
										dismiss();
									}
									@Override
									public void onError(String errorMessage) {
										// On failure the dialog stays open, so the user can try
										// again.
										showCustomToast(errorMessage);
									}
								});
								cardTask.execute();
							}else{
								// An insufficient balance closes the dialog without starting a
								// card task.
								showCustomToast("会员卡内余额不足扣款，请充值！");
								dismiss();
							}
					}
					@Override
					public void onError(String errorStr) {
						showCustomToast(errorStr);
					}
				});
				task.execute();
			}
		});
		// These listeners are what set focusEdit; tapping a field moves focus through onClick,
		// which fires them.
		input_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					focusEdit=input_et;
			}
		});
		input_psw_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					focusEdit=input_psw_et;
			}
		});
	}
	/**
	 * A blank argument clears the focused field; otherwise the argument is appended to the field's
	 * trimmed text, so "1" then "00" yields "100".
	 */
	public void inputContent(String number) {
		if (StringUtils.isBlank(number)) {
			focusEdit.setText("");
			return;
		}
		String inputStr = focusEdit.getText().toString().trim();
		inputStr += number;
		focusEdit.setText(inputStr);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.input_et:
				input_et.requestFocus();
				input_psw_et.clearFocus();
				break;
			case R.id.input_psw_et:
				input_psw_et.requestFocus();
				input_et.clearFocus();
				break;
		}
	}
	/**
	 * Callback through which the dialog hands the charged amount and the member back to its
	 * creator.
	 */
	public interface OverPayOperatorInter{
		void afterPay(double paymoney,MemberInfoBean bean);
	}
}
