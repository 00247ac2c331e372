/*
 * Holds one payment line of a bill, built from a PaymentBean plus an open flag chosen by the
 * caller. The constructor copies the bean's amounts, voucher, card and wx_ strings through the
 * setters and fixes Seq at 0. It sets AppPayFlag by comparing the bean's pay type with two
 * PayCodeIntEnum values. After construction each field has a plain getter and setter with no
 * checks.
 */
package com.example.bycloudrestaurant.bean;

import com.example.bycloudrestaurant.enu.PayCodeIntEnum;

public class SalePayWayList {
    private int ID;
    private int MasterID;
    /**
     * A long, unlike the int ids around it. setPayID and getPayID use long as well.
     */
    private long PayID;
    private String PayName;
    private double PayAmt;
    private double Rate;
    private double RRAmt;
    private double ChangeAmt;
    private double RealAmt;
    private String Voucher;
    private double Face;
    private String wx_trade;
    private String wx_refund;
    private String wx_client_sn;
    private int MemberID;
    private String CardNo;
    private int Seq;
    private int OpenFlag;
    private int AppPayFlag;
    private int CPoint;

    /**
     * Calling getId on a null bean throws NullPointerException. openFlag is stored exactly as
     * passed, with no range check.
     */
    public SalePayWayList(PaymentBean bean, int openFlag) {
        setID(bean.getId());
        setMasterID(bean.getMasterid());
        setPayID(bean.getPayid());
        setPayName(bean.getPayname());
        setPayAmt(bean.getPayamt());
        setRate(bean.getRate());
        setRRAmt(bean.getRramt());
        setChangeAmt(bean.getChangeamt());
        // RealAmt takes getRramt, the same source as RRAmt, so a bean with rramt 100 gives both
        // RRAmt and RealAmt 100, whatever getChangeamt returns.
        setRealAmt(bean.getRramt());
        setVoucher(bean.getVoucher());
        setFace(bean.getFace());
        setWx_trade(bean.getWx_trade());
        setWx_refund(bean.getWx_refund());
        // The bean getter read here is getWx_clinet_sn, and its value lands in wx_client_sn.
        setWx_client_sn(bean.getWx_clinet_sn());
        setMemberID(bean.getMemberid());
        setCardNo(bean.getCardno());
        // Seq does not come from the bean and is always 0 on a new payment line.
        setSeq(0);
        setOpenFlag(openFlag);
        // AppPayFlag is 1 only when the pay type equals the AliPayInt value or the WeChatPayInt
        // value. Any other pay type gives 0. Both comparisons use getVal, so they depend on those
        // enum values and not on the enum constants themselves.
        if (bean.getPaytype() == PayCodeIntEnum.AliPayInt.getVal() || bean.getPaytype() == PayCodeIntEnum.WeChatPayInt.getVal()) {
            setAppPayFlag(1);
        } else {
            setAppPayFlag(0);
        }
        // CPoint is copied last, after AppPayFlag is set; no step here depends on that order.
        setCPoint(bean.getCpoint());
    }

    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return this.ID;
    }
    public void setMasterID(int MasterID) {
        this.MasterID = MasterID;
    }
    public int getMasterID() {
        return this.MasterID;
    }
    public void setPayID(long PayID) {
        this.PayID = PayID;
    }
    public long getPayID() {
        return this.PayID;
    }
    public void setPayName(String PayName) {
        this.PayName = PayName;
    }
    public String getPayName() {
        return this.PayName;
    }
    public void setPayAmt(double PayAmt) {
        this.PayAmt = PayAmt;
    }
    public double getPayAmt() {
        return this.PayAmt;
    }
    public void setRate(double Rate) {
        this.Rate = Rate;
    }
    public double getRate() {
        return this.Rate;
    }
    public void setRRAmt(double RRAmt) {
        this.RRAmt = RRAmt;
    }
    public double getRRAmt() {
        return this.RRAmt;
    }
    public void setChangeAmt(double ChangeAmt) {
        this.ChangeAmt = ChangeAmt;
    }
    public double getChangeAmt() {
        return this.ChangeAmt;
    }
    public void setRealAmt(double RealAmt) {
        this.RealAmt = RealAmt;
    }
    public double getRealAmt() {
        return this.RealAmt;
    }
    public void setVoucher(String Voucher) {
        this.Voucher = Voucher;
    }
    public String getVoucher() {
        return this.Voucher;
    }
    public void setFace(double Face) {
        this.Face = Face;
    }
    public double getFace() {
        return this.Face;
    }
    public void setWx_trade(String wx_trade) {
        this.wx_trade = wx_trade;
    }
    public String getWx_trade() {
        return this.wx_trade;
    }
    public void setWx_refund(String wx_refund) {
        this.wx_refund = wx_refund;
    }
    public String getWx_refund() {
        return this.wx_refund;
    }
    public void setWx_client_sn(String wx_client_sn) {
        this.wx_client_sn = wx_client_sn;
    }
    public String getWx_client_sn() {
        return this.wx_client_sn;
    }
    public void setMemberID(int MemberID) {
        this.MemberID = MemberID;
    }
    public int getMemberID() {
        return this.MemberID;
    }
    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }
    public String getCardNo() {
        return this.CardNo;
    }
    public void setSeq(int Seq) {
        this.Seq = Seq;
    }
    public int getSeq() {
        return this.Seq;
    }
    public void setOpenFlag(int OpenFlag) {
        this.OpenFlag = OpenFlag;
    }
    public int getOpenFlag() {
        return this.OpenFlag;
    }
    public void setAppPayFlag(int AppPayFlag) {
        this.AppPayFlag = AppPayFlag;
    }
    public int getAppPayFlag() {
        return this.AppPayFlag;
    }
    public void setCPoint(int CPoint) {
        this.CPoint = CPoint;
    }
    public int getCPoint() {
        return this.CPoint;
    }
}
