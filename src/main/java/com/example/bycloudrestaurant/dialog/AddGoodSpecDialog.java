/*
 * Collects a price and a member price for one spec of a product and returns them as a new
 * GoodSpecInfoBean. The spec name is prefilled from the SpecInfoBean, and the bean is created in
 * initParams before any click can fill it. On sure, both prices must be non-blank and parse as
 * doubles. The product id, spec id and name are then copied in and the flags set, and the listener
 * gets SURE with the bean before the dialog closes.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.SpecInfoBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 添加商品规格价格
 */
public class AddGoodSpecDialog extends BaseDialog {
	EditText et_goodspec_name,et_goodspec_price,et_goodspec_mprice;
	Button btn_goodspec_cancel,btn_goodspec_sure;
	IDialogListener listener;
	SpecInfoBean specbean;
	/**
	 * One bean per dialog instance, created in initParams and refilled on each sure click.
	 */
	private GoodSpecInfoBean goodSpecBean;
    String  productid;
	public AddGoodSpecDialog(Context context,SpecInfoBean specbean,String productid,IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.specbean=specbean;
		this.listener=listener;
		this.productid=productid;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgoodspecdialog);
		initParams();
		initViews();
		initEvents();
	}

	private void initParams() {
		goodSpecBean=new GoodSpecInfoBean();
	}

	private void initViews() {
		this.et_goodspec_name=(EditText) findViewById(R.id.et_goodspec_name);
		this.et_goodspec_price=(EditText) findViewById(R.id.et_goodspec_price);
		this.et_goodspec_mprice=(EditText) findViewById(R.id.et_goodspec_mprice);
		this.btn_goodspec_cancel=(Button) findViewById(R.id.btn_goodspec_cancel);
		this.btn_goodspec_sure=(Button) findViewById(R.id.btn_goodspec_sure);
		et_goodspec_name.setText(specbean.name);
	}
	
	private void initEvents() {
		btn_goodspec_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btn_goodspec_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			String price=et_goodspec_price.getText().toString().trim();
			String mprice=et_goodspec_mprice.getText().toString().trim();
			// Blank checks come before parsing, and price is checked first, so with both fields
			// empty only the price prompt shows.
			if(StringUtils.isNotBlank(price)){
					if(StringUtils.isNotBlank(mprice)){
						// productid arrives as text and is stored as an Integer; for example, "12"
						// becomes 12.
						goodSpecBean.productid=Integer.valueOf(productid);
						goodSpecBean.specid=specbean.getId();
						// Input such as "12.5" parses to 12.5, while "abc" leads to the toast and
						// a return with the dialog still open. productid and specid are already
						// set by then and are overwritten on the next attempt.
						try {
							goodSpecBean.price1=Double.valueOf(price);
							goodSpecBean.mprice1=Double.valueOf(mprice);
						} catch (NumberFormatException e) {
							showCustomToast("请输入正确的价格");
							return;
						}
						// Every submitted spec gets appupdateflag 1 and status 1.
						goodSpecBean.appupdateflag=1;
						goodSpecBean.status=1;
						goodSpecBean.specname=specbean.name;
						if(listener!=null){
							listener.onSelect(getContext(), IDialogEvent.SURE,goodSpecBean);
						}
						dismiss();
					}else{
						showCustomToast("请输入会员价");
					}
				}else{//价格
					showCustomToast("请输入价格");
				}
			}
		});
	}
}
