/*
 * Lists the store's categories in a grid and lets the user edit, move up, add and delete them,
 * with each change written through CategoryDb. initParams reads the parent store id from shared
 * preferences and loads categoryList from the database. CategoryAdapter draws that list, and its
 * click handler keeps a single item marked with isSelect, which the edit, sort and delete buttons
 * then act on. Add and edit open dialogs whose IDialogListener callbacks persist the returned bean
 * and refresh the grid. The adapter reads the categoryList field on every call, so replacing the
 * list is picked up by notifyDataSetChanged.
 */
package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.dialog.CategoryEditDialog;
import com.example.bycloudrestaurant.dialog.Category_Add_Dialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class CategoryManagerActivity extends BaseActivity implements IUi {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.category_manage);
		mContext = this;
		initParams();
		initView();
		initEvents();
	}
	@Override
	public void initParams() {
		// A missing preference yields an empty id, which is passed unchanged to getAllCategory.
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		bean = new CategoryBean();
		categorydb = new CategoryDb(mContext);
		addDataBase(categorydb);
		// The list is loaded once here; after that it changes only through the button handlers,
		// and it is reloaded from the database after an add.
		categoryList = categorydb.getAllCategory(parentstoreid);
	}
	@Override
	public void initView() {
		et_category_search = (EditText) findViewById(R.id.et_category_search);
		lv_category = (GridView) findViewById(R.id.lv_category);
		btn_category_search = (Button) findViewById(R.id.btn_category_search);
		btn_category_cancel = (Button) findViewById(R.id.btn_category_cancel);
		btn_category_add = (Button) findViewById(R.id.btn_category_add);
		btn_category_del = (Button) findViewById(R.id.btn_category_del);
		btn_category_edit = (Button) findViewById(R.id.btn_category_edit);
		btn_category_sort = (Button) findViewById(R.id.btn_category_sort);
		// The adapter is set after initParams, so its first draw already has categoryList.
		adapter = new CategoryAdapter();
		lv_category.setAdapter(adapter);
	}
	@Override
	public void initEvents() {
		btn_category_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an edit dialog for each item with isSelect set; selecting through the grid
				// leaves only one such item.
				for(int i=0;i<categoryList.size();i++){
					if(categoryList.get(i).isSelect){
						final CategoryBean item = categoryList.get(i);
						CategoryBean category_bean = categoryList.get(i);
						CategoryEditDialog dialog = new CategoryEditDialog(mContext,category_bean, new IDialogListener() {

							@Override
							public void onSelect(Context ctx, IDialogEvent event, Object... dev) {
								// The callback copies only name and appupdateflag from the
								// returned bean onto the list item, redraws the grid, then writes
								// that item with UpdateParams.
								CategoryBean bean = (CategoryBean) dev[0];
								item.name = bean.name;
								item.appupdateflag = bean.appupdateflag;
								adapter.notifyDataSetChanged();
								categorydb.UpdateParams(item);
							}
						});
						dialog.show();
					}
				}
				
			}
		});
		btn_category_sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中的分类前移一位, the order kept in the sort column
				for(int i=1;i<categoryList.size();i++){
					// The loop starts at index 1, so a selected first item stays put; for example,
					// with [A, B, C] and C selected, C is removed from index 2 and inserted at 1,
					// giving [A, C, B].
					if(categoryList.get(i).isSelect){
						categoryList.add(i-1, categoryList.remove(i));
						break;
					}
				}
				// Every item is renumbered and saved even when nothing moved, so sort always runs
				// from 1 to n in list order; the example above saves A=1, C=2, B=3.
				for(int i=0;i<categoryList.size();i++){
					categoryList.get(i).sort=i+1;
					categorydb.UpdateParams(categoryList.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
		btn_category_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		btn_category_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_category_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same bean field is handed to every add dialog. The callback saves whatever
				// bean comes back as dev[0], then shows the list as saved (with the new id).
				Category_Add_Dialog dialog = new Category_Add_Dialog(mContext,bean, new IDialogListener() {
					@Override
					public void onSelect(Context ctx, IDialogEvent event, Object... dev) {
						CategoryBean bean = (CategoryBean) dev[0];
						categorydb.saveCategory(bean);
						categoryList = categorydb.getAllCategory(parentstoreid);
						adapter.notifyDataSetChanged();
					}
				});
				dialog.show();
			}
		});
		btn_category_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DelCategory();
			}
		});
	}
	/**
	 * For each selected item, passes its id as a string to updateflag, drops the item from the
	 * list and redraws the grid.
	 */
	private void DelCategory() {
		for(int j=0;j<categoryList.size();j++){
			if(categoryList.get(j).isSelect){
				categorydb.updateflag(""+categoryList.get(j).id);
				categoryList.remove(j);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, so the grid draws nothing instead of failing.
			return categoryList != null ? categoryList.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return categoryList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, so an item's id changes when sorting moves it.
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder = null;
			// Rows are recycled: a new row is inflated only when there is none to reuse, and its
			// holder is kept as the view tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.category_item, null);
				holder = new CategoryViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
			final CategoryBean item = categoryList.get(position);
			holder.tv_category_name.setText(item.getName());
			// The listener is set again on every call because a recycled row may now show a
			// different item; a click clears isSelect on all items and marks only this one.
			holder.ll_category.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for(CategoryBean bean:categoryList){
						bean.isSelect=false;
					}
					item.isSelect=true;
					adapter.notifyDataSetChanged();
				}
			});
			// The background follows isSelect, so after notifyDataSetChanged the marked item shows
			// wirefirm_category_pres and the rest show wirefirm_light_line.
			if (item.isSelect) {
				holder.ll_category.setBackgroundResource(R.drawable.wirefirm_category_pres);
			} else {
				holder.ll_category.setBackgroundResource(R.drawable.wirefirm_light_line);
			}
			return convertView;
		}
	}
	/**
	 * Holds the row's container and name label, looked up once for each inflated row.
	 */
	class CategoryViewHolder {
		LinearLayout ll_category;
		TextView tv_category_name;
		CategoryViewHolder(View view) {
			ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
			tv_category_name=(TextView) view.findViewById(R.id.tv_category_name);
		}
	}
	Button btn_category_search, btn_category_cancel, btn_category_add, btn_category_del, btn_category_edit,
			btn_category_sort;
	EditText et_category_search;
	GridView lv_category;
	private Context mContext;
	private CategoryAdapter adapter;
	private CategoryDb categorydb;
	private CategoryBean bean;
	String parentstoreid = null;
	ArrayList<CategoryBean> categoryList = null;
}
