package com.example.bycloudrestaurant.bean;

/**
 * Special price of a dish, table t_product_specialprice; day1..day7 are the week days it holds on.
 */
public class SpecPriceBean {
    public int id;
    public int spid;
    public int sid;
    public int scopesid;
    public int customer; // the column is VARCHAR
    public int membertypeid;
    public int productid;
    public int specid;
    public double price;
    public String startdate;
    public String enddate;
    public String starttime;
    public String endtime;
    public int day1;
    public int day2;
    public int day3;
    public int day4;
    public int day5;
    public int day6;
    public int day7;
    public int operid;
    public int status;
    public String createtime;
    public String updatetime;

    public SpecPriceBean() {
    }
}
