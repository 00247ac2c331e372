/*
 * Starts the app with its hosts up and throws an exception from a plain thread that has no
 * handler. It then expects the next activity started to be CrashUI, with error_tv beginning with
 * the exception's class and message and also naming this test class, which appears through the
 * stack trace.
 */
package com.example.bycloudrestaurant.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.CrashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An exception no code catches ends on the crash screen, which shows its error text. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test public void uncaughtExceptionShowsTheCrashScreen() throws Exception {
        AppStart.hostsUp();
        AppStart.launch();
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                throw new IllegalStateException("printer worker failed");
            }
        });
        // join returns only after the thread has died from the exception, so the
        // uncaught-exception path has already run before the test looks for the started activity.
        worker.start();
        worker.join();

        Activity crash = AppStart.next(AppStart.waitForStart());
        assertEquals(CrashUI.class, crash.getClass());
        String shown = ((TextView) crash.findViewById(R.id.error_tv)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: printer worker failed"));
        assertTrue(shown, shown.contains("CrashTest"));
    }
}
