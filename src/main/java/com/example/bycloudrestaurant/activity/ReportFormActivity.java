/*
 * Shows the report form layout. onCreate calls the IUi hooks initParams, initView and initEvents
 * in that order, and all three have empty bodies, so the screen does nothing beyond showing the
 * layout.
 */
package com.example.bycloudrestaurant.activity;

import android.os.Bundle;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.interf.IUi;

public class ReportFormActivity extends BaseActivity  implements IUi {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportform);
        initParams();
        initView();
        initEvents();
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvents() {

    }
}
