/*
 * A single application instance starts the device services and hands out settings, background sync
 * jobs and bill numbers. onCreate stores the instance for the static helpers, connects the printer
 * service, reads the machine type, starts crash reporting, and records the main thread id and a
 * Handler on it. Most getters read SharedPreferences first and fall back to the SysParamsDB table
 * when the stored value is blank. Bill numbers are built from the user code, machine number,
 * today's yyMMdd date and a four-digit serial; the last number and the serial are written back to
 * SysParamsDB after each call.
 */
package com.example.bycloudrestaurant.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.example.bycloudrestaurant.CrashHandler;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SysParamsDB;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.interf.ICallback;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.service.SynService;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.sunmi.printerhelper.utils.AidlUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicInteger;

public class  ByCloundApplication  extends Application {
    /**
     * Set in onCreate; getSysparmDb and getSaleDb pass it as their context, so they must not run
     * before onCreate.
     */
    static ByCloundApplication instance;
    /**
     * This default device type holds only until onCreate replaces it with the stored MACH_TYPE
     * setting.
     */
    public static int MACH_TYPE = ConstantKey.MACH_POSIN ;
    private boolean isAidl ;
    public static ByCloundApplication getInstance(){
        return instance;
    }
    /**
     * Stays -1 until onCreate records the main thread's id.
     */
    private static int mMainThreadId = -1;
    /**获取主线程id*/
    public static int getMainThreadId() {
        return mMainThreadId;
    }
    /**主线程的handler对象*/
    private static Handler mMainThreadHandler;
    /**获取主线程的handler*/
    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static int getMachType(){
        return MACH_TYPE;
    }

    /**
     * True only when both the terminal serial and the key are stored and non-blank; if either is
     * missing the result is false.
     */
    public static boolean checkPayAccount() {
        String terminalSn = getTerminalsn();
        String terminalKey = getTerminalkey();
        if (StringUtils.isNotBlank(terminalSn)&& StringUtils.isNotBlank(terminalKey)) {
            return true;
        }else{
            return false;
        }
    }

    public static String getTerminalsn() {
        return SharedPreferencesUtil.getString("TERMINALSN", "");
    }

    public static String getTerminalkey() {
        return SharedPreferencesUtil.getString("TERMINALKEY", "");
    }

    /**
     * Opens a new SysParamsDB on every call, so each settings lookup below works on its own
     * object.
     */
    public static  SysParamsDB getSysparmDb() {

        return  new SysParamsDB(instance);
    }

    //外卖平台账号配置
    public static boolean checkTakeOutAccount() {
        // As with checkPayAccount, both the takeout ID and the password must be non-blank.
        String toSid = getTakeOutID();
        String toPwd = getTakeOutPwd();
        if (StringUtils.isNotBlank(toSid)&& StringUtils.isNotBlank(toPwd)) {
            return true;
        }else{
            return false;
        }
    }
    public static String getTakeOutID() {
        return SharedPreferencesUtil.getString("TOSID", "");
    }

    public static String getTakeOutPwd() {
        return SharedPreferencesUtil.getString("TOPWD", "");
    }
    public  boolean isAidl() {
        return isAidl;
    }

