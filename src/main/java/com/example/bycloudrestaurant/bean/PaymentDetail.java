package com.example.bycloudrestaurant.bean;

/**
 * One goods line of a printed member slip.
 */
public class PaymentDetail {
    public String goodsname;
    public double price;
    public double count;
    public double total;
    public int productid;

    public PaymentDetail() {
    }
}
