package com.example.bycloudrestaurant.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Screens nothing in the app starts, reached as Android reaches a declared activity, and the steps their tests share. */
class BaseData {

    /** After login(): the activity of that class started with an explicit intent, as the host resolves and starts it. */
    static Activity start(Class<? extends Activity> cls) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static Activity start(Intent intent) throws Exception {
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(intent + " not declared", declared);
        Class<? extends Activity> cls = Class.forName(declared.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The activity the app started last, built and shown. */
    static Activity next() throws Exception {
        Activity a = AppStart.next(AppStart.waitForStart());
        idle();
        return a;
    }

    /** The page of tab n (in the order the host activity adds its fragments to R.id.content). */
    static View page(Activity host, int n) {
        return ((ViewGroup) host.findViewById(R.id.content)).getChildAt(n);
    }

    /** The texts of every row of a list or grid. */
    static List<String> rows(AdapterView<?> list) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.add(AppStart.texts(((Adapter) list.getAdapter()).getView(i, null, list)).trim());
        }
        return all;
    }

    /** Clicks the first view under root that shows the text (or its clickable parent). */
    static void clickText(View root, String text) {
        View v = AppStart.find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + AppStart.texts(root));
        v.performClick();
        idle();
    }

    /** The dialog shown last, still showing. */
    static Dialog dialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertEquals("dialog showing", true, d.isShowing());
        return d;
    }

    /** The views of a dialog, to look up, type into and click. */
    static View of(Dialog d) {
        return d.getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        idle();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
