/*
 * Three varargs callback hooks: a step tagged with a SynDataEnum value, a handling step, and an
 * end step.
 */
package com.example.bycloudrestaurant.interf;

import com.example.bycloudrestaurant.enu.SynDataEnum;

public interface ICallback {
    /**
     * 过程回调
     */
    void onProcess(SynDataEnum synDataEnum, Object... objects);

    /**
     * 处理回调
     */
    void onCallback(Object... objects);

    /**
     * 结束回调
     */
    void onEnd(Object... objects);
}
