/*
 * Charges a bill by reading a customer's payment barcode and sending it to one of two payment back
 * ends, picked by the stored PAYINTERFLAG setting: "0" uses HttpProxy and "1" uses LePos. The
 * confirm button checks the amount and the code, Pay runs the charge on a worker thread, and
 * handler parses the raw response on the main thread, reports SURE or CANCEL to the listener, then
 * dismisses. Before each charge, the bill number and the amount in cents are saved in
 * SharedPreferences under paywaykey. The query button re-checks that saved payment and stays
 * hidden unless a saved record matches the current amount; clearPayFlag erases the record once an
 * outcome is reported. For LePos, an accepted order starts queryTimer, which polls until a trade
 * number comes back.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScanPayDialog extends BaseDialog implements IUi {
    /**
     * Message codes handled by handler: AFTER_PAY carries the raw charge response, PAY_TYPE the
     * LePos order id once polling finds a trade, and QUERY_TYPE the trade number found by the
     * query button.
     */
    final int AFTER_PAY = 10;//扫码付之后标记）付款完成
    final int PAY_TYPE = 11;//（扫）付款
    final int QUERY_TYPE = 12;//查询支付标记
    /**
     * These are SharedPreferences keys for the pending bill number; the same key plus "_amt" holds
     * its amount in cents.
     */
    String ALI_PREPAYORDERID = "alipay";//支付宝缓存ID标记
    String WEXIN_PREPAYORDERID = "wexin";//微信缓存ID标记



    TextView titleTv;
    EditText amountTv;
    EditText payCodeEt;
    Button queryBtn;
    IDialogListener listener;
    String title;
    long amount;
    String billno;
    PayMethod paymethod;
    String paywaykey;
    /**
     * Only "0" and "1" are acted on; with any other value the confirm button shows the
     * configuration toast.
     */
    String payinterflag;//支付接口标志 0:收钱吧；1：乐刷
    /**
     * Bill number read back from the saved record in initView; the HttpProxy query looks the
     * payment up by it.
     */
    String PREPAYORDERID;
    String terminalSn;
    String terminalKey;
    String storeid;
    String storeName;
    /**
     * Created here so that dismiss can cancel it even if polling never started; it is replaced by
     * a new Timer each time LePos accepts an order.
     */
    private Timer queryTimer = new Timer();
    private LePos lp;

    /**
     * amount is in cents. paywaykey is set only for WeChat and Alipay; any other method leaves it
     * empty, which hides the query button and saves the record under the empty key.
     */
    public ScanPayDialog(Context context,
                         String title, String billno, long amount,
                         PayMethod paymethod, IDialogListener listener) {
        super(context);
        // The dialog cannot be cancelled, so the back key cannot close it while a charge is
        // pending; it closes only through dismiss.
        setCancelable(false);
        this.title = title;
        this.listener = listener;
        this.amount = amount;
        this.billno = billno;
        this.paymethod = paymethod;
        paywaykey = "";
        if (paymethod.getValue() == PayMethod.微信.getValue()) {
            paywaykey = WEXIN_PREPAYORDERID;
        } else if (paymethod.getValue() == PayMethod.支付宝.getValue()) {
            paywaykey = ALI_PREPAYORDERID;
        }
    }

    /**
     * Erases the saved bill number and amount for this payment method, so the query button stays
     * hidden the next time the dialog opens.
     */
    private void clearPayFlag() {
        SharedPreferencesUtil.putString(paywaykey, "");
        SharedPreferencesUtil.putString(paywaykey + "_amt", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_pay);
        // These settings are read by the click handlers and the handler, and the terminal values
        // also build lp below.
        payinterflag = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
        terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
        terminalKey = SharedPreferencesUtil.getString("TERMINALKEY", "");
        storeName = SharedPreferencesUtil.getString("STORENAME", "");
        initView();
        initEvents();
        fillContent();

        lp = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
    }

    /**
     * Shows the cents amount in yuan: for example, 1234 is multiplied by 0.01 and formatted by
     * MathUtils.getFormat2. The focus request on the code field is posted with a short delay so
     * that it runs after the dialog is shown, and scanner input then lands in that field.
     */
    public void fillContent() {
        if (StringUtils.isNotBlank(title)) {
            titleTv.setText(title);
        }
        if (amount > 0) {
            String money = MathUtils.getFormat2(new BigDecimal(amount).multiply(new BigDecimal(0.01)));
            amountTv.setText(money);
            amountTv.setHint(money);
            payCodeEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payCodeEt.requestFocus();
                }
            }, 20);
        }
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        amountTv = (EditText) findViewById(R.id.amount_tv);
        payCodeEt = (EditText) findViewById(R.id.code_et);
        queryBtn = (Button) findViewById(R.id.query_btn);
        // The button is hidden when there is no method key, no saved bill number, or when the
        // saved amount text differs from the current amount. For example, a saved "1234" with
        // amount 1234 keeps the button, while the default "0" never matches a positive amount.
        if (StringUtils.isEmpty(paywaykey)) {
            queryBtn.setVisibility(View.GONE);
        } else {
            PREPAYORDERID = SharedPreferencesUtil.getString(paywaykey, "");
            String _amount = SharedPreferencesUtil.getString(paywaykey + "_amt", "0");
            if (StringUtils.isEmpty(PREPAYORDERID)) { //若缓存的支付单号为空，隐藏查询按钮
                queryBtn.setVisibility(View.GONE);
            } else if (!_amount.equals("" + amount)) {
                queryBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initEvents() {
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs off the main thread; a found trade is handed to handler as
                // QUERY_TYPE, so the listener and dismiss run on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String trade_no = "";
                        try {
                            if ("0".equals(payinterflag)) {
                                HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
                                trade_no = hp.query(PREPAYORDERID);
                            } else if ("1".equals(payinterflag)) {
                                // LePos is queried by the bill number with its hyphens removed,
                                // which is the same order number that PayLeCode charged.
                                trade_no = lp.payCheckStatus(billno.replace("-", ""), "2");
                            }
                        } catch (Exception e) {
                            showCustomToast("查询失败，请稍后再试");
                            // On an exception the saved record is kept, so the query can be
                            // retried later.
                            return;
                        }
                        // An empty result means no payment was found, so the saved record is
                        // cleared.
                        if (StringUtils.isEmpty(trade_no)) {
                            showCustomToast("未查询到支付记录");
                            clearPayFlag();
                        } else {

                            Message msg = Message.obtain();
                            msg.what = QUERY_TYPE;
                            msg.obj = trade_no;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });

        payCodeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A scanner usually ends its input with Enter, which triggers the confirm button.
                // Checking ACTION_DOWN makes each key press click only once, and returning true
                // consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Button btn = (Button) findViewById(R.id.sure_btn);
                    btn.performClick();
                    return true;
                }
                return false;
            }
        });
        // 取消按钮
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确定按钮
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local amount is the typed yuan text and hides the cents field; the listener
                // still receives the cents field.
                String amount = amountTv.getText().toString();
                try {
                    // Non-numeric text, zero and negative amounts all stop here with the same
                    // toast.
                    Double val = Double.parseDouble(amount);
                    if (val <= 0) {
                        showCustomToast("请输入正确支付金额!");
                        return;
                    }
                } catch (Exception e) {
                    showCustomToast("请输入正确支付金额!");
                    return;
                }
                String code = payCodeEt.getText().toString().trim();
                // Converts yuan to cents with rounding, because the multiplication is inexact:
                // "0.29" gives 28.999999999999996, which rounds to 29.
                double cents = Double.valueOf(amount) * 100;
                int total = (int) Math.round(cents);
                if (!StringUtils.isNotBlank(code)) {
                    showCustomToast("请输入条码!");
                    return;
                }
                if ("0".equals(payinterflag) || "1".equals(payinterflag)) {
                    // The charge is started first and then the progress dialog is shown; dismiss()
                    // closes that progress dialog when the result is handled. The same subject
                    // text is passed for both back ends, but the LePos path does not use it.
                    Pay(billno, "" + total, paymethod.getValue(), code, "收钱吧付款", ByCloundApplication.getInstance().getCashier());
                    showCustomDialog("支付中···");
                } else {
                    showCustomToast("请去后台配置支付参数...");
                }
            }
        });
    }

    /**
     * ：支付操作
     *
     * @param billno   订单号
     * @param total    金额 （分）
     * @param payway   1:支付宝；3：微信
     * @param code     条码
     * @param sub      标题
     * @param operater 操作员
     */
    private void Pay(final String billno, final String total, final String payway, final String code, final String sub, final String operater) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The record is saved before the network call, so if the response is lost,
                // reopening the dialog for the same amount shows the query button.
                SharedPreferencesUtil.putString(paywaykey, billno);
                SharedPreferencesUtil.putString(paywaykey + "_amt", total);
                if ("0".equals(payinterflag)) {
                    HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
                    // The HttpProxy response string is passed to handler unparsed.
                    String result = hp.pay(terminalSn, billno, total, payway, code, sub, operater, terminalKey);
                    Message msg = Message.obtain();
                    msg.what = AFTER_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if ("1".equals(payinterflag)) {
                    String payLeCode = "";
                    // payway "1" maps to the LePos Alipay type and "3" to WeChat; any other value
                    // leaves payLeCode empty.
                    if ("1".equals(payway)) {
                        payLeCode = PayLeCode(LePayType.支付宝.getValue(), billno, total, code);
                    } else if ("3".equals(payway)) {
                        payLeCode = PayLeCode(LePayType.微信.getValue(), billno, total, code);
                    }
                    Message msg = Message.obtain();
                    msg.what = AFTER_PAY;
                    msg.obj = payLeCode;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    @Override
    public void initParams() {

    }

    /**
     * Built with only a callback, so it uses the Looper of the thread that creates the dialog;
     * this is the main thread for a dialog. Every case returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AFTER_PAY:
                    String result = (String) msg.obj;
                    //收钱吧
                    if ("0".equals(payinterflag)) {
                        // Success is detected by finding "PAY_SUCCESS" anywhere in the raw text;
                        // the sn inside biz_response.data is then passed to the listener as the
                        // trade reference.
                        if (result.indexOf("PAY_SUCCESS") != -1) {
                            JSONObject json = (JSONObject) JSON.parse(result);
                            String snCode = json.getJSONObject("biz_response").getJSONObject("data").getString("sn");
                            showCustomToast("支付成功");
                            if (listener != null) listener.onSelect(getContext(), IDialogEvent.SURE, snCode, amount);
                            clearPayFlag();
                            dismiss();
                        } else {
                            // On failure the listener gets CANCEL first; the toast uses
                            // biz_response.error_message, or a fallback text when biz_response is
                            // absent.
                            if (listener != null) listener.onSelect(getContext(), IDialogEvent.CANCEL, amount);
                            JSONObject json = (JSONObject) JSON.parse(result);
                            JSONObject biz_response = json.getJSONObject("biz_response");
                            String message = "";
                            if (biz_response != null) {
                                message = biz_response.getString("error_message");
                            } else {
                                message = "请正确输入支付条码";
                            }
                            showCustomToast("支付失败," + message);
                            clearPayFlag();
                            dismiss();
                        }
                    } else if ("1".equals(payinterflag)) {
                        LogUtils.v("---------------------得到的乐刷支付返回结果-------------:" + result);
                        // PayLeCode returns null when payAuthCode throws; a null parse result is
                        // reported as a network failure.
                        JSONObject object = (JSONObject) JSON.parse(result);
                        if (object == null) {
                            if (listener != null) listener.onSelect(getContext(), IDialogEvent.CANCEL, amount);
                            clearPayFlag();
                            dismiss();
                            showCustomToast("无网络，请调试网络后再试！");
                            return false;
                        }
                        payCodeEt.getText().toString().trim();
                        String resp_code = object.getString("resp_code");
                        // resp_code "0" means the request was accepted, and result_code "0" below
                        // means the order was created; any other value cancels with the back end's
                        // message.
                        if ("0".equals(resp_code)) {
                            //交易受理成功
                            String result_code = object.getString("result_code");
                            if ("0".equals(result_code)) {
                                //订单创建成功，定时查询支付状态
                                final String leshua_order_id = object.getString("leshua_order_id");
                                // Polling starts after 100 ms and repeats every 1800 ms. The
                                // PAY_TYPE message or dismissing the dialog cancels this timer.
                                queryTimer = new Timer();
                                queryTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Each tick runs on the timer thread. An exception is only
                                        // logged, and the next tick tries again; a message is
                                        // posted only once a non-blank trade number comes back.
                                        String trade_no = "";
                                        try {
                                            trade_no = lp.payCheckStatus(billno.replace("-", ""), "2");
                                            LogUtils.v("查询乐刷支付返回信息" + trade_no);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtils.i("报错: " + e.getMessage());
                                            DLLog.i("报错：", e.getMessage());
                                        }
                                        if (StringUtils.isNotBlank(trade_no)) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = PAY_TYPE;
                                            msg.arg1 = 1;
                                            msg.obj = leshua_order_id;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }, 100, 1800);
                            } else {
                                //订单创建失败
                                String error_msg = object.getString("error_msg");
                                if (listener != null) listener.onSelect(getContext(), IDialogEvent.CANCEL, amount);
                                clearPayFlag();
                                dismiss();
                                showCustomToast(error_msg);
                            }

                        } else {
                            //交易受理失败
                            String resp_msg = object.getString("resp_msg");
                            if (listener != null) listener.onSelect(getContext(), IDialogEvent.CANCEL, amount);
                            showCustomToast(resp_msg);
                            clearPayFlag();
                            dismiss();
                        }
                    }
                    break;
                case PAY_TYPE:
                    // Polling stops before the success is reported.
                    queryTimer.cancel();
                    LogUtils.v("---------------执行完毕-------------");
                    String leshua_order_id = (String) msg.obj;
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, leshua_order_id, amount);
                    }
                    showCustomToast("支付成功...");
                    clearPayFlag();
                    dismiss();
                    break;
                case QUERY_TYPE:
                    //查询回调
                    String trade_no = (String) msg.obj;
                    // The query button's found trade number is reported as a success, then the
                    // saved record is cleared and the dialog closes.
                    listener.onSelect(getContext(), IDialogEvent.SURE, trade_no, amount);
                    clearPayFlag();
                    dismiss();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Turns the LePos response map into JSON text, so that handler parses both back ends' results
     * the same way; it returns null after logging any exception.
     */
    private String PayLeCode(String payType, String orderid, String amount, String Code) {
        try {
            String orderNo = orderid.replace("-", "");
            Map<String, String> payQr = lp.payAuthCode(payType, orderNo, amount, Code);
            return JSON.toJSONString(payQr);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return null;
    }

    @Override
    public void dismiss() {
        // Polling stops whenever the dialog closes for any reason. The "支付中" progress dialog is
        // also closed here; cancelling a Timer that is already cancelled has no effect.
        queryTimer.cancel();
        dismissCustomDialog();
        super.dismiss();
    }

}
