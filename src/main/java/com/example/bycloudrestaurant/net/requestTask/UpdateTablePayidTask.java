/*
 * Reports finished table IDs to Constant.UPDATETABLEPAYID. doInBackground joins the list into one
 * comma-separated string under key "finish", passes it through EncryptKey.StrEncrypt and posts the
 * result on the caller's thread. The response is only read and is not returned.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传已完成的桌台ID（逗号分隔）
 */

public class UpdateTablePayidTask {

    public void doInBackground(ArrayList<String> tableids) {
        HashMap<String, String> map = new HashMap();
        String tableidsStr = getStringTableIds(tableids);
        map.put("finish", tableidsStr);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.UPDATETABLEPAYID, queryMap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            String retmsg = obj.getString("retmsg");
        }
    }

    /**
     * Joins the IDs with a comma between each pair and none at the end: ["3","7","12"] gives
     * "3,7,12", a single ID gives just that ID, and an empty list gives "".
     */
    private String getStringTableIds(ArrayList<String> tableids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tableids.size(); i++) {
            if (i != tableids.size() - 1) {
                sb.append(tableids.get(i) + ",");
            } else {
                sb.append(tableids.get(i));
            }
        }
        return sb.toString();
    }
}
