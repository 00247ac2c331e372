/*
 * Requests BarCodeDishMxBean rows on the calling thread. doInBackground encrypts an empty
 * parameter map with EncryptKey.StrEncrypt and posts it to Constant.BARCODEDISHMX. On retcode 1
 * with a non-empty data array, it parses each element into a bean and passes the list to
 * inter.success.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.BarCodeDishMxBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 条形码 产品 小计
 */
public class BarCodeDishMxTask {
    private ResultInterface inter;

    public BarCodeDishMxTask(ResultInterface inter) {
        this.inter = inter;
    }

    /**
     * Varargs are ignored. A null reply, a retcode other than 1, or a missing or empty data array
     * triggers no callback at all, and fail is never called.
     */
    public Void doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<String, String>();

        HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.BARCODEDISHMX, querymap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            obj.getString("retmsg");
            if ("1".equals(retcode)) {
                JSONArray jsonArr = obj.getJSONArray("data");
                if (jsonArr != null) {
                    LogUtils.i(jsonArr.toJSONString());
                }
                if (jsonArr != null && jsonArr.size() > 0) {
                    ArrayList<BarCodeDishMxBean> DishList = new ArrayList<>();
                    for (int i = 0; i < jsonArr.size(); i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        // Each element is re-serialized to a JSON string and parsed into the bean.
                        BarCodeDishMxBean item = JSON.parseObject(json.toJSONString(),BarCodeDishMxBean.class);
                        DishList.add(item);
                    }
                    inter.success(DishList);
                }
            }
        }
        return null;
    }
}
