/*
 * Represents one payment line against a bill. It records which method paid, the amounts and
 * change, voucher and member card data, and the WeChat trade, refund and order numbers. It moves
 * between Android components through a Parcel, and writeToParcel and the Parcel constructor walk
 * all twenty-two fields in declaration order. A new field must be added at the same place in both
 * methods. Payment kinds are told apart only by the int codes in paytype.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentBean implements Parcelable {
    public int id;//付款编码
    public int masterid;//单据编码
    public int payid;//支付方式
    public String payname;// 支付名称
    public double payamt;//支付金额
    public double rate;// 汇率
    public double rramt;//折后付款
    public double changeamt;//找零金额
    public String voucher;   //券号
    /**
     * Plain int codes with no enum behind them; the parcel carries the number as it is, so a code
     * outside the listed set passes through without any check.
     */
    public int paytype;// 支付类型 4支付宝 10现金 11银联 12储值卡 13 微信 14赠卡,15抵扣券
    public double face;//面值
    public int flag; //0 正常 1删除
    public String createtime;//创建时间
    public String cashier;//收银员姓名
    public int sid;//是商户ID
    public int memberid;//会员ID
    public String cardno;//会卡号
    public String wx_trade;                   //收付通-微信流水号
    public String wx_refund;                  //收付通-微信退款流水号
    public String wx_clinet_sn;               //收付通-微信订单号
    /**
     * Whole-number points here, written and read with writeInt/readInt.
     */
    public int cpoint;//积分
    /**
     * Parceled as the very last value, as one byte, 1 or 0, and read back as true when non-zero.
     */
    public boolean isUser;  //付款人

    public String getWx_trade() {
        return wx_trade;
    }

    public void setWx_trade(String wx_trade) {
        this.wx_trade = wx_trade;
    }

    public String getWx_refund() {
        return wx_refund;
    }

    public void setWx_refund(String wx_refund) {
        this.wx_refund = wx_refund;
    }

    public String getWx_clinet_sn() {
        return wx_clinet_sn;
    }

    public void setWx_clinet_sn(String wx_clinet_sn) {
        this.wx_clinet_sn = wx_clinet_sn;
    }

    public int getCpoint() {
        return cpoint;
    }

    public void setCpoint(int cpoint) {
        this.cpoint = cpoint;
    }

    /**
     * Leaves numbers at 0, strings null and isUser false; callers fill the fields directly or
     * through the setters.
     */
    public PaymentBean() {
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayid() {
        return payid;
    }

    public void setPayid(int payid) {
        this.payid = payid;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public double getPayamt() {
        return payamt;
    }

    public void setPayamt(double payamt) {
        this.payamt = payamt;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    public double getChangeamt() {
        return changeamt;
    }

    public void setChangeamt(double changeamt) {
        this.changeamt = changeamt;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public double getFace() {
        return face;
    }

    public void setFace(double face) {
        this.face = face;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.masterid);
        dest.writeInt(this.payid);
        dest.writeString(this.payname);
        dest.writeDouble(this.payamt);
        dest.writeDouble(this.rate);
        dest.writeDouble(this.rramt);
        dest.writeDouble(this.changeamt);
        dest.writeString(this.voucher);
        dest.writeInt(this.paytype);
        dest.writeDouble(this.face);
        dest.writeInt(this.flag);
        dest.writeString(this.createtime);
        dest.writeString(this.cashier);
        dest.writeInt(this.sid);
        dest.writeInt(this.memberid);
        dest.writeString(this.cardno);
        dest.writeString(this.wx_trade);
        dest.writeString(this.wx_refund);
        dest.writeString(this.wx_clinet_sn);
        dest.writeInt(this.cpoint);
        dest.writeByte(this.isUser ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirror of writeToParcel. The three wx_ strings sit between cardno and cpoint. Reading them
     * in a different order would swap the trade, refund and order numbers without any error, since
     * all three are strings.
     */
    protected PaymentBean(Parcel in) {
        this.id = in.readInt();
        this.masterid = in.readInt();
        this.payid = in.readInt();
        this.payname = in.readString();
        this.payamt = in.readDouble();
        this.rate = in.readDouble();
        this.rramt = in.readDouble();
        this.changeamt = in.readDouble();
        this.voucher = in.readString();
        this.paytype = in.readInt();
        this.face = in.readDouble();
        this.flag = in.readInt();
        this.createtime = in.readString();
        this.cashier = in.readString();
        this.sid = in.readInt();
        this.memberid = in.readInt();
        this.cardno = in.readString();
        this.wx_trade = in.readString();
        this.wx_refund = in.readString();
        this.wx_clinet_sn = in.readString();
        this.cpoint = in.readInt();
        this.isUser = in.readByte() != 0;
    }

    /**
     * Public static CREATOR that the Parcelable contract requires under this name; it calls the
     * protected Parcel constructor, and newArray yields a null-filled array.
     */
    public static final Parcelable.Creator<PaymentBean> CREATOR = new Parcelable.Creator<PaymentBean>() {
        @Override
        public PaymentBean createFromParcel(Parcel source) {
            return new PaymentBean(source);
        }

        @Override
        public PaymentBean[] newArray(int size) {
            return new PaymentBean[size];
        }
    };
}
