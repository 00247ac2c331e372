package com.example.bycloudrestaurant.bean;

/**
 * Data received from a serial port.
 */
public class ComBean {
    public ComBean() {
    }
}
