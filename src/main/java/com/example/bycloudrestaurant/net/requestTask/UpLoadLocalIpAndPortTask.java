/*
 * Uploads this device's local IP and port to the cloud endpoint Constant.SET_SERVER.
 * doInBackground puts ip and port into a map, passes it through EncryptKey.StrEncrypt and posts
 * the returned map, keeping retcode and retmsg. onPostExecute signals the listener's no-argument
 * onPostExecute when isOk() holds, and onError otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * 上传自己本机内网IP和PORT到云端
 */

public class UpLoadLocalIpAndPortTask extends MyAsyncTask<Void, Void, Void> {
    private String ip;
    private String port;

    public UpLoadLocalIpAndPortTask(String ip, String port, OverOperateInter inter) {
        this.ip = ip;
        this.port = port;
        this.inter = inter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HashMap<String, String> map = new HashMap();
        map.put("ip", ip);
        map.put("port", port);
        // Unlike the takeout tasks, the parameters are not wrapped as one JSON string; the map
        // from StrEncrypt is what gets sent.
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.SET_SERVER, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isOk()) {
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute();
        }
    }
}
