/*
 * Base for the app's dialogs, adding a loading overlay, handler-routed toasts, a backspace helper
 * and a show() that skips finishing activities. Subclasses get the full-screen theme unless they
 * pass another style, and call showCustomToast or showCustomDialog from their handlers.
 */
package com.example.bycloudrestaurant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

public class BaseDialog extends Dialog {
    private Context context;
    LayoutInflater layoutInflater;
    FlippingLoadingDialog mLoadingDialog;
    public BaseDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        mLoadingDialog = new FlippingLoadingDialog(context, "加载中...");
        init();
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        mLoadingDialog = new FlippingLoadingDialog(context, "加载中...");
        init();
    }

    /**
     * 初始化
     */
    public void init(){
        layoutInflater = getLayoutInflater();
    }

    public void showCustomDialog() {
        showCustomDialog("请求中...");
    }

    public void dismissCustomDialog(){
        mLoadingDialog.dismiss();
    }

    /**
     * The loader appears only while this dialog itself is showing; otherwise the call is ignored.
     */
    public void showCustomDialog(String text) {
        if(this.isShowing()) {
            mLoadingDialog.setText(text);
            mLoadingDialog.show();
        }
    }
    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public void showCustomToast(String msg) {
        // Toasts go through toastHandler, so they are shown on the looper of the thread that
        // created the dialog, whatever thread calls this.
        Message message=toastHandler.obtainMessage();
        message.what=0;
        message.obj=msg;
        toastHandler.sendMessage(message);
    }

    /**
     * 删除
     */
    public void deleteWord(EditText editText) {
        // Drops the last character and moves the cursor to the end, for example "123" becomes "12"
        // with the cursor at 2; empty text is left alone.
        String content = editText.getText().toString();
        if (content.length() > 0) {
            String subContent = content.substring(0,content.length()-1);
            editText.setText(subContent);
            editText.setSelection(subContent.length());
        }
    }

    private Handler toastHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BaseActivity.showToastMsg(getContext(), msg.obj.toString());
                    break;
            }
        }
    };
    @Override
    public void show() {
        try {
            // A finishing Activity can no longer host a window, so showing is skipped. A
            // non-Activity context fails the cast and is shown directly, and any other error is
            // only logged.
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        }catch (ClassCastException e){
            super.show();
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：",e.getMessage());
        }
    }
}
