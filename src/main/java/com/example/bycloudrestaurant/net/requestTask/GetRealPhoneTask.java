/*
 * Fetches the real phone number for an order from a fixed service address. The order, shop and
 * machine identifiers plus a password are serialized into one JSON string and posted as the data
 * form field, without the EncryptKey step the other requests use. The number from the reply's data
 * field is kept in phone and handed to the callback on success; otherwise retmsg goes to onError.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * Title: GetRealPhoneTask
 * Description: 获取真实号码的请求
 */
public class GetRealPhoneTask extends MyAsyncTask<Void, Void, Void> {
    //订单号
    private String orderid;
    //pos机器号
    private String sid;
    //店id
    private String shopid;
    private String id;
    private int takeout;
    private String pwd;
    private String phone;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Every callback is guarded by a null check, so the task may run with no listener.
        if (inter != null) {
            inter.onPreExecute();
        }
    }

    public GetRealPhoneTask(String id, int takeout, String orderid, String shopid, String sid, String pwd, OverOperateInter inter) {
        super();
        this.id = id;
        this.takeout=takeout;
        this.orderid=orderid;
        this.shopid=shopid;
        this.sid=sid;
        this.pwd=pwd;
        this.inter = inter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        // takeout is an int turned into text, so for example 1 is sent as "1".
        map.put("takeout",takeout+"");
        map.put("orderid",orderid);
        map.put("shopid",shopid);
        map.put("sid",sid);
        map.put("pwd",pwd);
        String data = JSON.toJSONString(map);
        JSONObject obj = HttpPostClient.sendReqJson("http://cloud.example/WmSvr/common/realMobile.do",new String[] {"data"},data);
        LogUtils.v("获取真实号码：" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            // phone is set whenever a reply arrives, even a failing one, but it is only passed on
            // when isOk holds.
            phone = obj.getString("data");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(!isOk()){
            if (inter != null) {
                inter.onError(getRetMsg());
            }
        }else {
            if (inter != null) {
                inter.onPostExecute(phone);
            }
        }
    }
}
