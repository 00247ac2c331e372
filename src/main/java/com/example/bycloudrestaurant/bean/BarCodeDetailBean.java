/*
 * Holds public fields with getters and no setters, so values are written straight into the fields.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;

/**
 * One dish line of a scan-to-order bill (element of BarCodeMasterBean.detail).
 */
public class BarCodeDetailBean {
    public int id;
    public double amt;
    public double price;
    public int productid;
    public String productname;
    /**
     * qty and the amounts are doubles, so fractional quantities fit.
     */
    public double qty;
    public double rramt;
    /**
     * sid and spid are Strings here, while tableid and id on BarCodeMasterBean are ints.
     */
    public String sid;
    public String spid;
    public int typeid;
    /**
     * specid is a String here, while BarCodeDishMxDetailBean keeps it as an int. Code moving
     * values between the two must convert.
     */
    public String specid;
    /**
     * Holds SalePracticeBean entries, not free text. It is null until it is set.
     */
    public ArrayList<SalePracticeBean> memo;

    public BarCodeDetailBean() {
    }

    public int getId() {
        return id;
    }

    public double getAmt() {
        return amt;
    }

    public double getPrice() {
        return price;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public double getQty() {
        return qty;
    }

    public double getRramt() {
        return rramt;
    }

    public String getSid() {
        return sid;
    }

    public String getSpid() {
        return spid;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getSpecid() {
        return specid;
    }

    public ArrayList<SalePracticeBean> getMemo() {
        return memo;
    }
}
