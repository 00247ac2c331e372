/*
 * Sets up an activity that keeps itself as mContext and runs three setup steps in a fixed order,
 * each with an empty body.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;

import com.example.bycloudrestaurant.base.BaseActivity;

public class HangBillActivity extends BaseActivity{
	
	private Context mContext;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;

        initParams();
        initView();
        initEvents();

    }
	
	private void initParams() {
		
    }
	
	private void initView() {
	
    }
	
	private void initEvents() {
    }

}
