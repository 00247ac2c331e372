/*
 * Holds a store's sale and receipt-printing settings as public fields with matching getters and
 * setters, and lets them travel between Android components as a Parcelable. writeToParcel writes
 * every field in one fixed order, and the protected Parcel constructor, called through CREATOR,
 * reads them back in exactly that order. Both sides must change together, or every later field is
 * read from the wrong position. Null handling differs by type: strings rely on Parcel's own null
 * support, maxprice goes through Java serialization, and mantissamethod is preceded by a presence
 * byte.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class SaleSet implements Parcelable {
    public static final long serialVersionUID = 1392978194119048355L;
    public String internalid;
    public int userid;
    public int storeid;
    public String needelescal;
    public String needbarcode;
    public String needcode;
    public String changeprice;
    /**
     * Kept as BigDecimal so the amount stays exact. It is parcelled with writeSerializable, so a
     * null survives the round trip and a value comes back as an equal BigDecimal.
     */
    public BigDecimal maxprice;
    /**
     * Boxed so it can be null. writeToParcel encodes null as a single 0 byte with no int after it.
     */
    public Integer mantissamethod;
    public String needshopname;
    public String printtotalprefe;
    public String notetitle;
    public String noteshop;
    public String noteend1;
    public String noteend2;
    public String noteend3;
    public String noteend4;
    public String noteend5;
    public String noteend6;
    public String noteend7;
    public String noteend8;
    public String createtime;
    public String updatetime;

    /**
     * Leaves every reference field null and userid and storeid at 0, so callers fill it through
     * the setters or public fields.
     */
    public SaleSet() {
    }

    public int getUserid() {
        return userid;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNeedelescal() {
        return needelescal;
    }

    public void setNeedelescal(String needelescal) {
        this.needelescal = needelescal;
    }

    public String getNeedbarcode() {
        return needbarcode;
    }

    public void setNeedbarcode(String needbarcode) {
        this.needbarcode = needbarcode;
    }

    public String getNeedcode() {
        return needcode;
    }

    public void setNeedcode(String needcode) {
        this.needcode = needcode;
    }

    public String getChangeprice() {
        return changeprice;
    }

    public void setChangeprice(String changeprice) {
        this.changeprice = changeprice;
    }

    public BigDecimal getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(BigDecimal maxprice) {
        this.maxprice = maxprice;
    }

    public Integer getMantissamethod() {
        return mantissamethod;
    }

    public void setMantissamethod(Integer mantissamethod) {
        this.mantissamethod = mantissamethod;
    }

    public String getNeedshopname() {
        return needshopname;
    }

    public void setNeedshopname(String needshopname) {
        this.needshopname = needshopname;
    }

    public String getPrinttotalprefe() {
        return printtotalprefe;
    }

    public void setPrinttotalprefe(String printtotalprefe) {
        this.printtotalprefe = printtotalprefe;
    }

    public String getNotetitle() {
        return notetitle;
    }

    public void setNotetitle(String notetitle) {
        this.notetitle = notetitle;
    }

    public String getNoteshop() {
        return noteshop;
    }

    public void setNoteshop(String noteshop) {
        this.noteshop = noteshop;
    }

    public String getNoteend1() {
        return noteend1;
    }

    public void setNoteend1(String noteend1) {
        this.noteend1 = noteend1;
    }

    public String getNoteend2() {
        return noteend2;
    }

    public void setNoteend2(String noteend2) {
        this.noteend2 = noteend2;
    }

    public String getNoteend3() {
        return noteend3;
    }

    public void setNoteend3(String noteend3) {
        this.noteend3 = noteend3;
    }

    public String getNoteend4() {
        return noteend4;
    }

    public void setNoteend4(String noteend4) {
        this.noteend4 = noteend4;
    }

    public String getNoteend5() {
        return noteend5;
    }

    public void setNoteend5(String noteend5) {
        this.noteend5 = noteend5;
    }

    public String getNoteend6() {
        return noteend6;
    }

    public void setNoteend6(String noteend6) {
        this.noteend6 = noteend6;
    }

    public String getNoteend7() {
        return noteend7;
    }

    public void setNoteend7(String noteend7) {
        this.noteend7 = noteend7;
    }

    public String getNoteend8() {
        return noteend8;
    }

    public void setNoteend8(String noteend8) {
        this.noteend8 = noteend8;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getInternalid() {
        return internalid;
    }

    public void setInternalid(String internalid) {
        this.internalid = internalid;
    }

    /**
     * The Parcelable contract requires this field. Android finds it by name to rebuild instances,
     * so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<SaleSet> CREATOR = new Creator<SaleSet>() {
        @Override
        public SaleSet createFromParcel(Parcel in) {
            return new SaleSet(in);
        }

        @Override
        public SaleSet[] newArray(int size) {
            return new SaleSet[size];
        }
    };

    /**
     * Parcel stores no field names, so this reads fields in exactly the sequence writeToParcel
     * writes them. Any reordering, insertion or removal there must be mirrored here.
     */
    protected SaleSet(Parcel in) {
        this.internalid = in.readString();
        this.userid = in.readInt();
        this.storeid = in.readInt();
        this.needelescal = in.readString();
        this.needbarcode = in.readString();
        this.needcode = in.readString();
        this.changeprice = in.readString();
        // The cast expects the slot to hold a BigDecimal or null, which is what writeToParcel puts
        // there.
        this.maxprice = (BigDecimal) in.readSerializable();
        // A 0 flag means the writer saw null and wrote no int; any other flag means one int
        // follows. For example, mantissamethod 2 is written as byte 1 then int 2, and read back as
        // Integer 2.
        if (in.readByte() == 0) {
            mantissamethod = null;
        } else {
            mantissamethod = in.readInt();
        }
        this.needshopname = in.readString();
        this.printtotalprefe = in.readString();
        this.notetitle = in.readString();
        this.noteshop = in.readString();
        this.noteend1 = in.readString();
        this.noteend2 = in.readString();
        this.noteend3 = in.readString();
        this.noteend4 = in.readString();
        this.noteend5 = in.readString();
        this.noteend6 = in.readString();
        this.noteend7 = in.readString();
        this.noteend8 = in.readString();
        this.createtime = in.readString();
        this.updatetime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.internalid);
        dest.writeInt(this.userid);
        dest.writeInt(this.storeid);
        dest.writeString(this.needelescal);
        dest.writeString(this.needbarcode);
        dest.writeString(this.needcode);
        dest.writeString(this.changeprice);
        dest.writeSerializable(this.maxprice);
        // Writing the presence byte first avoids unboxing a null Integer, which would throw
        // NullPointerException inside writeInt.
        if (this.mantissamethod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mantissamethod);
        }
        dest.writeString(this.needshopname);
        dest.writeString(this.printtotalprefe);
        dest.writeString(this.notetitle);
        dest.writeString(this.noteshop);
        dest.writeString(this.noteend1);
        dest.writeString(this.noteend2);
        dest.writeString(this.noteend3);
        dest.writeString(this.noteend4);
        dest.writeString(this.noteend5);
        dest.writeString(this.noteend6);
        dest.writeString(this.noteend7);
        dest.writeString(this.noteend8);
        dest.writeString(this.createtime);
        dest.writeString(this.updatetime);
    }
}
