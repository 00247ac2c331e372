/*
 * Collects a new practice memo (name, extra price, a category from the store's practice types and
 * a pricing mode), then builds a PracticeInfoBean and hands it to the listener. initParams loads
 * the categories for the parent store id into categoryList and a parallel name array. initView
 * binds the views and registers this object as the spinner and button listener, and initData fills
 * the category spinner. Spinner selections only record text in Initcategory and InitPricetype;
 * PracSure turns that text into an id and a code when the user confirms.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class PracMemoAddDialog extends BaseDialog implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	EditText et_specinfo_name;
	EditText et_prac_price;
	Spinner spinner_prac_category;
	Spinner spinner_prac_type;
	Button btn_addspecinfo_cancel;
	Button btn_addspecinfo_sure;
	IDialogListener listener;
	private PracticeInfoBean pracinfobean;
	private ArrayList<PracticeTypeBean> categoryList;
	private String[] array_categories;
	/**
	 * Name of the selected category; stays empty until the category spinner reports a selection.
	 */
	private String Initcategory = "";//默认做法分类
	private String InitPricetype = "";//默认按数量加价的类型
	PracticeTypeDB categorydb;//做法类型表的临时变量
	String parentstoreid;

	public PracMemoAddDialog(Context context,IDialogListener listener) {
		super(context);
		setCancelable(true);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praceditdialog);
		initParams();
		initView();
		initData();
		initEvents();
	}

	private void initParams() {
		pracinfobean=new PracticeInfoBean();
		parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID", "");
		categorydb=new PracticeTypeDB(getContext());
		categoryList=categorydb.getAllPracticeType(parentstoreid);
		int size=categoryList.size();
		// array_categories[i] matches categoryList.get(i), so one spinner position indexes both; a
		// store with no categories gives an empty spinner.
		array_categories=new String[size];
		for (int i = 0; i < size; i++) {
			array_categories[i]=categoryList.get(i).getName();
		}
	}

	private void initView() {
		et_specinfo_name=(EditText) findViewById(R.id.et_specinfo_name);
		et_prac_price=(EditText) findViewById(R.id.et_prac_price);
		spinner_prac_category=(Spinner) findViewById(R.id.spinner_prac_category);
		spinner_prac_type=(Spinner) findViewById(R.id.spinner_prac_type);
		btn_addspecinfo_cancel=(Button) findViewById(R.id.btn_addspecinfo_cancel);
		btn_addspecinfo_sure=(Button) findViewById(R.id.btn_addspecinfo_sure);
		spinner_prac_category.setOnItemSelectedListener(this);
		spinner_prac_type.setOnItemSelectedListener(this);
		//给按钮设置点击事件
		btn_addspecinfo_cancel.setOnClickListener(this);
		btn_addspecinfo_sure.setOnClickListener(this);
		
	}
	

	private void initData() {
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, array_categories);
		spinner_prac_category.setAdapter(adapter);
		
	}

	private void initEvents() {
		
		
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		switch (arg0.getId()) {
			case R.id.spinner_prac_category:
				// Reads the name by position from the parallel array rather than from the adapter.
				Initcategory=array_categories[arg2];
				break;
			case R.id.spinner_prac_type:
				InitPricetype = spinner_prac_type.getItemAtPosition(arg2).toString().trim();
				break;

			default:
				break;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
			case R.id.btn_addspecinfo_cancel:
				dismiss();
				break;
			case R.id.btn_addspecinfo_sure:
				PracSure();
				break;
	
			default:
				break;
		}
	}

	private void PracSure() {
		String name=et_specinfo_name.getText().toString().trim();
		String price= et_prac_price.getText().toString().trim();
		if(StringUtils.isNotBlank(name)){
			if(StringUtils.isNotBlank(price)){
				pracinfobean.name=name;
				// parentstoreid must be numeric here, because Integer.valueOf parses it into the
				// memo's spid.
				pracinfobean.spid=Integer.valueOf(parentstoreid);
				pracinfobean.appupdateflag=1;
				pracinfobean.status=1;
				// A price that does not parse, such as "1.5.", shows a prompt and returns before
				// the listener is called; the fields set above stay on the bean.
				try {
					pracinfobean.price=(Double.valueOf(price));
				} catch (NumberFormatException e) {
					showCustomToast("请输入正确的做法加价");
					return;
				}

				if(StringUtils.isNotBlank(Initcategory)){
					// Matches by name without breaking, so if two categories share a name the last
					// one's id wins; no match leaves memotypeid as it was.
					for (int i = 0; i < categoryList.size(); i++) {
						if(Initcategory.equals(categoryList.get(i).name)){
							pracinfobean.memotypeid=categoryList.get(i).getId();
						}
					}
				}
				
				if(StringUtils.isNotBlank(InitPricetype)){
					// Only the two known labels map to itype 1 or 2; any other label leaves itype
					// unchanged.
					if("按数量加价".equals(InitPricetype)){
						pracinfobean.itype=1;
					}else if("按整份加价".equals(InitPricetype)){
						pracinfobean.itype=2;
					}
				}
				dismiss();
				if(listener!=null){
					listener.onSelect(getContext(),IDialogEvent.SURE,pracinfobean);
				}		
			}else{
				showCustomToast("请输入做法加价");
			}
		}else{
			showCustomToast("请输入做法名");
		}
		
	}


	
	
}
