package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dialog.FoodSwitchTableDialog;
import com.example.bycloudrestaurant.dialog.QRCodeDialog;
import com.example.bycloudrestaurant.dualscreen.DualDisplay;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.requestTask.ToGetNewOrderTask;
import com.example.bycloudrestaurant.save.saveHangBillData;
import com.example.bycloudrestaurant.service.UpLoadDatabaseService;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.getToBillTypeListUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class MainGoodsActivity extends BaseActivity implements IUi,
		View.OnClickListener, View.OnKeyListener {
	private static int QUERY_GOOGS = 11; // 模糊搜索
	private Button btn_checkout;
	public final int REFR_TIME_PERIOD = 10 * 1000; // 刷新的时间间隔 毫秒
	public final int REFR_TIME_CMD = 15;

	private String storeid;
	private String parentstoreid;
	private String app_mode;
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
	public PosEnum posState = PosEnum.INIT;
	public ArrayList<BillOrder> billOrders = new ArrayList<BillOrder>();

	private TextView tv_bill;
	private Button cancelButton;
	ArrayList<GoodsBean> goods = null;
	/**
	 * Copy-on-write lists let the loops here iterate safely while other code may replace or add
	 * entries.
	 */
	List<TableInfoBean> tables = new CopyOnWriteArrayList<TableInfoBean>();
	String billno = null;
	String boiteBillNo = null;// 预打

	private GoodsDB goodsdb;

	// 支付控制的平台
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

	ArrayList<CategoryBean> categoties = new ArrayList<CategoryBean>();

	CategoryViewHolder currentViewHolder = null;

	TableInfoBean infoBean = null;
	boolean isPresent = false;
	ArrayList<PrintLogBean> printLogList = null;

	ArrayList<PrintInfoBean> printInfoList = new ArrayList<PrintInfoBean>();

	int tableFastNo = 0;

	public void loadGoold(String category) {
	}

	private GoodsBillsAdapter billAdapter;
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
	private int GOTO_SELL_OUT = 4;
	private int SWITH_FOOD_TO_OTHER_TABLE = 5; // 转菜到其他桌台
	private int PRE_PRINT_WECHAT_PAY = 8; // 打印 并微信支付
	private Bitmap qrBitmap;
	private QRCodeDialog qrDialog;
	private int queryTimeCount;
	private Timer queryTimer = new Timer();
	private SaleMasterBean selectTableBean;// 之前点击的点餐信息
	private TableInfoBean selectTableInfo;// 桌台信息

	private int payTypeFromQRCode = 0;
	private ArrayList<TableTypeBean> tabletypss = new ArrayList<TableTypeBean>();

	private List<SaleMasterBean> sqlServerSaleMasterList = new CopyOnWriteArrayList<>();
	private List<WarnProductBean> warnProductBeans = new ArrayList<>();

	// 当前桌台状态
	private int currentTableStatus = -1;

	private boolean ordering = false;
	private boolean opening = false;
	private ExecutorService executor;
	private String AmountHandle = "";
	private String AmountHandleDetail = "";
	private String fullDiscount = "";
	private String fullDisPercent = "";
	private String UpdateTime = "";
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		public void run() {
			// 设置定时间隔
			handler.postDelayed(this, REFR_TIME_PERIOD);
			final String tosid = (String) SharedPreferencesUtil.getString(
					"TOSID", "");
			final String topwd = (String) SharedPreferencesUtil.getString(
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
						fastPay(reTotal(), true, null, 6, msg.obj.toString());
					} else if (payTypeFromQRCode == 3) {
						fastPay(reTotal(), true, null, 5, msg.obj.toString());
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

}
