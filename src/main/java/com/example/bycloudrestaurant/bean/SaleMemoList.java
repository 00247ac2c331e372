/*
 * Holds one memo or taste line of a sale, copied from a SalePracticeBean when built and changed
 * afterwards through plain setters. The constructor sends each value through its setter and
 * carries over id, masterid, detailid, memoid, memoname, itype and price. It leaves out the bean's
 * productid and isSelect.
 */
package com.example.bycloudrestaurant.bean;

public class SaleMemoList {
    private int ID;
    private int MasterID;
    private int DetailID;
    private int MemoID;
    private String MemoName;
    private int IType;
    private double Price;

    /**
     * A null bean throws NullPointerException on the first read. memoname is copied as a
     * reference, so a null name stays null here.
     */
    public SaleMemoList(SalePracticeBean bean) {
        this.setID(bean.id);
        this.setMasterID(bean.masterid);
        this.setDetailID(bean.detailid);
        this.setMemoID(bean.memoid);
        this.setMemoName(bean.memoname);
        this.setIType(bean.itype);
        this.setPrice(bean.price);
    }


    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return this.ID;
    }
    public void setMasterID(int MasterID) {
        this.MasterID = MasterID;
    }
    public int getMasterID() {
        return this.MasterID;
    }
    public void setDetailID(int DetailID) {
        this.DetailID = DetailID;
    }
    public int getDetailID() {
        return this.DetailID;
    }
    public void setMemoID(int MemoID) {
        this.MemoID = MemoID;
    }
    public int getMemoID() {
        return this.MemoID;
    }
    public void setMemoName(String MemoName) {
        this.MemoName = MemoName;
    }
    public String getMemoName() {
        return this.MemoName;
    }
    public void setIType(int IType) {
        this.IType = IType;
    }
    public int getIType() {
        return this.IType;
    }
    public void setPrice(double Price) {
        this.Price = Price;
    }
    public double getPrice() {
        return this.Price;
    }
}
