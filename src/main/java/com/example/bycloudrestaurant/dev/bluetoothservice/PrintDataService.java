/*
 * Builds sale receipts and cash-reconciliation pages as lists of GB2312-encoded lines and writes
 * them to a Bluetooth printer over an RFCOMM socket. PrintData and PrintBluetToothCashCheck are
 * the entry points. Each one builds its page with getPrintPage or getBlueToothmsg, calls connect
 * first when this instance is not connected, then writes every chunk and flushes once. The socket
 * and stream are static and shared by all instances, while isConnection and the Activity used for
 * toasts and database access belong to one instance. Encoding and write errors are logged and
 * swallowed, so callers get no result back.
 */
package com.example.bycloudrestaurant.dev.bluetoothservice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PaymentDetail;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PrintDataService {
    /**
     * Passed to createRfcommSocketToServiceRecord so the printer's service record can be looked up
     * when connecting.
     */
    private static final UUID uuid = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Shared by all instances; it is replaced only in connect and cleared only in disconnect.
     */
    private static BluetoothSocket bluetoothSocket=null;
    private static OutputStream outputStream=null;

    /**
     * Used to show toasts on the UI thread and as the context for the member-type database in
     * getPrintPage.
     */
    private Activity mActivity=null;
    private String deviceAddress=null;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDevice device=null;
    /**
     * Per instance, so it does not see another instance's disconnect; connect therefore also
     * checks the shared stream.
     */
    private boolean isConnection= false;

    /**
     * Closes the shared socket and then its stream, logging any IOException. Both fields are
     * cleared in every case because the assignments follow the try block. If closing the socket
     * throws, the stream's close is skipped but the field is still nulled.
     */
    public static void disconnect() {
        System.out.println("断开蓝牙设备连接");
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        bluetoothSocket = null;
        outputStream = null;
    }
    public PrintDataService(Activity activity, String deviceAddress) {
        this.mActivity=activity;
        this.deviceAddress=deviceAddress;
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so a bad
        // address fails here before any connect.
        device = bluetoothAdapter.getRemoteDevice(this.deviceAddress);
    }


    /**
     * Static, so it needs no connection. It builds the reconciliation page: a header with store,
     * cashier and times, a count-and-amount pair per payment type, then refund and recharge
     * sections, one chunk per line. Amounts are joined as Java doubles, so 12.5 prints as "金额12.5"
     * and 100 as "金额100.0", without fixed decimals.
     */
    public static List<byte[]> getBlueToothmsg(String storename,
                                               String userid, String cashierchecktime, String firsttime,
                                               String lasttime, int cash_number, double cash_amount,int bank_number, double bank_amount, int weixin_number, double weixin_amount,
                                               int zhifubao_number, double zhifubao_amount,
                                               int valuecard_number, double valuecard_amount, int other_number, double other_amount, int returnmoney_number, double returnmoney_amount,
                                               int order_number, double order_amount, int reject_number,
                                               double reject_amount, double recharge_total_amount,
                                               double recharge_cash_amount, double recharge_bank_amount, double recharge_weixin_amount, double recharge_zhifubao_amount,
                                               double recharge_other_amount) {

        List<byte[]> list = new ArrayList<>();
        try {
            list.add("              收银对账\n".getBytes("gb2312"));
            list.add("--------------------------------\n".getBytes("gb2312"));
            list.add(("营业门店:"+storename+"\n").getBytes("gb2312"));
            list.add(("收银员:"+userid+"\n").getBytes("gb2312"));
            list.add(("对账日期:"+cashierchecktime + "\n").getBytes("gb2312"));
            list.add((("首笔时间:"+firsttime + "\n")).getBytes("gb2312"));
            list.add((("末笔时间:"+lasttime + "\n")).getBytes("gb2312"));
            list.add("--------------------------------\n".getBytes("gb2312"));
            list.add(("现金:\n").getBytes("gb2312"));
            list.add(("笔数:"+cash_number+"       金额"+cash_amount+"\n").getBytes("gb2312"));
            list.add(("银行卡:\n").getBytes("gb2312"));
            list.add(("笔数:"+bank_number+"       金额"+bank_amount+"\n").getBytes("gb2312"));
            list.add(("微信:\n").getBytes("gb2312"));
            list.add(("笔数:"+weixin_number+"       金额"+weixin_amount+"\n").getBytes("gb2312"));
            list.add(("支付宝:\n").getBytes("gb2312"));
            list.add(("笔数:"+zhifubao_number+"       金额"+zhifubao_amount+"\n").getBytes("gb2312"));
            list.add(("储值卡:\n").getBytes("gb2312"));
            list.add(("笔数:"+valuecard_number+"       金额"+valuecard_amount+"\n").getBytes("gb2312"));
            list.add(("其他支付:\n").getBytes("gb2312"));
            list.add(("笔数:"+other_number+"       金额"+other_amount+"\n").getBytes("gb2312"));
            list.add(("支出找零:\n").getBytes("gb2312"));
            list.add(("笔数:"+returnmoney_number+"       金额"+returnmoney_amount+"\n").getBytes("gb2312"));
            list.add(("订单总计:\n").getBytes("gb2312"));
            list.add(("笔数:"+order_number+"       金额"+order_amount+"\n").getBytes("gb2312"));

            // A zero refund count prints fixed text and ignores reject_amount; any other count,
            // negative included, prints both values.
            if (reject_number == 0) {
                list.add(("退款笔数:无退款订单！\n").getBytes("gb2312"));
                list.add(("退款金额：退款金额为0.00！\n").getBytes("gb2312"));
            } else {
                list.add(("退款笔数:"+reject_number+"\n").getBytes("gb2312"));
                list.add(("退款金额:"+reject_amount+"\n").getBytes("gb2312"));
            }

            list.add(("--------------------------------\n").getBytes("gb2312"));
            // This is an exact comparison with 0.0. Any non-zero total, negative included, prints
            // the six recharge lines; only exactly 0.0 prints the no-recharge line.
            if (recharge_total_amount != 0) {
                try {
                    list.add(("充值总金额:"+recharge_total_amount+"\n"+"\n").getBytes("gb2312"));
                    list.add(("现金充值:"+recharge_cash_amount+"\n").getBytes("gb2312"));
                    list.add(("银行卡充值:"+recharge_bank_amount+"\n").getBytes("gb2312"));
                    list.add(("支付宝充值:"+recharge_zhifubao_amount+"\n").getBytes("gb2312"));
                    list.add(("微信充值:"+recharge_weixin_amount+"\n").getBytes("gb2312"));
                    list.add(("其他充值:"+recharge_other_amount+"\n"+"\n"+"\n").getBytes("gb2312"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
            } else {
                try {
                    list.add(("无相应得充值记录！"+"\n"+"\n"+"\n").getBytes("gb2312"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: "+e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
            }

        } catch (Exception e) {
            // When encoding fails, the lines added before the failure are still returned, so the
            // caller gets a partial page rather than an exception.
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return list;
    }

    public String getDeviceName() {
        // Returns the Android Bluetooth name of the device at this address, which can be null when
        // the adapter cannot read it.
        return device.getName();
    }

    /**
     * Connects whenever this instance has not connected yet or the shared static
     * outputStream is null (as after any instance's disconnect), and first calls disconnect, which
     * closes the shared socket. isConnection is set only after connect and getOutputStream both
     * succeed; on failure the error is logged, a toast tells the user, and the next call retries.
     */
    public void connect(){
        if(!isConnection || outputStream == null){
            try{
                // Runs before the new socket is created, so the old static socket, possibly opened
                // by another instance, is closed before the field is overwritten.
                disconnect();
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                bluetoothSocket =  device.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
                outputStream = bluetoothSocket.getOutputStream();
                isConnection = true;
                LogUtils.v("++++++++打印时蓝牙连接成功+++++++++");
            }catch (Exception e){
                LogUtils.v("++++++++打印时蓝牙连接失败+++++++++"+e);
                // runOnUiThread lets connect be called from a background thread and still show the
                // toast.
                mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "蓝牙打印机连接失败", Toast.LENGTH_SHORT).show();
                }
            });

            }
        }
    }

    /**
     * Builds the receipt with getPrintPage and writes it. Both branches do the same writes; the
     * second only calls connect first. If connect fails, outputStream is still null, so the first
     * write throws and is logged, and nothing prints; the user sees only the toast from connect.
     */
    public void PrintData(String billno, String billMoney,
                          String srcAmount, String getMoney, String returnMoney,
                          MemberInfoBean memberinfo, String takeoutName, String takeoutPhone, String takeoutAddr, String[] attachs, ArrayList<BillOrder> orders, ArrayList<PaymentDetail> array,
                          List<SaleDetailBean> saleDetailList, String billTime, ArrayList<PaymentBean> payways,boolean ispreprint,String payUrl, String tableno, boolean isTableOrder) {

        if(isConnection && outputStream != null){
            System.out.println("开始打印！！");
            try {
                // The whole page is built before the first byte is sent, so a page cut short by an
                // encoding error is still printed up to that point.
                List<byte[]> byteData = getPrintPage(billno,  billMoney, srcAmount,  getMoney,  returnMoney,
                        memberinfo,  takeoutName,  takeoutPhone,  takeoutAddr,  attachs,  orders,  array,
                        saleDetailList,  billTime,  payways, ispreprint, payUrl, tableno, isTableOrder);
                for(int i=0;i<byteData.size();i++)
                {
                    byte[] _data = byteData.get(i);
                    outputStream.write(_data);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: "+e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }else{
            connect();
            try {
                List<byte[]> byteData = getPrintPage(billno,  billMoney, srcAmount,  getMoney,  returnMoney,
                        memberinfo,  takeoutName,  takeoutPhone,  takeoutAddr,  attachs,  orders,  array,
                        saleDetailList,  billTime,  payways, ispreprint, payUrl, tableno, isTableOrder);
                for(int i=0;i<byteData.size();i++)
                {
                    byte[] _data = byteData.get(i);
                    outputStream.write(_data);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: "+e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }
        }
    }

    /**
     * Same flow as PrintData, but it prints the reconciliation page from getBlueToothmsg, passing
     * every argument through unchanged.
     */
    public void PrintBluetToothCashCheck(String storename,
                                         String userid, String cashierchecktime, String firsttime,
                                         String lasttime, int cash_number, double cash_amount,int bank_number, double bank_amount, int weixin_number, double weixin_amount,
                                         int zhifubao_number, double zhifubao_amount,
                                         int valuecard_number, double valuecard_amount, int other_number, double other_amount, int returnmoney_number, double returnmoney_amount,
                                         int order_number, double order_amount, int reject_number,
                                         double reject_amount, double recharge_total_amount,
                                         double recharge_cash_amount, double recharge_bank_amount, double recharge_weixin_amount, double recharge_zhifubao_amount,
                                         double recharge_other_amount) {

        if(isConnection && outputStream != null){
            System.out.println("开始打印！");
            try {
                List<byte[]> byteData = getBlueToothmsg(storename,
                         userid,  cashierchecktime,  firsttime,
                         lasttime,  cash_number,  cash_amount, bank_number,  bank_amount,  weixin_number,  weixin_amount,
                         zhifubao_number,  zhifubao_amount,
                         valuecard_number,  valuecard_amount,  other_number,  other_amount,  returnmoney_number,  returnmoney_amount,
                         order_number,  order_amount,  reject_number,
                         reject_amount,  recharge_total_amount,
                         recharge_cash_amount,  recharge_bank_amount,  recharge_weixin_amount,  recharge_zhifubao_amount,
                         recharge_other_amount);
                for(int i=0;i<byteData.size();i++)
                {
                    byte[] _data = byteData.get(i);
                    outputStream.write(_data);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: "+e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }

        }else{
            // After a failed connect the stream is null, so the first write lands in the catch
            // below and nothing is printed.
            connect();
            try {
                List<byte[]> byteData = getBlueToothmsg(storename,
                        userid,  cashierchecktime,  firsttime,
                        lasttime,  cash_number,  cash_amount, bank_number,  bank_amount,  weixin_number,  weixin_amount,
                        zhifubao_number,  zhifubao_amount,
                        valuecard_number,  valuecard_amount,  other_number,  other_amount,  returnmoney_number,  returnmoney_amount,
                        order_number,  order_amount,  reject_number,
                        reject_amount,  recharge_total_amount,
                        recharge_cash_amount,  recharge_bank_amount,  recharge_weixin_amount,  recharge_zhifubao_amount,
                        recharge_other_amount);
                for(int i=0;i<byteData.size();i++)
                {
                    byte[] _data = byteData.get(i);
                    outputStream.write(_data);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: "+e.getMessage());
                DLLog.i("报错：",e.getMessage());
            }

        }
    }

    /**
     * Builds the sale receipt: a title, date, table, bill number and cashier, two lines per
     * ordered item, totals and payment lines, an optional member block and a closing line with
     * paper feed. A pre-print gets the pre-print banner whatever else is passed. Otherwise a
     * non-null takeoutName gives the delivery title, then the stored PRINT_TITLE if not blank,
     * else the table or settlement title chosen by isTableOrder.
     */
    public List<byte[]> getPrintPage(String billno, String billMoney,
                                     String srcAmount, String getMoney, String returnMoney,
                                     MemberInfoBean memberinfo, String takeoutName, String takeoutPhone, String takeoutAddr, String[] attachs, ArrayList<BillOrder> orders, ArrayList<PaymentDetail> array,
                                     List<SaleDetailBean> saleDetailList, String billTime, ArrayList<PaymentBean> payways, boolean ispreprint,
                                     String payUrl,String tableno,boolean isTableOrder) {

        List<byte[]> list = new ArrayList<>();

        try {
            String print_title= SharedPreferencesUtil.getString("PRINT_TITLE","");
            ByCloundApplication.getInstance().getStoreName();

            // Read from preferences and used only to look up the member's type further down.
            String parentstoreid=SharedPreferencesUtil.getString("PARENTSTOREID","");
            if(ispreprint)
            {
                list.add("        ***预打小票***\n".getBytes("gb2312"));
            }else
            {
                if(takeoutName==null)
                {
                    if(StringUtils.isNotBlank(print_title))
                        list.add(("              "+print_title+"\n").getBytes("gb2312"));
                    else
                    {
                        String txt=isTableOrder?"              台单":"              结算单";
                        list.add((txt+"\n").getBytes("gb2312"));
                    }
                }else
                {
                    list.add("              外送单\n".getBytes("gb2312"));
                }
            }
            list.add(("--------------------------------\n").getBytes("gb2312"));
            Date d = new Date();
            // Taken from the device clock at print time.
            String date = d.toLocaleString();

            list.add((date + "\n").getBytes("gb2312"));
            list.add(("台号:"+tableno + "\n").getBytes("gb2312"));
            list.add(("单号:"+billno + "\n").getBytes("gb2312"));
            list.add(("收银员:"+ByCloundApplication.getInstance().getCashier() + "\n").getBytes("gb2312"));
            list.add(("--------------------------------\n").getBytes("gb2312"));
            list.add(("名称     数量     价格     小计\n").getBytes("gb2312"));
            list.add(("\n").getBytes("gb2312"));
            if (orders != null) {

                // Each item takes two lines: "1.name", then quantity, unit price (price1) and line
                // total separated by fixed runs of spaces.
                for (int i = 0; i < orders.size(); i++) {

                    BillOrder bo = orders.get(i);
                    list.add(((i + 1) + "." + bo.goods.name + "\n").getBytes("gb2312"));
                    list.add(("   " + bo.num + "         " + bo.goods.price1 + "        " + bo.totalprice + "\n").getBytes("gb2312"));
                }
            }
            list.add(("--------------------------------\n").getBytes("gb2312"));
            list.add(("总金额:"+billMoney + "\n").getBytes("gb2312"));
            // With a payment list, the 收款 text comes from getPayDetail, which puts each method on
            // its own indented line below the label. Without one, the line uses getMoney and is
            // left out entirely when getMoney is blank.
            if(payways!=null)
            {
                String paywaysStr=getPayDetail(payways);
                if(paywaysStr!=null)
                {
                    list.add(("收  款:"+paywaysStr +"\n").getBytes("gb2312"));
                }else {
                    list.add(("收  款:"+getMoney+"\n").getBytes("gb2312"));
                }
            }else {
                if(StringUtils.isNotBlank(getMoney))
                    list.add(("收  款:"+getMoney +"\n").getBytes("gb2312"));
            }
            // Printed on every receipt, whatever the payment branch above chose.
            list.add(("找 零:"+returnMoney + "\n").getBytes("gb2312"));
            list.add(("--------------------------------\n").getBytes("gb2312"));

            // Only a member with a non-blank card number gets this block. The type is read from
            // the database by parent store id and typeid converted to a string; when no type is
            // found, the category line is left out.
            if (memberinfo != null&&StringUtils.isNotBlank(memberinfo.getCardno()))
            {


                MemberTypeDB membertypedb = new MemberTypeDB(mActivity);
                MemberTypeBean typeBean = membertypedb.getMemberTypeBean(parentstoreid, memberinfo.getTypeid() + "");
                list.add((("会员卡号:" + memberinfo.getCardno() + "\n")).getBytes("gb2312"));
                list.add((("会员姓名:" + memberinfo.getCardname() + "\n")).getBytes("gb2312"));
                if(typeBean!=null){
                    list.add((("会员类别:" + typeBean.getName() + "\n")).getBytes("gb2312"));
                }
                // Whether the balance line appears depends on getMoney being non-null, not on the
                // member's balance.
                if (getMoney!=null) {
                    list.add((("会员余额:" + memberinfo.getNowmoney() + "\n")).getBytes("gb2312"));
                }
                list.add((("累计积分:" + memberinfo.getNowzf() + "\n")).getBytes("gb2312"));
            }
            list.add(("--------------------------------\n").getBytes("gb2312"));
            // Has no newline of its own; the three newlines that follow end it and feed blank
            // paper after the text.
            list.add(("             谢谢惠顾").getBytes("gb2312"));
            list.add(("\n\n\n").getBytes("gb2312"));
        } catch (Exception e) {
            // An encoding or lookup error stops the page where it happened; the lines built so far
            // are returned and the print methods still send them.
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }

        return list;
    }

    /**
     * Joins the payment methods, each starting with a newline and two spaces, with the padding
     * between name and amount chosen by name length. For Chinese names, which take two bytes per
     * character in GB2312, a 2-character name plus six spaces and a 3-character name plus four
     * spaces both take ten bytes, so their amounts line up. For example, 现金 with 20.0 gives "\n
     * 现金      20.0". Longer names get two spaces. Null entries, null names and names of length 0
     * or 1 are skipped, and a list with nothing left gives "".
     */
    private String getPayDetail(ArrayList<PaymentBean> payways) {
        String paywaysStr="";
        for(PaymentBean bean:payways)
        {
            if(bean==null || bean.getPayname()==null)
                continue;
            if(bean.getPayname().length()==3)
            {
                paywaysStr += "\n  "+bean.getPayname()+"    "+bean.getPayamt();
            }else if(bean.getPayname().length()==2)
            {
                paywaysStr += "\n  "+bean.getPayname()+"      "+bean.getPayamt();
            }else if(bean.getPayname().length()>3)
            {
                paywaysStr += "\n  "+bean.getPayname()+"  "+bean.getPayamt();
            }

        }
        return paywaysStr;
    }
}
