/*
 * Shows a message box that the back key cannot cancel, with a confirm button, an optional cancel
 * button and an optional auto-close countdown, and reports the pressed button to an
 * IDialogListener. The constructors only store the title, message, button texts and countdown
 * settings. onCreate finds the views, wires the buttons, then fills the texts and starts the
 * timer, in that order because the later steps use the views. Either button stops the timer,
 * closes the dialog and then calls the listener with CANCEL or SURE. When the countdown runs out,
 * the dialog closes without calling the listener.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class ConfirmDialog extends BaseDialog {

    /**
     * Countdown length in seconds. It is used only when isDownClose is set, and only the
     * constructor taking downcnt sets that flag.
     */
    int downcnt = 0;
    boolean isDownClose = false;
    String msg;
    String title;
    DownCount downCount;
    IDialogListener listener;
    Button cancelBtn,sureBtn;
    TextView titleTv,tipsTv;
	String cancelText,sureText;

    public ConfirmDialog(Context context,String msg,IDialogListener listener) {
        super(context);
        this.setCancelable(false);
        this.listener = listener;
        this.msg = msg;
    }

    /**
     * With no listener the cancel button is hidden, and confirm only closes the dialog.
     */
    public ConfirmDialog(Context context,String msg) {
        super(context);
        this.setCancelable(false);
        this.msg = msg;
    }

    /**
     * 信息提示框
     * @param context
     * @param title
     * @param msg
     * @param downcnt
     * @param listener
     */
    public ConfirmDialog(Context context,String title,String msg,int downcnt,IDialogListener listener) {
        super(context);
        this.setCancelable(false);
        this.isDownClose=true;
        this.listener = listener;
        this.downcnt = downcnt;
        this.title = title;
        this.msg = msg;
    }

    /**
     * 信息提示框
     * @param context
     * @param title
     * @param msg
     * @param cancelText
     * @param sureText
     * @param listener
     */
    public ConfirmDialog(Context context, String title, String msg, String cancelText, String sureText, IDialogListener listener) {
        super(context);
        this.setCancelable(false);
        this.listener = listener;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.title = title;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        initViews();
        initEvents();
        fillContent();
    }

    public void initViews() {
        cancelBtn = (Button)findViewById(R.id.cancel_btn);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        titleTv = (TextView) findViewById(R.id.title_content_tv);
        tipsTv = (TextView) findViewById(R.id.tips_content_tv);
    }

    public void fillContent() {
        // A blank title leaves the layout's own title text in place, while a blank message clears
        // the tip text.
        if(StringUtils.isNotBlank(title)){
            titleTv.setText(title);
        }
        if(StringUtils.isNotBlank(msg)){
            tipsTv.setText(msg);
        }else{
            tipsTv.setText("");
        }

		// Button captions change only when non-blank texts were given. Otherwise the layout's
		// captions stay.
		if(StringUtils.isNotBlank(cancelText)){
			cancelBtn.setText(cancelText);
		}
		if(StringUtils.isNotBlank(sureText)){
			sureBtn.setText(sureText);
		}

        if(isDownClose){
            // Converts seconds to milliseconds, so a downcnt of 5 gives a 5000 ms timer.
            downCount = new DownCount(downcnt * 1000);
            downCount.start();
        }
    }

    public void initEvents() {
        // With a null listener only the confirm button is shown.
        if(listener==null){
            cancelBtn.setVisibility(View.GONE);
        }

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping the timer first keeps it from rewriting the button text or calling
                // dismiss again after the dialog has closed.
                if (downCount != null) {
                    downCount.cancel();
                }
                dismiss();
                if (listener != null) {
                    listener.onSelect(getContext(), IDialogEvent.CANCEL);
                }
            }
        });

        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (downCount != null) {
                    downCount.cancel();
                }
                dismiss();
                if (listener != null) {
                    listener.onSelect(getContext(), IDialogEvent.SURE);
                }
            }
        });
    }

    /**
     * Shows the remaining seconds on the sure button and closes the dialog when time is up.
     */
    class DownCount extends CountDownTimer{
        DownCount(long millisInFuture) {
            // Ticks once every 1000 ms.
            super(millisInFuture, 1000);
        }

        @Override public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining shows 4. Each tick also replaces
            // any custom confirm caption.
            sureBtn.setText("确定(" + millisUntilFinished/1000 + ")秒后关闭");
        }

        @Override public void onFinish() {
            // Time-out closes the dialog without calling the listener, so no button event is
            // reported.
            dismiss();
        }
    }
}
