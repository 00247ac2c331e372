/*
 * Plain mutable record of one row: callers assign its public fields directly, and getters read
 * back only id, printerid and productid.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Dish-to-kitchen-printer relation, table t_print_product.
 */
public class PrintDishBean {
    public int id;
    public int sid;
    public int printerid;
    public int itype;
    public int productid;

    public PrintDishBean() {
    }

    public int getId() {
        return id;
    }

    public int getPrinterid() {
        return printerid;
    }

    public int getProductid() {
        return productid;
    }
}
