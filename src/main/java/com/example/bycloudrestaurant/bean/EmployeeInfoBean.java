/*
 * Holds public fields, some read through getters. getTel returns mobile rather than tel.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Staff member, table t_user_info.
 */
public class EmployeeInfoBean {
    public int id;
    public int spid;
    public int sid;
    public String code;
    public String name;
    /**
     * Kept as whatever String was stored; this class neither hashes nor checks it.
     */
    public String password;
    public String mobile;
    /**
     * No getter reads tel; getTel returns mobile.
     */
    public String tel;
    public String email;
    public String qq;
    /**
     * mindiscount, stopflag and cashflag are ints returned unchanged by their getters.
     */
    public int mindiscount;
    public int stopflag;
    public int cashflag;
    /**
     * serveflag, cashprvi and permission are Strings with no getters, read through the fields.
     */
    public String serveflag;
    public String cashprvi;
    public String rfid;
    public String lastlogin;
    public String permission;
    public String createtime;
    public int appupdateflag;
    public String updatetime;
    public int status;

    public EmployeeInfoBean() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /** The staff member's phone, kept in mobile (as the staff dialogs save it and the back office sends it). */
    public String getTel() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public int getMindiscount() {
        return mindiscount;
    }

    public int getStopflag() {
        return stopflag;
    }

    public int getCashflag() {
        return cashflag;
    }
}
