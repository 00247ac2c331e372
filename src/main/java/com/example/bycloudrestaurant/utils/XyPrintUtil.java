/*
 * Wraps the printer library's bound service to connect a label printer over Bluetooth or USB and
 * to send it lists of TSC command bytes. initBt and initUSB store the address and bind the service
 * if no binder exists yet; the matching ServiceConnection then runs the connect step, and once a
 * binder exists they connect directly. The connect callbacks set the static ISCONNECT flag and
 * report it to the optional listener. The print methods check that flag before writing.
 * getSpaceInfo computes padding from a string's GB2312 byte length.
 */
package com.example.bycloudrestaurant.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.service.PosprinterService;
import net.posprinter.utils.DataForSendToPrinterTSC;

public class XyPrintUtil {

    /**
     * Each getInstance call replaces this, so toasts and bindService use the Context of whoever
     * called it last.
     */
    private static Context context;
    /**
     * The holder class creates INSTANCE once, on the first getInstance call, using the JVM's
     * class-initialisation guarantee.
     */
    private static class SingletonInstance {
        private static final XyPrintUtil INSTANCE = new XyPrintUtil();
    }
    public static XyPrintUtil getInstance(Context contexts) {
        XyPrintUtil.context = contexts;
        return XyPrintUtil.SingletonInstance.INSTANCE;
    }

    /**
     * The addresses are kept in fields because binding is asynchronous, and the ServiceConnection
     * callbacks read them later.
     */
    private static String btAddress;
    private static String usbAddress;
    /**
     * Only the connect and disconnect callbacks change this. It decides whether print and the
     * sample prints send anything or show the "connect first" toast.
     */
    public static boolean ISCONNECT = false;
    /**
     * This stays null until the first onServiceConnected. After that it is shared by both
     * transports and is never cleared here.
     */
    public static IMyBinder myBinder;
    /**
     * This is notified only by the connect callbacks; disConnect changes ISCONNECT without calling
     * it.
     */
    private ConnectStateCallBack callBack;

