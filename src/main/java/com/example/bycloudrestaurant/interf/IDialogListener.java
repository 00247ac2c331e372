package com.example.bycloudrestaurant.interf;

import android.content.Context;

import com.example.bycloudrestaurant.enu.IDialogEvent;

/**
 * Dialog事件回调
 */
public interface IDialogListener {

    /**
     * 确定事件回调
     *
     * @param context     上下文
     * @param iDialogEvent 对话框事件类型
     * @param objects     传递对象
     */
    void onSelect(Context context, IDialogEvent iDialogEvent, Object... objects);
}
