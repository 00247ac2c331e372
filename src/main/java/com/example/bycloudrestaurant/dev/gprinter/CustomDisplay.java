/*
 * Drives a customer-facing display through one CustomerDisplay port kept in static fields shared
 * by every method. getInstance stores the context on the first call and opens the port. The show
 * methods clear the screen and write the given lines joined by newlines. If the port is null they
 * try to reopen it and drop the text for that call. Once the port reports it is open, onPortOpen
 * clears the screen and turns the backlight on. closePort reverses that and nulls the port, so the
 * next show reopens it.
 */
package com.example.bycloudrestaurant.dev.gprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.gprinter.io.CustomerDisplay;
import com.gprinter.io.GpEquipmentPort;

import java.io.IOException;

public class CustomDisplay implements GpEquipmentPort.OnDataReceived {

    private static Context ctx;
    private static CustomerDisplay port;

    private static CustomDisplay instance;
    /**
     * The context is captured only when the instance is first created; later calls ignore their
     * argument and return the existing instance without reopening the port.
     */
    public static CustomDisplay getInstance(Context context) {
        if (instance==null) {
            ctx = context;
            instance = new CustomDisplay();
            instance.openPort();
        }
        return instance;
    }

    /**
     * 显示消息
     */
    public static void show(BillOrder billOrder) {
        if (port==null) {
            // Reopens through the existing instance, which fetches the port again; the order is
            // not shown on this call, so the caller has to call show again after the port opens.
            getInstance(ctx).openPort();
            return;
        }
        // Four display rows are built: goods name, goods code, total price and quantity, each
        // number formatted by MathUtils.getFormat2.
        String[] lines=new String[] {billOrder.goods.name, billOrder.goods.code,
                "价格:" + MathUtils.getFormat2(billOrder.totalprice),
                "数量:" + MathUtils.getFormat2(billOrder.num)};
        port.clear();//清屏
        String chinese = lines[0] + "\n" + lines[1] + "\n" + lines[2] + "\n" + lines[3];


        port.setTextBebindCursor(chinese);
    }

    public static void show(String[] lines) {
        if (port==null) {
            getInstance(ctx).openPort();
            return;
        }
        port.clear();//清屏
        StringBuilder tmp=new StringBuilder();
        // Joins the lines with newlines, for example {"A","B","C"} gives "A\nB\nC". While the
        // builder is still empty no newline is added, so {"","B"} gives just "B".
        for (String s:lines)
            if (tmp.length()==0)
                tmp=new StringBuilder(s);
            else {
                tmp.append("\n");
                tmp.append(s);
            }
        port.setTextBebindCursor(tmp.toString());
    }

    public static void reset() {
    }

    public static void closeLight() {
    }

    public static void openLight() {
    }

    public static byte[] loadBmp(Bitmap btmp) throws IOException {
        return null;
    }

    /**
     * 显示图片
     */
    public static void displayImage(Context ctx, Bitmap bm) {
        port.displayBitmap(bm, 48);
    }

    @Override
    public void onPortOpen(boolean status) {
        if (status) {
            port.clear();
            port.setBacklight(true);//打开背光
        }
    }

    @Override
    public void onBacklightStatus(boolean status) {

    }

    @Override
    public void onBacklightTimeout(int timeout) {

    }

    @Override
    public void onCursorPosition(int row, int col) {

    }

    @Override
    public void onDisplayRowAndColumn(int row, int col) {

    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void onUpdateFail(String msg) {

    }

    public void onDisplay(View view) {

    }

    /**
     * 开启端口
     */
    public void openPort() {
        port = CustomerDisplay.getInstance(ctx);

        // A failed open is logged and port is cleared, so a later show tries to open it again.
        try {
            port.openPort();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            port = null;
            return;
        }
        // 设置监听
        port.setReceivedListener(this);

        // 查询背光超时
        port.getBacklightTimeout();
    }
    /**
     * 关闭端口
     */
    public void closePort() {
        // The null check makes repeated calls do nothing once the port is closed; the toast uses
        // the context captured in getInstance.
        if (port != null) {
            port.clear();//清屏
            port.setBacklight(false);//关闭背光
            port.closeSerialPort();
            port = null;

            BaseActivity.showToastMsg(ctx, "关闭端口");
        }
    }
}
