/*
 * Logs the device out by posting its machine serial, encrypted by EncryptKey.StrEncrypt, to the
 * logout endpoint. doInBackground only records retcode and retmsg from the reply. onPostExecute
 * then calls onError with retmsg when isOk fails, or the argument-free onPostExecute when it
 * succeeds.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

public class LogOutTask extends MyAsyncTask<Void, Void, Void>
{
    public LogOutTask(String machserial, LogOutTaskInter inter){
        this.machserial=machserial;
        this.inter=inter;
    }



    @Override
    protected Void doInBackground(Void... params)
    {

        HashMap<String, String> map = new HashMap<>();
        map.put("machserial",machserial);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.LogOutURL,
                queryMap);
        // A missing reply leaves retcode and retmsg as they were, so the result in onPostExecute
        // depends on isOk reading those earlier values.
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
        if(!isOk()){
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute();
        }
    }

    private String machserial;

    private LogOutTaskInter inter;

    public interface LogOutTaskInter{
        void onPreExecute();

        void onError(String retmsg);

        void onPostExecute();
    }

}
