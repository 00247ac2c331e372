/*
 * Holds one price specification of a multi-spec product: product and spec ids, standard and member
 * prices, sort order, sync flag, name and status. It is Parcelable, with writeToParcel and the
 * Parcel constructor handling the ten fields in one shared order, and its getters and setters
 * store values without checks.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function:多规格商品规格信息
 **/
public class GoodSpecInfoBean  implements Parcelable{
    //id
    public int id;
    //商品id
    public int productid;
    //规格id
    public int specid;
    //1价
    public double price1;
    //1会员价
    public double mprice1;
    //排序
    public int isort;
    //更新时间
    public  String updatetime;
    //app更新标志 0未同步 1已更新 -1已删除
    public  int appupdateflag;
    //规格名称
    public String specname;
    //状态0未停用 1已停用
    public int status;



    public GoodSpecInfoBean() {
    }

    /**
     * Reads the ten values in the order writeToParcel writes them: three ids as ints, two prices
     * as doubles, isort, then updatetime, appupdateflag, specname and status. Changing the order
     * on one side shifts every later field.
     */
    protected GoodSpecInfoBean(Parcel in) {
        id = in.readInt();
        productid = in.readInt();
        specid = in.readInt();
        price1 = in.readDouble();
        mprice1 = in.readDouble();
        isort = in.readInt();
        updatetime = in.readString();
        appupdateflag = in.readInt();
        specname = in.readString();
        status = in.readInt();
    }

    /**
     * The public static CREATOR lets Android rebuild single specs and arrays of specs from a
     * Parcel.
     */
    public static final Creator<GoodSpecInfoBean> CREATOR = new Creator<GoodSpecInfoBean>() {
        @Override
        public GoodSpecInfoBean createFromParcel(Parcel in) {
            return new GoodSpecInfoBean(in);
        }

        @Override
        public GoodSpecInfoBean[] newArray(int size) {
            return new GoodSpecInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout the Parcel constructor expects; updatetime and specname may
     * be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productid);
        dest.writeInt(specid);
        dest.writeDouble(price1);
        dest.writeDouble(mprice1);
        dest.writeInt(isort);
        dest.writeString(updatetime);
        dest.writeInt(appupdateflag);
        dest.writeString(specname);
        dest.writeInt(status);
    }

    /**
     * Accessors only read or assign the public fields; status and appupdateflag accept any int,
     * not only the codes listed in the field comments.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public double getMprice1() {
        return mprice1;
    }

    public void setMprice1(double mprice1) {
        this.mprice1 = mprice1;
    }

    public int getIsort() {
        return isort;
    }

    public void setIsort(int isort) {
        this.isort = isort;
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
}
