/*
 * Posts a bill number, and optionally a refund amount, to Constant.REFUND after passing the
 * parameters through EncryptKey.StrEncrypt. doInBackground records the server's retcode and
 * retmsg. onPostExecute then calls either onPostExecute or onError on the OverOperateInter
 * callback.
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
 * 反结账
 */
public class RefundTask extends MyAsyncTask<Void, Void, Void> {
    String billno;
    String rramt;
    /**
     * Only the value 1 adds rramt to the request. Any other value sends the bill number alone.
     */
    int flag; //为 1 时提交退款金额 rramt

    public RefundTask(String billno, String rramt, int flag, OverOperateInter inter) {
        this.billno = billno;
        this.rramt = rramt;
        this.flag = flag;
        this.inter = inter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        //请求参数加密
        HashMap<String, String> map = new HashMap<>();
        map.put("billno", billno);
        // The if has no braces, so it guards only the next put. For example, flag 1 with rramt
        // "10.00" sends billno and rramt, while flag 0 sends billno only.
        if (flag==1)
        map.put("rramt", rramt);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.REFUND, queryMap);
        LogUtils.v("反结账：" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        inter.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Success and failure both come from the retcode that doInBackground stored.
        if (  isOk() ){
            inter.onPostExecute();
        }else{
            inter.onError(retmsg);
        }
    }
}
