package com.example.bycloudrestaurant.bean;

/**
 * Stock warning of a dish: sale stops when saleqty reaches warnqty, table t_product_warn.
 */
public class WarnProductBean {
    public int id;
    public int sid;
    public int spid;
    public int productid;
    public int specid;
    public double warnqty;
    public double saleqty;
    public int updateid;
    public String updatetime;

    public WarnProductBean() {
    }

    public int getProductid() {
        return productid;
    }

    public int getSpecid() {
        return specid;
    }

    public double getWarnqty() {
        return warnqty;
    }
}
