/*
 * Holds public int fields, with getters for the fields that describe the default dish.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Dish ordered by default when a table of the type is opened, table t_original_product.
 */
public class OriginalProductBean {
    public int id;
    public int sid;
    public int tabletypeid;
    public int productid;
    /**
     * accmethod and presentflag are ints returned unchanged.
     */
    public int accmethod;
    public int presentflag;
    public int status;
    public int specid;
    /**
     * qty is an int here, so only whole quantities fit.
     */
    public int qty;

    public OriginalProductBean() {
    }

    public int getTabletypeid() {
        return tabletypeid;
    }

    public int getProductid() {
        return productid;
    }

    public int getAccmethod() {
        return accmethod;
    }

    public int getPresentflag() {
        return presentflag;
    }

    public int getSpecid() {
        return specid;
    }

    public int getQty() {
        return qty;
    }
}
