/*
 * Builds the shift-handover summary for one cashier and store. It reads payments, sale details and
 * sale masters from local databases for the time window in the start and end fields. It then
 * totals them per payment method, per dish and per category, and shows the results. Member
 * recharge totals come from a server query run in an async task, and its result is used only if it
 * is still the latest request. Picking a new start or end time reruns initEvents, which must clear
 * the counters first because they are built with +=. The print button sends the same counters to
 * one of three printer paths.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.GoodsBean;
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
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.PayCodeIntEnum;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.view.GetTimePopupWindow;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 交接班统计
 */
public class BussSumActivity extends BaseActivity implements View.OnClickListener {

	// 操作员显示
	TextView tv_opertor;

	/**
	 * These fields hold the query window as "yyyy-MM-dd HH:mm:ss" text. initEvents, getCollection
	 * and setViewData all read the window back from these views, so their text is the only copy of
	 * the chosen times.
	 */
	TextView tv_starttime, tv_endtime;

	// 合计，手工汇总，checkbox
	ImageView iv_count_dish, iv_count_category;

	// 手工汇总 打印，取消
	Button btn_hand_print, btn_hand_cancel;

	// 金额
	TextView tv_amount;

	// 手動彙總
	TextView tv_hand_amount;

	// 会员充值
	TextView tv_recharge_amount;
	// 手動彙總
	TextView tv_recharge_hand_amount;

	// 菜品合计list
	LinearLayout ll_dish_total, ll_dish_category;

	/**
	 * lv_dish shows dishTotalList and lv_category shows cateList. Their heights are set by hand
	 * from getListViewHeight before the adapters are attached.
	 */
	ListView lv_dish, lv_category;

	private Context mContext;

	private SumDishAdapter dishAdapter;

	private SumCategoryAdapter categoryAdapter;

	ArrayList<SaleMasterBean> saleList;

	/**
	 * Per-product totals built by getDishTotalList, holding only rows whose quantity is not 0.
	 * SumDishAdapter reads it, and it is passed to the printer.
	 */
	ArrayList<SaleDetailBean> dishTotalList;

	/**
	 * Per-category totals from getCategoryList. SumCategoryAdapter reads it, and it is passed to
	 * the printer.
	 */
	ArrayList<ItemBean> cateList;

	/**
	 * Payments in the window for this cashier. setViewData turns them into the number/amount
	 * counters below.
	 */
	ArrayList<PaymentBean> paymentList;

	// 品类统计
	ArrayList<SaleDetailBean> categoryList;

	/**
	 * Raw sale-detail rows in the window. getDishTotalList merges duplicate products inside this
	 * same list, so getCategoryList later works on the merged rows.
	 */
	ArrayList<SaleDetailBean> detailList;

	// 门店名称
	TextView tv_storeid_name, tv_cashier, tv_cashier_check_date,
			tv_cashier_check_first, tv_cashier_check_last;

	// 现金 笔数，金额
	TextView tv_cashier_check_cashnumber, tv_cashier_check_cashamount,

			// 银行 卡
			tv_cashier_check_banknumber, tv_cashier_check_bankamount,

			// 微信 卡
			tv_cashier_check_weixinnumber, tv_cashier_check_weixinamount,

			// 支付宝
			tv_cashier_check_zhifubaonumber,
			tv_cashier_check_zhifubaoamount,

			// 储值卡 数目，金额
			tv_storeid_value_number, tv_storeid_value_amount,

			// 其它 数目，金额
			tv_cashier_check_othernumber, tv_cashier_check_otheramount,

			// 销售总单量，总金额
			tv_order_number, tv_amount_total,

			// 退单量，退单总金额
			tv_return_money_number, tv_return_money_amount,

			// 冲单量，冲单总金额
			tv_reject_number, tv_reject_amount,

			// 充值金额
			tv_cashier_check_recharge, tv_cash_recharge, tv_bankcard_recharge,
			tv_zhifubao_recharge, tv_weixin_recharge;

	// 现金笔数，金额
	int cash_number;
	/**
	 * Each number/amount pair below is changed by setViewData with ++, += and -=, and reset to 0
	 * by clearData before each query.
	 */
	double cash_amount;

	// 银行笔数，金额
	int bank_number;
	double bank_amount;

	// 微信笔数，金额
	int weixin_number;
	double weixin_amount;

	// 支付宝笔数，金额
	int zhifubao_number;
	double zhifubao_amount;

	// 储值卡笔数，金额
	int valuecard_number;
	double valuecard_amount;

	// 其它笔数，金额
	int other_number;
	double other_amount;

	// 总单数，总金额
	int order_number;
	double order_amount;

	// 退货的笔数,金额
	int returnmoney_number;
	double returnmoney_amount;

	// 冲单的笔数,金额
	int reject_number = 0;
	double reject_amount = 0.0;

	// 充值的总金额
	double amontReceive;

	String nowTime;
	SaleDB saledb;
	PayDB paydb;
	SaleDetailDB saledetaildb;
	String parentstoreid;
	CategoryDb categorydb;
	GoodsDB goodsdb;
	private SunmiPrintDev sunmiDev;
	String androidid;
	PayWayDB paywayDb;
	/**
	 * The most recent recharge query. A finishing task compares itself with this field and drops
	 * its result if a newer task was started.
	 */
	QueryMemberRechargeTask rechargeTask;

