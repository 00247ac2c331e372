/*
 * Posts a mobile number, password, name and two store ids to Constant.ACTIVEACCOUNT after passing
 * them through EncryptKey.StrEncrypt. onPreExecute notifies the OverOperateInter callback first.
 * doInBackground stores the server's retcode and retmsg. onPostExecute calls onPostExecute on
 * success, or otherwise calls onError with getRetMsg().
 */
package com.example.bycloudrestaurant.net.requestTask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

public class StoreActiveTask extends MyAsyncTask<Void, Void, Void> {

    Context context;
    String mobile;
    String password;
    String name;
    String sid;
    String spid;

    public StoreActiveTask(Context context, String mobile, String password, String name, String sid, String spid, OverOperateInter inter) {
        this.context = context;
        this.mobile = mobile;
        this.password = password;
        this.name = name;
        this.sid = sid;
        this.spid = spid;
        this.inter = inter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        //请求参数加密
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("name", name);
        // The request keys differ from the field names here: sid is sent as storesid and spid as
        // storespid, while the first three keys match their fields.
        map.put("storesid", sid);
        map.put("storespid",spid);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.ACTIVEACCOUNT, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }
        // This runs after the null check, so a null response is still logged, as null.
        LogUtils.v("商户激活：" + obj);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Only the outcome is reported. No data from the reply is passed on.
        if (isOk()) {
            inter.onPostExecute();
        }else{
            inter.onError(getRetMsg());
        }
    }
}
