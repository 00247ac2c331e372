/*
 * Shows the categories stored under the parent store id as a numbered list and assigns the tapped
 * category to a GoodsBean. initParams loads the list from CategoryDb before initView attaches the
 * adapter, so the list is filled when first drawn. A tap writes the category id into the passed
 * bean's typeid, hands that same bean to the listener with SURE, then dismisses. Cancelling the
 * dialog leaves the bean unchanged and sends no event.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class AddDishCategoryDialog extends BaseDialog {
	ListView lv_select_category;
	/**
	 * Starts empty and is replaced by the database result in initParams; getCount also treats null
	 * as zero rows.
	 */
	ArrayList<CategoryBean> categoryList=new ArrayList<CategoryBean>();
	CategoryDb categorydb;
	String parentstoreid;
	IDialogListener listener;
	GoodsBean goodsbean;

	public AddDishCategoryDialog(Context context,GoodsBean goodsbean,IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.listener=listener;
		this.goodsbean=goodsbean;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddishselectcategory);
		initParams();
		initView();
		initEvents();
	}
	
	private void initParams(){
		parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID","");
		categorydb=new CategoryDb(getContext());
		// Uses the same PARENTSTOREID key as the other dialogs, with an empty-string default.
		categoryList=categorydb.getAllCategory(parentstoreid);
	}
	
	private void initView(){
		lv_select_category=(ListView) findViewById(R.id.lv_select_category);
		CategoryAdapter categoryAdapter=new CategoryAdapter();
		lv_select_category.setAdapter(categoryAdapter);
	}
	
	private void initEvents(){
	
	}
	class CategoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return categoryList!=null?categoryList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return categoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectCategoryViewHolder holder=null;
			if(convertView==null){
				// Inflates only when no recycled row is given; recycled rows reuse the holder kept
				// in their tag.
				convertView=layoutInflater.inflate(R.layout.adddishselectcategory_item, null);
				holder=new SelectCategoryViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(SelectCategoryViewHolder) convertView.getTag();
			}
			final CategoryBean item=categoryList.get(position);
			// Numbering is 1-based: position 0 shows as "1.".
			holder.tv_select_category_position.setText((position+1)+".");
			holder.tv_select_category.setText(item.getName());
			// A new click listener is set on each bind, so a recycled row always acts on the item
			// at its current position.
			holder.ll_select_category.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller's bean is changed in place before the listener receives it.
					goodsbean.typeid=item.getId();
					if(listener!=null){
						listener.onSelect(getContext(), IDialogEvent.SURE,goodsbean);
					}
					dismiss();
				}
			});
			return convertView;
		}
		
	}
	
	class SelectCategoryViewHolder{
		LinearLayout ll_select_category;
		TextView tv_select_category_position,tv_select_category;
		SelectCategoryViewHolder(View view){
			tv_select_category_position=(TextView) view.findViewById(R.id.tv_select_category_position);
			tv_select_category=(TextView) view.findViewById(R.id.tv_select_category);
			ll_select_category=(LinearLayout) view.findViewById(R.id.ll_select_category);
			
		}
	}
	
}
