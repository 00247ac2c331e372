/*
 * Runs the checkout screen of a bill. It reads the amount, order lines, sale master and table from
 * the launching intent, applies full-cut, whole-bill discount, manual reduction and member
 * pricing, and then collects cash, card, barcode, QR-code, member-card and other payments until
 * nothing remains. All handlers share the amount fields, and fillContent and doPay each subtract
 * reduceDouble, so callers that rerun fillContent add the reduction back first. doPay saves the
 * sale and its PaymentBean details, opens the drawer, starts kitchen and receipt printing, returns
 * the totals as the result and finishes. A background Runnable reprints unprinted kitchen log
 * entries, and mHandler drives QR-code display and polling.
 */
package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.OtherPayWayAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BarCodePayInfoBean;
import com.example.bycloudrestaurant.bean.BillAmt;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.FullCutInfoBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.BarCodePayDB;
import com.example.bycloudrestaurant.db.FullCutInfoDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.CustomDisplayDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.BankPayDialog;
import com.example.bycloudrestaurant.dialog.BillDiscountDialog;
import com.example.bycloudrestaurant.dialog.BillReduceDialog;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.InputMemberIDDialog;
import com.example.bycloudrestaurant.dialog.InputMemberPswDialog;
import com.example.bycloudrestaurant.dialog.InputPayMoneyDialog;
import com.example.bycloudrestaurant.dialog.InputTableNoDialog;
import com.example.bycloudrestaurant.dialog.MemberPointPayDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.QRCodeDialog;
import com.example.bycloudrestaurant.dialog.ScanPayDialog;
import com.example.bycloudrestaurant.dialog.ShowOthersPaywayDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.net.requestTask.MemberCardTask;
import com.example.bycloudrestaurant.net.requestTask.RechargeTask;
import com.example.bycloudrestaurant.net.requestTask.WarnProductTask;
import com.example.bycloudrestaurant.pos.Pos;
import com.example.bycloudrestaurant.pos.PosPrintTicket;
import com.example.bycloudrestaurant.save.SaveReturnBillData;
import com.example.bycloudrestaurant.save.saveSellOutSaleData;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.AutoPayUtil;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.DecimalUtils;
import com.example.bycloudrestaurant.utils.GetEraseAmountUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.GetQRCodeUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.view.EditTextWithDel;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 结账支付界面
 */
public class SelloutActivity extends BaseActivity implements IUi {
    private Context mContext;
    private EditTextWithDel moneyInput;
    private EditText paycash_et;
    private TextView paymentLabelTv, needMoneyTv, hasMoneyTv, payMoneyTv;        //支付标签，应收，剩余，已付
    private Button btn_bill_discount, btn_tableno, btn_pre_print, btn_reduce;
    TextView tv_tableno;
    private EditText et_query_member;
    private CheckBox isPrintCheck;
    private TextView tv_member_card, tv_member_name, tv_member_phone, tv_member_point, tv_member_balance;

    private RelativeLayout btn_bank_card, btn_wechat, btn_paypal, btn_value_card, btn_other;
    private Button btn_pay_cancel, payment_btn;
    private Button cash10_img, cash20_img, cash50_img, cash100_img;
    private TextView consumptionTextView, discountTextView, giftTextView, otherTextView;      //消费、折扣、赠送、其他优惠
    private TextView bankCardPayTextView, wechatPayTextView, aliPayTextView, valueCardPayTextView, otherPayTextView;  //银行卡、微信、支付宝、会员卡、其他支付
    private SunmiPrintDev sunmiDev;
    private Bitmap qrBitmap;
    /**
     * Bill amount as received from the intent. It is printed as the source amount on the pre-bill
     * and is zeroed only when an overpayment is refunded from the pay button.
     */
    double srcAmount;
    /**
     * Main-thread handler that doPay uses to post receipt printing 10 ms later, which is after the
     * result has been set and finish() called.
     */
    private final Handler handler = new Handler();
    double saleAmount;// 销售金额
    /**
     * Starts equal to the intent amount. setMemberInfo resets it to the member price minus what
     * was already paid, and doPay takes the reduction off before it is saved.
     */
    double getAmount;// 实收
    double remainAmount;// 剩余
    double payAmount;// 已付
    /**
     * Accumulates the original-minus-sale price per order line in fillContent, plus the difference
     * removed by the whole-bill discount dialog.
     */
    private double discountAmont;
    /**
     * Totals handed to the printers. fillContent sets amount, discount, gift and receivable,
     * btn_reduce sets the reduction, and the PC print path reads rramt and getAutoMlamt back.
     */
    private BillAmt billAmt = new BillAmt();
    /**
     * Change due to the customer. showReturnMoney updates it while cash is typed, and doPay sets
     * the final value that goes back in the result bundle as returnmoney.
     */
    public double returnMoney;// 退回客户的金额

    /**
     * Result code handed to setResult when a bill is settled; the caller receives getmoney,
     * returnmoney, total and isMulti with it.
     */
    public int RESULT = 200;

    /**
     * Bill number sent to payment services and printers. Barcode payments append a time suffix,
     * and newBill replaces it after a QR payment is cancelled or fails, so each retry carries a
     * fresh number.
     */
    String billno;
    String parentstoreid;
    String storeid;
    /**
     * 1 for a normal sale (the intent default) and 2 for a refund. Refund mode shows the amount to
     * return, refuses bank, mobile and other ways, credits member cards through RechargeTask and
     * negates quantities before kitchen printing.
     */
    int paymethod;
    GoodsDB goodsdb;
    ParameterDB parameterdb;
    PrintDishDB printdishdb;
    PrintLogDB printlogdb;
    PrintInfoDB printinfodb;
    ArrayList<PrintInfoBean> printInfoList;
    ArrayList<PrintLogBean> printLogList;
    ArrayList<PrintDishBean> printdishList;
    PayWayDB payWayDB;
    SaleDB saledb;
    SaleDetailDB saledetaildb;
    PayDB paydb;
    SalePracticeDB salepracticedb;
    private GoodsSpecInfoDB goodsspecinfodb;
    MemberTypeDB memberTypedb;
    MemberInfoDB memberinfodb;
    private SaleMasterBean saleMasterBean;
    FullCutInfoDB fullCutInfoDB;
    BarCodePayDB barCodePayDB;
    /**
     * Running total of every reduction on the bill: full-cut, manual reduction, and the scaling
     * applied by the whole-bill discount. It is stored as decamt on the sale master and taken off
     * the amounts in fillContent and doPay.
     */
    private double reduceDouble;    //减免金额

    /**
     * Order lines from the intent. fillContent iterates them without a null check, so the caller
     * must supply the billOrders extra in normal mode.
     */
    ArrayList<BillOrder> billOrders = null;
    boolean isPackage = false;

    /**
     * Starts as an empty bean whose id is 0. The cash button treats id 0 as no member, while a
     * member chosen through the card dialog makes the cash button settle under the ValueCard type.
     */
    MemberInfoBean memberInfo;
    MemberTypeBean memberTypebean;

    /**
     * One PaymentBean per family of payment; isUser marks which ones PayMentSuccess saves.
     * WeChatPay and AliPay share mobilePayDetail.
     */
    PaymentBean cashPayDetail = new PaymentBean();
    PaymentBean mobilePayDetail = new PaymentBean();//微信、支付宝
    PaymentBean bankcardPayDetail = new PaymentBean();
    PaymentBean valueCardDetail = new PaymentBean();
    PaymentBean otherPayDetail = new PaymentBean();
    /**
     * Store parameter strings passed to GetEraseAmountUtils, together with the discounted total,
     * to work out handleAmount after a whole-bill discount.
     */
    String AmountHandle = "";// 数量价格处理
    String AmountHandleDetail = "";// 数量价格处理  明细
    private TableInfoBean tableInfoBean;
    String tableno = "";
    /**
     * Cash the cashier has keyed in. fillContent pre-fills it with the remaining amount and
     * payRecorde resets it to the new remaining amount, so pressing the pay button without typing
     * settles exactly what is left.
     */
    public double inputTotalMoney;     //输入的总现金
    /**
     * True until the first keypad or quick-cash press, which replaces the pre-filled amount
     * instead of appending to it.
     */
    boolean keyFrist = true;
    boolean isSuccess = false;
    /**
     * Printer settings for the background reprint task. Each reprint overwrites them from its
     * PrintInfoBean, and the worker thread resets them to these defaults afterwards.
     */
    String ip = "";
    int Iport = 9100;
    int printType = 1;
    int freecount = 3;
    String printhead = "";
    int cut = 1;
    int printWay = 0;
    int pageType = 0;
    int pageCharNum = 32;
    int beepTimes = 3;
    int beepTimeLen = 1;
    String note = "";
    String getTableNo = "";
    /**
     * FullDiscount store parameter; the value "1" blocks the whole-bill discount button.
     */
    private String fullDiscount;// 全单折扣是否允许再次折扣
    int printTimes = 1;
    String statusCmd = "22";
    /**
     * Single-line order list reused for each reprinted kitchen entry. It is cleared before each
     * entry and after each print attempt.
     */
    ArrayList<BillOrder> OrderList = new ArrayList<BillOrder>();
    /**
     * Time of the last delete-key press, used to treat two presses within 200 ms as clear-all.
     */
    long cancelTime;
    String ItemID = "";
    /**
     * Guards against running the pay button while a settlement is in progress, on top of the 2500
     * ms click debounce.
     */
    private boolean isPaying;
    /**
     * Set once a whole-bill discount has been applied, so the discount dialog cannot be used a
     * second time.
     */
    private boolean isDiscounted;
    private LePos lepos;
    /**
     * Selects the QR payment service: "0" uses the HttpProxy precreate and query calls, "1" uses
     * LePos, and any other value only shows a configuration message.
     */
    String payinterFlag;
    String terminalSn;
    String terminalKey;

