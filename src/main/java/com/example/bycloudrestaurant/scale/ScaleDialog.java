/*
 * Shows a modal weighing dialog whose quantity and amount fields follow the live ScaleMessage
 * events, priced at the ScaleResult's unit price. showDialog blocks its caller by running a nested
 * Looper.loop. The OK and cancel handlers write the outcome into the shared ScaleResult, dismiss
 * the dialog and throw to break out of that loop, and then showDialog returns. The dialog stays
 * subscribed to the EventBus from onCreate until onStop.
 */
package com.example.bycloudrestaurant.scale;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.dialog.BaseDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleDialog extends BaseDialog {
    private Context mContext;
    private ScaleResult sr;
    private TextView scale_qty,scale_price,scale_amt;
    DecimalFormat df = new DecimalFormat("0.00");

    public ScaleDialog(Context context, ScaleResult sr) {
        super(context);
        this.setCancelable(false);
        mContext = context;
        this.sr=sr;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setContentView(R.layout.dialog_scale);
        EventBus.getDefault().register(this);// 订阅
        initViews();
        initEvents();
        initParams();
    }
    private void initParams() {

    }

    public void initViews(){
        scale_qty=  findViewById(R.id.scale_qty);
        scale_price=  findViewById(R.id.scale_price);
        // sr.price must not be null here; it is shown as it is and read back when OK is pressed.
        scale_price.setText(this.sr.price.toString());
        scale_amt=  findViewById(R.id.scale_amt);
    }
    public void initEvents() {
        Button ok = findViewById(R.id.scale_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The values are read back from the text views, so whatever is on screen at the click
            // is stored; text that is not a number becomes zero.
            sr.qty=getDecimal(scale_qty);
            sr.price=getDecimal(scale_price);
            sr.amt=getDecimal(scale_amt);
            // Only a positive quantity closes the dialog; a zero or unparsable weight keeps it
            // open and shows a toast.
            if(sr.qty.compareTo(BigDecimal.ZERO)>0){
                ScaleDialog.this.dismiss();
                // leaves the nested loop started in showDialog
                throw new RuntimeException();
            }
            else
                BaseActivity.showToastMsg(mContext,"数量小于零，请点取消退出");

            }
        });
        Button cancel=findViewById(R.id.scale_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells the caller the weighing was cancelled; qty, price and amt keep their
                // earlier values.
                sr.valuationtype=-1;
                ScaleDialog.this.dismiss();
                throw new RuntimeException();
            }
        });
    }
    private BigDecimal getDecimal(TextView tv){
        try {
            return new BigDecimal(tv.getText()+"");
        }catch (Exception e){
            return BigDecimal.ZERO;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ScaleMessage mes) {
        if(mes.qty!=null)
            scale_qty.setText(mes.qty.toString());
        else
            scale_qty.setText("0.00");
        // The amount is quantity times unit price, rounded to two decimals with DecimalFormat's
        // default half-even mode; for example 0.1235 at a price of 10 is 1.235 and shows as
        // "1.24".
        String amt=df.format(mes.qty.multiply(sr.price));
        scale_amt.setText(amt);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Returns only after a button handler throws out of Looper.loop; that RuntimeException is
     * caught and 1 is returned on every path, so callers learn the outcome from the ScaleResult
     * fields.
     */
    public int showDialog() {
        super.show();
        try{
            Looper.getMainLooper();
            Looper.loop();
        }catch(RuntimeException e){
        }
        return 1;
    }
}
