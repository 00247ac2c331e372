/*
 * Asks how much bonus a member gets for topping up a given amount. The member id and the amount
 * are encrypted and posted. On success, the recharge field of the reply's data object is parsed as
 * a double and passed to the callback's onPostExecute.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * Title: PresentQueryTask
 * Description: 赠送金额查询
 */
public class PresentQueryTask extends MyAsyncTask<Void, Void, Void> {
    //会员id
    private String memberId;
    //充值金额
    private double inputMoney;

    public PresentQueryTask(String memberId, double inputMoney, OverOperateInter inter) {
        super();
        this.memberId = memberId;
        this.inputMoney = inputMoney;
        this.inter = inter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        //添加请求需要的数据
        HashMap<String, String> map = new HashMap<>();
        map.put("id",memberId);
        // The double is sent through concatenation, so 100 goes out as "100.0".
        map.put("amt",inputMoney+"");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.MemberQueryRechargeAmountURL, queryMap);
        //处理请求的返回数据
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            // The callback fires here, inside doInBackground, because onPostExecute is not
            // overridden. A failure, a missing data object or a missing recharge field gives no
            // callback, and a non-numeric recharge value throws NumberFormatException.
            if(isOk()){
                //成功
                JSONObject rechargeItem =  obj.getJSONObject("data");
                if(rechargeItem != null){
                    String rechargeGiftStr = rechargeItem.getString("recharge");
                    if(rechargeGiftStr != null){
                        double rechargeGift = Double.parseDouble(rechargeGiftStr);
                        inter.onPostExecute(rechargeGift);
                    }
                }
            }
        }
        return null;
    }


}
