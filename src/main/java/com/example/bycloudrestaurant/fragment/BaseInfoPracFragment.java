/*
 * Shows a store's practice entries in a list, with a row of category buttons above it that filter
 * the list. onCreateView runs initParams, initView and initEvents in that order, because the
 * category row and the adapter need the database objects and loaded lists first. infoList is
 * shared between the adapter, the click handlers and mHandler; category clicks load it directly
 * and then again on a background thread, and mHandler applies only the newest result. Add, edit
 * and delete dialogs write through PracticeMemoDB and then refresh the adapter.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.PracticeManagerActivity;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.dialog.PracMemoAddDialog;
import com.example.bycloudrestaurant.dialog.PracMemoEditDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class BaseInfoPracFragment extends BaseFragment{
	/**
	 * Loaded once in initParams and reused by every PracticeCategory rebuild, so the same bean
	 * objects keep their identity for the reference check there.
	 */
	private ArrayList<PracticeTypeBean> categoties;

	EditText 				et_prac_search;

	Button 					btn_allprac;

	Button 					btn_prac_search;

	Button 					btn_prac_category;

	Button 					btn_add_prac;
	
	Button 					btn_del_prac;

	Button 					btn_prac_back_cash;					//返回收银界面

	LinearLayout 			ll_practice_category;

	ListView 				lv_dish_data;

	String                  parentstoreid;               //父账户ID

	PracticeTypeDB practicetypedb;				//做法类型数据库操作

	PracticeMemoDB practicememodb;				//做法说明数据库操作

	/**
	 * Backing list for PracAdapter; it may be replaced from the UI thread or by mHandler, and it
	 * is only read through getCount/getView.
	 */
	private ArrayList<PracticeInfoBean> infoList;
	
	private PracAdapter pracAdapter;

	private Thread        goodsth       = null;        //对应多线程

	/**
	 * Raised once per loadGoold call and sent with each result as arg1; mHandler uses it to drop
	 * results from any load that is not the latest.
	 */
	private int           loadSeq       = 0;

	/**
	 * Replaces any earlier loader thread. interrupt() only sets that thread's flag, so an earlier
	 * thread already inside the database call may still post its result, which mHandler drops. A
	 * null or empty caid loads every practice for the store; any other value filters by caid.
	 */
	public void loadGoold(final String caid){

		if(goodsth != null){
			goodsth.interrupt();
		}
		// Captured per call, so each worker reports the number it started with. For example, after
		// clicks that give seq 1 and then seq 2, a late result tagged 1 no longer matches loadSeq
		// and is ignored.
		final int seq = ++loadSeq;

		String cateid = caid;
		if (caid == null) {
			cateid = "";
		}

		if (cateid.length() == 0) {

			goodsth = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						ArrayList<PracticeInfoBean> list = practicememodb.getAllPracticeInfo(parentstoreid);
					
						// The worker only hands the list to mHandler, which swaps infoList and
						// notifies the adapter on the handler's thread rather than on this worker.
						mHandler.obtainMessage(DATASUCESS, seq, 0, list).sendToTarget();
					} catch (Exception e) {
						System.out.println("线程中断");
					}
				}
			});

		} else {

			// caid is non-null here because an empty cateid covers the null case, so the filtered
			// query is passed the original caid.
			goodsth = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						ArrayList<PracticeInfoBean> list = practicememodb.getAllPracticeInfo(parentstoreid, caid);
						
						mHandler.obtainMessage(DATASUCESS, seq, 0, list).sendToTarget();
					} catch (Exception e) {
						System.out.println("线程中断");
					}
				}
			});
		}
		
		goodsth.start();
	}

	public static final int DATASUCESS = 3;
	/**
	 * Created on the fragment's construction thread and bound to its looper, so handleMessage runs
	 * there and not on the loader thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message mesg) {
			switch (mesg.what) {

			case DATASUCESS:
				// Only the result of the most recent loadGoold call is applied; older ones are
				// discarded even if they arrive later.
				if (mesg.arg1 == loadSeq) {
					infoList = (ArrayList<PracticeInfoBean>) mesg.obj;
					pracAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls and reused, but initialization still runs every
		// time, so the database objects and lists are rebuilt on each call.
		if (view == null) {
			view = inflater.inflate(R.layout.baseinfo_prac, null);
		}
		initParams();
		initView();
		initEvents();

		// A View can have only one parent, so a reused view is detached from its previous
		// container before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}
	
	private void initParams(){
	    parentstoreid     = SharedPreferencesUtil.getString("PARENTSTOREID", "");   

		practicetypedb = new PracticeTypeDB(getActivity());
		practicememodb = new PracticeMemoDB(getActivity());
		
		// Passes both database helpers to BaseFragment.addDataBase.
		addDataBase(this.practicememodb, this.practicetypedb);

		this.categoties = this.practicetypedb.getAllPracticeType(parentstoreid);
		// The initial list is loaded synchronously so the adapter has rows before any category is
		// clicked.
		this.infoList   = this.practicememodb.getAllPracticeInfo(parentstoreid);	
	}

	private void initView() {

		et_prac_search = (EditText) findViewById(R.id.et_prac_search);
		btn_allprac    = (Button) findViewById(R.id.btn_allprac);
		btn_prac_search= (Button) findViewById(R.id.btn_prac_search);
		btn_prac_category = (Button) findViewById(R.id.btn_prac_category);
		btn_add_prac   = (Button) findViewById(R.id.btn_add_prac);
		btn_del_prac   = (Button) findViewById(R.id.btn_del_prac);
		btn_prac_back_cash = (Button) findViewById(R.id.btn_prac_back_cash);
		ll_practice_category = (LinearLayout) findViewById(R.id.category_container);
		lv_dish_data   = (ListView) findViewById(R.id.lv_dish_data);
		
		pracAdapter    = new PracAdapter();
		lv_dish_data.setAdapter(pracAdapter);
	}

	private void initEvents() {
		
		// The category row must exist before any click can update currentViewHolder.
		PracticeCategory();

		btn_allprac.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the previously highlighted button, whether it was a category or this one,
				// before this one is highlighted.
				if (currentViewHolder != null) {
					currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.cddd));			
				}
				
				//刷新整单做法
				infoList  = practicememodb.getAllPracticeInfo(parentstoreid);
				pracAdapter.notifyDataSetChanged();
				
				// The list was already reloaded synchronously above; this repeats the query in the
				// background, and the result replaces infoList again if it is still the latest.
				loadGoold("");
				// Wraps btn_allprac in a holder with no inflated view, so the next click on any
				// button can reset its background like a category button's.
				currentViewHolder = new CategoryViewHolder();
				currentViewHolder.btn = btn_allprac;
				currentViewHolder.btn.setBackground(getResources().getDrawable(R.color.orange_nor));		
			}
		});
		
		//返回收银界面
		btn_prac_back_cash.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				getActivity().finish();
			}
		});
		
		//做法类别管理
		btn_prac_category.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(getActivity(),PracticeManagerActivity.class,null);				
			}
		});
		
		//添加做法说明
		btn_add_prac.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				new PracMemoAddDialog(getActivity(), new IDialogListener() {
					@Override
					public void onSelect(Context ctx, IDialogEvent event,
							Object... params) {
						
						// The add dialog is expected to pass the new PracticeInfoBean as its first
						// parameter; it is saved and then the full, unfiltered list is reloaded.
						PracticeInfoBean info = (PracticeInfoBean) params[0];						
						practicememodb.saveLocalPracticeinfo(info);
						infoList = practicememodb.getAllPracticeInfo(parentstoreid);
						PracticeCategory();
						pracAdapter.notifyDataSetChanged();
					}
				}).show();				
			}
		});
	}

	/**
	 * The button currently highlighted, which may be btn_allprac or a category button; null until
	 * the first click.
	 */
	CategoryViewHolder currentViewHolder = null;
	/**
	 * Rebuilds the category buttons from categoties, inflating one item per category. A rebuild
	 * creates new button views, so the highlight is moved to the new button whose tag is the same
	 * bean object, compared by reference.
	 */
	public void PracticeCategory() {

		ll_practice_category.removeAllViews();

		for (int i = 0; i < categoties.size(); i++) {
			final PracticeTypeBean category = categoties.get(i);

			View categoryView = layoutInflater
					.inflate(R.layout.ui_category_item, null);
			final CategoryViewHolder holder = new CategoryViewHolder(
					categoryView);
			holder.btn.setText(category.name);
			holder.btn.setTag(category);
			if (currentViewHolder != null && currentViewHolder.btn.getTag() == category) {
				currentViewHolder = holder;
				holder.btn.setBackground(getActivity().getResources().getDrawable(R.color.orange_nor));
			}
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentViewHolder != null) {
						currentViewHolder.btn.setBackground(getActivity().getResources().getDrawable(R.color.cddd));
					
					}
					
					// A category id of -1 is handled like the all-practices button: the list is
					// unfiltered.
					if (category.id == -1) {
						
						//刷新整单做法
						infoList = practicememodb.getAllPracticeInfo(parentstoreid);
						pracAdapter.notifyDataSetChanged();
						
						loadGoold("");
						
					} else {
						// The id is turned into a String for the filtered query, as loadGoold
						// expects.
						infoList = practicememodb.getAllPracticeInfo(parentstoreid,category.id + "");
						pracAdapter.notifyDataSetChanged();
					
						loadGoold(category.id + "");
					}
					currentViewHolder = holder;
					currentViewHolder.btn.setBackground(getActivity().getResources().getDrawable(R.color.orange_nor));
				
				}
			});

			ll_practice_category.addView(categoryView);
		}

	}

	/**
	 * 解析做法数据适配器
	 */
	class PracAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

		/**
		 * Reuses recycled row views through the PracViewHolder kept in the view tag, then binds
		 * the row at position. The click listeners capture this position and item, and are
		 * replaced each time the row is rebound.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			PracViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.baseinfo_prac_item, null);
				holder = new PracViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PracViewHolder) convertView.getTag();
			}
			
			final PracticeInfoBean item = infoList.get(position);
			holder.tv_prac_code.setText(item.getCode()+ "");
            holder.tv_prac_name.setText(item.getName());
            holder.tv_prac_price.setText(item.getPrice()+ "");
            
            // Price type 1 is shown as add-by-quantity and 2 as add-by-whole-portion; any other
            // value leaves the label empty.
            if (item.getItype() == 1) {           //按数量加价
            	holder.tv_prac_price_type.setText("按数量加价");  	
            } else if(item.getItype() == 2){   //按整份加价
            	holder.tv_prac_price_type.setText("按整份加价");
            } else { 
            	holder.tv_prac_price_type.setText("");
            }
			
			holder.tv_prac_edit.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					new PracMemoEditDialog(getActivity(), item, new IDialogListener() {						
						@Override
						public void onSelect(Context ctx, IDialogEvent event, Object... params) {

							// Saves the same item object given to the dialog; infoList is not
							// reloaded, so the row is redrawn from that in-memory object.
							practicememodb.savePracticeInfo(item);
							PracticeCategory();
							pracAdapter.notifyDataSetChanged();
						}
					}).show();					
				}
			});
			
			holder.tv_prac_del.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {

				    // Removes the row from the in-memory list by position and deletes the record
				    // by id, then redraws without a reload.
				    infoList.remove(position);
				    practicememodb.DelPracticeInfo(parentstoreid, item.getId() + "");
					pracAdapter.notifyDataSetChanged();				
				}
			});		
			return convertView;
		}
	}
	/**
	 * 解析做法对应的控件
	 */
	class PracViewHolder{
		
		LinearLayout ll_prac_info;
		
		TextView tv_prac_code;
       
		TextView tv_prac_name;
		
		TextView tv_prac_price_type;
         
		TextView tv_prac_price;
		
		TextView tv_prac_edit;
			
		TextView tv_prac_del;

		PracViewHolder(View item) {
			ll_prac_info   = (LinearLayout) item.findViewById(R.id.ll_prac_info);
			tv_prac_code   = (TextView) item.findViewById(R.id.tv_prac_code);
			tv_prac_name   = (TextView) item.findViewById(R.id.tv_prac_name);
			tv_prac_price_type = (TextView) item.findViewById(R.id.tv_prac_price_type);
			tv_prac_price  = (TextView) item.findViewById(R.id.tv_prac_price);
			tv_prac_edit   = (TextView) item.findViewById(R.id.tv_prac_edit);
			tv_prac_del    = (TextView) item.findViewById(R.id.tv_prac_del);			
		}		
	}
	
	/**
	 * The no-argument constructor is for wrapping btn_allprac, which is not inflated from the
	 * category item layout.
	 */
	class CategoryViewHolder {
		Button btn;

		CategoryViewHolder() {
		}

		CategoryViewHolder(View view) {
			this.btn = (Button) view.findViewById(R.id.category_btn);
		}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}
