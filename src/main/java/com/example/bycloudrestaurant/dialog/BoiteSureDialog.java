/*
 * Shows a non-cancelable confirmation dialog with a caller-supplied message and confirm-button
 * label. When flag is 1 it acts as a one-button notice: the cancel button and its divider are
 * hidden, and confirm only dismisses. With any other flag both buttons show, and confirm calls
 * EventsCallBack.EventsSuccess before dismissing.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;

/***
 * 确认弹框
 */
public class BoiteSureDialog extends BaseDialog {
	TextView tv_sure_msg, lineSureTextView;
	Button btn_table_sure, btn_table_cancel;
	Context context;
	String msg;
	int flag;
	String btnText;

	/**
	 * Only called when flag is not 1, so a one-button notice may pass null here.
	 */
	EventsCallBack inter;

	public interface EventsCallBack {
		void EventsSuccess();
	}

	public BoiteSureDialog(Context context, String msg, int flag, String btnText, EventsCallBack inter) {
		super(context);
		this.context = context;
		this.msg = msg;
		this.flag = flag;
		this.btnText = btnText;
		this.inter = inter;
		// Back key and outside touches are ignored, so the dialog closes only through its buttons.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boite_sure_dialog);
		initViews();
		initEvents();
	}

	private void initViews() {
		tv_sure_msg = (TextView) findViewById(R.id.tv_sure_msg);
		lineSureTextView = (TextView) findViewById(R.id.lineSureTextView);
		btn_table_sure = (Button) findViewById(R.id.btn_table_sure);
		btn_table_cancel = (Button) findViewById(R.id.btn_table_cancel);

		tv_sure_msg.setText(msg);
		btn_table_sure.setText(btnText);
		if (flag == 1) {
			btn_table_cancel.setVisibility(View.GONE);
			lineSureTextView.setVisibility(View.GONE);

		} else {
			btn_table_cancel.setVisibility(View.VISIBLE);
			lineSureTextView.setVisibility(View.VISIBLE);
		}
	}

	private void initEvents() {
		btn_table_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		btn_table_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 防止双击
				if (CheckClickToFastUtil.isClickFast(btn_table_sure, 500)) {
					// A repeat tap within 500 ms returns here, so the callback cannot run twice
					// for one confirmation.
					return;
				}
				if (flag == 1) {
					dismiss();
				} else {
					// 点确定回调
					inter.EventsSuccess();
					dismiss();
				}
			}
		});
	}


}
