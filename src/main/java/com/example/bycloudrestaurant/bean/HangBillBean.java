/*
 * Holds one bill's id, store, bill number, amount, creation time, table number and selection flag.
 * It carries all seven fields across a Parcel by writing and reading them in one shared order.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HangBillBean implements Parcelable {
    public int id;
    public int storeid;
    public String billno;
    public double amt;
    public String createtime;
    public boolean isSelect;//是否已经选中
    public int tableno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getTableno() {
        return tableno;
    }

    public void setTableno(int tableno) {
        this.tableno = tableno;
    }

    /**
     * Android looks this creator up by the name CREATOR and uses it to rebuild instances through
     * the Parcel constructor.
     */
    public static final Creator<HangBillBean> CREATOR
            = new Creator<HangBillBean>() {
        public HangBillBean createFromParcel(Parcel in) {
            return new HangBillBean(in);
        }

        public HangBillBean[] newArray(int size) {
            return new HangBillBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-arg constructor is declared explicitly because the Parcel constructor would otherwise
     * remove the implicit one.
     */
    public HangBillBean() {
    }

    /**
     * The read order must match writeToParcel exactly. isSelect travels as a byte, and any nonzero
     * byte reads back as true, so the 1 written for true gives true.
     */
    protected HangBillBean(Parcel in) {
        this.id = in.readInt();
        this.storeid = in.readInt();
        this.billno = in.readString();
        this.amt = in.readDouble();
        this.createtime = in.readString();
        this.isSelect =in.readByte() != 0;
        this.tableno =in.readInt();
    }

    /**
     * flags is unused. billno and createtime may be null, since writeString carries null and
     * readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.storeid);
        dest.writeString(this.billno);
        dest.writeDouble(this.amt);
        dest.writeString(this.createtime);
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeInt(this.tableno);
    }
}
