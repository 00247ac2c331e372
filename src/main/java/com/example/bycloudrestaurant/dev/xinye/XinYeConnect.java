/*
 * Connects to a USB receipt printer through the shared XyPrintUtil instance and sends print jobs
 * to it. connect takes the first non-blank USB path that PosPrinterDev reports, then on an IO
 * thread registers a state callback and starts the USB link. The callback's result is delivered on
 * the Android main thread and shown as a toast. print appends two trailing byte entries to the job
 * and sends it only when a connection already exists.
 */
package com.example.bycloudrestaurant.dev.xinye;

import android.content.Context;

import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.ToastUtils;
import com.example.bycloudrestaurant.utils.XyPrintUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import net.posprinter.utils.DataForSendToPrinterPos58;
import net.posprinter.utils.PosPrinterDev;

public class XinYeConnect {
    private static XinYeConnect instance;

    public static XinYeConnect getInstance() {
        if (instance == null) {
            synchronized (XinYeConnect.class){
                if (instance == null) {
                    instance = new XinYeConnect();
                }
            }
        }
        return instance;
    }

    public static boolean getConnectState(Context context){
        return XyPrintUtil.getInstance(context).getConnectState();
    }

    public void connect(Context context){
        final XyPrintUtil printUtil = XyPrintUtil.getInstance(context);
        // When already connected, the method returns without a toast or a new link attempt.
        if (printUtil.getConnectState()) {
            return;
        }
        final String usbAddress = getUsbAddress(context);
        if (StringUtils.isBlank(usbAddress)) {
            ToastUtils.showMessage("请先插入USB打印机设备");
        } else {
            // The chosen USB path itself is shown as the toast text.
            ToastUtils.showMessage(usbAddress);

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter<Boolean> emitter) {
                    // The state is read again on the IO thread; if a connection came up after the
                    // check above, true is emitted and no new link is started.
                    boolean state = printUtil.getConnectState();
                    if (!state) {
                        printUtil.setCallBack(new XyPrintUtil.ConnectStateCallBack() {
                            @Override
                            public void getConnectState(boolean state) {
                                // The observer gets a result only when this callback is invoked;
                                // onNext then shows a success or failure toast on the main thread.
                                emitter.onNext(state);
                                emitter.onComplete();
                            }
                        });
                        printUtil.initUSB(usbAddress);
                    } else {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean response) {
                    ToastUtils.showMessage(response?"连接成功":"连接失败");
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showMessage("连接失败");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Returns the first non-blank path, or an empty string when the list is null, empty or all
     * blank; connect treats that empty string as no printer present.
     */
    private String getUsbAddress(Context context){
        String address = "";
        List<String> usbList = PosPrinterDev.GetUsbPathNames(context);
        if (usbList != null && usbList.size() > 0) {
            Iterator<String> iterator = usbList.iterator();
            while (iterator.hasNext()) {
                String adr = iterator.next();
                if (StringUtils.isNotBlank(adr)) {
                    address = adr;
                    break;
                }
            }
        }
        return address;
    }

    /**
     * Adds two entries to the caller's list, so that list must be mutable. When there is no
     * connection the job is not sent: a connection attempt starts instead, and the caller has to
     * print again once it succeeds.
     */
    public void print(Context context, List<byte[]> bytes) {
        bytes.add(DataForSendToPrinterPos58.printAndFeedForward(6));
        bytes.add(new byte[]{ 29, 86, 0});
        if (getConnectState(context)) {
            XyPrintUtil.getInstance(context).print(bytes);
        } else {
            connect(context);
        }
    }
}
