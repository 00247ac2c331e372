package com.example.bycloudrestaurant.bean;

/**
 * One goods line of a MallOrder.
 */
public class MallOrderGoods {
    public String goodsname;
    public double price;
    public int goodsnum;
    public double totalprice;

    public MallOrderGoods() {
    }
}
