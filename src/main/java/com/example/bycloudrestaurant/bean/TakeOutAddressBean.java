/*
 * Plain record of one address row with public fields and getters only for id and address; unlike
 * some other beans, itype is a String here.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Take-out delivery address, table t_togo_address.
 */
public class TakeOutAddressBean {
    public int id;
    public int sid;
    public String itype;
    public int status;
    public int usecount;
    public int appupdateflag;
    public String updatetime;
    public String address;
    /**
     * Selection flag held alongside the row data; nothing in this class sets or reads it.
     */
    public boolean isSelect;

    public TakeOutAddressBean() {
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
