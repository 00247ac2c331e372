package com.example.bycloudrestaurant.net;

/**
 * 常量
 */
public class ConstantKey {
}
