package com.example.bycloudrestaurant.bean;

import java.util.Arrays;

/**
 * Data received from a serial port: the port and the bytes that arrived.
 */
public class ComBean {
    public String port;
    public byte[] data;

    public ComBean(String port, byte[] buffer, int size) {
        this.port = port;
        this.data = Arrays.copyOf(buffer, size);
    }
}
