/*
 * Plain record of one row; every field is public and only memoid has a getter, so callers read the
 * rest directly.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Practice allowed for a dish, table t_product_memo.
 */
public class ProductMemoBean {
    public int id;
    public int spid;
    public int productid;
    public int memoid;
    public int appupdateflag;
    public String updatetime;
    public int status;

    public ProductMemoBean() {
    }

    public int getMemoid() {
        return memoid;
    }
}
