/*
 * Edits one dish, a GoodsBean passed in the intent as the Parcelable extra "dish". initParams
 * opens the category and goods databases and reads that bean, and initView fills the form from it.
 * The confirm button copies the form back into the same bean, parses the prices and saves it with
 * GoodsDB.saveGoods before closing the screen. Cancel closes the screen without saving.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.StringUtils;

public class EditDishActivity extends BaseActivity implements IUi{
	EditText et_dish_name,et_dish_unit,et_dish_price,et_dish_category,et_dish_member_price,et_dish_code, et_dish_memory_code;
	Button  btn_save_and_add,btn_add_dish_sure,btn_del_dish_cancel,btn_add_code,btn_select_category;
	Button btn_add_suit_category,btn_del_suit_category,btn_add_suit_details,btn_del_suit_details;
	ImageView iv_weight,iv_discount,iv_issuit;
	LinearLayout ll_suit_details;
	ListView lv_suit_category,lv_suit_details;
	TextView tv_suit_details;
	private Context mContext;
	private CategoryDb categorydb;
	private GoodsDB goodsdb;
	private GoodsBean goodsbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dish_add_dialog);
		mContext=this;
		initParams();
		initView();
		initEvents();
	}
	@Override
	public void initParams() {
		categorydb = new CategoryDb(mContext);
		goodsdb = new GoodsDB(mContext);
		addDataBase(categorydb, goodsdb);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			// goodsbean stays null when the intent has no extras, and initView uses it without a
			// null check, so callers must always pass "dish".
			goodsbean=(GoodsBean) bundle.getParcelable("dish");
		}
	}
	@Override
	public void initView() {
		btn_save_and_add=(Button) findViewById(R.id.btn_save_and_add);
		et_dish_name=(EditText) findViewById(R.id.et_dish_name);
		et_dish_code=(EditText) findViewById(R.id.et_dish_code);
		et_dish_category=(EditText) findViewById(R.id.et_dish_category);
		et_dish_memory_code=(EditText) findViewById(R.id.et_dish_memory_code);
		et_dish_unit=(EditText) findViewById(R.id.et_dish_unit);
		et_dish_price=(EditText) findViewById(R.id.et_dish_price);
		et_dish_member_price=(EditText) findViewById(R.id.et_dish_member_price);
		iv_weight=(ImageView)findViewById(R.id.iv_weight);
		iv_discount=(ImageView)findViewById(R.id.iv_discount);
		iv_issuit=(ImageView)findViewById(R.id.iv_issuit);
		btn_add_dish_sure=(Button) findViewById(R.id.btn_add_dish_sure);
		btn_del_dish_cancel=(Button) findViewById(R.id.btn_del_dish_cancel);
		btn_add_code=(Button)findViewById(R.id.btn_add_code);
		btn_select_category=(Button)findViewById(R.id.btn_select_category);
		tv_suit_details=(TextView) findViewById(R.id.tv_suit_details);
		ll_suit_details=(LinearLayout)findViewById(R.id.ll_suit_details);
		btn_add_suit_category=(Button) findViewById(R.id.btn_add_suit_category);
		btn_del_suit_category=(Button)findViewById(R.id.btn_del_suit_category);
		btn_add_suit_details=(Button)findViewById(R.id.btn_add_suit_details);
		btn_del_suit_details=(Button)findViewById(R.id.btn_del_suit_details);
		lv_suit_category=(ListView)findViewById(R.id.lv_suit_category);
		lv_suit_details=(ListView)findViewById(R.id.lv_suit_details);
		
		et_dish_name.setText(goodsbean.getName());
		et_dish_code.setText(goodsbean.getCode()+"");
		et_dish_memory_code.setText(goodsbean.getSpell()+"");
		et_dish_unit.setText(goodsbean.getUnitname());
		// Numbers are shown by appending them to "", so a price of 12.5 appears as "12.5".
		et_dish_price.setText(goodsbean.getPrice1()+"");
		et_dish_member_price.setText(goodsbean.getMprice1()+"");
		// Shows the name CategoryDb finds for the bean's typeid, passed as a string; this field is
		// display only, since the confirm handler does not read it back.
		et_dish_category.setText(categorydb.getCategoryName(""+goodsbean.getTypeid()));
		// Only a flag value of 1 shows the checked icon; 0 or any other value shows the unchecked
		// one.
		if(goodsbean.editnumflag==1){
			iv_weight.setBackgroundResource(R.drawable.icon_check_sel);
		}else{
			iv_weight.setBackgroundResource(R.drawable.icon_check_nor);
		}
		// The discount icon follows the same rule: only dscflag equal to 1 shows it checked.
		if(goodsbean.dscflag==1){
			iv_discount.setBackgroundResource(R.drawable.icon_check_sel);
		}else{
			iv_discount.setBackgroundResource(R.drawable.icon_check_nor);
		}
	}
	@Override
	public void initEvents() {
		btn_add_dish_sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text fields are trimmed and written onto the bean before the prices are
				// parsed, so they stay on the bean even when parsing fails below.
				goodsbean.name = et_dish_name.getText().toString().trim();
				goodsbean.code = et_dish_code.getText().toString().trim();
				goodsbean.spell = et_dish_memory_code.getText().toString().trim();
				goodsbean.unitname = et_dish_unit.getText().toString().trim();
				String dish_member_price = et_dish_member_price.getText().toString().trim();
				try {
					// A blank or non-numeric price makes Double.valueOf throw
					// NumberFormatException, which the catch below handles.
					goodsbean.price1 = Double.valueOf(et_dish_price.getText().toString().trim());
					// A blank member price falls back to the main price, so price "12.5" with
					// member price "" stores 12.5 for both; a member price that is not blank but
					// not a number also lands in the catch.
					goodsbean.mprice1 = StringUtils.isNotBlank(dish_member_price) ? Double.valueOf(dish_member_price) : goodsbean.price1;
				} catch (NumberFormatException e) {
					// On a bad price, a toast asks for the dish price and the handler returns, so
					// nothing is saved and the screen stays open.
					showToastMsg("请输入菜品的价格");
					return;
				}
				// The bean is saved and the screen closed only after both prices have parsed.
				goodsdb.saveGoods(goodsbean);
				finish();
			}
		});
		btn_del_dish_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing here discards any typed changes, since only the confirm handler writes
				// to the database.
				finish();
			}
		});

	}
}
