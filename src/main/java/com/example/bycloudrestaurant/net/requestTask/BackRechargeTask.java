/*
 * Posts a recharge-reversal request as a MyAsyncTask. doInBackground puts id, cardno, payid, amt,
 * addamt and billno in a map and passes it through EncryptKey.StrEncrypt. It posts the result to
 * Constant.MemberBackReachargeURL and keeps retcode and retmsg in inherited fields. onPostExecute
 * then calls inter.onPostExecute when isOk() holds, else inter.onError with retmsg.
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
 * 退充值
 *
 */
public class BackRechargeTask extends MyAsyncTask<Void, Void, Void> {
    /**
     * Typed as RechargeTask.RechargeInter, not the nested RechargeInter below; it must be
     * non-null, since onPreExecute and onPostExecute call it unchecked.
     */
    RechargeTask.RechargeInter inter;
    String id;
    String cardno;
    String payid;
    String amt;
    String addamt;
    String billno;

    public BackRechargeTask(String id, String cardno, String payid, String amt, String addamt, String billno, RechargeTask.RechargeInter inter) {
        this.id = id;
        this.cardno = cardno;
        this.payid = payid;
        this.amt = amt;
        this.addamt = addamt;
        this.billno = billno;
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
        map.put("id", id);
        map.put("cardno", cardno);
        map.put("payid", payid);
        map.put("amt",amt);
        map.put("addamt",addamt);
        map.put("billno",billno);
        HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberBackReachargeURL, querymap);
        LogUtils.v("会员反充值：" + obj);
        // A null reply leaves retcode and retmsg as they were, so the outcome rests on their
        // earlier values.
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (isOk()) {
            inter.onPostExecute();
        } else {
            inter.onError(retmsg);
        }
    }

    /**
     * Has the same three methods as the type the field uses, but is a separate type; implementing
     * it does not satisfy the constructor.
     */
    public interface RechargeInter {
        void onPreExecute();

        void onPostExecute();

        void onError(String msg);

    }
}
