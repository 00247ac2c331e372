/*
 * Builds receipt pages as ordered lists of byte arrays (ESC/POS-style command bytes plus GB2312
 * text) and sends them to the printer driver that matches the machine type returned by
 * ByCloundApplication.getMachType(). getInstance creates one shared instance and runs the per-type
 * driver set-up; reload and close discard that instance so the next call repeats the set-up. The
 * page builders cover checkout, pre-bill, takeout and reprinted bills, cashier reconciliation,
 * member card issue and recharge, shift handover, mall orders and a port test page. Each builder
 * starts with CMD_INIT, lays out lines with fillStr, formatPrintLine and the split-line helpers,
 * and most finish with getFooter before the print methods hand the list to printData. Paper size,
 * title size, cut and copy settings are read from SharedPreferences on every call, and
 * openKickOutCashDrawer opens the cash drawer through the same machine-type dispatch or through a
 * GPIO pin.
 */
package com.example.bycloudrestaurant.dev;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillAmt;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.MallOrder;
import com.example.bycloudrestaurant.bean.MallOrderGoods;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PaymentDetail;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.dev.bluetoothservice.BtPrintUtils;
import com.example.bycloudrestaurant.dev.gprinter.PrintData;
import com.example.bycloudrestaurant.dev.kspos_40.KSPOS_CustomDisplay;
import com.example.bycloudrestaurant.dev.kspos_40.KSPOS_PrintData;
import com.example.bycloudrestaurant.dev.rictos.CustomDisplay;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.GetQRCodeUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TLog;
import com.example.bycloudrestaurant.utils.getQrByteUtils;
import com.gprinterio.GpDevice;
import com.calnetec.toolkit.Calnetec;
import com.posin.device.SDK;
import com.printer.EscCommand;
import com.printer.sdk.PrinterInstance;
import com.printer.sdk.usb.USBPort;
import com.printsdk.cmd.PrintCmd;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 打印方法
 *
 */
public class PrintDev {
    /**
     * Context captured when the single instance is built. Later getInstance calls keep this first
     * context until reload or close clears the instance. printData passes it to several drivers,
     * getPrintPage uses it for GoodsDB and MemberTypeDB, and the USB paths use it for toasts and
     * port access.
     */
    Context ctx;
    /**
     * Alignment codes understood by fillStr: 11 is left and 12 is centre. Every other value, 13
     * included, right-aligns.
     */
    public static final int ALIGN_CENTER = 12;
    public static final int ALIGN_LEFT = 11;
    public static final int ALIGN_RIGHT = 13;
    /**
     * Values stored under the PRINT_PAPER_SIZE preference, which every layout helper reads with
     * "80" as its default. An unrecognised value is laid out like 80 mm.
     */
    public static final String PAPER58 = "58";
    public static final String PAPER76 = "76";
    public static final String PAPER80 = "80";

    /**
     * Read once when the instance is created, so a store change saved afterwards is only seen
     * after reload or close. getPrintPage uses it for goods-name and member-type lookups, whereas
     * getPubMemberCard reads the preference afresh.
     */
    String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
    /**
     * Placed as the first entry of every page list, so each page starts from the printer's initial
     * modes.
     */
    public final static byte[] CMD_INIT = new byte[] { 0x1b, 0x40 };// 初始化命令
    /**
     * Appended by getFooter for most machine types and by the GP USB path. These are shared static
     * arrays and are added to lists by reference.
     */
    public final static byte[] CMD_CUT = new byte[] { 0x1D, 0x56, 0x00 };// 切纸命令

    /**
     * Action of the broadcast PendingIntent that getInstance uses when it asks for USB permission
     * on MACH_SPL_USB machines.
     */
    private static final String ACTION_USB_PERMISSION="com.android.usb.USB_PERMISSION";

    private static BluetoothDevice mDevice; //蓝牙连接 静态
    /**
     * Printer chosen in getInstance for MACH_SPL_USB: the first attached device that
     * USBPort.isUsbPrinter accepts. The field is static, so it outlives reload and close. When no
     * device matches, it keeps whatever it held before, which is null on first use.
     */
    private static UsbDevice mUSBDevice; //USB连接
    /**
     * Static like mUSBDevice, so reload and close, which clear only instance, leave the GPIO
     * handle and the drawer state in place.
     */
    private static Calnetec mCalnetec;

    /**
     * The shared instance. It is null before first use, after close or reload, and after an
     * initialisation error in getInstance.
     */
    static PrintDev instance;
    /**
     * Byte widths of the four columns that formatPrintLine lays out: name, price, quantity and
     * total. Widths count GB2312 bytes, so one Chinese character takes two.
     */
    public static class PrintStyle{
        public int nameWidth;
        public int priceWidth;
        public int numWidth;
        public int totalWidth;
        public PrintStyle(int nameWidth, int priceWidth, int numWidth,
                          int totalWidth) {
            super();
            this.nameWidth = nameWidth;
            this.priceWidth = priceWidth;
            this.numWidth = numWidth;
            this.totalWidth = totalWidth;
        }
    }
    /**
     * With the two-space separator, the 80 mm row spans 22+2+6+2+6+2+6 = 46 bytes and the 76 mm
     * row spans 18+2+6+2+6+2+6 = 42.
     */
    static PrintStyle PS80 = new PrintStyle(22,6,6,6);
    static PrintStyle PS76 = new PrintStyle(18,6,6,6);
    /**
     * 58 mm rows use a single-space separator, giving 13+1+4+1+4+1+4 = 28 bytes.
     */
    static PrintStyle PS58 = new PrintStyle(13,4,4,4);
    /**
     * Charset for all text sent to the printers. Lengths computed with it count ASCII as one byte
     * and Chinese characters as two, which the padding helpers rely on.
     */
    private static String encoding = "gb2312";
    private Handler handler =new Handler();

    /**
     * POS SDK printer built in getInstance for MACH_SPL_USB and written to by printData. While it
     * is null, MACH_SPL_USB printing sends nothing but still reports success.
     */
    public static PrinterInstance myPrinter;
    /**
     * Recreated and closed on every GP-type USB print in printData. The static field only holds
     * the most recent device.
     */
    public static GpDevice gpDevice;

    /**
     * USB打印（打印机类型2）
     */
    private void xYUsbPrint() {

    }

