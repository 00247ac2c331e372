package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.bycloudrestaurant.adapter.MainCategoryAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dialog.ScanPayDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.save.getBoiteDataFromSql;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.view.WrapContentGridLayoutManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
    private SaleDB saledb;
    private SaleDetailDB saledetaildb;
    private SalePracticeDB salepracticedb;
    private DefindedSortGoodsDB defindedSortGoodsDB;
    Button openTableButton, openAndOrderButton;
    private EditText customerNumEditText;
    private LinearLayout tableSetLinearLayout;
    private LinearLayout bottomBarLinear, bottomBoiltBarLinear;
    private LinearLayout otherSetOneLinearLayout;
    private LinearLayout otherSetTwoLinearLayout, otherSetThreeLinearLayout;
    private LinearLayout tableDetailLayout, multiTableSetLinearLayout;
    private RecyclerView showDetailGridView;
    private ExpandableListView lv_bill;

    public ArrayList<BillOrder> billOrders;
    //单据明细适配器
    private GoodsBillsAdapter billAdapter;
    private TextView tableNoTextView;
    private TextView orderDishButton;
    private TextView boiteTipsTextView;
    private TextView settlementButton;
    private TextView prePrintButton;
    ArrayList<GoodsBean> goods;
    List<TableInfoBean> tables;
    String billno;
    private LinearLayout orderSetLinearLayout;
    private LinearLayout dishSetLinearLayout;
    private LinearLayout orderDishLinearLayout;
    private TableInfoBean selectTableInfo;
    private SaleMasterBean selectTableBean;
    ArrayList<CategoryBean> categoties;
    TableInfoBean infoBean;
    private CategoryDb categorydb;
    private int GET_BOILT_ORDER;
    private GoodsDB goodsdb;
    private GoodsSpecInfoDB goodsspecinfodb;
    private OriginalProductDB originalProductdb;
    private TablesAdapter tablesAdapter;

    private MainCategoryAdapter adapter;
    private GoodsAdapter goodsAdapter;
    private ArrayList<TableTypeBean> tabletypss;
    private MainTableTypeAdaptger mainTableTypeAdaptger;
    private int currentTableStatus;
    private String storeid;
    private String parentstoreid;
    private ParameterDB parameterdb;
    private String machid;
    private Context mContext;
    private boolean opening;
    private TableInfoDB tableInfoDB;
    private SaveSaleBillnoData saleBillnoData;

    @SuppressLint("HandlerLeak")
    Handler mHandler;
    private String fullDiscount;
    private String fullDisPercent;

    /**
     * Syncs temp and the sort table with allGoodsList by id. Goods missing from temp are saved and
     * appended, and entries whose id is no longer in allGoodsList are deleted and removed.
     * Survivors keep their order. Example: all [1,2,3], temp [2,4] gives temp [2,4,1,3] after the
     * first pass and [2,1,3] after the second.
     */
    public void checkDefindedSortGoodsDb(ArrayList<GoodsBean> allGoodsList, ArrayList<GoodsBean> temp) {
        // Returns early only when both lists are empty. One empty list alone still runs both
        // passes.
        if (temp != null && temp.size() == 0 && allGoodsList != null && allGoodsList.size() == 0) {
            return;
        }
        for (int i = 0; i < allGoodsList.size(); i++) {
            boolean isSame = false;
            for (int k = 0; k < temp.size(); k++) {
                if (temp.get(k).getId() == allGoodsList.get(i).getId()) {
                    isSame = true;
                }
            }
            if (!isSame) {
                defindedSortGoodsDB.saveGoods(allGoodsList.get(i));
                temp.add(allGoodsList.get(i));
            }
        }
        // Runs after the additions, so the goods appended above are checked too and always match.
        for (int k = 0; k < temp.size(); k++) {
            boolean deleteFlag = true;
            for (int i = 0; i < allGoodsList.size(); i++) {
                if (temp.get(k).getId() == allGoodsList.get(i).getId()) {
                    deleteFlag = false;
                }
            }
            if (deleteFlag) {
                defindedSortGoodsDB.delete("" + temp.get(k).getId());
                temp.remove(temp.get(k));
                // the next element moved into slot k
                k--;
            }
        }
    }

    private void showOtherFunction() {
        if (otherSetOneLinearLayout.getVisibility() == View.VISIBLE) {
            otherSetOneLinearLayout.setVisibility(View.GONE);
            otherSetTwoLinearLayout.setVisibility(View.GONE);
            otherSetThreeLinearLayout.setVisibility(View.GONE);
        } else {
            otherSetOneLinearLayout.setVisibility(View.VISIBLE);
            otherSetTwoLinearLayout.setVisibility(View.VISIBLE);
            otherSetThreeLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getStatusTableFromSqlite() {
        if (mainTableTypeAdaptger == null) {
            return;
        }
        // tables is cleared before the size check, so with no table types it stays empty.
        tables.clear();
        if (mainTableTypeAdaptger.getList().size() > 0) {
            // getPosition() must be a valid index into the type list.
            int tableid = mainTableTypeAdaptger.getList().get(mainTableTypeAdaptger.getPosition()).getId();
            // A status of -1 is tested before the type id, so it loads every table of storeid
            // whatever type is selected. A type id of -1 means any type, filtered by status only.
            if (currentTableStatus == -1) {
                tables.addAll(tableInfoDB.getAllTableInfo(storeid, currentTableStatus));
            } else if (tableid == -1) {
                tables.addAll(tableInfoDB.getTableInfosFromStatus("" + currentTableStatus, parentstoreid));
            } else {
                tables.addAll(tableInfoDB.getTableInfosFromTypeIdAndStatus("" + tableid, "" + currentTableStatus, parentstoreid));
            }
            tablesAdapter.notifyDataSetChanged();
        }


    }

    //增加菜品原料使用
    public void AddOriginalProduct(SaleMasterBean saleMasterBean, ResultInterface resultInter) {
        // This local storeid from preferences is used only for the product lookup. The save below
        // passes this.storeid.
        String storeid = SharedPreferencesUtil.getString("STOREID", "");
        List<OriginalProductBean> originalProductList = originalProductdb.getAllOriginalProduct(storeid);
        ArrayList<BillOrder> orders = new ArrayList<>();
        // With no table selected nothing is built or saved, and resultInter is never called.
        if (selectTableInfo != null) {
            for (OriginalProductBean bean : originalProductList) {
                // Only products set up for the selected table's type are added.
                if (selectTableInfo.getTypeid() == bean.getTabletypeid()) {
                    GoodsBean goodsBean = goodsdb.getDishInfo("" + bean.getProductid(), parentstoreid);
                    if (goodsBean != null) {
                        // A specid of 0 keeps the dish's own price. Otherwise the first matching
                        // spec's price1 replaces both price1 and sourprice.
                        if (bean.specid != 0) {
                            ArrayList<GoodSpecInfoBean> specInfoList = goodsspecinfodb.getGoodSpecList("" + bean.getProductid(), "" + bean.getSpecid());
                            if (specInfoList.size() != 0) {
                                goodsBean.price1 = specInfoList.get(0).price1;
                                goodsBean.sourprice = specInfoList.get(0).price1;
                            }
                        }
                        BillOrder order = new BillOrder(goodsBean);
                        // 赋值specid
                        order.goods.specid = bean.specid;
                        // Accmethod 1 scales by head count: qty 2 with 4 persons gives num 8. Any
                        // other value uses qty as is.
                        if (bean.getAccmethod() == 1) {
                            order.num = saleMasterBean.getPersonnum() * bean.getQty();
                        } else {
                            order.num = bean.qty;
                        }
                        // For presented items the present amount is price1 times num, e.g. 12.5 ×
                        // 8 = 100.0. discountNum is parsed whenever fullDiscount is not blank,
                        // whatever its value.
                        if (bean.getPresentflag() == 1) {
                            order.setPresentflag(1);
                            if (StringUtils.isNotBlank(fullDiscount)) {
                                order.discountNum = Double.parseDouble(fullDisPercent);
                            }
                            if (goodsBean != null) {
                                order.setPresentAmount((goodsBean.price1) * (order.num));
                            } else {
                                order.setPresentAmount(0.0);
                            }
                        } else {
                            if (order.goods.dscflag == 1) {
                                if (StringUtils.isNotBlank(fullDiscount)) {
                                    if ("1".equals(fullDiscount)) {
                                        // fullDisPercent is the percent charged. With 80, three
                                        // items at 20 give totalprice 48 and disAmount 12. A
                                        // non-numeric value throws NumberFormatException.
                                        double disPercent = Double.parseDouble(fullDisPercent);
                                        order.totalprice = order.num * goodsBean.price1 * disPercent / 100;
                                        order.discountNum = disPercent;
                                        order.disAmount = (order.num * goodsBean.price1 - order.totalprice);
                                    } else {
                                        order.totalprice = order.num * goodsBean.price1;
                                    }
                                }

                            } else {
                                order.totalprice = order.num * goodsBean.price1;
                            }
                        }
                        order.sqlflag = 3;
                        orders.add(order);
                    }

                }
            }

            // The generated list replaces billOrders rather than adding to it, and reTotal below
            // is computed from it.
            this.billOrders = orders;
            saveBoiteBill boiteBill = new saveBoiteBill(mContext, this);
            billAdapter.notifyDataSetChanged();

            SaleMasterBean _sb = (SaleMasterBean) saleMasterBean.clone();

            boiteBill.saveData(_sb, saleMasterBean.billno, reTotal(billOrders), 0, this.storeid,
                    this.parentstoreid, 1, billOrders, saledb, salepracticedb, saledetaildb, resultInter);
        }
    }

    private void showCancelButton() {
        orderDishLinearLayout.setVisibility(View.GONE);
        bottomBarLinear.setVisibility(View.GONE);
        dishSetLinearLayout.setVisibility(View.VISIBLE);
        tableSetLinearLayout.setVisibility(View.VISIBLE);
        orderSetLinearLayout.setVisibility(View.VISIBLE);
        bottomBoiltBarLinear.setVisibility(View.VISIBLE);
        tableDetailLayout.setVisibility(View.GONE);
        tableDetailLayout.setVisibility(View.GONE);
        openTableButton.setVisibility(View.VISIBLE);
        openAndOrderButton.setVisibility(View.VISIBLE);
        orderDishButton.setVisibility(View.GONE);
        settlementButton.setVisibility(View.GONE);
        prePrintButton.setVisibility(View.GONE);
        tableNoTextView.setText("");
        customerNumEditText.setText("");
        lv_bill.setVisibility(View.GONE);
        boiteTipsTextView.setVisibility(View.VISIBLE);
        billAdapter.notifyDataSetChanged();
        calcuateTotal();
        reloadAllData();
    }

    private void orderDish() {
        if (selectTableInfo != null) {
            DLLog.i("进入点菜", "台号:" + selectTableInfo.getCode() + "台名" + selectTableInfo.getName() + " id:" + selectTableInfo.getId());
        }
        tableSetLinearLayout.setVisibility(View.GONE);
        getGoods();
        // The selected position must index into tables when the list is not empty.
        int position = getTablesSelectPosition();
        if (tables != null && tables.size() != 0) {
            tables.get(position).isSelect = true;
            updateTableStatusShow(tables.get(position));
        }
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter();
        }
        showDetailGridView.removeAllViews();
        // GOODS_COL_NUM defaults to 3 columns. A stored non-numeric value throws
        // NumberFormatException.
        showDetailGridView.setLayoutManager(new WrapContentGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("GOODS_COL_NUM", "3"))));
        showDetailGridView.setAdapter(goodsAdapter);
        categoties = categorydb.getAllCategory(parentstoreid);

        // The unsettled bill is read off the UI thread. selectTableBean and selectTableInfo are
        // read when the task runs, not when it is queued. billOrders is assigned on the worker
        // thread, and the adapter refresh is posted back to the UI thread.
        executorRun(new Runnable() {
            @Override
            public void run() {
                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billAdapter.notifyDataSetChanged();
                    }
                });
                mHandler.sendEmptyMessage(GET_BOILT_ORDER);
            }
        });

        renderCategory();
        orderDishLinearLayout.setVisibility(View.VISIBLE);
        bottomBarLinear.setVisibility(View.VISIBLE);
        multiTableSetLinearLayout.setVisibility(View.GONE);
        dishSetLinearLayout.setVisibility(View.GONE);
        orderSetLinearLayout.setVisibility(View.GONE);
        bottomBoiltBarLinear.setVisibility(View.GONE);
        otherSetOneLinearLayout.setVisibility(View.GONE);
        otherSetTwoLinearLayout.setVisibility(View.GONE);
        otherSetThreeLinearLayout.setVisibility(View.GONE);
        lv_bill.setVisibility(View.VISIBLE);
        boiteTipsTextView.setVisibility(View.GONE);

    }

    public void openTable(final TableInfoBean tableBean, final ResultInterface resultInterface) {
        // Re-entry guard. A call made while a bill number save is pending is ignored without any
        // callback. The flag is cleared only in success or fail.
        if (!opening) {
            opening = true;
            infoBean = tableBean;
            final TsaleBillnoBean tbillBean = new TsaleBillnoBean();
            // storeid, parentstoreid and machid must hold numeric strings, or Integer.valueOf
            // throws before the save starts.
            tbillBean.sid = Integer.valueOf(storeid);
            tbillBean.spid = Integer.valueOf(parentstoreid);
            tbillBean.machid = Integer.valueOf(machid);
            tbillBean.wdate = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            String billNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
            // An empty stored BOITEBILLNO is sent as 0.
            tbillBean.billno = "".equals(billNo) ? 0 : Integer.parseInt(billNo);
            TableInfoBean finalInfoBean = infoBean;
            saleBillnoData.saveBillno(tbillBean, new ResultInterface() {

                @Override
                public void success(Object... objects) {
                    // saleMasterBean is the record inserted. selectTableBean is kept as the
                    // current table's master with the same values, except that createtime is set
                    // only on saleMasterBean.
                    SaleMasterBean saleMasterBean = new SaleMasterBean();
                    selectTableBean = new SaleMasterBean();
                    selectTableBean.sid = saleMasterBean.sid = Integer.valueOf(storeid);
                    selectTableBean.spid = saleMasterBean.spid = Integer.valueOf(parentstoreid);
                    selectTableBean.cashier = saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
                    selectTableBean.operid = saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    if (finalInfoBean.getCode() != null) {
                        selectTableBean.tableno = saleMasterBean.tableno = finalInfoBean.getCode();
                    }
                    selectTableBean.tableid = saleMasterBean.tableid = finalInfoBean.getId();
                    selectTableBean.personnum = saleMasterBean.personnum = infoBean.getPerson();
                    saleMasterBean.billno = getBoiteBillNo.getBillno();
                    selectTableBean.billno = getBoiteBillNo.getBillno();
                    billno = getBoiteBillNo.getBillno();
                    saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                    tableBean.updatetime = saleMasterBean.createtime;
                    saledb.insertIntoSQLServer(saleMasterBean, resultInterface, storeid);
                    // The table status is set locally right after the insert is requested, without
                    // waiting for resultInterface.
                    tableBean.setTableStatus(3);
                    selectTableInfo = tableBean;
                    opening = false;
                }

                @Override
                public void fail(String errorMsg) {
                    showToastMsg(errorMsg);
                    opening = false;
                }
            });
        }
    }

    /**
     * 获取未结算的BillOrder
     */
    public ArrayList<BillOrder> getHandBillFromSqlServer(SaleMasterBean saleMasterBean, TableInfoBean selectTableInfo) {
        ArrayList<BillOrder> hangList = new ArrayList<>();
        getBoiteDataFromSql localGetBoiteDataFromSql = new getBoiteDataFromSql(this.mContext);
        hangList = localGetBoiteDataFromSql.getSqlData(this.parentstoreid, saleMasterBean);
        return hangList;
    }

    private void clearTableTypeSelect() {
        if (tabletypss != null && mainTableTypeAdaptger != null) {
            for (TableTypeBean tableTypeBean : tabletypss) {
                tableTypeBean.isSelect = false;
            }
            mainTableTypeAdaptger.notifyDataSetChanged();
        }
    }

    private void clearGoodsCateSelect() {
        if (categoties != null && adapter != null) {
            for (CategoryBean categoryBean : categoties) {
                categoryBean.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void salesSortAddInGoodsDB() {
        // The stored times are HH:mm and get seconds appended, so "09:30" becomes "09:30:00".
        String PosStartTime = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosStartTime") + ":00";
        String PosEndTime = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosEndTime") + ":00";
        String PosEndTimeType = parameterdb.getParamsValues(storeid,
                parentstoreid, "PosEndTimeType");
        String isNextDay = PosEndTimeType;
        String Time = DateUtils.getTimeStamp("yyyy-MM-dd");
        String sTime = Time + " " + PosStartTime;
        String eTime;
        // PosEndTimeType "0" puts the end on the next day. Start 10:00 and end 02:00 give today
        // 10:00:00 to tomorrow 02:00:00. Any other value keeps both on today.
        if ("0".equals(isNextDay)) {
            Calendar calendar = new GregorianCalendar();
            Date date = new Date();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
            eTime = DateUtils.getTimeStamp("yyyy-MM-dd", date) + " "
                    + PosEndTime;
        } else {
            eTime = Time + " " + PosEndTime;
        }

        ArrayList<SaleDetailBean> alist = saledetaildb.getOperidData(sTime, eTime,
                parentstoreid);
        alist = getDishTotalList(alist);
        // Tolerates a null goods list. Only a non-null list is written back.
        setSellNumInGoods(goods, alist);
        if (goods != null) {
            goodsdb.saveGoods(goods);
        }
    }

    private void setSellNumInGoods(ArrayList<GoodsBean> goodsBeans,
                                   ArrayList<SaleDetailBean> datas) {
        if (goodsBeans == null || goodsBeans.size() == 0 || datas == null
                || datas.size() == 0) {
            return;
        }
        for (GoodsBean goodsBean : goodsBeans) {
            for (SaleDetailBean saleBean : datas) {
                if (saleBean.getProductid() == goodsBean.getId()) {
                    goodsBean.setSaleNum((int) saleBean.getQty());
                }
            }
        }
    }


    /**
     * 快捷支付
     */
    private void fastPayMoneyAndCheck(Button button) {
        if (checkIsNoNeedPay()) {
            return;
        }
        double paymoney;
        // The button's tag must hold a Double. Any other type is caught here, logged, and no
        // payment is made.
        try {
            paymoney = (double) button.getTag();
        } catch (ClassCastException c) {
            c.printStackTrace();
            LogUtils.i("报错: " + c.getMessage());
            DLLog.i("报错：", c.getMessage());
            return;
        }

        if (!checkMoneyForFastPay(paymoney)) {
            return;
        }
        // Quick pay uses pay type 1 with no pay code.
        fastPay(paymoney, false, null, 1, "");
    }

    private void payFromScan(String memo, PayMethod paytype, double total) {
        if (!ByCloundApplication.checkPayAccount()) {
            showToastMsg("后台支付接口参数没有配置，请去后台配置参数...");
            return;
        }
        // The amount is passed to the dialog in cents, truncated toward zero: 12.345 becomes 1234.
        ScanPayDialog scanPayDialog = new ScanPayDialog(this, memo,
                billno, (long) (100 * total), paytype, new IDialogListener() {

            @Override
            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                // Only SURE triggers payment. Every other event is ignored.
                if (IDialogEvent.SURE == event) {
                    // PayMethod.微信 maps to pay type 5 and every other method to 6. The pay code is
                    // taken from params[0] only when exactly two params come back, otherwise it is
                    // empty. fastPay gets the original total, not the cent value.
                    if (paytype.equals(PayMethod.微信)) {
                        if (params != null && params.length == 2) {
                            String PayCode = params[0].toString();
                            fastPay(total, true, null, 5, PayCode);
                        } else {
                            fastPay(total, true, null, 5, "");
                        }
                    } else {
                        if (params != null && params.length == 2) {
                            String PayCode = params[0].toString();
                            fastPay(total, true, null, 6, PayCode);
                        } else {
                            fastPay(total, true, null, 6, "");
                        }
                    }

                }
            }
        });
        scanPayDialog.show();
    }
}
