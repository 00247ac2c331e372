package com.example.bycloudrestaurant.bean;

/**
 * Item of the bill practice price list.
 */
public class PracItemTwo {
    public PracItemTwo() {
    }
}
