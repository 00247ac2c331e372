/*
 * Hosts the settings screen, where tab buttons pick which settings fragment fills
 * R.id.fragment_container. onCreate makes the window full screen without a title. Then initParams
 * creates or recovers the fragments, initView and initEvents wire the buttons, and
 * setTabSelection(4) opens the parameters page. Each tab click goes through onClick to
 * setTabSelection, which in one transaction hides every held fragment, resets all tab buttons
 * through clearSelection, then shows or lazily adds the chosen fragment and highlights its button.
 * One integer index names a fragment in both setTabSelection and getFragmentsView. The remaining
 * buttons close the screen, hand off to LoginActivity.initVersion or UploadUtil, or log the
 * machine out after confirmation.
 */
package com.example.bycloudrestaurant.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.fragment.AccountShowFragment;
import com.example.bycloudrestaurant.fragment.ChangePswFragment;
import com.example.bycloudrestaurant.fragment.DualSetFragment;
import com.example.bycloudrestaurant.fragment.ScaleFragment;
import com.example.bycloudrestaurant.fragment.SettingCookFragment;
import com.example.bycloudrestaurant.fragment.SettingLabelFragment;
import com.example.bycloudrestaurant.fragment.SettingParamsFragment;
import com.example.bycloudrestaurant.fragment.SettingPlatformFragment;
import com.example.bycloudrestaurant.fragment.SettingPriFragment;
import com.example.bycloudrestaurant.fragment.SettingPrintFragment;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.requestTask.LogOutTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.UploadUtil;

