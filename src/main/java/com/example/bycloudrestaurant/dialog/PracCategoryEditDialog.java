/*
 * Renames an existing practice category: the name field is prefilled from the given bean, and
 * confirming writes the trimmed name back into that same bean, sets its update flag to 3 and hands
 * it to the listener.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class PracCategoryEditDialog extends BaseDialog {

	EditText et_addcategory_name;
	Button btn_addcategory_cancel;
	Button btn_addcategory_sure;
	IDialogListener listener;
	PracticeTypeBean bean;

	public PracCategoryEditDialog(Context context,PracticeTypeBean bean, IDialogListener listener) {
		super(context);
		// Cancelable, so back or an outside tap closes it without touching the bean.
		setCancelable(true);
		this.listener = listener;
		this.bean=bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prac_category_add_dialog);
		initParams();
		initView();
		initEvents();
	}

	private void initParams() {

	}

	private void initView() {
		et_addcategory_name=(EditText) findViewById(R.id.et_addcategory_name);
		btn_addcategory_cancel=(Button) findViewById(R.id.btn_addcategory_cancel);
		btn_addcategory_sure=(Button) findViewById(R.id.btn_addcategory_sure);
		// bean must be non-null by onCreate, since its name is read here to prefill the field.
		et_addcategory_name.setText(bean.getName());
		
		
		
	}

	private void initEvents() {
		btn_addcategory_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		btn_addcategory_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String category_name=et_addcategory_name.getText().toString().trim();
				// A blank or whitespace-only name leaves the bean unchanged and keeps the dialog
				// open with a prompt.
				if(StringUtils.isNotBlank(category_name)){
					// The bean is edited in place, so the caller's object already holds the new
					// name before the listener runs.
					bean.name=category_name;
					bean.appupdateflag=3;
					if(listener!=null){
						listener.onSelect(getContext(), IDialogEvent.SURE, bean);
					}
					dismiss();
				}else{
					showCustomToast("请输入分类名称");
				}
			}
		});
		
		
		
		
	}

	
	
	
	
}
