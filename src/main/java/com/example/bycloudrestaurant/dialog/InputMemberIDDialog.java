/*
 * Prompts for a member ID and looks the member up in the background with QueryMemberTask. The sure
 * button starts the query. When the query finishes, its first result goes to the caller's success
 * callback and the dialog closes. An error message is toasted and leaves the dialog open for
 * another try. Cancel just closes it without any callback.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.net.requestTask.QueryMemberTask;

/**
 * 输入会员ID
 * 
 */
public class InputMemberIDDialog extends BaseDialog {

	private EditText id_edit;
	private InputMemberInterface inter;
	private MemberInfoBean memberInfo;

	public InputMemberIDDialog(Context context, InputMemberInterface inter) {
		super(context);
		setCancelable(true);
		this.inter = inter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_member_id);

		initView();
		initEvent();
	}

	private void initView() {
		id_edit = (EditText) findViewById(R.id.id_edit);
	}

	private void initEvent() {
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureOpertion();
			}
		});
	}

	private void sureOpertion() {
		// The text is sent exactly as typed, with no trimming or blank check.
		final String id = id_edit.getText().toString();
		new QueryMemberTask(id, id, new MyAsyncTask.OverOperateInter() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object... obj) {
				// Assumes the task delivers a MemberInfoBean as its first result; anything else
				// fails this cast.
				memberInfo = (MemberInfoBean) obj[0];
				inter.success(memberInfo);
				// Closed only after the callback returns, so the caller runs its success handling
				// while the dialog is still showing.
				dismiss();
			}

			@Override
			public void onError(String error) {
				showCustomToast(error);
			}
		}).execute();
	}

	public interface InputMemberInterface {
		public void success(MemberInfoBean memberInfo);
	}
}
