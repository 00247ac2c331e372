/*
 * Sends a heartbeat carrying sid and spid, synchronously on the calling thread. The encrypted
 * request goes to HEARTBEAT. Retcode "1" passes the raw data string to success, while any other
 * code passes retmsg to fail.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * 发送心跳包
 */
public class HeartBeatRequestTask {

    private String sid;
    private String spid;
    ResultInterface inter;
    public HeartBeatRequestTask(String sid, String spid, ResultInterface inter) {
        this.sid = sid;
        this.spid = spid;
        this.inter = inter;
    }

    public Void doInBackground() {

        HashMap<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("spid",spid);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.HEARTBEAT,
                queryMap);
        // With no reply, neither success nor fail is called, and the caller only gets the null
        // return.
        if (obj != null) {
            String retcode = obj.getString("retcode");
            String retmsg = obj.getString("retmsg");
            // Putting the literal first keeps a missing retcode from throwing; a missing code then
            // counts as failure and goes to fail.
            if ("1".equals(retcode)) {
                String data = obj.getString("data");
                inter.success(data);
            } else {
                inter.fail(retmsg);
            }
        }
        return null;
    }
}
