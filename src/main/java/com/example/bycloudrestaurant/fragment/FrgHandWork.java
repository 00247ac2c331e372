/*
 * Builds a cashier shift-handover report for a start–end time window and records the handover.
 * initEvents drives the report: it queries local sales, payments and sale details, drops entries
 * whose sale master has a refund id, totals the payments per method, merges dishes by product and
 * groups them by category, then starts an async query for member recharges. Any change to the
 * start or end time reruns initEvents, so every counter field is zeroed first and rebuilt.
 * Submitting saves a handover row and a detail row, stores the handover time as the next default
 * start, optionally prints a ticket through one of three printer paths, and closes the activity.
 */
package com.example.bycloudrestaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.HandWorkActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.HandworkDetailsBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.HandDetailsDB;
import com.example.bycloudrestaurant.db.HandworkDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.PayCodeIntEnum;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TypeTransUtils;
import com.example.bycloudrestaurant.view.GetTimePopupWindow;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Most fields are shared working state: the *_number and *_amount fields are filled by
 * setViewData, the recharge_* fields by the recharge task, and HandOverWork and the printers read
 * them all at submit time.
 */
public class FrgHandWork extends BaseFragment implements View.OnClickListener{
	Button btn_to_record,btn_hand_work,btn_hand_cancel;
	ListView lv_dish,lv_category;
	ImageView iv_count_dish,iv_count_category;
	TextView tv_amount,tv_hand_amount,tv_recharge_amount,tv_recharge_hand_amount,tv_cashier,tv_cashier_check_date;
	TextView tv_cashier_check_first,tv_cashier_check_last,tv_cashier_check_cashnumber,tv_cashier_check_cashamount;
	TextView tv_cashier_check_banknumber,tv_cashier_check_bankamount,tv_cashier_check_weixinnumber,tv_cashier_check_weixinamount;
	TextView tv_cashier_check_zhifubaonumber,tv_cashier_check_zhifubaoamount,tv_cashier_check_othernumber,tv_cashier_check_otheramount;
	TextView tv_storeid_name,tv_starttime,tv_endtime,tv_opertor;
	TextView tv_storeid_value_number,tv_storeid_value_amount,tv_return_money_number,tv_return_money_amount;
	TextView tv_order_number,tv_amount_total,tv_reject_number,tv_reject_amount;
	TextView tv_cashier_check_recharge,tv_cash_recharge,tv_bankcard_recharge,tv_zhifubao_recharge,tv_weixin_recharge;
	LinearLayout ll_dish_total,ll_dish_category;
	/**
	 * Set by the two toggle icons; besides hiding a table, each flag decides whether that list is
	 * passed to the ticket printer.
	 */
	boolean dishTableHidden = false , categoryTableHidden = false;
	String cashier;
	ArrayList<SaleMasterBean>  saleList;
	ArrayList<SaleDetailBean> dishTotalList;
	ArrayList<ItemBean> cateList;
	SaleMasterBean saleTotal;
	/**
	 * firstEnterTime and handoverTime come from preferences and give the default window start;
	 * nowTime is fixed when the fragment is set up.
	 */
	String parentstoreid,androidid,firstEnterTime,handoverTime,nowTime;
	/**
	 * Sum of the "other" payments whose pay way is marked to take part in handover, net of change
	 * on saletype 2 rows; getCollectionHand adds it to the handover total.
	 */
	double handOverotherAmount;
	/**
	 * Member recharge mamt total without value-card payments, copied from the latest finished
	 * recharge task; zero until that task ends.
	 */
	double amontReceive;
	private QueryMemberRechargeTask rechargeTask;
	HandworkDB handworkdb;
	HandDetailsDB handdetailsdb;
	ArrayList<SaleDetailBean> categoryList;
	ArrayList<SaleDetailBean> detailList;
	ArrayList<PaymentBean> paymentList;
	SaleDB saledb;
	SaleDetailDB saledetaildb;
	PayDB paydb;
	CategoryDb categorydb;
	GoodsDB goodsdb;
	PayWayDB paywayDb;
	private SumDishAdapter dishAdapter;
	private SumCategoryAdapter categoryAdapter;
	/**
	 * Per-method sums built by setViewData; values may go down as well as up, since saletype 2
	 * rows subtract their change amount.
	 */
	double cash_amount, bank_amount, weixin_amount, zhifubao_amount, valuecard_amount,dec_amount, other_amount, returnmoney_amount,order_amount;
	double recharge_cash_amount,recharge_bank_amount,recharge_weixin_amount,recharge_zhifubao_amount;
	int    cash_number,   bank_number,   weixin_number,   zhifubao_number,   valuecard_number,dec_num,   other_number, returnmoney_number,order_number;
	private SunmiPrintDev sunmiDev; // 商米打印
	double reject_amount = 0,recharge_total_amount,recharge_other_amount = 0;
	int    reject_number = 0;
	private CheckBox isPrintCheck;
	/**
	 * Set before the handover is saved and never cleared here, so one fragment instance can submit
	 * only once.
	 */
	private boolean submitSuccessFlag;
	/**门店ID*/
	private String storeid = SharedPreferencesUtil.getString("STOREID", "");
	/**
	 * Set to nowTime in initParams and printed on the ticket as the check time.
	 */
	private String cashierchecktime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field is kept across calls, so a second onCreateView reuses the inflated layout
		// instead of inflating again.
		if(view == null){
			view = inflater.inflate(R.layout.fghandwork, null);
		}
		// Order matters: initView reads handoverTime, firstEnterTime and nowTime set by
		// initParams, and initEvents needs the views and adapters that initView creates.
		initParams();
	    initView();
	    initEvents();
	    // A reused view may still be attached to its old parent; Android throws
	    // IllegalStateException when a view that already has a parent is added again, so it is
	    // detached first.
	    ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
		return view;
	}
	private void initParams(){
		saledb = new SaleDB(getActivity());
		paydb = new PayDB(getActivity());
		saledetaildb = new SaleDetailDB(getActivity());
		categorydb = new CategoryDb(getActivity());
		goodsdb = new GoodsDB(getActivity());
		handworkdb = new HandworkDB(getActivity());
		handdetailsdb = new HandDetailsDB(getActivity());
		paywayDb = new PayWayDB(getActivity());
		addDataBase(paydb, saledetaildb, categorydb, goodsdb, saledb,paywayDb,handdetailsdb,handworkdb);
		//获取唯一标识符
		androidid = SharedPreferencesUtil.getString("MACHSERIAL", "");
		firstEnterTime = SharedPreferencesUtil.getString("FIRSTENTERTIME", "");
		handoverTime = SharedPreferencesUtil.getString("HANDOVERTIME", "");
		// Snapshot taken once; it is the default end time and the printed check time even if the
		// end time is later edited.
		nowTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		cashier = ByCloundApplication.getInstance().getCashier();
		cashierchecktime =nowTime;
		sunmiDev = new SunmiPrintDev(getActivity());
	}
	private void initView() {
		tv_opertor = (TextView) findViewById(R.id.tv_opertor);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		iv_count_dish = (ImageView) findViewById(R.id.iv_count_dish);
		iv_count_category = (ImageView) findViewById(R.id.iv_count_category);
		btn_to_record = (Button) findViewById(R.id.btn_to_record);
		btn_hand_work = (Button) findViewById(R.id.btn_hand_work);
		btn_hand_cancel = (Button) findViewById(R.id.btn_hand_cancel);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_hand_amount = (TextView) findViewById(R.id.tv_hand_amount);
		tv_recharge_amount = (TextView) findViewById(R.id.tv_recharge_amount);
		tv_recharge_hand_amount = (TextView) findViewById(R.id.tv_recharge_hand_amount);
		ll_dish_total = (LinearLayout) findViewById(R.id.ll_dish_total);
		ll_dish_category = (LinearLayout) findViewById(R.id.ll_dish_category);
		lv_dish = (ListView) findViewById(R.id.lv_dish);
		lv_category = (ListView) findViewById(R.id.lv_category);
		
		tv_storeid_name = (TextView) findViewById(R.id.tv_storeid_name);
		tv_cashier = (TextView) findViewById(R.id.tv_cashier);
		tv_cashier_check_date = (TextView) findViewById(R.id.tv_cashier_check_date);
		tv_cashier_check_first = (TextView) findViewById(R.id.tv_cashier_check_first);
		tv_cashier_check_last = (TextView) findViewById(R.id.tv_cashier_check_last);
		tv_cashier_check_cashnumber = (TextView) findViewById(R.id.tv_cashier_check_cashnumber);
		tv_cashier_check_cashamount = (TextView) findViewById(R.id.tv_cashier_check_cashamount);
		tv_cashier_check_banknumber = (TextView) findViewById(R.id.tv_cashier_check_banknumber);
		tv_cashier_check_bankamount = (TextView) findViewById(R.id.tv_cashier_check_bankamount);
		tv_cashier_check_weixinnumber = (TextView) findViewById(R.id.tv_cashier_check_weixinnumber);
		tv_cashier_check_weixinamount = (TextView) findViewById(R.id.tv_cashier_check_weixinamount);
		tv_cashier_check_zhifubaonumber = (TextView) findViewById(R.id.tv_cashier_check_zhifubaonumber);
		tv_cashier_check_zhifubaoamount = (TextView) findViewById(R.id.tv_cashier_check_zhifubaoamount);
		tv_storeid_value_number = (TextView) findViewById(R.id.tv_storeid_value_number);
		tv_storeid_value_amount = (TextView) findViewById(R.id.tv_storeid_value_amount);
		tv_cashier_check_othernumber = (TextView) findViewById(R.id.tv_cashier_check_othernumber);
		tv_cashier_check_otheramount = (TextView) findViewById(R.id.tv_cashier_check_otheramount);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_amount_total = (TextView) findViewById(R.id.tv_amount_total);
		tv_return_money_number = (TextView) findViewById(R.id.tv_return_money_number);
		tv_return_money_amount = (TextView) findViewById(R.id.tv_return_money_amount);
		tv_reject_number = (TextView) findViewById(R.id.tv_reject_number);
		tv_reject_amount = (TextView) findViewById(R.id.tv_reject_amount);
		
		tv_cashier_check_recharge = (TextView) findViewById(R.id.tv_cashier_check_recharge);
		tv_cash_recharge = (TextView) findViewById(R.id.tv_cash_recharge);
		tv_bankcard_recharge = (TextView) findViewById(R.id.tv_bankcard_recharge);
		tv_zhifubao_recharge = (TextView) findViewById(R.id.tv_zhifubao_recharge);
		tv_weixin_recharge = (TextView) findViewById(R.id.tv_weixin_recharge);
		
		isPrintCheck = (CheckBox) findViewById(R.id.isPrintCheck);
		
		btn_to_record.setOnClickListener(this);
		btn_hand_work.setOnClickListener(this);
		btn_hand_cancel.setOnClickListener(this);
		iv_count_category.setOnClickListener(this);
		iv_count_dish.setOnClickListener(this);
		// Start defaults to the last handover time if one was saved, else to the first-enter time;
		// after a handover this start moves forward to that handover's timestamp.
		if(StringUtils.isNotBlank(handoverTime)){
			tv_starttime.setText(handoverTime);
		}else{
			tv_starttime.setText(firstEnterTime);
		}
		tv_endtime.setText(nowTime);
		tv_opertor.setText(cashier);
		dishAdapter = new SumDishAdapter();
		categoryAdapter = new SumCategoryAdapter();
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
	}
	
	private void initEvents() {
		// The totals below are built with += in setViewData, so clearData must run before the
		// queries; it zeroes the fields listed there.
		clearData();
		// Times are read back from the text views, so edits made by the time popups flow into
		// these queries.
		String startTime = tv_starttime.getText().toString().trim();
		String endTime = tv_endtime.getText().toString().trim();
		saleList = saledb.getTimeOrder(parentstoreid, startTime, endTime, "0", cashier,storeid);
		saleTotal = saledb.getTimeOrderTotal(parentstoreid, startTime, endTime, "0", cashier,storeid);
		paymentList = paydb.getUseridData(startTime,endTime, storeid,cashier);
		// Both removals edit the lists in place; saleList and saleTotal are not filtered this way.
		removeRefundPay(paymentList);
		detailList = saledetaildb.getOperidData(startTime,endTime,parentstoreid,((BaseActivity)getActivity()).getOperid(),storeid);
		removeRefundOrder(detailList);
		//设置支付结算
		setViewData(paymentList);
		//设置菜品
    	dishTotalList = getDishTotalList(detailList);
    	//设置listview高度
    	int dishHeight = getListViewHeight(dishAdapter, lv_dish);
    	ViewGroup.LayoutParams layoutParams = lv_dish.getLayoutParams();
    	layoutParams.height = dishHeight;
    	lv_dish.setLayoutParams(layoutParams);
    	//设置种类
		cateList = getCategoryList(detailList);
		int categoryHeight = getListViewHeight(categoryAdapter, lv_category);
    	ViewGroup.LayoutParams layoutParams_category = lv_category.getLayoutParams();
    	layoutParams_category.height = categoryHeight;
    	lv_category.setLayoutParams(layoutParams_category);
		// The adapters read dishTotalList and cateList from fields, so the lists must be assigned
		// before they are set or re-set.
		lv_category.setAdapter(categoryAdapter);
		lv_dish.setAdapter(dishAdapter);
		//交班集合
		getCollection();
	}

	/**
	 * 剔除已退款订单
	 * @param paymentList
	 */
	private void  removeRefundPay(ArrayList<PaymentBean> paymentList){
		// On the first entry whose sale master has a nonzero refundid, the entry is removed and
		// the scan restarts from index 0 by recursion; the call ends once a full pass finds none,
		// so the recursion depth equals the number of removed entries.
		for(int i=0;i<paymentList.size();i++){
			PaymentBean bean = paymentList.get(i);
			// One master lookup per payment row on every pass.
			SaleMasterBean sb = saledb.getBillno(bean.getMasterid());
			if(sb.refundid!=0){//已经退款的订单
				paymentList.remove(bean);
				removeRefundPay(paymentList);
				return ;
			}
		}
	}


	/**
	 * 剔除已退款订单
	 * @param detailList
	 */
	private void  removeRefundOrder(ArrayList<SaleDetailBean> detailList){
		// Same restart-after-removal scheme as removeRefundPay, applied to sale detail rows.
		for(int i=0;i<detailList.size();i++){
			SaleDetailBean bean = detailList.get(i);
			SaleMasterBean sb = saledb.getBillno(bean.getMasterid());
			if(sb.refundid!=0){//已经退款的订单
				detailList.remove(bean);
				removeRefundOrder(detailList);
				return ;
			}
		}
	}

	/**
	 * Lists are cleared in place and every accumulator is zeroed so that rerunning initEvents
	 * after a time change does not add onto the previous window's totals.
	 */
	private void clearData(){
		if(paymentList!=null)paymentList.clear();
		if(saleList!=null)saleList.clear();
		if(cateList!=null)cateList.clear();
		if(dishTotalList!=null)dishTotalList.clear();
		if(categoryList!=null)categoryList.clear();
		if(detailList!=null)detailList.clear();

		 reject_amount  = 0;
		 order_amount  = 0;
		 returnmoney_amount = 0;
		 other_amount = 0;
		 valuecard_amount = 0;
		 zhifubao_amount   = 0;
		 weixin_amount  = 0;
	     bank_amount  = 0;
		 cash_amount  = 0;
	     recharge_zhifubao_amount = 0;
		 recharge_weixin_amount  = 0;
	     recharge_bank_amount  = 0;
		 recharge_cash_amount  = 0;
		recharge_total_amount =0;
		handOverotherAmount = 0;
		amontReceive = 0;
		dec_amount = 0;
		cash_number = bank_number = weixin_number = zhifubao_number = valuecard_number = 0;
		dec_num = other_number = returnmoney_number = order_number = reject_number = 0;
	}
	//交班集合
	private void getCollection(){
		String startTime = tv_starttime.getText().toString().trim();
		String endTime = tv_endtime.getText().toString().trim();
		if (StringUtils.isBlank(startTime)) {
			startTime = DateUtils.getTimeStamp("yyyy-MM-dd") + " 00:00:00";
		}
		if (StringUtils.isBlank(endTime)) {
			endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
		}
		// The field always points to the newest task, which lets onPostExecute discard results
		// from a task started for an earlier time window.
		rechargeTask = new QueryMemberRechargeTask(startTime, endTime);
		rechargeTask.execute();
	}
	/**获取账单实收总计*/
	public double getTotal(ArrayList<SaleMasterBean> list){
		double amount = 0;
		for (int k = 0; k < list.size(); k++) {
			double rramt = list.get(k).getRramt();
			amount += rramt;
		}
		return amount;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hand_cancel:
			getActivity().finish();
			break;
		case R.id.btn_hand_work:
			clickSubmit();
			break;
		// Switches the host activity to its tab at index 1.
		case R.id.btn_to_record:
			((HandWorkActivity)getActivity()).setTabSelection(1);
			break;
		case R.id.iv_count_category:
			showCategoryDetails();
			break;
		case R.id.iv_count_dish:
			showDishDetails();
			break;
		case R.id.tv_starttime:
			setStartTime();
			break;
		case R.id.tv_endtime:
			setEndTime();
			break;
		default:
			break;
		}
	}
	/**
	 * 点击交班提交
	 */
	private void clickSubmit() {
		// Only cashiers holding the handover role may submit; others get a toast and nothing is
		// saved.
		if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.交班管理)) {
			if(submitSuccessFlag){
				return;//防止重复提交
			}
			submitSuccessFlag = true;
			// HandOverWork runs synchronously, including any printing, before the upload is
			// triggered and the activity is closed.
			HandOverWork();
			ByCloundApplication.getInstance().uploadSellRecord();
			getActivity().finish();
		} else {
			showToastMsg("您没有交班的权限...");
		}
	}
	
	//交班
	private void HandOverWork(){
		//交班
		String startTime = tv_starttime.getText().toString().trim();
		String endTime = tv_endtime.getText().toString().trim();
		HandworkBean handworkBean = new HandworkBean();
		// Store ids come from strings and are converted with TypeTransUtils.StringToInt.
		handworkBean.sid = TypeTransUtils.StringToInt(ByCloundApplication.getInstance().getStoreId()); 
		handworkBean.spid = TypeTransUtils.StringToInt(parentstoreid);
		handworkBean.starttime = startTime;
		handworkBean.endtime = endTime;
		handworkBean.operid = ByCloundApplication.getInstance().getOperid();
		handworkBean.cashier = ByCloundApplication.getInstance().getCashier();
		double turnoverAmount = 0;
		double Amount = 0;
		// Both sums take the same rramt values, so dbamt and amt end up equal; for orders with
		// rramt 30 and 12.5 both become 42.5.
		for (int i = 0; i < saleList.size(); i++) {
			saleList.get(i).getMemberid();
			double rrmat = saleList.get(i).getRramt();
			turnoverAmount+=rrmat;
			Amount+=rrmat;
		}
		// One timestamp serves as the row's createtime and as the next window start stored in
		// HANDOVERTIME.
		String Time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
		handworkBean.dbamt = Amount;
		handworkBean.amt =  turnoverAmount;
		// rramt is the handover collection from getCollectionHand; mamt and mrramt come from the
		// recharge task and are 0 if it has not finished, since clearData reset them.
		handworkBean.rramt =   getCollectionHand();
		handworkBean.mamt = amontReceive;
		handworkBean.mrramt = recharge_total_amount;
		handworkBean.createtime = Time;
		handworkBean.machid = ByCloundApplication.getInstance().getMachID();
		handworkBean.upflag = 0;
		handworkBean.appupdateflag = 1;
		// saveHandWork returns the new master id as a string; it is converted to int to link the
		// detail row.
		String masterid = handworkdb.saveHandWork(handworkBean);
		HandworkDetailsBean handDetailbean = new HandworkDetailsBean();
		handDetailbean.masterid = TypeTransUtils.StringToInt(masterid);
		// count is the number of sale masters from getTimeOrder, with no refund filtering.
		handDetailbean.count = saleList.size();
		handDetailbean.amt = Amount;
		handdetailsdb.saveHandWorkDetail(handDetailbean);
		// Stored so the next time this screen opens, the start time defaults to this handover (see
		// initView).
		SharedPreferencesUtil.putString("HANDOVERTIME", Time);
		showToastMsg("交班成功!");
		
		if(isPrintCheck.isChecked()){//小票打印
			ByCloundApplication application = ByCloundApplication.getInstance();
			ArrayList<SaleDetailBean> dishList = null;
			ArrayList<ItemBean> categoryList = null;
			// The dish list is printed only while the dish table is shown (dishTableHidden false);
			// otherwise null is passed. The category list follows categoryTableHidden the same way.
			if(!dishTableHidden){//勾中了
				dishList = dishTotalList;
			}
			if(!categoryTableHidden){//勾中了
				categoryList = cateList;
			}
			// Printer choice: a Sunmi machine type first, otherwise USBPRINTERTYPE "2" builds a
			// byte list for the XinYe USB connection, otherwise the generic PrintDev prints
			// directly.
			if(ByCloundApplication.getMachType()==ConstantKey.MACH_SUNMI){ // 商米打印机
				try {
					sunmiDev.sumPriCheckTicket(application.getStoreName(), application.getCashier(),
							cashierchecktime, paydb.getFristBillToday(), paydb.getLastBillToday(),
							cash_number, cash_amount, bank_number, bank_amount, weixin_number, weixin_amount, 
							zhifubao_number, zhifubao_amount, valuecard_number, valuecard_amount, other_number, other_amount, 
							returnmoney_number, returnmoney_amount, order_number, order_amount, 
							reject_number, reject_amount, recharge_total_amount, recharge_cash_amount, 
							recharge_bank_amount, recharge_weixin_amount, recharge_zhifubao_amount, recharge_other_amount,
							dishList, categoryList);
				} catch (UnsupportedEncodingException e) {
					// The handover is already saved at this point, so an encoding failure is only
					// logged.
					e.printStackTrace();
					LogUtils.i("报错: "+e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			}else if("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))){ //新页USB
				PrintDev dev = PrintDev.getInstance(getActivity());
				List<byte[]> bytes = dev.getPrintCheckTicketList(application.getStoreName(), application.getCashier(),
						cashierchecktime, paydb.getFristBillToday(), paydb.getLastBillToday(),
						cash_number,cash_amount,
						bank_number,bank_amount,
						weixin_number,weixin_amount,
						zhifubao_number,zhifubao_amount,
						valuecard_number,valuecard_amount,
						other_number,other_amount,
						returnmoney_number,returnmoney_amount,
						order_number,order_amount,
						reject_number,reject_amount,
						recharge_total_amount,
						recharge_cash_amount,
						recharge_bank_amount,
						recharge_weixin_amount,
						recharge_zhifubao_amount,
						recharge_other_amount,
						dishList,
						categoryList);
				// The whole byte list is sent PrintDev.getPrintPageCount() times, one copy per
				// page count; an empty or null list prints nothing.
				if (bytes != null&&bytes.size()>0) {
					for (int i = 0; i <PrintDev.getPrintPageCount(); i++) {
						XinYeConnect.getInstance().print(getActivity(), bytes); //新页USB
					}
				}
			}else{
				PrintDev dev = PrintDev.getInstance(getActivity());
				// With no PrintDev instance nothing is printed and no message is shown.
				if(dev!=null){
					dev.PrintCheckTicket(application.getStoreName(), application.getCashier(),
							cashierchecktime, paydb.getFristBillToday(), paydb.getLastBillToday(),
							cash_number,cash_amount,
							bank_number,bank_amount,
							weixin_number,weixin_amount,
							zhifubao_number,zhifubao_amount,
							valuecard_number,valuecard_amount,
							other_number,other_amount,
							returnmoney_number,returnmoney_amount,
							order_number,order_amount,
							reject_number,reject_amount,
							recharge_total_amount,
							recharge_cash_amount,
							recharge_bank_amount,
							recharge_weixin_amount,
							recharge_zhifubao_amount,
							recharge_other_amount,
							dishList,
							categoryList);
				}
			}
			
		}
	}
	/**显示菜品详情表格*/
	private void showDishDetails(){
		// Each call flips the flag, swaps the icon and hides or shows the dish table.
		if(!dishTableHidden){
			dishTableHidden = true;
			iv_count_dish.setImageResource(R.drawable.handwork_check_off);
			ll_dish_total.setVisibility(View.GONE);
		}else{
			dishTableHidden = false;
			iv_count_dish.setImageResource(R.drawable.handwork_check_on);
			ll_dish_total.setVisibility(View.VISIBLE);
		}
	}
	/**显示种类详情表格*/
	private void showCategoryDetails(){
		// Same toggle as showDishDetails, for the category table.
		if(!categoryTableHidden){
			categoryTableHidden = true;
			iv_count_category.setImageResource(R.drawable.handwork_check_off);
			ll_dish_category.setVisibility(View.GONE);
		}else{
			categoryTableHidden = false;
			iv_count_category.setImageResource(R.drawable.handwork_check_on);
			ll_dish_category.setVisibility(View.VISIBLE);
		}
	}
	
	/**设置页面布局内容*/
	private void setL1Data(){
		// 交易总额
		setText(R.id.tv_cashier_l1_allamt, saleTotal.amt  + saleTotal.addamt);
		// 折扣总额
		setText(R.id.tv_cashier_l1_dscamt, saleTotal.dscamt);
		// 抹零总额
		setText(R.id.tv_cashier_l1_decamt, saleTotal.decamt);
		// 实收总额
		setText(R.id.tv_cashier_l1_amt, saleTotal.rramt);
		// 赠送金额
		setText(R.id.tv_cashier_l1_giftamt, saleTotal.presentamt);
		// 其它金额
		setText(R.id.tv_cashier_l1_mlamt, saleTotal.otheramt);
		// 总实收
		setText(R.id.tv_amount, saleTotal.rramt);
	}
	/**
	 * A missing view id is skipped silently; values are shown with MathUtils.getFormat2.
	 */
	private void setText(int txtid, double value) {
		TextView tv = (TextView) findViewById(txtid);
		if (tv != null)
			tv.setText(MathUtils.getFormat2(value));
	}

	
	/**给支付方式赋值*/
	public void setViewData(ArrayList<PaymentBean> list){
		// setL1Data reads saleTotal, so getTimeOrderTotal must have run before this.
		setL1Data();
		DecimalFormat format = MathUtils.df_2bit;
		tv_storeid_name.setText(ByCloundApplication.getInstance().getStoreName());
		tv_cashier.setText(ByCloundApplication.getInstance().getCashier());
		tv_cashier_check_date.setText(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss"));
		// Only the text before the first space is used, which is the date part of a "yyyy-MM-dd
		// HH:mm:ss" value.
		tv_cashier_check_first.setText(paydb.getFirstBill(tv_starttime.getText().toString().split(" ")[0]));
		tv_cashier_check_last.setText(paydb.getLastBill(tv_endtime.getText().toString().split(" ")[0]));
		
		
		// Order ids already counted; an order paid with several methods adds to order_number or
		// reject_number once while each payment still adds its amount.
		List<Integer> masteridList = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			// flag is the master's saletype, or 0 when no master is found. For saletype 2 the
			// change amount is subtracted instead of rramt being added: a cash row with changeamt
			// 20 lowers cash_amount by 20 and raises reject_amount by 20.
			int flag = 0;
			int paymethod = list.get(i).paytype;
			double rramt = list.get(i).getRramt();
			SaleMasterBean bean =  saledb.getMasterInfo(list.get(i).getMasterid()+"", storeid);
			if(bean!=null)flag = bean.getSaletype();
			double returnmoney = list.get(i).getChangeamt();
			if (paymethod == PayCodeIntEnum.CashInt.getVal()) {// 现金
				cash_number++;
				if(flag!=2)cash_amount += rramt;
				else	   cash_amount -= returnmoney;
			} else if (paymethod == PayCodeIntEnum.BankCardInt.getVal()) {// 银联
				bank_number++;
				if(flag!=2)bank_amount += rramt;
				else	   bank_amount -= returnmoney;
			} else if (paymethod == PayCodeIntEnum.AliPayInt.getVal()) {// 支付宝
				zhifubao_number++;
				if(flag!=2)zhifubao_amount += rramt;
				else	   zhifubao_amount -= returnmoney;
			} else if (paymethod == PayCodeIntEnum.WeChatPayInt.getVal()) {// 微信
				weixin_number++;
				if(flag!=2)weixin_amount += rramt;
				else	   weixin_amount -= returnmoney;
			} else if (paymethod == PayCodeIntEnum.ValueCardInt.getVal()) {// 储值卡
				valuecard_number++;
				if(flag!=2)valuecard_amount += rramt;
				else	   valuecard_amount -= returnmoney;
			} else if (paymethod == PayCodeIntEnum.ValueDEC.getVal()) {//抹零
				dec_num++;
				if(flag!=2)dec_amount += rramt;
				else	   dec_amount -= returnmoney;
			} else if (paymethod != PayCodeIntEnum.DecInt.getVal()) {//其它支付方式
				other_number++;
				if(flag!=2)other_amount += rramt;
				else	   other_amount -= returnmoney;
				// Pay way is looked up by name and only the first match's handoverflag is checked.
				ArrayList<PayWayBean> payWayBeans = paywayDb.getPayWayByName(list.get(i).getPayname());
				if(payWayBeans != null && payWayBeans.size() !=0){
					if(payWayBeans.get(0).getHandoverflag()==1){//如果参与交班，则累计
						if(flag!=2)handOverotherAmount += rramt;
						else	   handOverotherAmount -= returnmoney;
					}
				}
			}
			
			int masterid = list.get(i).masterid;
			// Saletype 2 rows add the absolute change amount to reject_amount whatever the method.
			if(flag==2){
				if (!masteridList.contains(masterid)) {
					masteridList.add(masterid);
					reject_number++;
				}
				reject_amount += Math.abs(returnmoney);
			}else if(paymethod!=PayCodeIntEnum.ValueDEC.getVal() && paymethod != PayCodeIntEnum.DecInt.getVal()){//如果不是抹零,因为抹零都是已经有其它支付方式了
				if (!masteridList.contains(masterid)) {
					masteridList.add(masterid);
					order_number++;
				}
				// order_amount sums rramt of every counted row, so an order split over two methods
				// adds both parts.
				order_amount += rramt;
			}
		}
		tv_cashier_check_cashnumber.setText(""+cash_number);
		tv_cashier_check_cashamount.setText(""+format.format(cash_amount));
		tv_cashier_check_banknumber.setText(""+bank_number);
		tv_cashier_check_bankamount.setText(""+format.format(bank_amount));
		tv_cashier_check_weixinnumber.setText(""+weixin_number);
		tv_cashier_check_weixinamount.setText(""+format.format(weixin_amount));
		tv_cashier_check_zhifubaonumber.setText(""+zhifubao_number);
		tv_cashier_check_zhifubaoamount.setText(""+format.format(zhifubao_amount));
		tv_storeid_value_number.setText(""+valuecard_number);
		tv_storeid_value_amount.setText(""+format.format(valuecard_amount));
		tv_cashier_check_othernumber.setText(""+other_number);
		tv_cashier_check_otheramount.setText(""+format.format(other_amount));
		tv_return_money_number.setText(""+returnmoney_number);
		tv_return_money_amount.setText(""+format.format(returnmoney_amount));
		tv_order_number.setText(""+order_number);
		tv_amount_total.setText(""+format.format(order_amount));
		tv_reject_number.setText(""+reject_number);
		tv_reject_amount.setText(""+format.format(reject_amount));
	}

	//获取菜品种类列表
	private ArrayList<ItemBean> getCategoryList(ArrayList<SaleDetailBean> data){
		// Groups detail rows into one ItemBean per typeid, adding amt + addamt and qty. A row with
		// typeid 0 takes the typeid of the first goods row found for its product; if none is found
		// it is logged and stays under id 0.
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		Iterator<SaleDetailBean> iter = data.iterator();
		while (iter.hasNext()) {
			boolean isSame = false;
			SaleDetailBean bean = iter.next();
			// setTypeid writes into the detail bean itself, so the fix stays on detailList.
			if(bean.getTypeid() == 0){//防止数据为空
				//查询商品所在那个父类
				ArrayList<GoodsBean> goods = goodsdb.getSuitGoodsByProductId(parentstoreid, bean.getProductid()+"");
				if(goods.size()!=0){
					bean.setTypeid(goods.get(0).getTypeid());
				}else{
					com.lidroid.xutils.util.LogUtils.i("类别异常，请在首页交换数据");
				}
			}
			// addTempList drops rows with quantity 0, so the list can still be empty after the
			// first row; a zero-quantity row for a type already present still adds its amount.
			if(list.size()==0){
				addTempList(list, bean);
			}else{
				// Ids in the list are unique, because a bean is added only when no match exists,
				// so at most one entry matches.
				for(ItemBean tempBean : list){
					if(tempBean.getItem_id() == bean.getTypeid() ){
						isSame = true;
						tempBean.setItem_total(tempBean.getItem_total() + bean.getAmt() + bean.getAddamt());
						tempBean.setItem_number(tempBean.getItem_number() + bean.getQty());
					}
				}
				if(!isSame){
					addTempList(list, bean);
				}
			}
		}
		// Replaces the dish name set in addTempList with the category name from categorydb.
		for(ItemBean bean : list){
			String categoryString = categorydb.getCategoryName(bean.getItem_id()+"");
			bean.setItem_name(categoryString);
		}
		return list;
	}
	
	private void addTempList(ArrayList<ItemBean> list,SaleDetailBean bean){
		ItemBean itemBean = new ItemBean();
		itemBean.item_id = bean.getTypeid();
		itemBean.item_number = bean.getQty();
		itemBean.item_total = bean.getAmt() + bean.getAddamt();
		itemBean.item_name = bean.getName();
		// Entries with quantity 0 are not added.
		if(itemBean.item_number != 0) list.add(itemBean);
	}
	/**按照商品Id合并，算总的*/
	private ArrayList<SaleDetailBean> getDishTotalList(ArrayList<SaleDetailBean> data){
		// Folds duplicates of each product into its first row and removes them from the passed
		// list itself. j runs from the end down so removals do not shift indexes still to be
		// visited; the accumulators are reset after each fold, so each step adds only row j. Rows
		// A(qty 1, amt 10), B, A(qty 2, amt 20) become A(qty 3, amt 30), B.
		double addamt = 0 , amt = 0 ,qty = 0;
		// size() is read each pass, so the shrinking list is handled.
		for(int i = 0; i < data.size() - 1 ; i++){
			for(int j = data.size() - 1 ; j > i ; j--){
				if(data.get(j).getProductid() == data.get(i).getProductid()){
					amt += data.get(j).getAmt();
					addamt += data.get(j).getAddamt();
					qty += data.get(j).getQty();
					data.remove(j);
					//后面重复的商品就加入到前面的商品中
					data.get(i).addamt += addamt;
					data.get(i).amt += amt;
					System.out.println("--------销售菜品*******rramt-------"+data.get(i).rramt);
					data.get(i).qty +=  qty ;
					amt = 0;
					addamt = 0 ;
					qty = 0;
				}
			}
		}
		ArrayList<SaleDetailBean> returnList = new ArrayList<SaleDetailBean>() ;
		for(SaleDetailBean bean : data){
			// Rows that net to quantity 0 are left out, yet allamt is still set on every row,
			// including those dropped.
			if(bean.qty !=0 ){
				returnList.add(bean);
			}
			bean.allamt = bean.amt + bean.addamt ;
		}
		System.out.println("----------++++菜品+++-----------"+returnList.size());
		return returnList;
	}

	/**
	 * Height is the first row's measured height times the row count, which assumes every row is as
	 * tall as the first; an empty adapter gives 0.
	 */
	private int getListViewHeight(Adapter adapter,ListView listView){
    	int totalHeight = 0;
    	if(adapter.getCount()!=0){
    		View listItem = adapter.getView(0, null, listView);
    		// UNSPECIFIED specs let the row report its natural height with no parent limit.
    		listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    		totalHeight += listItem.getMeasuredHeight(); 
        	totalHeight = totalHeight * adapter.getCount();
    	}
    	return totalHeight;
    } 
	
	
	/**
	 * After the popup finishes, initEvents clears and rebuilds the whole report and starts a new
	 * recharge task for the new window.
	 */
	private void  setStartTime(){
		new GetTimePopupWindow(getActivity(),tv_starttime,tv_starttime,1, new GetTimePopupWindow.FinishInter() {
			@Override
			public void onFinish() {
				initEvents();
			}
		});
	}
	private void  setEndTime(){
		new GetTimePopupWindow(getActivity(), tv_endtime, tv_endtime,0, new GetTimePopupWindow.FinishInter() {
			@Override
			public void onFinish() {
				initEvents();
			}
		});
	}
	/**获取参与交班的金额*/
	private double getCollectionHand(){
		// Adds each method total whose pay way code is 1, 2, 4, 5 or 6 and whose handoverflag is
		// 1, then adds handOverotherAmount and returnmoney_amount. With cash 100 (flag 1), bank 50
		// (flag 0) and other 20, the result is 120.
		double handAmount = 0;
		PayWayDB paywayDb = new PayWayDB(getActivity());
		ArrayList<PayWayBean> paywayList = paywayDb.getPayWay(SharedPreferencesUtil.getString("PARENTSTOREID", ""));
		for(PayWayBean bean : paywayList){
			// Codes must be numeric strings, since Integer.parseInt throws NumberFormatException
			// otherwise; codes other than these five add nothing here.
			switch (Integer.parseInt(bean.getCode())) {
			case 1: // 现金
				if(bean.getHandoverflag() == 1){ //交班参数为1的才计算
					handAmount = handAmount +  cash_amount ;
				}
				break;
			case 2: // 储值卡
				if(bean.getHandoverflag() == 1){ //交班参数为1的才计算
					handAmount = handAmount +  valuecard_amount ;
				}
				break;
			case 4: // 银联
				if(bean.getHandoverflag() == 1){ //交班参数为1的才计算
					handAmount = handAmount +  bank_amount ;
				}
				break;
			case 5: // 微信
				if(bean.getHandoverflag() == 1){ //交班参数为1的才计算
					handAmount = handAmount +  weixin_amount ;
				}
				break;
			case 6: // 支付宝
				if(bean.getHandoverflag() == 1){ //交班参数为1的才计算
					handAmount =  handAmount +  zhifubao_amount ;
				}
				break;
			}
		}
		return returnmoney_amount + handAmount +handOverotherAmount;
	}
	/**
	 * 获取会员充值情况
	 */
	class QueryMemberRechargeTask extends MyAsyncTask<Void, Void, Void> {
		/**
		 * The window passed in is already filled with defaults by getCollection.
		 */
		String starttime = "";
		String endtime = "";
		/**
		 * Totals are built in the background thread and copied to the fragment fields only in
		 * onPostExecute.
		 */
		double receiveAmount, totalAmount, cashAmount, bankAmount, weixinAmount, zhifubaoAmount;

		public QueryMemberRechargeTask(String starttime, String endtime) {
			this.starttime = starttime;
			this.endtime = endtime;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("starttime", starttime);
			map.put("endtime", endtime);
			// Parameters pass through EncryptKey.StrEncrypt before the POST.
			HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
			JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberRechargeURL, queryMap);
			// A null response, or one that is not ok, leaves every total at 0, and those zeros are
			// still copied to the fragment.
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");
				if (isOk()) {
					JSONArray rechargeArray = obj.getJSONArray("data");
					Iterator<Object> iterator = rechargeArray.iterator();
					// Local pay way ids for each payment type are looked up once, then compared
					// with each record's payid.
					int cash = paywayDb.getPayWayID(PayTypeEnum.Cash.getVal()+"");
					int bankcard = paywayDb.getPayWayID(PayTypeEnum.BankCard.getVal()+"");
					int wechatPay = paywayDb.getPayWayID(PayTypeEnum.WeChatPay.getVal()+"");
					int aliPay = paywayDb.getPayWayID(PayTypeEnum.AliPay.getVal()+"");
					int valueCard = paywayDb.getPayWayID(PayTypeEnum.ValueCard.getVal()+"");
					while (iterator.hasNext()) {
						JSONObject ob = (JSONObject) iterator.next();
						double amt = ob.getDouble("payamt");
						double mamt = ob.getDouble("mamt");
						int payid = ob.getInteger("payid");
						// receiveAmount sums mamt for every record except value card; totalAmount
						// and the per-method sums use payamt. A cash record with payamt 100 and
						// mamt 120 adds 120 to receiveAmount, 100 to cashAmount, and 100 to
						// totalAmount if the cash pay way has handoverflag 1.
						if(payid!=valueCard)
							receiveAmount += mamt;
						PayWayBean payWayBean = paywayDb.getPayWayBeanById(ob.getInteger("payid")+"");
						if(payWayBean != null){
							if(payWayBean.getHandoverflag()==1 && payid!=valueCard){ //排除储值交班
								totalAmount += amt;
							}
						}
						// Value-card records and payids matching none of these ids add to no
						// per-method sum.
						if(cash == payid){
							cashAmount += amt;
						}else if(bankcard == payid){
							bankAmount += amt;
						}else if(wechatPay == payid){
							weixinAmount += amt;
						}else if(aliPay == payid){
							zhifubaoAmount += amt;
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Results from a task that is no longer the newest are dropped, so an older window
			// cannot overwrite a newer one.
			if (this != rechargeTask) {
				return;
			}
			amontReceive = receiveAmount;
			recharge_total_amount = totalAmount;
			recharge_cash_amount = cashAmount;
			recharge_bank_amount = bankAmount;
			recharge_weixin_amount = weixinAmount;
			recharge_zhifubao_amount = zhifubaoAmount;
			// Per-method recharge values are shown by string concatenation, not through the
			// 2-decimal format used for the totals below.
			tv_cash_recharge.setText(""+recharge_cash_amount);
			tv_bankcard_recharge.setText(""+recharge_bank_amount);
			tv_weixin_recharge.setText(""+recharge_weixin_amount);
			tv_zhifubao_recharge.setText(""+recharge_zhifubao_amount);
			tv_cashier_check_recharge.setText(MathUtils.getFormat2(amontReceive));
			tv_recharge_amount.setText(MathUtils.getFormat2(amontReceive));
			tv_recharge_hand_amount.setText(MathUtils.getFormat2(recharge_total_amount));
			// The handover collection figure is shown only once the recharge task has completed.
			tv_hand_amount.setText(MathUtils.getFormat2(getCollectionHand()));
			
		}
	}
	
	/**
	 * Rows come from dishTotalList; each bind looks up the product name in goodsdb again and shows
	 * allamt set by getDishTotalList.
	 */
	class SumDishAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 while the list is null so the height calculation and the ListView work
			// before the first query.
			return dishTotalList!=null ? dishTotalList.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return dishTotalList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			// Standard view-holder reuse: a new row is inflated only when no recycled view is
			// given.
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.handworkcategory_list_item,null);
				holder = new CategoryViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (CategoryViewHolder) convertView.getTag();
			}
			SaleDetailBean item = dishTotalList.get(position);
			holder.tv_item_name.setText(goodsdb.getSuitGoodsName(parentstoreid,
					item.getProductid() + ""));
			holder.tv_item_number.setText(item.getQty()+"");
			holder.tv_item_total.setText(MathUtils.getFormat2(item.allamt));
			return convertView;
		}	
	}
	/**
	 * Rows come from cateList; the category name is fetched from categorydb again on every bind.
	 */
	class SumCategoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cateList!=null ? cateList.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return cateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.handworkcategory_list_item,null);
				holder = new CategoryViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (CategoryViewHolder) convertView.getTag();
			}
			ItemBean item = cateList.get(position);
			String categoryString = categorydb
					.getCategoryName(item.getItem_id() + "");
			holder.tv_item_name.setText(categoryString);
			holder.tv_item_number.setText(item.getItem_number()+"");
			holder.tv_item_total.setText(MathUtils.getFormat2(item.getItem_total()));
			return convertView;
		}	
	}
	/**
	 * Both adapters use the same row layout and this holder for name, number and total.
	 */
	class CategoryViewHolder
	{
		TextView tv_item_name;
		TextView tv_item_total;
		TextView tv_item_number;
		
		CategoryViewHolder(View view){
			tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			tv_item_number = (TextView) view.findViewById(R.id.tv_item_number);
			tv_item_total = (TextView) view.findViewById(R.id.tv_item_total);
		}
	}
}
