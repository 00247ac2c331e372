/*
 * Lets staff change the guest count of an open table and optionally reassign its server, then
 * saves the sale master record. The dialog fills its details from the table and sale record and
 * takes the count only through its on-screen keypad. It also offers a popup list of servers for
 * the operator field. On confirm, changePeopleNum writes the count and any chosen server into the
 * same SaleMasterBean and sends it through SaleDB, closing only when the save reports success.
 * onCreate must build the views before initData fills them and before initEvent attaches handlers.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.interf.OnSelectListener;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.view.SelectItemPopupwindow;

/**
 * 修改当前餐台人数
 */
public class ChangePeopleNumDialog extends BaseDialog implements View.OnClickListener {

    private String parentstoreid;
    private Button btn_cancel, btn_sure;
    private EditText tableNameEditText, tableNoEditText, tableNumEditText, operatorEditText, openTableTimeEditText, cashierEditText;
    private Button key0_btn, key1_btn, key2_btn, key3_btn, key4_btn, key5_btn, key6_btn, key7_btn, key8_btn, key9_btn, clear_btn, delete_img;
    /**
     * Time in milliseconds of the last delete press. Starting at 0 makes the first press always a
     * single-character delete, since the gap is then far above 200.
     */
    private long cancelTime = 0;
    /**
     * Changed in place on confirm, so the caller's reference carries the new person count and
     * server id.
     */
    private final SaleMasterBean saleMasterBean;
    private final TableInfoBean infoBean;
    private SaleDB saledb;
    private EmployeeDB employeeDB;


    private BaseActivity context;
    private SelectItemPopupwindow popupwindow;
    /**
     * Server picked from the popup. It stays null unless one is chosen, and in that case the
     * record's existing server id is kept on save.
     */
    private EmployeeInfoBean employeeCurrentBean;

    public ChangePeopleNumDialog(BaseActivity context, TableInfoBean infoBean, SaleMasterBean saleMasterBean) {
        super(context);
        this.context = context;
        this.infoBean = infoBean;
        this.saleMasterBean = saleMasterBean;
        // Database helpers are created in the constructor, before onCreate, so they exist when
        // initData runs.
        saledb = new SaleDB(context);
        employeeDB = new EmployeeDB(context);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_people_num);
        initParams();
        initView();
        initData();
        initEvent();
    }

    private void initParams() {

    }

    private void initData() {
        // parentstoreid is read here and reused when the operator popup loads the server list, so
        // the popup depends on initData having run.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        tableNameEditText.setText(infoBean.getName());
        tableNoEditText.setText(infoBean.code);
        // Seeds the count field with the table's current person count, which keypad presses then
        // extend.
        tableNumEditText.setText(infoBean.getPerson() + "");
        cashierEditText.setText(ByCloundApplication.getInstance().getCashier() + "");
        // Shows the current time formatted with the given pattern, not a stored opening time.
        openTableTimeEditText.setText(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss"));
        // The operator name comes from the sale record's server id. If no employee matches, the
        // field stays empty.
        EmployeeInfoBean employeeInfoBean = employeeDB.getEmployeeInfoBean(parentstoreid, saleMasterBean.getServeid() + "");
        if (employeeInfoBean != null) {
            operatorEditText.setText(employeeInfoBean.getName());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        btn_cancel = findViewById(R.id.btn_cancel);
        tableNumEditText = findViewById(R.id.tableNumEditText);
        // Returning true consumes every touch, so the field never handles taps itself and the
        // count changes only through the keypad buttons.
        tableNumEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        tableNameEditText = findViewById(R.id.tableNameEditText);
        tableNoEditText = findViewById(R.id.tableNoEditText);
        cashierEditText = findViewById(R.id.cashierEditText);
        openTableTimeEditText = findViewById(R.id.openTableTimeEditText);
        operatorEditText = findViewById(R.id.operatorEditText);
        key0_btn = findViewById(R.id.key0_btn);
        key1_btn = findViewById(R.id.key1_btn);
        key2_btn = findViewById(R.id.key2_btn);
        key3_btn = findViewById(R.id.key3_btn);
        key4_btn = findViewById(R.id.key4_btn);
        key5_btn = findViewById(R.id.key5_btn);
        key6_btn = findViewById(R.id.key6_btn);
        key7_btn = findViewById(R.id.key7_btn);
        key8_btn = findViewById(R.id.key8_btn);
        key9_btn = findViewById(R.id.key9_btn);
        clear_btn = findViewById(R.id.clear_btn);
        delete_img = findViewById(R.id.delete_img);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initEvent() {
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
        operatorEditText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_sure:
                changePeopleNum();
                break;
            case R.id.clear_btn:
                tableNumEditText.setText("");
                break;
            case R.id.delete_img:
                // a second press within 200 ms clears the whole input
                if (System.currentTimeMillis() - cancelTime < 200) {
                    tableNumEditText.setText("");
                } else {
                    if (tableNumEditText.getText().length() > 0) {
                        tableNumEditText.setText(tableNumEditText.getText().subSequence(0,
                                tableNumEditText.getText().length() - 1));
                    }
                }
                // Stamped after every press so the next press measures its gap from this one. A
                // rapid third press also takes the clear branch.
                cancelTime = System.currentTimeMillis();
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
            case R.id.operatorEditText:
                // A new popup is built on each tap, listing the servers for the parent store. The
                // selection updates the field and employeeCurrentBean, but it is saved only when
                // the user confirms.
                popupwindow = new SelectItemPopupwindow(context, openTableTimeEditText, employeeDB.getServer(parentstoreid), new OnSelectListener() {
                    @Override
                    public void onSelect(Object... objects) {
                        employeeCurrentBean = (EmployeeInfoBean) objects[0];
                        operatorEditText.setText(employeeCurrentBean.getName());
                        popupwindow.dismiss();
                    }
                });
                popupwindow.showAsDropDown(operatorEditText);
                break;
        }
    }

    private void changePeopleNum() {
        String customerNumStr = tableNumEditText.getText().toString();
        // An empty field is rejected with a toast and nothing is saved.
        if (!TextUtils.isEmpty(customerNumStr)) {
            if (infoBean != null && saleMasterBean != null) {
                saleMasterBean.personnum = Integer.parseInt(customerNumStr);
                if (employeeCurrentBean != null) {
                    saleMasterBean.serveid = employeeCurrentBean.id;
                }
                // On failure the dialog stays open so the user can retry, and only success closes
                // it. The bean's fields were already set before this call, so they hold the new
                // values whichever callback runs.
                saledb.updateIntoSQLServer(saleMasterBean, new ResultInterface() {
                    @Override
                    public void fail(String errorMsg) {
                        showCustomToast("修改人数失败！请重试");
                    }

                    @Override
                    public void success(Object... args) {
                        showCustomToast("修改人数成功！");
                        ChangePeopleNumDialog.this.dismiss();
                    }
                });
            }
        } else {
            showCustomToast("请输入人数！");
        }
    }

    /**
     * Appends a digit by parsing the combined text as an int and writing back the parsed value.
     * This drops leading zeros, so "0" followed by "5" gives "5". Any press that would exceed int
     * range is ignored, for example adding a digit to 2147483647.
     */
    private void inputMethod(String s) {
        String strs = tableNumEditText.getText().toString();
        int num;
        try {
            num = Integer.parseInt(strs + s);
        } catch (NumberFormatException e) {
            return;
        }
        tableNumEditText.setText(num + "");
    }

    public interface OperatorInterface {
        void refreshTable(SaleMasterBean saleMasterBean);
    }
}
