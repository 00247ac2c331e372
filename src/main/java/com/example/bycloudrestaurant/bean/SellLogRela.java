/*
 * Plain record of one printed line, with a getter for each of its four public fields.
 */
package com.example.bycloudrestaurant.bean;

/**
 * One goods line of a printed member sale.
 */
public class SellLogRela {
    public String productname;
    public double sellprice;
    public double count;
    /**
     * Stored as given; nothing here derives it from sellprice times count, so a caller must fill
     * it.
     */
    public double total;

    public SellLogRela() {
    }

    public String getProductname() {
        return productname;
    }

    public double getSellprice() {
        return sellprice;
    }

    public double getCount() {
        return count;
    }

    public double getTotal() {
        return total;
    }
}
