/*
 * Shows the caller's SalePracticeBean list as a grid of selectable tiles and reports the chosen
 * ones through IDialogListener. Tapping a tile flips that bean's isSelect flag directly on the
 * caller's objects, so the selection state lives in the shared list rather than in the dialog.
 * Save walks the same list, sums the prices of the beans still flagged, and sends that subset and
 * total with SURE. Close sends CANCEL with an empty string. onCreate must run initViews before
 * initEvents, because the listeners are attached to buttons found there.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.ProductMemoDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;

import java.util.ArrayList;

public class RelaPraticeDialog extends BaseDialog{
	IDialogListener listener;
	/**
	 * The list is kept by reference, so isSelect changes made in the dialog are visible to the
	 * caller afterwards; cancellable means the back key can dismiss without any listener callback,
	 * since only the two buttons call onSelect.
	 */
	public RelaPraticeDialog(Context context, int id,ArrayList<SalePracticeBean> salepracticeList, IDialogListener listener) {
		super(context);
		setCancelable(true);
		this.context = context; 
		this.id = id;
		this.salepracticeList = salepracticeList;
		this.listener = listener;
	}
	Button btn_save,btn_close;
	ArrayList<SalePracticeBean> salepracticeList;
	Context context;
	int id;
	
	ProductMemoDB productmemodb;
	String parentstoreid="";

	GridView gv_rela_prac;
	private RelaPraAdapter relaPraAdapter;
 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rela_practice_dialog);
		
		initParams();
		initViews();
		initEvents();
	}
	private void initParams() {
		
	}

	private void initViews() {
		gv_rela_prac = (GridView) findViewById(R.id.gv_rela_prac);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_close = (Button) findViewById(R.id.btn_close);
		// The adapter reads salepracticeList on every bind, so the list must already be set by the
		// constructor.
		relaPraAdapter = new RelaPraAdapter();
		gv_rela_prac.setAdapter(relaPraAdapter);
	}

	private void initEvents() {
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null) {
					// CANCEL carries no beans, but isSelect flags toggled before closing stay set
					// on the caller's beans.
					listener.onSelect(getContext(), IDialogEvent.CANCEL,"");
				}
				dismiss();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Beans flagged before the dialog opened count as well; for example, two flagged
				// beans priced 3.5 and 2.0 give amount 5.5, and both go into salePracList.
				double amount =0;
				BillOrder order = new BillOrder();
				for (SalePracticeBean sp : salepracticeList) {
					if(sp.isSelect) {
						amount+=sp.getPrice();
						order.salePracList.add(sp);
					}
				}
				if(listener!=null) {
					listener.onSelect(getContext(), IDialogEvent.SURE, order.salePracList,amount);
				}
				dismiss();
			}
		});
	}
	
	class PracticeViewHolder {
		TextView tv_prac_name,tv_price;
		LinearLayout ll_practice_info;

		PracticeViewHolder(View view) {
			tv_prac_name = (TextView) view.findViewById(R.id.tv_prac_name);
			tv_price= (TextView) view.findViewById(R.id.tv_price);
			ll_practice_info = (LinearLayout) view.findViewById(R.id.ll_practice_info);
			
		}
	}

	class RelaPraAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list shows an empty grid instead of throwing here.
			return salepracticeList != null ? salepracticeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return salepracticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PracticeViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so the views are looked up only
			// once per inflated row.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.practice_dialog_item,null);
				holder = new PracticeViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PracticeViewHolder) convertView.getTag();
			}
			final SalePracticeBean item = salepracticeList.get(position);
			// This final copy lets the click listener below reach the holder that belongs to this
			// row.
			final PracticeViewHolder clickHolder = holder;
			holder.tv_prac_name.setText(item.getMemoname());
			holder.tv_price.setText(item.getPrice()+"");
			
			// Both branches must set every colour, because a recycled row may still carry the
			// other state.
			if(item.isSelect){
				holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
				holder.tv_prac_name.setTextColor(Color.WHITE);
				holder.tv_price.setTextColor(Color.WHITE);
			}else{
				holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
				holder.tv_prac_name.setTextColor(Color.BLACK);
				holder.tv_price.setTextColor(Color.BLACK);
			}
			
			// The listener is replaced on every bind, so a recycled row always toggles the bean at
			// its current position.
			holder.ll_practice_info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					item.isSelect = !item.isSelect;
					if(item.isSelect){
						clickHolder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
						clickHolder.tv_prac_name.setTextColor(Color.WHITE);
						clickHolder.tv_price.setTextColor(Color.WHITE);
					}else{
						clickHolder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
						clickHolder.tv_prac_name.setTextColor(Color.BLACK);
						clickHolder.tv_price.setTextColor(Color.BLACK);
					}
					// Rebinding all rows keeps every visible tile consistent with the isSelect
					// flags.
					relaPraAdapter.notifyDataSetChanged();

				}
			});
			
			return convertView;
		}
	}
	
}
