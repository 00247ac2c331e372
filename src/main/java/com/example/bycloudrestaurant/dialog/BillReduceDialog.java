/*
 * Shows a keypad dialog for entering a bill reduction amount and passes the accepted amount to an
 * IDialogListener. The input field can only be filled from the on-screen keys and four
 * quick-amount buttons, because touches on it are consumed and the soft keyboard is kept hidden.
 * Each key goes through inputMoney, which appends only while the text still parses as a number.
 * Confirming runs saleOffPayment, which checks the amount against the maximum reduction stored in
 * preferences (counting reductions already made) and against the payment amount. Only if both
 * checks pass does it dismiss the dialog and call back with SURE.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 账单减免对话框     账单支付时 输入金额及按钮布局
 * */
public class BillReduceDialog extends BaseDialog implements View.OnClickListener{
	BillOrder order;
	EditText inputEt;
	/**
	 * 减免回调
	 */
	IDialogListener listener;
    /**
     * 支付金额
     */
	double payAmount;
	/**
	 * 允许最大减免金额
	 */
	private final double maxReduceDouble ;

	/**
	 * 已经减免金额
	 */
	double reducedMoney;
	
	public BillReduceDialog(Context context,double payAmount,IDialogListener listener,double reducedMoney) {
		super(context);
		setCancelable(true);
		this.listener = listener;
		this.payAmount = payAmount;
		maxReduceDouble = Double.parseDouble(SharedPreferencesUtil.getString("DERATEAMT", "0"));
		this.reducedMoney = reducedMoney;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of calls matters: initViews must assign the buttons and field before
		// initEvents attaches listeners to them and before setFastReducePrice writes text into
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billreducedialog);

		initParams();
		initViews();
		initEvents();
		setFastReducePrice();
	}

	private void initParams() {

		// A blank or missing MINDISCOUNT leaves mincount at its default of 1.
		String mindiscount =SharedPreferencesUtil.getString("MINDISCOUNT","");

		if (!StringUtils.isBlank(mindiscount)) {
			mincount= Integer.parseInt(mindiscount);
		}
		// 禁止EditText弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	private void initViews() {
		inputEt = (EditText) findViewById(R.id.input_et);
		reduce1Button = (Button) findViewById(R.id.reduce1Button);
		reduce2Button = (Button) findViewById(R.id.reduce2Button);
		reduce3Button = (Button) findViewById(R.id.reduce3Button);
		reduce4Button = (Button) findViewById(R.id.reduce4Button);
	}
	int mincount=1;

	@SuppressLint("ClickableViewAccessibility")
	private void initEvents() {
		// 禁止EditText弹出软键盘
		inputEt.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;  // 返回true会消费触摸事件，不会触发软键盘弹出
			}
		});


		// 确定
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String money = inputEt.getText().toString();
				saleOffPayment(money);
			}
		});
		// 取消
		findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 删除
		findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWord(inputEt);
			}
		});
		findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputEt.setText("");
			}
		});
		
		// 小数点
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(".",true);
			}
		});
		// 0
		findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(0,true);
			}
		});
		// 00
		findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney("00",true);
			}
		});
		// 1
		findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(1,true);
			}
		});
		// 2
		findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(2,true);
			}
		});
		// 3
		findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(3,true);
			}
		});
		// 4
		findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(4,true);
			}
		});
		// 5
		findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(5,true);
			}
		});
		// 6
		findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(6,true);
			}
		});
		// 7
		findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(7,true);
			}
		});
		// 8
		findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(8,true);
			}
		});
		// 9
		findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(9,true);
			}
		});
		
		reduce1Button.setOnClickListener(this);
		reduce2Button.setOnClickListener(this);
		reduce3Button.setOnClickListener(this);
		reduce4Button.setOnClickListener(this);
	}
	
	public void inputMoney(int money,boolean isput){
		inputMoney(""+money, isput);
	}
	/**
	 * Checks the would-be text before appending, so the field never holds a non-number. On an
	 * empty field "." fails, because "." does not parse, and "00" passes as 0. On "12." a second
	 * "." gives "12.." and is dropped, while "5" gives "12.5" and is appended.
	 */
	public void inputMoney(String money,boolean isput){
		String moneys = inputEt.getText().toString();
		String s = moneys+money;
		try {
			// 只有拼接后仍是合法数字才追加
			Double.parseDouble(s);
			inputEt.append(""+money);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 减免支付
	 */
	public void saleOffPayment(String money){
		try{
			if(StringUtils.isBlank(money)){
				showCustomToast("请输入折扣!");
				return;
			}
			double dmoney = Double.parseDouble(money);
            // For example, with a maximum of 10 and 4 already reduced, an input of 7 totals 11 and
            // is refused. An input of 6 totals exactly 10 and passes, because the test is strictly
            // less-than.
            if (maxReduceDouble<reducedMoney+dmoney) {
            	if(reducedMoney >0){
                	showCustomToast("最大免单金额是"+maxReduceDouble+"元！已免"+reducedMoney+"请输入少于它的金额");
                }else{
                	showCustomToast("最大免单金额是"+maxReduceDouble+"元！请输入少于它的金额");
                }
            	return;
			}
            
			// The amount entered is the reduction itself, so it may equal payAmount but not exceed
			// it.
			if(dmoney>payAmount){
				showCustomToast("减免后的金额不能大于原金额!");
				return;
			}
			
			// The dialog is dismissed before the listener runs, so a listener that opens another
			// dialog does not stack it on this one.
			this.dismiss();
			if (listener!=null) {
				listener.onSelect(getContext(), IDialogEvent.SURE, dmoney);
			}
		}catch(Exception e){
			
		}
	}
	// 快捷减免按钮
	Button reduce1Button,reduce2Button,reduce3Button,reduce4Button;

	private void setFastReducePrice() {
			double payAmount = this.payAmount;
			// Each quick value is payAmount's remainder modulo 1, 5, 10 and 100. Taking it off
			// leaves a whole amount or a multiple of 5, 10 or 100. For 123.45 the values are 0.45,
			// 3.45, 3.45 and 23.45. The same string is stored as the tag so that onClick can copy
			// it.
			String reduce1 = MathUtils.getFormat2(payAmount % 1.0);
			reduce1Button.setText(reduce1);
			reduce1Button.setTag(reduce1);
			String reduce2 = MathUtils.getFormat2(payAmount % 5.0);
			reduce2Button.setText(reduce2);
			reduce2Button.setTag(reduce2);
			String reduce3 = MathUtils.getFormat2(payAmount % 10.0);
			reduce3Button.setText(reduce3);
			reduce3Button.setTag(reduce3);
			String reduce4 = MathUtils.getFormat2(payAmount % 100.0);
			reduce4Button.setText(reduce4);
			reduce4Button.setTag(reduce4);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reduce1Button:
		case R.id.reduce2Button:
		case R.id.reduce3Button:
		case R.id.reduce4Button:
			// Replaces the field with the button's tag without going through inputMoney. The
			// limits are still enforced when the confirm button calls saleOffPayment.
			inputEt.setText(""+v.getTag());
			break;

		default:
			break;
		}
	}
}
