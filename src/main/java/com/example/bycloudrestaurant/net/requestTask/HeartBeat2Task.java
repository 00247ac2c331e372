/*
 * Sends a heartbeat to check the backup server and reports its details. doInBackground is an
 * ordinary method run on the caller's thread. It posts an empty encrypted parameter map and, for
 * retcode "1", parses the data object into a HeartBeat2Bean for success.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.HeartBeat2Bean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 发送验证备用服务器的心跳包
 */
public class HeartBeat2Task {
    private ResultInterface inter;

    public HeartBeat2Task(ResultInterface inter) {
        this.inter = inter;
    }

    public Void doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.HEARTBEAT2,
                queryMap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            obj.getString("retmsg");
            if ("1".equals(retcode)) {
                JSONObject data = obj.getJSONObject("data");
                LogUtils.i(String.valueOf(data));
                // An absent or empty data object, a retcode other than "1" or no reply at all ends
                // without any callback; retmsg is read but not used.
                if (data != null && data.size() > 0) {
                    HeartBeat2Bean heartBeat = JSON.parseObject(data.toJSONString(), HeartBeat2Bean.class);
                    inter.success(heartBeat);
                }
            }
        }
        return null;
    }
}
