/*
 * Plain record of one ordered dish line, with a getter for each of its seven public fields.
 */
package com.example.bycloudrestaurant.bean;

/**
 * One dish line of a take-out platform order.
 */
public class ToDetailOrderBean {
    public String code;
    public String name;
    public String skuname;
    public double qty;
    public double price;
    /**
     * Stored as given; nothing here computes it from qty times price, so it may differ from that
     * product if the source sends a different figure.
     */
    public double total;
    public String memo;

    public ToDetailOrderBean() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSkuname() {
        return skuname;
    }

    public double getQty() {
        return qty;
    }

    public double getPrice() {
        return price;
    }

    public double getTotal() {
        return total;
    }

    public String getMemo() {
        return memo;
    }
}
