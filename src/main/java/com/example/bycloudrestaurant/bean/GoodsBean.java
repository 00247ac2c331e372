/*
 * Holds one goods item as a flat set of public fields, with option codes kept as int flags and
 * prices and quantities kept as doubles. Each getter and setter reads or writes exactly one field,
 * so direct field access and the accessors always see the same state. writeToParcel and the Parcel
 * constructor share one fixed field order, and that order must be changed in both places together
 * whenever a field is added, removed or moved. warnqty and saleqty have no slot in that order.
 * GoodsComparator sorts items by orderNum, and clone gives a field-by-field copy.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.util.Comparator;

/**
 * Implementing Cloneable lets Object.clone, called from clone(), copy every field instead of
 * throwing CloneNotSupportedException.
 */
public class GoodsBean implements Parcelable, Cloneable {

    public int id;
    public int spid;
    public String code;
    public String tm;
    public String name;
    public double cost;
    public String ename;
    public String spell;
    public int typeid;
    public String unitname;
    public double mprice1;
    public double price1;
    public int lowflag;//不允许超卖(1:允许 0：不允许)
    public int serviceflag; //服务费标记(0:不允许 1：允许)
    public int stopflag; //停用标记(0:不作停用 1：停用)
    public int dscflag; //折扣标记(0:不参与折扣 1：参与)
    public int editnumflag; //允许改量
    public int suitflag; //适合类型(0：都适合 1：堂吃 2：外带）
    public int zfflag; //支持积分标记(0:不支持 1：支持)
    public int curflag; //支持币种标记(0：人民币 1：所有币种)
    public int saleducttype; // 堂食扣点类别（1：金额，0：百分比）
    public double saleductamt; //堂食扣点值
    public int togoducttype; //外带扣点类别（1：金额，0：百分比）
    public double togoductamt; //外带扣点值
    public int operid;
    public String updatetime;
    public String imageurl;
    public String status;
    /**
     * Being a double, the quantity can hold fractions such as 0.5 as well as whole counts.
     */
    public double saleNum;//商品数量
    /**
     * warnqty and saleqty are not written by writeToParcel or read by the Parcel constructor, so a
     * copy rebuilt from a Parcel holds 0.0 for both whatever the sender had.
     */
    public double warnqty;
    public double saleqty;
    /**
     * This is the first value in the parcel, and it is carried as a single byte rather than an
     * int.
     */
    public boolean isSelect;//是否已经选中
    /**
     * GoodsComparator sorts on this field, and lower values come first.
     */
    public int orderNum;
    public int pointflag; //支持积分标志（0:不支持 1：支持）
    public int servetype; // 服务费类别（1：金额，0：百分比）

    public double serveamt; //服务费值

    public int printflag; //不打印标志
    public int locNetItemId;

    public int specid; //规格id

    public int appupdateflag;

    public double sourprice; //原价

    public int packflag;  //打包费用标志(0:不收取 1：收取)

    public int getServetype() {
        return servetype;
    }

    public void setServetype(int servetype) {
        this.servetype = servetype;
    }

    public double getServeamt() {
        return serveamt;
    }

    public void setServeamt(double serveamt) {
        this.serveamt = serveamt;
    }

    public int getPrintflag() {
        return printflag;
    }

