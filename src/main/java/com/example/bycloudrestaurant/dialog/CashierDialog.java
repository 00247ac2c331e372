/*
 * Shows a cashier summary with title, total, amount received and change, and can close itself
 * after a short countdown. The constructor only stores the strings. onCreate binds the views,
 * fills them with placeholders where values are blank, and for a downcount from 1 to 9 starts a
 * DownCountTask. The task relabels the countdown every 100 ms and dismisses the dialog when time
 * runs out.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.StringUtils;

/***
 * 收银提示
 */
public class CashierDialog extends BaseDialog {
    String title, total, getMoney, returnMoney;
    int downcount;
    TextView titleTv, totalTv, getmoneyTv, returnMoneyTv, downcountTv;
    //	下面的容器
    View downPanel = null;
    DownCountTask task;

    public CashierDialog(Context context, String title, String total, String getMoney, String returnMoney,
                         int downcount) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.total = total;
        this.getMoney = getMoney;
        this.returnMoney = returnMoney;
        this.downcount = downcount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cashier_tips);

        initViews();
        initEvents();
        fillContent();
        // For example, a downcount of 3 starts a 3000 ms timer. A value of 10 or more still shows
        // the countdown panel (initViews makes it visible for any positive value), but no timer
        // runs, so the dialog stays until closed by hand.
        if (downcount > 0 && downcount < 10) {
            //启动一个定时器
            task = new CashierDialog.DownCountTask(downcount * 1000);
            task.start();
        }
    }

    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        totalTv = (TextView) findViewById(R.id.total_tv);
        getmoneyTv = (TextView) findViewById(R.id.getmoney_tv);
        returnMoneyTv = (TextView) findViewById(R.id.returnmoney_tv);
        downPanel = findViewById(R.id.downcount_panel);
        downcountTv = (TextView) findViewById(R.id.downcount_tv);
        //处理几秒中后关掉的事
        if (downcount > 0) {
            downPanel.setVisibility(View.VISIBLE);
        }
    }

    public void initEvents() {

    }

    public void fillContent() {
        // A blank title keeps whatever title the layout provides. Blank amounts fall back to "--"
        // for the total and "0" for the other two.
        if (StringUtils.isNotBlank(title)) {
            titleTv.setText(title);
        }
        if (StringUtils.isNotBlank(total)) {
            totalTv.setText(total);
        } else {
            totalTv.setText("--");
        }
        if (StringUtils.isNotBlank(getMoney)) {
            getmoneyTv.setText(getMoney);
        } else {
            getmoneyTv.setText("0");
        }

        if (StringUtils.isNotBlank(returnMoney)) {
            returnMoneyTv.setText(returnMoney);
        } else {
            returnMoneyTv.setText("0");
        }
    }


    /**
     * 定时器
     */
    class DownCountTask extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总长度 比如 1min，则1min=60000
         */
        DownCountTask(long millisInFuture) {
            // A 100 ms interval keeps the seconds label close to the real remaining time.
            super(millisInFuture, 100);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds one to the whole seconds so the label never shows 0 while time remains: 2950 ms
            // left shows 3s, and 950 ms shows 1s.
            long secs = (millisUntilFinished / 1000) + 1;
            downcountTv.setText("(" + secs + "s) 后关闭");
        }

        @Override
        public void onFinish() {
            // The dialog is cancelable and may already be closed by the user when the timer ends.
            // This check skips the dismiss in that case.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
