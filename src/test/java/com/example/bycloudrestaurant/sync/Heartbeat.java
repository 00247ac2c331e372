package com.example.bycloudrestaurant.sync;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The main machine of the table-service store with its heartbeat (UpLoadDatabaseService) running, and what its hosts hold. */
class Heartbeat {
    static final Map<String, Long> marks = new LinkedHashMap<>();

    /** From the start to the table board of the store's main machine (Posin terminal), no open bills on the store server. */
    static Activity open() throws Exception {
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        AppStart.hostsUp();
        Activity main = AppStart.loginTables();
        for (String f : new String[]{"posin-printer.txt", "lan-printer-9101.bin", "lan-printer-9102.bin"}) marks.put(f, AppStart.mark(f));
        return main;
    }

    /** Waits for the next heartbeats (every 10 s) until the condition holds, at most 180 s (three AppStart.waitUntil rounds). */
    static boolean beatsUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3; i++) if (AppStart.waitUntil(done)) return true;
        return false;
    }

    /** What a device stand-in received since open(). */
    static String device(String name) throws Exception {
        return AppStart.since(name, marks.get(name));
    }
}
