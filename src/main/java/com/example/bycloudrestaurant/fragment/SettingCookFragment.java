/*
 * Lists the kitchen printers stored for the current store and lets a main device add, edit,
 * delete, link and upload them. initParams loads infoList from PrintInfoDB, and PrintInfoAdapter
 * renders that shared field; every dialog result that changes data reloads the field from the
 * database and calls notifyDataSetChanged, so the list reflects the stored rows rather than
 * in-memory edits. Whether the device is the main one comes from the MAINMACHINE preference: setup
 * hides the action buttons otherwise, and the row edit and delete handlers check it again.
 * Uploading sends the print-dish and printer tables through two SaveTableNotUseSvrIdTask runs.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.dialog.AddPrinterDialog;
import com.example.bycloudrestaurant.dialog.AddPrinterRelaDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.PrinterEditDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.net.requestTask.SaveTableNotUseSvrIdTask;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingCookFragment extends BaseFragment {
	
	ListView lv_printer;
	Button btn_print_relation;
	Button btn_add_print;
	PrintDishDB printdishdb;
	/**
	   * 打印信息Adapter
	   */
  	 private PrintInfoAdapter infoAdapter;
	  
	  /**
	   * 打印信息列表
	   */
	 ArrayList<PrintInfoBean> infoList;
	  
	  /**
	   * 打印信息数据库
	   */
	 PrintInfoDB printinfodb;
	 
	 /**
	  * Read once in initParams and used for every later reload of infoList and of the print-dish
	  * list.
	  */
	 String storeid;
	 Button uploadDataButton;
	 
	
	   @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The view is kept across calls, but the setup steps below run on each call,
			// re-reading the database and creating a new adapter.
			if (null == view)
	            view = inflater.inflate(R.layout.settingcook, null);
	        this.initParams();
	        this.initView();
	        this.initEvent();
	        this.fillContent();

	        // A cached view may still be attached to an earlier container; Android throws
	        // IllegalStateException when a view that has a parent is added again, so it is
	        // detached first.
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null) {
	            parent.removeView(view);
	        }
	        return view;
		}
		
	/**
	 * 填充数据
	 */
	private void fillContent() {
		
		
	}
	/**
	 * 初始化参数
	 */
	private void initParams() {
		storeid = SharedPreferencesUtil.getString("STOREID", "");
		printinfodb = new PrintInfoDB(getActivity());
		printdishdb = new PrintDishDB(getActivity());
		// Loaded before initView so the adapter has data as soon as it is attached.
		infoList = printinfodb.getPrintInfoList(storeid);
		addDataBase(printinfodb,printdishdb);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		lv_printer = (ListView)findViewById(R.id.lv_printer);
		btn_print_relation = (Button)findViewById(R.id.btn_print_relation);
		btn_add_print = (Button)findViewById(R.id.btn_add_print);
		uploadDataButton = (Button)findViewById(R.id.uploadDataButton);
		// Anything other than "1", including the empty default, counts as non-main and hides all
		// three action buttons.
		if(!"1".equals(SharedPreferencesUtil.getString("MAINMACHINE", "")))//非主设备
		{
 			   	uploadDataButton.setVisibility(View.GONE);
 				btn_add_print.setVisibility(View.GONE);
 			   	btn_print_relation.setVisibility(View.GONE);
		}
		infoAdapter = new PrintInfoAdapter();
		lv_printer.setAdapter(infoAdapter);
	
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		btn_print_relation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener ignores every result, so linking printers triggers no reload of
				// this list.
				AddPrinterRelaDialog addprinterdialog = new AddPrinterRelaDialog(getActivity(),new IDialogListener(){

					@Override
					public void onSelect(Context ctx, IDialogEvent event,
							Object... params) {
					}
				});
				addprinterdialog.show();
			}
		});
		btn_add_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddPrinterDialog addprinterdialog = new AddPrinterDialog(getActivity(),new IDialogListener(){

					@Override
					public void onSelect(Context ctx, IDialogEvent event,
							Object... params) {
						// Only a confirmed dialog reloads; a fresh list is assigned to infoList,
						// which the adapter reads on each call.
						if(event == IDialogEvent.SURE){
							infoList = printinfodb.getPrintInfoList(storeid);
							infoAdapter.notifyDataSetChanged();
						}
					}
				});
				addprinterdialog.show();
			}
		});
		
		uploadDataButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {  
				new ConfirmDialog(getActivity(), "需要上传厨打打印机数据吗？", new IDialogListener() {
					@Override
					public void onSelect(Context context, IDialogEvent event, Object... params) {
						if (event == IDialogEvent.SURE) {
							uploadCookData();
						}
					}
				}).show();
			}
			
		});
	}
	
	class PrintInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Guards a null list; getItem and getView rely on this count to keep position in
			// range.
			return infoList != null ? infoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PrintInfoViewHolder holder;
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.printinfo_item, null);
				holder = new PrintInfoViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PrintInfoViewHolder) convertView.getTag();
			}
			
			// Bound by position on each call; the click handlers below capture this item and are
			// set again every time, so a recycled row acts on its current printer, not the one it
			// showed before.
			final PrintInfoBean item = infoList.get(position);
			
			// Example: position 0 shows "1. ".
			holder.tv_position.setText((position + 1) + ". ");
			// Only printtype codes 1 to 3 set a label; printway and printertype below work the
			// same way with codes 1–2 and 1–4.
			if(item.getPrinttype() == 1){
				holder.tv_print_type.setText("总单");
			}else if(item.getPrinttype() == 2){
				holder.tv_print_type.setText("总菜品单");
			}else if(item.getPrinttype() == 3){
				holder.tv_print_type.setText("菜品分单");
			}
			holder.tv_printer_name.setText(item.getName());
			holder.tv_print_ip.setText(item.getIp());
			holder.tv_print_port.setText(item.getPort());
			holder.tv_print_free.setText("" + item.getFreecount());
			holder.tv_print_paper_type.setText("" + item.getPagetype());
			if(item.getPrintway() == 1){
				holder.tv_print_way.setText("一菜一单");
			}else if(item.getPrintway() == 2){
				holder.tv_print_way.setText("一桌一单");
			}
			holder.tv_print_head.setText(item.getPrinttitle());
			if(item.getPrintertype() == 1){
				holder.tv_printer_type.setText("通用打印机");
			}else if(item.getPrintertype() == 2){
				holder.tv_printer_type.setText("北洋打印机");
			}else if(item.getPrintertype() == 3){
				holder.tv_printer_type.setText("芯烨80打印机");
			}else if(item.getPrintertype() == 4){
				holder.tv_printer_type.setText("芯烨58打印机");
			}
			
			if(item.getStopflag()==1){
				holder.tv_print_stopflag.setImageResource(R.drawable.icon_check_sel);
			}else{
				holder.tv_print_stopflag.setImageResource(R.drawable.icon_check_nor);
			}
			holder.tv_print_edit.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Checked at tap time, separately from the button hiding done in initView.
					if (!"1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) { // 非主设备不允许编辑
						SettingCookFragment.this.showToastMsg("非主设备不允许编辑打印机设备");
						return;
					}
					PrinterEditDialog printdialog = new PrinterEditDialog(getActivity(),item,new IDialogListener() {
						@Override
						public void onSelect(Context ctx, IDialogEvent event,
								Object... params) {
							// On SURE the list is reloaded from the database rather than patched
							// in place.
							if (event == IDialogEvent.SURE) {
								Object bean = params[0];
								infoList = printinfodb.getPrintInfoList(storeid);
								infoAdapter.notifyDataSetChanged();
							}
						}
					});
					printdialog.show();
				}
				
			});
			
			holder.tv_print_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) { // 非主设备不允许删除
						SettingCookFragment.this.showToastMsg("非主设备不允许删除打印机设备");
						return;
					}
					
					new ConfirmDialog(getActivity(), "是否删除此打印机", new IDialogListener() {
						@Override
						public void onSelect(Context context, IDialogEvent event, Object... params) {
							if(event == IDialogEvent.SURE){
								
								// The printer row is deleted and the list reloaded first; then
								// each print-dish entry whose printerid equals this printer's id
								// leads to a printdishdb.delPrinterInfo call with that id.
								printinfodb.delPrinterInfo(""+item.getId());
								infoList = printinfodb.getPrintInfoList(storeid);
								infoAdapter.notifyDataSetChanged();
								
								ArrayList<PrintDishBean> printdishList = printdishdb.getAllPrintDish(storeid);
								for(PrintDishBean sp : printdishList){
									if((sp.getPrinterid()) == (item.getId()) ){
										printdishdb.delPrinterInfo(""+item.getId());
									}
								}
							}
						}
					}).show();
					
				}
			});
			return convertView;
		}
	}
	
	private void uploadCookData() {
		// Uses the store id from ByCloundApplication rather than the storeid field read from
		// preferences.
		List<PrintDishBean> printDishBeanList = printdishdb.getAllPrintDish(ByCloundApplication.getInstance().getStoreId());
		List<PrintInfoBean> printInfoBeanList = printinfodb.getPrintInfoList(ByCloundApplication.getInstance().getStoreId());
		
		// Both uploads start one after the other without waiting on each other, each passing its
		// database's getDatabaseName(), an empty string and the full list; the success message
		// comes only from the second task.
		new SaveTableNotUseSvrIdTask(printdishdb.getDatabaseName(), "", printDishBeanList, new MyAsyncTask.OverOperateInter() {
			@Override
			public void onPreExecute() {}
			@Override
			public void onPostExecute(Object... params) {}
			@Override
			public void onError(String error) {
				showToastMsg(error);
			}
		}).execute();
		
		new SaveTableNotUseSvrIdTask(printinfodb.getDatabaseName(), "", printInfoBeanList, new MyAsyncTask.OverOperateInter() {
			@Override
			public void onPreExecute() {}
			@Override
			public void onPostExecute(Object... params) {
				SettingCookFragment.this.showToastMsg("上传成功！");
			}
			@Override
			public void onError(String error) {
				showToastMsg(error);
			}
		}).execute();
	}
	
	/**
	 * Holds a row's views, looked up once when the row is inflated and reused through the view tag
	 * when it is recycled.
	 */
	class PrintInfoViewHolder {
		
		TextView tv_position;
		TextView tv_print_type;
		TextView tv_printer_name;
		TextView tv_print_ip;
		TextView tv_print_port;
		TextView tv_print_free;
		TextView tv_print_paper_type;
		TextView tv_print_way;
		TextView tv_print_head;
		TextView tv_printer_type;
		ImageView tv_print_stopflag;
		TextView tv_print_edit;
		TextView tv_print_del;

		PrintInfoViewHolder(View v) {
			tv_position = (TextView) v.findViewById(R.id.tv_position);
			tv_print_type = (TextView) v.findViewById(R.id.tv_print_type);
			tv_printer_name = (TextView) v.findViewById(R.id.tv_printer_name);
			tv_print_ip = (TextView) v.findViewById(R.id.tv_print_ip);
			tv_print_port = (TextView) v.findViewById(R.id.tv_print_port);
			tv_print_free = (TextView) v.findViewById(R.id.tv_print_free);
			tv_print_paper_type = (TextView) v.findViewById(R.id.tv_print_paper_type);
			tv_print_way = (TextView) v.findViewById(R.id.tv_print_way);
			tv_print_head = (TextView) v.findViewById(R.id.tv_print_head);
			tv_printer_type = (TextView) v.findViewById(R.id.tv_printer_type);
			tv_print_stopflag = (ImageView) v.findViewById(R.id.tv_print_stopflag);
			tv_print_edit = (TextView) v.findViewById(R.id.tv_print_edit);
			tv_print_del = (TextView) v.findViewById(R.id.tv_print_del);
		}
	}
}
