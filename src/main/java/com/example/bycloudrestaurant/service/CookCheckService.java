/*
 * Reprints kitchen tickets whose print-log entries are still flagged "1". onCreate reads store and
 * machine ids from preferences, starts a HandlerThread and, unless mode_choice is "1", schedules
 * boiteTask on it after 3 s; the task then reschedules itself every 30 s. Each run loads the
 * pending entries, and a worker thread, which the handler thread joins, rebuilds each entry's
 * order from the sale detail and practice tables, looks up its printer and prints through
 * PosPrintTicket. An entry's flag becomes 2 on a successful print or when the entry is more than
 * an hour old.
 */
package com.example.bycloudrestaurant.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.pos.Pos;
import com.example.bycloudrestaurant.pos.PosPrintTicket;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 补打日志的service
 * */
public class CookCheckService extends Service {
    private String parentstoreid,storeid; //总店编号，门店编号
    private SaleDB saledb;
    private SaleDetailDB saledetaildb;
    private SalePracticeDB salepracticedb;
    /**
     * Per-entry print settings; they start at these defaults. After each print attempt they are
     * reset to them, except printWay, pageType and pageCharNum, which keep the last printer's
     * values until the next printer record overwrites them.
     */
    boolean isSuccess = false;
    String ip="";
    int Iport=9100;
    int printType=1;
    int freecount = 3;
    String printhead = "";
    int cut=1;
    int printWay=0;
    int pageType=0;
    int pageCharNum=42;
    String billno="";
    String tableNo="";
    int beepTimes=3;
    int beepTimeLen=1;
    int printTimes=1;
    String statusCmd="22";
    /**
     * Shared across log entries; cleared before each entry's order is added, after each print
     * attempt or when the printer reports an error.
     */
    ArrayList<BillOrder> OrderList = new ArrayList<BillOrder>();
    private String app_model;
    private String machid; //本机编号
    private PrintInfoDB printInfodb;
    private  PrintLogDB printlogdb;
    String itemId = "";
    private Handler handler;
    private HandlerThread pollThread;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; all the work happens in the handler's timed runs.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The databases are opened before the task is scheduled, because boiteTask reads
        // printlogdb and the sale tables.
        initSetDB(); //初始化数据库
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
        storeid=SharedPreferencesUtil.getString("STOREID","");
        machid= SharedPreferencesUtil.getString("MACHID","");
        // With the default mode "1" no polling is scheduled, so the service stays idle.
        app_model=SharedPreferencesUtil.getString("mode_choice","1");
        pollThread = new HandlerThread("CookCheckService");
        pollThread.start();
        // The handler posts onto pollThread, which keeps the database queries and the join in
        // boiteTask off the main thread.
        handler = new Handler(pollThread.getLooper());
        if(!"1".equals(app_model)){
            handler.postDelayed(boiteTask,3000);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops the rescheduling; quit then ends the looper and drops any
        // pending posts, while a run already in progress finishes.
        handler.removeCallbacks(boiteTask);
        pollThread.quit();
        super.onDestroy();
    }

    private void initSetDB() {
        saledb = new SaleDB(this);
        saledetaildb = new SaleDetailDB(this);
        salepracticedb = new SalePracticeDB(this);
        printInfodb = new PrintInfoDB(this);
        printlogdb=new PrintLogDB(this);
    }

