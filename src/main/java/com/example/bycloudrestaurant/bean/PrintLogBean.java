/*
 * Carries one print log record between Android components by implementing Parcelable.
 * writeToParcel flattens the fields into a Parcel, and the Parcel constructor, reached through
 * CREATOR, rebuilds them. The two methods must write and read the same fields in the same order
 * with matching types, because a Parcel holds values by position, not by name. Beyond that, the
 * class is a mutable holder whose public fields also have plain getters and setters.
 */
package com.example.bycloudrestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintLogBean implements Parcelable {
    public int id;
    public int sid;
    public int spid;
    public String billno;
    public int masterid;
    public int detailid;
    /**
     * Written with writeDouble and read with readDouble; changing this field's type means changing
     * both calls to match.
     */
    public double qty;
    public String printmsg;
    public String machno;
    public int printerid;
    public String createtime;
    public String printtime;
    public int status;
    public int upflag;
    public int productid;
    public String updatetime;
    public int appupdateflag;
    public String printType;  //打印动作
    public  int orderPerson;//点餐人
    public String printerName;//打印机名称
    public String tableno;//台位号
    public int suitFlag;
    public int positionFlag;
    public int mainSuitFlag;
    public String productname;//商品名称
    public String togoinfo;//打包信息
    public int prodchgflag;
    public String remark;//商品备注

    /**
     * Parceled right after remark and before isSuit, so its place in both Parcel methods must stay
     * between those two.
     */
    public int boitePrintFlag; //外带打印标志

    public int isSuit;
    /**
     * Parceled as a single byte, 1 for true and 0 for false. On read, any non-zero byte counts as
     * true.
     */
    public boolean isSelect;//选中

    /**
     * Leaves every int at 0, qty at 0.0, isSelect false and every String null. Parcel's
     * writeString accepts null and readString gives null back, so a bean with unset Strings
     * survives a round trip.
     */
    public PrintLogBean() {
    }

    /**
     * Must mirror writeToParcel step for step, since each read takes the next value off the
     * Parcel. If a new int were written after remark but not read here, boitePrintFlag would
     * receive that new value and isSuit would receive boitePrintFlag's, shifting every field after
     * it. Outside this package and its subclasses, the constructor is reachable only through
     * CREATOR.
     */
    protected PrintLogBean(Parcel in) {
        id = in.readInt();
        sid = in.readInt();
        spid = in.readInt();
        billno = in.readString();
        masterid = in.readInt();
        detailid = in.readInt();
        qty = in.readDouble();
        printmsg = in.readString();
        machno = in.readString();
        printerid = in.readInt();
        createtime = in.readString();
        printtime = in.readString();
        status = in.readInt();
        upflag = in.readInt();
        productid = in.readInt();
        updatetime = in.readString();
        appupdateflag = in.readInt();
        printType = in.readString();
        orderPerson =in.readInt();
        printerName = in.readString();
        tableno=in.readString();
        suitFlag=in.readInt();
        positionFlag=in.readInt();
        mainSuitFlag=in.readInt();
        productname=in.readString();
        togoinfo=in.readString();
        prodchgflag=in.readInt();
        remark=in.readString();
        boitePrintFlag=in.readInt();
        isSuit=in.readInt();
        // This byte is the last value written, so any new field has to be appended after it in
        // both methods, or inserted at the same position in both.
        isSelect=in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild PrintLogBean objects from a
     * Parcel. createFromParcel delegates to the Parcel constructor, and newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<PrintLogBean> CREATOR = new Creator<PrintLogBean>() {
        @Override
        public PrintLogBean createFromParcel(Parcel in) {
            return new PrintLogBean(in);
        }

        @Override
        public PrintLogBean[] newArray(int size) {
            return new PrintLogBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them. The flags argument
     * is not used, since no field needs write-time options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sid);
        dest.writeInt(spid);
        dest.writeString(billno);
        dest.writeInt(masterid);
        dest.writeInt(detailid);
        dest.writeDouble(qty);
        dest.writeString(printmsg);
        dest.writeString(machno);
        dest.writeInt(printerid);
        dest.writeString(createtime);
        dest.writeString(printtime);
        dest.writeInt(status);
        dest.writeInt(upflag);
        dest.writeInt(productid);
        dest.writeString(updatetime);
        dest.writeInt(appupdateflag);
        dest.writeString(printType);
        dest.writeInt(orderPerson);
        dest.writeString(printerName);
        dest.writeString(tableno);
        dest.writeInt(suitFlag);
        dest.writeInt(positionFlag);
        dest.writeInt(mainSuitFlag);
        dest.writeString(productname);
        dest.writeString(togoinfo);
        dest.writeInt(prodchgflag);
        dest.writeString(remark);
        dest.writeInt(boitePrintFlag);
        dest.writeInt(isSuit);
        dest.writeByte((byte) (isSelect ? 1 : 0));

    }

    /**
     * Each accessor below only returns or assigns its own field, so the public field and its
     * getter always agree.
     */
    public int getSuitFlag() {
        return suitFlag;
    }

    public void setSuitFlag(int suitFlag) {
        this.suitFlag = suitFlag;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public int getMainSuitFlag() {
        return mainSuitFlag;
    }

    public void setMainSuitFlag(int mainSuitFlag) {
        this.mainSuitFlag = mainSuitFlag;
    }

    public int getBoitePrintFlag() {
        return boitePrintFlag;
    }

    public void setBoitePrintFlag(int boitePrintFlag) {
        this.boitePrintFlag = boitePrintFlag;
    }

    public int getIsSuit() {
        return isSuit;
    }

    public void setIsSuit(int isSuit) {
        this.isSuit = isSuit;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getTogoinfo() {
        return togoinfo;
    }

    public void setTogoinfo(String togoinfo) {
        this.togoinfo = togoinfo;
    }

    public int getProdchgflag() {
        return prodchgflag;
    }

    public void setProdchgflag(int prodchgflag) {
        this.prodchgflag = prodchgflag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The boolean uses the names isSelect() and setSelect(boolean) rather than a get/set pair
     * built from the field name.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTableno() {
        return tableno;
    }

    public void setTableno(String tableno) {
        this.tableno = tableno;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public int getOrderPerson() {
        return orderPerson;
    }

    public void setOrderPerson(int orderPerson) {
        this.orderPerson = orderPerson;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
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

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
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

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getPrintmsg() {
        return printmsg;
    }

    public void setPrintmsg(String printmsg) {
        this.printmsg = printmsg;
    }

    public String getMachno() {
        return machno;
    }

    public void setMachno(String machno) {
        this.machno = machno;
    }

    public int getPrinterid() {
        return printerid;
    }

    public void setPrinterid(int printerid) {
        this.printerid = printerid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPrinttime() {
        return printtime;
    }

    public void setPrinttime(String printtime) {
        this.printtime = printtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpflag() {
        return upflag;
    }

    public void setUpflag(int upflag) {
        this.upflag = upflag;
    }
}
