package com.example.bycloudrestaurant.bean;

/**
 * Reason for a return or a gift, table t_reason_info.
 */
public class ReasonInfoBean {
    public int id;
    public int sid;
    public int spid;
    public int rtype;
    public String name;
    public int status;
    public String createtime;
    public String updatetime;

    public ReasonInfoBean() {
    }

    public String getName() {
        return name;
    }
}
