package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.standin.DeviceFiles;
import com.example.standin.FtpStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** Support upload: the local databases and the running log go to the FTP host as two zips. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {

    @Test public void databaseAndRunningLogReachTheFtpHost() throws Exception {
        DeviceFiles.write("ttyS9", new byte[0]);
        SettingActivity settings = Settings.open();
        AppStart.androidDataDir();
        File log = new File(Environment.getExternalStorageDirectory(), "bycy");
        // Nothing logged yet on this terminal (no log folder): the database goes, with an empty running log.
        assertFalse(log.exists());
        for (String name : upload(settings)) {
            try (ZipFile zip = new ZipFile(new File(FtpStandIn.UPLOADS, name))) {
                assertEquals(name, !name.endsWith("_RunningLog.zip"), zip.stream().anyMatch(e -> e.getName().startsWith("t_parameter")));
                assertEquals(name, name.endsWith("_RunningLog.zip"), zip.size() == 0);
            }
        }

        // The printer port probe writes the running log.
        AppStart.click(settings, R.id.btn_print);
        AppStart.click(settings, R.id.printDeviceMsgButton);
        assertTrue(AppStart.waitUntil(() -> !AppStart.dialog().isShowing() && log.list() != null && log.list().length > 0));
        Thread.sleep(1000); // the zips' names carry the second they are made in
        for (String name : upload(settings)) {
            try (ZipFile zip = new ZipFile(new File(FtpStandIn.UPLOADS, name))) {
                String entry = name.endsWith("_RunningLog.zip") ? "log_" : "t_parameter";
                assertTrue(name, zip.stream().anyMatch(e -> e.getName().startsWith(entry)));
            }
        }
        assertTrue(AppStart.waitUntil(() -> log.list().length == 0));
    }

    /** Settings' upload button: it reports success, and the two zips it sent to the FTP host. */
    static List<String> upload(SettingActivity settings) throws Exception {
        List<String> before = uploads();
        org.robolectric.shadows.ShadowToast.reset();
        AppStart.click(settings, R.id.uploadButton);
        assertTrue(AppStart.waitUntil(() -> "上传成功".equals(AppStart.toast())));
        List<String> sent = uploads();
        sent.removeAll(before);
        assertEquals(sent.toString(), 2, sent.size());
        return sent;
    }

    static List<String> uploads() {
        String[] names = FtpStandIn.UPLOADS.list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
}
