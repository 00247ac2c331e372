/*
 * Fetches all orders of one takeout channel. doInBackground posts sid, pwd, id and takeout as one
 * JSON string under form key "data" and logs the raw response. It maps each element of the "data"
 * array into a ToMasterOrderBean added to OrderList. onPostExecute hands OrderList to the listener
 * when the inherited isOk() holds, and the server message to onError otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 到外卖，查询所有订单
 */

public class ToQueryAllBillTask extends MyAsyncTask<Void, Void, Void> {
    private String sid;
    private String pwd;
    private String id;
    private String takeout;
    /**
     * Public so callers may read it after completion; it is appended to only in doInBackground and
     * is empty when no rows came back.
     */
    public ArrayList<ToMasterOrderBean> OrderList = new ArrayList<>();

    /**
     * Argument order is sid, pwd, id, takeout, matching the order the values are put into the
     * request map.
     */
    public ToQueryAllBillTask(String sid, String pwd, String id, String takeout, OverOperateInter inter) {
        this.sid = sid;
        this.pwd = pwd;
        this.id = id;
        this.takeout = takeout;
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
        map.put("sid", sid);
        map.put("pwd", pwd);
        map.put("id", id);
        map.put("takeout", takeout);
        // HashMap gives no key order, so the JSON text may list the four keys in any order; the
        // server must read them by name.
        String data = JSON.toJSONString(map);

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/orderGetAll.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询" + takeout +"所有数据：" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            JSONArray jsondata = obj.getJSONArray("data");
            // A null or empty array skips the loop, and the listener then receives an empty list
            // rather than null.
            if (jsondata != null && jsondata.size() > 0) {
                for (int i = 0; i < jsondata.size(); i++) {
                    // Per-element try: an element that fails to convert is logged and dropped, so
                    // five elements with two bad ones give three orders.
                    try {
                        JSONObject item = jsondata.getJSONObject(i);
                        ToMasterOrderBean Orderbean = JSON.toJavaObject(item, ToMasterOrderBean.class);
                        OrderList.add(Orderbean);
                    } catch (Exception e) {
                        LogUtils.v("外卖查询所有数据异常" +e);
                    }
                }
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
            inter.onPostExecute(OrderList);
        }
    }
}
