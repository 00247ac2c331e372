/*
 * Endpoint settings for payment, the main service, pictures and takeout, plus a key; URL and
 * PIC_URL are non-final and can be reassigned.
 */
package com.example.bycloudrestaurant.net;

public class Net {
    public static final String api_domain = "https://api.shouqianba.com";//收钱吧接口
    public static String URL = "http://api.restaurant.example/CyAppSvr";//云台接口

    public static String PIC_URL = "http://pictures.restaurant.example/";
    public static final String TakeOutURL = "http://api.restaurant.example/WmSvr/common/";//外卖地址

    public static final String key="YOUR_KEY_HERE";
}
