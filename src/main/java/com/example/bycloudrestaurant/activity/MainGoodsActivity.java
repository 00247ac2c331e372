package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextClock;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.MainCategoryAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.ProductMemoBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.SpecPriceBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;
import com.example.bycloudrestaurant.bean.ToQuerActBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.ProductMemoDB;
import com.example.bycloudrestaurant.db.ProductPromotionDetailDB;
import com.example.bycloudrestaurant.db.ProductPromotionMasterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.db.SpecPriceDB;
import com.example.bycloudrestaurant.db.SqliteDB;
import com.example.bycloudrestaurant.db.SysParamsDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.CustomDisplayDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.AddTableDialog;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.CashierDialog;
import com.example.bycloudrestaurant.dialog.ChangeDishDialog;
import com.example.bycloudrestaurant.dialog.ChangePeopleNumDialog;
import com.example.bycloudrestaurant.dialog.ChangePriceDialog;
import com.example.bycloudrestaurant.dialog.ChoicePromotionDialog;
import com.example.bycloudrestaurant.dialog.ChoiceReasonDialog;
import com.example.bycloudrestaurant.dialog.ChoiceSpecDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.CookPrintDialog;
import com.example.bycloudrestaurant.dialog.CopyDishDialog;
import com.example.bycloudrestaurant.dialog.CreateGoodsDialog;
import com.example.bycloudrestaurant.dialog.ExchangeDataDialog;
import com.example.bycloudrestaurant.dialog.FoodSwitchTableDialog;
import com.example.bycloudrestaurant.dialog.GoodsNumberDialog;
import com.example.bycloudrestaurant.dialog.HangBillDialog;
import com.example.bycloudrestaurant.dialog.InputMemberIDDialog;
import com.example.bycloudrestaurant.dialog.InputMemberPswDialog;
import com.example.bycloudrestaurant.dialog.InputQtyDialog;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.OpenTableDialog;
import com.example.bycloudrestaurant.dialog.PracPriceDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;
import com.example.bycloudrestaurant.dialog.QRCodeDialog;
import com.example.bycloudrestaurant.dialog.RelaPraticeDialog;
import com.example.bycloudrestaurant.dialog.SaleOffDialog;
import com.example.bycloudrestaurant.dialog.ScanPayDialog;
import com.example.bycloudrestaurant.dialog.SelectPackageDialog;
import com.example.bycloudrestaurant.dialog.SwitchTableDialog;
import com.example.bycloudrestaurant.dialog.TakeOutDialog;
import com.example.bycloudrestaurant.dualscreen.DualDisplay;
import com.example.bycloudrestaurant.dualscreen.DualDisplayUtils;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.interf.UpdateMainUIInterface;
import com.example.bycloudrestaurant.manager.CatchExceptionGridLayoutManager;
import com.example.bycloudrestaurant.net.CheckPrinterStauts;
import com.example.bycloudrestaurant.net.Net;
import com.example.bycloudrestaurant.net.requestTask.MemberPayTask;
import com.example.bycloudrestaurant.net.requestTask.ToGetNewOrderTask;
import com.example.bycloudrestaurant.net.requestTask.ToQueryAccountTask;
import com.example.bycloudrestaurant.net.requestTask.ToRegisterAccountTask;
import com.example.bycloudrestaurant.net.requestTask.WarnProductTask;
import com.example.bycloudrestaurant.receiver.CheckNetBrocastReceiver;
import com.example.bycloudrestaurant.receiver.UpdateMainUIReceiver;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.save.getBoiteDataFromSql;
import com.example.bycloudrestaurant.save.savaMainGoodsSaleData;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.save.saveHangBillData;
import com.example.bycloudrestaurant.scale.ScaleCom;
import com.example.bycloudrestaurant.scale.ScaleDialog;
import com.example.bycloudrestaurant.scale.ScaleResult;
import com.example.bycloudrestaurant.service.CookCheckService;
import com.example.bycloudrestaurant.service.QueryMasterService;
import com.example.bycloudrestaurant.service.SynService;
import com.example.bycloudrestaurant.service.UpLoadDatabaseService;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.AutoPayUtil;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateToStampUtils;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.Dp_PxUtils;
import com.example.bycloudrestaurant.utils.GetEraseAmountUtils;
import com.example.bycloudrestaurant.utils.GetNoPrintNumberUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.GetQRCodeUtil;
import com.example.bycloudrestaurant.utils.HangDishUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.NetWorkState;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.ShowMainUIThreadUtils;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.getToBillTypeListUtils;
import com.example.bycloudrestaurant.view.WrapContentGridLayoutManager;
import com.sunmi.printerhelper.utils.SunmiPrintDev;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main ordering screen: table and goods views, status receivers and background services.
 *
 * Main ordering screen: a category strip, a goods grid, the bill list and quick-pay buttons. The
 * IUi callbacks initParams and initView fill its fields.
 *
 * Main cashier screen: the table and dish browser, the current bill, and the bottom button bars.
 * It listens for its own clicks and key events.
 *
 * This is the main activity mainly used to order food.
 *
 * 商品单点主页面
 *
 * Ordering screen for a table's bill: it prints receipts and kitchen or label tickets, and
 * recomputes per-line discounts, add-on prices and totals on BillOrder objects in place.
 *
 * @描述 点菜页面
 */
