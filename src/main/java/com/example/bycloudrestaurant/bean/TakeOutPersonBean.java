/*
 * Holds one takeaway person record and lets Android copy it between components as a Parcelable.
 * writeToParcel writes id, personname, updatetime, appupdateflag and spid, and the Parcel
 * constructor reads them back in that same order. Change both methods together, or values will
 * land in the wrong fields.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TakeOutPersonBean  implements Parcelable{

    public int id;

    public String personname;
    public String updatetime;
    public int appupdateflag;
    public int spid;

    public TakeOutPersonBean(){
    }

    /**
     * Reads an int, a string, a string, an int and an int, exactly mirroring the order in
     * writeToParcel.
     */
    protected TakeOutPersonBean(Parcel in) {
        id = in.readInt();
        personname = in.readString();
        updatetime = in.readString();
        appupdateflag = in.readInt();
        spid = in.readInt();
    }

    /**
     * Android finds this static field by its name, CREATOR, to rebuild instances from a parcel.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<TakeOutPersonBean> CREATOR = new Creator<TakeOutPersonBean>() {
        @Override
        public TakeOutPersonBean createFromParcel(Parcel in) {
            return new TakeOutPersonBean(in);
        }

        @Override
        public TakeOutPersonBean[] newArray(int size) {
            return new TakeOutPersonBean[size];
        }
    };

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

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

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.personname);
        parcel.writeString(this.updatetime);
        parcel.writeInt(this.appupdateflag);
        parcel.writeInt(this.spid);
    }
}
