package com.example.bycloudrestaurant.interf;

/**
 * 定义确定回调 共享给包外回调
 */
public interface OnSelectListener {
    /**
     * 事件回调
     *
     * @param objs
     */
    void onSelect(Object... objs);
}
