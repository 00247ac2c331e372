/*
 * Asks the takeout server whether a merchant account is registered for a channel. doInBackground
 * sends takeout, sid, account, shopname and the shared Constant.TOCALLBACK value as one JSON
 * string under form key "data". It then maps the response's "data" object into the public item
 * bean. onPostExecute passes item to the listener when isOk() holds, and the message to onError
 * otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.ToQuerActBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖，查询商户是否注册
 */

public class ToQueryAccountTask extends MyAsyncTask<Void, Void, Void> {
    private String takeout;
    private String sid;
    private String account;
    private String shopname;
    /**
     * Set only when a response arrives, so it stays null if the request returns nothing.
     */
    public ToQuerActBean item;

    /**
     * The parameter order is sid, takeout, account, shopname, which is neither the order the
     * fields are declared nor the order they are put into the request.
     */
    public ToQueryAccountTask(String sid, String takeout, String account, String shopname, OverOperateInter inter) {
        this.takeout = takeout;
        this.sid = sid;
        this.account = account;
        this.shopname = shopname;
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
        map.put("account", account);
        map.put("shopname", shopname);
        // The callback comes from a constant rather than the caller, so every query carries the
        // same callback value.
        map.put("callback", Constant.TOCALLBACK);
        String data = JSON.toJSONString(map);

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/queryAccount.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询商户是否注册："+obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            JSONObject json = obj.getJSONObject("data");
            item = JSON.toJavaObject(json, ToQuerActBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isOk()) {
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute(item);
        }
    }
}
