/*
 * Shows a bill discount dialog where a percentage from 1 to 99 is keyed into inputEt with an
 * on-screen keypad or copied from one of three stored preset fields. On confirm, the value is
 * checked against the minimum discount allowed by the application. It is then applied in place to
 * each discountable BillOrder and its package sub-items, and the recomputed total is reported to
 * the IDialogListener. onCreate must run initParams, initViews and initEvents in that order, since
 * the events use the views found earlier and the minimum read first. The presets persist through
 * SharedPreferencesUtil under the SELLOUT_DISCOUNT_1..3 keys, and each field's tag holds its saved
 * value.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BillDiscountDialog extends BaseDialog implements View.OnTouchListener {

    EditText inputEt;
    double payAmount;
    /**
     * Lowest discount percentage the operator may confirm; defaults to 1 when the application
     * supplies no minimum.
     */
    int mincount=1;
    /**
     * Set only by the single-order constructor and not read by the shown methods.
     */
    BillOrder order;
    IDialogListener listener;
    private Context context;
    /**
     * Digits kept after a decimal point in the preset fields; 0 means a typed fraction is cut off,
     * so "85.5" becomes "85.".
     */
    private static final int DECIMAL_DIGITS = 0;

    private EditText discountEditText1, discountEditText2, discountEditText3;
    private Button btn_edit;

    /**
     * Order lines changed in place by getWholeDis and summed by reTotal; null when the
     * single-order constructor is used.
     */
    private List<BillOrder> billOrders;


    /**
     * With this constructor billOrders stays null, so confirming skips getWholeDis and reTotal
     * passes 0 to the listener.
     */
    public BillDiscountDialog(Context context, BillOrder order,IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.order=order;
        this.listener=listener;
        this.context = context;

    }
    public BillDiscountDialog(Context context,List<BillOrder> billOrders,IDialogListener listener) {
        super(context);
        setCancelable(true);

        this.listener=listener;
        this.context = context;
        this.billOrders =billOrders;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdiscountdialog);
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        // The minimum is parsed as an integer, so a value such as "8.5" would throw here.
        String mindiscount= ByCloundApplication.getInstance().getMinDiscount();
        if(StringUtils.isNotBlank(mindiscount)){
            mincount=Integer.parseInt(mindiscount);
        }
        // Keeps the system keyboard hidden when the dialog opens and lets the window resize if a
        // keyboard appears later for the preset fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        inputEt=(EditText) findViewById(R.id.input_et);
        // input comes only from the on-screen keypad
        inputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the field never gains touch focus or
                // opens the system keyboard.
                return true;
            }
        });
        discountEditText1 = (EditText) findViewById(R.id.discountEditText1);
        discountEditText2 = (EditText) findViewById(R.id.discountEditText2);
        discountEditText3 = (EditText) findViewById(R.id.discountEditText3);
        btn_edit = (Button) findViewById(R.id.btn_edit);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvents() {

        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = inputEt.getText().toString();
                // Blocks confirming an empty value; saleOffPayment would otherwise fail to parse
                // it.
                if (StringUtils.isBlank(money)) {
                    showCustomToast("请输入折扣!");
                    return;
                }
                saleOffPayment(money);
            }
        });
        findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dropping the preset highlight signals that the value no longer comes from a
                // preset.
                clearDiscountStatus();
                deleteWord(inputEt);
            }

        });
        findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDiscountStatus();
                inputEt.setText("");
            }
        });

        findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field "." alone cannot be parsed, so inputMoney rejects it; after a
                // digit, for example "8.", it is accepted.
                inputMoney(".",true);
            }
        });
        findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(0,true);
            }
        });
        findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "00" is accepted while the result stays at most 99, so "0" or "00" plus "00" is
                // allowed but "1" plus "00" (100) is rejected.
                inputMoney("00",true);
            }
        });
        findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(1,true);
            }
        });
        findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(2,true);
            }
        });
        findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(3,true);
            }
        });
        findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(4,true);
            }
        });
        findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(5,true);
            }
        });
        findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(6,true);
            }
        });
        findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(7,true);
            }
        });
        findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(8,true);
            }
        });
        findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoney(9,true);
            }
        });

        // Presets load before setPoint attaches the watchers, so a stored value such as "85.0" is
        // shown as is and not cut to "85.".
        getDiscount();
        setPoint(discountEditText1);
        setPoint(discountEditText2);
        setPoint(discountEditText3);
        // The dialog itself handles preset touches, copying the touched preset into inputEt on
        // release.
        discountEditText1.setOnTouchListener(this);
        discountEditText2.setOnTouchListener(this);
        discountEditText3.setOnTouchListener(this);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label holds the edit state: showing "save" means the fields are
                // editable, so this click locks and persists them and shows "edit"; any other
                // label unlocks them and shows "save".
                if (context.getString(R.string.save).equals(btn_edit.getText().toString())) {
                    setEditTextStatuss(discountEditText1, false);
                    setEditTextStatuss(discountEditText2, false);
                    setEditTextStatuss(discountEditText3, false);
                    btn_edit.setText(context.getString(R.string.edit));
                } else {
                    setEditTextStatuss(discountEditText1, true);
                    setEditTextStatuss(discountEditText2, true);
                    setEditTextStatuss(discountEditText3, true);
                    btn_edit.setText(context.getString(R.string.save));
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard after each switch so it can appear while editing
                // presets.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    /**
     * Replaces inputEt with a whole-number preset; values over 99 leave the field empty.
     */
    public void discount_btn(int number) {
        inputEt.setText("");
        if(number <= 99){
            try {
                inputEt.append(number + "");
            } catch (Exception e) {

            }
        }


    }

    public void inputMoney(int money, boolean isput) {
        inputMoney("" + money, isput);
    }

    /**
     * Appends only when the resulting text parses to at most 99: "9" then "9" gives "99", but "99"
     * then "0" would be 990 and is ignored. Text that cannot be parsed throws, which is caught and
     * logged, so nothing is appended.
     */
    public void inputMoney(String money, boolean isput) {

        String moneys = inputEt.getText().toString();
        String s=moneys+money;
        try {
            if (Double.parseDouble(s)<= 99) {
                inputEt.append(money + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }

    }
    public void saleOffPayment(String money) {
        try {
            double dmoney = Double.parseDouble(money);
            // Values below the minimum are refused; mincount/10.0 expresses it on a ten-point
            // scale, so a minimum of 80 shows as 8.0.
            if (mincount> dmoney) {
                showCustomToast("抱歉,您当前只有"+mincount/10.0+"折权限!");
                return;
            }
            // The dialog closes before the discount is applied; with a null listener the orders
            // stay untouched.
            dismiss();

            if (listener != null) {
                // Must run before reTotal so the reported total already includes the new discount.
                getWholeDis(dmoney);
                listener.onSelect(getContext(), IDialogEvent.SURE, reTotal(), dmoney);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }


    /**
     * 方法描述：设置EditText状态
     *
     * @param et        处理的EditText
     * @param editable  是否可编辑
     */
    private void setEditTextStatuss(EditText et, boolean editable) {
        // Locking clears focusability and the cursor, so a locked field accepts no typing.
        et.setFocusable(editable);
        et.setFocusableInTouchMode(editable);
        et.setCursorVisible(editable);
        String textDiscount = et.getText().toString();

        if (StringUtils.isNotBlank(textDiscount)) {
            if (!editable) {
                // On lock the typed text becomes the tag as a Double, so "85" is stored as 85.0
                // and saved as "85.0".
                et.setTag(Double.parseDouble(textDiscount));
            }
        } else if (et.getTag() != null) {
            // If the field was emptied, the last tag is restored, so a preset cannot be saved
            // blank.
            et.setText("" + Double.parseDouble(et.getTag().toString()) + "");
        }
        // Only a lock with a tag writes to preferences; unlocking never saves.
        if (!editable && et.getTag() != null) {
            switch (et.getId()) {
                case R.id.discountEditText1:
                    SharedPreferencesUtil.putString("SELLOUT_DISCOUNT_1", et.getTag().toString());
                    break;
                case R.id.discountEditText2:
                    SharedPreferencesUtil.putString("SELLOUT_DISCOUNT_2", et.getTag().toString());
                    break;
                case R.id.discountEditText3:
                    SharedPreferencesUtil.putString("SELLOUT_DISCOUNT_3", et.getTag().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 方法描述：设置EditText触摸事件
     *
     * @param event 事件
     * @param et    处理对象
     */
    private void setTouchEvent(MotionEvent event, EditText et) {
        // Acting only on ACTION_UP copies a preset once per tap, not on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearDiscountStatus();
            et.setBackgroundResource(R.drawable.hangbill_btn_nor);
            et.setTextColor(context.getResources().getColor(R.color.white));
            Object tag = et.getTag();
            if (tag != null) {
                String discount = tag.toString();
                // The tag may be a String from getDiscount or a Double from setEditTextStatuss, so
                // it is read through toString and parsed; "85.0" becomes 85 in inputEt.
                discount_btn((int) Double.parseDouble(discount));
            }
        }
    }

    /**
     * 方法描述：清除折扣背景状态
     */
    private void clearDiscountStatus() {
        discountEditText1.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText1.setTextColor(context.getResources().getColor(R.color.black));
        discountEditText2.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText2.setTextColor(context.getResources().getColor(R.color.black));
        discountEditText3.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText3.setTextColor(context.getResources().getColor(R.color.black));
    }

    /**
     * Limits a preset field to a whole number from 0 to 99. Calling setText inside onTextChanged
     * fires the watcher again with the corrected text.
     */
    public void setPoint(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().contains(".")) {
                    // With DECIMAL_DIGITS at 0, any character after the dot is dropped, keeping
                    // text up to and including the dot.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // A leading zero followed by anything but a dot collapses to "0", so "05" becomes
                // "0", while "0." stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
                // Emptied text stops here, since the integer part below could not be parsed.
                if(s.toString().length()==0){
                    return;
                }
             // Only the part before the dot is checked: "150" becomes "99", while "99." passes.
             double doubleNum=Double.parseDouble(s.toString().split("\\.")[0]);
                if(doubleNum>=100){
                    editText.setText("99");
                    editText.setSelection(editText.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setTouchEvent(event, (EditText) v);
        // Returning false lets the EditText still handle the touch, so an unlocked preset can take
        // focus and be typed into.
        return false;
    }

    public void getDiscount() {
        String discount1 = SharedPreferencesUtil.getString("SELLOUT_DISCOUNT_1", "");
        if (StringUtils.isNotBlank(discount1)) {
            // The tag keeps the stored string, while the text shows it reparsed; "85" is displayed
            // as "85.0".
            discountEditText1.setTag(discount1);
            discountEditText1.setText("" + Double.parseDouble(discount1) + "");
        }
        String discount2 = SharedPreferencesUtil.getString("SELLOUT_DISCOUNT_2", "");
        if (StringUtils.isNotBlank(discount2)) {
            discountEditText2.setTag(discount2);
            discountEditText2.setText("" + Double.parseDouble(discount2) + "");
        }
        String discount3 = SharedPreferencesUtil.getString("SELLOUT_DISCOUNT_3", "");
        if (StringUtils.isNotBlank(discount3)) {
            discountEditText3.setTag(discount3);
            discountEditText3.setText("" + Double.parseDouble(discount3) + "");
        }
    }

    /**
     * 方法描述：计算整单折扣
     */
    private void getWholeDis(double disNum) {
        // An empty or null list leaves every order unchanged.
        if (billOrders == null || billOrders.size() <= 0) {
            return;
        }
        for (int i = 0; i < billOrders.size(); i++) {
            BillOrder billorder=billOrders.get(i);
            // Only lines whose goods carry dscflag 1 are discounted; other lines keep their
            // prices.
            if (billorder.goods.dscflag == 1) {
                // The previous discount amount is added back first so a new rate replaces the old
                // one instead of compounding. For example, totalprice 90 with disAmount 10 returns
                // to 100.
                billorder.totalprice = billorder.totalprice+billorder.disAmount;
                billorder.discountNum = GetNorNum.getNormalAmount(disNum, 0);
                // disNum is the percentage paid: at 80, 100 * (100 - 80) / 100 gives a disAmount
                // of 20, leaving a totalprice of 80. GetNorNum normalises amounts to 2 digits and
                // the rate to 0.
                billorder.disAmount = GetNorNum.getNormalAmount(billorder.totalprice * (100 - disNum) / 100, 2);
                billorder.totalprice = GetNorNum.getNormalAmount(billorder.totalprice - billorder.disAmount, 2);

                ArrayList<PackageDishDetailBean> suitDetailList = billorder.getSuitDetailList();
                if (suitDetailList != null) {
                    for (PackageDishDetailBean sonBean : suitDetailList) {
                        // Each package sub-item's rramt goes through the same restore and
                        // recompute, so reTotal sees discounted sub-item amounts as well.
                        sonBean.rramt = sonBean.rramt + sonBean.disAmount;
                        sonBean.discount = GetNorNum.getNormalAmount(disNum, 0);
                        sonBean.disAmount = GetNorNum.getNormalAmount(sonBean.rramt * (100 - disNum) / 100, 2);
                        sonBean.rramt = GetNorNum.getNormalAmount(sonBean.rramt - sonBean.disAmount, 2);
                    }
                }
            }
        }
    }

    /**
     * Adds every line's totalprice and each package sub-item's rramt, whether or not the line was
     * discounted. Returns 0 when billOrders is null.
     */
    private double reTotal() {
        double currentTotal = 0;
        int goodsNum = 0;
        if(billOrders!=null){
            for(int i = 0;i<billOrders.size();i++){
                BillOrder billorder=billOrders.get(i);
                currentTotal = currentTotal+ billorder.totalprice;
                goodsNum =(int) (goodsNum + billorder.num);
                ArrayList<PackageDishDetailBean> suitDetailList = billorder.getSuitDetailList();
                if (suitDetailList !=null) {
                    for(PackageDishDetailBean sonBean:suitDetailList) {
                        currentTotal =  currentTotal + sonBean.rramt;
                    }
                }
            }
        }


        return currentTotal;
    }

}
