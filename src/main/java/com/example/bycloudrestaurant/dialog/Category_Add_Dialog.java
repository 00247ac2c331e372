/*
 * Collects a name for a new category and fills the caller's bean with it. On creation, initParams
 * reads the parent store and store ids from preferences. Confirming a non-blank trimmed name sets
 * the name, spid from the parent store id, appupdateflag 1 and status 1. It then passes the bean
 * to the listener with SURE and dismisses. A blank name shows a toast and leaves the dialog open.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 添加分类
 */
public class Category_Add_Dialog extends BaseDialog {

    EditText et_addcategory_name;
    Button btn_addcategory_cancel, btn_addcategory_sure;
    CategoryBean bean;
    IDialogListener listener;
    String storeid, parentstoreid;//  门店id 总店id

    /**
     * bean must not be null: the confirm handler writes its fields directly and passes the same
     * object back.
     */
    public Category_Add_Dialog(Context context, CategoryBean bean, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.bean = bean;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_add_dialog);
        initParams();
        initViews();
        initEvents();
    }

    /**
     * Read each time the dialog is created, so the ids reflect the preferences current when it is
     * shown.
     */
    private void initParams() {
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
    }

    private void initViews() {
        et_addcategory_name = (EditText) findViewById(R.id.et_addcategory_name);
        btn_addcategory_cancel = (Button) findViewById(R.id.btn_addcategory_cancel);
        btn_addcategory_sure = (Button) findViewById(R.id.btn_addcategory_sure);

    }

    private void initEvents() {
        btn_addcategory_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_addcategory_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String category_name = et_addcategory_name.getText().toString().trim();
                if (StringUtils.isNotBlank(category_name)) {
                    bean.name = category_name;
                    // Integer.valueOf needs PARENTSTOREID to hold a decimal integer, or it throws
                    // NumberFormatException.
                    bean.spid = Integer.valueOf(parentstoreid);
                    // A new category gets 1 here, where CategoryEditDialog sets 3 for an edit.
                    bean.appupdateflag = 1;
                    bean.status = 1;
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE, bean);
                    }
                    dismiss();
                } else {
                    showCustomToast("请输入分类名称");
                }

            }
        });
    }


}
