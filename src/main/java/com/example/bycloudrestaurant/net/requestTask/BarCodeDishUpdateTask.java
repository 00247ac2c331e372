/*
 * Posts an order-status update on the calling thread. The id goes through EncryptKey.StrEncrypt to
 * Constant.BARCODEDISHUPDATE; retcode 1 then calls inter.success with no arguments, and anything
 * else calls inter.fail with retmsg.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * 更新点餐订单状态
 */
public class BarCodeDishUpdateTask {
    private String id;
    ResultInterface inter;


    public BarCodeDishUpdateTask(String id, ResultInterface inter) {
        this.id = id;
        this.inter = inter;
    }

    public Void doInBackground() {
        HashMap<String, String> map = new HashMap<>();
        // The id is sent under the key finish, not id.
        map.put("finish", id);

        HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.BARCODEDISHUPDATE, querymap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            String retmsg = obj.getString("retmsg");
            // A null reply or a null inter ends silently with no callback.
            if (inter != null) {
                if ("1".equals(retcode)) {
                    inter.success();
                } else {
                    inter.fail(retmsg);
                }
            }
        }
        return null;
    }
}
