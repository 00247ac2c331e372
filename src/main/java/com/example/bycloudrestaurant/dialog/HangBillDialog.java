/*
 * Shows saved suspended bills and lets the user recall one into the current order or delete it.
 * initParams loads the bills for the parent store. The left list shows those bills, and the right
 * list and total show the detail rows of the bill in currentHangBill. Choosing a row in the left
 * list swaps currentHangBill and reloads hangbillGoodsList, which both adapters and the button
 * handlers read. Confirm rebuilds BillOrder objects from the rows, with package children and
 * practices attached, deletes the bill from the sale, detail and practice tables, and passes the
 * bill and orders to the listener. Every close reports DISMISS.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HangBillDialog extends BaseDialog implements IUi {
	/**
	 * Filled with the orders rebuilt from the selected bill on confirm, then passed to the
	 * listener.
	 */
	public ArrayList<BillOrder> billOrders = new ArrayList<BillOrder>();
	/**
	 * 挂单栏ListView
	 */
	ListView handbillListView;
	
	/**
	 * 挂单栏单品数据ListView
	 */
	ListView goodsListView;
	
	/**
	 * 挂单总金额
	 */
	TextView tv_hangbill_total;
	SaleDB saledb;
	SaleDetailDB saledetaildb;
	SalePracticeDB salepracticedb ;
	private HandBillGoodsAdapter billGoodsAdapter;
	/**
	 * Detail rows of the selected bill; the reference is replaced on each selection, and
	 * HandBillGoodsAdapter reads it through this field.
	 */
	ArrayList<SaleDetailBean> hangbillGoodsList = new ArrayList<SaleDetailBean>();
	private handBillAdapter billAdapter;
	private ArrayList<SaleMasterBean> saleList;
	/**
	 * The highlighted bill, or null before any bill is loaded; its isSelect flag sets the row
	 * color.
	 */
	SaleMasterBean currentHangBill = null;
	ArrayList<SaleDetailBean> saledetailsList =new ArrayList<SaleDetailBean>();
	IDialogListener listener;
	public HangBillDialog(Context context, IDialogListener listener) {
		super(context);
		this.setCancelable(true);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.hangbill);
		
		// initParams loads saleList and initView creates the adapters, and fillContent needs both,
		// so it runs last.
		this.initParams();
		this.initView();
		this.initEvents();
		this.fillContent();
		
		// Each close, including after confirm or delete, reports DISMISS to the listener.
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener != null){
					listener.onSelect(getContext(), IDialogEvent.DISMISS);
				}
			}
		});
	}
	
	private void  fillContent(){
		// When saved bills exist, the first one is preselected and its rows are loaded; otherwise
		// both lists stay empty and the total shows ￥0.00.
		if(saleList!=null&&!saleList.isEmpty()) {
			SaleMasterBean hb = saleList.get(0);
			currentHangBill = hb;
			currentHangBill.isSelect = true;
			hangbillGoodsList= saledetaildb.getAllPaymentDetail(""+hb.id); 
			billGoodsAdapter.notifyDataSetChanged();
		}
		
		billAdapter.notifyDataSetChanged();
		CaculateTotal(hangbillGoodsList);

	}
	
	@Override
	public void initParams() {
		// Bills are looked up under the parent store id kept in preferences, with flag "1".
		String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");//父店铺id
		saledb =new SaleDB(getContext());
		saledetaildb=	new SaleDetailDB(getContext());
		salepracticedb = new SalePracticeDB(getContext());
		// 挂单栏获取所有单号
		saleList = saledb.getAllHangBill(parentstoreid,"1"); 
	}

	@Override
	public void initView() {
		tv_hangbill_total = (TextView)findViewById(R.id.tv_hangbill_total);
		handbillListView = (ListView)findViewById(R.id.handbill_listview);
		goodsListView=(ListView)findViewById(R.id.billgoods_listview);
		billAdapter = new handBillAdapter();
		handbillListView.setAdapter(billAdapter);
		billGoodsAdapter = new HandBillGoodsAdapter();
		goodsListView.setAdapter(billGoodsAdapter);

	}
	/**
	 * Zero gets explicit text. Example: amounts 12.5 and 3
	 * give "￥15.50".
	 */
	public void CaculateTotal(ArrayList<SaleDetailBean> list){
		double TotalAmount=0.0;
		// Every listed row counts, package children included, so the total matches the rows shown
		// on the right.
		for (int i = 0; i <list.size(); i++) {
			TotalAmount += list.get(i).amt;
		}
		DecimalFormat df=new DecimalFormat("0.00");
		if(TotalAmount ==0.0){
			tv_hangbill_total.setText("￥0.00");
		}
		else
		{
			tv_hangbill_total.setText("￥"+df.format(TotalAmount));
		}
	}
	@Override
	public void initEvents() {
		
		// 确定召回
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View v) {							
				// The dialog closes even when no bill is selected, and in that case only the
				// DISMISS callback follows.
				dismiss();	
				if(listener != null&&currentHangBill!=null){	
					for (int i = 0; i < hangbillGoodsList.size(); i++) {

						// The goods object is built only from the saved row's fields, not looked
						// up from a menu.
						GoodsBean good = new GoodsBean();
						BillOrder billOrder = new BillOrder(good);	
						// suitflag 1 marks a package head. Rows with a nonzero suitgroupid that
						// are not heads are package children. They are skipped here and attached
						// to their own head as suitDetailList.
						if(hangbillGoodsList.get(i).getSuitflag()==1) {
							  billOrder.goods.id = hangbillGoodsList.get(i).getProductid();
							  billOrder.goods.spid=hangbillGoodsList.get(i).getSpid();
							  billOrder.goods.unitname=hangbillGoodsList.get(i).getUnit();	
							  billOrder.goods.name=hangbillGoodsList.get(i).getName();
							  billOrder.goods.suitflag =hangbillGoodsList.get(i).getSuitflag();
							 
							  billOrder.num=hangbillGoodsList.get(i).getQty();
							
							  //套餐中需要先赋予表中的单价
							  billOrder.goods.price1=hangbillGoodsList.get(i).getPrice();				
							  billOrder.totalprice=hangbillGoodsList.get(i).getAmt();
							  //将表中的折扣类型也要赋值上
							  billOrder.goods.dscflag=hangbillGoodsList.get(i).getDscflag();
						
							  // priceorg goes to sourprice and price goes to price1, so both the
							  // original and the saved selling price are kept.
							  billOrder.goods.sourprice=hangbillGoodsList.get(i).getPriceorg(); 
							  billOrder.presentflag=hangbillGoodsList.get(i).getPresentflag();
							  //载入赠菜数据和打折数据
							  billOrder.discountNum=hangbillGoodsList.get(i).getDiscount();
							  billOrder.disAmount=hangbillGoodsList.get(i).getDscamt();
							  billOrder.addAmount=hangbillGoodsList.get(i).getAddamt();
							  billOrder.otherAmount=hangbillGoodsList.get(i).getOtheramt();
							  billOrder.goods.specid=hangbillGoodsList.get(i).getSpecid();
							  // This package's own children were saved right after it, so they are this
							  // bill's rows between its id and the next head or single dish's id.
							  ArrayList<SaleDetailBean> allPaymenyDetail = hangbillGoodsList;
							  // The bound is the smallest later id whose suitgroupid is 0.
							  // Example: head id 20, children 21 and 22, single dish 23 gives
							  // nextId 23, so rows 21 and 22 are taken. If no such later row
							  // exists, nextId stays MAX_VALUE and every later row is taken.
							  int nextId = Integer.MAX_VALUE;
							  for (SaleDetailBean row : hangbillGoodsList) {
								  if (row.getSuitgroupid()==0 && row.getId()>hangbillGoodsList.get(i).getId() && row.getId()<nextId) nextId = row.getId();
							  }
							  ArrayList<PackageDishDetailBean> suiList = new ArrayList<>();
							  //循环套餐子项
							  for (int j = 0; j < allPaymenyDetail.size(); j++) {
								  // The head itself and rows at or past the bound are skipped;
								  // each child keeps its own product, spec, qty, name and addamt,
								  // and its suitgroupid becomes suitid.
								  if (allPaymenyDetail.get(j).getId()<=hangbillGoodsList.get(i).getId() || allPaymenyDetail.get(j).getId()>=nextId) continue;
								  PackageDishDetailBean suitbean = new PackageDishDetailBean();
								  suitbean.productid = allPaymenyDetail.get(j).getProductid();
								  suitbean.specid = allPaymenyDetail.get(j).getSpecid();
								  suitbean.qty=allPaymenyDetail.get(j).getQty();
								  suitbean.suitid=allPaymenyDetail.get(j).getSuitgroupid();
								  suitbean.name=allPaymenyDetail.get(j).getName();
								 
								  suitbean.priceadd = allPaymenyDetail.get(j).getAddamt();
								  suiList.add(suitbean);
							  }
							  billOrder.suitDetailList = suiList;
							//根据挂单id和商品id获取套餐的做法
							  ArrayList<SalePracticeBean> saleGoodsPractices =  salepracticedb.getAllSalePractice(""+currentHangBill.id, ""+hangbillGoodsList.get(i).getProductid());
							  billOrder.salePracList = saleGoodsPractices;			
						}
						else if(hangbillGoodsList.get(i).getSuitgroupid()==0){		
							billOrder.goods.id = hangbillGoodsList.get(i).getProductid();
							billOrder.goods.spid=hangbillGoodsList.get(i).getSpid();
							  billOrder.goods.specid=hangbillGoodsList.get(i).getSpecid();
							  billOrder.goods.name=hangbillGoodsList.get(i).getName();
							
							  billOrder.num=hangbillGoodsList.get(i).getQty();
							  billOrder.goods.price1=hangbillGoodsList.get(i).getPrice();	
							  billOrder.totalprice=hangbillGoodsList.get(i).getAmt();
							  billOrder.goods.dscflag=hangbillGoodsList.get(i).getDscflag();
							  billOrder.goods.sourprice=hangbillGoodsList.get(i).getPriceorg();
							  billOrder.presentflag=hangbillGoodsList.get(i).getPresentflag();
							  billOrder.discountNum=hangbillGoodsList.get(i).getDiscount();
							  billOrder.disAmount=hangbillGoodsList.get(i).getDscamt();
							  billOrder.addAmount=hangbillGoodsList.get(i).getAddamt();
							  billOrder.otherAmount=hangbillGoodsList.get(i).getOtheramt();
							   //单品则查询单品的做法
							  ArrayList<SalePracticeBean> saleGoodsPractices =  salepracticedb.getGoodsPractice(""+currentHangBill.id, ""+hangbillGoodsList.get(i).getProductid());
							  billOrder.salePracList = saleGoodsPractices;
						}
						else {
							// 套餐子项不单独召回
							continue;
						}
					
						billOrders.add(billOrder);
				
						
						}
	                 // The three tables are cleared only after the loop, because the practice
	                 // lookups above read them by this bill's id.
	                 saledb.delete("" + currentHangBill.id);//提交删除
	        		 saledetaildb.delete("" + currentHangBill.id);
	        		 salepracticedb.delete(""+ currentHangBill.id);
					// params[0] is the recalled bill and params[1] the rebuilt order list.
					listener.onSelect(getContext(), IDialogEvent.SURE, currentHangBill,billOrders);
				}
			}
		});
		
		// 删除当前订单
		findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting needs a selected bill; with none, only a toast is shown.
				if(currentHangBill!=null) {
					ConfirmDialog confirm = new ConfirmDialog(getContext(),"确定删除当前挂单?", new IDialogListener() {
						
						@Override
						public void onSelect(Context ctx, IDialogEvent event, Object... params) {
							if(IDialogEvent.SURE == event){	
								// The bill is removed from the three tables and then from saleList
								// before the bill list is refreshed.
								saledb.delete("" + currentHangBill.id);
								saledetaildb.delete("" + currentHangBill.id);
								salepracticedb.delete(""+ currentHangBill.id);
								saleList.remove(currentHangBill);
								billAdapter.notifyDataSetChanged();
								
								hangbillGoodsList.clear();
								// fillContent selects the new first bill and loads its rows; if
								// none remain, currentHangBill still refers to the removed bill
								// and the row list stays empty.
								fillContent();
								billGoodsAdapter.notifyDataSetChanged();
								if(listener!=null)listener.onSelect(getContext(), IDialogEvent.DISMISS,currentHangBill,billOrders);
							}
							// This check sits outside the SURE branch, so it runs for any result
							// of the confirm dialog. An empty row list, as after deleting the last
							// bill, closes this dialog.
							if(hangbillGoodsList.size()==0) {
								dismiss();	
							}
						}
					});
					confirm.show();
				}else{
					showCustomToast("请选择订单!");
				}
				
			}
		});
		
	}
	
	/**
	 * Binds saleList to the left list and handles switching the selected bill.
	 */
	class handBillAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				// Before initParams has run, saleList is null and the list shows no rows.
				return saleList != null ? saleList.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return saleList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HandBillViewHolder holder;
				// Recycled rows reuse the holder stored in the view tag, so child views are looked
				// up once per inflated row.
				if(convertView == null){
					convertView = layoutInflater.inflate(R.layout.dialog_hand_bill_item, null);
					holder = new HandBillViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (HandBillViewHolder)convertView.getTag();
				}
				
				final SaleMasterBean saleMasterBean = saleList.get(position);
				holder.indexNoTv.setText(""+(position+1));
				holder.orderNoTv.setText(saleMasterBean.hangdishno);
				holder.createtimeTv.setText(""+saleMasterBean.createtime);
				// 显示选中效果
				if(saleMasterBean.isSelect){
					holder.dataPanel.setBackgroundResource(R.color.menu_add);
				}else{
					holder.dataPanel.setBackgroundResource(R.color.white);
				}
				
				// The listener is set again on every bind because it captures the bean at this
				// position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击切换选中效果
						if(currentHangBill!=null) {
							currentHangBill.isSelect = false;
						}
						currentHangBill = saleMasterBean;
						currentHangBill.isSelect = true;
						// Each selection reloads the rows from the database, then refreshes the
						// total and both lists.
						hangbillGoodsList= saledetaildb.getAllPaymentDetail(""+saleMasterBean.getId());						
						CaculateTotal(hangbillGoodsList);
						billAdapter.notifyDataSetChanged();
						billGoodsAdapter.notifyDataSetChanged();
					
					}
				});
				
				return convertView;
			}
			
	}
	
	class HandBillViewHolder {
		View dataPanel;
		/**
		 * 序号
		 */
		TextView indexNoTv;
		
		/**
		 * 单号
		 */
		TextView orderNoTv;
		
		/**
		 * 创建时间
		 */
		TextView createtimeTv;
		
		
		HandBillViewHolder(View view){
			dataPanel = view.findViewById(R.id.data_panel);
			indexNoTv = (TextView)view.findViewById(R.id.indexno_tv);
			orderNoTv = (TextView)view.findViewById(R.id.orderno_tv);
			createtimeTv = (TextView)view.findViewById(R.id.createtime_tv);
		}
	}
	
	/**
	 * Binds hangbillGoodsList to the right list; it shows every detail row, package children
	 * included.
	 */
	class HandBillGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hangbillGoodsList != null ? hangbillGoodsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return hangbillGoodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.dialog_hand_billgoods_item, null);
				holder = new GoodsViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (GoodsViewHolder)convertView.getTag();
			}
			
			SaleDetailBean bean = hangbillGoodsList.get(position);						
			holder.indexNoTv.setText(""+(position+1));
			holder.nameTv.setText(""+bean.getName());
			holder.numberTv.setText(""+bean.getQty());
			holder.sellPriceTv.setText(""+bean.getPrice());
			// Only the amount is formatted to two decimals; quantity and price are shown as the
			// plain text of their values.
			holder.totalPriceTv.setText(MathUtils.df_2bit.format(bean.getAmt()));
			return convertView;
		}
			
	}
	
	class GoodsViewHolder {
		
		
		/**
		 * 序号
		 */
		TextView indexNoTv;
		
		/**
		 * 菜名
		 */
		TextView nameTv;
		
		/**
		 * 数量
		 */
		TextView numberTv;
		
		/**
		 * 价格
		 */
		TextView sellPriceTv;
		
		TextView totalPriceTv;
		
		
		/**
		 * Looks up the row's views once so getView can reuse them through the tag.
		 */
		GoodsViewHolder(View view){

			totalPriceTv = (TextView)view.findViewById(R.id.totalprice_tv);
			sellPriceTv = (TextView)view.findViewById(R.id.sellprice_tv);
			numberTv = (TextView)view.findViewById(R.id.number_tv);
			nameTv = (TextView)view.findViewById(R.id.name_tv);
			indexNoTv = (TextView)view.findViewById(R.id.indexno_tv);
		}
	}

}