    public  void setAidl(boolean aidl) {
        this.isAidl = aidl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static helpers work for the rest of this method and the whole app.
        instance = this;
        // Printing defaults to the AIDL printer service, which is connected on the next line.
        isAidl = true;
        AidlUtil.getInstance().connectPrinterService(this);
        // The stored value must be an integer string; when nothing is stored the type becomes 0.
        MACH_TYPE = Integer.parseInt(SharedPreferencesUtil.getString("MACH_TYPE", "0"));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Printer setup failures, Errors included, are caught and logged so the application still
        // finishes starting.
        try {
            PrintDev.getInstance(this);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
            System.out.println("初始化打印机失败");
            initCrash();
        }catch (Error e){
            System.out.println("初始化打印机失败");
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());

        }
        // The app's own crash handler is installed after printer setup, whether or not that setup
        // succeeded.
        initCrash();
        /**获取主线程的id*/
        mMainThreadId = android.os.Process.myTid();
        /**获取主线程的looper对象*/
        Looper mMainLooper = getMainLooper();
        // onCreate runs on the main thread, so the id recorded above and this Handler let other
        // code recognise that thread and post work back to it.
        mMainThreadHandler = new Handler(mMainLooper);
    }

    public void initCrash(){
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }

    /**
     * The getters below all follow this pattern: the SharedPreferences value wins, and SysParamsDB
     * is read only when that value is blank.
     */
    public String getParentStoreid(){
        String parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID","");
        if(StringUtils.isBlank(parentstoreid)){
            parentstoreid = getSysparmDb().getSysParamVal("PARENTSTOREID");
        }
        return parentstoreid;
    }

    public String getCashier(){
        String cashier = SharedPreferencesUtil.getString("USERCODE","");
        if(StringUtils.isBlank(cashier)){
           cashier = getSysparmDb().getSysParamVal("USERCODE");
        }
        return cashier;
    }

    public String getOperid(){
        String operid = SharedPreferencesUtil.getString("OPERID","");
        if(StringUtils.isBlank(operid)){
            operid = getSysparmDb().getSysParamVal("OPERID");
        }
        return operid;
    }

    public String getStoreName(){
        // Because the default is non-blank, a missing key yields the default text and skips the
        // database; the fallback runs only when a blank value was stored. STORESTOPFLAG,
        // RECHARGEFLAG, PAYFLAG and DSCRTFLAG below behave the same way.
        String storename = SharedPreferencesUtil.getString("STORENAME","结算单");
        if(StringUtils.isBlank(storename)){
            storename = getSysparmDb().getSysParamVal("STORENAME");
        }
        return storename;
    }

    public String getMinDiscount(){
        String mindiscount = SharedPreferencesUtil.getString("MINDISCOUNT","");
        if(StringUtils.isBlank(mindiscount)){
            mindiscount = getSysparmDb().getSysParamVal("MINDISCOUNT");
        }
        return mindiscount;
    }

    public String getMach(){
        String machSerial = SharedPreferencesUtil.getString("MACHSERIAL","");
        if(StringUtils.isBlank(machSerial)){
            machSerial = getSysparmDb().getSysParamVal("MACHSERIAL");
        }
        return machSerial;
    }

    public String getMachID(){
        String MachId = SharedPreferencesUtil.getString("MACHID","");
        if(StringUtils.isBlank(MachId)){
            MachId = getSysparmDb().getSysParamVal("MACHID");
        }
        return MachId;
    }

    public String getMachNo(){
        String machNo = SharedPreferencesUtil.getString("MACHNO","");
        if(StringUtils.isBlank(machNo)){
            machNo = getSysparmDb().getSysParamVal("MACHNO");
        }
        return machNo;
    }

    public String getMachStatus(){
        String machstatus = SharedPreferencesUtil.getString("MACHSTATUS","");
        if(StringUtils.isBlank(machstatus)){
            machstatus = getSysparmDb().getSysParamVal("MACHSTATUS");
        }
        return machstatus;
    }

    public String getcashierStopflag(){
        String cashierstopflag = SharedPreferencesUtil.getString("USERSTOPFLAG","");
        if(StringUtils.isBlank(cashierstopflag)){
            cashierstopflag = getSysparmDb().getSysParamVal("USERSTOPFLAG");
        }
        return cashierstopflag;
    }

    public String getstoreStopflag(){
        String storestopflag = SharedPreferencesUtil.getString("STORESTOPFLAG","0");
        if(StringUtils.isBlank(storestopflag)){
            storestopflag = getSysparmDb().getSysParamVal("STORESTOPFLAG");
        }
        return storestopflag;
    }

    public String getrechargeflag(){
        String rechargeflag = SharedPreferencesUtil.getString("RECHARGEFLAG","1");
        if(StringUtils.isBlank(rechargeflag)){
            rechargeflag = getSysparmDb().getSysParamVal("RECHARGEFLAG");
        }
        return rechargeflag;
    }


    public String getpayflag(){
        String payflag = SharedPreferencesUtil.getString("PAYFLAG","1");
        if(StringUtils.isBlank(payflag)){
            payflag = getSysparmDb().getSysParamVal("PAYFLAG");
        }
        return payflag;
    }

    public String getdscrtflag(){
        String dscrtflag = SharedPreferencesUtil.getString("DSCRTFLAG","1");
        if(StringUtils.isBlank(dscrtflag)){
            dscrtflag = getSysparmDb().getSysParamVal("DSCRTFLAG");
        }
        return dscrtflag;
    }

    //云端下载单据
    public void downloadRecord(String updatetime, final ICallback callback){
        String storeid = getStoreId();
        // Runs SynService with task code 17 on a new thread and passes updatetime and the callback
        // through; this method returns at once.
        Thread thread = new Thread(new SynService(this, storeid, 17,updatetime,callback));
        thread.start();
    }

    //云端上传单据
    public void uploadSellRecord(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses task code 16 and calls uploadSellLog directly, with no callback.
                SynService synservice = new SynService(ByCloundApplication.this, getStoreId(), 16,"",null);
                synservice.uploadSellLog();
            }
        });
        thread.start();
    }
    public void uploadSellRecord(final ResultInterface inter){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SynService synservice = new SynService(ByCloundApplication.this, getStoreId(), 16,"",null);
                synservice.uploadSellLog();
                // success runs on the worker thread after uploadSellLog returns, so any UI work in
                // it must be posted to the main handler.
                inter.success();
            }
        });
        thread.start();
    }

    //上传商品信息
    public void AddGoodsUpload(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same task code 16 as the sale upload but uploads table data instead.
                SynService synservice = new SynService(ByCloundApplication.this, getStoreId(), 16,"",null);
                synservice.uploadTableData();
            }
        }).start();
    }



    public   String getStoreId(){
        String storeid = SharedPreferencesUtil.getString("STOREID","");
        if(StringUtils.isBlank(storeid)){
            storeid = getSysparmDb().getSysParamVal("STOREID");
        }
        return storeid;
    }


    /**
     * Reads BILLNOMAX stored under store id "0", not under the current store.
     */
    public  String getServerBillMaxNo() {
        SysParamsDB db = new SysParamsDB(this);
        return db.getSysParamVal("0", "BILLNOMAX");
    }

    /**
     * Writes under store id "0" with the key LAST_BILLMAXNO.
     */
    public  void updateServerBillMaxNo(String billno) {
        getSysparmDb().updateSysParams("0", "LAST_BILLMAXNO",billno);
    }

    public  void updateLastBillNo(String storeid,String billno) {
        getSysparmDb().updateSysParams(storeid, "LAST_LOCALBILLNO", billno);
    }

    public  String getLastBillNo(String storeid) {
        return getSysparmDb().getSysParamVal(storeid, "LAST_LOCALBILLNO");
    }

    /**
     * Builds the next unused bill number. It recovers the last local bill's date and serial, takes
     * the larger of that serial and the stored maximum, then steps forward until SaleDB reports no
     * master record for the number.
     */
    public Ticket genNextTicket(){
        String storeCode = getSysparmDb().getSysParamVal("USERCODE");
        String storeid = getStoreId();
        String lastBillNo = getLastBillNo(storeid);
        String timestamp = null;
        String maxSerial = null;
        String machno = getMachNo();
        // Example: user code "A1" and machine number "05" give prefixLen 4, so in a last bill of
        // "A105" + date + "0007" the date is characters 4 to 9 and the serial "0007" is the rest.
        int prefixLen = storeCode.length() + String.valueOf(machno).length();
        // Offsets take the date from just after storeCode and machno, and the serial from six
        // characters further on.
        if (StringUtils.isNotBlank(lastBillNo)&&lastBillNo.length()>prefixLen+6) {
            timestamp = lastBillNo.substring(prefixLen,prefixLen+6);      //yymmdd
            maxSerial = lastBillNo.substring(prefixLen+6);
        }
        String today = DateUtils.getTimeStamp("yyMMdd");
        int imaxNo = 0;
        // If the last bill is from another day, imaxNo stays 0 and numbering restarts at 0001;
        // with no readable last bill (timestamp null) the stored maximum still applies.
        if (today.equals(timestamp)||timestamp == null) {    //同一天的话，按原最大的来
            String maxNo = getServerBillMaxNo();
            if (StringUtils.isNotBlank(maxSerial)) {
                if (StringUtils.isNotBlank(maxNo)) {
                    // Example: a last serial of 7 and a stored max of 9 give imaxNo 9, so the
                    // first candidate below is serial 0010.
                    imaxNo = Integer.parseInt(maxNo) > Integer.parseInt(maxSerial) ?Integer.parseInt(maxNo):Integer.parseInt(maxSerial);
                } else {
                    imaxNo = Integer.parseInt(maxSerial);
                }
            } else {
                if (StringUtils.isNotBlank(maxNo)) {
                    imaxNo = Integer.parseInt(maxNo);
                }else{
                    imaxNo = 0;
                }

            }
        }
        Ticket ticket = new Ticket();
        String billno = "";
        // 逐个递增序号，直到找到本地未使用的单号
        for(int i =0; i< 200; i++){
            // After 200 candidates the loop ends and the last number tried is used.
            AtomicInteger ai = new AtomicInteger(imaxNo);
            imaxNo = ai.addAndGet(1);
            // %04d pads to four digits; serials above 9999 are not cut, so 10000 makes the number
            // one character longer.
            billno = storeCode + machno + today + String.format("%04d", imaxNo);
            String id = getSaleDb().getMasterID(billno);
            try {
                int iid = Integer.parseInt(id);
                // A master ID below 1 means the number is free and ends the search; a value that
                // fails to parse is ignored and the next serial is tried.
                if(iid < 1){
                    break;
                }else{
                    System.out.println("对比单号" + billno);
                }
            }catch (Exception e){

            }
        }
        // sourceTicket is the compact number that is stored, and showTicket joins the same parts
        // with dashes for display.
        ticket.sourceTicket = billno;
        ticket.showTicket = storeCode + '-' + machno + '-' + today + '-'+ String.format("%04d", imaxNo);
        // Saving the serial and the full number lets the next call start from this serial.
        updateServerBillMaxNo(""+imaxNo);
        updateLastBillNo(storeid,billno);
        return ticket;
    }
    /**
     * Like getSysparmDb, it returns a new SaleDB on every call.
     */
    public static SaleDB getSaleDb() {
        return new SaleDB(instance);
    }
    /**
     * Rebuilds the current bill number with the same date and serial logic but without
     * incrementing or checking SaleDB. On the same day it repeats the last issued number; on a new
     * day it gives serial 0000.
     */
    public Ticket genCurrentTicket(){
        //得到本机当前的最大单号
        String storeCode = getSysparmDb().getSysParamVal("USERCODE");
        String storeid = getStoreId();
        String lastBillNo = getLastBillNo(storeid);
        String timestamp = null;
        String maxSerial = null;
        String machno = getMachNo();
        int prefixLen = storeCode.length() + String.valueOf(machno).length();
        if (StringUtils.isNotBlank(lastBillNo)&&lastBillNo.length()>prefixLen+6) {
            timestamp = lastBillNo.substring(prefixLen,prefixLen+6);      //yymmdd
            maxSerial = lastBillNo.substring(prefixLen+6);
        }
        String today = DateUtils.getTimeStamp("yyMMdd");
        int imaxNo = 0;
        if (today.equals(timestamp)||timestamp == null) {    //同一天的话，按原最大的来
            String maxNo = getServerBillMaxNo();
            if (StringUtils.isNotBlank(maxSerial)) {
                if (StringUtils.isNotBlank(maxNo)) {
                    imaxNo = Integer.parseInt(maxNo) > Integer.parseInt(maxSerial) ?Integer.parseInt(maxNo):Integer.parseInt(maxSerial);
                } else {
                    imaxNo = Integer.parseInt(maxSerial);
                }
            } else {
                if (StringUtils.isNotBlank(maxNo)) {
                    imaxNo = Integer.parseInt(maxNo);
                }else{
                    imaxNo = 0;
                }

            }
        }
        Ticket ticket = new Ticket();
        String billno = storeCode + machno + today + String.format("%04d", imaxNo);

        ticket.sourceTicket = billno;
        ticket.showTicket = storeCode + '-' + machno + '-' + today + '-'+ String.format("%04d", imaxNo);

        // Writes back the values just derived, so repeated calls return the same ticket.
        updateServerBillMaxNo(""+imaxNo);
        updateLastBillNo(storeid,billno);

        return ticket;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
