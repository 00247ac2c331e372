package com.example.bycloudrestaurant.bean;

/**
 * Gift a member can exchange for points (needzf points each).
 */
public class MemberGiftBean {
    public int id;
    public String giftname;
    public int needzf;
    public int count;

    public MemberGiftBean() {
    }

    public int getId() {
        return id;
    }

    public String getGiftname() {
        return giftname;
    }

    public int getNeedzf() {
        return needzf;
    }

    public int getCount() {
        return count;
    }
}