	/**
	 * Read once when the activity object is constructed, before onCreate. A later change to the
	 * preference is not seen by this screen.
	 */
	private String storeid = SharedPreferencesUtil.getString("STOREID",
			"");

	/**
	 * Office-hours start and end as "HH:mm:00" strings, plus the flag that puts the end on the
	 * next day ("0") or on the same day.
	 */
	private String PosStartTime, PosEndTime,PosEndTimeType;
	/**
	 * Sum of "other" payments whose pay way has handoverflag 1. getCollectionHand adds it into the
	 * hand-over total.
	 */
	double handOverotherAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buss_sum_activity);
		mContext = this;
		// Order matters here. initParams fills the office-hours strings and the cashier that
		// initView reads, and initView creates the adapters and time text that initEvents uses.
		initParams();
		initView();
		initEvents();
	}

	/**
	 * 获取会员充值账款
	 */
	private void getCollection() {
		// The window comes from the time fields. A blank start falls back to today at 00:00:00,
		// and a blank end falls back to the current time.
		String starttime = tv_starttime.getText().toString().trim();
		String endtime = tv_endtime.getText().toString().trim();
		if (StringUtils.isBlank(starttime)) {
			starttime = DateUtils.getTimeStamp("yyyy-MM-dd") + " 00:00:00";
		}
		if (StringUtils.isBlank(endtime)) {
			endtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
		}
		// The task is stored in rechargeTask so that only the newest task's onPostExecute updates
		// the screen.
		rechargeTask = new QueryMemberRechargeTask(starttime, endtime);
		rechargeTask.execute(new Void[] {});
	}

	private void initParams() {
		saledb = new SaleDB(mContext);
		paydb = new PayDB(mContext);
		saledetaildb = new SaleDetailDB(mContext);
		categorydb = new CategoryDb(mContext);
		goodsdb = new GoodsDB(mContext);
		paywayDb = new PayWayDB(mContext);
		addDataBase(paydb, saledetaildb, goodsdb, saledb, paywayDb);
		androidid = SharedPreferencesUtil.getString(
				"MACHSERIAL", "");
		nowTime = DateUtils.getTimeStamp("yyyy-MM-dd");
		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID",
				"");
		cashier = ByCloundApplication.getInstance().getCashier();
		
		SharedPreferencesUtil.getString("STOREID", "");

		// Appending ":00" turns the stored "HH:mm" into "HH:mm:ss". With nothing stored, both
		// start and end become "06:00:00".
		PosStartTime = SharedPreferencesUtil.getString(
				"OFFICE_HOURS", "06:00") + ":00";
		PosEndTime = SharedPreferencesUtil.getString(
				"OFFICE_HOURS_END", "06:00") + ":00";
		PosEndTimeType = SharedPreferencesUtil.getString(
				"NEXTDAY_OR_TODAY", "0");
		sunmiDev = new SunmiPrintDev(mContext);
	}

	private void initView() {
		tv_opertor = (TextView) findViewById(R.id.tv_opertor);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		iv_count_dish = (ImageView) findViewById(R.id.iv_count_dish);
		iv_count_category = (ImageView) findViewById(R.id.iv_count_category);

		btn_hand_print = (Button) findViewById(R.id.btn_hand_print);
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

		tv_cashier_check_cashnumber = (TextView) this
				.findViewById(R.id.tv_cashier_check_cashnumber);
		tv_cashier_check_cashamount = (TextView) this
				.findViewById(R.id.tv_cashier_check_cashamount);

		tv_cashier_check_banknumber = (TextView) this
				.findViewById(R.id.tv_cashier_check_banknumber);
		tv_cashier_check_bankamount = (TextView) this
				.findViewById(R.id.tv_cashier_check_bankamount);

		tv_cashier_check_weixinnumber = (TextView) this
				.findViewById(R.id.tv_cashier_check_weixinnumber);
		tv_cashier_check_weixinamount = (TextView) this
				.findViewById(R.id.tv_cashier_check_weixinamount);

		tv_cashier_check_zhifubaonumber = (TextView) this
				.findViewById(R.id.tv_cashier_check_zhifubaonumber);
		tv_cashier_check_zhifubaoamount = (TextView) this
				.findViewById(R.id.tv_cashier_check_zhifubaoamount);

		tv_storeid_value_number = (TextView) this
				.findViewById(R.id.tv_storeid_value_number);
		tv_storeid_value_amount = (TextView) this
				.findViewById(R.id.tv_storeid_value_amount);

		tv_cashier_check_othernumber = (TextView) this
				.findViewById(R.id.tv_cashier_check_othernumber);
		tv_cashier_check_otheramount = (TextView) this
				.findViewById(R.id.tv_cashier_check_otheramount);

		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_amount_total = (TextView) findViewById(R.id.tv_amount_total);

		tv_return_money_number = (TextView) this
				.findViewById(R.id.tv_return_money_number);
		tv_return_money_amount = (TextView) this
				.findViewById(R.id.tv_return_money_amount);

		tv_reject_number = (TextView) this
				.findViewById(R.id.tv_reject_number);
		tv_reject_amount = (TextView) this
				.findViewById(R.id.tv_reject_amount);

		tv_cashier_check_recharge = (TextView) this
				.findViewById(R.id.tv_cashier_check_recharge);
		tv_cash_recharge = (TextView) this
				.findViewById(R.id.tv_cash_recharge);
		tv_bankcard_recharge = (TextView) this
				.findViewById(R.id.tv_bankcard_recharge);
		tv_zhifubao_recharge = (TextView) this
				.findViewById(R.id.tv_zhifubao_recharge);
		tv_weixin_recharge = (TextView) this
				.findViewById(R.id.tv_weixin_recharge);

		btn_hand_print.setOnClickListener(this);
		btn_hand_cancel.setOnClickListener(this);
		iv_count_category.setOnClickListener(this);
		iv_count_dish.setOnClickListener(this);
		String isNextDay = PosEndTimeType;
		String starttime = DateUtils.getTimeStamp("yyyy-MM-dd");
		String sTime = starttime + " " + PosStartTime;
		tv_starttime.setText(sTime);
		// With flag "0" the end date is tomorrow, otherwise today. For example, both hours "06:00"
		// with flag "0" give a window from today 06:00:00 to tomorrow 06:00:00.
		if ("0".equals(isNextDay)) {// 0--次日 1--当日
			Calendar c = new GregorianCalendar();
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.DATE, 1);// 日期+1
			date = c.getTime();
			String newDate = DateUtils.getTimeStamp("yyyy-MM-dd", date);
			String eTime = newDate + " " + PosEndTime;
			tv_endtime.setText(eTime);
		} else {
			String eTime = starttime + " " + PosEndTime;
			tv_endtime.setText(eTime);
		}

		tv_opertor.setText(cashier);
		// Both adapters read the activity's list fields directly, so they show whatever initEvents
		// last assigned.
		dishAdapter = new SumDishAdapter();
		categoryAdapter = new SumCategoryAdapter();

		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);

	}

	private void initEvents() {

		// initEvents runs again after every time pick, while setViewData adds with +=. Clearing
		// first keeps totals from stacking across queries.
		clearData();

		// 取查询时间
		String starttime = tv_starttime.getText().toString().trim();
		String endtime = tv_endtime.getText().toString().trim();

		saleList = saledb.getTimeOrder(parentstoreid, starttime, endtime, "0",
				getCashier(), storeid);

		// Payments are filtered by the cashier field set in initParams. The detail query below
		// uses getOperid() instead.
		paymentList = paydb.getUseridData(starttime, endtime, storeid,
				cashier);

		detailList = saledetaildb.getOperidData(starttime, endtime,
				parentstoreid, getOperid(), storeid);

		// setViewData adds onto the counters, so it must run after clearData.
		setViewData(paymentList);

		// 存放 商品数量和合计

		dishTotalList = getDishTotalList(detailList);

		// The height is measured from the adapter before the adapter is attached. The adapter
		// already sees the new dishTotalList because it reads the field.
		int height = getListViewHeight(dishAdapter, lv_dish);

		ViewGroup.LayoutParams lp = lv_dish.getLayoutParams();
		lp.height = height;
		lv_dish.setLayoutParams(lp);

		cateList = getCategoryList(detailList);

		int height_category = getListViewHeight(categoryAdapter, lv_category);

		ViewGroup.LayoutParams lp_category = lv_category.getLayoutParams();
		lp_category.height = height_category;
		lv_category.setLayoutParams(lp_category);
		lv_category.setAdapter(categoryAdapter);
		lv_dish.setAdapter(dishAdapter);
		// The recharge query starts last and fills its views asynchronously, after the local
		// totals are already on screen.
		getCollection();
	}

	/**
	 * Lists are cleared in place, and a null list on the first run is skipped. Clearing in place
	 * also empties any list the adapters still hold until initEvents assigns new ones.
	 */
	private void clearData() {

		if (paymentList != null) {
			paymentList.clear();
		}

		if (saleList != null) {
			saleList.clear();
		}

		if (cateList != null) {
			cateList.clear();

		}

		if (dishTotalList != null) {
			dishTotalList.clear();

		}
		if (categoryList != null) {
			categoryList.clear();
		}
		if (detailList != null) {
			detailList.clear();
		}

		reject_amount = 0;

		order_amount = 0;

		returnmoney_amount = 0;

		other_amount = 0;

		valuecard_amount = 0;

		zhifubao_amount = 0;

		weixin_amount = 0;

		bank_amount = 0;

		cash_amount = 0;

		// The recharge totals are also filled in by QueryMemberRechargeTask.
		recharge_zhifubao_amount = 0;
		recharge_weixin_amount = 0;
		recharge_bank_amount = 0;
		recharge_cash_amount = 0;

		recharge_total_amount = 0;

		// 笔数和累计金额同样清零，避免重新查询时累加
		reject_number = 0;
		order_number = 0;
		returnmoney_number = 0;
		other_number = 0;
		valuecard_number = 0;
		zhifubao_number = 0;
		weixin_number = 0;
		bank_number = 0;
		cash_number = 0;
		amontReceive = 0;
		handOverotherAmount = 0;

	}

	/**
	 * 计算订单金额合计
	 */
	public double getTotal(ArrayList<SaleMasterBean> list) {
		// Sums getRramt over every row; an empty list gives 0.
		double amount = 0;

		for (int k = 0; k < list.size(); k++) {
			amount += list.get(k).getRramt();
		}
		return amount;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 选择开始时间
		case R.id.tv_starttime:
			setStartTime();
			break;

		// 选择结束时间
		case R.id.tv_endtime:
			setEndTime();
			break;

		// 菜品数目详情 确定
		case R.id.iv_count_dish:
			showDishDetails();

			break;

		// 品类数目详情 确定
		case R.id.iv_count_category:

			showCategoryDetails();

			break;

		// 取消
		case R.id.btn_hand_cancel:
			finish();
			break;
		// 打印按钮
		case R.id.btn_hand_print:
			ByCloundApplication application = ByCloundApplication.getInstance();
			// The "other" recharge amount is always passed to the printers as 0.
			double recharge_other_amount = 0;

			ArrayList<SaleDetailBean> dishList = null;

			ArrayList<ItemBean> categoryList = null;

			// A hidden section (flag true) passes null, so the printed ticket leaves that list
			// out. A visible section passes the current list.
			if (!isDishDetails) {
				dishList = dishTotalList;
			}

			if (!isDishCategory) {
				categoryList = cateList;
			}
			// There are three print paths. The Sunmi device prints directly. Otherwise, USB
			// printer type "2" builds byte blocks and sends them PrintDev.getPrintPageCount()
			// times through XinYeConnect. Any other setting lets PrintDev print by itself.
			if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
				try {
					// The first and last bill here come from paydb's "today" queries, not from the
					// window chosen on screen.
					sunmiDev.sumPriCheckTicket(application.getStoreName(),
							application.getCashier(), nowTime,
							paydb.getFristBillToday(),
							paydb.getLastBillToday(), cash_number,
							cash_amount, bank_number, bank_amount,
							weixin_number, weixin_amount, zhifubao_number,
							zhifubao_amount, valuecard_number,
							valuecard_amount, other_number, other_amount,
							returnmoney_number, returnmoney_amount,
							order_number, order_amount, reject_number,
							reject_amount, recharge_total_amount,
							recharge_cash_amount, recharge_bank_amount,
							recharge_weixin_amount,
							recharge_zhifubao_amount, recharge_other_amount,
							dishList, categoryList);
				} catch (UnsupportedEncodingException e) {
					// Only an UnsupportedEncodingException from the Sunmi path is caught, and it
					// is logged to both loggers.
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
			} else {
				if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
					PrintDev dev = PrintDev.getInstance(mContext);
					List<byte[]> bytes = dev.getPrintCheckTicketList(
							application.getStoreName(),
							application.getCashier(), nowTime,
							paydb.getFristBillToday(),
							paydb.getLastBillToday(), cash_number,
							cash_amount, bank_number, bank_amount,
							weixin_number, weixin_amount, zhifubao_number,
							zhifubao_amount, valuecard_number,
							valuecard_amount, other_number, other_amount,
							returnmoney_number, returnmoney_amount,
							order_number, order_amount, reject_number,
							reject_amount, recharge_total_amount,
							recharge_cash_amount, recharge_bank_amount,
							recharge_weixin_amount,
							recharge_zhifubao_amount, recharge_other_amount,
							dishList, categoryList);
					// Nothing is sent when the builder returns null or an empty list.
					if(bytes != null && bytes.size() > 0){
						for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
							XinYeConnect.getInstance().print(mContext, bytes);
						}
					}
					
				} else {
					PrintDev dev = PrintDev.getInstance(mContext);
							if(dev != null){
								dev.PrintCheckTicket(application.getStoreName(),
										application.getCashier(), nowTime,paydb.getFristBillToday(),
										paydb.getLastBillToday(), cash_number,
										cash_amount, bank_number, bank_amount,
										weixin_number, weixin_amount, zhifubao_number,
										zhifubao_amount, valuecard_number,
										valuecard_amount, other_number, other_amount,
										returnmoney_number, returnmoney_amount,
										order_number, order_amount, reject_number,
										reject_amount, recharge_total_amount,
										recharge_cash_amount, recharge_bank_amount,
										recharge_weixin_amount,
										recharge_zhifubao_amount, recharge_other_amount,
										dishList, categoryList);
							}
							
				}
				
			}

			break;

		default:
			break;
		}

	}

	/**
	 * True means the dish list is hidden; onClick then prints without it.
	 */
	boolean isDishDetails = false;

	/**
	 * True means the category list is hidden; onClick then prints without it.
	 */
	boolean isDishCategory = false;

	/**
	 * 切换菜品合计的显示
	 */
	private void showDishDetails() {

		// This only toggles the icon and visibility; the list data is not reloaded.
		if (!isDishDetails) {
			isDishDetails = true;

			iv_count_dish.setImageResource(R.drawable.handwork_check_off);
			ll_dish_total.setVisibility(View.GONE);

		} else {
			isDishDetails = false;
			iv_count_dish.setImageResource(R.drawable.handwork_check_on);
			ll_dish_total.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 切换品类统计的显示
	 */
	private void showCategoryDetails() {

		if (!isDishCategory) {
			isDishCategory = true;
			iv_count_category.setImageResource(R.drawable.handwork_check_off);

			ll_dish_category.setVisibility(View.GONE);

		} else {
			isDishCategory = false;

			iv_count_category.setImageResource(R.drawable.handwork_check_on);
			ll_dish_category.setVisibility(View.VISIBLE);
		}

	}

	String cashier;
	/**
	 * Recharge totals shown and printed. They are written by onPostExecute of the latest
	 * QueryMemberRechargeTask and reset by clearData.
	 */
	double recharge_zhifubao_amount = 0;
	double recharge_weixin_amount = 0;
	double recharge_bank_amount = 0;
	double recharge_cash_amount = 0;
	double recharge_total_amount = 0;

	public void setViewData(ArrayList<PaymentBean> dataList) {
		DecimalFormat df = MathUtils.df_2bit;
		int paymethod;
		double rramt;

		tv_storeid_name.setText(ByCloundApplication.getInstance().getStoreName());
		tv_cashier.setText(ByCloundApplication.getInstance().getCashier());
		tv_cashier_check_date.setText(DateUtils
				.getTimeStamp("yyyy-MM-dd HH:mm:ss"));
		// The first and last bill use only the date part before the space in each time field.
		tv_cashier_check_first.setText(paydb.getFirstBill(tv_starttime
				.getText().toString().split(" ")[0]));
		tv_cashier_check_last.setText(paydb.getLastBill(tv_endtime.getText()
				.toString().split(" ")[0]));

		for (int i = 0; i < dataList.size(); i++) {
			// A payment whose sale master is not found keeps flag 0, so it counts as a normal
			// sale.
			int flag = 0;
			paymethod = dataList.get(i).paytype;
			rramt = dataList.get(i).getRramt();
			SaleMasterBean bean = saledb.getMasterInfo(dataList.get(i)
					.getMasterid() + "", storeid);
			if (bean != null) {
				flag = bean.getSaletype();
			}

			// For saletype 2, the payment's change amount moves the totals instead of rramt.
			// Example: a cash payment with rramt 30 and saletype 1 adds 30 to cash_amount and to
			// order_amount. One with saletype 2 and changeamt 20 subtracts 20 from both, adds 20
			// to reject_amount, and adds 1 to cash_number, reject_number and order_number.
			double returnmoney = dataList.get(i).getChangeamt();

			// Each payment adds 1 to exactly one method counter, whatever its saletype.
			// PayCodeIntEnum values pick the bucket, and anything unmatched counts as "other".
			if (paymethod == PayCodeIntEnum.CashInt.getVal()) {
				cash_number++;
				if (flag != 2) {
					cash_amount += rramt;
				} else {
					cash_amount -= returnmoney;
				}

			} else if (paymethod == PayCodeIntEnum.BankCardInt.getVal()) {
				bank_number++;
				if (flag != 2) {
					bank_amount += rramt;
				} else {
					bank_amount -= returnmoney;
				}

			} else if (paymethod == PayCodeIntEnum.AliPayInt.getVal()) {
				zhifubao_number++;
				if (flag != 2) {
					zhifubao_amount += rramt;
				} else {
					zhifubao_amount -= returnmoney;
				}
			} else if (paymethod == PayCodeIntEnum.WeChatPayInt.getVal()) {
				weixin_number++;
				if (flag != 2) {
					weixin_amount += rramt;
				} else {
					weixin_amount -= returnmoney;
				}

			} else if (paymethod == PayCodeIntEnum.ValueCardInt.getVal())

			{
				valuecard_number++;
				if (flag != 2) {
					valuecard_amount += rramt;
				} else {
					valuecard_amount -= returnmoney;
				}

			} else { // 其它
				other_number++;
				if (flag != 2) {
					other_amount += rramt;
				} else {
					other_amount -= returnmoney;
				}

				// 计入交班金额的其它支付方式
				ArrayList<PayWayBean> payWayBeans = 	paywayDb
				        .getPayWayByName(dataList.get(i).getPayname());
								if (payWayBeans != null && payWayBeans.size() != 0
										&& payWayBeans.get(0).getHandoverflag() == 1) {
									if (flag != 2) {
										handOverotherAmount += rramt;
									} else {
										handOverotherAmount -= returnmoney;
									}
								}
			}

			// 冲单量和 冲单总金额
			if (flag == 2) {
				reject_number++;
				reject_amount += Math.abs(returnmoney);
				order_number++;
				order_amount -= returnmoney;
			} else {
				order_number++;
				order_amount += rramt;
			}

		}

		// 现金笔数、金额check
		tv_cashier_check_cashnumber.setText(cash_number + "");
		// df is the two-decimal format from MathUtils.
		tv_cashier_check_cashamount.setText(df.format(cash_amount));

		// 银行笔数、金额check
		tv_cashier_check_banknumber.setText(bank_number + "");
		tv_cashier_check_bankamount.setText(df.format(bank_amount));

		// 微信笔数、金额check
		tv_cashier_check_weixinnumber.setText(weixin_number + "");
		tv_cashier_check_weixinamount.setText(df.format(weixin_amount));

		// 支付宝笔数、金额check
		tv_cashier_check_zhifubaonumber.setText(zhifubao_number + "");
		tv_cashier_check_zhifubaoamount.setText(df.format(zhifubao_amount));

		// 储值卡笔数、金额check
		tv_storeid_value_number.setText(valuecard_number + "");
		tv_storeid_value_amount.setText(df.format(valuecard_amount));

		// 其它笔数、金额check
		tv_cashier_check_othernumber.setText(other_number + "");
		tv_cashier_check_otheramount.setText(df.format(other_amount));

		// 退货笔数、金额check
		tv_return_money_number.setText(returnmoney_number + "");
		tv_return_money_amount.setText(df.format(returnmoney_amount));

		// 订单量，订单总金额check
		tv_order_number.setText(order_number + "");
		tv_amount_total.setText(df.format(order_amount));

		// 冲单量，冲单总金额check
		tv_reject_number.setText(reject_number + "");
		tv_reject_amount.setText(df.format(reject_amount));

	}

	/**
	 * 由指定数据集合，查出品类对象的集合
	 */
	private ArrayList<ItemBean> getCategoryList(
			ArrayList<SaleDetailBean> dataList) {
		// Groups sale details by typeid into ItemBeans, summing qty and rramt, then names each
		// group from categorydb.
		ArrayList<ItemBean> resultList = new ArrayList<ItemBean>();
		Iterator<SaleDetailBean> iter = dataList.iterator();
		// 现在的数据
		while (iter.hasNext()) {
			SaleDetailBean bean = iter.next();
			boolean isSame = false;
			// A typeid of 0 is replaced by the typeid of the first goods row found for the
			// product. The bean itself is changed, so detailList keeps the filled-in typeid. If no
			// goods row is found, only a log line is written and the row groups under 0.
			if (bean.getTypeid() == 0) {
				ArrayList<GoodsBean> goodslist = goodsdb
						.getSuitGoodsByProductId(parentstoreid, bean
								.getProductid() + "");
				if (goodslist.size() != 0) {
					bean.setTypeid(goodslist.get(0).getTypeid());
				} else {
					com.lidroid.xutils.util.LogUtils.i("类别异常，请在首页交换数据");
				}
			}

			// The first row goes in through addTempList, which skips it if its qty is 0.
			if (resultList.size() == 0) {
				addTempList(resultList, bean);
			} else { // resultList有数据

				// tempBean 正在被处理的数据
				for (ItemBean tempBean : resultList) {
					// tempBean.getItem_id() 正在被处理的list id
					if (tempBean.getItem_id() == bean.getTypeid()) {
						isSame = true;
						tempBean.setItem_total(tempBean.getItem_total()
								+ bean.getRramt());
						tempBean.setItem_number(tempBean.getItem_number()
								+ bean.getQty());
					}

				}

				if (!isSame) {
					addTempList(resultList, bean);
				}

			}

		}

		// Names are set after grouping. They replace the first row's product name that addTempList
		// put in.
		for (ItemBean tempBean : resultList) {

			String categoryString = categorydb.getCategoryName(""
					+ tempBean.getItem_id());
			tempBean.setItem_name(categoryString);

		}

		return resultList;
	}

	/**
	 * 新增品类项，数量为0时不加入
	 */
	private void addTempList(ArrayList<ItemBean> resultList,
			SaleDetailBean bean) {
		// A group starts with the row's own values. For example, a row with typeid 3, qty 2 and
		// rramt 18 starts group 3 at 2 and 18.
		ItemBean itemBean = new ItemBean();
		itemBean.item_id = bean.getTypeid();
		itemBean.item_number = bean.getQty();
		itemBean.item_total = bean.getRramt();
		itemBean.item_name = bean.getName();
		if (itemBean.item_number != 0) {
			resultList.add(itemBean);
		}

	}

	/**
	 * 菜品种类合计
	 */
	private ArrayList<SaleDetailBean> getDishTotalList(
			ArrayList<SaleDetailBean> dataList) {
		// Merges rows with the same productid into the first such row, working on dataList itself.
		// It then returns a new list of the rows whose qty is not 0.
		double rramt = 0;
		double qty = 0;

		for (int i = 0;i < dataList.size() - 1; i++) {
			// j runs from the end down to i+1, so remove(j) shifts only rows already checked.
			// Example: A(qty 1, 10), B(qty 2, 8), A(qty 1, 10). At i=0, j=2 matches, which leaves
			// A(qty 2, 20) and B(qty 2, 8).
			for (int j = dataList.size()-1;j > i;j--) {
				// productid 相同的合并数量和金额

				if (dataList.get(j).getProductid() == dataList.get(i)
						.getProductid()) {
					rramt += dataList.get(j).getRramt();
					qty += dataList.get(j).getQty();
					dataList.remove(j);
					dataList.get(i).rramt = dataList.get(i).rramt + rramt;
					dataList.get(i).qty = dataList.get(i).qty + qty;
					// rramt and qty are reset after each merge, so each matching row is added
					// exactly once.
					rramt = 0;
					qty = 0;
				}

			}

		}
		ArrayList<SaleDetailBean> listBean = new ArrayList<SaleDetailBean>();

		for (SaleDetailBean saleDetailBean : dataList) {

			// Rows whose merged qty is 0 are left out of the result but stay in dataList.
			if(saleDetailBean.qty != 0){
				listBean.add(saleDetailBean);
			}

		}

		return listBean;
	}

	/**
	 * 动态设置ListView的高度
	 */
	private int getListViewHeight(Adapter myAdapter, ListView myListView) {
		// Height is the height of row 0, measured unconstrained, times the row count, so every row
		// is sized like the first. Example: a 48 px row and 5 rows give 240. An empty adapter
		// gives 0.
		int totalHeight = 0;

		if (myAdapter.getCount() != 0) {
			View listItem = myAdapter.getView(0, null, myListView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
			totalHeight *= myAdapter.getCount();
		}

		return totalHeight;
	}

	/**
	 * 选择开始时间
	 */
	private void setStartTime() {

		// The popup writes the picked time into tv_starttime. When it finishes, initEvents reloads
		// everything for the new window.
		new GetTimePopupWindow(this, tv_starttime, tv_starttime, 1,
				new GetTimePopupWindow.FinishInter() {

					@Override
					public void onFinish() {
						initEvents();
					}
				});

	}

	/**
	 * 选中结束时间
	 */
	private void setEndTime() {

		// The popup writes into tv_endtime, and initEvents then reruns the whole query with the
		// new end.
		new GetTimePopupWindow(this, tv_endtime, tv_endtime, 0,
				new GetTimePopupWindow.FinishInter() {

					@Override
					public void onFinish() {

						initEvents();
					}
				});

	}

	/**
	 * 品类统计列表的适配器
	 */
	class SumCategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null list, before the first query, shows no rows.
			if (cateList != null) {
				return cateList.size();
			} else {
				return 0;
			}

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
			if (convertView == null) {
				// Rows reuse convertView and the CategoryViewHolder stored in its tag. The dish
				// adapter uses the same layout and holder.
				convertView = getLayoutInflater().inflate(
						R.layout.handworkcategory_list_item, null);
				holder = new CategoryViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			ItemBean item = cateList.get(position);

			holder.tv_item_name.setText(item.getItem_name());
			holder.tv_item_number.setText(item.getItem_number() + "");
			holder.tv_item_total.setText(MathUtils.getFormat2(item
					.getItem_total()));

			return convertView;
		}

	}

	/**
	 * 类别视图赋值
	 */
	class CategoryViewHolder {
		TextView tv_item_name, tv_item_number, tv_item_total;

		CategoryViewHolder(View v) {
			tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
			tv_item_number = (TextView) v.findViewById(R.id.tv_item_number);
			tv_item_total = (TextView) v.findViewById(R.id.tv_item_total);
		}

	}

	/**
	 * 菜品详情列表的适配器
	 */
	class SumDishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (dishTotalList != null) {
				return dishTotalList.size();
			} else {
				return 0;
			}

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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.handworkcategory_list_item, null);
				holder = new CategoryViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();

			}

			SaleDetailBean item = dishTotalList.get(position);

			// Dish names are looked up in goodsdb each time a row is bound; they are not stored in
			// the list.
			holder.tv_item_name.setText(goodsdb.getSuitGoodsName(parentstoreid,
					item.getProductid() + ""));
			holder.tv_item_number.setText(item.getQty() + "");
			holder.tv_item_total.setText(MathUtils.getFormat2(item.getRramt()));

			return convertView;
		}

	}

	/**
	 * 查询会员充值
	 */
	class QueryMemberRechargeTask extends MyAsyncTask<Void, Void, Void> {
		String starttime, endtime;
		// Totals of this query only; they are copied to the screen fields when it is the latest.
		double amontReceive, recharge_total_amount, recharge_cash_amount,
				recharge_bank_amount, recharge_weixin_amount, recharge_zhifubao_amount;

		public QueryMemberRechargeTask(String _starttime, String _endtime) {
			starttime = _starttime;
			endtime = _endtime;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Start and end go into a map, and EncryptKey.StrEncrypt turns it into the posted
			// parameters.
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("starttime", starttime);
			parameter.put("endtime", endtime);

			// 参数加密
			HashMap<String, String> param = EncryptKey.StrEncrypt(parameter);
			JSONObject obj = HttpPostClient
					.sendReqJson(Constant.QueryMemberRechargeURL, param);

			LogUtils.v("拿到会员充值的数据：" + obj);

			// A null response or a non-ok retcode leaves this task's totals at 0, and onPostExecute
			// copies those zeros to the screen (when this is still the latest task).
			if (obj != null) {
				retcode = obj.getString("retcode");
				retmsg = obj.getString("retmsg");

				if (isOk()) {
					// 处理返回数据
					JSONArray rechargeArray = obj.getJSONArray("data");

					Iterator<Object> iter = rechargeArray.iterator();

					// The local pay-way id for each type is looked up once per response and
					// compared with each row's payid.
					int cash = paywayDb.getPayWayID(PayTypeEnum.Cash.getVal()
							+ "");

					int bankcard = paywayDb.getPayWayID(PayTypeEnum.BankCard
							.getVal() + "");

					int wechatPay = paywayDb.getPayWayID(PayTypeEnum.WeChatPay
							.getVal() + "");

					int aliPay = paywayDb.getPayWayID(PayTypeEnum.AliPay
							.getVal() + "");

					int valueCard = paywayDb.getPayWayID(PayTypeEnum.ValueCard
							.getVal() + "");

					while (iter.hasNext()) {

						JSONObject ob = (JSONObject) iter.next();

						double amt = ob.getDouble("payamt");
						double mamt = ob.getDouble("mamt");
						int payid = ob.getInteger("payid");

						// Value-card recharges are left out of both totals and of every per-method
						// total. Example: a cash row with payamt 100 and mamt 110, plus a
						// value-card row with payamt 50, give recharge_total_amount 100,
						// amontReceive 110 and recharge_cash_amount 100.
						if (payid != valueCard) {
							amontReceive += mamt;
							recharge_total_amount += amt;
						}

						// A payid matching none of these four still counts in the two totals
						// above, but in no per-method field.
						if (cash == payid) {
							recharge_cash_amount += amt;
						} else if (bankcard == payid) {
							recharge_bank_amount += amt;
						} else if (wechatPay == payid) {
							recharge_weixin_amount += amt;
						} else if (aliPay == payid) {
							recharge_zhifubao_amount += amt;
						}

					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A task superseded by a later time pick returns here, so an older, slower response
			// cannot overwrite a newer one.
			if (rechargeTask != this) {
				return;
			}
			// BussSumActivity.this is needed because this task's fields have the same names as the
			// activity's.
			BussSumActivity.this.amontReceive = amontReceive;
			BussSumActivity.this.recharge_total_amount = recharge_total_amount;
			BussSumActivity.this.recharge_cash_amount = recharge_cash_amount;
			BussSumActivity.this.recharge_bank_amount = recharge_bank_amount;
			BussSumActivity.this.recharge_weixin_amount = recharge_weixin_amount;
			BussSumActivity.this.recharge_zhifubao_amount = recharge_zhifubao_amount;
			// The per-method values are shown by plain string concatenation, while the totals
			// below use MathUtils.getFormat2.
			tv_cash_recharge.setText(recharge_cash_amount + "");
			tv_bankcard_recharge.setText(recharge_bank_amount + "");
			tv_weixin_recharge.setText(recharge_weixin_amount + "");
			tv_zhifubao_recharge.setText(recharge_zhifubao_amount + "");

			tv_cashier_check_recharge
					.setText(MathUtils.getFormat2(amontReceive));

			tv_recharge_amount.setText(MathUtils.getFormat2(amontReceive));
			tv_recharge_hand_amount
					.setText(MathUtils.getFormat2(recharge_total_amount));

			// tv_amount shows the order_amount that setViewData computed in the same initEvents
			// run.
			tv_amount.setText(MathUtils.getFormat2(order_amount));

			tv_hand_amount.setText(MathUtils.getFormat2(getCollectionHand()));

		}

		/**
		 * Sums the activity's per-method amounts for pay ways whose handoverflag is 1, then adds
		 * returnmoney_amount and handOverotherAmount. Per the case labels, codes map as 1 cash, 2
		 * value card, 4 bank card, 5 WeChat and 6 Alipay; other codes add nothing. Example: cash
		 * 200 and WeChat 50, both flagged, with handOverotherAmount 30, give 280 plus
		 * returnmoney_amount.
		 */
		private double getCollectionHand() {

			double hand_amount = 0;

			PayWayDB paywayDb = BussSumActivity.this.paywayDb;

			String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID",
					"");

			ArrayList<PayWayBean> paywayList = paywayDb.getPayWay(parentstoreid);

			for (PayWayBean bean : paywayList) {

				// Codes must be numeric text, because Integer.parseInt throws
				// NumberFormatException otherwise.
				switch (Integer.parseInt(bean.getCode())) {

				case 1: // 现金

					if (bean.getHandoverflag() == 1) {
						// cash_amount and the other method amounts are read from the activity,
						// since this task declares no fields with those names.
						hand_amount += cash_amount;
					}
					break;

				case 2: // 会员卡

					if (bean.getHandoverflag() == 1) {
						hand_amount += valuecard_amount;
					}
					break;

				case 4: // 银行卡
					if (bean.getHandoverflag() == 1) {
						hand_amount += bank_amount;
					}
					break;

				case 5: // 微信支付

					if (bean.getHandoverflag() == 1) {
						hand_amount += weixin_amount;
					}
					break;

				case 6: // 支付宝

					if (bean.getHandoverflag() == 1) {
						hand_amount += zhifubao_amount;
					}
					break;

				default:
					break;
				}

			}

			return returnmoney_amount + hand_amount + handOverotherAmount;
		}

	}

}
