/*
 * Builds receipt print jobs as ordered lists of printer command byte arrays from PrintCmd and
 * writes them to a receipt printer over a serial port. getInstance creates an instance, points the
 * shared static serial helper at a device and baud rate, and opens it. Callers then build a page
 * with getCheckPrint or getPrintPage and pass it to sendToPrinter, or use priSettleTicket to do
 * both. Column layout follows the PRINT_PAPER_SIZE preference (80, 76 or 58), with one scheme
 * counting UTF-8 display width and another counting gb2312 bytes. Bytes received from the port are
 * forwarded to a queue thread when one is set.
 */
package com.example.bycloudrestaurant.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import android_serialport_api.SerialPortFinder;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.SerialHelper;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.ComBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PaymentDetail;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.printsdk.cmd.PrintCmd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class PrintUtil {
    private static final int LINE_BYTE_SIZE = 48;
    private static final int LEFT_TEXT_MAX_LENGTH = 8;
    private static int LEFT_LENGTH = 24; // 左侧文字占位长度，剩余长度用于填充空格使金额右对齐
    private static int RIGHT_LENGTH = 12;// 右侧文字占位长度，剩余长度用于填充空格使金额右对齐
    private static int CENTER_LENGTH = 12;
    /**
     * Static, so each new instance replaces the activity that every instance uses for the
     * member-type database and for the queue thread's UI posts.
     */
    static BaseActivity mContext;
    private static PrintUtil util;

    final private SerialPortFinder mSerialPortFinder;
    static DispQueueThread DispQueue;
    /**
     * Static and replaced by every constructor call, so all instances send through the port of the
     * most recently created one.
     */
    static SerialControl ComA; // 串口1
    int m_iRecValue = -1;
    int m_iStatusCount = 0;
    boolean m_blnStatus = false;
    /**
     * Store id read once at construction; it is the key for member-type lookups on member
     * receipts.
     */
    private String parentstoreid;

    /**
     * Creates a fresh serial helper, sets PrintCmd.GetStatus4() as its loop data and scans serial
     * device paths; the port itself is not opened here.
     */
    public PrintUtil(BaseActivity context) {
        super();
        mContext = context;
        ComA = new SerialControl();
        ComA.setbLoopData(PrintCmd.GetStatus4());
        mSerialPortFinder = new SerialPortFinder();
        mSerialPortFinder.getAllDevicesPath();
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
    }

    /**
     * Each call builds a new instance, so earlier instances lose their port as described at ComA;
     * port and baud rate are set on ComA before the open attempt.
     */
    public static PrintUtil getInstance(BaseActivity context, String nowDevice, String nowBaudrate) throws Exception, Error {
        util = new PrintUtil(context);
        ComA.setPort(nowDevice);
        ComA.setBaudRate(nowBaudrate);
        // OpenComPort turns security, IO and parameter errors into false, and a false result is
        // raised as an IOException.
        if (!OpenComPort(ComA)) {
            throw new IOException("open serial port failed: " + nowDevice + "," + nowBaudrate);
        }
        return util;
    }

    /**
     * Returns true once open() completes; the three listed exception types become false, while any
     * other exception or error propagates to the caller.
     */
    private static boolean OpenComPort(SerialHelper ComPort) throws Exception, Error {
        try {
            ComPort.open();
            return true;
        } catch (SecurityException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (InvalidParameterException e) {
            return false;
        }
    }

    /**
     * Serial helper whose only addition is forwarding each received chunk to the static DispQueue;
     * received data is dropped while DispQueue is null.
     */
    private static class SerialControl extends SerialHelper {

        public SerialControl() {
        }

        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            if (DispQueue != null) {
                DispQueue.AddQueue(ComRecData);
            }
        }
    }

    /**
     * Sends one string straight to the port with PrintCmd's second argument 0, with no header or
     * cut commands.
     */
    public void printString(String str) {
        ComA.send(PrintCmd.PrintString(str, 0));
    }

    /**
     * 测试打印结果
     */
    public static void printCheck(BaseActivity mContext, String[] ports, String[] nowBaudrates) {
        Map<String, String> result = new HashMap<String, String>();
        // Tries every device against every baud rate, so 3 ports and 2 rates give up to 6 test
        // tickets; a pair is skipped when either side is the placeholder "无设备".
        for (String device : ports) {
            for (String baudrate : nowBaudrates) {
                if ("无设备".equals(device) || "无设备".equals(baudrate)) {
                    continue;
                }
                try {
                    // Opening replaces the shared ComA, and the port is closed after each attempt
                    // before the next pair is tried, with a 20 ms pause in between.
                    PrintUtil printUtil = PrintUtil.getInstance(mContext, device, baudrate);
                    List<byte[]> list = printUtil.getCheckPrint(device, baudrate);
                    DLLog.i("print record：", device + "," + baudrate + ",\n");
                    boolean isPrint = printUtil.sendToPrinter(list);
                    if (isPrint) {
                        DLLog.i("print success!：", device + "," + baudrate + ",\n");
                        result.put("device", device);
                        result.put("baudrate", baudrate);
                    }
                    ComA.close();
                    Thread.sleep(20);
                } catch (Exception e) {
                    DLLog.i("print error!：", e.getMessage() + "\n");
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (Error e) {
                    DLLog.i("print error!：", e.getMessage() + "\n");
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }

        // The dialog is dismissed once, after all pairs have been tried.
        mContext.dismissCustomDialog();

    }

    /**
     * 获取测试小票
     */
    public List<byte[]> getCheckPrint(String nowDevice, String nowBaudrate) throws IOException {
        // Test page: blank centered header, centered test title, then the port and baud rate,
        // trailing newlines and a feed-and-cut.
        List<byte[]> list = new ArrayList<>();
        getHead("", 1, list);
        getHead("***测试小票***", 1, list);
        list.add(PrintCmd.PrintString("串口:" + nowDevice + "\n", 1));
        list.add(PrintCmd.PrintString("波特率:" + nowBaudrate + "\n\n\n\n\n", 1));
        PrintFeedCutpaper(4, list);
        return list;
    }

    /**
     * 小票
     */
    public boolean priSettleTicket(String titlename, String paysum, String subtotal, String amount, String changes, MemberInfoBean memberBean,
                                   String takeoutName, String takeoutPhone, String takeoutAdress, String memo, String[] attachs,
                                   ArrayList<BillOrder> billOrders, ArrayList<PaymentDetail> paylist, List<SaleDetailBean> saleDetailBeanList,
                                   String tradetime, ArrayList<PaymentBean> paylists, boolean isprint, String tablenostr) {
        // Any exception while building or sending is logged and reported as false, so callers only
        // see the boolean.
        List<byte[]> list;
        try {
            list = getPrintPage(titlename, paysum, subtotal, amount, changes, memberBean, takeoutName, takeoutPhone, takeoutAdress, memo, attachs, billOrders,
                    paylist, saleDetailBeanList, tradetime, paylists, isprint, tablenostr);
            return sendToPrinter(list);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return false;
        }
    }

    /**
     * 获取打印结果
     */
    public boolean sendToPrinter(List<byte[]> list) {

        try {
            DLLog.i("printer type", "NORMAL_MACH");
            // A null or empty list sends nothing and reaches the final return, so it yields false.
            if (list == null || list.size() <= 0) {
                DLLog.w("print result", "true");
            } else {
                // Commands go out in list order because later entries depend on alignment and size
                // commands sent before them; the first send returning 0 or throwing stops the job
                // and returns false, leaving the rest unsent.
                for (int i = 0; i < list.size(); i++) {
                    byte[] data = list.get(i);
                    try {
                        if (ComA.send(data) == 0) {
                            DLLog.w("print result", "false");
                            return false;
                        }
                    } catch (Exception e) {
                        DLLog.w("print error", e.getMessage());
                        e.printStackTrace();
                        LogUtils.i("报错: " + e.getMessage());
                        DLLog.i("报错：", e.getMessage());
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            DLLog.i("print error!", e.getMessage() + "\n");
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * 小票内容
     */
    public List<byte[]> getPrintPage(String titlename, String paysum, String subtotal, String amount, String changes, MemberInfoBean memberBean,
                                     String takeoutName, String takeoutPhone, String takeoutAdress, String memo, String[] attachs,
                                     ArrayList<BillOrder> billOrders, ArrayList<PaymentDetail> paylist, List<SaleDetailBean> saleDetailBeanList,
                                     String tradetime, ArrayList<PaymentBean> paylists, boolean isprint, String tablenostr) throws IOException {
        // Section order on the page: title, table number, time, order number, delivery contact,
        // item table, totals, payments, change, member block, attachments, thank-you line, then
        // feed and cut.
        List<byte[]> list = new ArrayList<>();
        getHead("", 1, list);
        // Title choice: the pre-print flag wins. Otherwise a null takeoutName means a self-order
        // receipt, which also prints the store name, and any non-null takeoutName, even an empty
        // one, means a delivery receipt.
        if (isprint) {
            getHead("***预打小票***", 1, list);
        } else {
            if (takeoutName == null) {
                getHead("***自助点餐***", 1, list);
                getHead(ByCloundApplication.getInstance().getStoreName(), 1, list);
            } else {
                getHead("***外送单***", 1, list);
            }
        }
        // A null tradetime falls back to the current time.
        String timeStamp = tradetime != null ? tradetime : DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        //未传入牌号时使用当前牌号
        String tablenoStrs = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "0");
        if (!TextUtils.isEmpty(tablenostr)) {
            tablenoStrs = tablenostr;
        }
        // The table number is printed left-aligned at double size through getHead.
        getHead("牌号:" + tablenoStrs + "号", 0, list);
        list.add(PrintCmd.PrintString("收银时间:" + timeStamp + "\n", 1));
        list.add(PrintCmd.PrintString("单号:" + titlename + "\n", 1));
        //外送单收集人信息
        if (takeoutName != null) {
            list.add(PrintCmd.PrintString("联系人:" + takeoutName + "\n", 1));
            list.add(PrintCmd.PrintString("电话:" + takeoutPhone + "\n", 1));
            list.add(PrintCmd.PrintString("地址:" + takeoutAdress + "\n", 1));
            list.add(PrintCmd.PrintString("备注:" + memo + "\n", 1));

        }


        list.add(PrintCmd.PrintString(formatPrintSplitLine(), 1));
        // 菜品信息

        boolean[] isshowImages = new boolean[]{
                !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", "")),
                !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", "")),
                !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", "")),
                !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", ""))
        };

        Queue<String> lines = new LinkedList<>();
        // The header row goes through the same printProductData padding as the item rows, so the
        // headings line up with the values.
        lines.offer(printProductData("商品名", "价格", "数量", "小计\n"));
        LogUtils.i(lines.peek());
        list.add(PrintCmd.PrintString(lines.poll(), 1));

        list.add(PrintCmd.PrintString(formatPrintSplitLine(), 1));

        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder billOrder = billOrders.get(i);
                String mName = billOrder.goods.name;
                String line = "";
                // suitflag 1 adds a prefix that counts toward the 8-character limit in
                // printProductData, so it can push a name onto its own line.
                if (billOrder.goods.suitflag == 1) {
                    mName = "[套]" + mName;
                }
                // The price column shows price1 and the last column shows the line total; each row
                // ends in its own newline.
                line = printProductData(mName, billOrder.goods.price1 + "", billOrder.num + "", billOrder.totalprice + "\n");
               LogUtils.i("line:" + line);
                list.add(PrintCmd.PrintString(line, 1));
            }
        }

        list.add(PrintCmd.PrintString(formatPrintSplitLine(), 1));

        // With a member card and a non-blank subtotal, subtotal is shown as the total and paysum
        // as the discount; otherwise paysum alone is the total.
        if (memberBean != null && StringUtils.isNotBlank(memberBean.getCardno()) && StringUtils.isNotBlank(subtotal)) {
            list.add(PrintCmd.PrintString("总金额:" + subtotal + "\n", 1));
            list.add(PrintCmd.PrintString("优惠金额:" + paysum + "\n", 1));
        } else {
            list.add(PrintCmd.PrintString("总金额:" + paysum + "\n", 1));
        }

        //paylists为null时显示收款金额
        if (paylists != null) {
            String payDetail = getPayDetail(paylists);
            if (!TextUtils.isEmpty(payDetail)) {
                list.add(PrintCmd.PrintString("收  款:" + payDetail + "\n", 1));
            } else {
                list.add(PrintCmd.PrintString("收  款:" + amount + "\n", 1));
            }
        } else {
            if (StringUtils.isNotBlank(amount)) {
                list.add(PrintCmd.PrintString("收  款:" + amount + "\n", 1));
            }
        }

        // The change line is omitted for null, empty or blank values.
        if (StringUtils.isNotBlank(changes)) {
            list.add(PrintCmd.PrintString("找  零:" + changes + "\n", 1));
        }

        // 行尾页脚部分
        if (memberBean != null && StringUtils.isNotBlank(memberBean.getCardno())) {
            // The member type is looked up by the stored parent store id and the member's type id;
            // the type line is skipped when no match is found.
            MemberTypeDB membertypedb = new MemberTypeDB(mContext);
            MemberTypeBean memberTypeBean = membertypedb.getMemberTypeBean(parentstoreid, "" + memberBean.getTypeid());
            list.add(PrintCmd.PrintString(formatPrintSplitLine(), 1));
            list.add(PrintCmd.PrintString("会员卡号:" + memberBean.getCardno() + "\n", 1));
            list.add(PrintCmd.PrintString("会员姓名:" + memberBean.getCardname() + "\n", 1));
            if (memberTypeBean != null) {
                list.add(PrintCmd.PrintString("会员类别:" + memberTypeBean.getName() + "\n", 1));
            }
            // The balance is shown whenever amount is non-null, even if it is empty.
            if (amount != null) {
                list.add(PrintCmd.PrintString("会员余额:" + memberBean.getNowmoney() + "\n", 1));
            }
            list.add(PrintCmd.PrintString("累计积分:" + memberBean.getNowzf() + "\n", 1));
        }

        list.add(PrintCmd.PrintString(formatPrintSplitLine(), 1));

        // Attachment strings are printed unchanged, so each must carry its own newline.
        if (attachs != null) {
            for (String attach : attachs) {
                list.add(PrintCmd.PrintString(attach, 1));
            }
        }

        list.add(PrintCmd.PrintString("谢谢惠顾\n\n\n\n\n", 1));
        // After the trailing blank lines, the page feeds 4 more lines and then cuts.
        PrintFeedCutpaper(4, list);

        return list;
    }

    /**
     * 组装payment数据
     */
    private String getPayDetail(ArrayList<PaymentBean> paylists) {
        // Each payment becomes a new line indented two spaces. The gap after the name depends on
        // its length so amounts line up: 2-character names get 6 spaces and 3-character names get
        // 4, both reaching 10 columns when Chinese characters are double width, e.g. "\n  现金
        // 12.00". Longer names get 2 spaces; null entries and 0- or 1-character names are skipped.
        String payDetail = "";
        for (PaymentBean paymentBean : paylists) {
            if (paymentBean == null || paymentBean.getPayname() == null) {
                continue;
            }
            if (paymentBean.getPayname().length() == 3) {
                payDetail = payDetail + "\n  " + paymentBean.getPayname() + "    " + paymentBean.getPayamt();
            } else if (paymentBean.getPayname().length() == 2) {
                payDetail = payDetail + "\n  " + paymentBean.getPayname() + "      " + paymentBean.getPayamt();
            } else if (paymentBean.getPayname().length() > 3) {
                payDetail = payDetail + "\n  " + paymentBean.getPayname() + "  " + paymentBean.getPayamt();
            }
        }
        return payDetail;
    }

    /**
     * 标题
     */
    private void getHead(String headname, int aligment, List<byte[]> list) {
        // 标题
        list.add(PrintCmd.SetAlignment(aligment));
        list.add(PrintCmd.SetSizetext(1, 1));
        list.add(PrintCmd.PrintString(headname + "\n", 0));
        // Resetting to left alignment and normal size keeps the following lines free of the
        // header's double size and alignment.
        list.add(PrintCmd.SetAlignment(0));
        list.add(PrintCmd.SetSizetext(0, 0));
    }

    /**
     * 走纸iLine行+切纸
     */
    private void PrintFeedCutpaper(int iLine, List<byte[]> list) throws IOException {
        list.add(PrintCmd.PrintFeedline(iLine)); // 走纸
        list.add(PrintCmd.PrintCutpaper(0)); // 切纸指令

        // SetClean is appended after the cut and ends every page built here.
        list.add(PrintCmd.SetClean());

    }

    /**
     * Sends SetClean directly to the port instead of adding it to a page.
     */
    private void CleanPrinter() {
        ComA.send(PrintCmd.SetClean());
    }

    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        int originLength = msg.length();

        int result = 0;

        for (int i = 0; i < originLength; i++) {
            String temp = msg.substring(i, i + 1);
            //一个中文的长度为3，英文的长度为1，这里统一为2个英文的长度
            if (temp.getBytes(Charset.forName("utf-8")).length == 3) {
                result = result + 2;
            } else {
                result = result + 1;
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static String printProductData(String name, String price, String num, String total) {
        String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", PAPER80);
        // Only a "58" setting changes the column widths, to 16/8/8. These widths are static
        // fields, so any other setting restores 24/12/12.
        if (!PAPER80.equals(size) && !PAPER76.equals(size) && PAPER58.equals(size)) {
            LEFT_LENGTH = 16;
            RIGHT_LENGTH = 8;
            CENTER_LENGTH = 8;
        } else {
            LEFT_LENGTH = 24;
            RIGHT_LENGTH = 12;
            CENTER_LENGTH = 12;
        }
        StringBuilder sb = new StringBuilder();

        //名称过长时单独占一行
        if (name.length() > LEFT_TEXT_MAX_LENGTH) {
            sb.append(name += "\n");
            name = " ";
        }

        int nameTextLength = getBytesLength(name);
        int priceTextLength = getBytesLength(price);
        int numTextLength = getBytesLength(num);
        int totalTextLength = getBytesLength(total);

        sb.append(name);
        //中文占二字节，空格占一字节，价格的长度需要修正为中文字符的长度
        for (int i = 0, marginBetweenLeftAndMiddle = (LEFT_LENGTH - nameTextLength - priceTextLength / 2); i < marginBetweenLeftAndMiddle; i++) {
            sb.append(" ");
        }
        sb.append(price);

        for (int i = 0, marginBetweenMiddleAndLeft = (CENTER_LENGTH - priceTextLength / 2 - numTextLength); i < marginBetweenMiddleAndLeft; i++) {
            sb.append(" ");
        }
        sb.append(num);

        for (int i = 0, marginBetweenMiddleAndRight = (RIGHT_LENGTH - numTextLength / 2 - totalTextLength); i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(total);

        return sb.toString();
    }


    /*
    对同一行的内容进行组装
     */
    public static String formatPrintLine(String... infos) {
        // Alternative row layout measured in gb2312 bytes. The first value is cut to nameWidth and
        // left-aligned, values two to four are right-aligned in their widths, and values are
        // joined by two spaces (one on 58). For example, "5.0" in a price width of 6 gets 3
        // leading spaces. Values past the fourth are ignored, a null array gives an empty string,
        // and unknown sizes use the 80 style.
        String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", PAPER80);
        String result = "";
        if (infos != null) {
            PrintStyle printStyle = PS80;
            String destStr = "  ";
            if (PAPER80.equals(size)) {
                printStyle = PS80;
            } else if (PAPER76.equals(size)) {
                printStyle = PS76;
            } else if (PAPER58.equals(size)) {
                destStr = " ";
                printStyle = PS58;
            }
            for (int i = 0; i < infos.length; i++) {
                String info = infos[i];
                if (i == 0) {
                    // The name is truncated before padding, so padding is measured on the part
                    // that is kept.
                    info = subChineseString(info, printStyle.nameWidth);
                    result = result + info + getSpaceInfo(info, printStyle.nameWidth) + destStr;
                } else if (i == 1) {
                    result = result + getSpaceInfo(info, printStyle.priceWidth) + info + destStr;
                } else if (i == 2) {
                    result = result + getSpaceInfo(info, printStyle.numWidth) + info + destStr;
                } else if (i == 3) {
                    result = result + getSpaceInfo(info, printStyle.totalWidth) + info;
                }
            }
        }

        return result;
    }

    /**
     * 对空格数进行填充
     */
    public static String getSpaceInfo(String name, int length) {
        // Returns length minus the gb2312 byte count of name as spaces, with Chinese characters
        // counting 2 bytes; "12.5" in width 6 gives 2 spaces. Null is treated as empty, and a name
        // as wide as length or wider, or an encoding failure, gives an empty string.
        String space = "";
        if (name == null) {
            name = "";
        }
        byte[] info = null;
        try {
            info = name.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        int s = 0;
        if (info != null) {
            s = length - info.length;
        }
        for (int i = 0; i < s; i++) {
            space += " ";
        }
        return space;
    }

    /**
     * Byte encoding shared by getSpaceInfo and subChineseString, in which a Chinese character
     * takes 2 bytes, each with the high bit set.
     */
    private static String encoding = "gb2312";

    /**
     * Keeps the first size gb2312 bytes, blanks the rest and trims. High-bit bytes are counted
     * only within the kept part, since later bytes are blanked first; an odd count means a
     * double-byte character was split at the cut, so its first byte is blanked too. With size 4,
     * "a宫保" keeps a, 宫 and half of 保; the count is 3, so byte 3 is blanked and the result is "a宫".
     * Any failure is logged and returns an empty string.
     */
    public static String subChineseString(String data, int size) {
        String result = "";
        byte[] mData;
        try {
            mData = data.getBytes(encoding);
            int num = 0;
            for (int i = 0; i < mData.length; i++) {
                //大于则设为空格
                if (i >= size) {
                    mData[i] = ' ';
                }
                if (mData[i] < 0) {
                    num++;
                }
            }
            //中文个数不为偶数补空格
            if (num % 2 != 0 && num >= 0) {
                mData[size - 1] = ' ';
            }
            result = new String(mData, encoding);
            result = result.trim();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return result;
    }

    /**
     * Dash line matched to the configured paper, shorter for 76 and shortest for 58; unknown sizes
     * fall back to the 80 line.
     */
    public static String formatPrintSplitLine() {
        String size = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", PAPER80);
        String result = "------------------------------------------------\n";
        if (PAPER80.equals(size)) {
            result = "------------------------------------------------\n";
        } else if (PAPER76.equals(size)) {
            result = "--------------------------------------------\n";
        } else if (PAPER58.equals(size)) {
            result = "--------------------------------\n";
        }
        return result;
    }

    /**
     * 小票样式大小
     */
    static PrintStyle PS80 = new PrintStyle(22, 6, 6, 6);
    /**
     * These styles for 80, 76 and 58 paper give formatPrintLine its gb2312 byte widths;
     * printProductData uses its own static column fields instead.
     */
    static PrintStyle PS76 = new PrintStyle(18, 6, 6, 6);
    static PrintStyle PS58 = new PrintStyle(4, 4, 4, 4);
    /**
     * Values compared against the PRINT_PAPER_SIZE preference; 80 is also the default when the
     * preference is unset.
     */
    public static final String PAPER80 = "80";
    public static final String PAPER76 = "76";
    public static final String PAPER58 = "58";

    /**
     * Holder of the four column widths, in gb2312 bytes, read by formatPrintLine.
     */
    public static class PrintStyle {
        public int nameWidth;
        public int priceWidth;
        public int numWidth;
        public int totalWidth;

        public PrintStyle(int nameWidth, int priceWidth, int numWidth, int totalWidth) {
            this.nameWidth = nameWidth;
            this.priceWidth = priceWidth;
            this.numWidth = numWidth;
            this.totalWidth = totalWidth;
        }
    }

    /**
     * 处理串口Queue数据，每次读取一个
     */
    private class DispQueueThread extends Thread {

        /**
         * Filled by AddQueue from the serial receive callback and drained by run.
         */
        private Queue<ComBean> QueueList = new LinkedList<ComBean>();

        @Override
        public void run() {
            super.run();
            // Each received item is polled and discarded; the thread then posts an empty task to
            // the UI thread and waits 200 ms before polling again.
            while (!isInterrupted()) {
                if (QueueList.poll() != null) {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    try {
                        Thread.sleep(200);//显示性能高的话，可以把此数值调小。
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i("报错: " + e.getMessage());
                        DLLog.i("报错：", e.getMessage());
                    }
                }
            }
        }

        /**
         * Called from SerialControl.onDataReceived with each received chunk.
         */
        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

}
