/*
 * Holds public fields with getters only. detail stays null until set, since the constructor leaves
 * it unset.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;

/**
 * Scan-to-order bill head, as BarCodeDishTask receives it.
 */
public class BarCodeMasterBean {
    public int id;
    /**
     * createtime is kept as an unparsed String.
     */
    public String createtime;
    public int personnum;
    public String sid;
    public String spid;
    public int tableid;
    /**
     * The concrete ArrayList type matches BarCodeDetailBean.memo.
     */
    public ArrayList<BarCodeDetailBean> detail;

    public BarCodeMasterBean() {
    }

    public int getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getPersonnum() {
        return personnum;
    }

    public String getSid() {
        return sid;
    }

    public String getSpid() {
        return spid;
    }

    public int getTableid() {
        return tableid;
    }

    public ArrayList<BarCodeDetailBean> getDetail() {
        return detail;
    }
}
