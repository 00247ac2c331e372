/*
 * Describes one choosable item inside a set meal: its quantity, selection rules, price add-ons and
 * the amounts computed for it. It carries that state between Android components through a Parcel.
 * writeToParcel and the Parcel constructor share one field order that is not declaration order:
 * isSelect goes second, right after id, and isLastSelect and locNetDetId sit between status and
 * addamt. The reader and writer must be edited together, since a shift of one slot makes every
 * later field read from the wrong place. The selection flags isSelect and isLastSelect are
 * parceled too, so a selection state survives the trip.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageDishDetailBean implements Parcelable {
    public int id;  //编码
    public int suitid;  //套菜编码
    public int productid;   //子菜品编码
    public int specid;   //规格编码
    public double qty;   //数量
    public int defselect;   //默认选中
    public int mustselect;  //必点标示
    public int isort;   //排序
    public String name; //子套菜品名
    /**
     * Kept as a boolean, so it is parceled as a single byte, 1 for true and 0 for false, not as an
     * int.
     */
    public boolean isSuit;  //子菜品类型	0子菜品 1子套菜
    public double priceadd; //加价
    public int status;  //状态:0正常 1禁用
    public double addamt;   //        套餐加价
    public double rramt;    //        调价金额
    public double amt;  //        最终金额
    public double disAmount;    //        会员折扣金额
    public double discount; //        会员折扣
    /**
     * Private, unlike the other fields, so outside code reaches it only through isLastSelect() and
     * setLastSelect(); it is still written to and read from the parcel.
     */
    private boolean isLastSelect;
    public boolean isSelect;    //控制按钮

    public int getLocNetDetId() {
        return locNetDetId;
    }

    public void setLocNetDetId(int locNetDetId) {
        this.locNetDetId = locNetDetId;
    }

    /**
     * Declared after its accessors, which has no effect on the class; in the parcel it is written
     * right after isLastSelect and before addamt.
     */
    public int locNetDetId; //算金额时，对应套餐Id

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPriceadd() {
        return priceadd;
    }

    public void setPriceadd(double priceadd) {
        this.priceadd = priceadd;
    }

    public boolean isSuit() {
        return isSuit;
    }

    public void setSuit(boolean suit) {
        isSuit = suit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public PackageDishDetailBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.suitid);
        dest.writeInt(this.productid);
        dest.writeInt(this.specid);
        dest.writeDouble(this.qty);
        dest.writeInt(this.defselect);
        dest.writeInt(this.mustselect);
        dest.writeInt(this.isort);
        dest.writeString(this.name);
        dest.writeByte(this.isSuit ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.priceadd);
        dest.writeInt(this.status);
        dest.writeByte(this.isLastSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.locNetDetId);
        dest.writeDouble(this.addamt);
        dest.writeDouble(this.rramt);
        dest.writeDouble(this.amt);
        dest.writeDouble(this.disAmount);
        dest.writeDouble(this.discount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, including isSelect as the second
     * value. If isSelect moved in only one of the two methods, suitid and every value after it
     * would be taken from the wrong slot, and nothing would report it.
     */
    protected PackageDishDetailBean(Parcel in) {
        this.id = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.suitid = in.readInt();
        this.productid = in.readInt();
        this.specid = in.readInt();
        this.qty = in.readDouble();
        this.defselect = in.readInt();
        this.mustselect = in.readInt();
        this.isort = in.readInt();
        this.name = in.readString();
        this.isSuit = in.readByte() != 0;
        this.priceadd = in.readDouble();
        this.status = in.readInt();
        this.isLastSelect = in.readByte() != 0;
        this.locNetDetId = in.readInt();
        this.addamt = in.readDouble();
        this.rramt = in.readDouble();
        this.amt = in.readDouble();
        this.disAmount = in.readDouble();
        this.discount = in.readDouble();
    }

    /**
     * Public static CREATOR that Android's Parcelable machinery looks up by name; it forwards to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<PackageDishDetailBean> CREATOR = new Creator<PackageDishDetailBean>() {
        @Override
        public PackageDishDetailBean createFromParcel(Parcel source) {
            return new PackageDishDetailBean(source);
        }

        @Override
        public PackageDishDetailBean[] newArray(int size) {
            return new PackageDishDetailBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSuitid() {
        return suitid;
    }

    public void setSuitid(int suitid) {
        this.suitid = suitid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getDefselect() {
        return defselect;
    }

    public void setDefselect(int defselect) {
        this.defselect = defselect;
    }

    public int getMustselect() {
        return mustselect;
    }

    public void setMustselect(int mustselect) {
        this.mustselect = mustselect;
    }

    public int getIsort() {
        return isort;
    }

    public void setIsort(int isort) {
        this.isort = isort;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    public void setLastSelect(boolean lastSelect) {
        isLastSelect = lastSelect;
    }

    public double getAddamt() {
        return addamt;
    }

    public void setAddamt(double addamt) {
        this.addamt = addamt;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
