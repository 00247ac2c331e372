/*
 * Shows a menu of six function buttons that all report their clicks to the dialog itself. onClick
 * dispatches on the clicked view's id. Only the member button has a case, which shows a short
 * toast; the other five do nothing.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.interf.IDialogListener;

public class ItemMenuDialog extends BaseDialog implements View.OnClickListener {

	Button btn_takeout_item;
	Button btn_shift_item;
	Button btn_member_item;
	Button btn_cashbox_item;
	Button btn_billprint_item;
	Button btn_params_item;
	IDialogListener listener;

	public ItemMenuDialog(Context context, IDialogListener listener) {
		super(context);
		setCancelable(true);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemmenudialog);

		initParams();
		initView();
		initEvents();
	}

	private void initParams() {

	}

	private void initView() {

		btn_takeout_item = (Button) findViewById(R.id.btn_takeout_item);
		btn_shift_item = (Button) findViewById(R.id.btn_shift_item);
		btn_member_item = (Button) findViewById(R.id.btn_member_item);
		btn_cashbox_item = (Button) findViewById(R.id.btn_cashbox_item);
		btn_billprint_item = (Button) findViewById(R.id.btn_billprint_item);
		btn_params_item = (Button) findViewById(R.id.btn_params_item);

		// Registering this dialog for all six buttons sends every click into the single onClick
		// switch.
		btn_takeout_item.setOnClickListener(this);
		btn_shift_item.setOnClickListener(this);
		btn_member_item.setOnClickListener(this);
		btn_cashbox_item.setOnClickListener(this);
		btn_billprint_item.setOnClickListener(this);
		btn_params_item.setOnClickListener(this);
	}

	private void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ids without a case (every button except the member one) leave the switch with no effect.
		case R.id.btn_member_item:
			Toast.makeText(getContext(), "点击会员", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
