/*
 * Three ways off the main screen, each after AppStart.login(). Signing out through the confirm
 * dialog opens the login screen, and there back does not finish it. Unregistering from settings
 * shows the success toast, opens login and removes the cloud's machine row for AppStart.SERIAL.
 * Back on the main screen first asks with the exit text: cancel keeps the screen, and confirm
 * calls System.exit(0), which a temporary SecurityManager records and turns into an exception.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.LoginActivity;
import com.example.bycloudrestaurant.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** Leaving the main screen: sign out to login, unregister the machine at the cloud, exit the app. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Test public void signOutOpensLoginWithoutWayBack() throws Exception {
        Activity main = AppStart.login();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.click(main, R.id.logoutImageView);
        AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        Activity login = AppStart.next(app);
        assertEquals(LoginActivity.class, login.getClass());
        login.onBackPressed();
        // The login screen ignores back, so there is no way back to the main screen.
        assertFalse(login.isFinishing());
    }

    @Test public void unregisterFreesTheMachineAtTheCloud() throws Exception {
        Activity main = AppStart.login();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.click(main, R.id.btn_params);
        Activity settings = AppStart.next(app);
        assertEquals(SettingActivity.class, settings.getClass());
        AppStart.click(settings, R.id.btn_logout);
        AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        // The success toast appears only once the unregister reply has been handled, so it is
        // polled for.
        assertTrue(AppStart.waitUntil(() -> settings.getString(R.string.logout_success).equals(AppStart.toast())));
        assertEquals(LoginActivity.class, AppStart.next(app).getClass());
        // orElse(null) turns "no machine with this serial" into a null to assert on.
        assertNull(AppStart.cloud.machines().stream().filter(m -> AppStart.SERIAL.equals(m.getString("machserial"))).findFirst().orElse(null));
    }

    /** Back on the main screen asks first; confirming closes the app (System.exit is caught here, before the JVM ends). */
    @Test public void backAsksThenExits() throws Exception {
        Activity main = AppStart.login();
        main.onBackPressed();
        Dialog confirm = AppStart.dialog();
        assertEquals(main.getString(R.string.exitTips), ((TextView) confirm.findViewById(R.id.tips_content_tv)).getText().toString());
        confirm.findViewById(R.id.cancel_btn).performClick();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A one-element array, so the anonymous class can store the exit code; -1 means exit was
        // never called.
        int[] status = {-1};
        // The current manager is kept so that finally can put it back, and later tests don't run
        // under this one.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exit is intercepted.
            @Override public void checkPermission(Permission p) {
            }

            @Override public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the JVM; the exception reaches the click
                // below, where it is caught.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            AppStart.dialog().findViewById(R.id.sure_btn).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // 0 shows exit was called with status 0.
        assertEquals(0, status[0]);
        // The exception stops the app's code at exit, so the screen must have been finished before
        // exit was called.
        assertTrue(main.isFinishing());
    }
}
