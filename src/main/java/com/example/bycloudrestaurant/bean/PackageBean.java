/*
 * Holds public fields with getters for id, name, maxselect and detailList. detailList can also be
 * replaced through its setter.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;

/**
 * Group of a set meal, table t_suit_info; detailList holds the dishes to choose from.
 */
public class PackageBean {
    public int id;
    public int productid;
    public String name;
    /**
     * Returned unchanged. Nothing here checks it against the size of detailList.
     */
    public int maxselect;
    public int isort;
    public int operid;
    public int status;
    public String updatetime;
    public int appupdateflag;
    /**
     * Null until setDetailList is called or the field is assigned.
     */
    public ArrayList<PackageDishDetailBean> detailList;
    public boolean isSelect;

    public PackageBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMaxselect() {
        return maxselect;
    }

    public ArrayList<PackageDishDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<PackageDishDetailBean> detailList) {
        this.detailList = detailList;
    }
}
