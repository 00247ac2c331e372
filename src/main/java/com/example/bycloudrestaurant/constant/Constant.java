/*
 * Central table of string constants for network calls: one error message plus many endpoint URLs.
 * Most URLs are built by prefixing Net.URL to a path, so they follow whatever base Net.URL holds.
 * A block in the middle uses one fixed absolute host instead, and API_DOMAIN names another
 * separate domain. Several names resolve to the same path, so moving one endpoint may mean moving
 * its twin as well.
 */
package com.example.bycloudrestaurant.constant;

import com.example.bycloudrestaurant.net.Net;

public class Constant {
    /**
     * This domain is not built from Net.URL, and no other constant here builds on it.
     */
    public static final String API_DOMAIN = "https://api.shouqianba.com";
    /**
     * User-facing text for a failed request, telling the user to check the network.
     */
    public static final String ERROR_MSG="请求异常，请检查网络！";
    // 上传错误日志
    public static final String UpLoadErrorLogURL = Net.URL + "/app/crash/upload.do";
    /**
     * From here through GetRealMobile, each URL hard-codes the same host and the WmSvr/common
     * path. Moving that server therefore means editing every line.
     */
    public static final String TOCloseStore="http://cloud.restaurant-service.example/WmSvr/common/closeStore.do";
    public static final String TOOpenStore="http://cloud.restaurant-service.example/WmSvr/common/openStore.do";
    /**
     * The only entry inside the fixed-host block that is built from Net.URL.
     */
    public static final String TOCALLBACK= Net.URL+"/data/takeoutSucess.do";
    public static final String TORegister="http://cloud.restaurant-service.example/WmSvr/common/registAccount.do";
    public static final String TOBillSure="http://cloud.restaurant-service.example/WmSvr/common/orderConfirm.do";
    public static final String TOmeiTuanSign="http://cloud.restaurant-service.example/WmSvr/common/meiTuanSign.do";
    public static final String TONotBill="http://cloud.restaurant-service.example/WmSvr/common/orderGetMain.do";
    public static final String TOAddAllDish="http://cloud.restaurant-service.example/WmSvr/common/addAllDish.do";
    public static final String TOQueryBill="http://cloud.restaurant-service.example/WmSvr/common/orderQuery.do";
    public static final String TOBillDetail="http://cloud.restaurant-service.example/WmSvr/common/orderGetMx.do";
    public static final String TONotifyTime="http://cloud.restaurant-service.example/WmSvr/common/notifyTime.do";
    public static final String TOQueryStore="http://cloud.restaurant-service.example/WmSvr/common/queryStore.do";
    public static final String TOQueryDish="http://cloud.restaurant-service.example/WmSvr/common/queryDish.do";
    public static final String TOBillCancel="http://cloud.restaurant-service.example/WmSvr/common/orderCancel.do";
    public static final String TOAgreeRetBill="http://cloud.restaurant-service.example/WmSvr/common/orderRefundAgree.do";
    public static final String TONoAgreeRetBill="http://cloud.restaurant-service.example/WmSvr/common/orderRefundDisAgree.do";
    public static final String TOSaveData="http://cloud.restaurant-service.example/WmSvr/common/saveData.do";
    public static final String TOUploadImage="http://cloud.restaurant-service.example/WmSvr/common/uploadImage.do";
    public static final String TOelmSign="http://cloud.restaurant-service.example/WmSvr/common/elmSign.do";
    public static final String TOAllBill="http://cloud.restaurant-service.example/WmSvr/common/orderGetAll.do";
    public static final String TOQueryAccount="http://cloud.restaurant-service.example/WmSvr/common/queryAccount.do";
    public static final String TOReplyBill="http://cloud.restaurant-service.example/WmSvr/common/orderReplyReminder.do";
    /**
     * Last of the fixed-host URLs; every constant below it is built from Net.URL.
     */
    public static final String GetRealMobile="http://cloud.restaurant-service.example/WmSvr/common/realMobile.do";
    // md5
    public static final String MD5 = Net.URL + "/sys/md5.do";
    // 登陆
    public static final String LoginURL = Net.URL + "/sys/login.do";
    // 新用户获取验证码
    public static final String GetSmsURL = Net.URL + "/sys/regsms.do";
    // 新用户注册
    public static final String RegisterAccountURL = Net.URL + "/sys/regaccount.do";
    //更新表id接口
    public static final String TableTimeURL = Net.URL + "/update/allupdate.do";
    // 下载表数据接口
    public static final String TableDataURL = Net.URL + "/update/tabledown.do";
    // 上传表数据接口
    public static final String UpdataTableDataURL = Net.URL + "/update/tableupdate.do";
    /**
     * Member-card endpoints, all under /member except the recharge refund, which sits under /sale.
     */
    public static final String QueryMemberURL = Net.URL + "/member/query.do"; //查询会员
    public static final String QueryMemberTypeURL = Net.URL + "/member/queryMemberType.do";//会员卡类型
    /**
     * This path is queryRecharge, which differs from QueryMemberRechargeURL below, which uses
     * queryAdd.
     */
    public static final String MemberQueryRechargeAmountURL = Net.URL + "/member/queryRecharge.do";//金额会员充值
    public static final String MemberRechargeURL = Net.URL + "/member/recharge.do";//会员充值接口
    /**
     * This one is a /sale path, although it sits among the member-card endpoints.
     */
    public static final String MemberBackReachargeURL = Net.URL + "/sale/back.do";//会员充值退款接口
    public static final String MemberPayURL = Net.URL + "/member/pay.do";//会员卡支付
    /**
     * This is the payment refund path, separate from MemberRefundCardURL, which uses refundcard.
     */
    public static final String MemberRefundPayURL = Net.URL + "/member/refundpay.do";//　会员卡退款接口
    public static final String MemberPointURL = Net.URL + "/member/point.do";//会员卡积分
    public static final String MemberLossURL = Net.URL + "/member/lost.do";//会员卡挂失
    public static final String MemberIssueURL = Net.URL + "/member/issue.do";//会员卡冲正接口
    public static final String MemberRecycleURL = Net.URL + "/member/recycle.do";//会员卡撤销接口
    /**
     * Same path as QUERYMEMBERGIFT below; both strings must move together.
     */
    public static final String MemberQueryGiftURL = Net.URL + "/member/querygift.do";//查询礼品接口
    /**
     * Same path as EXCHANGEMEMBERGIFT below; both strings must move together.
     */
    public static final String MemberExchangeGiftURL = Net.URL + "/member/exchangegift.do";//兑换礼品接口
    public static final String MemberChangePwdURL = Net.URL + "/member/changepwd.do";//修改密码接口
    public static final String MemberAddURL = Net.URL + "/member/add.do";//新增会员卡接口
    public static final String MemberChangeInfoURL = Net.URL + "/member/modify.do";//修改基本资料接口
    public static final String MemberChangeCardnoURL = Net.URL + "/member/changecardno.do";//会员卡换卡接口
    public static final String MemberRefundCardURL = Net.URL + "/member/refundcard.do";//会员卡退卡接口
    // 修改个人密码
    public static final String ChangeUserPsw = Net.URL + "/sys/changepwd.do";
    //充值查询
    public static final String QueryMemberRechargeURL = Net.URL + "/member/queryAdd.do";
    // 注销
    public static final String LogOutURL = Net.URL + "/sys/machoff.do";
    // 同步通知
    public static final String checkNewMsg = Net.URL + "/sys/getnewnotify.do";
    // 上传提交的订单
    public static final String getUpLoadSaleURL = Net.URL + "/sale/saleflow.do";
    // 退菜
    public static final String ReturnDishURL = Net.URL + "/sale/refund.do";
    /**
     * From here on the names are upper-case, and they mix /sys, /member and /sale paths.
     */
    public static final String SET_SERVER=Net.URL+"/sys/setServer.do";
    /**
     * HEARTBEAT and HEARTBEAT2 are two distinct routes; each string must match its server path
     * exactly as written.
     */
    public static final String HEARTBEAT=Net.URL+"/sys/hearbeat.do";
    public static final String HEARTBEAT2=Net.URL+"/sys/hearbeat2.do";
    /**
     * Same path as BARCODEDISHMX, whereas BARCODEDISHUPDATE is a different route.
     */
    public static final String BARCODEDISH=Net.URL+"/sys/barCodeDishMx.do";
    public static final String BARCODEDISHUPDATE=Net.URL+"/sys/barCodeDishUpdate.do";
    public static final String ACTIVEACCOUNT=Net.URL+"/sys/active.do";
    /**
     * Resolves to the same path as MemberQueryGiftURL.
     */
    public static final String QUERYMEMBERGIFT=Net.URL+"/member/querygift.do";
    /**
     * Resolves to the same path as MemberExchangeGiftURL.
     */
    public static final String EXCHANGEMEMBERGIFT=Net.URL+"/member/exchangegift.do";
    /**
     * Resolves to the same path as BARCODEDISH.
     */
    public static final String BARCODEDISHMX=Net.URL+"/sys/barCodeDishMx.do";
    public static final String UPSALETEMP=Net.URL+"/sys/upSaleTemp.do";
    public static final String UPDBFINISH=Net.URL+"/sys/upDbFinish.do";
    /**
     * This get route pairs with UPDATETABLEPAYID on the next line; both share the /sys prefix.
     */
    public static final String GETTABLEPAYMX=Net.URL+"/sys/getTablePayMx.do";
    public static final String UPDATETABLEPAYID=Net.URL+"/sys/updateTablePayid.do";
    /**
     * Resolves to the same path as ReturnDishURL.
     */
    public static final String REFUND=Net.URL+"/sale/refund.do";
    public static final String SAVETABLENOTUSESVRID=Net.URL+"/sys/saveTableNotUseSvrId.do";
    /**
     * A /sale query path, separate from GETWARNPRODUCT, which uses querystock.
     */
    public static final String GETTIMESALEDATA=Net.URL+"/sale/query.do";
    public static final String GETWARNPRODUCT=Net.URL+"/sale/querystock.do";

}
