/*
 * Charges an amount to a member card for a bill. The id, card number, amount, bill number and
 * payment id are encrypted together and posted to the member payment endpoint. The callback hears
 * onPreExecute first, then either onError with retmsg or onPostExecute with no argument, depending
 * on isOk.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

public class MemberCardTask extends
        MyAsyncTask<Void, Void, Void>
{

    String id;
    String cardno;
    double amt;
    String billno;
    private String payid;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    public MemberCardTask(String id,String cardno,double amt,String billno,String payid,MemberCardTaskInter inter){
        this.id=id;
        this.cardno=cardno;
        this.amt=amt;
        this.billno=billno;
        this.payid=payid;
        this.inter=inter;
    }
    @Override
    protected Void doInBackground(Void... params)
    {


        HashMap<String, String> map = new HashMap<>();

        map.put("id",id);
        map.put("cardno",cardno);
        // The double amount is turned into text by string concatenation, so 12.5 is sent as "12.5"
        // and 10 as "10.0"; very small or very large values take exponent form, such as "1.0E-4".
        map.put("amt",amt+"");
        map.put("billno",billno);
        map.put("payid",payid);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberPayURL,
                queryMap);
        // Only retcode and retmsg are taken from the reply; no payment details are kept.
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
        if (!isOk())
        {
            inter.onError(getRetMsg());
        }

        else
        {
        inter.onPostExecute();
        }
    }



    private MemberCardTaskInter inter;

    public interface MemberCardTaskInter
    {

        void onError(String retmsg);

        void onPostExecute();

        void onPreExecute();
    }

}
