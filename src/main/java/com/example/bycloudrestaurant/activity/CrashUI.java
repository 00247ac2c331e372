/*
 * Shows an error text passed in the intent extra "errorinfo" and logs it with TLog.e when it is
 * not blank. It then starts PushCrashLog, whose background step returns null without doing any
 * work.
 */
package com.example.bycloudrestaurant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TLog;

public class CrashUI extends BaseActivity implements IUi{

	String errorinfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_crash);
		initParams();
		initView();
		initEvents();
	}

	@Override
	public void initParams()
	{
		// 获取传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			errorinfo = bundle.getString("errorinfo");
		}
	}

	@Override
	public void initView()
	{
		TextView errorTv = ((TextView)findViewById(R.id.error_tv));
		// With no extras or a blank text, the view is left as the layout defines it and nothing is
		// logged.
		if (StringUtils.isNotBlank(errorinfo))
		{
			errorTv.setText(errorinfo);
			TLog.e(errorinfo);
		}

		new PushCrashLog().execute();
	}

	@Override
	public void initEvents()
	{

	}

	/**
	 * Started from initView each time the screen is built; doInBackground does nothing and returns
	 * null.
	 */
	class PushCrashLog extends MyAsyncTask<Void,Void,Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
}
