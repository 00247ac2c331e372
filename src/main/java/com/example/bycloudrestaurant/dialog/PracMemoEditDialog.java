/*
 * Edits an existing practice memo in place. The dialog prefills name, price, category and pricing
 * mode from the given PracticeInfoBean, and on confirm writes the edited values back into that
 * same bean with update flag 3 before passing it to the listener. initParams builds categoryList
 * and a parallel name array, initView registers this object for spinner and button events, and
 * initData fills the category spinner and then preselects entries through
 * setSpinnerItemSelectedByValue. Selections reach onItemSelected, which records the chosen text in
 * Initcategory and InitPricetype for PracSure to map back to an id and a code.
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
import android.widget.SpinnerAdapter;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class PracMemoEditDialog extends BaseDialog implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	EditText et_specinfo_name;
	EditText et_prac_price;
	Spinner spinner_prac_category;
	Spinner spinner_prac_type;
	Button btn_addspecinfo_cancel;
	Button btn_addspecinfo_sure;
	IDialogListener listener;
	PracticeInfoBean pracinfobean;
	private ArrayList<PracticeTypeBean> categoryList;
	private String[] array_categories;
	private String Initcategory = "";//默认做法分类
	private String InitPricetype = "";//默认按数量加价的类型
	PracticeTypeDB categorydb;//做法类型表的临时变量
	String parentstoreid;

	public PracMemoEditDialog(Context context,PracticeInfoBean pracinfobean,IDialogListener listener) {
		super(context);
		setCancelable(true);
		this.pracinfobean=pracinfobean;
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
		parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID", "");
		categorydb=new PracticeTypeDB(getContext());
		categoryList=categorydb.getAllPracticeType(parentstoreid);
		int size=categoryList.size();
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
		//添加监听
		spinner_prac_category.setOnItemSelectedListener(this);
		spinner_prac_type.setOnItemSelectedListener(this);
		//给按钮设置点击事件
		btn_addspecinfo_cancel.setOnClickListener(this);
		btn_addspecinfo_sure.setOnClickListener(this);
		
	}
	

	private void initData() {
		//分类
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, array_categories);
		// The adapter must be set before the preselection below, because
		// setSpinnerItemSelectedByValue searches the spinner's adapter.
		spinner_prac_category.setAdapter(adapter);
		
		//默认选中原有的分类和加价类型
		for (int k = 0; k < categoryList.size(); k++) {
			// Matches the bean's category id to a category and selects it by name; if names
			// repeat, the first spinner entry with that name is chosen.
			if(pracinfobean.getMemotypeid()==categoryList.get(k).getId()){
				setSpinnerItemSelectedByValue(spinner_prac_category, categoryList.get(k).getName());
			}
		}
		
		// itype 1 and 2 map to the two pricing labels; any other value leaves the type spinner on
		// its default entry.
		if(pracinfobean.getItype()==1){
			String value="按数量加价";
			setSpinnerItemSelectedByValue(spinner_prac_type, value);
		}
		if(pracinfobean.getItype()==2){
			String value="按整份加价";
			setSpinnerItemSelectedByValue(spinner_prac_type, value);
		}
		
		
		et_specinfo_name.setText(pracinfobean.getName());
		et_prac_price.setText(""+pracinfobean.getPrice());

	}


	
	/**
	 * @描述、    选中Spinner为指定值
	 * @param spinner
	 * @param value
	 * @return void
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner,String value){
	       // Scans the adapter items in order and selects the first whose trimmed text equals
	       // value; no match leaves the selection unchanged. The spinner must already have an
	       // adapter, and value must be non-null.
	       SpinnerAdapter apsAdapter= spinner.getAdapter(); //得到SpinnerAdapter对象
	       int k= apsAdapter.getCount();
	       for(int i=0;i<k;i++){
	          if(value.equals(apsAdapter.getItem(i).toString().trim())){
	              spinner.setSelection(i,true);// 默认选中项
	              break;
	              }
	       }
	}
	
	private void initEvents() {
		
		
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
				double priceValue;
				try {
					// The price is parsed before any field is written, so invalid text leaves the
					// bean untouched.
					priceValue=Double.valueOf(price);
				} catch (NumberFormatException e) {
					showCustomToast("请输入做法加价");
					return;
				}
				pracinfobean.name=name;
				pracinfobean.price=priceValue;
				// Same flag value the category edit dialog sets; the add dialog uses 1.
				pracinfobean.appupdateflag=3;
				
				// If the category spinner never reported a selection, Initcategory stays empty and
				// memotypeid keeps its original value.
				if(StringUtils.isNotBlank(Initcategory)){
					for (int i = 0; i < categoryList.size(); i++) {
						if(Initcategory.equals(categoryList.get(i).name)){
							pracinfobean.memotypeid=categoryList.get(i).getId();
						}
					}
				}
				
				// An empty or unrecognised label keeps the bean's original itype.
				if(StringUtils.isNotBlank(InitPricetype)){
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

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		switch (arg0.getId()) {
			case R.id.spinner_prac_category:
				// Selections made by setSpinnerItemSelectedByValue are reported here too, so an
				// untouched spinner still yields the preselected name.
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

	
	
	
	
}
