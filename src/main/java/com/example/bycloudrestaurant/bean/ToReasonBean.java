/*
 * Plain record of one reason row with public fields and no getters; unlike most beans here, spid
 * is a String.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Take-out reason, table to_reason_db.
 */
public class ToReasonBean {
    public int id;
    public int type;
    public String reason;
    public String spid;
    public String createtime;

    public ToReasonBean() {
    }
}
