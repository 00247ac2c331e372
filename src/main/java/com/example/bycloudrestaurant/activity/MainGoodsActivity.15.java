package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.ToQuerActBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.SysParamsDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dialog.AddTableDialog;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.SwitchTableDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.net.requestTask.ToQueryAccountTask;
import com.example.bycloudrestaurant.net.requestTask.ToRegisterAccountTask;
import com.example.bycloudrestaurant.net.requestTask.WarnProductTask;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.ShowMainUIThreadUtils;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

	private TextView boiteTipsTextView;
	TextView commodityDiscountTextView;
	private EditText customerNumEditText;
	private ExecutorService executor;
	private Context mContext;
	TextView rramtTextView;
	private SaleDB saledb;
	private SaleDetailDB saledetaildb;
	private SalePracticeDB salepracticedb;
	private SaleMasterBean selectTableBean;
	private TableInfoBean selectTableInfo;
	private ShowMainUIThreadUtils showMainUIThreadUtils;
	private TableInfoDB tableInfoDB;
	private TablesAdapter tablesAdapter;
	private TextView tv_bill;
	private TextView tv_goods_num;
	public ArrayList<BillOrder> billOrders;
	ArrayList<SaleDetailBean> sqlDetails;
	private List<SaleMasterBean> sqlServerSaleMasterList;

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
				String td_code = object.getString("td_code");
				PayQr = td_code;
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

	//预结账查询并打印
	private int PRE_PRINT_WECHAT_PAY;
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
	String billno;  //账单号
	private LePos lepos;
	String PayPathUrl;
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
								// Total is sent as a whole number of hundredths, cut off rather
								// than rounded. For example, 12.5 becomes "1250". billno must
								// already be set by setBoiteBill, because the third-party order
								// number is built from it.
								Map<String, String> result = lepos.payQr(LePayType.微信.getValue(), getBoiteBillNo.getThirdOrderNo(billno), "" + (int)(Total*100));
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
	private synchronized void queryQrPaySuccessThread(final List<SaleMasterBean> saleMasterList) {
		Timer QueryPayTimer = new Timer();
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


	@SuppressLint("HandlerLeak") Handler mHandler;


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
	private boolean JudgeIndex(BillOrder LastBill){
		boolean TakeIndex = false;//是否打包
		if (!(LastBill.getSalePracList() == null || LastBill.getSalePracList().size() <= 0)) {
			ArrayList<SalePracticeBean> list = LastBill.getSalePracList();
			for (SalePracticeBean sp : list) {
				String value = sp.getMemoname();
				// A practice memo of "打包" marks the line as packed, and the first match decides.
				if ("打包".equals(value)) {
					TakeIndex = true;
					break;
				}
			}
		}
		return TakeIndex;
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
	private List<WarnProductBean> warnProductBeans;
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

}
