package com.example.bycloudrestaurant.utils;

/*
* 小熊 58mm 蓝牙打印工具
* */
public class XyPrintUtils_58 {
}
