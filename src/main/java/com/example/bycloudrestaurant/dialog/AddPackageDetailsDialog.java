/*
 * Selection state lives on the GoodsBean objects themselves through isSelect, so the adapter and
 * the sure button share it through goodsList. onCreate loads the goods for the parent store id,
 * attaches the adapter and wires both buttons in one pass. The sure handler collects the flagged
 * beans in list order and passes them as an Object array, which is empty when nothing was picked.
 * Cancel dismisses with no event.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 添加套餐明细: lists the store's dishes; tapping rows selects them, and sure reports SURE with
 * the selected GoodsBeans as the parameters.
 */
public class AddPackageDetailsDialog extends BaseDialog {
	ListView lv_package_details;
	Button btn_package_details_cancel,btn_package_details_sure;
	ArrayList<GoodsBean> goodsList=new ArrayList<GoodsBean>();
	IDialogListener listener;

	/**
	 * This constructor leaves listener null; in that case sure just closes the dialog.
	 */
	public AddPackageDetailsDialog(Context context) {
		super(context);
		this.setCancelable(true);
	}

	public AddPackageDetailsDialog(Context context,IDialogListener listener) {
		this(context);
		this.listener=listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpackagedetailsdialog);
		// Replaces the empty initial list before the adapter is attached, so the first draw sees
		// the loaded goods.
		goodsList=new GoodsDB(getContext()).getAllGoods(SharedPreferencesUtil.getString("PARENTSTOREID",""));
		lv_package_details=(ListView) findViewById(R.id.lv_package_details);
		lv_package_details.setAdapter(new GoodsAdapter());
		btn_package_details_cancel=(Button) findViewById(R.id.btn_package_details_cancel);
		btn_package_details_sure=(Button) findViewById(R.id.btn_package_details_sure);
		btn_package_details_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_package_details_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with goods A, B and C, tapping A and C once each gives selectList [A,
				// C]. Tapping B twice leaves it unselected.
				ArrayList<GoodsBean> selectList=new ArrayList<GoodsBean>();
				for(GoodsBean goods:goodsList){
					if(goods.isSelect){
						selectList.add(goods);
					}
				}
				if(listener!=null){
					// The selected beans go to the listener as an Object[] rather than as the
					// list.
					listener.onSelect(getContext(), IDialogEvent.SURE,selectList.toArray());
				}
				dismiss();
			}
		});
	}

	class GoodsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return goodsList!=null?goodsList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder=null;
			if(convertView==null){
				// Inflates only when no recycled row is given; recycled rows reuse the holder kept
				// in their tag.
				convertView=layoutInflater.inflate(R.layout.addpackage_item, null);
				holder=new GoodsViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(GoodsViewHolder) convertView.getTag();
			}
			final GoodsBean item=goodsList.get(position);
			// Numbering is 1-based; for example, position 2 shows "3. ".
			holder.tv_add_package_position.setText((position+1)+". ");
			holder.tv_add_package_name.setText(item.getName());
			// Rows toggle, so several dishes can be picked at once.
			holder.ll_select_package.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the flag on the bean itself and redraws the list, so the background
					// below reflects the new state.
					item.isSelect=!item.isSelect;
					notifyDataSetChanged();
				}
			});
			// The background is set on every bind, not only on click, so a recycled row drops the
			// colour of the item it showed before.
			holder.ll_select_package.setBackgroundResource(item.isSelect?R.color.base_color:R.color.white);
			return convertView;
		}
	}

	class GoodsViewHolder{
		LinearLayout ll_select_package;
		TextView tv_add_package_position,tv_add_package_name;
		GoodsViewHolder(View view){
			ll_select_package=(LinearLayout) view.findViewById(R.id.ll_select_package);
			tv_add_package_position=(TextView) view.findViewById(R.id.tv_add_package_position);
			tv_add_package_name=(TextView) view.findViewById(R.id.tv_add_package_name);
		}
	}
}
