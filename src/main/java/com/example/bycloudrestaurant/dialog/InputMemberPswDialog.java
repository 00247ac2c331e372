/*
 * Checks a typed password against the one passed in at construction. A match calls success and
 * closes the dialog. A mismatch toasts the password-error string and stays open. Cancel closes the
 * dialog and calls fail.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;

public class InputMemberPswDialog extends BaseDialog {

	private EditText password_edit;
	private InputMemberInterface inter;
	private String password;
	private Context context;

	public InputMemberPswDialog(Context context, String psw, InputMemberInterface inter) {
		super(context);
		setCancelable(true);
		this.context = context;
		password = psw;
		this.inter = inter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_member_psw);
		// Overrides the constructor's cancelable setting once the dialog is built, so the back key
		// cannot close it without going through success or fail.
		setCancelable(false);
		initView();
		initEvent();
	}

	private void initView() {
		password_edit = (EditText) findViewById(R.id.password_edit);
	}

	private void initEvent() {
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				inter.fail();
			}
		});
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureOperation();
			}
		});
	}

	private void sureOperation() {
		// Only the typed text is trimmed; the stored password is compared exactly as given.
		if (password.equals(password_edit.getText().toString().trim())) {
			inter.success();
			dismiss();
		}else{
			showCustomToast(context.getString(R.string.password_error));
		}
	}

	public interface InputMemberInterface {
		public void success();

		public void fail();
	}
}
