/*
 * Shows a title and a message, and with a countdown of 1 to 9 seconds shows the seconds left and
 * closes itself when time runs out. onCreate sets the layout, fills the texts in initViews, then
 * starts a DownCountTask whose ticks update the countdown label and whose finish dismisses the
 * dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;

public class TakeOutDialog extends BaseDialog {

    DownCountTask task;
    Context context;
    View downPanel = null;
    TextView downcountTv;
    TextView paymentlab_tv;
    TextView title_tv;
    String title;
    String msg;
    int downcount;

    public TakeOutDialog(Context context, String title, String msg, int downcount) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.msg = msg;
        this.downcount = downcount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takoutdialog);
        initViews();
        initEvents();

        // Only counts of 1 to 9 start the timer, e.g. 3 gives 3000 ms; a count of 10 or more shows
        // the panel but never counts down.
        if (downcount > 0 && downcount < 10) {
            task = new DownCountTask(downcount * 1000);
            task.start();
        }
    }

    private void initViews() {
        this.downcountTv = (TextView) findViewById(R.id.downcount_tv);
        this.paymentlab_tv = (TextView) findViewById(R.id.paymentlab_tv);
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        this.downPanel = this.findViewById(R.id.downcount_panel);
        title_tv.setText(title);
        paymentlab_tv.setText(msg);
        // Any positive count shows the panel, independent of the range check in onCreate.
        if (downcount > 0)
            this.downPanel.setVisibility(View.VISIBLE);
    }

    private void initEvents() {
    }

    class DownCountTask extends CountDownTimer {
        //第一个参数是总时间,第二个是间隔(时间单位一般都用毫秒)

        DownCountTask(long millisInFuture) {
            // Ticks once a second over the given total.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, e.g. 2400 ms left shows "2".
            downcountTv.setText("(" + millisUntilFinished / 1000 + "s) 后关闭");
        }

        @Override
        public void onFinish() {
            // The dialog is cancelable, so the user may have closed it before the timer ends.
            if (isShowing()) dismiss();
        }
    }
}
