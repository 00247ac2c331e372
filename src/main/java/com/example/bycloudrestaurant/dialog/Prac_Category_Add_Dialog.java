/*
 * Collects a category name for a caller-supplied PracticeTypeBean and returns it through the
 * listener. onCreate reads the store ids from shared preferences, binds the views, then wires the
 * two buttons. On confirm, a non-blank trimmed name is written into the bean together with spid
 * and two flags, the bean is passed to the listener as SURE, and the dialog closes. A blank name
 * keeps the dialog open and shows a toast, while cancel only dismisses. The bean is changed in
 * place before the listener is checked, so the caller's object is updated even when no listener is
 * given.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 自定义做法分类
 */
public class Prac_Category_Add_Dialog extends BaseDialog {

    Button btn_addcategory_cancel;// 取消
    Button btn_addcategory_sure;// 确定
    EditText et_addcategory_name;// 分类名称
    IDialogListener listener;
    PracticeTypeBean bean;
    String parentstoreid,storeid;

    /**
     * The bean is written on confirm, so it must not be null; the listener may be null.
     */
    public Prac_Category_Add_Dialog(Context context, PracticeTypeBean bean, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.bean=bean;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prac_category_add_dialog);
        // The order matters: parentstoreid must be read before a confirm click uses it, and
        // initViews must run before initEvents, which dereferences the buttons.
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        parentstoreid = SharedPreferencesUtil.getString( "PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString( "STOREID", "");
    }

    private void initViews() {
        et_addcategory_name = (EditText) findViewById(R.id.et_addcategory_name);
        btn_addcategory_cancel = (Button) findViewById(R.id.btn_addcategory_cancel);
        btn_addcategory_sure = (Button) findViewById(R.id.btn_addcategory_sure);
    }

    private void initEvents() {
        btn_addcategory_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_addcategory_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes a whitespace-only entry count as blank.
                String category_name=et_addcategory_name.getText().toString().trim();
                if(StringUtils.isNotBlank( category_name )){
                    bean.name=category_name;
                    // parentstoreid must hold an integer string, because Integer.valueOf throws
                    // NumberFormatException otherwise.
                    bean.spid=Integer.valueOf( parentstoreid );
                    bean.appupdateflag=1;
                    bean.status=1;
                    if (listener != null) {

                        listener.onSelect(getContext(), IDialogEvent.SURE, bean);
                    }
                    // The dialog closes only after a valid name; the blank branch leaves it open
                    // for another try.
                    dismiss();
                }else{
                    showCustomToast("请输入分类名称");
                }
            }
        });

    }
}
