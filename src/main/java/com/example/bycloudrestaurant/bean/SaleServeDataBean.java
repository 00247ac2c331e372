package com.example.bycloudrestaurant.bean;

/**
 * Query condition of the sales flow query: a bill number or a time range.
 */
public class SaleServeDataBean {
    public String billno;
    public String from;
    public String to;

    public SaleServeDataBean() {
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
