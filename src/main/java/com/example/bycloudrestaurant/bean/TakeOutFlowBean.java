/*
 * Carries one take-out delivery record and implements Android's Parcelable so it can be placed in
 * an Intent or Bundle and rebuilt on the other side. writeToParcel writes the fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * Android uses to rebuild beans and arrays of them. The select flag travels with the data, so a
 * selection survives the trip.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Take-out delivery record of a bill, table t_togo_address_flow.
 */
public class TakeOutFlowBean implements Parcelable {
    public int id;
    public int masterid;
    public int sid; // stored in column spid
    public String name;
    public String sendperson;
    public String billno;
    public double amount;
    public String createtime;
    public String mobile;
    public int flag;
    public String address;
    public String memo;
    public boolean select;

    public TakeOutFlowBean() {
    }

    /**
     * Must read exactly the types and order that writeToParcel writes; if one side adds, drops or
     * reorders a field, every field after it is read from the wrong bytes.
     */
    protected TakeOutFlowBean(Parcel in) {
        id = in.readInt();
        masterid = in.readInt();
        sid = in.readInt();
        name = in.readString();
        sendperson = in.readString();
        billno = in.readString();
        amount = in.readDouble();
        createtime = in.readString();
        mobile = in.readString();
        flag = in.readInt();
        address = in.readString();
        memo = in.readString();
        // The boolean arrives as one byte, and any non-zero value counts as true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(masterid);
        dest.writeInt(sid);
        dest.writeString(name);
        dest.writeString(sendperson);
        dest.writeString(billno);
        dest.writeDouble(amount);
        dest.writeString(createtime);
        dest.writeString(mobile);
        dest.writeInt(flag);
        dest.writeString(address);
        dest.writeString(memo);
        // Parcel has no boolean write here, so select goes out as byte 1 or 0, matching the read
        // in the constructor.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static field; Android calls it to rebuild a single bean and
     * to allocate arrays of them.
     */
    public static final Creator<TakeOutFlowBean> CREATOR = new Creator<TakeOutFlowBean>() {
        @Override
        public TakeOutFlowBean createFromParcel(Parcel in) {
            return new TakeOutFlowBean(in);
        }

        @Override
        public TakeOutFlowBean[] newArray(int size) {
            return new TakeOutFlowBean[size];
        }
    };

    public int getMasterid() {
        return masterid;
    }

    public String getSendperson() {
        return sendperson;
    }

    public String getBillno() {
        return billno;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMobile() {
        return mobile;
    }

    public int getFlag() {
        return flag;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
