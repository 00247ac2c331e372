package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.MainGoodsActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.dev.rictos.CustomDisplay;
import com.example.bycloudrestaurant.dev.rictos.PrintData;
import com.example.standin.DeviceFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Serial ports of the plain ("普通") machine: the receipt printer's and the customer display's, with copies and cut. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortTest {
    /** The app's process starts and ends with the test: no serial port is held open in its static fields. */
    @Before public void closePorts() {
        PrintData.closeSerialPort();
        CustomDisplay.closeSerialPort();
    }

    @After public void closePortsAfter() throws Exception {
        closePorts();
    }

    @Test public void receiptAndCustomerDisplayGoToTheChosenPorts() throws Exception {
        DeviceFiles.write("ttyS5", new byte[0]);
        DeviceFiles.write("ttyS6", new byte[0]);
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_print);
        Settings.pick(settings, R.id.print_machtype, "普通");
        Settings.pick(settings, R.id.print_port, "/dev/ttyS5");
        Settings.pick(settings, R.id.print_baudrate, "9600");
        Settings.pick(settings, R.id.print_count, "2");
        AppStart.click(settings, R.id.print_cut);
        AppStart.click(settings, R.id.btn_account_show);
        Settings.pick(settings, R.id.display_port, "/dev/ttyS6");
        Settings.pick(settings, R.id.display_baudrate, "2400");
        long printed = Settings.size("ttyS5"), shown = Settings.size("ttyS6");
        MainGoodsActivity main = Settings.back(settings);

        Settings.quickSale();
        assertTrue(AppStart.waitUntil(() -> copies(Settings.received("ttyS5", printed)) == 2));
        assertTrue(Settings.received("ttyS5", printed).contains("\u001dV\u0000"));
        assertTrue(AppStart.waitUntil(() -> Settings.received("ttyS6", shown).contains("2.00")));

        // The printer's port left at "no device": the sale still completes, with no receipt.
        settings = Settings.reopen();
        AppStart.click(settings, R.id.btn_print);
        Settings.pick(settings, R.id.print_port, "无设备");
        long printed2 = Settings.size("ttyS5"), shown2 = Settings.size("ttyS6");
        Settings.back(settings);
        Settings.quickSale();
        assertTrue(AppStart.waitUntil(() -> main.billOrders.isEmpty() && Settings.received("ttyS6", shown2).contains("2.00")));
        assertEquals(printed2, Settings.size("ttyS5"));
    }

    /** How many receipts of the sale (its Fried Rice line) a text holds. */
    static int copies(String text) {
        return text.split("Fried Rice", -1).length - 1;
    }
}
