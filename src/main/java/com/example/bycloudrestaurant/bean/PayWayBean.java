/*
 * Holds public fields, with getters for a subset of them.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Pay way, table t_payway_info.
 */
public class PayWayBean {
    public int id;
    public int spid;
    public String code; // the column is INTEGER
    public String name;
    /**
     * rate and camt are doubles; face and cpoint are ints.
     */
    public double rate;
    public int handoverflag;
    /**
     * stopflag and voucherflag have no getters and are read through the fields.
     */
    public int stopflag;
    public int openflag;
    public int voucherflag;
    public int face;
    public int cpoint;
    public double camt;
    public int status;

    public PayWayBean() {
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getHandoverflag() {
        return handoverflag;
    }

    public int getOpenflag() {
        return openflag;
    }

    public int getFace() {
        return face;
    }

    public int getCpoint() {
        return cpoint;
    }

    public double getCamt() {
        return camt;
    }
}
