/*
 * Drives the version check that VersionService runs. With the cloud's current version, the check
 * must reach /version/getversion.do and then start nothing. The test then publishes version 1.6.3
 * with a small package. The service opens NewVersionUI with its name and notes, and the update
 * button writes the bytes to ott_new.apk in the download folder and starts an install intent. A
 * second round denies the storage permissions, so the button asks for them first and installs only
 * after they are granted. The finally block publishes 1.6.2 with no bytes again.
 */
package com.example.bycloudrestaurant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.NewVersionUI;
import com.example.bycloudrestaurant.service.VersionService;
import com.example.bycloudrestaurant.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The version check the login screen starts: nothing when up to date; when newer, the update screen downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test public void checkAtStartThenDownloadAndInstall() throws Exception {
        AppStart.hostsUp();
        // External storage is marked mounted for the download folder that the update writes to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Activity login = AppStart.launch();
        // Counted before the service starts, so the wait below sees this test's own request.
        int checks = AppStart.cloud.requests("/version/getversion.do").size();
        assertNotNull(AppStart.startService(VersionService.class));
        assertTrue(AppStart.waitUntil(() -> AppStart.cloud.requests("/version/getversion.do").size() > checks));
        // 20 rounds of idling the main looper and sleeping 50 ms give about one second for an
        // update screen to start, before asserting that none did.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        try {
            // Version code 163 is above the 162 restored in finally; the bytes "APK" are checked
            // later in the downloaded file.
            AppStart.cloud.publishVersion(163, "1.6.3", "faster login", false, "APK".getBytes());
            AppStart.launch();
            assertNotNull(AppStart.startService(VersionService.class));
            // waitForStart returns once the service's reply has started an activity, and next
            // builds it.
            Activity update = AppStart.next(AppStart.waitForStart());
            assertEquals(NewVersionUI.class, update.getClass());
            assertEquals("1.6.3", ((TextView) update.findViewById(R.id.versionname_tv)).getText().toString());
            assertEquals("faster login", ((TextView) update.findViewById(R.id.version_tv)).getText().toString());

            AppStart.click(update, R.id.update_btn);
            AppStart.waitForStart();
            // getNextStartedActivity takes the intent off the queue, so later checks see only what
            // starts after it.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(FileUtils.getPath(FileUtils.FolderType.DOWNLOAD), "ott_new.apk");
            // The downloaded file must hold exactly the published bytes.
            assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
            assertTrue(update.isFinishing());

            // without the storage permission the update asks for it, and downloads and installs once it is granted
            String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            AppStart.launch();
            // Both storage permissions are denied, so the update button has to request them
            // instead of downloading.
            shadowOf(app).denyPermissions(storage);
            assertNotNull(AppStart.startService(VersionService.class));
            update = AppStart.next(AppStart.waitForStart());
            AppStart.click(update, R.id.update_btn);
            // Robolectric records a permission request as a started activity with
            // ACTION_REQUEST_PERMISSIONS.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(update).getLastRequestedPermission().requestedPermissions[0]);
            // The update screen stays open while it waits for the answer.
            assertFalse(update.isFinishing());
            shadowOf(app).grantPermissions(storage);
            // The answer is delivered by calling the callback directly, with the recorded request
            // code and a grant for both permissions.
            update.onRequestPermissionsResult(shadowOf(update).getLastRequestedPermission().requestCode, storage,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            AppStart.waitForStart();
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            assertTrue(update.isFinishing());
        } finally {
            // Restores version 1.6.2 with an empty package even when an assertion fails, so other
            // tests see no newer version.
            AppStart.cloud.publishVersion(162, "1.6.2", "", false, new byte[0]);
        }
    }
}
