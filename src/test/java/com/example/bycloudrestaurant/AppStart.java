package com.example.bycloudrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.standin.FtpStandIn;
import com.example.standin.PcPrintStandIn;
import com.example.standin.PrinterStandIn;
import com.gprinter.service.GpPrintService;

import net.posprinter.service.PosprinterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Does the host's part of a start: the stand-ins up, the manifest's launcher intent, the clock. */
public class AppStart {
    static FtpStandIn ftp;
    static PcPrintStandIn pcPrint;
    static PrinterStandIn kitchenPrinter, statusPort;

    /** Starts the stand-ins once per JVM and binds the vendor print services to the Robolectric host. */
    public static void hostsUp() throws Exception {
        if (ftp == null) {
            ftp = FtpStandIn.start();
            pcPrint = PcPrintStandIn.start();
            kitchenPrinter = PrinterStandIn.start(9101);
            statusPort = PrinterStandIn.start(9100);
        }
        Application app = RuntimeEnvironment.getApplication();
        bind(app, GpPrintService.class, Robolectric.setupService(GpPrintService.class).onBind(null));
        bind(app, PosprinterService.class, Robolectric.setupService(PosprinterService.class).onBind(null));
    }

    static void bind(Application app, Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
    }

    /** Resolves and launches the manifest's MAIN/LAUNCHER activity, then lets the clock run past the splash. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        Activity splash = start(main);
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
