package com.example.bycloudrestaurant.bean;

/**
 * Item of the single practice price list.
 */
public class PracItemOne {
    public PracItemOne() {
    }
}
