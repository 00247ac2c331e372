package com.example.bycloudrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.service.UpLoadDatabaseService;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.CloudServer;
import com.example.standin.FtpStandIn;
import com.example.standin.PcPrintStandIn;
import com.example.standin.PrinterStandIn;
import com.example.standin.SqlServerStandIn;
import com.gprinter.service.GpPrintService;

import net.posprinter.service.PosprinterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Does the host's part of a start: the stand-ins up, the manifest's launcher intent, the clock. */
public class AppStart {
    public static final String SERIAL = "robolectric-pos-1";
    public static CloudServer cloud;
    /** The splash screen of the last launch(). */
    public static Activity splash;
    public static SqlServerStandIn sqlServer;
    static FtpStandIn ftp;
    static PcPrintStandIn pcPrint;
    static PrinterStandIn kitchenPrinter, statusPort;

    /** Starts the stand-ins once per JVM and binds the vendor print services to the Robolectric host. */
    public static void hostsUp() throws Exception {
        if (ftp == null) {
            cloud = new CloudServer();
            cloud.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(cloud.port()));
            LePos.is_url = "http://paygate.leshuazf.com/cgi-bin/lepos_pay_gateway.cgi";
            ftp = FtpStandIn.start();
            pcPrint = PcPrintStandIn.start();
            kitchenPrinter = PrinterStandIn.start(9101);
            statusPort = PrinterStandIn.start(9100);
            cloud.printerPort = "9101";
            sqlServer = new SqlServerStandIn();
            cloud.sqlServerPort = String.valueOf(sqlServer.port());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        bind(app, GpPrintService.class, Robolectric.setupService(GpPrintService.class).onBind(null));
        bind(app, PosprinterService.class, Robolectric.setupService(PosprinterService.class).onBind(null));
    }

    /**
     * From the start to the main screen of the seed store: this device is the store's machine (as after
     * its activation), and the boss logs in with the seed password.
     */
    public static Activity login() throws Exception {
        hostsUp();
        SharedPreferencesUtil.putString("MACHSERIAL", SERIAL);
        cloud.bindMachine(101, SERIAL);
        Activity login = launch();
        ((TextView) login.findViewById(R.id.et_store_num)).setText("1001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Application app = waitForStart();
        bind(app, UpLoadDatabaseService.class, Robolectric.setupService(UpLoadDatabaseService.class).onBind(null));
        return next(app);
    }

    /** Lets the main looper and the background tasks run until the app starts an activity. */
    public static Application waitForStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return app;
    }

    /** Lets the main looper and the background tasks run until the condition holds (at most 15 s). */
    public static boolean waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Clicks the view with that id on the activity's screen and lets the main looper run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last (android.app.Dialog), or null. */
    public static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void bind(Application app, Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Resolves and launches the manifest's MAIN/LAUNCHER activity, then lets the clock run past the splash. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        splash = start(main);
        System.out.println(screen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next(app);
    }

    /** Builds and shows the activity that the app last started. */
    public static Activity next(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = start(intent);
        System.out.println(screen(a));
        return a;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The activity's name and the text of its shown views. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            if (s.length() > 0 || hint.length() > 0) {
                String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
                sb.append("  ").append(id).append(": ").append(s.length() > 0 ? s : "[" + hint + "]").append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
