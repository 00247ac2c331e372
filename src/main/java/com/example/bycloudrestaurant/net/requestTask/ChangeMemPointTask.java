/*
 * Posts a member point change as a MyAsyncTask. doInBackground sends id, cardno, point and billno,
 * encrypted through EncryptKey.StrEncrypt, to Constant.MemberPointURL and keeps retcode and retmsg
 * in inherited fields. onPostExecute calls inter.onPostExecute when isOk() holds, else
 * inter.onError with retmsg.
 */
package com.example.bycloudrestaurant.net.requestTask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

public class ChangeMemPointTask extends MyAsyncTask<Void, Void, Void> {
    private Context context;
    private String id;
    private String cardno;
    private String point;
    private String billno;

    public ChangeMemPointTask(Context context, String id, String cardno, String point, String billno, MyAsyncTask.OverOperateInter inter) {
        this.context = context;
        this.id = id;
        this.cardno = cardno;
        this.point = point;
        this.billno = billno;
        // inter is the field inherited from MyAsyncTask; it must be non-null because onPreExecute
        // and onPostExecute call it unchecked.
        this.inter = inter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("cardno", cardno);
        map.put("point", point);
        map.put("billno", billno);
        HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberPointURL, querymap);
        // A null reply leaves retcode and retmsg unchanged, so isOk() then judges their earlier
        // values.
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(isOk()){
            inter.onPostExecute();
        }else {
            inter.onError(retmsg);
        }
    }
}
