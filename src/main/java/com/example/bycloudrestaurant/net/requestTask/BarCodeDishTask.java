/*
 * Fetches scan-to-order orders for a store on the calling thread. doInBackground posts sid and
 * spid, encrypted through EncryptKey.StrEncrypt, to Constant.BARCODEDISH. On retcode 1, each data
 * element becomes a BarCodeMasterBean appended to weChatList, and inter.success receives that
 * list. Any other retcode calls inter.fail with retmsg.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.BarCodeMasterBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫码点餐
 */
public class BarCodeDishTask  {
    /**
     * Never cleared, so each call on the same instance appends to earlier results; two calls that
     * each return three orders leave six entries.
     */
    ArrayList<BarCodeMasterBean> weChatList = new ArrayList<>();
    ResultInterface inter;

    public BarCodeDishTask(String sid, String spid, ResultInterface inter) {
        this.sid = sid;
        this.spid = spid;
        this.inter = inter;
    }

    private String sid;//门店ID
    private String spid;//总店ID


    public Void doInBackground() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sid", sid);
            map.put("spid", spid);
            HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);

            JSONObject obj = HttpPostClient.sendReqJson(Constant.BARCODEDISH, querymap);
            LogUtils.v("拿到微信订单：" + obj);
            if (obj != null) {
                String retcode = obj.getString("retcode");
                String retmsg = obj.getString("retmsg");
                if ("1".equals(retcode)) {
                    JSONArray jsonArr = obj.getJSONArray("data");
                    // A missing data array makes this throw; the catch below logs it and no
                    // callback fires.
                    for (int i = 0; i < jsonArr.size(); i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        BarCodeMasterBean item = JSON.toJavaObject(json,BarCodeMasterBean.class);
                        weChatList.add(item);
                    }
                    inter.success(weChatList);
                } else {
                    inter.fail(retmsg);
                }
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by inter.success or inter.fail themselves; a null
            // reply likewise ends without any callback.
            e.printStackTrace();
            LogUtils.i("报错: "+e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return null;
    }
}
