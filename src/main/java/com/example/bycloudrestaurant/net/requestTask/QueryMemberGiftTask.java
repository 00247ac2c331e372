/*
 * Fetches the gifts a member card can redeem. doInBackground posts the encrypted card number and
 * turns each element of the reply's data array into a MemberGiftBean appended to giftList.
 * onPostExecute first calls onPostExcute, then onFail with retmsg when isOk fails, or onSuccess
 * with the list when it holds any gifts.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberGiftBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.interf.TaskCallBack;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryMemberGiftTask extends
        MyAsyncTask<Void, Void, Void>
{

    String cardno;
    ArrayList<MemberGiftBean>
            giftList=null;

    public QueryMemberGiftTask( String cardno,TaskCallBack inter){

        this.cardno=cardno;
        this.inter=inter;
        // giftList starts empty here, so onPostExecute can test isEmpty without a null check.
        giftList=new ArrayList<>();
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

        map.put("cardno",cardno);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.QUERYMEMBERGIFT,
                queryMap);
        if (obj != null)
        {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");

            LogUtils.v("-------查询会员礼品------"+obj);
            // The data array is parsed whatever retcode says, but the gifts are only handed on
            // when isOk holds.
            JSONArray arrayList=obj.getJSONArray("data");
            if(arrayList!=null&&arrayList.size()>0){
                for (int i = 0;i<arrayList.size();i++){
                    JSONObject item=arrayList.getJSONObject(i);
                    MemberGiftBean
                            memberGiftBean=JSON.toJavaObject(item,MemberGiftBean.class);
                    giftList.add(memberGiftBean);
                }
            }



        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        inter.onPostExcute();
        if (!isOk())
        {
            inter.onFail(retmsg);
        }
        else if (!giftList.isEmpty())
        {
            inter.onSuccess(giftList);
        }


    }



    TaskCallBack inter;


}
