/*
 * Shows a tip with a title and content, can close itself after a countdown of 1 to 9 seconds, and
 * can tell a listener each time it is dismissed. The three constructors leave downcount at 0 (no
 * countdown) and listener at null when not given. onCreate finds the views, fills the texts,
 * starts the timer and registers the dismiss listener, in that order.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class TipsDialog extends BaseDialog {

    IDialogListener listener;
    String title;
    String content;
    DownCountTask task;
    TextView titleTv;
    TextView tipsTv;
    TextView downcountTv;
    int downcount;
    View downPanel = null;


    /**
     * downcount stays 0, so neither the countdown panel nor the timer is used.
     */
    public TipsDialog(Context context, String title, String content) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.content = content;
    }

    public TipsDialog(Context context, String title, String content, int downcount) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.content = content;
        this.downcount = downcount;
    }

    /**
     * The listener is informed only of dismissal, never of a button choice.
     */
    public TipsDialog(Context context, String title, String content, int downcount, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.content = content;
        this.downcount = downcount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);

        initViews();
        initEvents();
        // Must run after initViews, since it writes to the views found there.
        fillContent();

        // Same range as the panel check: counts of 10 or more show the panel but start no timer.
        if (downcount > 0 && downcount < 10) {
            task = new DownCountTask(downcount * 1000);
            task.start();
        }
        // Dialog cancellation ends in dismissal, so the timer, the back key and an outside touch
        // all reach this listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // DISMISS is sent with no extra values.
                    listener.onSelect(TipsDialog.this.getContext(), IDialogEvent.DISMISS);
                }
            }
        });
    }

    private void initEvents() {

    }

    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        tipsTv = (TextView) findViewById(R.id.tips_tv);
        this.downPanel = this.findViewById(R.id.downcount_panel);
        this.downcountTv = (TextView) findViewById(R.id.downcount_tv);
        // Any positive count shows the panel, even one too large to start the timer.
        if (this.downcount > 0)
            this.downPanel.setVisibility(View.VISIBLE);
    }

    public void fillContent() {
        // A blank title or content keeps whatever text the layout already holds.
        if (StringUtils.isNotBlank(title)) {
            titleTv.setText(title);
        }
        if (StringUtils.isNotBlank(content)) {
            tipsTv.setText(content);
        }
    }

    class DownCountTask extends CountDownTimer {
        //第一个参数是总时间,第二个是间隔(时间单位一般都用毫秒)

        DownCountTask(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, e.g. 4600 ms left shows "4".
            downcountTv.setText("(" + millisUntilFinished / 1000 + "s) 后关闭");
        }

        @Override
        public void onFinish() {
            // The user may already have closed the dialog before the countdown ends.
            if (isShowing()) dismiss();
        }
    }
}