    private final Runnable boiteTask = new Runnable() {
        @Override
        public void run() {
            // Because it reschedules first, the next run is due 30 s after this one started; this
            // thread then blocks on join, so a batch that takes longer pushes the next run back
            // until the batch is done.
            handler.postDelayed(this,30000);//30秒查一次数据库
            // Entries flagged "1" for this store and parent store are the pending ones; printed or
            // expired entries are set to 2 and drop out of later queries.
            final ArrayList <PrintLogBean> logNotPrintList=printlogdb.getFailPrintLog(storeid,parentstoreid,"1");
            LogUtils.v("++++++++++拿到未打印的日志+++++++++++"+logNotPrintList.size());
            if(logNotPrintList.size()>0){   //接到未打印的记录进行补打
                try {
                    // The worker changes the shared print fields; joining it keeps two batches
                    // from working on those fields at the same time.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0;i<logNotPrintList.size();i++){
                                PrintLogBean printLogBean = logNotPrintList.get(i);
                                Date creatimeDate = DateUtils.parse(printLogBean.createtime);
                                // 60*60*1000 ms is one hour, so an entry created 61 minutes ago is
                                // set to 2 without printing. If createtime cannot be parsed, the
                                // entry counts as recent and is printed.
                                if(creatimeDate != null && System.currentTimeMillis()-creatimeDate.getTime()>60*60*1000){
                                    printlogdb.updateflag(2, "" + printLogBean.getId());
                                    DLLog.i("补打记录：", "补打日志超时，不允许补打");
                                    LogUtils.i("补打记录：补打日志超时，不允许补打");
                                }else{
                                    int detailid = printLogBean.getDetailid();
                                    int isSuit = printLogBean.getIsSuit();
                                    int masterId = printLogBean.getMasterid();
                                    // tableNo, billno and itemId go into shared fields, so the
                                    // print call and the flag update below use this entry's
                                    // values.
                                    tableNo = printLogBean.getTableno();
                                    billno =printLogBean.getBillno();
                                    itemId = "" + printLogBean.getId();
                                    // The printer lookup may return null; the order is still
                                    // built, but nothing is printed and the entry keeps flag "1"
                                    // for the next poll.
                                    PrintInfoBean printerinfo = printInfodb.getPrinterInfo("" + printLogBean.getPrinterid());
                                    GoodsBean goodsBean = new GoodsBean();
                                    BillOrder order = new BillOrder(goodsBean);
                                    // For a set meal the first detail row gives the set's own
                                    // goods fields; its component rows become suitDetailList, and
                                    // each component's practices are appended to salePracList.
                                    if (isSuit == 1) {   //判断是否为套菜
                                        ArrayList<SaleDetailBean> suitGoodsList = saledetaildb.getPrintDetailListFromSql("" + detailid);
                                        if (suitGoodsList != null && suitGoodsList.size() > 0) {  //判断当前关联表套菜是否有记录
                                            SaleDetailBean goodsItem = suitGoodsList.get(0); //套餐主表信息
                                            order.goods.id = goodsItem.getProductid();
                                            order.goods.printflag = 1;
                                            order.goods.unitname = goodsItem.getUnit();
                                            order.goods.name = goodsItem.getProductname();
                                            order.num = goodsItem.getQty();
                                            order.goods.price1 = goodsItem.getPrice();
                                            order.totalprice = goodsItem.getAmt();
                                            order.goods.suitflag = goodsItem.getSuitflag();
                                            ArrayList<SaleDetailBean> allSuitPaymenyDetailFromSql = saledetaildb.getAllSuitPaymenyDetailFromSql("" + detailid);
                                            if (allSuitPaymenyDetailFromSql != null && allSuitPaymenyDetailFromSql.size() > 0) {
                                                ArrayList<PackageDishDetailBean> packageList = new ArrayList<>();
                                                for (int k = 0; k < allSuitPaymenyDetailFromSql.size(); k++) {
                                                    SaleDetailBean suitItem = allSuitPaymenyDetailFromSql.get(k); //套餐副表信息
                                                    PackageDishDetailBean packageDishDetailBean = new PackageDishDetailBean();
                                                    packageDishDetailBean.productid = suitItem.getProductid();
                                                    packageDishDetailBean.specid = suitItem.getSpecid();
                                                    packageDishDetailBean.qty = suitItem.getQty();
                                                    packageDishDetailBean.name = suitItem.getProductname();
                                                    packageList.add(packageDishDetailBean);
                                                    int suitId = suitItem.getId();
                                                    // Practices are looked up by master id and the
                                                    // component's own row id, so each component brings
                                                    // its own options.
                                                    ArrayList<SalePracticeBean> salePractice = salepracticedb.getAllSalePracticeFromSql("" + masterId, "" + suitId);
                                                    order.salePracList.addAll(salePractice);
                                                }
                                                order.suitDetailList = packageList;
                                            }
                                        }
                                    } else {
                                        // For a single dish, the practices of its detail row
                                        // replace salePracList instead of being appended to it.
                                        ArrayList<SaleDetailBean> suitGoodsList = saledetaildb.getPrintDetailListFromSql("" + detailid);
                                        // If no detail row is found, the order keeps the fields of
                                        // a new GoodsBean and is still queued.
                                        if (suitGoodsList != null && suitGoodsList.size() > 0) {
                                            SaleDetailBean goodsItem = suitGoodsList.get(0);
                                            order.goods.id = goodsItem.getProductid();
                                            order.goods.printflag = 1;
                                            order.goods.unitname = goodsItem.getUnit();
                                            order.goods.name = goodsItem.getProductname();
                                            order.num = goodsItem.getQty();
                                            order.goods.price1 = goodsItem.getPrice();
                                            order.totalprice = goodsItem.getAmt();
                                            order.goods.suitflag = goodsItem.getSuitflag();
                                            LogUtils.v("+++++++++拿到菜品的名称++++++++++" + goodsItem.getProductname());
                                            ArrayList<SalePracticeBean> salePractice = salepracticedb.getAllSalePracticeFromSql("" + masterId, "" + detailid);
                                            order.salePracList = salePractice;
                                        }
                                    }
                                    // Clearing first leaves exactly one order in the shared list,
                                    // so each entry prints as its own ticket.
                                    OrderList.clear();
                                    OrderList.add(order);
                                    LogUtils.v("+++++++++++补打拿到的OrderList++++++++++" + OrderList.size());
                                    if (printerinfo != null) {
                                        ip = printerinfo.getIp();
                                        String port = printerinfo.getPort();
                                        // A non-numeric port skips this entry; it keeps its
                                        // flag and is retried on the next poll.
                                        try {
                                            Iport = Integer.valueOf(port);
                                        } catch (NumberFormatException e) {
                                            LogUtils.i("补打记录：端口无效 " + port);
                                            OrderList.clear();
                                            continue;
                                        }
                                        // Every setting below comes from the printer record and
                                        // overwrites what the previous entry left.
                                        printType = printerinfo.getPrinttype();
                                        printTimes = printerinfo.getPrinttimes();
                                        freecount = printerinfo.getFreecount();
                                        printhead = printerinfo.getPrinttitle();
                                        cut = printerinfo.getCut();
                                        printWay = printerinfo.getPrintway();
                                        pageType = printerinfo.getPagetype();
                                        pageCharNum = printerinfo.getPagecharnum();
                                        beepTimes = printerinfo.getBeeptimes();
                                        beepTimeLen = printerinfo.getBeeptimelen();
                                        statusCmd = printerinfo.getStatuscmd();
                                        // On an error status, return ends the whole batch, not
                                        // just this entry; this entry and the later ones stay
                                        // flagged "1" and are retried on the next poll.
                                        if ("error".equals(Pos.getPosStatus(ip))) {
                                            OrderList.clear();
                                            return;
                                        }
                                        // The printer's address, port and layout, beep and status
                                        // settings just copied are passed together with the single
                                        // order.
                                        isSuccess = PosPrintTicket.PrintCookText(CookCheckService.this, ip, Iport, tableNo, printType, billno, OrderList, printTimes, freecount, printhead, cut,"", printWay, pageType, pageCharNum, beepTimes, beepTimeLen, statusCmd);
                                        if (isSuccess) {
                                            LogUtils.v("+++++++++++补打成功itemId++++++++++" + itemId);
                                            // Only a successful print sets the flag to 2; after a
                                            // failed print the entry stays pending until it is
                                            // more than an hour old.
                                            printlogdb.updateflag(2, itemId);
                                        }
                                        // Restore the defaults so the next entry does not inherit
                                        // this printer's settings or orders. printWay, pageType and
                                        // pageCharNum are not reset; the next printer record
                                        // overwrites them before they are used again.
                                        isSuccess = false;
                                        ip = "";
                                        Iport = 9100;
                                        printType = 1;
                                        freecount = 3;
                                        printhead = "";
                                        cut = 1;
                                        billno = "";
                                        tableNo = "";
                                        OrderList.clear();
                                        itemId = "";
                                        beepTimes = 3;
                                        beepTimeLen = 1;
                                        printTimes = 1;
                                        statusCmd = "22";
                                    }
                                }
                            }
                        }
                    });
                    th.start();
                    // The handler runs on a background thread, so join blocks only that thread
                    // until the whole batch has been processed.
                    th.join();
                } catch (Exception e) {
                    // Exceptions thrown inside the worker thread do not reach this catch; it
                    // handles failures from start and an interrupted join.
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }
    };
}
