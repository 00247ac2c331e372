/*
 * Asks how much to collect toward an amount due and returns the entered sum through PayInterface.
 * The due amount is shown to two decimals. The pay field is prefilled from the pay way's face
 * value or from the full due amount. The sure button accepts only a positive number no larger than
 * the amount due. Cancel closes without a callback.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.utils.MathUtils;

/**
 * 输入收银金额
 * 
 */

public class InputPayMoneyDialog extends BaseDialog  
{
	private double needPay = 0.00;   //应付款
	private EditText needPayEditText;    //应付款输入框
	private EditText payEditText;     //输入支付金额输入框
	private PayWayBean paybean;
	private final boolean isPayAll;    //是否给应付金额
	private PayInterface inter;
	
	public InputPayMoneyDialog(Context context,double needPay,PayWayBean paybean,final boolean isPayAll,PayInterface inter) 
	{
		super(context);
		setCancelable(false);
		this.needPay = needPay;
		this.paybean = paybean;
		this.isPayAll = isPayAll;
		this.inter = inter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_paymoney);
		
		needPayEditText = (EditText) findViewById(R.id.needPayEditText);
		payEditText = (EditText) findViewById(R.id.payEditText);
		
		needPayEditText.setText(MathUtils.getFormat2(needPay));
		//初始化参数
		initParams();
		//初始化事件
		initEvent();
	}

	private void initParams()
	{
		if(paybean != null)
		{
			int face = paybean.getFace();
			// A positive face value fixes the amount: the field is filled and locked, e.g. face 20
			// against 38.50 due gives a fixed payment of 20.
			if(face > 0)
			{
				payEditText.setText(""+face);
				payEditText.setEnabled(false);
				payEditText.setFocusable(false);
			}
		}
		
		// Runs after the face check, so it replaces the text even when the field has already been
		// locked.
		if(isPayAll)
		{
			payEditText.setText(MathUtils.getFormat2(needPay));
		}
	}
	
	private void initEvent() 
	{
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dismiss();
			}
		});
		
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				String amount = payEditText.getText().toString();	
				try
				{
					Double val = Double.parseDouble(amount);
					// Bounds are 0 exclusive and needPay inclusive: with 38.50 due, 38.50 passes
					// while 0 and 38.51 are rejected.
					if(val <= 0)
					{
						showCustomToast("请输入正确支付金额!");
						return;
					}
					else if(val > needPay)
					{
						showCustomToast("不能输入大于需要支付金额的数字!");
						return;
					}
				}
				catch(Exception e)
				{
					showCustomToast("请输入正确支付金额!");
					return;
				}
				
				// Parses the same string that passed validation above, so it yields the same
				// value.
				inter.pay(Double.parseDouble(amount));
				dismiss();				
			}
		});
	}

	public interface PayInterface 
	{
		public void pay(double value);
	}
}
