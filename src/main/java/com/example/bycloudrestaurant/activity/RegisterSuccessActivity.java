/*
 * Shows the registration-success screen full screen and sends the user to LoginActivity when its
 * button is tapped. onCreate removes the title bar and sets fullscreen before setContentView. It
 * then calls initParams, initView and initEvents in that order, so the button is bound before its
 * listener is attached.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.interf.IUi;

public class RegisterSuccessActivity extends BaseActivity implements IUi {
    //声明控件
    private Context mContext;
    Button btn_gologin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载布局
        setContentView(R.layout.registersuccess);
        mContext = RegisterSuccessActivity.this;
        initParams();
        initView();
        initEvents();
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        btn_gologin = findViewById(R.id.btn_gologin);
    }

    @Override
    public void initEvents() {
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mContext,LoginActivity.class,null);
                // finish removes this screen from the back stack, so going back from the login
                // screen does not return here.
                finish();
            }
        });
    }
}
