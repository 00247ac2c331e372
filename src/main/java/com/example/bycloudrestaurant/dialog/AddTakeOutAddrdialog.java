/*
 * Collects a takeout address typed by the user. When it is not blank, a new address record is
 * passed to the listener with the SURE event and the dialog closes. The record takes its sid from
 * the application instance, with status and appupdateflag both set to 1. Blank input only shows a
 * tip and keeps the dialog open.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.TakeOutAddressBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

//添加外卖地址弹框
public class AddTakeOutAddrdialog extends BaseDialog{
	
	IDialogListener listener;
	Context context;
	
	/**
	 * Read from the STOREID preference in initParams; the saved bean takes its sid from the
	 * application instead.
	 */
	String storeid;
	
	EditText et_takeout_addr;
	//取消
	Button btn_addr_cancel;
	//确认
	Button btn_addr_sure;
	
	public AddTakeOutAddrdialog(Context context,IDialogListener listener) {
		super(context);
		// Unlike the add-table dialog, the back key and outside taps may close this one.
		this.setCancelable(true);
		this.listener=listener;
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtakeoutaddress);
		initParams();
		initViews();
		initEvents();
	}
	
	private void initParams(){
		this.storeid=SharedPreferencesUtil.getString("STOREID", "");
	}

	
	private void initViews(){
		et_takeout_addr=(EditText)findViewById(R.id.et_takeout_addr);
		
		btn_addr_cancel=(Button)findViewById(R.id.btn_addr_cancel);
		btn_addr_sure=(Button)findViewById(R.id.btn_addr_sure);
	}
	
	private void initEvents(){
		//取消
		btn_addr_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//确定
		btn_addr_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is trimmed, so text made only of spaces counts as blank.
				String et_addr=et_takeout_addr.getText().toString().trim();
				if(StringUtils.isBlank(et_addr)){
					showCustomToast("请输入外卖的地址");
				}else{
					TakeOutAddressBean addrbean=new TakeOutAddressBean();
					// Integer.valueOf requires the application's store id to be an integer string.
					addrbean.sid=Integer.valueOf(ByCloundApplication.getInstance().getStoreId());
					addrbean.address=et_addr;
					addrbean.appupdateflag=1;
					addrbean.status=1;
					// With a null listener the dialog still closes, but the address is not
					// reported anywhere.
					if(listener!=null){
						listener.onSelect(context, IDialogEvent.SURE, addrbean);
					}
					
					dismiss();
				}
			}
		});
	}
	
	

}
