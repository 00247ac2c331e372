/*
 * Saves a suspended (hung) bill in one of two ways. The first writes a new sale master with
 * suspendflag 1, then its detail and practice rows, to the local database helpers. The second
 * updates merged masters that already have ids and pushes them, their not-yet-synced detail rows
 * and practice lists to SQL Server through asynchronous ResultInterface callbacks. Each order line
 * becomes one detail row, followed by one row per set-meal component. Every row and practice item
 * is tagged with the master id, and every remote failure is shown as a long toast on the UI
 * thread.
 */
package com.example.bycloudrestaurant.save;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.interf.ResultInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context and Activity that both save paths use for toasts and UI-thread posting, and
 * keeps no other state between calls.
 */
public class saveHangBillData {

    Context context;
    /**
     * The activity supplies runOnUiThread so that callbacks from the remote sync can show toasts
     * and touch views.
     */
    Activity mActivity;
     public saveHangBillData(Context context, Activity activity){
        this.context=context;
        this.mActivity=activity;
     };

    /**
     * Wraps the toast in runOnUiThread so that any fail callback can call it, whatever thread that
     * callback runs on.
     */
    private void showSyncFail(final String errMsg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "同步失败：" + errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

     /*
      * 保存挂单信息
      * */
    public void saveHandBill(String storeid,String parentstoreid,String billno,String hangdishno,double total,ArrayList<BillOrder> billOrders,SaleDB saledb,SaleDetailDB saledetaildb, SalePracticeDB salepracticedb){
        // The master is saved first because savePayment returns its new id as a string, and every
        // detail and practice row below needs that id; storeid and parentstoreid must be numeric
        // text, or Integer.valueOf throws NumberFormatException.
        SaleMasterBean saleMasterBean=new SaleMasterBean();
        saleMasterBean.sid=Integer.valueOf(storeid);
        saleMasterBean.spid=Integer.valueOf(parentstoreid);
        saleMasterBean.billno=billno;
        saleMasterBean.amt=total;
        saleMasterBean.suspendflag=1;//0表示是正常的单，1表示是挂单
        saleMasterBean.hangdishno = hangdishno;
        String salemasterid= saledb.savePayment(saleMasterBean);

        // With a null or empty order list only the master row is saved, so the hung bill ends up
        // with no detail or practice rows.
        if(billOrders!=null&&billOrders.size()>0) {
            ArrayList<SaleDetailBean> detailList=new ArrayList<SaleDetailBean>();
            for(int i=0;i<billOrders.size();i++){
                SaleDetailBean saleDetailBean=new SaleDetailBean();
                saleDetailBean.masterid= Integer.parseInt(salemasterid);
                saleDetailBean.sid=Integer.valueOf(storeid);
                saleDetailBean.pointflag = billOrders.get(i).goods.getPointflag();
                saleDetailBean.spid=Integer.valueOf(parentstoreid);
                saleDetailBean.productid=billOrders.get(i).goods.getId();
                saleDetailBean.unit=billOrders.get(i).goods.getUnitname();
                saleDetailBean.name=billOrders.get(i).goods.getName();
                saleDetailBean.qty=billOrders.get(i).num;
                // Both price and priceorg take the source price, amt takes the order line's
                // totalprice, and the discount, extra and other amounts are carried in their own
                // fields.
                saleDetailBean.price=billOrders.get(i).goods.getSourprice();
                saleDetailBean.amt=billOrders.get(i).totalprice;
                saleDetailBean.suitflag=billOrders.get(i).goods.getSuitflag();
                saleDetailBean.priceorg=billOrders.get(i).goods.getSourprice();
                saleDetailBean.dscflag=billOrders.get(i).goods.getDscflag();
                saleDetailBean.presentflag=billOrders.get(i).getPresentflag();
                saleDetailBean.discount=billOrders.get(i).getDiscountNum();
                saleDetailBean.dscamt=billOrders.get(i).getDisAmount();
                saleDetailBean.addamt=billOrders.get(i).getAddAmount();
                saleDetailBean.otheramt=billOrders.get(i).getOtherAmount();
                saleDetailBean.saleDetailFalg=1;
                saleDetailBean.specid = billOrders.get(i).goods.getSpecid();
                detailList.add(saleDetailBean);

                //加入套餐明细
                if(billOrders.get(i).getSuitDetailList()!=null&&billOrders.get(i).getSuitDetailList().size()>0){
                    // Each set-meal component adds its own row right after its parent line, so a
                    // set with 3 components adds 4 rows for that order; component rows set no sid,
                    // price or amt, only addamt taken from getPriceadd.
                    for(int k=0;k<billOrders.get(i).getSuitDetailList().size();k++){
                        SaleDetailBean saleDetailBean2=new SaleDetailBean();
                        saleDetailBean2.masterid= Integer.parseInt(salemasterid);
                        saleDetailBean2.productid=billOrders.get(i).getSuitDetailList().get(k).getProductid();
                        saleDetailBean2.specid = billOrders.get(i).getSuitDetailList().get(k).getSpecid();
                        saleDetailBean2.qty=billOrders.get(i).getSuitDetailList().get(k).getQty();
                        saleDetailBean2.name=billOrders.get(i).getSuitDetailList().get(k).getName();
                        saleDetailBean2.suitid=Integer.valueOf(salemasterid);
                        saleDetailBean2.suitgroupid=billOrders.get(i).getSuitDetailList().get(k).getSuitid();
                        saleDetailBean2.addamt=billOrders.get(i).getSuitDetailList().get(k).getPriceadd();
                        saleDetailBean2.saleDetailFalg=1;
                        detailList.add(saleDetailBean2);
                    }
                }

                //加入praclist
                for(int j=0;j<billOrders.get(i).getSalePracList().size();j++){
                    // Practice items are stamped with the master id in place on the BillOrder
                    // itself; getSalePracList must not return null here, or size() throws.
                    billOrders.get(i).salePracList.get(j).masterid = Integer.valueOf(salemasterid);
                }
                salepracticedb.saveSalePractice(billOrders.get(i).getSalePracList());
            }
            // Practices are saved once per order inside the loop, while all detail rows, parent
            // and component alike, go in one batch after it.
            saledetaildb.savePaymentDetail(detailList);
        }
    }


    /**
     * 保存并发送挂单信息
     */
    public void saveBoiteHangBillData(String billno,double total,int hangdishflag,
                                      String storeid,String parentstoreid,ArrayList<SaleMasterBean> mergeSaleMasterBeans,
                                      ArrayList<BillOrder> billOrders, List<TableInfoBean> tables,Button cancelButton ,
                                      SaleDB saledb, SaleDetailDB saledetaildb, TableInfoDB tableInfoDB, SalePracticeDB salepracticedb) {

        // A one-element array lets the anonymous callbacks share a flag they can change; because
        // it is set on first use, the table save, cancel click and toast happen at most once, even
        // though a success callback arrives for each practice list.
        final boolean[] uiDone = {false};
        // Every merged master gets the same billno, total and hangdishflag, and the same unsynced
        // orders are copied under each master's id; for example, 2 masters and 3 unsynced orders
        // build 3 detail rows for each master.
        for(int i = 0; i < mergeSaleMasterBeans.size(); i++) {
            // A final copy of i lets the callback tell whether it belongs to the last master in
            // the list.
            final int finalI = i;
            final int salemasterid = mergeSaleMasterBeans.get(i).getId();
            mergeSaleMasterBeans.get(i).billno = billno;
            mergeSaleMasterBeans.get(i).amt = total;
            mergeSaleMasterBeans.get(i).setHangdishflag(hangdishflag);

            if (billOrders != null && billOrders.size() > 0) {
                ArrayList<SaleDetailBean> detailList = new ArrayList<>();

                for (int j = 0; j < billOrders.size(); j++) {
                    // 只处理尚未同步的点单
                    if (billOrders.get(j).sqlflag != 1) {
                        // The new rows carry sqlflag 1, the same marker this check uses to skip
                        // orders that are already synced.
                        SaleDetailBean saleDetailBean = new SaleDetailBean();
                        saleDetailBean.masterid = salemasterid;
                        saleDetailBean.sid = Integer.valueOf(storeid);
                        saleDetailBean.spid = Integer.valueOf(parentstoreid);
                        saleDetailBean.productid = billOrders.get(j).goods.getId();
                        saleDetailBean.unit = billOrders.get(j).goods.getUnitname();
                        saleDetailBean.name = billOrders.get(j).goods.getName();
                        saleDetailBean.pointflag = billOrders.get(j).goods.getPointflag();
                        saleDetailBean.qty = billOrders.get(j).num;
                        saleDetailBean.price = billOrders.get(j).goods.getSourprice();
                        saleDetailBean.amt = billOrders.get(j).totalprice;
                        saleDetailBean.suitflag = billOrders.get(j).goods.getSuitflag();
                        saleDetailBean.priceorg = billOrders.get(j).goods.getSourprice();
                        saleDetailBean.dscflag = billOrders.get(j).goods.getDscflag();
                        saleDetailBean.presentflag = billOrders.get(j).getPresentflag();
                        saleDetailBean.discount = billOrders.get(j).getDiscountNum();
                        saleDetailBean.dscamt = billOrders.get(j).getDisAmount();
                        saleDetailBean.addamt = billOrders.get(j).getAddAmount();
                        saleDetailBean.otheramt = billOrders.get(j).getOtherAmount();
                        saleDetailBean.specid = billOrders.get(j).goods.getSpecid();
                        saleDetailBean.saleDetailFalg = 1;
                        saleDetailBean.sqlflag = 1;
                        detailList.add(saleDetailBean);
                        //加入套餐明细
                        if (billOrders.get(j).getSuitDetailList() != null && billOrders.get(j).getSuitDetailList().size() > 0) {
                            for (int k = 0; k < billOrders.get(j).getSuitDetailList().size(); k++) {
                                SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                                saleDetailBean2.masterid = salemasterid;
                                saleDetailBean2.productid = billOrders.get(j).getSuitDetailList().get(k).getProductid();
                                saleDetailBean2.specid = billOrders.get(j).getSuitDetailList().get(k).getSpecid();
                                saleDetailBean2.qty = billOrders.get(j).getSuitDetailList().get(k).getQty();
                                saleDetailBean2.name = billOrders.get(j).getSuitDetailList().get(k).getName();
                                saleDetailBean2.suitid = Integer.valueOf(salemasterid);
                                saleDetailBean2.suitgroupid = billOrders.get(j).getSuitDetailList().get(k).getSuitid();
                                saleDetailBean2.addamt = billOrders.get(j).getSuitDetailList().get(k).getPriceadd();
                                saleDetailBean2.saleDetailFalg = 1;
                                saleDetailBean2.sqlflag = 1;
                                detailList.add(saleDetailBean2);
                            }
                        }

                        //加入praclist
                        for (int k = 0; k < billOrders.get(j).getSalePracList().size(); k++) {
                            billOrders.get(j).salePracList.get(k).masterid = Integer.valueOf(salemasterid);
                        }

                        //同步到sqlserver
                        saledb.updateIntoSQLServer(mergeSaleMasterBeans.get(i), new ResultInterface() {
                            @Override
                            public void success(Object... result) {

                            }

                            @Override
                            public void fail(String errMsg) {
                                showSyncFail(errMsg);
                            }
                        });
                        // Each unsynced order's practice list is sent on its own, and this success
                        // callback is the only place that drives the finishing UI steps.
                        salepracticedb.insertIntoSQLServer(billOrders.get(j).getSalePracList(), new ResultInterface() {
                            @Override
                            public void success(Object... result) {

                                mActivity.runOnUiThread((new Runnable() {
                                    @Override
                                    public void run() {

                                        // Only the first callback for the last merged master
                                        // saves the tables, clicks cancel and toasts.
                                        if (finalI != mergeSaleMasterBeans.size() - 1 || uiDone[0]) {
                                            return;
                                        }
                                        uiDone[0] = true;
                                        // These steps run only after a practice insert for the
                                        // last master succeeds; if the last master has no unsynced
                                        // order, no practice call is made for it and neither the
                                        // table save nor the cancel click happens.
                                        tableInfoDB.saveTableInfo(tables);
                                        cancelButton.performClick();
                                        // finalI is the master index, so only callbacks for the
                                        // last merged master toast.
                                        if(finalI == mergeSaleMasterBeans.size() - 1) {
                                            // A hangdishflag of 1 selects the hung-bill message,
                                            // and any other value selects the place-or-add-order
                                            // message.
                                            if (hangdishflag == 1) {
                                                Toast.makeText(context, "挂单成功！", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, "落单/补单成功！", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }));
                            }

                            @Override
                            public void fail(String errMsg) {
                                showSyncFail(errMsg);
                            }
                        });
                    }
                }

                // All detail rows built for this master go in one insert after the order loop; the
                // insert is sent even when every order was already synced and the list is empty.
                saledetaildb.insertIntoSQLServer(detailList, new ResultInterface() {
                    @Override
                    public void success(Object... result) {

                    }

                    @Override
                    public void fail(String errMsg) {
                        showSyncFail(errMsg);
                    }
                });
            } else {
                // This toast sits inside the master loop, so with 2 merged masters and no orders
                // the same message is shown twice.
                Toast.makeText(context, "目前没有相关商品，不能挂单", Toast.LENGTH_LONG).show();
            }
        }
    }
}
