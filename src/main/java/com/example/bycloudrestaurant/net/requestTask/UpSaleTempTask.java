/*
 * Uploads selected sale orders and their items, then reports the upload as finished.
 * doInBackground serializes the master and detail lists to JSON, adds a type flag, passes the map
 * through EncryptKey.StrEncrypt and posts it to Constant.UPSALETEMP. Only when retcode equals "1"
 * does it run UpDbFinishTask. Both requests run one after the other on the caller's thread, so the
 * caller blocks until both finish.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传已选商品
 */

public class UpSaleTempTask {

    private ArrayList<SaleMasterBean> masterList;
    private ArrayList<ArrayList<SaleDetailBean>> saleDetailList;

    public void doInBackground(boolean all, ArrayList<SaleMasterBean> masterList,
                               ArrayList<SaleDetailBean> saleDetailList) {
        HashMap<String, String> map = new HashMap();
        String type = "";
        // type is "all" for a whole-order upload and stays "" otherwise, so the key is always
        // present in the request.
        if (all) {//是否是整单上传
            type = "all";
        }
        String master = JSON.toJSONString(masterList);//订单
        String detail = JSON.toJSONString(saleDetailList);//商品
        map.put("master", master);
        map.put("detail", detail);
        map.put("type", type);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.UPSALETEMP, queryMap);
        if (obj != null) {
            String retcode = obj.getString("retcode");
            String retmsg = obj.getString("retmsg");
            // "1".equals(...) tolerates a null retcode; any other code, or a null response, skips
            // the finish call.
            if ("1".equals(retcode)) {
                LogUtils.i("上传账单成功！");
                new UpDbFinishTask().doInBackground();
            }
        }
    }
}
