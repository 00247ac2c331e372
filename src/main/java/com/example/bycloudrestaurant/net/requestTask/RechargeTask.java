/*
 * Submits a member card recharge. The record id, card number, pay id, amount, added amount and
 * bill number strings are put into a map, passed through EncryptKey.StrEncrypt and posted to
 * Constant.MemberRechargeURL. doInBackground stores the server's retcode and retmsg. onPostExecute
 * uses them to choose between onPostExecute and onError on the nested RechargeInter callback,
 * which this class uses instead of OverOperateInter.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

/**
 * 会员卡充值（卡充值）
 */
public class RechargeTask extends MyAsyncTask<Void, Void, Void> {


    /**
     * Declared here with type RechargeInter, so it hides the inter field that the other tasks
     * inherit. Every callback in this class therefore goes through RechargeInter.
     */
    RechargeInter inter;
    String id;
    String cardno;
    String payid;
    String amt;
    String addamt;
    String billno;
    public RechargeTask(String id, String cardno, String payid, String amt, String addamt, String billno, RechargeInter inter) {
        this.id = id;
        this.cardno = cardno;
        this.payid = payid;
        this.amt = amt;
        this.addamt = addamt;
        this.billno = billno;
        this.inter =inter;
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
        map.put("id", id);
        map.put("cardno",cardno);
        map.put("payid", payid);
        map.put("amt", amt);
        map.put("addamt", addamt);
        map.put("billno", billno);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberRechargeURL, queryMap);
        LogUtils.v("会员充值：" + obj);
        // The reply is read only when it is non-null. Nothing else from the reply is kept, because
        // the success callback carries no data.
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (  isOk() ){
            inter.onPostExecute();
        }else{
            inter.onError(retmsg);
        }
    }

    /**
     * Callbacks for this task. Success passes no data, and failure passes only the server's
     * message.
     */
    public interface RechargeInter{
        void onPreExecute();
        void  onPostExecute();
        void  onError(String retmsg);
    }
}
