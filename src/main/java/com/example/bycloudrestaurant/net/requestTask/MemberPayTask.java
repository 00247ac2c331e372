/*
 * Pays a bill from a member card through the member payment endpoint, taking the amount as
 * ready-made text. doInBackground encrypts id, cardno, amt, billno and payid and records retcode
 * and retmsg. The callback is told before the request starts, and afterwards it gets onError with
 * retmsg or onPostExecute.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

public class MemberPayTask extends MyAsyncTask<Void, Void, Void>
{

    public MemberPayTask(String id, String cardno, String amt, String billno, String payid, MemberPayInter inter)
    {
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
        // amt is sent exactly as the caller formatted it, so any rounding or decimal format must
        // already be applied; a null amt goes into the map as a null value.
        map.put("amt",amt);
        map.put("billno",billno);
        map.put("payid",payid);


        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberPayURL,
                queryMap);
        if (obj != null)
        {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");

            // The full reply is printed to standard output, apart from the LogUtils logging the
            // other tasks use.
            System.out.println("-----------会员付款------"+obj);


        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(!isOk()){
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute();
        }
    }

    private String id;
    private String cardno;
    private String amt;
    private String billno;
    private String payid;
    private MemberPayInter inter;

    public interface MemberPayInter{
        void onPreExecute();

        void onError(String msg);

        void onPostExecute();
    }
}
