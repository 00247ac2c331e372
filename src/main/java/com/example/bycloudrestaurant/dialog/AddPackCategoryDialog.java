/*
 * Fills a package group: the user enters a group name and a selection count, and these are written
 * into the PackageBean the caller supplies. Both fields must be non-blank, with the name checked
 * first. The bean then gets maxselect and the flags, the listener receives SURE with that same
 * bean, and the dialog closes. Cancel only dismisses, with no event.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 添加套餐分组
 */
public class AddPackCategoryDialog extends BaseDialog {
	EditText et_package_category_name,et_package_dish_number;
	Button btn_package_cancel,btn_package_sure;
	IDialogListener listener;
	PackageBean bean;

	public AddPackCategoryDialog(Context context, PackageBean bean,IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.listener=listener;
		this.bean=bean;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpackcategorydialog);
		initView();
		initEvents();
	}

	private void initView() {
		et_package_category_name=(EditText) findViewById(R.id.et_package_category_name);
		et_package_dish_number=(EditText) findViewById(R.id.et_package_dish_number);
		btn_package_cancel=(Button) findViewById(R.id.btn_package_cancel);
		btn_package_sure=(Button) findViewById(R.id.btn_package_sure);
	}
	
	private void initEvents() {
		btn_package_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btn_package_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			String name=et_package_category_name.getText().toString().trim();
			String number=et_package_dish_number.getText().toString().trim();
			if(StringUtils.isNotBlank(name)){
				if(StringUtils.isNotBlank(number)){
					// The number text becomes maxselect; for example, "2" is stored as 2.
					int number_int=Integer.valueOf(number);
					// The caller's bean is changed in place, so it holds the new values even when
					// the listener is null.
					bean.name=name;
					bean.maxselect=number_int;
					bean.appupdateflag=1;
					bean.status=1;
					if(listener!=null){
						listener.onSelect(getContext(), IDialogEvent.SURE,bean);
					}
					dismiss();
				}else{
					showCustomToast("请输入分组的选择项");
				}
			}else{
				showCustomToast("请输入分组的名称");
			}
			}
		});
	}
	
}
