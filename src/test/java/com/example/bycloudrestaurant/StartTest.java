/*
 * Robolectric tests of the launch path. Each test first brings up the host side with
 * AppStart.hostsUp, then runs StartUI, once through the manifest's launcher entry and once as an
 * activity that is not its task's root, and checks what the splash leaves behind.
 */
package com.example.bycloudrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.bycloudrestaurant.activity.LoginActivity;
import com.example.bycloudrestaurant.activity.StartUI;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.example.bycloudrestaurant.application.ByCloundApplication;

import java.time.Duration;

/** The start as Android makes it: the application, the launcher's splash, then the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ByCloundApplication.class)
public class StartTest {
    @Test public void start() throws Exception {
        AppStart.hostsUp();
        // launch() idles 4 s past the splash and builds the activity the splash started, which
        // must be the login screen.
        Activity shown = AppStart.launch();
        assertEquals(LoginActivity.class, shown.getClass());
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) AppStart.splash.findViewById(R.id.version_tv)).getText().toString());
        String first = SharedPreferencesUtil.getString("FIRSTENTERTIME", "");
        // FIRSTENTERTIME holds the first start's time as yyyy-MM-dd HH:mm:ss; if the check fails,
        // the assertion message is the stored value.
        assertTrue(first, first.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a later start (a second on) keeps the first entry time
        Thread.sleep(1100);
        AppStart.launch();
        // The second launch comes more than a second later, so a rewritten time would differ at
        // least in its seconds.
        assertEquals(first, SharedPreferencesUtil.getString("FIRSTENTERTIME", ""));
    }

    /** The launcher tapped again while the app's task already holds its screens: the splash closes and opens no second login. */
    @Test public void relaunchIntoRunningTask() throws Exception {
        AppStart.hostsUp();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartUI.class.getName());
        org.robolectric.android.controller.ActivityController<StartUI> c = Robolectric.buildActivity(StartUI.class, main);
        // Set before setup(), so the splash's whole lifecycle runs as a non-root activity.
        shadowOf(c.get()).setIsTaskRoot(false);
        c.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(c.get().isFinishing());
        // Nothing was started, neither the login screen nor any other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
