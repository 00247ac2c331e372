/*
 * Plain record of one promotion dish line; masterid joins it to the promotion's id, and getters
 * expose only productid and specid.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Dish of a promotion (masterid = ProductPresentMasterBean.id), table t_product_promotion_detail.
 */
public class ProductPromotionDetailBean {
    public int id;
    public int masterid;
    public int productid;
    public int specid;
    public double qty;
    /**
     * Selection flag carried with the row; nothing in this class sets or reads it.
     */
    public boolean isSelect;

    public ProductPromotionDetailBean() {
    }

    public int getProductid() {
        return productid;
    }

    public int getSpecid() {
        return specid;
    }
}
