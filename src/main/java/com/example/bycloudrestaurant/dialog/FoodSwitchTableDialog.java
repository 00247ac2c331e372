/*
 * Moves chosen dishes from one open bill to the sale of another table, and can also print a
 * kitchen slip. The constructor takes the source bill's orders, the table types, the tables and
 * the source sale master. onCreate loads the print settings and binds the views and adapters, and
 * the user's choices are read from the isSelect flags on billOrders and tableInfoBeens. Confirm
 * runs its checks on a single-thread executor, fills hangbillGoodsList and saleMasterBean, prints
 * if asked, then posts to mHander. mHander's callbacks chain three server updates: the dish rows,
 * then the target master, then the source master.
 */
package com.example.bycloudrestaurant.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.FoodSwitchFoodShowAdapter;
import com.example.bycloudrestaurant.adapter.FoodSwitchTableShowTableAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.getBoiteDataFromSql;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.getAmountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FoodSwitchTableDialog extends BaseDialog implements View.OnClickListener {


    private Button btn_cancel;
    private Button btn_sure;
    private RecyclerView foodShowRecyclerView;
    private RecyclerView categoryRecyclerView;
    private RecyclerView tablesRecyclerView;
    private ArrayList<OriginalProductBean> originalProductBeans;
    private OriginalProductDB originalProductDB;
    private ArrayList<BillOrder> billOrders;

    /**
     * Read once, when the dialog is built. It is used both to load the print settings and to look
     * up the target master.
     */
    private String storeid = SharedPreferencesUtil.getString("STOREID", "");
    private ArrayList<TableTypeBean> tableTypes;
    private ArrayList<TableInfoBean> tables;
    private FoodSwitchTableShowTableAdapter foodSwitchTableShowTableAdapter;
    /**
     * The tables currently shown in the grid. The category filter refills it, and confirm scans it
     * for the selected table, so only tables in the current filter can be chosen.
     */
    ArrayList<TableInfoBean> tableInfoBeens = new ArrayList<>();
    private ExecutorService excutor;
    private SaleDetailDB saleDetaildb;
    /**
     * 整单的bean
     */
    private SaleMasterBean saleMasterBean;
    private SaleDB saleDb;
    private CheckBox check_is_print;
    TableInfoDB tableinfodb;
    PrintDishDB printdishdb;
    PrintInfoDB printInfodb;
    ArrayList<PrintDishBean> printdishList;
    ArrayList<PrintInfoBean> printInfoList;
    String parentstoreid;

    public FoodSwitchTableDialog(Context context, ArrayList<BillOrder> billOrders, ArrayList<TableTypeBean> tableTypes, ArrayList<TableInfoBean> tables, SaleMasterBean selectSaleMasterBean) {
        super(context);
        this.context = context;
        // ArrayList.clone is shallow. The dialog gets its own list, but the BillOrder objects are
        // the caller's, so flags changed on them are visible outside.
        this.billOrders = (ArrayList<BillOrder>) billOrders.clone();
        this.tableTypes = tableTypes;
        this.tables = tables;
        this.selectSaleMasterBean = selectSaleMasterBean;
        setCancelable(true);
        setOwnerActivity((Activity) context);
    }


    private final Context context;
    private final SaleMasterBean selectSaleMasterBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_food_switch_table);
        initParams();
        initView();
        initEvent();
        initDataInput();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A shut-down ExecutorService cannot be restarted, so reopening the dialog after onStop
        // needs a new one. On the first start, the executor made in initView is reused.
        if (excutor == null || excutor.isShutdown()) {
            excutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shutdown lets a confirm task that is already queued finish, but any new execute would be
        // rejected until onStart replaces the executor.
        excutor.shutdown();
    }

    private void initParams() {
        tableinfodb=new TableInfoDB(context);
        printdishdb=new PrintDishDB(context);
        printInfodb=new PrintInfoDB(context);

        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        printdishList = printdishdb.getAllPrintDish(storeid);
        printInfoList = printInfodb.getAllPrintInfo(storeid);
    }

    private void initEvent() {
        saleDetaildb = new SaleDetailDB(context);
        saleDb = new SaleDB(context);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        String isPrint = SharedPreferencesUtil.getString("BOITEDISHCHANGETABPRINT", "");

        // Only the stored "1" checks the box. The empty default and any other value leave it
        // unchecked.
        if("1".equals(isPrint)){
            check_is_print.setChecked(true);
        } else {
            check_is_print.setChecked(false);
        }
    }

    private void initView() {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        check_is_print = (CheckBox) findViewById(R.id.check_is_print);
        foodShowRecyclerView = (RecyclerView) findViewById(R.id.foodShowRecyclerView);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        tablesRecyclerView = (RecyclerView) findViewById(R.id.tablesRecyclerView);
        // Created here so that onClick has an executor even before onStart runs.
        excutor = Executors.newSingleThreadExecutor();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                excutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Tasks run one at a time on the single thread, so this sees the flag set
                        // by an earlier confirm. The flag clears only on an upload failure, so
                        // after a successful hand-off every later tap returns here.
                        if (transferring) {
                            return;
                        }
                        TableInfoBean selectTableBean = null;

                        // The loop does not stop at the first match. If several tables are
                        // flagged, the last one in the list wins.
                        for (TableInfoBean tableInfoBean : tableInfoBeens) {
                            if (tableInfoBean.isSelect) {
                                selectTableBean = tableInfoBean;
                            }
                        }
                        if (selectTableBean == null) {
                            showCustomToast("请选择桌台！");
                            return;
                        }
                        ArrayList<BillOrder> selectOrders = new ArrayList<>();
                        for (BillOrder billOrder : billOrders) {
                            if (billOrder.isSelect) {
                                selectOrders.add(billOrder);
                            }
                        }
                        // Both checks come before any database read, so an empty choice touches
                        // nothing.
                        if (selectOrders.size() == 0) {
                            showCustomToast("请选择菜品！");
                            return;
                        }


                        // Every detail row of the source sale is cloned and pointed at the target
                        // sale, and only rows whose id matches a selected order are kept. For
                        // example, with source rows 5, 6 and 7 and orders 5 and 7 selected, the
                        // list holds clones of 5 and 7, each with masterid set to the target's
                        // saleid.
                        List<SaleDetailBean> tempHangBillGoodsList = saleDetaildb.getAllPaymentDetailFromSqlServer(selectSaleMasterBean.getId());
                        // Cleared first so that a retry after a failed upload does not add the
                        // same rows twice.
                        hangbillGoodsList.clear();
                        for (SaleDetailBean saleDetailBean : tempHangBillGoodsList) {
                            SaleDetailBean cloneBean = (SaleDetailBean) saleDetailBean.clone();
                            cloneBean.setMasterid(selectTableBean.getSaleid());
                            boolean isInsideSelect = false;
                            for (BillOrder selectOrder : selectOrders) {
                                if (selectOrder.id == cloneBean.id) {
                                    isInsideSelect = true;
                                }
                            }
                            if (isInsideSelect) {
                                hangbillGoodsList.add(cloneBean);
                                LogUtils.i("转台菜品：" + cloneBean.toString());
                            }
                        }


                        // Looks up the target table's current sale by its sale id within this
                        // store. The upload and the total refresh both work on this bean.
                        saleMasterBean = saleDb.getMasterBeanInSql(selectTableBean.getSaleid() + "", storeid);

                        // A missing master stops the task before anything is printed, saved or
                        // uploaded. transferring stays false, so the user can try again.
                        if (saleMasterBean == null || selectSaleMasterBean == null) {
                            showCustomToast("网络异常请重试");
                            return;
                        }

                        // The target sale takes over the source's hang-dish flag and print count.
                        saleMasterBean.hangdishflag = selectSaleMasterBean.hangdishflag;
                        saleMasterBean.printcount = selectSaleMasterBean.printcount;


                        // Only when every dish shown in the dialog is moved are the source's flags
                        // reset. With 4 orders and all 4 selected they become 0; with 3 of 4
                        // selected they are left unchanged.
                        if (billOrders.size() == selectOrders.size()) {
                            selectSaleMasterBean.hangdishflag = 0;
                            selectSaleMasterBean.printcount = 0;
                        }

                        // Printing happens here, before the upload. A slip can therefore go out
                        // even if a later server update fails.
                        if (check_is_print.isChecked()) {
                            // Machine type 8 prints through the PC path. That path receives the
                            // selected orders and their total.
                            if (ByCloundApplication.getMachType() == ConstantKey.MACH_PCPRINT){
                                // The total passed on is getAmount over the selected orders only,
                                // not over the whole bill.
                                printFromPC(selectSaleMasterBean, selectTableBean, getAmountUtils.getAmount(selectOrders), selectOrders);
                            } else {
                                // The table code is printed as given. With 2 dishes moving from
                                // table A1 to B3, the memo reads "2个菜品从[A1]转到[B3]".
                                CookPrint(printInfoList, selectOrders, printdishList, selectTableBean.getCode(), saleMasterBean.billno, selectOrders.size() + "个菜品从["+ tableinfodb.getTableInfoName(selectSaleMasterBean.getTableid() + "")+"]转到["+ selectTableBean.getName() + "]");
                            }
                            // Saves the checkbox state, which initEvent reads back the next time
                            // the dialog opens.
                            SharedPreferencesUtil.putString("BOITEDISHCHANGETABPRINT", "1");
                        }else {
                            SharedPreferencesUtil.putString("BOITEDISHCHANGETABPRINT","0");
                        }

                        // Set before the message is posted, so a second confirm queued behind this
                        // task returns at the transferring check.
                        transferring = true;
                        // The Handler was made with the no-argument constructor, so the upload
                        // chain runs on the Looper of the thread that built the dialog, not on the
                        // executor.
                        mHander.sendEmptyMessage(0);

                    }
                });
                break;
        }
    }


    /**
     * 上传转台菜品到服务器
     */
    private List<SaleDetailBean> hangbillGoodsList = new ArrayList<>();

    /**
     * volatile because the executor thread sets it and the handler's failure callbacks clear it.
     */
    private volatile boolean transferring;


    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Because dispatchMessage is overridden, every message sent to this handler starts the
            // chain, whatever its what value. The selected rows are written under the target
            // master's id and table id.
            saleDetaildb.updateIntoSQLServerChangeTable(saleMasterBean.id, saleMasterBean.tableid, hangbillGoodsList, new ResultInterface() {
                @Override
                public void fail(String errorMsg) {
                    transferring = false;
                    showCustomToast("菜品转台失败！" + errorMsg);
                }

                @Override
                public void success(Object... objects) {
                    // Both bills are read again after the move, and each master's totals are
                    // recomputed from its own orders. Both reads pass the target master's spid.
                    getBoiteDataFromSql getBoiteDataFromSql = new getBoiteDataFromSql(context);

                    ArrayList<BillOrder> toBillOrders = getBoiteDataFromSql.getSqlData(saleMasterBean.spid + "", saleMasterBean);
                    ArrayList<BillOrder> fromBillOrders = getBoiteDataFromSql.getSqlData(saleMasterBean.spid + "", selectSaleMasterBean);

                    saleMasterBean.amt = getAmountUtils.getAmount(toBillOrders);
                    saleMasterBean.dscamt = getAmountUtils.getDscAmt(toBillOrders);
                    saleMasterBean.otheramt = getAmountUtils.getOtherAmt(toBillOrders);
                    // rramt is set to amt as it stands. With amt 100 and dscamt 10, rramt is 100.
                    saleMasterBean.rramt = saleMasterBean.amt;

                    selectSaleMasterBean.amt = getAmountUtils.getAmount(fromBillOrders);
                    selectSaleMasterBean.dscamt = getAmountUtils.getDscAmt(fromBillOrders);
                    selectSaleMasterBean.otheramt = getAmountUtils.getOtherAmt(fromBillOrders);
                    selectSaleMasterBean.rramt = selectSaleMasterBean.amt;

                    // The target master is saved first, and the source master only in its success
                    // callback. If the second save fails, the target is already updated. Each
                    // failure clears transferring so the user can confirm again.
                    saleDb.updateIntoSQLServer(saleMasterBean, new ResultInterface() {
                        @Override
                        public void fail(String errorMsg) {
                            transferring = false;
                            showCustomToast("菜品转台失败！" + errorMsg);
                        }

                        @Override
                        public void success(Object... objects) {
                            saleDb.updateIntoSQLServer(selectSaleMasterBean, new ResultInterface() {
                                @Override
                                public void fail(String errorMsg) {
                                    transferring = false;
                                    showCustomToast("菜品转台失败！" + errorMsg);
                                }

                                @Override
                                public void success(Object... objects) {
                                    showCustomToast("菜品转台成功！");
                                    // On success the dialog closes and transferring stays true, so
                                    // this instance cannot send the transfer twice.
                                    dismiss();
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * This handler is handed to the PC print call. Its handleMessage is empty, so any message it
     * receives is dropped.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runs on its own thread, so confirm carries on to the upload without waiting for the print.
     */
    private void printFromPC(SaleMasterBean sourceMaster, TableInfoBean selectTableInfo, double total, ArrayList<BillOrder> billOrders) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bill number comes from a clone. prodchgflag, however, is set on the
                    // passed master itself, which is the same object the upload chain later saves.
                    SaleMasterBean sb = (SaleMasterBean) sourceMaster.clone();
                    sourceMaster.prodchgflag = 1;
                    for (int i = 0; i<billOrders.size(); i++) {
                        // billOrders here holds the same BillOrder objects the caller passed in.
                        // The list itself is a separate selection, but its elements are
                        // shared.
                        billOrders.get(i).sqlflag = 0;
                    }
                    // Exceptions are only logged, to LogUtils and DLLog, and the thread ends. The
                    // user is not told, and the transfer goes on regardless.
                    ConnectPCPrintUtil.printCook(context,billOrders,selectTableInfo, 1,mHandler,storeid, parentstoreid, sb.billno, total, sourceMaster, "0", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    return;
                }
            }
        }).start();
    }

    private void initDataInput() {

        // The food grid works on the cloned billOrders, so the isSelect flags that confirm reads
        // live on these same objects.
        FoodSwitchFoodShowAdapter foodSwitchFoodShowAdapter = new FoodSwitchFoodShowAdapter(context, billOrders);
        foodShowRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        foodShowRecyclerView.setAdapter(foodSwitchFoodShowAdapter);
        // A type id of -1 shows every table; any other id keeps only tables whose typeid equals
        // it. For example, type 2 leaves only tables with typeid 2.
        MainTableTypeAdaptger mainTableTypeAdaptger = new MainTableTypeAdaptger(tableTypes, context, 2, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(TableTypeBean tableTypeBean) {
                if (tableTypeBean.getId() == -1) {
                    tableInfoBeens.clear();
                    tableInfoBeens.addAll(tables);
                    // This callback uses foodSwitchTableShowTableAdapter, which is assigned
                    // further down. It relies on clicks arriving only after initDataInput has
                    // finished.
                    foodSwitchTableShowTableAdapter.updateData(tableInfoBeens);
                } else {
                    tableInfoBeens.clear();
                    for (TableInfoBean table : tables) {
                        if (tableTypeBean.getId() == table.getTypeid()) {
                            tableInfoBeens.add(table);
                        }
                    }
                    foodSwitchTableShowTableAdapter.updateData(tableInfoBeens);
                }
            }
        });
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);

        // Filled before the table adapter is built, so the grid first shows every table.
        tableInfoBeens.addAll(tables);
        foodSwitchTableShowTableAdapter = new FoodSwitchTableShowTableAdapter(context, tableInfoBeens);
        tablesRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        tablesRecyclerView.setAdapter(foodSwitchTableShowTableAdapter);

    }

    /**
     * 打印菜品厨打单
     *
     * @param cpdlist   顾客点击点菜的数据列表
     */
    public void CookPrint(ArrayList<PrintInfoBean> PtInfoList, ArrayList<BillOrder> cpdlist, ArrayList<PrintDishBean> PtdishList, String tableno, String billno, String memo) {
        // The owner activity set in the constructor is passed to the print device. The fourth
        // argument is null, and the finish callback does nothing. At the call site, tableno is the
        // target table's code.
        CookPrintDev dev = new CookPrintDev(context, getOwnerActivity());
        dev.CookPrint(PtInfoList, cpdlist, null, PtdishList, tableno, billno, memo, new CookPrintDev.InitAllDataInter() {
            @Override
            public void InitataBack() {

            }
        });
    }
}
