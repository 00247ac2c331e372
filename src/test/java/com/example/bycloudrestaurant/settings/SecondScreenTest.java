/*
 * Checks that the dual-screen settings decide what the customer display shows after a restart.
 * Picture and video modes are refused until a second display and overlay permission are added
 * through Robolectric shadows. The chosen folder or file comes from the file-picker dialog, and
 * the welcome text is typed partly by key event. After a restart, shownDual finds the showing
 * DualDisplay dialog, and find walks its views for an ImageView or VideoView.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.bycloudrestaurant.dualscreen.DualDisplay;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

/** The second screen: what the settings choose is shown on the customer display when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

    @Test public void pictureFolderAndWelcomeAreShownOnTheSecondDisplay() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "dualpics");
        // The folder holds one 8 by 8 PNG, so the picture mode has an image to load.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_dual_set);
        // Without a second display picture and video are refused.
        AppStart.click(settings, R.id.dual_set_pic);
        assertEquals("设备不支持双屏，不能进行设置", AppStart.toast());
        // Refused, so DUAL_TYPE keeps its "0" default.
        assertEquals("0", SharedPreferencesUtil.getString("DUAL_TYPE", "0"));

        // Adds a second display and overlay permission, after which the same click is accepted.
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        ShadowSettings.setCanDrawOverlays(true);
        AppStart.click(settings, R.id.dual_set_pic);
        AppStart.click(settings, R.id.dual_set_file_select);
        pick("dualpics");
        Settings.click(((AlertDialog) Settings.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(folder.getAbsolutePath(), AppStart.text(settings, R.id.dual_set_file_select));
        // The last letter is sent as key events, so code reacting to key input also sees the
        // welcome text.
        type((EditText) settings.findViewById(R.id.dual_set_file_welcome), "Welcome to Demo Store");

        Settings.restart();
        DualDisplay dual = shownDual();
        assertNotNull(dual);
        // The dialog must sit on the added display, not the default one.
        assertTrue(dual.getDisplay().getDisplayId() != Display.DEFAULT_DISPLAY);
        // find searches depth first, so this is the first ImageView in the dialog's tree.
        ImageView picture = (ImageView) find(dual.getWindow().getDecorView(), ImageView.class);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertNotNull(AppStart.find(dual.getWindow().getDecorView(), "Welcome to Demo Store"));
    }

    @Test public void videoIsPlayedAndNoneShowsNothing() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "welcome.mp4");
        // An empty file is enough: only a VideoView being present is checked.
        new FileOutputStream(video).close();
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_dual_set);
        AppStart.click(settings, R.id.dual_set_video);
        AppStart.click(settings, R.id.dual_set_file_select);
        pick("welcome.mp4");
        // The path is stored as soon as the file is picked, without leaving settings.
        assertEquals(video.getAbsolutePath(), SharedPreferencesUtil.getString("DUAL_VIDEO_PATH", ""));

        Settings.restart();
        assertNotNull(find(shownDual().getWindow().getDecorView(), VideoView.class));

        settings = Settings.reopen();
        AppStart.click(settings, R.id.btn_dual_set);
        AppStart.click(settings, R.id.dual_set_none);
        assertEquals("0", SharedPreferencesUtil.getString("DUAL_TYPE", ""));
        // Dismisses the displays left from the earlier start, so only what the next restart shows
        // can be found.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DualDisplay) d.dismiss();
        Settings.restart();

        assertNull(shownDual());
    }

    /** Clicks the entry with that name in the file picker shown last. */
    static void pick(String name) {
        AlertDialog picker = (AlertDialog) Settings.shownDialog();
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            // Matching "/" plus the name means a whole path segment must match, so "a.png" does
            // not match "xa.png".
            if (String.valueOf(picker.getListView().getItemAtPosition(i)).endsWith("/" + name)) {
                // No row view is passed; the dialog's item listener gets the position.
                picker.getListView().performItemClick(null, i, i);
                Settings.idle();
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Types into a field key by key: the text, then its last letter as a key press. */
    static void type(EditText field, String text) {
        // Sets all but the last character; text must be non-empty, or substring(0, -1) throws.
        field.setText(text.substring(0, text.length() - 1));
        field.setSelection(field.length());
        // For "Welcome to Demo Store" the last letter 'e' becomes KEYCODE_E.
        int key = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(text.charAt(text.length() - 1)));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        Settings.idle();
    }

    static DualDisplay shownDual() {
        Settings.idle();
        // Shown-dialog lists may include dialogs since dismissed, so isShowing picks the one still
        // on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DualDisplay && d.isShowing()) return (DualDisplay) d;
        return null;
    }

    static View find(View v, Class<?> type) {
        // Pre-order depth-first search: a match on the view itself wins before any child.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
