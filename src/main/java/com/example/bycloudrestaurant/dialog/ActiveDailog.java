/*
 * A store-activation dialog: it prefills the account and store name from SharedPreferences, checks
 * the phone and the two password fields, then runs StoreActiveTask in the background. onCreate
 * calls initParams before initView because initView fills the text fields from the values
 * initParams reads. The IDialogListener passed in hears CANCEL when the cancel button closes the
 * dialog, and SURE when the task reports success. Task errors appear as a toast instead.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.requestTask.StoreActiveTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class ActiveDailog extends BaseDialog implements IUi{
	Context context;
	EditText accountEditText, storeNameEditText, phoneEditText, pwdEditText, surePwdEditText;
	Button cancelButton, sureButton;
	IDialogListener listener;
	
	/**
	 * Read from SharedPreferences in initParams. sid, spid and account default to empty strings
	 * and storeName to a fixed label, so storeName is normally non-blank.
	 */
	String storeName, sid, spid, account;
	public ActiveDailog(Context context, IDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_active_dialog);
		initParams();
		initView();
		initEvents();
	}
	@Override
	public void initParams() {
		storeName = SharedPreferencesUtil.getString("STORENAME","总部");
		sid = SharedPreferencesUtil.getString("STOREID","");
		spid = SharedPreferencesUtil.getString("PARENTSTOREID","");
		account = SharedPreferencesUtil.getString("ACCOUNT","");
	
	}
	@Override
	public void initView() {
		accountEditText = (EditText) findViewById(R.id.accountEditText);
		storeNameEditText = (EditText) findViewById(R.id.storeNameEditText);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		surePwdEditText = (EditText) findViewById(R.id.surePwdEditText);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		sureButton = (Button) findViewById(R.id.sureButton);
		
		// account defaults to an empty string, so this field is prefilled only once an account has
		// been saved.
		if(StringUtils.isNotBlank(account)){
			accountEditText.setText(account);
		}
		if(StringUtils.isNotBlank(storeName)){
			storeNameEditText.setText(storeName);
		}
	}
	@Override
	public void initEvents() {
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null){
					listener.onSelect(context, IDialogEvent.CANCEL);
				}
			}
		});
		
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickActive();
			}
		});
	
	}
	private void onClickActive() {
		
		// Values are trimmed, so whitespace-only input counts as blank and surrounding spaces are
		// ignored when the two passwords are compared.
		String phoneTxt = phoneEditText.getText().toString().trim();
		String pwdTxt = pwdEditText.getText().toString().trim();
		String surePwdTxt = surePwdEditText.getText().toString().trim();
		
		// Checks run in a fixed order and stop at the first failure, so only one toast shows. For
		// example, an empty phone and an empty password show just the phone tip.
		if(StringUtils.isBlank(phoneTxt)){
			// 请输入手机号
			showCustomToast(context.getString(R.string.activePhoneNullTips));
			return;
		}
		
		if(StringUtils.isBlank(pwdTxt)){
			// 请输入密码
			showCustomToast(context.getString(R.string.activePwdNullTips));
			return;
		}
		if(StringUtils.isBlank(surePwdTxt)){
			// 请输入确认密码
			showCustomToast(context.getString(R.string.activeSurePwdNullTips));
			return;
		}
		
		if(!pwdTxt.equals(surePwdTxt)){
			// 两次密码输入不一致
			showCustomToast(context.getString(R.string.activePwdNotCorrectTips));
			return;
		}
			
		// 门店激活
		new StoreActiveTask(context, phoneTxt, pwdTxt, storeName, sid, spid, new MyAsyncTask.OverOperateInter(){

			// onPostExecute only notifies SURE. The task receives storeName, sid and spid as read
			// in initParams; the account field and any edits to the store-name field are not read
			// here.
			@Override
			public void onPostExecute(Object... values) {
				if(listener != null){
					listener.onSelect(context, IDialogEvent.SURE);
				}
			}

			@Override
			public void onError(String error) {
				// The task's error text is shown as is, and the dialog stays open so the user can
				// submit again.
				showCustomToast(error);
			}

			@Override
			public void onPreExecute() {
				
			}}).execute();
	}
}
