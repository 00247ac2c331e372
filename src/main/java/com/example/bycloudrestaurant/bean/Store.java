/*
 * Holds one store's account, contact, network, terminal, image and feature-flag settings as
 * private fields, each with a getter and a setter. It has no constructor of its own, no parcelling
 * and no logic, so an instance is filled field by field through its setters and hands the same
 * values back. Flag fields are plain ints or Strings whose meanings appear only in the field
 * comments, and no setter checks them.
 */
package com.example.bycloudrestaurant.bean;

import java.util.Date;

public class Store {
    private long account;
    private int acctype;//记算模式 （1-小份优先 2-大份优先 3-比例分配） 默认1
    private int activeflag;
    private String address;
    private String code;
    private String contactperson;
    /**
     * Held as java.util.Date, while lastuptime is a String. The getter returns this same mutable
     * instance rather than a copy, so a change made through it alters the bean.
     */
    private Date createtime;
    /**
     * Stored as a String, while most other flags here are ints, so callers must supply and compare
     * the text form of each code.
     */
    private String dscrtflag;  //0-无折扣||1-会员减折扣||2-会员加折扣||3-促销
    private String endsale;
    private int id;//门店ID
    /**
     * img1 to img8 are eight independent String slots. Nothing in this class orders them, counts
     * them or keeps them filled in sequence.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String invitecode;//邀请码
    /**
     * A Date handled the same way as createtime and validtime, by shared reference.
     */
    private Date lastlogin;
    private String lastuptime;

    private int mainflag;
    private String mobile;
    private String name;
    private String payflag;
    private int payinterflag;//支付宝电脑，1-支持，0-不支持 默认0
    private int priceflag;
    private int queryflag;
    private String rechargeflag;  //0-无充值||1-现金充值||2-充送充值||3-扫码充值
    private int sameprintflag;//1-支持 0-取消同口味单
    private int scanflag;
    private int spid;
    private int splithour;//日结时间
    private int status;
    private int stopflag;
    private String storeip;
    /**
     * A plain int paired with storeip. No range check applies, so 0 or a negative value is stored
     * as given.
     */
    private int storeport;
    private int storetype;
    private int takeoutflag;// 外卖单标志0-关闭/1-打开
    private String takeoutid;
    private String takeoutpwd;
    private String tel;
    private String terminalkey;
    private String terminalsn;
    /**
     * Another Date field, stored and returned by reference like createtime.
     */
    private Date validtime;
    private String vendorcode;
    private String vertype;

    /**
     * Like every setter here, this stores the argument as given, with no validation, trimming or
     * null check. For example, setRechargeflag(null) makes getRechargeflag return null.
     */
    public void setRechargeflag(String rechargeflag) {
        this.rechargeflag = rechargeflag;
    }

    public String getRechargeflag() {
        return rechargeflag;
    }

    public void setSameprintflag(int sameprintflag) {
        this.sameprintflag = sameprintflag;
    }

    public int getSameprintflag() {
        return sameprintflag;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setTakeoutpwd(String takeoutpwd) {
        this.takeoutpwd = takeoutpwd;
    }

    public String getTakeoutpwd() {
        return takeoutpwd;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show up through
     * getValidtime.
     */
    public void setValidtime(Date validtime) {
        this.validtime = validtime;
    }

    public Date getValidtime() {
        return validtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setTerminalkey(String terminalkey) {
        this.terminalkey = terminalkey;
    }

    public String getTerminalkey() {
        return terminalkey;
    }

    public void setStoreip(String storeip) {
        this.storeip = storeip;
    }

    public String getStoreip() {
        return storeip;
    }

    public void setTakeoutflag(int takeoutflag) {
        this.takeoutflag = takeoutflag;
    }

    public int getTakeoutflag() {
        return takeoutflag;
    }

    public void setQueryflag(int queryflag) {
        this.queryflag = queryflag;
    }

    public int getQueryflag() {
        return queryflag;
    }

    public void setActiveflag(int activeflag) {
        this.activeflag = activeflag;
    }

    public int getActiveflag() {
        return activeflag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }

    public String getPayflag() {
        return payflag;
    }

    public void setTerminalsn(String terminalsn) {
        this.terminalsn = terminalsn;
    }

    public String getTerminalsn() {
        return terminalsn;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg1() {
        return img1;
    }

    public void setStoreport(int storeport) {
        this.storeport = storeport;
    }

    public int getStoreport() {
        return storeport;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public int getSpid() {
        return spid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPayinterflag(int payinterflag) {
        this.payinterflag = payinterflag;
    }

    public int getPayinterflag() {
        return payinterflag;
    }

    /**
     * Follows the same reference-sharing rule as the other Date setters.
     */
    public void setLastlogin(Date lastlogin) {
        this.lastlogin = lastlogin;
    }

    public Date getLastlogin() {
        return lastlogin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setTakeoutid(String takeoutid) {
        this.takeoutid = takeoutid;
    }

    public String getTakeoutid() {
        return takeoutid;
    }

    public void setStoretype(int storetype) {
        this.storetype = storetype;
    }

    public int getStoretype() {
        return storetype;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getContactperson() {
        return contactperson;
    }

    public void setEndsale(String endsale) {
        this.endsale = endsale;
    }

    public String getEndsale() {
        return endsale;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public void setScanflag(int scanflag) {
        this.scanflag = scanflag;
    }

    public int getScanflag() {
        return scanflag;
    }

    public void setLastuptime(String lastuptime) {
        this.lastuptime = lastuptime;
    }

    public String getLastuptime() {
        return lastuptime;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setDscrtflag(String dscrtflag) {
        this.dscrtflag = dscrtflag;
    }

    public String getDscrtflag() {
        return dscrtflag;
    }

    public void setSplithour(int splithour) {
        this.splithour = splithour;
    }

    public int getSplithour() {
        return splithour;
    }

    public void setAcctype(int acctype) {
        this.acctype = acctype;
    }

    public int getAcctype() {
        return acctype;
    }

    public void setStopflag(int stopflag) {
        this.stopflag = stopflag;
    }

    public int getStopflag() {
        return stopflag;
    }

    public void setMainflag(int mainflag) {
        this.mainflag = mainflag;
    }

    public int getMainflag() {
        return mainflag;
    }

    /**
     * The field is a long, so values beyond the int range are kept without truncation.
     */
    public void setAccount(long account) {
        this.account = account;
    }

    public long getAccount() {
        return account;
    }

    public void setImg7(String img7) {
        this.img7 = img7;
    }

    public String getImg7() {
        return img7;
    }

    public void setImg8(String img8) {
        this.img8 = img8;
    }

    public String getImg8() {
        return img8;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg5() {
        return img5;
    }

    public void setVertype(String vertype) {
        this.vertype = vertype;
    }

    public String getVertype() {
        return vertype;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getImg6() {
        return img6;
    }

    public void setPriceflag(int priceflag) {
        this.priceflag = priceflag;
    }

    public int getPriceflag() {
        return priceflag;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg4() {
        return img4;
    }

    /**
     * mobile and tel are separate fields; each setter touches only its own field.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
