/*
 * Runs the restaurant order lookup screen. It lists sale bills for a time range or a bill/table
 * search, taken from the local database or from a server query depending on a checkbox, and shows
 * the tapped bill's dish lines and payments in two more lists. Tapping an order row fills
 * detailList and paymentList and sets bean. The reprint, kitchen reprint, whole-bill return,
 * partial dish return and refund actions all read those fields. Returns go through
 * SaveReturnBillData and, on success, print kitchen return slips, upload records and re-query. The
 * lists are shared fields that the adapters read directly, so each reassignment is followed by a
 * notifyDataSetChanged on the matching adapter.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.FullCutInfoBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.SaleServeDataBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.FullCutInfoDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.QuerySaleSerFlowTask;
import com.example.bycloudrestaurant.net.requestTask.RefundTask;
import com.example.bycloudrestaurant.pos.PosPrintTicket;
import com.example.bycloudrestaurant.save.SaveReturnBillData;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.view.GetTimePopupWindow;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderQueryActivity extends BaseActivity implements IUi, View.OnClickListener {
	
	
	/**
	 * Bills currently shown in the order list. Each query replaces this list rather than filling
	 * it, and OrderAdapter reads the field directly, so every reassignment must be followed by
	 * order_adapter.notifyDataSetChanged().
	 */
	ArrayList<SaleMasterBean> OrderList;
	/**
	 * Lines of the bill tapped last. Return, kitchen-print and refund code use whatever this
	 * holds, so they act on that bill's lines.
	 */
	ArrayList<SaleDetailBean> detailList;
	/**
	 * Payments of the bill tapped last. The reprint paths read change amounts from here.
	 */
	ArrayList<PaymentBean> paymentList;
	/**
	 * Filled from the bill's memo list only in server-data mode, just before a return is saved.
	 */
	ArrayList<SalePracticeBean> memoList;
	/**
	 * Kitchen printers for storeid, loaded once in initParams. CookPrintThreadPool queues one
	 * print job per entry, so printers added later only appear after the activity is recreated.
	 */
	ArrayList<PrintInfoBean> printInfoList;
	
	FullCutInfoDB fullCutInfoDB;
	PayDB paydb;
	MemberInfoDB memberInfoDB;
	GoodsDB goodsdb;
	SaleDB saledb;
	private SaveReturnBillData retBillData;
	SaleDetailDB saledetaildb;
	SpecInfoDB specInfodb;
	SalePracticeDB salepracticedb;
	EmployeeDB employeedb;
	MemberInfoDB memberinfodb;
	GoodsSpecInfoDB goodsspecinfodb;
	PayWayDB paywaydb;
	PrintInfoDB printinfodb;
	/**
	 * Empty until initParams reads it from preferences. It scopes queries, printers and uploads.
	 */
	String storeid="";
	/**
	 * Used for goods, spec and suit-name lookups rather than storeid.
	 */
	String parentstoreid;
	Button btn_query,btn_cash_cancel,btn_dish_return,btn_bill_return,btn_cook_print,btn_bill_print,btn_query_bill,refundButton;
	ListView lv_order_dish;
	ListView lv_order_pay;
	ListView lv_order_data;
	CheckBox chServerDataCheckBox;
	TextView tv_start_time,tv_end_time;
	EditText et_order;
	private OrderAdapter order_adapter;
	private DetailsAdapter de_adapter;
	private PayAdapter pay_adapter;
	String date="";
	private Context mContext;
	/**
	 * The order of the calls matters. fillContent calls queryBill, which reads the time range that
	 * initEvents writes into tv_start_time and tv_end_time, so initEvents must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除信号栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.orderqurey);
		mContext = this;

		initParams();
		initView();
		initEvents();
		fillContent();
	}
	
	/**
	 * retBillData must exist before any return dialog is confirmed. queryBill loads the first list
	 * from the default business-day range.
	 */
	private void fillContent() {
		retBillData=new SaveReturnBillData(mContext);
		queryBill();
	}

	/**
	 * Creates the list fields and DB helpers that every later step uses. It also reads the store
	 * ids from SharedPreferences and creates the Sunmi print device.
	 */
	@Override
	public void initParams() {
		OrderList=new ArrayList<>();
		detailList=new ArrayList<>();
		paymentList=new ArrayList<>();
		memoList=new ArrayList<>();

		parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
		storeid = SharedPreferencesUtil.getString("STOREID", "");


		printinfodb=new PrintInfoDB(mContext);
		fullCutInfoDB=new FullCutInfoDB(mContext);
		paydb=new PayDB(mContext);
		memberInfoDB = new MemberInfoDB(mContext);
		goodsdb=new GoodsDB(mContext);
		saledb=new SaleDB(mContext);
		saledetaildb=new SaleDetailDB(mContext);
		specInfodb=new SpecInfoDB(mContext);
		salepracticedb=new SalePracticeDB(mContext);
		employeedb=new EmployeeDB(mContext);
		memberinfodb=new MemberInfoDB(mContext);
		goodsspecinfodb=new GoodsSpecInfoDB(mContext);
		paywaydb=new PayWayDB(mContext);
		// Passes the helpers to BaseActivity's addDataBase.
		addDataBase(printinfodb,paydb,memberInfoDB,goodsdb,saledb,saledetaildb,specInfodb,
		salepracticedb, employeedb,memberinfodb,goodsspecinfodb,paywaydb);

		// Read once here. Later edits to printer settings are not seen by this screen.
		printInfoList=printinfodb.getAllPrintInfo(storeid);
		sunmiDev = new SunmiPrintDev(mContext);

	}
	@Override
	public void initView() {
		chServerDataCheckBox = findViewById(R.id.chServerDataCheckBox);
		et_order = (EditText) findViewById(R.id.et_order);
		btn_query = (Button) findViewById(R.id.btn_query);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		btn_query_bill = (Button) findViewById(R.id.btn_query_bill);
		btn_bill_print = (Button) findViewById(R.id.btn_bill_print);
		btn_cook_print = (Button) findViewById(R.id.btn_cook_print);
		btn_cash_cancel = (Button) findViewById(R.id.btn_cash_cancel);
		btn_bill_return = (Button) findViewById(R.id.btn_bill_return);
		btn_dish_return = (Button) findViewById(R.id.btn_dish_return);
		refundButton=findViewById(R.id.refundButton);
		// Mode "1", which is also the default when the preference is missing, never shows the
		// refund button.
		if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) //模式1不显示反结账
		{
			refundButton.setVisibility(View.GONE);
		}
		lv_order_pay=findViewById(R.id.lv_order_pay);
		lv_order_data=findViewById(R.id.lv_order_data);
		lv_order_dish=findViewById(R.id.lv_order_dish);
	}

	/**
	 * Wires the buttons and adapters, fills in the default business-day range and reacts to the
	 * data-source checkbox.
	 */
	@Override
	public void initEvents() {
		btn_dish_return.setOnClickListener(this);
		btn_query_bill.setOnClickListener(this);
		btn_bill_print.setOnClickListener(this);
		btn_cook_print.setOnClickListener(this);
		btn_cash_cancel.setOnClickListener(this);
		btn_bill_return.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		refundButton.setOnClickListener(this);


		order_adapter = new OrderAdapter();
		de_adapter = new DetailsAdapter();
		pay_adapter = new PayAdapter();

		lv_order_data.setAdapter(order_adapter);
		lv_order_dish.setAdapter(de_adapter);
		lv_order_pay.setAdapter(pay_adapter);

		//显示营业起止时间
		String isNextDay = SharedPreferencesUtil.getString("NEXTDAY_OR_TODAY","0");
		// The default range runs from today at OFFICE_HOURS to today at OFFICE_HOURS_END, and both
		// default to 06:00.
		String Time = DateUtils.getTimeStamp("yyyy-MM-dd");
		String sTime=Time+" "+SharedPreferencesUtil.getString("OFFICE_HOURS","06:00");
		String eTime=Time+" "+SharedPreferencesUtil.getString("OFFICE_HOURS_END","06:00");
		tv_start_time.setText(sTime);
		tv_end_time.setText(eTime);
		// When NEXTDAY_OR_TODAY is "0", which is also its default, the end moves to the next
		// calendar day. With defaults on day D, the range becomes D 06:00 to D+1 06:00.
		if("0".equals(isNextDay)){//改为第二天
			Calendar cd = new GregorianCalendar();// 获取当前日期
			Date date = new Date();
			cd.setTime(date);
			cd.add(Calendar.DATE, 1);// 增加一天
			date = cd.getTime();

			String endTime= DateUtils.getTimeStamp("yyyy-MM-dd",date);
			endTime=endTime+" "+SharedPreferencesUtil.getString("OFFICE_HOURS_END","06:00");
			tv_end_time.setText(endTime);
		}

		// Switching the source empties all three lists so rows loaded from one source are not
		// acted on in the other. It does not re-query, so the user must press a query button
		// afterwards. The refund button is hidden in server mode and restored in local mode only
		// when mode_choice is not "1".
		chServerDataCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if (isChecked) {
				showToastMsg("查询服务器数据!");
				isGetServerData = true;
				refundButton.setVisibility(View.GONE);
			} else {
				showToastMsg("查询本地数据!");
				isGetServerData = false;
				if (!"1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
					refundButton.setVisibility(View.VISIBLE);
				}
			}
			OrderList.clear();
			order_adapter.notifyDataSetChanged();
			if (detailList.size() > 0) {
				detailList.clear();
				de_adapter.notifyDataSetChanged();
			}
			if (paymentList.size() > 0) {
				paymentList.clear();
				pay_adapter.notifyDataSetChanged();
			}
		});
	}
	private SunmiPrintDev sunmiDev;
	/**
	 * Each action except query, time pickers and cancel first checks a cashier role through
	 * CashierCheckUtils.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_bill_print://单据补打

				// bean is set only by tapping an order row, so a reprint before any tap shows
				// please_query_data.
				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.单据补打)) {
					if (bean == null) {
						showToastMsg(getString(R.string.please_query_data));
						return;
					}
					// There are three printer paths: the Sunmi device, USB printer type "2" (which
					// builds byte pages and sends them through XinYeConnect), and PrintDev
					// printing directly. The Sunmi path passes only the first payment's change.
					// The other two sum change over all payments, so change of 0 and 5.5 is sent
					// as "5.5".
					if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
						sunmiDev.sumPriTicketSellLogDetails(bean.getBillno(), bean.getRramt() + "", bean.getRramt() + "", bean.getWdate(),
								paymentList.get(0).getChangeamt() + "", bean.tableno, detailList);
					} else if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
						PrintDev dev = PrintDev.getInstance(mContext);
						double changeTotal = 0.0;
						for (int i = 0; i < paymentList.size(); i++) {
							changeTotal += paymentList.get(i).getChangeamt();
						}
						List<byte[]> bytes = dev.getZprintTicketSellLogDetails(bean.getBillno(), bean.getRramt() + "", bean.getRramt() + "", bean.getWdate(),
								changeTotal + "", bean.tableno, detailList, bean, paymentList);
						if (bytes != null && bytes.size() > 0) {
							XinYeConnect.getInstance().print(mContext, bytes);
						}
					} else {
						PrintDev dev = PrintDev.getInstance(mContext);
						if (dev != null) {
							double changeTotal = 0.0;
							for (int i = 0; i < paymentList.size(); i++) {
								changeTotal += paymentList.get(i).getChangeamt();
							}
							dev.zprintTicketSellLogDetails(bean.getBillno(), bean.getRramt() + "", bean.getRramt() + "", bean.getWdate(),
									changeTotal + "", bean.tableno, detailList, bean, paymentList);
						}
					}
				}else{
					showToastMsg("您没有单据补打的权限...");
				}
				break;
			case R.id.btn_cook_print://厨打补打

				// Kitchen reprint uses the same reprint role and prints every line of the selected
				// bill with negated quantities, as for a whole-bill return.
				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.单据补打)) {
					CookDetailPrint(1);
				}else{
					showToastMsg("您没有单据补打权限...");
				}

				break;
			case R.id.btn_bill_return: {//整单退菜


				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.整单退菜))
					billReturnLoad();
				else
					showToastMsg("您没有整单退菜的权限...");
			}
			break;
			case R.id.btn_dish_return://部分退菜

				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.部分退菜)){
					dishReturnLoad();
				}else{
					showToastMsg("您没有部分退菜的权限...");
				}

				break;
			case R.id.btn_query:
				queryOrder();
				break;
			case R.id.refundButton:
				// Without the refund role this click shows no message and does nothing.
				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.反结账)){
					refund();
				}
				break;
			case R.id.btn_query_bill:
				queryBill();
				break;
			case R.id.tv_start_time:
				setStartTime();
				break;
			case R.id.tv_end_time:
				setEndTime();
				break;
			case R.id.btn_cash_cancel:
				finish();
		}
	}

	/**
	 * After confirmation, each selected bill gets a RefundTask. On success the bill's local refund
	 * fields are updated. Table bills are then also written out through the SQL Server insert
	 * methods. Last, clearAndReturnMoney runs on the UI thread.
	 */
	private void refund() {
		ConfirmDialog dialog=new ConfirmDialog(this, getString(R.string.is_refund), new IDialogListener() {
			@Override
			public void onSelect(final Context ctx, IDialogEvent event, Object... params) {
				if(event!=IDialogEvent.SURE) {
					return;
				}
				// A tap in OrderAdapter leaves at most one bill selected, so this loop normally
				// starts a single task.
				for(SaleMasterBean sp:OrderList)
				{
					if(sp.isSelect)
					{
						new RefundTask(sp.getBillno(), sp.getRramt() + "", 1, new MyAsyncTask.OverOperateInter() {
							@Override
							public void onPostExecute(Object... objects) {
								// The logged-in operator id becomes the refund id. An empty id
								// gives 0, and a non-numeric id would throw NumberFormatException.
								String operid = SharedPreferencesUtil.getString("OPERID", "");
								int refundIntId = 0;
								if (!StringUtils.isEmpty(operid)) {
									refundIntId = Integer.parseInt(operid);
								}
								// The last argument is 0 for a first refund, when refundbillno is
								// empty, and 1 when the bill has been refunded before.
								if(StringUtils.isEmpty(sp.getRefundbillno())){//退第一次
									saledb.updateRefundIdAndTime("" + sp.getId(), refundIntId, sp.getBillno(), 0);
								}else{//退多次
									saledb.updateRefundIdAndTime("" + sp.getId(), refundIntId, sp.getBillno(), 1);
								}
								// Replaces the displayed lines with this bill's lines from the
								// local database. These are the lines uploaded below.
								detailList=saledetaildb.getAllPaymentDetail(""+sp.getId());
								// Mirrors the database update on the in-memory bean so the upload
								// below carries the refund id and bill number.
								sp.refundid = refundIntId;
								sp.refundbillno = sp.getBillno();
								// Bills with a table id take the SQL Server path on a new thread.
								// Bills with table id 0 only need the local refund handling.
								if (sp.getTableid() != 0) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											saledb.insertIntoSQLServer(sp, new ResultInterface() {
												@Override
												public void fail(String errorMsg) {
													showToastMsg(errorMsg);
												}

												@Override
												public void success(Object... objects) {
													// objects[0] is the newly written master. Its id
													// replaces the local master id on every line before
													// the lines are sent.
													final SaleMasterBean sqlSaleMasterBean = (SaleMasterBean) objects[0];
													changeMasterId(detailList, sqlSaleMasterBean.getId());
													// Practices are read by the old local master id
													// before any line is rewritten, so addPractice can
													// still match them by old detail id.
													final ArrayList<SalePracticeBean> salePracticeBeans = salepracticedb.getAllSalePractice(""+sp.getId());
													// Lines are sent one at a time. Each success
													// callback re-links that line's practices to the id
													// the server returned.
													for (final SaleDetailBean saleDetailBean : detailList) {
														saledetaildb.insertIntoSQLServerReturnBean(saleDetailBean, new ResultInterface() {
															@Override
															public void fail(String errorMsg) {
																showToastMsg(errorMsg);
															}

															@Override
															public void success(Object... objects) {
																SaleDetailBean newSaleDetailBean = (SaleDetailBean) objects[0];
																addPractice(sp.getId(),sqlSaleMasterBean.getId(),saleDetailBean.getId(),newSaleDetailBean,salePracticeBeans);
															}
														});
													}
													// runOnUiThread keeps the view and list work in
													// clearAndReturnMoney on the main thread, whichever
													// thread delivers this callback.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															clearAndReturnMoney(sp);
														}
													});
												}
											},storeid);
										}
									}).start();
								} else {//本地退
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											clearAndReturnMoney(sp);
										}
									});
								}
							}

							@Override
							public void onPreExecute() {

							}

							@Override
							public void onError(String errorStr) {
								showToastMsg(errorStr);
							}
						}).execute();
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Picks the practices whose detailid equals the old line id, rewrites their master and detail
	 * ids in place, and sends them in one batch. For example, with detail ids 7, 7 and 9 and
	 * oldSaleDetailId 7, two practices go out carrying the new ids. The results are ignored.
	 */
	private void addPractice(int oldMasterid,int newMasterid,int oldSaleDetailId,SaleDetailBean newSaleDetailBean,ArrayList<SalePracticeBean> salePracticeBeans) {
		ArrayList<SalePracticeBean> singleDetailBeans = new ArrayList<>();
		for(SalePracticeBean bean : salePracticeBeans){
			if(bean.getDetailid()==oldSaleDetailId){
				bean.setMasterid(newMasterid);
				bean.setDetailid(newSaleDetailBean.getId());
				singleDetailBeans.add(bean);
			}
		}
		// Lines without practices make no call.
		if(!singleDetailBeans.isEmpty()){
			salepracticedb.insertIntoSQLServer(singleDetailBeans, new ResultInterface() {
				@Override
				public void fail(String errorMsg) {
				}

				@Override
				public void success(Object... objects) {
				}
			});
		}
	}

	/**
	 * For each line that is not a gift, looks up its goods and resets the line's price and rramt
	 * to the first spec's price1, or to the goods' price1 when there is no spec. It returns the
	 * sum of price1*qty+addamt, using sourprice when price1 is 0. For example, price1 0, sourprice
	 * 20, qty 2 and addamt 3 add 43. Lines whose goods are not found add nothing.
	 */
	private double recoveryPrice() {

		double price = 0;
		for (SaleDetailBean bean : detailList) {
			if (bean.getPresentflag() != 1) {//不是赠送菜
				GoodsBean goodsBean = goodsdb.getDishInfo("" + bean.getProductid(), parentstoreid);
				if (goodsBean != null) {
					ArrayList<GoodSpecInfoBean> list = goodsspecinfodb.getGoodSpecList("" + goodsBean.id, "" + goodsBean.specid);
					if (list.size() > 0) {
						bean.rramt = bean.price = list.get(0).getPrice1();//单位实收 = 价格
					} else {
						bean.rramt = bean.price = goodsBean.getPrice1();
					}
					if (goodsBean.price1 != 0) {//价格1不为空,用价格1
						price += (goodsBean.price1 * bean.qty + bean.addamt);
					} else {//用原价
						price += (goodsBean.sourprice * bean.qty + bean.addamt);
					}
				}
			}
		}
		return price;
	}

	public void clearAndReturnMoney(SaleMasterBean sp) {
		List<PaymentBean> payList = paydb.getTypePayDetail("" + sp.getId());
		for (PaymentBean bean : payList) {
			// Only AliPay and WeChat payments are passed to netWorkReply, with the voucher given
			// for both voucher arguments and the payment's rramt.
			if (bean.getPaytype() == PayTypeEnum.AliPay.getVal() || bean.getPaytype() == PayTypeEnum.WeChatPay.getVal()) {
				SaveReturnBillData returnBillData = new SaveReturnBillData(mContext);
				returnBillData.netWorkReply(0, bean.getVoucher(), bean.getVoucher(), bean.rramt);
			}
		}
		// Re-queries the list and clears the open table's selection in MainGoodsActivity. That
		// needs MainGoodsActivity.instance to be non-null.
		clearOrder(sp.getId());
		MainGoodsActivity.instance.clearTableSelect();
		showToastMsg("反结账成功");
	}

	/**
	 * 清空当前明细和支付列表，并重新查询订单
	 * @param id 单据id
	 */
	private void clearOrder(final int id) {

		// The lists are cleared in place rather than replaced, so the adapters see them empty at
		// once. queryBill then reloads OrderList with the current range.
		detailList.clear();
		paymentList.clear();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				queryBill();
				de_adapter.notifyDataSetChanged();
				pay_adapter.notifyDataSetChanged();
			}
		});

	}
	/**
	 * Prepares lines for upload by changing them in place: it sets the new master id, sqlflag 1,
	 * price back to priceorg and the product name from the suit-name lookup. The parameter hides
	 * the detailList field, but the refund caller passes that same field.
	 */
	private void changeMasterId(ArrayList<SaleDetailBean> detailList, int id) {
		for(SaleDetailBean bean : detailList){
			bean.setMasterid(id);
			bean.sqlflag = 1;
			bean.price = bean.getPriceorg();
			bean.setProductname(goodsdb.getSuitGoodsName(parentstoreid,""+bean.getProductid()));
		}
	}

	/**
	 * Partial return of the checked lines of the selected bill. Bills with a reduction, or with a
	 * qualifying full-cut rule, are refused. The message depends on mode, because mode "1" has no
	 * refund button.
	 */
	private void dishReturnLoad() {
		for(final SaleMasterBean sp:OrderList)
		{
			if(sp.isSelect)
			{
				if(checkIsReduceAndFullCut(sp)){
					String appMode = SharedPreferencesUtil.getString("mode_choice", "1");
					if("1".equals(appMode)){
						showToastMsg("此单有减免，只能[整单退菜]！");
					}else {
						showToastMsg("此单有减免，只能[整单退菜]或者[反结账]！");
					}
					return;
				}

				ConfirmDialog dialog=new ConfirmDialog(mContext, getString(R.string.dishRetSure), new IDialogListener() {
					@Override
					public void onSelect(Context ctx, IDialogEvent event, Object... params) {
						if(event==IDialogEvent.SURE)
						{
							//执行单菜退菜
							if(sp.getRefflag()==1)
							{
								// Bills with refflag 1 are refused here.
								showToastMsg(getString(R.string.order_not_return_bill));
								return;
							}
			           	    // Server mode passes the bill's memo list and local mode passes null.
			           	    // Both print, upload and re-query on success. The local failure
			           	    // callback shows nothing.
			           	    if(isGetServerData) {
								memoList = sp.getMemolist();
					        	retBillData.saveReturnDish(storeid, parentstoreid,sp,detailList, memoList, saledb, saledetaildb,paydb,paywaydb,salepracticedb, new ResultInterface() {
					        		@Override
					        		public void success(Object... objects) {//退菜
					        			// Printing runs before queryBill because CookDetailPrint
					        			// finds the selected bill in OrderList, which the re-query
					        			// replaces. Mode 2 prints only the lines checked in the
					        			// detail list.
					        			CookDetailPrint(2);//打厨打单
					        			getByCloundApplication().uploadSellRecord();
					        			queryBill();
					        		}
					        		@Override
					        		public void fail(String errorMsg) {
					        			showToastMsg(errorMsg);

					        		}
					        	});
							}else{
				        		retBillData.saveReturnDish(storeid, parentstoreid,sp,detailList, null, saledb, saledetaildb,paydb,paywaydb,salepracticedb, new ResultInterface() {
				        			@Override
				        			public void success(Object... objects) {
				        				CookDetailPrint(2);//打厨打单
				        				getByCloundApplication().uploadSellRecord();
				        				queryBill();
				        			}

				        			@Override
				        			public void fail(String errorMsg) {

				        			}
				        		});
				        	}
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Returns true if any line has a non-zero decamt, or if any full-cut rule with a createtime
	 * has fullamt at or below the bill's rramt. For example, a bill with rramt 100 and a rule with
	 * fullamt 80 returns true. The rule test does not depend on the line, but it runs inside the
	 * line loop, so an empty detailList returns false whatever the rules are.
	 */
	private boolean checkIsReduceAndFullCut(SaleMasterBean sp) {
		ArrayList<FullCutInfoBean> fullCutInfoList = fullCutInfoDB.getFullCutInfo();
		boolean isFullCut = false;
		for(SaleDetailBean bean:detailList){
			//判断满减
			for(FullCutInfoBean fullCutInfoBean : fullCutInfoList){
				if(fullCutInfoBean.createtime!=null
						&&sp.rramt>=fullCutInfoBean.getFullamt()) {
					isFullCut = true;
				}
			}
			if(bean.decamt!=0||isFullCut){
				return true;
			}else{
				// Resets the flag before the next line, although the next pass recomputes it the
				// same way.
				isFullCut = false;
			}
		}
		return false;
	}

	/**
	 * Whole-bill return for each selected bill after confirmation. Bills with refflag 1 are
	 * skipped with a message and the loop continues.
	 */
	private void billReturnLoad() {
		ConfirmDialog dialog=new ConfirmDialog(mContext, getString(R.string.billRetSure), new IDialogListener() {
			@Override
			public void onSelect(Context ctx, IDialogEvent event, Object... params) {
				if(event==IDialogEvent.SURE)
				{
		//		此处分两种情况：本地数据和服务器数据
					for(final SaleMasterBean sp:OrderList)
					{
						if(sp.isSelect)
						{
							if(sp.getRefflag()==1)
							{
								showToastMsg(getString(R.string.order_not_return_bill));
								continue;
							}

				        	if(isGetServerData) {
								memoList = sp.getMemolist();
					        	int flag = 1;//整单退菜操作
					        	// Flag 1 asks saveReturnBill for a whole-bill return. Server mode
					        	// passes the bill's memo list. On failure it shows the error and
					        	// still re-queries.
					        	retBillData.saveReturnBill(flag,sp,detailList, paymentList, memoList, saledb, saledetaildb,paydb,salepracticedb,memberinfodb,paywaydb, new ResultInterface() {
					        		@Override
					        		public void success(Object... objects) {//退菜成功
					        			// Prints before queryBill so the selected bill is still in
					        			// OrderList. Mode 1 prints every line with negative
					        			// quantities.
					        			CookDetailPrint(1);//打厨打单
					        			getByCloundApplication().uploadSellRecord();
					        			queryBill();
					        		}

					        		@Override
					        		public void fail(String errorMsg) {

					        			showToastMsg(errorMsg);
					        			queryBill();
					        		}
					        	});
				        	}else{
			            		int flag = 1;//整单退菜操作
				        		// The local path passes null memos. Its failure callback shows
				        		// nothing and does not re-query.
				        		retBillData.saveReturnBill(flag,sp,detailList, paymentList, null, saledb, saledetaildb,paydb,salepracticedb,memberinfodb,paywaydb, new ResultInterface() {
				        			@Override
				        			public void success(Object... objects) {//退菜成功
				        				CookDetailPrint(1);//打厨打单
				        				getByCloundApplication().uploadSellRecord();
				        				queryBill();
				        			}

				        			@Override
				        			public void fail(String errorMsg) {

				        			}
				        		});

				        	}
						}
					}
				}
			}
		});
		dialog.show();

	}


	/**********************************************************************补打退菜单************************************************************************************/
	/**退菜打印  retFlag=1：退单 ，2：选中退菜**/
	private void CookDetailPrint(int retFlag) {
		// Takes the last selected bill in OrderList. The empty SaleMasterBean is only a
		// placeholder until one is found, and with none selected a message is shown instead.
		boolean isPrint=false;
		SaleMasterBean masterBean=new SaleMasterBean();
		for(SaleMasterBean sp:OrderList)
		{
			if(sp.isSelect)
			{
				isPrint=true;
				masterBean=sp;
            }
        }
		if(isPrint)
		{
			String billno=masterBean.getBillno();
			String tableno = masterBean.getTableno();
			ArrayList<BillOrder> billOrder=new ArrayList<BillOrder>();

	    	// retFlag 1 adds every line, retFlag 2 adds only lines checked in the detail list, and
	    	// any other value adds nothing.
	    	for (int i = 0; i < detailList.size(); i++) {
	    		SaleDetailBean itemBean=detailList.get(i);
	    		if(retFlag==1) //整单退菜
				{
	    			addRetBillOrder(retFlag,itemBean,billOrder);
				}else if (retFlag==2&&itemBean.isSelect()){
					addRetBillOrder(retFlag,itemBean,billOrder);
				}
	    	}
			// The table number is concatenated into a string, so a null table number is sent as
			// "null".
			CookPrintThreadPool(""+tableno,billno,billOrder);
		}
		else{
			showToastMsg("当前无任何订单选中，请选中订单...");
		}
	}
	/**
	 * 得到要加入打印集合的单
	 * @param retFlag 1：整单退，2：选中退菜
	 * @param itemBean
	 * @param billOrder
	 */
	private void addRetBillOrder(int retFlag, SaleDetailBean itemBean, ArrayList<BillOrder> billOrder) {
		// Builds one print entry around a blank GoodsBean. A whole-bill return prints the quantity
		// negated and a selected-line return prints it as stored, so qty 2 prints -2 or 2. Suit
		// lines (suitflag not 0) take printflag from the goods table when found and carry their
		// components. Plain lines always get printflag 1.
		GoodsBean goodsBean = new GoodsBean();
		BillOrder order = new BillOrder(goodsBean);
		GoodsBean dishInfo = goodsdb.getDishInfo(""+itemBean.getProductid(), parentstoreid);
		if(itemBean.getSuitflag()!=0)
		{
			ArrayList<SaleDetailBean> suitDetailList=saledetaildb.getSuitDetail(""+itemBean.getId());
			order.goods.id=itemBean.getProductid();
			order.goods.unitname=itemBean.getUnit();
			order.goods.name=itemBean.getName();
			if(retFlag==1){//如果是整单退
				order.num=-itemBean.getQty();
			}else{//如果是选中退
				order.num=itemBean.getQty();
			}

			order.goods.price1=itemBean.getPrice();
			order.totalprice=itemBean.getAmt();
			order.goods.suitflag=itemBean.getSuitflag();
			if (dishInfo !=null) {
				order.goods.printflag=dishInfo.getPrintflag();
			}
			// Each component is copied into a PackageDishDetailBean, and the practices of every
			// component are gathered into the one entry.
			if((suitDetailList.size()>0)&&(suitDetailList!=null)) {
				ArrayList<PackageDishDetailBean> packageList=new ArrayList<PackageDishDetailBean>();
				for (int k = 0; k < suitDetailList.size(); k++) {

					PackageDishDetailBean packageDishDetailBean=new PackageDishDetailBean();
					packageDishDetailBean.productid=suitDetailList.get(k).getProductid();
					packageDishDetailBean.specid=suitDetailList.get(k).getSpecid();
					packageDishDetailBean.qty=suitDetailList.get(k).getQty();
					packageDishDetailBean.name=suitDetailList.get(k).getName();
					packageList.add(packageDishDetailBean);
					int id=suitDetailList.get(k).getId();
					ArrayList<SalePracticeBean> salePractice=salepracticedb.getSalePractice(""+id);
					order.salePracList.addAll(salePractice);
				}
				order.suitDetailList=packageList;

			}

		}else{
			order.goods.id=itemBean.getProductid();
			order.goods.unitname=itemBean.getUnit();
			order.goods.name=itemBean.getName();
			if(retFlag==1){//如果是整单退
				order.num=-itemBean.getQty();
			}else{//如果是选中退
				order.num=itemBean.getQty();
			}
			order.goods.price1=itemBean.getPrice();
			order.totalprice=itemBean.getAmt();
			order.goods.printflag=1;
			// Plain lines carry the practices of the line itself.
			ArrayList<SalePracticeBean> salePractice=salepracticedb.getSalePractice(""+itemBean.getId());
			order.salePracList=salePractice;

		}

		billOrder.add(order);
	}

	/**********************************************************************补打退菜单************************************************************************************/
	private void queryOrder() {
		// Blank input is refused. Local mode searches by the text through queryLikeSale for this
		// store. Server mode sends it only as the bill number.
		String et_text=et_order.getText().toString().trim();

		if(StringUtils.isBlank(et_text)){
			showToastMsg("请输入单号或者台号");
		}else{
			if (!isGetServerData) {
				OrderList = saledb.queryLikeSale(storeid, et_text);
				order_adapter.notifyDataSetChanged();
			} else {
				SaleServeDataBean saleBean = new SaleServeDataBean();
				saleBean.setBillno(et_text);
				getSaleFlowData(saleBean);
			}

		}
	}

	/**
	 * Set only by the checkbox. It decides the source for queries, for what a row tap loads, and
	 * for the memo argument of returns.
	 */
	private boolean isGetServerData = false;//是否查询服务端数据
	/**
	 * The range is read from the text of the two time views, so whatever the pickers wrote there
	 * is what gets queried.
	 */
	private void queryBill() {
		String startText=tv_start_time.getText().toString().trim();
		String endText=tv_end_time.getText().toString().trim();
		if(StringUtils.isBlank(startText)){
			showToastMsg("请选择开始时间");
		}else if(StringUtils.isBlank(endText)) {
			showToastMsg("请选择结束时间");
		}else {
			// Local results replace OrderList at once. Server results arrive later in
			// getSaleFlowData's callback.
			if (!isGetServerData) {
				OrderList = saledb.getOrder(parentstoreid, startText, endText, "0", storeid);
				order_adapter.notifyDataSetChanged();
			} else {
				SaleServeDataBean saleBean = new SaleServeDataBean();
				saleBean.setFrom(startText);
				saleBean.setTo(endText);
				getSaleFlowData(saleBean);
			}
		}

	}
	/**
	 * 查询服务器账目数据
	 * @param saleBean
	 */
	private void getSaleFlowData(SaleServeDataBean saleBean) {
		new QuerySaleSerFlowTask(mContext, saleBean, new MyAsyncTask.OverOperateInter() {
			@Override
			public void onPostExecute(Object... objects) {
				// objects[0] is cast straight to a list of bills and replaces OrderList. Each bean
				// brings its own detail and payment lists, which a row tap uses in server mode.
				OrderList= (ArrayList<SaleMasterBean>) objects[0];
				order_adapter.notifyDataSetChanged();
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onError(String errorStr) {
				showToastMsg(errorStr);
			}
		}).execute();
	}

	private void setStartTime() {
		// Opens the picker on the start view, whose text queryBill later reads.
		new GetTimePopupWindow(this,tv_start_time,tv_start_time,1,null);
	}


	private void setEndTime() {
		new GetTimePopupWindow(this,tv_end_time,tv_end_time,0,null);
	}

	/*****************************厨打相关**************************************/
	/**线程池 厨打补打排队等候**/
	private void CookPrintThreadPool(final String tableno,final String billno,final ArrayList<BillOrder> billOrders) {
		// A new single-thread executor per call queues one job per printer in list order. shutdown
		// at the end lets the queued jobs finish and then ends the thread.
		ExecutorService printExecutor = Executors.newSingleThreadExecutor();
		if(printInfoList.size() > 0 && printInfoList != null){
			for(int i = 0 ;i < printInfoList.size(); i++){
				PrintInfoBean printInfoBean = printInfoList.get(i);
				final int id = printInfoBean.getId();
				final String printIp = printInfoBean.getIp();
				final String port = printInfoBean.getPort();
				// The port is parsed on the calling thread, so a non-numeric port throws
				// NumberFormatException before that printer's job is queued.
				final int portNum = Integer.valueOf(port);
				// Note the two similar names: pagetype holds the printer's printtype and pageType
				// holds its pagetype. Both are passed on.
				final int pagetype = printInfoBean.getPrinttype();
				final int printcount = printInfoBean.getPrintcount();
				final int freecount = printInfoBean.getFreecount();
				final String printhead = printInfoBean.getPrinttitle();
				final int cut = printInfoBean.getCut();
				final int printWay = printInfoBean.getPrintway();
				final int pageType = printInfoBean.getPagetype();
				final int pageCharNum = printInfoBean.getPagecharnum();
				final int beepTimes = printInfoBean.getBeeptimes();
				final int beepTimeLen = printInfoBean.getBeeptimelen();
				final String statusCmd = printInfoBean.getStatuscmd();
				printExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// Errors from one printer are caught and logged inside its job, so the
						// next queued printer still prints.
						try {
							PosPrintTicket.PrintCookText(OrderQueryActivity.this,  printIp,
									portNum,  tableno,  pagetype,
									 billno,  billOrders,  printcount,  freecount,
									 printhead,  cut,  "",  printWay,
									 pageType,  pageCharNum,  beepTimes,
									 beepTimeLen,  statusCmd);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}
					}
				});
			}
		}else{
			showToastMsg("提示，您目前还没有设置任何厨房打印机!");
		}
		printExecutor.shutdown();


	}
	/*************************************************************************/
	SaleMasterBean bean;

	/**
	 * Binds bill rows. A tap leaves only that bill selected and loads its lines and payments into
	 * the two other lists.
	 */
	class OrderAdapter extends BaseAdapter {

		class OrderViewHolder {
			TextView tv_row_num;
			TextView tv_bill_num;
			TextView tv_order_time;
			TextView tv_table_no;
			TextView tv_rram;
			TextView tv_amount;
			TextView tv_discount;
			TextView tv_cashier;
			TextView tv_reduce;
			LinearLayout ll_order;
            CheckBox isPrintCheck;
			public OrderViewHolder(View view) {
				tv_row_num = (TextView) view.findViewById(R.id.tv_row_num);
				tv_bill_num = (TextView) view.findViewById(R.id.tv_bill_num);
				tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
				tv_table_no = (TextView) view.findViewById(R.id.tv_table_no);
				tv_rram = (TextView) view.findViewById(R.id.tv_rram);
				tv_amount = (TextView) view.findViewById(R.id.tv_amount);
				tv_discount = (TextView) view.findViewById(R.id.tv_discount);//优惠
				tv_cashier = (TextView) view.findViewById(R.id.tv_cashier);
				tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
				ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
				isPrintCheck = view.findViewById(R.id.isPrintCheck);
			}
		}

		@Override
		public int getCount() {
			// The null guard keeps the list empty if OrderList is ever null.
			return (OrderList != null) ? OrderList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return OrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OrderViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.order_list_item, null);
				holder = new OrderViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			final SaleMasterBean item = OrderList.get(position);
			// Row numbers start at 1, so position 0 shows "1. ".
			holder.tv_row_num.setText((position + 1) + ". ");
			holder.tv_bill_num.setText(item.getBillno());
			holder.tv_order_time.setText(item.getCreatetime());
			holder.tv_table_no.setText(item.getTableno()+"");
			holder.tv_rram.setText(MathUtils.getFormat2(item.getRramt()));


			holder.tv_amount.setText(MathUtils.getFormat2(item.getAmt()));
			// The discount column shows the absolute value of the summed discount, other and
			// present amounts. For example, -5, 0 and -3 show 8 before formatting.
			holder.tv_discount.setText(MathUtils.getFormat2(Math.abs(item.getDscamt() + item.getOtheramt() + item.getPresentamt())));
			// The cashier code is looked up in the employee table on every bind. An unknown code
			// shows blank.
			String cashierCode = employeedb.getCode(""+item.getOperid());
			holder.tv_cashier.setText(StringUtils.isNotBlank(cashierCode) ? cashierCode : "");
			holder.tv_reduce.setText(MathUtils.getFormat2(item.getDecamt()));
			// The search hint is set on each bind, so it ends up matching the selection state of
			// the last row bound.
			if(item.isSelect)
			{
				holder.ll_order.setBackgroundResource(R.color.menu_add);
				holder.isPrintCheck.setChecked(true);
				et_order.setHint("单号");
			}else{
				holder.ll_order.setBackgroundResource(R.color.white);
				holder.isPrintCheck.setChecked(false);
				et_order.setHint("单号或台号");
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every flag, including this item's, is cleared before the toggle, so a tap
					// always leaves exactly this row selected.
					for(int i=0;i<OrderList.size();i++)
		        	{
		        		OrderList.get(i).isSelect=false;
		        	}
					item.isSelect = !item.isSelect;
                    // bean is the bill the reprint button prints.
                    bean=item;
                    holder.isPrintCheck.setChecked(item.isSelect);
					order_adapter.notifyDataSetChanged();
					// Local mode reads lines and payments from the database by bill id. Server
					// mode uses the lists already held in the bean.
					if(!isGetServerData) {
						detailList = saledetaildb.getallDetailsData(""+item.getId());
						de_adapter.notifyDataSetChanged();
						paymentList = paydb.getTypePayDetail("" + item.getId());
						pay_adapter.notifyDataSetChanged();
					}else{
						detailList = item.getDetaillist();
						de_adapter.notifyDataSetChanged();
						paymentList = item.getPaywaylist();
						pay_adapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Binds the selected bill's lines. The per-line checkbox stores its state on the bean, where
	 * CookDetailPrint(2) and the partial return read it.
	 */
	class DetailsAdapter extends BaseAdapter {

		class DetailsViewHolder {
			TextView tv_dish_name;
			TextView tv_dish_spec;
			TextView tv_dish_num;
			TextView tv_dish_price;
			TextView tv_dish_amount;
			CheckBox isSelectDishCheckBox;

			public DetailsViewHolder(View view) {
				tv_dish_name = (TextView) view.findViewById(R.id.tv_dish_name);
				tv_dish_spec=  view.findViewById(R.id.tv_dish_spec);
				tv_dish_num = (TextView)view.findViewById(R.id.tv_dish_num);
				tv_dish_price=  view.findViewById(R.id.tv_dish_price);
				tv_dish_amount=  view.findViewById(R.id.tv_dish_amount);
				isSelectDishCheckBox = view.findViewById(R.id.isSelectDishCheckBox);

			}
		}

		@Override
		public int getCount() {
			return (detailList != null) ? detailList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return detailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DetailsViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.details_list_item, null);
				holder = new DetailsViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (DetailsViewHolder) convertView.getTag();
			}
			final SaleDetailBean item=detailList.get(position);

			// Names and spec names come from lookups for every row rather than from the line's
			// stored name.
			holder.tv_dish_name.setText(goodsdb.getSuitGoodsName(parentstoreid,""+item.getProductid()));
            holder.tv_dish_spec.setText(specInfodb.getSpecName(parentstoreid,""+item.getSpecid()));
            holder.tv_dish_num.setText(item.getQty()+"");
            holder.tv_dish_price.setText(item.getPrice()+"");
            holder.tv_dish_amount.setText(item.getRramt()+"");
			holder.isSelectDishCheckBox.setChecked(item.isSelect());
            // A click listener is used instead of a checked-change listener, so the setChecked
            // call above does not write back. It is re-set on each bind so a recycled row updates
            // the item now shown.
            holder.isSelectDishCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setSelect(holder.isSelectDishCheckBox.isChecked());
                }
            });
			return convertView;
		}

	}

	/**
	 * Holds the text views of a payment row. It is declared outside PayAdapter, unlike the other
	 * holders.
	 */
	class PaymentViewHolder {
		TextView tv_pay_method;
		TextView tv_pay_rram;
		TextView tv_pay_voucher;
		TextView tv_pay_memo;

		public PaymentViewHolder(View view) {
			tv_pay_method =  view.findViewById(R.id.tv_pay_method);
			tv_pay_rram = (TextView) view.findViewById(R.id.tv_pay_rram);
			tv_pay_voucher = (TextView) view.findViewById(R.id.tv_pay_voucher);
			tv_pay_memo = (TextView) view.findViewById(R.id.tv_pay_memo);

		}
	}

	/**
	 * Binds the selected bill's payments: pay name, amount and voucher.
	 */
	class PayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (paymentList != null) ? paymentList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return paymentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PaymentViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.payment_list_item, null);
				holder = new PaymentViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PaymentViewHolder) convertView.getTag();
			}
			final PaymentBean item=paymentList.get(position);
			holder.tv_pay_method.setText(item.getPayname());//支付方式
			holder.tv_pay_rram.setText(item.getRramt()+"");//实收
			holder.tv_pay_voucher.setText(item.getVoucher());//支付凭证
			holder.tv_pay_memo.setText(item.getPayname());//备注
			return convertView;
		}

	}


}
