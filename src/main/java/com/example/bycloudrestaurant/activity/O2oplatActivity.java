package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.ToDetailOrderBean;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.RoReasonDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.GetRealPhoneTask;
import com.example.bycloudrestaurant.net.requestTask.ToAgreeReturnBillTask;
import com.example.bycloudrestaurant.net.requestTask.ToBillCancelTask;
import com.example.bycloudrestaurant.net.requestTask.ToBillSureTask;
import com.example.bycloudrestaurant.net.requestTask.ToCloseStoreTask;
import com.example.bycloudrestaurant.net.requestTask.ToDisAgreRetuBillTask;
import com.example.bycloudrestaurant.net.requestTask.ToGetBillDetailTask;
import com.example.bycloudrestaurant.net.requestTask.ToOpenStoreTask;
import com.example.bycloudrestaurant.net.requestTask.ToQueryAllBillTask;
import com.example.bycloudrestaurant.net.requestTask.ToQueryStoreStateTask;
import com.example.bycloudrestaurant.net.requestTask.ToReplyBillTask;
import com.example.bycloudrestaurant.save.SaveReturnBillData;
import com.example.bycloudrestaurant.save.ToSaveData;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.getToBillTypeListUtils;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for takeout platform orders. It lists the day's orders by platform and by status tab,
 * sends accept, refuse, cancel, return and urge replies through network tasks, and on accept saves
 * the order as a local sale and prints it.
 */
