/*
 * Single-method callback that callers implement to refresh their UI.
 */
package com.example.bycloudrestaurant.callback;

public interface RefreshUIOnMainThreadCallBack {
    /**
     * 刷新UI
     */
    void refreshUI();
}
