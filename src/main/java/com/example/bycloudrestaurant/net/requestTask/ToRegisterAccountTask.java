/*
 * Registers a merchant account with the takeout server for one channel. doInBackground sends
 * takeout, sid, dogid, shopname, pwd and Constant.TOCALLBACK as one JSON string under form key
 * "data". From the response's "data" object it takes "id" into toSid and "pwd" into toPwd.
 * onPostExecute passes both to the listener when isOk() holds, and the server message to onError
 * otherwise.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 外卖，注册
 */

public class ToRegisterAccountTask extends MyAsyncTask<Void, Void, Void> {
    private String takeout;
    private String sid;
    private String dogid;
    private String shopname;
    private String pwd;
    /**
     * toSid and toPwd default to "" and keep that value when the response has no data object.
     */
    public String toSid = "";
    public String toPwd = "";
    /**
     * Parameter order is sid, takeout, dogid, shopname, pwd, which differs from the field order;
     * all are strings, so a swap would not be caught at compile time.
     */
    public ToRegisterAccountTask(String sid, String takeout, String dogid, String shopname, String pwd, OverOperateInter inter) {
        this.takeout = takeout;
        this.sid = sid;
        this.dogid = dogid;
        this.shopname = shopname;
        this.pwd = pwd;
        this.inter = inter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        HashMap<String, String> map = new HashMap();
        map.put("takeout", takeout);
        map.put("sid", sid);
        map.put("dogid", dogid);
        map.put("shopname", shopname);
        map.put("pwd", pwd);
        map.put("callback", Constant.TOCALLBACK);
        String data = JSON.toJSONString(map);

        JSONObject obj = HttpPostClient.sendReqJson("http://takeout.example/WmSvr/common/registAccount.do", new String[]{"data"}, data);
        // the response carries the issued password, so only the result code is logged
        LogUtils.v("外卖注册："+ (obj != null ? obj.getString("retcode") : null));
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            JSONObject json = obj.getJSONObject("data");
            // Both values are read from the same data object; a missing key gives null from
            // getString rather than the "" default.
            if (json != null) {
                toSid = json.getString("id");
                toPwd = json.getString("pwd");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!isOk()) {
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute(toSid, toPwd);
        }
    }
}
