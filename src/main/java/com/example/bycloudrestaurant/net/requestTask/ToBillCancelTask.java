/*
 * Sends the takeout service a request to cancel an order. It carries the same identifiers and
 * sid/pwd as the confirm request, plus a reason and a memo. The map is serialized to one JSON
 * string and posted as the single parameter data. doInBackground keeps the reply's retcode and
 * retmsg, and onPostExecute uses them to call onError with getRetMsg() or onPostExecute with no
 * data.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖取消订单接口
 */
public class ToBillCancelTask extends MyAsyncTask<Void, Void, Void> {
    private String id;
    private String takeout;
    private String orderid;
    private String shopid;
    /**
     * reason and memo travel in the same JSON object as the order identifiers. Apart from the
     * endpoint path, they are the only difference from the confirm request.
     */
    private String reason;
    private String memo;
    private String sid;
    private String pwd;

    public ToBillCancelTask(String id, String takeout, String orderid, String shopid, String reason, String memo, String sid, String pwd, OverOperateInter inter) {
        this.id = id;
        this.takeout = takeout;
        this.orderid = orderid;
        this.shopid = shopid;
        this.reason = reason;
        this.memo = memo;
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
        map.put("reason", reason);
        map.put("memo", memo);
        map.put("sid", sid);
        map.put("pwd", pwd);
        // Every field, including pwd, is placed in this one JSON string instead of in separate
        // request parameters.
        String data = JSON.toJSONString(map);
        JSONObject obj = HttpPostClient.sendReqJson("http://api.takeout.example/WmSvr/common/orderCancel.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询订单取消：" + obj);
        // The reply is inspected only when it is non-null. Only retcode and retmsg are kept from
        // it.
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The branch depends only on the stored retcode through isOk().
        if (!isOk()) {
           inter.onError(getRetMsg());
        } else {
            inter.onPostExecute();
        }
    }
}
