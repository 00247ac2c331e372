/*
 * Splash screen that shows the app version and the screen size. After three seconds it records the
 * first-launch time if none is stored, opens LoginActivity and finishes. initParams may finish the
 * activity at once, in which case onCreate returns before any view work or the delayed launch.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.DeviceUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class StartUI extends BaseActivity implements IUi {
	TextView version_tv;
	private Context mContext;
	Handler handler = new Handler();
	String isFirst = "";
	TextView screenTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_start);
		mContext = this;
		initParams();
		// initParams finishes a duplicate launcher start, so returning here keeps a second login
		// screen from being queued.
		if (isFinishing()) {
			return;
		}
		initView();
		initEvents();
		fillContent();

	}

	public void fillContent() {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// isFirst was read once in initParams, so FIRSTENTERTIME is written only when it
				// was absent and is never overwritten later.
				if ("".equals(isFirst)) {
					String date = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
					SharedPreferencesUtil.putString("FIRSTENTERTIME",date);
				}
				startActivity(mContext, LoginActivity.class, null);
				StartUI.this.finish();
			}
		}, 3000);

	}

	@Override
	public void initParams() {
		// 防止重复进入
		if (!this.isTaskRoot()) {
			// A launcher MAIN intent arriving when this is not the task root means the app's task
			// already exists, so finishing brings the user back to it.
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		//判断是否是初次进入系统
		isFirst = SharedPreferencesUtil.getString("FIRSTENTERTIME","");
	}

	@Override
	public void initView() {

		version_tv = (TextView) findViewById(R.id.version_tv);
		//用于显示分辨率
		screenTextView = (TextView) findViewById(R.id.screenTextView);
	}

	@Override
	public void initEvents() {
		String version = DeviceUtil.getVersion(mContext);

		if (StringUtils.isNotBlank(version)) {
			version_tv.setText("V"+version);
		}
		//以下为彩蛋。获取分辨率信息
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		int screenWidth = mDisplayMetrics.widthPixels;

		int screenHeight = mDisplayMetrics.heightPixels;

		float density = mDisplayMetrics.density;

		int densityDp = mDisplayMetrics.densityDpi;

		// Shown as width*height*densityDpi, for example 1080*1920*480.
		screenTextView.setText(screenWidth+"*"+screenHeight+"*"+densityDp);

	}


}
