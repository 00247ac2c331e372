/*
 * Plain record of three public string fields, memberfor, createtime and effectday, each read back
 * by a getter; callers assign the fields directly.
 */
package com.example.bycloudrestaurant.bean;

/**
 * Promotion plan ordered by PromotionSort.
 */
public class PromotionPlan {
    public String memberfor;
    public String createtime;
    public String effectday;

    public PromotionPlan() {
    }

    public String getMemberfor() {
        return memberfor;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEffectday() {
        return effectday;
    }
}
