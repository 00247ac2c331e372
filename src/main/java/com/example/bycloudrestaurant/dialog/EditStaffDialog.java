/*
 * Shows an existing employee's details for editing and, on confirm, writes the edited values back
 * into the same bean and passes it to the listener with IDialogEvent.SURE. onCreate inflates the
 * layout, initView fills the fields from the bean, and initEvents wires the two buttons. The
 * cashier and stop flags are only displayed as checked or unchecked icons; nothing here changes
 * them.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;

/**
 * 编辑员工信息
 */
public class EditStaffDialog extends BaseDialog {

	EditText et_staff_name, et_staff_code, et_staff_phone, et_staff_password,
			et_staff_email, et_staff_mindis, et_staff_qq;
    Button btn_staff_cancel,btn_staff_sure;
    ImageView iv_iscashier,iv_isstop;
	EmployeeInfoBean bean;
	IDialogListener listener;

	/**
	 * Cancelable, so a back press closes the dialog without calling the listener.
	 */
	public EditStaffDialog(Context context, EmployeeInfoBean bean, IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.listener=listener;
		this.bean=bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addstaffdialog);
		initParams();
		initView();
		initEvents();
	}

	private void initParams() {

	}

	private void initView() {
		et_staff_name = (EditText) findViewById(R.id.et_staff_name);
		et_staff_code = (EditText) findViewById(R.id.et_staff_code);
		et_staff_phone = (EditText) findViewById(R.id.et_staff_phone);
		et_staff_password = (EditText) findViewById(R.id.et_staff_password);
		et_staff_email = (EditText) findViewById(R.id.et_staff_email);
		et_staff_qq= (EditText) findViewById(R.id.et_staff_qq);
		et_staff_mindis= (EditText) findViewById(R.id.et_staff_mindis);
		iv_iscashier = (ImageView) findViewById(R.id.iv_iscashier);
		iv_isstop = (ImageView) findViewById(R.id.iv_isstop);
		btn_staff_sure = (Button) findViewById(R.id.btn_staff_sure);
		btn_staff_cancel = (Button) findViewById(R.id.btn_staff_cancel);
		// The "" + prefix turns numbers into text and turns a null value into the literal text
		// "null".
		et_staff_name.setText(""+bean.getName());
		et_staff_code.setText(""+bean.getCode());
		// The phone field is filled from getTel, while the confirm handler stores its value in
		// bean.mobile.
		et_staff_phone.setText(""+bean.getTel());
		et_staff_password.setText(""+bean.getPassword());
		et_staff_email.setText(""+bean.getEmail());
		et_staff_qq.setText(""+bean.getQq());
		et_staff_mindis.setText(""+bean.getMindiscount());
		// Only a flag of exactly 1 shows the checked icon; every other value shows unchecked.
		if (bean.getCashflag()==1){//是否是收银员（0：否 1：是）
			iv_iscashier.setImageResource(R.drawable.icon_check_sel);
		}else{
			iv_iscashier.setImageResource(R.drawable.icon_check_nor);
		}

		if (bean.getStopflag()==1){//是否停用（0：否 1：是）
			iv_isstop.setImageResource(R.drawable.icon_check_sel);
		}else{
			iv_isstop.setImageResource(R.drawable.icon_check_nor);
		}


	}

	private void initEvents() {
		btn_staff_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
        btn_staff_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name=et_staff_name.getText().toString().trim();
				String code=et_staff_code.getText().toString().trim();
				String phone=et_staff_phone.getText().toString().trim();
				String password=et_staff_password.getText().toString().trim();
				String mail=et_staff_email.getText().toString().trim();
				String qq=et_staff_qq.getText().toString().trim();
				String mindis=et_staff_mindis.getText().toString().trim();
				Integer mindiscount;
				// Min discount must parse as a whole number: blank or "9.5" fails, focus moves to
				// that field and the dialog stays open with no message.
				try {
					mindiscount=Integer.valueOf(mindis);
				} catch (NumberFormatException e) {
					et_staff_mindis.requestFocus();
					return;
				}
				// The caller's bean is changed in place, so these edits are visible to whoever
				// holds it even before the listener runs.
				bean.name=name;
				bean.code=code;
				bean.mobile=phone;
				bean.password=password;
				bean.email=mail;
				bean.qq=qq;
				bean.mindiscount=mindiscount;
				bean.appupdateflag=3;
				// The dialog closes before the listener is called; with a null listener the edits
				// stay only in the bean.
				dismiss();
				if (listener!=null){
					listener.onSelect(getContext(), IDialogEvent.SURE,bean);
				}
			}
		});

	}

}
