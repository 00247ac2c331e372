/*
 * Shows a dialog that takes a spec name, writes it and fixed fields into the caller's
 * SpecInfoBean, saves the bean through SpecInfoDB, then hands the same bean to the listener and
 * closes.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.SpecInfoBean;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

public class AddSpecInfoDialog extends BaseDialog {
    IDialogListener listener;
    EditText et_specinfo_name;
    Button btn_addspecinfo_cancel;
    Button btn_addspecinfo_sure;
    String parentstoreid;
    SpecInfoDB specInfodb;
    /**
     * Supplied by the caller and changed in place on confirm, so it must not be null. After a save
     * the caller's own reference holds the new values.
     */
    SpecInfoBean specbean;
    public AddSpecInfoDialog(Context context,SpecInfoBean spbean, IDialogListener listener) {
        super(context);
        // Cancelable, so the back key closes the dialog without saving or calling the listener.
        setCancelable(true);
        this.listener = listener;
        this.specbean = spbean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addspecinfodialog);
        initParams();
        initView();
        initEvents();
    }

    private void initParams() {
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        specInfodb = new SpecInfoDB(getContext());
    }


    private void initView() {
        et_specinfo_name = (EditText) findViewById(R.id.et_specinfo_name);
        btn_addspecinfo_cancel = (Button) findViewById(R.id.btn_addspecinfo_cancel);
        btn_addspecinfo_sure = (Button) findViewById(R.id.btn_addspecinfo_sure);
    }

    private void initEvents() {
        btn_addspecinfo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSpecInfoDialog.this.dismiss();
            }
        });
        btn_addspecinfo_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_specinfo_name.getText().toString().trim();
                // A name that is empty after trimming only shows a prompt, and the dialog stays
                // open for another try.
                if (StringUtils.isNotBlank(name)) {
                    specbean.name = name;
                    // The spec is stored under the parent store id read from preferences.
                    specbean.spid = Integer.valueOf(parentstoreid);
                    // Each save sets appupdateflag and status to 1, whatever the bean held before.
                    specbean.appupdateflag = 1;
                    specbean.status = 1;
                    // The bean is saved before the listener is told, so the listener can rely on
                    // it already being in the database.
                    specInfodb.saveSpecInfo(specbean);
                    showCustomToast("添加成功");
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, specbean);
                    }
                    dismiss();
                } else {
                    showCustomToast("请输入规格名字");
                }

            }
        });
    }
}
