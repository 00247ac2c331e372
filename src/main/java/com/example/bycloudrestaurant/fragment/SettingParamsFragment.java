/*
 * Settings screen for POS options. Most toggles and choices are kept as string flags, such as
 * "1"/"0" or the chosen label, through SharedPreferencesUtil. The business-day end time is also
 * saved as a PosEndTime row through ParameterDB and sent to the server by SetSplithourTask.
 * onStart calls initParams, initViews, initEvents and fillContent in that order: store ids and the
 * database first, then view lookups, then listeners, then fillContent paints the saved state and
 * builds the spinners. fillContent also reaches into fragment 0 of the host SettingActivity to set
 * its print checkboxes and its print_count spinner. Clicks flip a flag and swap the check icon,
 * while spinner, radio and text listeners write the chosen value back at once.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import android_serialport_api.SerialPortFinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.SysParamsBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * A single onClick serves every view registered in initEvents and tells them apart by view id, so
 * a new clickable setting needs both a setOnClickListener call and a case there.
 */
public class SettingParamsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Copy of the "mode_choice" preference, defaulting to "1", read in initParams; initViews hides
     * views for "1" and "2" and hides nothing for any other value.
     */
    private String app_mode;
    String storeid;
    String parentstoreid;
    ParameterDB parameterdb;
    /**
     * Name of the stored PosEndTime parameter row, or null when there is none. A non-blank value
     * makes end-time picks update the existing row instead of creating one.
     */
    String PosEndTime;
    String PosEndTimeType;
    String PosStartTime;
    private Spinner goodsColumnNumSpinner,boiteColumnNumSpinner;
    private LinearLayout boiteColumnNumLinearLayout,flowAutoLinearLaytout;
    private RadioGroup modeChoiceRadioGroup;
    private Spinner fastPaySpinner,textSizeSpinner,paySuccessCloseTimeSpinner;
    private TextView startTimeTextView,endTimeTextView;
    private Spinner nextDayOrTodaySpinner;
    private EditText endNumEditText,startNumEditText;
    private ImageView image_is_must_input_tableno;

    private RadioGroup fastPayRadioGroup;
    private Spinner foodShowSpinner;
    private RadioGroup foodShowRadioGroup;
    private TextView tv_restaurant;

    //数据
    private String[] fastPay = new String[]{"扫描顾客支付条码", "顾客扫描支付二维码"};

    /**
     * Order matters: in the spinner listener index 0 maps to FOOD_SHOW_SET "0" and anything else
     * to "1", and fillContent selects by that flag.
     */
    private String[] foodShow = new String[]{"图片模式", "文字模式"};

    /**
     * TEXTSIZE_SET holds one of these labels, and fillContent finds its position with indexOf. For
     * example "14" gives position 2.
     */
    private String[] textSize = new String[]{"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23","24","25","26"};

    /**
     * Position 0 stores NEXTDAY_OR_TODAY "0", and start and end times are then never compared.
     * Position 1 stores "1" and keeps the start time from being later than the end time.
     */
    private String[] dateChoice = new String[]{"次日", "今日"};

    /**
     * Positions 0 to 4 hold "1" to "5", so fillContent selects the saved countdown minus 1. The
     * default "5" gives position 4.
     */
    private String[] countDownTime = new String[]{"1", "2", "3", "4","5"};

    /**
     * Shared by the boite and goods column spinners. An entry's position is its value minus 3, so
     * "4" sits at position 1, which is how fillContent restores both.
     */
    private String[] boiteColumnNum = new String[]{"3","4","5","6","7","8","9","10"};


    /**
     * Choices for the print_count spinner in fragment 0; setSpinner preselects the entry equal to
     * PrintDev.getPrintPageCount().
     */
    private static String[] pagecount = new String[] { "1", "2", "3", "4" };
    /**
     * Static, so it is shared by all instances. It is rebuilt on each fillContent from the serial
     * ports found, with a placeholder entry at index 0.
     */
    private static String[] drivers;
    ImageView auto_totalgoods_img,image_auto_flow_mark,practiceShowImageView;

    ImageView iv_payallmoney;
    ImageView iv_cash_box;
    LinearLayout ll_cash_box;
    EditText et_cashbox_first,et_cashbox_two,et_cashbox_three,et_cashbox_foure,et_cashbox_five;
    Button btn_cashbox_sure;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with no parent. The inherited view field set here is what initViews searches,
        // so it must exist before onStart runs.
        view = inflater.inflate(R.layout.settingparams, null);
        return view;
    }

    @Override
    public void onStart() {
        // Runs every time the fragment starts, so views are looked up again, listeners are
        // reattached and fillContent reloads every value from preferences. Because listeners are
        // attached before fillContent, its RadioGroup.check and setText calls fire them, and they
        // only rewrite the values just read.
        super.onStart();
        initParams();
        initViews();
        initEvents();
        fillContent();
    }

    /**
     * ParmeterData later parses these store ids as integers. PosEndTime is read here once and then
     * kept current by the end-time picker.
     */
    private void initParams() {
        app_mode= SharedPreferencesUtil.getString("mode_choice","1");
        parameterdb = new ParameterDB(getActivity());
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        SysParamsBean posEndTimeBean = parameterdb.getSysParamsBean(storeid, parentstoreid, "PosEndTime");
        PosEndTime = posEndTimeBean != null ? posEndTimeBean.name : null;
        addDataBase(parameterdb);
    }

    /**
     * Some lookups go through the inherited findViewById helper and others through
     * view.findViewById; both run after onCreateView has set view.
     */
    private void initViews() {
        boiteColumnNumLinearLayout = (LinearLayout) findViewById(R.id.boiteColumnNumLinearLayout);
        flowAutoLinearLaytout = (LinearLayout) findViewById(R.id.flowAutoLinearLaytout);
        iv_cash_box = (ImageView) view.findViewById(R.id.cash_box_img);
        ll_cash_box = (LinearLayout) view.findViewById(R.id.ll_cash_box);
        et_cashbox_first=(EditText) view.findViewById(R.id.et_cashbox_first);
        et_cashbox_two=(EditText) view.findViewById(R.id.et_cashbox_two);
        et_cashbox_three=(EditText) view.findViewById(R.id.et_cashbox_three);
        et_cashbox_foure=(EditText) view.findViewById(R.id.et_cashbox_foure);
        et_cashbox_five=(EditText) view.findViewById(R.id.et_cashbox_five);
        btn_cashbox_sure=(Button) view.findViewById(R.id.btn_cashbox_sure);
        auto_totalgoods_img = (ImageView) view.findViewById(R.id.auto_totalgoods_img);
        iv_payallmoney = (ImageView) view.findViewById(R.id.iv_payallmoney);
        image_auto_flow_mark = (ImageView) view.findViewById(R.id.image_auto_flow_mark);
        practiceShowImageView = (ImageView) view.findViewById(R.id.practiceShowImageView);
        image_is_must_input_tableno = (ImageView) view.findViewById(R.id.image_is_must_input_tableno);
        tv_restaurant = (TextView) view.findViewById(R.id.tv_restaurant);

        fastPaySpinner = (Spinner) view.findViewById(R.id.fastPaySpinner);
        foodShowSpinner = (Spinner) view.findViewById(R.id.foodShowSpinner);
        textSizeSpinner = (Spinner) view.findViewById(R.id.textSizeSpinner);
        paySuccessCloseTimeSpinner = (Spinner) view.findViewById(R.id.paySuccessCloseTimeSpinner);
        startTimeTextView = (TextView) view.findViewById(R.id.startTimeTextView);
        endTimeTextView = (TextView) view.findViewById(R.id.endTimeTextView);
        nextDayOrTodaySpinner = (Spinner) view.findViewById(R.id.nextDayOrTodaySpinner);
        startNumEditText = (EditText) view.findViewById(R.id.startNumEditText);
        endNumEditText = (EditText) view.findViewById(R.id.endNumEditText);

        fastPayRadioGroup = (RadioGroup) view.findViewById(R.id.fastPayRadioGroup);
        foodShowRadioGroup = (RadioGroup) view.findViewById(R.id.foodShowRadioGroup);
        modeChoiceRadioGroup = (RadioGroup) view.findViewById(R.id.modeChoiceRadioGroup);
        boiteColumnNumSpinner = (Spinner) findViewById(R.id.boiteColumnNumSpinner);
        goodsColumnNumSpinner = (Spinner) findViewById(R.id.goodsColumnNumSpinner);

        // Mode "1" hides the restaurant label and the boite column spinner, mode "2" hides the
        // auto-flow row, and any other mode leaves everything visible.
        if("1".equals(app_mode)){
            tv_restaurant.setVisibility(View.GONE);
            boiteColumnNumSpinner.setVisibility(View.GONE);
        }else if("2".equals(app_mode)){
            flowAutoLinearLaytout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_box_img:
                // The flag counts as on only when it is "1", so a missing value or "0" turns it
                // on. Turning it on clears the five command fields and their five stored values,
                // so commands must be typed and confirmed again.
                String flag = SharedPreferencesUtil.getString("CASH_BOX","");
                if("1".equals(flag)){
                    SharedPreferencesUtil.putString("CASH_BOX","0");
                    iv_cash_box.setImageResource(R.drawable.icon_check_nor);
                    ll_cash_box.setVisibility(View.GONE);
                }else{
                    SharedPreferencesUtil.putString("CASH_BOX","1");
                    iv_cash_box.setImageResource(R.drawable.icon_check_sel);
                    ll_cash_box.setVisibility(View.VISIBLE);
                    et_cashbox_first.setText("");
                    et_cashbox_two.setText("");
                    et_cashbox_three.setText("");
                    et_cashbox_foure.setText("");
                    et_cashbox_five.setText("");
                    SharedPreferencesUtil.putString("CASH_BOX_ONE","");
                    SharedPreferencesUtil.putString("CASH_BOX_TWO","");
                    SharedPreferencesUtil.putString("CASH_BOX_THREE","");
                    SharedPreferencesUtil.putString("CASH_BOX_FOUR","");
                    SharedPreferencesUtil.putString("CASH_BOX_FIVE","");
                }
            break;
            case R.id.auto_totalgoods_img :
                // Same toggle pattern as the remaining checkboxes: anything but "1", including a
                // missing key, counts as off, so the first click stores "1" and shows the selected
                // icon.
                String totalGoodsFlag = SharedPreferencesUtil.getString("SYS_AUTO_TOTAL_GOODS", "");
                if("1".equals(totalGoodsFlag)){
                    SharedPreferencesUtil.putString("SYS_AUTO_TOTAL_GOODS", "0");
                    auto_totalgoods_img.setImageResource(R.drawable.icon_check_nor);
                }else{
                    SharedPreferencesUtil.putString("SYS_AUTO_TOTAL_GOODS", "1");
                    auto_totalgoods_img.setImageResource(R.drawable.icon_check_sel);
                }
                break;
            case R.id.btn_cashbox_sure:
                // All five inputs are trimmed. The first blank one shows a toast and returns
                // before anything is written, so the five stored commands are saved only all
                // together.
                String et_first=et_cashbox_first.getText().toString().trim();
                String et_two=et_cashbox_two.getText().toString().trim();
                String et_three=et_cashbox_three.getText().toString().trim();
                String et_four=et_cashbox_foure.getText().toString().trim();
                String et_five=et_cashbox_five.getText().toString().trim();
                if (StringUtils.isBlank(et_first)) {
                    showToastMsg("请输入钱箱指令");
                    return;
                }
                if (StringUtils.isBlank(et_two)) {
                    showToastMsg("请输入钱箱指令");
                    return;
                }
                if (StringUtils.isBlank(et_three)) {
                    showToastMsg("请输入钱箱指令");
                    return;
                }
                if (StringUtils.isBlank(et_four)) {
                    showToastMsg("请输入钱箱指令");
                    return;
                }
                if (StringUtils.isBlank(et_five)) {
                    showToastMsg("请输入钱箱指令");
                    return;
                }
                SharedPreferencesUtil.putString("CASH_BOX_ONE",et_first);
                SharedPreferencesUtil.putString("CASH_BOX_TWO",et_two);
                SharedPreferencesUtil.putString("CASH_BOX_THREE",et_three);
                SharedPreferencesUtil.putString("CASH_BOX_FOUR",et_four);
                SharedPreferencesUtil.putString("CASH_BOX_FIVE",et_five);
                showToastMsg("指令保存成功");
                break;
            case R.id.iv_payallmoney:
                String payAllMoneyFlag = SharedPreferencesUtil.getString("PAYALLMONEY", "");
                if("1".equals(payAllMoneyFlag)){
                    SharedPreferencesUtil.putString("PAYALLMONEY", "0");
                    iv_payallmoney.setImageResource(R.drawable.icon_check_nor);
                }else{
                    SharedPreferencesUtil.putString("PAYALLMONEY", "1");
                    iv_payallmoney.setImageResource(R.drawable.icon_check_sel);
                }
                break;
            case R.id.image_auto_flow_mark:
                // The default here is "0" rather than "", but the result is the same because only
                // "1" counts as on.
                String autoFlowImageView = SharedPreferencesUtil.getString("FLOW_MARK", "0");
                if("1".equals(autoFlowImageView)){
                    SharedPreferencesUtil.putString("FLOW_MARK", "0");
                    image_auto_flow_mark.setImageResource(R.drawable.icon_check_nor);
                }else{
                    SharedPreferencesUtil.putString("FLOW_MARK", "1");
                    image_auto_flow_mark.setImageResource(R.drawable.icon_check_sel);
                }
                break;
            case R.id.image_is_must_input_tableno:
                String isMustInput = SharedPreferencesUtil.getString("IS_MUST_INPUT_TABLENO", "0");
                if("1".equals(isMustInput)){
                    SharedPreferencesUtil.putString("IS_MUST_INPUT_TABLENO", "0");
                    image_is_must_input_tableno.setImageResource(R.drawable.icon_check_nor);
                }else{
                    SharedPreferencesUtil.putString("IS_MUST_INPUT_TABLENO", "1");
                    image_is_must_input_tableno.setImageResource(R.drawable.icon_check_sel);
                }
                break;
            case R.id.practiceShowImageView:
                String practiceshow = SharedPreferencesUtil.getString("PRACTICESHOW", "0");
                if("1".equals(practiceshow)){
                    SharedPreferencesUtil.putString("PRACTICESHOW", "0");
                    practiceShowImageView.setImageResource(R.drawable.icon_check_nor);
                }else{
                    SharedPreferencesUtil.putString("PRACTICESHOW", "1");
                    practiceShowImageView.setImageResource(R.drawable.icon_check_sel);
                }
                break;

            case R.id.startTimeTextView:
                // The picker opens at the current clock time, not at the time shown in the text
                // view.
                Calendar calendar = Calendar.getInstance();
                showTimePicker(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        // Builds zero-padded HH:mm text. For example hour 9, minute 5 gives
                        // "09:05", and 14, 30 gives "14:30".
                        String timeStr = "";
                        if(hourOfDay < 10){
                            timeStr += "0" + hourOfDay;
                        }else{
                            timeStr += hourOfDay;
                        }

                        if(minute < 10){
                            timeStr += ":0" + minute;
                        }else{
                            timeStr += ":" + minute;
                        }
                        // In next-day mode (position 0) any start time is accepted. In today mode
                        // the new start is compared with the end text currently shown.
                        if(nextDayOrTodaySpinner.getSelectedItemPosition()==0){
                            startTimeTextView.setText(timeStr);
                            SharedPreferencesUtil.putString("OFFICE_HOURS",timeStr);
                        }else{
                            Date startDate=DateUtils.parseHHSS(timeStr);
                            Date afterDate=DateUtils.parseHHSS(endTimeTextView.getText().toString());

                            // after is strict, so a start equal to the end is accepted. A later
                            // start shows a toast and returns before the text or OFFICE_HOURS
                            // changes.
                            if (startDate.after(afterDate)) {
                                showToastMsg("当天选项下，开始时间不可选择比结束时间更大的时间");
                                return;
                            }
                            startTimeTextView.setText(timeStr);
                            SharedPreferencesUtil.putString("OFFICE_HOURS",timeStr);

                        }
                    }
                }, calendar);

                break;
            case R.id.endTimeTextView:
                Calendar calendar1 = Calendar.getInstance();
                showTimePicker(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        String timeStr = "";
                        if(hourOfDay < 10){
                            timeStr += "0" + hourOfDay;
                        }else{
                            timeStr += hourOfDay;
                        }
                        if(minute < 10){
                            timeStr += ":0" + minute;
                        }else{
                            timeStr += ":" + minute;
                        }
                        // Only the hour part goes to the server as splithour. For example "18:30"
                        // sends "18", and the minutes are kept only locally.
                        String timeH = timeStr.split(":")[0];
                        // In next-day mode the end time is saved with no comparison against the
                        // start time.
                        if(nextDayOrTodaySpinner.getSelectedItemPosition()==0){
                            endTimeTextView.setText(timeStr);

                            // When a PosEndTime row is known it is fetched again and overwritten
                            // with appupdateflag 3. Otherwise a new row is built and PosEndTime is
                            // set, so the next pick takes the update path.
                            if (StringUtils.isNotBlank(PosEndTime)) {
                                SysParamsBean sysParamsBean = parameterdb.getSysParamsBean(storeid, parentstoreid, "PosEndTime");
                                sysParamsBean.name = timeStr;
                                sysParamsBean.appupdateflag = 3;
                                parameterdb.saveParamSet(sysParamsBean);
                            } else {
                                SysParamsBean parmeterData1 = ParmeterData("PosEndTime", timeStr);
                                parameterdb.saveParamSet(parmeterData1);
                                PosEndTime = timeStr;
                            }
                            // Both branches finish with the same three steps: store
                            // OFFICE_HOURS_END, call uploadSellRecord, and start SetSplithourTask
                            // with the hour.
                            SharedPreferencesUtil.putString("OFFICE_HOURS_END",timeStr);
                            ByCloundApplication.getInstance().uploadSellRecord();
                            new SetSplithourTask(timeH).execute();
                        }else{
                            // In today mode an end earlier than the shown start is rejected before
                            // anything is saved. For example, with start 10:00, an end of 09:30
                            // gets a toast, while 10:00 is accepted.
                            Date startDate=DateUtils.parseHHSS(startTimeTextView.getText().toString());
                            Date afterDate=DateUtils.parseHHSS(timeStr);
                            if (startDate.after(afterDate)) {
                                showToastMsg("当天选项下，结束时间不可选择比开始时间更小的时间");
                                return;
                            }else{
                                endTimeTextView.setText(timeStr);



                                if (StringUtils.isNotBlank(PosEndTime)) {
                                    SysParamsBean sysParamsBean = parameterdb.getSysParamsBean(storeid, parentstoreid, "PosEndTime");
                                    sysParamsBean.name = timeStr;
                                    sysParamsBean.appupdateflag = 3;
                                    parameterdb.saveParamSet(sysParamsBean);
                                } else {
                                    SysParamsBean parmeterData1 = ParmeterData("PosEndTime", timeStr);
                                    parameterdb.saveParamSet(parmeterData1);
                                    PosEndTime = timeStr;
                                }
                                SharedPreferencesUtil.putString("OFFICE_HOURS_END",timeStr);
                                ByCloundApplication.getInstance().uploadSellRecord();
                                new SetSplithourTask(timeH).execute();

                            }
                        }
                    }
                }, calendar1);

                break;
            default:
                break;
        }
    }

    /**
     * The host is a plain Activity with no support FragmentManager, so the framework's time
     * picker is shown and its pick is handed to the same listener.
     */
    private void showTimePicker(final TimePickerDialog.OnTimeSetListener listener, Calendar calendar) {
        new android.app.TimePickerDialog(getActivity(), new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                // The wrapped listeners never read the RadialPickerLayout argument, so null is
                // passed for it.
                listener.onTimeSet(null, hourOfDay, minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * Must run after initViews, since it dereferences every looked-up view. A view without a
     * matching case in onClick ends in the default branch.
     */
    private void initEvents() {
        iv_cash_box.setOnClickListener(this);
        ll_cash_box.setOnClickListener(this);
        et_cashbox_first.setOnClickListener(this);
        et_cashbox_two.setOnClickListener(this);
        et_cashbox_three.setOnClickListener(this);
        et_cashbox_foure.setOnClickListener(this);
        et_cashbox_five.setOnClickListener(this);
        btn_cashbox_sure.setOnClickListener(this);
        auto_totalgoods_img.setOnClickListener(this);
        iv_payallmoney.setOnClickListener(this);
        image_auto_flow_mark.setOnClickListener(this);
        practiceShowImageView.setOnClickListener(this);
        image_is_must_input_tableno.setOnClickListener(this);
        startTimeTextView.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);
        // Writes the same FAST_PAY_SET key as the fastPay spinner listener, so both controls share
        // one value and whichever changes last wins.
        fastPayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.scanCustomRadioButton){
                    SharedPreferencesUtil.putString("FAST_PAY_SET","0");
                }else if(checkedId==R.id.scanQrCodeRadioButton){
                    SharedPreferencesUtil.putString("FAST_PAY_SET","1");
                }
            }
        });

        // Shares FOOD_SHOW_SET with the foodShow spinner listener: the picture radio button maps
        // to "0" and the text radio button to "1".
        foodShowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.picModeRadioButton){
                    SharedPreferencesUtil.putString("FOOD_SHOW_SET","0");
                }else if(checkedId==R.id.textModeRadioButton){
                    SharedPreferencesUtil.putString("FOOD_SHOW_SET","1");
                }

            }
        });
        startNumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change writes the raw text, including an empty string, with no numeric
                // check. The same holds for the end number below.
                SharedPreferencesUtil.putString("TABLE_NO_START_NUM",s.toString());

            }
        });
        endNumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferencesUtil.putString("TABLE_NO_END_NUM",s.toString());
            }
        });

    }

    /**
     * Must run after initViews. It casts the host to SettingActivity and looks up views in that
     * activity's fragment 0, so that fragment's view has to exist by this point.
     */
    public void fillContent() {

        String StrCashBoxOne = SharedPreferencesUtil.getString("CASH_BOX_ONE","");
        String StrCashBoxTwo = SharedPreferencesUtil.getString("CASH_BOX_TWO","");
        String StrCashBoxThree = SharedPreferencesUtil.getString("CASH_BOX_THREE","");
        String StrCashBoxFour = SharedPreferencesUtil.getString("CASH_BOX_FOUR","");
        String StrCashBoxFive = SharedPreferencesUtil.getString("CASH_BOX_FIVE","");

        ImageView print_code_img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_code_img);
        ImageView print_price_img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_price_img);
        ImageView print_num_img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_num_img);
        ImageView print_total_img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_total_img);
        ImageView print58Img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_paper_58);
        ImageView print76Img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_paper_76);
        ImageView print80Img = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_paper_80);
        ImageView print_title_big = (ImageView) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_title_big);

        // Printing the code defaults to off, while price, number and total below default to on: an
        // empty value is written back as "1" the first time, so later reads see an explicit flag.
        String flag = SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", "");
        if ("1".equals(flag)) {
            print_code_img.setImageResource(R.drawable.icon_check_sel);
        } else {
            print_code_img.setImageResource(R.drawable.icon_check_nor);
        }

        String flag1 = SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", "");
        if("".equals(flag1)){
            flag1="1";
            SharedPreferencesUtil.putString("SYS_PRINT_PRICE_IMG", flag1);
        }
        if ("1".equals(flag1)) {
            print_price_img.setImageResource(R.drawable.icon_check_sel);
        } else {
            print_price_img.setImageResource(R.drawable.icon_check_nor);
        }

        String flag2 = SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", "");
        if("".equals(flag2)){
            flag2="1";
            SharedPreferencesUtil.putString("SYS_PRINT_NUM_IMG", flag2);
        }
        if ("1".equals(flag2)) {
            print_num_img.setImageResource(R.drawable.icon_check_sel);
        } else {
            print_num_img.setImageResource(R.drawable.icon_check_nor);
        }

        String flag3 = SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", "");
        if("".equals(flag3)){
            flag3="1";
            SharedPreferencesUtil.putString("SYS_PRINT_TOTAL_IMG", flag3);
        }
        if ("1".equals(flag3)) {
            print_total_img.setImageResource(R.drawable.icon_check_sel);
        } else {
            print_total_img.setImageResource(R.drawable.icon_check_nor);
        }

        String flag4 = SharedPreferencesUtil.getString("SYS_AUTO_TOTAL_GOODS", "");
        if ("1".equals(flag4)) {
            auto_totalgoods_img.setImageResource(R.drawable.icon_check_sel);
        } else {
            auto_totalgoods_img.setImageResource(R.drawable.icon_check_nor);
        }

        String flag5 = SharedPreferencesUtil.getString("PAYALLMONEY", "");
        if ("1".equals(flag5)) {
            iv_payallmoney.setImageResource(R.drawable.icon_check_sel);
        } else {
            iv_payallmoney.setImageResource(R.drawable.icon_check_nor);
        }

        String flag6 = SharedPreferencesUtil.getString("FLOW_MARK", "0");
        if ("1".equals(flag6)) {
            image_auto_flow_mark.setImageResource(R.drawable.icon_check_sel);
        } else {
            image_auto_flow_mark.setImageResource(R.drawable.icon_check_nor);
        }

        String flag7 = SharedPreferencesUtil.getString("PRACTICESHOW", "0");
        if ("1".equals(flag7)) {
            practiceShowImageView.setImageResource(R.drawable.icon_check_sel);
        } else {
            practiceShowImageView.setImageResource(R.drawable.icon_check_nor);
        }

        String flag8 = SharedPreferencesUtil.getString("IS_MUST_INPUT_TABLENO", "0");
        if ("1".equals(flag8)) {
            image_is_must_input_tableno.setImageResource(R.drawable.icon_check_sel);
        } else {
            image_is_must_input_tableno.setImageResource(R.drawable.icon_check_nor);
        }

        // When the cash box is on, the five saved commands are put back into their fields and the
        // panel is shown; otherwise the panel stays hidden.
        String flag9 = SharedPreferencesUtil.getString("CASH_BOX","");
        if("1".equals(flag9)){
            iv_cash_box.setImageResource(R.drawable.icon_check_sel);
            et_cashbox_first.setText(StrCashBoxOne);
            et_cashbox_two.setText(StrCashBoxTwo);
            et_cashbox_three.setText(StrCashBoxThree);
            et_cashbox_foure.setText(StrCashBoxFour);
            et_cashbox_five.setText(StrCashBoxFive);
            ll_cash_box.setVisibility(View.VISIBLE);
        }else{
            iv_cash_box.setImageResource(R.drawable.icon_check_nor);
            ll_cash_box.setVisibility(View.GONE);
        }



        // Defaults to "80". Only the icon for the matching size is set to selected, and the other
        // two keep whatever icon they already had.
        String printFlag = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        if ("58".equals(printFlag)) {
            print58Img.setImageResource(R.drawable.icon_check_sel);
        } else if ("76".equals(printFlag)) {
            print76Img.setImageResource(R.drawable.icon_check_sel);
        } else if ("80".equals(printFlag)) {
            print80Img.setImageResource(R.drawable.icon_check_sel);

        }


        // The placeholder is always inserted at index 0, so the array is never empty. For example,
        // two ports found give three entries.
        SerialPortFinder spf = new SerialPortFinder();
        drivers = spf.getAllDevicesPath();
        if (drivers.length > 0) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(drivers));
            list.add(0, "无设备");
            drivers = list.toArray(new String[list.size()]);
        } else {
            drivers = new String[]{"无设备"};
        }

        // Each call sets the adapter, preselects from PrintDev when the spinner id is a device
        // spinner, and attaches the shared selection listener.
        setSpinner(boiteColumnNumSpinner, boiteColumnNum);
        setSpinner(paySuccessCloseTimeSpinner, countDownTime);
        setSpinner(goodsColumnNumSpinner, boiteColumnNum);

        Spinner spinner = (Spinner) ((SettingActivity) getActivity()).getFragmentsView(0, R.id.print_count);
        setSpinner(spinner, pagecount);
        setSpinner(fastPaySpinner,fastPay);
        setSpinner(foodShowSpinner,foodShow);
        setSpinner(textSizeSpinner,textSize);
        setSpinner(nextDayOrTodaySpinner,dateChoice);

        // "0" selects the first option and any other value selects the second, mirrored in both
        // the spinner and the radio group.
        String flag10=SharedPreferencesUtil.getString("FAST_PAY_SET", "0");
        if("0".equals(flag10)){
            fastPaySpinner.setSelection(0);
            fastPayRadioGroup.check(R.id.scanCustomRadioButton);
        }else{
            fastPaySpinner.setSelection(1);
            fastPayRadioGroup.check(R.id.scanQrCodeRadioButton);
        }

        String flag11=SharedPreferencesUtil.getString("FOOD_SHOW_SET", "0");
        if("0".equals(flag11)){
            foodShowSpinner.setSelection(0);
            foodShowRadioGroup.check(R.id.picModeRadioButton);
        }else{
            foodShowSpinner.setSelection(1);
            foodShowRadioGroup.check(R.id.textModeRadioButton);
        }

        // TEXTSIZE_SET stores the label itself, so its position in textSize is looked up rather
        // than parsed.
        String flag12=SharedPreferencesUtil.getString("TEXTSIZE_SET", "12");
        int index = Arrays.asList(textSize).indexOf(flag12);
        textSizeSpinner.setSelection(index);

        // Only "0" and "1" check a radio button. This file attaches no listener to
        // modeChoiceRadioGroup, so checking it stores nothing.
        String flag13=SharedPreferencesUtil.getString("mode_choice", "1");
        if("0".equals(flag13)){
            modeChoiceRadioGroup.check(R.id.fastFoodRadioButton);
        }else if("1".equals(flag13)){
            modeChoiceRadioGroup.check(R.id.boiteRadioButton);
        }
        flag13 = SharedPreferencesUtil.getString("SYS_PRINT_TITLE_BIG", "");
        if ("1".equals(flag13)) {
            print_title_big.setImageResource(R.drawable.icon_check_sel);
        } else {
            print_title_big.setImageResource(R.drawable.icon_check_nor);
        }

        flag13 = SharedPreferencesUtil.getString("NEXTDAY_OR_TODAY", "0");
        if("0".equals(flag13)){
            nextDayOrTodaySpinner.setSelection(0);
        }else if("1".equals(flag13)){
            nextDayOrTodaySpinner.setSelection(1);
        }
        // The saved column count minus 3 gives the spinner position. For example "5" gives
        // position 2 in boiteColumnNum.
        flag13 = SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM", "0");
        boiteColumnNumSpinner.setSelection(Integer.parseInt(flag13) - 3);

        // The saved countdown minus 1 gives the position. The default "5" selects position 4.
        flag13 = SharedPreferencesUtil.getString("pay_success_count_down", "5");
        paySuccessCloseTimeSpinner.setSelection(Integer.parseInt(flag13) - 1);

        String flag14 = SharedPreferencesUtil.getString("GOODS_COL_NUM", "0");
        goodsColumnNumSpinner.setSelection(Integer.parseInt(flag14) - 3);

        startTimeTextView.setText(SharedPreferencesUtil.getString("OFFICE_HOURS","06:00"));

        // A missing SPLITHOUR reads as -1 and falls back to OFFICE_HOURS_END. A value like "8.0"
        // truncates to 8 and shows "08:00". An unparseable value leaves 0 and shows "00:00".
        double endtimeOnNet=0;
        try{
            endtimeOnNet=Double.parseDouble(SharedPreferencesUtil.getString("SPLITHOUR","-1"));
        }catch (Exception e){

        }
        int endTimeOnNet=(int) endtimeOnNet;
        if(endTimeOnNet!=-1){
            endTimeTextView.setText((endTimeOnNet < 10 ? "0" : "")+endTimeOnNet+":00");
        }else{
            endTimeTextView.setText(SharedPreferencesUtil.getString("OFFICE_HOURS_END","06:00"));
        }


        // The table number range defaults to 1 to 100, and these setText calls fire the watchers,
        // which write the shown values back.
        startNumEditText.setText(SharedPreferencesUtil.getString("TABLE_NO_START_NUM","1"));
        endNumEditText.setText(SharedPreferencesUtil.getString("TABLE_NO_END_NUM","100"));



    }

    /**
     * Only device spinners get a preselected value from PrintDev. For any other id data stays "",
     * no entry matches, and the caller sets the position afterwards.
     */
    public void setSpinner(Spinner spinner, String[] m_arr) {
        String data = "";
        switch (spinner.getId()) {
            case R.id.print_port:
                data = PrintDev.getPrintPort();
                break;
            case R.id.print_baudrate:
                data = PrintDev.getPrintbaudrate();
                break;
            case R.id.display_port:
                data = PrintDev.getDisplayPort();
                break;
            case R.id.display_baudrate:
                data = PrintDev.getDisplaybaudrate();
                break;
            case R.id.print_count:
                data = PrintDev.getPrintPageCount() + "";
                break;
            case R.id.print_blankline:
                data = PrintDev.getPrintBlankLine() + "";
                break;
            case R.id.usbSelectSpinner:
                data = PrintDev.getSelectUsbPrinter();
                break;
        }

        ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, m_arr);
        ada.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(ada);

        // Selects the first entry equal to data. When nothing matches, the spinner keeps its
        // adapter default of position 0.
        for (int i = 0; i < m_arr.length; i++) {
            if (m_arr[i].equals(data)) {
                spinner.setSelection(i);
                break;
            }
        }
        // Spinner reports its initial selection through onItemSelected as well, so a position set
        // in fillContent is also written back. Most keys store the shown label, while fastPay,
        // foodShow and the day choice store "0" or "1".
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Object obj = adapterView.getSelectedItem();
                if (obj != null) {
                    switch (adapterView.getId()) {
                        case R.id.print_port:
                            SharedPreferencesUtil.putString("SYS_COM_PRINT_PORT", obj.toString());
                            break;
                        case R.id.print_count:
                            SharedPreferencesUtil.putString("COM_PRINT_PAGECOUNT", obj.toString());
                            break;
                        case R.id.print_baudrate:
                            SharedPreferencesUtil.putString("SYS_COM_PRINT_BAUDRATE", obj.toString());
                            break;
                        case R.id.print_blankline:
                            SharedPreferencesUtil.putString("SYSCOM_PRINT_BLANKLINE", obj.toString());
                            break;
                        case R.id.display_port:
                            SharedPreferencesUtil.putString("SYS_COM_DISPLAY_PORT", obj.toString());
                            break;
                        case R.id.display_baudrate:
                            SharedPreferencesUtil.putString("SYS_COM_DISPLAY_BAUDRATE", obj.toString());
                            break;
                        case R.id.fastPaySpinner:
                            if(obj.toString().equals(fastPay[0])){
                                SharedPreferencesUtil.putString("FAST_PAY_SET","0");
                            }else{
                                SharedPreferencesUtil.putString("FAST_PAY_SET","1");
                            }
                            break;
                        case R.id.foodShowSpinner:
                            if(obj.toString().equals(foodShow[0])){
                                SharedPreferencesUtil.putString("FOOD_SHOW_SET","0");
                            }else{
                                SharedPreferencesUtil.putString("FOOD_SHOW_SET","1");
                            }
                            break;
                        case R.id.textSizeSpinner:
                            SharedPreferencesUtil.putString("TEXTSIZE_SET",obj.toString());
                            break;
                        case R.id.nextDayOrTodaySpinner:
                            if(obj.toString().equals(dateChoice[0])){
                                SharedPreferencesUtil.putString("NEXTDAY_OR_TODAY","0");
                                break;
                            }
                            // Switching to today mode clamps the start time to the end time. For
                            // example, with start 22:00 and end 06:00, the start becomes 06:00 and
                            // is saved to OFFICE_HOURS.
                            if(obj.toString().equals(dateChoice[1])){
                                SharedPreferencesUtil.putString("NEXTDAY_OR_TODAY","1");

                                Date afterDate=DateUtils.parseHHSS(endTimeTextView.getText().toString());

                                Date startDate=DateUtils.parseHHSS(startTimeTextView.getText().toString());

                                if (startDate.after(afterDate)) {
                                    // Copies the end time's milliseconds into startDate, which is
                                    // then formatted back to HH:mm.
                                    startDate.setTime(afterDate.getTime());

                                    String startDateStr=DateUtils.getTimeStamp("HH:mm", startDate);
                                    startTimeTextView.setText(startDateStr);
                                    SharedPreferencesUtil.putString("OFFICE_HOURS",startDateStr);
                                }

                            }
                            break;

                        case R.id.boiteColumnNumSpinner:
                            SharedPreferencesUtil.putString("BOITE_TABLE_COL_NUM",obj.toString());
                            break;
                        case R.id.paySuccessCloseTimeSpinner:
                            SharedPreferencesUtil.putString("pay_success_count_down",obj.toString());
                            break;
                        case R.id.goodsColumnNumSpinner:
                            SharedPreferencesUtil.putString("GOODS_COL_NUM",obj.toString());
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Builds a new ParaSet parameter row with appupdateflag 3, the same flag the update path sets.
     * Integer.valueOf throws NumberFormatException when the store id, parent store id or cashier
     * is empty or not numeric.
     */
    public SysParamsBean ParmeterData(String code, String name) {
        SysParamsBean bean = new SysParamsBean();
        bean.appupdateflag = 3;
        bean.code = code;
        bean.name = name;
        bean.sid = Integer.valueOf(storeid);
        bean.spid = Integer.valueOf(parentstoreid);
        bean.typecode = "ParaSet";
        bean.operid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
        return bean;
    }

    /**
     * Sends the business-day split hour to the server as an update of t_store_info. retcode,
     * retmsg and isOk come from MyAsyncTask.
     */
    class SetSplithourTask extends MyAsyncTask<Void, Void, Void> {
        private final String splithour;

        public SetSplithourTask(String splithour) {
            this.splithour = splithour;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The hour is placed unquoted as a JSON number. For example "18" gives
            // [{"splithour":18}].
            String dataStr = "[{\"splithour\":" + splithour + "}]";
            map.put("tablename", "t_store_info");
            map.put("data", dataStr);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            // The request map is passed through EncryptKey.StrEncrypt before posting. A null
            // response skips everything below and leaves retcode and retmsg unset.
            JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL, queryMap);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOk()) {
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {

                        }

                    }
                }
            }
            return null;
        }
    }


}
