/*
 * Offers full or partial data sync for the current store, showing the store name and code read
 * from shared preferences. Both sync buttons open a SynDataDialog and then close this dialog; full
 * sync passes an empty string where partial sync passes the stored UPDATETIME value. When
 * SynDataDialog calls onCallback, MainGoodsActivity.instance.reloadAllData() runs to refresh the
 * main screen; onProcess and onEnd do nothing.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.enu.SynDataEnum;
import com.example.bycloudrestaurant.interf.ICallback;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

/**
 * 数据同步对话框
 */
public class ExchangeDataDialog extends BaseDialog implements View.OnClickListener {
    Context context;
    Button btn_changedata_close, btn_part_data, btn_all_data;
	TextView tv_store_name, tv_store_id;
    IDialogListener listener;
	/**
	 * Default to empty so the views show blank text when nothing is stored.
	 */
	String storeName = "", storeCode = "";
	/**
	 * Read from UPDATETIME and used only by partial sync.
	 */
	String Time = "";

    public ExchangeDataDialog(Context context, IDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_change_data_dialog);
		initParams();
        initView();
        initEvents();
    }

    private void initEvents() {
    }

	private void initParams() {
		storeName = SharedPreferencesUtil.getString("STORENAME", "");
		storeCode = SharedPreferencesUtil.getString("STORECODE", "");
		Time = SharedPreferencesUtil.getString("UPDATETIME", "");
	}

	private void initView() {
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		tv_store_id = (TextView) findViewById(R.id.tv_store_id);
		btn_changedata_close = (Button) findViewById(R.id.btn_changedata_close);
		btn_part_data = (Button) findViewById(R.id.btn_part_data);
		btn_all_data = (Button) findViewById(R.id.btn_all_data);
		tv_store_name.setText(storeName);
		tv_store_id.setText(storeCode);
		btn_part_data.setOnClickListener(this);
		btn_all_data.setOnClickListener(this);
		btn_changedata_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three buttons, chosen by view id.
		switch (v.getId()) {
			case R.id.btn_all_data:
				// The sync dialog is shown before this one is dismissed, so it does not depend on
				// this dialog staying open.
				ExchangeAllData();
				dismiss();

				break;
			case R.id.btn_changedata_close:
				dismiss();
				break;
			case R.id.btn_part_data:
				ExchangePartData();
				dismiss();
				break;
		}
	}

	/**
	 * 完全同步
	 */
	private void ExchangeAllData() {
		new SynDataDialog(getContext(), "", new ICallback() {
			@Override
			public void onProcess(final SynDataEnum type, Object... objs) {
			}

			@Override
			public void onEnd(Object... objs) {

			}

			@Override
			public void onCallback(Object... objs) {
				// MainGoodsActivity.instance must be non-null when the sync reports back, or this
				// call throws.
				MainGoodsActivity.instance.reloadAllData();
			}
		}).show();
	}

	/**
	 * 部分同步
	 */
	private void ExchangePartData() {
		new SynDataDialog(getContext(), Time, new ICallback() {
			@Override
			public void onProcess(final SynDataEnum type, Object... objs) {
			}

			@Override
			public void onEnd(Object... objs) {

			}

			@Override
			public void onCallback(Object... objs) {
				MainGoodsActivity.instance.reloadAllData();
			}
		}).show();
	}

}
