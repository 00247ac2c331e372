/*
 * Shows a dialog that opens a table for a new sale. It prefills the table name, code, person
 * count, cashier and current time, lets staff change the count through an on-screen digit keypad,
 * and lets them pick a serving employee from a dropdown. Confirming runs two asynchronous steps in
 * order: saveBillno stores a bill-number record, and only if that succeeds does
 * insertIntoSQLServer store a SaleMasterBean built from the form. The opening flag blocks repeated
 * confirms while these run, and each callback clears it; a successful insert hands the stored bean
 * to OperatorInterface.refreshTable before the dialog closes.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.interf.OnSelectListener;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.view.SelectItemPopupwindow;

import java.util.ArrayList;

public class OpenTableDialog extends BaseDialog implements View.OnClickListener {

    private EditText tableNumEditText,tableNameEditText,tableNoEditText,cashierEditText,openTableTimeEditText,
            operatorEditText;
    private Button btn_cancel,key1_btn ,key2_btn,key3_btn,key4_btn,key5_btn,
            key6_btn,key7_btn,key8_btn,key9_btn,key0_btn,
            delete_img,clear_btn,btn_sure;
    /**
     * Time in milliseconds of the last delete press. It starts at 0, so the first press is never
     * read as a double press.
     */
    private long cancelTime=0;
    private Context context;
    private SelectItemPopupwindow popupwindow;
    private PopupWindow showOperatorWindow;
    /**
     * Employee picked in the operator dropdown. It stays null until a pick is made, and in that
     * case the sale's serveid is left at its default.
     */
    private EmployeeInfoBean employeeCurrentBean;
    private final ArrayList<EmployeeInfoBean> employeeInfoList;
    private final TableInfoBean infoBean;
    /**
     * True from the moment openTable starts saving until one of its callbacks reports back, so
     * extra confirm taps are ignored meanwhile.
     */
    private boolean opening=false;
    /**
     * Store, parent store and machine ids and the stored bill number, read from shared preferences
     * in initData. openTable parses the first three with Integer.valueOf, so they are expected to
     * hold decimal integers.
     */
    private String parentstoreid,storeid,machid,boiteNo;
    private SaveSaleBillnoData saleBillnoData;
    private OperatorInterface inter;
    public OpenTableDialog(Context context, TableInfoBean infoBean,
                           ArrayList<EmployeeInfoBean> employeeInfoList,OperatorInterface inter) {
        super(context);
        this.context= context;
        this.infoBean=infoBean;
        this.employeeInfoList = employeeInfoList;
        this.inter = inter;
        // Lets the back key close the dialog.
        setCancelable(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_table);

        initParams();

        // initView must run before initData and initEvent, since both use the views it looks up.
        initView();

        initData();

        initEvent();

    }
    private void initParams(){
        saleBillnoData = new SaveSaleBillnoData(context);
        new OriginalProductDB(context);

    }
    private void initData(){
        tableNameEditText.setText(infoBean.getName());
        tableNoEditText.setText(infoBean.code);
        tableNumEditText.setText(""+infoBean.getPerson());
        cashierEditText.setText(""+ ByCloundApplication.getInstance().getCashier());
        // The open time is fixed when the dialog is created, and openTable later saves this text
        // as the sale's createtime.
        openTableTimeEditText.setText(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss"));

        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
        storeid = SharedPreferencesUtil.getString("STOREID","");
        machid = SharedPreferencesUtil.getString("MACHID", "");
        // openTable turns an empty BOITEBILLNO into bill number 0.
        boiteNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        tableNumEditText = (EditText) findViewById(R.id.tableNumEditText);
        // Person count is entered only through the on-screen keypad
        tableNumEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the field's own touch handling never
                // runs and a tap gives it no focus or caret.
                return true;
            }
        });
        tableNameEditText = (EditText) findViewById(R.id.tableNameEditText);
        tableNoEditText = (EditText) findViewById(R.id.tableNoEditText);
        cashierEditText = (EditText) findViewById(R.id.cashierEditText);
        openTableTimeEditText = (EditText) findViewById(R.id.openTableTimeEditText);
        operatorEditText = (EditText) findViewById(R.id.operatorEditText);
        key0_btn = (Button) findViewById(R.id.key0_btn);
        key1_btn = (Button) findViewById(R.id.key1_btn);
        key2_btn = (Button) findViewById(R.id.key2_btn);
        key3_btn = (Button) findViewById(R.id.key3_btn);
        key4_btn = (Button) findViewById(R.id.key4_btn);
        key5_btn = (Button) findViewById(R.id.key5_btn);
        key6_btn = (Button) findViewById(R.id.key6_btn);
        key7_btn = (Button) findViewById(R.id.key7_btn);
        key8_btn = (Button) findViewById(R.id.key8_btn);
        key9_btn = (Button) findViewById(R.id.key9_btn);
        clear_btn = (Button) findViewById(R.id.clear_btn);
        delete_img = (Button) findViewById(R.id.delete_img);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }
    private void initEvent(){
        operatorEditText.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        key0_btn.setOnClickListener(this);
        key1_btn.setOnClickListener(this);
        key2_btn.setOnClickListener(this);
        key3_btn.setOnClickListener(this);
        key4_btn.setOnClickListener(this);
        key5_btn.setOnClickListener(this);
        key6_btn.setOnClickListener(this);
        key7_btn.setOnClickListener(this);
        key8_btn.setOnClickListener(this);
        key9_btn.setOnClickListener(this);
        clear_btn.setOnClickListener(this);
        delete_img.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.key0_btn:
                inputMethod("0");
                break;
            case R.id.key1_btn:
                inputMethod("1");
                break;
            case R.id.key2_btn:
                inputMethod("2");
                break;
            case R.id.key3_btn:
                inputMethod("3");
                break;
            case R.id.key4_btn:
                inputMethod("4");
                break;
            case R.id.key5_btn:
                inputMethod("5");
                break;
            case R.id.key6_btn:
                inputMethod("6");
                break;
            case R.id.key7_btn:
                inputMethod("7");
                break;
            case R.id.key8_btn:
                inputMethod("8");
                break;
            case R.id.key9_btn:
                inputMethod("9");
                break;
            case R.id.clear_btn:
                tableNumEditText.setText("");
                break;
            case R.id.delete_img:
                // A quick double press clears the whole input
                if ((System.currentTimeMillis() - cancelTime) < 200)
                    tableNumEditText.setText("");
                else
                if(tableNumEditText.getText().length() > 0)
                    tableNumEditText.setText(tableNumEditText.getText().subSequence(0,tableNumEditText.getText().length()-1));
                // Stamped after every delete press, so the window is measured from the previous
                // press. Presses at 1000 ms and 1150 ms clear the field, while presses at 1000 ms
                // and 1300 ms each remove one digit.
                cancelTime = System.currentTimeMillis();
                break;
            case R.id.btn_sure:
                String personNum = tableNumEditText.getText().toString();
                // An empty count, for example after clear_btn or a double delete, shows a toast
                // and opens nothing.
                if(!TextUtils.isEmpty(personNum))
                    openTable();
                else
                    showCustomToast("请输入人数！");
                break;
            case R.id.operatorEditText:
                // A new popup is built on every tap, listing employeeInfoList and shown as a
                // dropdown under the operator field. Picking an entry stores it, shows its name
                // and closes the popup.
                popupwindow = new SelectItemPopupwindow(context, openTableTimeEditText, employeeInfoList, new OnSelectListener() {
                    @Override
                    public void onSelect(Object... objects) {
                        employeeCurrentBean = (EmployeeInfoBean) objects[0];

                        operatorEditText.setText(""+employeeCurrentBean.getName());

                        popupwindow.dismiss();
                    }
                });
                popupwindow.showAsDropDown(operatorEditText);
                break;
        }
    }

    private void openTable(){
        // Returns without a message while a save is already running or when the table name field
        // is empty.
        if(opening || TextUtils.isEmpty(tableNameEditText.getText().toString()))
            return ;
        opening = true;
        TsaleBillnoBean tbillBean = new TsaleBillnoBean();
        tbillBean.sid = Integer.valueOf(storeid);
        tbillBean.spid = Integer.valueOf(parentstoreid);
        tbillBean.machid = Integer.valueOf(machid);
        // wdate is taken at confirm time, so it can differ from the createtime the sale gets from
        // the time field.
        tbillBean.wdate = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        // Example: an empty stored bill number gives 0, and "57" gives 57.
        tbillBean.billno = "".equals(boiteNo) ? 0 : Integer.valueOf(boiteNo).intValue();
        saleBillnoData.saveBillno(tbillBean, new ResultInterface() {
            @Override
            public void success(Object... object) {
                // The sale master is built only after the bill-number record is saved. A failure
                // there goes to the outer fail, which shows a toast and clears opening.
                SaleMasterBean saleMasterBean = new SaleMasterBean();
                saleMasterBean.sid = Integer.valueOf(storeid);
                saleMasterBean.spid = Integer.valueOf(parentstoreid);
                if(employeeCurrentBean!=null)
                    saleMasterBean.serveid = employeeCurrentBean.id;
                saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
                saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleMasterBean.tableid = infoBean.getId();
                saleMasterBean.tableno = infoBean.getCode();
                // btn_sure reaches openTable only with a non-empty count, and inputMethod writes
                // only values that Integer.parseInt accepted.
                saleMasterBean.personnum = Integer.parseInt(""+tableNumEditText.getText().toString());
                saleMasterBean.createtime = openTableTimeEditText.getText().toString();

                saleMasterBean.localbillno=getBoiteBillNo.getBillno();
                saleMasterBean.billno=getBoiteBillNo.getBillno();

                SaleDB db = new SaleDB(context);
                db.insertIntoSQLServer(saleMasterBean, new ResultInterface() {
                    @Override
                    public void success(Object... object) {
                        showCustomToast("开台成功！");
                        // The caller receives object[0] from the insert callback as the opened
                        // sale, and then the dialog closes.
                        inter.refreshTable((SaleMasterBean) object[0]);
                        opening = false;
                        dismiss();
                    }

                    @Override
                    public void fail(String errorMsg) {
                        // On failure the dialog stays open with the entered data, so the user can
                        // confirm again.
                        opening = false;
                        showCustomToast(errorMsg);
                    }
                },storeid);
            }

            @Override
            public void fail(String errorMsg) {
                opening = false;
                showCustomToast(errorMsg);
            }
        });
    }

    /**
     * Appends one digit by parsing the current text plus the digit, so leading zeros drop and
     * oversize values are refused. "" + "5" gives 5 and "0" + "5" gives 5, while "2147483647" +
     * "1" overflows int, throws NumberFormatException and leaves the text as it was.
     */
    private void inputMethod(String s){
        String strs = tableNumEditText.getText().toString();
        int num;
        try {
            num = Integer.parseInt(strs + s);
        } catch (NumberFormatException e) {
            return;
        }
        tableNumEditText.setText("" + num);
    }

    /**
     * Callback through which the opener learns of the sale just created, so it can refresh its
     * table view.
     */
    public interface OperatorInterface{
        void refreshTable(SaleMasterBean bean);
    }
}
