package com.example.bycloudrestaurant.interf;

/**
 * 定义公共方法
 */

public interface IUi {
    /**
     * 初始化参数
     */
    void initParams();

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 初始化事件
     */
    void initEvents();
}
