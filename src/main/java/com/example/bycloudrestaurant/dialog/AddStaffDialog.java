/*
 * Shows a dialog that collects an employee's details into one EmployeeInfoBean and passes it to
 * the listener with a SURE event. It does not save anything itself; storing the employee is left
 * to the listener.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

public class AddStaffDialog extends BaseDialog {

    /**
     * All text inputs are read only when the confirm button is pressed.
     */
    EditText et_staff_name,et_staff_code,et_staff_phone,et_staff_password,et_staff_email,et_staff_qq,et_staff_mindis;
    ImageView iv_iscashier,iv_isstop;
    Button btn_staff_sure,btn_staff_cancel;
    private String parentstoreid;
    IDialogListener listener;
    public AddStaffDialog(Context context,IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addstaffdialog);
        initParams();
        initView();
        initEvents();
    }

    /**
     * Created once in initParams and filled in on confirm. The confirm handler writes its fields,
     * so onCreate must have run before any click.
     */
    EmployeeInfoBean bean;
    private void initParams(){
        // Read once per dialog and parsed into the bean's spid on confirm.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
        bean = new EmployeeInfoBean();
    }

    private void initView(){
        et_staff_name = (EditText) findViewById(R.id.et_staff_name);
        et_staff_code = (EditText) findViewById(R.id.et_staff_code);
        et_staff_phone = (EditText) findViewById(R.id.et_staff_phone);
        et_staff_password = (EditText) findViewById(R.id.et_staff_password);
        et_staff_email = (EditText) findViewById(R.id.et_staff_email);
        et_staff_qq = (EditText) findViewById(R.id.et_staff_qq);
        et_staff_mindis = (EditText) findViewById(R.id.et_staff_mindis);
        iv_iscashier = (ImageView) findViewById(R.id.iv_iscashier);
        iv_isstop = (ImageView) findViewById(R.id.iv_isstop);
        btn_staff_sure = (Button) findViewById(R.id.btn_staff_sure);
        btn_staff_cancel = (Button) findViewById(R.id.btn_staff_cancel);
    }

    private void initEvents(){

        btn_staff_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddStaffDialog.this.dismiss();
            }
        });
        btn_staff_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text field is trimmed and copied as is. Name, code, phone, password, email
                // and qq are not checked, so empty strings are stored as empty.
                String name = et_staff_name.getText().toString().trim();
                String code = et_staff_code.getText().toString().trim();
                String phone = et_staff_phone.getText().toString().trim();
                String password = et_staff_password.getText().toString().trim();
                String mail = et_staff_email.getText().toString().trim();
                String qq = et_staff_qq.getText().toString().trim();
                String mindis = et_staff_mindis.getText().toString().trim();
                // Text fields are copied into the bean before the discount check. If that check
                // fails, the bean already holds these values, and the next confirm overwrites
                // them.
                bean.name=name;
                bean.code = code;
                bean.mobile=phone;
                bean.password = password;
                bean.email=mail;
                bean.qq = qq;
                // An empty or non-numeric minimum discount shows a prompt and keeps the dialog open,
                // so the listener is not called.
                try {
                    bean.mindiscount = Integer.valueOf(mindis);
                } catch (NumberFormatException e) {
                    showCustomToast("请输入正确的最低折扣");
                    return;
                }
                // The parent store id from preferences becomes the employee's spid.
                bean.spid=Integer.valueOf(parentstoreid);
                // Each confirmed employee gets appupdateflag and status set to 1.
                bean.appupdateflag = 1;
                bean.status = 1;
                // The dialog closes before the listener runs. The listener receives the dialog's
                // context together with the filled bean as its only parameter.
                dismiss();
                if(listener!=null){
                    listener.onSelect(getContext(), IDialogEvent.SURE, bean);
                }
            }
        });
    }

}
