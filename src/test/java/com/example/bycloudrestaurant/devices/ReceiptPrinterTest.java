package com.example.bycloudrestaurant.devices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/** Receipt printer and cash drawer: the driver each machine type picks, reached by a quick cash pay and the drawer button. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest {
    static final String BT_ADDR = "00:11:22:33:44:55";

    /** The app's exit, so the next start sets its printer up for its own machine type. */
    @After public void exit() {
        PrintDev.close(RuntimeEnvironment.getApplication());
    }

    @Test public void receiptAndDrawerForEachMachineType() throws Exception {
        Activity main = AppStart.login();
        ByteArrayOutputStream bluetooth = plugInPrinters();
        Activity settings = Devices.printSettings(main);
        // machine type, the device file its receipt lands in, the line that shows the change, the drawer's file and kick
        Object[][] types = {
                {"普通", "ttyS1", "找  零:2.00", "ttyS1", "\u001bp\u0007"},
                {"宝盈", "posin-printer.txt", "找  零:2.00", "posin-drawer.txt", "[kick pin2 100ms]"},
                {"佳博", "gprinter.txt", "找  零:2.00", "gprinter.txt", "\u001bp"},
                {"睿途士", "ttySerialPrinter", "找  零:2.00", "ttySerialPrinter", "\u001bp\u0007"},
                {"商米", "sunmi.txt", "2.00", null, null},
                {"USB", "gprinter-usb.txt", "找  零:2.00", null, null},
                {"蓝牙", null, "找  零:2.00", null, null},
                {"SPL-USB", "g360-printer.txt", "找  零:2.00", "calnetec-gpio.txt", "[gpio 237 = "}};
        for (final Object[] t : types) {
            Devices.choose(settings, R.id.print_machtype, (String) t[0]);
            if ("普通".equals(t[0])) {
                Devices.choose(settings, R.id.print_port, "/dev/ttyS1");
                Devices.choose(settings, R.id.print_baudrate, "9600");
            }
            if ("USB".equals(t[0])) Devices.choose(settings, R.id.usbSelectSpinner, "佳博USB打印");
            Devices.restart();
            final String receipt = (String) t[1], drawer = (String) t[3];
            final long r = AppStart.mark(receipt == null ? "-" : receipt), d = AppStart.mark(drawer == null ? "-" : drawer);
            final int bt = bluetooth.size();
            Devices.addDish(main, "101");
            final String bill = Devices.bill(main);
            AppStart.click(main, R.id.pay20Button);
            AppStart.waitUntil(() -> printed(receipt, r, bluetooth, bt).contains((String) t[2]));
            String printed = printed(receipt, r, bluetooth, bt);
            assertTrue(t[0] + ": " + printed, printed.contains(bill) && printed.contains("Fried Rice") && printed.contains((String) t[2]));
            if (!"商米".equals(t[0])) assertTrue(t[0] + ": " + printed, printed.contains("结算单"));
            AppStart.click(main, R.id.btn_checkout);
            if (drawer != null) {
                AppStart.waitUntil(() -> AppStart.since(drawer, d).contains((String) t[4]));
                assertTrue(t[0] + " drawer", AppStart.since(drawer, d).contains((String) t[4]));
            }
        }
    }

    static String printed(String file, long mark, ByteArrayOutputStream bluetooth, int bt) throws Exception {
        if (file != null) return AppStart.since(file, mark);
        synchronized (bluetooth) {
            return new String(bluetooth.toByteArray(), bt, bluetooth.size() - bt, DeviceFiles.CHARSET);
        }
    }

    /**
     * The host's part: a serial printer on /dev/ttyS1, a USB printer, and a paired Bluetooth printer (the one chosen in the
     * settings' Bluetooth list), whose end of the RFCOMM link collects what it is sent.
     */
    static ByteArrayOutputStream plugInPrinters() throws Exception {
        DeviceFiles.file("ttyS1").createNewFile();
        UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(new Parcelable[]{printer});
        UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "SPL", "USB Printer", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usb, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SharedPreferencesUtil.putString("BLUETOOTH_EQUIPMENT_ADDR", BT_ADDR);
        final InputStream link = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BT_ADDR)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        final ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int b; (b = link.read()) >= 0; ) synchronized (got) { got.write(b); }
                } catch (java.io.IOException e) {
                    // the link closed
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return got;
    }
}
