/*
 * Polls each listed printer and writes a readable status label into its printerstatus field. Each
 * query is a task on one background thread, so printers are queried one at a time in list order;
 * the task calls PosPrintTicket.getPrinterStatus with the item's IP and maps the reply. A null or
 * empty list is returned untouched.
 */
package com.example.bycloudrestaurant.net;

import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.pos.PosPrintTicket;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckPrinterStauts {
    public static ArrayList<PrintInfoBean> checkPrinterUtils (final ArrayList<PrintInfoBean> printInfolist){
    if(printInfolist != null && printInfolist.size() > 0){
        ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
        for (int i = 0; i <printInfolist.size() ; i++) {
            final PrintInfoBean item = printInfolist.get(i);
            final String ip = item.getIp();
            item.getPort();
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    String status=PosPrintTicket.getPrinterStatus(ip);
                    if ("nonet".equals(status)) {
                        item.printerstatus = "无网络";
                    } else if ("error".equals(status)) {
                        item.printerstatus = "异常";
                    } else {
                        // Any other reply must hold at least four comma-separated fields; e.g.
                        // 20,0,12,0 fails the all-zero and cutter checks, misses 3, matches 12 and
                        // sets 缺纸 (out of paper).
                        String[] statusFields = status.split(",");
                        String StrOne = statusFields[0];
                        String StrTwo = statusFields[1];
                        String StrThree = statusFields[2];
                        String StrFour = statusFields[3];
                        // A first field of 20 with no matching sub-case, e.g. 20,4,0,0, leaves
                        // printerstatus as it was.
                        if ("20".equals(StrOne)) {
                            if ("0".equals(StrTwo) && "0".equals(StrThree) && "0".equals(StrFour)) {
                                item.printerstatus = "正常";
                            } else if ("8".equals(StrTwo)) {
                                item.printerstatus = "切刀错误";
                            } else if ("3".equals(StrThree)) {
                                item.printerstatus = "纸将尽";
                            } else if ("12".equals(StrThree)) {
                                item.printerstatus = "缺纸";
                            }
                        } else if ("52".equals(StrOne)) {
                            item.printerstatus = "上盖未合上";
                        } else {
                            item.printerstatus = "异常";
                        }
                    }
                }
            });
            }
            // shutdown only refuses new tasks and does not wait, so the list is returned while
            // queued tasks may still be writing printerstatus.
            fixedThreadPool.shutdown();
        }
        return printInfolist;
    }

}
