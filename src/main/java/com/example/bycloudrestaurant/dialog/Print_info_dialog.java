/*
 * Shows a small dialog with a caption and an editable text field, both filled from the
 * constructor, and hands the trimmed field text back through IDialogListener when confirmed.
 * onCreate inflates the layout, binds the views and fills them in initViews, and wires both
 * buttons to onClick. Only the confirm button reaches the listener; cancel, back press or an
 * outside tap close the dialog with no callback.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;

public class Print_info_dialog extends BaseDialog implements View.OnClickListener {

    TextView tv_add_print;
    EditText et_print_info;
    Button btn_cancel, btn_sure;
    Context context;
    /**
     * text is the caption shown in tv_add_print, and te is the starting content of the editable
     * field.
     */
    String text, te;
    IDialogListener listener;

    /**
     * The arguments are only stored here; they reach the views in initViews, after onCreate has
     * inflated the layout.
     */
    public Print_info_dialog(Context context, String text, String te, IDialogListener listener) {
        super(context);
        this.setCancelable(true);
        this.context = context;
        this.text = text;
        this.te = te;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_print_info_dialog);
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
    }

    private void initViews() {
        tv_add_print = (TextView) findViewById(R.id.tv_add_print);

        et_print_info = (EditText) findViewById(R.id.et_print_info);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // The views must be bound before they are filled, which is why these calls come after
        // every findViewById.
        tv_add_print.setText(text);
        et_print_info.setText(te);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    private void initEvents() {
    }

    /**
     * Confirm sends SURE with the trimmed text, so "  abc " arrives as "abc" and a blank field
     * arrives as an empty string; both buttons then dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                String txt = et_print_info.getText().toString().trim();
                if (listener != null) {
                    listener.onSelect(getContext(), IDialogEvent.SURE, txt);

                }
                dismiss();
                break;
        }
    }

}
