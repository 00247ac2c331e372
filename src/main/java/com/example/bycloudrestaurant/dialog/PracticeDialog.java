/*
 * Lets the user attach cooking practices either to one order line or to every line of a bill.
 * initParams takes the order at groupposition from billOrders and loads practice categories and
 * practices for the parent store from the local database. Category buttons refresh the practice
 * grid at once and then again through loadGoold, whose worker result comes back through mHandler.
 * isRate selects the mode. Single mode adds a SalePracticeBean to order.salePracList and reports
 * the price to the listener. Whole-bill mode adds entries to every BillOrder, raises each
 * totalprice, and keeps one summary row in allPracList. Removal from either selected grid reverses
 * the add and reports a negative price; billOrders is changed in place.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**

 * 做法区

 */


public class PracticeDialog extends BaseDialog {

	/**
	 * The what code that mHandler accepts from the loadGoold workers.
	 */
	public static final int DATASUCESS = 3;

	TextView  tv_tips;

	Button btn_single_prac,btn_bill_prac;// 单品、整单做法

	HorizontalScrollView scro_view;

	LinearLayout ll_practice_category;// 做法分类

	GridView gv_practice;// 显示全部做法的gridview

	GridView gv_prac_select;// 已选择单品显示做法的gridview

	GridView gv_prac_all_select;// 已选择整单显示做法的gridview

	IDialogListener listener;

	private Thread goodsth = null;

	/**
	 * Each loadGoold call increments this counter, and each worker tags its message with the value
	 * it got. Example: two quick category clicks give seq 1 and 2, so a late message with arg1 1
	 * is ignored because loadSeq is already 2.
	 */
	private int loadSeq = 0;

	private ArrayList<PracticeTypeBean> categoties;// 做法类型

	private ArrayList<PracticeInfoBean> infoList;



	private PracticeInfoAdapter practiceInfoAdapter;

	private SelectPracticeAdapter selectPracticeAdapter;// 已经选择单品做法adapter

	private AllPracticeAdapter allPracticeAdapter;// 已经选择整单做法adapter

	PracticeTypeDB practicetypedb;

	PracticeMemoDB practicememodb;

	BillOrder order;

	String parentstoreid;
	
	/**
	 * Index into the order's suitDetailList; it is used only by single mode, and only when it is
	 * in range.
	 */
	private final int childposition;//标识监听的是每个单品 的第几套餐
	
	int groupposition;//标识是第几个商品

	int flag;
	
	/**
	 * Created on the thread that builds the dialog, so handleMessage runs there. Worker threads
	 * post their list with DATASUCESS, and only the latest load replaces infoList here, so the
	 * grid is redrawn on this thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message mesg) {
			if (mesg.what == DATASUCESS) {
				if (mesg.arg1 != loadSeq) {
					return;
				}
				infoList = (ArrayList<PracticeInfoBean>) mesg.obj;
				practiceInfoAdapter.notifyDataSetChanged();
				} 
			}
	};
	/**
	 * Summary rows for whole-bill practices, one per distinct practice. The list is created empty
	 * in initParams, apart from any entries billOrders already holds.
	 */
	ArrayList<SalePracticeBean> allPracList=null;
	
	/**
	 * False at start, so the dialog opens in single mode; the two mode buttons toggle it.
	 */
	boolean isRate = false;// 标示多个商品共同添加做法
	
	ArrayList<BillOrder> billOrders;	


	/**
	 * groupposition must be a valid index into billOrders; it is first used in initParams, which
	 * calls get with it.
	 */
	public PracticeDialog(Context context,int groupposition,int childposition,ArrayList<BillOrder> billOrders, IDialogListener listener,int flag){

		super(context);
		setCancelable(true);

		this.listener=listener;
		this.childposition=childposition;
		this.groupposition=groupposition;

		this.flag=flag;

		this.billOrders=billOrders;

	}
	
	

