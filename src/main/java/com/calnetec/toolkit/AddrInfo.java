/*
 * Holds one network address configuration: an addressing mode plus IP address, netmask, gateway
 * and DNS strings. Each can be set and read on its own, with no format checks, and toString
 * renders them as one line.
 */
package com.calnetec.toolkit;

/**
 * This class represents the network ip address
 */ 
public class AddrInfo {

    public static final int DHCP = 0;

    public static final int STATIC = 1;

    /**
     * Starts as DHCP, and setIpMode accepts only DHCP or STATIC.
     */
    private int mMode = DHCP;

    /**
     * String fields start empty, but the setters accept null, which toString prints as empty.
     */
    private String mIpAddr = "";

    private String mDns = "";

    private String mGateway = "";

    private String mNetmask = "";
  
    public int getIpMode() {
        return this.mMode;
    }

    public boolean setIpMode(int mode) {
        // Any other value throws IllegalArgumentException, so this never returns false.
        if (mode == DHCP || STATIC == mode) {
            this.mMode = mode;
            return true;
        } else
            throw new IllegalArgumentException("Invalid mode");
    }

    public String getIpAddress() {
        return this.mIpAddr;
    }

    public void setIpAddress(String ip) {
        this.mIpAddr = ip;
    }

    public String getNetmask() {
        return this.mNetmask;
    }

    public void setNetmask(String mask) {
        this.mNetmask = mask;
    }

    public String getGateway() {
        return this.mGateway;
    }

    public void setGateway(String gateway) {
        this.mGateway = gateway;
    }
    
    public String getDns() {
        return this.mDns;
    }
    
    public void setDns(String dns) {
        this.mDns = dns;
    }
    
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("[");
        // A mode other than the two constants would print as its number.
        str.append(mMode == DHCP ? "dhcp" : (STATIC == mMode ? "static"
                                : mMode + ""));
        str.append("]");
        str.append(" ipaddr=");
        str.append(mIpAddr == null ? "" : mIpAddr);
        str.append(" netmask=");
        str.append(mNetmask == null ? "" : mNetmask);
        str.append(" gateway=");
        str.append(mGateway == null ? "" : mGateway);
        str.append(" dns=");
        str.append(mDns == null ? "" : mDns);
        return str.toString();
    }
}
