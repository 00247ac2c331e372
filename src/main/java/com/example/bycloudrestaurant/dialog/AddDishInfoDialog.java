/*
 * An Activity whose onCreate only runs the BaseActivity setup and stores itself in mContext; it
 * sets no content view.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;

import com.example.bycloudrestaurant.base.BaseActivity;

/**
 * 添加商品
 */
public class AddDishInfoDialog extends BaseActivity {
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
	}

}
