/*
 * Shows a grid of the dishes set up for a set meal (suit) and lets the user swap the order's dish
 * for one of them. initParams loads the package rows for order.suitid and fills in each row's name
 * from the goods table under the stored parent store id. initView then binds those rows to the
 * grid through the inner adapter. A tap on a cell first removes the bill's practice entries tied
 * to the old product. It then copies the chosen row into the same order object, reports it to the
 * listener with SURE and closes the dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChangeDishDialog extends BaseDialog {
	
	/**
	 * Rows of the set meal named by order.suitid, each with its name filled in from the goods
	 * table. The field is null until initParams runs, and getCount treats null as zero.
	 */
	private ArrayList<PackageDishDetailBean> packageDetails;
	GridView gv_change_dish;
	PackageDishDetailsDB packageDishDetailsDB;
	GoodsDB goodsdb;
	IDialogListener listener;
	BillOrder billorder;
	PackageDishDetailBean order;

	/**
	 * The order passed in is changed directly when a dish is chosen, so callers holding that
	 * reference see the new values. billorder supplies the practice list that is pruned at the
	 * same time.
	 */
	public ChangeDishDialog(Context context, PackageDishDetailBean order,BillOrder billorder , IDialogListener listener) {
		super(context);
		setCancelable(true);
		this.billorder = billorder;
		this.listener = listener;
		this.order = order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changedishdialog);
		// initParams must run before initView so the adapter sees the loaded rows when the grid
		// first asks for its count.
		initParams();
		initView();
		initEvents();
	}

	private void initParams() {
		String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		packageDishDetailsDB = new PackageDishDetailsDB(getContext());
		goodsdb = new GoodsDB(getContext());
		packageDetails = packageDishDetailsDB.getPackageDetails(order.suitid + "");
		for(int i = 0 ; i<packageDetails.size() ; i++){
			// Names are looked up one row at a time, keyed by the parent store id and the row's
			// product id as a string.
			String name = goodsdb.getSuitGoodsName(parentstoreid, packageDetails.get(i).productid + "");
			packageDetails.get(i).name = name;
		}
	}

	private void initView() {
		gv_change_dish = findViewById(R.id.gv_change_dish);
		ChangeDishAdapter dishAdapter = new ChangeDishAdapter();
		gv_change_dish.setAdapter(dishAdapter);
		dishAdapter.notifyDataSetChanged();
	}

	private void initEvents() {

	}

	class ChangeDishAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return packageDetails!=null?packageDetails.size():0;
		}

		@Override
		public Object getItem(int position) {
			return packageDetails.get(position) ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChangeDishViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.changdish_item, null);
				holder = new ChangeDishViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ChangeDishViewHolder) convertView.getTag();
			}
			final PackageDishDetailBean item = packageDetails.get(position);
			holder.tv_dish_name.setText(item.getName());
			// Quantity is cast to int for display, so a quantity of 2.5 shows as "2".
			holder.tv_dish_num.setText((int) item.getQty()+"");
			holder.tv_dish_price.setText("(￥"+item.getPriceadd()+")");
			holder.ll_change_dish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<SalePracticeBean> list = billorder.getSalePracList();
					if(list.size()>0 && list != null){
						// The loop walks forward while removing, and i-- after each removal
						// rechecks the element that shifted into slot i. For practices with
						// product ids [5, 5, 7] and order.productid 5, it removes index 0 twice
						// and keeps the 7.
						for(int i = 0 ; i < list.size() ; i++){
							SalePracticeBean bean = list.get(i);
							// This compares against the old product id, so the pruning must happen
							// before order.productid is overwritten below.
							if(bean.getProductid() == order.productid){
								list.remove(i);
								i--;
							}
						}
					}
					// Fields are copied into the existing order rather than replacing it, so the
					// listener receives the same object the caller passed in.
					order.id = item.getId();
					order.suitid = item.getSuitid();
					order.productid = item.getProductid();
					order.specid = item.getSpecid();
					order.qty = item.getQty();
					order.name = item.getName();
					order.priceadd = item.getPriceadd();
					if(listener != null){
						listener.onSelect(getContext(), IDialogEvent.SURE, order);
					}
					dismiss();
				}
			});
			return convertView;
		}
		
	}

	class ChangeDishViewHolder{
		LinearLayout ll_change_dish ;
		TextView tv_dish_name ;
		TextView tv_dish_num ;
		TextView tv_dish_price ;
		ChangeDishViewHolder(View view){
			ll_change_dish = view.findViewById(R.id.ll_change_dish);
			tv_dish_name = view.findViewById(R.id.tv_dish_name);
			tv_dish_num = view.findViewById(R.id.tv_dish_num);
			tv_dish_price = view.findViewById(R.id.tv_dish_price);
		}
	}
	
}