public class O2oplatActivity extends BaseActivity implements IUi, View.OnClickListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.o2o_platform);
        // Set before initParams, since the database and printer objects are built with it.
        mContext = this;
        initParams();
        initView();
        initEvents();
        // This runs after initEvents because the query callbacks notify the adapters created in
        // setAdapterData.
        fillContent();
    }

    Context mContext;
    // 平台布局
    LinearLayout ll_all_plat, ll_ele_plat, ll_meituan_plat;
    // btn布局
    TextView tv_all, tv_new_bill, tv_already_bill, tv_cancel_bill, tv_return_bill, tv_urge_bill;
    // 今日订单
    ListView lv_to_bill;
    public ToOrderAdapter orderAdapter;
    ArrayList<ToMasterOrderBean> OrderList = new ArrayList<>();
    // 详情菜品
    ListView lv_to_dish;
    public ToDetailAdapter detailAdapter;
    ArrayList<ToDetailOrderBean> DetailList = new ArrayList<>();
    // 功能按钮
    Button btn_refresh_bill, btn_get_bill, btn_get_all_bill, btn_not_bill,
            btn_agree_return_bill, btn_no_return_bill, btn_reply_bill, btn_o2o_back_cash;
    // 营业状态 && 取消订单 && 真实电话号码
    CheckBox check_open_or_close;
    Button btn_cancel_bill, realPhoneNumberButton;
    ToMasterOrderBean masterBean = null;
    int PlatItemParams = 0, BtnItemParams = 0;
    // 外卖平台
    String ToSid, ToPwd, account;
    // 本地数据库操作对象
    GoodsDB goodsdb;
    PrintInfoDB printinfodb;
    PrintDishDB printdishdb;
    SaleDB saledb;
    SaleDetailDB saledetaildb;
    PayWayDB paywaydb;
    PayDB paydb;
    SalePracticeDB salepracticedb;
    MemberInfoDB memberinfodb;
    TakeOutFlowRecordDB takeoutdb;
    // 门店storeId
    String storeid, parentstoreid;

    ArrayList<PrintInfoBean> printInfoList;
    ArrayList<PrintDishBean> printDishList;
    private SunmiPrintDev sunmiDev;

    @Override
    public void initParams() {
        goodsdb = new GoodsDB(mContext);
        printinfodb = new PrintInfoDB(mContext);
        printdishdb = new PrintDishDB(mContext);
        saledb = new SaleDB(mContext);
        saledetaildb = new SaleDetailDB(mContext);
        paywaydb = new PayWayDB(mContext);
        paydb = new PayDB(mContext);
        salepracticedb = new SalePracticeDB(mContext);
        takeoutdb = new TakeOutFlowRecordDB(mContext);
        memberinfodb = new MemberInfoDB(mContext);
        addDataBase(saledb, saledetaildb, goodsdb, paywaydb,paydb,salepracticedb,takeoutdb, printinfodb, printdishdb, memberinfodb);
        // Missing preferences come back as empty strings, not null.
        ToSid = SharedPreferencesUtil.getString("TOSID", "");
        ToPwd = SharedPreferencesUtil.getString("TOPWD", "");
        account = SharedPreferencesUtil.getString("ACCOUNT", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        masterBean = new ToMasterOrderBean();
        // Printer settings are loaded once here. Later changes are not seen by this screen until
        // it is created again.
        printInfoList = printinfodb.getAllPrintInfo(storeid);
        printDishList = printdishdb.getAllPrintDish(storeid);
        sunmiDev = new SunmiPrintDev(mContext);
    }

    @Override
    public void initView() {
        ll_all_plat = findViewById(R.id.ll_all_plat);
        ll_ele_plat = findViewById(R.id.ll_ele_plat);
        ll_meituan_plat = findViewById(R.id.ll_meituan_plat);

        tv_all = findViewById(R.id.tv_all);
        tv_new_bill = findViewById(R.id.tv_new_bill);
        tv_already_bill = findViewById(R.id.tv_already_bill);
        tv_cancel_bill = findViewById(R.id.tv_cancel_bill);
        tv_return_bill = findViewById(R.id.tv_return_bill);
        tv_urge_bill = findViewById(R.id.tv_urge_bill);

        lv_to_bill = findViewById(R.id.lv_to_bill);
        lv_to_dish = findViewById(R.id.lv_to_dish);

        realPhoneNumberButton = findViewById(R.id.realPhoneNumberButton);
        btn_cancel_bill = findViewById(R.id.btn_cancel_bill);
        btn_refresh_bill = findViewById(R.id.btn_refresh_bill);
        btn_get_bill = findViewById(R.id.btn_get_bill);
        btn_get_all_bill = findViewById(R.id.btn_get_all_bill);
        btn_not_bill = findViewById(R.id.btn_not_bill);
        btn_agree_return_bill = findViewById(R.id.btn_agree_return_bill);
        btn_no_return_bill = findViewById(R.id.btn_no_return_bill);
        btn_reply_bill = findViewById(R.id.btn_reply_bill);
        btn_o2o_back_cash = findViewById(R.id.btn_o2o_back_cash);
        check_open_or_close = findViewById(R.id.check_open_or_close);

        ll_all_plat.setOnClickListener(this);
        ll_ele_plat.setOnClickListener(this);
        ll_meituan_plat.setOnClickListener(this);

        tv_all.setOnClickListener(this);
        tv_new_bill.setOnClickListener(this);
        tv_already_bill.setOnClickListener(this);
        tv_cancel_bill.setOnClickListener(this);
        tv_return_bill.setOnClickListener(this);
        tv_urge_bill.setOnClickListener(this);

        btn_refresh_bill.setOnClickListener(this);
        btn_get_bill.setOnClickListener(this);
        btn_get_all_bill.setOnClickListener(this);
        btn_not_bill.setOnClickListener(this);
        btn_agree_return_bill.setOnClickListener(this);
        btn_no_return_bill.setOnClickListener(this);
        btn_reply_bill.setOnClickListener(this);
        btn_o2o_back_cash.setOnClickListener(this);
        btn_cancel_bill.setOnClickListener(this);
        realPhoneNumberButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // The status query runs before the listener is attached, but its result arrives later. If
        // that result flips the switch, it goes through the listener.
        ToQueryStoreState();
        // 开店 && 关店
        check_open_or_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is saved to preferences before the request runs, so it follows the
                // switch even if the platform call fails. The listener also fires when the status
                // query changes the check state, not only on user taps.
                if (isChecked) {
                    SharedPreferencesUtil.putString("TOSTORESTATE", "1");
                    OpenStoreTask(0);
                } else {
                    SharedPreferencesUtil.putString("TOSTORESTATE", "0");
                    CloseStoreTask(0);
                }
            }
        });
        setAdapterData();
    }

    private void setAdapterData() {
        detailAdapter = new ToDetailAdapter();
        lv_to_dish.setAdapter(detailAdapter);
        orderAdapter = new ToOrderAdapter();
        lv_to_bill.setAdapter(orderAdapter);
    }

    private void fillContent() {
        // 默认显示第一个
        showPlatItem(ll_all_plat, 1);
        showBtnItem(tv_all, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree_return_bill:
                agreeRetuTask();
                break;
            case R.id.btn_cancel_bill:
                cancelReceBill();
                break;
            case R.id.btn_get_all_bill:
                confirmBillTask(2);
                break;
            case R.id.btn_get_bill:
                confirmBillTask(1);
                break;
            case R.id.btn_no_return_bill:
                disAgreeReturnTask();
                break;
            case R.id.btn_not_bill:
                cancelBillTask();
                break;
            case R.id.btn_o2o_back_cash:
                // The screen is closed first, then the cashier screen is told to start a new bill.
                finish();
                MainGoodsActivity.instance.newBill();
                break;
            case R.id.btn_refresh_bill:
                getToDataList();
                break;
            case R.id.btn_reply_bill:
                replyUrgeBill();
                break;

            case R.id.ll_all_plat:
                showPlatItem(ll_all_plat, 1);
                break;
            case R.id.ll_ele_plat:
                showPlatItem(ll_ele_plat, 2);
                break;
            case R.id.ll_meituan_plat:
                showPlatItem(ll_meituan_plat, 3);
                break;
            case R.id.realPhoneNumberButton:
                getRealPhoneNumber();
                break;

            case R.id.tv_all:
                showBtnItem(tv_all, 1);
                break;
            case R.id.tv_already_bill:
                showBtnItem(tv_already_bill, 3);
                break;
            case R.id.tv_cancel_bill:
                showBtnItem(tv_cancel_bill, 4);
                break;
            case R.id.tv_new_bill:
                showBtnItem(tv_new_bill, 2);
                break;
            case R.id.tv_return_bill:
                showBtnItem(tv_return_bill, 5);
                break;
            case R.id.tv_urge_bill:
                showBtnItem(tv_urge_bill, 6);
                break;
        }
    }

    // 部分点击事件处理
    private void showPlatItem(LinearLayout ll, int flag) {
        // Changing platform clears the selection, so the action buttons need a fresh row click
        // before they act.
        masterBean = null;
        ll_all_plat.setBackgroundResource(R.drawable.background);
        ll_ele_plat.setBackgroundResource(R.drawable.background);
        ll_meituan_plat.setBackgroundResource(R.drawable.background);
        ll.setBackgroundResource(R.drawable.o2o_background);
        // 平台 params 刷新
        PlatItemParams = flag;
        // Each platform or tab change reloads the full list from the server and filters it
        // locally.
        getToDataList();
    }

    // 部分点击事件处理
    private void showBtnItem(TextView tv, int flag) {
        // Changing status tab clears the selection as well, for the same reason.
        masterBean = null;
        // 全部
        tv_all.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_all.setTextColor(Color.BLACK);
        // 新单
        tv_new_bill.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_new_bill.setTextColor(Color.BLACK);
        // 已接单
        tv_already_bill.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_already_bill.setTextColor(Color.BLACK);
        // 已取消
        tv_cancel_bill.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_cancel_bill.setTextColor(Color.BLACK);
        // 退单
        tv_return_bill.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_return_bill.setTextColor(Color.BLACK);
        // 催单
        tv_urge_bill.setBackgroundResource(R.drawable.wirefirm_basecolor);
        tv_urge_bill.setTextColor(Color.BLACK);

        // 选中状态处理
        tv.setBackgroundResource(R.drawable.wirefirm_basecolor_cornor_dp3);
        tv.setTextColor(Color.WHITE);
        BtnItemParams = flag;
        // 功能按钮单个处理
        showFlagView(flag);
        getToDataList();
    }

    // 功能按钮单个处理
    private void showFlagView(int flag) {
        // The visible buttons follow the tab. "All" shows every action except cancel, and cancel
        // appears only on the accepted and cancelled tabs.
        if (flag == 1) {
            // 全部
            btn_get_bill.setVisibility(View.VISIBLE);
            btn_get_all_bill.setVisibility(View.VISIBLE);
            btn_not_bill.setVisibility(View.VISIBLE);
            btn_agree_return_bill.setVisibility(View.VISIBLE);
            btn_no_return_bill.setVisibility(View.VISIBLE);
            btn_reply_bill.setVisibility(View.VISIBLE);
            btn_cancel_bill.setVisibility(View.GONE);
        } else if (flag == 2) {
            // 新单
            btn_get_bill.setVisibility(View.VISIBLE);
            btn_get_all_bill.setVisibility(View.VISIBLE);
            btn_not_bill.setVisibility(View.VISIBLE);
            btn_agree_return_bill.setVisibility(View.GONE);
            btn_no_return_bill.setVisibility(View.GONE);
            btn_reply_bill.setVisibility(View.GONE);
            btn_cancel_bill.setVisibility(View.GONE);
        } else if (flag == 3 || flag == 4) {
            // 已接单  已取消
            btn_get_bill.setVisibility(View.GONE);
            btn_get_all_bill.setVisibility(View.GONE);
            btn_not_bill.setVisibility(View.GONE);
            btn_agree_return_bill.setVisibility(View.GONE);
            btn_no_return_bill.setVisibility(View.GONE);
            btn_reply_bill.setVisibility(View.GONE);
            btn_cancel_bill.setVisibility(View.VISIBLE);
        } else if (flag == 5) {
            // 退单
            btn_get_bill.setVisibility(View.GONE);
            btn_get_all_bill.setVisibility(View.GONE);
            btn_not_bill.setVisibility(View.GONE);
            btn_agree_return_bill.setVisibility(View.VISIBLE);
            btn_no_return_bill.setVisibility(View.VISIBLE);
            btn_reply_bill.setVisibility(View.GONE);
            btn_cancel_bill.setVisibility(View.GONE);
        } else if (flag == 6) {
            // 催单
            btn_get_bill.setVisibility(View.GONE);
            btn_get_all_bill.setVisibility(View.GONE);
            btn_not_bill.setVisibility(View.GONE);
            btn_agree_return_bill.setVisibility(View.GONE);
            btn_no_return_bill.setVisibility(View.GONE);
            btn_reply_bill.setVisibility(View.VISIBLE);
            btn_cancel_bill.setVisibility(View.GONE);
        }
    }

    private void getToDataList() {
        // The takeout argument is always 0 from this screen.
        QueryBillTask(0);
    }

    // 01   接单 / 全部接单
    private void confirmBillTask(int flag) {
        // 一键接单
        if (flag == 1) {
            if (masterBean == null) {
                showToastMsg("请先选单，才能继续操作...");
                return;
            }
            // Only status 0 (new) can be accepted. The same rule guards refusing below.
            if (masterBean.getOrderstatus() != 0) {
                showToastMsg("当前单不是新单，不能进行接单操作...");
                return;
            }
            int flagTakeout = masterBean.getTakeout();
            int id = masterBean.getId();
            String orderid = masterBean.getOrderid();
            String shopid = masterBean.getShopid();
            // The dishes checked come from the order bean itself, not from DetailList shown in the
            // lower panel.
            ArrayList<ToDetailOrderBean> detail = masterBean.getDetail();
            if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
                showToastMsg("订单出现未知错误...");
                return;
            }
            // 验证本地是否存在当前菜品，不存在 提示添加菜品 再进行接单
            if (detail != null && detail.size() > 0) {
                for (int i = 0; i < detail.size(); i++) {
                    ToDetailOrderBean item = detail.get(i);
                    String code = item.getCode();
                    String goodsId = goodsdb.getId(parentstoreid, code);
                    // 不存在
                    if (StringUtils.isBlank(goodsId)) {
                        showToastMsg("本地不存在当前菜品，请添加当前菜品，才能接单！");
                        return;
                    }
                }
            }
            billSureTask("" + id, flagTakeout, orderid, shopid);
        }
        // 全部接单
        if (flag == 2) {
            // OrderList is replaced by its new-order subset before the loop.
            getToBillTypeListUtils Type = new getToBillTypeListUtils(OrderList);
            OrderList = Type.getNewBillList();
            if (OrderList.size() == 0) {
                showToastMsg("当前没任何订单，无需接单！");
                return;
            }
            // One accept request is sent per new order. masterBean is set to each order in turn,
            // and the accept-all path does not run the local dish check.
            for (int j = 0; j < OrderList.size(); j++) {
                ToMasterOrderBean item = OrderList.get(j);
                masterBean = item;
                int platTakeOut = masterBean.getTakeout();
                int id = masterBean.getId();
                String orderid = masterBean.getOrderid();
                String shopid = masterBean.getShopid();
                // A blank orderid or shopid stops the loop, but requests for earlier orders have
                // already been sent.
                if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
                    showToastMsg("订单出现未知错误...");
                    return;
                }
                billSureTask("" + id, platTakeOut, orderid, shopid);
            }
        }
    }

    // 02  不同意退单
    private void disAgreeReturnTask() {
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            return;
        }
        // Return replies, both agree and disagree, are only allowed for status 5.
        if (masterBean.getOrderstatus() != 5) {
            showToastMsg("当前单不能进行当前操作...");
            return;
        }
        // 弹框
        new RoReasonDialog(mContext, 5, "不退单原因", new IDialogListener() {
            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    // The dialog passes the entered reason as its first parameter.
                    String reason = (String)params[0];
                    int disAgrTakeOut = masterBean.getTakeout();
                    int id = masterBean.getId();
                    String orderid = masterBean.getOrderid();
                    String shopid = masterBean.getShopid();
                    if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
                        showToastMsg("订单出现未知错误...");
                        return;
                    }
                    disAgrRetTask("" + id, disAgrTakeOut, orderid, shopid, reason);
                }
            }
        }).show();
    }

    // 03  不接单
    private void cancelBillTask() {
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            return;
        }
        if (masterBean.getOrderstatus() != 0) {
            showToastMsg("当前单不能进行当前操作...");
            return;
        }
        // 弹框
        new RoReasonDialog(mContext, 2, "不接单原因", new IDialogListener() {
            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    String reason = (String)params[0];
                    int refTakeOut = masterBean.getTakeout();
                    int id = masterBean.getId();
                    String orderid = masterBean.getOrderid();
                    String shopid = masterBean.getShopid();
                    if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
                        showToastMsg("订单出现未知错误...");
                        return;
                    }
                    // Refusing sends the reason code "foodSoldOut". The text typed in the dialog
                    // goes as the memo.
                    billCancelTask("" + id, refTakeOut, orderid, shopid, "foodSoldOut", reason);
                }
            }
        }).show();
    }

    // 04   取消订单
    private void cancelReceBill() {
        btn_cancel_bill.setEnabled(false);
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            btn_cancel_bill.setEnabled(true);
            return;
        }
        int refTakeOut = masterBean.getTakeout();
        int id = masterBean.getId();
        String orderid = masterBean.getOrderid();
        String shopid = masterBean.getShopid();
        if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
            showToastMsg("订单出现未知错误...");
            btn_cancel_bill.setEnabled(true);
            return;
        }
        // Cancel has no status check and sends no memo. The button is only shown on the accepted
        // and cancelled tabs.
        billCancelTask("" + id, refTakeOut, orderid, shopid, "foodSoldOut", null);
        // The button is re-enabled as soon as the request is started. The result comes later in
        // the task callbacks.
        btn_cancel_bill.setEnabled(true);
    }

    // 05  回复催单
    private void replyUrgeBill() {
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            return;
        }
        if (masterBean.getOrderstatus() != 4) {
            showToastMsg("当前单不能进行当前操作...");
            return;
        }
        // 弹框
        new RoReasonDialog(mContext, 6, "回复催单", new IDialogListener() {
            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                if (event == IDialogEvent.SURE) {
                    String reason = (String)params[0];
                    int UrgeTakeOut = masterBean.getTakeout();
                    int id = masterBean.getId();
                    String orderid = masterBean.getOrderid();
                    String shopid = masterBean.getShopid();
                    // The reply also carries remindid, the urge record being answered.
                    String remindid = masterBean.getRemindid();
                    if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
                        showToastMsg("订单出现未知错误...");
                        return;
                    }
                    replyUrgeBillTask("" + id, UrgeTakeOut, orderid, shopid, reason, remindid);
                }
            }
        }).show();
    }

    // 06   同意退单
    private void agreeRetuTask() {
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            return;
        }
        if (masterBean.getOrderstatus() != 5) {
            showToastMsg("当前单不能进行退单操作...");
            return;
        }
        int AgrTakeOut = masterBean.getTakeout();
        int id = masterBean.getId();
        String orderid = masterBean.getOrderid();
        String shopid = masterBean.getShopid();

        if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
            showToastMsg("订单出现未知错误...");
            return;
        }
        agreeReturnTask("" + id, AgrTakeOut, orderid, shopid);
    }



    // 营业
    private void OpenStoreTask(int takeout) {
        // The takeout value is sent as a string. Success does nothing here; only errors are shown.
        new ToOpenStoreTask("" + takeout, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 关店
    private void CloseStoreTask(int takeout) {
        new ToCloseStoreTask("" + takeout, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 回复催单
    private void replyUrgeBillTask(String id, int takeout, String orderid, String shopid, String reason, String remindid) {
        new ToReplyBillTask(id, "" + takeout, orderid, shopid, reason, ToSid, ToPwd, remindid, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                getToDataList();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 不接单 / 取消订单
    private void billCancelTask(String id, int takeout, String orderid, String shopid, String reason, String memo) {
        new ToBillCancelTask(id, "" + takeout, orderid, shopid, reason, memo, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                getToDataList();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 同意退单
    private void agreeReturnTask(String id, int takeout, String orderid, String shopid) {
        new ToAgreeReturnBillTask(id, "" + takeout, orderid, shopid, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                // The refresh is asynchronous, so the local return handling below runs before the
                // new list arrives.
                getToDataList();
                // 如果有退单，获取原始订单的流水号，作退单处理！
                if (StringUtils.isNotBlank(masterBean.getOrderview())) {
                    getRetBillData(masterBean.getPaytype(), masterBean.getOrderview());
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 不同意退单
    private void disAgrRetTask(String id, int takeout, String orderid, String shopid, String reason) {
        new ToDisAgreRetuBillTask(id, "" + takeout, orderid, shopid, reason, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                getToDataList();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 接单
    private void billSureTask(String id, int takeout, String orderid, String shopid) {
        // the order being accepted now: the selection may change (or accept-all move on) before the reply comes
        final ToMasterOrderBean masterBean = this.masterBean;
        new ToBillSureTask(id, "" + takeout, orderid, shopid, ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                // 订单保存处理
                ToSaveData toSaveData = new ToSaveData(mContext);
                String billno = newBill();
                // The billno from newBill() is used for the saved sale, the kitchen print and the
                // customer ticket, so all three carry the same number. The orderview is stored
                // with the sale, and getRetBillData later uses it to find this sale again.
                ArrayList<BillOrder> billOrders = toSaveData.getBillOrderList(masterBean, masterBean.detail, parentstoreid, goodsdb);
                ArrayList<PrintLogBean> printLogList = toSaveData.savePayData(billno, masterBean, masterBean.detail, PayTypeEnum.ToInterPay.getVal(), PayMethodName.ToInterPay.getVal(), masterBean.getOrderview(),
                        storeid, parentstoreid, saledb, saledetaildb, goodsdb, paywaydb,paydb,salepracticedb, takeoutdb);
                // 打印
                try {
                    CookPrintDev dev = new CookPrintDev(mContext, O2oplatActivity.this);
                    dev.CookPrint(printInfoList, (ArrayList<BillOrder>) billOrders.clone(), printLogList, printDishList, "0", billno, "",
                            new CookPrintDev.InitAllDataInter() {
                                @Override
                                public void InitataBack() {
                                    // The print device calls this once it has taken the data, and
                                    // the saved print log list is then emptied.
                                    printLogList.clear();
                                }
                            });
                    getByCloundApplication().uploadSellRecord();
                    // 刷新数据
                    getToDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
                // 外卖小票打印 客户信息
                String customer = masterBean.getCustomer();
                String phone = masterBean.getPhonelist();
                String addr = masterBean.getAddress();
                try {
                    // The customer ticket is printed only when name, phone and address are all
                    // non-blank. Otherwise the order is saved and kitchen-printed without it.
                    if (StringUtils.isNotBlank(customer) && StringUtils.isNotBlank(phone) && StringUtils.isNotBlank(addr)) {
                        // Printer choice: machine type 5 uses the Sunmi device, USB printer type
                        // "2" builds the bytes and sends them through XinYeConnect, and anything
                        // else prints directly through PrintDev.
                        if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
                            // Rramt is passed as both the total and the paid amount, with change
                            // "0".
                            sunmiDev.sumPriTakeOutTicket(billno, masterBean.getRramt() + "", masterBean.getRramt() + "", "0",
                                    customer, phone, addr, null, billOrders);
                        } else if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))){

                            PrintDev dev = PrintDev.getInstance(mContext);
                            // 打印
                            List<byte[]> bytes = dev.getPrintTakeoutTicket(billno, masterBean.getRramt() + "",
                                    masterBean.getRramt() + "", "0", customer, phone, addr, null, billOrders);

                            // An empty or null byte list sends nothing to the printer.
                            if(bytes != null && bytes.size() > 0){
                                XinYeConnect.getInstance().print(mContext,bytes);
                            }
                        }else {
                            PrintDev dev = PrintDev.getInstance(mContext);
                            if(dev != null) {
                                dev.printTakeoutTicket(billno, masterBean.getRramt() + "",
                                        masterBean.getRramt() + "", "0", customer, phone, addr, null, billOrders);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 11 查询订单
    private void QueryBillTask(int takeout) {
        new ToQueryAllBillTask(ToSid, ToPwd, "0", "" + takeout, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                // The adapter reads OrderList directly, so replacing the field and notifying is
                // enough to redraw.
                OrderList = (ArrayList<ToMasterOrderBean>)objects[0];
                // 平台和功能筛选列表参数传递
                OrderList = getList(OrderList, BtnItemParams);
                // The detail panel is cleared only when the filtered list is empty. Otherwise it
                // keeps the last loaded order's dishes until another row is clicked.
                if (OrderList.size() == 0) {
                    DetailList.clear();
                    detailAdapter.notifyDataSetChanged();
                }
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 获取订单详情
    private void getNewBillTask(int id, int takeout, String orderid, String shopid) {
        new ToGetBillDetailTask(ToSid, ToPwd, "" + id, "" + takeout, orderid, shopid, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                // The detail adapter reads DetailList directly, so swapping the field and
                // notifying refreshes the panel.
                DetailList = (ArrayList<ToDetailOrderBean>)objects[0];
                detailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    // 列表参数传递
    private ArrayList<ToMasterOrderBean> getList(ArrayList<ToMasterOrderBean> list, int btnParams) {
        ArrayList<ToMasterOrderBean> Olist = list;
        getToBillTypeListUtils billTypeListUtils = new getToBillTypeListUtils(list);
        // 平台判断
        if (PlatItemParams == 1) {
            Olist = list;
        }
        if (PlatItemParams == 2) {
            Olist = billTypeListUtils.getEleList();
        }
        if (PlatItemParams == 3) {
            Olist = billTypeListUtils.getMeituanList();
        }
        if (PlatItemParams == 4) {
            Olist = billTypeListUtils.getBaiduList();
        }
        // 功能筛选
        // 新单
        if (btnParams == 2) {
            Olist = billTypeListUtils.getNewBillList();
        }
        // 已接单
        if (btnParams == 3) {
            Olist = billTypeListUtils.getBillList();
        }
        // 已取消
        if (btnParams == 4) {
            Olist = billTypeListUtils.getCancelBillList();
        }
        // 退单
        if (btnParams == 5) {
            Olist = billTypeListUtils.getReturnBillList();
        }
        // 催单
        if (btnParams == 6) {
            Olist = billTypeListUtils.getUrgeBillList();
        }
        return Olist;
    }

    /**
     * 12 获取真实电话号码
     */
    public void getRealPhoneNumber() {
        // 禁用点击
        btn_cancel_bill.setEnabled(false);
        if (masterBean == null) {
            showToastMsg("请先选单，才能继续操作...");
            btn_cancel_bill.setEnabled(true);
            return;
        }
        int refTakeOut = masterBean.getTakeout();
        int id = masterBean.getId();
        String orderid = masterBean.getOrderid();
        String shopid = masterBean.getShopid();
        if (StringUtils.isBlank(orderid) || StringUtils.isBlank(shopid)) {
            showToastMsg("订单出现未知错误...");
            btn_cancel_bill.setEnabled(true);
            return;
        }
        // The number returned by the platform is shown only as a toast and is not stored.
        new GetRealPhoneTask("" + id, refTakeOut, orderid, shopid,  ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                String mobile = (String)objects[0];
                showToastMsg(mobile);
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
        btn_cancel_bill.setEnabled(true);
    }

    // 查询门店营业状态，任一平台营业中即为开店
    private void ToQueryStoreState() {
        new ToQueryStoreStateTask("0", ToSid, ToPwd, new MyAsyncTask.OverOperateInter() {
            @Override
            public void onPostExecute(Object... objects) {
                String eleState = (String)objects[0];
                String meituanState = (String)objects[1];
                String baiduState = (String)objects[2];
                // A null or any other text counts as not open for that platform.
                if (!("营业中".equals(eleState)) && !("营业中".equals(meituanState)) && !("营业中".equals(baiduState))) {
                    check_open_or_close.setChecked(false);
                } else {
                    check_open_or_close.setChecked(true);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorStr) {
                showToastMsg(errorStr);
            }
        }).execute();
    }

    /* 自定义适配器 */
    // 首页信息
    public class ToOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when OrderList is null.
            return OrderList != null ? OrderList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return OrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToOrderViewHolder holder = null;
            if (convertView == null) {
                ToOrderViewHolder viewHolder;
                convertView = LayoutInflater.from(mContext).inflate(R.layout.to_plat_order_item, null);
                viewHolder = new ToOrderViewHolder(convertView);
                convertView.setTag(viewHolder);
                holder = viewHolder;
            } else {
                holder = (ToOrderViewHolder)convertView.getTag();
            }
            final ToMasterOrderBean item = OrderList.get(position);
            // Row numbers are shown from 1.
            holder.tv_to_plat_position.setText((position + 1) + "");
            holder.tv_to_plat_amt.setText("" + item.getAmt());
            int payType = item.getPaytype();
            if (payType == 1) {
                holder.tv_to_plat_pay_state.setText("货到付款");
            } else if (payType == 2) {
                holder.tv_to_plat_pay_state.setText("在线支付");
            }
            holder.tv_to_plat_num.setText(item.getOrderview());
            holder.tv_to_plat_time.setText(item.getOrdercreatetime());
            holder.tv_to_plat_per.setText(item.getCustomer());
            holder.tv_to_plat_phone.setText(item.getPhonelist());
            holder.tv_to_plat_addr.setText(item.getAddress());
            int state = item.getOrderstatus();
            // The status codes shown here are 0, 1, 2, 3, 4, 5, 10 and 12. Other values leave the
            // label untouched.
            if (state == 0) {
                holder.tv_to_plat_state.setText("新单");
            } else if (state == 1) {
                holder.tv_to_plat_state.setText("确认");
            } else if (state == 2) {
                holder.tv_to_plat_state.setText("配送");
            } else if (state == 3) {
                holder.tv_to_plat_state.setText("退款");
            } else if (state == 4) {
                holder.tv_to_plat_state.setText("催单");
            } else if (state == 5) {
                holder.tv_to_plat_state.setText("退单");
            } else if (state == 10) {
                holder.tv_to_plat_state.setText("取消");
            } else if (state == 12) {
                holder.tv_to_plat_state.setText("完成");
            }
            // 改变背景
            if (item.Select) {
                holder.ll_content.setBackgroundResource(R.color.menu_add);
            } else {
                holder.ll_content.setBackgroundResource(R.color.white);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderList.size() > 0 && OrderList != null) {
                        Iterator<ToMasterOrderBean> iterator = OrderList.iterator();
                        // Only one order is selected at a time: all flags are cleared before the
                        // clicked one is set.
                        while (iterator.hasNext()) {
                            ToMasterOrderBean next = iterator.next();
                            next.Select = false;
                        }
                        item.Select = true;
                        masterBean = item;
                        // 获取今日首页订单 --- 订单详情
                        getNewBillTask(item.getId(), item.getTakeout(), item.getOrderid(), item.getShopid());
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ToOrderViewHolder {
            LinearLayout ll_content;
            TextView tv_to_plat_position;
            TextView tv_to_plat_amt;
            TextView tv_to_plat_pay_state;
            TextView tv_to_plat_num;
            TextView tv_to_plat_time;
            TextView tv_to_plat_per;
            TextView tv_to_plat_phone;
            TextView tv_to_plat_addr;
            TextView tv_to_plat_state;
            ToOrderViewHolder(View v) {
                ll_content = (LinearLayout)v.findViewById(R.id.ll_content);
                tv_to_plat_position = (TextView)v.findViewById(R.id.tv_to_plat_position);
                tv_to_plat_amt = (TextView)v.findViewById(R.id.tv_to_plat_amt);
                tv_to_plat_pay_state = (TextView)v.findViewById(R.id.tv_to_plat_pay_state);
                tv_to_plat_num = (TextView)v.findViewById(R.id.tv_to_plat_num);
                tv_to_plat_time = (TextView)v.findViewById(R.id.tv_to_plat_time);
                tv_to_plat_per = (TextView)v.findViewById(R.id.tv_to_plat_per);
                tv_to_plat_phone = (TextView)v.findViewById(R.id.tv_to_plat_phone);
                tv_to_plat_addr = (TextView)v.findViewById(R.id.tv_to_plat_addr);
                tv_to_plat_state = (TextView)v.findViewById(R.id.tv_to_plat_state);
            }
        }
    }

    // 菜品详情
    public class ToDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when DetailList is null.
            return DetailList != null ? DetailList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return DetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToDetailViewHolder holder = null;
            if (convertView == null) {
                ToDetailViewHolder viewHolder;
                convertView = LayoutInflater.from(mContext).inflate(R.layout.to_plat_detail_item, null);
                viewHolder = new ToDetailViewHolder(convertView);
                convertView.setTag(viewHolder);
                holder = viewHolder;
            } else {
                holder = (ToDetailViewHolder)convertView.getTag();
            }
            ToDetailOrderBean item = DetailList.get(position);
            holder.tv_to_det_dish.setText(item.getName());
            holder.tv_to_det_spec.setText(item.getSkuname());
            holder.tv_to_det_num.setText("" + item.getQty());
            holder.tv_to_det_price.setText("" + item.getPrice());
            holder.tv_to_det_amt.setText("" + item.getTotal());
            return convertView;
        }
        class ToDetailViewHolder {
            TextView tv_to_det_dish;
            TextView tv_to_det_spec;
            TextView tv_to_det_num;
            TextView tv_to_det_price;
            TextView tv_to_det_amt;
            ToDetailViewHolder(View v) {
                tv_to_det_dish = (TextView)v.findViewById(R.id.tv_to_det_dish);
                tv_to_det_spec = (TextView)v.findViewById(R.id.tv_to_det_spec);
                tv_to_det_num = (TextView)v.findViewById(R.id.tv_to_det_num);
                tv_to_det_price = (TextView)v.findViewById(R.id.tv_to_det_price);
                tv_to_det_amt = (TextView)v.findViewById(R.id.tv_to_det_amt);
            }
        }
    }

    /**
     * 代码生成流水号
     */
    private String newBill() {
        // 生成新流水号
        return ByCloundApplication.getInstance().genNextTicket().sourceTicket;
    }

    /**
     *  在线外卖退单
     *  flag 支付方式 1.货到付款  2.在线支付
     */
    private void getRetBillData(int flag, String takeorder) {
        // Payment type 1 (cash on delivery) removes the local sale outright. Any other type keeps
        // the sale and records a return bill against it instead.
        if (flag == 1) {
            SaleMasterBean mastBean = saledb.getMasterIdThrTakeOrder(takeorder);
            int masterId = mastBean.getId();
            // 增加空值处理
            if (masterId > 0) {
                // 删除订单数据
                saledetaildb.delete(masterId + "");
                salepracticedb.delete(masterId + "");
                paydb.delete(masterId + "");
                takeoutdb.delete(masterId + "");
                saledb.delete(masterId + "");
            }
        } else {
            // This branch reads the original sale's detail lines and payments so the return bill
            // can mirror them.
            SaleMasterBean mastBean = saledb.getMasterIdThrTakeOrder(takeorder);
            // 保存退单
            SaveReturnBillData returnBillData = new SaveReturnBillData(mContext);
            ArrayList<SaleDetailBean> detailList = saledetaildb.getAllPaymentDetail("" + mastBean.getId());
            ArrayList<PaymentBean> payList = paydb.getTypePayDetail("" + mastBean.getId());
            returnBillData.saveReturnBill(2, mastBean, detailList, payList, null, saledb,
                    saledetaildb, paydb, salepracticedb, memberinfodb, paywaydb, new ResultInterface() {
                        @Override
                        public void success(Object... obj) {
                            // The return is uploaded only on success. A failure is silently
                            // ignored here.
                            showToastMsg(getString(R.string.taOutRetSureTips));
                            // 退单上传
                            getByCloundApplication().uploadSellRecord();
                        }

                        @Override
                        public void fail(String error) {

                        }
                    });
        }
    }
}
