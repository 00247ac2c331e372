/*
 * Holds one bill-number record as six fields and carries it between Android components through
 * Parcelable. The protected constructor reads the fields back in the same order that writeToParcel
 * writes them: four ints, the string, then billno. Both methods must therefore change together.
 * CREATOR is the entry point the platform uses to rebuild instances. The getters and setters
 * simply mirror the public fields.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TsaleBillnoBean implements Parcelable {

    public int id;
    public int sid;
    public int spid;
    public int machid;
    public String wdate;
    public int billno;

    public TsaleBillnoBean() {
    }

    /**
     * Reads must follow writeToParcel exactly, because a Parcel has no field names. Adding or
     * reordering a field on only one side shifts every later value, so billno could end up read as
     * a date or an id.
     */
    protected TsaleBillnoBean(Parcel in) {
        id = in.readInt();
        sid = in.readInt();
        spid = in.readInt();
        machid = in.readInt();
        // wdate may be null, since Parcel's string read and write carry null through unchanged.
        wdate = in.readString();
        billno = in.readInt();
    }

    /**
     * The platform calls createFromParcel to rebuild one bean and newArray to size typed arrays.
     */
    public static final Creator<TsaleBillnoBean> CREATOR = new Creator<TsaleBillnoBean>() {
        @Override
        public TsaleBillnoBean createFromParcel(Parcel in) {
            return new TsaleBillnoBean(in);
        }

        @Override
        public TsaleBillnoBean[] newArray(int size) {
            return new TsaleBillnoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sid);
        dest.writeInt(spid);
        dest.writeInt(machid);
        dest.writeString(wdate);
        dest.writeInt(billno);
    }

    @Override
    public int describeContents() {
        // Returns zero because the only things written are ints and a string, with no file
        // descriptors.
        return 0;
    }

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

    public int getMachid() {
        return machid;
    }

    public void setMachid(int machid) {
        this.machid = machid;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public int getBillno() {
        return billno;
    }

    public void setBillno(int billno) {
        this.billno = billno;
    }
}
