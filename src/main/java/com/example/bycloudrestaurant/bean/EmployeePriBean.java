package com.example.bycloudrestaurant.bean;

/**
 * Staff permission on one menu, table t_user_prvi.
 */
public class EmployeePriBean {
    public int id;
    public int userid;
    public String menuid;
    public int qx;
    public int operid;
    public String updatetime;

    public EmployeePriBean() {
    }
}
