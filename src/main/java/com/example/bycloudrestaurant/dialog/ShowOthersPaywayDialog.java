/*
 * Shows a dialog with the payment methods passed in, laid out three per row in a RecyclerView.
 * OtherPayWayAdapter draws the items. The dialog wraps the caller's PaywayResultInterface, so
 * picking a method first reports the bean to the caller and then closes the dialog.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.OtherPayWayAdapter;
import com.example.bycloudrestaurant.bean.PayWayBean;

import java.util.ArrayList;

public class ShowOthersPaywayDialog extends BaseDialog {

    private RecyclerView paywayRecyclerView;
    /**
     * The list is kept by reference and handed to the adapter as is.
     */
    private ArrayList<PayWayBean> data;
    private Context mContext;
    private OtherPayWayAdapter.PaywayResultInterface inter;

    public ShowOthersPaywayDialog(Context context,ArrayList<PayWayBean> data,OtherPayWayAdapter.PaywayResultInterface inter) {
        super(context);
        this.data=data;
        this.mContext=context;
        this.inter=inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_other_payway);
        initView();
        initEvent();
    }

    private void initView() {
        paywayRecyclerView= (RecyclerView) findViewById(R.id.paywayRecyclerView);
    }

    private void initEvent() {
        // The grid has three columns. The layout manager is built from the owner activity, while
        // the adapter uses the context given to the constructor.
        paywayRecyclerView.setLayoutManager(new GridLayoutManager(getOwnerActivity(),3));
        OtherPayWayAdapter adapter=new OtherPayWayAdapter(mContext, data, new OtherPayWayAdapter.PaywayResultInterface() {
            @Override
            public void paywayResult(PayWayBean bean) {
                // The caller is told before dismiss runs, so its handler runs while the dialog is
                // still showing.
                inter.paywayResult(bean);
                dismiss();
            }
        });
        paywayRecyclerView.setAdapter(adapter);
    }
}
