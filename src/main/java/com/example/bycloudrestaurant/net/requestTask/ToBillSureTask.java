/*
 * Sends the takeout service a confirmation for one order. The id, takeout, order id, shop id, sid
 * and pwd strings are gathered into a map. The map is serialized to a single JSON string and
 * posted under the one parameter name data. doInBackground stores the reply's retcode and retmsg.
 * onPostExecute reports an error with getRetMsg(), or calls onPostExecute with no data.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖确认订单接口
 */
public class ToBillSureTask extends MyAsyncTask<Void, Void, Void> {
    private String id;
    private String takeout;
    private String orderid;
    private String shopid;
    private String sid;
    private String pwd;

    public ToBillSureTask(String id, String takeout, String orderid, String shopid, String sid, String pwd, OverOperateInter inter) {
        this.id = id;
        this.takeout = takeout;
        this.orderid = orderid;
        this.shopid = shopid;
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
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("takeout", takeout);
        map.put("orderid", orderid);
        map.put("shopid", shopid);
        map.put("sid", sid);
        map.put("pwd", pwd);
        // The map is serialized whole. The server receives one JSON text rather than one form
        // field per key.
        String data = JSON.toJSONString(map);
        // Uses the same name-array overload as the other takeout tasks: one name, data, paired
        // with the one JSON value.
        JSONObject obj = HttpPostClient.sendReqJson("http://api.takeout.example/WmSvr/common/orderConfirm.do", new String[]{"data"}, data);
        LogUtils.v("外卖订单确认：" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Nothing from the reply body beyond retmsg reaches the callback.
        if (!isOk()) {
            inter.onError(getRetMsg());
        } else {
            inter.onPostExecute();
        }
    }
}
