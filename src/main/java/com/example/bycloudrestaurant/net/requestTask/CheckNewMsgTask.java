/*
 * Asks the server whether new messages exist and reports only the outcome. It sends an empty
 * parameter map run through EncryptKey.StrEncrypt. onPreExecute tells the callback the request is
 * starting, and doInBackground stores retcode and retmsg from the reply. onPostExecute then sends
 * retmsg to onError or onPostExecute, depending on isOk.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

/**
 * 检查一下是否有新的消息
 */
public class CheckNewMsgTask extends
        MyAsyncTask<Void, Void, Void>
{
    public CheckNewMsgTask(ChangeUserPswInter inter){
        this.inter=inter;
    }



    @Override
    protected Void doInBackground(Void... params)
    {

        HashMap<String, String> map = new HashMap<>();

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.checkNewMsg,
                queryMap);
        // With no reply, the inherited retcode and retmsg keep their earlier values, so isOk in
        // onPostExecute decides on those.
        if (obj != null)
        {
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
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(!isOk()){
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute(getRetMsg());
        }
    }
    private ChangeUserPswInter inter;
    public interface ChangeUserPswInter{
        void onPreExecute();

        void onError(String retmsg);

        void onPostExecute(String retmsg);
    }

}
