/*
 * Lets the user set the quantity of one ordered dish with an on-screen keypad. Digit, double-zero
 * and point keys go through inputMoney, which appends a key only when the field text stays a
 * parsable number; the delete and clear keys edit the same field. On confirm the value is checked
 * against the upper bound and, for dishes with a daily limit, against the remaining stock. It is
 * then written into the shared BillOrder and its goods' sold count, and the listener receives SURE
 * with that order.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class GoodsNumberDialog extends BaseDialog {
	/**
	 * 数量输入框
	 */
	EditText inputEt;
	
	/**
	 * 点击order代表的是商品对象，这个dailog专门用来给商品赋值的
	 */
	BillOrder order;
	
	/**
	 * Gets SURE with the changed order after the dialog closes; it may be null, and the change is
	 * still kept in order.
	 */
	IDialogListener listener;
	
	/**
	 * The given order is changed in place on confirm, so the caller sees the new quantity through
	 * its own reference.
	 */
	public GoodsNumberDialog(Context context, BillOrder order, IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.order = order;
		this.listener=listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and initEvents, because both look up views in it.
		this.setContentView(R.layout.goodsnumberdialog);
		
		initView();
		initEvents();
	}
	
	private void  initView(){
		inputEt = (EditText)findViewById(R.id.input_et);
	}
	
	private void  initEvents(){
		
		/**
		 * 取消
		 */
		findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		/**
		 * 确定
		 */
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = inputEt.getText().toString().trim();
				if(StringUtils.isNotBlank(str)){
					// Only the upper bound is checked, so values such as "0" or "2.5" pass.
					double num = Double.valueOf(str);
					if(num < 1000){
						// 根据剩余数来判断是否可以重新修改该商品的数量
						// 数量不足提醒,warnqty不为零表示每日限定数量
						if(order.goods.warnqty!=0) {
							// 剩余数=warnqty-saleqty，更改前的num是之前购买过的数量，要先减回去，再判断是否不足
							if(order.goods.warnqty-order.goods.saleqty-num+order.num>=0) {			
								order.goods.saleqty= order.goods.saleqty - order.num+num;// 当前售卖数量=原数量-当前数量+新数量
								order.num = num;// 当前数量=修改数量
								dismiss();
								if(listener!=null)listener.onSelect(getContext(), IDialogEvent.SURE, order);
							}else{
								showCustomToast("超过沽清数量，请重新输入！");
							}
						}else {
							// Without a daily limit the sold count is left unchanged and only the
							// order quantity is replaced.
							order.num = num;// 当前数量=修改数量
							dismiss();
							if(listener!=null)listener.onSelect(getContext(), IDialogEvent.SURE, order);
						}			
					}else{
						showCustomToast("请正确输入菜品的数量");
					}
				}else{
					showCustomToast("请输入菜品的数量");
				}
			}
		});
		
		findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {//删除
			
			@Override
			public void onClick(View v) {
				deleteWord(inputEt);
			}
		});
		
		findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {//清空
			
			@Override
			public void onClick(View v) {
				inputEt.setText("");
			}
		});
		
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(".",true);
			}
		});
		
		findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(0,true);
			}
		});
		
		findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney("00",true);
			}
		});
		
		findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(1,true);
			}
		});
		
		findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(2,true);
			}
		});
		
		findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(3,true);
			}
		});
		
		findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(4,true);
			}
		});
		
		findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(5,true);
			}
		});

		findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(6,true);
			}
		});
		
		findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(7,true);
			}
		});
		
		findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(8,true);
			}
		});

		findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMoney(9,true);
			}
		});
		
	}
	/**
	 * Digit keys turn their int into text and reuse the string version.
	 */
	public void inputMoney(int money,boolean isput){
		inputMoney(""+money,isput);
	}
	
	/**
	 * Example: text "12" plus "." gives "12.", which parses and is appended, while "12." plus "."
	 * fails and the key is dropped. A point on an empty field is dropped as well, since "." alone
	 * does not parse.
	 */
	public void inputMoney(String money,boolean isput){
		String moneys = inputEt.getText().toString();
		String s = moneys+money;
		// 只有拼接后仍是合法数字时才追加输入
		try{
			Double.parseDouble(s);
			inputEt.append(""+money);
		}catch(Exception e){
			
		}
	}
}
