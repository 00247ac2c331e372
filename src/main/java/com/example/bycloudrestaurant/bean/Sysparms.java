/*
 * Holds one store configuration entry as a store id, key id, key value and type, with getters,
 * setters and Parcelable support. Parcelling writes and reads the four fields in one shared order,
 * and CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店配置bean
 */
public class Sysparms implements Parcelable {
    public int storeid;
    public String keyid;
    public String keyvalue;
    public String type;

    public Sysparms() {

    }

    /**
     * Does not set type, so it stays null until setType is called or the bean is read from a
     * Parcel.
     */
    public Sysparms(int storeid, String keyid, String keyvalue) {
        this.storeid = storeid;
        this.keyid = keyid;
        this.keyvalue = keyvalue;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Creator<Sysparms> CREATOR = new Creator<Sysparms>() {
        @Override
        public Sysparms createFromParcel(Parcel in) {
            return new Sysparms(in);
        }

        @Override
        public Sysparms[] newArray(int size) {
            return new Sysparms[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: storeid, keyid, keyvalue, type. Strings
     * may come back null.
     */
    protected Sysparms(Parcel in) {
        this.storeid = in.readInt();
        this.keyid = in.readString();
        this.keyvalue = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.storeid);
        dest.writeString(this.keyid);
        dest.writeString(this.keyvalue);
        dest.writeString(this.type);
    }
}
