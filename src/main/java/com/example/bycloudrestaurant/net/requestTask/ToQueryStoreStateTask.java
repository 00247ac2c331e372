/*
 * Queries the open/closed state of the store on each takeout channel. doInBackground posts
 * takeout, sid and pwd as one JSON string under form key "data". It then reads the response's
 * "data" object, whose keys "1", "2" and "3" fill eleState, meituanState and baiduState.
 * onPostExecute passes the three values to the listener when isOk() holds, and the message to
 * onError otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖,查询店的营业状态
 */

public class ToQueryStoreStateTask extends MyAsyncTask<Void, Void, Void> {
    private String takeout;
    private String sid;
    private String pwd;
    /**
     * The three state fields start as "" so the listener gets empty strings, not nulls, when the
     * response carries no data object.
     */
    public String eleState = "";
    public String meituanState = "";
    public String baiduState = "";

    public ToQueryStoreStateTask(String takeout, String sid, String pwd, OverOperateInter inter) {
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

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/queryStore.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询店的营业状态："+obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            JSONObject json = obj.getJSONObject("data");
            // When data is present each state is overwritten with getString, which yields null for
            // a missing key. A data object holding only "1" therefore leaves meituanState and
            // baiduState null, not "".
            if (json != null) {
                eleState = json.getString("1");
                meituanState = json.getString("2");
                baiduState = json.getString("3");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isOk()) {
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute(eleState, meituanState, baiduState);
        }
    }
}
