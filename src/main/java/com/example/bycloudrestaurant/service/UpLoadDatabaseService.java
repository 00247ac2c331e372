/*
 * Runs a background heartbeat for the point-of-sale screen and acts on the flags each reply
 * carries. It pulls in orders placed from the app and adds them to table bills. It settles tables
 * that were paid remotely, and it pushes checked-out sale data to the server. It also zips the
 * local databases and running logs and sends them by FTP. A client binds through MyBinder and
 * calls setActivity, because the order and payment paths call into that MainGoodsActivity to open
 * tables, edit its bill list, print and close orders. The database helpers and printer
 * configuration are built once in onCreate and shared by the timer thread and the worker threads
 * each path starts.
 */
package com.example.bycloudrestaurant.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BarCodeDishMxBean;
import com.example.bycloudrestaurant.bean.BarCodeDishMxDetailBean;
import com.example.bycloudrestaurant.bean.BarCodePayInfoBean;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.HeartBeat2Bean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.BarCodePayDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.BarCodeDishMxTask;
import com.example.bycloudrestaurant.net.requestTask.BarCodeDishUpdateTask;
import com.example.bycloudrestaurant.net.requestTask.GetTablePayMxTask;
import com.example.bycloudrestaurant.net.requestTask.HeartBeat2Task;
import com.example.bycloudrestaurant.net.requestTask.UpSaleTempTask;
import com.example.bycloudrestaurant.net.requestTask.UpdateTablePayidTask;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.save.saveSellOutSaleData;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.FTPUploadUtil;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.ZipUtil;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpLoadDatabaseService extends Service {

    /**
     * Handed to every client in onBind; its only job is to give the caller this service instance.
     */
    private IBinder binder = new MyBinder();
    /**
     * Set only through setActivity. CheckOrderDish ignores fetched orders until this is non-null,
     * while the table-payment path calls it directly.
     */
    private MainGoodsActivity mActivity;
    private TimerTask task;
    private Timer timer;
    private saveBoiteBill boiteBill;
    private SaleDB saleDB;
    private TableInfoDB tableInfoDB;
    /**
     * A second SaleDetailDB, separate from saleDetailDB. It is used to clear the details of a
     * table that was just opened and to delete detail rows after a remote payment.
     */
    private SaleDetailDB saledetaildb;
    private PayDB paydb;
    private SaleDetailDB saleDetailDB;
    private PayWayDB payWayDB;
    private SalePracticeDB salepracticedb;
    /**
     * ORed with the heartbeat's updbflag on each tick and reset to false once an upload thread has
     * been started.
     */
    private boolean isUpload = false;//上传数据库标志位
    private GoodsDB goodsDB;
    /**
     * Read once in onCreate. Sale, table-bill and print-configuration lookups are scoped by this
     * id, while goods lookups use parentstoreid.
     */
    private String storeid;
    private String parentstoreid;
    private SunmiPrintDev sunmiDev;
    private PrintInfoDB printinfodb;
    private PrintDishDB printdishdb;
    /**
     * Printer routing for kitchen tickets, loaded once in onCreate. Later changes to printers or
     * dish-to-printer mapping are not seen until the service is created again.
     */
    private ArrayList<PrintInfoBean> printInfoList;
    private ArrayList<PrintDishBean> printdishList;
    /**
     * Replaced by whichever save callback ran last, then passed to cookPrint, whose completion
     * callback clears it.
     */
    private ArrayList<PrintLogBean> printLogList = null;
    private PrintLogDB printlogdb;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    public class MyBinder extends Binder {
        public UpLoadDatabaseService getService() {
            return UpLoadDatabaseService.this;
        }
    }

    /**
     * Stops CheckOrderDish from starting a second pass while one is in progress. It is set when
     * fetched orders begin processing and cleared after the worker loop ends.
     */
    private boolean isChecking;

    @Override
    public void onCreate() {
        super.onCreate();
        // Store ids are cached here, so a change in preferences only takes effect for a newly
        // created service.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        tableInfoDB = new TableInfoDB(getApplicationContext());
        saleDB = new SaleDB(getApplicationContext());
        goodsDB = new GoodsDB(getApplicationContext());
        salepracticedb = new SalePracticeDB(getApplicationContext());
        saleDetailDB = new SaleDetailDB(getApplicationContext());
        printlogdb = new PrintLogDB(getApplicationContext());
        payWayDB = new PayWayDB(getApplicationContext());
        paydb = new PayDB(getApplicationContext());
        saledetaildb = new SaleDetailDB(getApplicationContext());
        printinfodb = new PrintInfoDB(getApplicationContext());
        printdishdb = new PrintDishDB(getApplicationContext());
        printInfoList = printinfodb.getAllPrintInfo(storeid);
        printdishList = printdishdb.getAllPrintDish(storeid);
        printLogList = new ArrayList<>();
        sunmiDev = new SunmiPrintDev(getApplicationContext());
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // doInBackground is called directly on the timer thread rather than through an
                // executor. Each tick therefore issues the heartbeat request on that thread.
                new HeartBeat2Task(new ResultInterface() {
                    @Override
                    public void success(Object... objects) {
                        HeartBeat2Bean bean = (HeartBeat2Bean) objects[0];
                        // A positive appdish count means app orders are waiting to be fetched.
                        if (bean.getAppdish() > 0) { //有点菜标记，获取订单数据
                            CheckOrderDish();
                        }
                        // The list holds table ids whose bills were checked out elsewhere; only a
                        // non-empty list triggers a push of their open bills.
                        List<String> appjzFlags = bean.getAppjzflag();
                        if (appjzFlags != null && appjzFlags.size() > 0) {
                            upLoadSaleData(appjzFlags);
                        }
                        // A positive tablepay count means some tables were paid remotely and need
                        // to be settled locally.
                        if (bean.getTablepay() > 0) {
                            getTablePayInfo();
                        }

                        if (bean.getUpdbflag() > 0 || isUpload) {//任一心跳有数据库变更标记
                            LogUtils.i("开始上传到FTP服务器");
                            uploadDataBaseFile(); //上传到FTP服务器
                            // Reset right after the upload thread is started. Because the upload
                            // runs asynchronously, a failed upload does not set the flag back.
                            isUpload = false;
                        }
                    }

                    @Override
                    public void fail(String errorMsg) {

                    }
                }).doInBackground();

            }
        };
        // java.util.Timer runs all ticks on one thread with fixed delay, so a slow heartbeat
        // pushes the next tick back rather than overlapping it.
        timer.schedule(task, 1 * 1000, 10 * 1000); //1s后调用task的run方法，循环间隔为10S
    }

    /**
     * For each remotely paid table that has an open local bill, the method saves the bill as a
     * finished sale under a new ticket number and records a WeChat payment. It then prints the
     * receipt and kitchen tickets, uploads the sale records, deletes the open-bill rows and closes
     * the orders. Finally it reports the settled tables back to the server.
     */
    private void getTablePayInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new GetTablePayMxTask(new ResultInterface() {
                    @Override
                    public void success(Object... objects) {
                        List<BarCodePayInfoBean> tablePayInfo = (List<BarCodePayInfoBean>) objects[0];
                        ArrayList<String> tableids = new ArrayList<>();
                        for (BarCodePayInfoBean bean : tablePayInfo) {
                            // Tables with no open local bill are skipped, and their ids are never
                            // added to tableids.
                            SaleMasterBean saleMasterBean = saleDB.getMasterBeanTableIdInSql(bean.getTableid() + "", storeid);
                            if (saleMasterBean == null) continue;
                            TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean(saleMasterBean.getTableid() + "");
                            saveSellOutSaleData saveSellOutSale = new saveSellOutSaleData(mActivity);
                            ArrayList<BillOrder> billOrders = mActivity.getHandBillFromSqlServer(saleMasterBean, tableInfoBean);
                            // Each settled table takes a fresh ticket number from the
                            // application's sequence.
                            String billno = ByCloundApplication.getInstance().genNextTicket().showTicket;
                            // The remote net amount is passed for both the bill total and the
                            // amount received.
                            saveSellOutSale.saveSaleData(storeid, parentstoreid,
                                    billno, bean.getCode() + "", saleMasterBean, 0,
                                    bean.getNetamount(), 1, bean.getNetamount(),
                                    false, null, billOrders, saleDB, saleDetailDB, goodsDB, salepracticedb,
                                    new saveSellOutSaleData.saveSellOutCallBack() {
                                        @Override
                                        public void success(Object... params) {
                                            String salemasterid = (String) params[0];
                                            printLogList = (ArrayList<PrintLogBean>) params[1];

                                            // The same net amount goes in as both the undiscounted
                                            // and the paid amount, and the remote trade number
                                            // becomes the voucher.
                                            ArrayList<PaymentBean> payways = savePayMsg(salemasterid, bean.getNetamount(), bean.getNetamount(),
                                                    bean.getTradeno(),
                                                    PayTypeEnum.WeChatPay.getVal(), PayMethodName.WeChatPay.getVal());
                                            // Receipt printing goes to the Sunmi built-in printer
                                            // on Sunmi machines. Otherwise it goes to the XinYe
                                            // USB printer if that type is configured, and falls
                                            // back to the generic PrintDev in any other case.
                                            if (ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI) {
                                                sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(bean.getNetamount()), "",
                                                        MathUtils.getFormat2(bean.getNetamount()), "0", null, billOrders,
                                                        payways, false, "", saleMasterBean.getTableno() + "", 1);
                                            } else if (ConstantKey.USBPRI_XY.equals(SharedPreferencesUtil.getString(ConstantKey.USBPRINTERTYPE, ""))) {
                                                PrintDev dev = PrintDev.getInstance(mActivity);
                                                List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(bean.getNetamount()), "",
                                                        MathUtils.getFormat2(bean.getNetamount()), "0", null, billOrders,
                                                        payways, false, "", saleMasterBean.getTableno() + "", 1,null);
                                                if (bytes != null && bytes.size() > 0) {
                                                    // The same byte list is sent once per configured
                                                    // page count; for example, a count of 2 prints two
                                                    // identical receipts.
                                                    for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                                                        XinYeConnect.getInstance().print(mActivity, bytes);
                                                    }
                                                }
                                            } else {
                                                PrintDev dev = PrintDev.getInstance(mActivity);
                                                if (dev != null) {
                                                    dev.printTicket(billno, MathUtils.getFormat2(bean.getNetamount()), "",
                                                            MathUtils.getFormat2(bean.getNetamount()), "0", null, billOrders,
                                                            payways, false, "", saleMasterBean.getTableno() + "", 1,null);
                                                }
                                            }
                                            // Kitchen tickets use the print log returned by the
                                            // save callback, not the one from an earlier run.
                                            cookPrint(printLogList, billOrders, saleMasterBean.getTableno(), billno);
                                            mActivity.getByCloundApplication().uploadSellRecord();
                                            // The open bill is removed only after it has been
                                            // saved as a sale, in this order: details first, then
                                            // practices, then the master row.
                                            saleDetailDB.deleteDetailFromDql(saleMasterBean.getId());
                                            salepracticedb.deleteFromSqlserverInId(saleMasterBean.getId());
                                            saleDB.deleteFromSqlserverInId(saleMasterBean.getId());
                                            DLLog.i("删除桌台菜品","支付完成后删除菜品:"+saleMasterBean.getBillno());
                                            mActivity.closeOrders(saleMasterBean);
                                            // Only tables whose save reported success are added to
                                            // the list that is reported back to the server.
                                            tableids.add(bean.getTableid() + "");
                                        }
                                    });
                        }
                        //打印完成后更新心跳  支付完成
                        new UpdateTablePayidTask().doInBackground(tableids);
                    }

                    @Override
                    public void fail(String errorMsg) {

                    }
                }).doInBackground();
            }
        }).start();
    }

    /**
     * Sends order lines to the kitchen printers chosen by printInfoList and printdishList, and
     * clears the passed-in print log once CookPrintDev reports it has finished. Exceptions are
     * logged and swallowed, so a kitchen-print failure never stops the caller's remaining steps.
     */
    public void cookPrint(ArrayList<PrintLogBean> printLogList, ArrayList<BillOrder> billOrders, String tableNo, String billno) {
        try {
            CookPrintDev cookDev = new CookPrintDev(mActivity, mActivity);
            cookDev.CookPrint(printInfoList, billOrders, printLogList, printdishList, tableNo + "",
                    billno, "", new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            printLogList.clear();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }

    /**
     * Returns the flow-number stored as the current value when FLOW_MARK is "1", and 0 otherwise.
     * A value past the end wraps to the start: with current 101, end 100 and start 1, it returns
     * 1. It does not advance the stored counter.
     */
    public int getTableNo() {
        int tableno = 0;
        if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) {
            String flowmarkStr = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "1");
            // End and start are parsed outside the try, so a non-numeric value in either throws to
            // the caller, while a bad current value only leaves the result at 0.
            int endNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_END_NUM", "100"));
            int startNum = Integer.parseInt(SharedPreferencesUtil.getString("TABLE_NO_START_NUM", "1"));
            try {
                tableno = Integer.parseInt(flowmarkStr);
                if (tableno > endNum) {
                    tableno = startNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
            }
        }
        return tableno;
    }


    /**
     * 保存支付信息并返回支付方式列表
     */
    private ArrayList<PaymentBean> savePayMsg(String salemasterid, double noDiscountPayMoney, double paymoney, String paycode, int payid, String payname) {
        // Builds a single PaymentBean, persists it through paydb and returns it in a one-element
        // list for receipt printing.
        ArrayList<PaymentBean> payways = new ArrayList<>();
        // 保存支付信息
        PaymentBean bean = new PaymentBean();
        // The first pay way with a matching name supplies the face value; with no match the bean
        // keeps its default face.
        ArrayList<PayWayBean> paywayBeanList = payWayDB.getPayWayByName(payname);
        bean.isUser = true;
        // payid holds the local pay-way id looked up from the type code, while paytype keeps the
        // raw type code.
        bean.payid = payWayDB.getPayWayID(payid + "");
        bean.paytype = payid;
        bean.payname = payname;
        bean.payamt = noDiscountPayMoney;
        bean.rramt = paymoney;
        bean.changeamt = 0;
        if (paywayBeanList.size() != 0) {
            bean.face = paywayBeanList.get(0).getFace();
        }
        if (paycode != null) {
            bean.voucher = paycode;
        }
        // salemasterid and storeid must be numeric strings; otherwise Integer.valueOf throws
        // NumberFormatException.
        bean.masterid = Integer.valueOf(salemasterid);
        bean.sid = Integer.valueOf(storeid);
        bean.cashier = mActivity.getCashier();
        paydb.savePayDetail(bean);
        payways.add(bean);
        return payways;
    }

    /**
     * Fetches pending app orders and handles each one by its table. If the table already has an
     * open bill, the items are appended to it. If it has no bill, the table is opened first. A
     * table id of -1 means no table, and the order is paid at once as a fast sale.
     */
    public void CheckOrderDish() {
        // A pass that is still running blocks the next heartbeat's request for orders.
        if (isChecking){
            return;
        }
        LogUtils.i("查询菜品");
        new BarCodeDishMxTask(new ResultInterface() {
            @Override
            public void success(Object... objects) {
                ArrayList<BarCodeDishMxBean> beans = (ArrayList<BarCodeDishMxBean>) objects[0];
                if (mActivity != null) {
                    isChecking = true;
                    if (boiteBill == null) {
                        boiteBill = new saveBoiteBill(getApplicationContext(), mActivity);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Orders are processed one by one on a worker thread. Paths that need
                            // the activity's bill list post that work to the UI thread.
                            for (int i = 0; i < beans.size(); i++) {
                                if (beans.get(i).getTableid() != -1) {
                                    LogUtils.i("获取到ACTIVITY");
                                    TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean("" + beans.get(i).getTableid());
                                    SaleMasterBean saleMasterBean = saleDB.getMasterBeanTableIdInSql("" + beans.get(i).getTableid(), storeid);
                                    // An unknown table is skipped, and the continue also skips the
                                    // completion update below, so the order stays pending on the
                                    // server.
                                    if (tableInfoBean == null) continue;
                                    int finalI = i;
                                    if (saleMasterBean == null) { //判断当前桌台有没有单  //没有单需要先开台
                                        mActivity.openTable(tableInfoBean, new ResultInterface() {
                                            @Override
                                            public void success(Object... objects) {
                                                SaleMasterBean selectTableBean = (SaleMasterBean) objects[0];
                                                // The freshly opened bill's details are cleared so
                                                // that only the starting items and this order's
                                                // items end up in it.
                                                saledetaildb.deleteDetailFromDql(selectTableBean.getId());
                                                mActivity.runOnUiThread(new Runnable() { // the bill list is a view: touched on the UI thread only
                                                @Override
                                                public void run() {
                                                // Once AddOriginalProduct succeeds, the order's
                                                // items are appended to the activity bill list. The
                                                // whole list is then saved, so the starting items
                                                // are stored together with the app order.
                                                mActivity.AddOriginalProduct(selectTableBean, new ResultInterface() {
                                                    @Override
                                                    public void success(Object... objects) {
                                                        ArrayList<BillOrder> billOrders = getBillOrders(beans.get(finalI));
                                                        mActivity.billOrders.addAll(billOrders);
                                                        // The total comes from reTotal over
                                                        // mActivity.billOrders, which covers both the
                                                        // starting items and the newly added ones.
                                                        boiteBill.saveData(selectTableBean, selectTableBean.billno, mActivity.reTotal(mActivity.billOrders), 0,
                                                                storeid, parentstoreid, 0, billOrders,
                                                                saleDB, salepracticedb, saleDetailDB, new ResultInterface() {
                                                                    @Override
                                                                    public void success(Object... objects) {
                                                                        printLogList = (ArrayList<PrintLogBean>) objects[1];
                                                                        cookPrint(printLogList, mActivity.billOrders, selectTableBean.getTableno(), selectTableBean.billno);
                                                                        BarCodePayDB db = new BarCodePayDB();
                                                                        List<BarCodePayInfoBean> payInfoBean = beans.get(finalI).getPayinfo();
                                                                        if (payInfoBean != null) {
                                                                            // Each payment row is linked to the new bill's id
                                                                            // before insertion, so the stored payments point at
                                                                            // this sale.
                                                                            setMasterId(beans.get(finalI).getPayinfo(), selectTableBean.getId());
                                                                            db.insertIntoSQLServer(beans.get(finalI).getPayinfo(), new ResultInterface() {
                                                                                @Override
                                                                                public void success(Object... objects) {
                                                                                    LogUtils.i("储存支付信息成功！");
                                                                                }

                                                                                @Override
                                                                                public void fail(String errorMsg) {
                                                                                    mActivity.showToastMsg(errorMsg);
                                                                                }
                                                                            });
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void fail(String errorMsg) {
                                                                        mActivity.showToastMsg(errorMsg);
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void fail(String errorMsg) {
                                                        mActivity.showToastMsg("添加茶位商品失败");
                                                    }
                                                });
                                                }
                                                });
                                            }

                                            @Override
                                            public void fail(String errorMsg) {
                                                mActivity.showToastMsg("开台失败");
                                            }
                                        });
                                    } else {
                                        // Items are appended to the existing bill. The saved
                                        // amount is the new items' total plus the bill's current
                                        // rramt; for example, 30 in new items on a bill at 50
                                        // saves 80.
                                        ArrayList<BillOrder> billOrders = getBillOrders(beans.get(finalI));
                                        double rramt = mActivity.reTotal(billOrders) + saleMasterBean.rramt;
                                        boiteBill.saveData(saleMasterBean, saleMasterBean.billno, rramt, 0, storeid, parentstoreid, 0, billOrders,
                                                saleDB, salepracticedb, saleDetailDB, new ResultInterface() {
                                                    @Override
                                                    public void success(Object... objects) {
                                                        // marked done only once saved; success comes on the UI thread
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new BarCodeDishUpdateTask(beans.get(finalI).getId() + "", null).doInBackground();
                                                            }
                                                        }).start();
                                                        // The print log comes from the save result and is
                                                        // used for the kitchen ticket of this append.
                                                        printLogList = (ArrayList<PrintLogBean>) objects[1];
                                                        BarCodePayDB db = new BarCodePayDB();
                                                        cookPrint(printLogList, mActivity.billOrders, saleMasterBean.getTableno(), saleMasterBean.billno);
                                                        List<BarCodePayInfoBean> payInfoBean = beans.get(finalI).getPayinfo();
                                                        if (payInfoBean != null) {
                                                            // The payment rows are tied to the existing bill's
                                                            // id before they are inserted.
                                                            setMasterId(beans.get(finalI).getPayinfo(), saleMasterBean.getId());
                                                            db.insertIntoSQLServer(beans.get(finalI).getPayinfo(), new ResultInterface() {
                                                                @Override
                                                                public void success(Object... objects) {
                                                                    LogUtils.i("储存支付信息成功！");
                                                                }

                                                                @Override
                                                                public void fail(String errorMsg) {
                                                                    mActivity.showToastMsg(errorMsg);
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void fail(String errorMsg) {

                                                    }
                                                });
                                        // Completion for this path is already marked inside the
                                        // save callback, so the continue skips the shared update
                                        // below.
                                        continue;
                                    }
                                } else {
                                    // For an order with no table, the items are added to the
                                    // activity bill list and kitchen-printed under the flow number
                                    // and a new ticket. The order is then paid as WeChat using the
                                    // summed payinfo amounts and the first payinfo's trade number,
                                    // which requires payinfo to be non-empty.
                                    int finalI1 = i;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.billOrders.addAll(getBillOrders(beans.get(finalI1)));
                                            cookPrint(printLogList, mActivity.billOrders, getTableNo() + "", ByCloundApplication.getInstance().genNextTicket().showTicket);
                                            mActivity.fastPayNotShowDialog(getPayMoneyByPayInfo(beans.get(finalI1).getPayinfo()), false, null, PayTypeEnum.WeChatPay.getVal(), beans.get(finalI1).getPayinfo().get(0).getTradeno());
                                        }
                                    });
                                }
                                // Marks the order handled for the new-table and no-table paths. It
                                // runs right after their work is dispatched and does not wait for
                                // it to finish.
                                new BarCodeDishUpdateTask(beans.get(i).getId() + "", null).doInBackground();
                            }
                            // Cleared only after every order in this batch has been dispatched,
                            // which lets the next heartbeat fetch again.
                            isChecking = false;
                        }}).start();
                }
            }

            @Override
            public void fail(String errorMsg) {

            }
        }).doInBackground();
    }

    /**
     * 直接从list里面算总支付的金额
     */
    private double getPayMoneyByPayInfo(List<BarCodePayInfoBean> payinfo) {
        // Sums the net amounts of all payment entries; an empty list gives 0.
        double returnMoney = 0;
        for (BarCodePayInfoBean bean : payinfo) {
            returnMoney += bean.getNetamount();
        }
        return returnMoney;
    }

    /**
     * On a worker thread, gathers the open bill and its detail rows for each flagged table id and
     * uploads them as one batch. Tables without a bill are skipped, and the batch is sent even
     * when nothing was found.
     */
    public void upLoadSaleData(List<String> appjzFlags) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ArrayList<SaleMasterBean> saleMasterBeans = new ArrayList<>();
                ArrayList<SaleDetailBean> saleDetailBeans = new ArrayList<>();
                for (String tableid : appjzFlags) {
                    SaleMasterBean saleMasterBean = saleDB.getMasterBeanTableIdInSql(tableid, storeid);
                    if (saleMasterBean != null) {
                        List<SaleDetailBean> saleDetailBeanList = saleDetailDB.getAllPaymentDetailFromSqlServer(saleMasterBean.getId());
                        saleMasterBeans.add(saleMasterBean);
                        saleDetailBeans.addAll(saleDetailBeanList);
                    }
                }
                new UpSaleTempTask().doInBackground(true, saleMasterBeans, saleDetailBeans);
            }
        }).start();
    }

    /**
     * Sets the bill id on each payment bean in place. A null list is ignored.
     */
    private void setMasterId(List<BarCodePayInfoBean> payinfo, int masterid) {
        if (payinfo != null) {
            for (BarCodePayInfoBean bean : payinfo) {
                bean.masterid = masterid;
            }
        }
    }

    /**
     * Converts order lines into BillOrder entries based on local goods records, overriding price,
     * type, name, spec, quantity and extra charge with the order's values. Products missing from
     * the local goods table are dropped.
     */
    private ArrayList<BillOrder> getBillOrders(BarCodeDishMxBean barCodeDishMxBean) {
        ArrayList<BillOrder> billOrders = new ArrayList<>();
        for (BarCodeDishMxDetailBean bean : barCodeDishMxBean.getDetail()) {
            GoodsBean goodsBean = goodsDB.getDishInfo(bean.getProductid() + "", parentstoreid);
            if (goodsBean != null) {
                BillOrder billOrder = new BillOrder(goodsBean);
                billOrder.goods.price1 = bean.getPrice();
                billOrder.goods.sourprice = bean.getPriceorg();
                billOrder.goods.typeid = bean.getTypeid();
                billOrder.goods.name = bean.getProductname();
                billOrder.goods.id = bean.getProductid();
                billOrder.goods.specid = bean.getSpecid();
                // The unit name comes from a second lookup of the same product in the local goods
                // table.
                billOrder.goods.unitname = goodsDB.getDishInfo(bean.getProductid() + "", parentstoreid).getUnitname();
                billOrder.addAmount = bean.getAddamt();
                billOrder.num = bean.getQty();
                // A non-zero discount is treated as the percentage kept. disAmount is the amount
                // taken off the original price plus extras: priceorg 20, qty 2, addamt 4 and
                // discount 90 give 44 × 10 / 100 = 4.4. In both branches the line total is the
                // order's rramt.
                if (bean.getDiscount() != 0) {
                    billOrder.totalprice = bean.getRramt();
                    billOrder.discountNum = bean.getDiscount();
                    billOrder.disAmount = GetNorNum.getNormalAmount((bean.getPriceorg() * bean.getQty() + bean.getAddamt()) * (100.0 - bean.getDiscount()) / 100.0, 2);
                } else {
                    billOrder.totalprice = bean.getRramt();
                }
                // The order line's memo entries are copied into a new list that becomes the line's
                // practice list.
                billOrder.setSalePracList(new ArrayList<>(bean.getMemo()));
                billOrders.add(billOrder);
            }
        }
        return billOrders;
    }

    /**
     * 压缩本地数据库和运行日志，并上传到FTP服务器
     */
    private void uploadDataBaseFile() {
        // Both archives are written to the cache directory. The database archive name carries a
        // timestamp, the account and the machine serial, so each upload gets a distinct file.
        String filePath = getCacheDir().getAbsolutePath() + "/";
        String fileName = DateUtils.getTimeStamp("yyyyMMddHHmmss") + "_android_" + SharedPreferencesUtil.getString("ACCOUNT", "0") + "_" + SharedPreferencesUtil.getString("MACHSERIAL", "0") + ".zip";
        String runningFileName = DateUtils.getTimeStamp("yyyyMMddHHmmss") + "_android_RunningLog.zip";
        String zipFileName = filePath + fileName;
        String zipRunningFileName = filePath + runningFileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both folders are zipped and then both files are uploaded inside a single try, so
                // the first failure skips every remaining step and is only logged.
                try {
                    //创建ZIP
                    ZipUtil.zipFolder(Environment.getDataDirectory() + "/data/" + getPackageName() + "/databases/", zipFileName);
                    //压缩运行日志
                    ZipUtil.zipFolder(Environment.getExternalStorageDirectory().toString() + File.separator + "bycy/", zipRunningFileName);
                    //使用该ZIP压缩包上传
                    FTPUploadUtil.ftpUpload("ftp.example", "15671", "YOUR_FTP_USER", "YOUR_FTP_PASSWORD", filePath, fileName);
                    FTPUploadUtil.ftpUpload("ftp.example", "15671", "YOUR_FTP_USER", "YOUR_FTP_PASSWORD", filePath, runningFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling the task and the timer stops further heartbeats. Worker threads that have
        // already started still run to the end.
        super.onDestroy();
        task.cancel();
        timer.cancel();
    }

    /**
     * Supplies the activity that the order and payment paths call into. Until it is called,
     * CheckOrderDish drops fetched orders without acting on them.
     */
    public void setActivity(MainGoodsActivity activity) {
        mActivity = activity;
    }
}
