/*
 * Plain record of one spec row; every field is public, and only id and name have getters.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Dish size / spec name, table t_spec_info.
 */
public class SpecInfoBean {
    public int id;
    public int spid;
    public String code;
    public String name;
    public int status;
    public int isort;
    public int appupdateflag;
    public String updatetime;

    public SpecInfoBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
