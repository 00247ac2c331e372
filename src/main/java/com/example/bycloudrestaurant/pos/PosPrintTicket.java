/*
 * Builds kitchen tickets as a list of printer command arrays and GBK-encoded text, then sends them
 * over a network printer connection. PrintCookText first filters the order with getBillOrder. For
 * each copy it appends a header (printBillNoInfo), dish lines (printDishInfo, which returns the
 * running quantity) and a footer (printTotal, beepDetails), as either one combined ticket or one
 * ticket per dish. Only after the whole list is built does it check the socket, write every array
 * in order, read the printer state and close through clolsePrintStream.
 */
package com.example.bycloudrestaurant.pos;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PosPrintTicket {

    /**
     * Charset for every text line and for the byte-width measurements in addDetStr; all column
     * arithmetic there depends on GBK byte counts.
     */
    static  private String encoding = "GBK";

    /**
     * Command arrays are built once at class load and shared by every call, so the same array
     * object can appear many times in one list.
     */
    static private byte[] fontSize0Set = PrinterCmdUtils.fontSizeSetBig(0);
    static private byte[] fontSize2Set = PrinterCmdUtils.fontSizeSetBig(2);
    static private byte[] fontSize3Set = PrinterCmdUtils.fontSizeSetBig(3);
    static private byte[] printCenter = PrinterCmdUtils.alignCenter();
    static private byte[] printLeft = PrinterCmdUtils.alignLeft();
    static private byte[] printRight = PrinterCmdUtils.alignRight();
    static private byte[] line_1_wrap = PrinterCmdUtils.nextLine(1);
    static private byte[] line_2_wrap = PrinterCmdUtils.nextLine(2);
    static private byte[] line_3_wrap = PrinterCmdUtils.nextLine(3);
    static private byte[] line_4_wrap =  PrinterCmdUtils.nextLine(4);
    static private byte[] CUT_PAPER = PrinterCmdUtils.cutPaper();
    static private byte[] PRINTER_INIT = PrinterCmdUtils.init_printer();
    /**
     * Passed to getPrinterState only after all ticket bytes are written, so the state reply is
     * read only on a completed send.
     */
    static private byte[] PRINTER_STATE = PrinterCmdUtils.getPrinterState(1);

    /**
     * 厨打单打印，未连上打印机时在界面提示
     *
     * @param printWay  1 是分张， 2是连打
     */
    public static boolean PrintCookText(final Activity mActivity, String ip, int port, String tableno, int printType, String billno,
                                        ArrayList<BillOrder> billOrders, int printcount, int freecount, String printhead, int cut,
                                        String memo, int printWay, int pageType, int pageCharNum, int beepTimes, int beepTimeLen, String statusCmd) {
        // Locking on the class serializes calls to this overload; the Context overload below takes
        // no lock, so the two can still run at the same time.
        synchronized (PosPrintTicket.class) {
            // getBillOrder removes non-kitchen dishes from the caller's own list and returns that
            // same object; if nothing remains, false is returned without opening a connection.
            ArrayList<BillOrder> billOrders1 = getBillOrder(billOrders);
            if (billOrders1 != null && billOrders1.size() > 0) {
                Pos pos = null;
                try {
                    List<byte[]> list = new ArrayList<>();
                    boolean isPrintSuccess = false;
                    // The connection is created before any bytes are built, but whether it
                    // succeeded is checked only after the whole list is ready.
                    pos = new Pos(ip, port, encoding);
                    // Init is added once at the start of the job, not once per copy.
                    list.add(PRINTER_INIT);
                    // Each pass appends one full copy; with printcount 2, printWay 1 and three
                    // dishes, the list ends up holding six tickets.
                    for (int w = 0; w < printcount; w++) {
                        // Combined mode: one header with position -1 (no per-dish title suffix),
                        // every dish numbered, then a footer with the summed quantity.
                        if (printWay == 2) {
                            double TotalNumber = 0;
                            printBillNoInfo(billno, billOrders1, printhead, memo, tableno, pageType, list, pageCharNum,-1);
                            for (int i = 0; i < billOrders1.size(); i++) {
                                TotalNumber = printDishInfo(billOrders1, i, TotalNumber, printWay, pageType, list, pageCharNum);
                            }
                            isPrintSuccess = printTotal(freecount, cut, isPrintSuccess, TotalNumber, printWay, pageType, list, pageCharNum);
                            beepDetails(list, beepTimes, beepTimeLen);
                        } else if (printWay == 1) {
                            // Split mode: each dish gets its own header with its index, its own
                            // dish line and its own footer without a total line, so each is cut
                            // separately when cut is 1.
                            for (int i = 0; i < billOrders1.size(); i++) {
                                double TotalNumber = 0;
                                printBillNoInfo(billno, billOrders1, printhead, memo, tableno, pageType, list, pageCharNum,i);
                                TotalNumber = printDishInfo(billOrders1, i, TotalNumber, printWay, pageType, list, pageCharNum);
                                isPrintSuccess = printTotal(freecount, cut, isPrintSuccess, TotalNumber, printWay, pageType, list, pageCharNum);
                                beepDetails(list, beepTimes, beepTimeLen);
                            }
                        }
                    }
                    // The toast must be posted through runOnUiThread because this method may run
                    // off the UI thread; the built list is discarded and false returned.
                    if (!pos.isSocketConnect()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, mActivity.getString(R.string.dis_connect_printer_tips), Toast.LENGTH_LONG).show();
                            }
                        });
                        clolsePrintStream(pos, list);
                        return false;
                    } else {
                        // Arrays are written in the order they were appended, because size and
                        // alignment commands apply to the text that follows them.
                        int byteSize = list.size();
                        for (int w = 0; w < byteSize; w++) {
                            byte[] bytes = list.get(w);
                            pos.getSocketOut().write(bytes);
                        }
                        // The state string is only logged; true is returned whenever all writes
                        // finish without an exception.
                        String stateByte = pos.getPrinterState(PRINTER_STATE);
                        LogUtils.v("+++++++++++返回的厨打指令++++++++++" + stateByte);
                        clolsePrintStream(pos, list);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                    // pos is null when the Pos constructor itself threw; otherwise the socket is
                    // closed with a fresh empty list, since the built list is out of scope here.
                    if (pos != null) {
                        clolsePrintStream(pos, new ArrayList<byte[]>());
                    }
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Same flow as the Activity overload, but without the class lock and without the toast; a
     * missing connection just returns false.
     */
    public static boolean PrintCookText(final Context context, String ip, int port, String tableno, int printType, String billno,
                                        ArrayList<BillOrder> billOrders, int printcount, int freecount, String printhead, int cut,
                                        String memo, int printWay, int pageType, int pageCharNum, int beepTimes, int beepTimeLen, String statusCmd) {
            ArrayList<BillOrder> billOrders1 = getBillOrder(billOrders);
            if (billOrders1 != null && billOrders1.size() > 0) {
                Pos pos = null;
                try {
                    List<byte[]> list = new ArrayList<>();
                    boolean isPrintSuccess = false;
                    pos = new Pos(ip, port, encoding);
                    list.add(PRINTER_INIT);
                    for (int w = 0; w < printcount; w++) {
                        if (printWay == 2) {
                            double TotalNumber = 0;
                            printBillNoInfo(billno, billOrders1, printhead, memo, tableno, pageType, list, pageCharNum,-1);
                            for (int i = 0; i < billOrders1.size(); i++) {
                                TotalNumber = printDishInfo(billOrders1, i, TotalNumber, printWay, pageType, list, pageCharNum);
                            }
                            isPrintSuccess = printTotal(freecount, cut, isPrintSuccess, TotalNumber, printWay, pageType, list, pageCharNum);
                            beepDetails(list, beepTimes, beepTimeLen);
                        } else if (printWay == 1) {
                            for (int i = 0; i < billOrders1.size(); i++) {
                                double TotalNumber = 0;
                                printBillNoInfo(billno, billOrders1, printhead, memo, tableno, pageType, list, pageCharNum,i);
                                TotalNumber = printDishInfo(billOrders1, i, TotalNumber, printWay, pageType, list, pageCharNum);
                                isPrintSuccess = printTotal(freecount, cut, isPrintSuccess, TotalNumber, printWay, pageType, list, pageCharNum);
                                beepDetails(list, beepTimes, beepTimeLen);
                            }
                        }
                    }
                    if (!pos.isSocketConnect()) {
                        clolsePrintStream(pos, list);
                        return false;
                    } else {
                        int byteSize = list.size();
                        for (int w = 0; w < byteSize; w++) {
                            byte[] bytes = list.get(w);
                            pos.getSocketOut().write(bytes);
                        }
                        String stateByte = pos.getPrinterState(PRINTER_STATE);
                        LogUtils.v("+++++++++++返回的厨打指令++++++++++" + stateByte);
                        clolsePrintStream(pos, list);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                    if (pos != null) {
                        clolsePrintStream(pos, new ArrayList<byte[]>());
                    }
                    return false;
                }
            } else {
                return false;
            }
    }

    /**
     * Appends the ticket header; position is -1 for a combined ticket, otherwise the index of the
     * dish whose flags choose a title suffix. An exception is logged and leaves the header partly
     * built while the caller carries on.
     */
    private static void printBillNoInfo(String billno, ArrayList<BillOrder> billOrders, String prinTtitle, String memo, String tableno, int pageType, List<byte[]> list, int pageChamNum, int position) {
        try {
            String machNo = ByCloundApplication.getInstance().getMachNo();
            list.add(printCenter);
            list.add(fontSize2Set);
            String addTitle = "";
            if(position!=-1){
                // Hurry wins over hang and call; hang and call add a suffix only while their
                // matching print flag is still 0.
                BillOrder order = billOrders.get(position);
                if (order.hurryflag == 1) {
                    // The count is the number of print log rows of type "7" for this store, bill
                    // and dish name, so with no rows the title shows 第1次.
                    int hurryCount = checkPrintNum(ByCloundApplication.getInstance().getParentStoreid(), billno, order.goods.name + "");
                    addTitle = "(催菜单"+" 第" + (hurryCount + 1) + "次)";
                } else if (order.hangdishflag == 1 && order.hangprnflag == 0) {
                    addTitle = "(挂菜单)";
                } else if (order.calldishflag == 1 && order.callprnflag == 0) {
                    addTitle = "(起菜单)";
                }
            }
            // Only the first dish's quantity decides the refund title; a negative num there prints
            // 退菜单 in place of the configured head or the default 厨打单.
            if (billOrders.size() > 0 && billOrders.get(0).num < 0) {
                list.add(("退菜单"+ addTitle + "\n").getBytes(encoding));
            } else {
                if (StringUtils.isBlank(prinTtitle)) {
                    list.add(( "厨打单" + addTitle + "\n").getBytes(encoding));
                } else {
                    list.add(( prinTtitle +addTitle+ "\n").getBytes(encoding));
                }
            }
            
            if (StringUtils.isNotBlank(memo)) {
                list.add(printLeft);
                list.add(fontSize2Set);
                list.add(("备注:"+memo + "\n").getBytes(encoding));
            }

            // A table number of "0" means no table, so the table line is skipped.
            if (!"0".equals(tableno)) {
                list.add(printLeft);
                list.add(fontSize3Set);
                list.add((( "台号:" + tableno) + "\n").getBytes(encoding));
            }
            // Switches back to left alignment and size 0 so the detail lines print at normal size
            // after the enlarged title and table number.
            list.add(printLeft);
            list.add(fontSize0Set);
            if(StringUtils.isNotBlank(machNo)) {
                list.add(("机器号 ："  + machNo + "\n").getBytes(encoding));
            }
            list.add(("单号 ："  + billno + "\n").getBytes(encoding));
            list.add(( "收银员 ："  + ByCloundApplication.getInstance().getCashier() + "\n").getBytes(encoding));
            // The time is taken when the ticket is built, not from the order.
            list.add(( "时间 ："  + DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss") + "\n").getBytes(encoding));

            RowPrintNumLine(list,pageChamNum);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
    }

    /**
     * 催菜打印次数
     */
    private static int checkPrintNum(String spid,String billno,String name) {
        // Arguments go in the order store id, dish name, bill number, log type "7".
        ArrayList<PrintLogBean> beans = new PrintLogDB(ByCloundApplication.getInstance()).getLogDetListByName(spid,name,billno,"7");
        return beans.size();
    }

    /**
     * 菜品信息打印
     */
    private static double printDishInfo(ArrayList<BillOrder> billOrders, int i, double TotalNumber, int printWay, int pagetype, List<byte[]> list, int pageCharNum) {
        // Appends one dish line plus its set-menu children or cooking practices, and returns
        // TotalNumber increased by the dish quantity and each child quantity. Any exception
        // returns 0 in place of the running total.
        try {
            // Minimum gap between name and quantity passed to addDetStr; 3 / 2 = 1 with integer
            // division also sets the indent of practice lines.
            int detailLength = 3;
            BillOrder item = billOrders.get(i);
            list.add(printLeft);
            list.add(fontSize2Set);
            String dishStr = "";
            String qtyStr = "";
            String productName = item.goods.getName();
            String unitName = item.goods.getUnitname();
            if (StringUtils.isBlank(unitName)) {
                unitName = "份";
            }
            // Editable-quantity dishes show the decimal from GetNorNum.getNormalAmount; others
            // cast num to int, so 2.0 prints as 2/份.
            if (item.goods.editnumflag == 1) {
                double qtyDou = GetNorNum.getNormalAmount(item.num, 1);
                qtyStr = qtyDou + "/" + unitName;
            } else {
                int qtyInt = ((int) item.num);
                qtyStr = qtyInt + "/" + unitName;
            }
            // Only one tag group applies: gift and takeaway are checked first, so a gifted hurried
            // dish shows [赠] but not [催]. The "n." prefix from i+1 is added only in combined mode,
            // where dishes share one ticket.
            if (item.getPresentflag()==1 && item.goods.getPackflag() == 1) {//打包且赠送
                if (printWay == 2) {
                    productName =  (i + 1) + ".[赠][打包]" + productName;
                } else {
                    productName =  "[赠][打包]" + productName;
                }
            } else if (item.getPresentflag() == 1 && item.goods.getPackflag() == 0){//赠送
                if (printWay == 2) {
                    productName = (i + 1) + ".[赠]" + productName;
                } else {
                    productName = "[赠]" + productName;
                }
            }else if(item.getPresentflag()==0 && item.goods.getPackflag() == 1){  //打包
                if (printWay == 2) {
                    productName = (i + 1) + ".[打包]" + productName;
                } else {
                    productName = "[打包]" + productName;
                }
            }else if (item.getHurryflag() == 1) {                 //催菜
                if (printWay == 2) {
                    productName = (i + 1) + ".[催]" + productName;
                } else {
                    productName = "[催]" + productName;
                }
            }else if(item.getCalldishflag() ==1) {                //起菜
                if (printWay == 2) {
                    productName = (i + 1) + ".[起]" + productName;
                } else {
                    productName = "[起]" + productName;
                }
            }else if(item.getHangdishflag() ==1){                 //挂菜
                if (printWay == 2) {
                    productName = (i + 1) + ".[挂]" + productName;
                } else {
                    productName = "[挂]" + productName;
                }
            }else if(item.getPresentflag()==0 && item.goods.getPackflag() == 0 && printWay == 2){
                productName =(i+1)+ "."+ productName;
            }
            //获取做法信息
            ArrayList<SalePracticeBean> salePracList = item.getSalePracList();
            //获取套餐详情信息
            ArrayList<PackageDishDetailBean> suitDetailList = item.getSuitDetailList();
            //产品名称和数量整合
            dishStr = addDetStr(productName,qtyStr,detailLength,pageCharNum);
            list.add((dishStr +"\n").getBytes(encoding));
            // The main dish adds its raw num, fractional or negative included, while set-menu
            // children below add their qty cast to int.
            TotalNumber = TotalNumber + item.num;
            String space = PrinterCmdUtils.getTableSpace(detailLength / 2);

            // For a set-menu dish, each child gets its own [套] line, and under it only the
            // practices whose productid equals that child's productid.
            if(suitDetailList!= null && suitDetailList.size() >0){                //套餐详情
               for(int j = 0;j<suitDetailList.size();j++){
                  PackageDishDetailBean packBean= suitDetailList.get(j);
                  int packQty = (int)packBean.getQty();
                   String packDetName = "[套]" + packBean.getName();
                  String packQtyStr = packQty + "/份";
                  //产品套餐和数量
                  String packDetStr = addDetStr(packDetName,packQtyStr,detailLength,pageCharNum);
                   list.add(( packDetStr +"\n").getBytes(encoding));
                   if(salePracList != null && salePracList.size() > 0){
                   String praDetStr = "";
                   for (int k = 0; k < salePracList.size(); k++) {//套餐子类做法
                       SalePracticeBean praBean = salePracList.get(k);
                       if(packBean.getProductid() ==praBean.getProductid()){
                           praDetStr = praDetStr + praBean.getMemoname() + "(" + praBean.getPrice() + "),";
                       }
                   }
                   if (StringUtils.isNotBlank(praDetStr)) {
                       // substring drops the trailing comma left by the loop, so "A(1),B(2),"
                       // prints as "A(1),B(2)".
                       list.add((space + praDetStr.substring(0, praDetStr.length() - 1) + "\n").getBytes(encoding));
                   }
                   }
                   TotalNumber = TotalNumber + packQty;
               }
            }else if(salePracList != null && salePracList.size() > 0){       //普通做法
                String praDetStr = "";
                for (int k = 0; k < salePracList.size(); k++) {//做法
                    SalePracticeBean praBean = salePracList.get(k);
                    praDetStr = praDetStr + praBean.getMemoname() + "(" + praBean.getPrice() + "),";
                }
                if (StringUtils.isNotBlank(praDetStr)) {
                    list.add((space + praDetStr.substring(0, praDetStr.length() - 1) + "\n").getBytes(encoding));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
            return 0;
        }
        return TotalNumber;
    }

    /**
     * 名称和数量整合方法，内容超出一行时按行宽补齐空格
     */
    private static String addDetStr(String productName, String qtyStr, int detailLength,int pageCharNum) {
        // Pads between name and quantity so the quantity ends at a line boundary, counting each
        // GBK byte as two columns. Example with pageCharNum 32, name 鱼 (2 bytes) and qty 2/份 (4
        // bytes): ptDetailLen = 4 + 3 + 8 = 15 ≤ 32, freeByte = 32 - 12 = 20, so getTableSpace(10)
        // goes between them.
        String strdetail = "";
        try {
            int ptDetailLen = productName.getBytes(encoding).length * 2 + detailLength + qtyStr.getBytes(encoding).length * 2;//菜名和数量预留三个字符
            int proByte = productName.getBytes(encoding).length * 2 + qtyStr.getBytes(encoding).length * 2;//菜名和数量字节总长
            int freeByte=0;
            // Only text up to three lines long is padded; longer text leaves freeByte at 0 and
            // uses getTableSpace(0). An exception returns an empty string.
            if(ptDetailLen <= pageCharNum){
                freeByte =  pageCharNum -proByte;
            }else if(ptDetailLen > pageCharNum && ptDetailLen <= pageCharNum * 2){
                freeByte =  2*pageCharNum -proByte;
            }else if(ptDetailLen > pageCharNum * 2 && ptDetailLen <= pageCharNum * 3){
                freeByte =  3*pageCharNum -proByte;
            }

            int freeSpace = freeByte / 2;
            String tableSpace = PrinterCmdUtils.getTableSpace(freeSpace);
            strdetail = productName + tableSpace + qtyStr;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return strdetail;
    }

    /**
     * 打印合计、空行和切纸
     */
    private static boolean printTotal(int freecount, int cut, boolean isPrintSuccess, double TotalNumber, int printWay, int pageType, List<byte[]> list,int pageCharNum) {
        // Columns reserved for the "合计:" label and the number when sizing the gap before the
        // total.
        int qtylength = 8;
        try {
            list.add(fontSize0Set);
            // Only combined tickets get a separator and a total line.
            if (printWay == 2) {
                // 打印分割线
                RowPrintNumLine(list,pageCharNum);
                list.add(printLeft);
                String tableSpace = PrinterCmdUtils.getTableSpace(pageCharNum - qtylength);
                // The cast truncates, so a total of 3.5 prints as 3.
                String totalStr = "合计:" + tableSpace + (int) TotalNumber;
                list.add(( totalStr + "\n").getBytes(encoding));
            }
            // Four line feeds always follow, then freecount extra feeds, then the cut command only
            // when cut is 1.
            list.add(line_4_wrap);
            if (freecount > 0) {
                list.add(PrinterCmdUtils.nextLine(freecount));
            }
            if (cut == 1) {
                list.add(CUT_PAPER);
            }
            // True means the footer was appended without an exception; otherwise the incoming
            // isPrintSuccess is returned unchanged.
            isPrintSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return isPrintSuccess;
    }

    /**
     * 关闭打印机数据流
     */
    private static void  clolsePrintStream(Pos pos,List<byte[]> list){
        try {
            // The list is cleared only after a successful close; if closing throws, the list is
            // left as it is.
            pos.closeIOAndSocket();
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
    }

    /**
     * 打印机蜂鸣方法
     */
    private static void beepDetails(List<byte[]> list, int beepTimes, int beepTimeLen) {
        try {
            // Appended after each footer, so each copy or split ticket beeps once; the times and
            // length are passed straight to PrinterCmdUtils.BeepTimes.
            byte[] bytes = PrinterCmdUtils.BeepTimes(beepTimes, beepTimeLen);
            list.add(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
    }

    /**
     * 打印分割线
     */
    private static void RowPrintNumLine(List<byte[]> list, int pageCharNum) {
        // A pageCharNum of 0 or less prints no separator; otherwise the line has one dash per
        // character column.
        if (pageCharNum > 0) {
            try {
                String Str = "";
                for (int i = 0; i < pageCharNum; i++) {
                    Str = Str + "-";
                }
                list.add(( Str + "\n").getBytes(encoding));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: "+e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }

    }

    /**
     * 获取打印机状态
     * */
    public static String getPrinterStatus(String ip) {
        // Passes only the IP to Pos.getPosStatus; no port is given.
        return Pos.getPosStatus(ip);
    }
    /**
     * 去掉不需要厨打的菜品
     */
    public static ArrayList<BillOrder> getBillOrder(ArrayList<BillOrder> order) {
        // Removes entries from the caller's list itself. After remove(w), w-- keeps the element
        // shifted into index w from being skipped: with [A(0), B(0), C(1)], both A and B are
        // removed and [C] remains.
        for (int w = 0; w < order.size(); w++) {
            BillOrder billOrder = order.get(w);
            if (billOrder.goods.getPrintflag() == 0) {
                order.remove(w);
                w--;
            }
        }
        return order;
    }
}
