/*
 * Sends a bill's orders to each configured printer on its own background thread and records what
 * was printed in the print log. CookPrint reads every printer's settings on the calling thread.
 * Each thread then calls PosPrintTicket.PrintCookText, either with all orders or, for printer type
 * 3, only with the orders picked through getCookDevideBill. It passes the printed orders and the
 * result to getSavePrintLogList. That method is synchronized on this object because the threads
 * share the caller's log beans, and it saves through the PrintLogDB built in the constructor. The
 * caller learns of completion only through InitAllDataInter.
 */
package com.example.bycloudrestaurant.dev;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.pos.PosPrintTicket;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.PingUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CookPrintDev {

    Context context;
    /**
     * Used to post toasts to the UI thread and passed to PrintCookText.
     */
    Activity mActivity;
    /**
     * Shared by every printer thread, but only used inside the synchronized getSavePrintLogList.
     */
    private PrintLogDB printlogDb;
    public CookPrintDev(Context ctx, Activity ctivity)
    {
        context = ctx;
        mActivity = ctivity;
        printlogDb = new PrintLogDB(ctx);
    }
    /**
     * Starts one thread per entry in printInfoList. A null or empty list starts nothing, and inter
     * is never called. inter is called once, from whichever printer thread finishes last. A thread
     * that throws is not counted as finished, so then inter is never called.
     */
    public void CookPrint(final ArrayList<PrintInfoBean> printInfoList, final ArrayList<BillOrder> billOrders
    , final ArrayList<PrintLogBean> printLogList, final ArrayList<PrintDishBean> printdishList
    , final String tableno, final String billno, final String memo, final InitAllDataInter inter) {
        if (printInfoList != null)
        if (printInfoList.size() > 0) {
            // the printers' threads end in any order: the callback comes after the last of them
            final AtomicInteger ended = new AtomicInteger();
            for (int i = 0; i < printInfoList.size(); i++) {
                PrintInfoBean printInfoBean = printInfoList.get(i);
                final int printid = printInfoBean.getId();
                final String ip = printInfoBean.getIp();
                final String printerName = printInfoBean.getName();
                // A failed ping only shows a toast; the loop goes on, and this printer's thread is
                // still started and still tries to print.
                if (!PingUtils.pingIpAddress(ip))
                {
                    // Toast is posted with runOnUiThread because this loop need not run on the UI
                    // thread.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "名称为【"+printerName +"】的打印机连接网络失败,请检查!", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                final String port = printInfoBean.getPort();
                // A port that is not a decimal integer throws NumberFormatException here, on the
                // caller's thread and outside the try. This printer and all later ones then get no
                // thread, so the finish counter cannot reach the list size.
                final int intPort = Integer.valueOf(port);
                final int printType = printInfoBean.getPrinttype();
                final int pageType = printInfoBean.getPagetype();
                final int printTimes = printInfoBean.getPrinttimes();
                final int freecount = printInfoBean.getFreecount();
                final String printhead = printInfoBean.getPrinttitle();
                final int cut = printInfoBean.getCut();
                final int printWay = printInfoBean.getPrintway();
                int pageCharNum = printInfoBean.getPagecharnum();
                final int beepTimes = printInfoBean.getBeeptimes();
                final int beepTimeLen = printInfoBean.getBeeptimelen();
                final String statusCmd = printInfoBean.getStatuscmd();
                // Each printer gets its own Runnable over these final copies, so the settings are
                // fixed before the thread starts.
                Runnable printTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Type 3 printers only get the orders whose category is assigned to them
                            if (printType == 3)
                            {
                                // getCookDevideBill returns this printer's product ids as strings;
                                // each is parsed back to int below and matched against
                                // order.goods.getTypeid().
                                ArrayList<String> printCategory  = getCookDevideBill(printid,printdishList);
                                    if (printCategory != null && printCategory.size()>0)
                                    {
                                        ArrayList<BillOrder> OrderList = new ArrayList<BillOrder>();
                                        // Orders are grouped in id order, not bill order, and an
                                        // id listed twice adds its orders twice; ids ["4","7"]
                                        // with orders A (type 7) and B (type 4) give [B, A].
                                        for (int j = 0;j<printCategory.size();j++)
                                        {
                                            int categoryid = Integer.valueOf(printCategory.get(j));
                                            for (BillOrder order:billOrders)
                                            {
                                               if (order.goods.getTypeid() ==categoryid)
                                               {
                                                   OrderList.add(order);
                                               }
                                            }
                                        }
                                        // With no matching order nothing is printed or logged, yet
                                        // the thread still reaches the finish counter below.
                                        if (OrderList.size()>0)
                                        {
                                            boolean isFinish = PosPrintTicket.PrintCookText(mActivity, ip, intPort, "" + tableno, printType,
                                                    billno, OrderList, printTimes, freecount, printhead, cut,memo,printWay,pageType,pageCharNum
                                            , beepTimes, beepTimeLen, statusCmd);
                                            // Only the subset this printer received is handed on,
                                            // so the log keeps just the lines it handled.
                                            getSavePrintLogList(printLogList, OrderList, isFinish,printid,tableno);
                                        }
                                    }
                            }else {
                                LogUtils.v("+++++++++打印机打印总单+++++++++");
                                boolean isFinish = PosPrintTicket.PrintCookText(mActivity, ip, intPort, "" + tableno, printType,
                                        billno, billOrders, printTimes, freecount, printhead, cut,memo,printWay,pageType,pageCharNum
                                        ,beepTimes, beepTimeLen,statusCmd);
                                getSavePrintLogList(printLogList, billOrders, isFinish,printid,tableno);
                            }
                            // incrementAndGet is atomic, so exactly one thread sees the full
                            // count; with 3 printers, the third to finish reads 3.
                            if(ended.incrementAndGet()==printInfoList.size())
                            {
                               inter.InitataBack();
                                LogUtils.i("--------厨打结束返回---------");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: "+e.getMessage());
                            DLLog.i("报错：",e.getMessage());
                            LogUtils.v("酒楼打印异常："+e);
                        }
                    }
                };
                new Thread(printTask).start();
            }
        }
    }

    /**
     * Collects, as strings and in list order, the productid of every PrintDishBean whose printerid
     * equals id; duplicates are kept and an empty list gives an empty result.
     */
    public  ArrayList<String> getCookDevideBill(int id,ArrayList<PrintDishBean> printdishList)
    {
        ArrayList<String> printCategory = new ArrayList<>();
        if (printdishList.size()>0)
        {
            for (PrintDishBean dish:printdishList)
            {
                if (dish.printerid == id)
                {
                    printCategory.add(dish.getProductid() + "");
                }
            }
        }
return printCategory;

    }



    /**
     * The clone is a shallow ArrayList copy. Removals stay local, but the field writes below
     * change the same bean objects that the caller's printLogList holds, so the printers' threads
     * set and save them one at a time.
     */
    private synchronized void getSavePrintLogList(final ArrayList<PrintLogBean> printLogList,final ArrayList<BillOrder> orders,
                                      boolean isFinish,int printerid,String tableNo)
    {
        LogUtils.v("++++++++打印日志的大小++++++++++"+printLogList.size());
       ArrayList<PrintLogBean> logList = (ArrayList<PrintLogBean>)printLogList.clone();
        ArrayList<Integer> positionList = new ArrayList<>();
        // Drop log entries whose goods are not in the orders; a missing main suit item drops its whole suit
        for (int i=0;i<logList.size();i++)
        {

            PrintLogBean logBean = logList.get(i);
            int suitFlag = logBean.suitFlag;
            int log_productid = logBean.getProductid();
            int log_position = logBean.getPositionFlag();
            int mainSuit = logBean.mainSuitFlag;
            // Entries outside a suit (suitFlag not 1) are checked alone against the goods ids of
            // the orders.
            if (suitFlag !=1)
            {
                boolean isSuitExit = false;
                for (int w = 0;w<orders.size();w++)
                {
                    int goods_Id = orders.get(w).goods.getId();
                    if (log_productid == goods_Id)
                    {
                        isSuitExit =true;
                        break;
                    }
                }
                if (!isSuitExit)
                {
                    // remove(i) then i-- keeps the index on the element that shifted into slot i.
                    logList.remove(i);
                    i--;
                }
            }else
            {
                // Within a suit only the main entry (mainSuitFlag 1) is checked; the other members
                // stay for now and fall in the second pass if their main entry is missing.
                if (mainSuit == 1)
                {
                    boolean isSuitExit = false;
                    for (int w = 0;w<orders.size();w++)
                    {
                        int goods_Id = orders.get(w).goods.getId();
                        if (log_productid == goods_Id)
                        {
                            isSuitExit =true;
                            break;
                        }
                    }
                    if (!isSuitExit)
                    {
                        // Members of one suit share a positionFlag, which is recorded so the whole
                        // suit can be removed.
                        positionList.add(log_position);
                        logList.remove(i);
                        i--;
                    }
                }



            }


        }
        // Example: main entry product 10 at position 5 is absent from the orders, so 5 is recorded
        // and entries for products 11 and 12 at position 5 are removed here too.
        if (positionList.size()>0)
        {
            for (int e = 0;e<positionList.size();e++)
            {
                Integer position = positionList.get(e);
                for (int t=0;t<logList.size();t++)
                {
                    int positionFlag = logList.get(t).getPositionFlag();
                    // position is an Integer and is unboxed here, so values are compared, not
                    // references.
                    if (position == positionFlag)
                    {
                        logList.remove(t);
                        t--;
                    }
                }
            }
        }

        // An empty filtered list writes nothing to the database.
        if (logList.size()>0)
        {
            for (PrintLogBean log:logList)
            {
                log.printerid = printerid;
                log.tableno = tableNo;
                // status is 1 when PrintCookText reported success and 0 otherwise.
                if (isFinish)
                {
                    log.status = 1;
                }else
                {
                    log.status = 0;
                }
            }
            printlogDb.savePrintLog(logList);
        }

    }


    /**
     * Callback the caller supplies to CookPrint; InitataBack runs on a printer's background
     * thread, so UI work inside it has to be posted to the UI thread.
     */
    public interface InitAllDataInter
    {
        void InitataBack();
    }
}
