/*
 * Lets the user key in a table number on an on-screen pad and reports it through IDialogListener.
 * Keys go through inputMoney, which appends only when the resulting text still parses as a number.
 * The sure button then requires a non-blank entry and parses it as an integer. It checks the
 * number against 999 and the start and end table numbers, then closes and calls onSelect with
 * SURE. Out-of-range numbers toast and keep the dialog open.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 输入台号
 */
public class InputTableNoDialog extends BaseDialog {

	EditText inputEt;

	int mincount=1;

	private IDialogListener listener;
	
	/** 开始台号*/
	private int startNum;
	/** 结束台号*/
	private int endNum;
	private BillOrder order;
	
	public InputTableNoDialog(Context context,int startNum,int endNum,IDialogListener listener) 
	{
		super(context);
		setCancelable(true);
		this.listener = listener;
		this.startNum = startNum;
		this.endNum = endNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_tableno);
		initParams();
		initViews();
		initEvents();
	}

	private void initParams()
	{
		// Read from shared preferences as text under MINDISCOUNT and converted to an int here.
		String mindiscount = SharedPreferencesUtil.getString("MINDISCOUNT", "");
		try {
			mincount = Integer.parseInt(mindiscount);
		} catch (NumberFormatException e) {
			// keep the default when the preference is missing or invalid
		}
	}
	
	private void initViews() 
	{
		inputEt = (EditText) findViewById(R.id.input_et);
		// input only via the on-screen keypad
		inputEt.setInputType(InputType.TYPE_NULL);
	}

	private void initEvents() {
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tableNo = inputEt.getText().toString();
				
				// A blank entry is stopped here, so saleOffPayment only ever receives non-empty
				// text.
				if (StringUtils.isBlank(tableNo)){
					showCustomToast("请输入台号!");
					return;
				}
				
				saleOffPayment(tableNo);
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
				deleteWord(inputEt);
			}
		});
		findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEt.setText("");
			}
		});
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the field is empty, since "." alone does not parse; "12" then "."
				// gives "12.", which does parse and is kept.
				inputMoney(".", true);
			}
		});
		findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(0, true);
			}
		});
		findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney("00", true);
			}
		});
		findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(1, true);
			}
		});
		findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(2, true);
			}
		});
		findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(3, true);
			}
		});
		findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(4, true);
			}
		});
		findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(5, true);
			}
		});
		findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(6, true);
			}
		});
		findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(7, true);
			}
		});
		findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(8, true);
			}
		});
		findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMoney(9, true);
			}
		});
	}

	/**
	 * Converts the digit to text, e.g. 7 becomes "7", and defers to the String overload.
	 */
	public void inputMoney(int money, boolean isput) {
		inputMoney(money + "", isput);
	}

	public void inputMoney(String money, boolean isput) {
		String moneys = inputEt.getText().toString();
		// The candidate text is built first so a rejected key leaves the field unchanged; e.g.
		// "12." plus "." gives "12..", which fails to parse and is dropped.
		moneys += money;
		try {
			// only append when the result is still a valid number
			Double.parseDouble(moneys);
			inputEt.append(money + "");
		} catch (Exception e) {
		}
	}

	public void saleOffPayment(String tableNo)
	{
		try {
			// parseInt, not parseDouble: an entry such as "12.5" throws here, and the empty catch
			// leaves the dialog open with no message.
			int tableNum = Integer.parseInt(tableNo);
			// The fixed ceiling is checked before the configured range, so 1000 gets the generic
			// message even if endNum is higher.
			if (tableNum > 999) 
			{
				showCustomToast("请正确输入台号");
				return;
			}
			
			// Both bounds are inclusive: with startNum 1 and endNum 50, the numbers 1 and 50 pass,
			// while 0 and 51 are rejected.
			if(tableNum > endNum)
			{
				showCustomToast("请输入小于最大台号的台号");
				return;				
			}
			
			if(tableNum < startNum)
			{
				showCustomToast("请输入大于最小台号的台号");
				return;				
			}
			
			// Dismissed before the listener runs; if the listener is null, the dialog simply
			// closes.
			dismiss();
			if (listener != null)
				listener.onSelect(getContext(), IDialogEvent.SURE, tableNum);
		} catch (Exception e) {
			
		}
	}
}
