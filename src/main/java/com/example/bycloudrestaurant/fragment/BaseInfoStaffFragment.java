/*
 * Lists a store's employees and lets the user add, edit or delete them through dialogs.
 * onCreateView runs initParams, initView and initEvents in order: the store id and EmployeeDB come
 * first, and then the full employee list is loaded before the adapter is attached. Each dialog
 * callback writes through EmployeeDB and then refreshes the shared allEmployeeList. Add and edit
 * reload the list, while delete removes one row from the list in memory.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.dialog.AddStaffDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.EditStaffDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class BaseInfoStaffFragment extends BaseFragment {
	EditText et_staff_search;
	Button btn_staff_search;// 搜索员工

	Button btn_staff_auth;// 设置权限

	Button btn_staff_func;

	ListView lv_staff_data;

	Button btn_add_staff;

	Button btn_staff_back_cash;							//返回收银界面

	private EmployeeDB employeedb;

	/**
	 * Backing list for StaffAdapter; add and edit replace it with a fresh database load, and
	 * delete removes single entries.
	 */
	private ArrayList<EmployeeInfoBean> allEmployeeList;

	private StaffAdapter staffAdapter;
	
	String    parentstoreid;     // 父账户ID

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is reused across calls, but initParams, initView and initEvents run
		// again each time, so EmployeeDB and the list are recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.baseinfo_staff, null);
		}
		initParams();
		initView();
		initEvents();

		// Detached from any earlier parent, because a View cannot be added to a second container
		// while it still has one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initParams() {

		parentstoreid     = SharedPreferencesUtil.getString("PARENTSTOREID", "");

		this.employeedb   = new EmployeeDB(getActivity());
		
		addDataBase(this.employeedb);
		
		this.allEmployeeList = this.employeedb.getAllEmployee(parentstoreid);
	}

	private void initView() {

		et_staff_search = (EditText) findViewById(R.id.et_staff_search);
		btn_staff_search = (Button) findViewById(R.id.btn_staff_search);
		btn_staff_auth = (Button) findViewById(R.id.btn_staff_auth);
		btn_staff_func = (Button) findViewById(R.id.btn_staff_func);
		lv_staff_data = (ListView) findViewById(R.id.lv_staff_data);
		btn_add_staff = (Button) findViewById(R.id.btn_add_staff);
		btn_staff_back_cash = (Button) findViewById(R.id.btn_staff_back_cash);

		staffAdapter = new StaffAdapter();

		lv_staff_data.setAdapter(staffAdapter);
	}

	private void initEvents() {

		btn_add_staff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AddStaffDialog(getActivity(), new IDialogListener() {
					@Override
					public void onSelect(Context ctx, IDialogEvent event,
							Object... params) {
						// The add dialog is expected to pass the new EmployeeInfoBean as its first
						// parameter; it is saved and then the whole list for the store is
						// reloaded.
						EmployeeInfoBean employee = (EmployeeInfoBean) params[0];
						employeedb.saceLocalEmployee(employee);

						allEmployeeList = employeedb.getAllEmployee(parentstoreid);
						
						staffAdapter.notifyDataSetChanged();
					}
				}).show();
			}
		});
		
		//返回收银界面
		btn_staff_back_cash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();		
			}
		});
	}

	/**
	 * 员工数据适配器
	 */
	class StaffAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allEmployeeList != null ? allEmployeeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return allEmployeeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated only when convertView is null, and
		 * otherwise the holder is taken from the tag. Each bind sets new listeners that capture
		 * this position and item.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			StaffViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.baseinfo_staff_item, null);
				holder = new StaffViewHolder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (StaffViewHolder) convertView.getTag();
			}

			final EmployeeInfoBean item = allEmployeeList.get(position);
			holder.tv_staff_code.setText(item.getCode());
			holder.tv_staff_name.setText(item.getName());
			holder.tv_staff_tel.setText(item.getTel());
			// Concatenating with "" turns the value into a String; if an int were passed instead,
			// setText would read it as a resource id.
			holder.tv_staff_mindis.setText(item.getMindiscount() + "");

			// A flag value of exactly 1 shows the checked icon, and any other value shows the
			// unchecked one.
			if (item.getCashflag() == 1)
				holder.iv_staff_cashflag
						.setImageResource(R.drawable.icon_check_sel);
			else
				holder.iv_staff_cashflag
						.setImageResource(R.drawable.icon_check_nor);

			if (item.getStopflag() == 1)
				holder.iv_staff_stopflag
						.setImageResource(R.drawable.icon_check_sel);
			else
				holder.iv_staff_stopflag
						.setImageResource(R.drawable.icon_check_nor);

			holder.tv_staff_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new ConfirmDialog(getActivity(), "是否删除当前员工资料?",
							new IDialogListener() {

								@Override
								public void onSelect(Context ctx,
										IDialogEvent event, Object... params) {
									// Only confirmation with SURE acts. The row is removed from
									// the list by position, and the record is passed to
									// employeedb.updateflag by its id, not to a delete method.
									if (IDialogEvent.SURE == event) {

										allEmployeeList.remove(position);

										employeedb.updateflag(item.id + "");

										staffAdapter.notifyDataSetChanged();
									}
								}
							}).show();
				}
			});

			// 开窗
			holder.tv_staff_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new EditStaffDialog(getActivity(), item,
							new IDialogListener() {
								@Override
								public void onSelect(Context ctx,
										IDialogEvent event, Object... params) {

									// Writes back the same item object that was given to the
									// dialog, then reloads the full list so the rows reflect the
									// stored data.
									employeedb.UpdateParams(item);

									allEmployeeList = employeedb.getAllEmployee(parentstoreid);

									staffAdapter.notifyDataSetChanged();
								}
							}).show();
				}
			});
			return convertView;
		}
	}

	class StaffViewHolder {
		LinearLayout ll_staff_info;
		TextView tv_staff_code;
		TextView tv_staff_name;
		TextView tv_staff_tel;
		TextView tv_staff_mindis;
		ImageView iv_staff_cashflag;
		ImageView iv_staff_stopflag;
		TextView tv_staff_edit;
		TextView tv_staff_del;

		StaffViewHolder(View item) {
			ll_staff_info = (LinearLayout) item
					.findViewById(R.id.ll_staff_info);
			tv_staff_code = (TextView) item.findViewById(R.id.tv_staff_code);
			tv_staff_name = (TextView) item.findViewById(R.id.tv_staff_name);
			tv_staff_tel = (TextView) item.findViewById(R.id.tv_staff_tel);
			tv_staff_mindis = (TextView) item
					.findViewById(R.id.tv_staff_mindis);
			iv_staff_cashflag = (ImageView) item
					.findViewById(R.id.tv_staff_cashflag);
			iv_staff_stopflag = (ImageView) item
					.findViewById(R.id.tv_staff_stopflag);
			tv_staff_edit = (TextView) item.findViewById(R.id.tv_staff_edit);
			tv_staff_del = (TextView) item.findViewById(R.id.tv_staff_del);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
