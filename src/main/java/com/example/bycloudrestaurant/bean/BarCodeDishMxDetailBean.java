/*
 * Holds public fields with getters only. The list field memo stays null until set.
 */
package com.example.bycloudrestaurant.bean;

import java.util.List;

/**
 * One dish line of a BarCodeDishMxBean.
 */
public class BarCodeDishMxDetailBean {
    public int productid;
    public double price;
    /**
     * price and priceorg are separate doubles. Nothing here keeps them equal or derives one from
     * the other.
     */
    public double priceorg;
    public int typeid;
    public String productname;
    /**
     * specid is an int here but a String in BarCodeDetailBean, so it must be converted when copied
     * between them.
     */
    public int specid;
    public double addamt;
    public double qty;
    public double discount;
    public double rramt;
    /**
     * Uses the same element type as BarCodeDetailBean.memo, but is typed as List rather than
     * ArrayList.
     */
    public List<SalePracticeBean> memo;

    public BarCodeDishMxDetailBean() {
    }

    public int getProductid() {
        return productid;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceorg() {
        return priceorg;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getProductname() {
        return productname;
    }

    public int getSpecid() {
        return specid;
    }

    public double getAddamt() {
        return addamt;
    }

    public double getQty() {
        return qty;
    }

    public double getDiscount() {
        return discount;
    }

    public double getRramt() {
        return rramt;
    }

    public List<SalePracticeBean> getMemo() {
        return memo;
    }
}
