/*
 * Asks the takeout server to open the store for one channel. doInBackground posts takeout, sid and
 * pwd as one JSON string under form key "data" and keeps only retcode and retmsg. onPostExecute
 * calls the listener's no-argument onPostExecute when isOk() holds, and onError with the message
 * otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖，开店
 */

public class ToOpenStoreTask extends MyAsyncTask<Void, Void, Void> {
    private String takeout;
    private String sid;
    private String pwd;
    /**
     * Arguments come in the order takeout, sid, pwd, unlike the sid-first constructors of the
     * other takeout tasks here, so callers must match this order.
     */
    public ToOpenStoreTask(String takeout, String sid, String pwd, OverOperateInter inter) {
        this.takeout = takeout;
        this.sid = sid;
        this.pwd = pwd;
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
        map.put("takeout", takeout);
        map.put("sid", sid);
        map.put("pwd", pwd);
        String data = JSON.toJSONString(map);

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/openStore.do", new String[]{"data"}, data);
        LogUtils.v("外卖开店："+obj);
        // A null response leaves retcode and retmsg as they were, so the reported outcome then
        // rests on their values in the base class.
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
