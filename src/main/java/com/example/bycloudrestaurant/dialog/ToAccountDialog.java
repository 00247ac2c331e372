/*
 * Lets the user choose cash, bank card, Alipay or WeChat pay, working in a mode chosen by flag.
 * With flag 1 a choice is only recorded in payType and highlighted, and the confirm button reports
 * it; back-key cancel is off, so the cancel and confirm buttons are the ways out. With flag 2 the
 * buttons are hidden and a choice settles rechargeAmt at once: cash is reported directly, bank
 * card opens BankPayDialog, Alipay and WeChat open ScanPayDialog. Each flag 2 path reports the
 * paid amount as a string plus the pay type value, then closes this dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;

public class ToAccountDialog extends BaseDialog {

    RadioButton rb_cash;//现金
    RadioButton rb_bankcard;//银行卡
    RadioButton rb_apliy;//支付宝
    RadioButton rb_wechat;//微信

    RadioGroup rg_paytype;

    Button cancel_btn;
    Button sure_btn;
    /**
     * Starts at 1 and changes only when the user checks another button; the cash pre-check in
     * initViews runs before initEvents registers the change listener, so it does not touch this
     * field.
     */
    int payType = 1;
    Context context;
    String text;
    /**
     * Chooses the mode: 1 records and confirms a pay type, 2 collects payment at once; any other
     * value hides the buttons and ignores choices.
     */
    int flag;
    /**
     * Amount in whole currency units; the sub-dialogs receive it in hundredths.
     */
    double rechargeAmt;
    String billno;
    IDialogListener listener;
    LinearLayout buttonLinearLayout;
    View lineView;
    TextView tips_content_tv;


    public ToAccountDialog(Context context, String text, int flag, double rechargeAmt, String billno, IDialogListener listener) {
        super(context);
        this.context = context;
        this.text = text;
        this.flag = flag;
        this.rechargeAmt = rechargeAmt;
        this.billno = billno;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_account_dialog);

        initParams();
        // initViews must run first, since initEvents attaches listeners to the views it finds.
        initViews();
        initEvents();
    }

    private void initParams() {

    }

    private void initViews() {
        buttonLinearLayout = (LinearLayout) findViewById(R.id.buttonLinearLayout);
        lineView = findViewById(R.id.lineView);
        tips_content_tv = (TextView) findViewById(R.id.tips_content_tv);

        rg_paytype = (RadioGroup) findViewById(R.id.rg_paytype);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        sure_btn = (Button) findViewById(R.id.sure_btn);

        rb_bankcard = (RadioButton) findViewById(R.id.rb_bankcard);
        rb_apliy = (RadioButton) findViewById(R.id.rb_apliy);
        rb_wechat = (RadioButton) findViewById(R.id.rb_wechat);
        rb_cash = (RadioButton) findViewById(R.id.rb_cash);

        tips_content_tv.setText(text);

        // In flag 1 the dialog opens with cash checked and highlighted.
        if (flag == 1) {
            rb_cash.setChecked(true);
            rb_cash.setTextColor(0xFFFFFFFF);

            buttonLinearLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            // Back-key cancel is off, so only the two buttons close it, and each tells the
            // listener.
            setCancelable(false);
        } else {
            // Outside flag 1 the buttons are hidden, so closing by back key sends no event.
            buttonLinearLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            setCancelable(true);
        }
    }

    private void initEvents() {

        rg_paytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_cash) {
                    if (flag == 1) {
                        payType = PayTypeEnum.Cash.getVal();
                        // Each branch sets all four colours: the checked button gets white text
                        // and the others black.
                        rb_cash.setTextColor(0xFFFFFFFF);
                        rb_bankcard.setTextColor(0xFF000000);
                        rb_apliy.setTextColor(0xFF000000);
                        rb_wechat.setTextColor(0xFF000000);
                    } else if (flag == 2) {
                        // Flag 2 reports the amount as a string, e.g. 12.5 becomes "12.5", then the
                        // PayTypeEnum value. The flag 1 confirm reports only an int pay type.
                        if (listener != null)
                            listener.onSelect(context, IDialogEvent.SURE, "" + rechargeAmt, PayTypeEnum.Cash.getVal());
                        dismiss();
                    }
                } else if (checkedId == R.id.rb_bankcard) {
                    if (flag == 1) {
                        payType = PayTypeEnum.BankCard.getVal();
                        rb_cash.setTextColor(0xFF000000);
                        rb_bankcard.setTextColor(0xFFFFFFFF);
                        rb_apliy.setTextColor(0xFF000000);
                        rb_wechat.setTextColor(0xFF000000);
                    } else if (flag == 2) {
                        // This dialog stays open until the bank dialog reports SURE with two
                        // values.
                        bankRechargeAmt();
                    }
                } else if (checkedId == R.id.rb_apliy) {
                    if (flag == 1) {
                        payType = PayTypeEnum.AliPay.getVal();
                        rb_cash.setTextColor(0xFF000000);
                        rb_bankcard.setTextColor(0xFF000000);
                        rb_apliy.setTextColor(0xFFFFFFFF);
                        rb_wechat.setTextColor(0xFF000000);
                    } else if (flag == 2) {
                        // Alipay and WeChat share one path; the PayMethod value picks the title
                        // and the reported pay type.
                        mobileRechargeAmt(PayMethod.支付宝);
                    }
                } else if (checkedId == R.id.rb_wechat) {
                    if (flag == 1) {
                        payType = PayTypeEnum.WeChatPay.getVal();
                        rb_cash.setTextColor(0xFF000000);
                        rb_bankcard.setTextColor(0xFF000000);
                        rb_apliy.setTextColor(0xFF000000);
                        rb_wechat.setTextColor(0xFFFFFFFF);
                    } else if (flag == 2) {
                        mobileRechargeAmt(PayMethod.微信);
                    }
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CANCEL is sent with no extra values after the dialog closes.
                dismiss();
                if (listener != null)
                    listener.onSelect(getContext(), IDialogEvent.CANCEL);
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SURE carries one value, the pay type chosen in flag 1.
                dismiss();
                if (listener != null)
                    listener.onSelect(getContext(), IDialogEvent.SURE, payType);
            }
        });
    }

    /**
     * Opens a bank card payment dialog for billno and the amount; only its SURE result reaches
     * this dialog's listener.
     */
    private void bankRechargeAmt() {
        // The amount is passed in hundredths: 12.5 becomes 1250. The product is rounded to the
        // nearest hundredth.
        BankPayDialog payDialog = new BankPayDialog(context, "银行卡付款", "支付交易号、银行卡号、凭证号", billno, Math.round(rechargeAmt * 100), new IDialogListener() {
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    // Only a result with exactly two values is forwarded. The second value is
                    // passed on as a string with the pay type, then this dialog closes as well.
                    if (params != null && params.length == 2) {
                        String paymentNo = params[0].toString();
                        String payMoney = params[1].toString();
                        if (listener != null)
                            listener.onSelect(context, IDialogEvent.SURE, payMoney, PayTypeEnum.BankCard.getVal());
                        dismiss();
                    }
                }
            }
        });
        payDialog.show();
    }

    private void mobileRechargeAmt(final PayMethod paymethod) {
        String payTitle = "";
        // Any method other than 支付宝 gets the WeChat title.
        if (paymethod == PayMethod.支付宝) {
            payTitle = "支付宝支付";
        } else {
            payTitle = "微信支付";
        }
        // Uses the same hundredths conversion as the bank path, e.g. 8.99 becomes 899.
        ScanPayDialog payDialog = new ScanPayDialog(context, payTitle, billno, Math.round(rechargeAmt * 100), paymethod, new IDialogListener() {
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    // As in the bank path, only a SURE result with exactly two values is
                    // forwarded.
                    if (params != null && params.length == 2) {
                        String paymentNo = params[0].toString();
                        String payMoney = params[1].toString();
                        if (listener != null)
                            listener.onSelect(context, IDialogEvent.SURE, payMoney,
                                    paymethod == PayMethod.支付宝 ? PayTypeEnum.AliPay.getVal() : PayTypeEnum.WeChatPay.getVal());
                        // Closes this dialog only after a result has been forwarded.
                        dismiss();
                    }
                }
            }
        });
        payDialog.show();
    }


}
