package com.example.bycloudrestaurant.bean;

/**
 * One pay-way line of a shift handover (masterid = HandworkBean.id), table t_handover_details.
 */
public class HandworkDetailsBean {
    public int id;
    public int masterid;
    public int paytype;
    public String payname;
    public int count;
    public double amt;
    public double face;

    public HandworkDetailsBean() {
    }
}
