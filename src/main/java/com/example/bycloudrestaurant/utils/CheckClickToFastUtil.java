/*
 * Throttles clicks by storing the last click time, in milliseconds, in the view's tag.
 */
package com.example.bycloudrestaurant.utils;

import android.view.View;

/**
 * 防快速点击util
 *
 */

public class CheckClickToFastUtil {

    /**
     * 判断点击间隔是否小于单位间隔时间
     */
    public static boolean isClickFast(View view, long junTime) {
        if (view != null) {
            if (view.getTag() != null) {
                // The tag must hold a Long; any other tag type makes this cast throw
                // ClassCastException.
                long lastClickTime = (long) view.getTag();
                long time = System.currentTimeMillis();
                long timeS = time - lastClickTime;
                if (lastClickTime == 0) {
                    view.setTag(time);
                    return false;
                } else {
                    if (timeS > junTime) {
                        view.setTag(time);
                        return false;
                    } else {
                        // The time is saved even for a rejected click, so with junTime 500, clicks
                        // at 0, 300 and 600 ms give false, true, true.
                        view.setTag(time);
                        return true;
                    }
                }
            } else {
                long time = System.currentTimeMillis();
                view.setTag(time);
                return false;
            }
        }
        return false;
    }
}
