/*
 * Checks that clicking the main screen's logo starts a browser intent for the back office. After
 * AppStart.login(), it takes the next activity that Robolectric recorded as started and compares
 * its action, its target package and its URL.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logo on the main screen opens the web back office, signed in as the store's user. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {
    @Test public void logoOpensBrowserWithAccount() throws Exception {
        Activity main = AppStart.login();
        AppStart.click(main, R.id.logoImageView);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        // The URL is the LoginUrl resource followed by the seed login's account 13800000000, user
        // code 1001 and password 123456 as query pairs.
        assertEquals(main.getString(R.string.LoginUrl) + "account=13800000000&usercode=1001&password=123456", browser.getDataString());
    }
}
