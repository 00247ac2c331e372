/*
 * Collects the settings for a new printer in a dialog that cannot be cancelled, keeps them in one
 * PrintInfoBean, and on confirmation stores that bean through PrintInfoDB and hands it to the
 * listener. onCreate runs initParams, which fills the bean with defaults, before initViews, which
 * finds the widgets, prefills the matching text fields and sends clicks to onClick. Image clicks
 * go through selectIvItem, which swaps check icons and writes bean fields at once, and the spinner
 * listener sets printertype. So the bean changes as the user clicks, while text fields are read
 * only in savePrintInfo. Cancel and a successful save both pass the same bean to the listener and
 * then dismiss.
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

public class AddPrinterDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_total_bill;
    private ImageView iv_dish_total_bill;
    private ImageView iv_dish_bill;
    private EditText et_print_name;
    private EditText et_ip_address;
    private EditText et_ip_port;
    private ImageView iv_one_dish_bill;
    private ImageView iv_one_table_bill;
    private EditText et_row_str_num;
    private EditText et_row_paper_num;

    Spinner sp_printer_type;
    private ImageView iv_58;
    private ImageView iv_76;
    private ImageView iv_80;
    private EditText et_print_head;
    private ImageView iv_cut_paper;
    private ImageView iv_printer_stop;
    private ImageView stateCheckImageView;

    private EditText rowNumEditText;
    private EditText beepTimeEditText;
    private EditText beepLongEditText;

    private Button btn_sure;
    private Button btn_cancel;

    /**
     * Labels for the printer-type spinner. setSpinner maps positions 0 to 3 onto printertype 1 to
     * 4, so the order of this array decides the stored value.
     */
    private static String[] printerType = new String[]{"通用打印机", "北洋打印机", "芯烨80打印机", "芯烨58打印机"};

    /**
     * Toggle states that mirror bean.cut, bean.stopflag and bean.chkstatus. Their starting values
     * match fillContent (cut 1, stopflag 0, chkstatus 1), so the first click on each toggle flips
     * both the flag and the bean field the same way.
     */
    boolean isCutPaper = true;
    boolean isStopFlag = false;
    boolean isChStatus = true;


    /**
     * Read from shared preferences with "" as the fallback. savePrintInfo parses it with
     * Integer.valueOf, so an empty or non-numeric value raises NumberFormatException there.
     */
    String storeid;
    private EditText printTimesEditText;
    private EditText statusCmdEditText;


    /**
     * One bean is edited for the whole life of the dialog and is passed to the listener on both
     * cancel and save.
     */
    PrintInfoBean printinfoBean;
    PrintInfoDB printinfodb;

    IDialogListener listener;
    Context context;

    public AddPrinterDialog(Context context, IDialogListener listener) {
        super(context);
        // With cancel disabled, the back key and outside touches do not close the dialog, so only
        // btn_sure and btn_cancel dismiss it.
        setCancelable(false);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_printer_dialog);
        // initParams must run before initViews, because the spinner listener and selectIvItem
        // write into printinfoBean and the spinner can report its first selection as soon as its
        // adapter is set.
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        printinfoBean = new PrintInfoBean();
        printinfodb = new PrintInfoDB(getContext());
        storeid = SharedPreferencesUtil.getString("STOREID", "");


        fillContent();
    }

    /**
     * Defaults describe an 80 mm paper with 42 characters per line, and printtype 3 with printway
     * 1, which is the same pairing selectIvItem sets when iv_dish_bill is chosen.
     */
    private void fillContent() {
        printinfoBean.cut = 1;
        printinfoBean.freecount = 0;
        printinfoBean.printcount = 1;

        printinfoBean.pagetype = 80;
        printinfoBean.printtype = 3;
        printinfoBean.printway = 1;
        printinfoBean.printertype = 1;
        printinfoBean.stopflag = 0;
        printinfoBean.status = 1;

        printinfoBean.pagecharnum = 42;
        printinfoBean.beeptimes = 3;
        printinfoBean.beeptimelen = 1;
        printinfoBean.chkstatus = 1;
        printinfoBean.printtimes = 1;

        printinfoBean.statuscmd = "22";
    }

    private void initViews() {

        printTimesEditText = (EditText) findViewById(R.id.printTimesEditText);
        statusCmdEditText = (EditText) findViewById(R.id.statusCmdEditText);

        rowNumEditText = (EditText) findViewById(R.id.rowNumEditText);
        beepTimeEditText = (EditText) findViewById(R.id.beepTimeEditText);
        beepLongEditText = (EditText) findViewById(R.id.beepLongEditText);

        // These texts repeat the bean defaults from fillContent. savePrintInfo overwrites the bean
        // from these fields, so whatever the user leaves here wins.
        rowNumEditText.setText("42");
        beepTimeEditText.setText("3");
        beepLongEditText.setText("1");
        printTimesEditText.setText("1");
        statusCmdEditText.setText("22");

        stateCheckImageView = (ImageView) findViewById(R.id.stateCheckImageView);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        iv_total_bill = (ImageView) findViewById(R.id.iv_total_bill);
        iv_dish_total_bill = (ImageView) findViewById(R.id.iv_dish_total_bill);
        iv_dish_bill = (ImageView) findViewById(R.id.iv_dish_bill);
        et_print_name = (EditText) findViewById(R.id.et_print_name);
        et_ip_address = (EditText) findViewById(R.id.et_ip_address);
        et_ip_port = (EditText) findViewById(R.id.et_ip_port);
        iv_one_dish_bill = (ImageView) findViewById(R.id.iv_one_dish_bill);
        iv_one_table_bill = (ImageView) findViewById(R.id.iv_one_table_bill);
        et_row_str_num = (EditText) findViewById(R.id.et_row_str_num);
        et_row_paper_num = (EditText) findViewById(R.id.et_row_paper_num);

        sp_printer_type = (Spinner) findViewById(R.id.sp_printer_type);
        setSpinner(sp_printer_type, printerType);

        iv_58 = (ImageView) findViewById(R.id.iv_58);
        iv_76 = (ImageView) findViewById(R.id.iv_76);
        iv_80 = (ImageView) findViewById(R.id.iv_80);
        et_print_head = (EditText) findViewById(R.id.et_print_head);
        iv_cut_paper = (ImageView) findViewById(R.id.iv_cut_paper);
        iv_printer_stop = (ImageView) findViewById(R.id.iv_printer_stop);

        // Every selectable image and both buttons share onClick. initEvents adds nothing further.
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
        stateCheckImageView.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    private void initEvents() {

    }


    @Override
    public void onClick(View v) {
        // Clicks fall into groups by the flag passed to selectIvItem: 1 is print type, 2 is print
        // way, 3 is paper width, and 4 to 6 are independent on/off toggles.
        switch (v.getId()) {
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
            case R.id.stateCheckImageView:
                selectIvItem(stateCheckImageView, 6);
                break;

            case R.id.btn_sure:
                savePrintInfo();
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    // Cancel still hands over the bean with any selections clicked so far, but
                    // nothing is written to PrintInfoDB.
                    listener.onSelect(getContext(), IDialogEvent.CANCEL, printinfoBean);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in a fixed order. The first failure shows a toast and returns, which leaves the
     * dialog open and the database untouched. Only after every check passes is the bean filled and
     * saved.
     */
    private void savePrintInfo() {
        String printerName = et_print_name.getText().toString().trim();
        String IPAdress = et_ip_address.getText().toString().trim();
        String printerPort = et_ip_port.getText().toString().trim();
        String printNum = et_row_str_num.getText().toString().trim();
        String PrintFreeCount = et_row_paper_num.getText().toString().trim();
        String printHead = et_print_head.getText().toString().trim();

        String rowStrNum = rowNumEditText.getText().toString().trim();
        String beepTimes =beepTimeEditText.getText().toString().trim();
        String beepLong = beepLongEditText.getText().toString().trim();
        String printTimes = printTimesEditText.getText().toString().trim();
        String statusCmd = statusCmdEditText.getText().toString().trim();

        // The IP is checked before the name, so with several bad fields the IP message is shown
        // first.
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

        // The blank checks above only rule out empty text, so non-numeric input such as "a" throws
        // NumberFormatException here. For example, "3" parses to 3 and passes, while "0" or "10"
        // parses and is then rejected by the 1 to 9 range checks.
        int beepTimeInt = Integer.valueOf(beepTimes);
        int beepTimeLenInt = Integer.valueOf(beepLong);

        if (beepTimeInt<1||beepTimeInt>9){
            showCustomToast("蜂鸣次数的取值范围为1≤m≤9");
            return;
        }
        if (beepTimeLenInt < 1|| beepTimeLenInt>9) {
            showCustomToast("蜂鸣时长的取值范围为1≤t≤9");
            return;
        }

        if (StringUtils.isBlank(printTimes)) {
            showCustomToast("打印份数不能为空");
            return;
        }

        // Print copies only has to be non-blank and numeric; no range is checked.
        int printTimesInt= Integer.valueOf(printTimes);

        if (StringUtils.isBlank(statusCmd)) {
            showCustomToast("状态值不能为空");
            return;
        }


        printinfoBean.name = printerName;
        printinfoBean.ip = IPAdress;
        printinfoBean.port = printerPort;
        printinfoBean.sid = Integer.valueOf(storeid);
        // rowNumEditText may have been prefilled by the paper-width choice (32, 40 or 42), but any
        // value the user typed is taken as is.
        printinfoBean.pagecharnum =Integer.valueOf(rowStrNum);
        printinfoBean.beeptimes=Integer.valueOf(beepTimes);
        printinfoBean.beeptimelen=Integer.valueOf(beepLong);
        printinfoBean.printtimes=printTimesInt;
        printinfoBean.statuscmd=statusCmd;

        // Optional fields: a blank print head leaves printtitle unset, and blank counts keep the
        // fillContent defaults, printcount 1 and freecount 0.
        if (StringUtils.isNotBlank(printHead)) {
            printinfoBean.printtitle = printHead;
        }
        if (StringUtils.isNotBlank(printNum)) {
            printinfoBean.printcount = Integer.valueOf(printNum);
        }
        if (StringUtils.isNotBlank(PrintFreeCount)) {
            printinfoBean.freecount = Integer.valueOf(PrintFreeCount);
        }
        // The cashier value from the application singleton is parsed to an int, with the same
        // NumberFormatException on non-numeric text as storeid.
        printinfoBean.updateid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
        printinfodb.AddPrintInfo(printinfoBean);

        if (listener != null) {
            // The listener receives the same bean that was just stored, then the dialog closes.
            listener.onSelect(getContext(), IDialogEvent.SURE, printinfoBean);
        }
        dismiss();
    }

    /**
     * The closed spinner uses the platform simple_spinner_item layout, while the open list uses
     * the app's spinner_dropdown_item layout.
     */
    public void setSpinner(Spinner spinner, String[] m_arr) {
        ArrayAdapter<String> ada = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, m_arr);
        ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(ada);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getSelectedItem().toString();
                // Position i stores printertype i + 1. For example, picking the third label
                // (position 2) stores 3. A position outside 0 to 3 leaves printertype unchanged.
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

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Within groups 1 to 3, every icon is first reset to the unchecked image and then the clicked
     * one is checked, so exactly one choice per group shows as selected. Flags 4 to 6 ignore iv
     * and flip their own toggle.
     */
    private void selectIvItem(ImageView iv, int flag) {
        if (flag == 1) {
            iv_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_total_bill.setImageResource(R.drawable.icon_check_nor);
            iv_dish_bill.setImageResource(R.drawable.icon_check_nor);

            iv.setImageResource(R.drawable.icon_check_sel);
            // Choosing iv_total_bill forces printway 2 and shows one-table as checked, and
            // iv_dish_bill forces printway 1 with one-dish checked. iv_dish_total_bill leaves
            // printway as it was. The user can still change printway afterwards through group 2.
            if (iv.getId() == iv_total_bill.getId()) {
                printinfoBean.printtype = 1;
                iv_one_table_bill.setImageResource(R.drawable.icon_check_sel);
                iv_one_dish_bill.setImageResource(R.drawable.icon_check_nor);
                printinfoBean.printway = 2;
            }

            if (iv.getId() == iv_dish_total_bill.getId()) {
                printinfoBean.printtype = 2;
            }
            if (iv.getId() == iv_dish_bill.getId()) {
                printinfoBean.printtype = 3;
                iv_one_table_bill.setImageResource(R.drawable.icon_check_nor);
                iv_one_dish_bill.setImageResource(R.drawable.icon_check_sel);
                printinfoBean.printway = 1;
            }

        } else if (flag == 2) {
            iv_one_dish_bill.setImageResource(R.drawable.icon_check_nor);
            iv_one_table_bill.setImageResource(R.drawable.icon_check_nor);

            iv.setImageResource(R.drawable.icon_check_sel);
            if (iv.getId() == iv_one_dish_bill.getId()) {
                printinfoBean.printway = 1;
            }
            if (iv.getId() == iv_one_table_bill.getId()) {
                printinfoBean.printway = 2;
            }
        } else if (flag == 3) {
            // The paper width also rewrites the row-character field: 58 gives 32, 76 gives 40 and
            // 80 gives 42. This replaces anything typed there earlier.
            iv_58.setImageResource(R.drawable.icon_check_nor);
            iv_76.setImageResource(R.drawable.icon_check_nor);
            iv_80.setImageResource(R.drawable.icon_check_nor);

            iv.setImageResource(R.drawable.icon_check_sel);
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
        } else if (flag == 4) {
            // Cut starts on, so the first click turns it off (cut 0) and the next turns it back on
            // (cut 1).
            if (isCutPaper) {
                isCutPaper = false;
                iv_cut_paper.setImageResource(R.drawable.handwork_check_off);
                printinfoBean.cut = 0;
            } else {
                isCutPaper = true;
                iv_cut_paper.setImageResource(R.drawable.handwork_check_on);
                printinfoBean.cut = 1;
            }
        } else if (flag == 5) {
            // The stop flag starts off, so the first click stores stopflag 1 with the on icon.
            if (!isStopFlag) {
                isStopFlag = true;
                iv_printer_stop.setImageResource(R.drawable.handwork_check_on);
                printinfoBean.stopflag = 1;
            } else {
                isStopFlag = false;
                iv_printer_stop.setImageResource(R.drawable.handwork_check_off);
                printinfoBean.stopflag = 0;
            }
        } else if (flag == 6) {
            // The status check starts on, matching chkstatus 1 from fillContent, so the first
            // click stores 0.
            if (isChStatus) {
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
