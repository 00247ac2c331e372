/*
 * Holds public fields, only some of which have getters. sid, spid, masterid, biztype, payway,
 * subpayway and totalamount are read through the fields directly.
 */
package com.example.bycloudrestaurant.bean;

/**
 * One row of the store server table app_pay_record (scan-to-pay record); property names are its
 * column names.
 */
public class BarCodePayInfoBean {
    /**
     * netamount and totalamount are both doubles. Nothing here keeps a fixed link between them.
     */
    public double netamount;
    public String tradeno;
    public String sn;
    public String clientsn;
    public String sid;
    public String spid;
    /**
     * masterid is an int, while sid and spid are Strings.
     */
    public int masterid;
    public String biztype;
    public int tableid;
    public String payway;
    public String subpayway;
    public double totalamount;
    public String code;

    public BarCodePayInfoBean() {
    }

    public double getNetamount() {
        return netamount;
    }

    public String getTradeno() {
        return tradeno;
    }

    public String getSn() {
        return sn;
    }

    public String getClientsn() {
        return clientsn;
    }

    public int getTableid() {
        return tableid;
    }

    public String getCode() {
        return code;
    }
}
