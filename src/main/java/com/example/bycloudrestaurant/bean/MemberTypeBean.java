/*
 * Holds one membership tier record (discount, spending limits, status, operator) as public fields
 * with matching accessors, and lets it move between Android components through a Parcel.
 * writeToParcel writes all eighteen fields in a fixed sequence, and the Parcel constructor reads
 * them back in that same sequence. Any field that is added, removed or retyped must change in both
 * places at the same position. The public no-argument constructor leaves every number at zero and
 * both strings null.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberTypeBean implements Parcelable {
    public int id;	//		主键
    public int sid;	//		商户编码
    public int spid;	//		门店编码
    public String name;	//		名称
    public int prefetype;	//		类型:0计算 1累计
    public double discount;	//	计算折扣
    public int displan;	//		优先级:0折扣优先 1积分优先
    public double appamt;	//	最小消费金额
    public double rechargeamt;//	最低充值金额
    public double maxamt;	//	最高消费金额
    public int zfflag;	//	是否通用:0否 1是(其他门店可以使用)
    public double amt;	//	累计消费金额
    /**
     * An int while camt and cpoint are doubles; the parcel pair moves it with writeInt/readInt, so
     * changing its type means switching both calls together.
     */
    public int point;	//	节点消费金额
    public int status;	//	状态:0正常 1禁用 2删除
    public int operid;	//	操作员
    public String updatetime;	//		更新时间
    /**
     * camt and cpoint have only accessors and the parcel pair; they travel last in the parcel,
     * after updatetime.
     */
    public double camt;
    public double cpoint;

    public double getCamt() {
        return camt;
    }

    public void setCamt(double camt) {
        this.camt = camt;
    }

    public double getCpoint() {
        return cpoint;
    }

    public void setCpoint(double cpoint) {
        this.cpoint = cpoint;
    }

    public MemberTypeBean() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Each read takes the next value
     * off the stream, so this order must mirror writeToParcel exactly. For example, swapping the
     * appamt and rechargeamt reads would silently exchange the two amounts, because both are
     * doubles and nothing checks them. A string written as null comes back as null.
     */
    protected MemberTypeBean(Parcel in) {
        id = in.readInt();
        sid = in.readInt();
        spid = in.readInt();
        name = in.readString();
        prefetype = in.readInt();
        discount = in.readDouble();
        displan = in.readInt();
        appamt = in.readDouble();
        rechargeamt = in.readDouble();
        maxamt = in.readDouble();
        zfflag = in.readInt();
        amt = in.readDouble();
        point = in.readInt();
        status = in.readInt();
        operid = in.readInt();
        updatetime = in.readString();
        camt = in.readDouble();
        cpoint = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sid);
        dest.writeInt(spid);
        dest.writeString(name);
        dest.writeInt(prefetype);
        dest.writeDouble(discount);
        dest.writeInt(displan);
        dest.writeDouble(appamt);
        dest.writeDouble(rechargeamt);
        dest.writeDouble(maxamt);
        dest.writeInt(zfflag);
        dest.writeDouble(amt);
        dest.writeInt(point);
        dest.writeInt(status);
        dest.writeInt(operid);
        dest.writeString(updatetime);
        dest.writeDouble(camt);
        dest.writeDouble(cpoint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unmarshals; createFromParcel
     * delegates to the Parcel constructor, and newArray gives a null-filled array of the requested
     * length.
     */
    public static final Creator<MemberTypeBean> CREATOR = new Creator<MemberTypeBean>() {
        @Override
        public MemberTypeBean createFromParcel(Parcel in) {
            return new MemberTypeBean(in);
        }

        @Override
        public MemberTypeBean[] newArray(int size) {
            return new MemberTypeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrefetype() {
        return prefetype;
    }

    public void setPrefetype(int prefetype) {
        this.prefetype = prefetype;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getDisplan() {
        return displan;
    }

    public void setDisplan(int displan) {
        this.displan = displan;
    }

    public double getAppamt() {
        return appamt;
    }

    public void setAppamt(double appamt) {
        this.appamt = appamt;
    }

    public double getRechargeamt() {
        return rechargeamt;
    }

    public void setRechargeamt(double rechargeamt) {
        this.rechargeamt = rechargeamt;
    }

    public double getMaxamt() {
        return maxamt;
    }

    public void setMaxamt(double maxamt) {
        this.maxamt = maxamt;
    }

    public int getZfflag() {
        return zfflag;
    }

    public void setZfflag(int zfflag) {
        this.zfflag = zfflag;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperid() {
        return operid;
    }

    public void setOperid(int operid) {
        this.operid = operid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
