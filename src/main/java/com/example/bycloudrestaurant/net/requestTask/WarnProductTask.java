/*
 * Fetches the product warning list from the server and mirrors it into the local WarnProductDb on
 * a background task. The request's "cond" parameter is the sale master serialized as JSON,
 * encrypted by EncryptKey before posting to Constant.GETWARNPRODUCT. The reply's retcode and
 * retmsg are kept on the task, and only a successful reply touches the database: first a full
 * clear, then a batch save of every parsed item.
 */
package com.example.bycloudrestaurant.net.requestTask;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WarnProductTask extends MyAsyncTask {
    /**
     * Filled item by item in doInBackground and handed to saveWarnProducts in one batch.
     */
    private ArrayList<WarnProductBean> warnProductBeans = new ArrayList<>();

    private SaleMasterBean saleMasterBean;
    private WarnProductDb warnProductDb;

    public WarnProductTask(Context context,SaleMasterBean saleMasterBean) {
        this.saleMasterBean = saleMasterBean;
        warnProductDb = new WarnProductDb(context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        HashMap<String, String> map = new HashMap<>();
        if(saleMasterBean != null){
            map.put("cond", JSON.toJSONString(saleMasterBean));
        }else {
            // With no sale master, an empty JSON object is sent as the condition.
            map.put("cond","{}");
        }

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        LogUtils.i("queryMap"+queryMap.toString());
        JSONObject obj = HttpPostClient.sendReqJson(Constant.GETWARNPRODUCT, queryMap);
        if (obj != null) {
            LogUtils.showLogCompletion(obj.toString(), 2000);
            LogUtils.v("+++++++返回顾清数据++++++"+obj.toJSONString());
            // Stored on inherited fields before isOk is consulted.
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOk()) {
                JSONArray data = obj.getJSONArray("data");
                // The server's list replaces the local one, so limits lifted there go here too.
                warnProductDb.clearDb();
                // An absent or empty data array leaves the table empty after the clear.
                if(data!=null && data.size()>0){
                    for (int i = 0;i<data.size();i++){
                        JSONObject dataItem = data.getJSONObject(i);
                        WarnProductBean warnProductBean = JSON.parseObject(dataItem.toJSONString(),WarnProductBean.class);
                        warnProductBeans.add(warnProductBean);
                    }
                    warnProductDb.saveWarnProducts(warnProductBeans);
                }
            }
        }
        // Callers get nothing back; the result lives in retcode, retmsg and the database.
        return null;
    }

}
