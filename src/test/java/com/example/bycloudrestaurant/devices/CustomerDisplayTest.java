package com.example.bycloudrestaurant.devices;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.standin.DeviceFiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer pole display: the payment screen shows the total on it, the cash payment the amount paid and the change. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {
    /** The app's exit, so the next start sets its printer up for its own machine type. */
    @After public void exit() {
        PrintDev.close(RuntimeEnvironment.getApplication());
    }

    @Test public void totalAndChangeOnEachDisplay() throws Exception {
        Activity main = AppStart.login();
        DeviceFiles.file("ttyS2").createNewFile(); // a pole display on the serial port /dev/ttyS2
        Activity settings = Devices.printSettings(main);
        AppStart.click(settings, R.id.btn_account_show);
        Devices.choose(settings, R.id.display_port, "/dev/ttyS2");
        Devices.choose(settings, R.id.display_baudrate, "2400");
        // machine type, its display's device file, what the total and the change look like there
        String[][] types = {
                {"普通", "ttyS2", "    18.00", "     2.00"},
                {"宝盈", "posin-display.txt", "合计:18.00", "找零:2.00"},
                {"佳博", "gprinter-display.txt", "合计:18.00", "找零:2.00"},
                {"睿途士", "ttyS1", "    18.00", "     2.00"}};
        for (final String[] t : types) {
            AppStart.click(settings, R.id.btn_print);
            Devices.choose(settings, R.id.print_machtype, t[0]);
            Devices.restart();
            final long mark = AppStart.mark(t[1]);
            Devices.addDish(main, "101");
            Devices.payCash(main, R.id.key2_btn, R.id.key0_btn);
            AppStart.waitUntil(() -> AppStart.since(t[1], mark).contains(t[3]));
            String shown = AppStart.since(t[1], mark);
            assertTrue(t[0] + ": " + shown, shown.contains(t[2]) && shown.indexOf(t[3]) > shown.indexOf(t[2]));
            if (t[3].startsWith("找零")) assertTrue(t[0] + ": " + shown, shown.contains("付款:20.00"));
        }
    }
}
