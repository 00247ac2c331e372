/*
 * Fetches the line items of one takeout order. The sid, pwd, id, takeout, order id and shop id
 * strings are serialized to one JSON string and posted under the parameter data. doInBackground
 * stores retcode and retmsg and converts each element of the reply's data array into a
 * ToDetailOrderBean in detailList. onPostExecute passes that list to the callback on success, or
 * passes getRetMsg() to onError otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.ToDetailOrderBean;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外卖获取订单明细接口
 */
public class ToGetBillDetailTask extends MyAsyncTask<Void, Void, Void> {
    private String sid;
    private String pwd;
    private String id;
    private String takeout;
    private String orderid;
    private String shopid;
    /**
     * Public and filled only in doInBackground. Items that fail to convert are left out, so its
     * size can be smaller than the reply's data array.
     */
    public ArrayList<ToDetailOrderBean> detailList = new ArrayList<>();

    public ToGetBillDetailTask(String sid, String pwd, String id, String takeout, String orderid, String shopid, OverOperateInter inter) {
        this.sid = sid;
        this.pwd = pwd;
        this.id = id;
        this.takeout = takeout;
        this.orderid = orderid;
        this.shopid = shopid;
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
        map.put("sid", sid);
        map.put("pwd", pwd);
        map.put("id", id);
        map.put("takeout", takeout);
        map.put("orderid", orderid);
        map.put("shopid", shopid);
        String data = JSON.toJSONString(map);
        JSONObject obj = HttpPostClient.sendReqJson("http://api.takeout.example/WmSvr/common/orderGetMx.do", new String[]{"data"}, data);
        LogUtils.v("外卖查询获取订单明细：" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg =obj.getString("retmsg");
            // data is parsed whenever a reply arrived, before isOk() is consulted. detailList can
            // therefore hold items even when onPostExecute reports an error and never hands them
            // over.
            JSONArray jsondata = obj.getJSONArray("data");
            if (jsondata != null && jsondata.size()>0){
                for (int i = 0; i < jsondata.size(); i++) {
                    // Each item is converted inside its own try. With three items where the second
                    // fails, the error is logged, the loop continues, and detailList ends up
                    // holding the first and third items.
                    try {

                        JSONObject item = jsondata.getJSONObject(i);
                        // Converts the JSONObject directly into the bean, without turning it back
                        // into text first. Fields are matched by their JSON names.
                        ToDetailOrderBean Orderbean = JSON.toJavaObject(item,ToDetailOrderBean.class);
                        detailList.add(Orderbean);
                    }catch (Exception e){
                        LogUtils.v("外卖查询所有数据异常"+e);
                    }

                }
             }
          }
        return null;
    }

        @Override
        protected void onPostExecute (Void aVoid){
            super.onPostExecute(aVoid);
            // On success the callback receives the same list object, which may be empty when data
            // was missing or empty.
            if (!isOk()) {
                inter.onError(getRetMsg());
            } else {
                inter.onPostExecute(detailList);
            }
        }
    }
