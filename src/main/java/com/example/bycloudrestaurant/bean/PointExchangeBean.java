package com.example.bycloudrestaurant.bean;

/**
 * One gift exchanged for member points, sent to the server.
 */
public class PointExchangeBean {
    public int id;
    public int count;
    public int needzf;
    public String giftname;
    public int qty;

    public PointExchangeBean() {
    }
}
