/*
 * Takes a number through an on-screen keypad, either a price for a dish sold at a price set at
 * sale time or a weight for a weighed dish. The flag picks the mode. A flag of 1 means price mode:
 * the value is written into the GoodsBean and that bean is returned. Any other flag means weight
 * mode: the bare number is returned and the bean is left untouched. Each key press goes through
 * inputMoney, which appends text only if the result still parses as a double, and the listener
 * gets SURE after the dialog is dismissed.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 
 * Description :修改菜品价格
 */
public class ChangePriceDialog extends BaseDialog{
	
	EditText input_et ;
	IDialogListener listener;
	TextView nameTextView;
	GoodsBean goodsbean ;
	/**
	 * A value of 1 selects price mode and every other value selects weight mode, for both the
	 * labels and the result type.
	 */
	int flag ;
	TextView tv_title ;
	String name ;
	Context context ;
	public ChangePriceDialog(Context context , GoodsBean bean , int flag, String name ,IDialogListener listener){
		super(context);
		this.setCancelable(true);
		this.context = context ;
		this.goodsbean = bean ;
		this.flag =flag ;
		this.name = name ;
		this.listener = listener ;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the dialog opens, so entry goes through the keypad
		// buttons.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.change_price_dialog);
		initParams();
		initViews();
		initEvents();
	}

	private void initParams() {
	}

	private void initViews() {
		nameTextView = (TextView)findViewById(R.id.nameTextView);
		input_et = (EditText)findViewById(R.id.input_et);
		tv_title = (TextView)findViewById(R.id.title_tv)	;	
		if(flag==1){
			tv_title.setText("时价菜品");
			input_et.setHint("请输入菜品价格");
		}else{
			tv_title.setText("称重菜品");
			input_et.setHint("请输入菜品重量");
		}
		nameTextView.setText(name);
	}

	private void initEvents() {
		findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String money = input_et.getText().toString();
				// Blank input shows a toast and leaves the dialog open.
				if(StringUtils.isBlank(money)){
					showCustomToast("请输入菜品的价格!");
				}else{
					dismiss();
					if(flag==1){
						// price1 and sourprice both get the same entered value, so "12.5" sets
						// each to 12.5.
						goodsbean.price1 = Double.valueOf(money);
						goodsbean.sourprice = Double.valueOf(money);
						if(listener != null){
							listener.onSelect(getContext(), IDialogEvent.SURE, goodsbean);
						}
					}else{
						// Weight mode passes a Double as the event payload instead of the bean.
						double number = Double.valueOf(money) ;
						if(listener != null){
							listener.onSelect(getContext(), IDialogEvent.SURE, number);
						}
					}
				}
			}
		});
		
		findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWord(input_et);
			}
		});
		
		findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_et.setText("");
			}
		});
		
		findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
	 * Validates by parsing the would-be text. "12" plus "." gives "12.", which parses, so the
	 * point is appended. "12." plus "." gives "12..", which throws, so the press is dropped. A
	 * lone leading point also fails to parse, so a number must start with a digit. "00" on an
	 * empty field parses as 0.0 and is appended as typed.
	 */
	public void inputMoney(String money, boolean isput){
		String moneys = input_et.getText().toString();
		  String s = moneys + money;
		  // only append when the result is still a valid number
		  try{
			  Double.parseDouble(s);
			  input_et.append(money + "");
		  }catch (Exception e) {
		  }
	}
	
	/**
	 * Digit keys come through here and are turned into text before the same validation.
	 */
	public void inputMoney(int money, boolean isput){
		inputMoney(""+money, isput);
	}
	
}
