package com.example.bycloudrestaurant.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.sqb.SignMD5;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form POST to the cloud and take-out servers (HttpURLConnection, so the JVM's proxy settings
 * apply). The reply body is a JSON object; any network, HTTP or parse failure gives null.
 */
public class HttpPostClient {
    /** 1 online, 0 offline mode (login without a reply, with a saved account). */
    public static int NET_STATE = 1;

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Posts the fields (as made by EncryptKey.StrEncrypt) form-encoded.
     */
    public static JSONObject sendReqJson(String url, HashMap<String, String> params) {
        return post(url, SignMD5.StrHashMap(params));
    }

    /**
     * Posts keys[i]=values[i], e.g. (url, new String[]{"data"}, json) for the take-out server.
     */
    public static JSONObject sendReqJson(String url, String[] keys, String... values) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return post(url, SignMD5.StrHashMap(map));
    }

    private static JSONObject post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.v("请求失败 " + url + " : " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return JSON.parseObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.v("请求失败 " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
