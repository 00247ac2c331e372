/*
 * Holds public fields, with getters only for fullamt and createtime. Every other field is read
 * directly.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Spend-and-save rule (fullamt reached gives cutamt off), table t_fullcut_info.
 */
public class FullCutInfoBean {
    public int id;
    public int sid;
    public int spid;
    public int scopesid;
    public double fullamt;
    /**
     * fullamt and cutamt are doubles. This class does not check that cutamt stays below fullamt.
     */
    public double cutamt;
    public int promnotjoin;
    public int stopflag;
    /**
     * A String, unlike the int flag fields around it.
     */
    public String paywayjoin;
    public int status;
    public String createtime;
    public String updatetime;
    public int updateid;

    public FullCutInfoBean() {
    }

    public double getFullamt() {
        return fullamt;
    }

    public String getCreatetime() {
        return createtime;
    }
}
