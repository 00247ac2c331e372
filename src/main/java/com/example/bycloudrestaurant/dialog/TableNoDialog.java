/*
 * Collects a table number through an on-screen keypad and reports it as an int to the listener
 * given at construction. Digit keys go through inputMoney, which appends to the field only while
 * the text still parses as a number. The confirm button stops on blank text, otherwise
 * saleOffPayment parses the text as an integer, closes the dialog and calls the listener with SURE
 * and the number. The views are looked up in onCreate, so every key handler depends on initViews
 * having run first.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class TableNoDialog extends BaseDialog {

    /**
     * Holds the typed table number; assigned in initViews and read by the confirm, clear and
     * keypad handlers.
     */
    EditText inputEt;
    /**
     * May be null; confirm then only closes the dialog.
     */
    IDialogListener listener;

    public TableNoDialog(Context context, IDialogListener listener) {
        super(context);
        // A back-key cancel closes the dialog without any call to the listener, which is only
        // reached from saleOffPayment.
        setCancelable(true);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews and initEvents look up their views by id.
        setContentView(R.layout.tablenodialog);

        initViews();
        initEvents();
    }

    private void initViews() {
        inputEt = (EditText) findViewById(R.id.input_et);
    }

    private void initEvents() {
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tableNo = inputEt.getText().toString();
                // Blank text keeps the dialog open with a toast; text that is not blank but is not
                // an integer goes on to saleOffPayment.
                if (StringUtils.isBlank(tableNo)) {
                    showCustomToast("请输入台号!");
                    return;
                }
                saleOffPayment(tableNo);
            }
        });

        findViewById(R.id.keycancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWord(inputEt);
            }
        });

        findViewById(R.id.clearImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the whole field in one step.
                inputEt.setText("");
            }
        });

        findViewById(R.id.keypoint_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.key0_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Digit keys pass ints; the int overload turns them into strings for the shared
                // check.
                inputMoney(0, true);
            }
        });

        findViewById(R.id.key00_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends two zeros in one press, e.g. "5" becomes "500".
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
    }

    /**
     * 追加输入的数字，拼接后仍能解析为数字时才追加
     *
     * @param money 输入的内容
     * @param isput 未使用
     */
    public void inputMoney(int money, boolean isput) {

        // Concatenation turns 7 into "7", so both overloads go through the same parse check.
        inputMoney("" + money, isput);
    }

    /**
     * 追加输入的内容，拼接后仍能解析为数字时才追加
     *
     * @param money 输入的内容
     * @param isput 未使用
     */
    public void inputMoney(String money, boolean isput) {

        String moneys = inputEt.getText().toString();

        // Builds the text as it would be after the key, e.g. "12" plus "3" gives "123".
        String s = moneys + money;

        try {
            // A digit appended to digits always parses, so the key is refused only when the
            // current text is already not a number; "abc" plus "5" throws and nothing is appended.
            Double.parseDouble(s);
            // append adds the text at the end of the field, not at the cursor.
            inputEt.append("" + money);
        } catch (Exception ex) {
        }
    }

    public void saleOffPayment(String tableNo) {
        try {
            // Leading zeros are dropped, e.g. "0012" becomes 12; text beyond the int range throws,
            // and the catch leaves the dialog open with nothing reported.
            final int tableNum = Integer.parseInt(tableNo);
            // Closes before notifying, so the dialog is already gone when the listener runs.
            dismiss();
            // The listener receives the context, SURE and the table number as a single boxed int.
            if (listener != null)
                listener.onSelect(getContext(), IDialogEvent.SURE, tableNum);
        } catch (Exception ex) {
        }
    }
}
