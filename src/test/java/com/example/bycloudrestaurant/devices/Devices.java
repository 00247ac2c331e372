package com.example.bycloudrestaurant.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.dev.PrintDev;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The steps the device tests share: what a cashier does on the main and settings screens. */
class Devices {

    /** Types a dish code into the search field and presses Enter, as a barcode scanner does. */
    static void addDish(Activity main, String code) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText search = (EditText) main.findViewById(R.id.et_search);
        search.setText(code);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bill number on the main screen. */
    static String bill(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_bill)).getText().toString();
    }

    /** The app's exit closes the printer (PrintDev.close) and its next start sets up the devices of the machine type. */
    static void restart() {
        PrintDev.close(RuntimeEnvironment.getApplication());
        PrintDev.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Checkout of the bill on the payment screen: opens it, keys in the cash given, pays, and hands its result back
     * to the main screen as Android does when it closes.
     */
    static Activity payCash(Activity main, int... keys) throws Exception {
        AppStart.click(main, R.id.btn_checkout);
        Activity sell = AppStart.next(AppStart.waitForStart());
        for (int key : keys) {
            AppStart.click(sell, key);
        }
        AppStart.click(sell, R.id.payment_btn);
        AppStart.returnResult(main, sell);
        return sell;
    }

    /** From the main screen to the settings' print tab. */
    static Activity printSettings(Activity main) throws Exception {
        AppStart.click(main, R.id.btn_params);
        Activity settings = AppStart.next(RuntimeEnvironment.getApplication());
        AppStart.click(settings, R.id.btn_print);
        return settings;
    }

    /** Picks the item with that text in a settings spinner. */
    static void choose(Activity a, int spinnerId, String item) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }
}
