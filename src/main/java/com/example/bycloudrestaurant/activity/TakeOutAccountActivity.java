/*
 * Collects delivery details for a take-out bill passed in through the Intent, saves the sale to
 * the local database, prints the customer ticket and kitchen split tickets, then returns a result
 * and closes. initParams opens the DB helpers and reads the saved courier names, store ids,
 * addresses and printer settings. initView binds these to the widgets, and initEvents wires the
 * buttons. The bill button checks the form and calls TakeOutSuccess, which writes the master,
 * detail, practice, flow and payment rows and builds printLogList for kitchen printing. The nine
 * courier fields and the address grid each switch between a pick mode and an edit mode, controlled
 * by isEdit and isNormal.
 */
package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TakeOutAddressBean;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.bean.TakeOutPersonBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TakeOutAddressDB;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.db.TakeOutPersonDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.AddTakeOutAddrdialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.getAmountUtils;
import com.example.bycloudrestaurant.view.EditTextWithDel;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖的单据支付界面
 */
public class TakeOutAccountActivity extends BaseActivity implements IUi,View.OnClickListener {

    private Context mContext;
    /**
     * Bill number from the Intent extras; it is copied into the sale master, print logs and
     * tickets, and stays null when the Intent has no extras.
     */
    String billno;
    /**
     * Nine preset courier slots. While isEdit is true they act as buttons that copy their text
     * into et_send_person; while it is false they can be typed into and are saved to preferences.
     */
    private EditText person_one,person_two,person_three,person_four
            ,person_five,person_six,person_seven,person_eight,person_nine;
    private EditTextWithDel et_cus_name,et_cus_phone,et_send_address,et_send_person,et_send_memo;
    private TextView tv;
    private Button btn_edit;
    private Button btn_send_cancel;
    private Button btn_bill;
    private Button btn_address_edit;
    /**
     * Result code passed to setResult after a bill is saved and printed; the cancel button
     * finishes without setting it.
     */
    public int RESULTCODE = 400;
    /**
     * Saved delivery addresses for this store, shown by SendAddressAdapter; it is replaced by a
     * fresh database read after each successful add.
     */
    ArrayList<TakeOutAddressBean> addressList = null;
    ArrayList<TakeOutPersonBean> personList = null;
    ArrayList<PrintInfoBean> printInfoList = null;
    /**
     * Order lines handed in by the caller. The bill button refuses when this is null or empty, and
     * the CookPrintDev callback clears it once kitchen printing finishes.
     */
    ArrayList<BillOrder> billOrders;
    /**
     * Print records built by TakeOutSuccess, one per printable dish or set component; each
     * detailid stays 0 until the matching detail row has been saved.
     */
    ArrayList<PrintLogBean> printLogList;
    ArrayList<PrintDishBean> printdishList;
    GoodsDB goodsdb;
    PayWayDB paywaydb;
    PayDB paydb;
    SaleDB saledb;
    SaleDetailDB saledetaildb;
    SalePracticeDB salepracticedb;
    /**
     * Used both for the phone-number address lookup and for saving the take-out flow record, so
     * new bills feed later lookups.
     */
    TakeOutFlowRecordDB takeoutdb;
    TakeOutFlowRecordDB takeoutflowdb;
    TakeOutAddressDB addressdb;
    PrintInfoDB printInfodb;
    PrintDishDB printdishdb;
    PrintLogDB printlogdb;
    TakeOutPersonDB persondb;
    /**
     * Paid amount from the extras, defaulting to 0; it is stored as the master rramt and payment
     * amount, and printed as both ticket totals.
     */
    double amount;
    int paymethod;
    private SunmiPrintDev sunmiDev;
    /**
     * True means a tap on a courier slot copies its name; false means the slots are being edited.
     */
    private boolean isEdit = true;
    /**
     * Created on the main thread, so delayed runnables posted to it run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Read from preferences in initParams; every saved row parses them with Integer.valueOf, so
     * both must hold integer strings or saving throws NumberFormatException.
     */
    String parentstoreid="",storeid="";
    /**
     * Courier names loaded from preferences; an empty string when a slot was never saved.
     */
    String one,two,three,four,five,six,seven,eight,nine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature request and fullscreen flags come before setContentView, because
        // requestWindowFeature throws once content has been added.
        setContentView(R.layout.takeoutaccount);
        mContext = TakeOutAccountActivity.this;

