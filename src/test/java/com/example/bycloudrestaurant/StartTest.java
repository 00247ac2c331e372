package com.example.bycloudrestaurant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.bycloudrestaurant.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as Android makes it: the application, the launcher's splash, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test public void start() throws Exception {
        AppStart.hostsUp();
        Activity shown = AppStart.launch();
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
