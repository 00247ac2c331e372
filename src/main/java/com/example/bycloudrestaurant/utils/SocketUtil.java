/*
 * Sends one print request over TCP to the host stored under LOCAL_CONNECT_IP and reports
 * completion to a Handler. Each send opens a fresh socket, writes "Clear", waits for a reply, then
 * writes the message followed by "End" and waits for a second reply before posting a Message with
 * the caller's what code and flag. Calls on one instance are serialised by synchronizing on it,
 * since receiveTimes is shared instance state. Timeouts and I/O failures reach the caller as
 * IOException.
 */
package com.example.bycloudrestaurant.utils;

import android.os.Handler;
import android.os.Message;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.TableInfoBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class SocketUtil {

    /**
     * Port used by the no-argument constructor; the other constructor replaces it.
     */
    private int port = 9999;
    private int SUCCESS = 1;
    private int INTERNET_ERROR = 0;
    private int SERVER_ERROR = -1;
    private int CODE_ERROR = -2;
    /**
     * Counts read attempts in the current wait loop; reset before each loop and capped at 100.
     */
    private int receiveTimes = 0;
    /**
     * Charset for both encoding outgoing text and decoding replies.
     */
    private String sendcharcode = "utf-8";

    public SocketUtil() {
        super();
    }

    public SocketUtil(int port) {
        super();
        this.port = port;
    }

    public void send(String message, int whatInt, int hangdishflag,
                     ArrayList<BillOrder> billOrders, Handler mHandler, TableInfoBean tableInfoBean)
            throws InterruptedException, IOException {

        synchronized (this) {
            String ip = SharedPreferencesUtil.getString(
                    "LOCAL_CONNECT_IP", "1");
            LogUtils.i("IP地址：" + ip + " ,port:" + port);
            DLLog.i("IP和端口", "IP地址：" + ip + " ,port:" + port);
            Socket cSocket = new Socket(ip, port);
            try {
            // Each blocking read gives up after 20 seconds with SocketTimeoutException, separately
            // from the 100-attempt cap.
            cSocket.setSoTimeout(20000);
            cSocket.setSoLinger(true, 30);
            cSocket.setSendBufferSize(81920);
            cSocket.setReceiveBufferSize(81920);
            cSocket.setKeepAlive(true);
            OutputStream os = cSocket.getOutputStream();
            InputStream is = cSocket.getInputStream();
            DataInputStream dis = new DataInputStream(is);
            PrintWriter cBw = new PrintWriter(new OutputStreamWriter(cSocket
                    .getOutputStream(), sendcharcode), true);
            // The server must answer this "Clear" before the real message is sent; its reply is
            // only logged.
            cBw.write("Clear");
            cBw.flush();
            String content = null;
            receiveTimes = 0;
            while (content == null) {
                receiveTimes++;
                byte[] buff = new byte[16392];

                int rcvLen;
                rcvLen = dis.read(buff);
                // A negative length means the peer closed the stream; content stays null and the
                // loop retries, so it ends only after more than 100 attempts of 100 ms each, about
                // 10 seconds.
                content = rcvLen < 0 ? null : new String(buff, 0, rcvLen, sendcharcode);
                Thread.sleep(100);
                if (receiveTimes > 100) {
                    throw new SocketTimeoutException("打印超时，请重新下单打印！");
                }
            }
            LogUtils.i("收回Socket消息：" + content);
            String content1 = null;

            LogUtils.i("发送消息：" + message + "End");
            DLLog.i("发送消息", message + "End");
            // "End" marks the end of the message for the receiver; the length logged below counts
            // characters, not encoded bytes.
            cBw.write(message + "End");
            cBw.flush();
            LogUtils.i("Socket长度:" + message.length());
            DLLog.i("Socket长度", "" + message.length());
            // 接收打印机返回的socket消息
            receiveTimes = 0;

            while (content1 == null) {
                receiveTimes++;
                byte[] buff = new byte[16392];
                int rcvLen = dis.read(buff);
                // Unlike the first loop, a zero-length read also counts as no reply, and the 100
                // ms pause happens only after data arrives.
                if (rcvLen > 0) {
                    content1 = new String(buff, 0, rcvLen, sendcharcode);
                    Thread.sleep(100);
                } else {
                    content1 = null;
                }

                if (receiveTimes > 100) {
                    throw new SocketTimeoutException("打印返回超时，请重新下单打印！");
                }
            }

            LogUtils.i("收回Socket消息：" + content1);
            DLLog.i("收回Socket消息", content1);

            Message msg = mHandler.obtainMessage();
            // For TAG_WHAT the Handler gets the whole table bean, otherwise only its code, so
            // tableInfoBean must be non-null either way.
            if (whatInt == ConnectPCPrintUtil.TAG_WHAT) {
                msg.obj = tableInfoBean;
            } else {
                msg.obj = tableInfoBean.getCode();
            }
            msg.what = whatInt;
            msg.arg1 = hangdishflag;

            mHandler.sendMessage(msg);

            // Streams are closed explicitly on success; the finally block closes the socket again
            // on every path, and closing an already closed socket has no effect.
            is.close();
            cBw.close();
            os.close();
            cSocket.close();
            } finally {
                cSocket.close();
            }
        }

    }
}
