/*
 * Plain record of one promotion row with public fields and getters only for id and productid; a
 * detail row refers back to it through this id.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Promotion of a dish, table t_product_promotion_master.
 */
public class ProductPresentMasterBean {
    public int id;
    public int spid;
    public int sid;
    public int scopesid;
    public int customer; // the column is VARCHAR
    public int membertypeid;
    public int productid;
    public int specid;
    public double price;
    public double qty;
    public double addprice;
    public int type;
    public double limitqty;
    public int limittype;
    /**
     * The date and time bounds are held as strings exactly as stored; nothing in this class parses
     * or compares them.
     */
    public String startdate;
    public String enddate;
    public String starttime;
    public String endtime;
    public int operid;
    public int status;
    public String updatetime;

    public ProductPresentMasterBean() {
    }

    public int getId() {
        return id;
    }

    public int getProductid() {
        return productid;
    }
}