public class MainGoodsActivity extends BaseActivity implements IUi,
		View.OnClickListener, View.OnKeyListener {
	/**
	 * The message id used for delayed goods searches, so pending searches can be cancelled by id.
	 */
	private static int QUERY_GOOGS = 11; // 模糊搜索
	private Button btn_checkout;
	public final int REFR_TIME_PERIOD = 10 * 1000; // 刷新的时间间隔 毫秒
	public final int REFR_TIME_CMD = 15;

	//门店id
	private String storeid;
	//所属父id，门店id
	//总部门店id
	private String parentstoreid;
	//1:快餐，2：正餐
	private String app_mode;
	//上下文
	private Context mContext;
	TextView tv_num;

	/**
	 * 本地桌台的信息
	 */
	private TableInfoDB tableInfoDB;
	private SaleDB saledb;
	private SaleDetailDB saledetaildb;
	private SalePracticeDB salepracticedb;

	public final String NUMBER_SORT = "0";// 按编号
	public final String LETTER_SORT = "1";// 按字母
	public final String SALES_SORT = "2";// 按销量
	public final String CUSTOM_SORT = "3";// 按自定义顺序

	/********************* 支付控制 *********************/
	public String ShowRetrieReason = "1";

	/*************************************************/
	private final Handler taskHandler = new Handler();
	//收银台当前状态
	public PosEnum posState = PosEnum.INIT;
	//点菜账单里所有菜品
	//页面订单
	public ArrayList<BillOrder> billOrders = new ArrayList<BillOrder>();

	// 账单
	private TextView tv_bill;
	//取消
	//orderDishLinearLayout里的代码
	//取消,全部菜品
	private Button cancelButton;
	//当前返回所有菜品
	//当前餐厅所有商品
	ArrayList<GoodsBean> goods = null;
	//当前返回所有桌台
	/**
	 * Copy-on-write lists let the loops here iterate safely while other code may replace or add
	 * entries.
	 */
	List<TableInfoBean> tables = new CopyOnWriteArrayList<TableInfoBean>();
	//账单号
	String billno = null;
	String boiteBillNo = null;// 预打

	private GoodsDB goodsdb;

	// 支付控制的平台
	//选择支付接口标记
	private String payinterFlag;

	/************************************* 乐刷支付使用 **************************************/
	private LePos lepos;
	String PayPathUrl = "";

	public void updatePosState(PosEnum en, String... msgs) {
		// State and button text change only when app_mode is "1". The refund label appears only
		// when there are bill items and the state is REJECT.
		if ("1".equals(app_mode)) {
			posState = en;
			if (billOrders.isEmpty()) {
				btn_checkout.setText(getString(R.string.open_money_box));
			} else {
				if (en == PosEnum.REJECT) {
					btn_checkout.setText("退款结算");
				} else {
					btn_checkout.setText(getString(R.string.open_money_box));
				}
			}
			if (msgs != null) {
				switch (msgs.length) {
				case 1:
					break;
				case 2:
					break;
				default:
					break;
				}
			}
		}
	}

	boolean isFirst = true;

	//当前返回所有分类
	ArrayList<CategoryBean> categoties = new ArrayList<CategoryBean>();

	CategoryViewHolder currentViewHolder = null;

	TableInfoBean infoBean = null;
	boolean isPresent = false;
	ArrayList<PrintLogBean> printLogList = null;

	ArrayList<PrintInfoBean> printInfoList = new ArrayList<PrintInfoBean>();

	int tableFastNo = 0;

	public void loadGoold(String category) {
	}

	//记录点菜--中间账单实时数组
	//单据明细适配器
	//订单适配器
	//账单汇总
	private GoodsBillsAdapter billAdapter;
	//记录加载当前界面所有菜品标识
	private GoodsAdapter goodsAdapter;

	ArrayList<SaleDetailBean> sqlDetails = new ArrayList<SaleDetailBean>();

	private UpLoadDatabaseService mUploadServ;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// mUploadServ is null until the upload service binds and again after it disconnects,
			// so callers must check it.
			mUploadServ = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mUploadServ = ((UpLoadDatabaseService.MyBinder) service)
					.getService();
			System.out.println("UpLoadDatabaseService连接成功");
			// The service gets a reference to this activity as soon as it connects.
			mUploadServ.setActivity(MainGoodsActivity.this);
		}
	};

	private HttpProxy hp = new HttpProxy("https://api.shouqianba.com");

	private int QRCODE = 1;
	private int PAY_TYPE = 2;
	private int GET_BOILT_ORDER = 3;
	//去结账
	private int GOTO_SELL_OUT = 4;
	//转台--某桌所有菜品转到另外的桌面上
	private int SWITH_FOOD_TO_OTHER_TABLE = 5; // 转菜到其他桌台
	//预结账查询并打印
	private int PRE_PRINT_WECHAT_PAY = 8; // 打印 并微信支付
	private Bitmap qrBitmap;
	private QRCodeDialog qrDialog;
	private int queryTimeCount;
	private Timer queryTimer = new Timer();
	/**
	 * 餐饮部分
	 */
	//选中的桌台
	private SaleMasterBean selectTableBean;// 之前点击的点餐信息
	private TableInfoBean selectTableInfo;// 桌台信息

	private int payTypeFromQRCode = 0;
	private ArrayList<TableTypeBean> tabletypss = new ArrayList<TableTypeBean>();

	private List<SaleMasterBean> sqlServerSaleMasterList = new CopyOnWriteArrayList<>();
	// 当前餐厅所有库存商品
	private List<WarnProductBean> warnProductBeans = new ArrayList<>();

	// 当前桌台状态
	//当前的餐台状态
	/**
	 * Set to -1 when a table type is chosen, meaning no status filter.
	 */
	private int currentTableStatus = -1;

	private boolean ordering = false;
	private boolean opening = false;
	private ExecutorService executor;
	//整单抹零模式
	private String AmountHandle = "";
	//抹零到几位小数
	private String AmountHandleDetail = "";
	private String fullDiscount = "";
	private String fullDisPercent = "";
	private String UpdateTime = "";
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			// 设置定时间隔
			handler.postDelayed(this, REFR_TIME_PERIOD);
			final String tosid = SharedPreferencesUtil.getString(
					"TOSID", "");
			final String topwd = SharedPreferencesUtil.getString(
					"TOPWD", "");
			// New orders are fetched only when both TOSID and TOPWD are stored.
			if (StringUtils.isNotBlank(tosid)
					&& StringUtils.isNotBlank(topwd)) {
				new ToGetNewOrderTask(tosid, topwd, "0",
						new MyAsyncTask.OverOperateInter() {
							@Override
							public void onPreExecute() {

							}

							@Override
							public void onPostExecute(Object... objects) {
								ArrayList<ToMasterOrderBean> iList = (ArrayList<ToMasterOrderBean>) objects[0];
								getToBillTypeListUtils lists = new getToBillTypeListUtils(
										iList);
								iList = lists.getNewBillList();
								// The badge shows the count after filtering for new bills, and is
								// blank when there are none.
								if (iList.size() > 0) {
									tv_num.setText(iList.size() + "");
								} else {
									tv_num.setText("");
								}
							}

							@Override
							public void onError(String errorStr) {
								showToastMsg(errorStr);

							}
						}).execute();

			}
		}
	};

	//是否开启厨总同打
	private String isOrderPrint = "1";

	private String isHangPrint;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// This local code must not equal any other message code handled here, such as 1 to 5,
			// 8, 11 or 15.
			final int MULTI_ORDER_DISH = 6;
			// 定时器时间到
			if (msg.what == REFR_TIME_CMD) {
				// This message only re-arms itself every REFR_TIME_PERIOD (10 * 1000 = 10000 ms).
				mHandler.sendEmptyMessageDelayed(msg.what, REFR_TIME_PERIOD);
			} else if (msg.what == QUERY_GOOGS) {
				String gdstr = (String) msg.obj;
				// A blank search string leaves the current goods list unchanged.
				if (StringUtils.isNotBlank(gdstr)) {
					ArrayList<GoodsBean> gds = goodsdb.queryLikeGoods(
							parentstoreid, gdstr);
					goods = gds;
					goodsAdapter.notifyDataSetChanged();
					billAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == QRCODE) {// 二维码支付
				if (qrBitmap != null) {
					qrDialog = new QRCodeDialog(MainGoodsActivity.this,
							qrBitmap, msg.arg1, new QRCodeDialog.CancelInter() {
								@Override
								public void cancel() {
									queryTimer.cancel();
									queryTimer = new Timer();
									newBill();
								}
							});
					// A cancelled java.util.Timer cannot schedule again, so a fresh one is made
					// before each QR payment. The cancel and failure paths also replace it for the
					// same reason.
					queryTimer = new Timer();
					qrDialog.show();
					payTypeFromQRCode = msg.arg1;
					// The payment status is polled every 2000 ms, starting 2000 ms after the
					// dialog shows. The poll runs on the Timer thread and only posts a PAY_TYPE
					// message, so all dialog and bill work stays on the main thread.
					queryTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							queryTimeCount++;

							String trade_no = "";
							// A payinterFlag of "0" queries through HttpProxy. Any other value,
							// null included, queries through LePos.
							if ("0".equals(payinterFlag)) {
								try {
									trade_no = hp.query(billno);

								} catch (Exception e) {
									e.printStackTrace();
									LogUtils.i("报错: " + e.getMessage());
									DLLog.i("报错：", e.getMessage());
								}
							} else {
								try {
									// The LePos query takes the bill number with every "-"
									// removed.
									trade_no = lepos.payCheckStatus(billno.replace("-", ""), "2");
									LogUtils.v("查询乐刷支付返回信息" + trade_no);
								} catch (Exception e) {
									e.printStackTrace();
									LogUtils.i("报错: " + e.getMessage());
									DLLog.i("报错：", e.getMessage());
								}

							}

							Message msg = mHandler.obtainMessage();
							msg.what = PAY_TYPE;
							// A non-blank trade number is the only sign of success. Here arg1 1
							// means paid and arg1 2 means timed out.
							if (StringUtils.isNotBlank(trade_no)) {
								msg.arg1 = 1;
								msg.obj = trade_no;
								mHandler.sendMessage(msg);
								queryTimeCount = 0;
							}
							// 20 polls at 2 s each means about 40 s without a trade number before
							// the payment counts as failed. A success also resets the counter, and
							// the timer keeps firing until the PAY_TYPE handler cancels it.
							if (queryTimeCount >= 20) {// 查询20次仍未支付成功则视为支付失败
								msg.arg1 = 2;
								mHandler.sendMessage(msg);
								queryTimeCount = 0;
							}
						}
					}, 2000, 2000);

				} else {
					showToastMsg("二维码支付出现异常，请重试");
					newBill();
				}

			} else if (msg.what == PAY_TYPE) {// 二维码支付结果

				if (msg.arg1 == 1) {
					qrDialog.dismiss();
					queryTimer.cancel();

					showToastMsg("支付成功");
					// Only QR types 1 and 3 go on to fastPay, with codes 6 and 5. Any other type
					// closes the dialog without settling the bill.
					if (payTypeFromQRCode == 1) {
						fastPay(reTotal(), true, null, PayTypeEnum.AliPay.getVal(), msg.obj.toString());
					} else if (payTypeFromQRCode == 3) {
						fastPay(reTotal(), true, null, PayTypeEnum.WeChatPay.getVal(), msg.obj.toString());
					}

				} else if (msg.arg1 == 2) {
					qrDialog.dismiss();
					queryTimer.cancel();
					queryTimer = new Timer();
					showToastMsg("支付失败，请重试");
					newBill();
				}
			} else if (msg.what == GET_BOILT_ORDER) {// 取挂单
				if (selectTableBean != null) {
					if (selectTableBean.hangdishflag == 1
							&& billOrders.size() > 0) {
						for (BillOrder order : billOrders) {
							if (order.originalflag == 0) {
								break;
							}
						}
					}
					tv_bill.setText(selectTableBean.getBillno());
					billAdapter.notifyDataSetChanged();
					calcuateTotal();
					dismissCustomDialog();
				}

			} else if (msg.what == GOTO_SELL_OUT) {
				// Checkout needs the cashier's checkout role. An arg1 of 0 settles a single bill,
				// and any other value takes the multi-bill path.
				if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)) {
					billAdapter.notifyDataSetChanged();
					if (msg.arg1 == 0) {
						RetotalAndSellOut();
					} else {
						RetotalAndSellOutMulti();
					}
				} else {
					showToastMsg("您没有结账的权限...");
				}
			} else if (msg.what == SWITH_FOOD_TO_OTHER_TABLE) {
				ArrayList<TableInfoBean> tableList = new ArrayList<TableInfoBean>();
				ArrayList<TableTypeBean> tabletypes = new ArrayList<TableTypeBean>();
				for (TableInfoBean b : tables) {
					// The list offers only tables whose status is not 0, and leaves out the
					// selected table. selectTableBean must be non-null here.
					if (b.tableStatus != 0
							&& selectTableBean.tableid != b.getId()) {
						tableList.add(b);
					}
				}
				tabletypes.addAll(tabletypss);
				new FoodSwitchTableDialog(MainGoodsActivity.this, billOrders, tabletypes, tableList, selectTableBean).show();
			} else if (msg.what == MULTI_ORDER_DISH) {
				ArrayList<SaleMasterBean> mergeSaleMasterBeans = (ArrayList<SaleMasterBean>) msg.obj;
				int hangdishflag = msg.arg1;
				// An empty merge list saves nothing.
				if (mergeSaleMasterBeans.size() == 0) {
					return;
				}
				saveHangBillData saveData = new saveHangBillData(mContext, MainGoodsActivity.this);
				saveData.saveBoiteHangBillData(billno, reTotal(), hangdishflag, storeid, parentstoreid, mergeSaleMasterBeans, billOrders, tables, cancelButton, saledb, saledetaildb, tableInfoDB, salepracticedb);

			} else if (msg.what == PRE_PRINT_WECHAT_PAY) {
				final SaleMasterBean bean = (SaleMasterBean) msg.obj;

				bean.getTableid();

				final String leOrderId = bean.getLocalbillno();

				LogUtils.v("------当前付款成功leOrderId--------" + leOrderId);
				// The bill is loaded from the server off the main thread, then fastPay is posted
				// back to the UI. The deletes run on the worker right after posting, so they are
				// not ordered after fastPay finishes.
				executor.execute(new Runnable() {

					@Override
					public void run() {

						// 从服务器取该账单的菜品
						billOrders = getHandBillFromSqlServer(bean, selectTableInfo);

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								fastPay(bean.rramt, false, null,
										PayTypeEnum.WeChatPay.getVal(),
										leOrderId);

							}
						});

						if (bean != null) {
							saledb.deleteFromSqlserverInId(bean.getId());
							saledetaildb.deleteDetailFromDql(bean.getId());

							DLLog.i("删除桌台菜品", "预打支付完成后删除菜品:" + bean.getBillno());

							salepracticedb.deleteFromSqlserverInId(bean.getId());

						}

					}
				});

			}else if (msg.what == ConnectPCPrintUtil.TAG_WHAT) {
				// The total is computed on the main thread before the print thread starts, so
				// printing uses the bill as it stood at that moment.
				final double total = reTotal();
				final int hangdishflag=msg.arg1;
				final TableInfoBean tableInfoBean=(TableInfoBean) msg.obj;
				// Kitchen printing runs on its own thread because it performs I/O. Only an
				// IOException gives the user a toast; other failures are just logged.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							ConnectPCPrintUtil.printCook(MainGoodsActivity.this, billOrders,tableInfoBean, hangdishflag,
									mHandler, storeid, parentstoreid,
									billno, total, selectTableBean,
									isHangPrint, isOrderPrint);

						} catch (IOException e) {
							showToastMsg("厨打打印失败，请重新下单");
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}

					}
				}).start();
				

			} else if (msg.what ==ConnectPCPrintUtil.KITCHEN_WHAT) {

			}
		}
	};

	private DualDisplay mMinorDisplay = null;

    public static MainGoodsActivity instance = null;
    private LayoutInflater layoutInflater;
    private PrintInfoDB printInfodb;
    private PrintLogDB printlogdb;
    private PrintDishDB printdishdb;
    private CookPrintDev dev;
    private SunmiPrintDev sunmiDev;
    //控制台当前布局
    //当前布局
    private int currentLayout;
    private ArrayList<PrintDishBean> printdishList;

    //计算总的商品和款别
    private TextView tv_total;
    private TextView storeNameTextView;
    private TextView allTableNumTextView;
    private TextView nullTableNumTextView;
    private TextView handTableNumTextView;
    private TextView occupyTableNumTextView;
    private TextView preDocumentTableNumTextView;
    // 商品搜索inputText
    //查询
    private EditText et_search;
    // 中间上方的厨房单打印键
    private ImageView image_kitchen_print;
    //选中挂单
    private ImageView iv_single;
    //左侧的点菜管理ll布局
    private LinearLayout orderDishLinearLayout;
    //商品数据展示区域
    //显示详细的菜品界面
    private RecyclerView showDetailGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openDual();
        //是否打开称重串口
        if ("1".equals(SharedPreferencesUtil.getString("SCALE_WEIGHT_COM", "0"))) {
            openScale();
        }
        ShowRetrieReason = SharedPreferencesUtil.getString("retireflag", "1");
        initSet();
        initModeView();
        sunmiDev = new SunmiPrintDev(mContext);
    }

    private void initModeView() {
        // Any mode other than "1", "3" or "4" uses the whole-table layout.
        if (!"1".equals(app_mode) && !"3".equals(app_mode) && !"4".equals(app_mode)) {//整台
            currentLayout = R.layout.main_boite;
            setContentView(currentLayout);// 加载布局
            layoutInflater = getLayoutInflater();
            initBoiteView();
            setStoreName();
            getFullDiscount();
            initBoiteEvent();
            checkCookPrint();
            currentBill();
            // On the first run a full data exchange is started if the network is available;
            // otherwise the background services are started and the data is reloaded locally.
            if (isFirst) {
                isFirst = false;
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeAllDataTask(UpdateTime).execute();
                }
            } else {
                initUpdateService();
                initCookPrintService();
                initUpLoadService();
                reloadAllData();
            }
        } else {
            switch (app_mode) {
                case "1"://单点
                    currentLayout = R.layout.main;
                    break;
                case "3"://快餐
                    currentLayout = R.layout.main_boite_fast_food;
                    break;
                case "4"://外卖
                    currentLayout = R.layout.main_boite_take_out;
                    break;
            }
            setContentView(currentLayout);// 加载布局
            layoutInflater = getLayoutInflater();
            //格式化UI界面 根据对应的模式在对应的方法中
            clearData();
            initView();
            setStoreName();
            initEvents();
            initOnClick();
            if (app_mode.equals("1")) {//单点模式
                currentBill();
            }
            updatePosState(PosEnum.INIT);
            setBtnText();
            if (isFirst) {
                fillContent();//类型和品牌和菜品同步显示
                loadGoold("");
                isFirst = false;
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeAllDataTask(UpdateTime).execute();
                }
            } else {
                initUpLoadService();
                reloadAllData();
            }
            getFullDiscount();
            checkCookPrint();
            changeAndSaveWarn();
        }
    }

    // 按宽度估算列数(3到10列),未设置时保存为默认列数
    private void checkColNum() {
        // Columns are estimated at 200 px each and clamped to 3..10, e.g. a width of 1080 gives 5;
        // a width of 0 before layout gives 3.
        int initialColNum = showDetailGridView.getWidth() / 200;
        if (initialColNum < 3) {
            initialColNum = 3;
        } else if (initialColNum > 10) {
            initialColNum = 10;
        }
        // Stored column counts are written only when unset, so a user-chosen value is never
        // overwritten here.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM", ""))) {
            SharedPreferencesUtil.putString("BOITE_TABLE_COL_NUM", "" + initialColNum);
        }
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString("GOODS_COL_NUM", ""))) {
            SharedPreferencesUtil.putString("GOODS_COL_NUM", "" + initialColNum);
        }
        // This uses the estimate directly; onResume later reads the stored values instead.
        showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, initialColNum));
    }

    private void setStoreName() {
        if (storeNameTextView != null) {
            storeNameTextView.setText(ByCloundApplication.getInstance().getStoreName());
        }
    }

    private void checkCookPrint() {
        // A null printer list is treated as no kitchen printer configured, and a warning is shown.
        if (printInfodb.getAllPrintInfo(storeid) == null) {
            image_kitchen_print.setBackgroundResource(R.drawable.no_kitchen_print);
            showToastMsg("厨打打印没有连接成功,请重新设置厨打打印机...");
        } else {
            image_kitchen_print.setBackgroundResource(R.drawable.kitchen_print);
        }
    }

    // 中间小票的展示listview
    //订单展示
    private ExpandableListView lv_bill;
    private CheckNetBrocastReceiver checkNetBrocastReceiver;
    private UpdateMainUIReceiver updateMainUIReceiveer;

    private Intent updateMainService, cookCheckService, uploadDBService;
    //桌台类型适配器
    private MainTableTypeAdaptger mainTableTypeAdaptger;
    //座位控件适配器
    private TablesAdapter tablesAdapter;
    private String autoTotalGoods;


    private void addBtnArrays() {

    }

    private void initReceiver() {
        // The signal icon is updated only once the view exists, since broadcasts may arrive before
        // the layout is built.
        checkNetBrocastReceiver = new CheckNetBrocastReceiver(new CheckNetBrocastReceiver.EventInter() {
            @Override
            public void onNet() {
                if (iv_single != null) {
                    iv_single.setBackgroundResource(R.drawable.single);
                }
            }

            @Override
            public void noNet() {
                if (iv_single != null) {
                    iv_single.setBackgroundResource(R.drawable.no_single);
                }
            }

        });
        updateMainUIReceiveer = new UpdateMainUIReceiver(new UpdateMainUIInterface() {
            @Override
            public void updateTablesUI(List<SaleMasterBean> saleData, boolean salesame, List<TableInfoBean> tableData, boolean tablesame) {
                // Runs on the worker pool because it reads the database; every view change inside
                // is posted back with runOnUiThread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        getTablesStatus();
                        updateTableStatusAndTableStausNum(saleData, tableData);
                    }

                });

            }
        });
        registerReceiver();
    }

    private void updateTableStatusAndTableStausNum(List<SaleMasterBean> saleData, List<TableInfoBean> tableData) {
        // Broadcasts can arrive before the adapters exist; nothing is touched until both are
        // built.
        if ((mainTableTypeAdaptger == null) || (tablesAdapter == null)) {
            return;
        }
        // The list is cleared and refilled in place rather than reassigned, so it stays the same
        // object that initSet passes to queryQrPaySuccessThread.
        sqlServerSaleMasterList.clear();
        sqlServerSaleMasterList.addAll(saleData);
        int occupyTableInt = 0;//占用
        int hangTableInt = 0;//挂账
        int prePrintTableInt = 0;//预打
        int allTableInt;//全部
        int nullTableInt;//空台
        // Snapshot of the current list; it is then cleared and refilled from the filter below
        // before replacing the contents of tables.
        CopyOnWriteArrayList<TableInfoBean> copyTables = new CopyOnWriteArrayList<>(tables);
        for (TableInfoBean bean : tableData) {
            for (SaleMasterBean saleBean : saleData) {
                if (bean.getId() == saleBean.getTableid()) {
                    bean.setAmt(GetNorNum.getNormalAmount(saleBean.getRramt(), 2));
                    bean.setPersonStr(saleBean.getPersonnum() + "人");
                    // Each matching sale record counts in exactly one bucket: a printed bill
                    // counts as pre-printed even if it is also hung, and hung comes before
                    // occupied.
                    if (saleBean.getPrintcount() > 0) {
                        prePrintTableInt++;//预打
                    } else if (saleBean.getHangdishflag() == 1) {
                        hangTableInt++;//挂账
                    } else {
                        occupyTableInt++;//占用
                    }
                }
            }
            //更新头部显示
            allTableInt = tableData.size();//全部
            // Empty tables are whatever is left; with 20 tables, 3 pre-printed, 2 hung and 5
            // occupied, 10 show as empty.
            nullTableInt = allTableInt - hangTableInt - prePrintTableInt - occupyTableInt;

            int finalAllTableInt = allTableInt;
            int finalNullTableInt = nullTableInt;
            int finalHangTableInt = hangTableInt;
            int finalOccupyTableInt = occupyTableInt;
            int finalPrePrintTableInt = prePrintTableInt;
            // A header update is posted for every table in the loop with the running counts; the
            // last one posted carries the full totals.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allTableNumTextView.setText("" + finalAllTableInt);//全部
                    nullTableNumTextView.setText("" + finalNullTableInt);//空台
                    handTableNumTextView.setText("" + finalHangTableInt);//挂账
                    occupyTableNumTextView.setText("" + finalOccupyTableInt);//占用
                    preDocumentTableNumTextView.setText("" + finalPrePrintTableInt);//预打
                }
            });
        }
        // Saved after the loop so the stored tables carry the amounts and person counts just
        // copied from the sale records.
        tableInfoDB.saveTableInfo(tableData);
        //更新列表显示
        if (mainTableTypeAdaptger != null) {
            int CatePosition = mainTableTypeAdaptger.getPosition();
            // A status filter takes precedence; it also honours the type filter unless position 0
            // ("all types" here) is selected, and always honours the search text.
            if (currentTableStatus != -1) {//按桌台状态筛选
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if ((bean.getTypeid() == mainTableTypeAdaptger.getList().get(CatePosition).getId() || CatePosition == 0) && (bean.getTableStatus() == currentTableStatus) && bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else if (CatePosition != 0) {
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if ((bean.getTypeid() == mainTableTypeAdaptger.getList().get(CatePosition).getId()) && bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else if (!TextUtils.isEmpty(et_search.getText().toString())) {
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if (bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else {
                copyTables.clear();
                copyTables.addAll(tableData);
            }
            int selectPosition = -1;
            if (tables == null) {
                showToastMsg(this, "桌台信息为空");
                return;
            }

            // The selection is remembered by index, not by table id, so after refiltering it lands
            // on whatever table now sits at that index.
            for (int i = 0; i < tables.size(); i++) {
                TableInfoBean item = tables.get(i);
                if (item.isSelect) {
                    selectPosition = i;
                    break;
                }
            }
            tables.clear();
            tables.addAll(copyTables);

            // Reselect only if the old index still fits the new, possibly shorter, list.
            if (selectPosition != -1 && tables.size() != 0 && selectPosition < tables.size()) {
                tables.get(selectPosition).isSelect = true;
                int finalSelectPosition = selectPosition;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The total is refreshed only in whole-table mode and only while the bill
                        // list is hidden.
                        if ("2".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {//整台
                            //判断当前是否为订单界面
                            if (lv_bill.getVisibility() == View.GONE) {
                                if (tables.size() > (finalSelectPosition + 1) && tables.size() > finalSelectPosition) {
                                    if (selectTableBean != null) {
                                        selectTableBean.amt = tables.get(finalSelectPosition).getAmt();
                                    }
                                    tv_total.setText(tables.get(finalSelectPosition).getAmt() + "");
                                }
                            }
                        }

                    }
                });

            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tablesAdapter.notifyDataSetChanged();
                    mainTableTypeAdaptger.notifyDataSetChanged();
                }
            });
        }

    }

    private void initUpdateService() {
        updateMainService = new Intent(this, QueryMasterService.class);
        startService(updateMainService);
    }

    private void initCookPrintService() {
        cookCheckService = new Intent(this, CookCheckService.class);
        startService(cookCheckService);
    }

    private void initUpLoadService() {
        // The upload service is bound only on the main machine; other devices never bind it.
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            uploadDBService = new Intent(MainGoodsActivity.this, UpLoadDatabaseService.class);
            bindService(uploadDBService, connection, BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getPrinterInfo();
        autoTotalGoods = SharedPreferencesUtil.getString("SYS_AUTO_TOTAL_GOODS", "");

        // The grid is rebuilt on every resume so column counts or mode changed elsewhere take
        // effect; the stored column values must parse as integers.
        showDetailGridView.removeAllViews();
        // In whole-table mode the table grid is shown only while the order panel is hidden;
        // otherwise the goods grid is shown.
        if ("2".equals(SharedPreferencesUtil.getString("mode_choice", "1")) && orderDishLinearLayout.getVisibility() != View.VISIBLE) {//整台
            showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM", "3"))));
            showDetailGridView.setAdapter(tablesAdapter);
        } else {//单点
            showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("GOODS_COL_NUM", "3"))));
            showDetailGridView.setAdapter(goodsAdapter);
        }
        if (goodsAdapter != null) {
            goodsAdapter.setTextsizeFlag();
            goodsAdapter.setFoodShowFlag();
        }

    }

    private void getPrinterInfo() {
        int id;
        int number;
        ArrayList<PrintLogBean> logNotPrint = printlogdb.getLogNotPrint(storeid, parentstoreid);
        //判断打印机是否正常连接
        printInfoList = printInfodb.getAllPrintInfo(storeid);
        if (printInfoList.size() > 0) {
            for (int w = 0; w < printInfoList.size(); w++) {
                PrintInfoBean bean = printInfoList.get(w);
                id = bean.getId();//获取打印机id
                number = GetNoPrintNumberUtils.getNumber(logNotPrint, id);//各个打印机未打印数量
                bean.noprintnumber = number;
            }
            printdishList = printdishdb.getAllPrintDish(storeid);
            printInfoList = CheckPrinterStauts.checkPrinterUtils(printInfoList);
        }
    }

    private void initSet() {
        // requestWindowFeature must run before setContentView, which is why initSet is called
        // before initModeView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            // Only the main machine schedules the task, 8 seconds after start.
            handler.postDelayed(task, 8 * 1000);//8秒后执行Runnable
        }
        // Five worker threads for this screen's background work.
        executor = Executors.newFixedThreadPool(5);
        app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
        // Modes 3 and 4 are written back as 2, so app_mode is read again from storage afterwards.
        if ("3".equals(app_mode) || "4".equals(app_mode)) {
            SharedPreferencesUtil.putString("mode_choice", "2");
            app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
        }
        mContext = this;
        // The static reference always points to the most recently created instance.
        instance = this;
        initParams();
        initReceiver();
        // Only non-"1" modes on the main machine start the QR payment query, and only after
        // initReceiver has run.
        if (!"1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {//整点、快速需要
            if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
                queryQrPaySuccessThread(sqlServerSaleMasterList);
            }
        }
        dev = new CookPrintDev(mContext, this);
        printLogList = new ArrayList<>();

    }

    private void clearData() {
        if (billOrders != null)
            billOrders.clear();
    }

    /**
     * Requires tables and tablesAdapter to be set; the adapter is refreshed so the cleared marks
     * show.
     */
    protected void clearTableSelect() {
        for (TableInfoBean item : tables) {
            item.isSelect = false;
        }
        tablesAdapter.notifyDataSetChanged();
    }

    private TextView boiteTipsTextView;
    //全部商品
    //所有商品列表的按钮
    private Button allgoods_btn;// 所有商品按钮
    //类别RecyclerView
    //当前主营分类
    //分类显示控件
    private RecyclerView categoryRecyclerView;// 分类菜单
    //快捷切换左右
    private ImageView scrollleft_img;// 分类左箭头
    private ImageView scrollright_img;// 分类右箭头
    //当前界面查询商品
    private ImageView search_image;// 搜索图标

    //参数设置
    Button btn_params;
    //会员查询
    Button btn_member_query;// 会员查询按钮

    //账单查询
    Button btn_bill;// 结单
    //交班统计
    Button btn_business_sum;// 营业汇总
    //快餐
    Button fastFoodButton;//快餐按钮
    //其他功能,10/20/30/50/100元
    Button otherFunctionButton;//其他功能按钮
    //切换交班
    Button btn_next_duty;// 交接班

    //发卡
    //充值
    Button btn_sendcard, btn_recharge;// 发卡按钮,充值按钮

    Button deleteTableOrChangeTableButton;//删除餐台与更换餐台
    //加台,并台,复制菜品,转台
    Button addTableButton;//加开餐台
    Button mergeTableButton;//并台
    //外卖新单,开桌,开单并点菜
    Button takeoutButton;//外卖
    Button takeoutSumButton;//外卖汇总
    //钱箱,删除餐桌/转台
    Button openMoneyBoxButton;//开启钱箱
    Button copyDishButton;//抄菜
    Button dishChangeTableButton;//菜品转台
    Button preOrderListButton;//预单列表
    Button openTableButton;//开台
    Button openAndOrderButton;//开单点菜

    //orderDishLinearLayout里的代码
    private Button madeOrderButton;//开单
    //orderDishLinearLayout里的代码
    //补单按钮显示控件,用餐时显示的线性布局
    private LinearLayout fillOrderButtonLinear;//续单
    //orderDishLinearLayout里的代码
    //挂单,下单
    private Button pendingOrderButton;//挂起
    //orderDishLinearLayout里的代码
    //合并台点菜,合并台预打印,合并台结账
    private Button multiTableOrderDishButton;
    //orderDishLinearLayout里的代码
    private Button multiTablePrePintButton;//临时预结
    //orderDishLinearLayout里的代码
    private Button multiTableSettleButton;//临时结账
    //orderDishLinearLayout里的代码
    //呼叫上菜
    private Button callOrderButton;//调单
    //orderDishLinearLayout里的代码
    //点菜,预打印
    private TextView orderDishButton;
    //orderDishLinearLayout里的代码
    private TextView prePrintButton;//预结
    //orderDishLinearLayout里的代码
    //结账
    private TextView settlementButton;//结算
    //orderDishLinearLayout里的代码
    private ImageView logoImageView;// 左上角的图标
    ImageView iv_oto;// oto图标

    //开启虚拟键盘
    /*图片按钮：键盘、单双屏、切换数据、退出系统*/
    private ImageView keyBoardImageView;//开启/关闭键盘
    //更新商品信息
    private ImageView iv_change_data;// 交接班和连接打印机图标
    private ImageView logoutImageView;//注销图标
    private MainCategoryAdapter adapter;

    private CategoryDb categorydb;
    private DefindedSortGoodsDB defindedSortGoodsDB;

    private WarnProductDb warnProductDb;

    private LinearLayout occupyTableNumLinearLayout;// 占用的餐台数
    //预订总数,所有桌台总数,空闲桌台总数
    private LinearLayout preDocumentTableNumLinearLayout;//预点单吧台数
    private LinearLayout nullTableNumLinearLayout;// 空单的餐台数
    //开单中总数,已送单总数,点菜界面
    private LinearLayout handTableNumLinearLayout;// 手动开单的餐台数
    private LinearLayout allTableNumLinearLayout;// 所有的餐台数

    //orderDishLinearLayout里的代码
    //台位就餐人数
    private EditText customerNumEditText;//人数编辑框


    private void initBoiteEvent() {
        keyBoardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to "1", meaning the soft keyboard is allowed. Each tap flips
                // the flag, the input type and the icon together.
                String keyBoardFlag = SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG", "1");
                if ("1".equals(keyBoardFlag)) {
                    SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG", "0");
                    // TYPE_NULL stops the soft keyboard from opening for the search box, so input
                    // comes only from a hardware keyboard or scanner.
                    et_search.setInputType(InputType.TYPE_NULL);
                    keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
                }else {
                    SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG", "1");
                    et_search.setInputType(InputType.TYPE_CLASS_TEXT);
                    keyBoardImageView.setImageResource(R.drawable.keybroad);
                }
                InputMethodManager imm = (InputMethodManager) MainGoodsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);//切换软键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lv_bill.getVisibility() == View.VISIBLE) {
                    String info = s.toString();
                    // Restarts the debounce: a pending search is dropped, so the query only runs
                    // once typing has paused for 700 ms. Searching only happens while the bill
                    // list is showing.
                    mHandler.removeMessages(QUERY_GOOGS);
                    Message msg = mHandler.obtainMessage(QUERY_GOOGS, info);
                    mHandler.sendMessageDelayed(msg, 700);
                }
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled. Returning true consumes Enter, and every other
                // key falls through to the default handling.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Enter searches at once, so the delayed search from the last keystroke is
                        // cancelled to keep the same text from being searched twice.
                        mHandler.removeMessages(QUERY_GOOGS);
                        inputProductCode(true);
                        return true;
                    }
                }
                return false;
            }
        });

        otherFunctionButton.setOnClickListener(this);
        btn_params.setOnClickListener(this);
        btn_member_query.setOnClickListener(this);
        btn_bill.setOnClickListener(this);
        btn_business_sum.setOnClickListener(this);
        btn_next_duty.setOnClickListener(this);
        fastFoodButton.setOnClickListener(this);
        btn_sendcard.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        deleteTableOrChangeTableButton.setOnClickListener(this);
        addTableButton.setOnClickListener(this);
        mergeTableButton.setOnClickListener(this);
        takeoutButton.setOnClickListener(this);
        takeoutSumButton.setOnClickListener(this);
        openMoneyBoxButton.setOnClickListener(this);
        copyDishButton.setOnClickListener(this);
        dishChangeTableButton.setOnClickListener(this);
        preOrderListButton.setOnClickListener(this);

        otherFunctionButton.setOnClickListener(this);

        openTableButton.setOnClickListener(this);
        openAndOrderButton.setOnClickListener(this);
        allgoods_btn.setOnClickListener(this);
        scrollright_img.setOnClickListener(this);
        scrollleft_img.setOnClickListener(this);
        search_image.setOnClickListener(this);
        iv_oto.setOnClickListener(this);

        orderDishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        madeOrderButton.setOnClickListener(this);
        fillOrderButtonLinear.setOnClickListener(this);
        pendingOrderButton.setOnClickListener(this);
        callOrderButton.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        prePrintButton.setOnClickListener(this);

        multiTableOrderDishButton.setOnClickListener(this);
        multiTablePrePintButton.setOnClickListener(this);
        multiTableSettleButton.setOnClickListener(this);

        customerNumEditText.setOnClickListener(this);
        customerNumEditText.setOnKeyListener(this);

        iv_change_data.setOnClickListener(this);
        logoutImageView.setOnClickListener(this);
        image_kitchen_print.setOnClickListener(this);
        allTableNumLinearLayout.setOnClickListener(this);
        nullTableNumLinearLayout.setOnClickListener(this);
        handTableNumLinearLayout.setOnClickListener(this);
        occupyTableNumLinearLayout.setOnClickListener(this);
        preDocumentTableNumLinearLayout.setOnClickListener(this);

        logoImageView.setOnClickListener(this);
    }

    /**
     * Categories are reloaded first because the category adapter is built from this list.
     */
    public void fillContent() {
        categoties = categorydb.getAllCategory(parentstoreid);
        renderCategory();
        goodsAdapter.notifyDataSetChanged();
        // Runs the same path as a user tap on the all-goods button, so the goods list starts
        // unfiltered.
        allgoods_btn.performClick();
    }

    // 渲染商品
    @SuppressLint("NewApi")
    private void getGoods() {
        // A missing SortType is treated the same as "0", which is download order. An unknown value
        // leaves goods unchanged, and every query is capped at 1000 items.
        String sortType = SharedPreferencesUtil.getString("SortType", "");
        switch (sortType) {
            case "":
            case "0":
                goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);//下载排序类型是下载的顺序的排序
                break;
            case "1":
                goods = goodsdb.getAllGoodsInTerm(parentstoreid, 1000, "spell", false);//下载排序类型是升序的排序
                break;
            case "2":
                // Sales ordering needs the sales numbers written into the goods table before
                // querying by them.
                salesSortAddInGoodsDB();//做一次销售排序
                goods = goodsdb.getAllGoodsLimitSaleNumDesc(parentstoreid, 1000);//下载排序类型是销售排序
                break;
            case "3"://自定义排序
                ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);//下载排序类型是自定义排序
                ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                checkDefindedSortGoodsDb(allGoodsList, temp);
                // If there is no custom ordering data, or it is null, the goods fall back to
                // download order.
                if (temp != null && temp.size() != 0) {
                    goods = temp;
                } else {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);//没有自定义排序数据时用下载顺序展示
                }
                break;
            default:
                break;
        }

        checkItemViewCacheSize(goods);
        // Warning data is loaded off the UI thread. The adapter is notified on the UI thread, and
        // the goods are saved afterwards on the background thread.
        executorRun(new Runnable() {
            @Override
            public void run() {
                // App mode "1" uses this activity's store ids. Any other mode uses the ids held by
                // the application instance.
                if (app_mode.equals("1")) {
                    warnProductBeans = warnProductDb.getWarnProduct(storeid, parentstoreid);
                } else {
                    warnProductBeans = warnProductDb.getWarnProductFromSql(ByCloundApplication.getInstance().getStoreId(), ByCloundApplication.getInstance().getParentStoreid());
                }
                if (goods != null) {
                    checkWarnProduct();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    });
                    goodsdb.saveGoods(goods);
                }

            }
        });
    }

    /**
     * Copies warning and sold quantities onto the shown goods, matched by product id. Both
     * warnProductBeans and billOrders must be non-null, or the loops throw.
     */
    public void checkWarnProduct() {
        for (WarnProductBean bean : warnProductBeans) {
            for (GoodsBean goodsBean : goods) {
                if (bean.productid == goodsBean.id) {
                    // A specid of 0 means the product has no spec, so its sold quantity is taken
                    // as is. For products with specs the sold quantity is reset to 0 and only the
                    // warning quantity is kept.
                    if (bean.specid == 0) {//如果等于0代表没有规格
                        goodsBean.warnqty = bean.warnqty;
                        goodsBean.saleqty = bean.saleqty;
                    } else {//有规格的时候
                        goodsBean.warnqty = bean.warnqty;
                        goodsBean.saleqty = 0;
                        continue;
                    }
                }
            }
        }

        // Adds quantities from the current bill on top of the stored sales. For example, 5 already
        // sold plus 2 on the bill gives saleqty 7. Order lines with a zero quantity are ignored.
        for (BillOrder order : billOrders) {
            for (GoodsBean goodsBean : goods) {
                if (order.goods.saleqty != 0 && order.goods.id == goodsBean.id) {
                    if (order.goods.specid == 0) {//如果等于0代表没有规格
                        goodsBean.warnqty = order.goods.warnqty;
                        goodsBean.saleqty += order.goods.saleqty;
                    } else {
                        goodsBean.warnqty = order.goods.warnqty;
                        goodsBean.saleqty = 0;
                        continue;
                    }
                }
            }
        }

    }

    public void getTables() {

        tables = new CopyOnWriteArrayList<TableInfoBean>(tableInfoDB.getAllTableInfo(storeid));

    }

    /**
     * Refreshes each table's status from the database, matched by id. Returns true only if at
     * least one status changed.
     */
    public boolean getTablesStatus() {
        boolean updatestatus = false;
        Map<Integer, TableInfoBean> statusMap = tableInfoDB.getAllTableInfoMap(storeid);
        // The snapshot holds the same bean objects, so status changes made through it also apply
        // to the tables the adapter shows.
        CopyOnWriteArrayList<TableInfoBean> copyTables = new CopyOnWriteArrayList<>(tables);
        for (TableInfoBean tablesBean : copyTables) {
            int tableid = tablesBean.getId();
            if (statusMap.containsKey(tableid)) {
                TableInfoBean statusBean = statusMap.get(tableid);
                if (tablesBean != null && statusBean != null && tablesBean.getId() == statusBean.getId()) {
                    if (tablesBean.tableStatus != statusBean.tableStatus) {
                        tablesBean.tableStatus = statusBean.tableStatus;
                        updatestatus = true;
                    }
                }
            } else {
                // Tables missing from the database map keep their old status and are only logged.
                System.out.println("不能查到到数据" + tableid);
            }
        }
        // Refilled in place instead of reassigned, so every holder of this list reference sees the
        // update.
        tables.clear();
        tables.addAll(copyTables);
        return updatestatus;
    }

    /**
     * Rebuilds the category adapter. Category id -1 stands for all goods, and any other id filters
     * goods by that category with the same SortType rules as getGoods.
     */
    public void renderCategory() {
        adapter = new MainCategoryAdapter(categoties, this, new MainCategoryAdapter.ClickBtnInterface() {
            @Override
            public void clickBtn(CategoryBean categoryBean) {
                // 左侧分类按钮的实现事件
                if (categoryBean.id == -1) {
                    getGoods();
                    goodsAdapter.notifyDataSetChanged();
                    loadGoold("");
                } else {
                    String sortType = SharedPreferencesUtil.getString("SortType", "");
                    switch (sortType) {
                        case "":
                        case "0":
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//下载排序类型是下载的顺序的排序
                            break;
                        case "1":
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000, "spell", false);//下载排序类型是升序的排序
                            break;
                        case "2":
                            // Sales numbers are refreshed before the sales-ordered query, just as
                            // in getGoods.
                            salesSortAddInGoodsDB();//做一次销售排序
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000, "salenum", true);//下载排序类型是销售排序
                            break;
                        case "3"://自定义排序
                            // Unlike the all-goods path, custom ordering here is read without
                            // first checking it against the full goods table.
                            ArrayList<GoodsBean> temps = defindedSortGoodsDB.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//下载排序类型是自定义排序
                            if (temps != null && temps.size() != 0) {
                                goods = temps;
                            } else {
                                goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//没有自定义排序数据时用下载顺序展示
                            }
                            break;
                        default:
                            break;
                    }

                    // Warning quantities are merged on the UI thread here. Only the save runs in
                    // the background.
                    if (goods != null) {
                        checkWarnProduct();
                        executorRun(new Runnable() {
                            @Override
                            public void run() {
                                goodsdb.saveGoods(goods);
                            }
                        });
                    }

                    // Clears the highlight and the tag on the all-goods button, since a single
                    // category is now selected.
                    allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_shape);
                    allgoods_btn.setTag(0);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        categoryRecyclerView.setAdapter(adapter);
        goodsAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows table types in the category bar. Type id -1 loads all tables of the store, and any
     * other id loads that type's tables by parent store id.
     */
    public void renderTableType() {
        for (TableTypeBean tableTyps : tabletypss) {
            if (tableTyps.id == -1) {
            }
        }
        mainTableTypeAdaptger = new MainTableTypeAdaptger(tabletypss, MainGoodsActivity.this, 1, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(TableTypeBean tableTypeBean) {
                // Any table status filter is cleared whenever a table type is picked.
                currentTableStatus = -1;

                if (boiteTipsTextView != null) {
                    boiteTipsTextView.setText("");
                }
                // 餐台类型按钮的实现事件
                if (tableTypeBean.id == -1) {
                    tables.clear();
                    tables.addAll(tableInfoDB.getAllTableInfo(storeid));
                    tablesAdapter.notifyDataSetChanged();
                } else {
                    allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_shape);

                    allgoods_btn.setTag(0);

                    tables.clear();
                    tables.addAll(tableInfoDB.getTableInfosFromTypeId("" + tableTypeBean.getId(), parentstoreid));

                    tablesAdapter.notifyDataSetChanged();
                }
            }
        });
        // The table-type adapter takes the place of the goods category adapter in the same
        // RecyclerView.
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);
    }

    private TextView tv_goods_num;
    private TextView sortTextView;//排序方式
    private LinearLayout btn_take_out,btn_express_checkout;//外卖以及工单
    private Button btn_clear;//结账、清空
    private TextView tv_cashier;
    private TextView tv_machinecode;
    Button pay10Button,pay20Button,pay30Button,pay50Button,pay100Button;//快捷支付
    //orderDishLinearLayout里的代码
    TextView commodityDiscountTextView, rramtTextView;//总优惠、实收金额

    private ParameterDB parameterdb;
    private TableTypeDB tableTypeDB;
    private PackageDB packagedb;
    private PayWayDB payWayDB;
    private PayDB paydb;
    private PackageDishDetailsDB packdetaildb;
    private ProductMemoDB productmemodb;
    private PracticeMemoDB practicememodb;
    private EmployeeDB employeedb;
    private String machid;
    private SpecInfoDB specInfoDB;
    private Button btn_handbill;//左手单

    private TextView billOrderTitleTextView;//账单标题
    private TextView discountTextView;//优惠总金额
    private String terminalSn;//乐刷终端号
    private String terminalKey;//乐刷密钥
    private ShowMainUIThreadUtils showMainUIThreadUtils;
    private SaveSaleBillnoData saleBillnoData;

    private SpecPriceDB specPriceDB;

    private ProductPromotionMasterDB productPromotionMasterDB;
    private ProductPromotionDetailDB productPromotionDetailDB;

    private LinearLayout menu_item_layout;

    private Button btn_returnbill,btn_suit;
    private OriginalProductDB originalProductdb;
    private GoodsSpecInfoDB goodsspecinfodb;

    //储蓄卡收银，微信收银，支付宝收银
    LinearLayout ali_pay_linear,wechat_pay_linear,value_car_linear;
    private String storeTakeFlag;
    private LinearLayout btn_paramsLinear,btn_member_queryLinear,btn_sendcardLinear,btn_rechargeLinear;

    LinearLayout bottom_item_linealayout;
    private LinearLayout btn_billLinearLayout, btn_business_sumLinear, btn_next_dutyLinear;

    private CustomDisplayDev customDisplayDev;
    /**
     * 盒饭模块已完成挂单编号值
     */
    private String boiteNo;
    private LinearLayout btn_other;
    private Button boiteFastfoodSettlementButton;
    private Button boiteFastfoodCancelButton;
    //外卖结账
    private Button boiteTakeoutSettlementButton;
    //外卖取消,快餐结账,快餐取消
    private Button boiteTakeoutCancelButton;

    /**
     * Reads stored settings and builds the database helpers. It must run before initView, which
     * reads storeTakeFlag when MAINMACHINE is "1".
     */
    @Override
    public void initParams() {

        // Every preference read here falls back to an empty string when the key was never saved,
        // so later checks compare against "" rather than null.
        UpdateTime = SharedPreferencesUtil.getString("UPDATETIME", "");//商品信息更新时间
        storeTakeFlag = SharedPreferencesUtil.getString("STORETAKEOUTFLAG", "");//开启外卖
        saledb = new SaleDB(mContext);
        saledetaildb = new SaleDetailDB(mContext);
        salepracticedb = new SalePracticeDB(mContext);
        // parentstoreid and storeid have to be read before the getParamsValues calls below, which
        // key every lookup on both.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        machid = SharedPreferencesUtil.getString("MACHID", "");
        goodsdb = new GoodsDB(mContext);
        warnProductDb = new WarnProductDb(mContext);
        parameterdb = new ParameterDB(mContext);
        categorydb = new CategoryDb(mContext);
        tableTypeDB = new TableTypeDB(mContext);
        tableInfoDB = new TableInfoDB(mContext);
        packagedb = new PackageDB(mContext);
        payWayDB = new PayWayDB(mContext);
        packdetaildb = new PackageDishDetailsDB(mContext);
        productmemodb = new ProductMemoDB(mContext);
        practicememodb = new PracticeMemoDB(mContext);
        employeedb = new EmployeeDB(mContext);
        printInfodb = new PrintInfoDB(mContext);
        printlogdb = new PrintLogDB(mContext);
        specInfoDB = new SpecInfoDB(mContext);
        defindedSortGoodsDB = new DefindedSortGoodsDB(mContext);
        paydb = new PayDB(mContext);
        customDisplayDev = new CustomDisplayDev(this);
        printdishdb = new PrintDishDB(mContext);

        originalProductdb = new OriginalProductDB(mContext);
        saleBillnoData = new SaveSaleBillnoData(mContext);

        specPriceDB = new SpecPriceDB(mContext);
        productPromotionMasterDB = new ProductPromotionMasterDB(mContext);
        productPromotionDetailDB = new ProductPromotionDetailDB(mContext);
        goodsspecinfodb = new GoodsSpecInfoDB(mContext);


        // Registers the helpers with BaseActivity. The parameter lookups that follow come after
        // this call. Helpers built above but not listed here, such as warnProductDb, stay out of
        // this registration.
        addDataBase(new SqliteDB[]{saledb, goodsdb,goodsspecinfodb, categorydb, tableTypeDB, tableInfoDB, packagedb, payWayDB, defindedSortGoodsDB, packdetaildb, saledb, saledetaildb, salepracticedb, productmemodb, practicememodb, parameterdb, employeedb, originalProductdb, printInfodb, printlogdb,paydb, printdishdb, specPriceDB, productPromotionMasterDB, productPromotionDetailDB, specInfoDB});

        // Parameter values come back as strings and are kept unparsed in fields.
        AmountHandle = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandle");
        AmountHandleDetail = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandleDetail");

        // Hang-print and order-print flags are read once here. Later changes to the parameter
        // table are not seen until initParams runs again.
        isHangPrint = parameterdb.getParamsValues(storeid, parentstoreid, "CPrintTableHangPrint");
        isOrderPrint = parameterdb.getParamsValues(storeid, parentstoreid, "CPrintTableOrderPrint");

        // The payment terminal number and key must be read before LePos is built on the next
        // lines. Reordering would pass empty or unset values into its constructor.
        payinterFlag = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
        terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
        terminalKey = SharedPreferencesUtil.getString("TERMINALKEY", "");

        lepos = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
        showMainUIThreadUtils = new ShowMainUIThreadUtils(mContext, this);
        saleBillnoData = new SaveSaleBillnoData(mContext);

        // Bill number left from the boxed-meal module. It is empty when nothing was stored.
        boiteNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
    }

    @Override
    public void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_oto = (ImageView) findViewById(R.id.iv_oto);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        // Categories scroll horizontally in one row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        commodityDiscountTextView = (TextView) findViewById(R.id.commodityDiscountTextView);
        rramtTextView = (TextView) findViewById(R.id.rramtTextView);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        sortTextView = (TextView) findViewById(R.id.sortTextView);
        iv_change_data = (ImageView) findViewById(R.id.iv_change_data);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        btn_other = (LinearLayout) findViewById(R.id.btn_other);

        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        allgoods_btn = (Button) findViewById(R.id.allgoods_btn);
        showDetailGridView = (RecyclerView) findViewById(R.id.showDetailGridView);
        lv_bill = (ExpandableListView) findViewById(R.id.lv_bill);
        btn_take_out = (LinearLayout) findViewById(R.id.btn_take_out);
        btn_express_checkout = (LinearLayout) findViewById(R.id.btn_express_checkout);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        iv_single = (ImageView) findViewById(R.id.iv_single);
        search_image = (ImageView) findViewById(R.id.search_image);
        billOrderTitleTextView = (TextView) findViewById(R.id.billOrderTitleTextView);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_handbill = (Button) findViewById(R.id.btn_handbill);
        btn_returnbill = (Button) findViewById(R.id.btn_returnbill);
        btn_suit = (Button) findViewById(R.id.btn_suit);
        et_search = (EditText) findViewById(R.id.et_search);
        keyBoardImageView = (ImageView) findViewById(R.id.keyBoardImageView);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);
        image_kitchen_print = (ImageView) findViewById(R.id.image_kitchen_print);

        pay10Button = (Button) findViewById(R.id.pay10Button);
        pay20Button = (Button) findViewById(R.id.pay20Button);
        pay30Button = (Button) findViewById(R.id.pay30Button);
        pay50Button = (Button) findViewById(R.id.pay50Button);
        pay100Button = (Button) findViewById(R.id.pay100Button);
        tv_cashier = (TextView) findViewById(R.id.tv_cashier);
        // The cashier and machine-code labels are set only when the application holds a value.
        // Otherwise they keep their layout text.
        if (ByCloundApplication.getInstance().getCashier() != null)
            tv_cashier.setText("收银员：" + ByCloundApplication.getInstance().getCashier());

        tv_machinecode = (TextView) findViewById(R.id.tv_machinecode);
        if (ByCloundApplication.getInstance().getMachNo() != null)
            tv_machinecode.setText("机器码：" + ByCloundApplication.getInstance().getMachNo());
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        value_car_linear = (LinearLayout) findViewById(R.id.value_car_linear);
        ali_pay_linear = (LinearLayout) findViewById(R.id.ali_pay_linear);
        wechat_pay_linear = (LinearLayout) findViewById(R.id.wechat_pay_linear);

        bottom_item_linealayout = (LinearLayout) findViewById(R.id.bottom_item_linealayout);
        TextClock textClock = (TextClock) findViewById(R.id.timeClock);
        // The date-time pattern applies only while the system uses 24-hour time. In 12-hour mode
        // TextClock uses its 12-hour format instead.
        textClock.setFormat24Hour("yyyy-MM-dd HH:mm:ss");


        menu_item_layout = (LinearLayout) findViewById(R.id.menu_item_layout);

        // These ids are bound as LinearLayout containers. The Button fields with matching names
        // (btn_params and the others) are not assigned here.
        btn_paramsLinear = (LinearLayout) findViewById(R.id.btn_params);
        btn_member_queryLinear = (LinearLayout) findViewById(R.id.btn_member_query);
        btn_billLinearLayout = (LinearLayout) findViewById(R.id.btn_bill);
        btn_business_sumLinear = (LinearLayout) findViewById(R.id.btn_business_sum);
        btn_next_dutyLinear = (LinearLayout) findViewById(R.id.btn_next_duty);
        btn_sendcardLinear = (LinearLayout) findViewById(R.id.btn_sendcard);
        btn_rechargeLinear = (LinearLayout) findViewById(R.id.btn_recharge);

        boiteFastfoodSettlementButton = (Button) findViewById(R.id.boiteFastfoodSettlementButton);
        boiteFastfoodCancelButton = (Button) findViewById(R.id.boiteFastfoodCancelButton);
        boiteTakeoutSettlementButton = (Button) findViewById(R.id.boiteTakeoutSettlementButton);
        boiteTakeoutCancelButton = (Button) findViewById(R.id.boiteTakeoutCancelButton);

        goodsAdapter = new GoodsAdapter();



        // The column count is settled before the adapter is attached to the grid.
        checkColNum();
        // RecyclerView only accepts a stable-id change before the adapter has observers. This line
        // must stay ahead of setAdapter, or it throws IllegalStateException.
        goodsAdapter.setHasStableIds(true);
        showDetailGridView.removeAllViews();
        showDetailGridView.setAdapter(goodsAdapter);


        billAdapter = new GoodsBillsAdapter();
        // The bill adapter is attached before groups are expanded, so expandListview has groups to
        // work on.
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        expandListview();
        showBillNumber();//账单数量

        // The online-order icon shows only on the main machine with STORETAKEOUTFLAG "1". On a
        // main machine with any other flag value its visibility is left as the layout sets it, and
        // on other machines it is hidden.
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            if (storeTakeFlag.equals("1")) {
                iv_oto.setVisibility(View.VISIBLE);
            }
        } else {
            iv_oto.setVisibility(View.GONE);
        }

        // With no stored ISOPENKEYBOARDFLAG the default "1" applies, so the enabled keyboard icon
        // is shown.
        if ("1".equals(SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG","1"))){
            keyBoardImageView.setImageResource(R.drawable.keybroad);
        }else{
            keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
        }
        lv_bill.deferNotifyDataSetChanged();//刷新子类
        // The screen opens with the all-goods button highlighted. Its tag is set to Integer 1
        // together with that background.
        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        allgoods_btn.setTag(Integer.valueOf(1));
    }

    private LinearLayout otherSetOneLinearLayout, otherSetTwoLinearLayout, otherSetThreeLinearLayout;
    private LinearLayout tableDetailLayout;//私有的控件，不要用Button
    private LinearLayout bottomBoiltBarLinear;//点完菜之后更新的底部栏按钮
    private TextView tableNoTextView;//orderDishLinearLayout里的代码
    private TextView cashierTextView;//orderDishLinearLayout里的代码
    private TextView openTableTimeTextView;//orderDishLinearLayout里的代码
    private TextView durationTextView;//orderDishLinearLayout里的代码
    private LinearLayout orderSetLinearLayout;//底部关于点菜的布局
    private LinearLayout tableSetLinearLayout;//未临时选择桌台或者没有点菜的时候的布局
    private LinearLayout dishSetLinearLayout;//点菜之后更新的底部栏布局
    private LinearLayout bottomBarLinear;
    private LinearLayout multiTableSetLinearLayout;//orderDishLinearLayout里的代码

    /*收银主界面的布局UI*/
    private void initBoiteView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        TextClock timeClock = (TextClock) findViewById(R.id.timeClock);
        // TextClock applies this pattern only while the device is in 24-hour mode. In 12-hour mode
        // it uses its 12-hour format instead.
        timeClock.setFormat24Hour("yyyy-MM-dd HH:mm:ss");

        tv_cashier = (TextView) findViewById(R.id.tv_cashier);
        // The cashier and machine labels are written only when the value is non-null. Otherwise
        // the text from the layout is left as is.
        if (ByCloundApplication.getInstance().getCashier() != null) {
            tv_cashier.setText("收银员：" + ByCloundApplication.getInstance().getCashier());
        }

        tv_machinecode = (TextView) findViewById(R.id.tv_machinecode);
        if (ByCloundApplication.getInstance().getMachNo() != null) {
            tv_machinecode.setText("机器码：" + ByCloundApplication.getInstance().getMachNo());
        }

        et_search = (EditText) findViewById(R.id.et_search);
        keyBoardImageView = (ImageView) findViewById(R.id.keyBoardImageView);

        search_image = (ImageView) findViewById(R.id.search_image);
        boiteTipsTextView = (TextView) findViewById(R.id.boiteTipsTextView);
        image_kitchen_print = (ImageView) findViewById(R.id.image_kitchen_print);
        iv_single = (ImageView) findViewById(R.id.iv_single);

        iv_change_data = (ImageView) findViewById(R.id.iv_change_data);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        btn_params = (Button) findViewById(R.id.btn_params);
        btn_member_query = (Button) findViewById(R.id.btn_member_query);
        btn_bill = (Button) findViewById(R.id.btn_bill);
        btn_business_sum = (Button) findViewById(R.id.btn_business_sum);
        btn_next_duty = (Button) findViewById(R.id.btn_next_duty);
        fastFoodButton = (Button) findViewById(R.id.fastFoodButton);
        btn_sendcard = (Button) findViewById(R.id.btn_sendcard);
        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        deleteTableOrChangeTableButton = (Button) findViewById(R.id.deleteTableOrChangeTableButton);
        addTableButton = (Button) findViewById(R.id.addTableButton);
        mergeTableButton = (Button) findViewById(R.id.mergeTableButton);
        takeoutButton = (Button) findViewById(R.id.takeoutButton);
        takeoutSumButton = (Button) findViewById(R.id.takeoutSumButton);
        openMoneyBoxButton = (Button) findViewById(R.id.openMoneyBoxButton);
        copyDishButton = (Button) findViewById(R.id.copyDishButton);
        dishChangeTableButton = (Button) findViewById(R.id.dishChangeTableButton);
        preOrderListButton = (Button) findViewById(R.id.preOrderListButton);
        otherFunctionButton = (Button) findViewById(R.id.otherFunctionButton);
        iv_oto = (ImageView) findViewById(R.id.iv_oto);
        openTableButton = (Button) findViewById(R.id.openTableButton);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        openAndOrderButton = (Button) findViewById(R.id.openAndOrderButton);
        otherSetOneLinearLayout = (LinearLayout) findViewById(R.id.otherSetOneLinearLayout);
        otherSetTwoLinearLayout = (LinearLayout) findViewById(R.id.otherSetTwoLinearLayout);
        otherSetThreeLinearLayout = (LinearLayout) findViewById(R.id.otherSetThreeLinearLayout);
        tableDetailLayout = (LinearLayout) findViewById(R.id.tableDetailLayout);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        // Categories scroll sideways in a single row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showDetailGridView = (RecyclerView) findViewById(R.id.showDetailGridView);
        //动态控制GridView的列数
        checkColNum();
        allgoods_btn = (Button) findViewById(R.id.allgoods_btn);
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);

        /*点菜之后更新*/
        cashierTextView = (TextView) findViewById(R.id.cashierTextView);
        openTableTimeTextView = (TextView) findViewById(R.id.openTableTimeTextView);
        durationTextView = (TextView) findViewById(R.id.durationTextView);
        tableNoTextView = (TextView) findViewById(R.id.tableNoTextView);
        customerNumEditText = (EditText) findViewById(R.id.customerNumEditText);
        orderDishButton = (TextView) findViewById(R.id.orderDishButton);
        settlementButton = (TextView) findViewById(R.id.settlementButton);
        prePrintButton = (TextView) findViewById(R.id.prePrintButton);
        lv_bill = (ExpandableListView) findViewById(R.id.lv_bill);
        // The bill list gets an empty adapter here. posReset and expandListview depend on
        // billAdapter being set.
        billAdapter = new GoodsBillsAdapter();
        lv_bill.setAdapter(billAdapter);

        orderDishLinearLayout = (LinearLayout) findViewById(R.id.orderDishLinearLayout);
        // The left order panel starts hidden.
        orderDishLinearLayout.setVisibility(View.GONE);

        orderSetLinearLayout = (LinearLayout) findViewById(R.id.orderSetLinearLayout);
        dishSetLinearLayout = (LinearLayout) findViewById(R.id.dishSetLinearLayout);//点菜之后，更新底部栏
        tableSetLinearLayout = (LinearLayout) findViewById(R.id.tableSetLinearLayout);

        bottomBarLinear = (LinearLayout) findViewById(R.id.bottomBarLinear);
        bottomBoiltBarLinear = (LinearLayout) findViewById(R.id.bottomBoiltBarLinear);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        madeOrderButton = (Button) findViewById(R.id.madeOrderButton);
        fillOrderButtonLinear = (LinearLayout) findViewById(R.id.fillOrderButtonLinear);
        pendingOrderButton = (Button) findViewById(R.id.pendingOrderButton);

        callOrderButton = (Button) findViewById(R.id.callOrderButton);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        commodityDiscountTextView = (TextView) findViewById(R.id.commodityDiscountTextView);
        rramtTextView = (TextView) findViewById(R.id.rramtTextView);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        multiTableOrderDishButton = (Button) findViewById(R.id.multiTableOrderDishButton);
        multiTablePrePintButton = (Button) findViewById(R.id.multiTablePrePintButton);
        multiTableSettleButton = (Button) findViewById(R.id.multiTableSettleButton);
        multiTableSetLinearLayout = (LinearLayout) findViewById(R.id.multiTableSetLinearLayout);//菜品在管理之前点过菜，之后进入底部栏按钮发生改变
        // On the main machine, iv_oto is shown only when storeTakeFlag is "1". Any other flag
        // leaves its layout visibility untouched. On other machines it is always hidden.
        // storeTakeFlag must be non-null by this point whenever MAINMACHINE is "1".
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            if (storeTakeFlag.equals("1")) {
                iv_oto.setVisibility(View.VISIBLE);
            }
        } else {
            iv_oto.setVisibility(View.GONE);
        }

        /*桌台变化的几个按钮*/
        allTableNumTextView = (TextView) findViewById(R.id.allTableNumTextView);
        nullTableNumTextView = (TextView) findViewById(R.id.nullTableNumTextView);
        handTableNumTextView = (TextView) findViewById(R.id.handTableNumTextView);
        occupyTableNumTextView = (TextView) findViewById(R.id.occupyTableNumTextView);
        preDocumentTableNumTextView = (TextView) findViewById(R.id.preDocumentTableNumTextView);

        allTableNumLinearLayout = (LinearLayout) findViewById(R.id.allTableNumLinearLayout);
        nullTableNumLinearLayout = (LinearLayout) findViewById(R.id.nullTableNumLinearLayout);
        handTableNumLinearLayout = (LinearLayout) findViewById(R.id.handTableNumLinearLayout);
        findViewById(R.id.preOrderTableNumLinearLayout);
        occupyTableNumLinearLayout = (LinearLayout) findViewById(R.id.occupyTableNumLinearLayout);
        preDocumentTableNumLinearLayout = (LinearLayout) findViewById(R.id.preDocumentTableNumLinearLayout);
        billOrderTitleTextView = (TextView) findViewById(R.id.billOrderTitleTextView);
        // A missing preference defaults to "1", so the keyboard shows as enabled until it is
        // turned off.
        if ("1".equals(SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG", "1"))) {
            keyBoardImageView.setImageResource(R.drawable.keybroad);
        } else {
            keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
        }

        /*默认点击全部商品的选中态*/
        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        // Tag 1 marks this button as the selected one.
        allgoods_btn.setTag(1);
    }

    /*展开ExpandableListView*/
    public void expandListview() {
        // With no groups the loop does nothing.
        for (int i = 0; i < billAdapter.getGroupCount(); ++i) {
            // Collapsing first matters because expandGroup has no effect on a group that is
            // already expanded. This way every group is opened fresh after the data changes.
            lv_bill.collapseGroup(i);
            lv_bill.expandGroup(i);
        }
    }

    /*重置各种缓存，UI更新*/
    public void posReset() {
        // The list is cleared before the adapter is notified, so the view redraws with no rows.
        billOrders.clear();
        billAdapter.notifyDataSetChanged();
        // The total is recalculated from the now-empty bill before the state switches to INIT.
        calcuateTotal();
        updatePosState(PosEnum.INIT);
        setBtnText();
        // Written last so the total reads 0.0 whatever the earlier calls left in it.
        tv_total.setText("0.0");
    }

	/**
	 * Modes "1", "3" and "4" reload goods, categories and amount parameters; any other mode
	 * reloads table types and tables unless the order-dish panel is open.
	 */
	public void reloadAllData() {
		if ("1".equals(app_mode)||"3".equals(app_mode)||"4".equals(app_mode)) {
			executorRun(new Runnable() {
				@Override
				public void run() {
					getGoods();
					categoties = categorydb.getAllCategory(parentstoreid);
					AmountHandle = parameterdb.getParamsValues(storeid,
							parentstoreid, "AmountHandle");
					AmountHandleDetail = parameterdb.getParamsValues(storeid,
							parentstoreid, "AmountHandleDetail");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goodsAdapter.notifyDataSetChanged();
							renderCategory();
							getFullDiscount();
						}
					});
				}
			});
		} else {

			if (orderDishLinearLayout.getVisibility() == View.VISIBLE) {
				orderDish();
				// Returning here also skips the discount reset at the end of this method.
				return;
			} else {
				executorRun(new Runnable() {
					@Override
					public void run() {
						tabletypss = tableTypeDB.getAllTableType(storeid);
						getTablesSelectPosition();
						getTables();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								renderTableType();
								tablesAdapter = new TablesAdapter(mContext, tables, new TablesAdapter.ClickTablesItemInterface() {
									@Override
									public void ClickTables(TableInfoBean bean) {
										if (boiteTipsTextView != null) {
											boiteTipsTextView.setText("");
										}
										DLLog.i("点击桌台", bean.getName() + " id:" + bean.getId());
										updateTableStatusShow(bean);
									}
								});
						        // Old table views are dropped before the new layout manager and
						        // adapter are set.
						        showDetailGridView.removeAllViews();
								// The column count comes from preferences with a default of "3"; a
								// stored value that is not a whole number makes parseInt throw.
								showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(MainGoodsActivity.this, Integer.parseInt(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM","3"))));
								showDetailGridView.setAdapter(tablesAdapter);
								getFullDiscount();
							}
						});
					}
				});
			}
		}
		// Posted right away, so the totals reset can reach the screen before the background reload
		// above has finished.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(rramtTextView!=null){
					rramtTextView.setText("0.0,");
				}
				commodityDiscountTextView.setText("0.0");
			}
		});
	}

	/**
	 * Returns the index of the last selected table, or 0 when none is selected or the list is
	 * empty.
	 */
	private int getTablesSelectPosition() {
		int position = 0;
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i).isSelect) {
				position = i;
			}
		}
		return position;
	}

	@Override
	public void initEvents() {
		keyBoardImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag "1" means the soft keyboard is allowed and is the default; each click flips
				// the flag and the input type together.
				String keyBoardFlag= SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG","1");
				if("1".equals(keyBoardFlag)){
					SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG","0");
					// TYPE_NULL stops the soft keyboard from opening for the search box.
					et_search.setInputType(InputType.TYPE_NULL);
					keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
				}else{
					SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG","1");
					et_search.setInputType(InputType.TYPE_CLASS_TEXT);
					keyBoardImageView.setImageResource(R.drawable.keybroad);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		iv_oto.setOnClickListener(this);
		image_kitchen_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupWindow();
			}
		});
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter is handled once, on release.
				if (KeyEvent.ACTION_UP == event.getAction()) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// Drops the pending delayed query so it does not run again after this
						// direct lookup.
						mHandler.removeMessages(QUERY_GOOGS);
						inputProductCode(true);
						return true;
					}
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String info = s.toString();

				// delay the goods query until typing pauses
				mHandler.removeMessages(QUERY_GOOGS);
				// The typed text travels as the message object; typing "a" then "ab" within 700 ms
				// leaves only the "ab" message queued.
				Message msg = mHandler.obtainMessage(QUERY_GOOGS, info);
				mHandler.sendMessageDelayed(msg, 700);
			}
		});


		btn_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra menu may only open or close while no bill is in progress.
				if (posState != PosEnum.INIT) {
					showToastMsg("当前有未结算菜品");
					return;
				}

				if (menu_item_layout.getVisibility() == View.GONE) {
					menu_item_layout.setVisibility(View.VISIBLE);
				} else {
					menu_item_layout.setVisibility(View.GONE);
				}

			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ConfirmDialog(mContext, "是否清空所有菜品？",
						new IDialogListener() {

							@Override
							public void onSelect(Context ctx, IDialogEvent event,
												 Object... params) {
								if (event == IDialogEvent.SURE) {
									// Items are cleared before the state reset and totals so
									// calcuateTotal works on the empty list.
									billOrders.clear();
									billAdapter.notifyDataSetChanged();
									updatePosState(PosEnum.INIT);
									returnBeforePrice();
									calcuateTotal();
									setBtnText();
								}
							}
						}).show();
			}
		});

		btn_returnbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The role is checked first; without it the state never changes.
				if(CashierCheckUtils.hasCashierRole(CashierRoleEnum.退菜)){
					if (posState == PosEnum.CASHIER
							|| posState == PosEnum.PICKGOODS) {
						showToastMsg("当前状态不能退菜");
					} else if (posState == PosEnum.REJECT) {
						updatePosState(PosEnum.INIT);
						setBtnText();
					} else {
						updatePosState(PosEnum.REJECT);
						setBtnText();
					}
				}else{
					showToastMsg("您没有退菜的权限...");
				}
			}
		});
		// 挂单
		btn_handbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a bill in progress the button hangs it; otherwise it retrieves a hung bill.
				if (posState == PosEnum.CASHIER || posState == PosEnum.PICKGOODS) {
					// The bill has to be saved before billOrders is cleared, or its items are
					// lost.
					savehandBill();
					billOrders.clear();
					calcuateTotal();
					newBill();// 新开账单
					billAdapter.notifyDataSetChanged();
					updatePosState(PosEnum.INIT);
					returnBeforePrice();
					setBtnText();
					showToastMsg("挂单成功");
					showBillNumber();
				} else {
					ArrayList<SaleMasterBean> hangList = saledb.getAllHangBill(
							parentstoreid, "1");
					if (hangList.size() > 0 && hangList != null) {

						new HangBillDialog(mContext, new IDialogListener() {

							@Override
							public void onSelect(Context ctx, IDialogEvent event,
												 Object... params) {
								if (IDialogEvent.SURE == event) {
									// The dialog passes the chosen bill as params[0] and its item
									// list as params[1].
									SaleMasterBean bill = (SaleMasterBean) params[0];
									// The whole list is replaced rather than copied into, so the
									// adapter must read billOrders through this field.
									billOrders = (ArrayList<BillOrder>) params[1];
									tv_bill.setText(bill.getBillno());
									billAdapter.notifyDataSetChanged();
									updatePosState(PosEnum.CASHIER);
									calcuateTotal();
									setBtnText();
									showBillNumber();
								}

								// The label is refreshed on dismiss too, since the hung-bill count
								// may have changed in the dialog.
								if (IDialogEvent.DISMISS == event) {
									showBillNumber();
								}
							}
						}).show();
					} else {
						showToastMsg("当前无任何挂单订单");
					}
				}
			}
		});

		btn_suit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one category button is highlighted at a time; the previous one is reset
				// first.
				if (currentViewHolder != null) {
					currentViewHolder.btn
							.setBackgroundResource(R.drawable.main_type_btn_shape);
				}
				goods = goodsdb.getSuitArrayList();
				goodsAdapter.notifyDataSetChanged();
				// A new holder wraps btn_suit so the next category click can clear its highlight.
				currentViewHolder = new CategoryViewHolder();
				currentViewHolder.btn = btn_suit;
				currentViewHolder.btn
						.setBackgroundResource(R.drawable.main_type_btn_click_shape);

			}
		});
		allgoods_btn.setOnClickListener(this);
		iv_change_data.setOnClickListener(this);
		logoutImageView.setOnClickListener(this);
		scrollleft_img.setOnClickListener(this);
		scrollright_img.setOnClickListener(this);
		pay10Button.setOnClickListener(this);
		pay20Button.setOnClickListener(this);
		pay30Button.setOnClickListener(this);
		pay50Button.setOnClickListener(this);
		pay100Button.setOnClickListener(this);
		value_car_linear.setOnClickListener(this);
		ali_pay_linear.setOnClickListener(this);
		wechat_pay_linear.setOnClickListener(this);
		search_image.setOnClickListener(this);
		sortTextView.setOnClickListener(this);

		btn_paramsLinear.setOnClickListener(this);
		btn_member_queryLinear.setOnClickListener(this);
		btn_billLinearLayout.setOnClickListener(this);
		btn_business_sumLinear.setOnClickListener(this);
		btn_next_dutyLinear.setOnClickListener(this);
		btn_sendcardLinear.setOnClickListener(this);
		btn_rechargeLinear.setOnClickListener(this);
		// Fast-food settle and cancel buttons get listeners only in mode "3", takeout ones only in
		// mode "4".
		if("3".equals(app_mode)){
			boiteFastfoodSettlementButton.setOnClickListener(this);
			boiteFastfoodCancelButton.setOnClickListener(this);
		}
		if("4".equals(app_mode)){
			boiteTakeoutSettlementButton.setOnClickListener(this);
			boiteTakeoutCancelButton.setOnClickListener(this);
		}
		logoImageView.setOnClickListener(this);
	}




	/**
	 * In INIT or REJECT a press retrieves, so the label reads "取单(n)"; otherwise a press hangs, so
	 * it reads "挂单(n)". With two hung bills and no open bill the label is "取单(2)".
	 */
	public void showBillNumber() {
		ArrayList<SaleMasterBean> hangList = saledb.getAllHangBill(parentstoreid,"1");
		if (!hangList.isEmpty()) {
			if (posState == PosEnum.INIT || posState == PosEnum.REJECT) {
				btn_handbill.setText("取单(" + hangList.size() + ")");
			} else {
				btn_handbill.setText("挂单(" + hangList.size() + ")");
			}
		} else {
			btn_handbill.setText("挂单");
		}
	}

	/**
	 * Only mode "1" changes labels here; in other modes this method does nothing.
	 */
	public void setBtnText() {
		if("1".equals(app_mode)){
			if (posState == PosEnum.CASHIER || posState == PosEnum.PICKGOODS) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖下单");
				btn_checkout.setText(getString(R.string.settlement));
			} else if (posState == PosEnum.INIT) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖管理");
				btn_checkout.setText(getString(R.string.open_money_box));
				billOrderTitleTextView.setText("单号: ");
				billOrderTitleTextView.setTextColor(getResources().getColor(
						R.color.white));
			} else if (posState == PosEnum.REJECT) {
				((TextView) btn_take_out.getChildAt(1)).setText("外卖管理");
				btn_checkout.setText("退款结算");
				billOrderTitleTextView.setText("退货单: ");
				billOrderTitleTextView.setTextColor(getResources().getColor(
						R.color.red));
			}
			showBillNumber();
		}

	}

	/**
	 * Holds the category button currently shown as selected.
	 */
	class CategoryViewHolder {
		Button btn;

		CategoryViewHolder() {
		}

		CategoryViewHolder(View view) {
			btn = (Button) view.findViewById(R.id.category_btn);
		}

	}

	/**
	 * Synchronized on the activity, so concurrent calls run one at a time.
	 */
	private synchronized void showTableDish() {
		lv_bill.setVisibility(View.VISIBLE);
		int position = getTablesSelectPosition();
		if(tables!=null&&tables.size()!=0){
			// Marks the selected table; with none selected, the first table becomes selected.
			tables.get(position).isSelect = true;
		}
		// Bill items can be clicked only while the table set panel is hidden.
		if(tableSetLinearLayout.getVisibility()==View.VISIBLE){
			billAdapter.setClickAble(false);
		}else{
			billAdapter.setClickAble(true);
		}
		executorRun(new Runnable() {
			@Override
			public void run() {
				// The master bean is loaded only when not already set, which needs selectTableInfo
				// to be non-null.
				if (selectTableBean == null) {
					selectTableBean = saledb.getMasterBeanTableIdInSql(""
							+ selectTableInfo.id, SharedPreferencesUtil.getString(
							"STOREID", ""));
				}
				// billOrders is replaced on the background thread, then the adapter is notified on
				// the UI thread.
				billOrders = getHandBillFromSqlServer(selectTableBean,
						selectTableInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						billAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

    //合并台点菜
    private boolean isMultiTableOrderDish;

    /**
     * 显示餐桌菜单信息
     */
    private synchronized void updateTableStatusShow(TableInfoBean tableInfoBean) {
        selectTableInfo = null;
        selectTableInfo = tableInfoBean;

        // This must run before the switch, because cases 1 to 3 read selectTableBean.
        // selectTableBean is only replaced when a master row matches this table; otherwise it
        // keeps its earlier value.
        checkSelectTableBeanAndSet(tableInfoBean);
        lv_bill.setVisibility(View.GONE);
        if (tableInfoBean != null) {
            // Statuses other than 0 to 3 fall through. Only the bill list is hidden, and every
            // other view keeps its previous state.
            switch (tableInfoBean.getTableStatus()) {
                case 0:
                    tableDetailLayout.setVisibility(View.GONE);
                    openTableButton.setVisibility(View.VISIBLE);
                    openAndOrderButton.setVisibility(View.VISIBLE);
                    orderDishButton.setVisibility(View.GONE);
                    settlementButton.setVisibility(View.GONE);
                    prePrintButton.setVisibility(View.GONE);
                    multiTableSetLinearLayout.setVisibility(View.GONE);
                    // Status 0 means a free table: the open buttons are shown and the bill actions
                    // are hidden.
                    customerNumEditText.setText("");
                    tableNoTextView.setText("");
                    break;
                case 1:
                case 2:
                case 3:
                    showTableDish();
                    tableDetailLayout.setVisibility(View.VISIBLE);
                    cashierTextView.setText("开台人:" + getCashier());
                    String createTime;
                    // The master's creation time is preferred. The table's update time is used
                    // only when no master matched.
                    if (selectTableBean != null) {
                        createTime = selectTableBean.getCreatetime();
                    } else {
                        createTime = tableInfoBean.getUpdatetime();
                    }
                    // The open time is shown only when a master exists. It shows the date only,
                    // with no clock time.
                    if (selectTableBean != null && !StringUtils.isEmpty(createTime)){
                        openTableTimeTextView.setText("开台时间:" + DateUtils.getTimeStamp("yyyy-MM-dd", DateUtils.parseMS(createTime)));
                    }

                    // If parsing fails, the start time becomes 0, so the duration is counted from
                    // the epoch. Integer division truncates: for example, 125000 ms gives 2
                    // minutes.
                    Long createTimeLong = DateUtils.parseMS(createTime) != null ? DateUtils.parseMS(createTime).getTime() : 0;
                    long diff = System.currentTimeMillis() - createTimeLong;
                    long min = diff / (1000 * 60);
                    durationTextView.setText("时长:" + min + "分钟");
                    if (selectTableBean != null) {
                        // Without a matched master, the guest count defaults to 1.
                        customerNumEditText.setText("" + selectTableBean.getPersonnum());
                    } else {
                        customerNumEditText.setText("1");
                    }

                    tableNoTextView.setText(tableInfoBean.getName());
                    openTableButton.setVisibility(View.GONE);
                    openAndOrderButton.setVisibility(View.GONE);
                    orderDishButton.setVisibility(View.VISIBLE);
                    settlementButton.setVisibility(View.VISIBLE);
                    prePrintButton.setVisibility(View.VISIBLE);
                    // The union-table settings are shown only when the master carries a union
                    // table number.
                    if (selectTableBean != null && !TextUtils.isEmpty(selectTableBean.uniontableno)) {
                        multiTableSetLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        multiTableSetLinearLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            tableDetailLayout.setVisibility(View.GONE);
            tableDetailLayout.setVisibility(View.GONE);
            openTableButton.setVisibility(View.VISIBLE);
            openAndOrderButton.setVisibility(View.VISIBLE);
            orderDishButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
            prePrintButton.setVisibility(View.GONE);
            multiTableSetLinearLayout.setVisibility(View.GONE);
            tableNoTextView.setText("");
            customerNumEditText.setText("");
        }

    }

    /**
     * For the master matching this table, the bill is loaded in the background and the totals are
     * refreshed afterwards. If no master matches, or the list is null, the total shows "0.0".
     */
    private void checkSelectTableBeanAndSet(final TableInfoBean tableInfoBean) {
        if (sqlServerSaleMasterList != null && tableInfoBean != null) {
            for (final SaleMasterBean mastBean : sqlServerSaleMasterList) {
                if (mastBean.getTableid() == tableInfoBean.getId()) {
                    selectTableBean = mastBean;
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            // billOrders is replaced on the background thread. The totals below
                            // are only computed after this assignment, back on the UI thread.
                            billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBoiteBill(mastBean.getBillno());
                                    double rramtTotal;
                                    rramtTotal = reTotal();
                                    double discountTotal = discountTotal();
                                    DecimalFormat df = new DecimalFormat("###0.00");
                                    // The big total shows the master's stored rramt rounded to 2
                                    // places, not the locally computed total.
                                    tv_total.setText("" + GetNorNum.getNormalAmount(selectTableBean.getRramt(), 2));
                                    commodityDiscountTextView.setText(df.format(discountTotal));
                                    // The pattern has no grouping and always two decimals. For
                                    // example, 90 + 10 is shown as "100.00,", with the trailing
                                    // comma kept.
                                    rramtTextView.setText(df.format(rramtTotal + discountTotal) + ",");
                                }
                            });

                        }
                    });
                } else {
                    // This runs for every non-matching master, and it runs synchronously inside
                    // the loop. The matching master's total is posted later from the background
                    // task, so it is written after these "0.0" values whatever its position in the
                    // list.
                    tv_total.setText("0.0");
                }
            }
        } else {
            tv_total.setText("0.0");
        }
    }

    /**
     * This only picks the matching master without loading anything. When several masters match,
     * the last one wins.
     */
    private void checkSelectTableBean(final TableInfoBean tableInfoBean) {
        if (sqlServerSaleMasterList != null && tableInfoBean != null) {
            for (final SaleMasterBean mastBean : sqlServerSaleMasterList) {
                if (mastBean.getTableid() == tableInfoBean.getId()) {
                    selectTableBean = mastBean;
                }
            }
        }
    }

    private void getFullDiscount() {
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        fullDisPercent = parameterdb.getParamsValues(storeid, parentstoreid, "FullDisPercent");
        // A blank FullDiscount value leaves the label as it was. A value of "1" with a blank
        // percent also leaves it unchanged. For example, a percent of 90 shows "全场折扣:90%".
        if (StringUtils.isNotBlank(fullDiscount)) {
            if ("1".equals(fullDiscount)) {//是否开启全场折扣
                if (StringUtils.isNotBlank(fullDisPercent)) {//全场折扣率
                    discountTextView.setVisibility(View.VISIBLE);
                    discountTextView.setText("全场折扣:" + fullDisPercent + "%");
                }
            } else {
                discountTextView.setVisibility(View.GONE);
            }
        }

    }

    public void savehandBill() {//保存修改
        saveHangBillData handBillSaver = new saveHangBillData(MainGoodsActivity.this.mContext,this);
        // The bill is saved with a new hang-dish number and the current total. The list is then
        // refreshed from the same billOrders.
        handBillSaver.saveHandBill(storeid, parentstoreid, billno, HangDishUtil.getHangDishNo(), reTotal(), billOrders, saledb, saledetaildb, salepracticedb);
        billAdapter.notifyDataSetChanged();
    }

    public void saveBoiltBill(final int hangdishflag, final boolean isNeedPrint) {//保存修改
        final saveBoiteBill boiteBill = new saveBoiteBill(MainGoodsActivity.this.mContext,this);
        // The ordering flag is the only guard against a second save starting while one is running.
        // Every exit path below must set it back to false and dismiss the dialog, or every later
        // call returns here at once.
        if (ordering) {
            return;
        }
        // Flag 1 shows the hang message. Flag 0 with printing shows the order message. Every other
        // combination, including flag 0 without printing, shows the supplement message.
        if (hangdishflag == 1) {
            showCustomDialog("挂单中...");
        } else {
            if (hangdishflag == 0 && isNeedPrint) {
                showCustomDialog("落单中...");
            } else {
                showCustomDialog("补单中...");
            }
        }
        ordering = true;
        if (isMultiTableOrderDish) {
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean == null) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    List<SaleDetailBean> tempDetails = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                    // The cast requires the DB call to return an ArrayList; any other List type
                    // throws ClassCastException.
                    sqlDetails = (ArrayList<SaleDetailBean>) tempDetails;
                    boolean hasNotOriginalSqlDetail = false;
                    for (SaleDetailBean detailBean : tempDetails) {
                        if (detailBean.getOriginalflag() != 1) {
                            hasNotOriginalSqlDetail = true;
                            break;
                        };
                    }

                    // The empty-bill exit has to come before the hang check below, which reads
                    // billOrders.get(0).
                    if (billOrders.isEmpty()) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    // Hanging is refused only when all of these hold: table status 3, first order
                    // with sqlflag 1, and at least one server detail whose originalflag is not 1.
                    if (hangdishflag == 1
                            && selectTableInfo.getTableStatus() == 3
                            && billOrders.get(0).getSqlflag() == 1
                            && hasNotOriginalSqlDetail
                            ) {
                        showToastMsg("落单后不能再次挂单！");
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    // The union-group masters are read on the background thread. The saves
                    // themselves are started on the UI thread.
                    final List<SaleMasterBean> multiOrderDishBeans = saledb.getMasterBeanInSql(selectTableBean.getUniontableno(), selectTableBean.getUniontableid(), storeid);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int printHangDishFlag = hangdishflag;
                            final ArrayList<BillOrder> tempOrders = new ArrayList<>();
                            tempOrders.addAll(billOrders);
                            for (int i = 0; i < multiOrderDishBeans.size(); i++) {
                                final int finalI = i;
                                if (i == multiOrderDishBeans.size() - 1) {
                                }

                                // Each save receives a clone of the listed master, not the listed
                                // bean itself.
                                SaleMasterBean masterBeanCopy = (SaleMasterBean) multiOrderDishBeans.get(i).clone();
                                // The same billOrders and a freshly computed reTotal() are saved
                                // into every master in the union group. Each master is saved under
                                // its own billno.
                                boiteBill.saveData(masterBeanCopy, multiOrderDishBeans.get(i).billno, reTotal(), hangdishflag, storeid, parentstoreid, 0, billOrders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                                    @Override
                                    public void success(Object... data) {
                                        // The success data must carry at least two values, and
                                        // data[1] must be the print-log list.
                                        printLogList = (ArrayList<PrintLogBean>) data[1];
                                        if (isNeedPrint) {
                                            // The table is looked up by id as a string. A missing
                                            // row prints with table name "0".
                                            TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean("" + multiOrderDishBeans.get(finalI).tableid);
                                            String tableCode;
                                            if (tableInfoBean != null) {
                                                if (StringUtils.isNotBlank(tableInfoBean.getCode())) {
                                                    tableCode = tableInfoBean.getCode();
                                                } else {
                                                    tableCode = "0";
                                                }
                                                String tableName;
                                                if (StringUtils.isNotBlank(tableInfoBean.getName())) {
                                                    tableName = tableInfoBean.getName();
                                                } else {
                                                    tableName = "";
                                                }
                                                String ptTableName;
                                                if ("".equals(tableName)) {
                                                    if (tableCode.equals("0")) {
                                                        ptTableName = "";
                                                    } else {
                                                        ptTableName = tableCode;
                                                    }
                                                } else {
                                                    ptTableName = tableName;
                                                }
                                                // The printed table name is the table's name if it
                                                // has one, otherwise its code. A blank code or a
                                                // code of "0" gives "". For example, a blank name
                                                // with code "A3" prints "A3".
                                                CookPrintThreadPool(printHangDishFlag, "", ptTableName);
                                            } else {
                                                CookPrintThreadPool(printHangDishFlag, "", "0");
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Completion is tied to the callback for the last
                                                // index, not to every save having finished. If that
                                                // callback arrives before the others, the flag is
                                                // released while earlier saves may still be running.
                                                if (finalI == multiOrderDishBeans.size() - 1) {
                                                    changeAndSaveWarn();
                                                    showToastMsg("成功！");
                                                    ordering = false;
                                                    dismissCustomDialog();
                                                    showCancelButton();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void fail(String errorMsg) {
                                        // A failure releases the flag, so one failed save in the
                                        // group lets a new save start.
                                        showToastMsg(errorMsg);
                                        ordering = false;
                                        dismissCustomDialog();
                                    }
                                });

                            }
                        }
                    });

                }
        });
        } else {
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean == null) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    List<SaleDetailBean> tempDetails = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                    sqlDetails = (ArrayList<SaleDetailBean>) tempDetails;
                    boolean hasNotOriginalSqlDetail = false;
                    for (SaleDetailBean detailBean : tempDetails) {
                        if (detailBean.getOriginalflag() != 1) {
                            hasNotOriginalSqlDetail = true;
                            break;
                        };
                    }
                    // The empty-bill exit has to come before the hang check below, which reads
                    // billOrders.get(0).
                    if (billOrders.isEmpty()) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    if (hangdishflag == 1
                            && selectTableInfo.getTableStatus() == 3
                            && billOrders.get(0).getSqlflag() == 1
                            && hasNotOriginalSqlDetail
                            ) {
                        showToastMsg("落单后不能再次挂单！");
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    // The master is cloned on the background thread, before the switch to the UI
                    // thread.
                    final SaleMasterBean masterBeanCopy = (SaleMasterBean) selectTableBean.clone();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int printHangDishFlag = hangdishflag;
                            // This branch saves under the activity's billno field, not under the
                            // master's billno.
                            boiteBill.saveData(masterBeanCopy, MainGoodsActivity.this.billno, reTotal(), hangdishflag, storeid, parentstoreid, 0, billOrders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                                @Override
                                public void success(Object... data) {
                                    printLogList = (ArrayList<PrintLogBean>) data[1];
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The cancel button is shown before printing and
                                            // before the flag is released.
                                            showCancelButton();
                                            if (isNeedPrint) {
                                                TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean("" + selectTableBean.tableid);
                                                String tableCode;
                                                if (tableInfoBean != null) {
                                                    if (StringUtils.isNotBlank(tableInfoBean.getCode())) {
                                                        tableCode = tableInfoBean.getCode();
                                                    } else {
                                                        tableCode = "0";
                                                    }
                                                    String tableName;
                                                    if (StringUtils.isNotBlank(tableInfoBean.getName())) {
                                                        tableName = tableInfoBean.getName();
                                                    } else {
                                                        tableName = "";
                                                    }
                                                    String ptTableName;
                                                    if ("".equals(tableName)) {
                                                        if (tableCode.equals("0")) {
                                                            ptTableName = "";
                                                        } else {
                                                            ptTableName = tableCode;
                                                        }
                                                    } else {
                                                        ptTableName = tableName;
                                                    }
                                                    CookPrintThreadPool(printHangDishFlag, "", ptTableName);
                                                } else {
                                                    CookPrintThreadPool(printHangDishFlag, "", "0");
                                                }
                                            }
                                            showToastMsg("成功！");
                                            ordering = false;
                                            dismissCustomDialog();

                                            // Here the warning update runs after the dialog is
                                            // dismissed. The multi-table branch runs it before the
                                            // toast.
                                            changeAndSaveWarn();
                                        }
                                    });
                                }

                                @Override
                                public void fail(String errorMsg) {
                                    showToastMsg(errorMsg);
                                    ordering = false;
                                    dismissCustomDialog();
                                }
                            });
                        }
                    });

                }
            });

        }
        // This clears the multi-table mode as soon as the work is scheduled, before the background
        // task runs. The branch is already chosen, so the mode applies to this one call only and
        // must be set again before each multi-table save.
        isMultiTableOrderDish = false;
    }


    public void inputProductCode(boolean sweep) {

        final String info = this.et_search.getText().toString();//商品条码
        final ArrayList<GoodsBean> goods = goodsdb.queryLikeGoods(parentstoreid, info);
        //判断商品是否存在，然后选择添加商品
        if (null == goods || goods.isEmpty()) {
            // Creating the missing goods is offered only when this store is its own parent.
            // Otherwise nothing happens and the search text is kept.
            if (this.storeid.equals(this.parentstoreid)) {
                new ConfirmDialog(mContext, "货号[" + info + "]的商品不存，是否立即建档?", new IDialogListener() {
                    public void onSelect(Context ctx, IDialogEvent event, Object... data) {
                        if (IDialogEvent.SURE == event) {
                            // Without the dish-management role, the search text is kept; it is
                            // cleared only after the create dialog opens, or when the user
                            // cancels.
                            if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.菜品管理)) {
                                CreateGoodsDialog add = new CreateGoodsDialog(mContext, info, null);
                                add.show();
                                MainGoodsActivity.this.et_search.setText("");
                            } else {
                                showToastMsg("您当前没有菜品管理的权限，不能添加菜品...");
                            }
                        }
                        if (IDialogEvent.CANCEL == event) {
                            MainGoodsActivity.this.et_search.setText("");
                        }
                    }
                }).show();
            }
        } else {
            selectGoods(goods.get(0), 0);
            this.et_search.setText("");

        }
    }

    //售空
    private static int SELL_OUT = 0X000C8;

    private void initOnClick() {
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)){
                    // An empty bill never reaches checkout. In refund state it asks for dishes,
                    // otherwise the button only opens the cash drawer if that role is held.
                    if (billOrders.isEmpty()){
                        if (posState == PosEnum.REJECT){
                            showToastMsg("请选择菜品进行退款");
                        }else if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.开钱箱)){
                            PrintDev dev = PrintDev.getInstance(MainGoodsActivity.this);
                            if (dev != null) {
                                try {
                                    dev.openKickOutCashDrawer();
                                } catch (Exception | Error e) {
                                }
                            }
                            showToastMsg("开钱箱");
                        }else {
                            showToastMsg("您没有开钱箱权限...");
                        }
                        return;
                    }
                    RetotalAndSellOut();
                }else {
                    showToastMsg("您没有结账的权限...");
                }
            }
        });
        btn_take_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖下单)){
                    // Any other posState makes this click do nothing.
                    if (posState == PosEnum.PICKGOODS || posState == PosEnum.CASHIER){
                        RetotalAndGotoTakeout();
                    }else if( posState == PosEnum.INIT || posState == PosEnum.REJECT){
                        startActivity(mContext, TakeOutManage.class, null);
                    }
                }else {
                    showToastMsg("您没有外卖下单的权限...");
                }

            }
        });
        btn_express_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)){
                    // Express checkout only toggles the bottom item bar. The actual sale is
                    // started from elsewhere.
                    if (bottom_item_linealayout.getVisibility() == View.VISIBLE){
                        bottom_item_linealayout.setVisibility(View.GONE);
                    }else{
                        bottom_item_linealayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    showToastMsg("您没有快速结账的权限...");
                }
            }
        });
    }

    private void RetotalAndGotoTakeout(){
        double total = reTotal();
        Bundle bundle = new Bundle();
        String billnoo ;
        // Mode "1" numbers the bill from billno, every other mode from boiteBillNo.
        if ("1".equals(app_mode)){

            // a bill number ending in "0000" is replaced by its form ending in "001"
            if (billno.endsWith("0000")){
                // The +1 is string concatenation, not arithmetic: "A0000" loses its last two
                // characters and gains "1", giving "A001", one character shorter.
                billnoo = billno.substring(0,billno.length()-2)+1;
            }else {
                billnoo = billno;
            }

            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+1;
            }else {
                billnoo = boiteBillNo;
            }

            bundle.putString("billno", billnoo);
        }
        bundle.putDouble("amount", total);
        // No paymethod key is sent in refund state, unlike checkout, which sends 2.
        if (posState != PosEnum.REJECT){
           bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        // Take-out and checkout both start with the same SELL_OUT request code.
        startActivityForResult(mContext, TakeOutAccountActivity.class, SELL_OUT, bundle);
    }


    private void RetotalAndSellOut() {
        double total = reTotal();
        double erasePrice = GetEraseAmountUtils.getAmount(AmountHandle,AmountHandleDetail,total);
        // Only the first order carries the erased amount. The caller returns early on an empty
        // list, so get(0) always has an element here.
        billOrders.get(0).handleAmount = erasePrice;
        // The payable total is the retotal minus the erased amount, rounded to two decimals.
        total = GetNorNum.getNormalAmount(total - erasePrice,2);

        Bundle bundle = new Bundle();

        // Table extras are added only when selectTableBean is set, and they read selectTableInfo.
        if (selectTableBean != null){
            bundle.putString("tableno", selectTableInfo.getName());
            bundle.putParcelable("tableInfo", selectTableInfo);
            bundle.putParcelable("saleMasterBean", selectTableBean);
        }

        String billnoo ;
        if ("1".equals(app_mode)){

            if (billno.endsWith("0000")){
               billnoo = billno.substring(0,billno.length()-2)+"1";
            }else{
                billnoo = billno;
            }
            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+"1";
            }else{
                billnoo = boiteBillNo;
            }
            bundle.putString("billno", billnoo);
        }

        bundle.putDouble("amount", total);

        if (posState == PosEnum.REJECT){
            //退款
            bundle.putInt("paymethod",2);
        }else {
            bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        // Redraw the list, because handleAmount on the first order has just changed.
        billAdapter.notifyDataSetChanged();
        startActivityForResult(mContext, SelloutActivity.class, SELL_OUT, bundle);
    }

    private void RetotalAndSellOutMulti() {
        // This path checks for an empty list itself, since it must not reach get(0) on an empty
        // list.
        if (billOrders.size() == 0){
            showToastMsg("无菜品，无需结算");
            return;
        }
        double total = reTotal();
        double erasePrice = GetEraseAmountUtils.getAmount(AmountHandle,AmountHandleDetail,total);
        billOrders.get(0).handleAmount = erasePrice;
        total = GetNorNum.getNormalAmount(total-erasePrice,2);

        Bundle bundle = new Bundle();

        if (selectTableBean != null){
            // Unlike single checkout, no tableInfo parcelable is sent.
            bundle.putString("tableno", selectTableInfo.getName());
            bundle.putParcelable("saleMasterBean", selectTableBean);
        }

        String billnoo ;
        if ("1".equals(app_mode)){

            if (billno.endsWith("0000")){
                billnoo = billno.substring(0,billno.length()-2)+"1";
            }else{
                billnoo = billno;
            }
            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+"1";
            }else{
                billnoo = boiteBillNo;
            }
            bundle.putString("billno", billnoo);
        }

        bundle.putDouble("amount", total);
        // Marks the checkout as a multi checkout for SelloutActivity.
        bundle.putBoolean("isMulti",true);
        if (posState == PosEnum.REJECT){
            //退款
            bundle.putInt("paymethod",2);
        }else {
            bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        billAdapter.notifyDataSetChanged();
        startActivityForResult(mContext, SelloutActivity.class, SELL_OUT, bundle);
    }

    /**
     * Sets the whole window's alpha; Android expects 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private PopupWindow sortWindow;
    private MemberTypeDB memberTypedb;

    // 主界面各按钮、菜单项的点击分发
    @Override
    public void onClick(View view) {
        //点击切换页面隐藏提示tips
        if (boiteTipsTextView != null) {
            boiteTipsTextView.setText("");
        }
        switch (view.getId()) {
            case R.id.nullTableNumLinearLayout:
                currentTableStatus = 0;//空闲
                getStatusTableFromSqlite();
                break;
            case R.id.handTableNumLinearLayout:
                currentTableStatus = 1;//开台
                getStatusTableFromSqlite();
                break;
            case R.id.allTableNumLinearLayout:
                currentTableStatus = -1;
                getStatusTableFromSqlite();
                break;
            case R.id.preDocumentTableNumLinearLayout:
                currentTableStatus = 2;//预定
                getStatusTableFromSqlite();
                break;
            case R.id.occupyTableNumLinearLayout:
                currentTableStatus = 3;//已送单
                getStatusTableFromSqlite();
                break;
            case R.id.addTableButton:
                addMergeTable(1);
                break;
            case R.id.mergeTableButton:
                addMergeTable(2);
                break;
            case R.id.image_kitchen_print:
                showPopupWindow();
                break;
            case R.id.copyDishButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                final ArrayList<TableInfoBean> openedTables = new ArrayList<>();
                final ArrayList<TableTypeBean> tableTypeBeens = new ArrayList<>();
                openedTables.addAll(tables);
                for (TableInfoBean bean : tables) {
                    if (bean.isSelect) {
                        openedTables.remove(bean);
                    }
                }
                if (selectTableBean != null) {
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            final List<SaleDetailBean> saleDetailBeans = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectTableBean.hangdishflag != 1 && saleDetailBeans.size() == 0) {
                                        showToastMsg("请选择已经点菜的桌台");
                                        return;
                                    }
                                    tableTypeBeens.addAll(tabletypss);
                                    new CopyDishDialog(MainGoodsActivity.this, tableTypeBeens, MainGoodsActivity.this, openedTables, selectTableBean).show();
                                }
                            });
                        }
                    });
                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.dishChangeTableButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                if (selectTableBean != null) {
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            List<SaleDetailBean> saleDetailBeans = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                            if (selectTableBean.hangdishflag != 1 && saleDetailBeans.size() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastMsg("请选择已经点菜的桌台");
                                    }
                                });
                                return;
                            } else {
                                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                                mHandler.sendEmptyMessage(SWITH_FOOD_TO_OTHER_TABLE);
                            }
                        }
                    });

                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.multiTableOrderDishButton:
                isMultiTableOrderDish = true;
                orderDish();
                break;
            case R.id.multiTablePrePintButton:
                if (selectTableBean == null || selectTableBean.amt == 0) {
                    showToastMsg("本桌台尚未点菜");
                    return;
                }
                //初始化billOrders 防止数据重复
                billOrders.clear();
                executorRun(new Runnable() {
                    @Override
                    public void run() {
                        double amt = 0;
                        ArrayList<BillOrder> amtUseOrders = new ArrayList<>();
                        final List<SaleMasterBean> saleTables = saledb.getMasterBeanInSql(selectTableBean.uniontableno, selectTableBean.uniontableid, storeid);
                        for (SaleMasterBean bean : saleTables) {
                            amtUseOrders.addAll(getHandBillFromSqlServer(bean, selectTableInfo));
                            billOrders.addAll(amtUseOrders);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    billAdapter.notifyDataSetChanged();
                                }
                            });
                            for (BillOrder order : amtUseOrders) {
                                amt += order.totalprice;
                                LogUtils.i("需要打印的BillOrder:" + order.toString());
                            }
                            amtUseOrders.clear();
                            bean.printcount += 1;
                            saledb.updateIntoSQLServer(bean, new ResultInterface() {
                                @Override
                                public void success(Object... objects) {

                                }

                                @Override
                                public void fail(String errorMsg) {
                                    showToastMsg(errorMsg);
                                }
                            });
                        }
                        printTicket(amt, 0, 0, null, false, "");
                        billOrders.clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                billAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            case R.id.multiTableSettleButton:
                showCustomDialog("菜品结算中...");
                //初始化billOrders 防止数据重复
                billOrders.clear();
                ArrayList<BillOrder> tempBillOrders = new ArrayList<>();
                if (selectTableBean == null || selectTableBean.uniontableno == null) {
                    showToastMsg("请选择已经并台的桌台！");
                    return;
                }
                executorRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<SaleMasterBean> saleTables = saledb.getMasterBeanInSql(selectTableBean.uniontableno, selectTableBean.uniontableid, storeid);
                            if (saleTables != null) {
                                for (SaleMasterBean bean : saleTables) {
                                    ArrayList<BillOrder> orders = getHandBillFromSqlServer(bean, selectTableInfo);
                                    com.lidroid.xutils.util.LogUtils.i("桌台:" + bean.tableid + ",salemaster ID:" + bean.getId());
                                    for (BillOrder order : orders) {
                                        com.lidroid.xutils.util.LogUtils.i("菜品价格:" + order.totalprice + "," + order.goods.getName());
                                    }
                                    if (!orders.isEmpty()) {
                                        billOrders.addAll(orders);
                                    }
                                }
                                Message msg = mHandler.obtainMessage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                                msg.arg1 = 1;
                                msg.what = GOTO_SELL_OUT;
                                mHandler.sendMessage(msg);
                                dismissCustomDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：",e.getMessage());
                        } catch (Error e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：",e.getMessage());
                        }
                    }
                });

                break;
            case R.id.customerNumEditText:
                new ChangePeopleNumDialog(this, selectTableInfo, selectTableBean).show();
                break;
            case R.id.deleteTableOrChangeTableButton:
                deleteBoiteTable();
                break;
            case R.id.pendingOrderButton://挂单
                if (!CheckClickToFastUtil.isClickFast(pendingOrderButton, 1000L))
                {
                    saveBoiltBill(1, true);
                    billAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.fillOrderButtonLinear://补单
                saveBoiltBill(0, false);
                break;
            case R.id.madeOrderButton://下单
                if (!CheckClickToFastUtil.isClickFast(madeOrderButton, 1000L))
                {
                    saveBoiltBill(0, true);
                    billAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.salesSortButton:
                sortWindow.dismiss();
                int salesSortposition = adapter.getPosition();
                if (salesSortposition != 0) {
                    salesSortAddInGoodsDB();
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(salesSortposition).id, 1000, "salenum", true);
                } else {
                    salesSortAddInGoodsDB();
                    goods = goodsdb.getAllGoodsLimitSaleNumDesc(parentstoreid, 1000);
                    LogUtils.i("进入获取销售数据操作：");
                    for (GoodsBean bean : goods) {
                        LogUtils.i(bean.name + ":" + bean.orderNum);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "2");
                break;
            case R.id.numberSortButton:
                sortWindow.dismiss();
                int numberSortPosition = adapter.getPosition();
                if (numberSortPosition != 0) {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(numberSortPosition).id, 1000);
                } else {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "0");
                break;
            case R.id.lettersSortButton:
                sortWindow.dismiss();
                int lettersSortPosition = adapter.getPosition();
                if (lettersSortPosition != 0) {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(lettersSortPosition).id, 1000, "spell", false);
                } else {
                    goods = goodsdb.getAllGoodsInTerm(parentstoreid, 1000, "spell", false);
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "1");
                break;
            case R.id.userDefinedSortButton:
                sortWindow.dismiss();
                int userDefinedSortPosition = adapter.getPosition();
                if (userDefinedSortPosition != 0) {
                    ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsLimit(parentstoreid, "" + categoties.get(userDefinedSortPosition).id, 1000);
                    ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                    checkDefindedSortGoodsDb(allGoodsList, temp);
                    if (temp != null && temp.size() != 0) {
                        goods = temp;
                    } else {
                        goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(userDefinedSortPosition).id, 1000);
                    }
                } else {
                    ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);
                    ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                    checkDefindedSortGoodsDb(allGoodsList, temp);
                    if (temp != null && temp.size() != 0) {
                        goods = temp;
                    } else {
                        goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "3");
                break;
            case R.id.userDefinedSetButton:
                sortWindow.dismiss();
                Bundle sortBundle = new Bundle();
                ArrayList<GoodsBean> definedSortGoods = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);
                ArrayList<GoodsBean> allSortGoods = goodsdb.getAllGoods(parentstoreid);
                checkDefindedSortGoodsDb(allSortGoods, definedSortGoods);
                if (definedSortGoods != null && definedSortGoods.size() != 0) {
                    sortBundle.putParcelableArrayList("data", definedSortGoods);
                }
                startActivity(this, UserDefinedGoodsSortActivity.class, sortBundle);
                break;
            case R.id.sortTextView:
                if (sortWindow == null) {
                    View popView = getLayoutInflater().inflate(R.layout.popupwindow_select_sort_way, null);
                    sortWindow = new PopupWindow(popView, -2, -2, true);
                    sortWindow.setOutsideTouchable(true);
                    sortWindow.setTouchable(true);
                    sortWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    Button numberSortButton = (Button) popView.findViewById(R.id.numberSortButton);
                    Button lettersSortButton = (Button) popView.findViewById(R.id.lettersSortButton);
                    Button salesSortButton = (Button) popView.findViewById(R.id.salesSortButton);
                    Button userDefinedSortButton = (Button) popView.findViewById(R.id.userDefinedSortButton);
                    Button userDefinedSetButton = (Button) popView.findViewById(R.id.userDefinedSetButton);
                    numberSortButton.setOnClickListener(this);
                    lettersSortButton.setOnClickListener(this);
                    salesSortButton.setOnClickListener(this);
                    userDefinedSortButton.setOnClickListener(this);
                    userDefinedSetButton.setOnClickListener(this);
                }
                if (!sortWindow.isShowing()) {
                    sortWindow.showAsDropDown(sortTextView, -Dp_PxUtils.dip2px(this, 5.0F), Dp_PxUtils.dip2px(this, 5.0F));
                } else {
                    sortWindow.dismiss();
                }
                break;
            case R.id.cancelButton:
                // 取消返回数据
                showCancelButton();
                break;
            case R.id.allgoods_btn:
                if ("2".equals(app_mode)) {
                    if (dishSetLinearLayout.getVisibility() == View.VISIBLE) {
                        clearTableTypeSelect();
                        tabletypss = tableTypeDB.getAllTableType(storeid);
                        tables.clear();
                        tables.addAll(tableInfoDB.getAllTableInfo(storeid));
                        if(tablesAdapter!=null){
                            tablesAdapter.notifyDataSetChanged();
                        }
                        renderTableType();
                        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
                        allgoods_btn.setTag(1);
                        break;
                    }
                }
                clearGoodsCateSelect();
                getGoods();
                goodsAdapter.notifyDataSetChanged();
                renderCategory();
                allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
                allgoods_btn.setTag(1);
                break;
            case R.id.openTableButton:// 只开桌：
                if (!CheckClickToFastUtil.isClickFast(openTableButton, 1500L)) {
                    tablesAdapter.notifyDataSetChanged();
                    TableInfoBean tableBean = null;
                    for (TableInfoBean bean : tables) {
                        if (bean.isSelect) {
                            tableBean = bean;
                            DLLog.i("开台", bean.getName() + " id:" + bean.getId());
                        }
                    }
                    if (tableBean != null) {
                        if (boiteTipsTextView != null) {
                            boiteTipsTextView.setText("");
                        }
                        final TableInfoBean finalTableBean = tableBean;
                        OpenTableDialog dialog = new OpenTableDialog(mContext, tableBean, employeedb.getServer(SharedPreferencesUtil.getString("PARENTSTOREID", "")), new OpenTableDialog.OperatorInterface() {
                            @Override
                            public void refreshTable(SaleMasterBean msaleMasterBean) {
                                finalTableBean.updatetime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                                tableInfoDB.saveTableInfo(finalTableBean);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AddOriginalProduct(msaleMasterBean, new ResultInterface() {
                                            @Override
                                            public void success(Object... objects) {
                                                reloadAllData();
                                            }

                                            @Override
                                            public void fail(String errorMsg) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        boiteTipsTextView.setText(getString(R.string.please_choice_table_no));
                    }
                }
                break;
            case R.id.openAndOrderButton:// 开台并点菜；
                if (!CheckClickToFastUtil.isClickFast(openAndOrderButton, 2000L)) {
                    TableInfoBean info = null;
                    for (TableInfoBean bean : tables) {
                        if (bean.isSelect) {
                            info = bean;
                            DLLog.i("开台并点菜", bean.getName() + " id:" + bean.getId());
                        }
                    }
                    if (info == null) {
                        boiteTipsTextView.setText(getString(R.string.please_choice_table_no));
                        return;
                    }
                    showCustomDialog("开台中...");
                    final TableInfoBean finalTableBean1 = info;
                    openTable(info, new ResultInterface() {
                        @Override
                        public void success(Object... objects) {
                            //点菜界面刷新
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectTableBean = (SaleMasterBean) objects[0];
                                    AddOriginalProduct(selectTableBean, new ResultInterface() {
                                        @Override
                                        public void success(Object... objects) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showCustomDialog("点菜界面刷新中...");
                                                    orderDishButton.performClick();
                                                    //桌台修改
                                                    updateTableStatusShow(finalTableBean1);
                                                }
                                            });
                                        }

                                        @Override
                                        public void fail(String errorMsg) {

                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void fail(String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToastMsg("开台失败！");
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.takeoutSumButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, TakeOutManage.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.callOrderButton:
                if (!CheckClickToFastUtil.isClickFast(callOrderButton, 1000L)) {
                    saveBoiltBill(2, true);
                    billAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_bill://订单查询
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, OrderQueryActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_member_query:
                new MemberQueryDialog(MainGoodsActivity.this, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                break;
            case R.id.btn_sendcard:
                //发售会员卡
                new PublishValueCardDialog(mContext, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                break;
            case R.id.btn_business_sum:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, BussSumActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_next_duty:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, HandWorkActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_recharge:
                new MemberRechargeDialog(mContext, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_params:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.参数设置)) {
                    if (!app_mode.equals("1")) {
                        showOtherFunction();
                    }
                    startActivity(mContext, SettingActivity.class, null);
                } else {
                    showToastMsg("您没有参数设置的权限...");
                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.pay10Button:
                fastPayMoneyAndCheck(pay10Button);
                break;
            case R.id.pay20Button:
                fastPayMoneyAndCheck(pay20Button);
                break;
            case R.id.pay30Button:
                fastPayMoneyAndCheck(pay30Button);
                break;
            case R.id.pay50Button:
                fastPayMoneyAndCheck(pay50Button);
                break;
            case R.id.pay100Button:
                fastPayMoneyAndCheck(pay100Button);
                break;
            case R.id.value_car_linear:
                if (checkIsNoNeedPay()) return;
                final double total = reTotal();
                new InputMemberIDDialog(this, new InputMemberIDDialog.InputMemberInterface() {
                    @Override
                    public void success(final MemberInfoBean bean) {
                        if (!StringUtils.isBlank(bean.password)) {
                            new InputMemberPswDialog(MainGoodsActivity.this, bean.password, new InputMemberPswDialog.InputMemberInterface() {
                                @Override
                                public void success() {
                                    //计算优惠
                                    payMember(bean);
                                }

                                @Override
                                public void fail() {
                                    getMemDisAmount(3, 100);
                                }
                            }).show();
                        } else {
                            //计算优惠
                            payMember(bean);
                        }
                    }

                    private void payMember(MemberInfoBean bean) {
                        double paymoney = reTotal();
                        if (memberTypedb == null) {
                            memberTypedb = new MemberTypeDB(MainGoodsActivity.this);
                        }
                        MemberTypeBean typeBean = memberTypedb.getMemberTypeBean(parentstoreid, "" + bean.getTypeid());
                        switch (typeBean.getPrefetype()) {
                            case 1:
                                double memberp = getMemberPriceTotal();
                                if (memberp < total) {
                                    paymoney = memberp;
                                    getMemDisAmount(1, 100);
                                } else {
                                    paymoney = total;
                                }
                                break;
                            case 2:
                                double memberdiscount = typeBean.discount * reTotalSourcePrice() / 100;
                                if (memberdiscount < total) {
                                    paymoney = memberdiscount;
                                    getMemDisAmount(2, typeBean.discount);
                                } else {
                                    paymoney = total;
                                }
                                break;
                        }
                        if (bean.nowmoney >= paymoney) {
                            final double finalPaymoney = paymoney;
                            int mebPayid = payWayDB.getPayWayID("" + PayTypeEnum.ValueCard.getVal());
                            MemberPayTask memberPayTask = new MemberPayTask("" + bean.getId(), bean.getCardno(), "" + (-paymoney), billno, "" + mebPayid, new MemberPayTask.MemberPayInter() {

                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onPostExecute() {
                                    fastPay(finalPaymoney, true, bean, PayTypeEnum.ValueCard.getVal(), "" + bean.getCardno());
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    showToastMsg(errorMessage);
                                }
                            });
                            memberPayTask.execute();
                        } else {
                            showToastMsg("卡内余额不足!");
                        }
                    }
                }).show();
                break;
            case R.id.wechat_pay_linear:
                if (checkIsNoNeedPay()) return;
                double total_wechat = reTotal();
                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    payFromScan("微信条码支付", PayMethod.微信, total_wechat);
                } else {
                    payFromQRCode("3", (long) (100 * total_wechat));
                }
                break;
            case R.id.ali_pay_linear:
                if (checkIsNoNeedPay()) return;
                double total_ali = reTotal();
                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    payFromScan("支付宝条码支付", PayMethod.支付宝, total_ali);
                } else {
                    payFromQRCode("1", (long) (100 * total_ali));
                }
                break;
            case R.id.otherFunctionButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.其它功能)) {
                    if (!app_mode.equals("1")) {
                        showOtherFunction();
                    }
                } else {
                    showToastMsg("您没有其它功能的权限...");
                    return;
                }
                break;
            case R.id.openMoneyBoxButton://打开钱箱
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.开钱箱)) {
                    PrintDev dev = PrintDev.getInstance(this);
                    if (dev != null) {
                        try {
                            dev.openKickOutCashDrawer();
                        } catch (Exception | Error e) {
                        }
                    }
                    showToastMsg("开钱箱");
                } else {
                    showToastMsg("您没有开钱箱权限...");
                }
                break;
            case R.id.orderDishButton:
                orderDish();
                break;
            case R.id.scrollleft_img:
                if ("1".equals(app_mode) || "3".equals(app_mode) || "4".equals(app_mode) || orderDishLinearLayout.isShown()) {
                    int position = adapter.getPosition();
                    if (position == 0) {
                        position--;
                        allgoods_btn.performClick();
                    } else {
                        position--;
                    }
                    if (position > -1) {
                        categoryRecyclerView.scrollToPosition(position);
                        adapter.clickButtonPosition(position);
                    }
                }else{
                    if (mainTableTypeAdaptger != null) {
                        int position=mainTableTypeAdaptger.getPosition();
                        if (position == 0) {
                            position--;
                            allgoods_btn.performClick();
                        } else {
                            position--;
                        }
                        if (position > -1) {
                            categoryRecyclerView.scrollToPosition(position);
                            mainTableTypeAdaptger.clickButtonPosition(position);
                        }
                    }

                }
                break;
            case R.id.iv_oto:
                String account= SharedPreferencesUtil.getString("ACCOUNT","");
                if(StringUtils.isBlank(account)){
                    showToastMsg("商户账户号记录为空，请重新登录或联系技术咨询...");
                    return;
                }
                if(!ByCloundApplication.checkTakeOutAccount()){
                    toRegisterAccount("0", 0,account,storeid,account);
                }else{
                    toQueryAccount("0",0,account,storeid);
                }
                break;
            case R.id.scrollright_img:
                if ("1".equals(app_mode) || "3".equals(app_mode) || "4".equals(app_mode) || orderDishLinearLayout.isShown()) {
                    int firstposition = adapter.getPosition();
                    if (firstposition != adapter.getItemCount() - 1) {
                        if ((int) allgoods_btn.getTag() == 1) {
                            firstposition = 0;
                        } else {
                            firstposition++;
                        }
                    }
                    categoryRecyclerView.scrollToPosition(firstposition);
                    adapter.clickButtonPosition(firstposition);
                }else{
                    int firstposition=mainTableTypeAdaptger.getPosition();
                    if (firstposition != mainTableTypeAdaptger.getItemCount() - 1) {
                        if ((int) allgoods_btn.getTag() == 1) {
                            firstposition = 0;
                        } else {
                            firstposition++;
                        }
                    }
                    categoryRecyclerView.scrollToPosition(firstposition);
                    mainTableTypeAdaptger.clickButtonPosition(firstposition);

                }
                break;
            case R.id.search_image:
                et_search.setVisibility(View.VISIBLE);
                keyBoardImageView.setVisibility(View.VISIBLE);
                search_image.setVisibility(View.GONE);
                break;
            case R.id.fastFoodButton:
                //快餐模式
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                SharedPreferencesUtil.putString("mode_choice", "3");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.boiteFastfoodSettlementButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)) {
                    RetotalAndSellOut();
                } else {
                    showToastMsg("您没有结账的权限...");
                    return;
                }
                break;
            case R.id.boiteFastfoodCancelButton:
                SharedPreferencesUtil.putString("mode_choice", "2");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.boiteTakeoutSettlementButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖下单)) {
                    RetotalAndGotoTakeout();
                } else {
                    showToastMsg("您没有外卖下单的权限...");
                    return;
                }
                break;
            case R.id.boiteTakeoutCancelButton:
                SharedPreferencesUtil.putString("mode_choice", "2");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.takeoutButton:
                if (!CheckClickToFastUtil.isClickFast(takeoutButton, 3000L)) {
                    SharedPreferencesUtil.putString("mode_choice", "4");
                    app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                    initModeView();
                }
                break;
            case R.id.prePrintButton:
                if (selectTableBean != null && selectTableBean.amt != 0) {
                    if (ByCloundApplication.MACH_TYPE == ConstantKey.MACH_PCPRINT) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ConnectPCPrintUtil.printTicket(MainGoodsActivity.this, billOrders, selectTableInfo, 0, mHandler, storeid, parentstoreid, billno, selectTableBean.amt, selectTableBean, null, 1, true);
                                    //打印次数
                                    selectTableBean.printcount += 1;
                                    saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                        @Override
                                        public void success(Object... objects) {

                                        }

                                        @Override
                                        public void fail(String errorMsg) {

                                        }
                                    });
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            billAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showToastMsg("预打小票打印失败！");
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：",e.getMessage());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：",e.getMessage());
                                }
                            }
                        }).start();
                    } else {
                        executorRun(new Runnable() {
                            @Override
                            public void run() {
                                for (TableInfoBean bean : tables) {
                                    if (selectTableBean.getTableid() == bean.getId())
                                        bean.amt = selectTableBean.rramt;
                                }
                                printWeChatPayCode(GetNorNum.getNormalAmount(selectTableBean.getAmt(), 2));
                                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                printTicket(selectTableBean.rramt, 0, 0, null, true, PayPathUrl);
                                selectTableBean.printcount += 1;
                                saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                    @Override
                                    public void success(Object... objects) {

                                    }

                                    @Override
                                    public void fail(String errorMsg) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    showToastMsg("本桌台尚未点菜");
                }
                break;
            case R.id.settlementButton:
                if (!CheckClickToFastUtil.isClickFast(madeOrderButton, 1000L)) {
                    showCustomDialog("菜品结算中...");
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            if (selectTableInfo != null) {
                                if (selectTableBean == null) {
                                    checkSelectTableBean(selectTableInfo);
                                }
                                if (selectTableBean != null || selectTableInfo != null) {
                                    billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                    if (!billOrders.isEmpty()) {
                                        mHandler.sendEmptyMessage(GOTO_SELL_OUT);
                                    }
                                }
                            }
                            dismissCustomDialog();
                        }
                    });
                }
                break;
            case R.id.iv_change_data:
                //数据交换
                if (posState != PosEnum.INIT) {
                    showToastMsg("当前有未结算菜品");
                    return;
                }
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeDataDialog(mContext, new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                        }
                    }).show();
                } else {
                    showToastMsg("当前无网络，无法数据交换");
                }
                break;
            case R.id.logoImageView:
                try {
                    String storeAccount = SharedPreferencesUtil.getString("ACCOUNT", "");
                    String userCode = SharedPreferencesUtil.getString("USERCODE", "");
                    String password = SharedPreferencesUtil.getString("PASSWORD", "");
                    String LoginUrl = getString(R.string.LoginUrl) + "account=" + storeAccount + "&usercode=" + userCode + "&password=" + password;
                    Intent urlIntent = new Intent();
                    urlIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(LoginUrl);
                    urlIntent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                    urlIntent.setData(content_url);
                    startActivity(urlIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错：" + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
                break;
            case R.id.logoutImageView:
                new ConfirmDialog(this, "您确定注销吗？", new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        if (IDialogEvent.SURE == event) {
                            Intent intent = new Intent(MainGoodsActivity.this, LoginActivity.class);
                            intent.putExtra("backEnable", false);
                            startActivity(intent);
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Syncs temp and the sort table with allGoodsList by id. Goods missing from temp are saved and
     * appended, and entries whose id is no longer in allGoodsList are deleted and removed.
     * Survivors keep their order. Example: all [1,2,3], temp [2,4] gives temp [2,4,1,3] after the
     * first pass and [2,1,3] after the second.
     */
    public void checkDefindedSortGoodsDb(ArrayList<GoodsBean> allGoodsList, ArrayList<GoodsBean> temp) {
        // Returns early only when both lists are empty. One empty list alone still runs both
        // passes.
        if (temp != null && temp.size() == 0 && allGoodsList != null && allGoodsList.size() == 0) {
            return;
        }
        for (int i = 0; i < allGoodsList.size(); i++) {
            boolean isSame = false;
            for (int k = 0; k < temp.size(); k++) {
                if (temp.get(k).getId() == allGoodsList.get(i).getId()) {
                    isSame = true;
                }
            }
            if (!isSame) {
                defindedSortGoodsDB.saveGoods(allGoodsList.get(i));
                temp.add(allGoodsList.get(i));
            }
        }
        // Runs after the additions, so the goods appended above are checked too and always match.
        for (int k = 0; k < temp.size(); k++) {
            boolean deleteFlag = true;
            for (int i = 0; i < allGoodsList.size(); i++) {
                if (temp.get(k).getId() == allGoodsList.get(i).getId()) {
                    deleteFlag = false;
                }
            }
            if (deleteFlag) {
                defindedSortGoodsDB.delete("" + temp.get(k).getId());
                temp.remove(temp.get(k));
                // the next element moved into slot k
                k--;
            }
        }
    }

    private void showOtherFunction() {
        if (otherSetOneLinearLayout.getVisibility() == View.VISIBLE) {
            otherSetOneLinearLayout.setVisibility(View.GONE);
            otherSetTwoLinearLayout.setVisibility(View.GONE);
            otherSetThreeLinearLayout.setVisibility(View.GONE);
        } else {
            otherSetOneLinearLayout.setVisibility(View.VISIBLE);
            otherSetTwoLinearLayout.setVisibility(View.VISIBLE);
            otherSetThreeLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getStatusTableFromSqlite() {
        if (mainTableTypeAdaptger == null) {
            return;
        }
        // tables is cleared before the size check, so with no table types it stays empty.
        tables.clear();
        if (mainTableTypeAdaptger.getList().size() > 0) {
            // getPosition() must be a valid index into the type list.
            int tableid = mainTableTypeAdaptger.getList().get(mainTableTypeAdaptger.getPosition()).getId();
            // A status of -1 is tested before the type id, so it loads every table of storeid
            // whatever type is selected. A type id of -1 means any type, filtered by status only.
            if (currentTableStatus == -1) {
                tables.addAll(tableInfoDB.getAllTableInfo(storeid, currentTableStatus));
            } else if (tableid == -1) {
                tables.addAll(tableInfoDB.getTableInfosFromStatus("" + currentTableStatus, parentstoreid));
            } else {
                tables.addAll(tableInfoDB.getTableInfosFromTypeIdAndStatus("" + tableid, "" + currentTableStatus, parentstoreid));
            }
            tablesAdapter.notifyDataSetChanged();
        }


    }

    //增加菜品原料使用
    public void AddOriginalProduct(SaleMasterBean saleMasterBean, ResultInterface resultInter) {
        // This local storeid from preferences is used only for the product lookup. The save below
        // passes this.storeid.
        String storeid = SharedPreferencesUtil.getString("STOREID", "");
        List<OriginalProductBean> originalProductList = originalProductdb.getAllOriginalProduct(storeid);
        ArrayList<BillOrder> orders = new ArrayList<>();
        // With no table selected nothing is built or saved, and resultInter is never called.
        if (selectTableInfo != null) {
            for (OriginalProductBean bean : originalProductList) {
                // Only products set up for the selected table's type are added.
                if (selectTableInfo.getTypeid() == bean.getTabletypeid()) {
                    GoodsBean goodsBean = goodsdb.getDishInfo("" + bean.getProductid(), parentstoreid);
                    if (goodsBean != null) {
                        // A specid of 0 keeps the dish's own price. Otherwise the first matching
                        // spec's price1 replaces both price1 and sourprice.
                        if (bean.specid != 0) {
                            ArrayList<GoodSpecInfoBean> specInfoList = goodsspecinfodb.getGoodSpecList("" + bean.getProductid(), "" + bean.getSpecid());
                            if (specInfoList.size() != 0) {
                                goodsBean.price1 = specInfoList.get(0).price1;
                                goodsBean.sourprice = specInfoList.get(0).price1;
                            }
                        }
                        BillOrder order = new BillOrder(goodsBean);
                        // 赋值specid
                        order.goods.specid = bean.specid;
                        // Accmethod 1 scales by head count: qty 2 with 4 persons gives num 8. Any
                        // other value uses qty as is.
                        if (bean.getAccmethod() == 1) {
                            order.num = saleMasterBean.getPersonnum() * bean.getQty();
                        } else {
                            order.num = bean.qty;
                        }
                        // For presented items the present amount is price1 times num, e.g. 12.5 ×
                        // 8 = 100.0. discountNum is parsed whenever fullDiscount is not blank,
                        // whatever its value.
                        if (bean.getPresentflag() == 1) {
                            order.setPresentflag(1);
                            if (StringUtils.isNotBlank(fullDiscount)) {
                                order.discountNum = Double.parseDouble(fullDisPercent);
                            }
                            if (goodsBean != null) {
                                order.setPresentAmount((goodsBean.price1) * (order.num));
                            } else {
                                order.setPresentAmount(0.0);
                            }
                        } else {
                            if (order.goods.dscflag == 1) {
                                if (StringUtils.isNotBlank(fullDiscount)) {
                                    if ("1".equals(fullDiscount)) {
                                        // fullDisPercent is the percent charged. With 80, three
                                        // items at 20 give totalprice 48 and disAmount 12. A
                                        // non-numeric value throws NumberFormatException.
                                        double disPercent = Double.parseDouble(fullDisPercent);
                                        order.totalprice = order.num * goodsBean.price1 * disPercent / 100;
                                        order.discountNum = disPercent;
                                        order.disAmount = (order.num * goodsBean.price1 - order.totalprice);
                                    } else {
                                        order.totalprice = order.num * goodsBean.price1;
                                    }
                                } else {
                                    order.totalprice = order.num * goodsBean.price1;
                                }

                            } else {
                                order.totalprice = order.num * goodsBean.price1;
                            }
                        }
                        order.sqlflag = 3;
                        orders.add(order);
                    }

                }
            }

            // The generated list replaces billOrders rather than adding to it, and reTotal below
            // is computed from it.
            this.billOrders = orders;
            saveBoiteBill boiteBill = new saveBoiteBill(mContext, this);
            billAdapter.notifyDataSetChanged();

            SaleMasterBean masterBeanCopy = (SaleMasterBean) saleMasterBean.clone();

            boiteBill.saveData(masterBeanCopy, saleMasterBean.billno, reTotal(billOrders), 0, this.storeid,
                    this.parentstoreid, 1, billOrders, saledb, salepracticedb, saledetaildb, resultInter);
        }
    }

    private void showCancelButton() {
        orderDishLinearLayout.setVisibility(View.GONE);
        bottomBarLinear.setVisibility(View.GONE);
        dishSetLinearLayout.setVisibility(View.VISIBLE);
        tableSetLinearLayout.setVisibility(View.VISIBLE);
        orderSetLinearLayout.setVisibility(View.VISIBLE);
        bottomBoiltBarLinear.setVisibility(View.VISIBLE);
        tableDetailLayout.setVisibility(View.GONE);
        tableDetailLayout.setVisibility(View.GONE);
        openTableButton.setVisibility(View.VISIBLE);
        openAndOrderButton.setVisibility(View.VISIBLE);
        orderDishButton.setVisibility(View.GONE);
        settlementButton.setVisibility(View.GONE);
        prePrintButton.setVisibility(View.GONE);
        tableNoTextView.setText("");
        customerNumEditText.setText("");
        lv_bill.setVisibility(View.GONE);
        boiteTipsTextView.setVisibility(View.VISIBLE);
        billAdapter.notifyDataSetChanged();
        calcuateTotal();
        reloadAllData();
    }

    private void orderDish() {
        if (selectTableInfo != null) {
            DLLog.i("进入点菜", "台号:" + selectTableInfo.getCode() + "台名" + selectTableInfo.getName() + " id:" + selectTableInfo.getId());
        }
        tableSetLinearLayout.setVisibility(View.GONE);
        getGoods();
        // The selected position must index into tables when the list is not empty.
        int position = getTablesSelectPosition();
        if (tables != null && tables.size() != 0) {
            tables.get(position).isSelect = true;
            updateTableStatusShow(tables.get(position));
        }
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter();
        }
        showDetailGridView.removeAllViews();
        // GOODS_COL_NUM defaults to 3 columns. A stored non-numeric value throws
        // NumberFormatException.
        showDetailGridView.setLayoutManager(new WrapContentGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("GOODS_COL_NUM", "3"))));
        showDetailGridView.setAdapter(goodsAdapter);
        categoties = categorydb.getAllCategory(parentstoreid);

        // The unsettled bill is read off the UI thread. selectTableBean and selectTableInfo are
        // read when the task runs, not when it is queued. billOrders is assigned on the worker
        // thread, and the adapter refresh is posted back to the UI thread.
        executorRun(new Runnable() {
            @Override
            public void run() {
                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billAdapter.notifyDataSetChanged();
                    }
                });
                mHandler.sendEmptyMessage(GET_BOILT_ORDER);
            }
        });

        renderCategory();
        orderDishLinearLayout.setVisibility(View.VISIBLE);
        bottomBarLinear.setVisibility(View.VISIBLE);
        multiTableSetLinearLayout.setVisibility(View.GONE);
        dishSetLinearLayout.setVisibility(View.GONE);
        orderSetLinearLayout.setVisibility(View.GONE);
        bottomBoiltBarLinear.setVisibility(View.GONE);
        otherSetOneLinearLayout.setVisibility(View.GONE);
        otherSetTwoLinearLayout.setVisibility(View.GONE);
        otherSetThreeLinearLayout.setVisibility(View.GONE);
        lv_bill.setVisibility(View.VISIBLE);
        boiteTipsTextView.setVisibility(View.GONE);

    }

    public void openTable(final TableInfoBean tableBean, final ResultInterface resultInterface) {
        // Re-entry guard. A call made while a bill number save is pending is ignored without any
        // callback. The flag is cleared only in success or fail.
        if (!opening) {
            opening = true;
            infoBean = tableBean;
            final TsaleBillnoBean tbillBean = new TsaleBillnoBean();
            // storeid, parentstoreid and machid must hold numeric strings, or Integer.valueOf
            // throws before the save starts.
            tbillBean.sid = Integer.valueOf(storeid);
            tbillBean.spid = Integer.valueOf(parentstoreid);
            tbillBean.machid = Integer.valueOf(machid);
            tbillBean.wdate = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            String billNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
            // An empty stored BOITEBILLNO is sent as 0.
            tbillBean.billno = "".equals(billNo) ? 0 : Integer.parseInt(billNo);
            TableInfoBean finalInfoBean = infoBean;
            saleBillnoData.saveBillno(tbillBean, new ResultInterface() {

                @Override
                public void success(Object... objects) {
                    // saleMasterBean is the record inserted. selectTableBean is kept as the
                    // current table's master with the same values, except that createtime is set
                    // only on saleMasterBean.
                    SaleMasterBean saleMasterBean = new SaleMasterBean();
                    selectTableBean = new SaleMasterBean();
                    selectTableBean.sid = saleMasterBean.sid = Integer.valueOf(storeid);
                    selectTableBean.spid = saleMasterBean.spid = Integer.valueOf(parentstoreid);
                    selectTableBean.cashier = saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
                    selectTableBean.operid = saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    if (finalInfoBean.getCode() != null) {
                        selectTableBean.tableno = saleMasterBean.tableno = finalInfoBean.getCode();
                    }
                    selectTableBean.tableid = saleMasterBean.tableid = finalInfoBean.getId();
                    selectTableBean.personnum = saleMasterBean.personnum = infoBean.getPerson();
                    saleMasterBean.billno = getBoiteBillNo.getBillno();
                    selectTableBean.billno = getBoiteBillNo.getBillno();
                    billno = getBoiteBillNo.getBillno();
                    saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                    tableBean.updatetime = saleMasterBean.createtime;
                    saledb.insertIntoSQLServer(saleMasterBean, resultInterface, storeid);
                    // The table status is set locally right after the insert is requested, without
                    // waiting for resultInterface.
                    tableBean.setTableStatus(3);
                    selectTableInfo = tableBean;
                    opening = false;
                }

                @Override
                public void fail(String errorMsg) {
                    showToastMsg(errorMsg);
                    opening = false;
                }
            });
        }
    }

    /**
     * 获取未结算的BillOrder
     */
    public ArrayList<BillOrder> getHandBillFromSqlServer(SaleMasterBean saleMasterBean, TableInfoBean selectTableInfo) {
        getBoiteDataFromSql localGetBoiteDataFromSql = new getBoiteDataFromSql(this.mContext);
        return localGetBoiteDataFromSql.getSqlData(this.parentstoreid, saleMasterBean);
    }

    private void clearTableTypeSelect() {
        if (tabletypss != null && mainTableTypeAdaptger != null) {
            for (TableTypeBean tableTypeBean : tabletypss) {
                tableTypeBean.isSelect = false;
            }
            mainTableTypeAdaptger.notifyDataSetChanged();
        }
    }

    private void clearGoodsCateSelect() {
        if (categoties != null && adapter != null) {
            for (CategoryBean categoryBean : categoties) {
                categoryBean.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void salesSortAddInGoodsDB() {
        // The stored times are HH:mm and get seconds appended, so "09:30" becomes "09:30:00".
        String PosStartTime = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosStartTime") + ":00";
        String PosEndTime = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosEndTime") + ":00";
        String PosEndTimeType = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosEndTimeType");
        String isNextDay = PosEndTimeType;
        String Time = DateUtils.getTimeStamp("yyyy-MM-dd");
        String sTime = Time + " " + PosStartTime;
        String eTime;
        // PosEndTimeType "0" puts the end on the next day. Start 10:00 and end 02:00 give today
        // 10:00:00 to tomorrow 02:00:00. Any other value keeps both on today.
        if ("0".equals(isNextDay)) {
            Calendar calendar = new GregorianCalendar();
            Date date = new Date();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
            eTime = DateUtils.getTimeStamp("yyyy-MM-dd", date) + " "
                    + PosEndTime;
        } else {
            eTime = Time + " " + PosEndTime;
        }

        ArrayList<SaleDetailBean> alist = saledetaildb.getOperidData(sTime, eTime,
                parentstoreid);
        alist = getDishTotalList(alist);
        // Tolerates a null goods list. Only a non-null list is written back.
        setSellNumInGoods(goods, alist);
        if (goods != null) {
            goodsdb.saveGoods(goods);
        }
    }

    private void setSellNumInGoods(ArrayList<GoodsBean> goodsBeans,
                                   ArrayList<SaleDetailBean> datas) {
        if (goodsBeans == null || goodsBeans.size() == 0 || datas == null
                || datas.size() == 0) {
            return;
        }
        for (GoodsBean goodsBean : goodsBeans) {
            for (SaleDetailBean saleBean : datas) {
                if (saleBean.getProductid() == goodsBean.getId()) {
                    goodsBean.setSaleNum((int) saleBean.getQty());
                }
            }
        }
    }


    /**
     * 快捷支付
     */
    private void fastPayMoneyAndCheck(Button button) {
        if (checkIsNoNeedPay()) {
            return;
        }
        double paymoney;
        // The button's tag must hold a Double. Any other type is caught here, logged, and no
        // payment is made.
        try {
            paymoney = (double) button.getTag();
        } catch (ClassCastException c) {
            c.printStackTrace();
            LogUtils.i("报错: " + c.getMessage());
            DLLog.i("报错：", c.getMessage());
            return;
        }

        if (!checkMoneyForFastPay(paymoney)) {
            return;
        }
        // Quick pay uses pay type 1 with no pay code.
        fastPay(paymoney, false, null, PayTypeEnum.Cash.getVal(), "");
    }

    private void payFromScan(String memo, PayMethod paytype, double total) {
        if (!ByCloundApplication.checkPayAccount()) {
            showToastMsg("后台支付接口参数没有配置，请去后台配置参数...");
            return;
        }
        // The amount is passed to the dialog in cents, truncated toward zero: 12.345 becomes 1234.
        ScanPayDialog scanPayDialog = new ScanPayDialog(this, memo,
                billno, (long) (100 * total), paytype, new IDialogListener() {

            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                // Only SURE triggers payment. Every other event is ignored.
                if (IDialogEvent.SURE == event) {
                    // PayMethod.微信 maps to pay type 5 and every other method to 6. The pay code is
                    // taken from params[0] only when exactly two params come back, otherwise it is
                    // empty. fastPay gets the original total, not the cent value.
                    if (paytype.equals(PayMethod.微信)) {
                        if (params != null && params.length == 2) {
                            String PayCode = params[0].toString();
                            fastPay(total, true, null, PayTypeEnum.WeChatPay.getVal(), PayCode);
                        } else {
                            fastPay(total, true, null, PayTypeEnum.WeChatPay.getVal(), "");
                        }
                    } else {
                        if (params != null && params.length == 2) {
                            String PayCode = params[0].toString();
                            fastPay(total, true, null, PayTypeEnum.AliPay.getVal(), PayCode);
                        } else {
                            fastPay(total, true, null, PayTypeEnum.AliPay.getVal(), "");
                        }
                    }

                }
            }
        });
        scanPayDialog.show();
    }

    // 记录变量 是否有增加商品
    //是否加菜模式
    private boolean isAddGoods;

    /**
     * 根据支付方式，发起二维码支付
     *
     * @param payway
     */
    private void payFromQRCode(String payway, long total) {
        if (!ByCloundApplication.checkPayAccount()) {
            showToastMsg("后台支付接口参数没有配置，请去后台配置参数...");
            return;
        }
        //调用后台生成二维码接口,后台返回二维码字符串
        executorRun(new Runnable() {
            @Override
            public void run() {
                // payinterFlag "0" creates the QR code through HttpProxy and "1" through LePos.
                // Any other value only shows a toast and sends no QRCODE message. The Runnable
                // runs through executorRun, so the bitmap goes back to the handler in a QRCODE
                // message.
                if ("0".equals(payinterFlag)) {
                    qrBitmap = GetQRCodeUtil.createQRImage(hp.precreate(billno, "收钱吧付款", ByCloundApplication.getInstance().getCashier(), payway, "" + total));
                    Message msg = mHandler.obtainMessage();
                    // arg1 carries payway as an int, so payway must be numeric or parseInt throws.
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else if("1".equals(payinterFlag)){
                    String s = "";
                    // Only payway "1" (LePayType.支付宝) and "3" (LePayType.微信) are requested here.
                    // Any other payway leaves s empty.
                    if ("1".equals(payway)) {
                        try {
                            // Dashes are stripped from billno before it is passed to LePos as the
                            // order number.
                            Map<String, String> qr = lepos.payQr(LePayType.支付宝.getValue(), billno.replace("-", ""), "" + total);
                            s = JSON.toJSONString(qr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    } else if ("3".equals(payway)) {
                        try {
                            Map<String, String> qr = lepos.payQr(LePayType.微信.getValue(), billno.replace("-", ""), "" + total);
                            s = JSON.toJSONString(qr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    }
                    // When the request fails or payway is unhandled, qrBitmap becomes null but the
                    // QRCODE message is still sent. The handler therefore gets a null bitmap in
                    // that case.
                    if (StringUtils.isNotBlank(s)) {
                        s = JudgeQr(s);
                        qrBitmap = GetQRCodeUtil.createQRImage(s);
                    } else {
                        qrBitmap = null;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else {
                    showToastMsg("请去后台配置支付参数...");
                }
            }
        });
    }

    /**
     * 检查是否无需结算
     *
     * @return true:无需结算  false:需要结算
     */
    private boolean checkIsNoNeedPay() {
        // An empty bill and reject mode both count as no payment needed, and each shows its own
        // toast.
        if (billOrders.isEmpty()) {
            showToastMsg("当前没有商品，无需结算");
            return true;
        }
        if (posState == PosEnum.REJECT) {
            showToastMsg(getString(R.string.reject_cannot_use_fastpay));
            return true;
        }
        return false;
    }

    private boolean checkMoneyForFastPay(double setPrice) {
        double total = reTotal();
        // Fast pay is refused only when the total is strictly above setPrice. A total equal to
        // setPrice passes.
        if (total > setPrice) {
            showToastMsg(getString(R.string.over_fast_pay_money));
            return false;
        }
        return true;
    }

    public double getMemberPriceTotal() {
        double total = 0d;
        for (BillOrder bo : billOrders) {
            // Lines with presentflag 1 are left out of the member total.
            if (bo.getPresentflag() != 1) {
                ArrayList<GoodSpecInfoBean> goodsSpecList = goodsspecinfodb.getGoodSpecList(bo.goods.id + "", bo.goods.specid + "");
                // When spec rows exist, the line's mprice1 is overwritten from the first spec row
                // before it is used below.
                if (goodsSpecList.size() > 0) {
                    bo.goods.mprice1 = goodsSpecList.get(0).getMprice1();
                }
                // An mprice1 of 0 means no member price, so the line falls back to sourprice.
                if (bo.goods.mprice1 != 0) {
                    total += bo.num * bo.goods.mprice1 + bo.addAmount;
                } else {
                    total += bo.num * bo.goods.sourprice + bo.addAmount;
                }
            }
        }
        return total;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String customerNumStr = customerNumEditText.getText().toString();
            if (!TextUtils.isEmpty(customerNumStr)) {
                // The person count is saved only when both a table and its sale master are
                // selected. Text that is not digits makes parseInt throw.
                if (selectTableInfo != null && selectTableBean != null) {
                    selectTableBean.personnum = Integer.parseInt(customerNumStr);

                    saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                        @Override
                        public void success(Object... args) {
                            showToastMsg("修改人数成功！");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(MainGoodsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        @Override
                        public void fail(String msg) {
                            showToastMsg("修改人数失败！请重试");
                        }
                    });
                    customerNumEditText.setCursorVisible(false);
                }
            }
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }

    public double getWarnqty(BillOrder bo) {
        // The first entry matching both product id and spec id wins. Returns 0 when nothing
        // matches.
        for (WarnProductBean warnProductBean : warnProductBeans) {
            if (warnProductBean.getProductid() == bo.goods.getId()
                    && warnProductBean.getSpecid() == bo.goods.getSpecid()) {
                return warnProductBean.getWarnqty();
            }
        }
        return 0d;
    }

    private void setTextSize(float size, TextView... textView){
        // Callers must pass at least three views. The first two must be non-null; the third may be
        // null.
        textView[0].setTextSize(size);
        textView[1].setTextSize(size);
        if(textView[2] != null){
            textView[2].setTextSize(size);
        }
    }

    private double sumPracTotal(ArrayList<SalePracticeBean> pracList, BillOrder bo) {
        double pricesum = 0;
        for (SalePracticeBean pric : pracList) {
            if (pric.isSelect) {
                pricesum += pric.getPrice();
                // bo.addAmount is increased on every call and never reset here. The returned sum
                // is rounded to 2 decimals, but addAmount is not. Example: selected prices 1.5 and
                // 2 return 3.5 and add 3.5 to addAmount.
                bo.addAmount = bo.addAmount + pric.getPrice();
            }
        }
        return GetNorNum.getNormalAmount(pricesum, 2);
    }

    public void selectGoods(final GoodsBean goodsbean, int position) {
        // A second tap within 500 ms, checked against openAndOrderButton, is dropped.
        if (CheckClickToFastUtil.isClickFast(openAndOrderButton, 500L)) {
            return;
        }
        // Reset so the first add of this selection creates a line and later steps update that same
        // line.
        isAddGoods = false;
        boolean isShowDialog = false;
        if (goods == null) {
            return;
        }
        // A warnqty of 0 means no limit. With warnqty 10 and saleqty 10 the goods counts as sold
        // out.
        if (goodsbean.warnqty > 0 && goodsbean.warnqty - goodsbean.saleqty <= 0) {
            showToastMsg("当前菜品已售罄，不能销售！");
            return;
        }
        if (goodsbean.getStopflag() == 1) {
            showToastMsg("当前菜品已停销，不能销售!");
            return;
        }

        /**
         * 时价
         */
        if (goodsbean.getCurflag() == 1) {
            isShowDialog = true;
            getCurrentPrice(goodsbean);
        }

        /**
         * 称重
         */
        if (goodsbean.getEditnumflag() == 1) {
            isShowDialog = true;
            ScaleResult ret = getWeight(goodsbean);
            // A valuationtype of -1 from the scale stops the whole selection.
            if (ret.valuationtype == -1) return;
        }


        /**
         * 选规格
         */
        ArrayList<GoodSpecInfoBean> goodsSpecInfoList = goodsspecinfodb.getGoodSpecList(goodsbean.id + "");
        if (goodsSpecInfoList.size() > 0) {
            isShowDialog = true;
            try {
                new ChoiceSpecDialog(this, billOrders, goodsSpecInfoList, warnProductBeans,new ChoiceSpecDialog.onClickInter() {

                    @Override
                    public void onClick(String name, double price, int specId) {
                        goodsbean.setSourprice(price);
                        goodsbean.specid = specId;
                        goodsbean.getId();
                        addProduct(goodsbean, name, price, 1.0, null, 0D, null, isAddGoods);
                        isAddGoods = true;

                        // 抛出异常以退出下面的消息循环
                        throw new RuntimeException("规格退出");
                    }
                }).show();

                // 阻塞等待规格选择结果
                Looper.getMainLooper();
                // This runs a nested message loop on the calling thread, so selectGoods waits here
                // while the spec dialog is open. The loop returns only by an exception.
                Looper.loop();
            } catch (RuntimeException e) {
                String message = e.getMessage();
                // Only the message "未选择规格" ends the selection. Every other RuntimeException,
                // including "规格退出", falls through to the practice step.
                if ("未选择规格".equals(message)) return;
            }
        }

        /**
         * 选做法
         */
        int id = goodsbean.getId();
        ArrayList<ProductMemoBean> memoList = productmemodb.getMemoList(parentstoreid, id + "");
        String practiceshow = SharedPreferencesUtil.getString("PRACTICESHOW", "0");
        // Practices are offered only when the PRACTICESHOW preference is "1".
        if (memoList.size() > 0 && "1".equals(practiceshow)) {
            isShowDialog = true;
            final ArrayList<SalePracticeBean> salepracticeList = new ArrayList<>();
            for (ProductMemoBean sp : memoList) {
                SalePracticeBean bean = new SalePracticeBean();
                PracticeInfoBean practiceBean = practicememodb.getPracticeName(sp.memoid + "");
                bean.productid = goodsbean.getId();
                bean.memoid = sp.getMemoid();
                bean.memoname = practiceBean.name;
                bean.price = practiceBean.getPrice();
                bean.itype = practiceBean.getItype();
                salepracticeList.add(bean);
            }
            new RelaPraticeDialog(mContext, id, salepracticeList, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.CANCEL) {
                        addProduct(goodsbean, null, 0D, 1.0, null, 0D, null, isAddGoods);
                        isAddGoods = true;

                    }
                    if (event == IDialogEvent.SURE) {
                        LogUtils.v("++++++++走进选做法页面++++++++");
                        ArrayList<SalePracticeBean> pracList = (ArrayList<SalePracticeBean>) params[0];
                        double sumPracPrice = (double) params[1];
                        addProduct(goodsbean, null, 0D, 1.0, pracList, sumPracPrice, null, isAddGoods);
                        isAddGoods = true;
                    }
                }
            }).show();

        }
        /* 特价 */
        SpecPriceBean specPriceBean = specPriceDB.getSpecBean(parentstoreid, "" + goodsbean.id);
        // A special price overrides price1 and adds or updates a line tagged with a new
        // ProductPresentMasterBean.
        if (specPriceBean != null) {
            goodsbean.price1 = specPriceBean.price;
            addProduct(goodsbean, null, 0D, 1.0, null, 0D, new ProductPresentMasterBean(), isAddGoods);
            isAddGoods = true;
        }
        /* 普通商品 不存在多规格做法 */
        if (!isShowDialog) {
            // Only goods that opened no dialog are added here. The dialog paths add from their
            // callbacks.
            addProduct(goodsbean, null, 0D, 1.0, null, 0D, null, isAddGoods);
        }
        if (et_search != null) {
            et_search.setText("");
        }
    }


    /**
     * @param goodsbean                品项
     * @param specName                 规格名称
     * @param specPrice                规格价格
     * @param number                   数量
     * @param pracList                 做法列表
     * @param amount                   做法总价格
     * @param productPresentMasterBean 特价对象
     */
    private void addProduct(final GoodsBean goodsbean, final String specName, final double specPrice
            , double number, final ArrayList<SalePracticeBean> pracList, final double amount
            , final ProductPresentMasterBean productPresentMasterBean, boolean isAddGoods) {

        /*初始化*/
        for (BillOrder bb : billOrders) {
            // Selection is cleared so that only the line touched in this call ends selected.
            bb.isSelect = false;
        }
        //本次选择已添加过品项时，更新最后一个品项
        if (isAddGoods) {
            // An earlier step of the same selection added the last line in billOrders, so that
            // line is updated in place. This requires billOrders to be non-empty.
            BillOrder bo = billOrders.get(billOrders.size() - 1);
            // A saleNum of 0 is treated as 1.
            if (goodsbean.saleNum == 0) {
                goodsbean.saleNum = 1;
            }
            bo.goods.curflag = goodsbean.getCurflag();
            bo.goods.dscflag = goodsbean.getDscflag();
            bo.goods.editnumflag = goodsbean.getEditnumflag();
            bo.goods.saleNum = goodsbean.saleNum;
            bo.num = goodsbean.saleNum;
            if (pracList != null) {
                bo.setSalePracList(pracList);
                bo.reCalcuate();
                // sumPracTotal also adds each selected practice price to bo.addAmount.
                bo.totalprice += sumPracTotal(pracList, bo);
                setFullAmount(bo);
                calcuateTotal();
                bo.isSelect = true;
                expandListview();
                return;
            } else {
                if (!TextUtils.isEmpty(specName)) {
                    // The spec suffix is added only once; a name already containing "(" is kept as
                    // it is.
                    if (!bo.goods.name.contains("(")) {
                        bo.goods.name = bo.goods.name + "(" + specName + ")";
                    }
                    bo.goods.price1 = specPrice;
                    bo.goods.sourprice = specPrice;
                    bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
                    setFullAmount(bo);
                    calcuateTotal();
                    bo.isSelect = true;
                    expandListview();
                    return;
                } else {
                    bo.goods.price1 = goodsbean.price1;
                    bo.goods.sourprice = goodsbean.sourprice;
                    // Both the line's copy and the catalogue bean count one more sale.
                    bo.goods.saleqty = bo.goods.saleqty + 1;
                    goodsbean.saleqty = goodsbean.saleqty + 1;
                    bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
                    setFullAmount(bo);
                    calcuateTotal();
                    bo.isSelect = true;
                    expandListview();
                    return;
                }
            }
        }

        //判断是否存在商品
        BillOrder bo = null;
        int goodsindex = -1;
        //内场中的商品是否合并的判断
        if ("1".equals(autoTotalGoods) && goodsbean.id != 0) {
            // Lines are merged only when autoTotalGoods is "1" and the goods id is non-zero. Lines
            // with sqlflag 1 are never merged into.
            for (int index = 0; index < billOrders.size(); index++) {
                BillOrder bb = billOrders.get(index);
                if (bb.sqlflag == 1) {
                    continue;
                }
                //商品名称存在 有规格 添加带有规格名称的名称
                String goodsbeanName;
                if (specName != null) {
                    goodsbeanName = goodsbean.name + "(" + specName + ")";
                } else {
                    goodsbeanName = goodsbean.name;
                }
                // A merge needs the same id, no practices, the same name including "(spec)",
                // presentflag 0, and price1 equal to sourprice. Example: "Rice(Large)" never
                // merges with "Rice".
                if (bb.goods.id == goodsbean.id && bb.getSalePracList().size() == 0   //1.判断品项id
                        && bb.goods.getName().equals(goodsbeanName)      //规格相同
                        && bb.presentflag == 0 && bb.goods.getPrice1() == bb.goods.getSourprice()) {   //2.购物车中的商品为非特价商品（普通商品）

                    goodsindex = index;
                    bb.num++;
                    bo = bb;
                    break;
                }
            }
        }
        /*生成新的品项*/
        if (bo == null) {
            bo = new BillOrder(goodsbean);
            //有规格 添加名称
            if (specName != null) {
                bo.goods.name = bo.goods.name + "(" + specName + ")";
                bo.goods.price1 = specPrice;
                bo.goods.sourprice = specPrice;
                bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
            }
            bo.billno = billno;
            bo.goods.saleqty = 1;
            goodsbean.saleqty = goodsbean.saleqty + 1;
            //非包装商品进行添加
            if (goodsbean.getSuitflag() == 0) {
                // Goods whose suitflag is not 0 are not appended to the bill here, but bo still
                // goes through SuitPackageAdd below.
                bo.num = number;
                this.billOrders.add(bo);
            }
        }

        /*添加特价 biaoji*/
        if (productPresentMasterBean != null) {
            bo.promproductid = productPresentMasterBean.getProductid();
            bo.promspecid = goodsbean.specid;
            bo.prombatchno = productPresentMasterBean.updatetime;
            // A non-zero product id marks the line as a promotion; otherwise it is marked as a
            // special price.
            if (productPresentMasterBean.getProductid() != 0) {
                bo.promflag = 1;
            } else {
                bo.specpriceflag = 1;
            }
        }
        /**
         * 是否选择包装
         */
        SuitPackageAdd(goodsbean, bo);
        promotionCheck(goodsbean, bo);

        // In reject mode the line total is made non-negative and the POS state is left as it is.
        // Otherwise adding goods moves the state to PICKGOODS.
        if (PosEnum.REJECT == posState) {
            bo.totalprice = Math.abs(bo.totalprice);
        } else {
            updatePosState(PosEnum.PICKGOODS, "");
            setBtnText();
        }
        bo.isSelect = true;

        /*判断有无做法*/
        if (pracList != null) {
            bo.setSalePracList(pracList);
            bo.reCalcuate();
            // The practice price is per unit. Example: amount 2.0 with number 3.0 adds 6.0 to
            // totalprice and sets addAmount to 6.0.
            bo.totalprice += amount * number;
            bo.addAmount = amount * number;
        } else {
            bo.reCalcuate();
        }
        setFullAmount(bo);
        calcuateTotal();

        billAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();

        //添加一笔展开商品
        expandListview();
        // A merged line scrolls by its own index.
        if (goodsindex >= 0) {
            lv_bill.smoothScrollByOffset(goodsindex);
        } else {
            // The scroll is posted so it runs after the list has laid out the newly appended row.
            lv_bill.post(new Runnable() {
                @Override
                public void run() {
                    lv_bill.smoothScrollByOffset(billOrders.size());
                }
            });
        }
        customDisplayDev.show(bo);
    }

    /**
     * 选套餐dialog
     */
    private void SuitPackageAdd(GoodsBean goodsbean, final BillOrder bo) {//goodsbean 套餐商品类  billorder 新增订单
        if (goodsbean.getSuitflag() == 1) {
            final ArrayList<PackageBean> packageBeans = getAllSuitData(goodsbean);

            // No dialog is shown when there are no packages, including when getAllSuitData cleared
            // them because of stopped items.
            if (packageBeans.size() <= 0) {
                return;
            }
            new SelectPackageDialog(MainGoodsActivity.this, goodsbean.name, goodsbean.price1 + "", packageBeans, new SelectPackageDialog.ReturnInterface() {
                @Override
                public void returnData(ArrayList<PackageDishDetailBean> data) {
                    // The detail objects are already in the order's list, so the amounts set below
                    // are the ones that reTotal later adds through rramt.
                    bo.getSuitDetailList().addAll(data);
                    for (PackageDishDetailBean bean : data){
                        bean.amt = bean.getQty() * bean.getPriceadd();
                        bean.addamt = 0;
                        bean.rramt += bean.amt;
                    }
                    // The order is added to the bill only when the dialog returns data. Cancelling
                    // leaves the bill unchanged and resets to INIT if it is empty.
                    billOrders.add(bo);
                    calcuateTotal();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollByOffset(billOrders.size());
                }

                @Override
                public void cancel() {
                    if(billOrders.size() == 0){
                        updatePosState(PosEnum.INIT);
                    }
                }
            }).show();
        }
    }

    /**
     * 促销检测
     *
     * @param goodsbean
     * @param bo
     */
    private void promotionCheck(final GoodsBean goodsbean, final BillOrder bo) {
        // While a full-order discount with a percentage is in force, single-product promotions are
        // not applied.
        if ("1".equals(fullDiscount) && StringUtils.isNotBlank(fullDisPercent)) {
            return;
        }
        int totalPromoNum = 0;
        final ProductPresentMasterBean productPresentMasterBean = productPromotionMasterDB.getMasterBean(parentstoreid, goodsbean.id + "");
        if (productPresentMasterBean != null) {
            // Only a non-promotional line can trigger the check, so adding gift lines does not
            // re-enter it.
            if (bo.promflag == 0) {
                final ArrayList<ProductPromotionDetailBean> productPromotionDetailList = productPromotionDetailDB.getProductPromotionDetailByMasterId(productPresentMasterBean.id + "");
                ArrayList<BillOrder> promOrders = new ArrayList<>();
                for (BillOrder billorder : billOrders) {
                    if (billorder.promproductid == productPresentMasterBean.getProductid() && billorder.promflag == 1) {
                        promOrders.add(billorder);
                    }
                }
                // count nets the promotion batches already in the bill. A matching line with
                // positive num adds one and any other adds minus one. tempTime keeps the last
                // batch number seen.
                int count = 0;
                String tempTime = null;
                for (BillOrder promOrder : promOrders) {
                    for (ProductPromotionDetailBean promotionDetailBean : productPromotionDetailList) {
                        if (promOrder.goods.getId() == promotionDetailBean.productid && TextUtils.isEmpty(tempTime)
                                || tempTime == null || !tempTime.equals(promOrder.prombatchno)) {
                            if (promOrder.num > 0)
                                count++;
                            else
                                count--;
                            tempTime = promOrder.prombatchno;
                        }
                    }
                }
                for (BillOrder promoOrder : billOrders) {
                    if (promoOrder.goods.id == productPresentMasterBean.productid) {
                        totalPromoNum += promoOrder.num;
                    }
                }
                // Once no quantity of the main product is left, every line tied to it through
                // promproductid is removed and the bill is redrawn.
                if (totalPromoNum == 0) {
                    ArrayList<BillOrder> tempOrders = new ArrayList<>();
                    for (BillOrder order : billOrders) {
                        if (order.promproductid != 0 && productPresentMasterBean.productid == order.promproductid) {//查找到该商品的促销主商品总数
                            tempOrders.add(order);
                        }
                    }
                    billOrders.removeAll(tempOrders);
                    calcuateTotal();
                    billAdapter.notifyDataSetChanged();
                    return;
                }
                // Worked example: with qty 2, count 1 and totalPromoNum 5, the remainder is 3 and
                // the (int) cast below gives one more multiple. A negative remainder means
                // main-product quantity was taken back, which leads to the return branch.
                double ntimes = (totalPromoNum - productPresentMasterBean.qty * count) / productPresentMasterBean.qty;//倍数
                // promusedqty grows by the same remainder that the multiple is derived from.
                bo.promusedqty += totalPromoNum - productPresentMasterBean.qty * count;

                if (ntimes >= 1) {
                    showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes, 0);
                } else {
                    // When a negative remainder is an exact multiple of qty, that many batches are
                    // returned. For example, remainder -4 with qty 2 returns 2 batches.
                    if (ntimes < 0 && (totalPromoNum - productPresentMasterBean.qty * count) % productPresentMasterBean.qty == 0) {
                        showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes, 1);
                        return;
                    }
                    // When a negative remainder is not an exact multiple, one batch more is
                    // returned so that a partial batch is also removed. For example, remainder -3
                    // with qty 2 returns 2 batches.
                    if (ntimes < 0 && (totalPromoNum - productPresentMasterBean.qty * count) % productPresentMasterBean.qty != 0) {
                        showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes - 1, 1);
                    }
                }
            }
        }

    }

    private void showAddPromotion(final GoodsBean goodsbean, final BillOrder bo, final ProductPresentMasterBean productPresentMasterBean, final ArrayList<ProductPromotionDetailBean> productPromotionDetailList, final int times, final int type) {
        // A type 1 promotion with limittype 1 adds its fixed detail products directly, without
        // showing the choice dialog.
        if (productPresentMasterBean.type == 1 && productPresentMasterBean.limittype == 1) {
            ArrayList<ProductPromotionDetailBean> promotionDetailBeans = productPromotionDetailDB.getProductPromotionDetailByMasterId(productPresentMasterBean.getId() + "");
            addPromotion(promotionDetailBeans, type, times, productPresentMasterBean);
            return;
        }
        new ChoicePromotionDialog(MainGoodsActivity.this, productPresentMasterBean, parentstoreid, productPromotionDetailList, new ResultInterface() {
                    @Override
                    public void success(Object... o) {
                        productPresentMasterBean.updatetime = System.currentTimeMillis() + "";
                        if (productPresentMasterBean.type == 1) {//指定商品 不用选择 直接把所有附属商品添加进购物车
                            ArrayList<ProductPromotionDetailBean> promotionDetailBeans = (ArrayList<ProductPromotionDetailBean>) o[0];
                            addPromotion(promotionDetailBeans, type, times, productPresentMasterBean);
                        } else {//指定分类的话，请用户选择
                            ArrayList<GoodsBean> promotionGoodsBeanList = (ArrayList<GoodsBean>) o[0];
                            // For a category promotion, the extra price scales with the multiple
                            // and is split evenly over the chosen goods. For example, addprice 10,
                            // times 1 and 4 goods gives 2.5 each before the two-decimal step.
                            double addprice = productPresentMasterBean.addprice * times;
                            double promPrice = GetNorNum.getNormalAmountCeiling((addprice / promotionGoodsBeanList.size()), 2);

                            for (GoodsBean promotionGoodsBean : promotionGoodsBeanList) {
                                String specName = specInfoDB.getSpecName(parentstoreid, promotionGoodsBean.getSpecid() + "");
                                if (!TextUtils.isEmpty(specName)) {
                                    promotionGoodsBean.name = "[促]" + promotionGoodsBean.name + "(" + specName + ")";
                                } else {
                                    promotionGoodsBean.name = "[促]" + promotionGoodsBean.name;
                                }
                                // qty is taken as an absolute value, so a return (negative times)
                                // still divides by a positive count. times is never 0 here,
                                // because the callers pass only multiples of at least 1 or below
                                // 0.
                                int qty = Math.abs((int) GetNorNum.getNormalAmountCeiling(times, 1));
                                promotionGoodsBean.price1 = promPrice / qty;
                                promotionGoodsBean.mprice1 = promPrice / qty;
                                if (type == 0) {
                                    // The first item gets the current isAddGoods value and every
                                    // later item gets true.
                                    addProduct(promotionGoodsBean, null, 0, times, null, 0, productPresentMasterBean, isAddGoods);
                                    isAddGoods = true;
                                } else {
                                    returnOrder(qty, promotionGoodsBean, productPresentMasterBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        showToastMsg(msg);
                    }
                }
        ).show();
    }

    /**
     * @param promotionDetailBeans
     * @param type    0正下单 1退货
     * @param times   倍数
     * @param productPresentMasterBean
     */
    public void addPromotion(ArrayList<ProductPromotionDetailBean> promotionDetailBeans, int type, int times, ProductPresentMasterBean productPresentMasterBean) {
        double addprice = productPresentMasterBean.addprice;
        // Each detail line receives an equal share of addprice. Here the share does not depend on
        // times.
        double promPrice = GetNorNum.getNormalAmountCeiling((addprice / promotionDetailBeans.size()), 2);
        for (ProductPromotionDetailBean promotionDetailBean : promotionDetailBeans) {
            GoodsBean promotionGoodsBean = goodsdb.getDishInfo(promotionDetailBean.productid + "", parentstoreid);
            // If a detail product cannot be found, the remaining details are skipped. Details
            // added before this point stay in the bill.
            if (promotionGoodsBean == null) {
                return;
            }
            String specName = specInfoDB.getSpecName(parentstoreid, promotionDetailBean.getSpecid() + "");
            if (!TextUtils.isEmpty(specName)) {
                promotionGoodsBean.name = "[促]" + promotionGoodsBean.name + "(" + specName + ")";
            } else {
                promotionGoodsBean.name = "[促]" + promotionGoodsBean.name;
            }
            // The unit price is the share divided by the detail qty, so that qty units add up to
            // the share.
            promotionGoodsBean.price1 = promPrice / promotionDetailBean.qty;
            promotionGoodsBean.mprice1 = promPrice / promotionDetailBean.qty;
            if (type == 0) {
                addProduct(promotionGoodsBean, null, 0, times * promotionDetailBean.qty, null, 0, productPresentMasterBean, false);
                isAddGoods = true;
            } else {
                // The return quantity is |times| multiplied by the detail qty.
                returnOrder((int) (Math.abs((int) GetNorNum.getNormalAmountCeiling(times, 1)) * promotionDetailBean.qty), promotionGoodsBean, productPresentMasterBean);
            }
        }
    }

    /**
     * 获取套餐数据
     *
     * @return
     */
    private ArrayList<PackageBean> getAllSuitData(GoodsBean goodsbean) {
        String suitStopTips = "";
        ArrayList<PackageBean> suitslist = null;
        if (StringUtils.isNotBlank(goodsbean.getId() + "")) {
            ArrayList<PackageDishDetailBean> packlist = new ArrayList<PackageDishDetailBean>();
            suitslist = packagedb.getSuitID(goodsbean.getId() + "");
            for (int i = 0; i < suitslist.size(); i++) {
                ArrayList<PackageDishDetailBean> templist = packdetaildb.getPackageDetails(suitslist.get(i).getId() + "");
                for (PackageDishDetailBean packageDishDetailBean : templist) {
                    GoodsBean goods = goodsdb.getDishInfo(packageDishDetailBean.getProductid() + "", parentstoreid);
                    // Detail products that are missing from the goods table keep their detail line
                    // but get no name.
                    if (goods == null) {
                        continue;
                    }
                    int goodflag = goods.getStopflag();
                    String goodsName = goods.getName();
                    packageDishDetailBean.setName(StringUtils.isNotBlank(goodsName) ? goodsName : "");
                    if (goodflag == 1) {
                        suitStopTips += goodsName + "、";
                    }
                }

                packlist.addAll(templist);
                suitslist.get(i).setDetailList(templist);
            }
        }
        // If any detail product is stopped (stopflag 1), the whole package list is emptied and the
        // POS returns to INIT. The substring drops the trailing "、".
        if (StringUtils.isNotBlank(suitStopTips)) {
            showToastMsg("套餐明细【" + suitStopTips.substring(0, suitStopTips.length() - 1) + "】已停消，请到菜品管理重新配置套餐明细！");
            suitslist.clear();
            posState = PosEnum.INIT;
        }

        return suitslist;
    }

    /**
     * 根据当前状态计算总价
     */
    public void calcuateTotal() {
        DecimalFormat df = new DecimalFormat("###0.00");
        double discountTotal = discountTotal();
        commodityDiscountTextView.setText(df.format(discountTotal));
        double total = reTotal();
        // A zero total skips the erase calculation. A non-zero total can only come from a
        // non-empty bill, so get(0) below has an element.
        if (total == 0.0) {
            tv_total.setText(0.0 + "");
            rramtTextView.setText(0.0 + ",");
            billAdapter.notifyDataSetChanged();
        } else {
            double handleAmount = GetEraseAmountUtils.getAmount(AmountHandle, AmountHandleDetail, total);
            // Shows the amount before discount, i.e. the net total plus the discount total.
            rramtTextView.setText(df.format(total + discountTotal) + ",");
            tv_total.setText(df.format(total - handleAmount));
            // The erase amount is stored on the first order only.
            billOrders.get(0).handleAmount = handleAmount;
            billAdapter.notifyDataSetChanged();
        }
        setFastPayPrice();
    }

    /**
     * 调整某件商品的已售数量
     */
    private void checkGoodsSaleQtyChange(GoodsBean good, double change) {
        // Only the first goods entry with the same id is changed. A negative change lowers
        // saleqty.
        for (GoodsBean goodsBean : goods) {
            if (good.id == goodsBean.id) {
                goodsBean.saleqty += change;
                break;
            }
        }
    }

    /**
     * 下单时 库存商品检测 将当前点单的库存状态 写入db中
     */
    public void changeAndSaveWarn() {
        // This copies the list, not the beans. The saleqty changes below also change the entries
        // in warnProductBeans.
        ArrayList<WarnProductBean> copyList = new ArrayList<>();
        for (WarnProductBean warnProductBean : warnProductBeans) {
            copyList.add(warnProductBean);
        }
        for (WarnProductBean warnProductBean : copyList) {
            for (BillOrder order : billOrders) {
                // Matching needs both product id and spec id. The goods' saleqty is added, not the
                // order's num.
                if (order.goods.id == warnProductBean.productid && order.goods.specid == warnProductBean.specid) {
                    warnProductBean.saleqty += order.goods.saleqty;
                }
            }
        }
        warnProductDb.updateWarnProductsFromSql(copyList);
    }

    //优惠总额
    private double discountTotal() {
        double total = 0;
        if (billOrders.size() > 0 && billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.disAmount + item.presentAmount;
            }
        }
        // Refunds show no discount.
        if (posState == PosEnum.REJECT)
            return 0;
        else
            return GetNorNum.getNormalAmount(total, 2);
    }

    //合计金额，并刷新商品数量
    private double reTotal() {
        double total = 0;
        int goodsNum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
                goodsNum += item.num;
                ArrayList<PackageDishDetailBean> suitDetailList = item.getSuitDetailList();
                if (suitDetailList != null) {
                    for (PackageDishDetailBean bean : suitDetailList) {
                        total += bean.getRramt();
                    }
                }
            }
        }
        if (billOrders.size() > 0 && billOrders != null) {
            tv_goods_num.setText("" + goodsNum);
        } else {
            tv_goods_num.setText("0");
        }
        // In REJECT state the total is always negative, whatever the sign of the individual lines.
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * Sums line totals only. Package detail amounts and the REJECT sign are not applied here, and
     * goodsNum is not used.
     */
    public double reTotal(List<BillOrder> billOrders) {
        double total = 0;
        int goodsNum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
                goodsNum += item.num;
            }
        }
        return total;
    }

    private double reTotalNoDisCount() {
        double total = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
            }
        }
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * 计算原价和
     *
     * @return
     */
    private double reTotalSourcePrice() {
        double total = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                // Uses the goods' source price times quantity, so discounts are ignored.
                total += item.goods.getSourprice() * item.num;
            }
        }
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * 单品叫起
     *
     * @param bill
     */
    private void singleOrderDish(BillOrder bill) {//0取消 1叫起
        // Calling up and hanging are mutually exclusive, so changing either one always clears
        // hangdishflag.
        if (bill.calldishflag == 0) {
            bill.calldishflag = 1;
            bill.hangdishflag = 0;
        } else {
            bill.calldishflag = 0;
            bill.hangdishflag = 0;
        }

        billAdapter.notifyDataSetChanged();
    }

    /**
     * 单品挂起
     *
     * @param bill
     */
    private void singleHangDish(BillOrder bill) {//0取消 1挂起
        // Hanging and hurrying need a selected table. Without one they do nothing.
        if (selectTableBean != null) {
            if (bill.hangdishflag == 0) {
                bill.hangdishflag = 1;
                bill.calldishflag = 0;
            } else {
                bill.hangdishflag = 0;
                bill.calldishflag = 0;
            }
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 催菜
     *
     * @param bill
     */
    private void pressFood(BillOrder bill) {//0取消 1催菜
        if (selectTableBean != null) {
            if (bill.hurryflag == 0) {
                bill.hurryflag = 1;
                // Toggling the hurry flag also sets or clears the table's prodchgflag together
                // with it.
                selectTableBean.prodchgflag = ConstantKey.HURRYPRINT;
            } else {
                bill.hurryflag = 0;
                selectTableBean.prodchgflag = 0;
            }
            billAdapter.notifyDataSetChanged();
        }
    }


    public void returnOrder(int qty, int groupPosition) {
        String retirereason = "";
        if ("1".equals(ShowRetrieReason)) {
            try {
                retirereason = getReason("1");
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (retirereason.length() == 0) {
                return;
            }
        }

        // The clone becomes the negative return row. The original stays a positive row, with
        // subflag reset to 0 and subqty adding up every returned quantity.
        BillOrder order = (BillOrder) billOrders.get(groupPosition).clone();
        billOrders.get(groupPosition).subflag = 0;
        billOrders.get(groupPosition).subqty += qty;
        order.subflag = 1;
        // This is captured before num is overwritten with -qty, because modifySuitQty needs the
        // count before the return.
        double beforenum = order.num;//退货前的数量
        // The per-unit price is the line total divided by its quantity, so it includes add-on
        // amounts. For example, a total of 30 over num 3 gives 10, and returning 2 makes
        // totalprice -20.
        double perprice = billOrders.get(groupPosition).totalprice /
                billOrders.get(groupPosition).num;//每份总金额 含加价
        order.totalprice = -perprice * qty;//退货的总价 = 退货单价 × 退货数量
        order.num = -qty;
        // Sale quantities drop by qty before warnqty is recomputed, so the warning level reflects
        // the returned amount.
        addSpecSaleQty(billOrders.get(groupPosition), -qty);
        billOrders.get(groupPosition).goods.saleqty -= qty;
        billOrders.get(groupPosition).goods.warnqty = getWarnqty(billOrders.get(groupPosition));

        if (order.getSuitDetailList() != null) {
            ArrayList<PackageDishDetailBean> _clist = order.getSuitDetailList();
            // The detail list is rebuilt from JSON, giving the return row new detail objects.
            // modifySuitQty can then change them without touching objects the original line may
            // still hold.
            order.setSuitDetailList(JSONObject.parseObject(JSON.toJSONString(_clist), new TypeReference<ArrayList<PackageDishDetailBean>>() {
            }));
            modifySuitQty(order, beforenum);//处理关联商品信息
            // The add-on amount is computed for -qty: mode 1 for lines with package details, mode
            // 2 otherwise.
            order.addAmount = SumAddPrice(order, 1, -qty);//加价金额
        } else {
            order.addAmount = SumAddPrice(order, 2, -qty);//加价金额
        }
        checkWarnProduct();
        order.sqlflag = 0;
        // sqlflag and id are cleared so the return row does not carry the cloned line's stored id
        // and flag.
        order.id = 0;
        // Unit prices are negated to match the row's negative num and totalprice.
        order.goods.price1 = -order.goods.price1;
        order.goods.sourprice = -order.goods.sourprice;
        order.retirereason = retirereason;

        selectTableBean.rramt = reTotal();//总的退单金额
        saledb.updateIntoSQLServer(selectTableBean, null);

        // The return row is inserted directly after the line it reverses.
        billOrders.add(groupPosition + 1, order);
        billAdapter.notifyDataSetChanged();
        lv_bill.setSelection(billAdapter.getGroupCount());
        calcuateTotal(); /* 详情页刷新价格 */
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 按商品退货
     *
     * @param qty
     * @param good
     */
    public void returnOrder(int qty, GoodsBean good, ProductPresentMasterBean promotion) {
        String retirereason = "";
        if ("1".equals(ShowRetrieReason)) {
            try {
                retirereason = getReason("1");
            } catch (Exception ex) {
                return;
            }
            if (retirereason.length() == 0) {
                return;
            }
        }

        // A return by product builds a fresh negative row at good's price. For example, price1
        // 12.5 and qty 2 give num -2 and totalprice -25.
        BillOrder order = new BillOrder(good);
        order.retirereason = retirereason;
        order.subflag = 1;
        order.num = -qty;
        order.sqlflag = 0;
        order.totalprice = -good.price1 * qty;
        order.goods.price1 = -order.goods.price1;
        order.goods.sourprice = -order.goods.sourprice;

        if (promotion != null) {
            order.promproductid = promotion.getProductid();
            order.promspecid = good.specid;
            order.prombatchno = promotion.updatetime;
            order.promusedqty = promotion.qty;
            // A nonzero promotion product id sets promflag. Zero sets specpriceflag instead. Both
            // record the batch (updatetime) and the quantity used.
            if (promotion.getProductid() != 0) {
                order.promflag = 1;
            } else {
                order.specpriceflag = 1;
            }

        }

        // Unlike the return by bill line, no table may be selected here, so rramt is set only when
        // one is. The bean is passed to updateIntoSQLServer either way.
        if (selectTableBean != null) {
            selectTableBean.rramt = reTotal();//总的退单金额
        }
        saledb.updateIntoSQLServer(selectTableBean, null);
        billOrders.add(order);
        billAdapter.notifyDataSetChanged();
        lv_bill.setSelection(billAdapter.getGroupCount());
        calcuateTotal(); /* 详情页刷新价格 */
    }

    /**
     * 赠送商品
     *
     * @param order
     */
    public void Send_Dish(final BillOrder order) {
        // isPresent is one toggle for the whole activity, not per order. Each call flips it, so
        // calls alternate between presenting and undoing whatever order is passed.
        if (!isPresent) {
            isPresent = true;
            // For example, num 2, sourprice 15 and addAmount 3 give a presentAmount of 33.00.
            order.presentAmount = GetNorNum.getNormalAmount(order.num * order.goods.sourprice + order.addAmount, 2);
            order.totalprice = 0;
            order.presentflag = 1;
            order.disAmount = 0;
            order.addAmount = 0;
            billAdapter.notifyDataSetChanged();
            calcuateTotal();
        } else {
            isPresent = false;
            double addPrice;
            // The package branch needs a non-empty detail list here, while the return by bill line
            // only checks for non-null.
            if (order.getSuitDetailList() != null && order.getSuitDetailList().size() > 0) {
                addPrice = SumAddPrice(order, 1, order.num);
            } else {
                addPrice = SumAddPrice(order, 2, order.num);
            }
            order.presentflag = 0;
            order.presentAmount = 0;
            order.addAmount = addPrice;
            // disAmount is the (100 - discountNum)% share of the base. A base of 100 with
            // discountNum 80 gives disAmount 20 and totalprice 80.
            order.disAmount = GetNorNum.getNormalAmount((order.goods.getSourprice() * order.num + order.addAmount)
                    * (100 - order.discountNum) / 100.0f, 2);
            order.totalprice = GetNorNum.getNormalAmount(order.goods.getSourprice() * order.num + order.addAmount - order.disAmount, 2);
            billAdapter.notifyDataSetChanged();
            calcuateTotal();//更新总金额
        }
    }

    public void newBill() {
        // In app_mode "1" the ticket is shown in tv_bill and kept in billno. In other modes it
        // goes only to boiteBillNo and the label is left unchanged.
        if ("1".equals(app_mode)) {
            billno = ByCloundApplication.getInstance().genNextTicket().showTicket;
            tv_bill.setText(billno);
        } else {
            boiteBillNo = ByCloundApplication.getInstance().genNextTicket().showTicket;
        }
    }

    public void currentBill() {
        if ("1".equals(app_mode)) {
            billno = ByCloundApplication.getInstance().genCurrentTicket().showTicket;
            tv_bill.setText(billno);
        } else {
            boiteBillNo = ByCloundApplication.getInstance().genCurrentTicket().showTicket;
        }
    }

    /**
     * 处理收银及外卖页面的返回结果，更新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 200 is handled as a finished checkout. The bill is cleared and the screen
        // reset before the result extras are read, and data must be non-null here.
        if (resultCode == SELL_OUT) {
            billOrders.clear();
            billAdapter.notifyDataSetChanged();
            calcuateTotal(); /* 详情页刷新价格 */
            updatePosState(PosEnum.INIT);
            returnBeforePrice();

            newBill();
            setBtnText();

            double total = data.getDoubleExtra("total", 0.00);
            double getmoney = data.getDoubleExtra("getmoney", 0.00);
            double returnmoney = data.getDoubleExtra("returnmoney", 0.00);
            final boolean isMulti = data.getBooleanExtra("isMulti", false);
            //默认5秒自动关闭
            String count_down_time = SharedPreferencesUtil.getString("pay_success_count_down", "5");
            int count_down = Integer.valueOf(count_down_time);
            CashierDialog mDialog = new CashierDialog(MainGoodsActivity.this, "收银完成",
                    MathUtils.getFormat2(total), MathUtils.getFormat2(getmoney), MathUtils.getFormat2(returnmoney), count_down);
            mDialog.show();
            // Table records are deleted through executorRun after the dialog is already showing.
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean != null) {
                        // For a merged table, every master bill under the union is removed, with
                        // details and practices deleted per bill, then all masters in one call by
                        // union id. Otherwise only this table's own id is used.
                        if (isMulti) {
                            List<SaleMasterBean> deleteSaleMasterBean = saledb.getMasterBeanInSql(selectTableBean.getUniontableno(), selectTableBean.getUniontableid(), storeid);

                            for (SaleMasterBean saleMasterBean1 : deleteSaleMasterBean) {
                                //SQLServer 菜品
                                saledetaildb.deleteDetailFromDql(saleMasterBean1.getId());
                                DLLog.i("删除桌台菜品", "收银完成后删除菜品:" + selectTableBean.getBillno());
                                //SQLServer 加价
                                salepracticedb.deleteFromSqlserverInId(saleMasterBean1.getId());
                                closeOrders(saleMasterBean1);
                            }
                            saledb.deleteFromSqlserverInUnionid(selectTableBean.getUniontableid());
                            DLLog.i("删除桌台菜品", "收银完成后删除桌台:" + selectTableBean.getBillno());

                        } else {
                            //SQLServer 菜品
                            saledetaildb.deleteDetailFromDql(selectTableBean.getId());
                            DLLog.i("删除桌台菜品", "收银完成后删除菜品:" + selectTableBean.getBillno());
                            //SQLServer 加价
                            salepracticedb.deleteFromSqlserverInId(selectTableBean.getId());
                            //SQLServer 主单
                            saledb.deleteFromSqlserverInId(selectTableBean.getId());
                            closeOrders(selectTableBean);
                        }
                    }
                }
            });

        }
        if (resultCode == 400) {
            billOrders.clear();
            billAdapter.notifyDataSetChanged();
            calcuateTotal(); /* 详情页刷新价格 */
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            newBill();
            setBtnText();
            new TakeOutDialog(mContext, "提示", "外卖下单成功", 5).show();
        }
    }


    private void PaySuccess(final double total, final double paymoney, final double returnmoney,
                            final int payType, final MemberInfoBean memberInfoBean, final String paycode) {
        savaMainGoodsSaleData savedata = new savaMainGoodsSaleData(mContext);
        printLogList = savedata.saveSaleData(total, paymoney, returnmoney, payType, memberInfoBean, paycode, storeid, parentstoreid, billno, billOrders, saledb, goodsdb, saledetaildb, payWayDB, paydb, salepracticedb);

    }

    public void fastPay(final double paymoney, final boolean isValueCard, MemberInfoBean memberInfoBean, final int payType, final String paycode) {
        if (checkIsNoNeedPay()) return;

        double total = 0;
        // With a member, total equals paymoney, so change is 0. Otherwise reTotal gives the
        // change, for example 100 paid on 86.5 returns 13.50.
        if (memberInfoBean != null) {
            total = paymoney;
        } else {
            total = reTotal();
        }

        double returnmoney = paymoney - total;

        if (StringUtils.isNotBlank(total + "")) {
            //默认5秒自动关闭
            String count_down_time = SharedPreferencesUtil.getString("pay_success_count_down", "5");
            int count_down = Integer.valueOf(count_down_time);
            if (!isValueCard) {
                CashierDialog mDialog = new CashierDialog(mContext, "收银完成", MathUtils.getFormat2(total),
                        MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), count_down);
                mDialog.show();
                // printTicket and PaySuccess must run before the clear below, since PaySuccess
                // reads billOrders directly.
                printTicket(total, paymoney, returnmoney, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");
                PaySuccess(total, paymoney, returnmoney, payType, memberInfoBean, paycode);
                CustomDisplayDev.showzl(paymoney, returnmoney);
            } else {
                // For a value card, the dialog shows paymoney as both total and paid with no
                // change, and PaySuccess records paymoney as the total. The printed ticket still
                // receives total.
                CashierDialog mDialog = new CashierDialog(mContext, "收银完成",
                        MathUtils.getFormat2(paymoney), MathUtils.getFormat2(paymoney), "0.00", count_down);
                mDialog.show();
                printTicket(total, paymoney, 0.00, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");
                PaySuccess(paymoney, paymoney, 0.00, payType, memberInfoBean, paycode);
                CustomDisplayDev.showzl(paymoney, 0.00);
            }
        }
        //出品打印
        if (printInfoList.size() > 0 && printInfoList != null) {
            // After PaySuccess, which gives the print log rows of the saved bill. The kitchen
            // print gets a copy of the list, because billOrders is cleared below.
            CookPrintThreadPool(0, "", "0", (ArrayList<BillOrder>) billOrders.clone());
        }
        // After payment: clear the bill, upload sales, refresh warnings and the UI, return to
        // INIT, restore the default pay buttons and open a new bill.
        billOrders.clear();
        getByCloundApplication().uploadSellRecord();
        updateWarnProduct();
        billAdapter.notifyDataSetChanged();
        calcuateTotal(); /* 详情页刷新价格 */
        updatePosState(PosEnum.INIT);
        returnBeforePrice();

        newBill();
        setBtnText();
    }

    /**
     * This matches fastPay without a dialog or customer display. Here PaySuccess runs before
     * printTicket, the kitchen print comes last, and updateWarnProduct is not called.
     */
    public void fastPayNotShowDialog(final double paymoney, final boolean isValueCard, MemberInfoBean memberInfoBean, final int payType, final String paycode) {
        if (checkIsNoNeedPay()) return;

        double total = 0;
        if (memberInfoBean != null) {
            total = paymoney;
        } else {
            total = reTotal();
        }

        double returnmoney = paymoney - total;
        if (StringUtils.isNotBlank(total + "")) {
            if (!isValueCard) {
                PaySuccess(total, paymoney, returnmoney, payType, memberInfoBean, paycode);
                printTicket(total, paymoney, returnmoney, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");

            } else {
                PaySuccess(paymoney, paymoney, 0.00, payType, memberInfoBean, paycode);
                printTicket(total, paymoney, 0.00, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");

            }
        }
        //出品打印
        if (printInfoList.size() > 0 && printInfoList != null) {
            CookPrintThreadPool(0, "", "0", (ArrayList<BillOrder>) billOrders.clone());
        }
        billOrders.clear();
        getByCloundApplication().uploadSellRecord();
        billAdapter.notifyDataSetChanged();
        calcuateTotal(); /* 详情页刷新价格 */
        updatePosState(PosEnum.INIT);
        returnBeforePrice();
        newBill();
        setBtnText();
    }


    /**
     * 页面销毁 取消监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceivers();
        // Services are stopped or unbound only if they were started. Unbinding depends on
        // uploadDBService being non-null.
        if (updateMainService != null) {
            stopService(updateMainService);
        }
        if (uploadDBService != null) {
            unbindService(connection);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (QueryPayTimer != null) {
            QueryPayTimer.cancel();
        }

        // Only machine type 6 with a USB printer type other than "0" closes the shared gpDevice
        // port.
        if (ByCloundApplication.getMachType() == ConstantKey.MACH_USB && !"0".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", "0"))) {
            PrintDev.getInstance(mContext);
            if (PrintDev.gpDevice != null) {
                PrintDev.getInstance(mContext);
                PrintDev.gpDevice.closePort();
            }

        }

    }


    /**
     * 注册广播
     */
    private void registerReceiver() {
        //注册网络监听
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(checkNetBrocastReceiver, intentFilter);

        //网络上传更新UI
        IntentFilter updateMainFilter = new IntentFilter("update_main_tables_ui_actions");
        registerReceiver(updateMainUIReceiveer, updateMainFilter);
    }

    /**
     * 反注册广播
     */
    private void unRegisterReceivers() {
        // Both receivers must already be registered, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(checkNetBrocastReceiver);
        unregisterReceiver(updateMainUIReceiveer);
    }


    private void setFastPayPrice() {
        if ("1".equals(app_mode)) {
            // This runs only in app_mode "1". tv_total must hold a plain number, and at least five
            // suggested amounts are expected, assigned in the order 10, 20, 30, 50, 100.
            double total = Double.parseDouble(tv_total.getText().toString());
            ArrayList<Double> pays = AutoPayUtil.GetFastPayText(total);
            pay10Button.setText(MathUtils.getFormat2(pays.get(0).doubleValue()));
            pay10Button.setTag(pays.get(0));
            pay20Button.setText(MathUtils.getFormat2(pays.get(1).doubleValue()));
            pay20Button.setTag(pays.get(1));
            pay30Button.setText(MathUtils.getFormat2(pays.get(2).doubleValue()));
            pay30Button.setTag(pays.get(2));
            pay50Button.setText(MathUtils.getFormat2(pays.get(3).doubleValue()));
            pay50Button.setTag(pays.get(3));
            pay100Button.setText(MathUtils.getFormat2(pays.get(4).doubleValue()));
            pay100Button.setTag(pays.get(4));
        }
    }

    private void returnBeforePrice() {
        // Defaults are restored only on R.layout.main. Tags here are Integer, but setFastPayPrice
        // stores Double, so code reading a tag must accept both.
        if (currentLayout == R.layout.main) {
            pay10Button.setText("10");
            pay10Button.setTag(10);
            pay20Button.setText("20");
            pay20Button.setTag(20);
            pay30Button.setText("30");
            pay30Button.setTag(30);
            pay50Button.setText("50");
            pay50Button.setTag(50);
            pay100Button.setText("100");
            pay100Button.setTag(100);
        }
    }

    private void checkItemViewCacheSize(ArrayList<GoodsBean> goodList) {
        // 如果数据大于等于200条、直接只设置为200条
        if (goodList.size() < 200) {
            showDetailGridView.setItemViewCacheSize(goodList.size());
        } else {
            showDetailGridView.setItemViewCacheSize(200);
        }
    }


    @SuppressLint("NewApi")
    private void showPopupWindow() {
        View view = layoutInflater.inflate(R.layout.print_moniter_popwindow, null);
        final PopupWindow mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Some background drawable must be set so that outside touches dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        ListView lv_print = (ListView) view.findViewById(R.id.lv_print_monitor);
        lv_print.setAdapter(new printMonitorAdapter());

        // The drop-down offset is 12dp, converted to pixels for the current screen.
        mPopupWindow.showAsDropDown(image_kitchen_print, 0, Dp_PxUtils.dip2px(mContext, 12));

        lv_print.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new CookPrintDialog(mContext, printInfoList, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    }
                }).show();
                // The popup is dismissed after the dialog is shown. The dialog's selection
                // callback does nothing.
                mPopupWindow.dismiss();
            }
        });
    }

    private synchronized void printTicket(double total, double paymoney, double returnmoney, MemberInfoBean bean, boolean isPrePrint,
                                          final String payUrl) {
        printTicket(total, paymoney, returnmoney, bean, isPrePrint, billOrders, payUrl);
    }

    private synchronized void printTicket(double total, double paymoney, double returnmoney, MemberInfoBean bean, boolean isPrePrint,
                                          ArrayList<BillOrder> billOrders, final String payUrl) {
        // A null member is replaced by an empty bean, so every printer path receives a non-null
        // member.
        if (bean == null) {
            bean = new MemberInfoBean();
        }

        // A missing mode_choice defaults to "" here, so that case takes the first branch and
        // prints the table code. Mode "1" passes null instead.
        if (!SharedPreferencesUtil.getString("mode_choice", "").equals("1")) {
            LogUtils.v("---------打印小票二维码------");
            PrintDev dev = PrintDev.getInstance(this);

            // Machine type 5 prints through the Sunmi device. Otherwise USB printer type "2"
            // builds the ticket bytes and sends the same bytes once per configured page count. A
            // null or empty list prints nothing.
            if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
                sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                        MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl,
                        selectTableInfo.getCode(), 1);
            } else {
                if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
                    List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(total), "",
                            MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), bean, billOrders, null,
                            isPrePrint, payUrl, selectTableInfo.getCode(), 1, null);
                    if (bytes != null && bytes.size() > 0) {
                        for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                            XinYeConnect.getInstance().print(this, bytes);
                        }
                    }
                } else {
                    if (dev != null) {
                        dev.printTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                                MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl,
                                selectTableInfo.getCode(), 1, null);
                    }
                }
            }
        } else {
            PrintDev dev = PrintDev.getInstance(this);

            if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
                sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                        MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl, null, 1);
            } else {
                if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
                    List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(total), "",
                            MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), bean, billOrders, null,
                            isPrePrint, payUrl, null, 1, null);
                    if (bytes != null && bytes.size() > 0) {
                        for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                            XinYeConnect.getInstance().print(this, bytes);
                        }
                    }
                } else {
                    if (dev != null) {
                        dev.printTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                                MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl, null, 1, null);
                    }
                }
            }
        }

        // 更新第三方交易号
        if (!SharedPreferencesUtil.getString("mode_choice", "").equals("1") && "1".equals(SharedPreferencesUtil.getString("PAYINTERFLAG", ""))
                && StringUtils.isNotBlank(payUrl)) {
            saledb.updateSqlThirdOrderId(getBoiteBillNo.getThirdOrderNo(selectTableBean.getBillno()), selectTableBean.getId());
        }
    }

    private void CookPrintThreadPool(final int hangdishflag, final String memo, final String tableCode) {

        // A one-element array lets the anonymous Runnable write a result, because it can only
        // capture effectively final locals.
        final double[] total = new double[]{0};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                total[0] = reTotal();
            }
        });

        printFromPC(hangdishflag, memo, tableCode, total[0], billOrders, "");
    }

    private void CookPrintChangeThreadPool(final String memo, final String tableCode) {

        final double[] total = new double[]{0};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                total[0] = reTotal();
            }
        });

        ArrayList<BillOrder> list = (ArrayList<BillOrder>) billOrders.clone();
        printFromPC(0, "PC转台单", tableCode, total[0], list, memo);
    }

    private void printFromPC(final int hangdishflag, final String memo, final String tableCode,
                             final double total, final ArrayList<BillOrder> billOrders,
                             final String changememo) {
        // The sale master and table beans are cloned on the calling thread before the worker
        // starts. _billorders is a shallow ArrayList copy: it is a separate list, but it shares
        // the BillOrder objects with the caller.
        final SaleMasterBean sb = (SaleMasterBean) selectTableBean.clone();
        final ArrayList<BillOrder> _billorders = (ArrayList<BillOrder>) billOrders.clone();
        final TableInfoBean tb = (TableInfoBean) selectTableInfo.clone();

        Runnable printTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // 转台单：标记变更并按新单打印
                    if ("PC转台单".equals(memo)) {
                        sb.prodchgflag = ConstantKey.TableChangePRINT;
                        sb.PrintRemark = changememo;
                        // Because the elements are shared, resetting sqlflag here also changes the
                        // lines that printTag receives in _billorders.
                        for (int i = 0; i < billOrders.size(); i++) {
                            billOrders.get(i).sqlflag = 0;
                        }
                    }

                    DLLog.i("标签：", "台id:" + tb.getId() + "台号:" + tb.getCode() + "台名:" + tb.getName() + "单号:" + billno);
                    // ConnectException is a subclass of IOException, so its catch block must stay
                    // above the IOException one. Only these two failures show a toast;
                    // interruptions and other exceptions are only logged.
                    ConnectPCPrintUtil.printTag(MainGoodsActivity.this, _billorders, tb, hangdishflag, mHandler, storeid, parentstoreid,
                            billno, total, sb, isHangPrint, isOrderPrint);
                } catch (ConnectException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    showToastMsg("标签/厨打打印异常，");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastMsg("标签/厨打打印失败，请重新下单");
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        };
        // Each call starts its own thread, so two prints can run at the same time.
        new Thread(printTask).start();
    }


    /**
     * Key 0 holds lines to send to the kitchen now and key 1 holds hung (held) lines. For a new
     * line, the line's own hang flag is checked first, then its call flag, then the hangdishflag
     * argument. Any argument other than 0 or 1 drops the line. An already-sent line is added once
     * for each of calldish, hurry and ordering that is set, so it can appear more than once. A
     * sent line with none of these flags is left out.
     */
    private HashMap<Integer, ArrayList<BillOrder>> DivideOrders(ArrayList<BillOrder> billOrders, int hangdishflag) {
        HashMap<Integer, ArrayList<BillOrder>> orderMap = new HashMap<Integer, ArrayList<BillOrder>>();
        // 新下单与催菜的单子
        ArrayList<BillOrder> orderingOrders = new ArrayList<BillOrder>();
        // 挂单单子
        ArrayList<BillOrder> hangdishOrders = new ArrayList<BillOrder>();
        for (BillOrder order : billOrders) {
            // 新单子
            if (order.sqlflag == 0) {
                if (order.hangdishflag == 1) {
                    hangdishOrders.add(order);
                } else {
                    if (order.calldishflag == 1) {
                        orderingOrders.add(order);
                    } else {
                        if (hangdishflag == 0) {
                            orderingOrders.add(order);
                        } else {
                            if (hangdishflag == 1) {
                                hangdishOrders.add(order);
                            }
                        }
                    }
                }
            } else {//已下单的单子
                if (order.calldishflag == 1) {
                    orderingOrders.add(order);
                }

                if (order.hurryflag == 1) {
                    orderingOrders.add(order);
                }

                if (order.orderingflag == 1) {
                    orderingOrders.add(order);
                }
            }
        }
        orderMap.put(0, orderingOrders);
        orderMap.put(1, hangdishOrders);
        return orderMap;
    }

    /**
     * 厨房打印
     *
     * @param hangdishflag 1 -> 挂单 0 -> 下单
     */
    private void CookPrintThreadPool(final int hangdishflag, final String memo, final String tableCode, final ArrayList<BillOrder> billOrders) {
        if ("1".equals(app_mode)) {
            // Here a missing mode_choice defaults to "1", unlike in printTicket.
            if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                // When FLOW_MARK is "1", the stored counter replaces tableFastNo. A non-numeric
                // value makes Integer.valueOf throw. Otherwise tableFastNo keeps its previous
                // value.
                if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) {
                    String No = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "0");
                    tableFastNo = Integer.valueOf(No);
                }
            }
            dev.CookPrint(printInfoList, billOrders, printLogList, printdishList, tableFastNo + "", billno, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            // This clears the list that was passed in, not necessarily the
                            // billOrders field.
                            billOrders.clear();
                            printLogList.clear();
                        }
                    }
            );
        } else {
            BoiteCookPrintAndUpload(hangdishflag, memo, tableCode, billOrders);
        }
    }

    private void BoiteCookPrintAndUpload(int hangdishflag, String memo, String tableCode, ArrayList<BillOrder> Orders) {

        if (selectTableBean == null) {
            showToastMsg(getString(R.string.boite_select_dish_error_msg));
            return;
        }

        String nowBillNo = selectTableBean.getBillno();

        ArrayList<BillOrder> retreatOrder = new ArrayList<BillOrder>();
        ArrayList<BillOrder> orders = new ArrayList<BillOrder>();
        // Only hangdishflag 0 fills either list. Any other value prints nothing.
        if (hangdishflag == 0) {
            for (int w = 0; w < Orders.size(); w++) {
                // An unsent line with a negative quantity is a return. It is printed as its own
                // kitchen job, separate from the other lines.
                if (Orders.get(w).getSqlflag() != 1 && Orders.get(w).num < 0) {
                    retreatOrder.add(Orders.get(w));
                } else {
                    // An already-sent line with no hurry, hang or call flag is skipped, unless the
                    // whole table bill is hung.
                    if (Orders.get(w).hurryflag == 0 && Orders.get(w).hangdishflag == 0 && Orders.get(w).calldishflag == 0 && Orders.get(w).sqlflag == 1 && selectTableBean.hangdishflag == 0) {
                        continue;
                    } else {
                        orders.add(Orders.get(w));
                    }
                }
            }
        }

        if (orders.size() > 0) {
            dev.CookPrint(printInfoList, orders, printLogList, printdishList, tableCode, nowBillNo, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            // This clears the activity's billOrders field, not the filtered list
                            // that was printed.
                            billOrders.clear();
                            printLogList.clear();
                            if (lv_bill.getVisibility() == View.VISIBLE) {
                                billAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        }

        if (retreatOrder.size() > 0) {
            dev.CookPrint(printInfoList, retreatOrder, printLogList, printdishList, tableCode, nowBillNo, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            billOrders.clear();
                            printLogList.clear();
                            // The adapter refresh is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv_bill.getVisibility() == View.VISIBLE) {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }

    private double getSuitPracAmount(BillOrder order) {
        ArrayList<SalePracticeBean> list = order.getSalePracList();
        double pracAmount = 0;
        // Each practice price is multiplied by the quantity. For example, prices 2.0 and 3.0 with
        // num 2 give 10.0.
        if (list.size() > 0 && list != null) {
            for (int k = 0; k < list.size(); k++) {
                SalePracticeBean bean = list.get(k);
                pracAmount += bean.getPrice() * order.num;
            }
        }
        return pracAmount;
    }

    private void setFullAmount(BillOrder order) {
        // This applies only when the dish allows discounts, full discount is "1" and a percent is
        // set. The percent must parse as an integer, so a value like "85.5" throws.
        if (order.goods.dscflag == 1 && "1".equals(fullDiscount)) {
            if (StringUtils.isNotBlank(fullDisPercent)) {
                double fullPresent = Integer.valueOf(fullDisPercent).doubleValue();
                order.discountNum = GetNorNum.getNormalAmount(fullPresent, 0);
                order.disAmount = GetNorNum.getNormalAmount((order.totalprice * (100.0 - fullPresent)) / 100, 2);
                order.totalprice *= Double.parseDouble(fullDisPercent) / 100;
                LogUtils.v("+++++++++++拿到折扣金额+++++++++" + order.disAmount);
            }
        }
    }

    // 刷新订单账单上的会员折扣与让利
    private void getMemDisAmount(int w, double discount) {
        if (billOrders.size() > 0 && billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                if (w == 1) {
                    // Member-price mode: sourprice 20, mprice1 18 and num 3 give disAmount 6.00,
                    // and the total drops by 6.
                    item.disAmount = GetNorNum.getNormalAmount((item.goods.sourprice - item.goods.mprice1) * item.num, 2);
                    item.totalprice -= item.disAmount;
                } else if (w == 2) {
                    // Percent mode adds to any existing disAmount, then subtracts the whole
                    // disAmount. totalprice is the whole line: total 50, discount 90, num 2 and
                    // disAmount 0 give 5.00 off, and discountNum 100 becomes 90.
                    item.disAmount = GetNorNum.getNormalAmount(item.disAmount + (item.totalprice * (100.0 - discount)) / 100, 2);
                    item.discountNum = GetNorNum.getNormalAmount(item.discountNum * discount / 100, 0);
                    item.totalprice -= item.disAmount;
                }
            }
        }
    }

    private BillOrder showPracticePrice(BillOrder billOrder, PracticeInfoBean bean, int packageFlag) {
        // The packing practice is added only when packageFlag is 1 and hasPackPractice is false. In
        // every other case packing practices are removed.
        if (packageFlag == 1 && !hasPackPractice(billOrder)) {
            SalePracticeBean salePracticeBean = new SalePracticeBean();
            salePracticeBean.productid = billOrder.goods.getId();
            salePracticeBean.detailid = 0;
            if (bean != null) {
                salePracticeBean.memoid = bean.getId();
                salePracticeBean.memoname = bean.getName();
                salePracticeBean.itype = bean.getItype();
                salePracticeBean.price = bean.getPrice();
                // itype 1 is charged per unit and other types once. For example, price 1.5 with
                // num 4 adds 6.0 for itype 1, or 1.5 otherwise.
                if (bean.getItype() == 1) {
                    billOrder.addAmount += bean.getPrice() * billOrder.num;
                    billOrder.totalprice += bean.getPrice() * billOrder.num;
                    billOrder.getSalePracList().add(salePracticeBean);
                } else {
                    billOrder.addAmount += bean.getPrice();
                    billOrder.totalprice += bean.getPrice();
                    billOrder.getSalePracList().add(salePracticeBean);
                }
                billOrder.goods.packflag = 1;
            } else {
                // With no packing practice configured, nothing is added and packflag stays
                // unchanged.
                showToastMsg("无打包做法！请在后台添加打包参数！（在菜品管理-->做法管理里添加）");
            }
        } else {
            ArrayList<SalePracticeBean> list = billOrder.getSalePracList();
            for (int k = 0; k < list.size(); k++) {
                SalePracticeBean item = list.get(k);
                // bean must be non-null on this path. Every practice whose memoid matches is
                // removed and its amount is reversed with the same itype rule.
                if (item.getMemoid() == (bean.getId())) {
                    list.remove(k);
                    if (item.itype == 1) {
                        billOrder.totalprice -= item.getPrice() * billOrder.num;
                        billOrder.addAmount -= item.getPrice() * billOrder.num;
                    } else {
                        billOrder.totalprice -= item.getPrice();
                        billOrder.addAmount -= item.getPrice();
                    }
                    // Stepping back one index keeps the element that shifted into slot k after the
                    // removal.
                    k--;
                }
            }
            billOrder.goods.packflag = 0;
        }

        return billOrder;
    }

    private BillOrder showRightTotal(BillOrder bill, double num) {
        // A presented (free) line records only presentAmount and leaves addAmount, disAmount and
        // totalprice untouched.
        if (bill.presentflag == 1) {
            double Price;
            // SumAddPrice mode 1 is used when the line has suit details, and mode 2 otherwise.
            if (bill.getSuitDetailList().size() > 0 && bill.getSuitDetailList() != null) {
                Price = SumAddPrice(bill, 1, num);
            } else {
                Price = SumAddPrice(bill, 2, num);
            }
            bill.presentAmount = GetNorNum.getNormalAmount(bill.goods.getSourprice() * num + Price, 2);
        } else {
            double Price;
            if (bill.getSuitDetailList().size() > 0 && bill.getSuitDetailList() != null) {
                Price = SumAddPrice(bill, 1, num);
            } else {
                Price = SumAddPrice(bill, 2, num);
            }
            bill.presentAmount = 0;
            bill.addAmount = Price;
            // The num argument is used, not bill.num. For example, sourprice 10, num 2, addAmount
            // 4 and discountNum 90 give disAmount 2.40 and totalprice 21.60.
            bill.disAmount = GetNorNum.getNormalAmount(((bill.goods.getSourprice() * num + bill.addAmount) * (100.0 - bill.discountNum)) / 100, 2);
            bill.totalprice = GetNorNum.getNormalAmount(bill.goods.getSourprice() * num + bill.addAmount - bill.disAmount, 2);
        }
        return bill;
    }

	//查询外卖平台签约情况
	private void toQueryAccount(String sid, int shoptype, String fpid, String fmobile) {
		new ToQueryAccountTask(sid, shoptype+"", fpid, fmobile, new MyAsyncTask.OverOperateInter() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object... retVal) {
				ToQuerActBean acc = (ToQuerActBean) retVal[0];
				String elmtoken = acc.getElmtoken();
				String meituantoken = acc.getMeituantoken();
				String baidutoken = acc.getBaidutoken();
				// Only when all three platform tokens are blank is the shop treated as unsigned.
				if(StringUtils.isBlank(elmtoken)&&StringUtils.isBlank(meituantoken)&&StringUtils.isBlank(baidutoken)){
					showToastMsg("目前您的外卖平台没有签约，请去后台签约!");
				}else{
					startActivity(mContext, O2oplatActivity.class, null);
				}
			}

			@Override
			public void onError(String errorStr) {
				showToastMsg(errorStr);
			}

		}).execute();
	}

	private void toRegisterAccount(String shopSid, int shoptype, String simpcode, String fpid, String fmobile) {
		new ToRegisterAccountTask(shopSid,shoptype+"",simpcode,fpid,fmobile, new MyAsyncTask.OverOperateInter() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object... retVal) {
				String toSid = (String) retVal[0];
				String toAct = (String) retVal[1];
				// retVal[0] is stored as TOSID and retVal[1] as TOPWD.
				SharedPreferencesUtil.putString("TOSID", toSid);
				SharedPreferencesUtil.putString("TOPWD", toAct);
				showToastMsg("注册成功，请登录后台进行签约！");
			}

			@Override
			public void onError(String errorStr) {
			}
		}).execute();
	}

	//从支付返回结果中取出二维码
	private String JudgeQr(String result){
		// Returns td_code only when resp_code and result_code are both "0". Otherwise it shows the
		// server message and returns "". The toast goes through the UI-thread helper because this
		// runs on the QR worker thread.
		String PayQr = "";
		JSONObject object = (JSONObject) JSON.parse(result);
		String resp_code = object.getString("resp_code");
		if ("0".equals(resp_code)) {
			String result_code = object.getString("result_code");
			if("0".equals(result_code)){
				PayQr = object.getString("td_code");
			}else{
				String error_msg = object.getString("error_msg");
				showMainUIThreadUtils.runOnUIThreadToast(error_msg);
			}
		}else {
			String resp_msg = object.getString("resp_msg");
			showMainUIThreadUtils.runOnUIThreadToast(resp_msg);
		}
		return PayQr;
	}
	//添加拼台
	private void addMergeTable(int addtag) {
		if(selectTableBean!=null){
			selectTableJudge(selectTableBean);
			ArrayList<SaleMasterBean> checkTables = new ArrayList<SaleMasterBean>();
			LogUtils.v("checkTables.size():"+checkTables.size());
			// A non-zero uniontableid links tables. Every master that shares it is marked newTable
			// = 1 and handed to the dialog together. A zero id sends only the selected table.
			if(selectTableBean.getUniontableid()!=0){
				for (SaleMasterBean sp : sqlServerSaleMasterList) {
					if(selectTableBean.getUniontableid() == sp.getUniontableid()){
						sp.newTable = 1;
						checkTables.add(sp);
					}
				}
			}else{
				selectTableBean.newTable = 1;/*新拼台*/
				checkTables.add(selectTableBean);
			}

			AddTableDialog addTableDialog = new AddTableDialog(mContext,checkTables,addtag,this);
			addTableDialog.show();
		}else{
			showToastMsg("请选择桌台");
		}

	}

	private void deleteBoiteTable() {
		if (selectTableBean != null) {
			selectTableJudge(selectTableBean);
			//选中的桌台
			final int sqlMasterid = selectTableBean.getId();
			final int sqltableid = selectTableBean.getTableid();
			executorRun(new Runnable() {
				@Override
				public void run() {
					List<SaleDetailBean> list = saledetaildb.getAllPaymentDetailFromSqlServer(sqlMasterid);
					sqlDetails = (ArrayList<SaleDetailBean>) list;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							boolean isAllOriginalFlag = true;
							for (SaleDetailBean bean : sqlDetails) {
								if (bean.getOriginalflag() != 1) {
									isAllOriginalFlag = false;
									break;
								}
							}
							// The selection may have changed while the query ran, so it is checked
							// again on the UI thread.
							if(selectTableBean!=null){
								// A table may be cleared only when it has no details or every
								// detail has originalflag 1. Anything else goes to the
								// switch-table path instead.
								if (sqlDetails.size() == 0 || isAllOriginalFlag) {
									new BoiteSureDialog(mContext, "对此台执行消台操作？", 2, "确定", new BoiteSureDialog.EventsCallBack(){
										@Override
										public void EventsSuccess() {
											//删除选中的桌台
											saledb.deleteFromSqlserverInId(sqlMasterid);
											//删除点菜
											saledetaildb.deleteDetailFromDql(sqlMasterid);
											DLLog.i("删除桌台菜品", "消台后删除菜品：" + selectTableBean.getBillno());
											salepracticedb.deleteFromSqlserverInId(sqlMasterid);
											boiteTipsTextView.setText(tableInfoDB.getTableInfoName(""+sqltableid) + getString(R.string.boite_delete_table));
											sqlDetails.clear();
											selectTableBean = null;
											clearTableSelect();
										}
									}).show();

								}
								else {

									if (hasSwitchTableAble()) {

										new SwitchTableDialog(mContext, selectTableBean, new IDialogListener() {
											@Override
											public void onSelect(Context ctx, IDialogEvent event, Object... params) {
												if (event == IDialogEvent.SURE) {
													final TableInfoBean _tabinfo = (TableInfoBean) params[0];
													final String tableName = _tabinfo.getName();
													_tabinfo.getCode();
													selectTableBean = (SaleMasterBean) params[1]; //转台菜单

													final String msg = "[" + tableInfoDB.getTableInfoName(""+sqltableid) + "]转到[" + tableName + "]";
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															boiteTipsTextView.setText("[" + tableInfoDB.getTableInfoName(""+sqltableid) + "]转到[" + tableName + "]转台成功！");
															tablesAdapter.notifyDataSetChanged();
															tv_bill.setText("");
															tv_goods_num.setText("0");
															rramtTextView.setText("0.00");
															commodityDiscountTextView.setText("0.00");
															billOrders.clear();
															updateTableStatusShow(_tabinfo);
														}
													});
													billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);

													TableInfoBean tableBean = tableInfoDB.getTableInfoBean(""+selectTableBean.tableid);
													if(tableBean!=null){
														String code = StringUtils.isNotBlank(tableBean.getCode()) ? tableBean.getCode():"0";
														String taName =  StringUtils.isNotBlank(tableBean.getName()) ? tableBean.getName():"";
														// The kitchen printout shows "code(name)", for
														// example "A3(Hall)". It shows "" when the code is
														// blank or "0", and "0" is passed when no table
														// record exists.
														String ptTableName = code.equals("0")?"":(code+"("+taName+")");
														CookPrintChangeThreadPool(msg, ptTableName);
													} else CookPrintChangeThreadPool(msg, "0");

												}
											}
										}).show();
									}
									else {
										showToastMsg(getString(R.string.boite_switch_table_false));
									}
								}
							}
						}
					});
				}
			});
		}
	}

	//是否有转台权限
	private boolean hasSwitchTableAble() {
		SysParamsDB sysparmDb = ByCloundApplication.getSysparmDb();
		String mUsercode = sysparmDb.getSysParamVal("USERCODE");
		// User code "1001" always passes. Any other user needs "316" in the comma-separated
		// permission list, and an empty list gives false.
		if ("1001".equals(mUsercode)) {
			return true;
		} else {
			String permission = sysparmDb.getSysParamVal("permission"); //权限列表
			if (permission.length() > 0) {
				String[] pers = permission.split(",");
				if (pers.length > 0) {
					for (String p : pers) {
						if ("316".equals(p)) { //权限码316 为桌台转台权限
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	//选择桌台信息
    private void selectTableJudge(SaleMasterBean selectTableBean) {
		if (selectTableBean == null) {
			showToastMsg(getString(R.string.boite_add_table));
			return;
		}
		if (selectTableBean.getStatus() == 0) {
			showToastMsg(getString(R.string.boite_add_table));
			return;
		}
	}
	//预结账 获取微信支付二维码
	private void printWeChatPayCode(final double Total) {
		// A QR code is requested only when mode_choice is not "1", PAYINTERFLAG is "1" and the pay
		// account check passes.
		if (!SharedPreferencesUtil.getString("mode_choice", "").equals("1")) {
			String PS = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
			if ("1".equals(PS)) {
				if (!ByCloundApplication.checkPayAccount()) {
					showToastMsg("后台支付接口参数没有配置，请去后台配置参数...");
					return;
				}
				try {
					Thread QrThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Total is sent as a whole number of hundredths, rounded to the
								// nearest one. For example, 12.5 becomes "1250". billno must
								// already be set by setBoiteBill, because the third-party order
								// number is built from it.
								Map<String, String> result = lepos.payQr(LePayType.微信.getValue(), getBoiteBillNo.getThirdOrderNo(billno), "" + Math.round(Total*100));
								String res = JSON.toJSONString(result);
								PayPathUrl = JudgeQr(res);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtils.i("报错: " + e.getMessage());
								DLLog.i("报错：", e.getMessage());
							}
						}
					});
					QrThread.start();
					// join() blocks until the worker finishes, so PayPathUrl is final when this
					// method returns. It holds the QR code, or "" if JudgeQr rejected the reply.
					// If payQr threw, it keeps its earlier value.
					QrThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}

			}
		}
	}


	//查询二维码支付是否成功  支付成功再打印
	private Timer QueryPayTimer;

	private synchronized void queryQrPaySuccessThread(final List<SaleMasterBean> saleMasterList) {
		QueryPayTimer = new Timer();
		TimerTask QueryPayTask = new TimerTask() {
			@Override
			public void run() {
				for(int j=0;j<saleMasterList.size();j++){
					SaleMasterBean bean = saleMasterList.get(j);
					if(StringUtils.isNotBlank(bean.getThirdorderid())){
						try {
							String thirdOrderId = bean.getThirdorderid();
							String trade_no = lepos.payCheckStatus(thirdOrderId, "2");
							// A non-blank trade number means the payment went through. The bean
							// carries that number to mHandler as localbillno.
							if(StringUtils.isNotBlank(trade_no)){
								//支付成功，记录返回的单号
								bean.localbillno = trade_no;
								Message msg = mHandler.obtainMessage();
								msg.obj = bean;
								msg.what = PRE_PRINT_WECHAT_PAY;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}
					}
				}
			}
		};
		// The first poll runs after 2 s, then every 8 s. Each run checks every bean that has a
		// third-party order id.
		QueryPayTimer.schedule(QueryPayTask, 2000, 8000);
	}

	private void setBoiteBill(String bill) {
		// billno changes only together with the shown bill text, so it stays unset while tv_bill
		// is null.
		if (tv_bill != null) {
			tv_bill.setText(bill);
			billno = bill;
		}
	}


	private void executorRun(Runnable runnable) {
		// If the executor is null or shut down, the runnable is dropped without notice.
		if(executor!=null&&!executor.isShutdown()){
			executor.execute(runnable);
		}
	}

	@Override
	public void onBackPressed() {
		new ConfirmDialog(mContext, getString(R.string.exitTips),new IDialogListener() {
			@Override
			public void onSelect(Context ctx, IDialogEvent event, Object... params) {
				if (event == IDialogEvent.SURE) {
					if(customerNumEditText!=null){
						customerNumEditText.setCursorVisible(false);
					}
					finishAffinity();
					finish();
					// The printer is closed before System.exit, which ends the process.
					PrintDev.close(ByCloundApplication.getInstance());
					onDestroy();
					System.exit(0);
				}
			}
		}).show();
	}

	//关闭第三方支付订单
	public void closeOrders(SaleMasterBean bean) {
		final String thirdOrder = bean.getThirdorderid();
		// Only orders with a third-party id are closed. The network call runs on the executor, and
		// failures are only logged.
		if (StringUtils.isNotBlank(thirdOrder)) {
			executorRun(new Runnable() {
				@Override
				public void run() {
					try {
						lepos.closeOrdersLoad(thirdOrder);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.i("报错: " + e.getMessage());
						DLLog.i("报错：", e.getMessage());
					}
				}
			});
		}
	}

    //统计加料的总金额 ptype:1套餐 其他单品SalePracticeBean
	private double SumAddPrice(BillOrder bill, int ptype, double qty){
		// dirtag carries the sign of qty, so a negative quantity subtracts the add-ons.
		int dirtag = 1;
		if(qty<0) dirtag = -1;
		if(ptype==1){
			double SuitAddPrice = 0;//套餐加价
			double PracAddPrice = 0;//套餐加料价格
			bill.getSuitDetailList();
			return GetNorNum.getNormalAmount((SuitAddPrice + PracAddPrice), 2);
		}else{
			double pracAmount = 0;
			if (!(bill.getSalePracList() == null || bill.getSalePracList().size() <= 0)) {
				ArrayList<SalePracticeBean> list = bill.getSalePracList();
				for(int j=0;j<list.size();j++){
					SalePracticeBean item = list.get(j);
					// itype 1 add-ons scale with quantity, while the rest count once with the sign
					// of qty. For example, a price of 2 with qty -3 gives -6 for itype 1 and -2
					// otherwise.
					if(item.itype == 1){
						pracAmount += item.getPrice()*qty;
					}else{
						pracAmount += item.getPrice()*dirtag;
					}
				}
			}
			return GetNorNum.getNormalAmount(pracAmount, 2);
		}
	}

	//判断是否有打包 true：打包
	private boolean hasPackPractice(BillOrder billOrder){
		boolean isPacked = false;//是否打包
		if (!(billOrder.getSalePracList() == null || billOrder.getSalePracList().size() <= 0)) {
			ArrayList<SalePracticeBean> list = billOrder.getSalePracList();
			for (SalePracticeBean sp : list) {
				String value = sp.getMemoname();
				// A practice memo of "打包" marks the line as packed, and the first match decides.
				if ("打包".equals(value)) {
					isPacked = true;
					break;
				}
			}
		}
		return isPacked;
	}

	//将相同的菜品列表合并为一行
	private ArrayList<SaleDetailBean> getDishTotalList(ArrayList<SaleDetailBean> data){

		double rramt = 0;
		double qty = 0;
		// The inner loop walks backwards so that remove(j) never shifts an index still to be
		// visited. Duplicates are folded into their first occurrence, and the passed list itself
		// is changed and returned. For example, productids [5,7,5] with qty [1,2,3] become [5 qty
		// 4, 7 qty 2], and rramt is summed the same way.
		for (int i=0;i<data.size()-1;i++){
			for (int j=data.size()-1;j>i;j--){
				//商品菜品id productid相同  合并相同菜品
				if (data.get(j).getProductid() == data.get(i).getProductid()) {
					rramt += data.get(j).getRramt();
					qty += data.get(j).getQty();
					data.remove(j);
					data.get(i).rramt = data.get(i).rramt + rramt;
					data.get(i).qty = data.get(i).qty + qty;
					rramt = 0;
					qty = 0;
				}
			}
		}
		return data;
	}
	//查询商品补货预警的商品
	private void updateWarnProduct(){
		new WarnProductTask(this,null).execute();
	}

	//根据买的商品qty数量，根据显示规格id判断存货之和
	private void addSpecSaleQty(BillOrder billOrder,double qty) {
		// Spec id 0 means no spec, so nothing is counted. A row needs both specid and productid to
		// match. warnProductBeans must be loaded before this is called.
		if(billOrder.goods.getSpecid()!=0){
			for (WarnProductBean wp : warnProductBeans) {
				if(wp.specid == billOrder.goods.getSpecid() && wp.productid == billOrder.goods.getId()){
					wp.saleqty += qty;
				}
			}
		}
	}

    /**
     * 套餐每次修改数量后重新计算比例
     */
    private void modifySuitQty(BillOrder order, double beforenum) {
        ArrayList<PackageDishDetailBean> suitDetailList = order.getSuitDetailList();
        if (suitDetailList == null) return;

        if (suitDetailList.size() > 0) {
            for (PackageDishDetailBean bean : suitDetailList) {
                bean.qty = bean.qty * order.num / beforenum;
                //单个套餐金额
                bean.amt = bean.qty * bean.priceadd;
                //重新计算各项加价，然后乘以数量
                double addamt = 0;
                for (int i = 0; i < order.getSalePracList().size(); i++) {
                    SalePracticeBean spb = order.getSalePracList().get(i);
                    // A practice applies to a component when it matches either the product id or
                    // the detail id.
                    if (spb.getProductid() == bean.getProductid() || bean.getId() == spb.getDetailid()) {
                        // Type 1 practices are priced per unit. Any other type is a flat charge
                        // whose sign follows the quantity, so a negative quantity subtracts it.
                        if (spb.getItype() == 1) {
                            addamt += spb.getPrice() * bean.qty;
                        } else {
                            //有正负做法，正数时加，负时减
                            if (bean.qty > 0) {
                                addamt += spb.getPrice();
                            } else {
                                addamt += spb.getPrice() * -1;
                            }
                        }
                    }
                }
                bean.addamt = addamt;
                // The row total is rebuilt from the scaled amount, the practice surcharge and the
                // existing discount.
                bean.rramt = bean.amt + bean.addamt + bean.disAmount;
            }
        }
    }
    private void updateTableNo(int talbeno) {
    }

    /**
     * 快餐默认删除菜品
     */
    private void quickDelAdd(int groupPosition,final BillOrder bill) {
        // The quantity is read before removal, so the stock reset sees the row's current count.
        checkGoodsSaleQtyChange(bill.goods, -billOrders.get(groupPosition).num);//退款重置沽清
        goodsAdapter.notifyDataSetChanged();
        billOrders.remove(bill);
        promotionCheck(bill.goods, bill);
        // Re-setting the adapter before notifying reloads the groups from the adapter's fresh copy
        // of billOrders.
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        calcuateTotal();
        lv_bill.setSelection(billOrders.size());
        if (billOrders.size() == 0 || billOrders == null) {
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            setBtnText();
        }
    }

    /**
     * 删除账单中的菜品并同步桌台金额
     *
     * @param groupPosition 账单列表位置
     */
    private void boiteDelAdd(int groupPosition, final BillOrder bill) {
        // Every read by groupPosition must happen before remove(groupPosition) shifts the list.
        checkGoodsSaleQtyChange(billOrders.get(groupPosition).goods, -billOrders.get(groupPosition).num);//退款重置沽清
        goodsAdapter.notifyDataSetChanged();
        addSpecSaleQty(billOrders.get(groupPosition), -billOrders.get(groupPosition).num);
        billOrders.remove(groupPosition);
        promotionCheck(bill.goods, bill);
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        // The table total is recomputed after removal, so the stored amount excludes the deleted
        // dish.
        selectTableBean.rramt = reTotal();
        // The result of the server update is ignored either way; the local bill is already
        // changed.
        saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
            @Override
            public void success(Object... objects) {
            }

            @Override
            public void fail(String errorMsg) {
            }
        });
        calcuateTotal();
        // The POS returns to INIT only on the main layout once the bill is empty.
        if ((billOrders.size() == 0 || billOrders == null) && currentLayout == R.layout.main) {
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            setBtnText();
        }
    }

    private void openDual() {
        mMinorDisplay = DualDisplayUtils.openDual(this, mMinorDisplay);
    }

    private void closeDual() {
        DualDisplayUtils.closeDual(mMinorDisplay);
    }

    /**
     * Closes the secondary display whenever the activity leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        closeDual();
    }

    public boolean scale = false;
    String scaleway;

    private void openScale() {
        try {
            scaleway = SharedPreferencesUtil.getString("SCALE_WAY", "手动确认");
            String port = SharedPreferencesUtil.getString("SCALE_PORT", "");
            String baudrate = SharedPreferencesUtil.getString("SCALE_BAUDRATE", "9600");
            // The first three characters of the port are dropped and the rest is appended to
            // /dev/ttyS. A port of three characters or fewer leaves the scale off.
            if (port.length() > 3 && baudrate.length() > 0) {
                String _port = port.substring(3);
                ScaleCom.getInstance("/dev/ttyS" + _port, Integer.parseInt(baudrate), 0);
                scale = true;
            }
        } catch (Exception e) {
            scale = false;
            showToastMsg("直连电子称打开失败！");
        }
    }

    public String getReason(String rtype) {
        final JSONObject js = new JSONObject();

        try {
            // Blocks the caller until a reason is picked: the dialog callback fills js and throws,
            // and that exception is the only way out of the nested Looper.loop() below. Any other
            // RuntimeException raised while the loop runs ends the wait too, leaving js empty.
            new ChoiceReasonDialog(this.mContext, rtype, new ChoiceReasonDialog.onClickInter() {
                @Override
                public void onClick(String reason, int id,int rtype) {
                    js.put("name", reason);
                    js.put("id", id);
                    js.put("rtype", rtype);
                    throw new RuntimeException("原因退出");
                }
            }).show();
            // The return value is discarded; the loop that runs is the current thread's.
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
            System.out.println("+++++++++原因退出+++++++++");
        }

        // An empty string means the loop ended without a reason being chosen.
        if (js.containsKey("name")) {
            return js.getString("name");
        }else{
            return "";
        }
    }
    public void getCurrentPrice(final GoodsBean goodsbean) {
        try {
            // Same nested-loop wait as getReason. Every event, confirmed or not, throws, so any
            // dialog outcome ends the wait; only SURE adds the item.
            new ChangePriceDialog(this.mContext, goodsbean, 1, goodsbean.name, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.SURE) {
                        goodsbean.curflag = 1;
                        addProduct(goodsbean, null, 0.00D, 1.0D, null, 0.00D, null, isAddGoods);
                        // After the first item is added, later items are added in add-dish mode.
                        isAddGoods = true;
                    }

                    throw new RuntimeException("时价退出");
                }
            }).show();
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }
    }
    public ScaleResult getWeight(final GoodsBean goodsbean) {
        final ScaleResult sr = new ScaleResult();
        // -1 marks "no weight taken". It changes to 1 only when the scale is used or a manual
        // weight is confirmed.
        sr.valuationtype = -1;
        try {

            // With a direct scale the weight comes from ScaleDialog through sr.qty, and the item
            // is added at once. The dialog's showDialog is the wait, so the loop below is skipped.
            if (scale) {
                sr.valuationtype = 1;
                sr.price=new BigDecimal(goodsbean.sourprice);
                ScaleDialog dialog= new ScaleDialog(this, sr);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.showDialog();
                goodsbean.editnumflag = 1;
                goodsbean.saleNum = sr.qty.doubleValue();
                addProduct(goodsbean, null, 0.00D, goodsbean.saleNum, null, 0.00D, null, isAddGoods);
                isAddGoods = true;
                return sr;
            } else {
                new ChangePriceDialog(this.mContext, goodsbean, 2, goodsbean.name, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        // A cancelled entry returns without throwing, so the nested loop keeps
                        // waiting until a confirmation throws.
                        if (event != IDialogEvent.SURE) {
                            return;
                        }
                        double number = (double) params[0];
                        sr.valuationtype = 1;
                        //未连接电子秤时使用手动输入的重量
                        goodsbean.editnumflag = 1;
                        goodsbean.saleNum = number;
                        addProduct(goodsbean, null, 0.00D, number, null, 0.00D, null, isAddGoods);
                        isAddGoods = true;
                        // Thrown only to leave the Looper.loop() below.
                        throw new RuntimeException();
                    }
                }).show();
            }

            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }

        return sr;
    }

    /**
     * Renders a snapshot of the activity's billOrders. Edits to the activity list stay invisible
     * until notifyDataSetChanged() is called.
     *
     * 内部类：套餐明细适配器
     *
     * @描述 购物车数据适配器
     */
    class GoodsBillsAdapter extends BaseExpandableListAdapter {
        /**
         * When false, tapping or removing lines leaves nothing selected.
         */
        private boolean clickable = true;

        public void setClickAble(boolean canClick) {
            clickable = canClick;
        }

        /**
         * Inside this adapter an unqualified billOrders means this field, not the activity's list.
         * Writes that must reach the activity's list go through MainGoodsActivity.this.billOrders,
         * as the remove and the insert of return lines do.
         *
         * This list belongs to the adapter and is separate from the activity's billOrders field of
         * the same name. The dialog callbacks below replace only this one.
         */
        private ArrayList<BillOrder> billOrders = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            // Takes a shallow copy: the list is separate, but the BillOrder objects are shared
            // with the activity.
            this.billOrders = (ArrayList<BillOrder>) MainGoodsActivity.this.billOrders.clone();
            super.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return billOrders != null ? billOrders.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with no suit details has no child rows.
            return billOrders.get(groupPosition).getSuitDetailList() != null ? billOrders.get(groupPosition).getSuitDetailList().size(): 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return billOrders.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return billOrders.get(groupPosition).getSuitDetailList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so a removal renumbers every following
            // group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            BillGoodsViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.ui_billorder_item, null);
                holder = new BillGoodsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BillGoodsViewHolder) convertView.getTag();
            }
            // If a recycled view is asked for a position past the list, it is returned unchanged
            // with no data bound.
            if (billOrders.size() == 0 || billOrders.size() <= groupPosition) {
                return convertView;
            }

            final BillOrder bill = billOrders.get(groupPosition);

            // A package shows its components: its group is opened the first time it is drawn.
            if (!isExpanded) {
                lv_bill.expandGroup(groupPosition);
            }
            // "退菜" (return) is shown only for placed or original lines while a table is selected.
            // Everything else shows "删除" (delete).
            if ((bill.getSqlflag() == 1 || bill.originalflag == 1) && selectTableBean != null) {
                holder.btn_del.setText("退菜");
            } else {
                holder.btn_del.setText("删除");
            }
            // Returned lines are red. In dine-in mode, unplaced lines are blue, and all others are
            // black.
            if (bill.subflag == 1 && bill.num < 0) {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.cashier_dialog_red));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.cashier_dialog_red));
            } else if ((bill.getSqlflag() == 0) && "2".equals(app_mode)) {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.blue_0673fb));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.blue_0673fb));
            } else {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.black));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.black));
            }
            holder.tv_dish_name.setText(bill.goods.getName());
            holder.tv_bill_position.setText((groupPosition + 1) + ".");
            // In REJECT state, quantity and total are shown with a leading minus and no original
            // price.
            if (posState == PosEnum.REJECT) {
                holder.tv_dish_num.setText("-" + bill.num);
                holder.tv_dish_sourprice.setVisibility(View.GONE);
                holder.tv_dish_total.setText("-" + MathUtils.df_2bit.format(bill.totalprice));
            } else {
                holder.tv_dish_num.setText("" + bill.num);
                // Source total is the list price times the quantity plus add-on amounts. For
                // example, 12 x 2 + 3 = 27. When it differs from totalprice, it is shown struck
                // through as the original price.
                double sourTotal = bill.goods.getSourprice() * bill.num + bill.addAmount;
                if (bill.getSuitDetailList() != null) {
                    if (bill.num < 0) {//套餐退菜因为主菜数量被回退所以单价显示不正确,
                        // Return lines carry a negated source price. For example, a source price
                        // of -12 with a quantity of -1 would give +12, while Math.abs gives -12 so
                        // the figure keeps the sign of the return.
                        sourTotal = Math.abs(bill.goods.getSourprice()) * bill.num + bill.addAmount;
                    }
                }
                if (bill.totalprice != sourTotal) {
                    holder.tv_dish_sourprice.setVisibility(View.VISIBLE);
                    holder.tv_dish_sourprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_dish_sourprice.setText("" + MathUtils.df_2bit.format(sourTotal));
                } else {
                    holder.tv_dish_sourprice.setVisibility(View.GONE);
                }
                holder.tv_dish_total.setText("" + MathUtils.df_2bit.format(bill.totalprice));
            }
            // The add and subtract buttons and the action menu appear only on the selected line
            // with a positive quantity. Negative return lines never show them.
            if (bill.isSelect && bill.num > 0) {
                holder.btn_goods_sub.setVisibility(View.VISIBLE);
                holder.btn_goods_add.setVisibility(View.VISIBLE);
                holder.ll_bill_item.setBackgroundResource(R.color.main_bill_select);
                holder.ll_bill_item1.setBackgroundResource(R.color.main_bill_select);
                holder.ll_menu_b.setVisibility(View.VISIBLE);
            } else {
                holder.btn_goods_sub.setVisibility(View.INVISIBLE);
                holder.btn_goods_add.setVisibility(View.INVISIBLE);
                holder.ll_bill_item.setBackgroundResource(R.color.white);
                holder.ll_bill_item1.setBackgroundResource(R.color.white);
                holder.ll_menu_b.setVisibility(View.GONE);
            }
            // Quick-service mode hides the hurry, hang and start buttons.
            if ("1".equals(app_mode)) {
                holder.pressFoodButton.setVisibility(View.GONE);
                holder.hangDishesButton.setVisibility(View.GONE);
                holder.orderDishButton.setVisibility(View.GONE);
            }
            // Only one marker is shown. The first matching flag in this order wins, so a
            // market-price dish never shows the return or gift marker.
            if (bill.goods.getCurflag() == 1) {//显示时价菜标志
                holder.tv_dish_memo.setText("时价");
            } else if (bill.getSubflag() == 1 && bill.num < 1) {//退菜商品
                holder.tv_dish_memo.setText("退");
            } else if (bill.getPresentflag() == 1) {
                holder.tv_dish_memo.setText("赠");
            } else if (bill.discountNum < 100) {
                holder.tv_dish_memo.setText("折");
            } else if (bill.promflag == 1) {
                holder.tv_dish_memo.setText("促");
            } else if (bill.specpriceflag == 1) {
                holder.tv_dish_memo.setText("特");
            } else if (bill.hurryflag == 1) {
                holder.tv_dish_memo.setText("催");
            } else if (bill.calldishflag == 1) {
                holder.tv_dish_memo.setText("起");
            } else if (bill.hangdishflag == 1) {
                holder.tv_dish_memo.setText("挂");
            } else {
                holder.tv_dish_memo.setText(" ");
            }

            if (bill != null) {
                StringBuilder sb = new StringBuilder();
                StringBuilder pracName = new StringBuilder();
                for (int i = 0; i < bill.getSalePracList().size(); i++) {
                    SalePracticeBean bean = bill.getSalePracList().get(i);
                    // Only practices whose product id matches the goods or whose detail id matches
                    // this line are listed. Priced practices show their price in parentheses, and
                    // every entry ends with "/".
                    if (bill.goods.getId() == bean.getProductid() || bill.id == bean.getDetailid()) {
                        if (bill.getSalePracList().get(i).getPrice() != 0) {
                            pracName.append(bill.getSalePracList().get(i).getMemoname());
                            pracName.append("(");
                            pracName.append(bill.getSalePracList().get(i).getPrice());
                            pracName.append(")");
                            pracName.append("/");
                        } else {
                            pracName.append(bill.getSalePracList().get(i).getMemoname());
                            pracName.append("/");
                        }
                    }
                }
                // The practice row is hidden when nothing matched.
                if (StringUtils.isBlank(pracName.toString())) {
                    holder.tv_dish_practice.setVisibility(View.GONE);
                    holder.tv_dish_practice.setText("");
                } else {
                    holder.tv_dish_practice.setVisibility(View.VISIBLE);
                    holder.tv_dish_practice.setText("" + pracName);
                }
                holder.btn_practice_b.setVisibility(View.VISIBLE);
            }

            // This final copy lets the listeners below reach the holder bound in this call.
            final BillGoodsViewHolder holder1 = holder;
            //点击 ⊕ 对应商品数量+1
            holder.btn_goods_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 ms of the previous one on the same button are ignored. The
                    // other buttons use the same guard.
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_goods_add, 500)) {
                        return;
                    }
                    if (bill.promproductid != 0) {
                        showToastMsg("促销菜品不支持此操作！");
                        return;
                    }
                    // A warnqty above zero is a sale limit. When the sold count reaches it, the
                    // dish counts as sold out. A warnqty of zero or below means no limit is
                    // checked.
                    if (bill.goods.warnqty > 0) {
                        if (bill.goods.warnqty - bill.goods.saleqty <= 0) {
                            showToastMsg("当前菜品已售罄，不能销售！");
                            return;
                        }
                    }
                    //正餐已落单菜品加菜时，单独作为一个新商品存起来
                    if ("2".equals(app_mode) && bill.getSqlflag() == 1 && selectTableBean != null && selectTableBean.getHangdishflag() == 0) {
                        // For lines whose quantity can be edited, the quantity dialog is opened
                        // instead of cloning.
                        if (bill.goods.getEditnumflag() == 1) {//可改数量的菜品直接触发点击修改数量事件
                            holder1.btn_num.performClick();
                            return;
                        }
                        BillOrder order = (BillOrder) bill.clone();
                        order.id = 0;
                        order.num = 1;
                        order.totalprice = bill.totalprice / bill.num;
                        order.goods.saleqty = 1;
                        order.goods.warnqty = getWarnqty(order);
                        addSpecSaleQty(order, 1);
                        checkGoodsSaleQtyChange(order.goods, 1);
                        order.sqlflag = 0;
                        MainGoodsActivity.this.billOrders.add(order);
                        promotionCheck(bill.goods, bill);
                        goodsAdapter.notifyDataSetChanged();
                        billAdapter.notifyDataSetChanged();
                        // Selecting the group count scrolls to the end, where the new line was
                        // appended.
                        lv_bill.setSelection(billAdapter.getGroupCount());
                        calcuateTotal();
                        return;
                    }
                    // The old quantity is kept for modifySuitQty, which is called after num
                    // changes.
                    double beforenum = bill.num;
                    bill.num++;
                    bill.goods.saleqty++;
                    modifySuitQty(bill, beforenum);
                    addSpecSaleQty(bill, 1);
                    checkGoodsSaleQtyChange(bill.goods, 1);
                    showRightTotal(bill, bill.num);
                    promotionCheck(bill.goods, bill);
                    billAdapter.notifyDataSetChanged();
                    goodsAdapter.notifyDataSetChanged();
                    calcuateTotal();
                }
            });
            //点击 ⊖ 对应商品数量-1
            holder.btn_goods_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_goods_sub, 500)) {
                        return;
                    }
                    if (bill.promproductid != 0) {
                        showToastMsg("促销菜品不支持此操作！");
                        return;
                    }
                    //正餐已落单菜品减菜时，直接走删除/退菜流程
                    if ("2".equals(app_mode) && (bill.getSqlflag() == 1 || bill.originalflag == 1) && selectTableBean != null && selectTableBean.getHangdishflag() == 0) {
                        holder1.btn_del.performClick();
                        return;
                    }
                    double beforenum = bill.num;
                    bill.num--;
                    bill.goods.saleqty--;
                    modifySuitQty(bill, beforenum);
                    addSpecSaleQty(bill, -1);
                    checkGoodsSaleQtyChange(bill.goods, -1);
                    goodsAdapter.notifyDataSetChanged();
                    // A line reaching zero is removed. Selection moves to the previous line, or to
                    // the new first line when the removed one was first. If the list empties, the
                    // state returns to INIT and prices are restored.
                    if (bill.num <= 0) {
                        if (billOrders.size() <= groupPosition) return;
                        int index = billOrders.indexOf(bill);
                        MainGoodsActivity.this.billOrders.remove(index);
                        promotionCheck(bill.goods, bill);
                        // From here on the screen's bill is read: the adapter's copy still holds the line.
                        ArrayList<BillOrder> billOrders = MainGoodsActivity.this.billOrders;
                        if (billOrders.size() - index < 0) return;
                        if (index > 0) {
                            billOrders.get(index - 1).isSelect = true;
                            if (!clickable) billOrders.get(index - 1).isSelect = false;
                        } else {
                            if (!billOrders.isEmpty()) {
                                billOrders.get(index).isSelect = true;
                                if (!clickable) billOrders.get(index).isSelect = false;
                            } else if (billOrders.isEmpty()) {
                                updatePosState(PosEnum.INIT);
                                returnBeforePrice();
                            }
                        }
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                        // With a table selected, the table amount is recomputed and written back
                        // after the removal. The callbacks take no action on the result.
                        if (selectTableBean != null) {
                            selectTableBean.amt = reTotal();
                            saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                @Override
                                public void success(Object... params) {

                                }

                                @Override

                                public void fail(String errmsg) {

                                }
                            });
                        }
                    } else {
                        showRightTotal(bill, bill.num);
                        promotionCheck(bill.goods, bill);
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                    }
                }
            });
            //选中商品
            holder.ll_bill_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive: all lines are cleared first. When clickable is
                    // false, no line stays selected.
                    for (BillOrder bo : billOrders) {
                        bo.isSelect = false;
                    }
                    bill.isSelect = true;
                    if (!clickable) bill.isSelect = false;
                    expandListview();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollToPosition(groupPosition);
                }
            });
            //选中商品
            holder.ll_bill_item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (BillOrder bo : billOrders) {
                        bo.isSelect = false;
                    }
                    bill.isSelect = true;
                    if (!clickable) bill.isSelect = false;
                    expandListview();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollToPosition(groupPosition);
                }
            });
            //赠送管理
            holder.btn_send_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.赠送管理)) {
                        if (CheckClickToFastUtil.isClickFast(holder1.btn_send_b, 500)) {
                            return;
                        }
                        if (posState == PosEnum.REJECT) {

                            showToastMsg("当前为退菜状态，不能赠送...");
                        } else {
                            // Placed lines cannot be turned into gifts.
                            if (bill.sqlflag == 1) {
                                showToastMsg("已点菜品不能转作赠送");
                                return;
                            }
                            Send_Dish(bill);
                        }
                    } else {
                        showToastMsg("您没有赠送的权限...");
                    }
                }
            });
            //折扣管理
            holder.btn_discount_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_discount_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许打折!");
                    } else if (bill.goods.getDscflag() == 1) {
                        // When a full-bill discount is in force ("1"), per-line discounts are
                        // refused.
                        if (!"1".equals(fullDiscount)) {
                            new SaleOffDialog(mContext, bill, new IDialogListener() {
                                @Override
                                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                    if (IDialogEvent.SURE == event) {
                                        calcuateTotal();
                                    }
                                    billAdapter.notifyDataSetChanged();
                                    expandListview();
                                }
                            }).show();
                        } else {
                            showToastMsg(getString(R.string.full_discount_not_allow_discount_again));
                        }

                    } else {
                        showToastMsg("此菜品为不可折扣菜品...");
                    }
                }
            });
            //点击做法按钮
            holder.btn_practice_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_practice_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许修改做法!");
                    } else if (bill.getSuitDetailList() != null && bill.getSuitDetailList().size() > 0) {
                        showToastMsg("套餐主菜不支持选做法");
                    } else if (bill.sqlflag == 1) {
                        showToastMsg("已下单菜品不允许再次修改做法");
                    } else {
                        if (bill.sqlflag == 1) {
                            showToastMsg("已经落单的菜不支持改做法!");
                            return;
                        }
                        new PracPriceDialog(mContext, bill.goods.getId(), groupPosition, -1, billOrders, new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                if (event == IDialogEvent.SURE) {
                                    try {
                                        BillOrder order = billOrders.get(groupPosition);
                                        // The line is read again from the list by position after
                                        // the dialog, rather than reusing the captured bill.
                                        if ((int) params[1] == 2) {//有加价的做法结算
                                            showRightTotal(order, order.num);
                                        }
                                        calcuateTotal();
                                    } catch (Exception e) {
                                        showToastMsg("设置做法失败，请重试");
                                    }
                                    billAdapter.notifyDataSetChanged();
                                }
                            }
                        }).show();
                    }

                }
            });
            //打包按钮
            holder.btn_pack_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_pack_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许打包!");
                    } else {
                        PracticeInfoBean practiceInfoBean = practicememodb.getPracticeBean(parentstoreid, "打包");
                        // The pack button toggles. Mode 1 adds the packing practice when the goods
                        // is not yet packed, and mode 2 removes it.
                        if (bill.goods.packflag != 1) {
                            showPracticePrice(bill, practiceInfoBean, 1);
                        } else {
                            //已有打包标识的需要删除掉
                            showPracticePrice(bill, practiceInfoBean, 2);
                        }
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                    }
                }
            });
            //时价
            holder.btn_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_price, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许修改价格!");
                    } else {
                        if (bill.goods.curflag == 1) {
                            //修改商品时价
                            new ChangePriceDialog(mContext, bill.goods, 1, bill.goods.name, new IDialogListener() {
                                @Override
                                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                    if (event == IDialogEvent.SURE) {//修改完之后更新商品总价
                                        bill.goods.curflag = 1;
                                        // After a market-price change, the line total is rebuilt
                                        // from the new price. For example, 58 x 2 = 116.
                                        bill.totalprice = bill.goods.price1 * bill.num;
                                        GoodsBillsAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }).show();
                        } else {
                            showToastMsg("非时价菜不允许修改价格！");
                        }
                    }
                }
            });
            //数量
            holder.btn_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_num, 500)) {
                        return;
                    }
                    // Placed lines allow a quantity change only when the goods has editnumflag 1.
                    if (bill.sqlflag == 1 && (bill.goods.editnumflag != 1)) {
                        showToastMsg("此菜品不支持改重量/数量!");
                    } else {
                        final double beforeNum = bill.num;
                        new GoodsNumberDialog(mContext, bill, new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                                modifySuitQty(bill, beforeNum);
                                showRightTotal(bill, bill.num);
                                promotionCheck(bill.goods, bill);
                                //特价菜可以增量销售，这个逻辑是为了特价菜的变化而相应变化
                                addSpecSaleQty(bill, bill.num - beforeNum);
                                billAdapter.notifyDataSetChanged();
                                checkWarnProduct();
                                // The goods list refresh is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                });
                                calcuateTotal();
                            }
                        }).show();
                    }
                }
            });
            //删除
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes 1 and 3 both use the quick-service delete.
                    if ("1".equals(app_mode) || "3".equals(app_mode)) {//快餐
                        quickDelAdd(groupPosition, bill);
                    } else {
                        // Lines that are neither placed nor original, or any line when no table is
                        // selected, are deleted outright rather than returned.
                        if (!(groupPosition < billOrders.size() && ((billOrders.get(groupPosition).sqlflag == 1) || billOrders.get(groupPosition).originalflag == 1) && selectTableBean != null)) {
                            boiteDelAdd(groupPosition, bill);
                            return;
                        }
                        if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.退菜)) {
                            //退菜
                            executor.execute(new Runnable() {
                                // These fields carry the ordered and returned quantities read in
                                // the background over to the UI runnable.
                                public double orderNum;
                                public double subqty;

                                @Override
                                public void run() {
                                    //退菜功能
                                    SaleDetailBean bean = saledetaildb.getPrintDetailListFromSql("" + billOrders.get(groupPosition).id).get(0);
                                    if (bean == null) {
                                        return;
                                    }
                                    //可能本地连续扣减过在内存直接体现而数据库没体现所以使用内存
                                    if (billOrders.get(groupPosition).subqty > bean.subqty) {
                                        bean.subqty = billOrders.get(groupPosition).subqty;
                                    }
                                    getQty(bean);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //情况一：菜品数量为1且未退过，直接确认是否退菜
                                            if (orderNum == 1 && subqty == 0) {
                                                new BoiteSureDialog(MainGoodsActivity.this, "请确认是否退菜？\n菜品[" + bean.getProductname() + "]", 2, "确定", new BoiteSureDialog.EventsCallBack() {
                                                    @Override
                                                    public void EventsSuccess() {
                                                        returnOrder(1, groupPosition);
                                                    }
                                                }).show();
                                                return;
                                            }
                                            //已退数量不小于菜品数量时不能再退
                                            if (subqty >= orderNum) {
                                                showToastMsg("不允许退货数量超过该菜品数量");
                                                return;
                                            }
                                            //情况二：还有可退数量，弹窗输入退菜数量
                                            new InputQtyDialog(MainGoodsActivity.this, billOrders.get(groupPosition).goods.getName(), 100, "请输入退菜数量(" + MathUtils.getFormat2(orderNum - subqty) + ")", new InputQtyDialog.OperationInter() {

                                                @Override
                                                public void returnQty(double qty) {
                                                    final BillOrder item = billOrders.get(groupPosition);
                                                    GoodsBillsAdapter.this.getReturnOrderCount(item.goods.getId(), true);
                                                    GoodsBillsAdapter.this.getReturnOrderCount(item.goods.getId(), false);
                                                    // Returned plus requested quantity may not exceed
                                                    // the ordered quantity. For example, with 3 ordered
                                                    // and 1 already returned, at most 2 can be returned
                                                    // now.
                                                    if (!(subqty + qty <= orderNum)) {
                                                        showToastMsg("退货数量不能超过该菜品数量" + MathUtils.getFormat2(orderNum - subqty));
                                                        return;
                                                    }
                                                    String retirereason = "";
                                                    // A reason is required only when ShowRetrieReason is
                                                    // "1". If no reason is chosen, or an empty one comes
                                                    // back, the return is abandoned with nothing
                                                    // changed.
                                                    if ("1".equals(ShowRetrieReason)) {
                                                        try {
                                                            retirereason = getReason("1");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            //未选中回退原因或选择尚未明确则直接退出本次操作
                                                            return;
                                                        }
                                                        if (retirereason.length() == 0) {
                                                            return;
                                                        }
                                                    }
                                                    // An itype 2 practice is charged once per line, so a
                                                    // partial return is refused. Only a quantity at
                                                    // least equal to the line's num gets past this
                                                    // check.
                                                    if (item.getSalePracList() != null) {//如果当前菜品存在加价做法需要全部退掉
                                                        for (SalePracticeBean bean : item.getSalePracList()) {
                                                            if (bean.itype == 2) {
                                                                if (qty < item.num) {//说明存在做法加价并且不是退菜数量大于等于订单数量
                                                                    showToastMsg("当前菜品有整份加价做法，应该全部退菜");
                                                                    return;
                                                                }

                                                            }
                                                        }
                                                    }
                                                    // The quantity is captured before any change because
                                                    // modifySuitQty receives the previous quantity of
                                                    // the line it adjusts.
                                                    double beforenum = item.num;
                                                    BillOrder cloneOrder = (BillOrder) item.clone();
                                                    // Only the original line's returned count grows; its
                                                    // num stays as placed. The returned portion becomes
                                                    // a separate negative line inserted just after it.
                                                    item.subqty += qty;
                                                    cloneOrder.retirereason = retirereason;
                                                    // Clearing the id and sqlflag makes the clone a new
                                                    // line that has not been placed yet. It is no longer
                                                    // tied to the original detail row.
                                                    cloneOrder.id = 0;
                                                    cloneOrder.subflag = 1;
                                                    cloneOrder.num = -qty;
                                                    cloneOrder.sqlflag = 0;
                                                    // A return line is valued at the original line's
                                                    // unit total times the returned quantity, negated.
                                                    // For example, a total of 30 for 3 portions with 2
                                                    // returned gives -(30 / 3 * 2) = -20.
                                                    cloneOrder.totalprice = -(billOrders.get(groupPosition).totalprice / billOrders.get(groupPosition).num * qty);
                                                    // Negating price1 and sourprice makes the return
                                                    // line count against the bill. This is also why the
                                                    // display code takes the absolute source price for
                                                    // negative set-meal lines.
                                                    cloneOrder.goods.price1 = -cloneOrder.goods.price1;
                                                    cloneOrder.goods.sourprice = -cloneOrder.goods.sourprice;

                                                    if (cloneOrder.getSuitDetailList() != null) {
                                                        //深拷贝套餐明细，避免与原单共用
                                                        ArrayList<PackageDishDetailBean> _clist = cloneOrder.getSuitDetailList();
                                                        // The JSON round trip gives the clone its own
                                                        // set-meal detail list, so modifySuitQty on the
                                                        // clone leaves the original line's details as they
                                                        // were.
                                                        cloneOrder.setSuitDetailList(JSONObject.parseObject(JSON.toJSONString(_clist), new TypeReference<ArrayList<PackageDishDetailBean>>() {
                                                        }));
                                                        modifySuitQty(cloneOrder, beforenum);
                                                        // Set meals use SumAddPrice mode 1 and other dishes
                                                        // mode 2, both with the negative returned quantity.
                                                        cloneOrder.addAmount = SumAddPrice(cloneOrder, 1, -qty);
                                                    } else {
                                                        cloneOrder.addAmount = SumAddPrice(cloneOrder, 2, -qty);
                                                    }
                                                    setFullAmount(cloneOrder);
                                                    MainGoodsActivity.this.billOrders.add(groupPosition + 1, cloneOrder);
                                                    // This branch runs only when the line was placed or
                                                    // original and a table is selected, so
                                                    // selectTableBean is non-null here. Both amounts
                                                    // take the recomputed total.
                                                    selectTableBean.rramt = reTotal();
                                                    selectTableBean.amt = reTotal();
                                                    calcuateTotal();
                                                }
                                            }).show();
                                        }
                                    });
                                }

                                private void getQty(SaleDetailBean bean) {
                                    orderNum = bean.qty;
                                    subqty = bean.subqty;
                                }
                            });
                        } else {
                            showToastMsg("您没有退菜的权限...");
                            return;
                        }

                    }

                }
            });
            //催菜按钮
            holder.pressFoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.pressFoodButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许催菜!");
                        return;
                    }
                    // Hurrying applies only to placed lines, while hanging applies only to
                    // unplaced ones.
                    if (bill.sqlflag != 1) {
                        showToastMsg("未落单菜品不能催菜！");
                        return;
                    }
                    pressFood(bill);
                }
            });
            //挂起按钮
            holder.hangDishesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.hangDishesButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许挂起!");
                        return;
                    }
                    if (bill.sqlflag == 1) {
                        showToastMsg("已落单菜品不能挂起！");
                    } else {
                        singleHangDish(bill);
                    }

                }
            });
            //起菜按钮
            holder.orderDishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.orderDishButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许起菜!");
                        return;
                    }
                    // Starting a dish requires a placed line, so a line hung on its own before
                    // placing is refused.
                    if (bill.sqlflag == 0) {  //如果是桌台单独挂起的菜品，不能起菜
                        showToastMsg("挂起菜品并未落单，不能起菜！");
                        return;
                    }
                    singleOrderDish(bill);//起菜
                }
            });

            return convertView;
        }

        /**
         * This sums the absolute quantity of orders for goods id whose subflag is 1 when issub is
         * true and 0 otherwise. The cast truncates each value, so num -2.5 counts as 2.
         */
        public int getReturnOrderCount(int id, boolean issub) {
            int count = 0;
            int subtemp = 0;
            if (issub) {
                subtemp = 1;
            }
            for (BillOrder order : billOrders) {
                if (order.goods.getId() == id) {
                    if (order.subflag == subtemp) {
                        count += (int) Math.abs(order.num);
                    }
                }
            }
            return count;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final BillDetailsViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.ui_bill_detail_item, null);
                holder = new BillDetailsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BillDetailsViewHolder) convertView.getTag();
            }
            // With no orders the recycled view comes back unchanged. The cast below expects every
            // suit detail to be a PackageDishDetailBean.
            if (billOrders.size() != 0) {
                final PackageDishDetailBean item = billOrders.get(groupPosition).getSuitDetailList().get(childPosition);
                holder.tv_detail_name.setText(item.getName());
                holder.tv_detail_num.setText(item.getQty() + "");
                holder.tv_add_price.setText(GetNorNum.getNormalAmount(item.rramt, 2) + "");
                holder.ll_detail_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing isSuit on every sibling before setting it here keeps at most
                        // one detail per group marked.
                        Iterator<PackageDishDetailBean> iterator = billOrders.get(groupPosition).getSuitDetailList().iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isSuit = false;
                        }
                        item.isSuit = true;
                        billAdapter.notifyDataSetChanged();
                        expandListview();
                    }
                });
                // The detail menu opens only when this detail is marked and its group order is
                // also selected.
                if (item.isSuit && billOrders.get(groupPosition).isSelect) {
                    holder.ll_menu.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_menu.setVisibility(View.GONE);
                }
                int size = billOrders.get(groupPosition).salePracList.size();

                if (size > 0) {
                    ArrayList<SalePracticeBean> pracList = new ArrayList<SalePracticeBean>();
                    for (int i = 0; i < size; i++) {
                        // Only practices for this detail's product are listed, each as
                        // "name(price)/". The text is rebuilt on every match, so the final text
                        // covers all matches and ends with a slash.
                        if (billOrders.get(groupPosition).salePracList.get(i).getProductid() == item.getProductid()) {
                            pracList.add(billOrders.get(groupPosition).salePracList.get(i));
                            StringBuilder pracName = new StringBuilder();
                            for (int j = 0; j < pracList.size(); j++) {
                                pracName.append(pracList.get(j).getMemoname());
                                pracName.append("(" + pracList.get(j).getPrice() + ")");
                                pracName.append("/");
                            }
                            if (StringUtils.isBlank(pracName.toString())) {
                                holder.tv_details_prac.setText("");
                            } else {
                                holder.tv_details_prac.setText(pracName + "");
                            }

                        }
                    }
                    if (pracList.size() <= 0) {
                        holder.tv_details_prac.setText("");
                    }
                } else {
                    holder.tv_details_prac.setText("");
                }
                holder.btn_detail_practice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second click within 500 ms is ignored.
                        if (CheckClickToFastUtil.isClickFast(holder.btn_detail_practice, 500)) {
                            return;
                        } else {
                            // An order with sqlflag 1 is locked against practice changes.
                            if (billOrders.get(groupPosition).sqlflag == 1) {
                                showToastMsg("已经落单的套餐明细不支持改做法!");
                            } else {
                                PracPriceDialog dialog = new PracPriceDialog(mContext, item.getProductid(), groupPosition, childPosition, billOrders, new IDialogListener() {
                                    @Override
                                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                        if (event == IDialogEvent.SURE) {
                                            // The dialog hands back the updated order list in
                                            // params[0], and that list replaces this adapter's
                                            // list.
                                            billOrders = (ArrayList<BillOrder>) params[0];
                                            try {
                                                //重新计算金额
                                                BillOrder tempOrder = billOrders.get(groupPosition);
                                                // params[1] equal to 2 also recomputes this order's
                                                // own total. A failed cast or lookup is caught and
                                                // reported by the toast.
                                                if ((int) params[1] == 2) {
                                                    showRightTotal(tempOrder, tempOrder.num);
                                                }
                                                calcuateTotal();
                                            } catch (Exception e) {
                                                showToastMsg("设置做法失败，请重试");
                                            }
                                            billAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }


                    }
                });

                holder.btn_change_dish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (CheckClickToFastUtil.isClickFast(holder.btn_change_dish, 500)) {
                            return;
                        } else {
                            // An order with sqlflag 1 is locked against dish changes.
                            if (billOrders.get(groupPosition).sqlflag == 1) {
                                showToastMsg("已经落单的套餐明细不支持换菜!");
                            } else {
                                ChangeDishDialog dialog = new ChangeDishDialog(mContext, item, billOrders.get(groupPosition), new IDialogListener() {
                                    @Override
                                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                        if (event == IDialogEvent.SURE) {
                                            Object index = params[0];

                                            ArrayList<PackageDishDetailBean> suitDetailList = billOrders.get(groupPosition).getSuitDetailList();
                                            double addprice = 0;
                                            // The add-on is the sum of priceadd over every detail
                                            // of the suit, not just the changed one.
                                            for (int i = 0; i < suitDetailList.size(); i++) {
                                                PackageDishDetailBean item = suitDetailList.get(i);
                                                addprice += item.getPriceadd();
                                            }
                                            // reCalcuate() runs first, and the add-ons and suit
                                            // practice amount are then added to its totalprice.
                                            // For example, priceadds 3 and 2 plus practices 1 give
                                            // addAmount 6 and raise totalprice by 6.
                                            billOrders.get(groupPosition).reCalcuate();
                                            billOrders.get(groupPosition).totalprice = billOrders.get(groupPosition).totalprice + addprice + getSuitPracAmount(billOrders.get(groupPosition));
                                            billOrders.get(groupPosition).addAmount = addprice + getSuitPracAmount(billOrders.get(groupPosition));
                                            billAdapter.notifyDataSetChanged();
                                            calcuateTotal();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }


    /**
     * 打印机监控弹窗数据适配器
     */
    class printMonitorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return printInfoList != null ? printInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return printInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder is stored in the view tag to avoid repeated
            // findViewById calls.
            PrintMonitorViewHolder holder = null;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.pt_mo_popup_item, null);
                holder = new PrintMonitorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PrintMonitorViewHolder) convertView.getTag();
            }

            PrintInfoBean printInfoBean = printInfoList.get(position);
            holder.tv_monitor_name.setText(printInfoBean.getName());
            holder.tv_monitor_ip.setText(printInfoBean.getIp());
            holder.tv_monitor_status.setText(printInfoBean.getPrinterstatus());
            long current = System.currentTimeMillis();
            String stamp = DateToStampUtils.dateToStamp(printInfoBean.getUpdatetime());
            // An unparseable update time counts as 0, so the minutes are measured from the epoch.
            long currentTime = stamp != null ? Long.valueOf(stamp) : 0;
            // Integer division truncates, so an update 90 seconds ago shows as 1min.
            int min = (int) ((current - currentTime) / (60 * 1000));
            holder.tv_monitor_time.setText(min + "min");
            holder.tv_monitor_noprint.setText(printInfoBean.noprintnumber + "");
            return convertView;
        }
    }

    class PrintMonitorViewHolder {
        TextView tv_monitor_name;
        TextView tv_monitor_ip;
        TextView tv_monitor_status;
        TextView tv_monitor_time;
        TextView tv_monitor_noprint;

        PrintMonitorViewHolder(View convertView) {
            tv_monitor_name = convertView.findViewById(R.id.tv_monitor_name);
            tv_monitor_ip = convertView.findViewById(R.id.tv_monitor_ip);
            tv_monitor_status = convertView.findViewById(R.id.tv_monitor_status);
            tv_monitor_time = convertView.findViewById(R.id.tv_monitor_time);
            tv_monitor_noprint = convertView.findViewById(R.id.tv_monitor_noprint);
        }
    }

    /**
     * 更新加载菜品
     */

    class ExchangeAllDataTask extends MyAsyncTask<Void, Void, Void> {
        String updatetime;
        public ExchangeAllDataTask(String updatetime ){
            this.updatetime=updatetime;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog("正在交换菜品数据，请稍后...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sync type 17 fetches changes since updatetime. run() executes synchronously on this
            // worker thread.
            SynService service = new SynService(mContext, storeid, 17, updatetime, null);
            service.run();
            //初始化为成功
            retcode = "1";
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();

            if (isOk()) {
                reloadAllData();
                //重新获取动态获取权限
                String getpermission = employeedb.getpermission(storeid, parentstoreid, ByCloundApplication.getInstance().getCashier());
                SharedPreferencesUtil.putString("CASHIER_AUTHORITY", getpermission);
                // app_mode must be non-null here. Mode "1" skips the update-download service; the
                // other services always start.
                if(!app_mode.equals("1"))
                    initUpdateService();//更新下载

                initUpLoadService();//上传数据
                initCookPrintService();//远程打单
                getPrinterInfo();
            }
        }
    }

    /**
     * Holds the views of one bill row so recycled rows skip lookups. Fields not present in the
     * inflated layout stay null.
     */
    class BillGoodsViewHolder {
        Button btn_goods_sub, btn_goods_add,btn_pack_b,btn_send_b,btn_discount_b,btn_practice_b;
        TextView tv_dish_name, tv_bill_position, tv_dish_practice, tv_dish_num, tv_dish_total,tv_dish_sourprice,tv_dish_memo;
        LinearLayout ll_bill_item,ll_menu_a,ll_bill_item1,ll_menu_b;
        Button btn_send, btn_discount, btn_practice, btn_pack, btn_num_reduce, btn_add,btn_price, btn_num, btn_del;
        Button pressFoodButton, hangDishesButton, orderDishButton;


        BillGoodsViewHolder(View convertView) {
            btn_goods_sub = convertView.findViewById(R.id.btn_goods_sub);
            btn_goods_add = convertView.findViewById(R.id.btn_goods_add);
            tv_dish_name = convertView.findViewById(R.id.tv_dish_name);
            tv_bill_position = convertView.findViewById(R.id.tv_bill_position);
            tv_dish_practice = convertView.findViewById(R.id.tv_dish_practice);
            tv_dish_num = convertView.findViewById(R.id.tv_dish_num);
            tv_dish_total = convertView.findViewById(R.id.tv_dish_total);
            tv_dish_sourprice= convertView.findViewById(R.id.tv_dish_sourprice);
            tv_dish_memo= convertView.findViewById(R.id.tv_dish_memo);
            ll_bill_item = convertView.findViewById(R.id.ll_bill_item);
            ll_bill_item1 = convertView.findViewById(R.id.ll_bill_item1);
            ll_menu_a = convertView.findViewById(R.id.ll_menu_a);
            btn_send = convertView.findViewById(R.id.btn_send);
            btn_discount = convertView.findViewById(R.id.btn_discount);
            btn_practice = convertView.findViewById(R.id.btn_practice);
            btn_pack = convertView.findViewById(R.id.btn_pack);
            btn_num_reduce = convertView.findViewById(R.id.btn_num_reduce);
            btn_add = convertView.findViewById(R.id.btn_add);
            ll_menu_b = convertView.findViewById(R.id.ll_menu_b);
            btn_send_b = convertView.findViewById(R.id.btn_send_b);
            btn_discount_b = convertView.findViewById(R.id.btn_discount_b);
            btn_practice_b = convertView.findViewById(R.id.btn_practice_b);
            btn_pack_b= convertView.findViewById(R.id.btn_pack_b);
            btn_price= convertView.findViewById(R.id.btn_price);
            btn_num = convertView.findViewById(R.id.btn_num);
            btn_del = convertView.findViewById(R.id.btn_del);
            pressFoodButton = convertView.findViewById(R.id.pressFoodButton);
            hangDishesButton = convertView.findViewById(R.id.hangDishesButton);
            orderDishButton = convertView.findViewById(R.id.orderDishButton);
        }
    }
    /**
     * Holds the views of one set-component row under a bill group.
     */
    class BillDetailsViewHolder {
        TextView tv_details_prac,tv_add_price;
        TextView tv_detail_name, tv_detail_num;
        LinearLayout ll_detail_item,ll_menu;
        Button btn_detail_practice,btn_change_dish;

        BillDetailsViewHolder(View convertView) {
            tv_details_prac = convertView.findViewById(R.id.tv_details_prac);
            tv_add_price = convertView.findViewById(R.id.tv_add_price);
            tv_detail_name = convertView.findViewById(R.id.tv_detail_name);
            tv_detail_num = convertView.findViewById(R.id.tv_detail_num);
            ll_detail_item = convertView.findViewById(R.id.ll_detail_item);
            ll_menu = convertView.findViewById(R.id.ll_menu);
            btn_detail_practice = convertView.findViewById(R.id.btn_detail_practice);
            btn_change_dish= convertView.findViewById(R.id.btn_change_dish);
        }
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复原来的透明度
            backgroundAlpha(1f);
        }

    }

    //商品类展示适配器
    class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
        /**
         * Images decode at a fixed 400x300 with a center crop. The same drawable stands in while
         * loading, on error and for a null model.
         */
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(R.drawable.timg)
                .error(R.drawable.timg)
                .fallback(R.drawable.timg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(400, 300)
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888);
        private int width;
        private int height;
        /**
         * Both flags are read once, when the adapter is built. A changed preference shows only
         * after setFoodShowFlag or setTextsizeFlag runs and the rows are rebound. FOOD_SHOW_SET
         * "0" selects the picture layout.
         */
        String foodShowFlag = SharedPreferencesUtil.getString("FOOD_SHOW_SET", "0");
        String textsizeFlag = SharedPreferencesUtil.getString("TEXTSIZE_SET", "12");

        /**
         * Returning the position makes every row its own view type, so RecyclerView never hands
         * one row's holder to another position. Per-row state, such as the surplus badge and click
         * listeners, therefore stays with its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId;
            if ("0".equals(foodShowFlag)) {
                layoutId = R.layout.goods_item;
            } else {
                layoutId = R.layout.goods_item_no_pic;
            }
            View view = LayoutInflater.from(MainGoodsActivity.this).inflate(layoutId, parent, false);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            return new GoodsViewHolder(view);
        }


        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            final GoodsBean item_info = goods.get(position);
            holder.tv_goods_name.setText(item_info.getName());
            if (warnProductBeans != null) {
                ArrayList<GoodSpecInfoBean> goodsSpecInfoList = goodsspecinfodb.getGoodSpecList("" + item_info.id);
                for (WarnProductBean warnProductBean : warnProductBeans) {
                    // The badge shows only for goods that have a warning entry and no spec rows.
                    // The loop stops at the first match. If nothing matches, the last pass leaves
                    // it GONE. With an empty warning list the badge keeps the visibility from the
                    // layout.
                    if (item_info.id == warnProductBean.productid && goodsSpecInfoList.size() == 0) {
                        holder.overPluesTextView.setVisibility(View.VISIBLE);
                        // The remainder is warning quantity minus sold quantity. For example,
                        // warnqty 10 and saleqty 7 give 3, shown as "剩余（3.0）" because a double is
                        // concatenated.
                        double overPluesDouble = item_info.warnqty - item_info.saleqty;
                        // A zero or negative remainder, including overselling, shows the sold-out
                        // badge instead of a count.
                        if (overPluesDouble <= 0) {
                            holder.overPluesTextView.setBackgroundResource(R.drawable.shape_no_surplus);
                            holder.overPluesTextView.setText("已售罄");
                        } else {
                            holder.overPluesTextView.setBackgroundResource(R.drawable.shape_has_surplus);
                            holder.overPluesTextView.setText("剩余（" + overPluesDouble + "）");
                        }
                        break;
                    } else {
                        holder.overPluesTextView.setVisibility(View.GONE);
                    }
                }
            }
            // curflag 1 shows the market-price label instead of price1.
            if (item_info.curflag == 1) {
                holder.tv_goods_price.setText("时价");
            } else {
                holder.tv_goods_price.setText("￥" + item_info.getPrice1());
            }
            // The picture layout takes clicks on the image only, and the no-picture layout takes
            // them on the whole row. Only the picture path also hides the menu layout and brings
            // the bill list back.
            if ("0".equals(foodShowFlag)) {
                if (holder != null && holder.iv_picture != null) {
                    holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGoods(item_info, position);
                            if (menu_item_layout != null) {
                                menu_item_layout.setVisibility(View.GONE);
                                if (lv_bill.getVisibility() == View.GONE) {
                                    lv_bill.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                Glide.with(getApplicationContext()).load(Net.PIC_URL + item_info.imageurl).apply(options).into(holder.iv_picture);
            } else {
                if (holder != null && holder.goods_item_linear != null) {
                    holder.goods_item_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGoods(item_info, position);
                        }
                    });
                }
            }
            //字体大小设置
            LogUtils.e("当前字体大小--->>>" + textsizeFlag);
            // parseInt throws NumberFormatException if the stored text size is not an integer
            // string.
            setTextSize(Integer.parseInt(textsizeFlag), holder.tv_goods_name, holder.tv_goods_price, holder.tv_goods_id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null goods list shows no rows.
            return goods != null ? goods.size() : 0;
        }


        public void setTextsizeFlag() {
            textsizeFlag = SharedPreferencesUtil.getString("TEXTSIZE_SET", "12");
        }

        public void setFoodShowFlag() {
            foodShowFlag = SharedPreferencesUtil.getString("FOOD_SHOW_SET", "0");
        }
    }

    //商品展示界面----基于recyclerview
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        TextView tv_goods_price;
        TextView tv_goods_name;
        TextView tv_goods_id;
        PercentRelativeLayout goods_item_linear;
        TextView overPluesTextView;

        public GoodsViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            tv_goods_price = view.findViewById(R.id.tv_goods_price);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_goods_id = view.findViewById(R.id.tv_goods_id);
            goods_item_linear = view.findViewById(R.id.goods_item_linear);
            overPluesTextView = view.findViewById(R.id.overPluesTextView);
        }
    }
}
