/*
 * Non-cancelable dialog that asks for a user authorization code and a password, keeping a discount
 * string and a listener supplied by the caller.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

public class MangerAuthorizeDialog extends BaseDialog {

    IDialogListener listener;
    EditText userEt,pwdEt;
    String discount;
    public MangerAuthorizeDialog(Context context,String discount, IDialogListener listener) {
        super(context);
        // Cancelling is disabled, so only the cancel button closes the dialog.
        setCancelable(false);
        this.listener=listener;
        this.discount=discount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_auth);
        initViews();
        initEvents();
    }


    public void initViews(){
        userEt =findViewById(R.id.user_et);
        pwdEt=findViewById(R.id.pwd_et);

    }
    public void initEvents(){
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read, but the only check is that the code is not blank; a blank
                // code shows a toast and returns.
                String userCode= userEt.getText().toString();
                String pwd= pwdEt.getText().toString();
                if(!StringUtils.isNotBlank(userCode)){
                    showCustomToast("请输入用户授权条码!");
                    return;
                }

            }
        });


    }

    /**
     * Its doInBackground currently returns null without doing anything.
     */
    class AuthTask extends MyAsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }



    }

}