    public void setPrintflag(int printflag) {
        this.printflag = printflag;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public int getAppupdateflag() {
        return appupdateflag;
    }

    public void setAppupdateflag(int appupdateflag) {
        this.appupdateflag = appupdateflag;
    }

    public double getSourprice() {
        return sourprice;
    }

    public void setSourprice(double sourprice) {
        this.sourprice = sourprice;
    }

    public int getPackflag() {
        return packflag;
    }

    public void setPackflag(int packflag) {
        this.packflag = packflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public int getLocNetItemId() {
        return locNetItemId;
    }

    public void setLocNetItemId(int locNetItemId) {
        this.locNetItemId = locNetItemId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname( String unitname ) {
        this.unitname = unitname;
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

    public void setMprice1( double mprice1 ) {
        this.mprice1 = mprice1;
    }

    public int getLowflag() {
        return lowflag;
    }

    public void setLowflag(int lowflag) {
        this.lowflag = lowflag;
    }

    public int getServiceflag() {
        return serviceflag;
    }

    public void setServiceflag(int serviceflag) {
        this.serviceflag = serviceflag;
    }

    public int getStopflag() {
        return stopflag;
    }

    public void setStopflag(int stopflag) {
        this.stopflag = stopflag;
    }

    public int getDscflag() {
        return dscflag;
    }

    public void setDscflag(int dscflag) {
        this.dscflag = dscflag;
    }

    public int getEditnumflag() {
        return editnumflag;
    }

    public void setEditnumflag(int editnumflag) {
        this.editnumflag = editnumflag;
    }

    public int getSuitflag() {
        return suitflag;
    }

    public void setSuitflag(int suitflag) {
        this.suitflag = suitflag;
    }

    public int getZfflag() {
        return zfflag;
    }

    public void setZfflag(int zfflag) {
        this.zfflag = zfflag;
    }

    public int getCurflag() {
        return curflag;
    }

    public void setCurflag(int curflag) {
        this.curflag = curflag;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getSaleducttype() {
        return saleducttype;
    }

    public void setSaleducttype(int saleducttype) {
        this.saleducttype = saleducttype;
    }

    public double getSaleductamt() {
        return saleductamt;
    }

    public void setSaleductamt(double saleductamt) {
        this.saleductamt = saleductamt;
    }

    public int getTogoducttype() {
        return togoducttype;
    }

    public void setTogoducttype(int togoducttype) {
        this.togoducttype = togoducttype;
    }

    public double getTogoductamt() {
        return togoductamt;
    }

    public void setTogoductamt(double togoductamt) {
        this.togoductamt = togoductamt;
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

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(double saleNum) {
        this.saleNum = saleNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPointflag() {
        return pointflag;
    }

    public void setPointflag(int pointflag) {
        this.pointflag = pointflag;
    }

    /**
     * Only id, name, price1 and sourprice appear in the text, so two items that differ only in
     * other fields print identically.
     */
    @Override
    public String toString() {
        return "GoodsBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price1=" + price1 +
                ", sourprice=" + sourprice +
                '}';
    }



    /**
     * Android finds this creator by the exact name CREATOR to rebuild GoodsBean objects from a
     * Parcel; newArray only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR
            = new Parcelable.Creator<GoodsBean>() {
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };



    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Orders goods by ascending orderNum by subtracting the values: orderNum 3 against 5 gives -2,
     * so the first item sorts ahead. Equal orderNum values compare as 0, so a stable sort keeps
     * their existing relative order.
     */
    public static class GoodsComparator implements Comparator<GoodsBean> {

        @Override
        public int compare(GoodsBean lhs, GoodsBean rhs) {
            return lhs.getOrderNum()-rhs.getOrderNum();
        }
    }
    /**
     * The no-arg constructor is declared explicitly because declaring the Parcel constructor
     * removes the implicit one; every field starts at 0, false or null.
     */
    public GoodsBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a single mismatch shifts every later read and fills fields with the wrong values.
     */
    protected GoodsBean(Parcel in) {
        // The byte decodes as false only for 0 and as true for any other value, so the 1 written
        // for true comes back as true.
        this.isSelect = in.readByte() != 0;
        this.id = in.readInt();
        this.spid = in.readInt();
        this.code = in.readString();
        this.tm = in.readString();
        this.name = in.readString();
        this.ename = in.readString();
        this.spell = in.readString();
        this.typeid = in.readInt();
        this.unitname = in.readString();
        // price1 is read before mprice1, the reverse of their declaration order, because that is
        // the order in which the writer emits them.
        this.price1 = in.readDouble();
        this.mprice1 = in.readDouble();
        this.lowflag = in.readInt();
        this.serviceflag = in.readInt();
        this.stopflag = in.readInt();
        this.dscflag = in.readInt();
        this.editnumflag = in.readInt();
        this.suitflag = in.readInt();
        this.zfflag = in.readInt();
        this.curflag = in.readInt();
        this.cost = in.readDouble();
        this.saleducttype = in.readInt();
        this.saleductamt = in.readDouble();
        this.togoducttype = in.readInt();
        this.togoductamt = in.readDouble();
        this.operid = in.readInt();
        this.updatetime = in.readString();
        this.imageurl = in.readString();
        this.status = in.readString();
        // From packflag onward the order follows writeToParcel rather than field declaration
        // order, so new fields must be appended in the same position in both methods.
        this.packflag = in.readInt();
        this.appupdateflag = in.readInt();
        this.sourprice = in.readDouble();
        this.printflag = in.readInt();
        this.saleNum = in.readDouble();
        this.orderNum = in.readInt();
        this.servetype = in.readInt();
        this.serveamt = in.readDouble();
        this.locNetItemId = in.readInt();
        this.specid = in.readInt();
        this.pointflag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is encoded as 1 and false as 0, and the constructor turns the byte back into a
        // boolean.
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeInt(this.id);
        dest.writeInt(this.spid);
        dest.writeString(this.code);
        dest.writeString(this.tm);
        dest.writeString(this.name);
        dest.writeString(this.ename);
        dest.writeString(this.spell);
        dest.writeInt(this.typeid);
        dest.writeString(this.unitname);
        dest.writeDouble(this.price1);
        dest.writeDouble(this.mprice1);
        dest.writeInt(this.lowflag);
        dest.writeInt(this.serviceflag);
        dest.writeInt(this.stopflag);
        dest.writeInt(this.dscflag);
        dest.writeInt(this.editnumflag);
        dest.writeInt(this.suitflag);
        dest.writeInt(this.zfflag);
        dest.writeInt(this.curflag);
        dest.writeDouble(this.cost);
        dest.writeInt(this.saleducttype);
        dest.writeDouble(this.saleductamt);
        dest.writeInt(this.togoducttype);
        dest.writeDouble(this.togoductamt);
        dest.writeInt(this.operid);
        dest.writeString(this.updatetime);
        dest.writeString(this.imageurl);
        dest.writeString(this.status);
        dest.writeInt(this.packflag);
        dest.writeInt(this.appupdateflag);
        dest.writeDouble(this.sourprice);
        dest.writeInt(this.printflag);
        dest.writeDouble(this.saleNum);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.servetype);
        dest.writeDouble(this.serveamt);
        dest.writeInt(this.locNetItemId);
        dest.writeInt(this.specid);
        dest.writeInt(this.pointflag);
    }

    /**
     * Object.clone makes a shallow copy. Numbers and flags are duplicated while String references
     * are shared, and because Strings cannot change, setting a field on one copy does not affect
     * the other. The method is protected, so only subclasses and classes in this package can call
     * it.
     */
    @Override
    protected Object clone() {
        GoodsBean goodsBean = null;
        try {
            goodsBean = (GoodsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the exception is caught, its trace is printed, its message goes to both
            // LogUtils.i and DLLog.i, and null is returned. Because the class implements
            // Cloneable, Object.clone does not throw here.
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
        return goodsBean;
    }
}
