package com.example.bycloudrestaurant.sync;

import android.app.Activity;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.standin.DeviceFiles;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The main machine of the table-service store with its heartbeat (UpLoadDatabaseService) running, and what its hosts hold. */
class Heartbeat {
    static final String[] TABLES = {"t_sale_master", "t_sale_detail", "t_sale_memo", "t_sale_billno", "app_pay_record", "t_product_warn"};
    static final Map<String, Long> marks = new LinkedHashMap<>();

    /** From the start to the table board of the store's main machine (Posin terminal), no open bills on the store server. */
    static Activity open() throws Exception {
        SharedPreferencesUtil.putString("MACH_TYPE", "1");
        ByCloundApplication.MACH_TYPE = 1;
        AppStart.hostsUp();
        for (String t : TABLES) update("delete from " + t);
        Activity main = AppStart.loginTables();
        for (String f : new String[]{"posin-printer.txt", "lan-printer-9101.bin", "lan-printer-9102.bin"}) marks.put(f, DeviceFiles.file(f).length());
        return main;
    }

    /** Waits for the next heartbeats (every 10 s) until the condition holds, at most 40 s. */
    static boolean beatsUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3; i++) if (AppStart.waitUntil(done)) return true;
        return false;
    }

    /** What a device stand-in received since open(). */
    static String device(String name) throws Exception {
        File f = DeviceFiles.file(name);
        if (!f.exists()) return "";
        byte[] all = Files.readAllBytes(f.toPath());
        int from = (int) Math.min(all.length, marks.get(name));
        return new String(all, from, all.length - from, Charset.forName("GBK"));
    }

    /** Rows of a query on the store server stand-in, column names in lower case. */
    static List<Map<String, Object>> rows(String sql, Object... args) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ResultSet rs = ps.executeQuery();
            List<Map<String, Object>> l = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) m.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
                l.add(m);
            }
            return l;
        }
    }

    static int update(String sql, Object... args) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }

    static Connection connect() throws Exception {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        return DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + AppStart.sqlServer.port() + "/bycloudcy", "sa", "");
    }
}
