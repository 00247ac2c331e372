/*
 * Shows a bank-card payment dialog with an editable amount field and a code field, and reports the
 * confirmed code and amount text to an IDialogListener. onCreate inflates the layout, binds the
 * views, attaches the button handlers and then fills the title, hint and amount from the
 * constructor values. The dialog is not cancelable, so it closes only through the cancel button or
 * a successful confirm.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.math.BigDecimal;

public class BankPayDialog extends BaseDialog implements IUi {
    TextView titleTv;
    EditText amountTv;
    EditText payCodeEt;

    String title;
    String hint;
    String storeid;
    String billno;
    long amount;
    IDialogListener listener;

    public BankPayDialog(Context context, String title, String hint,String billno,long amount, IDialogListener listener) {
        super(context);
        setCancelable(false);
        this.title = title;
        this.hint = hint;
        this.listener = listener;
        this.amount = amount;
        this.billno = billno;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_pay);

        initView();
        initEvents();
        fillContent();
    }

    public void fillContent() {
        if(StringUtils.isNotBlank(title)) {
            titleTv.setText(title);
        }
        if(StringUtils.isNotBlank(hint)) {
            payCodeEt.setHint(hint);
        }
        // The amount is treated as hundredths: 1250 is scaled by 0.01 to 12.5 and formatted by
        // MathUtils.getFormat2. A zero or negative amount leaves the field empty for the cashier
        // to type.
        if (amount > 0){
            String money = MathUtils.getFormat2(new BigDecimal(amount).multiply(new BigDecimal(0.01)));
            amountTv.setText(money);
            amountTv.setHint(money);
        }
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        amountTv = (EditText) findViewById(R.id.amount_tv);
        payCodeEt = (EditText) findViewById(R.id.code_et);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the long field, so the listener receives the edited text of
                // the amount field rather than the constructor value.
                String amount = amountTv.getText().toString();
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is caught
                    // below. Both that case and a value of zero or less show the same toast and
                    // keep the dialog open.
                    Double val = Double.parseDouble(amount);
                    if (val <= 0){
                        showCustomToast("请输入正确支付金额!");
                        return;
                    }
                }catch (Exception e){
                    showCustomToast("请输入正确支付金额!");
                    return;
                }
                String code = payCodeEt.getText().toString();
                // The code is only checked for being non-blank; it is passed on as typed, without
                // trimming.
                if(StringUtils.isNotBlank(code)) {
                    if(listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, code,amount);
                    }
                    dismiss();
                }else {
                    showCustomToast("请输入银行条码!");
                }
            }
        });
    }

    @Override
    public void initParams() {

    }
}
