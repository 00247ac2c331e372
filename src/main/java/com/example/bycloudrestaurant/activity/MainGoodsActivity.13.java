package com.example.bycloudrestaurant.activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.Ticket;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.dev.CustomDisplayDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dialog.CashierDialog;
import com.example.bycloudrestaurant.dialog.TakeOutDialog;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.receiver.CheckNetBrocastReceiver;
import com.example.bycloudrestaurant.receiver.UpdateMainUIReceiver;
import com.example.bycloudrestaurant.save.savaMainGoodsSaleData;
import com.example.bycloudrestaurant.utils.AutoPayUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 商品单点主页面
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
    private RecyclerView showDetailGridView;
    // 账单
    private TextView tv_bill;
    private TextView tv_total;
    String billno;
    String boiteBillNo;
    private ExpandableListView lv_bill;
    private CheckNetBrocastReceiver checkNetBrocastReceiver;
    private UpdateMainUIReceiver updateMainUIReceiveer;
    private GoodsAdapter goodsAdapter;
    private GoodsBillsAdapter billAdapter;


    public ArrayList<BillOrder> billOrders;

    ArrayList<PrintLogBean> printLogList;
    ArrayList<PrintInfoBean> printInfoList;

    boolean isPresent;

    private Intent updateMainService;
    private Intent uploadDBService;
    private ServiceConnection connection;

    private SaleDB saledb;
    private PayDB paydb;
    private PayWayDB payWayDB;
    private GoodsDB goodsdb;
    private SaleDetailDB saledetaildb;
    private SalePracticeDB salepracticedb;


    private ExecutorService executor;

    public String ShowRetrieReason;

    private String app_mode;
    /**
     * 餐饮部分
     */

    //选中的桌台
    private SaleMasterBean selectTableBean;
    private Context mContext;
    //控制台当前布局
    private int currentLayout;
    //售空
    private static int SELL_OUT = 200;
    //总部门店id
    private String parentstoreid;
    //门店id
    private String storeid;

    Button pay100Button;
    Button pay20Button;
    Button pay30Button;
    Button pay10Button;
    Button pay50Button;


    public void returnOrder(int qty, int groupPosition) {
        String retirereason = "";
        if ("1".equals(ShowRetrieReason)) {
            try {
                retirereason = getReason("1");
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (retirereason.length() == 0) {
                return;
            }
        }

        // The clone becomes the negative return row. The original stays a positive row, with
        // subflag reset to 0 and subqty adding up every returned quantity.
        BillOrder order = (BillOrder) billOrders.get(groupPosition).clone();
        ((BillOrder) billOrders.get(groupPosition)).subflag = 0;
        ((BillOrder) billOrders.get(groupPosition)).subqty += qty;
        order.subflag = 1;
        // This is captured before num is overwritten with -qty, because modifySuitQty needs the
        // count before the return.
        double beforenum = order.num;//退货前的数量
        // The per-unit price is the line total divided by its quantity, so it includes add-on
        // amounts. For example, a total of 30 over num 3 gives 10, and returning 2 makes
        // totalprice -20.
        double perprice = ((BillOrder) billOrders.get(groupPosition)).totalprice /
                ((BillOrder) billOrders.get(groupPosition)).num;//每份总金额 含加价
        order.totalprice = -perprice * qty;//退货的总价 = 退货单价 × 退货数量
        order.num = -qty;
        // Sale quantities drop by qty before warnqty is recomputed, so the warning level reflects
        // the returned amount.
        addSpecSaleQty((BillOrder) billOrders.get(groupPosition), -qty);
        ((BillOrder) billOrders.get(groupPosition)).goods.saleqty -= qty;
        ((BillOrder) billOrders.get(groupPosition)).goods.warnqty = getWarnqty((BillOrder) billOrders.get(groupPosition));

        if (order.getSuitDetailList() != null) {
            ArrayList<PackageDishDetailBean> _clist = ((ArrayList<PackageDishDetailBean>) order.getSuitDetailList());
            // The detail list is rebuilt from JSON, giving the return row new detail objects.
            // modifySuitQty can then change them without touching objects the original line may
            // still hold.
            order.setSuitDetailList((ArrayList<PackageDishDetailBean>) JSONObject.parseObject(JSON.toJSONString(_clist), new TypeReference<ArrayList<PackageDishDetailBean>>() {
            }));
            modifySuitQty(order, beforenum);//处理关联商品信息
            // The add-on amount is computed for -qty: mode 1 for lines with package details, mode
            // 2 otherwise.
            order.addAmount = SumAddPrice(order, 1, -qty);//加价金额
        } else {
            order.addAmount = SumAddPrice(order, 2, -qty);//加价金额
        }
        checkWarnProduct();
        order.sqlflag = 0;
        // sqlflag and id are cleared so the return row does not carry the cloned line's stored id
        // and flag.
        order.id = 0;
        // Unit prices are negated to match the row's negative num and totalprice.
        order.goods.price1 = -order.goods.price1;
        order.goods.sourprice = -order.goods.sourprice;
        order.retirereason = retirereason;

        selectTableBean.rramt = reTotal();//总的退单金额
        saledb.updateIntoSQLServer(selectTableBean, null);

        // The return row is inserted directly after the line it reverses.
        billOrders.add(groupPosition + 1, order);
        billAdapter.notifyDataSetChanged();
        lv_bill.setSelection(billAdapter.getGroupCount());
        calcuateTotal(); /* 详情页刷新价格 */
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 按商品退货
     *
     * @param qty
     * @param good
     */
    public void returnOrder(int qty, GoodsBean good, ProductPresentMasterBean promotion) {
        String retirereason = "";
        if ("1".equals(ShowRetrieReason)) {
            try {
                retirereason = getReason("1");
            } catch (Exception ex) {
                return;
            }
            if (retirereason.length() == 0) {
                return;
            }
        }

        // A return by product builds a fresh negative row at good's price. For example, price1
        // 12.5 and qty 2 give num -2 and totalprice -25.
        BillOrder order = new BillOrder(good);
        order.retirereason = retirereason;
        order.subflag = 1;
        order.num = -qty;
        order.sqlflag = 0;
        order.totalprice = -good.price1 * qty;
        order.goods.price1 = -order.goods.price1;
        order.goods.sourprice = -order.goods.sourprice;

        if (promotion != null) {
            order.promproductid = promotion.getProductid();
            order.promspecid = good.specid;
            order.prombatchno = promotion.updatetime;
            order.promusedqty = promotion.qty;
            // A nonzero promotion product id sets promflag. Zero sets specpriceflag instead. Both
            // record the batch (updatetime) and the quantity used.
            if (promotion.getProductid() != 0) {
                order.promflag = 1;
            } else {
                order.specpriceflag = 1;
            }

        }

        // Unlike the return by bill line, no table may be selected here, so rramt is set only when
        // one is. The bean is passed to updateIntoSQLServer either way.
        if (selectTableBean != null) {
            selectTableBean.rramt = reTotal();//总的退单金额
        }
        saledb.updateIntoSQLServer(selectTableBean, null);
        billOrders.add(order);
        billAdapter.notifyDataSetChanged();
        lv_bill.setSelection(billAdapter.getGroupCount());
        calcuateTotal(); /* 详情页刷新价格 */
    }

    /**
     * 赠送商品
     *
     * @param order
     */
    public void Send_Dish(final BillOrder order) {
        // isPresent is one toggle for the whole activity, not per order. Each call flips it, so
        // calls alternate between presenting and undoing whatever order is passed.
        if (!isPresent) {
            isPresent = true;
            // For example, num 2, sourprice 15 and addAmount 3 give a presentAmount of 33.00.
            order.presentAmount = GetNorNum.getNormalAmount(order.num * order.goods.sourprice + order.addAmount, 2);
            order.totalprice = 0;
            order.presentflag = 1;
            order.disAmount = 0;
            order.addAmount = 0;
            billAdapter.notifyDataSetChanged();
            calcuateTotal();
        } else {
            isPresent = false;
            double addPrice;
            // The package branch needs a non-empty detail list here, while the return by bill line
            // only checks for non-null.
            if (order.getSuitDetailList() != null && order.getSuitDetailList().size() > 0) {
                addPrice = SumAddPrice(order, 1, order.num);
            } else {
                addPrice = SumAddPrice(order, 2, order.num);
            }
            order.presentflag = 0;
            order.presentAmount = 0;
            order.addAmount = addPrice;
            // disAmount is the (100 - discountNum)% share of the base. A base of 100 with
            // discountNum 80 gives disAmount 20 and totalprice 80.
            order.disAmount = GetNorNum.getNormalAmount((order.goods.getSourprice() * order.num + order.addAmount)
                    * (100 - order.discountNum) / 100.0f, 2);
            order.totalprice = GetNorNum.getNormalAmount(order.goods.getSourprice() * order.num + order.addAmount - order.disAmount, 2);
            billAdapter.notifyDataSetChanged();
            calcuateTotal();//更新总金额
        }
    }

    public void newBill() {
        // In app_mode "1" the ticket is shown in tv_bill and kept in billno. In other modes it
        // goes only to boiteBillNo and the label is left unchanged.
        if ("1".equals(app_mode)) {
            Ticket temp = ByCloundApplication.getInstance().genNextTicket();
            billno = temp.showTicket;
            tv_bill.setText(billno);
        } else {
            boiteBillNo = ByCloundApplication.getInstance().genNextTicket().showTicket;
        }
    }

    public void currentBill() {
        if ("1".equals(app_mode)) {
            Ticket temp = ByCloundApplication.getInstance().genCurrentTicket();
            billno = temp.showTicket;
            tv_bill.setText(billno);
        } else {
            boiteBillNo = ByCloundApplication.getInstance().genCurrentTicket().showTicket;
        }
    }

    /**
     * 处理收银及外卖页面的返回结果，更新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 200 is handled as a finished checkout. The bill is cleared and the screen
        // reset before the result extras are read, and data must be non-null here.
        if (resultCode == SELL_OUT) {
            billOrders.clear();
            billAdapter.notifyDataSetChanged();
            calcuateTotal(); /* 详情页刷新价格 */
            updatePosState(PosEnum.INIT);
            returnBeforePrice();

            newBill();
            setBtnText();

            double total = data.getDoubleExtra("total", 0.00);
            double getmoney = data.getDoubleExtra("getmoney", 0.00);
            double returnmoney = data.getDoubleExtra("returnmoney", 0.00);
            final boolean isMulti = data.getBooleanExtra("isMulti", false);
            //默认5秒自动关闭
            String count_down_time = SharedPreferencesUtil.getString("pay_success_count_down", "5");
            int count_down = Integer.valueOf(count_down_time);
            CashierDialog mDialog = new CashierDialog(MainGoodsActivity.this, "收银完成",
                    MathUtils.getFormat2(total), MathUtils.getFormat2(getmoney), MathUtils.getFormat2(returnmoney), count_down);
            mDialog.show();
            // Table records are deleted through executorRun after the dialog is already showing.
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean != null) {
                        // For a merged table, every master bill under the union is removed, with
                        // details and practices deleted per bill, then all masters in one call by
                        // union id. Otherwise only this table's own id is used.
                        if (isMulti) {
                            List<SaleMasterBean> deleteSaleMasterBean = saledb.getMasterBeanInSql(selectTableBean.getUniontableno(), selectTableBean.getUniontableid(), storeid);

                            for (SaleMasterBean saleMasterBean1 : deleteSaleMasterBean) {
                                //SQLServer 菜品
                                saledetaildb.deleteDetailFromDql(saleMasterBean1.getId());
                                DLLog.i("删除桌台菜品", "收银完成后删除菜品:" + selectTableBean.getBillno());
                                //SQLServer 加价
                                salepracticedb.deleteFromSqlserverInId(saleMasterBean1.getId());
                                closeOrders(saleMasterBean1);
                            }
                            saledb.deleteFromSqlserverInUnionid(selectTableBean.getUniontableid());
                            DLLog.i("删除桌台菜品", "收银完成后删除桌台:" + selectTableBean.getBillno());

                        } else {
                            //SQLServer 菜品
                            saledetaildb.deleteDetailFromDql(selectTableBean.getId());
                            DLLog.i("删除桌台菜品", "收银完成后删除菜品:" + selectTableBean.getBillno());
                            //SQLServer 加价
                            salepracticedb.deleteFromSqlserverInId(selectTableBean.getId());
                            //SQLServer 主单
                            saledb.deleteFromSqlserverInId(selectTableBean.getId());
                            closeOrders(selectTableBean);
                        }
                    }
                }
            });

        }
        if (resultCode == 400) {
            billOrders.clear();
            billAdapter.notifyDataSetChanged();
            calcuateTotal(); /* 详情页刷新价格 */
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            newBill();
            setBtnText();
            new TakeOutDialog(mContext, "提示", "外卖下单成功", 5).show();
        }
    }


    private void PaySuccess(final double total, final double paymoney, final double returnmoney,
                            final int payType, final MemberInfoBean memberInfoBean, final String paycode) {
        savaMainGoodsSaleData savedata = new savaMainGoodsSaleData(mContext);
        printLogList = savedata.saveSaleData(total, paymoney, returnmoney, payType, memberInfoBean, paycode, storeid, parentstoreid, billno, billOrders, saledb, goodsdb, saledetaildb, payWayDB, paydb, salepracticedb);

    }

    public void fastPay(final double paymoney, final boolean isValueCard, MemberInfoBean memberInfoBean, final int payType, final String paycode) {
        if (checkIsNoNeedPay()) return;

        double total = 0;
        // With a member, total equals paymoney, so change is 0. Otherwise reTotal gives the
        // change, for example 100 paid on 86.5 returns 13.50.
        if (memberInfoBean != null) {
            total = paymoney;
        } else {
            total = reTotal();
        }

        double returnmoney = paymoney - total;

        //出品打印
        if (printInfoList.size() > 0 && printInfoList != null) {
            // The kitchen print gets a copy of the list, because billOrders is cleared at the end
            // of this method.
            CookPrintThreadPool(0, "", "0", (ArrayList<BillOrder>) billOrders.clone());
        }


        if (StringUtils.isNotBlank(total + "")) {
            //默认5秒自动关闭
            String count_down_time = SharedPreferencesUtil.getString("pay_success_count_down", "5");
            int count_down = Integer.valueOf(count_down_time);
            if (!isValueCard) {
                CashierDialog mDialog = new CashierDialog(mContext, "收银完成", MathUtils.getFormat2(total),
                        MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), count_down);
                mDialog.show();
                // printTicket and PaySuccess must run before the clear below, since PaySuccess
                // reads billOrders directly.
                printTicket(total, paymoney, returnmoney, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");
                PaySuccess(total, paymoney, returnmoney, payType, memberInfoBean, paycode);
                CustomDisplayDev.showzl(paymoney, returnmoney);
            } else {
                // For a value card, the dialog shows paymoney as both total and paid with no
                // change, and PaySuccess records paymoney as the total. The printed ticket still
                // receives total.
                CashierDialog mDialog = new CashierDialog(mContext, "收银完成",
                        MathUtils.getFormat2(paymoney), MathUtils.getFormat2(paymoney), "0.00", count_down);
                mDialog.show();
                printTicket(total, paymoney, 0.00, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");
                PaySuccess(paymoney, paymoney, 0.00, payType, memberInfoBean, paycode);
                CustomDisplayDev.showzl(paymoney, 0.00);
            }
        }
        // After payment: clear the bill, upload sales, refresh warnings and the UI, return to
        // INIT, restore the default pay buttons and open a new bill.
        billOrders.clear();
        getByCloundApplication().uploadSellRecord();
        updateWarnProduct();
        billAdapter.notifyDataSetChanged();
        calcuateTotal(); /* 详情页刷新价格 */
        updatePosState(PosEnum.INIT);
        returnBeforePrice();

        newBill();
        setBtnText();
    }

    /**
     * This matches fastPay without a dialog or customer display. Here PaySuccess runs before
     * printTicket, the kitchen print comes last, and updateWarnProduct is not called.
     */
    public void fastPayNotShowDialog(final double paymoney, final boolean isValueCard, MemberInfoBean memberInfoBean, final int payType, final String paycode) {
        if (checkIsNoNeedPay()) return;

        double total = 0;
        if (memberInfoBean != null) {
            total = paymoney;
        } else {
            total = reTotal();
        }

        double returnmoney = paymoney - total;
        if (StringUtils.isNotBlank(total + "")) {
            if (!isValueCard) {
                PaySuccess(total, paymoney, returnmoney, payType, memberInfoBean, paycode);
                printTicket(total, paymoney, returnmoney, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");

            } else {
                PaySuccess(paymoney, paymoney, 0.00, payType, memberInfoBean, paycode);
                printTicket(total, paymoney, 0.00, memberInfoBean, false, (ArrayList<BillOrder>) billOrders.clone(), "");

            }
        }
        //出品打印
        if (printInfoList.size() > 0 && printInfoList != null) {
            CookPrintThreadPool(0, "", "0", (ArrayList<BillOrder>) billOrders.clone());
        }
        billOrders.clear();
        getByCloundApplication().uploadSellRecord();
        billAdapter.notifyDataSetChanged();
        calcuateTotal(); /* 详情页刷新价格 */
        updatePosState(PosEnum.INIT);
        returnBeforePrice();
        newBill();
        setBtnText();
    }


    /**
     * 页面销毁 取消监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceivers();
        // Services are stopped or unbound only if they were started. Unbinding depends on
        // uploadDBService being non-null.
        if (updateMainService != null) {
            stopService(updateMainService);
        }
        if (uploadDBService != null) {
            unbindService(connection);
        }
        if (executor != null) {
            executor.shutdownNow();
        }

        // Only machine type 6 with a USB printer type other than "0" closes the shared gpDevice
        // port.
        if (ByCloundApplication.getMachType() == 6 && !"0".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", "0"))) {
            PrintDev.getInstance(mContext);
            if (PrintDev.gpDevice != null) {
                PrintDev.getInstance(mContext);
                PrintDev.gpDevice.closePort();
            }

        }

    }


    /**
     * 注册广播
     */
    private void registerReceiver() {
        //注册网络监听
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(checkNetBrocastReceiver, intentFilter);

        //网络上传更新UI
        IntentFilter updateMainFilter = new IntentFilter("update_main_tables_ui_actions");
        registerReceiver(updateMainUIReceiveer, updateMainFilter);
    }

    /**
     * 反注册广播
     */
    private void unRegisterReceivers() {
        // Both receivers must already be registered, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(checkNetBrocastReceiver);
        unregisterReceiver(updateMainUIReceiveer);
    }


    private void setFastPayPrice() {
        if ("1".equals(app_mode)) {
            // This runs only in app_mode "1". tv_total must hold a plain number, and at least five
            // suggested amounts are expected, assigned in the order 10, 20, 30, 50, 100.
            double total = Double.parseDouble(tv_total.getText().toString());
            ArrayList<Double> pays = AutoPayUtil.GetFastPayText(total);
            pay10Button.setText(MathUtils.getFormat2(pays.get(0).doubleValue()));
            pay10Button.setTag(pays.get(0));
            pay20Button.setText(MathUtils.getFormat2(pays.get(1).doubleValue()));
            pay20Button.setTag(pays.get(1));
            pay30Button.setText(MathUtils.getFormat2(pays.get(2).doubleValue()));
            pay30Button.setTag(pays.get(2));
            pay50Button.setText(MathUtils.getFormat2(pays.get(3).doubleValue()));
            pay50Button.setTag(pays.get(3));
            pay100Button.setText(MathUtils.getFormat2(pays.get(4).doubleValue()));
            pay100Button.setTag(pays.get(4));
        }
    }

    private void returnBeforePrice() {
        // Defaults are restored only on R.layout.main. Tags here are Integer, but setFastPayPrice
        // stores Double, so code reading a tag must accept both.
        if (currentLayout == R.layout.main) {
            pay10Button.setText("10");
            pay10Button.setTag(10);
            pay20Button.setText("20");
            pay20Button.setTag(20);
            pay30Button.setText("30");
            pay30Button.setTag(30);
            pay50Button.setText("50");
            pay50Button.setTag(50);
            pay100Button.setText("100");
            pay100Button.setTag(100);
        }
    }

    private void checkItemViewCacheSize(ArrayList<GoodsBean> goodList) {
        // 如果数据大于等于200条、直接只设置为200条
        if (goodList.size() < 200) {
            showDetailGridView.setItemViewCacheSize(goodList.size());
        } else {
            showDetailGridView.setItemViewCacheSize(200);
        }
    }

}
