/*
 * Holds public fields. Getters cover most of them, and setters exist only for updatetime, appamt
 * and rechargeamt.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Member card, table t_member_info. cardstatus: 0 stopped, 1 normal, 2 lost, 3 void.
 */
public class MemberInfoBean {
    public int id;
    public int sid;
    public int spid;
    public String cardno;
    public String cardname;
    public String address;
    public int typeid;
    /**
     * birthday and sex are kept as unparsed Strings.
     */
    public String birthday;
    public String sex;
    public String mobile;
    public int cardstatus;
    /**
     * Kept as stored; this class does not check or transform it.
     */
    public String password;
    /**
     * nowzf and nowmoney are doubles returned unchanged by their getters.
     */
    public double nowzf;
    public double nowmoney;
    public String createtime;
    public String rfid;
    public int status;
    public int operid;
    public String updatetime;
    public double appamt;
    /**
     * appamt and rechargeamt, with updatetime, are the only fields that have setters.
     */
    public double rechargeamt;

    public MemberInfoBean() {
    }

    public int getId() {
        return id;
    }

    public String getCardno() {
        return cardno;
    }

    public String getCardname() {
        return cardname;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCardstatus() {
        return cardstatus;
    }

    public String getPassword() {
        return password;
    }

    public double getNowzf() {
        return nowzf;
    }

    public double getNowmoney() {
        return nowmoney;
    }

    public String getRfid() {
        return rfid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public double getAppamt() {
        return appamt;
    }

    public void setAppamt(double appamt) {
        this.appamt = appamt;
    }

    public double getRechargeamt() {
        return rechargeamt;
    }

    public void setRechargeamt(double rechargeamt) {
        this.rechargeamt = rechargeamt;
    }
}