    /**
     * Order matters here. initParams loads the amounts before checkFullCut reads remainAmount, and
     * initView must come before checkFullCut because it writes otherTextView. The cut must be in
     * reduceDouble before fillContent subtracts it, and initBarcodePay replays stored barcode
     * payments only after fillContent has set the remaining amount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sellout);
        mContext = this;
        initParams();
        initView();
        checkFullCut();//满减检查
        fillContent();
        initEvents();
        initSet();
        initBarcodePay();//显示已保存的微信条码支付信息
        // Starts the reprint task on its own thread, because it reads the database and blocks on
        // printer I/O.
        Thread th = new Thread(task);
        th.start();
    }

    /**
     * Chooses at most one full-cut rule. Among rules that have a creation time and a threshold
     * fullamt not above remainAmount, the most recently created one wins (smallest elapsed time).
     * Example: with 120 due, a 100/10 rule created two hours ago and a 50/5 rule created one hour
     * ago, the 50/5 rule is chosen and 5 is added to reduceDouble.
     */
    private void checkFullCut() {
        ArrayList<FullCutInfoBean> fullCutInfoList = fullCutInfoDB.getFullCutInfo();
        long minTime = -1;
        long currentTimeLong = System.currentTimeMillis();
        FullCutInfoBean fullCutInfoBean = null;
        // Creation times are parsed with millisecond precision. A string in another format throws
        // ParseException, which ends the scan but keeps any rule already chosen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        if (fullCutInfoList.size() != 0) {
            try {
                for (FullCutInfoBean bean : fullCutInfoList) {
                    if (bean.createtime != null && remainAmount >= bean.getFullamt()) {
                        long timeDisLong = currentTimeLong - sdf.parse(bean.getCreatetime()).getTime();
                        // -1 marks that no rule has been seen yet. After that, a rule replaces the
                        // current one only when it was created strictly later.
                        if (minTime == -1) {
                            minTime = timeDisLong;
                            fullCutInfoBean = bean;
                        } else {
                            if (minTime > timeDisLong) {
                                minTime = timeDisLong;
                                fullCutInfoBean = bean;
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtils.i("报错: " +  e.getMessage());
                DLLog.i("报错：",  e.getMessage());
            }

            if (fullCutInfoBean != null) {
                reduceDouble += fullCutInfoBean.cutamt;
                if (saleMasterBean != null) {
                    // The reduction is also written to the sale master, so the saved sale carries
                    // it as decamt.
                    saleMasterBean.setDecamt(reduceDouble);
                }
                otherTextView.setText("" + MathUtils.getFormat2(reduceDouble));
            }
        }
    }

    /**
     * Reads the barcode payments already stored for this sale master on a worker thread. Each one
     * is replayed through payRecorde on the main thread as a WeChatPay amount, so payments made
     * earlier on this bill count toward paid and remaining. Nothing happens when no sale master
     * was passed in.
     */
    private void initBarcodePay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (saleMasterBean != null) {
                    List<BarCodePayInfoBean> payList = barCodePayDB.getMasterBeanInSqlByMasterId("" + saleMasterBean.getId(), storeid);
                    for (BarCodePayInfoBean bean : payList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                payRecorde(bean.getNetamount(), bean.getTradeno(), PayTypeEnum.WeChatPay.getVal(), PayMethodName.WeChatPay.getVal(), btn_wechat);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Sets the table number by mode. Mode "2" takes it from the intent extra and hides the table
     * button. Otherwise, with FLOW_MARK "1" it uses the stored running number, wrapping to the
     * start number once it passes the end (end 100, current 101 shows 1); in all other cases the
     * table is "0".
     */
    private void initSet() {
        // The stored range is parsed with Integer.parseInt, so a non-numeric setting throws here.
        int endNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM", "100"));
        int startNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM", "1"));
        if ("2".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
            btn_tableno.setVisibility(View.GONE);
            String tableNoString = "";
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tableNoString = bundle.getString("tableno");
            }
            if (!TextUtils.isEmpty(tableNoString)) {
                tableno = tableNoString;
            }
            tv_tableno.setText(tableNoString);
        } else {
            if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) {
                String flowmarkStr = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "1");
                try {
                    int flowMarkInt = Integer.parseInt(flowmarkStr);
                    tableno = flowmarkStr;
                    // Wrap-around only resets the number shown and used. The stored current number
                    // is advanced after payment in PayMentSuccess.
                    if (flowMarkInt > endNum) {
                        tv_tableno.setText("" + startNum);
                        tableno = "" + startNum;
                    } else {
                        tv_tableno.setText("" + flowMarkInt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " +  e.getMessage());
                    DLLog.i("报错：",  e.getMessage());
                }
            } else {
                tableno = "0";
            }
        }
        // When table input is mandatory, the dialog opens on top of the checkout and the chosen
        // number is also stored as the new running number.
        if ("1".equals(SharedPreferencesUtil.getString("IS_MUST_INPUT_TABLENO", "0"))) {    //设置必须输入桌号，弹框
            new InputTableNoDialog(this, startNum, endNum, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.SURE) {
                        int no = (int) params[0];
                        tableno = "" + no;
                        tv_tableno.setText("" + tableno);
                        SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + tableno);
                    }
                }
            }).show();
        }
    }



    /**
     * Opens every DB helper, reads the store ids and QR payment settings, and copies the intent
     * extras. All helpers are registered through addDataBase.
     */
    @Override
    public void initParams() {
        goodsdb = new GoodsDB(mContext);
        parameterdb = new ParameterDB(mContext);
        printdishdb = new PrintDishDB(mContext);
        printlogdb = new PrintLogDB(mContext);
        printinfodb = new PrintInfoDB(mContext);
        payWayDB = new PayWayDB(this);
        saledb = new SaleDB(mContext);
        saledetaildb = new SaleDetailDB(mContext);
        paydb = new PayDB(mContext);
        salepracticedb = new SalePracticeDB(mContext);
        goodsspecinfodb = new GoodsSpecInfoDB(mContext);
        memberinfodb = new MemberInfoDB(mContext);
        barCodePayDB = new BarCodePayDB();
        fullCutInfoDB = new FullCutInfoDB(mContext);
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        app_model = SharedPreferencesUtil.getString("mode_choice", "1");
        memberTypedb = new MemberTypeDB(mContext);
        memberInfo = new MemberInfoBean();
        memberTypebean = new MemberTypeBean();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            billno = bundle.getString("billno");
            // The single amount extra seeds all four amount fields alike, defaulting to 0. They
            // drift apart later: remainAmount drops as payments arrive, while saleAmount and
            // getAmount change with discounts and member pricing.
            remainAmount = saleAmount = srcAmount = getAmount = bundle.getDouble("amount", 0);
            saleMasterBean = bundle.getParcelable("saleMasterBean");
            tableInfoBean = bundle.getParcelable("tableInfo");
            paymethod = bundle.getInt("paymethod", 1);
            billOrders = bundle.getParcelableArrayList("billOrders");
        }
        // Store-level parameters are looked up with both the store and the parent store id.
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        printInfoList = printinfodb.getAllPrintInfo(storeid);
        printdishList = printdishdb.getAllPrintDish(storeid);
        AmountHandle = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandle");
        AmountHandleDetail = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandleDetail");
        // Shows the bill total on the customer display as soon as the screen opens.
        CustomDisplayDev.showall(saleAmount);
        payinterFlag = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
        terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
        terminalKey = SharedPreferencesUtil.getString("TERMINALKEY", "");
        lepos = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
        sunmiDev = new SunmiPrintDev(mContext);

