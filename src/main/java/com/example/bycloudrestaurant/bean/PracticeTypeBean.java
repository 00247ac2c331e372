/*
 * Holds public fields, with getters only for id and name.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Practice (cooking request) category, table t_memo_type.
 */
public class PracticeTypeBean {
    public int id;
    public int spid;
    public String code;
    public String name;
    /**
     * pid, code and status are read through the fields directly.
     */
    public int pid;
    public int appupdateflag;
    public String updatetime;
    public int status;
    public boolean isSelect;

    public PracticeTypeBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
