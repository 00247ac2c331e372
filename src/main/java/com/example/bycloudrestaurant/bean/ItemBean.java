/*
 * Holds public fields for both uses in one class. Only the item_ fields and productid have
 * getters.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Either a dish-to-printer relation (productid, printerid, itype, sid) or a sales summary line
 * (item_id, item_name, item_number, item_total).
 */
public class ItemBean {
    /**
     * A double, so fractional quantities fit.
     */
    public double item_number;
    public double item_total;
    public String item_name;
    public int productid;
    public int sid;
    /**
     * sid, itype and printerid have no accessors and are read through the fields.
     */
    public int itype;
    public int printerid;
    public int item_id;

    public ItemBean() {
    }

    public double getItem_number() {
        return item_number;
    }

    public void setItem_number(double item_number) {
        this.item_number = item_number;
    }

    public double getItem_total() {
        return item_total;
    }

    public void setItem_total(double item_total) {
        this.item_total = item_total;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * Has no setter; productid is written through the field.
     */
    public int getProductid() {
        return productid;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
}