    public void setCallBack(ConnectStateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * This does nothing unless the flag is set and a binder exists. If the port fails to close,
     * the flag stays true.
     */
    public void disConnect() {
        if (XyPrintUtil.ISCONNECT){
            if (XyPrintUtil.myBinder != null){
                XyPrintUtil.myBinder.DisconnectCurrentPort(new TaskCallback() {
                    @Override
                    public void OnSucceed() {
                        XyPrintUtil.ISCONNECT = false;
                    }

                    @Override
                    public void OnFailed() {
                        XyPrintUtil.ISCONNECT = true;
                    }
                });
            }
        }
    }

    public boolean getConnectState(){
        return ISCONNECT;
    }

    public interface ConnectStateCallBack{//连接状态变化后的回调


        public void getConnectState(boolean state);

    }

    /**
     * Whichever transport bound first, its binder is reused here, so Bluetooth can connect through
     * a service first bound for USB.
     */
    public void initBt(String s){
        btAddress = s;
        if (getBinder()==null){
            Intent intent = new Intent(context, PosprinterService.class);
            context.getApplicationContext().bindService(intent, btSerconnection, Context.BIND_AUTO_CREATE);
        }else {
          connectBT();
        }
    }

    /**
     * This is the same flow as initBt, but the USB ServiceConnection runs connectUSB after
     * binding.
     */
    public void initUSB (String usb){
        usbAddress = usb;
        if (getBinder()==null){
            Intent intent = new Intent(context, PosprinterService.class);
            context.getApplicationContext().bindService(intent, usbSerconnection, Context.BIND_AUTO_CREATE);
        }else {
            connectUSB();
        }

    }
    private IMyBinder getBinder() {
        return myBinder;
    }

    /**
     * This must run only once myBinder is set. A null or empty address shows the failure toast
     * without trying the port.
     */
    private void connectBT(){
        if (!TextUtils.isEmpty(btAddress)){
            myBinder.ConnectBtPort(btAddress, new TaskCallback() {
                @Override
                public void OnSucceed() {
                    ISCONNECT = true;
                    if(callBack!=null)
                        callBack.getConnectState(ISCONNECT);
                    Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnFailed() {
                    ISCONNECT = false;
                    if(callBack!=null)
                        callBack.getConnectState(ISCONNECT);
                    Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                }
            });

        }else Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the Bluetooth port, the USB port call also needs the Context.
     */
    private void connectUSB(){
        if (!TextUtils.isEmpty(usbAddress)){
            myBinder.ConnectUsbPort(context, usbAddress, new TaskCallback() {
                @Override
                public void OnSucceed() {
                    ISCONNECT = true;
                    if(callBack!=null)
                        callBack.getConnectState(ISCONNECT);
                    Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnFailed() {
                    ISCONNECT = false;
                    if(callBack!=null)
                        callBack.getConnectState(ISCONNECT);

                    Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                }
            });

        }else Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The caller's list is returned unchanged from processDataBeforeSend, so it must already hold
     * complete TSC commands. Results of the send are ignored.
     */
    public void print(List<byte[]> list){
        if (ISCONNECT){
            myBinder.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                                     }

                @Override
                public void OnFailed() {
                                     }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    return list;
                }
            });
        }else {
            Toast.makeText(context,"请先连接打印机",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fixed sample label: size 50x30 mm, a 2 mm gap, a buffer clear, direction 0, a QR
     * code at 10,20, and one printed copy.
     */
    private void printQR(){
        if (ISCONNECT){
            myBinder.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                }

                @Override
                public void OnFailed() {
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> list = new ArrayList<>();
                    list.add(DataForSendToPrinterTSC.sizeBymm(50,30));
                    list.add(DataForSendToPrinterTSC.gapBymm(2,0));
                    list.add(DataForSendToPrinterTSC.cls());
                    list.add(DataForSendToPrinterTSC.direction(0));
                    list.add(DataForSendToPrinterTSC.qrCode(10,20,"M",3,"A",0,"M1","S3","123456789"));
                    list.add(DataForSendToPrinterTSC.print(1));

                    return list;
                }
            });
        }else {
            Toast.makeText(context,"请先连接打印机",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This sends a fixed test label with a bar, a Code 128 barcode and a text line. The toasts
     * after sending show the same success and failure texts used for connecting.
     */
    public void printContent(){

        if (ISCONNECT){
            myBinder.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnFailed() {
                    Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    List<byte[]> lists = new ArrayList<>();
                    lists.add(DataForSendToPrinterTSC.sizeBymm(50,30));
                    lists.add(DataForSendToPrinterTSC.gapBymm(2,0));
                    lists.add(DataForSendToPrinterTSC.cls());
                    lists.add(DataForSendToPrinterTSC.direction(0));
                    lists.add(DataForSendToPrinterTSC.bar(10,10,200,3));
                    lists.add(DataForSendToPrinterTSC.barCode(10,45,"128",100,1,0,2,2,"abcdef12345"));

                    lists.add(DataForSendToPrinterTSC.text(220,10, "TSS24.BF2",0,1,1,"这是测试文本"));

                    lists.add(DataForSendToPrinterTSC.print(1));
                    return lists;
                }
            });
        }else {
            Toast.makeText(context,"请先连接打印机",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This assigns the shared binder, then connects over Bluetooth with the stored btAddress. On
     * disconnect it only logs, leaving myBinder and ISCONNECT unchanged.
     */
    ServiceConnection btSerconnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定成功

            myBinder = (IMyBinder) service;
            connectBT();

            LogUtils.e("myBinder connect");

        }



        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("myBinder  disconnect");
        }
    };

    /**
     * This is the USB twin of btSerconnection; it uses the stored usbAddress.
     */
    ServiceConnection usbSerconnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定成功

            myBinder = (IMyBinder) service;
            connectUSB();

            LogUtils.e("myBinder connect");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("myBinder  disconnect");
        }
    };

    /**
     * Returns maxLength minus the GB2312 byte count, as spaces. For example, "这是" takes 4 bytes,
     * so maxLength 10 gives 6 spaces. Null counts as empty. Text longer than maxLength gives "".
     */
    public static String getSpaceInfo(String dataInfo, int maxLength) {// 判断字符串长度,然后补空格
        if (dataInfo == null) {
            dataInfo = "";
        }
        byte[] buf = null;
        try {
            // In GB2312 each Chinese character takes two bytes and ASCII takes one, so column
            // width follows byte count, not character count.
            buf = dataInfo.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            Log.i("报错：",e.getMessage());
        }
        String spaceStr = "";
        int space = 0;
        // If encoding fails, buf stays null, space stays 0, and an empty string is returned.
        if (buf != null)
            space = maxLength - buf.length;
        for (int i = 0; i < space; i++) {
            spaceStr += " ";
        }
        return spaceStr;
    }
}
