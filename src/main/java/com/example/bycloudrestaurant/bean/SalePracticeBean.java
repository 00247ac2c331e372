/*
 * Represents one taste or memo option for a dish, with public fields plus matching accessors, and
 * can be copied with clone or passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the nine fields in the same order, and CREATOR relies on that to
 * rebuild an equal object. isSelect carries whether the option is chosen and travels through the
 * parcel as one byte.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

public class SalePracticeBean implements Parcelable, Cloneable{
    public int id; // int 资料档 档号
    public int masterid; // int 资料档 档号
    public int detailid; // int 资料档 档号
    public int memoid; // int 备注编号
    public int productid; // 菜品ID
    public String memoname; // nvarchar(50) 备注名称
    public int itype; // int
    public double price;
    public boolean isSelect; // (是否选中这个口味)

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public int getMemoid() {
        return memoid;
    }

    public void setMemoid(int memoid) {
        this.memoid = memoid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getMemoname() {
        return memoname;
    }

    public void setMemoname(String memoname) {
        this.memoname = memoname;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (SalePracticeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }
        return o;
    }

    /**
     * Leaves every int at 0, price at 0.0, memoname null and isSelect false.
     */
    public SalePracticeBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, masterid, detailid, productid, then
     * memoid. Reordering any two ints would silently move values into the wrong fields.
     */
    protected SalePracticeBean(Parcel in) {
        this.id = in.readInt();
        this.masterid = in.readInt();
        this.detailid = in.readInt();
        this.productid = in.readInt();
        this.memoid = in.readInt();
        this.memoname = in.readString();
        this.itype = in.readInt();
        this.price = in.readDouble();
        // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.masterid);
        dest.writeInt(this.detailid);
        dest.writeInt(this.productid);
        dest.writeInt(this.memoid);
        dest.writeString(this.memoname);
        dest.writeInt(this.itype);
        dest.writeDouble(this.price);
        // Writes selection as byte 1 for true and 0 for false, the last value read back by the
        // Parcel constructor.
        dest.writeByte(isSelect ? (byte) 1 : 0);
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances, so
     * its name and modifiers must not change.
     */
    public static final Parcelable.Creator<SalePracticeBean> CREATOR = new Parcelable.Creator<SalePracticeBean>() {
        @Override
        public SalePracticeBean createFromParcel(Parcel source) {
            return new SalePracticeBean(source);
        }

        @Override
        public SalePracticeBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new SalePracticeBean[size];
        }
    };
}