        // initParams must run first: initView fills widgets from the preference values, and its
        // adapter reads addressList.
        initParams();
        initView();
        initEvents();
    }

    /**
     * Creates each DB helper, hands them to addDataBase in the base class, then loads preferences,
     * lists and the Intent extras. Without extras, billOrders stays null, so billing is blocked
     * with a toast.
     */
    @Override
    public void initParams() {

        goodsdb = new GoodsDB(mContext);
        paywaydb = new PayWayDB(mContext);
        printInfodb = new PrintInfoDB(mContext);
        printlogdb = new PrintLogDB(mContext);
        printdishdb = new PrintDishDB(mContext);
        takeoutflowdb = new TakeOutFlowRecordDB(mContext);
        saledb = new SaleDB(mContext);
        saledetaildb = new SaleDetailDB(mContext);
        salepracticedb = new SalePracticeDB(mContext);
        takeoutdb = new TakeOutFlowRecordDB(mContext);
        paydb = new PayDB(mContext);
        addressdb = new TakeOutAddressDB(mContext);
        persondb = new TakeOutPersonDB(mContext);

        // takeoutflowdb and takeoutdb are separate instances of the same helper class; both are
        // registered here.
        addDataBase(goodsdb,addressdb,persondb,takeoutflowdb,saledb,saledetaildb,salepracticedb,takeoutdb,paydb,paywaydb,printInfodb,printlogdb,printdishdb);

        one = SharedPreferencesUtil.getString(ConstantKey.PERSONONE,"");
        two = SharedPreferencesUtil.getString(ConstantKey.PERSONTWO,"");
        three = SharedPreferencesUtil.getString(ConstantKey.PERSONTHREE,"");
        four = SharedPreferencesUtil.getString(ConstantKey.PERSONFOUR,"");
        five = SharedPreferencesUtil.getString(ConstantKey.PERSONFIVE,"");
        six = SharedPreferencesUtil.getString(ConstantKey.PERSONSIX,"");
        seven = SharedPreferencesUtil.getString(ConstantKey.PERSONSEVEN,"");
        eight = SharedPreferencesUtil.getString(ConstantKey.PERSONEIGHT,"");
        nine = SharedPreferencesUtil.getString(ConstantKey.PERSONNINE,"");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");

        // Addresses are looked up by storeid, couriers by parentstoreid.
        addressList = addressdb.getTakeOutAddress(storeid);
        personList =  persondb.getTakeOutPerson(parentstoreid);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            billno = bundle.getString("billno");
            amount = bundle.getDouble("amount", 0);
            // Defaults apply only when a key is absent from the extras: amount becomes 0 and
            // paymethod becomes 1.
            paymethod = bundle.getInt("paymethod", 1);
            billOrders = bundle.getParcelableArrayList("billOrders");
        }
        // Printer settings and the dish-to-printer mapping for this store; CookPrintDev uses both
        // for kitchen split printing.
        printInfoList =  printInfodb.getAllPrintInfo(storeid);
        printdishList = printdishdb.getAllPrintDish(storeid);
        sunmiDev = new SunmiPrintDev(mContext);
    }

    /**
     * Binds the courier slots, the customer and delivery inputs and the address grid. It also
     * attaches the cursor-to-end touch handler and the phone watcher that fills in the address.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        //外卖配送人
        person_one = (EditText) findViewById(R.id.person_one);
        person_two = (EditText) findViewById(R.id.person_two);
        person_three = (EditText) findViewById(R.id.person_three);
        person_four = (EditText) findViewById(R.id.person_four);
        person_five = (EditText) findViewById(R.id.person_five);
        person_six = (EditText) findViewById(R.id.person_six);
        person_seven = (EditText) findViewById(R.id.person_seven);
        person_eight = (EditText) findViewById(R.id.person_eight);
        person_nine = (EditText) findViewById(R.id.person_nine);
        person_one.setText(one);
        person_two.setText(two);
        person_three.setText(three);
        person_four.setText(four);
        person_five.setText(five);
        person_six.setText(six);
        person_seven.setText(seven);
        person_eight.setText(eight);
        person_nine.setText(nine);
        // Because the slots cannot take focus by touch, the first tap fires onClick, which copies
        // the name, instead of opening the field for typing.
        person_one.setFocusableInTouchMode(false);
        person_two.setFocusableInTouchMode(false);
        person_three.setFocusableInTouchMode(false);
        person_four.setFocusableInTouchMode(false);
        person_five.setFocusableInTouchMode(false);
        person_six.setFocusableInTouchMode(false);
        person_seven.setFocusableInTouchMode(false);
        person_eight.setFocusableInTouchMode(false);
        person_nine.setFocusableInTouchMode(false);
        person_one.setOnClickListener(this);
        person_two.setOnClickListener(this);
        person_three.setOnClickListener(this);
        person_four.setOnClickListener(this);
        person_five.setOnClickListener(this);
        person_six.setOnClickListener(this);
        person_seven.setOnClickListener(this);
        person_eight.setOnClickListener(this);
        person_nine.setOnClickListener(this);

        et_cus_name = (EditTextWithDel) findViewById(R.id.et_cus_name);
        et_cus_phone = (EditTextWithDel) findViewById(R.id.et_cus_phone);
        et_send_address = (EditTextWithDel) findViewById(R.id.et_send_address);
        et_send_person = (EditTextWithDel) findViewById(R.id.et_send_person);
        et_send_memo = (EditTextWithDel) findViewById(R.id.et_send_memo);
        //外卖自定义地址
        GridView gv_send_address = (GridView) findViewById(R.id.gv_send_address);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_bill = (Button) findViewById(R.id.btn_bill);
        btn_send_cancel = (Button) findViewById(R.id.btn_send_cancel);
        btn_address_edit = (Button) findViewById(R.id.btn_address_edit);
        Button btn_address_add = (Button) findViewById(R.id.btn_address_add);
        Button btn_address_del = (Button) findViewById(R.id.btn_address_del);
        btn_address_edit.setOnClickListener(this);
        btn_address_add.setOnClickListener(this);
        btn_address_del.setOnClickListener(this);
        //外卖地址
        sendAddressAdapter = new SendAddressAdapter();
        gv_send_address.setAdapter(sendAddressAdapter);

        // All five text inputs delegate to onTouchEdit, which consumes the touch and moves the
        // cursor to the end of the text.
        et_cus_name.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });
        et_cus_phone.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });
        et_send_address.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });
        et_send_person.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });
        et_send_memo.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEdit(v, event);
            }
        });

        et_cus_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only when the trimmed phone is exactly 11 characters long. The
                // address of the first flow record found for that number overwrites the address
                // field. Typing a 12th character, or deleting back to 10, triggers no lookup.
                String etPhone = et_cus_phone.getText().toString().trim();
                if (etPhone.length() == 11) {
                    ArrayList<TakeOutFlowBean> AddrList  = takeoutdb.getTakeOutAddr(etPhone);
                    if (AddrList.size() > 0 && AddrList !=null){
                        et_send_address.setText(AddrList.get(0).getAddress());
                    }
                }
            }
        });
    }

    @Override
    public void initEvents() {
        // One button toggles between editing the courier slots and saving them.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Entering edit mode highlights the slots and makes them focusable by touch.
                    // setEtText checks isEdit, so taps no longer fill the courier field.
                    isEdit = false;
                    btn_edit.setText("完成");
                    person_one.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_two.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_three.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_four.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_five.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_six.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_seven.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_eight.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_nine.setBackgroundResource(R.drawable.wirefirm_light_line);
                    person_one.setFocusableInTouchMode(true);
                    person_two.setFocusableInTouchMode(true);
                    person_three.setFocusableInTouchMode(true);
                    person_four.setFocusableInTouchMode(true);
                    person_five.setFocusableInTouchMode(true);
                    person_six.setFocusableInTouchMode(true);
                    person_seven.setFocusableInTouchMode(true);
                    person_eight.setFocusableInTouchMode(true);
                    person_nine.setFocusableInTouchMode(true);
                } else {
                    // Leaving edit mode writes each slot's text to preferences under its own key,
                    // restores the normal look and makes the slots read-only again.
                    isEdit = true;
                    SharedPreferencesUtil.putString(ConstantKey.PERSONONE,person_one.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONTWO,person_two.getText().toString());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONTHREE,person_three.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONFOUR,person_four.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONFIVE,person_five.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONSIX,person_six.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONSEVEN,person_seven.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONEIGHT,person_eight.getText().toString().trim());
                    SharedPreferencesUtil.putString(ConstantKey.PERSONNINE,person_nine.getText().toString().trim());
                    btn_edit.setText("编辑");
                    person_one.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_two.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_three.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_four.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_five.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_six.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_seven.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_eight.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_nine.setBackgroundResource(R.drawable.sellout_keyboard_nor);
                    person_one.setFocusableInTouchMode(false);
                    person_two.setFocusableInTouchMode(false);
                    person_three.setFocusableInTouchMode(false);
                    person_four.setFocusableInTouchMode(false);
                    person_five.setFocusableInTouchMode(false);
                    person_six.setFocusableInTouchMode(false);
                    person_seven.setFocusableInTouchMode(false);
                    person_eight.setFocusableInTouchMode(false);
                    person_nine.setFocusableInTouchMode(false);
                    // Moves focus to the courier input so that no slot keeps focus after it
                    // becomes read-only.
                    et_send_person.requestFocus();
                }
            }
        });

        btn_send_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: blank phone, blank address, blank courier, phone length
                // other than 11, then no order lines. The first failure shows a toast and returns
                // before anything is saved. For example, a 10-digit phone passes the blank check
                // but stops at the length check. Name and memo are optional.
                String phone = et_cus_phone.getText().toString().trim();
                String address = et_send_address.getText().toString().trim();
                String person = et_send_person.getText().toString().trim();
                String name = et_cus_name.getText().toString().trim();
                String memo = et_send_memo.getText().toString().trim();

                if (StringUtils.isBlank(phone)) {
                    showToastMsg("请输入手机号");
                    return;
                }
                if (StringUtils.isBlank(address)) {
                    showToastMsg("请输入地址");
                    return;
                }
                if (StringUtils.isBlank(person)) {
                    showToastMsg("请输入配送人");
                    return;
                }

                if(phone.length() !=11){
                    showToastMsg("请输入正确手机号!");
                    return;
                }
                if (billOrders == null || billOrders.size() == 0) {
                    showToastMsg("没有可结账的菜品");
                    return;
                }
                // Saving comes before printing because the tickets print the customer fields from
                // the returned flow bean. It is non-null here, since billOrders was checked to be
                // non-empty.
                TakeOutFlowBean  flowBean = TakeOutSuccess();
                // Picks one printer path. A Sunmi machine type prints through SunmiPrintDev.
                // Otherwise, a USBPRINTERTYPE preference of "2" builds byte chunks and sends them
                // through XinYeConnect, and any other setting prints through PrintDev. Every path
                // receives amount as both totals and "0.00" as the third value.
                if(ByCloundApplication.getMachType()==ConstantKey.MACH_SUNMI){
                    sunmiDev.sumPriTakeOutTicket( billno, amount+"", amount+"",
                            "0.00",flowBean.name,flowBean.mobile,flowBean.address,flowBean.memo,billOrders);

                }else if("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))){
                    PrintDev printDev = PrintDev.getInstance(mContext);
                    List<byte[]> bytes = printDev.getPrintTakeoutTicket(billno, amount+"", amount+"",
                            "0.00",flowBean.name,flowBean.mobile,flowBean.address,flowBean.memo,billOrders);
                    // Bytes are sent only when PrintDev produced at least one chunk.
                    if(bytes!= null && bytes.size() > 0) {
                        XinYeConnect.getInstance().print(mContext, bytes);
                    }
                }else {
                    PrintDev printDev = PrintDev.getInstance(mContext);
                    if (printDev != null) {
                        printDev.printTakeoutTicket(billno, amount+"", amount+"",
                                "0.00",flowBean.name,flowBean.mobile,flowBean.address,flowBean.memo,billOrders);
                    }
                }
                // 打印分单
                if(printInfoList.size()>0 && printInfoList !=null) {
                    // Kitchen split printing uses printLogList, which TakeOutSuccess filled in, so
                    // it has to run after the save step above.
                    CookPrintThreadPool();
                }

                // setResult and finish run 10 ms later on the main thread, after this click
                // handler returns; the caller then receives RESULTCODE with an empty Intent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        setResult(RESULTCODE, data);
                        finish();
                    }
                },10);
            }
        });
    }
    /**
     * Saves the sale master and takes the returned id. For each order line it saves the line and
     * any set components as detail rows, links practices and print logs to the new detail ids, and
     * saves the practices. It then saves the take-out flow and one payment row. It returns null
     * when billOrders is empty, after the master has still been saved.
     */
    private TakeOutFlowBean TakeOutSuccess() {
        SaleMasterBean saleMasterBean = null;
        TakeOutFlowBean flowBean = null;
        String phone = et_cus_phone.getText().toString().trim();
        String address = et_send_address.getText().toString().trim();
        String person = et_send_person.getText().toString().trim();
        String name = et_cus_name.getText().toString().trim();
        String memo = et_send_memo.getText().toString().trim();
        saleMasterBean = new SaleMasterBean();
        saleMasterBean.sid = Integer.valueOf(storeid);
        saleMasterBean.spid = Integer.valueOf(parentstoreid);
        saleMasterBean.billno = billno;
        saleMasterBean.cashier = getCashier();
        saleMasterBean.payid = Integer.valueOf(getByCloundApplication().getOperid());
        saleMasterBean.paymachid = Integer.parseInt(ByCloundApplication.getInstance().getMachID());
        // The order amount, discount and surcharge are recomputed from billOrders, while rramt
        // takes the amount passed in, so the two can differ.
        saleMasterBean.amt = getAmountUtils.getAmount(billOrders);
        saleMasterBean.dscamt = getAmountUtils.getDscAmt(billOrders);
        saleMasterBean.saletype = 1;
        saleMasterBean.rramt = amount;
        saleMasterBean.addamt = getAmountUtils.getAddAmt(billOrders);
        saleMasterBean.operid = Integer.valueOf(getByCloundApplication().getOperid());
        saleMasterBean.togoflag = 1;
        saleMasterBean.togouser = person;
        saleMasterBean.upflag = 0;
        saleMasterBean.paymachid = Integer.parseInt( getMachID());
        saleMasterBean.suspendflag = 2;
        // savePayment returns the new master id as a string; each child row parses it with
        // Integer.valueOf, so a non-numeric id throws before any detail is written.
        String salemasterid = saledb.savePayment(saleMasterBean);
        if (billOrders != null && billOrders.size() > 0) {

            // Rebuilt on every call, so logs from an earlier save are dropped.
            printLogList = new ArrayList<PrintLogBean>();
            //将菜品存入detail的list
            for (int i = 0; i < billOrders.size(); i++) {
                // Holds one order line plus its set components, so they are saved in a single
                // savePaymentDetail call.
                ArrayList<SaleDetailBean> detailList = new ArrayList<SaleDetailBean>();
                SaleDetailBean saleDetailBean = new SaleDetailBean();
                saleDetailBean.masterid = Integer.valueOf(salemasterid);
                saleDetailBean.sid = Integer.valueOf(storeid);
                saleDetailBean.spid = Integer.valueOf(parentstoreid);
                saleDetailBean.productid = billOrders.get(i).goods.getId();
                saleDetailBean.unit = billOrders.get(i).goods.getUnitname();
                saleDetailBean.name = billOrders.get(i).goods.getName();
                saleDetailBean.flowflag = 1;
                saleDetailBean.qty = billOrders.get(i).num;
                saleDetailBean.price = billOrders.get(i).goods.getSourprice();
                saleDetailBean.operid = Integer.valueOf(getOperid());
                saleDetailBean.typeid = billOrders.get(i).goods.getTypeid();
                saleDetailBean.price = billOrders.get(i).goods.getSourprice();
                saleDetailBean.specid = billOrders.get(i).goods.getSpecid();
                saleDetailBean.suitflag = billOrders.get(i).goods.getSuitflag();
                // For a gift line, amt and presentamt both take presentAmount, and rramt, the
                // surcharge and the discount amount are 0, with discount at 100. A gift worth 18
                // is stored with amt 18, presentamt 18 and rramt 0.
                if (billOrders.get(i).presentflag == 1) {//赠送  0是不赠送 1是赠送
                    saleDetailBean.presentoperid = Integer.valueOf(getOperid());//赠菜人编号
                    saleDetailBean.presentflag = 1;
                    saleDetailBean.presentamt = billOrders.get(i).presentAmount;//菜品赠菜金额
                    saleDetailBean.amt = billOrders.get(i).presentAmount;//菜品实付金额(原价)
                    saleDetailBean.addamt = 0;//加价
                    saleDetailBean.dscamt = 0;//优惠金额
                    saleDetailBean.discount = 100;//折扣
                    saleDetailBean.rramt = 0;//菜品实付金额(优惠后)
                } else {
                    saleDetailBean.presentflag = 0;
                    // For a normal line, amt is quantity times source price, rounded to 2 places
                    // by GetNorNum: 3 × 12.5 gives 37.5. rramt is the line's totalprice after
                    // discounts and surcharges.
                    saleDetailBean.amt = GetNorNum.getNormalAmount(billOrders.get(i).num * billOrders.get(i).goods.sourprice, 2);//菜品实付金额(原价)
                    saleDetailBean.addamt =  billOrders.get(i).getAddAmount();//加价
                    saleDetailBean.dscamt = billOrders.get(i).getDisAmount();//优惠金额
                    saleDetailBean.discount = billOrders.get(i).getDiscountNum();//折扣
                    saleDetailBean.rramt = billOrders.get(i).totalprice;//菜品实付金额(优惠后)
                }

                saleDetailBean.saleDetailFalg = 2;
                saleDetailBean.machno = ByCloundApplication.getInstance().getMachNo();

                detailList.add(saleDetailBean);
                //将打印数据加入打印列表
                if (billOrders.get(i).goods.getPrintflag() == 1) {
                    PrintLogBean savePrintLog = SavePrintLog(salemasterid, billOrders.get(i).num, billOrders.get(i).goods.getId());
                    printLogList.add(savePrintLog);
                }
                //判断菜品是否为套餐，如果是套餐，将套餐中的菜品加入detail & print
                if (billOrders.get(i).getSuitDetailList() != null && billOrders.get(i).getSuitDetailList().size() > 0) {
                    ArrayList<PrintLogBean> suit_prinboList = new ArrayList<PrintLogBean>();
                    for (int k = 0; k < billOrders.get(i).getSuitDetailList().size(); k++) {
                        //获取套餐中菜品的名称，单位和分类id
                        GoodsBean dishInfo = goodsdb.getDishInfo(billOrders.get(i).getSuitDetailList().get(k).getProductid() + "", parentstoreid);
                        if (dishInfo != null) {
                            SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                            saleDetailBean2.masterid = Integer.valueOf(salemasterid);
                            saleDetailBean2.flowflag = 1;
                            saleDetailBean2.productid = billOrders.get(i).getSuitDetailList().get(k).getProductid();
                            saleDetailBean2.specid = billOrders.get(i).getSuitDetailList().get(k).getSpecid();
                            saleDetailBean2.qty = billOrders.get(i).getSuitDetailList().get(k).getQty();
                            saleDetailBean2.name = billOrders.get(i).getSuitDetailList().get(k).getName();
                            saleDetailBean2.rramt = 0;
                            saleDetailBean2.saleDetailFalg = 2;
                            saleDetailBean2.suitid = billOrders.get(i).goods.getId();
                            saleDetailBean2.sid =Integer.valueOf(storeid);
                            saleDetailBean2.spid =Integer.valueOf(parentstoreid);
                            saleDetailBean2.unit =dishInfo.getUnitname();
                            saleDetailBean2.name =dishInfo.getName();
                            saleDetailBean2.typeid = dishInfo.getTypeid();
                            saleDetailBean2.operid = Integer.valueOf(getOperid());
                            saleDetailBean2.amt = 0;//菜品实付金额(原价)
                            saleDetailBean2.addamt = 0;//加价
                            saleDetailBean2.dscamt = 0;//优惠金额
                            saleDetailBean2.discount = 100;//折扣
                            saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();
                            detailList.add(saleDetailBean2);
                        }

                        // Whether a component is printed follows the set's printflag, not the
                        // component's; the component quantity is logged.
                        if (billOrders.get(i).goods.getPrintflag() == 1) {
                            PrintLogBean savePrintLog2 = SavePrintLog(salemasterid, billOrders.get(i).getSuitDetailList().get(k).getQty(), billOrders.get(i).getSuitDetailList().get(k).getProductid());
                            printLogList.add(savePrintLog2);
                        }
                    }
                }

                // Returns one ItemBean per saved row, carrying the product id and the new item id
                // used below.
                ArrayList<ItemBean> productidList = saledetaildb.savePaymentDetail(detailList);//存入菜品
                for (ItemBean sp : productidList) {
                    //更新做法表中detailid
                    for (int j = 0; j < billOrders.get(i).getSalePracList().size(); j++) {
                        SalePracticeBean salePracticeBean = billOrders.get(i).salePracList.get(j);
                        salePracticeBean.masterid = Integer.valueOf(salemasterid);
                        if(salePracticeBean.getProductid()==sp.getProductid()){
                            salePracticeBean.detailid  = sp.getItem_id();
                        }
                    }
                    //更新打印表detailid
                    for (int t = 0; t < printLogList.size(); t++) {
                        PrintLogBean printBena = printLogList.get(t);
                        if (printBena.getProductid() == sp.productid && printBena.getDetailid() == 0) {
                            printBena.detailid = sp.getItem_id();
                        }
                    }
                }
                salepracticedb.saveSalePractice(billOrders.get(i).getSalePracList());
            }

            // The flow record holds the customer, address, courier and memo with flag 1. It is
            // saved through takeoutdb, the same helper whose getTakeOutAddr the phone watcher
            // queries.
            flowBean = new TakeOutFlowBean();
            flowBean.masterid = Integer.valueOf(salemasterid);
            flowBean.name = name;
            flowBean.mobile = phone;
            flowBean.address = address;
            flowBean.flag = 1;
            flowBean.billno = billno;
            flowBean.amount = amount;
            flowBean.sendperson = person;
            flowBean.memo = memo;
            flowBean.sid = Integer.valueOf(storeid);
            takeoutdb.saveTakeOutFlow(flowBean);

            // One payment row covers the whole amount: paid and actual amounts both equal amount,
            // and the change is 0.
            PaymentBean paymentBean = new PaymentBean();
            paymentBean.masterid = Integer.valueOf(salemasterid);
            paymentBean.rramt = paymentBean.payamt=(amount);//实付金额
            paymentBean.changeamt = 0;//找零金额
            paymentBean.flag = 1;//标记 1：付款
            paymentBean.cashier = getCashier();
            paymentBean.sid = Integer.valueOf(storeid);
            paydb.savePayDetail(paymentBean);
        }
        return flowBean;
    }
    // 触摸输入框后将光标移到末尾
    public static boolean onTouchEdit(View v, MotionEvent event) {
        // Keeps the input type across the default touch handling, then moves the cursor to the end
        // and returns true so the touch is consumed. The cast means only EditTextWithDel views may
        // use it.
        int inType;
        EditTextWithDel editText = (EditTextWithDel) v;
        inType = editText.getInputType(); // backup the input type
        editText.onTouchEvent(event); // call native handler
        editText.setInputType(inType); // restore input type
        editText.setSelection(editText.getText().length());
        return true;
    }
    // 数字键盘输入
    public void onSelloutNumClick(View clickedView) {
        onNumInput(this, clickedView);
    }

    /**
     * Edits the focused view only when its class name contains "EditText" past the start, as in
     * "class ...EditTextWithDel". "C" removes the last character and does nothing on empty text.
     * "." is added only if no dot exists yet, so "12." stays "12.". "-" and any other key text are
     * appended. The cursor then moves to the end.
     */
    public void onNumInput(Activity ctx, View clickedView) {
        final View rootview = ctx.getWindow().getDecorView();
        View v = rootview.findFocus();
        if (v.getClass().toString().indexOf("EditText") > 0) {
            String input = ((Button) clickedView).getText().toString();
            final EditTextWithDel et = (EditTextWithDel) v;
            String source = et.getText().toString();
            if ("C".equals(input)) {
                if (source.length() > 0) {
                    source = source.substring(0, source.length() - 1);
                }
            } else if (".".equals(input)) {
                if (source.indexOf(".") < 0) {
                    source += ".";
                }
            } else if ("-".equals(input)) {
                source += "-";
            } else {
                source += input;
            }
            et.setText(source);
            CharSequence text = et.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Courier slots go through setEtText; the three address buttons switch mode, add or
        // delete.
        switch (v.getId()) {
            case R.id.person_one:
                setEtText(person_one);
                break;
            case R.id.person_two:
                setEtText(person_two);
                break;
            case R.id.person_three:
                setEtText(person_three);
                break;
            case R.id.person_four:
                setEtText(person_four);
                break;
            case R.id.person_five:
                setEtText(person_five);
                break;
            case R.id.person_six:
                setEtText(person_six);
                break;
            case R.id.person_seven:
                setEtText(person_seven);
                break;
            case R.id.person_eight:
                setEtText(person_eight);
                break;
            case R.id.person_nine:
                setEtText(person_nine);
                break;
            case R.id.btn_address_add:
                addressAdd();
                break;
            case R.id.btn_address_edit:
                addressEdit();
                break;
            case R.id.btn_address_del:
                addressDel();
                break;
        }
    }
    /**
     * True means a tap on an address appends it to the address field. False means a tap selects
     * one address, and add and delete are allowed.
     */
    boolean isNormal = true;//外卖地址编辑状态
    /**
     * 添加外送地址
     */
    private void addressAdd() {
        // Works only in address edit mode. A SURE event carries the new bean in params[0], which
        // is saved locally. A non-blank id reloads the list, refreshes the grid and uploads the
        // single address through AddrTask; a blank id only shows a failure toast.
        if (isNormal) {
            showToastMsg("当前不是编辑状态，不能新增!");
        } else {
            AddTakeOutAddrdialog dialog = new AddTakeOutAddrdialog(mContext, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.SURE) {
                        TakeOutAddressBean addrbean = (TakeOutAddressBean) params[0];
                        String addrId = addressdb.saveTakeOutAddress(addrbean);
                        ArrayList<TakeOutAddressBean> list = new ArrayList<>();
                        list.add(addrbean);
                        if (StringUtils.isNotBlank(addrId)) {
                            showToastMsg("添加外送地址成功");
                            addressList = addressdb.getTakeOutAddress(storeid);
                            sendAddressAdapter.notifyDataSetChanged();
                            new AddrTask(list,"t_togo_address").execute();
                        } else {
                            showToastMsg("添加外送地址失败");
                        }
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * 外送地址编辑
     */
    private void addressEdit() {
        // Toggles the mode and the button label; the refresh redraws every cell with the
        // background for the new mode.
        if (isNormal) {
            btn_address_edit.setText("完成");
            isNormal = false;
            sendAddressAdapter.notifyDataSetChanged();
        } else {
            btn_address_edit.setText("编辑");
            isNormal = true;
            sendAddressAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 外送地址删除
     */
    private void addressDel() {
        // Removes selected addresses from the shown list. In the database, each row only has its
        // flag set to "2" through UpdateAppFlag, keyed by the bean id.
        if (isNormal) {
            showToastMsg("当前不是编辑状态，不能删除!");
        } else {
            for (int k = 0; k < addressList.size(); k++) {
                TakeOutAddressBean bean = addressList.get(k);
                if (bean.isSelect) {
                    addressList.remove(k);
                    // 更新到数据库中
                    addressdb.UpdateAppFlag("2",bean.getId()+"");
                    sendAddressAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 选择配送人后，输入框中添加配送人
     *
     * @param et
     */
    public void setEtText(EditText et) {
        // Copies a slot's name only outside courier edit mode, so taps made while editing leave
        // the courier field unchanged.
        if (isEdit) {
            et_send_person.setText(et.getText().toString().trim());
        }
    }
    private SendAddressAdapter sendAddressAdapter;

    /**
     * Reads the addressList field on every call. Replacing the list and then calling
     * notifyDataSetChanged is enough to show new data; a null list gives a count of 0.
     */
    class SendAddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList != null ? addressList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TakeOutAddressViewHolder holder;
            // Reuses the recycled view and its holder, so inflation and view lookup happen only
            // for new cells.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.takeout_address_item, null);
                holder = new TakeOutAddressViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TakeOutAddressViewHolder) convertView.getTag();
            }
            final TakeOutAddressBean item = addressList.get(position);
            holder.tv_takeout_address_item.setText(item.getAddress());
            // The listener is set again on each bind so that it refers to the item now shown in
            // the recycled cell.
            holder.ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode, the address is appended to the trimmed field text with no
                    // separator: "A" then "B" gives "AB". In edit mode, all selections are cleared
                    // before this one is marked, so at most one stays selected.
                    if(isNormal) {
                        String txt = et_send_address.getText().toString().trim();
                        et_send_address.setText(txt+item.getAddress());
                    }else {
                        for (TakeOutAddressBean addrBean : addressList) {
                            addrBean.isSelect = false;
                        }
                        item.isSelect = true;
                        sendAddressAdapter.notifyDataSetChanged();
                    }
                }
            });
            // In normal mode every cell uses the plain background; in edit mode only the selected
            // cell is highlighted.
            if (isNormal) {
                //设置初始的颜色
                holder.ll_address.setBackgroundResource(R.drawable.wirefirm_take_out);
            } else {
                if (item.isSelect) {
                    //设置选中的背景颜色
                    holder.ll_address.setBackgroundResource(R.drawable.wirefirm_category_pres);
                }else{
                    holder.ll_address.setBackgroundResource(R.drawable.wirefirm_light_line);
                }
            }
            return convertView;
        }

    }
    class TakeOutAddressViewHolder {
        LinearLayout ll_address;
        TextView tv_takeout_address_item;

        TakeOutAddressViewHolder(View view) {
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
            tv_takeout_address_item = (TextView) view.findViewById(R.id.tv_takeout_address_item);
        }
    }

    /**
     * 生成打印记录
     *
     * @param masterid
     * @param qty
     * @param productid
     * @return
     */
    private PrintLogBean SavePrintLog(String masterid, double qty, int productid) {

        // Builds a print record without saving it, leaving detailid at its default until
        // TakeOutSuccess assigns it. masterid must be an integer string.
        PrintLogBean printLogBean = new PrintLogBean();
        printLogBean.sid = Integer.valueOf(storeid);
        printLogBean.spid = Integer.valueOf(parentstoreid);
        printLogBean.billno = billno;
        printLogBean.masterid = Integer.valueOf(masterid);
        printLogBean.qty = qty;// 消费数量
        printLogBean.machno = getMachID();// 机器编号
        printLogBean.upflag = 0;// 是否上传云平台 0为没有上传
        printLogBean.productid = productid;
        printLogBean.appupdateflag = 1;
        printLogBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");// 创建时间
        return printLogBean;
    }
    /**
     * 打印后台分单
     */
    private void CookPrintThreadPool() {
        // Hands the printer settings, order lines, print logs and dish mapping to CookPrintDev.
        // The callback empties billOrders and printLogList, the same lists this activity holds,
        // once all print tasks have finished.
        CookPrintDev cookdev = new CookPrintDev(mContext,TakeOutAccountActivity.this);
        cookdev.CookPrint(printInfoList, billOrders, printLogList, printdishList, "0", billno,"",new CookPrintDev.InitAllDataInter() {//调用接口回调的方法
            @Override
            public void InitataBack() {
                //当所有的打印任务执行完毕后，将相应的内容清空
                billOrders.clear();
                printLogList.clear();
            }
        });

    }
    //外送地址的异步任务
    class AddrTask extends MyAsyncTask<Void, Void, Void> {
        /**
         * Uploads addresses: a progress dialog is shown before the work, the request runs in
         * doInBackground, and the dialog is dismissed afterwards.
         */
        ArrayList<TakeOutAddressBean> AddrList;
        String tablename;
        public AddrTask(ArrayList<TakeOutAddressBean> AddrList, String tablename) {
            this.AddrList = AddrList;
            this.tablename = tablename;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog( );
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Sends the table name and the address list as a JSON array, passed through
            // EncryptKey.StrEncrypt, to UpdataTableDataURL.
            HashMap<String, String> map = new HashMap<>();
            String dataStr = JSON.toJSONString(AddrList);
            map.put("tablename",tablename);
            map.put("data",dataStr);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL, queryMap);
            if (obj != null) {
                // retcode and retmsg are stored for isOk; a null reply leaves local flags
                // unchanged.
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    // For each returned id, UpdateAddrFlag writes "0" together with the first list
                    // entry's address. addressAdd always passes a one-element list, so that entry
                    // is the uploaded address.
                    JSONArray data = obj.getJSONArray("data");
                        if (data != null && !data.isEmpty()) {
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject dataObject = data.getJSONObject(i);
                                String id = dataObject.getString("id");
                                addressdb.UpdateAddrFlag("0",id,AddrList.get(0).getAddress());
                            }
                        }
                    }
                }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog( );
        }
    }
}
