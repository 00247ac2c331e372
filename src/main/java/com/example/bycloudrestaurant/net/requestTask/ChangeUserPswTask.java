/*
 * Requests a user password change as a MyAsyncTask. doInBackground sends code, oldpass and
 * newpass, encrypted through EncryptKey.StrEncrypt, to Constant.ChangeUserPsw and stores retcode
 * and retmsg. onPostExecute reports failure through inter.onError with getRetMsg(), and otherwise
 * calls inter.onPostExecute.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;

import java.util.HashMap;

public class ChangeUserPswTask extends MyAsyncTask<Void, Void, Void> {
    private String code, oldpass, newpass;
    /**
     * Hides the inter field inherited from MyAsyncTask; every call here goes to this
     * ChangeUserPswInter, which must be non-null.
     */
    private ChangeUserPswInter inter;
    public ChangeUserPswTask(String code, String oldpass, String newpass, ChangeUserPswInter inter) {
        this.code = code;
        this.oldpass = oldpass;
        this.newpass = newpass;
        this.inter = inter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("oldpass", oldpass);
        map.put("newpass", newpass);
        HashMap<String, String> querymap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.ChangeUserPsw, querymap);
        // With a null reply, retcode and retmsg keep their earlier values, and isOk() decides on
        // those.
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
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reads the message through getRetMsg() rather than the retmsg field that the other tasks
        // read directly.
        if(!isOk()){
            inter.onError(getRetMsg());
        }else {
            inter.onPostExecute();
        }
    }
    public interface ChangeUserPswInter{
        void onPreExecute();
        void onPostExecute();
        void onError(String msg);
    }
}
