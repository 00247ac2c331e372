/*
 * Uploads a list of rows for a named table and scope to Constant.SAVETABLENOTUSESVRID. The list is
 * serialized as one JSON string under data. The resulting map is passed through
 * EncryptKey.StrEncrypt and posted. doInBackground keeps the returned retcode and retmsg, and
 * onPostExecute turns them into onError with getRetMsg() or a plain onPostExecute.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 将厨打信息上传到服务器
 */
public class SaveTableNotUseSvrIdTask extends MyAsyncTask<Void, Void, Void> {

    private String tableName;
    private String scope;
    /**
     * A raw List, so elements of any type are accepted. fastjson decides the JSON shape of each
     * element when it is serialized.
     */
    private List data;

    public SaveTableNotUseSvrIdTask(String tableName, String scope, List data, OverOperateInter inter) {
        this.tableName = tableName;
        this.scope = scope;
        this.data = data;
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
        map.put("table", tableName);
        map.put("scope", scope);
        // Only the list is converted to JSON text. tableName and scope go in as plain strings
        // beside it.
        map.put("data", JSON.toJSONString(data));
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.SAVETABLENOTUSESVRID, queryMap);
        if (obj != null) {
            // The response is logged only when it is non-null, before its codes are read.
            LogUtils.i("上传厨打信息的data:"+obj.toJSONString());
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isOk()) {
            inter.onError(getRetMsg());
        } else {
            inter.onPostExecute();
        }
    }
}
