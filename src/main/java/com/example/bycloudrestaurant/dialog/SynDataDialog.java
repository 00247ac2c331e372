/*
 * Shows a full-screen progress dialog while the application singleton downloads records changed
 * since a given update time. Each progress report replaces the text with a numbered step line.
 * When the download ends, a success or failure tip is shown, the dialog closes and the boolean
 * result is passed to the caller's ICallback. All callback work is posted through a Handler so the
 * views change on the thread that created the dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.enu.SynDataEnum;
import com.example.bycloudrestaurant.interf.ICallback;
import com.example.bycloudrestaurant.widget.FlippingImageView;

public class SynDataDialog extends BaseDialog {
    private TextView mHtvText;
    /**
     * Created with the dialog, so posted runnables run on that thread's looper.
     */
    Handler handler=new Handler();
    /**
     * Step counter shown as a prefix; the first line uses 1 and each later message takes the next
     * number.
     */
    int step=1;
    ICallback listener;

    String inputCode;
    String updatetime;

    public SynDataDialog(Context context, String updatetime,ICallback listener) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        setCancelable(false);
        this.listener=listener;
        this.updatetime=updatetime;
        // The layout is set from the constructor, so the text views exist before onCreate starts
        // loading.
        initView();
        setCanceledOnTouchOutside(false);
    }

    //初始化控件
    private void initView() {
        setContentView(R.layout.dialog_syndata);
        FlippingImageView mFivIcon = (FlippingImageView) findViewById(R.id.loadingdialog_fiv_icon);
        mHtvText = (TextView) findViewById(R.id.loadingdialog_htv_text);
        mFivIcon.startAnimation();
        // The postfix increment shows 1 and leaves step at 2 for the first progress message.
        mHtvText.setText(step++ + ".数据请求中...");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.NO_GRAVITY);
        lp.x = 0; // 新位置X坐标.
        lp.y = -100; // 新位置Y坐标.
    }


    @Override
    public void dismiss() {
        // A guarded dismiss makes it harmless to call this more than once or after the dialog is
        // gone.
        if(isShowing()){
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download starts when the dialog is first created, which happens on the first show.
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        ByCloundApplication.getInstance().downloadRecord(updatetime, new ICallback() {
            @Override
            public void onEnd(final Object... objs) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null result counts as failure. Otherwise objs[0] must be a
                        // Boolean, and it decides the tip shown and the value passed on.
                        if (objs!=null && objs.length>0){
                            Boolean flag = (Boolean) objs[0];
                            if (flag){
                                // The tip dialog is shown before this one closes, and the caller
                                // is notified last.
                                new TipsDialog(getContext(),"提示","同步成功",-1).show();
                                dismiss();
                                if (listener!=null){
                                    listener.onCallback(flag);
                                }
                            }else {
                                new TipsDialog(getContext(),"提示","同步失败",-1).show();
                                dismiss();
                                if (listener!=null){
                                    listener.onCallback(flag);
                                }
                            }
                        }else {
                            new TipsDialog(getContext(),"提示","同步失败",-1).show();
                            dismiss();
                            if (listener!=null){
                                listener.onCallback(false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onProcess(final SynDataEnum type, final Object... objs) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (objs!=null && objs.length>0){
                            System.out.println("---------objs-------"+objs.length);
                            System.out.println("---------step-------"+step);
                            // With a detail value the line reads step, type name and the detail in
                            // brackets. Without one, a fixed "syncing" suffix is used.
                            mHtvText.setText(""+(step++)+"."+type.name()+" ["+objs[0].toString()+"]");
                        }else {
                            mHtvText.setText(""+(step++)+"."+type.name()+"数据同步中...");
                        }
                    }
                });
            }

            @Override
            public void onCallback(Object... objs) {

            }
        });
    }

}