	/**
	 * A null or empty category loads every practice for the store; anything else filters by it.
	 * The previous worker is interrupted first, but interrupt only sets a flag, so a query that
	 * already started may still finish, but its result is dropped unless it is the latest load.
	 */
	public void loadGoold(final String category){

		if(goodsth!=null){

			goodsth.interrupt();

		}

		// Each worker captures its own sequence number before it starts, so the handler can tell
		// stale results from the latest one.
		final int seq = ++loadSeq;

		// mCategory only chooses the branch; the filtered worker passes the original category,
		// which is non-null whenever this is non-empty.
		final String mCategory = (category == null)?"":category;

		if(mCategory.length() == 0){

			goodsth = new Thread(new Runnable(){
				@Override

				public void run() {

					try{

						ArrayList<PracticeInfoBean> list = practicememodb.getAllPracticeInfo(parentstoreid);


						// arg1 carries the sequence number and obj carries the loaded list, which
						// mHandler casts back to ArrayList.
						mHandler.obtainMessage(DATASUCESS, seq, 0, list).sendToTarget();

					}catch(Exception e){

						// Any exception is swallowed and no message is sent, so the grid keeps its
						// previous list.
						System.out.println("线程中断");

					}

				}
			});

		}else{

			goodsth = new Thread(new Runnable(){

				@Override

				public void run() {

					try{

						ArrayList<PracticeInfoBean> list = practicememodb.getAllPracticeInfo(parentstoreid,category);

						mHandler.obtainMessage(DATASUCESS, seq, 0, list).sendToTarget();

					}catch(Exception e){

						System.out.println("线程中断");

					}

				}

			});

		}
		goodsth.start();

	}

