package com.example.bycloudrestaurant.constant;

import android.provider.Settings;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.net.Net;
import com.example.bycloudrestaurant.sqb.SignMD5;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * 请求参数加密: the common fields of every cloud request (CyAppSvr). The values travel in plain
 * text; the request is a form POST of the returned map. StrEncrypt returns a new map holding
 * <ul>
 * <li>sid, spid: STOREID, PARENTSTOREID (from login; "" before the first login)</li>
 * <li>machid: MACHID (the id of this machine returned by login; "" before)</li>
 * <li>machserial: MACHSERIAL, the serial of this device: its ANDROID_ID, or a random UUID
 * when it has none, made once and kept in the settings</li>
 * <li>operid: OPERID (the logged-in employee; "" before)</li>
 * <li>timestamp: milliseconds since 1970 of the device clock plus DIFF (the "diff" that login
 * returned: server clock minus device clock in milliseconds; none = 0)</li>
 * <li>the caller's own fields (a caller's value wins over a common field of the same name)</li>
 * <li>sign: 32 upper-case hex digits of MD5("k1=v1&k2=v2&...&key=" + Net.key) over all the fields
 * above except sign, sorted by name, raw (not url-encoded) values, null values left out
 * (see SignMD5.SignHashMap)</li>
 * </ul>
 * A server checks the sign with the same key and scopes the request by sid/spid/machserial.
 */
public class EncryptKey {

    public static HashMap<String, String> StrEncrypt() {
        return StrEncrypt(new HashMap<String, String>());
    }

    public static HashMap<String, String> StrEncrypt(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SharedPreferencesUtil.getString("STOREID", ""));
        map.put("spid", SharedPreferencesUtil.getString("PARENTSTOREID", ""));
        map.put("machid", SharedPreferencesUtil.getString("MACHID", ""));
        map.put("machserial", getMachSerial());
        map.put("operid", SharedPreferencesUtil.getString("OPERID", ""));
        String diff = SharedPreferencesUtil.getString("DIFF", "");
        long time = System.currentTimeMillis() + (StringUtils.isNotBlank(diff) ? Long.parseLong(diff.trim()) : 0);
        map.put("timestamp", String.valueOf(time));
        map.putAll(params);
        map.put("sign", SignMD5.SignHashMap(Net.key, map));
        return map;
    }

    /**
     * 获取唯一标识符, made on first use and kept in MACHSERIAL.
     */
    private static String getMachSerial() {
        String serial = SharedPreferencesUtil.getString("MACHSERIAL", "");
        if (StringUtils.isBlank(serial)) {
            serial = Settings.Secure.getString(ByCloundApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isBlank(serial)) {
                serial = UUID.randomUUID().toString().replace("-", "");
            }
            SharedPreferencesUtil.putString("MACHSERIAL", serial);
        }
        return serial;
    }
}
