/*
 * Sends a gift exchange for a member card: the id, the card number and the list of chosen gifts go
 * to the EXCHANGEMEMBERGIFT endpoint, and the result code and message come back. The TaskCallBack
 * hears onPreExcute before the request and onPostExcute once it ends, followed by exactly one of
 * onFail or onSuccess, each given retmsg.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.PointExchangeBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.TaskCallBack;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeMemberGiftTask extends
        MyAsyncTask<Void, Void, Void>
{

    String id;
    String cardno;
    ArrayList<PointExchangeBean>
            giftList=null;

    public ExchangeMemberGiftTask( String id,String cardno,
                                  ArrayList<PointExchangeBean>
                                          giftList,TaskCallBack inter){
        this.id=id;
        this.cardno=cardno;
        this.giftList=giftList;
        this.inter=inter;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExcute();
    }

    @Override
    protected Void doInBackground(Void... params)
    {

        HashMap<String, String> map = new HashMap<>();

        // fastjson serializes the whole gift list into one JSON array string, which is sent as the
        // single data parameter beside the plain id and cardno.
        String data=JSON.toJSONString(giftList);
        LogUtils.v("拿到兑换菜品的data："+data);
        map.put("id",id);
        map.put("cardno",cardno);
        map.put("data",data);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.EXCHANGEMEMBERGIFT,
                queryMap);
        if (obj != null)
        {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");

        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // onPostExcute fires on every outcome and before the result branch, so the caller can end
        // its waiting state before it handles success or failure.
        inter.onPostExcute();
        if (!isOk())
        {
            inter.onFail(retmsg);
        }

       else {

           inter.onSuccess(retmsg);
        }
    }



    TaskCallBack inter;


}