	/**
	 * The category button that is highlighted now; it stays null until the first category click.
	 */
	CategoryViewHolder currentViewHolder = null;



	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.practicedialog);

		// initParams must come first, because the adapters built in initView read order and
		// infoList. initEvents comes last, since PracticeCategory needs categoties and the
		// category layout.
		initParams();

		initView();
		
		initEvents();
	}

	private void initParams() {

		// The order is fixed here. Single-mode adds and removals always go to this line, whichever
		// category is shown.
		order = billOrders.get(groupposition);

		parentstoreid=SharedPreferencesUtil.getString( "PARENTSTOREID", "");

		practicetypedb=new PracticeTypeDB(getContext());

		practicememodb=new PracticeMemoDB(getContext());

		categoties=practicetypedb.getAllPracticeType(parentstoreid);

		// The first grid contents load synchronously on the calling thread, so the grid is filled
		// before any category is picked.
		infoList=practicememodb.getAllPracticeInfo(parentstoreid);
		
		allPracList=new ArrayList<SalePracticeBean>();
	}



	private void initView() {
		
		tv_tips = (TextView) findViewById(R.id.tv_tips);

		btn_single_prac = (Button) findViewById(R.id.btn_single_prac);

		btn_bill_prac = (Button) findViewById(R.id.btn_bill_prac);

		scro_view=(HorizontalScrollView) findViewById(R.id.scro_view);

		ll_practice_category=(LinearLayout) findViewById(R.id.ll_practice_category);

		gv_practice=(GridView) findViewById(R.id.gv_practice);

		gv_prac_select=(GridView) findViewById(R.id.gv_prac_select);

		gv_prac_all_select=(GridView) findViewById(R.id.gv_prac_all_select);

		// Each adapter reads its dialog field on every call, so after a list field is replaced or
		// changed, calling notifyDataSetChanged is enough.
		practiceInfoAdapter=new PracticeInfoAdapter();

		gv_practice.setAdapter(practiceInfoAdapter);
		
		selectPracticeAdapter=new SelectPracticeAdapter();

		gv_prac_select.setAdapter(selectPracticeAdapter);
		


		allPracticeAdapter=new AllPracticeAdapter();

		gv_prac_all_select.setAdapter(allPracticeAdapter);


		

	}

	private void initEvents() {

		
		btn_single_prac.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Single mode shows the order's own practice list and hides the whole-bill
				// summary.
				isRate = false;
				btn_single_prac.setBackgroundResource(R.drawable.btn_orange);
				btn_bill_prac.setBackgroundResource(R.drawable.btn_gray);
				gv_prac_select.setVisibility(View.VISIBLE);
				gv_prac_all_select.setVisibility(View.GONE);
				tv_tips.setText("已经选择的单品做法 :");
				selectPracticeAdapter.notifyDataSetChanged();
			}
		} );
		
		btn_bill_prac.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whole-bill mode makes the next practice click apply to every BillOrder.
				isRate = true;
				btn_bill_prac.setBackgroundResource(R.drawable.btn_orange);
				btn_single_prac.setBackgroundResource(R.drawable.btn_gray);
				gv_prac_select.setVisibility(View.GONE);
				gv_prac_all_select.setVisibility(View.VISIBLE);
				tv_tips.setText("已经选择的整单做法 :");
				allPracticeAdapter.notifyDataSetChanged();

			}
		} );
		
		
		// The category bar is built once, after the views and lists exist.
		PracticeCategory();// 做法分类

		
	}

	/**

	 * 做法分类名称

	 */

	public void PracticeCategory(){

		// Clearing first means a repeated call rebuilds the bar instead of adding duplicate
		// buttons.
		ll_practice_category.removeAllViews();

		for(int i=0;i<categoties.size();i++){

			final PracticeTypeBean category = categoties.get(i);

			View view =layoutInflater.inflate(R.layout.ui_category_item, null);

			final CategoryViewHolder holder = new CategoryViewHolder(view);

			holder.btn.setText(category.name);

			holder.btn.setOnClickListener(new View.OnClickListener(){

				@Override

				public void onClick(View v) {

					// The previous highlight is reset before the clicked button is marked at the
					// end of this handler.
					if(currentViewHolder != null){

						currentViewHolder.btn.setBackground(getContext().getResources().getDrawable(R.color.cddd));

					}

					// Both branches refresh the grid at once, then loadGoold repeats the query on
					// a worker and refreshes again. The -1 branch passes an empty category, so
					// loadGoold loads every practice for it.
					if(category.id == -1){

						infoList = practicememodb.getAllPracticeInfo(parentstoreid);

						practiceInfoAdapter.notifyDataSetChanged();

						loadGoold("");

					}else{

						infoList = practicememodb.getAllPracticeInfo(parentstoreid, category.id+"");

						practiceInfoAdapter.notifyDataSetChanged();

						loadGoold(category.id+"");

					}

					currentViewHolder = holder;

					currentViewHolder.btn.setBackground(getContext().getResources().getDrawable(R.color.categroy_pre));

				}

			});

			ll_practice_category.addView(view);

		}

	}
	
	
	/**
	 * 适配器显示全部做法
	 * 
	 *
	 */
	class PracticeInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
		
			// A null list counts as zero rows, so the grid can draw before any list is loaded.
			return infoList!=null?infoList.size():0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			PracticeViewHolder holder=null;
			if(convertView==null){
				
				convertView=layoutInflater.inflate(R.layout.practice_dialog_item, null);
				
				holder=new PracticeViewHolder(convertView);
				
				convertView.setTag(holder);
				
			}else{
				holder=(PracticeViewHolder) convertView.getTag();
			}
			
			// The clicked bean is taken at bind time and captured by the listener, so a click acts
			// on the practice shown in that row.
			final PracticeInfoBean infoBean=infoList.get(position);

			
			holder.tv_prac_name.setText(infoBean.getName());
			
			holder.tv_price.setText(infoBean.getPrice()+"");
			
			// The listener is set again on every bind, because recycled row views would otherwise
			// keep the handler for an older position.
			holder.ll_practice_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					//选中做法   添加到已经选择的做法集合里面
					
					// 已经选择单品 添加单品做法
					
					if(!isRate){
					
					SalePracticeBean salePracticeBean=new SalePracticeBean();
					
					// In single mode the product id is always the order's own goods id, even for a
					// set meal.
					salePracticeBean.productid=order.goods.getId();
					
					// detailid is set only when childposition falls inside suitDetailList.
					// Example: with 2 details, childposition 1 takes detail[1].id, while
					// childposition 2 leaves detailid at its default.
					if(billOrders.get(groupposition).suitDetailList.size()>0 && childposition < billOrders.get(groupposition).suitDetailList.size() ){
						
						salePracticeBean.detailid=billOrders.get(groupposition).suitDetailList.get(childposition).id;
						
					}
					
					salePracticeBean.memoid=infoBean.id;
					
					salePracticeBean.memoname=infoBean.name;
			
					salePracticeBean.itype=infoBean.itype;
					
					salePracticeBean.price=infoBean.price;

					// The duplicate check is List.contains, so it relies on
					// SalePracticeBean.equals.
					if(!order.salePracList.contains(salePracticeBean)){
						
						order.salePracList.add(salePracticeBean);
						
						selectPracticeAdapter.notifyDataSetChanged();
						
						if(listener != null){
							
							// Single mode does not touch totalprice; it only passes the positive
							// price to the listener.
							listener.onSelect(getContext(), IDialogEvent.SURE, infoBean.getPrice(), billOrders);
							
						}
					}else{
						
						showCustomToast("不能重复添加做法");
						
					}					
					}else{
						//给整单添加做法    全部商路添加
						
						for(int i=0;i<billOrders.size();i++){

							if(billOrders.get(i).getSuitDetailList()!=null && billOrders.get(i).getSuitDetailList().size()>0){
								//如果是套餐 把他的每一份添加做法
								ArrayList<PackageDishDetailBean> suitList=billOrders.get(i).getSuitDetailList();
								
								for(int k = 0; k <suitList.size(); k++){
									
								SalePracticeBean salePracticeBean=new SalePracticeBean();
								
								salePracticeBean.memoid=infoBean.id;
								
								salePracticeBean.memoname=infoBean.name;
						
								salePracticeBean.itype=infoBean.itype;
								
								salePracticeBean.price=infoBean.price;
								//设置单品id
								salePracticeBean.productid=suitList.get(k).getProductid();
								
								// Added once per detail entry. Example: 2 details, price 3 and num
								// 1 add 3*1=3 per entry, 6 in total. The removal path subtracts
								// the same 3 for each matching entry, so adding and removing stay
								// balanced.
								billOrders.get(i).totalprice += (infoBean.getPrice()*billOrders.get(i).num);
								
								//设置每个套餐下每件的套餐明细id
								salePracticeBean.detailid=suitList.get(k).id;

								billOrders.get(i).getSalePracList().add(salePracticeBean);
								
								}
								
							}else{
								
								SalePracticeBean salePracticeBean=new SalePracticeBean();
								
								salePracticeBean.memoid=infoBean.id;
								
								salePracticeBean.memoname=infoBean.name;
						
								salePracticeBean.itype=infoBean.itype;
								
								salePracticeBean.price=infoBean.price;
								
								// A plain item is charged once per unit. Example: price 3 and num
								// 2 add 6 to totalprice.
								billOrders.get(i).totalprice += infoBean.getPrice()*billOrders.get(i).num;
								
								//设置单品id
								salePracticeBean.productid=billOrders.get(i).goods.getId();
								
								
								// One entry is added per plain item, carrying the item's goods id.
								billOrders.get(i).getSalePracList().add(salePracticeBean);
								
							}
							
					}
						
						//给已选择做法集合添加同样做法  并刷新整单adapter
						
						SalePracticeBean salePracticeBean=new SalePracticeBean();
						
						salePracticeBean.detailid=0;// 不论套餐几份 ,整单添加做法  明细ID都为 0
						
						salePracticeBean.memoid=infoBean.id;
						
						salePracticeBean.memoname=infoBean.name;
				
						salePracticeBean.itype=infoBean.itype;
						
						salePracticeBean.price=infoBean.price;

						// The summary row is added only once per distinct practice, checked with
						// List.contains.
						if(!allPracList.contains(salePracticeBean)){
							
							allPracList.add(salePracticeBean);
							
							allPracticeAdapter.notifyDataSetChanged();
							
						}
						
						if(listener != null){
						
						// This event carries the order and billOrders instead of a price, because
						// the totals were already changed above.
						listener.onSelect(getContext(), IDialogEvent.CHOOSE, order, billOrders);
						
						}
					}
					
					
			}
				
			});
			

			return convertView;
		}
		
	}
	
	
	/**
	 * 已经选择单品做法适配器

	 *
	 */
	class SelectPracticeAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			// The same null guard as the practice grid: a null list draws no rows.
			return order.salePracList!=null?order.salePracList.size():0;
		}

		@Override
		public Object getItem(int position) {
			
			return order.salePracList.get(position);
		}

		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SelectViewHolder holder =null;
			if(convertView==null){
				
				convertView=layoutInflater.inflate(R.layout.practice_select_item, null);
				
				holder=new SelectViewHolder(convertView);
				
				convertView.setTag(holder);
				
			}else{
				holder =(SelectViewHolder) convertView.getTag();
			}
			final SalePracticeBean item=order.salePracList.get(position);
			
			holder.tv_select_name.setText(item.getMemoname());
			
			holder.tv_select_price.setText(item.getPrice()+"");
			
			holder.ll_select_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The removal uses the position captured at bind; notifyDataSetChanged rebinds
					// the rows so later clicks see the shifted positions.
					order.salePracList.remove(position);
					
					selectPracticeAdapter.notifyDataSetChanged();
					
					if(listener!=null){
						
						// The price is negated so the listener can subtract what the single-mode
						// add reported, and totalprice is again left unchanged.
						listener.onSelect(getContext(), IDialogEvent.SURE, -item.getPrice(), billOrders);
						
					}
					
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * 已经选择整单做法适配器

	 *
	 */
	class AllPracticeAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			// No null guard is needed, because initParams always creates allPracList before the
			// adapter exists.
			return allPracList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return allPracList.get(position);
		}

		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			SelectViewHolder holder =null;
			if(convertView==null){
				
				convertView=layoutInflater.inflate(R.layout.practice_select_item, null);
				
				holder=new SelectViewHolder(convertView);
				
				convertView.setTag(holder);
				
			}else{
				holder =(SelectViewHolder) convertView.getTag();
			}
			final SalePracticeBean item=allPracList.get(position);

			holder.tv_select_name.setText(item.getMemoname());
			
			holder.tv_select_price.setText(item.getPrice()+"");
			
			//删除已经选择的整单做法   
			
			holder.ll_select_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					//移除一行数据
					
					allPracList.remove(position);

					// 同时移除所有商品里对应的同样的做法 , 同一份商品不能有相同的做法
					
					for(int k=0;k<billOrders.size();k++){
						
						// Set meals need the product-id test below, because they can hold both
						// whole-bill and single-mode entries for the same practice.
						if(billOrders.get(k).getSuitDetailList()!=null && billOrders.get(k).getSuitDetailList().size()>0){
							
							ArrayList<SalePracticeBean> list=billOrders.get(k).getSalePracList();//一份套餐里面添加的做法
							System.out.println("-------list.size()-------" + list.size());

							for (int x = 0; x < list.size(); x++) {
								SalePracticeBean practiceBean = list.get(x);
								System.out.println("----------次数------" + practiceBean.getMemoname());

								System.out.println("---------222-次数------" + item.getMemoname());

								// Only the whole-bill entries match: they carry the detail's product
								// id, while an entry added in single mode carries the set meal's own.
								if (item.getMemoid() == practiceBean.getMemoid() && practiceBean.getProductid() != billOrders.get(k).goods.getId()) {
									//改变总的价格    套餐份数*做法价格*套餐个数

									billOrders.get(k).totalprice -= item.getPrice()*billOrders.get(k).num;

									list.remove(x);
									// Stepping back after a removal re-checks the element that has
									// moved into slot x. Example: removing slot 1 of [a,b,c] moves
									// c to slot 1, and x-- makes the next pass read it.
									x--;
								}

							}
							
						}else{

							//单品
							ArrayList<SalePracticeBean> list=billOrders.get(k).getSalePracList();//单品里面添加的做法
							
							for (int x = 0; x < list.size(); x++) {
							SalePracticeBean practiceBean = list.get(x);
							if (practiceBean.getMemoid() == item.getMemoid()) {
								// Each removed entry takes off price times num, matching the
								// amount added per entry on the whole-bill path.
								billOrders.get(k).totalprice -= item.getPrice()*billOrders.get(k).num;
								
								list.remove(x);
								// The same index step-back as in the set-meal loop keeps
								// neighbouring matches from being skipped.
								x--;
							}
						}
						
					}	
				}
					
					allPracticeAdapter.notifyDataSetChanged();

					if (listener != null) {
						
						// CHOOSE is sent with a negative price after the totals have already been
						// reduced.
						listener.onSelect(getContext(), IDialogEvent.CHOOSE, -item.getPrice(), billOrders);
					
					}

				}
			});
			
			return convertView;
		}
		
	}
	
	
	/**
	 * Holds one practice grid cell; the tag on the view lets recycled cells skip the findViewById
	 * lookups.
	 */
	class PracticeViewHolder{
		
		TextView tv_prac_name;// 做法

		TextView tv_price;// 做法价格
		
		LinearLayout ll_practice_info;

		public PracticeViewHolder(View view){
			
			this.tv_prac_name=(TextView) view.findViewById(R.id.tv_prac_name);
			
			this.tv_price=(TextView) view.findViewById(R.id.tv_price);
			
			this.ll_practice_info=(LinearLayout) view.findViewById(R.id.ll_practice_info);
		}
		
	}
	/**
	 * Shared by both selected-practice grids, which inflate the same item layout.
	 */
	class SelectViewHolder{
		
		TextView tv_select_name;// 做法

		TextView tv_select_price;// 做法价格
		
		LinearLayout ll_select_item;

		public SelectViewHolder(View view){
			
			this.tv_select_name=(TextView) view.findViewById(R.id.tv_select_name);
			
			this.tv_select_price=(TextView) view.findViewById(R.id.tv_select_price);
			
			this.ll_select_item=(LinearLayout) view.findViewById(R.id.ll_select_item);
		}
		
	}
	
	/**
	 * Wraps one category button so the click handler can keep it as currentViewHolder and reset
	 * its background later.
	 */
	class CategoryViewHolder{
		
		Button btn;

		public CategoryViewHolder(View view){
			
			this.btn = (Button) view.findViewById(R.id.category_btn);
			
		}
		
	}

}