public class SettingActivity extends BaseActivity implements IUi,
		View.OnClickListener {
	/**
	 * Holds this activity; it is the Context passed to the XinYe printer connection and to the
	 * logout dialog.
	 */
	private Context mContext;
	private Button btn_print, btn_params, btn_account_show, btn_cook,
			btn_change_psw, btn_cash_back, btn_logout,btn_scale_set;
	private Button btn_dual_set;// 双屏显示设置
	private Button checkUpdateButton, uploadButton;
	/**
	 * Platform fragment manager from getFragmentManager; initParams and setTabSelection both build
	 * their transactions from it.
	 */
	private FragmentManager manager;
	/**
	 * These fragment fields are shared by initParams, setTabSelection, hideFragments,
	 * getFragmentsView and onDestroy; a null field means that page has not been created or
	 * restored yet, and hideFragments skips it.
	 */
	private SettingPrintFragment printFragment;
	private SettingParamsFragment paramsFragment;
	private SettingPriFragment priFragment;
	private SettingLabelFragment labelFragment;
	private SettingCookFragment cookFragment;
	private AccountShowFragment accountShowFragment;
	private SettingPlatformFragment platformFragment;
	private ChangePswFragment changePswFragment;
	private DualSetFragment dualSetFragment;
	private ScaleFragment scaleFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除应用顶部信号条
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Comes after the window feature and fullscreen flag calls, which Android requires to be
		// set before any content is added.
		setContentView(R.layout.setting);
		mContext = this;
		manager = getFragmentManager();
		// Order matters: initParams must assign the fragments and initView must find the buttons
		// before setTabSelection touches both.
		initParams();
		initView();
		initEvents();

		setTabSelection(4);// 默认先进入基本参数
	}

	private String app_mode;

	@Override
	public void initParams() {
		app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
		// Seven fragments are added in one transaction and overlap in the container until
		// setTabSelection hides all but one. Because they are non-null from here on,
		// setTabSelection takes the show branch for them. The platform, dual screen and scale
		// fragments are created only on first selection. After recreation the restored fragments
		// are taken over by tag instead.
		FragmentTransaction ft = manager.beginTransaction();
		// Each tag looked up here must match the tag given to ft.add, or a restored fragment would
		// be missed and a second copy added on top of it.
		changePswFragment = (ChangePswFragment) manager.findFragmentByTag("changePswFragment");
		if (changePswFragment == null) {
			changePswFragment = new ChangePswFragment();
			ft.add(R.id.fragment_container, changePswFragment, "changePswFragment");
		}
		printFragment = (SettingPrintFragment) manager.findFragmentByTag("printFragment");
		if (printFragment == null) {
			printFragment = new SettingPrintFragment();
			ft.add(R.id.fragment_container, printFragment, "printFragment");
		}
		accountShowFragment = (AccountShowFragment) manager.findFragmentByTag("accountShowFragment");
		if (accountShowFragment == null) {
			accountShowFragment = new AccountShowFragment();
			ft.add(R.id.fragment_container, accountShowFragment, "accountShowFragment");
		}
		cookFragment = (SettingCookFragment) manager.findFragmentByTag("cookFragment");
		if (cookFragment == null) {
			cookFragment = new SettingCookFragment();
			ft.add(R.id.fragment_container, cookFragment, "cookFragment");
		}
		labelFragment = (SettingLabelFragment) manager.findFragmentByTag("labelFragment");
		if (labelFragment == null) {
			labelFragment = new SettingLabelFragment();
			ft.add(R.id.fragment_container, labelFragment, "labelFragment");
		}
		priFragment = (SettingPriFragment) manager.findFragmentByTag("priFragment");
		if (priFragment == null) {
			priFragment = new SettingPriFragment();
			ft.add(R.id.fragment_container, priFragment, "priFragment");
		}
		paramsFragment = (SettingParamsFragment) manager.findFragmentByTag("paramsFragment");
		if (paramsFragment == null) {
			paramsFragment = new SettingParamsFragment();
			ft.add(R.id.fragment_container, paramsFragment, "paramsFragment");
		}
		// Non-null here only when restored, because setTabSelection adds these three with the same
		// tags; otherwise they stay null and hideFragments skips them.
		platformFragment = (SettingPlatformFragment) manager.findFragmentByTag("platformFragment");
		dualSetFragment = (DualSetFragment) manager.findFragmentByTag("dualSetFragment");
		scaleFragment = (ScaleFragment) manager.findFragmentByTag("scaleFragment");
		// The commit is asynchronous, but the transaction built by setTabSelection in onCreate is
		// queued after this one on the same manager, so these adds run before its hide and show.
		ft.commit();
	}

	@Override
	public void initView() {
		btn_print = (Button) findViewById(R.id.btn_print);
		btn_account_show = (Button) findViewById(R.id.btn_account_show);
		btn_cook = (Button) findViewById(R.id.btn_cook);
                btn_params = (Button) findViewById(R.id.btn_params);
		btn_change_psw = (Button) findViewById(R.id.btn_change_psw);

		btn_cash_back = (Button) findViewById(R.id.btn_cash_back);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		checkUpdateButton = (Button) findViewById(R.id.checkUpdateButton);
		uploadButton = (Button) findViewById(R.id.uploadButton);

		// The cook tab is hidden unless the MAINMACHINE preference is exactly "1"; a missing key
		// yields "" and hides it. Its listener is still attached and clearSelection still restyles
		// it while hidden.
		if (!"1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
			btn_cook.setVisibility(View.GONE);
		}

		btn_dual_set=(Button) findViewById(R.id.btn_dual_set);
		btn_scale_set=(Button)findViewById(R.id.btn_scale_set);
	}

	@Override
	public void initEvents() {
		// Every button shares this activity as its listener, so onClick dispatches on the view id.
		btn_print.setOnClickListener(this);
		btn_account_show.setOnClickListener(this);
		btn_cook.setOnClickListener(this);
		btn_params.setOnClickListener(this);
		btn_change_psw.setOnClickListener(this);

		btn_cash_back.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		checkUpdateButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		btn_dual_set.setOnClickListener(this);
		btn_scale_set.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to setTabSelection indices: params 4, print 0, account show 7, cook 1,
		// change password 6, dual screen 8, scale 9.
		switch (v.getId()) {
		case R.id.btn_params:
			setTabSelection(4);
			break;
		case R.id.btn_print:
			setTabSelection(0);
			break;
		case R.id.btn_account_show:
			setTabSelection(7);
			break;
		case R.id.btn_cook:
			setTabSelection(1);
			break;
		case R.id.btn_change_psw:
			setTabSelection(6);
			break;
		case R.id.btn_cash_back:
			// The XinYe printer connection is reopened only when USBPRINTERTYPE is "2"; the
			// default "0" skips it, and the screen closes either way.
			if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE",
					"0"))) {
				XinYeConnect.getInstance().connect(mContext);
			}

			finish();
			break;

		case R.id.checkUpdateButton:
			LoginActivity.initVersion(SettingActivity.this, true);
			break;
		case R.id.uploadButton:
			UploadUtil.uploadLogAndDB(SettingActivity.this);
			break;

			//注销
		case R.id.btn_logout:
			new ConfirmDialog(mContext, "是否注销此机器上的账号？",
					new IDialogListener() {

						@Override
						public void onSelect(Context ctx, IDialogEvent event,
								Object... params) {
							// Only the SURE event starts the logout task; any other event passed
							// to this listener does nothing.
							if (event == IDialogEvent.SURE) {
								// 开启注销任务
								LogOutTask task = new LogOutTask(
										ByCloundApplication.getInstance()
												.getMach(),
										new LogOutTask.LogOutTaskInter() {

											// On success the user is sent to LoginActivity and
											// this screen is finished, so back does not return to
											// the settings.
											@Override
											public void onPostExecute() {
												showToastMsg(getString(R.string.logout_success));
												startActivity(SettingActivity.this,
														LoginActivity.class,
														null);
												finish();
											}

											@Override
											public void onPreExecute() {

											}

											// On failure only the message is shown and the
											// activity stays open.
											@Override
											public void onError(
													String errorMessage) {
												showToastMsg(errorMessage);
											}
										});
								task.execute();
							}
						}
					}).show();
			break;

			//双屏显示设置功能Button
		case R.id.btn_dual_set:
			setTabSelection(8);
			break;
		case R.id.btn_scale_set:
			setTabSelection(9);
			break;
		}

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 *
	 * @param index 每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding runs before the switch so the chosen fragment ends up visible: for an existing
		// fragment, hide then show in the same transaction leaves it shown, and a fragment added
		// in the switch was still null here and so is never hidden.
		hideFragments(transaction);
		clearSelection();
		// Example: setTabSelection(6) hides all held fragments, turns every tab black, gives
		// btn_change_psw white text on background_nor and shows changePswFragment, all in one
		// commit. Cases 2, 3 and 5 restyle no button, so after them every tab looks unselected. An
		// index outside 0 to 9 hides everything and shows nothing.
		switch (index) {
		case 0:
			// 改变选中按钮的背景和文字颜色
			btn_print.setBackgroundResource(R.drawable.background_nor);
			btn_print.setTextColor(Color.WHITE);
			if (printFragment == null) {
				// 如果printFragment为空，则创建一个并添加到界面上
				printFragment = new SettingPrintFragment();
				transaction.add(R.id.fragment_container, printFragment);
			} else {
				// 如果printFragment不为空，则直接将它显示出来
				transaction.show(printFragment);
			}
			break;
		case 1:
			// 改变选中按钮的背景和文字颜色
			btn_cook.setBackgroundResource(R.drawable.background_nor);
			btn_cook.setTextColor(Color.WHITE);
			if (cookFragment == null) {
				// 如果cookFragment为空，则创建一个并添加到界面上
				cookFragment = new SettingCookFragment();
				transaction.add(R.id.fragment_container, cookFragment);
			} else {
				// 如果cookFragment不为空，则直接将它显示出来
				transaction.show(cookFragment);
			}
			break;
		case 3:
			if (priFragment == null) {
				// 如果priFragment为空，则创建一个并添加到界面上
				priFragment = new SettingPriFragment();
				transaction.add(R.id.fragment_container, priFragment);
			} else {
				// 如果priFragment不为空，则直接将它显示出来
				transaction.show(priFragment);
			}
			break;
		case 2:
			if (labelFragment == null) {
				// 如果labelFragment为空，则创建一个并添加到界面上
				labelFragment = new SettingLabelFragment();
				transaction.add(R.id.fragment_container, labelFragment);
			} else {
				// 如果labelFragment不为空，则直接将它显示出来
				transaction.show(labelFragment);
			}
			break;
		case 4:
			// 改变选中按钮的背景和文字颜色
			btn_params.setBackgroundResource(R.drawable.background_nor);
			btn_params.setTextColor(android.graphics.Color.WHITE);
			if (paramsFragment == null) {
				// 如果paramsFragment为空，则创建一个并添加到界面上
				paramsFragment = new SettingParamsFragment();
				transaction.add(R.id.fragment_container, paramsFragment);
			} else {
				// 如果paramsFragment不为空，则直接将它显示出来
				transaction.show(paramsFragment);
			}
			break;
		case 5:
			if (platformFragment == null) {
				// 如果platformFragment为空，则创建一个并添加到界面上
				platformFragment = new SettingPlatformFragment();
				// Added with a tag so initParams can find this fragment by tag after recreation;
				// cases 8 and 9 do the same.
				transaction.add(R.id.fragment_container, platformFragment, "platformFragment");
			} else {
				// 如果platformFragment不为空，则直接将它显示出来
				transaction.show(platformFragment);
			}
			break;
		case 6:
			btn_change_psw.setBackgroundResource(R.drawable.background_nor);
			btn_change_psw.setTextColor(Color.WHITE);
			if (changePswFragment == null) {
				// 如果changePswFragment为空，则创建一个并添加到界面上
				changePswFragment = new ChangePswFragment();
				transaction.add(R.id.fragment_container, changePswFragment);
			} else {
				// 如果changePswFragment不为空，则直接将它显示出来
				transaction.show(changePswFragment);
			}
			break;
		case 7:
			btn_account_show.setBackgroundResource(R.drawable.background_nor);
			btn_account_show.setTextColor(Color.WHITE);
			if (accountShowFragment == null) {
				// 如果accountShowFragment为空，则创建一个并添加到界面上
				accountShowFragment = new AccountShowFragment();
				transaction.add(R.id.fragment_container, accountShowFragment);
			} else {
				// 如果accountShowFragment不为空，则直接将它显示出来
				transaction.show(accountShowFragment);
			}
			break;
		case 8:
			// 双屏显示设置
			btn_dual_set.setBackgroundResource(R.drawable.background_nor);
			btn_dual_set.setTextColor(Color.WHITE);
			if (dualSetFragment == null) {
				// 如果dualSetFragment为空，则创建一个并添加到界面上
				dualSetFragment = new DualSetFragment();
				transaction.add(R.id.fragment_container, dualSetFragment, "dualSetFragment");
			} else {
				// 如果dualSetFragment不为空，则直接将它显示出来
				transaction.show(dualSetFragment);
			}
			break;
		case 9:
			btn_scale_set.setBackgroundResource(R.drawable.background_nor);
			btn_scale_set.setTextColor(Color.WHITE);
			if (scaleFragment == null) {
				// 如果scaleFragment为空，则创建一个并添加到界面上
				scaleFragment = new ScaleFragment();
				transaction.add(R.id.fragment_container, scaleFragment, "scaleFragment");
			} else {
				// 如果scaleFragment不为空，则直接将它显示出来
				transaction.show(scaleFragment);
			}
			break;
		}
		// One commit applies the hides together with the show or add.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 * 这里要和setTabSelection对应
	 */
	private void clearSelection() {
		// Resets the seven tab buttons that setTabSelection can highlight to the background
		// drawable and black text. A new tab button must be added here too, or it would stay
		// highlighted after another tab is picked.
		btn_params.setBackgroundResource(R.drawable.background);
		btn_params.setTextColor(android.graphics.Color.BLACK);
		btn_print.setBackgroundResource(R.drawable.background);
		btn_print.setTextColor(android.graphics.Color.BLACK);
		btn_account_show.setBackgroundResource(R.drawable.background);
		btn_account_show.setTextColor(android.graphics.Color.BLACK);
		btn_cook.setBackgroundResource(R.drawable.background);
		btn_cook.setTextColor(android.graphics.Color.BLACK);
		btn_change_psw.setBackgroundResource(R.drawable.background);
		btn_change_psw.setTextColor(android.graphics.Color.BLACK);
		btn_dual_set.setBackgroundResource(R.drawable.background);
		btn_dual_set.setTextColor(android.graphics.Color.BLACK);
		btn_scale_set.setBackgroundResource(R.drawable.background);
		btn_scale_set.setTextColor(android.graphics.Color.BLACK);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态
	 *
	 * @param transaction 用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Covers all ten fragment fields; a fragment added to the container but left out here
		// would stay visible under the selected one.
		if (printFragment != null) {
			transaction.hide(printFragment);
		}
		if (cookFragment != null) {
			transaction.hide(cookFragment);
		}
		if (accountShowFragment != null) {
			transaction.hide(accountShowFragment);
		}
		if (labelFragment != null) {
			transaction.hide(labelFragment);
		}
		if (priFragment != null) {
			transaction.hide(priFragment);
		}
		if (paramsFragment != null) {
			transaction.hide(paramsFragment);
		}
		if (platformFragment != null) {
			transaction.hide(platformFragment);
		}
		if (changePswFragment != null) {
			transaction.hide(changePswFragment);
		}
		if (dualSetFragment != null) {
			transaction.hide(dualSetFragment);
		}
		if (scaleFragment != null) {
			transaction.hide(scaleFragment);
		}
	}

	/**
	 * Returns a child view of one settings fragment, using the same indices as setTabSelection for
	 * 0 to 5; any other type returns null. The chosen fragment must exist and already have its
	 * view, since getView() is dereferenced directly. Type 5 stays null until the platform tab has
	 * been selected or restored.
	 */
	public View getFragmentsView(int fragmentType, int viewId) {
		View view = null;
		switch (fragmentType) {
		case 0:
			view = printFragment.getView().findViewById(viewId);
			break;
		case 1:
			view = cookFragment.getView().findViewById(viewId);
			break;
		case 2:
			view = labelFragment.getView().findViewById(viewId);
			break;
		case 3:
			view = priFragment.getView().findViewById(viewId);
			break;
		case 4:
			view = paramsFragment.getView().findViewById(viewId);
			break;
		case 5:
			view = platformFragment.getView().findViewById(viewId);
			break;
		}
		return view;
	}

	/**
	 * Passes the pressed view, together with this activity, to changePswFragment.onNumInput;
	 * initParams sets that field before any click can arrive.
	 */
	public void onNumClick(View vv) {
		changePswFragment.onNumInput(this, vv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets printFragment unregister through unregisterReceive after super.onDestroy; the null
		// check covers the case where the field was never assigned.
		if (printFragment != null) {
			printFragment.unregisterReceive();
		}
	}
}
