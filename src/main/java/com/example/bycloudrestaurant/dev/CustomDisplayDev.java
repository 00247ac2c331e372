/*
 * Shows a total, payment and change, one item, a bill or an image on the customer display of
 * whichever device family ByCloundApplication.getMachType() reports. Each method switches on that
 * type and forwards to the matching device class. The unqualified CustomDisplay is the rictos one,
 * used by both MACH_NORMAL and MACH_RICTOS. For MACH_NORMAL a call goes through only when
 * PrintDev.getDisplayPort() differs from "无设备". A type not listed in a switch does nothing.
 */
package com.example.bycloudrestaurant.dev;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.dev.kspos_40.KSPOS_CustomDisplay;
import com.example.bycloudrestaurant.dev.rictos.CustomDisplay;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.text.DecimalFormat;

public class CustomDisplayDev {
    Context ctx;

    public CustomDisplayDev(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The text displays get one line formatted with "0.00", so 12.5 shows as "合计:12.50"; the
     * rictos and KSPOS classes receive the raw double.
     */
    public static void showall(double allamt) {
        DecimalFormat df = new DecimalFormat("0.00");
        String data = df.format(allamt);
        String[] lines;
        switch (ByCloundApplication.getMachType()) {
            case ConstantKey.MACH_NORMAL:
                if (!PrintDev.getDisplayPort().equals("无设备"))
                    CustomDisplay.show(allamt);
                break;
            case ConstantKey.MACH_POSIN:
                lines = new String[]{("合计:" + data)};
                com.example.bycloudrestaurant.dev.posin.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_GP:
                lines = new String[]{"合计:" + data};
                com.example.bycloudrestaurant.dev.gprinter.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_RICTOS:

                CustomDisplay.show(allamt);
                break;
            case ConstantKey.MACH_KSPOS40:
                KSPOS_CustomDisplay.showTotalPrice(allamt);
                break;
        }
    }

    /**
     * Text displays get two lines, payment then change; the rictos class shows only the change,
     * and KSPOS gets two separate calls.
     */
    public static void showzl(double payamt, double zlamt) {
        DecimalFormat df = new DecimalFormat("0.00");
        String[] lines;
        switch (ByCloundApplication.getMachType()) {
            case ConstantKey.MACH_NORMAL:
                if (!PrintDev.getDisplayPort().equals("无设备"))
                    CustomDisplay.show(zlamt);
                break;
            case ConstantKey.MACH_POSIN:
                lines = new String[]{("付款:" + df.format(payamt)), ("找零:" + df.format(zlamt))};
                com.example.bycloudrestaurant.dev.posin.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_GP:
                lines = new String[]{"付款:" + df.format(payamt), "找零:" + df.format(zlamt)};
                com.example.bycloudrestaurant.dev.gprinter.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_RICTOS:
                CustomDisplay.show(zlamt);
                break;
            case ConstantKey.MACH_KSPOS40:
                KSPOS_CustomDisplay.showgetMoney(payamt);
                KSPOS_CustomDisplay.showReturnMoney(zlamt);
                break;
        }
    }

    /**
     * Only POSIN and GP displays take an image; all other types ignore the call. The stored ctx is
     * passed through to them.
     */
    public void displayImage(Bitmap bm) {
        switch (ByCloundApplication.getMachType()) {
            case ConstantKey.MACH_NORMAL:
                break;
            case ConstantKey.MACH_POSIN:
                com.example.bycloudrestaurant.dev.posin.CustomDisplay.displayImage(ctx, bm);
                break;
            case ConstantKey.MACH_GP:
                com.example.bycloudrestaurant.dev.gprinter.CustomDisplay.displayImage(ctx, bm);
                break;
        }
    }

    /**
     * Only Error is caught, so an Exception from a device class still reaches the caller.
     */
    public void show(BillOrder billOrder) {
        try {

            switch (ByCloundApplication.getMachType()) {
                case ConstantKey.MACH_NORMAL:
                    if (!PrintDev.getDisplayPort().equals("无设备"))
                        CustomDisplay.show(billOrder);
                    break;
                case ConstantKey.MACH_POSIN:
                    com.example.bycloudrestaurant.dev.posin.CustomDisplay.show(billOrder);
                    break;
                case ConstantKey.MACH_GP:
                    com.example.bycloudrestaurant.dev.gprinter.CustomDisplay.show(billOrder);
                    break;
                case ConstantKey.MACH_RICTOS:
                    CustomDisplay.show(billOrder);
                    break;
                case ConstantKey.MACH_KSPOS40:
                    KSPOS_CustomDisplay.show(billOrder);
                    break;
            }
        } catch (Error e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
    }

    /**
     * Text displays get four lines, with quantity always "1"; price1 is appended as is, without
     * the "0.00" formatting the other methods use.
     */
    public void show(GoodsBean goods) {
        String[] lines;
        switch (ByCloundApplication.getMachType()) {
            case ConstantKey.MACH_NORMAL:
                if (!PrintDev.getDisplayPort().equals("无设备"))
                    CustomDisplay.show(goods.price1);
                break;
            case ConstantKey.MACH_POSIN:
                lines = new String[]{goods.name, goods.code, ("价格:" + goods.price1), "数量:" + "1"};
                com.example.bycloudrestaurant.dev.posin.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_GP:
                lines = new String[]{(goods.name), (goods.code), ("价格:" + goods.price1), "数量:" + "1"};
                com.example.bycloudrestaurant.dev.gprinter.CustomDisplay.show(lines);
                break;
            case ConstantKey.MACH_RICTOS:
                CustomDisplay.show(goods.price1);
                break;
            case ConstantKey.MACH_KSPOS40:
                KSPOS_CustomDisplay.show(goods.price1);
                break;
        }
    }
}
