/*
 * Carries plain fields with read-only getters and supports Parcelable. writeToParcel writes the
 * five fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor when the object is rebuilt from an Intent.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latest app version as the server reports it (VersionService); handed to NewVersionUI as a Parcel.
 * forceupdate 1 means the update is compulsory, updateaddress is the APK address.
 */
public class AppVersion implements Parcelable {
    public int forceupdate;
    public String updateaddress;
    public String updateinfo;
    public String vname;
    public int vcode;

    public AppVersion() {
    }

    /**
     * The read order must match writeToParcel exactly: int, three strings, int. A new field has to
     * go in at the same position in both methods.
     */
    protected AppVersion(Parcel in) {
        forceupdate = in.readInt();
        updateaddress = in.readString();
        updateinfo = in.readString();
        vname = in.readString();
        vcode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forceupdate);
        dest.writeString(updateaddress);
        dest.writeString(updateinfo);
        dest.writeString(vname);
        dest.writeInt(vcode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android finds a public static field with this exact name by reflection when it unparcels the
     * object.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    public int getForceupdate() {
        return forceupdate;
    }

    public String getUpdateaddress() {
        return updateaddress;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public String getVname() {
        return vname;
    }

    public int getVcode() {
        return vcode;
    }
}
