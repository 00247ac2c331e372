/*
 * Holds one address and a selection flag.
 */
package com.example.bycloudrestaurant.bean;

/**
 * A store-server address found on the LAN.
 */
public class IPBean {
    public String ip;
    /**
     * Changed through setSelect.
     */
    public boolean select;

    public IPBean() {
    }

    public String getIp() {
        return ip;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
