/*
 * Fetches sale master records that match a query condition. The constructor stores the condition
 * bean and the OverOperateInter callback, and onPreExecute notifies that callback. doInBackground
 * serializes the condition, passes it through EncryptKey.StrEncrypt, posts it to
 * Constant.GETTIMESALEDATA and fills mastList from the response's data array. onPostExecute reads
 * the retcode and retmsg that doInBackground stored in the inherited fields, then reports either
 * the error message or the list.
 */
package com.example.bycloudrestaurant.net.requestTask;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SaleServeDataBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 根据条件查询交易流水
 */
public class QuerySaleSerFlowTask extends MyAsyncTask<Void, Void, Void> {
    private Context context;
    private SaleServeDataBean queryCond;
    public QuerySaleSerFlowTask(Context context, SaleServeDataBean queryCond, OverOperateInter inter) {
        this.context = context;
        this.queryCond = queryCond;
        this.inter = inter;
    }
    /**
     * Filled only in doInBackground and handed to inter.onPostExecute. It stays empty when the
     * call fails or when the data array is missing or empty.
     */
    ArrayList<SaleMasterBean> mastList = new ArrayList<SaleMasterBean>();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        //请求参数加密
        HashMap<String, String> map = new HashMap<>();
        // The whole condition bean goes to the server as one JSON string under the single key
        // cond.
        String info = JSON.toJSONString(queryCond);
        map.put("cond", info);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.GETTIMESALEDATA, queryMap);
        if (obj != null) {
            LogUtils.showLogCompletion(obj.toString(), 2000);
        }
        LogUtils.v("+++++++返回单位时间内的数据++++++" + obj);
        if (obj != null) {
            // These are set only when a response arrived. With a null response, retcode and retmsg
            // keep whatever values they held before, and onPostExecute checks those values.
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOk()) {
                SaleMasterBean saleMastBean;
                JSONObject dataItem;
                JSONArray data = obj.getJSONArray("data");
                // A null or zero-length data array skips the loop, so a successful call can still
                // deliver an empty list.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        dataItem  = data.getJSONObject(i);
                        // Each element is turned back into text and then parsed into a
                        // SaleMasterBean, so bean fields are matched by their JSON names.
                        saleMastBean =JSON.parseObject(dataItem.toJSONString(),SaleMasterBean.class);
                        mastList.add(saleMastBean);
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // On success the list is passed even when it is empty. On failure only retmsg is passed.
        if (!isOk()) {
            inter.onError(retmsg);
        }else{
            inter.onPostExecute(mastList);
        }
    }
}
