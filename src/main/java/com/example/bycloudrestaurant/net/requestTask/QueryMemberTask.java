/*
 * Looks up a member by a search condition and the rfid value, and checks the card's status before
 * reporting it. doInBackground posts both values encrypted and, when isOk holds, parses only the
 * first element of the data array into memberinfo. onPostExecute then passes the member on only
 * for an active card, and otherwise sends a reason text to onError.
 */
package com.example.bycloudrestaurant.net.requestTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.HashMap;

public class QueryMemberTask extends MyAsyncTask<Void, Void, Void> {


    public QueryMemberTask(String condition, String rfid, OverOperateInter inter) {
        this.condition = condition;
        this.rfid = rfid;
        this.inter = inter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {


        HashMap<String, String> map = new HashMap<>();

        map.put("condition",condition);

        map.put("rfid",rfid);

        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);

        JSONObject obj = HttpPostClient.sendReqJson(Constant.QueryMemberURL,
                queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");

            LogUtils.v("+++++++查询会员+++++++"+obj);

            if (isOk()) {
                JSONArray dataList = obj.getJSONArray("data");
                if (dataList != null && dataList.size() > 0) {
                    // Only the first match is used; any further elements of the array are ignored.
                    JSONObject memberItem = dataList.getJSONObject(0);

                    memberinfo = JSON.parseObject(memberItem.toJSONString(), MemberInfoBean.class);



                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isOk()) {
            inter.onError(getRetMsg());
        } else {

            // Even with a parsed member, a retmsg equal to the member-not-found text is treated as
            // not found, and a null memberinfo gets that same message.
            if (memberinfo!=null&&!"此会员不存在".equals(getRetMsg())){
                // Card status 0 reports a disabled card, 1 passes the member to onPostExecute, 2
                // reports a lost card and 3 a voided card; any other value gives no callback.
                if(memberinfo.getCardstatus()==0){
                    inter.onError("此会员卡已停用");

                }else if(memberinfo.getCardstatus()==1){
                    inter.onPostExecute(memberinfo);

                }else if(memberinfo.getCardstatus()==2){

                    inter.onError("此会员卡已挂失");

                }else if(memberinfo.getCardstatus()==3){

                    inter.onError("此会员卡已作废");
                }

            }else {
                inter.onError("此会员不存在");
            }

        }
    }

    String condition;
    String rfid;

    private MemberInfoBean memberinfo;



}
