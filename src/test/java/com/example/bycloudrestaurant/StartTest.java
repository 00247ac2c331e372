package com.example.bycloudrestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.example.bycloudrestaurant.activity.LoginActivity;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.example.bycloudrestaurant.application.ByCloundApplication;

/** The start as Android makes it: the application, the launcher's splash, then the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ByCloundApplication.class)
public class StartTest {
    @Test public void start() throws Exception {
        AppStart.hostsUp();
        Activity shown = AppStart.launch();
        assertEquals(LoginActivity.class, shown.getClass());
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) AppStart.splash.findViewById(R.id.version_tv)).getText().toString());
        String first = SharedPreferencesUtil.getString("FIRSTENTERTIME", "");
        assertTrue(first, first.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a later start (a second on) keeps the first entry time
        Thread.sleep(1100);
        AppStart.launch();
        assertEquals(first, SharedPreferencesUtil.getString("FIRSTENTERTIME", ""));
    }
}
