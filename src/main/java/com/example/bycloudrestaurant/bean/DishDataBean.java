/*
 * Carries one dish record: category name, ids, codes, names, unit, standard and member prices,
 * cost, discount settings for immediate sales and takeaway, and status flags, all as public fields
 * with matching getters and setters. It implements Parcelable so a dish can pass between Android
 * components; writeToParcel and the Parcel constructor handle all thirty fields in the same order.
 * Nothing is computed or checked here, so prices and flag codes are stored exactly as given.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are declared in the same order the parcel uses, which makes a missing or misplaced read
 * or write easy to spot when a field is added.
 */
public class DishDataBean implements Parcelable {

    /**
     * 类别名称
     */
    public String categoryname;

    /**
     * 菜品ID
     */
    public int id;

    /**
     * 规格ID
     */
    public int spid;

    /**
     * 商品码
     */
    public String code;

    /**
     * 条码
     */
    public String tm;

    /**
     * 名称
     */
    public String name;

    /**
     * 英文名
     */
    public String ename;

    /**
     * 拼音简码
     */
    public String spell;

    /**
     * 类别
     */
    public int typeid;

    /**
     * 单位
     */
    public String unitname;

    /**
     * 标准价1
     */
    public double price1;

    /**
     * 会员价1
     */
    public double mprice1;

    /**
     * 低档标志 1低档
     */
    public int lowflag;

    /**
     * 服务费标志 1收取
     */
    public int serviceflag;

    /**
     * 停用标志 1已停用
     */
    public int stopflag;

    /**
     * 打折标志 1不能打折
     */
    public int dscflag;

    /**
     * 改数标志 1不能改数
     */
    public int editnumflag;

    /**
     * 套菜标志
     */
    public int suitflag;

    /**
     * 赠菜标志
     */
    public int zfflag;

    /**
     * 时价标志 0固定时价 1浮动时价
     */
    public int curflag;

    /**
     * 成本价
     */
    public double cost;

    /**
     * 即时销售折扣方式 0不打折 1打折 2减免 3折后减免
     */
    public int saleducttype;

    /**
     * 即时销售折扣比例
     */
    public double saleductamt;

    /**
     * 外卖折扣方式 0不打折 1打折 2减免 3折后减免
     */
    public int togoducttype;

    /**
     * 外卖折扣比例
     */
    public double togoductamt;

    /**
     * 操作员
     */
    public int operid;

    /**
     * 修改日期
     */
    public String updatetime;

    /**
     * 图片地址
     */
    public String imageurl;

    /**
     * 多规格状态
     */
    public String status;

    /**
     * 套餐标志
     */
    public int packflag;

    /**
     * Leaves every number at 0 and every String null; callers fill the public fields or use the
     * setters.
     */
    public DishDataBean() {
    }

    /**
     * Restores a dish by reading values in exactly the order writeToParcel wrote them: Strings
     * with readString, ints with readInt, doubles with readDouble. Parcel values carry no names,
     * so a read out of order or of the wrong type misaligns all later fields.
     */
    protected DishDataBean(Parcel in) {
        categoryname = in.readString();
        id = in.readInt();
        spid = in.readInt();
        code = in.readString();
        tm = in.readString();
        name = in.readString();
        ename = in.readString();
        spell = in.readString();
        typeid = in.readInt();
        unitname = in.readString();
        // Prices and cost travel as doubles, so a value such as 12.5 comes back unchanged; no
        // rounding happens here.
        price1 = in.readDouble();
        mprice1 = in.readDouble();
        lowflag = in.readInt();
        serviceflag = in.readInt();
        stopflag = in.readInt();
        dscflag = in.readInt();
        editnumflag = in.readInt();
        suitflag = in.readInt();
        zfflag = in.readInt();
        curflag = in.readInt();
        cost = in.readDouble();
        saleducttype = in.readInt();
        saleductamt = in.readDouble();
        togoducttype = in.readInt();
        togoductamt = in.readDouble();
        operid = in.readInt();
        updatetime = in.readString();
        imageurl = in.readString();
        status = in.readString();
        packflag = in.readInt();
    }

    /**
     * Android finds this public static CREATOR to rebuild dishes; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<DishDataBean> CREATOR = new Creator<DishDataBean>() {
        @Override
        public DishDataBean createFromParcel(Parcel in) {
            return new DishDataBean(in);
        }

        @Override
        public DishDataBean[] newArray(int size) {
            return new DishDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the thirty fields in declaration order; this order is the contract with the
        // Parcel constructor, and null Strings are accepted by writeString and read back as null.
        dest.writeString(categoryname);
        dest.writeInt(id);
        dest.writeInt(spid);
        dest.writeString(code);
        dest.writeString(tm);
        dest.writeString(name);
        dest.writeString(ename);
        dest.writeString(spell);
        dest.writeInt(typeid);
        dest.writeString(unitname);
        dest.writeDouble(price1);
        dest.writeDouble(mprice1);
        dest.writeInt(lowflag);
        dest.writeInt(serviceflag);
        dest.writeInt(stopflag);
        dest.writeInt(dscflag);
        dest.writeInt(editnumflag);
        dest.writeInt(suitflag);
        dest.writeInt(zfflag);
        dest.writeInt(curflag);
        dest.writeDouble(cost);
        dest.writeInt(saleducttype);
        dest.writeDouble(saleductamt);
        dest.writeInt(togoducttype);
        dest.writeDouble(togoductamt);
        dest.writeInt(operid);
        dest.writeString(updatetime);
        dest.writeString(imageurl);
        dest.writeString(status);
        dest.writeInt(packflag);
    }

    /**
     * The categoryname and packflag accessors come first although those fields sit at the two ends
     * of the list; method order has no effect on the parcel.
     */
    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getPackflag() {
        return packflag;
    }

    public void setPackflag(int packflag) {
        this.packflag = packflag;
    }

    /**
     * Each remaining getter and setter reads or assigns one public field with no validation, so a
     * setter and a direct field write are interchangeable.
     */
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

    public void setUnitname(String unitname) {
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

    public void setMprice1(double mprice1) {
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

    /**
     * The discount-method codes and their ratios for immediate sales and takeaway are only stored
     * here; this class never applies them to a price.
     */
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

    /**
     * status is a String in this class, unlike the int status of GoodSpecInfoBean, so comparisons
     * with it must use string values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
