/*
 * Sends a bare request to Constant.UPDBFINISH: an empty parameter map goes through
 * EncryptKey.StrEncrypt and the returned map is posted. The call runs on the caller's thread, and
 * nothing is returned or reported to the caller.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * 修改上传状态
 */

public class UpDbFinishTask {

    public void doInBackground() {
        HashMap<String, String> map = new HashMap();
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.UPDBFINISH, queryMap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            String retmsg = obj.getString("retmsg");
        }
    }
}