    /**
     * Private, so the class is reached only through getInstance or reload, which also run the
     * driver set-up.
     */
    private PrintDev(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Forgets the current instance and builds a new one with the given context, re-running the
     * machine-type set-up. getInstance catches its own errors and returns null on failure, so the
     * result here can be null and callers must check it.
     */
    public static PrintDev reload(Context ctx){
        if (instance != null) {
            instance = null;
        }
        PrintDev printDev = null;

        try {
            printDev = PrintDev.getInstance(ctx);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            System.out.println("reload 出现异常");
        }
        return printDev;
    }

    /**
     * Discards the shared instance so the next getInstance call re-initialises the drivers. For
     * MACH_GP it calls PrintData.init again before dropping the instance. instance ends up null
     * either way, and the static USB printer, GPIO handle and drawer level are left untouched.
     */
    public static void close(Context ctx){
        if (instance != null) {
            try {
                if(ByCloundApplication.getMachType() == ConstantKey.MACH_GP)
                {
                    PrintData.init(ctx);
                }
            }catch (Exception e){
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
                System.out.println("初始化异常");
                instance = null;
            }
        }
        instance =null;
    }

    /**
     * Lazily creates the shared instance and prepares the driver for the configured machine type.
     * Once the instance exists, later calls return it and ignore their ctx argument. Any exception
     * during set-up nulls the instance and returns null, so the next call retries the whole
     * set-up.
     */
    public static PrintDev getInstance(Context ctx) {
        if (instance == null) {
            try {
                instance = new PrintDev(ctx);
                int machType = ByCloundApplication.getMachType();
                switch (machType) {
                    case ConstantKey.MACH_NORMAL:
                        // The serial printer and the customer display are initialised
                        // independently. Each is set up only when its port preference holds
                        // something other than the "无设备" default.
                        if (!getPrintPort().equals("无设备")) {
                            if (!getPrintPort().equals("无设备")) {
                                com.example.bycloudrestaurant.dev.rictos.PrintData.init(); //NOSONAR
                            }
                        }
                        if (!getDisplayPort().equals("无设备")) {
                            CustomDisplay.init(); //NOSONAR
                        }
                        break;
                    case ConstantKey.MACH_POSIN:
                        //初始化客显和通讯串口SDK
                        try {
                            SDK.init(ctx);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                        break;
                    case ConstantKey.MACH_GP:
                        PrintData.init(ctx);
                        break;
                    case ConstantKey.MACH_RICTOS:
                        com.example.bycloudrestaurant.dev.rictos.PrintData.init(); //NOSONAR
                        CustomDisplay.init(); //NOSONAR
                        break;
                    case ConstantKey.MACH_KSPOS40:
                        //KSPOS打印和客显初始化
                        KSPOS_PrintData.init(); //NOSONAR
                        KSPOS_CustomDisplay.init(); //NOSONAR
                        break;
                    case ConstantKey.MACH_USB:
                        // USB打印机在打印时再打开
                        break;
                    case ConstantKey.MACH_SPL_USB:
                        // The USB_PORT_G360 preference only acts as a switch: any non-empty value
                        // enables the scan below, and its content is not otherwise used.
                        String USB_PORT_G360 = SharedPreferencesUtil.getString("USB_PORT_G360","");
                        if(USB_PORT_G360.length()!=0){
                            UsbManager mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
                            HashMap<String, UsbDevice> mDeviceList = mUsbManager.getDeviceList();
                            // Takes the first device in the map that USBPort.isUsbPrinter accepts.
                            // HashMap iteration order is unspecified, so with several printers
                            // attached the choice is not fixed.
                            for (UsbDevice device : mDeviceList.values()) {
                                if (USBPort.isUsbPrinter(device)){
                                    mUSBDevice=device;
                                    break;
                                }
                            }

                            //初始化钱箱驱动
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                gpioport=237;
                            }else{
                                gpioport=245;
                            }
                            // gpioport is set just above from the SDK version, and this Calnetec
                            // handle is what openKickOutCashDrawer uses for the GPIO drawer.
                            mCalnetec = Calnetec.create(ctx);
                            //初始化POS打印sdk
                            myPrinter = PrinterInstance.getPrinterInstance(ctx, mUSBDevice, null);
                            //判断权限
                            UsbManager mUsbManager2=(UsbManager)ctx.getSystemService(Context.USB_SERVICE);
                            boolean flag = mUsbManager2.hasPermission(mUSBDevice);
                            // If permission is already granted, the connection opens immediately.
                            // Otherwise only the permission request is issued, and this method
                            // does not open the connection on that path.
                            if (flag) {
                                //开启连接等待下一步操作
                                myPrinter.openConnection();
                            } else {
                                //申请权限
                                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION), 0);
                                IntentFilter filter=new IntentFilter(ACTION_USB_PERMISSION);
                                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                                mUsbManager2.requestPermission(mUSBDevice, mPermissionIntent);
                            }
                        }else{
                            // When the preference is empty, a toast reports it and the instance is
                            // still kept without a USB printer.
                            Toast.makeText(ctx, "USB打印设置：没有设置", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
                System.out.println("初始化异常");
                instance = null;
            }

        }
        return instance;
    }

    //按纸张规格返回每行字节数
    public static int getPageSize(String papter) {
        // Returns characters per line, counted in GB2312 bytes, used to centre headings and the
        // custom head and tail lines. POSIN machines always get 48 whatever the paper. Otherwise
        // 58 mm gives 32, 76 mm gives 40, and 80 mm or anything else gives 42.
        if(ByCloundApplication.getMachType()==ConstantKey.MACH_POSIN){
            return 48;
        }
        if (PAPER58.equals(papter)) {
            return 32;
        } else if (PAPER76.equals(papter)) {
            return 40;
        } else if (PAPER80.equals(papter)) {
            return 42;
        }
        return 42;
    }

    /**
     * @param originStr
     *            原字符串
     * @param spaceLen
     *            最终字符串的长度
     * @param position
     *            对齐方式(11左，12中，其他右)
     * @return 返回经过填充后的字符串
     */
    public static String fillStr(String originStr, int spaceLen, int position, char fillStr) {
        // Pads by GB2312 byte length, so a Chinese character counts as two: "收银对账" is 8 bytes, and
        // centred in 42 it gets 17 spaces on each side. No line break is added. A string already
        // at or over spaceLen comes back unchanged and is not cut. If the charset is unavailable,
        // the original string is returned unpadded.
        String newStr = "";
        int originLen;
        try {
            originLen = originStr.getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
            return originStr;
        }
        if (originLen >= spaceLen) {
            return originStr;
        }
        int left = 0;
        int right = 0;
        // 12 centres and 11 left-aligns; any other value
        // right-aligns. With odd slack the extra fill goes on the right: "abc" centred in 8 gives
        // two fill chars on the left and three on the right.
        if (position == ALIGN_CENTER) {// 居中
            left = (spaceLen - originLen) / 2;
            right = spaceLen - originLen - left;
            newStr = fill(left, fillStr) + originStr + fill(right, fillStr);
        } else if (position == ALIGN_LEFT) {// 左对齐
            right = spaceLen - originLen;
            newStr = originStr + fill(right, fillStr);
        } else {// 右对齐
            left = spaceLen - originLen;
            newStr = fill(left, fillStr) + originStr;
        }
        return newStr;
    }

    // 填充字符
    public static String fill(int Number, char fillStr) {
        // Returns Number copies of fillStr, and a count of zero or less gives an empty string. The
        // centring branch relies on this when the slack is one byte and the left side gets
        // nothing.
        StringBuffer numberBuffer = new StringBuffer();
        for (int i = 0; i < Number; i++) {
            numberBuffer = numberBuffer.append(fillStr);
        }
        return numberBuffer.toString();
    }

    /**
     * Member card issue slip. A null bean yields a list holding only CMD_INIT; otherwise the
     * title, issue time, cashier, card fields and both balances follow. getFooter is not called,
     * so the slip ends with three blank lines and no cut. An exception part-way keeps the lines
     * already added.
     */
    public static List<byte[]> getPubMemberCard(MemberInfoBean memberinfobean) {
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(CMD_INIT);

        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);
        if (memberinfobean != null) {

            try {
                // 打印小票标题
                getHead(list, "会员发卡凭证", pageSize);
                // 时间
                String tiemtamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                // The issue time is formatted by DateUtils with the pattern shown, then encoded as
                // GB2312 like every text line.
                list.add(("发卡时间:" + tiemtamp + "\n").getBytes(encoding));
                list.add(("操作员:" + ByCloundApplication.getInstance().getCashier() + "\n").getBytes(encoding));

                // The dashed line is plain ASCII, so getBytes with the platform charset yields the
                // same bytes GB2312 would.
                list.add(formatPrintSplitLine().getBytes());

                String cardno = memberinfobean.getCardno();
                int typeid = memberinfobean.getTypeid();

                // The type name comes from the local member-type table, keyed by the PARENTSTOREID
                // preference and the type id as a string. When no row is found, an empty name is
                // printed.
                MemberTypeDB membertypedb = new MemberTypeDB(ByCloundApplication.getInstance());
                MemberTypeBean typeBean = membertypedb.getMemberTypeBean(
                        SharedPreferencesUtil.getString("PARENTSTOREID", ""), typeid + "");

                // 名称
                String typeName = typeBean != null ? typeBean.getName() : "";
                String sexName = memberinfobean.getSex();
                // 储卡余额
                double rechargeamt = memberinfobean.getRechargeamt();
                // 售卡余额
                double appamt = memberinfobean.getAppamt();
                // 会员姓名
                String MemName = memberinfobean.getCardname();
                // 手机号
                String phone = memberinfobean.getMobile();
                // 生日
                String birTh = memberinfobean.getBirthday();

                // Each optional field is added only when its own value is non-blank. Type and
                // mobile are the exceptions: they print whenever the card number is present.
                if (StringUtils.isNotBlank(cardno)) {

                    list.add(("会员卡号：" + cardno + "\n").getBytes(encoding));
                }
                if (StringUtils.isNotBlank(MemName)) {
                    list.add(("会员姓名：" + MemName + "\n").getBytes(encoding));
                }
                if (StringUtils.isNotBlank(cardno)) {
                    list.add(("会员类型：" + typeName + "\n").getBytes(encoding));
                }
                if (StringUtils.isNotBlank(cardno)) {
                    list.add(("会员手机号：" + phone + "\n").getBytes(encoding));
                }
                if (StringUtils.isNotBlank(sexName)) {
                    list.add(("会员性别：" + sexName + "\n").getBytes(encoding));
                }
                if (StringUtils.isNotBlank(birTh)) {
                    list.add(("会员生日：" + birTh + "\n").getBytes(encoding));
                }
                // The status is fixed text. Both balances are formatted through
                // GetNorNum.getNormalAmount with 2 as its digits argument.
                list.add("会员状态：已发行\n".getBytes(encoding));
                list.add(("储卡余额：" + GetNorNum.getNormalAmount(rechargeamt, 2) + "\n").getBytes(encoding));
                list.add(("售卡余额：" + GetNorNum.getNormalAmount(appamt, 2) + "\n").getBytes(encoding));
                list.add(formatPrintSplitLine().getBytes());
                list.add("谢谢惠顾\n".getBytes(encoding));

                list.add("\n".getBytes(encoding));
                list.add("\n".getBytes(encoding));
                list.add("\n".getBytes(encoding));

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }

        return list;
    }

    /**
     * Recharge slip built from caller-supplied strings, printed as given. nowmoney is a float
     * concatenated with Java's float formatting, so 100 prints as 100.0. The time comes from
     * Date.toLocaleString in the device locale. Like the card slip, it ends with three blank lines
     * instead of calling getFooter.
     */
    public static List<byte[]> getMemcharge(String membername, String membercode, String memberphone, String rechargemoney
            , String sendmoney, float nowmoney, String paymethod, String operator) {
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(CMD_INIT);

        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);
        // 打印小票标题
        getHead(list, "会员卡充值凭证", pageSize);

        list.add(formatPrintSplitLine().getBytes());

        // 打印时间
        Date d = new Date();
        String date = d.toLocaleString();

        try {
            list.add(("会员姓名：" + membername + "\n").getBytes(encoding));
            list.add(("会员号：" + membercode + "\n").getBytes(encoding));
            list.add(("手机号码：" + memberphone + "\n").getBytes(encoding));
            list.add(("充值金额：" + rechargemoney + "\n").getBytes(encoding));
            list.add(("赠送金额：" + sendmoney + "\n").getBytes(encoding));
            list.add(("会员余额：" + nowmoney + "\n").getBytes(encoding));
            list.add(("付款方式：" + paymethod + "\n").getBytes(encoding));
            list.add(("充值时间：" + date + "\n").getBytes(encoding));
            list.add(("操作员：" + operator + "\n").getBytes(encoding));

            list.add(formatPrintSplitLine().getBytes());

            list.add("\n".getBytes(encoding));
            list.add("\n".getBytes(encoding));
            list.add("\n".getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        return list;
    }

    // 按列格式化一行：商品名称、价格、数量、金额
    public static String formatPrintLine(String... infos) {
        // Lays out one table row from up to four positional columns: the name left-aligned and cut
        // to nameWidth, then price, quantity and total right-aligned in their widths. Extra
        // arguments are ignored, and a three-argument call puts its second and third values in the
        // price and quantity columns. On 80 mm paper, ("Cola", "5.00", "2", "10.00") gives Cola
        // plus 18 spaces, two spaces, 2 spaces plus 5.00, two spaces, 5 spaces plus 2, two spaces,
        // then 1 space plus 10.00: 46 bytes.
        String line = "";
        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        String split = "  ";// 默认空两格
        PrintStyle ps = PS80;
        if(PAPER80.equals(papter)) {
            ps=PS80;
        }else if(PAPER76.equals(papter)) {
            ps=PS76;
        }else if(PAPER58.equals(papter)) {
            ps=PS58;
            split = " ";// 空一格
        }
        // Only an explicit null array reaches this check. Calling with no arguments gives an empty
        // array, which also returns an empty string.
        if (infos == null) return line;
        for (int i = 0; i < infos.length; i++) {
            String item = infos[i];
            switch (i) {
                case 0:
                    //名称按宽度截取，左对齐
                    item = subChineseString(item,ps.nameWidth);
                    line = line + item + getSpaceInfo(item,ps.nameWidth) + split;
                    break;
                case 1://价格，右对齐
                    // A value already as wide as its column gets no padding and is not cut, so
                    // every later column shifts right by the overflow.
                    item = getSpaceInfo(item,ps.priceWidth) + item;
                    line = line + item + split;
                    break;
                case 2://数量，右对齐
                    item = getSpaceInfo(item,ps.numWidth) + item;
                    line = line + item + split;
                    break;
                case 3://金额，右对齐
                    item = getSpaceInfo(item,ps.totalWidth) + item;
                    line = line + item;
                    break;
            }
        }
        return line;
    }

    // 按纸张规格返回空白行
    public static String formatPrintSpace() {
        // Returns a line of spaces ending in a newline: a shorter run for 58 mm paper and the same
        // longer run for every other setting.
        String line = "";
        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");

        if(PAPER80.equals(papter)) {
            line="                       \n";
        }else if(PAPER76.equals(papter)) {
            line = "                       \n";

        }else if(PAPER58.equals(papter)) {
            line="            \n";
        }else{
            line = "                       \n";
        }
        return line;
    }

    // 按纸张规格返回分隔线
    public static String formatPrintSplitLine() {
        // Returns a line of dashes ending in a newline: the longest for 80 mm and unknown sizes, a
        // shorter one for 76 mm and the shortest for 58 mm.
        String line = "";
        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");

        if(PAPER80.equals(papter)) {
            line="------------------------------------------------\n";
        }else if(PAPER76.equals(papter)) {
            line = "--------------------------------------------\n";

        }else if(PAPER58.equals(papter)) {
            line = "--------------------------------\n";
        }else{
            line = "------------------------------------------------\n";
        }
        return line;
    }

    /**
     * Cashier reconciliation slip. Sections in order: centred heading, store and time range, count
     * and amount per payment type, optional dish and category tables, order, expense and refund
     * totals, recharge breakdown, then getFooter. Each try block catches its own encoding error,
     * so a failure drops only the rest of that block.
     */
    public static List<byte[]> PrintCashierTicket(String storename, String userid, String cashierchecktime, String firsttime, String lasttime, int cash_number, double cash_amount, int bank_number, double bank_amount, int weixin_number, double weixin_amount, int zhifubao_number, double zhifubao_amount, int valuecard_number, double valuecard_amount, int other_number, double other_amount, int returnmoney_number, double returnmoney_amount, int order_number, double order_amount, int reject_number, double reject_amount, double recharge_total_amount, double recharge_cash_amount, double recharge_bank_amount, double recharge_weixin_amount, double recharge_zhifubao_amount, double recharge_other_amount, ArrayList<SaleDetailBean> dishList,ArrayList<ItemBean> categoryList) {

        List<byte[]> list = new ArrayList<>();

        list.add(CMD_INIT);
        //小票纸张大小打印
        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);
        try {
            String str = "收银对账";
            // Centred with spaces through fillStr rather than getHead, so the large-title setting
            // does not apply to this heading.
            list.add(fillStr(str, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        list.add(formatPrintSplitLine().getBytes());

        try {
            list.add(new StringBuilder().append("营业门店").append(":").append(storename).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("收银员").append(":").append(userid).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("对账日期").append(":").append(cashierchecktime).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("首笔时间").append(":").append(firsttime).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("末笔时间").append(":").append(lasttime).append("\n").toString().getBytes(encoding));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        list.add(formatPrintSplitLine().getBytes());
        try {
            //现金订单
            list.add(new StringBuilder().append("现金").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(cash_number).append("       金额").append(": ").append(MathUtils.getFormat2(cash_amount)).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("银行卡").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(bank_number).append("       金额").append(": ").append(MathUtils.getFormat2(bank_amount)).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("微信").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(weixin_number).append("       金额").append(": ").append(MathUtils.getFormat2(weixin_amount)).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("支付宝").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(zhifubao_number).append("       金额").append(": ").append(MathUtils.getFormat2(zhifubao_amount)).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("会员卡").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(valuecard_number).append("       金额").append(": ").append(MathUtils.getFormat2(valuecard_amount)).append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("其他支付").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(other_number).append("       金额").append(":").append(MathUtils.getFormat2(other_amount)).append("\n").toString().getBytes(encoding));
            //分隔符
            list.add(formatPrintSplitLine().getBytes());

            //菜品写入
            if(dishList!=null){

                //写入到 list
                String tempStr = formatPrintLine("菜品名", "数量","  金额") + "\n";
                try {
                    list.add(tempStr.getBytes(encoding));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
                for (Object dishObject : dishList) {

                    SaleDetailBean dishBean = (SaleDetailBean) dishObject;
                    String line = dishBean.getName();
                    // Set-menu items get the [套] prefix before the length test, so the prefix
                    // counts toward the seven-character limit.
                    if (dishBean.suitflag == 1) {
                        line = "[套]" + line;
                    }
                    // Names over seven characters (String.length, not bytes) print alone on one
                    // line, with the figures on the next line under an empty name column. Shorter
                    // names share the row. A seven-character Chinese name is 14 bytes, so on 58 mm
                    // paper formatPrintLine cuts it to six characters.
                    if(line.length() > 7){
                        line = line +"\n";
                        line += (formatPrintLine("", "   " + MathUtils.getFormatPlainString(dishBean.getQty()),
                                "   " + MathUtils.getFormat2(dishBean.getRramt())) + "\n");
                    }else {
                        line = (formatPrintLine(line, "   " + MathUtils.getFormatPlainString(dishBean.getQty()),
                                "   " + MathUtils.getFormat2(dishBean.getRramt())) + "\n");
                    }
                    TLog.i("line:" + line);
                    try {
                        list.add(line.getBytes(encoding));
                        TLog.i("line:" + line);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        LogUtils.i("报错: " + e.getMessage());
                        DLLog.i("报错：",e.getMessage());
                    }
                }
                //分隔符
                list.add(formatPrintSplitLine().getBytes());
            }

            //类别写入
            if(categoryList!=null) {
                //写入到 list
                String tempStr = formatPrintLine("类别", "数量", "  金额") + "\n";
                try {
                    list.add(tempStr.getBytes(encoding));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
                for (Object dishObject : categoryList) {

                    ItemBean dishBean = (ItemBean) dishObject;
                    String line = dishBean.getItem_name();
                    // Category rows always share the line with the name. Long category names are
                    // cut by formatPrintLine instead of wrapping.
                    line = (formatPrintLine(line, "   " + MathUtils.getFormatPlainString(dishBean.getItem_number()),
                            "   " + MathUtils.getFormat2(dishBean.getItem_total())) + "\n");
                    TLog.i("line:" + line);
                    try {
                        list.add(line.getBytes(encoding));
                        TLog.i("line:" + line);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        LogUtils.i("报错: " + e.getMessage());
                        DLLog.i("报错：", e.getMessage());
                    }
                }
                //分隔符
                list.add(formatPrintSplitLine().getBytes());
            }

            //订单总
            list.add(new StringBuilder().append("订单总").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(order_number).append("       金额").append(": ").append(MathUtils.getFormat2(order_amount)).append("\n").toString().getBytes(encoding));

            //支出总
            list.add(new StringBuilder().append("支出总").append("\n").toString().getBytes(encoding));
            list.add(new StringBuilder().append("笔数").append(":").append(returnmoney_number).append("       金额").append(": ").append(MathUtils.getFormat2(returnmoney_amount)).append("\n").toString().getBytes(encoding));

            // With no refunds, two fixed notices print. Otherwise the amount printed is
            // -reject_amount, so a total passed in as -12.5 is formatted from the positive 12.5.
            if (reject_number == 0) {
                list.add(new StringBuilder().append("退款笔数:").append("无退款订单！").append("\n").toString().getBytes(encoding));
                list.add(new StringBuilder().append("退款金额：").append("退款金额为 0.00！").append("\n").toString().getBytes(encoding));
            } else {
                list.add(new StringBuilder().append("退款总").append("\n").toString().getBytes(encoding));
                //退款总笔数，总额
                list.add(new StringBuilder().append("笔数").append(":").append(reject_number).append("       金额").append(": ").append(MathUtils.getFormat2(-reject_amount)).append("\n").toString().getBytes(encoding));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }


        //分隔符
        list.add(formatPrintSplitLine().getBytes());
        // The recharge block appears only for a non-zero total. Its amounts are raw doubles
        // concatenated without getFormat2, so 100 prints as 100.0. Otherwise a centred no-records
        // line takes its place.
        if (recharge_total_amount != 0) {
            try {
                String str;
                str = "充值上交总金额" + ":" + recharge_total_amount + "\n" + "\n";
                list.add(str.getBytes(encoding));
                str = "现金充值" + ":" + recharge_cash_amount + "\n";
                list.add(str.getBytes(encoding));
                str = "银行卡充值" + ":" + recharge_bank_amount + "\n";
                list.add(str.getBytes(encoding));

                str = "支付宝充值" + ":" + recharge_zhifubao_amount + "\n";
                list.add(str.getBytes(encoding));
                str = "微信充值" + ":" + recharge_weixin_amount + "\n";
                list.add(str.getBytes(encoding));
                str = "其他充值" + ":" + recharge_other_amount + "\n" + "\n" + "\n";
                list.add(str.getBytes(encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }

        } else {
            try {
                String str = "无相应充值记录！";
                list.add(fillStr(str, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }

        getFooter(list);
        return list;
    }

    //小票结尾：按机型补空行并切纸
    private static void getFooter(List<byte[]> list) {
        // Adds the trailing feed and cut by machine type. POSIN, GP, RICTOS and KSPOS40 add a
        // fixed number of blank lines plus CMD_CUT. BLUETOOTH and NORMAL use the configured
        // blank-line count and cut flag. SPL_USB gets three blank lines and no cut, and USB or any
        // other type adds nothing.
        try {
            if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
                list.add("\n\n\n\n\n".getBytes(encoding));
                list.add(CMD_CUT);
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_GP) {
                list.add("\n\n\n\n".getBytes(encoding));
                list.add(CMD_CUT);
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_RICTOS) {
                list.add("\n\n\n\n\n\n".getBytes(encoding));
                list.add(CMD_CUT);
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_KSPOS40) {
                list.add("\n\n\n\n\n\n".getBytes(encoding));
                list.add(CMD_CUT);
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_BLUETOOTH) {
                //空行数
                StringBuilder blankline = new StringBuilder();
                // getPrintBlankLine re-reads the preference on each loop test. A count of zero, or
                // a parse failure, adds no blank-line entry at all.
                for(int i=0;i< PrintDev.getPrintBlankLine();i++) {
                    blankline.append("\n");
                }
                if(blankline.length()>0) {
                    list.add(blankline.toString().getBytes(encoding));
                }
                //是否切纸
                if(PrintDev.getPrintCut()) {
                    list.add(CMD_CUT);
                }
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_SPL_USB) {
                // Same charset as the encoding field, written literally.
                list.add("\n\n\n".getBytes("gb2312"));
            } else if (ByCloundApplication.getMachType() == ConstantKey.MACH_NORMAL) {
                //空行数
                StringBuilder blankline = new StringBuilder();
                for(int i=0;i< PrintDev.getPrintBlankLine();i++) {
                    blankline.append("\n");
                }
                if(blankline.length()>0) {
                    list.add(blankline.toString().getBytes(encoding));
                }
                //是否切纸
                if(PrintDev.getPrintCut()) {
                    list.add(CMD_CUT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
    }


    /**
     * 进纸并切纸
     * @param count 进纸行数
     */
    private static void PrintFeedCutpaper(int count, List<byte[]> list) {
        // Appends a feed of count lines, a cut and the clean command, all built by PrintCmd rather
        // than taken from the CMD_ constants.
        list.add(PrintCmd.PrintFeedline(count));
        list.add(PrintCmd.PrintCutpaper(0));
        list.add(PrintCmd.SetClean());
    }

    //获取打印小票头设置
    private static void getHead(List<byte[]> list, String heaDStr, int pageSize) {
        // Adds the slip title, with a blank line first on GP machines. With the large-title
        // setting on, the title is wrapped in bold, enlarge and centre commands, then followed by
        // normal size, bold off and left alignment so later lines are unaffected. Otherwise it is
        // space-centred with fillStr. An encoding failure falls back to the bare title.
        try {

            if(ByCloundApplication.getMachType() == ConstantKey.MACH_GP){
                list.add("\n".getBytes(encoding));
            }

            if(getPrintTitleBig()){
                byte[] fontSize2Big = fontBig();
                byte[] boldOn = boldOn();
                byte[] boldOff = boldOff();
                byte[] fontSize2Small = fontNormal();
                byte[] alignCenter = alignCenter();
                byte[] alignLeft = alignLeft();
                // fontBig and fontNormal return a new array on each call, so overwriting them for
                // POSIN affects only this title.
                if(ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN){
                    //GS ! n：0x11 为宽高二倍，0x00 为常规大小
                    fontSize2Big[0] = 0x1d;
                    fontSize2Big[1] = 0x21;
                    fontSize2Big[2] = 0x11;
                    fontSize2Small[0] = 0x1d;
                    fontSize2Small[1] = 0x21;
                    fontSize2Small[2] = 0x00;
                }
                try {
                    // The command bytes go through a String and back. Every byte here is below
                    // 0x80, and GB2312 maps that range one-to-one to ASCII, so the round trip
                    // leaves them unchanged.
                    heaDStr=new String(boldOn,encoding)+new String(fontSize2Big,encoding)+new String(alignCenter,encoding)+heaDStr+"\n"+new String(fontSize2Small,encoding)+new String(boldOff,encoding)+new String(alignLeft,encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                list.add(heaDStr.getBytes(encoding));
                list.add("\n".getBytes(encoding));
            }else{
                list.add(fillStr(heaDStr, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
                list.add("\n".getBytes(encoding));
            }
        } catch (UnsupportedEncodingException e) {
            try {
                list.add(heaDStr.getBytes(encoding));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                LogUtils.i("报错: " + e1.getMessage());
                DLLog.i("报错：",e1.getMessage());
            }
        }
    }

    //获取台号设置
    public static void getTableSize(List<byte[]> list, String heaDStr, int pageSize) {
        // Prints the table-number line. The enlarged form needs both TABLENO_BIG, tested by
        // getPrintPage, and the large-title setting, tested here. Unlike getHead, it adds no
        // alignment commands and no extra blank line. With the title setting off, the number is
        // space-centred without a line break.
        try {
            if (getPrintTitleBig()) {
                byte[] fontSize2Big = fontBig();
                byte[] boldOn = boldOn();
                byte[] boldOff = boldOff();
                byte[] fontSize2Small = fontNormal();
                if (ByCloundApplication.getMachType() == ConstantKey.MACH_POSIN) {
                    //GS ! n：0x11 为宽高二倍，0x00 为常规大小
                    fontSize2Big[0] = 0x1d;
                    fontSize2Big[1] = 0x21;
                    fontSize2Big[2] = 0x11;
                    fontSize2Small[0] = 0x1d;
                    fontSize2Small[1] = 0x21;
                    fontSize2Small[2] = 0x00;
                }
                try {
                    heaDStr = new String(boldOn, encoding) + new String(fontSize2Big, encoding) + heaDStr + "\n" + new String(fontSize2Small, encoding) + new String(boldOff, encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                list.add(heaDStr.getBytes(encoding));
            } else {
                list.add(fillStr(heaDStr, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
            }
        } catch (UnsupportedEncodingException e) {
            try {
                list.add(heaDStr.getBytes(encoding));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                LogUtils.i("报错: " + e1.getMessage());
                DLLog.i("报错：", e1.getMessage());
            }
        }
    }


    /**
     * 获取信息的空格补充字符串
     * @param name
     * @param pageNum 总宽度（字节）
     * @return
     */
    public static String getSpaceInfo(String name,int pageNum){
        // Returns the spaces needed to pad name to pageNum GB2312 bytes: "价格" is 4 bytes, so width
        // 6 yields 2 spaces. Null counts as empty and gets the full width. A value at or over the
        // width, or an encoding failure, yields an empty string.
        if(name == null) name = "";
        byte[] nameBytes = null;
        try {
            nameBytes = name.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        String fixString = "";
        int charNum = 0;
        if(nameBytes != null){
            charNum = pageNum - nameBytes.length;
        }
        for(int i=0;i<charNum;i++){
            fixString = fixString + " ";
        }
        return fixString;
    }
    /**
     * Padding to the 6-byte price width used by getMallPrintPage.
     */
    public static String getPrice(String price){
        return getSpaceInfo(price,6);
    }
    /**
     * Padding to a 22-byte column, used for names in the mall order and for both columns of the
     * shift-handover list.
     */
    public static String getSpace(String name){
        return getSpaceInfo(name,22);
    }
    //按字节截取字符串，超出部分替换为空格，避免截断半个汉字
    public static String subChineseString(String strs, int maxbyte)
    {
        // Cuts strs to maxbyte GB2312 bytes without splitting a two-byte character. Bytes past the
        // limit become spaces. If the count of negative bytes in the first maxbyte is odd, the
        // limit falls inside a character, so that character's first byte is blanked too. Example:
        // seven Chinese characters (14 bytes) with maxbyte 13 give a count of 13, so bytes 12 and
        // 13 are blanked and six characters remain. trim also drops leading spaces, and a null
        // input returns an empty string.
        byte[] bytes;
		String tempstr = "";
        try {
            bytes = strs.getBytes(encoding);
  		  int clen = 0;
			for(int i=0; i<bytes.length; i++)
			{
				if(i>=maxbyte)
				{
					bytes[i] = ' ';
				}
				else
				{
					if(bytes[i] < 0)
					{
						clen++;
					}
				}
			}
			if(clen%2 != 0 && clen>=0)
				bytes[maxbyte-1] = ' ';
			//一个汉字相当于两个拉丁字符
			String dst = new String(bytes,encoding);
			tempstr = dst.trim();
		} catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
		}
		return tempstr;
    }


    //获取当前串口
    public static String getPrintPort(){
        // Serial port preferences use "无设备" as the default meaning none is configured, and callers
        // compare against that exact text.
        return SharedPreferencesUtil.getString("SYS_COM_PRINT_PORT","无设备");
    }
    public static String getPrintbaudrate() {
        return SharedPreferencesUtil.getString("SYS_COM_PRINT_BAUDRATE","0");
    }

    public static String getDisplayPort(){
        return SharedPreferencesUtil.getString("SYS_COM_DISPLAY_PORT","无设备");
    }

    public static String getDisplaybaudrate() {
        return SharedPreferencesUtil.getString("SYS_COM_DISPLAY_BAUDRATE","");
    }

    //获取USB打印机类型
    public static String getSelectUsbPrinter(){
        // USB printer type preference. printData reads the same key directly and compares it with
        // ConstantKey.USBPRI_GP and USBPRI_XY.
        return SharedPreferencesUtil.getString("USBPRINTERTYPE","");
    }

    //打印小票 - 配置
    //打印后的空行数
    public static int getPrintBlankLine() {
        // Number of blank lines getFooter feeds on BLUETOOTH and NORMAL machines. A non-numeric
        // setting is logged and treated as 0.
        int blankLine = 0;
        try {
            String tmpbl = SharedPreferencesUtil.getString("SYSCOM_PRINT_BLANKLINE","0");
            blankLine = Integer.parseInt(tmpbl);
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return blankLine;
    }

    /**
     * Number of copies printed by printTicket and PrintCheckTicket, default 1. A non-numeric
     * setting gives 0, and those methods then print nothing yet still return true.
     */
    public static int getPrintPageCount() {
        int pageCount = 0;
        try {
            String tmpbl = SharedPreferencesUtil.getString("COM_PRINT_PAGECOUNT","1");
            pageCount = Integer.parseInt(tmpbl);
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return pageCount;
    }
    //是否切纸
    public static boolean getPrintCut() {
        // Only the exact text "1" enables the cut. A null value is treated like any other value
        // that is not "1".
        try {
            String iscut = SharedPreferencesUtil.getString("SYSCOM_PRINT_CUTPAPER","0");
            if(iscut==null) iscut="";
            if("1".equals(iscut)){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return false;
    }

    //标题是否大字体
    public static boolean getPrintTitleBig() {
        // The large-title switch read by getHead and getTableSize follows the same "1"-only rule.
        try {
            String isbig = SharedPreferencesUtil.getString("SYS_PRINT_TITLE_BIG", "0");
            if(isbig==null) isbig="";
            if("1".equals(isbig)){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return false;
    }



    /**
     * Enlarge command as three bytes starting with ESC !. On POSIN machines, getHead and
     * getTableSize overwrite all three bytes with the GS ! form given in their comment.
     */
    public static byte[] fontBig() {
        byte[] result = {0x1b,0x21,0x21};
        return result;
    }

    /**
     * Same ESC ! command with its mode byte left at 0 by Java array initialisation. POSIN callers
     * overwrite this array as well.
     */
    public static byte[] fontNormal() {
        byte[] result = new byte[3];
        result[0]=0x1b;
        result[1]=0x21;
        return result;
    }

    /**
     * 开启字体加粗
     */
    public static byte[] boldOn() {
        byte[] result = {0x1B,0x45,0x0F};
        return result;
    }
    /**
     * 关闭字体加粗
     */
    public static byte[] boldOff() {
        byte[] result = {0x1B,0x45,0x00};
        return result;
    }

    /**
     * 字体左对齐
     */
    public static byte[] alignLeft() {
        // The literals 00, 01 and 02 here and in the two methods below are octal, with the values
        // 0, 1 and 2.
        byte[] result = {0x1B,0x61,00};
        return result;
    }

    /**
     * 字体居中
     */
    public static byte[] alignCenter() {
        byte[] result = {0x1B,0x61,01};
        return result;
    }

    /**
     * 字体右对齐
     */
    public static byte[] alignRight() {
        byte[] result = {0x1B,0x61,02};
        return result;
    }




    /**
     * Shows msg in the common_toast layout, centred horizontally with a y offset of -10 and long
     * duration. Android needs a Looper on the calling thread to create a Toast, which applies to
     * the printData USB path that calls this.
     */
    public static void showToastMsg(Context ctx, String msg) {
        //新建自定义布局Toast
        View toastRoot = LayoutInflater.from(ctx).inflate(R.layout.common_toast, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.toast_tv);   //显示内容
        message.setText(msg);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -10); // 水平居中显示
        toast.setDuration(Toast.LENGTH_LONG);//设置Toast显示时间
        toast.setView(toastRoot);
        toast.show();//显示mToast
    }

    /**
     * A null order returns false without printing. Otherwise it returns printData's result, which
     * is false only when a driver reports a failed print.
     */
    public boolean printMallOrder(MallOrder bo){
        if (bo != null) {
            List<byte[]> list = getMallPrintPage(bo);
            return printData(list);
        }
        return false;
    }


    /**
     * Same pattern as printMallOrder for the shift-handover list.
     */
    public boolean printHandWorkRecord(final ArrayList<HandworkBean> handworkList){
        if (handworkList != null) {
            List<byte[]> list = getHandWorkRecord(handworkList);
            return printData(list);
        }
        return false;
    }

    /**
     * Shift-handover slip: heading, a header row, then one row per record with its creation time
     * padded to 22 bytes followed by the cashier. "交班时间" is 8 bytes, so getSpace adds 14 spaces
     * before 交班人. The no-argument formatPrintLine call returns an empty string and contributes an
     * empty entry.
     */
    public List<byte[]> getHandWorkRecord(final ArrayList<HandworkBean> handworkList) {
        List<byte[]> list = new ArrayList<>();
        list.add(CMD_INIT);

        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);

        // 打印小票标题
        getHead(list, "交班单", pageSize);
        list.add(formatPrintSplitLine().getBytes());
        //写入到 list
        String tempStr = "交班时间" + getSpace("交班时间") + "交班人" + "\n";
        TLog.i("title:" + tempStr);
        try {
            list.add(tempStr.getBytes(encoding));
            list.add(formatPrintLine().getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        for(HandworkBean bean:handworkList){
            String line =  bean.getCreatetime() + getSpace(bean.getCreatetime()) + bean.getCashier() + getSpace(bean.getCashier()) + "\n";
            try {
                list.add(line.getBytes(encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
            TLog.i("line:" + line);
        }

        list.add(formatPrintSplitLine().getBytes());

        getFooter(list);

        return list;
    }

    /**
     * Mall order slip. When the store name is blank, the store line, order number, contact and
     * address are all skipped, and the slip starts with the time. Goods rows pad the name to 22
     * bytes without cutting it, left-align the price in 6 bytes, and right-align quantity and
     * total by padding in front of them.
     */
    public static List<byte[]> getMallPrintPage(MallOrder bo) {

        List<byte[]> list = new ArrayList<>();
        list.add(CMD_INIT);

        // 打印店铺名称
        String storeName = ByCloundApplication.getInstance().getStoreName();
        if (StringUtils.isNotBlank(storeName)) {
            try {
                list.add(("  " + storeName + "            移动商城订单" + "  " + "\n").getBytes(encoding));
                list.add(("  单号:"+bo.getOrderno()+"        用户名:"+bo.getUsername()+"\n").getBytes(encoding));
                list.add(("联系方式 :" +  bo.getContact() + "\n").getBytes(encoding));
                list.add(("地址:" +  bo.getAddress() + "\n").getBytes(encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }
        Date d = new Date();
        String date = d.toLocaleString();

        try {
            list.add((date +"\n").getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        list.add(formatPrintSplitLine().getBytes());
        //写入到 list
        String tempStr = "商品名" + getSpace("商品名") + "  价格" + getPrice("价格") + " 数量" + getPrice("数量") + "   小计" + "\n";
        try {
            list.add(tempStr.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        list.add(formatPrintSplitLine().getBytes());

        //订单信息
        List<MallOrderGoods> orders = bo.getGoodsList();
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {

                MallOrderGoods order = orders.get(i);
                String line = order.goodsname + getSpace(order.goodsname)
                        + "  " + order.price + getPrice("" + order.price)
                        +"  " + getPrice("" + order.goodsnum)+ order.goodsnum
                        + "  " + getPrice("" + order.totalprice)  + order.totalprice + "\n";
                TLog.i("line:" + line);
                try {
                    list.add(line.getBytes(encoding));
                    TLog.i("line:" + line);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
            }
        }
        list.add(formatPrintSplitLine().getBytes());
        try {
            // The total is concatenated as getOrderamount returns it, without getFormat2.
            list.add(("总金额:"+bo.getOrderamount()+"\n").getBytes(encoding));
            list.add(formatPrintSplitLine().getBytes());
            list.add("                          谢谢惠顾\n".getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        getFooter(list);
        return list;
    }

    /**
     * Opens the cash drawer for the current machine type. MACH_SPL_USB skips the switch and goes
     * straight to the GPIO pin. NORMAL with a configured serial port uses the serial driver.
     * Without a port it falls into the next case, whose own type test fails, then passes the USB
     * test and reaches the GPIO path. Unknown types return false.
     */
    public boolean openKickOutCashDrawer()   //开钱箱
    {
        int machType = ByCloundApplication.getMachType();
        if (machType != ConstantKey.MACH_SPL_USB) {
            switch (machType){
                case ConstantKey.MACH_NORMAL:
                    if (!getPrintPort().equals("无设备")) {
                        return com.example.bycloudrestaurant.dev.rictos.PrintData.openKickOutCashDrawer();
                    }
                    // 未配置串口时继续往下判断
                case ConstantKey.MACH_SUNMI:
                    if(ByCloundApplication.getMachType() == ConstantKey.MACH_SUNMI){
                        return SunmiPrintDev.openSunmiKickOutCashDrawer();
                    }
                    break;
                case ConstantKey.MACH_POSIN:
                    return  com.example.bycloudrestaurant.dev.posin.PrintData.openKickOutCashDrawer(com.example.bycloudrestaurant.dev.posin.PrintData.PIN2);
                case ConstantKey.MACH_GP:
                    return PrintData.openKickOutCashDrawer();
                case ConstantKey.MACH_RICTOS:
                    return com.example.bycloudrestaurant.dev.rictos.PrintData.openKickOutCashDrawer();
                case ConstantKey.MACH_KSPOS40:
                    return KSPOS_PrintData.openKickOutCashDrawer();
                case ConstantKey.MACH_USB:
                    break;
                default:
                    return false;
            }
            // Reached only after a break. For MACH_USB the drawer is driven through the GP
            // PrintData class; other types that break continue to the GPIO path.
            if(ByCloundApplication.getMachType()==ConstantKey.MACH_USB){
                return PrintData.openKickOutCashDrawer();
            }
        }

        //通过GPIO开钱箱，每次切换输出电平
        if (mCalnetec != null) {
            // The GPIO path needs mCalnetec, which only the type 9 branch of getInstance creates.
            // Without it, this method returns false. If the pin cannot be enabled, the method also
            // returns false and the level is not toggled.
            if(!mCalnetec.gpioEnable(gpioport)) {
                return false;
            }
            mCalnetec.setGpioOutputMode(gpioport);
            // Writes the current level, then flips it, so successive calls alternate: the first
            // writes 1, the next 0, and so on. The level is static, so the alternation continues
            // across instances.
            mCalnetec.setGpioValue(gpioport, G360cashbox);
            if(G360cashbox==1) {
                G360cashbox=0;
            }else {
                G360cashbox=1;
            }
            return true;
        }
        return false;
    }

    /**
     * Default pin used until getInstance's MACH_SPL_USB set-up replaces it.
     */
    public static int gpioport=245;
    public static int G360cashbox=1;


    /**
     * Prints a checkout or pre-bill slip getPrintPageCount times, rebuilding the page for each
     * copy so each carries the time it was built. Every entry is decoded as GB2312 and logged
     * between marker lines before sending. A 100 ms pause separates copies, and the method returns
     * true whatever printData reports.
     */
    public boolean printTicket(String billid, String amtCol, String srcAmount, String getPayCol, String retnPayCol
            , MemberInfoBean memberInfo, ArrayList<BillOrder> orderList, ArrayList<PaymentBean> payways, boolean isPreBill
            , String payUrl, String tableno, int paymethod, BillAmt billAmt) {
        //打印份数
        int printCount = getPrintPageCount();

        for(int i=0;i< printCount;i++) {
            List<byte[]> list = null;
            try {
                // The takeout, attachment, payment-detail and reprint arguments are null, so the
                // rows come from orderList and the time from the current clock.
                list = getPrintPage(billid, amtCol,srcAmount, getPayCol, retnPayCol, memberInfo, null,null,null, null,
                        null, orderList, null,null,null, payways, isPreBill, payUrl, tableno, paymethod, billAmt);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
            //打印实际数据
            LogUtils.i("++++++++++++++++++++++++++++++++++++");
            for(int j=0;j<list.size();j++) {
                try {
                    String tmptxt = new String(list.get(j),encoding);
                    LogUtils.i(tmptxt);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i("++++++++++++++++++++++++++++++++++++");
            printData(list);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }
        return true;
    }

    /**
     * Builds the same page as printTicket for one copy without printing. Returns null if
     * getPrintPage throws an encoding error.
     */
    public List<byte[]> getPrintTicketList(String billid, String amtCol, String srcAmount, String getPayCol, String retnPayCol
            , MemberInfoBean memberInfo, ArrayList<BillOrder> orderList, ArrayList<PaymentBean> payways, boolean isPreBill
            , String payUrl, String tableno, int paymethod, BillAmt billAmt) {

        List<byte[]> list = null;
        try {
            list = getPrintPage(billid, amtCol,srcAmount, getPayCol, retnPayCol, memberInfo, null,null,null, null,
                    null, orderList, null,null,null, payways, isPreBill, payUrl, tableno, paymethod, billAmt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        return list;
    }

    /**
     * A non-null takeoutName makes getPrintPage use the takeout title and contact lines. With
     * paymethod 1 and null payways, getPayCol is shown as the collected amount. Returns false
     * regardless of the print result.
     */
    public boolean printTakeoutTicket(String billid, String amtCol, String getPayCol, String retnPayCol, String takeoutName
            , String takeoutPhone, String takeoutAddr, String takeoutMemo, ArrayList<BillOrder> orderList) {
        List<byte[]> list = null;
        try {
            list = getPrintPage(billid, amtCol,"", getPayCol, retnPayCol, null, takeoutName,
                    takeoutPhone,takeoutAddr, takeoutMemo,
                    null, orderList, null,null,null,null, false, "", "", 1,null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        printData(list);
        return false;
    }

    /**
     * Same takeout page as printTakeoutTicket, returned instead of printed; null on an encoding
     * error.
     */
    public List<byte[]> getPrintTakeoutTicket(String billid, String amtCol, String getPayCol, String retnPayCol, String takeoutName
            , String takeoutPhone, String takeoutAddr, String takeoutMemo, ArrayList<BillOrder> orderList) {
        List<byte[]> list = null;
        try {
            list = getPrintPage(billid, amtCol,"", getPayCol, retnPayCol, null, takeoutName,
                    takeoutPhone,takeoutAddr, takeoutMemo,
                    null, orderList, null,null,null,null, false, "", "", 1,null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        return list;
    }

    /**
     * Prints the reconciliation slip getPrintPageCount times, with 100 ms between copies, and
     * returns true regardless of print results. The raw lists go to PrintCashierTicket, whose
     * loops cast each element to SaleDetailBean or ItemBean.
     */
    public boolean PrintCheckTicket(String storename, String userid, String cashierchecktime, String firsttime, String lasttime, int cash_number, double cash_amount, int bank_number, double bank_amount, int weixin_number, double weixin_amount, int zhifubao_number, double zhifubao_amount, int valuecard_number, double valuecard_amount, int other_number, double other_amount, int returnmoney_number, double returnmoney_amount, int order_number, double order_amount, int reject_number, double reject_amount, double recharge_total_amount, double recharge_cash_amount, double recharge_bank_amount, double recharge_weixin_amount, double recharge_zhifubao_amount, double recharge_other_amount,ArrayList dishList,ArrayList categoryList) {
        //打印份数
        int printCount = getPrintPageCount();
        for(int i=0;i< printCount;i++) {
            List<byte[]> list = PrintCashierTicket(storename, userid, cashierchecktime, firsttime, lasttime, cash_number, cash_amount, bank_number, bank_amount, weixin_number, weixin_amount, zhifubao_number, zhifubao_amount, valuecard_number, valuecard_amount, other_number, other_amount, returnmoney_number, returnmoney_amount, order_number, order_amount, reject_number, reject_amount, recharge_total_amount, recharge_cash_amount, recharge_bank_amount, recharge_weixin_amount, recharge_zhifubao_amount, recharge_other_amount,dishList,categoryList);
            //打印实际数据
            printData(list);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns one reconciliation page without printing it.
     */
    public List<byte[]> getPrintCheckTicketList(String storename, String userid, String cashierchecktime, String firsttime, String lasttime, int cash_number, double cash_amount, int bank_number, double bank_amount, int weixin_number, double weixin_amount, int zhifubao_number, double zhifubao_amount, int valuecard_number, double valuecard_amount, int other_number, double other_amount, int returnmoney_number, double returnmoney_amount, int order_number, double order_amount, int reject_number, double reject_amount, double recharge_total_amount, double recharge_cash_amount, double recharge_bank_amount, double recharge_weixin_amount, double recharge_zhifubao_amount, double recharge_other_amount,ArrayList dishList,ArrayList categoryList) {

        return PrintCashierTicket(storename, userid, cashierchecktime, firsttime, lasttime, cash_number, cash_amount,
                bank_number, bank_amount, weixin_number, weixin_amount, zhifubao_number, zhifubao_amount, valuecard_number,
                valuecard_amount, other_number, other_amount, returnmoney_number, returnmoney_amount, order_number, order_amount,
                reject_number, reject_amount, recharge_total_amount, recharge_cash_amount, recharge_bank_amount, recharge_weixin_amount,
                recharge_zhifubao_amount, recharge_other_amount,dishList,categoryList);
    }


    /**
     * getPubMemberCard catches its own exceptions, so the list is normally non-null. The method
     * returns false whatever printData reports.
     */
    public boolean PrintPublishMemberCard(MemberInfoBean memberinfo) {
        List<byte[]> list = null;
        try {
            list = getPubMemberCard(memberinfo);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        printData(list);
        return false;
    }

    /**
     * Builds and prints the recharge slip, returning printData's result.
     */
    public boolean PrintMemberCharge(String membername, String membercode, String memberphone, String rechargemoney, String sendmoney, float nowmoney, String paymethod, String operator) {
        List<byte[]> list = getMemcharge(membername, membercode, memberphone, rechargemoney, sendmoney, nowmoney, paymethod, operator);
        return printData(list);
    }

    /**
     * Prints rows from PaymentDetail records. Each row is preceded by its product id when the code
     * column is enabled. The title follows paymethod 1 unless a custom title is set.
     */
    public boolean printTicketDetails(String billid, String amtCol, String getPayCol, String retnPayCol
            , ArrayList<PaymentDetail> infos) {

        List<byte[]> list = null;
        try {
            list = getPrintPage(billid, amtCol,"", getPayCol, retnPayCol, null, null,null,null, null,
                    null, null, infos,null,null,null, false, "", "", 1,null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return printData(list);
    }
    //补打账单
    public boolean zprintTicketSellLogDetails(String billno, String billMoney, String getMoney, String billTime, String returnMoney
            , String tableno, ArrayList<SaleDetailBean> infos, SaleMasterBean printsalemaster, ArrayList<PaymentBean> payways) {
        // Reprint of a stored sale. The mlamt figure is amt minus dscamt, decamt, presentamt and
        // rramt: amt 100, dscamt 10, decamt 5, presentamt 0 and rramt 84.5 give 0.5. billTime
        // keeps the original sale time on the slip, and only detail rows marked selected are
        // printed. Returns false regardless of the print result.
        List<byte[]> list = null;
        try {
            BillAmt billAmt = new BillAmt();
            billAmt.setAmt(printsalemaster.amt);
            billAmt.setDscamt(printsalemaster.dscamt);
            billAmt.setDecamt(printsalemaster.decamt);
            billAmt.setPresentamt(printsalemaster.presentamt);
            billAmt.setRramt(printsalemaster.rramt);
            billAmt.setMlamt(printsalemaster.amt - printsalemaster.dscamt - printsalemaster.decamt
                    - printsalemaster.presentamt - printsalemaster.rramt);

            list = getPrintPage(billno, billMoney, "", getMoney, returnMoney, null, null, null, null, null,
                    null, null, null, infos, billTime, payways, false, "", tableno, 1, billAmt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        printData(list);
        return false;
    }
    //补打账单
    public List<byte[]> getZprintTicketSellLogDetails(String billno, String billMoney, String getMoney, String billTime, String returnMoney
            , String tableno, ArrayList<SaleDetailBean> infos, SaleMasterBean printsalemaster, ArrayList<PaymentBean> payways) {
        // Same reprint page as zprintTicketSellLogDetails, returned rather than printed.
        List<byte[]> list = null;
        try {
            BillAmt billAmt = new BillAmt();
            billAmt.setAmt(printsalemaster.amt);
            billAmt.setDscamt(printsalemaster.dscamt);
            billAmt.setDecamt(printsalemaster.decamt);
            billAmt.setPresentamt(printsalemaster.presentamt);
            billAmt.setRramt(printsalemaster.rramt);
            billAmt.setMlamt(printsalemaster.amt - printsalemaster.dscamt - printsalemaster.decamt
                    - printsalemaster.presentamt - printsalemaster.rramt);

            list = getPrintPage(billno, billMoney, "", getMoney, returnMoney, null, null, null, null, null,
                    null, null, null, infos, billTime, payways, false, "", tableno, 1, billAmt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }

        return list;
    }

    /**
     * Builds every bill-style slip. Sections in order: title, up to three custom head lines, table
     * number, an optional payment QR code on pre-bills, then time, bill number and cashier.
     * Takeout contact lines and the column header follow, then rows from whichever of orderList,
     * infos and saleDetailList are non-null. The amount block, collected amount, change, member
     * block, attachs, thanks, up to three custom tail lines and getFooter close the slip. Encoding
     * errors are thrown to the caller rather than caught.
     */
    public List<byte[]> getPrintPage(String billid, String amtCol,String srcAmount, String getPayCol, String retnPayCol, MemberInfoBean memberInfo
            , String takeoutName, String takeoutPhone,String takeoutAddr,String takeoutMemo, String[] attachs
            , ArrayList<BillOrder> orderList, ArrayList<PaymentDetail> infos, List<SaleDetailBean> saleDetailList,String billTime, ArrayList<PaymentBean> payways, boolean isPreBill
            , String payUrl,String tableno, int paymethod, BillAmt billAmt) throws UnsupportedEncodingException {
        boolean isReturnBill = false;
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(CMD_INIT);

        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);
        ByCloundApplication.getInstance().getStoreName();

        String print_title = SharedPreferencesUtil.getString("PRINT_TITLE","");
        // 获取小票头尾
        String print_head_one = SharedPreferencesUtil.getString("PRINT_HEAD_ONE", "");
        String print_head_two = SharedPreferencesUtil.getString("PRINT_HEAD_TWO", "");
        String print_head_three = SharedPreferencesUtil.getString("PRINT_HEAD_THREE", "");
        String print_tail_one = SharedPreferencesUtil.getString("PRINT_TAIL_ONE", "");
        String print_tail_two = SharedPreferencesUtil.getString("PRINT_TAIL_TWO", "");
        String print_tail_three = SharedPreferencesUtil.getString("PRINT_TAIL_THREE", "");

        // 打印小票标题
        if (isPreBill) {
            // Title precedence: pre-bill first, then takeout (non-null takeoutName), then the
            // PRINT_TITLE preference, then paymethod. Negated quantities and totals are used only
            // on the last path when paymethod is not 1, so a custom title keeps the figures
            // positive.
            getHead(list, "***预打小票***", pageSize);
        } else if (takeoutName == null) {
            if(StringUtils.isNotBlank(print_title)){
                //根据标题打印
                getHead(list, print_title, pageSize);
            }else {
                //由于支付方式不同，小票标题不一样
                if (paymethod == 1) {
                    getHead(list, "结算单", pageSize);
                } else {
                    getHead(list, "退菜单", pageSize);
                    isReturnBill = true;
                }
            }
        } else {
            getHead(list, "外送单", pageSize);
        }
        String printTime;
        // A non-null billTime is printed verbatim. Otherwise the current time in the device locale
        // is used.
        if (billTime != null) {
            printTime = billTime;//补打账单使用
        } else {
            Date d = new Date();
            printTime = d.toLocaleString();
        }

        if (StringUtils.isNotBlank(print_head_one)) {
            list.add(fillStr(print_head_one, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }
        if (StringUtils.isNotBlank(print_head_two)) {
            list.add(fillStr(print_head_two, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }
        if (StringUtils.isNotBlank(print_head_three)) {
            list.add(fillStr(print_head_three, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }

        // The table number defaults to the TABLE_NO_CURRENT_NUM preference ("0" when unset) and is
        // replaced by tableno when that is non-empty.
        String flowmarkStr = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM","0");

        if(!TextUtils.isEmpty(tableno)){
            flowmarkStr = tableno;
        }

        // TABLENO_BIG set to "1" hands the line to getTableSize, which enlarges it only if the
        // large-title setting is also on.
        if("1".equals(SharedPreferencesUtil.getString("TABLENO_BIG","0"))){
            getTableSize(list, "台号:" + flowmarkStr, pageSize);
        }else{
            list.add(("台号:" + flowmarkStr + "\n").getBytes(encoding));
        }

        if(isPreBill){

            LogUtils.i("二维码判断条件：payUrl:"+payUrl+",PAYINTERFLAG="+SharedPreferencesUtil.getString("PAYINTERFLAG","")+",MODE_CHOICE="+SharedPreferencesUtil.getString("mode_choice","")+",MAINMACHINE="+SharedPreferencesUtil.getString("MAINMACHINE",""));
            // The QR code appears only when all four conditions hold: payUrl is non-blank,
            // PAYINTERFLAG is "1", mode_choice is not "1" and MAINMACHINE is "1". The image is
            // converted to printer bytes as one entry. Any failure is logged and loses only the QR
            // section, though the caption may already be in the list.
            if(StringUtils.isNotBlank(payUrl) && "1".equals(SharedPreferencesUtil.getString("PAYINTERFLAG",""))
                    && !SharedPreferencesUtil.getString("mode_choice","").equals("1")
                    && "1".equals(SharedPreferencesUtil.getString("MAINMACHINE",""))){

                try {
                    list.add(("扫码直接支付(微信):\n").getBytes(encoding));
                    byte[] qrBytes = getQrByteUtils.draw2PxPoint(GetQRCodeUtil.createQRImage(payUrl));
                    list.add(qrBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
            }
        }

        list.add(("收银时间:" + printTime + "\n").getBytes(encoding));
        list.add(("单号:" + billid + "\n").getBytes(encoding));
        list.add(("收银员:" + ByCloundApplication.getInstance().getCashier() + "\n").getBytes(encoding));
        if (takeoutName != null) {
            list.add(("联系人:" + takeoutName + "\n").getBytes(encoding));
            list.add(("电话:" + takeoutPhone + "\n").getBytes(encoding));
            list.add(("地址:" + takeoutAddr + "\n").getBytes(encoding));
            list.add(("备注:" + takeoutMemo + "\n").getBytes(encoding));
        }

        list.add(formatPrintSplitLine().getBytes());

        //写入到 list
        boolean showNum = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_NUM_IMG", ""));
        boolean showPrice = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_PRICE_IMG", ""));
        boolean showTotal = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_TOTAL_IMG", ""));
        boolean showCode = !"0".equals(SharedPreferencesUtil.getString("SYS_PRINT_CODE_IMG", ""));
        String tempStr = formatPrintLine("商品名", showPrice?"价格":"", showNum?"数量":"", showTotal?"小计":"") + "\n";
        TLog.i("line:" + tempStr);
        list.add(tempStr.getBytes(encoding));
        list.add(formatPrintSplitLine().getBytes());

        //菜品信息
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                BillOrder order = orderList.get(i);
                String orderStr = order.goods.name;
                if (order.goods.suitflag == 1) {
                    orderStr = "[套]" + orderStr;
                }
                // Same seven-character wrapping rule as the reconciliation dish list. On a return
                // bill, quantity and total are negated but the unit price is not.
                if(orderStr.length()>7){
                    orderStr+="\n";
                    if (isReturnBill) {
                        orderStr += (formatPrintLine("", showPrice?MathUtils.getFormat2(order.goods.price1):"",
                                showNum?MathUtils.getFormatPlainString(-order.num):"",
                                showTotal?MathUtils.getFormat2(-order.totalprice):"") + "\n");
                    } else {
                        orderStr += (formatPrintLine("", showPrice?MathUtils.getFormat2(order.goods.price1):"",
                                showNum?MathUtils.getFormatPlainString(order.num):"",
                                showTotal?MathUtils.getFormat2(order.totalprice):"") + "\n");
                    }
                }else{
                    if (isReturnBill) {
                        orderStr = (formatPrintLine(orderStr, showPrice?MathUtils.getFormat2(order.goods.price1):"",
                                showNum?MathUtils.getFormatPlainString(-order.num):"",
                                showTotal?MathUtils.getFormat2(-order.totalprice):"") + "\n");
                    } else {
                        orderStr = (formatPrintLine(orderStr, showPrice?MathUtils.getFormat2(order.goods.price1):"",
                                showNum?MathUtils.getFormatPlainString(order.num):"",
                                showTotal?MathUtils.getFormat2(order.totalprice):"") + "\n");
                    }
                }

                TLog.i("line:" + orderStr);
                list.add(orderStr.getBytes(encoding));

                StringBuilder sb = new StringBuilder();
                //做法
                ArrayList<SalePracticeBean> salePracList = order.getSalePracList();
                // Each practice prints as memoname(price) on one indented line beneath its dish.
                // Dishes with no practices add no line.
                if (salePracList.size() > 0) {
                    sb.append("  ");
                    for (SalePracticeBean salePracticeBean : salePracList) {
                        sb.append(salePracticeBean.getMemoname() + "(" + salePracticeBean.getPrice() + ")  ");
                    }
                    sb.append("\n");
                    TLog.i("line:" + sb.toString());
                    list.add(sb.toString().getBytes(encoding));
                }

            }
        }
        //支付明细
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                PaymentDetail bo = infos.get(i);
                String line = formatPrintLine(bo.goodsname, showPrice?MathUtils.getFormat2(bo.price):"",
                        showNum?MathUtils.getFormatPlainString(bo.count):"",
                        showTotal?MathUtils.getFormat2(bo.total):"") + "\n";
                TLog.i("line:" + line);
                // With the code column on, the product id takes its own line above the row.
                if(showCode) {
                    list.add((bo.productid + "\n").getBytes(encoding));
                }
                list.add(line.getBytes(encoding));
            }
        }
        //补打账单
        if (saleDetailList != null) {
            // Reprint names come from GoodsDB.getSuitGoodsName with the parentstoreid captured at
            // construction, not from the detail record. Rows whose isSelect is false are skipped.
            GoodsDB goodsdb = new GoodsDB(ctx);
            for (int i = 0; i < saleDetailList.size(); i++) {
                SaleDetailBean bo = saleDetailList.get(i);
                if (bo.isSelect()) {
                    String orderStr = goodsdb.getSuitGoodsName(parentstoreid, bo.getProductid() + "");
                    if (bo.suitflag == 1) {
                        orderStr = "[套]" + orderStr;
                    }

                    if(orderStr.length()>7){
                        orderStr+="\n";
                        orderStr+=(formatPrintLine("", showPrice?MathUtils.getFormat2(bo.getPrice()):"",
                                showNum?MathUtils.getFormatPlainString(bo.getQty()):"",
                                showTotal?MathUtils.getFormat2(bo.getRramt()):"") + "\n");
                    }else{
                        orderStr=(formatPrintLine(orderStr, showPrice?MathUtils.getFormat2(bo.getPrice()):"",
                                showNum?MathUtils.getFormatPlainString(bo.getQty()):"",
                                showTotal?MathUtils.getFormat2(bo.getRramt()):"") + "\n");
                    }

                    TLog.i("line:" + orderStr);
                    list.add(orderStr.getBytes(encoding));
                }
            }
        }

        list.add(formatPrintSplitLine().getBytes());

        // Amount block: a member with a card number and a non-blank srcAmount shows srcAmount as
        // the total and amtCol as the discount. Otherwise a BillAmt prints its six figures, and
        // without one amtCol is printed as the total. amtCol therefore means a discount or a total
        // depending on the path.
        if (memberInfo!=null && StringUtils.isNotBlank(memberInfo.getCardno()) && StringUtils.isNotBlank(srcAmount) ) {
            list.add(("总金额:" + srcAmount + "\n").getBytes(encoding));
            list.add(("优惠金额:" + amtCol + "\n").getBytes(encoding));
        } else {
            if(billAmt!=null) {
                list.add(("消  费:" + MathUtils.getFormat2(billAmt.getAmt()) + "\n").getBytes(encoding));
                list.add(("折  扣:" + MathUtils.getFormat2(billAmt.getDscamt()) + "\n").getBytes(encoding));
                list.add(("赠  送:" + MathUtils.getFormat2(billAmt.getPresentamt()) + "\n").getBytes(encoding));
                list.add(("减  免:" + MathUtils.getFormat2(billAmt.getDecamt()) + "\n").getBytes(encoding));
                list.add(("抹  零:" + MathUtils.getFormat2(billAmt.getMlamt()) + "\n").getBytes(encoding));
                list.add(("应  收:" + MathUtils.getFormat2(billAmt.getRramt()) + "\n").getBytes(encoding));
            }else {
                list.add(("总金额:" + amtCol + "\n").getBytes(encoding));
            }
        }

        // With a payment list, the per-method breakdown from getPayDetail is printed, falling back
        // to getPayCol when every entry was skipped. Without a list, getPayCol appears only if it
        // is non-blank.
        if(payways!=null){
            String ways = getPayDetail(payways);

            if (!ways.isEmpty()) {
                list.add(("收  款:" + ways + "\n").getBytes(encoding));
            } else {
                list.add(("收  款:" + getPayCol + "\n").getBytes(encoding));
            }
        }else{
            if (StringUtils.isNotBlank(getPayCol)) {
                list.add(("收  款:" + getPayCol + "\n").getBytes(encoding));
            }
        }

        if (StringUtils.isNotBlank(retnPayCol)) {
            list.add(("找  零:" + retnPayCol + "\n").getBytes(encoding));
        }
        //会员
        if (memberInfo != null && StringUtils.isNotBlank(memberInfo.getCardno())) {

            // The member type is looked up with the construction-time parentstoreid. Without a
            // matching row, the category line is left out.
            MemberTypeDB membertypedb = new MemberTypeDB(ctx);
            MemberTypeBean typeBean = membertypedb.getMemberTypeBean(parentstoreid, memberInfo.getTypeid() + "");

            list.add(formatPrintSplitLine().getBytes());
            list.add(("会员卡号:" + memberInfo.getCardno() + "\n").getBytes(encoding));
            list.add(("会员姓名:" + memberInfo.getCardname() + "\n").getBytes(encoding));
            if(typeBean!=null) {
                list.add(("会员类别:" + typeBean.getName() + "\n").getBytes(encoding));
            }

            // The balance line depends only on getPayCol being non-null, whatever its content.
            if (getPayCol != null) {
                list.add(("会员余额:" + memberInfo.getNowmoney() + "\n").getBytes(encoding));
            }
            list.add(("累计积分:" + memberInfo.getNowzf() + "\n").getBytes(encoding));
        }

        list.add(formatPrintSplitLine().getBytes());

        // Attachment strings are added as they are, with no newline appended. Every call to this
        // method in the class passes null here.
        if(attachs!=null){
            for(String att:attachs){
                list.add(att.getBytes(encoding));
            }
        }
        list.add("谢谢惠顾\n".getBytes(encoding));

        if (StringUtils.isNotBlank(print_tail_one)) {
            list.add(fillStr(print_tail_one, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }
        if (StringUtils.isNotBlank(print_tail_two)) {
            list.add(fillStr(print_tail_two, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }
        if (StringUtils.isNotBlank(print_tail_three)) {
            list.add(fillStr(print_tail_three, pageSize, ALIGN_CENTER, ' ').getBytes(encoding));
        }
        //切纸
        getFooter(list);
        return list;
    }

    /**
     * Builds the collected-amount lines, skipping 抹零 and 减免金额 entries. Each kept entry starts with
     * a newline and two spaces, and the gap after the name depends on its length so the amounts
     * line up. Two characters (4 bytes) plus six spaces and three characters (6 bytes) plus four
     * spaces both reach 10 bytes; longer names get two spaces. Names of zero or one character are
     * left out. Example: 现金 with 20 gives two spaces, 现金, six spaces, then 20.
     */
    private String getPayDetail(ArrayList<PaymentBean> payways) {
        String ways="";
        for(PaymentBean bean:payways){
            if(!"抹零".equals(bean.payname)
                    && !"减免金额".equals(bean.payname)){
                if(bean.getPayname().length()==3) {
                    ways += ("\n  " + bean.getPayname() +"    "+ bean.getPayamt());
                }else if(bean.getPayname().length()==2){
                    ways += ("\n  " + bean.getPayname() +"      "+ bean.getPayamt());
                }else if(bean.getPayname().length()>3) {
                    ways += ("\n  " + bean.getPayname() +"  "+ bean.getPayamt());
                }
            }
        }
        return ways;
    }

    /**
     * Port test page: heading, port and baud rate, five blank lines, then getFooter. printCheck
     * sends it for each port and baud-rate pair.
     */
    public List<byte[]> getCheckPrint(String port, String baudrate) throws IOException {
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(CMD_INIT);

        String papter = SharedPreferencesUtil.getString("PRINT_PAPER_SIZE", "80");
        int pageSize = getPageSize(papter);
        // 打印小票标题
        getHead(list, "***测试小票***", pageSize);
        list.add(("串口:" + port + "\n").getBytes(encoding));
        list.add(("波特率:" + baudrate + "\n\n\n\n\n").getBytes(encoding));
        getFooter(list);
        return list;
    }

    /**
     * 按机型发送打印数据
     * @param data
     * @return 是否打印成功
     */
    private boolean printData(List<byte[]> data) {
        // Sends a built page to the driver for the current machine type and returns its success
        // flag. It returns false only when a driver reports failure. A missing port, a missing
        // printer object, an unknown type, or any exception or Error all end in true. Bluetooth
        // builds and connects a new BtPrintUtils on every call, and a blank address skips
        // printing.
        try {
            int machType = ByCloundApplication.getMachType();
            switch (machType){
                case ConstantKey.MACH_NORMAL:
                    if (!getPrintPort().equals("无设备")) {
                        return checkIsPrint(com.example.bycloudrestaurant.dev.rictos.PrintData.printData(data));
                    }
                    break;
                case ConstantKey.MACH_POSIN:
                    return checkIsPrint(com.example.bycloudrestaurant.dev.posin.PrintData.printData(ctx,data));
                case ConstantKey.MACH_GP:
                    return checkIsPrint(PrintData.printData(ctx,data));
                case ConstantKey.MACH_RICTOS:
                    return checkIsPrint(com.example.bycloudrestaurant.dev.rictos.PrintData.printData(data));
                case ConstantKey.MACH_KSPOS40:
                    return checkIsPrint(KSPOS_PrintData.printData(data));
                case ConstantKey.MACH_USB:
                    break;
                case ConstantKey.MACH_BLUETOOTH: //蓝牙打印机
                    if(ConstantKey.MACH_BLUETOOTH == ByCloundApplication.getMachType() ){
                        String address = SharedPreferencesUtil.getString("BLUETOOTH_EQUIPMENT_ADDR","");
                        if(StringUtils.isNotBlank(address)){
                            BtPrintUtils btPrinter = new BtPrintUtils(ctx,address);
                            btPrinter.connect();
                            return checkIsPrint(btPrinter.blueTooPrint(data));
                        }
                    }
                    return true;
                case ConstantKey.MACH_SPL_USB:
                    // After initPrinter, each entry is sent in list order, and true is returned
                    // without inspecting any result.
                    if(myPrinter != null) {
                        myPrinter.initPrinter();
                        for(int i=0;i<data.size();i++) {
                            myPrinter.sendBytesData(data.get(i));
                        }
                    }
                    return true;
                default:
                    return true;
            }
            //USB打印机
            if (ConstantKey.MACH_USB == ByCloundApplication.getMachType()) {
                String usbPrinterType = SharedPreferencesUtil.getString("USBPRINTERTYPE", "");
                // GP-type USB printing: a fresh device opens the port and bold is switched on for
                // the whole job. Each entry is decoded as GB2312 and re-added as text, then three
                // newlines and a cut are appended and everything is sent at once. The port is
                // closed in finally even when building or sending throws.
                if (ConstantKey.USBPRI_GP.equals(usbPrinterType)) {
                    gpDevice = new GpDevice();
                    gpDevice.openUSBPort(ctx);
                    try {
                    EscCommand esc = new EscCommand();
                    //文字加粗
                    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                    for(int i=0;i<data.size();i++) {
                        //打印数据
                        byte[] bytes = data.get(i);
                        String string = new String(bytes,"GB2312");
                        esc.addText(string);
                    }
                    //打印空行
                    esc.addText("\n\n\n");
                    esc.addText(new String(CMD_CUT,"GB2312"));
                    Vector<Byte> datas = esc.getCommand();
                    gpDevice.sendDataImmediately(datas);
                    return true;
                    } finally {
                        gpDevice.closePort();
                    }
                }
                // Reached only when the type is not GP. The XY type goes to xYUsbPrint, and any
                // other value shows a toast asking the user to choose a type.
                if(ConstantKey.USBPRI_XY.equals(usbPrinterType)){
                    xYUsbPrint();
                }else{
                    showToastMsg(ctx, "请选择USB打印机类型!");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        return true;
    }
    /**
     * 串口自检打印：逐个尝试串口和波特率
     * @param spinnerDevice
     * @param baudrates
     */
    public void printCheck(Activity ctx,String[] spinnerDevice,String[] baudrates) {
        // Tries every device and baud-rate pair, skipping any pair where either value is "无设备".
        // For each pair, the serial driver is re-initialised, the test page is printed, and a
        // successful pair is stored in a local map, with later successes overwriting earlier ones.
        // Errors are logged per pair so the loop carries on. The last PrintData.init call made is
        // the one for the final valid pair.
        Map<String,String> maps = new HashMap<String,String>();
        for (String device : spinnerDevice) {
            for (String baudrate : baudrates) {
                try {
                    if(!"无设备".equals(baudrate) && !"无设备".equals(device)){
                        com.example.bycloudrestaurant.dev.rictos.PrintData.init(device, baudrate); //NOSONAR
                        List<byte[]> list = getCheckPrint(device, baudrate);
                        DLLog.i("print record：",device+","+baudrate+",\n");
                        boolean isPrint = checkIsPrint(com.example.bycloudrestaurant.dev.rictos.PrintData.printData(list));
                        if(isPrint){    //成功自检打印
                            DLLog.i("print success!：",device+","+baudrate+",\n");
                            maps.put("device",device);
                            maps.put("baudrate",baudrate);
                        }
                        Thread.sleep(20);
                    }
                } catch (Exception e){
                    DLLog.i("print error!：",e.getMessage()+"\n");
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                } catch (Error e) {
                    DLLog.i("print error!：",e.getMessage()+"\n");
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
            }
        }
    }

    /**
     * 判断返回打印信息是否成功
     * @param printed 打印结果
     * @return
     */
    private  boolean checkIsPrint( boolean printed){
        // Returns printed unchanged. printData and printCheck pass each boolean driver result
        // through it.
        boolean b =false;
        if(printed){
            b=true;
        }else {
            b = false;
        }
        return b;
    }
}
