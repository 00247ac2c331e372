package com.example.bycloudrestaurant.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.example.bycloudrestaurant.bean.MemberGiftBean;

import java.util.ArrayList;

/**
 * Drop-down of the member gifts that points can be exchanged for, shown by gift name.
 */
public class MemberGiftPopWindow extends SpinerPopWindow<MemberGiftBean> {

    public MemberGiftPopWindow(Context context, ArrayList<MemberGiftBean> list, AdapterView.OnItemClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    protected String getText(MemberGiftBean item) {
        return item.getGiftname();
    }
}
