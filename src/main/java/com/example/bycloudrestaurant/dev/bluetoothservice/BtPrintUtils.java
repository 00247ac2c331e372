/*
 * Opens an RFCOMM Bluetooth socket to one printer address and writes pre-encoded byte chunks to
 * it. blueTooPrint is the entry point. It writes at once when this instance is already connected.
 * Otherwise it calls connect, which closes the previous socket through disConnect and then opens a
 * new one. The socket and stream are static, so every instance shares one link, while isConnection
 * belongs to each instance.
 */
package com.example.bycloudrestaurant.dev.bluetoothservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 描述：蓝牙打印机工具类
 */
public class BtPrintUtils {

    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");//蓝牙连接uuid
    /**
     * Static, so one instance's disConnect also drops a link another instance opened; connect
     * tests this field for that reason.
     */
    private static BluetoothSocket bluetoothSocket=null;//蓝牙连接对象
    private static OutputStream outputStream = null;//输出流

    private String deviceAddress=null;//蓝牙设备地址
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//蓝牙设配器
    private BluetoothDevice device =null;//蓝牙设备
    /**
     * Per instance, so it stays true after another instance clears the shared socket, which is why
     * connect also checks the socket.
     */
    private boolean isConnection= false;//蓝牙连接是否打开
    private Context context;//上下文

    /**
     * 构造蓝牙设备实例
     * @param deviceAddress 蓝牙地址
     */
    public BtPrintUtils(Context context, String deviceAddress) {
        this.context = context;
        this.deviceAddress = deviceAddress;
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so construction
        // fails before any connection is tried.
        device = bluetoothAdapter.getRemoteDevice(this.deviceAddress);
    }

    public static void disConnect() {
        System.out.println("断开蓝牙设备连接");
        try {
            // Closing the socket also closes its stream; the fields are cleared afterwards.
            if(null != bluetoothSocket) {
                bluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        } finally {
            bluetoothSocket = null;
            outputStream = null;
        }
    }

    public void connect(){
        if(!isConnection || null == bluetoothSocket){
            try{
                LogUtils.v("+++++++++走到连接蓝牙中+++++++++");
                // Any scan still in progress is stopped first because it slows down a new
                // connection.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // Closes any socket left open by this or another instance before the shared field
                // is replaced.
                disConnect();
                bluetoothSocket =  device.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
                outputStream = bluetoothSocket.getOutputStream();
                isConnection = true;
            }catch (Exception e){
                // On failure the socket is closed and isConnection is false, so the next
                // call tries to connect again.
                disConnect();
                isConnection = false;
                LogUtils.v("+++++++蓝牙连接异常++++++"+e);
            }
        }
    }

    /**
     * 点餐打印机(蓝牙打印)，未连接时先连接再打印
     * @return false when it could not connect or the bytes could not be written
     */
    public boolean blueTooPrint(List<byte[]> byteData){

        if(isConnection && null != outputStream){
            return printByteData(byteData);
        }else{
            // Printing only proceeds when the connect succeeded.
            connect();
            if(isConnection){
                return printByteData(byteData);
            }
        }
        return false;
    }

    public boolean printByteData(List<byte[]> bytes){
        try{
            // A null or empty list writes nothing and still returns true.
            if(null != bytes && bytes.size()>0)
            {
                for(int i=0;i<bytes.size();i++)
                {
                    byte[] _data = bytes.get(i);
                    outputStream.write(_data);
                }
                // A single flush after all chunks pushes the whole page out together.
                outputStream.flush();
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.i("报错: "+ e.getMessage());
            DLLog.i("报错：", e.getMessage());
            LogUtils.v("++++++++蓝牙打印异常+++++++++"+e);
            // On any write failure the connection state is left as it was; only the return value
            // reports the failure.
            return false;
        }
    }
}