        addDataBase(memberTypedb, saledb, saledetaildb, salepracticedb, paydb, printinfodb, payWayDB,
                printlogdb, printdishdb, memberinfodb, fullCutInfoDB, parameterdb, goodsdb, goodsspecinfodb);
    }

    /**
     * Refreshes the summary panel, subtracting reduceDouble from remainAmount on each call. In
     * normal mode it pre-fills the cash input with the remaining amount and shows consumption,
     * discount, gift and other amounts; other is what consumption minus discount, gift and
     * remaining leaves. Example: two items at source price 30, no discounts or gifts, and a
     * full-cut of 5 give remaining 55, consumption 60 and other 5.
     */
    public void fillContent() {
        remainAmount = remainAmount - reduceDouble;
        double getAmountLocal = getAmount - reduceDouble;
        // Refund mode only shows the amount to return; none of the summary amounts or the cash
        // input are filled.
        if (paymethod == 2) {
            paymentLabelTv.setText("应退");
            paymentLabelTv.setTextColor(getResources().getColor(R.color.orange_nor));
            needMoneyTv.setText("" + MathUtils.getFormat2(remainAmount));
        } else {
            needMoneyTv.setText("" + MathUtils.getFormat2(remainAmount));
            billAmt.setRramt(remainAmount);
            hasMoneyTv.setText("" + MathUtils.getFormat2(remainAmount));
            moneyInput.setText(MathUtils.getFormat2(remainAmount));
            moneyInput.setSelection(MathUtils.getFormat2(remainAmount).length());
            inputTotalMoney = remainAmount;
            double giftAmont = 0.0;
            double allAmount = 0.0;
            // Gifts (presentflag 1) count at sale price times quantity. Consumption uses source
            // price times quantity plus addAmount, and set-meal details add their own rramt and
            // disAmount.
            for (BillOrder order : billOrders) {
                discountAmont += (order.goods.sourprice - order.goods.price1) * order.num;
                giftAmont += (order.presentflag == 1 ? order.goods.price1 : 0) * order.num;
                allAmount += order.num * order.goods.sourprice + order.addAmount;
                ArrayList<PackageDishDetailBean> suitDetailList = order.getSuitDetailList();
                if (suitDetailList != null) {
                    for (PackageDishDetailBean bean : suitDetailList) {
                        allAmount += bean.rramt + bean.disAmount;
                    }
                }
            }
            consumptionTextView.setText("" + MathUtils.getFormat2(allAmount));
            billAmt.setAmt(allAmount);
            double disAmount = getDisAmt();
            billAmt.setDscamt(disAmount);
            discountTextView.setText("" + MathUtils.getFormat2(disAmount));
            giftTextView.setText("" + MathUtils.getFormat2(giftAmont));
            billAmt.setPresentamt(giftAmont);
            otherTextView.setText("" + MathUtils.getFormat2(allAmount - disAmount - giftAmont - remainAmount));
        }
        String s = needMoneyTv.getText().toString().trim();
        setFastPayPrice();
    }

    /**
     * Sets flag 1 on all five payment details at once.
     */
    private void setRejectFlag() {
        cashPayDetail.setFlag(1);
        mobilePayDetail.setFlag(1);
        bankcardPayDetail.setFlag(1);
        valueCardDetail.setFlag(1);
        otherPayDetail.setFlag(1);
    }

    /**
     * Binds the views. The delete hook on the money field zeroes inputTotalMoney, so a cleared
     * field does not leave the old amount to settle.
     */
    @Override
    public void initView() {
        moneyInput = (EditTextWithDel) findViewById(R.id.paycash_et);
        moneyInput.setimgAbleResource(R.drawable.sellout_delete);
        moneyInput.setDeleteInter(new EditTextWithDel.DeleteInter() {
            @Override
            public void delete() {
                inputTotalMoney = 0;
            }
        });
        tv_tableno = (TextView) findViewById(R.id.tv_tableno);
        paymentLabelTv = (TextView) findViewById(R.id.paymentlab_tv);
        needMoneyTv = (TextView) findViewById(R.id.money_need_tv);
        hasMoneyTv = (TextView) findViewById(R.id.money_has_tv);
        payMoneyTv = (TextView) findViewById(R.id.money_pay_tv);
        btn_bill_discount = (Button) findViewById(R.id.btn_bill_discount);
        btn_tableno = (Button) findViewById(R.id.btn_tableno);
        btn_pre_print = (Button) findViewById(R.id.btn_pre_print);
        btn_reduce = (Button) findViewById(R.id.btn_reduce);
        isPrintCheck = (CheckBox) findViewById(R.id.isPrintCheck);
        tv_member_card = (TextView) findViewById(R.id.tv_member_card);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_phone = (TextView) findViewById(R.id.tv_member_phone);
        tv_member_point = (TextView) findViewById(R.id.tv_member_point);
        tv_member_balance = (TextView) findViewById(R.id.tv_member_balance);

        btn_bank_card = (RelativeLayout) findViewById(R.id.btn_bank_card);
        btn_wechat = (RelativeLayout) findViewById(R.id.btn_wechat);
        btn_paypal = (RelativeLayout) findViewById(R.id.btn_paypal);
        btn_value_card = (RelativeLayout) findViewById(R.id.btn_value_card);
        btn_other = (RelativeLayout) findViewById(R.id.btn_other);
        btn_pay_cancel = (Button) findViewById(R.id.btn_pay_cancel);
        payment_btn = (Button) findViewById(R.id.payment_btn);

        consumptionTextView = (TextView) findViewById(R.id.consumptionTextView);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        giftTextView = (TextView) findViewById(R.id.giftTextView);
        otherTextView = (TextView) findViewById(R.id.otherTextView);
        bankCardPayTextView = (TextView) findViewById(R.id.bankCardPayTextView);
        valueCardPayTextView = (TextView) findViewById(R.id.valueCardPayTextView);
        otherPayTextView = (TextView) findViewById(R.id.otherPayTextView);
        wechatPayTextView = (TextView) findViewById(R.id.wechatPayTextView);
        aliPayTextView = (TextView) findViewById(R.id.aliPayTextView);
        cash10_img = (Button) findViewById(R.id.cash10_img);
        cash20_img = (Button) findViewById(R.id.cash20_img);
        cash50_img = (Button) findViewById(R.id.cash50_img);
        cash100_img = (Button) findViewById(R.id.cash100_img);
    }

    /**
     * Handles digit keys (input true) and quick-cash buttons (input false). The first press
     * replaces the pre-filled amount; later digit presses append and re-parse the text, while
     * quick-cash presses add their value to the running total. Example: pre-filled 55.00, pressing
     * 5 then 0 gives 50, and a 100 quick button then gives 150.0.
     */
    public void inputMoney(double money, boolean input) {
        if (keyFrist) {
            keyFrist = false;
            try {
                inputTotalMoney = money;
                // The field shows only the whole-number part of the value on the first press.
                String moneyStr = String.valueOf((int) money);
                moneyInput.setText(moneyStr);
                moneyInput.setSelection(moneyStr.length());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
            }
        } else {
            if (input) {
                String s = moneyInput.getText().toString();
                s += (int) money;
                try {
                    inputTotalMoney = Double.parseDouble(s);
                    moneyInput.setText(s);
                    moneyInput.setSelection(s.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            } else {
                // Quick-cash values add to the current total and the field is rewritten from it;
                // for example, 50 then 20 shows 70.0.
                inputTotalMoney += money;
                moneyInput.setText("" + inputTotalMoney);
                moneyInput.setSelection(("" + inputTotalMoney).length());
            }
        }
        showReturnMoney();
    }

    /**
     * Updates the change only while the entered cash exceeds saleAmount. The subtraction uses
     * 7-digit DECIMAL32 precision and is rounded half-up to cents, so 100 against 55 gives 45.00.
     * When the cash falls back below the total, the last value stays.
     */
    private void showReturnMoney() {
        if (inputTotalMoney > saleAmount) {
            BigDecimal retDec = new BigDecimal(inputTotalMoney).subtract(new BigDecimal(saleAmount), MathContext.DECIMAL32);
            returnMoney = retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Appends a decimal point. The text is updated only when the result still parses, so a second
     * point fails the parse and the field stays as it was.
     */
    public void addPt(String money) {
        try {
            String s = moneyInput.getText().toString();
            s += money;
            inputTotalMoney = Double.parseDouble(s);
            moneyInput.setText(s);
            moneyInput.setSelection(s.length());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }

    /**
     * Wires every button of the screen. Payment buttons record amounts through payRecorde or the
     * cash detail, and call doPay once payAmount reaches saleAmount or nothing remains.
     */
    @Override
    public void initEvents() {
        btn_bill_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member's own discount rules out a whole-bill discount.
                if (!StringUtils.isBlank(memberInfo.cardno)) {
                    showToastMsg(getString(R.string.member_had_discount));
                    return;
                }
                if ("1".equals(fullDiscount)) {
                    showToastMsg(getString(R.string.full_discount_not_allow_discount_again));
                } else if (!isDiscounted) {
                    if (payAmount == 0) {//已支付金额不为0时，不再允许折扣
                        new BillDiscountDialog(mContext, billOrders, new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                // params[0] is the discounted bill total and params[1] the
                                // discount percent. The existing reduction is scaled by the same
                                // percent, so a reduction of 10 at 80 becomes 8.
                                discountAmont = discountAmont + (remainAmount - (Double) params[0]);
                                double disNum = (double) params[1];
                                reduceDouble = reduceDouble * (disNum / 100);
                                if (saleMasterBean != null) {
                                    saleMasterBean.setDecamt(reduceDouble);
                                }
                                // The erase amount worked out from the store's AmountHandle
                                // settings is stored on the first order line and taken off the
                                // discounted total. This needs at least one order line.
                                double handleCount = GetEraseAmountUtils.getAmount(AmountHandle, AmountHandleDetail, (double) params[0]);
                                billOrders.get(0).handleAmount = handleCount;
                                saleAmount = (double) params[0] - handleCount;
                                // remainAmount is reset to the new total here, and fillContent
                                // then subtracts the scaled reduction from it.
                                remainAmount = saleAmount;
                                discountTextView.setText("" + MathUtils.getFormat2(getDisAmt()));
                                fillContent();
                                isDiscounted = true;
                            }
                        }).show();
                    } else {
                        showToastMsg(getString(R.string.discount_before_pay));
                    }
                } else {
                    showToastMsg(getString(R.string.discounted));
                }
            }
        });
        btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the current remaining amount net of the reduction, plus the
                // existing reduction. The amount it returns in params[0] is added to reduceDouble.
                new BillReduceDialog(mContext, remainAmount - reduceDouble, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        remainAmount += reduceDouble;//fillContent takes the whole reduction off again
                        reduceDouble += (double) params[0];
                        if (saleMasterBean != null) {
                            saleMasterBean.setDecamt(reduceDouble);
                        }
                        // billAmt carries the reduction to the printed receipt.
                        billAmt.setDecamt(reduceDouble);
                        otherTextView.setText(MathUtils.getFormat2(reduceDouble));
                        fillContent();
                    }
                }, reduceDouble).show();
            }
        });
        btn_tableno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table range is re-read on each click, so changed settings apply without
                // reopening the screen.
                int endNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM", "100"));
                int startNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM", "1"));
                new InputTableNoDialog(mContext, startNum, endNum, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        int no = (int) params[0];
                        tableno = "" + no;
                        // A negative result sets the table to "0" without storing it as the
                        // running number.
                        if (no < 0) {
                            tableno = "0";
                            tv_tableno.setText("0");
                        } else {
                            tv_tableno.setText("" + tableno);
                            SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + tableno);
                        }
                    }
                }).show();
            }
        });
        // Prints a pre-bill before payment through one of four routes, chosen as in printTicket:
        // PC printing on a worker thread, the MACH_SUNMI device, USB printer type "2" through
        // XinYeConnect, or PrintDev. Unlike the final receipt, it passes true for the flag, no
        // payment lines, and srcAmount as text.
        btn_pre_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ByCloundApplication.MACH_TYPE == ConstantKey.MACH_PCPRINT) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TableInfoBean _tableInfoBean;
                            SaleMasterBean _saleMasterBean;
                            // Mode "1" prints with empty master and table beans. Other modes clone
                            // the passed-in table and sale master, so both must be present.
                            if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                                _saleMasterBean = new SaleMasterBean();
                                _tableInfoBean = new TableInfoBean();
                            } else {
                                _tableInfoBean = (TableInfoBean) tableInfoBean.clone();
                                _saleMasterBean = (SaleMasterBean) saleMasterBean.clone();
                            }
                            try {
                                // The cloned master's receivable and other amounts are overwritten
                                // from billAmt, so the printout matches the amounts on screen.
                                _saleMasterBean.rramt = billAmt.getRramt();
                                _saleMasterBean.otheramt = billAmt.getAutoMlamt();
                                ConnectPCPrintUtil.printTicket(SelloutActivity.this, billOrders, _tableInfoBean,
                                        0, mHandler, storeid, parentstoreid,
                                        billno, _saleMasterBean.rramt, _saleMasterBean, payways, 1, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToastMsg("小票打印失败！");
                                LogUtils.i("报错: " + e.getMessage());
                                DLLog.i("报错：", e.getMessage());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                LogUtils.i("报错: " + e.getMessage());
                                DLLog.i("报错：", e.getMessage());
                            }
                        }
                    }).start();


                } else {
                    if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {  //D3系统
                        sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(saleAmount), "" + srcAmount, null, null, memberInfo,
                                billOrders, null, true, "", "" + tableno, paymethod);
                    } else if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {  //DLD系统
                        PrintDev dev = PrintDev.getInstance(mContext);
                        List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(saleAmount), "" + srcAmount,
                                null, null, memberInfo, billOrders, null, true, "", "" +
                                        tableno,
                                paymethod, billAmt);
                        if (bytes != null && bytes.size() > 0) {
                            // The same byte list is sent once for each configured page.
                            for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                                XinYeConnect.getInstance().print(mContext, bytes);
                            }
                        }
                    } else {
                        PrintDev dev = PrintDev.getInstance(mContext);
                        if (dev != null) {
                            dev.printTicket(billno, MathUtils.getFormat2(saleAmount), "" + srcAmount,
                                    null, null, memberInfo, billOrders,
                                    null, true, "", "" + tableno, paymethod, billAmt);
                        }

                    }
                }
            }
        });
        btn_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refund mode refuses this payment way; see paymethod.
                if (paymethod == 2) {
                    showToastMsg("退款只能使用会员卡或者现金");
                    return;
                }
                // Amounts go to the dialog in cents, rounded, so 55.50 becomes 5550.
                new BankPayDialog(mContext, "银行卡付款", "支付交易号、银行卡号、凭证号", billno,
                        Math.round(remainAmount * 100), new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                inputTotalMoney = remainAmount;
                                // The dialog returns the voucher code and the amount; the amount
                                // is parsed as is and added to the bank card total.
                                if (params != null && params.length == 2) {
                                    String PayCode = params[0].toString();
                                    String payMoney = params[1].toString();
                                    payRecorde(Double.parseDouble(payMoney), PayCode, PayTypeEnum.BankCard.getVal(), PayMethodName.BankCard.getVal(), bankCardPayTextView);
                                }
                                // Settles the bill once payments cover the sale. Otherwise the
                                // recorded amount stays as a partial payment and another way can
                                // pay the rest.
                                if (payAmount >= saleAmount || remainAmount <= 0) {
                                    doPay(PayTypeEnum.BankCard.getVal());
                                }
                            }
                        }).show();
            }
        });
        btn_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a configured pay account, the keyed-in amount is settled directly
                // through fastPay under the WeChatPay type, with no scan.
                if (!ByCloundApplication.checkPayAccount()) {
                    payChangeMobile(PayTypeEnum.WeChatPay.getVal(), PayMethodName.WeChatPay.getVal());
                    return;
                }
                if (paymethod == 2) {
                    showToastMsg("退款只能使用会员卡或者现金");
                    return;
                }
                // A time suffix is appended on each attempt, so the payment service sees a
                // distinct order number per try.
                billno = billno + DateUtils.getTimeStamp("MMssSSS");
                // FAST_PAY_SET "0" scans the customer's code. Any other value shows a merchant QR
                // code with payway "3".
                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    new ScanPayDialog(SelloutActivity.this, "微信条码支付", billno, Math.round(remainAmount * 100),
                            PayMethod.微信, new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (params != null && params.length == 2) {
                                String PayCode = params[0].toString();
                                String payMoney = params[1].toString();
                                // The scan dialog returns cents. Dividing by 100 and rounding to
                                // two places gives the recorded amount, so 5550 records 55.50.
                                payRecorde(GetNorNum.getNormalAmount(Double.parseDouble(payMoney) / 100, 2), PayCode, PayTypeEnum.WeChatPay.getVal(), PayMethodName.WeChatPay.getVal(), btn_wechat);
                            }
                            if (payAmount >= saleAmount || remainAmount <= 0) {
                                doPay(PayTypeEnum.WeChatPay.getVal());
                            }
                        }
                    }).show();
                } else {
                    payFromQRCode("3", Math.round(remainAmount * 100));
                }
            }
        });
        btn_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ByCloundApplication.checkPayAccount()) {
                    payChangeMobile(PayTypeEnum.AliPay.getVal(), PayMethodName.AliPay.getVal());
                    return;
                }
                if (paymethod == 2) {
                    showToastMsg("退款只能使用会员卡或者现金");
                    return;
                }
                billno = billno + DateUtils.getTimeStamp("MMssSSS");

                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    new ScanPayDialog(SelloutActivity.this, "支付宝条码支付", billno, Math.round(remainAmount * 100),
                            PayMethod.支付宝, new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            // Only a confirmed scan is recorded, and the whole remaining amount is
                            // recorded rather than the amount the dialog returns.
                            if (IDialogEvent.SURE == event) {
                                if (params != null && params.length == 2) {
                                    String PayCode = params[0].toString();
                                    String payMoney = params[1].toString();
                                    payRecorde(remainAmount, PayCode, PayTypeEnum.AliPay.getVal(), PayMethodName.AliPay.getVal(), btn_paypal);
                                }
                                if (payAmount >= saleAmount || remainAmount <= 0) {
                                    doPay(PayTypeEnum.AliPay.getVal());
                                }
                            }
                        }
                    }).show();
                } else {
                    // Payway "1" selects the AliPay QR code.
                    payFromQRCode("1", Math.round(remainAmount * 100));
                }
            }
        });
        btn_value_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pay flag of "0" from the application disables member-card payment.
                if ("0".equals(ByCloundApplication.getInstance().getpayflag())) {
                    showToastMsg("本店已关闭会员支付权限，请到后台开启充值权限");
                    return;
                }
                new InputMemberIDDialog(SelloutActivity.this, new InputMemberIDDialog.InputMemberInterface() {
                    @Override
                    public void success(MemberInfoBean bean) {
                        memberInfo = bean;
                        // Members with a password must enter it first. A wrong password resets
                        // memberInfo to an empty bean, so later cash settles as non-member.
                        if (!StringUtils.isBlank(memberInfo.password)) {
                            if (!isFinishing()) {
                                new InputMemberPswDialog(SelloutActivity.this, memberInfo.password,
                                        new InputMemberPswDialog.InputMemberInterface() {
                                            @Override
                                            public void success() {
                                                // setMemberInfo adds the reduction back and applies
                                                // member pricing, and fillContent takes the
                                                // reduction off again. Only after that is the card
                                                // charged or credited.
                                                setMemberInfo();
                                                fillContent();
                                                rejectOrPayCheckNow();
                                            }

                                            @Override
                                            public void fail() {
                                                memberInfo = new MemberInfoBean();
                                            }
                                        }).show();
                            }
                        } else {
                            setMemberInfo();
                            fillContent();
                            rejectOrPayCheckNow();
                        }
                    }
                }).show();
            }
        });
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymethod == 2) {
                    showToastMsg("退款只能使用会员卡或者现金");
                    return;
                }
                // Other pay ways are loaded for the parent store. Each one is identified by its
                // code, which must parse as an int.
                ArrayList<PayWayBean> paywayList = payWayDB.getPayWay(SharedPreferencesUtil.getString("PARENTSTOREID", ""));
                if (paywayList.isEmpty()) {
                    showToastMsg("其他支付方式为空！");
                } else {
                    new ShowOthersPaywayDialog(SelloutActivity.this, paywayList, new OtherPayWayAdapter.PaywayResultInterface() {
                        @Override
                        public void paywayResult(PayWayBean bean) {
                            String payCode = bean.getCode();
                            // Code "8" pays with member points and needs both a points ratio and a
                            // cash value configured; a zero in either stops with a message.
                            if ("8".equals(payCode)) {
                                double cPoint = bean.getCpoint();    //比例积分
                                double cAmt = bean.getCamt();   //折现金额
                                if (cPoint == 0 || cAmt == 0) {
                                    showToastMsg(getString(R.string.setMemberPoint));
                                    return;
                                }
                                new MemberPointPayDialog(mContext, billno, bean, new MemberPointPayDialog.PayInterface() {
                                    @Override
                                    public void pay(double payMoney) {
                                        inputTotalMoney = remainAmount;
                                        // A payment smaller than the remaining amount stays
                                        // partial. An equal or larger one is recorded and settles
                                        // the bill.
                                        if (remainAmount > payMoney) {
                                            if (bean != null) {
                                                payRecorde(payMoney, null, Integer.parseInt(bean.getCode()), bean.getName(), otherPayTextView);
                                            }
                                        } else {
                                            if (bean != null) {
                                                payRecorde(payMoney, null, Integer.parseInt(bean.getCode()), bean.getName(), otherPayTextView);
                                            }
                                            doPay(Integer.parseInt(bean.getCode()));
                                        }
                                    }
                                }).show();
                            } else {
                                // The dialog offers the remaining amount net of the reduction, and
                                // the same net figure decides between partial and full payment.
                                new InputPayMoneyDialog(SelloutActivity.this, remainAmount - reduceDouble, bean, false, new InputPayMoneyDialog.PayInterface() {
                                    @Override
                                    public void pay(double payMoney) {
                                        inputTotalMoney = remainAmount;
                                        if (remainAmount - reduceDouble > payMoney) {
                                            if (bean != null) {
                                                payRecorde(payMoney, null, Integer.parseInt(bean.getCode()), bean.getName(), otherPayTextView);
                                            }
                                        } else {
                                            if (bean != null) {
                                                payRecorde(payMoney, null, Integer.parseInt(bean.getCode()), bean.getName(), otherPayTextView);
                                            }
                                            doPay(Integer.parseInt(bean.getCode()));
                                        }
                                    }
                                }).show();
                            }
                        }
                    }).show();
                }
            }
        });
        btn_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Cash settlement. A click within 2500 ms of the last one, or while isPaying is set, is
        // ignored. Outside mode "1", a remaining amount below zero means earlier barcode payments
        // exceeded the reduced bill, and the excess is refunded before settling.
        payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!CheckClickToFastUtil.isClickFast(payment_btn, 2500)) {
                    if (isPaying) {
                        return;
                    }
                    isPaying = true;
                    if (!"1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                        if (remainAmount < 0) {
                            BoiteSureDialog.EventsCallBack o = new BoiteSureDialog.EventsCallBack() {
                                @Override
                                public void EventsSuccess() {
                                    isPaying = true;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final SaveReturnBillData returnBillData = new SaveReturnBillData(mContext);
                                            // Reading the stored barcode payments needs the sale
                                            // master. The refund uses the first record's sn and
                                            // clientsn with the overpaid amount made positive, so
                                            // a remaining amount of -2 refunds 2.
                                            final List<BarCodePayInfoBean> payList = barCodePayDB.getMasterBeanInSqlByMasterId("" + saleMasterBean.getId(), storeid);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (payList.size() > 0) {
                                                        returnBillData.netWorkReply(0, payList.get(0).getSn(), payList.get(0).getClientsn(), -remainAmount);
                                                        // All amounts are zeroed before doPay, so the saved
                                                        // sale, the change and the result show a fully
                                                        // settled bill with nothing more collected.
                                                        getAmount = 0;
                                                        srcAmount = 0;
                                                        saleAmount = 0;
                                                        remainAmount = 0;
                                                        wechatPayDouble = 0;
                                                        inputTotalMoney = 0;
                                                        mobilePayDetail.rramt = 0;
                                                        mobilePayDetail.payamt = 0;
                                                        doPay(PayTypeEnum.WeChatPay.getVal());
                                                    } else {
                                                        showToastMsg("支付信息不存在，无法退款");
                                                    }
                                                    isPaying = false;
                                                }
                                            });
                                        }
                                    }).start();

                                }
                            };
                            new BoiteSureDialog(SelloutActivity.this, "抹零金额将退回您的账户中，是否继续？", 2, "确定", o).show();
                            // The confirmation dialog is asynchronous, so the guard is released
                            // right away; the confirm callback sets it again while refunding.
                            isPaying = false;
                            return;
                        }
                    }
                    cashPayDetail.isUser = true;
                    // The cash detail takes its pay id from the Cash type and its face from the
                    // first pay way named Cash, if one exists.
                    cashPayDetail.setPayid(payWayDB.getPayWayID("" + PayTypeEnum.Cash.getVal()));
                    cashPayDetail.setPaytype(PayTypeEnum.Cash.getVal());
                    cashPayDetail.setPayname(PayMethodName.Cash.getVal());
                    ArrayList<PayWayBean> paywayBeanList = payWayDB.getPayWayByName(PayMethodName.Cash.getVal());
                    if (paywayBeanList.size() != 0) {
                        cashPayDetail.face = paywayBeanList.get(0).getFace();
                    }

                    if (inputTotalMoney < remainAmount) {    //输入金额不足时记为部分现金支付
                        // Partial cash adds to payAmount and to the cash detail, and remainAmount
                        // shrinks by the same amount, both rounded half-up to cents. For example,
                        // 20 against 55 leaves 35 and shows 20 paid.
                        BigDecimal paybg = new BigDecimal(payAmount).add(new BigDecimal(inputTotalMoney));
                        payAmount = paybg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        cashPayDetail.payamt += inputTotalMoney;
                        cashPayDetail.rramt += inputTotalMoney;

                        BigDecimal ret = new BigDecimal(remainAmount).subtract(new BigDecimal(inputTotalMoney));
                        remainAmount = ret.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                        payMoneyTv.setText(MathUtils.getFormat2(payAmount));
                        hasMoneyTv.setText(MathUtils.getFormat2(ret));
                        moneyInput.setText("");
                        // The input is cleared so the next press starts a new amount, and the
                        // quick-cash buttons are recomputed for the new remaining amount.
                        inputTotalMoney = 0;
                        setFastPayPrice();
                        isPaying = false;
                        return;
                    }
                    // Change is the amount by which cash plus earlier payments exceed the sale.
                    // With no reduction, a sale of 55, 20 already paid and 40 entered gives 5.
                    cashPayDetail.changeamt = GetNorNum.getNormalAmount(inputTotalMoney + payAmount - saleAmount, 2);
                    // A member with a nonzero id settles under the ValueCard type; otherwise the
                    // bill settles under Cash.
                    if (memberInfo != null && memberInfo.id == 0) {
                        doPay(PayTypeEnum.Cash.getVal());
                    } else {
                        doPay(PayTypeEnum.ValueCard.getVal());
                    }
                    isPaying = false;
                }
            }
        });

        findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two presses within 200 ms clear the whole field. A single press removes the last
                // character and re-parses what is left.
                if (System.currentTimeMillis() - cancelTime < 200) {
                    moneyInput.setText("");
                    inputTotalMoney = 0;
                } else {
                    if (moneyInput.getText().length() > 0) {
                        CharSequence money = moneyInput.getText().subSequence(0, moneyInput.getText().length() - 1);
                        moneyInput.setText(money);
                        moneyInput.setSelection(money.length());
                        if (money.length() == 0) {
                            inputTotalMoney = 0;
                            return;
                        }
                        try {
                            inputTotalMoney = Double.parseDouble(moneyInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    }
                }
                cancelTime = System.currentTimeMillis();
                showReturnMoney();
            }
        });
        // Quick-cash buttons add the amount that setFastPayPrice stored in their tag.
        findViewById(R.id.cash100_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(Double.parseDouble(view.getTag().toString()), false);
            }
        });
        findViewById(R.id.cash50_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(Double.parseDouble(view.getTag().toString()), false);
            }
        });
        findViewById(R.id.cash20_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(Double.parseDouble(view.getTag().toString()), false);
            }
        });
        findViewById(R.id.cash10_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(Double.parseDouble(view.getTag().toString()), false);
            }
        });
        findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPt(".");
            }
        });
        // Digit keys append their digit through inputMoney; the first press replaces the
        // pre-filled amount.
        findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(0, true);
            }
        });
        findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(1, true);
            }
        });
        findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(2, true);
            }
        });
        findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(3, true);
            }
        });
        findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(4, true);
            }
        });
        findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(5, true);
            }
        });
        findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(6, true);
            }
        });
        findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(7, true);
            }
        });
        findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(8, true);
            }
        });
        findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMoney(9, true);
            }
        });
    }

    /**
     * Refund mode credits the member card through RechargeTask with the negated remaining amount
     * plus the reduction, then settles on success; a remaining amount of -30 with no reduction
     * credits 30. A normal sale instead asks for the card payment amount.
     */
    private void rejectOrPayCheckNow() {
        if (paymethod == 2) {//支付会员卡（退款）
            int payId = payWayDB.getPayWayID("" + PayTypeEnum.ValueCard.getVal());
            new RechargeTask("" + memberInfo.getId(), memberInfo.getCardno(), "" + payId, "" + (-remainAmount + reduceDouble), "" + (-remainAmount + reduceDouble), billno, new RechargeTask.RechargeInter() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute() {
                    // The bill settles only after the recharge call succeeds. An error leaves the
                    // screen open with a message.
                    doPay(PayTypeEnum.ValueCard.getVal());
                }

                @Override
                public void onError(String errorMessage) {
                    showToastMsg(errorMessage);
                }
            }).execute();
        } else {
            payCheckNowMoney();//支付会员卡
        }
    }

    /**
     * 支付方式点击后的统一操作
     *
     * @param payMoney 支付金额
     * @param paycode  支付条码或交易号
     * @param paytype  支付方式
     * @param payname  支付名称
     */
    private void payRecorde(double payMoney, String paycode, int paytype, String payname, View viewType) {
        // The view passed in picks which running total and which PaymentBean receive the payment.
        // A view whose id matches no case still updates payAmount and remainAmount but records no
        // detail. WeChatPay and AliPay both write into mobilePayDetail.
        switch (viewType.getId()) {
            case R.id.btn_wechat:
                wechatPayDouble += payMoney;
                wechatPayTextView.setText(MathUtils.getFormat2(wechatPayDouble));
                payMsgRecord(mobilePayDetail, payMoney, payMoney, paycode, payname, paytype);
                break;
            case R.id.btn_paypal:
                aliPayDouble += payMoney;
                aliPayTextView.setText(MathUtils.getFormat2(aliPayDouble));
                payMsgRecord(mobilePayDetail, payMoney, payMoney, paycode, payname, paytype);
                break;
            case R.id.valueCardPayTextView:
                valueCardPayDouble += payMoney;
                ((TextView) viewType).setText(MathUtils.getFormat2(valueCardPayDouble));
                payMsgRecord(valueCardDetail, payMoney, payMoney, paycode, payname, paytype);
                break;
            case R.id.bankCardPayTextView:
                bankCardPayDouble += payMoney;
                ((TextView) viewType).setText(MathUtils.getFormat2(bankCardPayDouble));
                payMsgRecord(bankcardPayDetail, payMoney, payMoney, paycode, payname, paytype);
                break;
            case R.id.otherPayTextView:
                otherPayDouble += payMoney;
                ((TextView) viewType).setText(MathUtils.getFormat2(otherPayDouble));
                payMsgRecord(otherPayDetail, payMoney, payMoney, paycode, payname, paytype);
                break;
        }
        // Paid and remaining amounts are kept to cents with half-up rounding through BigDecimal.
        // For example, remaining 55 and a payment of 20.5 give 20.50 paid and 34.50 remaining.
        payAmount = new BigDecimal(payAmount).add(new BigDecimal(payMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        BigDecimal ret = new BigDecimal(remainAmount).subtract(new BigDecimal(payMoney));
        remainAmount = ret.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        payMoneyTv.setText(MathUtils.getFormat2(payAmount));
        hasMoneyTv.setText(MathUtils.getFormat2(ret));
        setFastPayPrice();
        moneyInput.setText("");
        tv_member_balance.setText(MathUtils.getFormat2(memberInfo.nowmoney));
        // Setting the input to what remains lets the cash button settle the rest without typing.
        inputTotalMoney = remainAmount;
    }

    /**
     * Fills a payment detail for one payment: the pay id by type, the name, paid and received
     * amounts rounded to two places, change reset to 0, the face from the first pay way with that
     * name, and the voucher only when a code was given. These amounts replace the bean's previous
     * values.
     */
    private void payMsgRecord(PaymentBean bean, double noDiscountPayMoney, double paymoney, String paycode, String payname, int paytype) {
        ArrayList<PayWayBean> paywayBeanList = payWayDB.getPayWayByName(payname);
        bean.isUser = true;
        bean.payid = payWayDB.getPayWayID("" + paytype);
        bean.paytype = paytype;
        bean.payname = payname;
        bean.payamt = GetNorNum.getNormalAmount(noDiscountPayMoney, 2);
        bean.rramt = GetNorNum.getNormalAmount(paymoney, 2);
        bean.changeamt = 0.0;
        if (paywayBeanList.size() != 0) {
            bean.face = paywayBeanList.get(0).getFace();
        }
        if (paycode != null) {
            bean.voucher = paycode;
        }
    }

    /**
     * Shows the member and applies the member type's pricing. The reduction is added back first
     * because callers run fillContent next, which subtracts it again. Pricing applies only when no
     * bank, other or cash payment was made, the application discount flag is "1", and the member
     * price is lower than what remains.
     */
    private void setMemberInfo() {
        remainAmount += reduceDouble;
        tv_member_name.setText(memberInfo.getCardname());
        tv_member_card.setText(memberInfo.getCardno());
        tv_member_point.setText("" + memberInfo.getNowzf());
        tv_member_balance.setText(MathUtils.getFormat2(memberInfo.getNowmoney()));

        MemberTypeBean typeBean = memberTypedb.getMemberTypeBean(parentstoreid, memberInfo.getTypeid() + "");
        if (!bankcardPayDetail.isUser && !otherPayDetail.isUser && !cashPayDetail.isUser) {    //没有银行卡支付、其他方式支付，取出此会员的打折方式，进行比较
            if ("1".equals(ByCloundApplication.getInstance().getdscrtflag())) {
                //  打折方式不为  ：无            的 ，表示需要进行选择，最优惠的哪一个
                double recordMoney;
                switch (typeBean.getPrefetype()) {
                    case 0: //无优惠

                        break;
                    case 1://按一口价
                        // Type 1 uses member unit prices. When the member-price total is lower, it
                        // becomes the remaining amount, and saleAmount and getAmount become that
                        // total less what was already paid.
                        recordMoney = getMemberPriceTotal();
                        if (recordMoney < remainAmount) {
                            remainAmount = recordMoney;
                            //  计算剩余付款金额
                            getAmount = recordMoney - payAmount;
                            saleAmount = recordMoney - payAmount;

                            getMemDisAmount(1, 100);
                        }
                        break;
                    case 2: //按会员折扣

                        // Type 2 applies the member discount percent to the source total. For
                        // example, 90 on a total of 100 gives 90, which replaces a remaining 100.
                        recordMoney = typeBean.discount * getSourPrice() / 100; //折扣后

                        if (recordMoney < remainAmount) {
                            remainAmount = recordMoney;
                            //  计算剩余付款金额
                            getAmount = recordMoney - payAmount;
                            saleAmount = recordMoney - payAmount;

                            getMemDisAmount(2, typeBean.discount);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        needMoneyTv.setText("" + MathUtils.getFormat2(remainAmount));
        hasMoneyTv.setText(MathUtils.getFormat2(getAmount));
        tv_member_phone.setText("" + memberInfo.getMobile());
        setFastPayPrice();
    }

    /***
     * 获取商品的原价格总金额
     * @return
     */
    private double getSourPrice() {
        // Recalculates each non-gift line with reCalcuate and sums the line totals, so gift lines
        // (presentflag 1) are left out.
        double result = 0;

        for (BillOrder order : billOrders) {
            if (order.getPresentflag() != 1) {
                order.reCalcuate();
                result += order.totalprice;
            }

        }

        return result;
    }

    /***
     * 获取会员价格的总计
     */
    public double getMemberPriceTotal() {
        // Member-price total over non-gift lines. Each line's member price is refreshed from its
        // first spec row and used when nonzero, otherwise the source price is used, plus
        // addAmount. Example: two items at member price 25 with addAmount 3 give 53. The refreshed
        // price stays on the goods for getMemDisAmount.
        double memberPriceTotal = 0;
        for (BillOrder order : billOrders) {
            if (order.getPresentflag() != 1) {
                ArrayList<GoodSpecInfoBean> li = goodsspecinfodb.getGoodSpecList("" + order.goods.id, "" + order.goods.specid);
                if (li.size() > 0) {
                    order.goods.mprice1 = li.get(0).getMprice1();
                }
                if (order.goods.mprice1 != 0) {
                    memberPriceTotal += order.num * order.goods.mprice1 + order.addAmount;
                } else {
                    memberPriceTotal += order.num * order.goods.sourprice + order.addAmount;
                }
            }
        }
        return memberPriceTotal;
    }

    /**
     * 结账
     *
     * @param paytype 支付方式，为现金时按输入金额计算实收
     */
    public void doPay(int paytype) {
        // Settles the bill. It takes the reduction off remaining, received, sale and input
        // amounts, then works out change as input minus remaining. Example: bill 60, full-cut 5,
        // and 100 cash keyed give remaining 55 and sale 60 before this call. Afterwards remaining
        // is 50, sale 55, input 95 and change 45, which matches the saved cash detail.
        remainAmount = remainAmount - reduceDouble;
        getAmount = getAmount - reduceDouble;      // 实收-记录
        saleAmount = saleAmount - reduceDouble;
        inputTotalMoney = inputTotalMoney - reduceDouble;

        BigDecimal totalBg = new BigDecimal(inputTotalMoney);
        BigDecimal payBd = new BigDecimal(payAmount).add(new BigDecimal(inputTotalMoney));
        hasMoneyTv.setText("0.0");
        payMoneyTv.setText(MathUtils.getFormat2(payBd));
        BigDecimal retDec = totalBg.subtract(new BigDecimal(remainAmount), MathContext.DECIMAL32);
        returnMoney = retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Stored barcode payment records for the sale master are removed before the sale is saved.
        deleteSqlPayInfo();//存储数据之前，删除存储在sqlserver中的微信付款信息
        // Saves the sale and its payment details; the returned master id is used to look up the
        // saved payment lines.
        final int masterid = PayMentSuccess();
        boolean opendraw = false;

        ArrayList<PaymentBean> _paylist = paydb.getTypePayDetail("" + masterid);
        // The drawer opens if any saved payment uses a pay way flagged to open it. Failures,
        // including Errors from the device layer, are logged and do not stop settlement.
        for (int i = 0; i < _paylist.size(); i++) {
            PaymentBean pb = _paylist.get(i);
            int payid = pb.getPayid();
            boolean _paydraw = payWayDB.checkOpenCashDrawer("" + payid);
            if (_paydraw) {
                opendraw = true;
                break;
            }
        }
        if (opendraw) {
            PrintDev dev = PrintDev.getInstance(mContext);
            if (dev != null) {
                try {
                    dev.openKickOutCashDrawer();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (Error e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }
        // Kitchen printing runs only in modes "1" and "3". Refunds negate every line quantity
        // first so the kitchen ticket shows returned items, and the same negated lines then go on
        // to the receipt.
        if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1")) ||
                "3".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
            if (paymethod == 1) {
                CookPrintThreadPool();     // 厨房打印
            } else {
                for (BillOrder sp : billOrders) {
                    sp.num = -sp.num;
                }
                CookPrintThreadPool();     // 厨房打印
            }
        }

        // The receipt and the stock warning run 10 ms later on the main handler, after finish()
        // has been called. A member is re-queried first so the receipt carries the new balance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (memberInfo != null && memberInfo.id != 0) { //需要获取此用户最新的余额信息用于打印小票
                    new com.example.bycloudrestaurant.net.requestTask.QueryMemberTask(memberInfo.getCardno(), memberInfo.getCardno(), new MyAsyncTask.OverOperateInter() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(Object... objects) {
                            // The fresh member record replaces memberInfo before printing. If the
                            // query fails, no receipt is printed for that member.
                            memberInfo = (MemberInfoBean) objects[0];
                            printTicket(retDec, paymethod);
                        }

                        @Override
                        public void onError(String errorStr) {

                        }
                    }).execute();
                } else {
                    printTicket(retDec, paymethod);
                }
                updateWarnProduct();
            }
        }, 10);

        // Uploads the sale records through the application; the outcome is not handled.
        getByCloundApplication().uploadSellRecord(new ResultInterface() {
            @Override
            public void success(Object... objects) {

            }

            @Override
            public void fail(String errorMsg) {

            }
        });
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // For cash, the result returns what was handed over (input, earlier payments and the
        // reduction). For other types it returns the sale plus change.
        if (paytype == PayTypeEnum.Cash.getVal()) {  //现金
            bundle.putDouble("getmoney", inputTotalMoney + payAmount + reduceDouble);
        } else {
            bundle.putDouble("getmoney", saleAmount + retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        bundle.putDouble("returnmoney", returnMoney);   // 找零
        bundle.putDouble("total", saleAmount);
        // Reads isMulti from the launching intent, which must therefore carry extras.
        bundle.putBoolean("isMulti", getIntent().getExtras().getBoolean("isMulti", false));
        data.putExtras(bundle);
        // The customer display shows the amount paid and the change.
        CustomDisplayDev.showzl(Double.parseDouble(MathUtils.getFormat2(inputTotalMoney + payAmount)), Double.parseDouble(MathUtils.getFormat2(retDec)));
        setResult(RESULT, data);
        finish();
    }

    private void updateWarnProduct() {    // 自动推送警戒库存商品
        new WarnProductTask(this, null).execute();
    }

    private void deleteSqlPayInfo() {
        if (saleMasterBean != null) {  //删除已保存的微信付款数据
            barCodePayDB.deleteFromSqlserverInMasterId(saleMasterBean.getId());
        }
    }

    /***
     * 打印小票
     * @param retDec
     * @param paymethod
     */
    synchronized private void printTicket(BigDecimal retDec, int paymethod) {
        // Prints only when the print checkbox is ticked, through the same four routes as the
        // pre-bill. It passes false as the flag, the payment lines collected in PayMentSuccess,
        // the sale plus change as the amount paid, and the change.
        if (isPrintCheck.isChecked()) {
            // PC printing runs on its own thread with cloned beans, as in the pre-bill, so the
            // shared sale master and table are not altered.
            if (ByCloundApplication.MACH_TYPE == ConstantKey.MACH_PCPRINT) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TableInfoBean _tableInfoBean;
                        SaleMasterBean _saleMasterBean;
                        if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                            _saleMasterBean = new SaleMasterBean();
                            _tableInfoBean = new TableInfoBean();
                        } else {
                            _tableInfoBean = (TableInfoBean) tableInfoBean.clone();
                            _saleMasterBean = (SaleMasterBean) saleMasterBean.clone();
                        }
                        try {  //在子线程中运行ConnectPCPrintUtil
                            _saleMasterBean.rramt = billAmt.getRramt();
                            _saleMasterBean.otheramt = billAmt.getAutoMlamt();
                            ConnectPCPrintUtil.printTicket(SelloutActivity.this, billOrders, _tableInfoBean,
                                    0, mHandler, storeid, parentstoreid,
                                    billno, _saleMasterBean.rramt, _saleMasterBean, payways, 1, false);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToastMsg("小票打印失败！");
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    }
                }).start();
            } else {
                if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {  //D3系统
                    // The amount paid on the receipt is sale plus change rounded to cents, so 55
                    // and 45 print 100.00.
                    sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(saleAmount), "",
                            MathUtils.getFormat2(saleAmount + retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()),
                            MathUtils.getFormat2(retDec), memberInfo,
                            billOrders, payways, false, "", "" + tableno, paymethod);
                } else if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {  //DLD系统
                    PrintDev dev = PrintDev.getInstance(mContext);
                    List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(saleAmount), "",
                            MathUtils.getFormat2(saleAmount + retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()),
                            MathUtils.getFormat2(retDec), memberInfo,
                            billOrders, payways, false, "", "" + tableno, paymethod, billAmt);
                    if (bytes != null && bytes.size() > 0) {
                        for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                            XinYeConnect.getInstance().print(mContext, bytes);
                        }
                    }
                } else {
                    PrintDev dev = PrintDev.getInstance(mContext);
                    if (dev != null) {
                        dev.printTicket(billno, MathUtils.getFormat2(saleAmount), "",
                                MathUtils.getFormat2(saleAmount + retDec.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()),
                                MathUtils.getFormat2(retDec), memberInfo,
                                billOrders, payways, false, "", "" + tableno, paymethod, billAmt);
                    }

                }
            }
        }
    }

    /**
     * 支付成功后数据库操作
     */
    public int PayMentSuccess() {
        // saveSellOutSaleData stores the sale and returns the master id. Its callback receives the
        // master id as text and the kitchen print log list. It then saves each payment detail
        // marked isUser in the order other, bank card, mobile, member card, cash, adding each to
        // payways for the receipt.
        saveSellOutSaleData saveSellOutSaleData1 = new saveSellOutSaleData(mContext);
        return saveSellOutSaleData1.saveSaleData(storeid, parentstoreid, billno, tableno, saleMasterBean, reduceDouble, saleAmount, paymethod, getAmount, isPackage, memberInfo, billOrders, saledb, saledetaildb, goodsdb, salepracticedb, new saveSellOutSaleData.saveSellOutCallBack() {
            @Override
            public void success(Object... params) {
                String salemasterid = (String) params[0];
                printLogList = (ArrayList<PrintLogBean>) params[1];
                if (otherPayDetail.isUser) {//支付其他类型
                    // storeid and the master id are parsed with Integer.valueOf, so both must be
                    // numeric.
                    otherPayDetail.masterid = Integer.valueOf(salemasterid);
                    otherPayDetail.sid = Integer.valueOf(storeid);
                    otherPayDetail.cashier = getCashier();
                    paydb.savePayDetail(otherPayDetail);
                    payways.add(otherPayDetail);
                }
                if (bankcardPayDetail.isUser) {//支付银行卡方式
                    bankcardPayDetail.masterid = Integer.valueOf(salemasterid);
                    bankcardPayDetail.sid = Integer.valueOf(storeid);
                    bankcardPayDetail.cashier = getCashier();
                    paydb.savePayDetail(bankcardPayDetail);
                    payways.add(bankcardPayDetail);
                }
                if (mobilePayDetail.isUser) {//支付微信支付宝方式
                    mobilePayDetail.masterid = Integer.valueOf(salemasterid);
                    mobilePayDetail.sid = Integer.valueOf(storeid);
                    mobilePayDetail.cashier = getCashier();
                    paydb.savePayDetail(mobilePayDetail);
                    payways.add(mobilePayDetail);
                }
                if (valueCardDetail.isUser) {//支付会员卡方式
                    valueCardDetail.masterid = Integer.valueOf(salemasterid);
                    valueCardDetail.sid = Integer.valueOf(storeid);
                    valueCardDetail.cashier = getCashier();
                    if (memberInfo != null) {
                        valueCardDetail.memberid = memberInfo.getId();
                    }
                    paydb.savePayDetail(valueCardDetail);
                    payways.add(valueCardDetail);
                }
                if (cashPayDetail.isUser) {//存在现金支付
                    cashPayDetail.sid = Integer.valueOf(storeid);
                    cashPayDetail.cashier = getCashier();
                    cashPayDetail.masterid = Integer.valueOf(salemasterid);
                    // Cash is recomputed here because doPay has already taken the reduction off:
                    // payamt is the cash handed over, rramt the share of the sale it covers, and
                    // changeamt the change. With the doPay example (sale 55, input 95, reduction
                    // 5, nothing else paid) this gives 100 paid, 55 received and 45 change. An
                    // earlier partial cash of 20 is added to both paid and received.
                    double partCash = cashPayDetail.rramt;//此前的部分现金
                    cashPayDetail.payamt = inputTotalMoney + reduceDouble + partCash;//与其他支付方式同时存在时，此处实收为该现金支付的实收
                    cashPayDetail.rramt = saleAmount - payAmount + partCash;
                    cashPayDetail.changeamt = GetNorNum.getNormalAmount(inputTotalMoney + reduceDouble + payAmount - saleAmount, 2);
                    if (cashPayDetail.rramt != 0 || cashPayDetail.changeamt != 0) { //实收和找零都为0时不记录
                        paydb.savePayDetail(cashPayDetail);
                        payways.add(cashPayDetail);
                    }
                }
                // With running table numbers in mode "1", the stored number moves to the next
                // table after a sale, which requires tableno to be numeric. initSet wraps it once
                // it passes the end number.
                if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                    if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) {
                        int Nu = Integer.valueOf(tableno);
                        SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + (Nu + 1));
                    }
                }
            }
        });
    }

    /**
     * 会员卡支付，余额不足时提示
     */
    private void payCheckNowMoney() {
        // The amount offered is the remaining amount net of the reduction. The card is charged
        // only when its balance covers the entered amount. MemberCardTask posts the negative
        // amount, and on success the payment is recorded and the bill settles if the payment
        // covered the offered amount.
        final double remainAmountLocal = remainAmount - reduceDouble;
        new InputPayMoneyDialog(this, remainAmountLocal, null, true, new InputPayMoneyDialog.PayInterface() {
            @Override
            public void pay(final double payMoney) {
                if (memberInfo.nowmoney >= payMoney) {
                    int mebPayid = payWayDB.getPayWayID("" + PayTypeEnum.ValueCard.getVal());
                    new MemberCardTask("" + memberInfo.id, memberInfo.cardno, -payMoney, billno, "" + mebPayid, new MemberCardTask.MemberCardTaskInter() {
                        @Override
                        public void onPreExecute() {
                            showCustomDialog();
                        }

                        @Override
                        public void onPostExecute() {
                            // A smaller card payment stays partial, so another way can pay the
                            // rest.
                            if (payMoney >= remainAmountLocal) {
                                payRecorde(payMoney, "" + memberInfo.getCardno(), PayTypeEnum.ValueCard.getVal(), PayMethodName.ValueCard.getVal(), valueCardPayTextView);
                                doPay(PayTypeEnum.ValueCard.getVal());
                                dismissCustomDialog();
                            } else {
                                dismissCustomDialog();
                                payRecorde(payMoney, "" + memberInfo.getCardno(), PayTypeEnum.ValueCard.getVal(), PayMethodName.ValueCard.getVal(), valueCardPayTextView);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            showToastMsg(errorMessage);
                            dismissCustomDialog();
                        }
                    }).execute();
                } else {
                    showToastMsg(getString(R.string.member_balance_not_engouh) + memberInfo.nowmoney + ",余额不足");
                }
            }
        }).show();
    }


    /**
     * Reprints kitchen log entries not yet printed. Each entry is rebuilt as a one-line BillOrder
     * from its sale detail. Printer settings are copied into shared fields, and a worker thread
     * prints and is joined, so entries go out one at a time. After each attempt the fields are
     * reset to their defaults.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            ArrayList<PrintLogBean> logNotPrint = printlogdb.getLogNotPrint(storeid, parentstoreid);//未打印的
            if (logNotPrint != null) {
                if (logNotPrint.size() > 0) {
                    for (int i = 0; i < logNotPrint.size(); i++) {
                        PrintLogBean printLogBean = logNotPrint.get(i);

                        int detailid = printLogBean.getDetailid();
                        PrintInfoBean printerinfo = printinfodb.getPrinterInfo("" + printLogBean.getPrinterid());
                        SaleDetailBean itemBean = saledetaildb.getPrintDetailList("" + detailid);
                        // Entries whose sale detail cannot be found are skipped.
                        if (itemBean != null) {
                            ItemID = "" + printLogBean.getId();
                            BillOrder ba = new BillOrder(new GoodsBean());
                            // A nonzero suitflag rebuilds the set with its sub-items from
                            // getSuitDetail and gathers the practices of every sub-item onto the
                            // one line; plain items take only their own practices.
                            if (itemBean.getSuitflag() != 0) {    // 存在 套（套餐、套菜）的字段

                                ArrayList<SaleDetailBean> suitDetailList = saledetaildb.getSuitDetail("" + itemBean.getId());
                                ba.goods.id = itemBean.getProductid();
                                ba.goods.printflag = 1;
                                ba.goods.unitname = itemBean.getUnit();
                                ba.goods.name = itemBean.getName();
                                ba.num = itemBean.getQty();
                                ba.goods.price1 = itemBean.getPrice();
                                ba.totalprice = itemBean.getAmt();
                                ba.goods.suitflag = itemBean.getSuitflag();

                                // The table number and bill number come from the entry's sale
                                // master and are printed on the kitchen ticket.
                                SaleMasterBean masterBean = saledb.getBillno(itemBean.masterid);
                                getTableNo = "" + masterBean.getTableno();
                                note = masterBean.getBillno();
                                if (suitDetailList.size() > 0) {
                                    ArrayList<PackageDishDetailBean> packageList = new ArrayList<PackageDishDetailBean>();
                                    for (int n = 0; n < suitDetailList.size(); n++) {
                                        PackageDishDetailBean packageDishDetailBean = new PackageDishDetailBean();
                                        packageDishDetailBean.productid = suitDetailList.get(n).getProductid();
                                        packageDishDetailBean.specid = suitDetailList.get(n).getSpecid();
                                        packageDishDetailBean.qty = suitDetailList.get(n).getQty();
                                        packageDishDetailBean.name = suitDetailList.get(n).getName();
                                        packageList.add(packageDishDetailBean);

                                        int id = suitDetailList.get(n).getId();

                                        ArrayList<SalePracticeBean> salePractice = salepracticedb.getSalePractice("" + id);
                                        ba.salePracList.addAll(salePractice);
                                    }
                                    ba.suitDetailList = packageList;
                                }
                            } else {    // 不是套（套餐、套菜）的字段
                                ba.goods.id = itemBean.getProductid();
                                ba.goods.printflag = 1;
                                ba.goods.name = itemBean.getName();
                                ba.num = itemBean.getQty();
                                ba.goods.price1 = itemBean.getPrice();
                                ba.totalprice = itemBean.getAmt();

                                SaleMasterBean masterBean = saledb.getBillno(itemBean.masterid);
                                getTableNo = "" + masterBean.getTableno();
                                note = masterBean.getBillno();

                                ArrayList<SalePracticeBean> salePractice = salepracticedb.getSalePractice("" + itemBean.getId());
                                ba.salePracList = salePractice;
                            }
                            // The shared list holds only the current entry while it prints.
                            OrderList.clear();
                            OrderList.add(ba);


                            if (printerinfo != null) {   // 小票打印
                                ip = printerinfo.getIp();
                                String port = printerinfo.getPort();
                                // A port that is not a number skips this entry without printing
                                // it.
                                try {
                                    Iport = Integer.valueOf(port);
                                } catch (NumberFormatException e) {
                                    LogUtils.i("补打记录：端口无效 " + port);
                                    OrderList.clear();
                                    continue;
                                }

                                printType = printerinfo.getPrinttype();
                                freecount = printerinfo.getFreecount();
                                printhead = printerinfo.getPrinttitle();
                                cut = printerinfo.getCut();
                                printWay = printerinfo.getPrintway();
                                pageType = printerinfo.getPagetype();
                                pageCharNum = printerinfo.getPagecharnum();
                                beepTimes = printerinfo.getBeeptimes();
                                beepTimeLen = printerinfo.getBeeptimelen();
                                statusCmd = printerinfo.getStatuscmd();
                                printTimes = printerinfo.getPrinttimes();
                                try {
                                    Thread th = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A printer that reports "error" status is skipped and
                                            // the entry stays unprinted.
                                            String posStatus = Pos.getPosStatus(ip);
                                            if (("error").equals(posStatus)) {
                                                OrderList.clear();
                                                return;
                                            }
                                            // A blank table number prints as "0".
                                            if (StringUtils.isBlank(getTableNo)) {
                                                getTableNo = "0";
                                            }
                                            isSuccess = PosPrintTicket.PrintCookText(SelloutActivity.this, ip, Iport, getTableNo, printType, note, OrderList, printTimes,
                                                    freecount, printhead, cut, "", printWay, pageType, pageCharNum, beepTimes, beepTimeLen, statusCmd);

                                            if (isSuccess == true) {
                                                // Only a successful print sets the entry's flag to
                                                // 2.
                                                printlogdb.updateflag(2, ItemID);
                                            }
                                            isSuccess = false;
                                            ip = "";
                                            Iport = 9100;
                                            printType = 1;
                                            freecount = 3;
                                            printhead = "";
                                            cut = 1;
                                            note = "";
                                            getTableNo = "";

                                            OrderList.clear();
                                            ItemID = "";
                                            beepTimes = 3;
                                            beepTimeLen = 1;
                                            printTimes = 1;
                                            statusCmd = "22";
                                        }
                                    });
                                    th.start();
                                    // join makes the task wait for this print before the next
                                    // entry reuses the shared fields.
                                    th.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：", e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Starts kitchen printing of the bill through CookPrintDev with the store's printers, the
     * print log list from PayMentSuccess and the print-dish list. When CookPrintDev reports back,
     * the log list is cleared. Exceptions are logged and settlement continues.
     */
    private void CookPrintThreadPool() {    // 厨房打印
        try {
            CookPrintDev dev = new CookPrintDev(mContext, this);
            // a copy: the kitchen print drops the dishes it does not print from the list it gets, the receipt needs them all
            dev.CookPrint(printInfoList, (ArrayList<BillOrder>) billOrders.clone(), printLogList, printdishList, "" + tableno, billno, "",
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            printLogList.clear();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }


    /**
     * Builds a merchant QR code on a worker thread; total is in cents and payway "1" or "3" picks
     * the QR type. With flag "0" the precreate result becomes the image. With flag "1", LePos
     * returns a map that is turned into JSON and read by JudgeQr, and a blank reply leaves a null
     * bitmap. Either way, a QRCODE message carrying the payway reaches mHandler.
     */
    private void payFromQRCode(final String payway, final long total) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(payinterFlag)) {    //收钱吧支付
                    qrBitmap = GetQRCodeUtil.createQRImage(hp.precreate(billno, "收钱吧付款", ByCloundApplication.getInstance().getCashier(), payway, total + ""));
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else if ("1".equals(payinterFlag)) {  //乐刷支付
                    String jsonString = "";
                    if ("1".equals(payway)) {
                        try {
                            // LePos takes the bill number without hyphens, and the later status
                            // query strips them the same way.
                            Map<String, String> payQr = lepos.payQr(LePayType.支付宝.getValue(), billno.replace("-", ""), total + "");
                            jsonString = JSON.toJSONString(payQr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    } else if ("3".equals(payway)) {
                        try {
                            Map<String, String> payQr = lepos.payQr(LePayType.微信.getValue(), billno.replace("-", ""), total + "");
                            jsonString = JSON.toJSONString(payQr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    }
                    if (StringUtils.isNotBlank(jsonString)) {
                        String payQr = JudgeQr(jsonString);
                        qrBitmap = GetQRCodeUtil.createQRImage(payQr);
                    } else {
                        qrBitmap = null;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else {
                    showToastMsg("请去后台配置支付参数...");
                }
            }
        }).start();
    }

    /**
     * Takes the next ticket number from the application, so a retried QR payment uses a new bill
     * number.
     */
    public void newBill() {
        Ticket ticket = ByCloundApplication.getInstance().genNextTicket();
        billno = ticket.showTicket;
    }

    /**
     * Reads the remaining amount back from hasMoneyTv and asks AutoPayUtil for quick-cash amounts.
     * The first four become the labels and tags of the four cash buttons, and the tag is what
     * their click handlers add, so the list must hold at least four values.
     */
    private void setFastPayPrice() {
        String hasMoneyStr = hasMoneyTv.getText().toString();
        if (StringUtils.isNotBlank(hasMoneyStr)) {
            double total = Double.parseDouble(hasMoneyStr);

            ArrayList<Double> fastPayText = AutoPayUtil.GetFastPayText(total);
            cash10_img.setText("" + String.valueOf(fastPayText.get(0)));
            cash10_img.setTag(fastPayText.get(0));
            cash20_img.setText("" + String.valueOf(fastPayText.get(1)));
            cash20_img.setTag(fastPayText.get(1));
            cash50_img.setText("" + String.valueOf(fastPayText.get(2)));
            cash50_img.setTag(fastPayText.get(2));
            cash100_img.setText("" + String.valueOf(fastPayText.get(3)));
            cash100_img.setTag(fastPayText.get(3));
        }
    }


    /**
     * 全单折扣
     *
     * @param disNum
     */
    private void getWholeDis(double disNum) {
        // Applies a whole-bill discount percent to each line whose goods allow discount (dscflag
        // 1). The line's discount number is scaled and rounded to an integer, and the cut is added
        // to disAmount and taken off the line total. Example: a total of 50 at 80 adds 10 to a
        // disAmount of 0 and leaves 40.
        if (billOrders.size() > 0 && billOrders != null) {
            for (int e = 0; e < billOrders.size(); e++) {
                BillOrder item = billOrders.get(e);
                if (item.goods.dscflag == 1) {
                    item.discountNum = GetNorNum.getNormalAmount(item.discountNum * disNum / 100, 0);
                    item.disAmount += GetNorNum.getNormalAmount(item.totalprice * (100 - disNum) / 100, 2);
                    item.totalprice = GetNorNum.getNormalAmount(item.totalprice - item.disAmount, 2);
                }
            }
        }
    }

    /***
     * 获取优惠总额
     *
     * @return
     */
    private double getDisAmt() {
        // Sums disAmount over each line and each of its set-meal details; fillContent shows the
        // result as the discount.
        double amt = 0;
        if (billOrders.size() > 0 && billOrders != null) {
            for (int e = 0; e < billOrders.size(); e++) {
                BillOrder item = billOrders.get(e);
                amt += item.getDisAmount();
                ArrayList<PackageDishDetailBean> suitDetailList = item.getSuitDetailList();
                if (suitDetailList != null) {
                    for (PackageDishDetailBean bean : suitDetailList) {
                        amt += bean.getDisAmount();
                    }
                }
            }
        }
        return amt;
    }

    /***
     * 会员折扣
     */
    private void getMemDisAmount(int prefetype, double discount) {
        // Spreads member pricing onto the lines. Type 1 sets disAmount to source minus member
        // price times quantity on lines that have a member price, so 30 and 25 for two items gives
        // 10. Type 2 sets disAmount to the line total times the off percent, so 50 at 90 gives 5,
        // and keeps the smaller of the line's discount number and the member discount.
        if (billOrders.size() > 0 && billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                if (prefetype == 1) {// 一口价
                    if (item.goods.mprice1 != 0) {// 一口价不为0则允许折扣
                        item.disAmount = GetNorNum.getNormalAmount((item.goods.sourprice - item.goods.mprice1) * item.num, 2);
                        item.totalprice -= item.disAmount;
                    }
                } else if (prefetype == 2) {// 折扣
                    item.disAmount = GetNorNum.getNormalAmount(item.totalprice * (100 - discount) / 100, 2);
                    double newDiscount = GetNorNum.getNormalAmount(discount * 100 / 100, 0);
                    item.discountNum = item.discountNum < newDiscount ? item.discountNum : newDiscount;
                    item.totalprice -= item.disAmount;
                }
            }
        }
    }

    //解析QR数据
    private String JudgeQr(String result) {
        // Reads the service reply. Only when both resp_code and result_code are "0" is td_code
        // returned as QR content; otherwise the matching error message is shown and an empty
        // string is returned.
        String PayQr = "";
        JSONObject object = (JSONObject) JSON.parse(result);
        String resp_code = object.getString("resp_code");
        if ("0".equals(resp_code)) {
            String result_code = object.getString("result_code");
            if ("0".equals(result_code)) {
                PayQr = object.getString("td_code");
            } else {
                String error_msg = object.getString("error_msg");
                showToastMsg(error_msg);
            }
        } else {
            String resp_msg = object.getString("resp_msg");
            showToastMsg(resp_msg);
        }
        return PayQr;
    }

    /**
     * Settles with the keyed-in amount under the given pay way, stored in cashPayDetail; the face
     * always comes from the Cash pay way. As with the cash button, an amount below what remains is
     * kept as a partial payment. Otherwise change is computed and doPay runs with this pay way.
     */
    public void fastPay(int payway, String payname) {
        cashPayDetail.isUser = true;
        cashPayDetail.setPayid(payWayDB.getPayWayID("" + payway));
        cashPayDetail.setPaytype(payway);
        cashPayDetail.setPayname(payname);
        ArrayList<PayWayBean> paywayBeanList = payWayDB.getPayWayByName(PayMethodName.Cash.getVal());
        if (paywayBeanList.size() != 0) {
            cashPayDetail.face = paywayBeanList.get(0).getFace();
        }
        if (inputTotalMoney < remainAmount) {    //输入金额不足时记为部分支付
            payAmount = new BigDecimal(payAmount).add(new BigDecimal(inputTotalMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cashPayDetail.payamt += inputTotalMoney;
            cashPayDetail.rramt += inputTotalMoney;

            BigDecimal ret = new BigDecimal(remainAmount).subtract(new BigDecimal(inputTotalMoney));
            remainAmount = ret.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            payMoneyTv.setText(MathUtils.getFormat2(payAmount));
            hasMoneyTv.setText(MathUtils.getFormat2(ret));
            moneyInput.setText("");
            inputTotalMoney = 0;
            setFastPayPrice();
            isPaying = false;
            return;
        }
        cashPayDetail.changeamt = GetNorNum.getNormalAmount(inputTotalMoney + payAmount - saleAmount, 2);
        doPay(payway);
        isPaying = false;
    }

    /**
     * Used by the mobile buttons when no pay account is configured, so the mobile amount is taken
     * as keyed in.
     */
    public void payChangeMobile(int payway, String payname) {
        fastPay(payway, payname);
    }

    /**
     * Running totals per payment family, shown next to each button; each recorded payment adds to
     * one of them.
     */
    private double wechatPayDouble, aliPayDouble, valueCardPayDouble, bankCardPayDouble, otherPayDouble;

    /**
     * Payment details saved by PayMentSuccess and passed to the receipt printers.
     */
    private ArrayList<PaymentBean> payways = new ArrayList<PaymentBean>();

    /**
     * Client for the flag-"0" QR service. Its precreate result is drawn as the QR code, and its
     * query result is treated as the trade number once it is not blank.
     */
    private HttpProxy hp = new HttpProxy("https://api.shouqianba.com");

    private QRCodeDialog qrDialog;
    /**
     * Message codes for mHandler: QRCODE shows the QR dialog, and PAY_TYPE carries a poll result.
     */
    private int QRCODE = 0x00000001, PAY_TYPE = 0x00000002;

    /**
     * Polling timer for QR payments. A cancelled Timer cannot be scheduled again, so the cancel
     * paths that allow another attempt create a fresh one.
     */
    private Timer queryTimer = new Timer();
    /**
     * Number of polls since the QR code appeared. Twenty polls at 2 s intervals, about 40 s, count
     * as a failed payment.
     */
    private int queryTimeCount;
    /**
     * Payway of the QR code being polled, 1 or 3, echoed in each PAY_TYPE message.
     */
    private int mobilePayway;
    /**
     * Created during construction on the main thread and bound to its looper, so dialogs and
     * payment recording from poll results run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QRCODE) {
                if (qrBitmap != null) {
                    qrDialog = new QRCodeDialog(SelloutActivity.this, qrBitmap, msg.arg1, new QRCodeDialog.CancelInter() {
                        @Override
                        public void cancel() {
                            queryTimer.cancel();
                            queryTimer = new Timer();
                            newBill();
                        }
                    });
                    qrDialog.show();
                    mobilePayway = msg.arg1;
                    // Polls every 2 s after a 2 s delay. A nonblank trade number is sent with arg1
                    // 1, and 20 polls without one are sent with arg1 2.
                    queryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            queryTimeCount++;
                            String trade_no = "";
                            if ("0".equals(payinterFlag)) {
                                try {
                                    trade_no = hp.query(billno);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：", e.getMessage());
                                }
                            } else {    //1   为乐刷
                                try {
                                    trade_no = lepos.payCheckStatus(billno.replace("-", ""), "2");
                                    LogUtils.v("查询乐刷支付返回信息" + trade_no);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：", e.getMessage());
                                }
                            }
                            Message msgpay = mHandler.obtainMessage();
                            msgpay.what = PAY_TYPE;
                            msgpay.arg2 = mobilePayway;
                            if (StringUtils.isNotBlank(trade_no)) {
                                LogUtils.v("乐刷客户扫描二维码支付成功...");
                                msgpay.arg1 = 1;
                                msgpay.obj = trade_no;
                                mHandler.sendMessage(msgpay);
                                queryTimeCount = 0;
                            }
                            if (queryTimeCount >= 20) {
                                msgpay.arg1 = 2;
                                mHandler.sendMessage(msgpay);
                                queryTimeCount = 0;
                            }
                        }
                    }, 2000, 2000);
                } else {
                    showToastMsg("二维码支付出现异常，请重试");
                    newBill();
                }
            } else if (msg.what == PAY_TYPE) {
                // On success, the whole remaining amount is recorded under the code's payway with
                // the trade number as voucher, and the bill settles.
                if (msg.arg1 == 1) {

                    qrDialog.dismiss();
                    queryTimer.cancel();
                    showToastMsg("支付成功");

                    if (msg.arg2 == 1) {
                        payRecorde(remainAmount, msg.obj.toString(), PayTypeEnum.AliPay.getVal(), PayMethodName.AliPay.getVal(), btn_paypal);
                        doPay(PayTypeEnum.AliPay.getVal());
                    } else if (msg.arg2 == 3) {
                        payRecorde(remainAmount, msg.obj.toString(), PayTypeEnum.WeChatPay.getVal(), PayMethodName.WeChatPay.getVal(), btn_wechat);
                        doPay(PayTypeEnum.WeChatPay.getVal());
                    }
                } else if (msg.arg1 == 2) {
                    // On failure the dialog closes, a fresh timer and bill number are prepared,
                    // and for flag "1" hyphens are stripped from the new number.
                    qrDialog.dismiss();
                    queryTimer.cancel();
                    queryTimer = new Timer();
                    showToastMsg("支付失败，请重试");
                    newBill();
                    if (payinterFlag.equals("1")) {   // 乐刷接口
                        billno = billno.replace("-", "");    // 去除-
                    }
                }
            }
        }
    };
    private String app_model;

    /**
     * Looks up a member by condition and RFID on a background thread with encrypted parameters,
     * storing the first match in memberInfo. Back on the main thread it shows the error, clears
     * memberInfo for the not-found message, or applies the member. When the balance is below the
     * remaining amount, it offers a recharge.
     */
    class QueryMemberTask extends MyAsyncTask<Void, Void, Void> {
        String condition;
        String rfid;

        public QueryMemberTask(String condition, String rfid) {
            this.condition = condition;
            this.rfid = rfid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("condition", condition);
            map.put("rfid", rfid);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberURL, queryMap);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    JSONArray dataList = obj.getJSONArray("data");
                    // Only the first matching member is used.
                    if (dataList.size() > 0 && dataList != null) {
                        JSONObject memberItem = dataList.getJSONObject(0);
                        memberInfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();
            if (!isOk()) {
                showToastMsg(getRetMsg());
            } else if ("此会员不存在".equals(getRetMsg())) {
                memberInfo = null;
            } else {
                setMemberInfo();
                if (remainAmount > memberInfo.nowmoney) {    //余额不足时询问是否充值
                    new ConfirmDialog(SelloutActivity.this, getString(R.string.is_recharge), new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (IDialogEvent.SURE == event) {
                                new MemberRechargeDialog(ctx, new IDialogListener() {
                                    @Override
                                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                        String rechargeTotal = (String) params[0];
                                        // The recharge dialog returns the total as text, and it is
                                        // added to the local balance only.
                                        memberInfo.nowmoney += Double.valueOf(rechargeTotal);
                                        tv_member_balance.setText(MathUtils.getFormat2(memberInfo.nowmoney));
                                    }
                                }).show();
                            }
                        }
                    }).show();
                }
            }
        }
    }
}
