/*
 * Opens a reply dialog in which the user types a reason or picks one from a dropdown of previously
 * saved reasons. The dropdown entries are loaded from ToReasonDB by the numeric Type and the
 * parent store id read from shared preferences. The "save" checkbox state is persisted as "1" or
 * "0" under TOSAVEREPLY and restored the next time the dialog opens. On reply, the trimmed
 * non-blank text is optionally stored as a new reason and passed to the listener with SURE.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.ToReasonBean;
import com.example.bycloudrestaurant.db.ToReasonDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.widget.SpinerPopWindow;

import java.util.ArrayList;

public class RoReasonDialog extends BaseDialog {
	IDialogListener listener;
	/**
	 * Type picks which group of saved reasons is loaded and is stored on any reason saved from
	 * this dialog.
	 */
	public RoReasonDialog(Context context, int Type, String title,IDialogListener listener) {
		super(context);
		this.context = context;
		this.Type = Type;
		this.title = title;
		this.listener = listener;
	}

	TextView tv_reply_title,tv_quck_reason;
	Button btn_reply,btn_close;
	EditText tv_reply_reason;
	CheckBox check_is_save;
	
	int Type;
	String isSave,parentstoreid,title;
	Context context;
	ToReasonDB toreasondb;
	ArrayList<String> list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_reason_reply);
				
		// initParams must run first, because initViews hands the loaded list to the popup.
		initParams();
		initViews();
		initEvents();
	}
	private void initParams() {
		toreasondb = new ToReasonDB(getContext());
		isSave = SharedPreferencesUtil.getString("TOSAVEREPLY", "");
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");

		// Type is passed as text, so a Type of 2 queries with "2".
		list = toreasondb.getReason(Type+"",parentstoreid);
	}

	private void initViews() {

		tv_reply_title = (TextView) findViewById(R.id.tv_reply_title);
		tv_quck_reason = (TextView) findViewById(R.id.tv_quck_reason);
		tv_reply_reason = (EditText) findViewById(R.id.tv_reply_reason);

		check_is_save = (CheckBox) findViewById(R.id.check_is_save);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_close = (Button) findViewById(R.id.btn_close);
		tv_reply_title.setText(title);
		// Any stored value other than "1", including the empty default, starts unchecked.
		if("1".equals(isSave)){
			check_is_save.setChecked(true);
		}else{
			check_is_save.setChecked(false);
		}
		tv_reply_reason.requestFocus();
		
		// Both listeners passed here are field initializers, so they already exist when onCreate
		// runs.
		popWindow  = new SpinerPopWindow<String>(context, list,itemCkStatelistener);  

		popWindow.setOnDismissListener(stateListener);  
		
	}

	private void initEvents() {
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String replyText = tv_reply_reason.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces is rejected with a toast
				// and the dialog stays open.
				if (StringUtils.isBlank(replyText)) {
					showCustomToast("回复原因不能为空");
					return;
				}
				// Saving stores the trimmed text under the current Type and parent store id, so it
				// appears in the dropdown the next time it loads.
				if (check_is_save.isChecked()) {
					ToReasonBean bean = new ToReasonBean();
					bean.type = Type;
					bean.spid = parentstoreid;
					bean.reason = replyText;
					toreasondb.saveReason(bean);
				}
				if(listener!=null) {
					// The listener receives the same trimmed text that was validated.
					listener.onSelect(context, IDialogEvent.SURE, replyText);
				}
				dismiss();
		}});
		
		// The preference is written on every toggle, so the choice persists even if the dialog is
		// closed without replying.
		check_is_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					LogUtils.v("保存回复当前处于选中状态.........");
					SharedPreferencesUtil.putString("TOSAVEREPLY", "1");
				} else {
					SharedPreferencesUtil.putString("TOSAVEREPLY", "0");
				}
			}
		});
		
		tv_quck_reason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matching the popup width to the label makes the dropdown line up beneath it.
				popWindow.setWidth(tv_quck_reason.getWidth());  
				popWindow.showAsDropDown(tv_quck_reason);  
				setTextImage(R.drawable.icon_down, tv_quck_reason);
			}
		});
	}
	private SpinerPopWindow<String> popWindow;

	/**
	 * popwindow快捷原因点击
	 */
	private AdapterView.OnItemClickListener itemCkStatelistener = new AdapterView.OnItemClickListener() {
		// The position indexes the same list given to the popup, so the chosen entry is copied
		// into the edit box.
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			popWindow.dismiss();
			tv_reply_reason.setText(list.get(position));
		}

		};

		private PopupWindow.OnDismissListener stateListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTextImage(R.drawable.icon_down, tv_quck_reason);
			}
		};

		private void setTextImage(int resource, TextView mTextView) {
			Drawable img = context.getResources().getDrawable(resource);
			// setCompoundDrawables draws with the bounds exactly as set, so they are set from the
			// drawable's minimum size first.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mTextView.setCompoundDrawables(null, null, img, null);
		}
}
