package com.example.bycloudrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bycloudrestaurant.service.UpLoadDatabaseService;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.CloudServer;
import com.example.standin.DeviceFiles;
import com.example.standin.FtpStandIn;
import com.example.standin.PcPrintStandIn;
import com.example.standin.PrinterStandIn;
import com.example.standin.SqlServerStandIn;
import com.gprinter.service.GpPrintService;

import net.posprinter.service.PosprinterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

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
        settle();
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
     * The end of a test's process (TestByCloundApplication.afterTest): its services stop (their timers no longer beat
     * into the next test's app) and its background work ends.
     */
    public static void processEnds() throws InterruptedException {
        if (upload != null) upload.destroy();
        upload = null;
        for (org.robolectric.android.controller.ServiceController<?> s : started) s.destroy();
        started.clear();
        settle();
    }

    /**
     * Threads that loop for as long as their device or screen lives (serial readers, the scale, the GP service wait) or
     * only count a screen down (the register screen's 60 s SMS countdown): not waited for.
     */
    static final String[] LOOPS = {"scale.ScaleCom", "base.SerialHelper$ReadThread", "utils.PrintUtil$DispQueueThread", "dev.gprinter.PrintData",
            "activity.RegisterActivity$"};

    /**
     * Waits (at most 20 s) until no other thread runs the app's code (uploads, kitchen prints, refunds, a heartbeat tick ...),
     * so that the background work a test started ends before the next test's fresh app is built.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 400 && busy() != null; i++) Thread.sleep(50);
        Thread t = busy();
        if (t != null) System.out.println("settle: still busy " + t + java.util.Arrays.toString(t.getStackTrace()));
    }

    static Thread busy() {
        threads:
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            Thread found = null;
            for (StackTraceElement f : t.getValue()) {
                String c = f.getClassName();
                // a test's own threads (e.g. a stand-in's reader) are not the app's work
                if (!c.startsWith("com.example.bycloudrestaurant.") || c.matches(".*Test(\\$.*)?")) continue;
                for (String loop : LOOPS) if (c.startsWith("com.example.bycloudrestaurant." + loop)) continue threads;
                found = t.getKey();
            }
            if (found != null) return found;
        }
        return null;
    }

    /**
     * From the start to the main screen of the seed store: this device is the store's machine (as after
     * its activation), and the boss logs in with the seed password.
     */
    public static Activity login() throws Exception {
        return login(101);
    }

    /** login() into the seed store with that id (101 the counter store, 100 the chain's head office). */
    public static Activity login(int sid) throws Exception {
        hostsUp();
        SharedPreferencesUtil.putString("MACHSERIAL", SERIAL);
        cloud.bindMachine(sid, SERIAL);
        Activity login = launch();
        ((TextView) login.findViewById(R.id.et_store_num)).setText("1001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return enterMain();
    }

    /** After a login click: the main screen it starts (with the upload service Android binds for it), its first data exchange ended. */
    public static Activity enterMain() throws Exception {
        Application app = waitForStart();
        // the last test's service ends with its process; this one is created when the app binds it (a main machine, after the first sync)
        if (upload != null) upload.destroy();
        upload = null;
        org.robolectric.android.controller.ServiceController<UpLoadDatabaseService> service = Robolectric.buildService(UpLoadDatabaseService.class);
        bind(app, UpLoadDatabaseService.class, service.get().onBind(null));
        Activity main = next(app);
        synced();
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) upload = service.create();
        return main;
    }

    /** The upload (heartbeat) service the app bound after the last enterMain(), or null. */
    public static org.robolectric.android.controller.ServiceController<UpLoadDatabaseService> upload;

    /** The store server's tables of bills and their records, empty when a table-service test logs in. */
    static final String[] BILL_TABLES = {"t_sale_master", "t_sale_detail", "t_sale_memo", "t_sale_billno", "app_pay_record", "t_product_warn"};

    /**
     * login() into the seed store switched to table service (store type 2, open bills on the store server stand-in, none
     * at the start); the store is switched back once the login reply is in, so other tests keep the counter store.
     */
    public static Activity loginTables() throws Exception {
        hostsUp();
        for (String t : BILL_TABLES) sqlServer.update("delete from " + t);
        cloud.store(101).put("storetype", "2");
        try {
            return login();
        } finally {
            cloud.store(101).put("storetype", "1");
        }
    }

    /**
     * Runs an action after which the app waits for a dialog's answer in a nested main loop: it runs Looper.loop() until a
     * dialog handler throws. The answer runs inside that loop, again on each pass until it returns true. On a device the
     * handler's throw leaves the loop; Robolectric would take it for a crash of the main looper, so the answer catches it
     * and ends the loop the other way a loop ends (its queue's next() gives no message).
     */
    public static void answerNestedLoop(Runnable action, Callable<Boolean> answer) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field ptr = MessageQueue.class.getDeclaredField("mPtr");
        ptr.setAccessible(true);
        long live = ptr.getLong(queue);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int passes;
            @Override public void run() {
                try {
                    if (!answer.call() && passes++ < 300) {
                        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                        handler.post(this);
                        return;
                    }
                } catch (RuntimeException answered) {
                    // the app's way out of its nested loop
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                try {
                    ptr.setLong(queue, 0);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        action.run();
        ptr.setLong(queue, live);
    }

    /** The clickable view (or its nearest clickable parent) that shows that text, of those shown under v; null if none. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text that the text view with that id shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The tile of the goods or table grid whose text view with that id shows the name, once the grid shows it. */
    public static View tile(Activity a, int id, String name) throws Exception {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.showDetailGridView);
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = (TextView) grid.getChildAt(i).findViewById(id);
                if (t != null && name.equals(t.getText().toString())) found[0] = grid.getChildAt(i);
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + name + " in the grid");
        return found[0];
    }

    /** The length of a device stand-in's file now, to read what arrives after it. */
    public static long mark(String file) {
        return DeviceFiles.file(file).length();
    }

    /** What the device stand-in got since the mark, as text in the printers' charset. */
    public static String since(String file, long mark) throws Exception {
        File f = DeviceFiles.file(file);
        byte[] all = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        int from = (int) Math.min(all.length, mark);
        return new String(all, from, all.length - from, DeviceFiles.CHARSET);
    }

    /** Once the started activity finishes, its result goes back to the caller, as Android does. */
    public static void returnResult(Activity caller, Activity started) throws Exception {
        if (!waitUntil(started::isFinishing)) throw new AssertionError(started.getClass().getSimpleName() + " did not finish: " + screen(started));
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list or grid that shows the text (built by its adapter, as when scrolled to). */
    public static View row(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts shown under the view, a line each. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The services startService() created, destroyed when the test ends (processEnds()). */
    static final List<org.robolectric.android.controller.ServiceController<?>> started = new java.util.ArrayList<>();

    /** Creates and starts the service of that class if the app asked for it with startService (the host's part), else null. */
    public static <T extends android.app.Service> T startService(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                org.robolectric.android.controller.ServiceController<T> s = Robolectric.buildService(cls, i);
                started.add(s);
                return s.create().startCommand(0, 1).get();
            }
        }
        return null;
    }

    /** Lets the main screen's first data exchange (a background task) end here rather than in the next test. */
    public static void synced() throws Exception {
        waitUntil(() -> SharedPreferencesUtil.getString("CASHIER_AUTHORITY", null) != null);
    }

    /**
     * The host's data layout: Android keeps an app's files under Environment.getDataDirectory()/data/<package>,
     * Robolectric in a temporary folder; this links the one to the other for code that names the Android path.
     */
    public static void androidDataDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("android-data");
        java.nio.file.Files.createDirectories(data.resolve("data"));
        java.nio.file.Files.createSymbolicLink(data.resolve("data").resolve(app.getPackageName()),
                new java.io.File(app.getApplicationInfo().dataDir).toPath());
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Environment.class, "DIR_ANDROID_DATA", data.toFile());
    }

    /** Lets the main looper and the background tasks run until the app starts an activity. */
    public static Application waitForStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return app;
    }

    /** Lets the main looper and the background tasks run until the condition holds (at most 60 s: a first login warms the JVM up). */
    public static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200; i++) {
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

    /** Resolves and launches the manifest's MAIN/LAUNCHER activity StartUI, then lets the clock run past the splash. */
    public static Activity launch() throws Exception {
        splash = launch(com.example.bycloudrestaurant.activity.StartUI.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next(RuntimeEnvironment.getApplication());
    }

    /** Launches that activity from its MAIN/LAUNCHER entry in the manifest, as the device's launcher does. */
    public static Activity launch(Class<? extends Activity> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(cls.getName())) {
                Activity a = start(main.setClassName(app, entry.activityInfo.name));
                System.out.println("[" + entry.loadLabel(app.getPackageManager()) + "] " + screen(a));
                return a;
            }
        }
        throw new AssertionError("no launcher entry for " + cls.getName());
    }

    /** Builds and shows the activity that the app last started. */
    public static Activity next(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = start(intent);
        System.out.println(screen(a));
        return a;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent sent) throws Exception {
        // As Android does, the new activity gets its own copy of the intent and its extras.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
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
