/*
 * Lets the user rename an existing category. The name field starts with the bean's current name.
 * Confirming writes the trimmed name back into the same bean, sets appupdateflag to 3 and hands
 * the bean to the listener with SURE before dismissing. A blank name shows a toast and keeps the
 * dialog open.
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
import com.example.bycloudrestaurant.utils.StringUtils;

/**
 * 编辑分类
 */
public class CategoryEditDialog extends BaseDialog {


    EditText et_addcategory_name;
    Button btn_addcategory_cancel, btn_addcategory_sure;

    CategoryBean bean;
    IDialogListener listener;

    /**
     * bean must not be null: initView reads its name, and the confirm handler writes into it.
     */
    public CategoryEditDialog(Context context, CategoryBean bean, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.listener = listener;
        this.bean = bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_add_dialog);
        initParams();
        initView();
        initEvents();

    }

    private void initParams() {
    }


    private void initView() {
        et_addcategory_name = (EditText) findViewById(R.id.et_addcategory_name);
        btn_addcategory_cancel = (Button) findViewById(R.id.btn_addcategory_cancel);
        btn_addcategory_sure = (Button) findViewById(R.id.btn_addcategory_sure);

        // Pre-fills the field so the user edits the current name instead of typing it from
        // scratch.
        et_addcategory_name.setText(bean.getName());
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
                    // Changes the caller's bean in place, so the caller sees the new name even if
                    // no listener is set.
                    bean.name = category_name;
                    // The edit path sets 3 here, while Category_Add_Dialog sets 1 for a new
                    // category.
                    bean.appupdateflag = 3;
                    if (listener != null) {
                        listener.onSelect(getContext(), IDialogEvent.SURE,bean);
                    }
                    // Dismisses whether or not a listener is set, but only after the callback has
                    // run.
                    dismiss();
                } else {
                    showCustomToast("请输入分类名称");
                }

            }
        });
    }


}
