/*
 * Collects a delivery person's name in a full-screen dialog and hands a filled TakeOutPersonBean
 * to the caller's IDialogListener. onCreate inflates the layout, reads the parent store id from
 * shared preferences, binds the views and wires the two buttons, in that order, because the click
 * handlers need both the views and the prepared bean. Cancel only dismisses. Confirm trims the
 * name and rejects blank input with a toast, keeping the dialog open; otherwise it fills the bean,
 * notifies the listener with SURE and dismisses.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.TakeOutPersonBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 添加配送人员 分装的自定义 Dialog
 */
public class AddTakeOutPersonDialog extends BaseDialog {

    EditText et_person_name;
    Button btn_addperson_cancel;
    Button btn_addperson_sure;
    IDialogListener listener;
    TakeOutPersonBean bean;
    String parentstoreid;
    private TakeOutPersonBean outPersonBean;

    public AddTakeOutPersonDialog(Context context, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtakeoutperson);

        // The layout must be set before initViews, because findViewById looks up ids in the
        // content view.
        initParams();
        initViews();
        initEvents();
    }

    private void initParams(){
        // Read once per onCreate; the confirm handler parses it with Integer.valueOf, so the
        // stored value is expected to be a decimal integer string.
        parentstoreid= SharedPreferencesUtil.getString("PARENTSTOREID","");
        outPersonBean = new TakeOutPersonBean();
    }

    private void initViews() {
        et_person_name = (EditText) findViewById(R.id.er_person_name);
        btn_addperson_cancel = (Button) findViewById(R.id.btn_addperson_cancel);
        btn_addperson_sure = (Button) findViewById(R.id.btn_addperson_sure);
    }

    private void initEvents() {
        btn_addperson_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });
        btn_addperson_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String person_name = et_person_name.getText().toString().trim();

                if (StringUtils.isNotBlank(person_name)){

                    outPersonBean.personname = person_name;
                    outPersonBean.spid =Integer.valueOf(parentstoreid);
                    outPersonBean.appupdateflag= 1 ;

                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, outPersonBean);
                    }
                    dismiss();
                }else {

                    showCustomToast("请输入配送人名字");
                }
            }
        });
    }
}
