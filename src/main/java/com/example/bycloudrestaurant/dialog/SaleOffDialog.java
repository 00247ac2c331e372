/*
 * Presents a numeric-keypad dialog that takes a discount for one BillOrder line, either as a
 * percentage of its price or as an amount off, and checks it against a minimum discount level from
 * ByCloundApplication. On success it hands the changed order to an IDialogListener with
 * IDialogEvent.SURE. Keypad buttons append to inputEt through inputMoney, and the isRate flag set
 * by the two mode buttons decides how that text is bounded and later applied. The confirm button
 * passes the text to saleOffGoods, which rewrites totalprice, disAmount and discountNum before
 * dismissing. Three preset fields show discounts in tenths (8.5), while their tags and
 * SharedPreferences keep ten times that (85); tapping one copies the whole-number percentage into
 * inputEt.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class SaleOffDialog extends BaseDialog implements View.OnTouchListener {
    EditText inputEt;

    Button saleMoneyBtn;
    Button saleRateBtn;
    LinearLayout ll_discount;
    /**
     * Chooses the branch in inputMoney, saleOffGoods and saleOffPayment: true means inputEt holds
     * a percentage kept (85 keeps 85% of the price), false means an amount to subtract.
     */
    boolean isRate = true;//比率折扣

    /**
     * Only read by saleOffPayment; set by the first constructor and left at 0 by the BillOrder
     * constructor.
     */
    double payAmount;//付款金额

    /**
     * The line being discounted; saleOffGoods changes its totalprice, disAmount and discountNum in
     * place and passes this same object to the listener. Only the second constructor sets it, and
     * initEvents reads order.goods.name.
     */
    BillOrder order;
    private Context context;

    IDialogListener listener;

    private TextView nameTextView;       //产品名称
    private EditText discountEditText1;  //折扣1
    private EditText discountEditText2;  //折扣2
    private EditText discountEditText3;  //折扣3
    private Button btn_edit;

    /**
     * Lowest percentage that may be applied, read in onCreate. A value of 80 rejects any rate
     * under 80, and the toast shows mincount / 10.0, that is 8.0. The default 1 accepts any rate
     * of 1 or more.
     */
    int mincount = 1;//最小折扣的10/ mincount抛出错误提示

    /**
     * For discounting a payment total through saleOffPayment; order stays null.
     */
    public SaleOffDialog(Context context, double payAmount, IDialogListener listener) {
        super(context);
        this.context = context;
        setCancelable(true);
        this.listener = listener;

        this.payAmount = payAmount;
    }

    /**
     * For discounting one order line through saleOffGoods, which the confirm button calls.
     */
    public SaleOffDialog(Context context, BillOrder order, IDialogListener listener) {
        super(context);
        this.context = context;
        setCancelable(true);
        this.order = order;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run before initEvents, whose listeners, getDiscount call and name label
        // use the fields it fills.
        setContentView(R.layout.dialog_sale_off);
        initParams();
        initViews();
        initEvents();

        // Integer.parseInt throws NumberFormatException out of onCreate when the stored value is
        // not a whole number, such as 8.5.
        String mindiscount = ByCloundApplication.getInstance().getMinDiscount();//本地最小折扣
        if (StringUtils.isNotBlank(mindiscount)) {
            mincount = Integer.parseInt(mindiscount);//默认折扣
        }
    }

    private void initParams() {
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if it
        // does appear, so the on-screen keypad stays the way text reaches inputEt.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        inputEt = (EditText) findViewById(R.id.input_et);
        // Returning true consumes every touch on inputEt, so its own touch handling (focus, caret,
        // keyboard) never runs and its text changes only through the keypad buttons and code.
        inputEt.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        saleMoneyBtn = (Button) findViewById(R.id.salemoney_btn);
        saleRateBtn = (Button) findViewById(R.id.salerate_btn);

        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        discountEditText1 = (EditText) findViewById(R.id.discountEditText1);
        discountEditText2 = (EditText) findViewById(R.id.discountEditText2);
        discountEditText3 = (EditText) findViewById(R.id.discountEditText3);
        btn_edit = (Button) findViewById(R.id.btn_edit);

    }

    /**
     * 数字输入框输入
     *
     * @param money
     */
    public void inputMoney(String money, boolean isput) {
        // Builds the text as it would read after appending and appends only if that parses; in
        // rate mode it must also stay at or below 99. With 9 typed, a 0 gives 90 and is kept, but
        // with 99 typed any digit is refused. A point on an empty field fails to parse and is
        // dropped, and so is a second point, since 8.5. fails.
        if (isRate) {
            String moneys = inputEt.getText().toString();
            String s = moneys + money;
            try {
                double value = Double.parseDouble(s);
                if (value <= 99) {
                    inputEt.append("" + money);
                }
            } catch (Exception e) {
            }

        } else {
            // Amount mode has no upper bound here; saleOffGoods compares the amount with the order
            // total. The 00 key on an empty field gives 00, which parses as 0 and is kept.
            String moneys = inputEt.getText().toString();
            String s = moneys + money;
            try {
                Double.parseDouble(s);
                inputEt.append("" + money);

            } catch (Exception e) {
            }

        }

    }

    /**
     * 数字输入框输入
     *
     * @param money
     */
    public void inputMoney(int money, boolean isput) {
        // Digit keys come through here, so both overloads share the same checks.
        inputMoney("" + money, isput);
    }

    /**
     * The rate branch applies a percentage and the amount branch takes the typed amount off the
     * line, each within the cashier's minimum discount. On a parse failure the dialog stays open
     * and the order is unchanged.
     */
    public void saleOffGoods(String money) {
        try {
            double murate = 0;
            murate = Double.parseDouble(money);
            if (isRate) {
                double rate = murate;
                // Computed from the total before any field changes; it becomes the new totalprice
                // only if both checks pass.
                double value = (order.totalprice * rate) / 100;
                // First check: the rate itself may not go below mincount, so with mincount 80 a
                // rate of 75 is refused.
                if (mincount > murate) {//折上折
                    showCustomToast("\u62b1\u6b49,\u60a8\u5f53\u524d\u53ea\u6709" + mincount / 10.0 + "\u6298\u6743\u9650!");
                } else {
                    //判断最小的折扣 折上折不能小于最小的折扣
                    if ((order.totalprice * murate) < (order.goods.getSourprice() * order.num * mincount)) {
                        // Reached when the price after this rate, totalprice * rate / 100, would
                        // fall below mincount percent of the list price sourprice * num. With
                        // sourprice 10, num 2 and mincount 80 the floor is 16: a line already at
                        // 18 can take 90 (16.2) but not 85 (15.3).
                        showCustomToast("\u62b1\u6b49,\u6298\u4e0a\u6298\u540e\u4e0d\u5141\u8bb8\u8d85\u8fc7\u60a8\u5f53\u524d\u7684" + mincount / 10.0 + "\u6298\u6743\u9650!");
                    } else {
                        // These run in this order because disAmount below still needs the old
                        // totalprice, which the last line overwrites. With totalprice 50 and rate
                        // 80, disAmount grows by 10, totalprice becomes 40, and discountNum is
                        // scaled by the same 80/100.
                        order.discountNum = GetNorNum.getNormalAmount((order.discountNum * rate) / 100, 0);
                        // 单一百分比折扣
                        order.disAmount = order.disAmount + GetNorNum.getNormalAmount(
                                (order.totalprice * (100 - rate)) / 100, 2);
                        order.totalprice = value;


                        // Dismissed before the callback; the listener receives the same order
                        // object with the new values.
                        dismiss();
                        if (listener != null) {
                            listener.onSelect(getContext(), IDialogEvent.SURE, order);
                        }

                    }
                }


            } else if (murate > order.totalprice) {
                // Amount mode: an amount above the current line total is refused here, before the
                // floor check.
                showCustomToast("\u6298\u6263\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u539f\u91d1\u989d!");
            } else if ((order.totalprice - murate) * 100 < order.goods.getSourprice() * order.num * mincount) {
                // Reached when what is left after taking the amount off, times 100, is under
                // sourprice * num * mincount. With sourprice 10, num 2, mincount 80 and totalprice
                // 20, taking 5 leaves 15 (1500 < 1600) and is refused, while taking 4 leaves 16
                // and passes.
                showCustomToast("\u62b1\u6b49,\u6298\u4e0a\u6298\u540e\u4e0d\u5141\u8bb8\u8d85\u8fc7\u60a8\u5f53\u524d\u7684" + mincount / 10.0 + "\u6298\u6743\u9650!");
            } else {
                //金额折扣: the rate kept shrinks by the share of the total taken off
                order.discountNum = GetNorNum.getNormalAmount(order.discountNum * (order.totalprice - murate) / order.totalprice, 0);
                // The ratio on the line above needs the old totalprice, so it runs before
                // totalprice is reduced. With totalprice 40 and 10 off, discountNum is scaled by
                // 30/40, disAmount grows by 10 and totalprice becomes 30.
                order.disAmount = order.disAmount + murate;
                order.totalprice = order.totalprice - murate;
                dismiss();
                if (listener != null) {
                    listener.onSelect(getContext(), IDialogEvent.SURE, order);
                }
            }

        } catch (Exception e) {
            // Exceptions from parsing or applying the discount are printed and logged through
            // LogUtils and DLLog instead of propagating.
            e.printStackTrace();
            LogUtils.i("\u62a5\u9519: " + e.getMessage());
            DLLog.i("\u62a5\u9519\uff1a", e.getMessage());
        }

    }

    /**
     * Payment counterpart of saleOffGoods, working against payAmount. In rate mode the listener
     * gets the amount still to pay, payAmount * rate / 100 (200 at 85 gives 170), after only the
     * mincount check. In amount mode it gets the typed amount itself, refused when above
     * payAmount. Parse failures are swallowed with no toast and the dialog stays open.
     */
    public void saleOffPayment(String money) {
        try {
            double murate = 0;
            murate = Double.parseDouble(money);
            if (isRate) {
                //判断折扣权限
                if (mincount > murate) {//折上折
                    showCustomToast("\u62b1\u6b49,\u60a8\u5f53\u524d\u53ea\u6709" + mincount / 10.0 + "\u6298\u6743\u9650!");
                } else {
                    double value = (payAmount * murate) / 100;
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, value);
                    }
                }


            } else {
                if (murate > payAmount) {
                    showCustomToast("\u6298\u6263\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u539f\u91d1\u989d!");
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, murate);
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Wires the mode switches, keypad, cancel and confirm, then the preset fields, their edit
     * button and the product name.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initEvents() {

        saleMoneyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing inputEt on each mode switch means text typed in one mode is never
                // confirmed in the other.
                isRate = false;
                saleMoneyBtn.setBackgroundResource(R.drawable.btn_orange);
                saleRateBtn.setBackgroundResource(R.drawable.btn_gray);
                ll_discount.setVisibility(View.GONE);
                inputEt.setHint("\u91d1\u989d\u6298\u6263");
                inputEt.setText("");

            }
        });

        saleRateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isRate = true;
                saleRateBtn.setBackgroundResource(R.drawable.btn_orange);
                saleMoneyBtn.setBackgroundResource(R.drawable.btn_gray);
                ll_discount.setVisibility(View.VISIBLE);
                inputEt.setHint("\u6bd4\u7387\u6298\u6263");
                inputEt.setText("");

            }
        });

        findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel reports IDialogEvent.CANCEL with no order.
                listener.onSelect(getContext(), IDialogEvent.CANCEL);
            }
        });

        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String money = inputEt.getText().toString();
                // Blank input only shows a toast; any other text is parsed and checked by
                // saleOffGoods.
                if (StringUtils.isBlank(money)) {
                    showCustomToast("\u8bf7\u8f93\u5165\u6298\u6263!");
                    return;
                }

                saleOffGoods(money);


            }
        });

        findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also removes the preset highlight; deleteWord is inherited from BaseDialog.
                clearDiscountStatus();
                deleteWord(inputEt);
            }
        });

        findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the delete key, clearing leaves the preset highlight in place.
                inputEt.setText("");
            }
        });

        findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The point and 00 keys pass strings, while digit keys pass ints to the other
                // overload.
                inputMoney(".", true);
            }
        });

        findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(0, true);
            }
        });
        findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney("00", true);
            }
        });

        findViewById(R.id.key1_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(1, true);
            }
        });
        findViewById(R.id.key2_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(2, true);
            }
        });
        findViewById(R.id.key3_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(3, true);
            }
        });

        findViewById(R.id.key4_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(4, true);
            }
        });
        findViewById(R.id.key5_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(5, true);
            }
        });
        findViewById(R.id.key6_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(6, true);
            }
        });
        findViewById(R.id.key7_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(7, true);
            }
        });
        findViewById(R.id.key8_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(8, true);
            }
        });
        findViewById(R.id.key9_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMoney(9, true);
            }
        });
        // Presets load before setPoint attaches its watchers, so the stored texts are set without
        // passing through its checks.
        getDiscount();
        setPoint(discountEditText1);
        setPoint(discountEditText2);
        setPoint(discountEditText3);
        // The dialog itself handles touches on the three presets through onTouch.
        discountEditText1.setOnTouchListener(this);
        discountEditText2.setOnTouchListener(this);
        discountEditText3.setOnTouchListener(this);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label holds the mode: while it reads save the fields are editable,
                // and pressing it locks them and writes their tags to SharedPreferences; otherwise
                // the press unlocks them.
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
                // The keyboard is toggled rather than set, so whether it shows depends on how it
                // stood before the press.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //开关
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Shows the line's product name from order.goods.
        nameTextView.setText(order.goods.name);
    }

    //触摸事件
    private void setTouchEvent(MotionEvent event, EditText editText) {
        // Acts on ACTION_UP only: all three presets are reset first, then this one is marked.
        if (event.getAction() == MotionEvent.ACTION_UP) {//当按下输入框的时候 修改输入框的背景颜色去提示   并且把折扣显示出来
            clearDiscountStatus();
            editText.setBackgroundResource(R.drawable.hangbill_btn_nor);
            editText.setTextColor(context.getResources().getColor(R.color.white));
            // The tag holds ten times the shown value, a Double after locking or the stored String
            // after getDiscount, so toString and parseDouble cover both. A tag of 85.0 puts 85
            // into inputEt; a field with no tag only changes its highlight.
            String discountStr = editText.getTag() != null ? editText.getTag().toString() : null;
            if (discountStr != null) {
                Double discount = (Double) Double.parseDouble(discountStr);
                discount_btn(discount.intValue());
            }
        }
    }

    /**
     * Locking (false) stores ten times the non-blank text in the tag as a Double, so 8.5 becomes
     * the percentage 85. Blank text is refilled from the tag, a tenth of it, when a tag is set.
     */
    private void setEditTextStatuss(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        String discountStr = editText.getText().toString();


        if (StringUtils.isNotBlank(discountStr)) {
            if (!editable) {
                // Math.round makes the tag a whole number, so text 8.5 gives 85.0 even if 8.5 * 10
                // carries floating error.
                editText.setTag((double) Math.round(Double.parseDouble(discountStr) * 10));
            }
        } else if (editText.getTag() != null) {
            editText.setText((Double.parseDouble(editText.getTag().toString()) / 10) + "");
        }
        //把修改的默认折扣保存到本地
        if (!editable && editText.getTag() != null) {
            // Each preset has its own key. The saved string is the tag's toString, such as 85.0,
            // which getDiscount later divides by ten; unlocking writes nothing.
            switch (editText.getId()) {
                case R.id.discountEditText1:
                    SharedPreferencesUtil.putString("MAIN_DISCOUNT_1", editText.getTag().toString());
                    break;
                case R.id.discountEditText2:
                    SharedPreferencesUtil.putString("MAIN_DISCOUNT_2", editText.getTag().toString());
                    break;
                case R.id.discountEditText3:
                    SharedPreferencesUtil.putString("MAIN_DISCOUNT_3", editText.getTag().toString());
                    break;
            }
        }

    }

    //清空原来折扣的状态（背景颜色和文字颜色）
    private void clearDiscountStatus() {
        // Resets all three presets to the unselected look; callers then highlight one or none.
        discountEditText1.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText1.setTextColor(context.getResources().getColor(R.color.black));
        discountEditText2.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText2.setTextColor(context.getResources().getColor(R.color.black));
        discountEditText3.setBackgroundResource(R.drawable.main_bill_shape);
        discountEditText3.setTextColor(context.getResources().getColor(R.color.black));
    }

    public void discount_btn(int number) {

        inputEt.setText("");
        // Clears first, then writes only a whole percentage of 99 or less, so a tag above 99
        // leaves inputEt empty. The append goes straight to the field, without inputMoney's
        // checks.
        if (number <= 99) {
            try {
                inputEt.append(number + "");
            } catch (Exception e) {
            }
        }

    }

    public void setPoint(final EditText editText) {
        // Filters each preset's text as it changes. Each setText inside onTextChanged re-enters
        // this watcher with the new text, which the nested call checks again.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most DECIMAL_DIGITS digits after the point: 8.55 becomes 8.5, with
                    // the caret moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // substring(0) is the whole string, so this matches a lone point and turns it into
                // a 0 followed by the point, with the caret after it.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a point: 05 is cut back to 0, and the
                // call returns.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
                if (s.toString().length() != 0) {
                    // Only the part before the point is bounded: 120 becomes 99, while 99.9 stays.
                    double value = Double.parseDouble(s.toString().split("\\.")[0]);
                    if (value >= 100) {
                        editText.setText("99");
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }//折扣比例的自定义 只可以输入的数字为0-99之间，小数点正在0-1之间

    /**
     * Read by setPoint's watcher as the number of digits allowed after the point.
     */
    private static final int DECIMAL_DIGITS = 1; //小数的位数


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Registered only on the three preset EditTexts, so the cast holds. Returning false lets
        // the field still handle the touch itself, taking focus when it is editable.
        EditText editText = (EditText) v;
        setTouchEvent(event, editText);
        return false;
    }

    public void getDiscount() {
        // Stored values are tens such as 85.0; the tag keeps that String and the field shows a
        // tenth, 8.5. Blank or missing keys leave the field untouched.
        String discount1 = SharedPreferencesUtil.getString("MAIN_DISCOUNT_1", "");
        if (StringUtils.isNotBlank(discount1)) {
            discountEditText1.setTag(discount1);
            discountEditText1.setText((Double.parseDouble(discount1) / 10) + "");
        }
        String discount2 = SharedPreferencesUtil.getString("MAIN_DISCOUNT_2", "");
        if (StringUtils.isNotBlank(discount2)) {
            discountEditText2.setTag(discount2);
            discountEditText2.setText((Double.parseDouble(discount2) / 10) + "");
        }
        String discount3 = SharedPreferencesUtil.getString("MAIN_DISCOUNT_3", "");
        if (StringUtils.isNotBlank(discount3)) {
            discountEditText3.setTag(discount3);
            discountEditText3.setText((Double.parseDouble(discount3) / 10) + "");
        }
    }
}
