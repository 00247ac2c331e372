package com.example.bycloudrestaurant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.GetEraseAmountUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import java.util.ArrayList;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private Context mContext;
    private GoodsBillsAdapter billAdapter;
    public PosEnum posState;
    private String app_mode;
    private CookPrintDev dev;
    private static int SELL_OUT = 0X000C8;

    public ArrayList<BillOrder> billOrders;
    String billno;
    String boiteBillNo;
    private String AmountHandle;
    private String AmountHandleDetail;

    private TableInfoBean selectTableInfo;
    private SaleMasterBean selectTableBean;

    private Button btn_checkout;
    private LinearLayout btn_express_checkout;
    private LinearLayout btn_take_out;

    LinearLayout bottom_item_linealayout;

    private void initOnClick() {
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)){
                    // An empty bill never reaches checkout. In refund state it asks for dishes,
                    // otherwise the button only opens the cash drawer if that role is held.
                    if (billOrders.isEmpty()){
                        if (posState == PosEnum.REJECT){
                            showToastMsg("请选择菜品进行退款");
                        }else if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.开钱箱)){
                            PrintDev dev = PrintDev.getInstance(MainGoodsActivity.this);
                            if (dev != null) {
                                try {
                                    dev.openKickOutCashDrawer();
                                } catch (Exception | Error e) {
                                }
                            }
                            showToastMsg("开钱箱");
                        }else {
                            showToastMsg("您没有开钱箱权限...");
                        }
                        return;
                    }
                    RetotalAndSellOut();
                }else {
                    showToastMsg("您没有结账的权限...");
                }
            }
        });
        btn_take_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖下单)){
                    // Any other posState makes this click do nothing.
                    if (posState == PosEnum.PICKGOODS || posState == PosEnum.CASHIER){
                        RetotalAndGotoTakeout();
                    }else if( posState == PosEnum.INIT || posState == PosEnum.REJECT){
                        startActivity(mContext, TakeOutManage.class, null);
                    }
                }else {
                    showToastMsg("您没有外卖下单的权限...");
                }

            }
        });
        btn_express_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)){
                    // Express checkout only toggles the bottom item bar. The actual sale is
                    // started from elsewhere.
                    if (bottom_item_linealayout.getVisibility() == View.VISIBLE){
                        bottom_item_linealayout.setVisibility(View.GONE);
                    }else{
                        bottom_item_linealayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    showToastMsg("您没有快速结账的权限...");
                }
            }
        });
    }

    private void RetotalAndGotoTakeout(){
        double total = reTotal();
        Bundle bundle = new Bundle();
        String billnoo ;
        // Mode "1" numbers the bill from billno, every other mode from boiteBillNo.
        if ("1".equals(app_mode)){

            // a bill number ending in "0000" is replaced by its form ending in "001"
            if (billno.endsWith("0000")){
                // The +1 is string concatenation, not arithmetic: "A0000" loses its last two
                // characters and gains "1", giving "A001", one character shorter.
                billnoo = billno.substring(0,billno.length()-2)+1;
            }else {
                billnoo = billno;
            }

            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+1;
            }else {
                billnoo = boiteBillNo;
            }

            bundle.putString("billno", billnoo);
        }
        bundle.putDouble("amount", total);
        // No paymethod key is sent in refund state, unlike checkout, which sends 2.
        if (posState != PosEnum.REJECT){
           bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        // Take-out and checkout both start with the same SELL_OUT request code.
        startActivityForResult(mContext, TakeOutAccountActivity.class, SELL_OUT, bundle);
    }


    private void RetotalAndSellOut() {
        double total = reTotal();
        double erasePrice = GetEraseAmountUtils.getAmount(AmountHandle,AmountHandleDetail,total);
        // Only the first order carries the erased amount. The caller returns early on an empty
        // list, so get(0) always has an element here.
        billOrders.get(0).handleAmount = erasePrice;
        // The payable total is the retotal minus the erased amount, rounded to two decimals.
        total = GetNorNum.getNormalAmount(total - erasePrice,2);

        Bundle bundle = new Bundle();

        // Table extras are added only when selectTableBean is set, and they read selectTableInfo.
        if (selectTableBean != null){
            bundle.putString("tableno", selectTableInfo.getName());
            bundle.putParcelable("tableInfo", selectTableInfo);
            bundle.putParcelable("saleMasterBean", selectTableBean);
        }

        String billnoo ;
        if ("1".equals(app_mode)){

            if (billno.endsWith("0000")){
               billnoo = billno.substring(0,billno.length()-2)+"1";
            }else{
                billnoo = billno;
            }
            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+"1";
            }else{
                billnoo = boiteBillNo;
            }
            bundle.putString("billno", billnoo);
        }

        bundle.putDouble("amount", total);

        if (posState == PosEnum.REJECT){
            //退款
            bundle.putInt("paymethod",2);
        }else {
            bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        // Redraw the list, because handleAmount on the first order has just changed.
        billAdapter.notifyDataSetChanged();
        startActivityForResult(mContext, SelloutActivity.class, SELL_OUT, bundle);
    }

    private void RetotalAndSellOutMulti() {
        // This path checks for an empty list itself, since it must not reach get(0) on an empty
        // list.
        if (billOrders.size() == 0){
            showToastMsg("无菜品，无需结算");
            return;
        }
        double total = reTotal();
        double erasePrice = GetEraseAmountUtils.getAmount(AmountHandle,AmountHandleDetail,total);
        billOrders.get(0).handleAmount = erasePrice;
        total = GetNorNum.getNormalAmount(total-erasePrice,2);

        Bundle bundle = new Bundle();

        if (selectTableBean != null){
            // Unlike single checkout, no tableInfo parcelable is sent.
            bundle.putString("tableno", selectTableInfo.getName());
            bundle.putParcelable("saleMasterBean", selectTableBean);
        }

        String billnoo ;
        if ("1".equals(app_mode)){

            if (billno.endsWith("0000")){
                billnoo = billno.substring(0,billno.length()-2)+"1";
            }else{
                billnoo = billno;
            }
            bundle.putString("billno", billnoo);
        }else {

            if (boiteBillNo.endsWith("0000")){
                billnoo = boiteBillNo.substring(0,boiteBillNo.length()-2)+"1";
            }else{
                billnoo = boiteBillNo;
            }
            bundle.putString("billno", billnoo);
        }

        bundle.putDouble("amount", total);
        // Marks the checkout as a multi checkout for SelloutActivity.
        bundle.putBoolean("isMulti",true);
        if (posState == PosEnum.REJECT){
            //退款
            bundle.putInt("paymethod",2);
        }else {
            bundle.putInt("paymethod",1);
        }
        bundle.putParcelableArrayList("billOrders", billOrders);
        billAdapter.notifyDataSetChanged();
        startActivityForResult(mContext, SelloutActivity.class, SELL_OUT, bundle);
    }

    /**
     * Sets the whole window's alpha; Android expects 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
