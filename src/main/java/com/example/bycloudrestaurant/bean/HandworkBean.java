/*
 * Holds one record of operator, cashier, machine, start and end times and several amounts as plain
 * public fields, each paired with a getter and setter that touch only that field.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Unlike GoodsBean and HangBillBean it has no parcel format, so passing it between Android
 * components means copying its fields by hand.
 */
public class HandworkBean {

    public int id;
    public int spid;
    public int identid;
    public String machid;
    public int sid;
    /**
     * operid is a String here while GoodsBean stores operid as an int, so values moving between
     * the two need converting.
     */
    public String operid;
    public String cashier;
    /**
     * All four time fields are plain Strings, and this class checks or parses no format, so
     * whatever text is set is kept exactly as given.
     */
    public String starttime;
    /**
     * The amounts are doubles that start at 0.0 in a new object, and nothing here keeps them
     * consistent with each other.
     */
    public double dbamt;
    public double amt;
    public double rramt;
    public String endtime;
    public String updatetime;
    public int appupdateflag;
    public double mamt;
    public double mrramt;
    public String createtime;
    public int upflag;

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime( String updatetime) {
        this.updatetime = updatetime;
    }

    public int getAppupdateflag() {
        return appupdateflag;
    }

    public void setAppupdateflag(int appupdateflag) {
        this.appupdateflag = appupdateflag;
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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime( String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime( String endtime) {
        this.endtime = endtime;
    }
    public String getOperid() {
        return operid;
    }

    public void setOperid(String operid) {
        this.operid = operid;
    }

    public double getDbamt() {
        return dbamt;
    }

    public void setDbamt(double dbamt) {
        this.dbamt = dbamt;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getRramt() {
        return rramt;
    }

    public void setRramt(double rramt) {
        this.rramt = rramt;
    }

    public double getMamt() {
        return mamt;
    }

    public void setMamt(double mamt) {
        this.mamt = mamt;
    }

    public double getMrramt() {
        return mrramt;
    }

    public void setMrramt(double mrramt) {
        this.mrramt = mrramt;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime( String createtime) {
        this.createtime = createtime;
    }

    public String getMachid() {
        return machid;
    }

    public void setMachid(String machid) {
        this.machid = machid;
    }

    public int getIdentid() {
        return identid;
    }

    public void setIdentid(int identid) {
        this.identid = identid;
    }

    public int getUpflag() {
        return upflag;
    }

    public void setUpflag(int upflag) {
        this.upflag = upflag;
    }
}
