/*
 * Loads the payment detail records of a table. Unlike the MyAsyncTask requests, it is a plain
 * object whose doInBackground runs synchronously on whatever thread calls it and always returns
 * null. An empty parameter map is run through EncryptKey.StrEncrypt and posted. A data array in
 * the reply is parsed into BarCodePayInfoBean objects and passed to success.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.BarCodePayInfoBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 获取台位下的明细
 */
public class GetTablePayMxTask  {
    private ResultInterface inter;

    public GetTablePayMxTask(ResultInterface inter) {
        this.inter = inter;
    }

    public Void doInBackground(Void... voids) {

        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.GETTABLEPAYMX,
                queryMap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            obj.getString("retmsg");
            // Only retcode "1" together with a non-empty data array reaches success; any other
            // reply, or no reply, gives no callback at all.
            if ("1".equals(retcode)) {
                JSONArray dataList = obj.getJSONArray("data");
                LogUtils.i(String.valueOf(dataList));
                if (dataList != null && dataList.size() > 0) {
                    List<BarCodePayInfoBean> tablePayInfo = JSON.parseArray(dataList.toJSONString(), BarCodePayInfoBean.class);
                    inter.success(tablePayInfo);
                }

            }
        }
        return null;
    }


}
