/*
 * Sends the shop's reply to a customer's reminder about an order. doInBackground posts id,
 * takeout, orderid, shopid, reason, sid, pwd and remindid as one JSON string under form key "data"
 * and logs the response. Only retcode and retmsg are kept. onPostExecute therefore signals the
 * listener with no data on success, or with the message through onError.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖，回复催单
 */

public class ToReplyBillTask extends MyAsyncTask<Void, Void, Void> {
    private String id;
    private String takeout;
    private String orderid;
    private String shopid;
    private String reason;
    private String sid;
    private String pwd;
    private String remindid;


    /**
     * Eight string parameters in the order id, takeout, orderid, shopid, reason, sid, pwd,
     * remindid; callers must keep this order, since the compiler cannot catch a swap between
     * strings.
     */
    public ToReplyBillTask(String id, String takeout, String orderid, String shopid, String reason, String sid, String pwd, String remindid, OverOperateInter inter) {
        this.id = id;
        this.takeout = takeout;
        this.orderid = orderid;
        this.shopid = shopid;
        this.reason = reason;
        this.sid = sid;
        this.pwd = pwd;
        this.remindid = remindid;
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
        map.put("id", id);
        map.put("takeout", takeout);
        map.put("orderid", orderid);
        map.put("shopid", shopid);
        map.put("reason", reason);
        map.put("sid", sid);
        map.put("pwd", pwd);
        map.put("remindid", remindid);
        // reason is the reply text and remindid picks which reminder is answered; both go inside
        // the same JSON payload as the credentials.
        String data = JSON.toJSONString(map);

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/orderReplyReminder.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询回复催单："+obj);
        // A null response skips the assignments, leaving the result to the base class's existing
        // retcode.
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
