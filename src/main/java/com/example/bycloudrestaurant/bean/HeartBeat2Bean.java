/*
 * Holds four int flags and a list of id strings, each described in the Javadoc inside the class,
 * behind private fields with plain setters and getters.
 */
package com.example.bycloudrestaurant.bean;

import java.util.List;

/**
 * No constructor is declared, so the int flags start at 0 and appjzflag starts at null until it is
 * set. Callers of getAppjzflag() must allow for a null result.
 */
public class HeartBeat2Bean {
    /**
     * appdish : 0   当前没有菜牌标志时app上3s同步查询
     * queryflag : 0  查询标志
     * appjzflag : [] 当前正在结账的id等
     * updbflag : 0   是否更新db文件的标志：0-不更新；1-更新
     * tablepay:0     是否更新台位：0-不更新；其他更新
     */

    private int appdish;
    private int queryflag;
    private int updbflag;
    private List<String> appjzflag;
    /**
     * According to the Javadoc, 0 means no update and any other value means update, so this flag
     * is best tested with != 0 rather than == 1.
     */
    private int tablepay;

    public void setTablepay(int tablepay) {
        this.tablepay = tablepay;
    }

    public int getTablepay() {
        return tablepay;
    }

    public void setUpdbflag(int updbflag) {
        this.updbflag = updbflag;
    }

    public int getUpdbflag() {
        return updbflag;
    }

    public void setAppjzflag(List<String> appjzflag) {
        this.appjzflag = appjzflag;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this object.
     */
    public List<String> getAppjzflag() {
        return appjzflag;
    }

    public void setQueryflag(int queryflag) {
        this.queryflag = queryflag;
    }

    public int getQueryflag() {
        return queryflag;
    }

    public void setAppdish(int appdish) {
        this.appdish = appdish;
    }

    public int getAppdish() {
        return appdish;
    }
}
