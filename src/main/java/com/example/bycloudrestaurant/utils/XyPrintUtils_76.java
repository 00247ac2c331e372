package com.example.bycloudrestaurant.utils;

/*
 * 小熊 76mm 蓝牙打印工具
 * */
public class XyPrintUtils_76 {
}
