/*
 * Shows a package's name and price, with its dish groups listed in a RecyclerView through
 * SelectPackageAdapter, and returns the chosen dishes through ReturnInterface. The quantity button
 * finds the dish marked isLastSelect, works out how many more its group allows, and opens
 * InputQtyDialog to set that dish's quantity. data is handed to the adapter as it is, so quantity
 * changes written to its beans appear after notifyDataSetChanged. Confirm passes
 * adapter.getSelectData() to returnData; the cancel button and cancel() both call inter.cancel.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.SelectPackageAdapter;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;

import java.util.ArrayList;

/**
 * 选择套餐
 */
public class SelectPackageDialog extends BaseDialog implements View.OnClickListener
{
    private final ArrayList<PackageBean> data;
    private final Context context;
    private final String packageName;
    private final String packagePrice;
    //元素
    private TextView packageNameTextView;
    private TextView packagePriceTextView;
    private Button cancel_btn;
    private Button btn_change_qty;
    private Button btn_sure;

    /**
     * Receives either the selection or the cancel; it is called without a null check, so the
     * caller must supply one.
     */
    private ReturnInterface inter;

    //适配器
    private SelectPackageAdapter adapter;

    public SelectPackageDialog(Context context, String packageName, String packagePrice, ArrayList<PackageBean> data, ReturnInterface inter)
    {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.packagePrice = packagePrice;
        this.data = data;
        this.inter = inter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The views must be bound before initEvents and fillContent run, because both use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_package);
        initViews();
        initEvents();
        fillContent();
    }

    //事件
    private void initEvents()
    {
        cancel_btn.setOnClickListener(this);
        btn_change_qty.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 填充内容
     */
    private void fillContent()
    {
        packageNameTextView.setText(packageName);
        // The price text is shown as given, with "元" appended.
        packagePriceTextView.setText(packagePrice + "元");

    }

    /**
     * 初始化元素
     */
    private void initViews()
    {
        packageNameTextView = findViewById(R.id.packageNameTextView);
        packagePriceTextView = findViewById(R.id.packagePriceTextView);
        cancel_btn = findViewById(R.id.cancel_btn);

        btn_sure = findViewById(R.id.btn_sure);
        btn_change_qty = findViewById(R.id.btn_change_qty);

        RecyclerView packageGroupRecyclerView = findViewById(R.id.packageGroupRecyclerView);
        packageGroupRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        packageGroupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SelectPackageAdapter(data, context);
        packageGroupRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel_btn:
                // Dialog.dismiss does not go through the cancel() override, so inter.cancel runs
                // only once here.
                dismiss();
                inter.cancel();
                break;
            case R.id.btn_change_qty:
                // Every group is scanned; if several dishes are marked isLastSelect, the last one
                // in iteration order is used.
                PackageDishDetailBean detailBean = null;//最终选择的商品
                PackageBean bean = null;
                int selecetedCount = 0;//已选数量
                for (PackageBean forBean : data) {
                    for (PackageDishDetailBean forDetailBean : forBean.getDetailList()) {
                        if (forDetailBean.isLastSelect()) {
                            detailBean = forDetailBean;
                            bean = forBean;
                        }
                    }
                }
                // If no dish is marked, nothing happens.
                if (bean == null)
                {
                    return;
                }

                // Adds up the quantities of the selected dishes in the chosen dish's group.
                for (PackageDishDetailBean forDetailBean : bean.getDetailList()) {
                    if (forDetailBean.isSelect) {
                        selecetedCount += forDetailBean.getQty();
                    }
                }

                final PackageDishDetailBean finalDetailBean = detailBean;
                // The limit is the group's maxselect minus what is already chosen, plus the dish's
                // own quantity if it is selected, because that quantity is replaced rather than
                // added. For example, with maxselect 5, a selected total of 3, and the dish
                // selected with 2, the limit is 5 - 3 + 2 = 4; if the dish is unselected, the
                // limit is 2.
                int maxSize = bean.maxselect - selecetedCount;
                if (detailBean.isSelect)
                {
                    maxSize += detailBean.getQty();
                }


                // maxSize is passed to InputQtyDialog as the limit; the returned quantity is
                // written to the dish bean and the whole list is redrawn.
                new InputQtyDialog(context, detailBean.name, maxSize, new InputQtyDialog.OperationInter()
                {
                    @Override
                    public void returnQty(double qty)
                    {
                        finalDetailBean.setQty(qty);
                        adapter.notifyDataSetChanged();
                    }
                }).show();
                break;
            case R.id.btn_sure:
                // inter.cancel is not called on this path.
                inter.returnData(adapter.getSelectData());

                dismiss();
                break;
        }
    }



    @Override
    public void cancel()
    {
        super.cancel();
        inter.cancel();
    }

    /**
     * returnData carries the chosen dishes on confirm, and cancel is called when the user backs
     * out.
     */
    public interface ReturnInterface
    {
        void returnData(ArrayList<PackageDishDetailBean> result);

        void cancel();
    }

}
