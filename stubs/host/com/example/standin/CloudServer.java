// Stand-in for the two HTTP hosts the app talks to: the cloud back office (Net.URL,
// http://api.restaurant.example/CyAppSvr/...) and the take-out platform
// (http://{takeout.example,api.takeout.example,cloud.example}/WmSvr/common/*.do).
// One com.sun.net.httpserver server on 127.0.0.1; the app reaches it through the JVM proxy settings
// (http.proxyHost=127.0.0.1, http.proxyPort=port()), so every request carries its full URL and is routed
// by host and path. Cloud requests are form posts made by EncryptKey.StrEncrypt (sign checked with
// signKey); take-out requests post one form field "data" holding JSON with the account sid/pwd.
// Everything lives in memory: stores, machines, the data tables the sync downloads, uploaded sales,
// members and their ledger, take-out accounts and orders. Seed data for a fresh store: seed.json beside
// this class. The platform's side (customers ordering, paying, asking for diagnostics) is played by
// the public methods below.
package com.example.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class CloudServer {
    static final String CLOUD_HOST = "api.restaurant.example";
    static final Set<String> TAKEOUT_HOSTS = Set.of("takeout.example", "api.takeout.example", "cloud.example");
    static final Set<String> CLOUD_OPS = Set.of("/sys/login.do", "/sys/regsms.do", "/sys/regaccount.do", "/sys/active.do",
            "/version/getversion.do", "/update/tabledown.do", "/update/tableupdate.do", "/sys/saveTableNotUseSvrId.do",
            "/sale/saleflow.do", "/sale/querystock.do", "/sale/refund.do", "/sale/query.do", "/sale/back.do",
            "/member/query.do", "/member/queryMemberType.do", "/member/add.do", "/member/issue.do", "/member/modify.do",
            "/member/pay.do", "/member/recharge.do", "/member/queryRecharge.do", "/member/point.do", "/member/lost.do",
            "/member/refundcard.do", "/member/changecardno.do", "/member/changepwd.do", "/member/querygift.do",
            "/member/exchangegift.do", "/member/queryAdd.do", "/sys/changepwd.do", "/sys/machoff.do", "/sys/setServer.do",
            "/sys/hearbeat2.do", "/sys/getTablePayMx.do", "/sys/updateTablePayid.do", "/sys/barCodeDishMx.do",
            "/sys/barCodeDishUpdate.do", "/sys/upSaleTemp.do", "/sys/upDbFinish.do");
    static final Set<String> TAKEOUT_OPS = Set.of("registAccount.do", "queryAccount.do", "queryStore.do", "openStore.do", "closeStore.do",
            "orderGetMain.do", "orderGetAll.do", "orderGetMx.do", "orderConfirm.do", "orderCancel.do", "orderRefundAgree.do",
            "orderRefundDisAgree.do", "orderReplyReminder.do", "realMobile.do");
    /** Tables whose rows belong to one store (sid); the others are shared by the chain (spid). */
    static final Set<String> SID_TABLES = Set.of("t_table_type", "t_table_info", "t_original_product", "t_print_info",
            "t_print_product", "t_togo_address", "t_parameter", "t_user_info", "t_product_warn", "t_handover_master");
    static final String NO_MEMBER = "此会员不存在";
    static final String OPEN = "营业中", CLOSED = "休息中", UNSIGNED = "未签约";

    /** Key of the request sign (the app's Net.key). */
    public volatile String signKey = "YOUR_KEY_HERE";
    /** Filled into "${...}" placeholders of the data on every reply (store server address, printer address). */
    public volatile String sqlServerIp = "127.0.0.1", sqlServerPort = "1433", printerIp = "127.0.0.1", printerPort = "9100";
    /** Latest app version offered by version/getversion.do; the app itself is 162. */
    public volatile int versionCode = 162;
    public volatile String versionName = "1.6.2", updateInfo = "";
    public volatile int forceUpdate = 0;
    private byte[] apk = new byte[0];
    /** The second scan-to-pay gateway (LePos.is_url), mounted on its host; knows each store's terminal. */
    public final LeShuaGateway leShua = new LeShuaGateway();

    private final int wantedPort;
    private HttpServer server;
    private ExecutorService pool;
    private final Random random = new Random();

    private final List<JSONObject> stores = new ArrayList<>(), machines = new ArrayList<>(), sales = new ArrayList<>(),
            memberLog = new ArrayList<>(), uploads = new ArrayList<>(), saleTemps = new ArrayList<>(), requests = new ArrayList<>(),
            toAccounts = new ArrayList<>(), toOrders = new ArrayList<>(), scanOrders = new ArrayList<>(), tablePays = new ArrayList<>();
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, List<String>> billRequests = new HashMap<>();
    private final List<JSONObject> payWayTemplate = new ArrayList<>();
    private JSONObject storeTemplate, userTemplate;
    private int nextId = 100000;
    /** The calling machine and its store, set for each cloud request. */
    private JSONObject mach, st;

    public CloudServer() {
        this(0);
    }

    public CloudServer(int port) {
        this.wantedPort = port;
        loadSeed(readSeed());
    }

    public static void main(String[] args) throws Exception {
        CloudServer s = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("CloudServer on 127.0.0.1:" + s.port() + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    public synchronized void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ seed

    private static String readSeed() {
        try (InputStream in = CloudServer.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return Files.readString(new File("stubs/host/com/example/standin/seed.json").toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found on the class path nor in stubs/host", e);
        }
    }

    private void loadSeed(String text) {
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        String now = now();
        for (Object o : seed.getJSONArray("stores")) stores.add((JSONObject) o);
        for (JSONObject s : stores) leShua.merchant(s.getString("terminalsn"), s.getString("terminalkey"));
        for (Object o : seed.getJSONArray("machines")) machines.add((JSONObject) o);
        JSONObject t = seed.getJSONObject("tables");
        for (String name : t.keySet()) {
            List<JSONObject> rows = rows(name);
            for (Object o : t.getJSONArray(name)) {
                JSONObject row = (JSONObject) o;
                row.putIfAbsent("updatetime", now);
                rows.add(row);
                nextId = Math.max(nextId, row.getIntValue("id") + 1);
            }
        }
        for (JSONObject p : rows("t_payway_info")) payWayTemplate.add(p.clone());
        storeTemplate = stores.get(0).clone();
        userTemplate = rows("t_user_info").get(0).clone();
        for (Object o : seed.getJSONArray("takeout_accounts")) toAccounts.add((JSONObject) o);
        for (Object o : seed.getJSONArray("takeout_orders")) {
            JSONObject spec = (JSONObject) o;
            makeOrder(spec.getIntValue("account"), spec, spec.getJSONArray("lines").toJavaList(String.class));
        }
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            }
            String path = uri.getPath();
            if (leShua.handles(host, path)) {
                leShua.handle(ex);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/download/")) {
                byte[] b;
                synchronized (this) {
                    b = apk;
                }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(ex, 200, b);
                return;
            }
            Map<String, String> p = form(uri.getRawQuery());
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            JSONObject reply;
            String text = null;
            synchronized (this) {
                JSONObject req = obj("time", now(), "host", host, "path", path, "params", params(p));
                requests.add(req);
                if (CLOUD_HOST.equals(host) && path.startsWith("/CyAppSvr/") && CLOUD_OPS.contains(path.substring(9))) {
                    reply = cloud(path.substring(9), p);
                } else if (TAKEOUT_HOSTS.contains(host) && path.startsWith("/WmSvr/common/")) {
                    reply = takeout(path.substring(14), p);
                } else {
                    reply = null;
                }
                if (reply != null) {
                    text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                            .replace("${sqlServerIp}", sqlServerIp).replace("${sqlServerPort}", sqlServerPort)
                            .replace("${printerIp}", printerIp).replace("${printerPort}", printerPort);
                    req.put("reply", JSON.parseObject(text));
                }
            }
            if (reply == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws Exception {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** MD5 (upper-case hex) of "k1=v1&k2=v2&...&key=KEY" over the fields but sign, sorted by name. */
    private String sign(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(signKey);
        byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }

    // ------------------------------------------------------------------ cloud back office

    private JSONObject cloud(String op, Map<String, String> p) throws Exception {
        if (!sign(p).equalsIgnoreCase(str(p.get("sign")))) return res("-1", "sign error");
        switch (op) {
            case "/sys/regsms.do": return regsms(p);
            case "/sys/regaccount.do": return regaccount(p);
            case "/sys/login.do": return login(p);
            case "/sys/active.do": return active(p);
            case "/version/getversion.do": return version(p);
        }
        mach = machine(p.get("machserial"));
        st = mach == null ? null : store(mach.getIntValue("sid"));
        if (st == null) return fail("machine not activated");
        switch (op) {
            case "/update/tabledown.do": return tabledown(p);
            case "/update/tableupdate.do": return tableupdate(p);
            case "/sys/saveTableNotUseSvrId.do": return saveNotUseSvrId(p);
            case "/sale/saleflow.do": return saleflow(p);
            case "/sale/querystock.do": return querystock();
            case "/sale/refund.do": return refund(p);
            case "/sale/query.do": return querySales(p);
            case "/sys/changepwd.do": return changeUserPwd(p);
            case "/sys/machoff.do": return machoff(p);
            case "/sys/setServer.do":
                st.put("storeip", p.get("ip"));
                st.put("storeport", p.get("port"));
                return ok(null);
            case "/sys/hearbeat2.do": return heartbeat();
            case "/sys/getTablePayMx.do": return ok(pending(tablePays));
            case "/sys/updateTablePayid.do":
                List<String> ids = Arrays.asList(str(p.get("finish")).split(","));
                for (JSONObject t : pending(tablePays)) {
                    if (ids.contains(t.getString("tableid"))) t.put("finished", true);
                }
                return ok(null);
            case "/sys/barCodeDishMx.do": return ok(pending(scanOrders));
            case "/sys/barCodeDishUpdate.do":
                JSONObject so = first(pending(scanOrders), o -> o.getString("id").equals(p.get("finish")));
                if (so == null) return fail("scan order not found");
                so.put("finished", true);
                return ok(null);
            case "/sys/upSaleTemp.do": return upSaleTemp(p);
            case "/sys/upDbFinish.do": return ok(null);
            case "/member/queryMemberType.do":
                return ok(new JSONArray(new ArrayList<>(select("t_member_type", r -> r.getIntValue("status") == 1))));
            case "/member/query.do": return queryMember(p);
            case "/member/add.do": return addMember(p);
            case "/member/queryRecharge.do": {
                JSONObject m = member(p);
                if (m == null) return fail("member not found");
                return ok(obj("recharge", String.valueOf(gift(m, dbl(p.get("amt"))))));
            }
            case "/member/querygift.do": {
                JSONArray a = new JSONArray();
                for (JSONObject g : select("t_member_gift", r -> r.getIntValue("status") == 1)) a.add(pick(g, "id", "giftname", "needzf", "count"));
                return ok(a);
            }
            case "/member/queryAdd.do": return queryAdd(p);
        }
        JSONObject m = member(p);
        if (m == null) return fail("member not found");
        return memberOp(op, m, p);
    }

    private JSONObject regsms(Map<String, String> p) {
        String mobile = str(p.get("Mobile"));
        if (blank(mobile)) return fail("mobile required");
        if (first(rows("t_user_info"), u -> mobile.equals(u.getString("mobile"))) != null) return fail("mobile already registered");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return ok(code);
    }

    private JSONObject regaccount(Map<String, String> p) {
        String mobile = str(p.get("Mobile")), pwd = str(p.get("Password"));
        if (!smsCodes.containsKey(mobile)) return fail("no SMS code was sent to this mobile");
        if (first(rows("t_user_info"), u -> mobile.equals(u.getString("mobile"))) != null) return fail("mobile already registered");
        if (blank(pwd)) return fail("password required");
        smsCodes.remove(mobile);
        int spid = nextId++, sid = nextId++;
        String valid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        JSONObject s = storeTemplate.clone().fluentPutAll(obj("id", sid, "spid", spid, "code", "S" + sid, "name", "Store " + sid,
                "account", mobile, "mobile", mobile, "chains", p.get("Chains"), "storetype", "1", "takeoutflag", "0", "takeoutid", "",
                "takeoutpwd", "", "terminalsn", "T" + sid, "terminalkey", Integer.toHexString(random.nextInt()), "validtime", valid));
        stores.add(s);
        rows("t_user_info").add(userTemplate.clone().fluentPutAll(obj("id", nextId++, "sid", sid, "spid", spid,
                "code", "1001", "name", "Boss", "password", pwd, "mobile", mobile, "permission", "", "updatetime", now())));
        newMachine(s);
        for (JSONObject t : payWayTemplate) {
            rows("t_payway_info").add(t.clone().fluentPutAll(obj("id", nextId++, "spid", spid, "sid", sid, "updatetime", now())));
        }
        return ok(null);
    }

    private JSONObject login(Map<String, String> p) {
        String mobile = str(p.get("mobile")), code = str(p.get("code")), pwd = str(p.get("password"));
        JSONObject user;
        if (!blank(mobile)) {
            user = first(rows("t_user_info"), u -> mobile.equals(u.getString("mobile")) && u.getIntValue("status") == 1);
        } else {
            JSONObject m = machine(p.get("machserial"));
            JSONObject s = blank(p.get("sid")) ? (m == null ? null : store(m.getIntValue("sid"))) : store(Integer.parseInt(p.get("sid")));
            if (s == null) return fail("unknown store: log in with the store's mobile number first");
            user = first(rows("t_user_info"), u -> code.equals(u.getString("code")) && u.getIntValue("sid") == s.getIntValue("id") && u.getIntValue("status") == 1);
        }
        if (user == null) return fail("account does not exist");
        if (!pwd.equals(user.getString("password"))) return fail("wrong password");
        if (user.getIntValue("stopflag") != 0) return fail("account stopped");
        JSONObject s = store(user.getIntValue("sid"));
        JSONObject m = machine(p.get("machserial"));
        if (m == null || m.getIntValue("sid") != s.getIntValue("id")) return res("-2", "machine not activated for this store");
        long ts = blank(p.get("timestamp")) ? System.currentTimeMillis() : Long.parseLong(p.get("timestamp"));
        JSONObject d = obj("billno", String.valueOf(today().equals(m.getString("lastday")) ? m.getIntValue("lastserial") + 1 : 1),
                "diff", String.valueOf(System.currentTimeMillis() - ts), "sid", s.getString("id"), "spid", s.getString("spid"),
                "mach", m, "store", s, "user", user);
        user.put("lastlogin", now());
        return ok(d);
    }

    private JSONObject active(Map<String, String> p) {
        String mobile = str(p.get("mobile")), serial = str(p.get("machserial"));
        JSONObject user = first(rows("t_user_info"), u -> mobile.equals(u.getString("mobile")) && u.getIntValue("status") == 1);
        if (user == null) return fail("account does not exist");
        if (!str(p.get("password")).equals(user.getString("password"))) return fail("wrong password");
        if (blank(serial)) return fail("machine serial missing");
        JSONObject s = blank(p.get("storesid")) ? null : store(Integer.parseInt(p.get("storesid")));
        if (s == null || s.getIntValue("spid") != user.getIntValue("spid")) s = store(user.getIntValue("sid"));
        bind(s, serial);
        return ok(null);
    }

    private void bind(JSONObject s, String serial) {
        for (JSONObject m : machines) {
            if (serial.equals(m.getString("machserial"))) m.put("machserial", "");
        }
        JSONObject slot = first(machines, m -> m.getIntValue("sid") == s.getIntValue("id") && blank(m.getString("machserial")));
        if (slot == null) slot = newMachine(s);
        slot.put("machserial", serial);
    }

    private JSONObject newMachine(JSONObject s) {
        int sid = s.getIntValue("id");
        long count = machines.stream().filter(m -> m.getIntValue("sid") == sid).count();
        boolean hasMain = first(machines, m -> m.getIntValue("sid") == sid && "1".equals(m.getString("mainmachine"))) != null;
        JSONObject m = obj("id", nextId++, "sid", sid, "machno", String.format("%03d", count + 1), "machserial", "", "status", "1",
                "mainmachine", hasMain ? "0" : "1", "updbflag", "0");
        machines.add(m);
        return m;
    }

    private JSONObject version(Map<String, String> p) {
        JSONObject v = obj("vcode", versionCode, "vname", versionName, "updateaddress", "http://127.0.0.1:" + port() + "/download/app-" + versionCode + ".apk",
                "updateinfo", updateInfo, "forceupdate", forceUpdate);
        JSONObject r = ok(new JSONArray(List.of(v)));
        r.put("msg", versionCode > (int) dbl(p.get("vcode")) ? "new version " + versionName : "up to date");
        return r;
    }

    private JSONObject tabledown(Map<String, String> p) {
        String since = str(p.get("updatetime"));
        String responsetime = now();
        List<JSONObject> out = select(str(p.get("tablename")),
                r -> blank(since) || str(r.getString("updatetime") != null ? r.getString("updatetime") : r.getString("createtime")).compareTo(since) > 0);
        JSONObject r = ok(new JSONArray(new ArrayList<>(out)));
        r.put("responsetime", responsetime);
        return r;
    }

    private JSONObject tableupdate(Map<String, String> p) {
        String t = str(p.get("tablename"));
        JSONArray data = JSON.parseArray(p.get("data"));
        String usekey = str(p.get("usekey"));
        uploads.add(upload(t, data, usekey));
        JSONArray out = new JSONArray();
        if ("t_store_info".equals(t)) {
            for (Object o : data) st.putAll((JSONObject) o);
            return ok(out);
        }
        String[] keys = !blank(usekey) ? usekey.split(",") : "t_product_info".equals(t) ? new String[]{"spid", "code"}
                : "t_togo_address".equals(t) ? new String[]{"sid", "address"} : null;
        for (Object o : data) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            Object oldid = row.remove("id");
            row.put("spid", st.getIntValue("spid"));
            if (SID_TABLES.contains(t) || row.containsKey("sid")) row.put("sid", st.getIntValue("id"));
            row.put("appupdateflag", 0);
            row.put("updatetime", now());
            JSONObject hit = keys == null ? null : first(rows(t), r -> {
                for (String k : keys) if (!str(r.getString(k.trim())).equals(str(row.getString(k.trim())))) return false;
                return true;
            });
            if (hit == null) {
                hit = row;
                row.put("id", nextId++);
                rows(t).add(row);
            } else {
                hit.putAll(row);
            }
            out.add(obj("id", hit.getString("id"), "oldid", oldid));
        }
        return ok(out);
    }

    private JSONObject saveNotUseSvrId(Map<String, String> p) {
        String t = str(p.get("table"));
        JSONArray data = JSON.parseArray(p.get("data"));
        uploads.add(upload(t, data, p.get("scope")));
        rows(t).removeIf(r -> r.getIntValue("sid") == st.getIntValue("id"));
        for (Object o : data) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("id") == 0) row.put("id", nextId++);
            row.put("sid", st.getIntValue("id"));
            row.put("spid", st.getIntValue("spid"));
            row.putIfAbsent("status", 1);
            row.put("updatetime", now());
            rows(t).add(row);
        }
        return ok(null);
    }

    private JSONObject saleflow(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Object o : JSON.parseArray(p.get("data"))) {
            JSONObject e = (JSONObject) o;
            JSONObject sale = obj().fluentPutAll(e.getJSONArray("master").getJSONObject(0));
            for (String k : new String[]{"detail", "pay", "memo", "togo"}) sale.put(k, e.getJSONArray(k) == null ? new JSONArray() : e.getJSONArray(k));
            sale.fluentPutAll(obj("sid", st.getIntValue("id"), "spid", st.getIntValue("spid"), "machid", mach.getIntValue("id"), "recvtime", now()));
            String billno = sale.getString("billno");
            sales.removeIf(x -> x.getIntValue("sid") == st.getIntValue("id") && str(billno).equals(x.getString("billno")));
            sales.add(sale);
            String key = mach.getString("machno") + today().substring(2).replace("-", "");
            String plain = str(billno).replace("-", ""); // the app shows and sends bill numbers as code-machno-yymmdd-serial
            int i = plain.indexOf(key);
            if (i >= 0 && plain.substring(i + key.length()).matches("\\d{4}.*")) {
                int serial = Integer.parseInt(plain.substring(i + key.length(), i + key.length() + 4)); // a WeChat sale's bill has a time suffix after it
                if (!today().equals(mach.getString("lastday"))) mach.put("lastserial", 0);
                mach.put("lastday", today());
                mach.put("lastserial", Math.max(serial, mach.getIntValue("lastserial")));
            }
            out.add(obj("data", sale.get("id")));
        }
        return ok(out);
    }

    private JSONObject querystock() {
        JSONArray out = new JSONArray();
        for (JSONObject w : select("t_product_warn", r -> r.getIntValue("status") == 1)) {
            JSONObject r = w.clone();
            r.put("saleqty", soldToday(w.getIntValue("productid"), w.getIntValue("specid")));
            out.add(r);
        }
        return ok(out);
    }

    private double soldToday(int productid, int specid) {
        double qty = 0;
        for (JSONObject s : sales) {
            String day = str(s.getString("createtime")).length() >= 10 ? s.getString("createtime").substring(0, 10) : s.getString("recvtime").substring(0, 10);
            if (s.getIntValue("sid") != st.getIntValue("id") || s.getIntValue("refflag") == 1 || !today().equals(day)) continue;
            for (Object o : s.getJSONArray("detail")) {
                JSONObject d = (JSONObject) o;
                if (d.getIntValue("productid") == productid && (specid == 0 || d.getIntValue("specid") == specid)) qty += d.getDoubleValue("qty");
            }
        }
        return qty;
    }

    private JSONObject refund(Map<String, String> p) {
        JSONObject s = first(sales, x -> x.getIntValue("sid") == st.getIntValue("id") && str(p.get("billno")).equals(x.getString("billno")));
        if (s == null) return fail("bill not found");
        if (s.getIntValue("refflag") == 1) return fail("bill already refunded");
        s.put("refflag", 1);
        s.put("refundtime", now());
        s.put("refundid", p.get("operid"));
        s.put("refundamt", p.get("rramt"));
        return ok(null);
    }

    private JSONObject querySales(Map<String, String> p) {
        JSONObject c = JSON.parseObject(p.get("cond"));
        String billno = c.getString("billno"), from = str(c.getString("from")), to = str(c.getString("to"));
        JSONArray out = new JSONArray();
        for (JSONObject s : sales) {
            String t = str(s.getString("createtime"));
            if (s.getIntValue("sid") == st.getIntValue("id") && (blank(billno) || billno.equals(s.getString("billno")))
                    && t.compareTo(from) >= 0 && (blank(to) || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0)) {
                // the app reads each sale as a SaleMasterBean, its lines in detaillist, paywaylist and memolist
                out.add(s.clone().fluentPut("detaillist", s.get("detail")).fluentPut("paywaylist", s.get("pay")).fluentPut("memolist", s.get("memo")));
            }
        }
        return ok(out);
    }

    private JSONObject changeUserPwd(Map<String, String> p) {
        JSONObject u = first(select("t_user_info", r -> true), r -> str(p.get("code")).equals(r.getString("code")));
        if (u == null) return fail("user not found");
        if (!str(p.get("oldpass")).equals(u.getString("password"))) return fail("old password wrong");
        u.put("password", p.get("newpass"));
        u.put("updatetime", now());
        return ok(null);
    }

    private JSONObject machoff(Map<String, String> p) {
        JSONObject m = first(machines, x -> x.getIntValue("sid") == st.getIntValue("id") && str(p.get("machserial")).equals(x.getString("machserial")));
        if (m == null) return fail("machine not found");
        m.put("machserial", "");
        return ok(null);
    }

    private JSONObject heartbeat() {
        int sid = st.getIntValue("id");
        JSONObject d = obj("appdish", pending(scanOrders).size(), "queryflag", 0, "updbflag", mach.getIntValue("updbflag"),
                "appjzflag", new ArrayList<>(billRequests.getOrDefault(sid, new ArrayList<>())), "tablepay", pending(tablePays).size());
        mach.put("updbflag", "0");
        return ok(d);
    }

    private JSONObject upSaleTemp(Map<String, String> p) {
        JSONObject t = obj("time", now(), "sid", st.getIntValue("id"), "type", p.get("type"), "master", JSON.parseArray(p.get("master")),
                "detail", JSON.parseArray(p.get("detail")));
        saleTemps.add(t);
        List<String> asked = billRequests.getOrDefault(st.getIntValue("id"), new ArrayList<>());
        for (Object o : t.getJSONArray("master")) asked.remove(((JSONObject) o).getString("tableid"));
        return ok(null);
    }

    // ------------------------------------------------------------------ members

    private JSONObject member(Map<String, String> p) {
        String cardno = str(p.get("cardno"));
        // modify.do sends only the edited member as data
        String id = blank(p.get("id")) && blank(cardno) && str(p.get("data")).startsWith("{") ? str(JSON.parseObject(p.get("data")).getString("id")) : str(p.get("id"));
        if (!blank(id) && !"0".equals(id)) return first(select("t_member_info", r -> true), r -> id.equals(r.getString("id")));
        return blank(cardno) ? null : first(select("t_member_info", r -> true), r -> cardno.equals(r.getString("cardno")));
    }

    private JSONObject queryMember(Map<String, String> p) {
        String c = str(p.get("condition")), rfid = str(p.get("rfid"));
        JSONObject m = first(select("t_member_info", r -> r.getIntValue("status") == 1), r -> !blank(c) && (c.equals(r.getString("cardno")) || c.equals(r.getString("mobile")))
                || !blank(rfid) && rfid.equals(r.getString("rfid")));
        if (m == null) return res("1", NO_MEMBER).fluentPut("data", new JSONArray());
        return ok(new JSONArray(List.of(m)));
    }

    private JSONObject addMember(Map<String, String> p) {
        JSONObject m = JSON.parseObject(p.get("data"), Feature.OrderedField);
        String cardno = str(m.getString("cardno"));
        if (blank(cardno)) return fail("card number required");
        if (first(select("t_member_info", r -> true), r -> cardno.equals(r.getString("cardno"))) != null) return fail("card number already used");
        m.put("birthday", datetime(m.getString("birthday")));
        m.fluentPutAll(obj("id", nextId++, "sid", st.getIntValue("id"), "spid", st.getIntValue("spid"), "cardstatus", 0, "nowmoney", 0.0,
                "nowzf", 0.0, "status", 1, "createtime", now(), "updatetime", now(), "operid", (int) dbl(p.get("operid"))));
        rows("t_member_info").add(m);
        log("add", m, p, 0, 0, 0);
        return ok(m);
    }

    private JSONObject memberOp(String op, JSONObject m, Map<String, String> p) {
        int status = m.getIntValue("cardstatus");
        double amt = dbl(p.get("amt")), money = m.getDoubleValue("nowmoney"), points = m.getDoubleValue("nowzf");
        switch (op) {
            case "/member/issue.do": {
                if (status != 0) return fail("card already issued");
                JSONObject d = blank(p.get("data")) ? new JSONObject() : JSON.parseObject(p.get("data"));
                for (String k : new String[]{"cardname", "birthday", "sex", "mobile", "password", "address", "typeid"}) {
                    if (d.get(k) != null) m.put(k, d.get(k));
                }
                m.put("birthday", datetime(m.getString("birthday")));
                if (!blank(p.get("rfid"))) m.put("rfid", p.get("rfid"));
                double fee = dbl(p.get("appamt")), balance = dbl(p.get("rechargeamt"));
                m.put("cardstatus", 1);
                m.put("appamt", fee);
                m.put("rechargeamt", balance);
                m.put("nowmoney", round(money + balance));
                log("issue", m, p, fee, balance, 0);
                break;
            }
            case "/member/modify.do": {
                JSONObject d = JSON.parseObject(p.get("data"));
                for (String k : new String[]{"cardname", "birthday", "sex", "mobile", "password", "address", "typeid", "rfid"}) {
                    if (d.get(k) != null) m.put(k, d.get(k));
                }
                m.put("birthday", datetime(m.getString("birthday")));
                log("modify", m, p, 0, 0, 0);
                break;
            }
            case "/member/pay.do":
                amt = -amt; // the app sends the debit negated
                if (status != 1) return fail("card not usable");
                if (amt > money + 0.001) return fail("balance not enough");
                m.put("nowmoney", round(money - amt));
                log("pay", m, p, amt, -amt, 0);
                break;
            case "/member/recharge.do":
            case "/sale/back.do": {
                if (status != 1) return fail("card not usable");
                double credit = blank(p.get("addamt")) ? amt + gift(m, amt) : dbl(p.get("addamt"));
                if (money + credit < -0.001) return fail("balance not enough");
                m.put("nowmoney", round(money + credit));
                log(op.equals("/sale/back.do") ? "back" : "recharge", m, p, amt, credit, 0);
                break;
            }
            case "/member/point.do": {
                double pt = dbl(p.get("point"));
                if (status != 1) return fail("card not usable");
                if (points + pt < 0) return fail("points not enough");
                m.put("nowzf", points + pt);
                log("point", m, p, 0, 0, pt);
                break;
            }
            case "/member/exchangegift.do": {
                if (status != 1) return fail("card not usable");
                JSONArray items = JSON.parseArray(p.get("data"));
                double need = 0;
                for (Object o : items) {
                    JSONObject it = (JSONObject) o;
                    JSONObject g = first(select("t_member_gift", r -> true), r -> r.getIntValue("id") == it.getIntValue("id"));
                    if (g == null) return fail("gift not found");
                    // a gift row: needzf points buy count pieces (the app prices a piece at needzf / count)
                    need += g.getIntValue("needzf") / g.getIntValue("count") * it.getIntValue("qty");
                }
                if (need > points) return fail("points not enough");
                m.put("nowzf", points - need);
                log("exchangegift", m, p, 0, 0, -need);
                break;
            }
            case "/member/lost.do":
                if (status != 1 && status != 2) return fail("card not issued or void");
                m.put("cardstatus", status == 1 ? 2 : 1);
                log(status == 1 ? "lost" : "found", m, p, 0, 0, 0);
                break;
            case "/member/refundcard.do": {
                double back = -dbl(p.get("refundamt")); // the app sends the balance paid back negated
                if (status == 3) return fail("card already void");
                if (back > money + 0.001) return fail("refund exceeds balance");
                m.put("nowmoney", round(money - back));
                m.put("cardstatus", 3);
                log("refundcard", m, p, back, -back, 0);
                break;
            }
            case "/member/changecardno.do": {
                String cardno = str(p.get("cardno"));
                if (first(select("t_member_info", r -> true), r -> cardno.equals(r.getString("cardno")) && r != m) != null) return fail("card number already used");
                m.put("cardno", cardno);
                if (!blank(p.get("cardname"))) m.put("cardname", p.get("cardname"));
                m.put("rfid", str(p.get("rfid")));
                log("changecardno", m, p, 0, 0, 0);
                break;
            }
            case "/member/changepwd.do":
                if (!str(p.get("oldpass")).equals(str(m.getString("password")))) return fail("old password wrong");
                m.put("password", p.get("newpass"));
                log("changepwd", m, p, 0, 0, 0);
                break;
            default:
                return null;
        }
        m.put("updatetime", now());
        return ok(m);
    }

    /** Recharge gift of the member's type: rechargegift for every full rechargefull paid. */
    private double gift(JSONObject m, double amt) {
        JSONObject type = first(rows("t_member_type"), t -> t.getIntValue("id") == m.getIntValue("typeid"));
        double full = type == null ? 0 : type.getDoubleValue("rechargefull");
        return full > 0 && amt > 0 ? Math.floor(amt / full) * type.getDoubleValue("rechargegift") : 0;
    }

    private void log(String type, JSONObject m, Map<String, String> p, double amt, double money, double point) {
        memberLog.add(obj("time", now(), "type", type, "sid", st.getIntValue("id"), "memberid", m.getIntValue("id"), "cardno", m.getString("cardno"),
                "payid", p.get("payid"), "billno", p.get("billno"), "amt", amt, "money", money, "point", point, "nowmoney", m.get("nowmoney"),
                "nowzf", m.get("nowzf"), "params", params(p)));
    }

    private JSONObject queryAdd(Map<String, String> p) {
        String from = str(p.get("starttime")), to = str(p.get("endtime"));
        Map<Integer, JSONObject> byPay = new LinkedHashMap<>();
        for (JSONObject l : memberLog) {
            String t = l.getString("time");
            if (l.getIntValue("sid") != st.getIntValue("id") || !("recharge".equals(l.getString("type")) || "issue".equals(l.getString("type")))
                    || t.compareTo(from) < 0 || !blank(to) && t.substring(0, Math.min(t.length(), to.length())).compareTo(to) > 0) continue;
            int payid = (int) dbl(l.getString("payid"));
            JSONObject s = byPay.computeIfAbsent(payid, k -> obj("payid", k, "payamt", 0.0, "mamt", 0.0));
            s.put("payamt", round(s.getDoubleValue("payamt") + l.getDoubleValue("amt")));
            s.put("mamt", round(s.getDoubleValue("mamt") + l.getDoubleValue("money")));
        }
        return ok(new JSONArray(new ArrayList<>(byPay.values())));
    }

    // ------------------------------------------------------------------ take-out platform

    private JSONObject takeout(String op, Map<String, String> p) {
        if (!TAKEOUT_OPS.contains(op)) return null;
        JSONObject d = JSON.parseObject(str(p.get("data")).isEmpty() ? "{}" : p.get("data"));
        switch (op) {
            case "registAccount.do": {
                String dogid = str(d.getString("dogid"));
                if (blank(dogid)) return fail("dogid required").fluentPut("data", new JSONObject());
                JSONObject a = first(toAccounts, x -> dogid.equals(x.getString("dogid")));
                if (a == null) {
                    a = obj("id", nextId++, "dogid", dogid, "shopname", d.getString("shopname"), "pwd", Integer.toHexString(random.nextInt() | 0x10000000),
                            "callback", d.getString("callback"), "elmtoken", "", "meituantoken", "", "baidutoken", "", "status", 1, "isopen", 0,
                            "open", new JSONObject());
                    toAccounts.add(a);
                }
                JSONObject s = blank(a.getString("shopname")) || !a.getString("shopname").matches("\\d+") ? null : store(a.getIntValue("shopname"));
                if (s != null) {
                    s.put("takeoutid", a.getString("id"));
                    s.put("takeoutpwd", a.getString("pwd"));
                }
                return ok(obj("id", a.getString("id"), "pwd", a.getString("pwd")));
            }
            case "queryAccount.do": {
                String account = str(d.getString("account")), sid = str(d.getString("sid"));
                JSONObject a = first(toAccounts, x -> account.equals(x.getString("dogid")) || !"0".equals(sid) && sid.equals(x.getString("id")));
                if (a == null) return fail("take-out account not found").fluentPut("data", new JSONObject());
                return ok(a);
            }
        }
        JSONObject acc = first(toAccounts, x -> x.getString("id").equals(d.getString("sid")) && x.getString("pwd").equals(d.getString("pwd")));
        if (acc == null) return fail("take-out account or password wrong").fluentPut("data", "queryStore.do".equals(op) ? new JSONObject() : "realMobile.do".equals(op) ? "" : new JSONArray());
        int takeout = (int) dbl(d.getString("takeout"));
        switch (op) {
            case "queryStore.do": {
                JSONObject s = new JSONObject(true);
                for (String k : new String[]{"1", "2", "3"}) s.put(k, !signed(acc, k) ? UNSIGNED : acc.getJSONObject("open").getIntValue(k) == 1 ? OPEN : CLOSED);
                return ok(s);
            }
            case "openStore.do":
            case "closeStore.do":
                for (String k : new String[]{"1", "2", "3"}) {
                    if ((takeout == 0 || String.valueOf(takeout).equals(k)) && signed(acc, k)) acc.getJSONObject("open").put(k, "openStore.do".equals(op) ? 1 : 0);
                }
                acc.put("isopen", acc.getJSONObject("open").containsValue(1) ? 1 : 0);
                return ok(null);
            case "orderGetMain.do":
            case "orderGetAll.do": {
                int after = (int) dbl(d.getString("id"));
                JSONArray out = new JSONArray();
                for (JSONObject o : toOrders) {
                    int s = o.getIntValue("orderstatus");
                    if (o.getIntValue("accountid") == acc.getIntValue("id") && (takeout == 0 || o.getIntValue("takeout") == takeout) && o.getIntValue("id") > after
                            && ("orderGetAll.do".equals(op) || s != 3 && s != 10 && s != 12)) out.add(o);
                }
                return ok(out);
            }
        }
        JSONObject o = first(toOrders, x -> x.getIntValue("accountid") == acc.getIntValue("id") && x.getString("id").equals(d.getString("id"))
                && (blank(d.getString("orderid")) || d.getString("orderid").equals(x.getString("orderid"))));
        if (o == null) return fail("order not found").fluentPut("data", "realMobile.do".equals(op) ? "" : new JSONArray());
        int s = o.getIntValue("orderstatus");
        switch (op) {
            case "orderGetMx.do": return ok(o.getJSONArray("detail"));
            case "realMobile.do": return ok(o.getString("realphone"));
            case "orderConfirm.do":
                if (s != 0) return fail("order is not new");
                setStatus(o, 1, "orderconfirmtime");
                break;
            case "orderCancel.do":
                if (s != 0 && s != 1) return fail("order can not be cancelled");
                o.put("cancelreason", d.getString("reason"));
                o.put("cancelmemo", d.getString("memo"));
                setStatus(o, 10, "ordercanceltime");
                break;
            case "orderRefundAgree.do":
                if (s != 5) return fail("no refund requested");
                setStatus(o, 3, "orderrefundtime");
                break;
            case "orderRefundDisAgree.do":
                if (s != 5) return fail("no refund requested");
                o.put("refusereason", d.getString("reason"));
                setStatus(o, Math.max(1, o.getIntValue("preorderstatus")), null);
                break;
            case "orderReplyReminder.do":
                if (s != 4) return fail("no reminder to answer");
                if (!blank(d.getString("remindid")) && !d.getString("remindid").equals(o.getString("remindid"))) return fail("reminder not found");
                o.put("replyreason", d.getString("reason"));
                setStatus(o, Math.max(1, o.getIntValue("preorderstatus")), null);
                break;
        }
        return ok(null);
    }

    private static boolean signed(JSONObject acc, String platform) {
        return !blank(acc.getString(platform.equals("1") ? "elmtoken" : platform.equals("2") ? "meituantoken" : "baidutoken"));
    }

    private void setStatus(JSONObject o, int status, String timeField) {
        o.put("preorderstatus", o.getIntValue("orderstatus"));
        o.put("orderstatus", status);
        if (timeField != null) o.put(timeField, now());
        o.put("updatetime", now());
    }

    private JSONObject makeOrder(int accountId, JSONObject spec, List<String> lines) {
        JSONObject acc = first(toAccounts, a -> a.getIntValue("id") == accountId);
        if (acc == null) throw new IllegalArgumentException("no take-out account " + accountId);
        JSONObject s = store(acc.getIntValue("shopname"));
        JSONArray detail = new JSONArray();
        double amt = 0;
        for (String line : lines) {
            String[] f = line.split("\\*");
            JSONObject g = product(s, f[0]);
            double qty = f.length > 1 ? Double.parseDouble(f[1]) : 1;
            double price = f.length > 2 ? Double.parseDouble(f[2]) : g == null ? 0 : g.getDoubleValue("price1");
            JSONObject l = obj("code", f[0], "name", g == null ? f[0] : g.getString("name"), "skuname", "", "qty", qty, "price", price,
                    "total", round(qty * price), "memo", "");
            detail.add(l);
            amt += qty * price;
        }
        int id = nextId++, takeout = spec.getIntValue("takeout");
        String phone = str(spec.getString("phone"));
        double fees = spec.getDoubleValue("deliverfee") + spec.getDoubleValue("packageamt");
        JSONObject o = obj("id", id, "accountid", accountId, "sid", s == null ? 0 : s.getIntValue("id"), "takeout", takeout, "orderid", "TO" + id,
                "orderview", String.valueOf(toOrders.size() + 1), "shopid", "shop" + accountId + "-" + takeout, "customer", spec.getString("customer"),
                "phonelist", phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone, "realphone", phone,
                "address", spec.getString("address"), "ordercreatetime", now(), "createtime", now(), "updatetime", now(), "paytype", 1,
                "invoiced", 0, "dinners", 1, "amt", round(amt), "deliverfee", spec.getDoubleValue("deliverfee"), "packageamt", spec.getDoubleValue("packageamt"),
                "rramt", round(amt + fees), "memo", str(spec.getString("memo")), "orderstatus", 0, "preorderstatus", 0, "remindid", "",
                "printmark", "0", "detail", detail);
        toOrders.add(o);
        return o;
    }

    // ------------------------------------------------------------------ the platform's side (for tests)

    /** A customer orders on a take-out platform (1 Ele.me, 2 Meituan, 3 Baidu); lines "code*qty" or "code*qty*price". */
    public synchronized JSONObject addTakeoutOrder(int accountId, int takeout, String customer, String phone, String address, String... lines) {
        JSONObject spec = obj("takeout", takeout, "customer", customer, "phone", phone, "address", address);
        return makeOrder(accountId, spec, Arrays.asList(lines));
    }

    /** The customer asks for a refund of an accepted order (status 5). */
    public synchronized void customerRefund(int orderId) {
        setStatus(takeoutOrder(orderId), 5, "orderapprefundtime");
    }

    /** The customer hurries an accepted order (status 4). */
    public synchronized void customerRemind(int orderId) {
        JSONObject o = takeoutOrder(orderId);
        o.put("remindid", "R" + nextId++);
        setStatus(o, 4, "orderhurrytime");
    }

    /** The store signs a platform (1, 2, 3) in the back office. */
    public synchronized void signTakeout(int accountId, int platform, String token) {
        JSONObject a = first(toAccounts, x -> x.getIntValue("id") == accountId);
        a.put(platform == 1 ? "elmtoken" : platform == 2 ? "meituantoken" : "baidutoken", token);
    }

    /** A customer orders by scanning the table's code (tableid -1: counter order); lines "code*qty"; paid: paid online. */
    public synchronized JSONObject addScanOrder(int sid, int tableid, boolean paid, String... lines) {
        JSONObject s = store(sid);
        JSONArray detail = new JSONArray();
        double total = 0;
        for (String line : lines) {
            String[] f = line.split("\\*");
            JSONObject g = product(s, f[0]);
            if (g == null) throw new IllegalArgumentException("no dish " + f[0]);
            double qty = f.length > 1 ? Double.parseDouble(f[1]) : 1, price = g.getDoubleValue("price1");
            JSONObject l = obj("productid", g.getIntValue("id"), "productname", g.getString("name"), "typeid", g.getIntValue("typeid"), "specid", 0,
                    "price", price, "priceorg", price, "qty", qty, "addamt", 0, "discount", 0, "rramt", round(qty * price), "memo", new JSONArray());
            detail.add(l);
            total += qty * price;
        }
        JSONObject o = obj("id", nextId++, "sid", sid, "tableid", tableid, "detail", detail,
                "payinfo", paid ? new JSONArray(List.of(payRecord(s, tableid, round(total)))) : null, "finished", false);
        scanOrders.add(o);
        return o;
    }

    /** The customer opens the table's bill online: the main machine is asked (appjzflag) to upload it (upSaleTemp). */
    public synchronized void requestTableBill(int sid, int tableid) {
        List<String> l = billRequests.computeIfAbsent(sid, k -> new ArrayList<>());
        if (!l.contains(String.valueOf(tableid))) l.add(String.valueOf(tableid));
    }

    /** The customer pays the table online (tablepay, getTablePayMx). */
    public synchronized JSONObject payTableOnline(int sid, int tableid, double amount) {
        JSONObject r = payRecord(store(sid), tableid, amount);
        r.put("finished", false);
        tablePays.add(r);
        return r;
    }

    /** Pays the amount of the bill the main machine last uploaded for the table. */
    public synchronized JSONObject payTableOnline(int sid, int tableid) {
        for (int i = saleTemps.size() - 1; i >= 0; i--) {
            for (Object o : saleTemps.get(i).getJSONArray("master")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("tableid") == tableid) return payTableOnline(sid, tableid, m.getDoubleValue("rramt"));
            }
        }
        throw new IllegalStateException("no bill uploaded for table " + tableid);
    }

    /** Support asks the store's main machine for its database (heartbeat updbflag, once). */
    public synchronized void requestDiagnostics(int sid) {
        for (JSONObject m : machines) {
            if (m.getIntValue("sid") == sid && "1".equals(m.getString("mainmachine"))) m.put("updbflag", "1");
        }
    }

    /** Publishes a newer app version; its APK is served at the updateaddress. */
    public synchronized void publishVersion(int code, String name, String info, boolean force, byte[] apkBytes) {
        versionCode = code;
        versionName = name;
        updateInfo = info;
        forceUpdate = force ? 1 : 0;
        apk = apkBytes;
    }

    /** Binds a device serial to the store as activation does (a free machine slot, else a new machine). */
    public synchronized JSONObject bindMachine(int sid, String serial) {
        bind(store(sid), serial);
        return first(machines, m -> serial.equals(m.getString("machserial")));
    }

    private JSONObject payRecord(JSONObject s, int tableid, double amount) {
        JSONObject table = first(rows("t_table_info"), t -> t.getIntValue("id") == tableid);
        int n = nextId++;
        return obj("sid", s.getString("id"), "spid", s.getString("spid"), "masterid", 0, "biztype", "1", "tableid", tableid,
                "code", table == null ? "" : table.getString("code"), "sn", "SN" + n, "clientsn", "C" + n, "tradeno", "WX" + n, "payway", "3",
                "subpayway", "1", "totalamount", amount, "netamount", amount);
    }

    // ------------------------------------------------------------------ what the app sent (for tests)

    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests whose path ends with the given text, e.g. "/sys/login.do" or "orderConfirm.do". */
    public synchronized List<JSONObject> requests(String pathEnd) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : requests) if (r.getString("path").endsWith(pathEnd)) l.add(r);
        return l;
    }

    /** Uploaded sales: the master's fields plus detail, pay, memo, togo, sid, refflag. */
    public synchronized List<JSONObject> sales() {
        return new ArrayList<>(sales);
    }

    public synchronized JSONObject sale(String billno) {
        return first(sales, s -> billno.equals(s.getString("billno")));
    }

    /** Member ledger: add, issue, pay, recharge, back, point, exchangegift, lost, found, refundcard, changecardno, changepwd, modify. */
    public synchronized List<JSONObject> memberLog() {
        return new ArrayList<>(memberLog);
    }

    public synchronized JSONObject member(String cardno) {
        return first(rows("t_member_info"), m -> cardno.equals(m.getString("cardno")));
    }

    /** Uploads of tableupdate.do and saveTableNotUseSvrId.do: tablename, data, usekey, sid. */
    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Open bills the main machine uploaded with upSaleTemp.do. */
    public synchronized List<JSONObject> saleTemps() {
        return new ArrayList<>(saleTemps);
    }

    /** The live rows of a data table (all stores); changes show in the next sync. */
    public synchronized List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized JSONObject store(int sid) {
        return first(stores, s -> s.getIntValue("id") == sid);
    }

    public synchronized List<JSONObject> machines() {
        return new ArrayList<>(machines);
    }

    public synchronized List<JSONObject> takeoutOrders() {
        return new ArrayList<>(toOrders);
    }

    public synchronized JSONObject takeoutOrder(int id) {
        return first(toOrders, o -> o.getIntValue("id") == id);
    }

    public synchronized List<JSONObject> takeoutAccounts() {
        return new ArrayList<>(toAccounts);
    }

    public synchronized List<JSONObject> scanOrders() {
        return new ArrayList<>(scanOrders);
    }

    public synchronized List<JSONObject> tablePays() {
        return new ArrayList<>(tablePays);
    }

    /** The SMS code last sent to the mobile by regsms.do. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ------------------------------------------------------------------ helpers

    private List<JSONObject> select(String table, Predicate<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : rows(table)) {
            if ((!r.containsKey("spid") || r.getIntValue("spid") == st.getIntValue("spid"))
                    && (!SID_TABLES.contains(table) || !r.containsKey("sid") || r.getIntValue("sid") == st.getIntValue("id")) && f.test(r)) l.add(r);
        }
        return l;
    }

    private List<JSONObject> pending(List<JSONObject> list) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list) if (o.getIntValue("sid") == st.getIntValue("id") && !o.getBooleanValue("finished")) l.add(o);
        return l;
    }

    private JSONObject machine(String serial) {
        return blank(serial) ? null : first(machines, m -> serial.equals(m.getString("machserial")));
    }

    private JSONObject product(JSONObject s, String code) {
        return first(rows("t_product_info"), g -> g.getIntValue("spid") == s.getIntValue("spid") && code.equals(g.getString("code")));
    }

    private JSONObject upload(String table, JSONArray data, String usekey) {
        return obj("time", now(), "sid", st.getIntValue("id"), "tablename", table, "usekey", usekey, "data", data);
    }

    private static <T> T first(List<T> list, Predicate<T> f) {
        for (T t : list) if (f.test(t)) return t;
        return null;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject params(Map<String, String> p) {
        JSONObject o = new JSONObject(true);
        o.putAll(p);
        return o;
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) r.put(k, o.get(k));
        return r;
    }

    private static JSONObject res(String code, String msg) {
        return obj("retcode", code, "retmsg", msg);
    }

    private static JSONObject ok(Object data) {
        return res("1", "ok").fluentPut("data", data);
    }

    private static JSONObject fail(String msg) {
        return res("0", msg);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double dbl(String s) {
        return blank(s) ? 0 : Double.parseDouble(s.trim());
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    /** A date the app sends as yyyy-MM-dd, stored as the back office's datetime. */
    private static String datetime(String d) {
        return d != null && d.length() == 10 ? d + " 00:00:00.000" : d;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
