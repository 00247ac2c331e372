/*
 * Edits one printer's settings in a modal dialog, saves them to the local database and reports the
 * result through IDialogListener. initViews fills every field and icon from the PrintInfoBean
 * passed in, and each tap on an icon, plus each spinner pick, writes its choice straight into that
 * bean. savePrintInfo checks the text fields in a fixed order, copies them into the same bean,
 * saves it with PrintInfoDB.updatePrintInfo, and sends SURE. Cancel sends CANCEL with the same
 * bean, which by then holds any icon or spinner changes, though none of them were saved to the
 * database.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.CheckIPUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class PrinterEditDialog extends BaseDialog implements View.OnClickListener {

    private EditText rowNumEditText;
    private EditText beepTimeEditText;
    private EditText beepLongEditText;
    private ImageView stateCheckImageView;
    private Button btn_sure, btn_cancel;
    private ImageView iv_total_bill, iv_dish_total_bill, iv_dish_bill,
            iv_one_dish_bill, iv_one_table_bill, iv_printer_stop, iv_cut_paper;
    private ImageView iv_58, iv_76, iv_80;
    private Spinner sp_printer_type;
    private EditText et_print_name, et_ip_address, et_ip_port, et_row_str_num, et_row_paper_num, et_print_head,printTimesEditText,
            statusCmdEditText;
    /**
     * Last toggle direction for the cut, stop and status icons. Taps decide from the bean's
     * stored values.
     */
    boolean isCutPaper = false;
    boolean isStopFlag = false;
    boolean isChStatus = true;
    /**
     * The spinner labels. Position 0 to 3 maps to printertype 1 to 4, both in the item listener
     * and in the setSelection call in initViews.
     */
    private static String[] printerType = {"通用打印机", "北洋打印机", "芯烨80打印机", "芯烨58打印机"};

    Context context;
    PrintInfoBean printinfoBean;
    IDialogListener listener;
    PrintInfoDB printinfodb;
    String storeid;

    /**
     * Not cancelable, so the dialog only closes through one of its two buttons, and each of them
     * calls the listener first.
     */
    public PrinterEditDialog(Context context, PrintInfoBean printinfoBean, IDialogListener listener) {
        super(context);
        this.setCancelable(false);
        this.context = context;
        this.printinfoBean = printinfoBean;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_printer_dialog);
        initParams();
        initViews();
        initEvents();
    }

    /**
     * storeid comes from the STOREID preference, with an empty string as the default, and
     * savePrintInfo later parses it into sid.
     */
    private void initParams() {
        printinfodb = new PrintInfoDB(getContext());
        storeid = SharedPreferencesUtil.getString("STOREID", "");
    }

    private void initViews() {
        printTimesEditText = (EditText) findViewById(R.id.printTimesEditText);
        statusCmdEditText = (EditText) findViewById(R.id.statusCmdEditText);
        rowNumEditText = (EditText) findViewById(R.id.rowNumEditText);
        beepTimeEditText = (EditText) findViewById(R.id.beepTimeEditText);
        beepLongEditText = (EditText) findViewById(R.id.beepLongEditText);
        // These defaults are overwritten below by the bean's pagecharnum, beeptimes and
        // beeptimelen, so what the user sees comes from the bean.
        rowNumEditText.setText("42");
        beepTimeEditText.setText("3");
        beepLongEditText.setText("1");
        stateCheckImageView = (ImageView) findViewById(R.id.stateCheckImageView);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        iv_total_bill = (ImageView) findViewById(R.id.iv_total_bill); // 总单
        iv_dish_total_bill = (ImageView) findViewById(R.id.iv_dish_total_bill); // 菜品总单
        iv_dish_bill = (ImageView) findViewById(R.id.iv_dish_bill); // 分单

        et_print_name = (EditText) findViewById(R.id.et_print_name);
        et_ip_address = (EditText) findViewById(R.id.et_ip_address);
        et_ip_port = (EditText) findViewById(R.id.et_ip_port);

        iv_one_dish_bill = (ImageView) findViewById(R.id.iv_one_dish_bill);
        iv_one_table_bill = (ImageView) findViewById(R.id.iv_one_table_bill);
        et_row_str_num = (EditText) findViewById(R.id.et_row_str_num);
        et_row_paper_num = (EditText) findViewById(R.id.et_row_paper_num);
        sp_printer_type = (Spinner) findViewById(R.id.sp_printer_type);

        iv_58 = (ImageView) findViewById(R.id.iv_58);
        iv_76 = (ImageView) findViewById(R.id.iv_76);
        iv_80 = (ImageView) findViewById(R.id.iv_80);

        et_print_head = (EditText) findViewById(R.id.et_print_head);

        iv_cut_paper = (ImageView) findViewById(R.id.iv_cut_paper);
        iv_printer_stop = (ImageView) findViewById(R.id.iv_printer_stop);

        // 初始化选中项
        if (printinfoBean.getPrinttype() == 1) {
            // printtype 1, 2 and 3 pick the bill-kind icon. Any other value leaves all three icons
            // as the layout draws them, and printtype stays unchanged until the user taps one.
            showRightIv(iv_total_bill, 1);
        } else if (printinfoBean.getPrinttype() == 2) {
            showRightIv(iv_dish_total_bill, 1);
        } else if (printinfoBean.getPrinttype() == 3) {
            showRightIv(iv_dish_bill, 1);
        }

        et_print_name.setText(printinfoBean.getName());
        et_ip_address.setText(printinfoBean.getIp());
        et_ip_port.setText(printinfoBean.getPort());
        et_row_str_num.setText(printinfoBean.getPrintcount() + "");
        et_row_paper_num.setText(printinfoBean.getFreecount() + "");

        // printway 1 marks the one-dish icon and printway 2 marks the one-table icon; pagetype 58,
        // 76 or 80 marks the matching paper width.
        if (printinfoBean.getPrintway() == 1) {
            showRightIv(iv_one_dish_bill, 2);
        } else if (printinfoBean.getPrintway() == 2) {
            showRightIv(iv_one_table_bill, 2);
        }

        if (printinfoBean.getPagetype() == 58) {
            showRightIv(iv_58, 3);
        } else if (printinfoBean.getPagetype() == 76) {
            showRightIv(iv_76, 3);
        } else if (printinfoBean.getPagetype() == 80) {
            showRightIv(iv_80, 3);
        }
        printTimesEditText.setText(printinfoBean.getPrinttimes() + "");
        statusCmdEditText.setText(printinfoBean.getStatuscmd());
        rowNumEditText.setText(printinfoBean.getPagecharnum() + "");
        beepTimeEditText.setText(printinfoBean.getBeeptimes() + "");
        beepLongEditText.setText(printinfoBean.getBeeptimelen() + "");

        et_print_head.setText(printinfoBean.getPrinttitle());

        // For flags 4 and 5, showRightIv ignores its ImageView argument and reads cut and stopflag
        // from the bean.
        showRightIv(iv_cut_paper, 4);

        showRightIv(iv_printer_stop, 5);

        // Only chkstatus 1 draws the on icon here; any other value keeps the layout's default
        // image.
        if (printinfoBean.getChkstatus() == 1) {
            stateCheckImageView.setImageResource(R.drawable.handwork_check_on);
        }

        iv_total_bill.setOnClickListener(this);
        iv_dish_total_bill.setOnClickListener(this);
        iv_dish_bill.setOnClickListener(this);
        iv_one_dish_bill.setOnClickListener(this);
        iv_one_table_bill.setOnClickListener(this);

        iv_58.setOnClickListener(this);
        iv_76.setOnClickListener(this);
        iv_80.setOnClickListener(this);

        iv_cut_paper.setOnClickListener(this);
        iv_printer_stop.setOnClickListener(this);

        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        stateCheckImageView.setOnClickListener(this);

        // 设置spinner的下拉的监听
        setSpinner(sp_printer_type, printerType);
        // The listener is attached inside setSpinner before this call, so the pick it triggers
        // writes the same printertype back into the bean. For example, printertype 3 selects index
        // 2, which maps back to 3.
        sp_printer_type.setSelection(printinfoBean.getPrintertype() - 1);
    }

    /**
     * Draws the starting state only and never touches the bean. Flags 1 to 3 act as radio groups:
     * every icon in the group is reset, then iv is marked. Flags 4 and 5 are on/off icons set from
     * the bean's current values.
     */
    private void showRightIv(ImageView iv, int flag) {
        if (flag == 1) { // 总单 菜品总单 分单
            iv_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_bill.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
        } else if (flag == 2) { // 一单一桌、一单一品
            iv_one_dish_bill.setImageResource(R.drawable.icon_check_nor);
            iv_one_table_bill.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
        } else if (flag == 3) { // 纸张类型
            iv_58.setImageResource(R.drawable.icon_check_nor);
            iv_76.setImageResource(R.drawable.icon_check_nor);
            iv_80.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
        } else if (flag == 4) { // 手工切纸
            // Only 0 and 1 are handled, so any other stored cut value leaves the icon unchanged.
            if (printinfoBean.getCut() == 1) {
                iv_cut_paper.setImageResource(R.drawable.handwork_check_on);
            } else if (printinfoBean.getCut() == 0) {
                iv_cut_paper.setImageResource(R.drawable.handwork_check_off);
            }
        }  else if (flag == 5) { // 打印机停止工作
            if (printinfoBean.getStopflag() == 1) {
                iv_printer_stop.setImageResource(R.drawable.handwork_check_on);
            } else if (printinfoBean.getStopflag() == 0) {
                iv_printer_stop.setImageResource(R.drawable.handwork_check_off);
            }
        }
    }

    private void initEvents() {
    }

    /**
     * Each icon ID is routed to selectIvItem with the group flag that its click needs, from 1 for
     * bill kind through 6 for the status check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                savePrintInfo();
                break;
            case R.id.btn_cancel:
                // The listener gets the bean that has already been changed by any earlier taps on
                // this dialog, even though nothing is written to the database on cancel.
                if (listener != null)
                    listener.onSelect(getContext(), IDialogEvent.CANCEL, printinfoBean);

                dismiss();
                break;
            case R.id.iv_total_bill:
                selectIvItem(iv_total_bill, 1);
                break;
            case R.id.iv_dish_total_bill:
                selectIvItem(iv_dish_total_bill, 1);
                break;
            case R.id.iv_dish_bill:
                selectIvItem(iv_dish_bill, 1);
                break;
            case R.id.iv_one_dish_bill:
                selectIvItem(iv_one_dish_bill, 2);
                break;
            case R.id.iv_one_table_bill:
                selectIvItem(iv_one_table_bill, 2);
                break;
            case R.id.iv_58:
                selectIvItem(iv_58, 3);
                break;
            case R.id.iv_76:
                selectIvItem(iv_76, 3);
                break;
            case R.id.iv_80:
                selectIvItem(iv_80, 3);
                break;
            case R.id.iv_cut_paper:
                selectIvItem(iv_cut_paper, 4);
                break;
            case R.id.iv_printer_stop:
                selectIvItem(iv_printer_stop, 5);
                break;
            case R.id.stateCheckImageView: // 检查状态
                selectIvItem(stateCheckImageView, 6);
                break;


        }
    }

    /**
     * Each check shows a toast and returns at the first failure, leaving the dialog open with its
     * input kept. The checks run in order: IPv4 address, name, port, characters per row, beep
     * count, beep length, the 1 to 9 ranges, print copies, status command. The database write and
     * the SURE callback happen only after every check passes.
     */
    private void savePrintInfo() {
        String printerName = et_print_name.getText().toString().trim();
        String IPAdress = et_ip_address.getText().toString().trim();
        String printerPort = et_ip_port.getText().toString().trim();
        String printNum = et_row_str_num.getText().toString().trim();
        String PrintFreeCount = et_row_paper_num.getText().toString().trim();
        String printHead = et_print_head.getText().toString().trim();
        String printTimes = printTimesEditText.getText().toString().trim();
        String statusCmd = statusCmdEditText.getText().toString().trim();
        String rowStrNum = rowNumEditText.getText().toString().trim();
        String beepTimes = beepTimeEditText.getText().toString().trim();
        String beepLong = beepLongEditText.getText().toString().trim();
        if (!CheckIPUtil.isIpv4(IPAdress)) {
            showCustomToast("请输入正确的IP地址");
            return;
        }

        if (StringUtils.isBlank(printerName)) {
            showCustomToast("请输入打印机名称");
            return;
        }

        if (StringUtils.isBlank(printerPort)) {
            showCustomToast("请输入打印的端口号");
            return;
        }

        if (StringUtils.isBlank(rowStrNum)) {
            showCustomToast("请输入行字符数");
            return;
        }

        if (StringUtils.isBlank(beepTimes)) {
            showCustomToast("请输入蜂鸣次数");
            return;
        }

        if (StringUtils.isBlank(beepLong)) {
            showCustomToast("请输入蜂鸣时长");
            return;
        }
        // Both beep values are parsed before the range checks below, which then reject anything
        // outside 1 to 9. For example, a beep count of "0" or "10" shows the range toast and keeps
        // the dialog open.
        int beepTimeInt = Integer.valueOf(beepTimes);
        int beepTimeLenInt = Integer.valueOf(beepLong);

        if (beepTimeInt >= 1 && beepTimeInt <= 9) {

        } else {
            showCustomToast("蜂鸣次数的取值范围为1≤m≤9");
            return;
        }

        if (beepTimeLenInt >= 1 && beepTimeLenInt <= 9) {

        } else {
            showCustomToast("蜂鸣时长的取值范围为1≤t≤9");
            return;
        }

        if (StringUtils.isBlank(printTimes)) {
            showCustomToast("打印份数不能为空");
            return;
        }
        int printTimesInt = Integer.valueOf(printTimes);

        if (StringUtils.isBlank(statusCmd)) {
            showCustomToast("状态值不能为空");
            return;
        }
        // These fields are always overwritten, since each of them passed a blank check above; sid
        // comes from the saved store ID.
        printinfoBean.name = printerName;
        printinfoBean.ip = IPAdress;
        printinfoBean.port = printerPort;
        printinfoBean.sid = Integer.valueOf(storeid);
        printinfoBean.pagecharnum = Integer.valueOf(rowStrNum);
        printinfoBean.beeptimes = Integer.valueOf(beepTimes);
        printinfoBean.beeptimelen = Integer.valueOf(beepLong);
        printinfoBean.printtimes = printTimesInt;
        printinfoBean.statuscmd = statusCmd;

        // The title, print count and free count are optional: a blank field keeps the value the
        // bean already had instead of clearing it.
        if (StringUtils.isNotBlank(printHead)) {
            printinfoBean.printtitle = printHead;
        }
        if (StringUtils.isNotBlank(printNum)) {
            printinfoBean.printcount = Integer.valueOf(printNum);
        }

        if (StringUtils.isNotBlank(PrintFreeCount)) {
            printinfoBean.freecount = Integer.valueOf(PrintFreeCount);
        }
        // The cashier from the application instance is recorded as the last updater before the
        // bean is saved.
        printinfoBean.updateid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());

        // The bean is saved first, then sent to the listener, so listeners see values that have
        // already been written.
        printinfodb.updatePrintInfo(printinfoBean);

        if (listener != null) {
            listener.onSelect(getContext(), IDialogEvent.SURE, printinfoBean);
        }
        dismiss();
    }

    /**
     * Binds m_arr to the spinner, using the platform's simple item layout for the closed view and
     * the app's own row layout for the dropdown.
     */
    public void setSpinner(Spinner spinner, String[] m_arr) {
        ArrayAdapter<String> ada = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_spinner_item,
                m_arr);
        ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(ada);
        // Positions 0 to 3 map to printertype 1 to 4. The item text is fetched, but the mapping
        // depends on the position alone.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                parent.getSelectedItem().toString();
                if (position == 0) {
                    printinfoBean.printertype = 1;

                } else if (position == 1) {
                    printinfoBean.printertype = 2;

                } else if (position == 2) {
                    printinfoBean.printertype = 3;
                } else if (position == 3) {
                    printinfoBean.printertype = 4;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The tap handler. Unlike showRightIv, it also writes the choice into the bean. Flags 1 to 3
     * are radio groups, and flags 4 to 6 flip cut, stopflag and chkstatus.
     */
    private void selectIvItem(ImageView iv, int flag) {
        if (flag == 1) {
            iv_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_bill.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
            // Picking the total bill also selects one-table printing by calling this method again
            // with flag 2, which sets printway to 2.
            if (iv.getId() == iv_total_bill.getId()) {
                printinfoBean.printtype = 1; // 总单
                selectIvItem(iv_one_table_bill, 2); // 一单一桌
            }
            if (iv.getId() == iv_dish_total_bill.getId())
                printinfoBean.printtype = 2; // 菜品总单
            // Picking the split bill forces printway 1 in the same way; the dish-total bill leaves
            // printway unchanged.
            if (iv.getId() == iv_dish_bill.getId()) {
                printinfoBean.printtype = 3; // 分单
                selectIvItem(iv_one_dish_bill, 2); // 一单一品
            }
        } else if (flag == 2) {
            iv_one_dish_bill.setImageResource(R.drawable.icon_check_nor);
            iv_one_table_bill.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
            if (iv.getId() == iv_one_dish_bill.getId())
                printinfoBean.printway = 1;
            if (iv.getId() == iv_one_table_bill.getId())
                printinfoBean.printway = 2;
        } else if (flag == 3) {
            iv_58.setImageResource(R.drawable.icon_check_nor);
            iv_76.setImageResource(R.drawable.icon_check_nor);
            iv_80.setImageResource(R.drawable.icon_check_nor);
            iv.setImageResource(R.drawable.icon_check_sel);
            // Each paper width also refills the characters-per-row field: 58 gives 32, 76 gives 40
            // and 80 gives 42. A value typed in before the tap is replaced, and savePrintInfo
            // stores whatever the field holds at save time.
            if (iv.getId() == iv_58.getId()) {
                printinfoBean.pagetype = 58;
                rowNumEditText.setText("32");
            }
            if (iv.getId() == iv_76.getId()) {
                printinfoBean.pagetype = 76;
                rowNumEditText.setText("40");
            }
            if (iv.getId() == iv_80.getId()) {
                printinfoBean.pagetype = 80;
                rowNumEditText.setText("42");
            }
        } else if (flag == 4) { // 手动切纸
            // Each tap flips the bean's stored cut value and its icon.
            if (printinfoBean.cut == 1) {
                // Only an exact 1 counts as on, so any other stored value takes the else branch
                // and becomes 1.
                isCutPaper = true;
                iv_cut_paper.setImageResource(R.drawable.handwork_check_off);
                printinfoBean.cut = 0;
            } else {
                isCutPaper = false;
                iv_cut_paper.setImageResource(R.drawable.handwork_check_on);
                printinfoBean.cut = 1;
            }
        } else if (flag == 5) { // 打印机停止工作
            // Each tap flips the bean's stored stopflag and its icon.
            if (printinfoBean.stopflag != 1) {
                // Any stopflag other than 1 counts as off here, so the first tap on such a value
                // sets it to 1.
                isStopFlag = true;
                iv_printer_stop.setImageResource(R.drawable.handwork_check_on);
                printinfoBean.stopflag = 1;
            } else {
                isStopFlag = false;
                iv_printer_stop.setImageResource(R.drawable.handwork_check_off);
                printinfoBean.stopflag = 0;
            }
        } else if (flag == 6) { // 检查状态
            // Each tap flips the bean's stored chkstatus and its icon.
            if (printinfoBean.chkstatus != 0) {
                // Any nonzero chkstatus counts as on and is cleared to 0, while initViews drew the
                // on icon only for exactly 1.
                isChStatus = false;
                stateCheckImageView.setImageResource(R.drawable.handwork_check_off);
                printinfoBean.chkstatus = 0;
            } else {
                isChStatus = true;
                stateCheckImageView.setImageResource(R.drawable.handwork_check_on);
                printinfoBean.chkstatus = 1;
            }
        }
    }
}
