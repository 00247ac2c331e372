/*
 * Holds one shop account record: dogid, shop name, shop ids and tokens under the elm, epoiid,
 * meituantoken and baidu fields, the status and isopen ints, pwd and notifytime. As a Parcelable,
 * writeToParcel writes all 16 fields in this order: id, eleven strings, status and isopen, then
 * pwd and notifytime. The Parcel constructor reads them back in the same order, so any added field
 * must go into both methods at the same position.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ToQuerActBean implements Parcelable {

    public int id;

    public String dogid;
    public String shopname;
    public String elmshopid;
    public String elmtoken;
    public String elmfreshtoken;
    public String elmtokenurl;

    public String elmvalid;
    public String epoiid;

    public String meituantoken;

    public String getElmfreshtoken() {
        return elmfreshtoken;
    }

    public void setElmfreshtoken(String elmfreshtoken) {
        this.elmfreshtoken = elmfreshtoken;
    }

    public String getElmtokenurl() {
        return elmtokenurl;
    }

    public void setElmtokenurl(String elmtokenurl) {
        this.elmtokenurl = elmtokenurl;
    }

    public String getElmvalid() {
        return elmvalid;
    }

    public void setElmvalid(String elmvalid) {
        this.elmvalid = elmvalid;
    }

    public String getEpoiid() {
        return epoiid;
    }

    public void setEpoiid(String epoiid) {
        this.epoiid = epoiid;
    }

    public String getMeituantoken() {
        return meituantoken;
    }

    public void setMeituantoken(String meituantoken) {
        this.meituantoken = meituantoken;
    }

    public String getBaidushopid() {
        return baidushopid;
    }

    public void setBaidushopid(String baidushopid) {
        this.baidushopid = baidushopid;
    }

    public String getBaidutoken() {
        return baidutoken;
    }

    public void setBaidutoken(String baidutoken) {
        this.baidutoken = baidutoken;
    }

    /**
     * baidushopid and baidutoken are declared after their accessors, but in the parcel they travel
     * right after meituantoken.
     */
    public String baidushopid;
    public String baidutoken;

    public int status;
    public int isopen;
    public String pwd;
    public String notifytime;

    /**
     * The no-argument constructor leaves every field at its Java default: 0 for the ints and null
     * for the strings.
     */
    public ToQuerActBean() {
    }


    /**
     * Mirrors writeToParcel field for field. Reading a string where an int was written would shift
     * every later value.
     */
    protected ToQuerActBean(Parcel in) {
        id = in.readInt();
        dogid = in.readString();
        shopname = in.readString();
        elmshopid = in.readString();
        elmtoken = in.readString();
        elmfreshtoken = in.readString();
        elmtokenurl = in.readString();
        elmvalid = in.readString();
        epoiid = in.readString();
        meituantoken = in.readString();
        baidushopid = in.readString();
        baidutoken = in.readString();
        // The two ints sit between the string groups, so pwd and notifytime are read only after
        // both of them.
        status = in.readInt();
        isopen = in.readInt();
        pwd = in.readString();
        notifytime = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray allocates an empty
     * array of the given size.
     */
    public static final Creator<ToQuerActBean> CREATOR = new Creator<ToQuerActBean>() {
        @Override
        public ToQuerActBean createFromParcel(Parcel in) {
            return new ToQuerActBean(in);
        }

        @Override
        public ToQuerActBean[] newArray(int size) {
            return new ToQuerActBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getDogid() {
        return dogid;
    }

    public void setDogid(String dogid) {
        this.dogid = dogid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getElmshopid() {
        return elmshopid;
    }

    public void setElmshopid(String elmshopid) {
        this.elmshopid = elmshopid;
    }

    public String getElmtoken() {
        return elmtoken;
    }

    public void setElmtoken(String elmtoken) {
        this.elmtoken = elmtoken;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNotifytime() {
        return notifytime;
    }

    public void setNotifytime(String notifytime) {
        this.notifytime = notifytime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the token and pwd strings as they are. The sequence here fixes the layout that
        // the Parcel constructor depends on.
        parcel.writeInt(this.id);
        parcel.writeString(this.dogid);
        parcel.writeString(this.shopname);
        parcel.writeString(this.elmshopid);
        parcel.writeString(this.elmtoken);
        parcel.writeString(this.elmfreshtoken);
        parcel.writeString(this.elmtokenurl);
        parcel.writeString(this.elmvalid);
        parcel.writeString(this.epoiid);
        parcel.writeString(this.meituantoken);
        parcel.writeString(this.baidushopid);
        parcel.writeString(this.baidutoken);
        parcel.writeInt(this.status);
        parcel.writeInt(this.isopen);
        parcel.writeString(this.pwd);
        parcel.writeString(this.notifytime);
    }
}
