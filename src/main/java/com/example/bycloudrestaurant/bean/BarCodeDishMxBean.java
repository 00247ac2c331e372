/*
 * Holds public fields read through getters. payinfo and detail stay null until set, because the
 * constructor leaves them unset.
 */
package com.example.bycloudrestaurant.bean;

import java.util.List;

/**
 * Scan-to-order bill with its payment records, as BarCodeDishMxTask receives it.
 */
public class BarCodeDishMxBean {
    public int id;
    /**
     * tableid is an int, the same type as BarCodePayInfoBean.tableid.
     */
    public int tableid;
    public List<BarCodePayInfoBean> payinfo;
    public List<BarCodeDishMxDetailBean> detail;

    public BarCodeDishMxBean() {
    }

    public int getId() {
        return id;
    }

    public int getTableid() {
        return tableid;
    }

    public List<BarCodePayInfoBean> getPayinfo() {
        return payinfo;
    }

    public List<BarCodeDishMxDetailBean> getDetail() {
        return detail;
    }
}
