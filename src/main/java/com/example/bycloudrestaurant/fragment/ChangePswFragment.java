/*
 * Lets the user change their login password using three fields that are filled from an on-screen
 * number pad instead of the system keyboard. onStart binds the fields and listeners each time it
 * runs. Touching a field makes it the target, and the host's pad calls onNumInput to edit that
 * target. The confirm button checks the fields locally, then runs ChangeUserPswTask with the
 * stored user code. The host SettingActivity's dialog shows while the task runs, and the fields
 * are cleared on success.
 */
package com.example.bycloudrestaurant.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.net.requestTask.ChangeUserPswTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 修改用户登陆密码
 */
public class ChangePswFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
	
	/**
	 * The field that onNumInput writes into. It starts as the old-password field and changes on
	 * each touch-down.
	 */
	private View focusView;
	private EditText oldpwd_et,newpwd_et,newpwd1_et;
	private Button sure_btn;
	@Override
	public void onStart() {
		super.onStart();
		initViews();
		initEvent();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		oldpwd_et = (EditText) view.findViewById(R.id.oldpwd_et);
		newpwd_et = (EditText) view.findViewById(R.id.newpwd_et);
		newpwd1_et = (EditText) view.findViewById(R.id.newpwd1_et);
		sure_btn = (Button) view.findViewById(R.id.sure_btn);
		// TYPE_NULL keeps the soft keyboard from opening, so text only arrives through onNumInput.
		oldpwd_et.setInputType(InputType.TYPE_NULL);
		newpwd_et.setInputType(InputType.TYPE_NULL);
		newpwd1_et.setInputType(InputType.TYPE_NULL);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initEvent() {
		oldpwd_et.setOnTouchListener(this);
		newpwd_et.setOnTouchListener(this);
		newpwd1_et.setOnTouchListener(this);
		sure_btn.setOnClickListener(this);
		//当前 集点的输入框
		focusView = oldpwd_et;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_change_psw, container, false);
		return view;
	}
	@Override
    public void onResume() {
        super.onResume();
    }
	/**
	 * 组装输入的内容
	 * @param activity
	 * @param view
	 */
	public void onNumInput(Activity activity, View view) {
		// The button label decides the edit. "退格" drops the last character. "." is added only if
		// the text has none, so "12." stays "12.". "退出" finishes the host activity without
		// touching the field. Any other label is appended.
		if(focusView != null){
			Button tempBtn = (Button) view;
			String text = tempBtn.getText().toString();
			EditText tempEt = (EditText) focusView;
			String editText= tempEt.getText().toString();
			if("退格".equals(text)){
				if(editText.length() >0){
					editText = editText.substring(0, editText.length() -1);
				}
			}else if(".".equals(text)){
				if(editText.indexOf(".") < 0){
					editText += ".";
				}
			}
			else if("退出".equals(text)){
				getActivity().finish();
				return;
			}
			else {
				editText = editText + text;
			}
			tempEt.setText(editText);
			// setText puts the cursor at the start; moving it to the end keeps the caret after the
			// newest character.
			CharSequence charSequence=tempEt.getText();  
            if(charSequence instanceof Spannable){  
                Spannable spanText = (Spannable)charSequence;  
                Selection.setSelection(spanText, charSequence.length());  
             }  
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			focusView = view;
		}
		// Returning false lets the EditText still handle the touch, so it gains focus and shows
		// its cursor as usual.
		return false;
	}
	@Override
	public void onClick(View v) {
		// The checks run in order and stop at the first failure: each field must be non-blank,
		// then the two new entries must match.
		if(StringUtils.isBlank(oldpwd_et.getText().toString())){
			showToastMsg(getString(R.string.old_pass_null));
			return;
		}
		if(StringUtils.isBlank(newpwd_et.getText().toString())){
			showToastMsg(getString(R.string.new_pass_null));
			return;
		}
		if(StringUtils.isBlank(newpwd1_et.getText().toString())){
			showToastMsg(getString(R.string.sure_pass_null));
			return;
		}
		if(!StringUtils.isEquals(newpwd1_et.getText().toString(), newpwd_et.getText().toString())){
			showToastMsg(getString(R.string.newpass_not_equal_surepass));
			return;
		}
		
		// Falls back to an empty code when none is stored, and the task receives that value as it
		// is.
		String code = SharedPreferencesUtil.getString("USERCODE", "");
		final String oldPass = oldpwd_et.getText().toString().trim();
		final String newPass = newpwd_et.getText().toString().trim();
		ChangeUserPswTask task = new ChangeUserPswTask(code, oldPass, newPass, new ChangeUserPswTask.ChangeUserPswInter() {
			
			// This cast assumes the fragment is hosted by SettingActivity.
			@Override
			public void onPreExecute() {
				((SettingActivity)getActivity()).showCustomDialog();
			}
			
			@Override
			public void onPostExecute() {
				// The callback can arrive after the fragment has left its activity; returning here
				// avoids using a null activity.
				if (getActivity() == null) {
					return;
				}
				((SettingActivity)getActivity()).dismissCustomDialog();
				showToastMsg(getString(R.string.update_success));
				oldpwd_et.setText("");
				newpwd_et.setText("");
				newpwd1_et.setText("");
			
			}
			
			@Override
			public void onError(String error) {
				if (getActivity() == null) {
					return;
				}
				showToastMsg(error);
				((SettingActivity)getActivity()).dismissCustomDialog();
			}
		});
		task.execute();
	}
}
