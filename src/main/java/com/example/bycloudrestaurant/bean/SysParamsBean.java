/*
 * Carries one system parameter record (ids, type code, code, name, flags and update time) as
 * public fields with getters and setters. It is parcelled for passing between Android components.
 * writeToParcel and the protected Parcel constructor share one field order, and CREATOR calls that
 * constructor to rebuild an instance.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SysParamsBean implements Parcelable {
    public int id;
    public int sid;
    public int spid;
    public String typecode;
    public String code;
    public String name;
    public int systemflag;
    public int operid;
    public String updatetime;
    public int appupdateflag;

    public int getAppupdateflag() {
        return appupdateflag;
    }

    public void setAppupdateflag(int appupdateflag) {
        this.appupdateflag = appupdateflag;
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

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSystemflag() {
        return systemflag;
    }

    public void setSystemflag(int systemflag) {
        this.systemflag = systemflag;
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

    /**
     * Leaves the int fields at 0 and the String fields null until they are set.
     */
    public SysParamsBean() {
    }

    /**
     * Android finds this field by its exact name when unparcelling, so its name and modifiers must
     * stay as they are.
     */
    public static final Creator<SysParamsBean> CREATOR = new Creator<SysParamsBean>() {
        @Override
        public SysParamsBean createFromParcel(Parcel in) {
            return new SysParamsBean(in);
        }

        @Override
        public SysParamsBean[] newArray(int size) {
            return new SysParamsBean[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. appupdateflag comes last on
     * both sides, so a new field belongs at the same position in both methods.
     */
    protected SysParamsBean(Parcel in) {
        this.id = in.readInt();
        this.sid = in.readInt();
        this.spid = in.readInt();
        this.typecode = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.systemflag = in.readInt();
        this.operid = in.readInt();
        this.updatetime = in.readString();
        this.appupdateflag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints are written raw and Strings go through writeString, which accepts null. Every field
        // therefore round-trips, null Strings included.
        dest.writeInt(this.id);
        dest.writeInt(this.sid);
        dest.writeInt(this.spid);
        dest.writeString(this.typecode);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.systemflag);
        dest.writeInt(this.operid);
        dest.writeString(this.updatetime);
        dest.writeInt(this.appupdateflag);
    }
}
