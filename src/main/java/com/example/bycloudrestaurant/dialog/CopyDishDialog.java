/*
 * A dialog that copies the dish lines of one existing sale, the source sale passed to the
 * constructor, onto the sales of other tables that the user picks. Table types in a horizontal
 * list filter the table grid. Clicking a table adds it to or removes it from saveTables, which a
 * second grid shows, and when the adapter supplies a sale for that table, its opening products are
 * saved first. Confirming runs one task on a single-thread executor that clones the source lines
 * onto each chosen table's sale, may print kitchen tickets, and then signals mHandler to upload
 * the results and close the dialog.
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
import com.example.bycloudrestaurant.adapter.CopyDishSelectTableAdapter;
import com.example.bycloudrestaurant.adapter.CopyDishTableShowAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.save.getBoiteDataFromSql;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 复制桌台
 */
public class CopyDishDialog extends BaseDialog implements View.OnClickListener {
    private RecyclerView categoryRecyclerView, tableShowRecyclerView, tablesRecyclerView;
    private CopyDishTableShowAdapter copyDishTableShowAdapter;
    private Button btn_cancel, btn_sure;
    private CheckBox check_is_print;
    private final Context context;
    /**
     * Whole-bill discount settings loaded by getFullDiscount; a value of "1" in fullDiscount makes
     * AddOriginalProduct apply fullDisPercent to discountable items.
     */
    private String fullDiscount, fullDisPercent;
    private final Activity activity;
    private OriginalProductDB originalProductDB;
    private final ArrayList<TableTypeBean> tableTypes;
    private final ArrayList<TableInfoBean> tables;
    /**
     * Tables chosen as copy targets; the click callback adds and removes entries, and the worker
     * task iterates it, so it also backs the selected-tables grid.
     */
    private ArrayList<TableInfoBean> saveTables = new ArrayList<>();
    /**
     * The subset of tables shown in the table grid for the current type filter; it starts as every
     * table, and the type callback refills it in place because the adapter holds this list.
     */
    private ArrayList<TableInfoBean> typeTables = new ArrayList<>();
    /**
     * The sale whose detail lines are copied; its id selects the source lines, and its hang and
     * print-count flags are copied onto every target master.
     */
    private final SaleMasterBean selectSaleMasterBean;
    /**
     * Worker for the copy task; initView creates it, onStart recreates it if it is null or shut
     * down, and onStop shuts it down.
     */
    private ExecutorService excutor;
    private TableInfoDB tableInfoDB;
    private GoodsSpecInfoDB goodsspecinfodb;
    String storeid;
    String parentstoreid;
    GoodsDB goodsdb;
    SaleDB saledb;
    SaleDetailDB saledetaildb;
    PrintInfoDB printInfodb;
    /**
     * Print log shared with CookPrintDev; a successful opening-product save replaces it, and the
     * print callback clears it.
     */
    private ArrayList<PrintLogBean> printLogList = null;
    PrintDishDB printdishdb;
    private ArrayList<PrintDishBean> printdishList;
    private ArrayList<PrintInfoBean> printInfoList;
    SalePracticeDB salepracticedb;
    private ParameterDB parameterdb;
    /**
     * Target masters and cloned detail lines filled by the worker task and uploaded by mHandler on
     * message 0; they are only appended to, never cleared here.
     */
    private ArrayList<SaleMasterBean> saveMasterData = new ArrayList<>();
    private ArrayList<SaleDetailBean> saveData = new ArrayList<>();
    /**
     * These two DB objects are created in initEvent and used by both the copy task and mHandler,
     * so they must exist before confirm is pressed.
     */
    private SaleDetailDB saleDetailDB;
    private SaleDB saleDb;

    /**
     * Uses a looper-bound Handler so the worker thread can hand the upload and the dismissal back
     * to this handler's thread through message codes 0 and 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 0 comes from the copy task once saveMasterData and saveData are complete;
            // masters are updated first, and detail lines are inserted only after that succeeds.
            if (msg.what == 0) {
                saleDb.updateIntoSQLServer(saveMasterData, new ResultInterface() {
                    @Override
                    public void fail(String errorMsg) {
                        // A failed master update stops the chain, so no detail lines are inserted
                        // and the dialog is not dismissed from here.
                        showCustomToast("复制失败！");
                    }

                    @Override
                    public void success(Object... objects) {
                        saleDetailDB.insertIntoSQLServer(saveData, new ResultInterface() {
                            @Override
                            public void fail(String errorMsg) {
                                showCustomToast("复制失败！");
                            }

                            @Override
                            public void success(Object... objects) {
                                showCustomToast("复制成功！");
                                // Message 1 closes the dialog only after both uploads report
                                // success.
                                mHandler.sendEmptyMessage(1);
                            }
                        });
                    }
                });
            } else if (msg.what == 1) {
                CopyDishDialog.this.dismiss();
            }
        }
    };

    /**
     * Stores the caller's lists by reference; tables is the full list the type filter draws from,
     * and tableTypes feeds the category list.
     */
    public CopyDishDialog(Context context, ArrayList<TableTypeBean> tableTypes, Activity activity, ArrayList<TableInfoBean> tables, SaleMasterBean selectSaleMasterBean) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.tableTypes = tableTypes;
        this.tables = tables;
        this.selectSaleMasterBean = selectSaleMasterBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_dish);
        // The order matters: initParams loads the store ids and DB helpers, initView finds the
        // views that initDataInput binds adapters to, and initEvent creates the DB objects used by
        // the click handlers.
        initParams();
        initView();
        initDataInput();
        initEvent();
    }

    private void initParams() {
        goodsdb = new GoodsDB(context);
        saledetaildb = new SaleDetailDB(context);
        salepracticedb = new SalePracticeDB(this.context);
        printdishdb = new PrintDishDB(this.context);
        printInfodb = new PrintInfoDB(this.context);
        originalProductDB = new OriginalProductDB(context);
        saledb = new SaleDB(context);
        tableInfoDB = new TableInfoDB(context);
        parameterdb = new ParameterDB(context);
        goodsspecinfodb = new GoodsSpecInfoDB(context);
        // Both store ids must be read before getFullDiscount and the print-list queries below,
        // which pass them as keys.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");

        // Kitchen-print configuration for this store, loaded once and passed to CookPrint for each
        // copied table.
        printdishList = printdishdb.getAllPrintDish(storeid);
        printInfoList = printInfodb.getAllPrintInfo(storeid);
        printLogList = new ArrayList();
        getFullDiscount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreates the worker when the dialog is shown again after onStop has shut it down; a
        // shut-down executor rejects new tasks.
        if (excutor == null || excutor.isShutdown()) {
            excutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets a submitted copy task finish, then releases the worker thread.
        excutor.shutdown();
    }

    private void initEvent() {
        saleDetailDB = new SaleDetailDB(this.context);
        saleDb = new SaleDB(this.context);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        // Restores the print checkbox from the preference that the copy task writes, so the last
        // choice carries over to the next time the dialog opens.
        if ("1".equals(SharedPreferencesUtil.getString("BOITECOPYDISHPRINT", ""))) {
            check_is_print.setChecked(true);
        } else {
            check_is_print.setChecked(false);
        }
    }

    private void initView() {
        check_is_print = (CheckBox) findViewById(R.id.check_is_print);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tableShowRecyclerView = (RecyclerView) findViewById(R.id.tableShowRecyclerView);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        tablesRecyclerView = (RecyclerView) findViewById(R.id.tablesRecyclerView);
        // Creates the first worker before onStart runs; onStart keeps it, because it is neither
        // null nor shut down.
        excutor = Executors.newSingleThreadExecutor();
    }

    private void getFullDiscount() {
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        fullDisPercent = parameterdb.getParamsValues(storeid, parentstoreid, "FullDisPercent");
    }

    private void initDataInput() {

        // Shows every table before any type is chosen.
        typeTables.addAll(tables);

        MainTableTypeAdaptger mainTableTypeAdaptger = new MainTableTypeAdaptger(tableTypes, context, 2, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(TableTypeBean tableTypeBean) {
                // A type id of -1 means "all types" and restores the full list; any other id keeps
                // only the tables whose typeid equals it.
                if (tableTypeBean.getId() == -1) {
                    typeTables.clear();
                    typeTables.addAll(tables);
                    copyDishTableShowAdapter.notifyDataSetChanged();
                } else {
                    typeTables.clear();
                    for (TableInfoBean b : tables) {
                        if (tableTypeBean.getId() == b.getTypeid()) {
                            typeTables.add(b);
                        }
                    }
                    copyDishTableShowAdapter.notifyDataSetChanged();
                }

            }
        });

        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);

        // Capturing selectTableAdapter in the click callback works because it is effectively
        // final; it renders saveTables directly.
        CopyDishSelectTableAdapter selectTableAdapter = new CopyDishSelectTableAdapter(context, saveTables);
        tableShowRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        tableShowRecyclerView.setAdapter(selectTableAdapter);

        copyDishTableShowAdapter = new CopyDishTableShowAdapter(context, typeTables);
        copyDishTableShowAdapter.setClickInterface(new CopyDishTableShowAdapter.ClickInterface() {
            @Override
            public void click(SaleMasterBean saleMasterBean, final TableInfoBean bean) {

                if (bean != null) {

                    // The adapter sets the bean's isSelect flag before this callback runs, so the
                    // flag decides whether the table is added to or removed from the targets.
                    if (bean.isSelect) {
                        saveTables.add(bean);
                        selectTableAdapter.notifyDataSetChanged();
                    } else {
                        saveTables.remove(bean);
                        selectTableAdapter.notifyDataSetChanged();
                    }

                    // When the adapter passes a sale for the clicked table, that table's opening
                    // products are saved to the sale before any copy takes place.
                    if (saleMasterBean != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //桌台加菜
                                AddOriginalProduct(saleMasterBean, bean);
                            }
                        });
                    }
                }
            }
        });
        tablesRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        tablesRecyclerView.setAdapter(copyDishTableShowAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:

                // The catch only sees failures to submit the task, such as a rejected submission;
                // exceptions thrown inside run() happen on the worker thread and never reach it.
                try {
                    //将服务器中的数据取出来,并且修改masterid为选择桌台的单号 saledetail中
                    excutor.execute(new Runnable() {
                        @Override
                        public void run() {

                            // Source lines come from the server by the source sale id, and the
                            // opening-product list is read once here rather than once per table.
                            List<SaleDetailBean> saleDetailBeens = saleDetailDB.getAllPaymentDetailFromSqlServer(selectSaleMasterBean.getId());
                            List<OriginalProductBean> originalProductBeans = originalProductDB.getAllOriginalProduct(storeid);

                            for (TableInfoBean bean : saveTables) {

                                // Each target master is re-read from the server by the table's
                                // sale id, and then takes the source sale's hang and print-count
                                // flags before it is queued for update.
                                SaleMasterBean saleMasterBean = saleDb.getMasterBeanInSql(bean.getSaleid() + "", SharedPreferencesUtil.getString("STOREID", ""));
                                saleMasterBean.hangdishflag = selectSaleMasterBean.hangdishflag;
                                saleMasterBean.printcount = selectSaleMasterBean.printcount;
                                saveMasterData.add(saleMasterBean);

                                for (SaleDetailBean saleDetailBean : saleDetailBeens) {

                                    // Each target gets its own clone, with masterid pointing at
                                    // that table's sale, so the source lines themselves are not
                                    // changed.
                                    SaleDetailBean cloneBean = (SaleDetailBean) saleDetailBean.clone();
                                    cloneBean.setMasterid(bean.getSaleid());

                                    //判断是否为初始化订单
                                    boolean isOrignalProduct = false;
                                    // A line is skipped only when its product is in the
                                    // opening-product list and the line is marked as an opening
                                    // item (originalflag 1), because each table already gets its
                                    // own opening products.
                                    for (OriginalProductBean originalProductBean : originalProductBeans) {
                                        if (originalProductBean.getProductid() == cloneBean.getProductid() && cloneBean.getOriginalflag() == 1) {
                                            isOrignalProduct = true;
                                        }
                                    }

                                    if (!isOrignalProduct) {
                                        saveData.add(cloneBean);
                                    }

                                    LogUtils.i("保存saleDetailBean：" + saleDetailBean.toString());
                                }

                                //复制完之后是否打印单子
                                if (check_is_print.isChecked()) {
                                    // Print orders are built from the source sale, not from the
                                    // clones, so every target gets the same ticket content under
                                    // its own table code and bill number.
                                    ArrayList<BillOrder> billOrders = getBillOrders(saleDetailBeens);
                                    if (billOrders.size() > 0) {
                                        // The table code must parse as an integer for
                                        // Integer.valueOf to succeed.
                                        CookPrint(printInfoList, billOrders, printdishList, Integer.valueOf(bean.getCode()), saleMasterBean.getBillno(), "");
                                    }
                                    // The preference is written once per target table, so it stays
                                    // unchanged when no table is selected.
                                    SharedPreferencesUtil.putString("BOITECOPYDISHPRINT", "1");
                                } else {
                                    SharedPreferencesUtil.putString("BOITECOPYDISHPRINT", "0");
                                }
                            }

                            // Sent after every target has been processed, so mHandler uploads the
                            // complete lists in one pass.
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                    // The dialog closes right away; onStop then shuts the executor down, and the
                    // queued task still runs to completion.
                    dismiss();
                } catch (Exception e) {
                    showCustomToast("复制桌台失败请重试!");
                    e.printStackTrace();
                    com.example.bycloudrestaurant.utils.LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }

                break;
        }
    }

    /**
     * Builds the print orders by querying through getBoiteDataFromSql with the parent store id and
     * the source sale.
     */
    public ArrayList<BillOrder> getBillOrders(List<SaleDetailBean> list) {
        getBoiteDataFromSql getBoiteDataFromSql = new getBoiteDataFromSql(context);
        return getBoiteDataFromSql.getSqlData(parentstoreid, selectSaleMasterBean);
    }

    //开始打印
    public void CookPrint(ArrayList<PrintInfoBean> PtInfoList, ArrayList<BillOrder> billOrders, ArrayList<PrintDishBean> PtdishList,
                          int tableno, String billno, String memo) {
        // printLogList goes to the printer by reference, and the completion callback below clears
        // it once printing has used it.
        CookPrintDev obj = new CookPrintDev(context, activity);
        obj.CookPrint(PtInfoList, billOrders, printLogList, PtdishList, tableno + "", billno, memo, new CookPrintDev.InitAllDataInter() {

            @Override
            public void InitataBack() {
                printLogList.clear();
            }

        });
    }

    /**
     * Turns the opening products configured for the clicked table's type into bill orders and
     * saves them as a new bill on that table's sale.
     */
    private void AddOriginalProduct(SaleMasterBean saleMasterBean, final TableInfoBean selectTableInfo) {

        //1.从初始化商品表中获取信息
        List<OriginalProductBean> originalProductList = originalProductDB.getAllOriginalProduct(SharedPreferencesUtil.getString(
                "STOREID", ""));
        ArrayList<BillOrder> orders = new ArrayList<BillOrder>();

        for (OriginalProductBean bean : originalProductList) {

            // Only opening products whose tabletypeid equals the table's typeid apply; products
            // not found in the goods table are skipped.
            if (selectTableInfo.getTypeid() == bean.getTabletypeid()) {

                GoodsBean goodsBean = goodsdb.getDishInfo(bean.getProductid()+"", parentstoreid);
                if (goodsBean == null) {
                    continue;
                }

                // A non-zero specid overrides both the price and the source price with the first
                // matching spec's price1; if no spec matches, the base goods price stays.
                if (bean.specid != 0) {
                    ArrayList<GoodSpecInfoBean> specInfoList = goodsspecinfodb.getGoodSpecList(bean.getProductid()+"", bean.specid+"");
                    if (specInfoList.size() != 0) {
                        goodsBean.price1 = specInfoList.get(0).price1;
                        goodsBean.sourprice = specInfoList.get(0).price1;
                    }
                }


                BillOrder order = new BillOrder(goodsBean);
                order.goods.specid = bean.specid;

                // Accmethod 1 scales the quantity by the number of guests, e.g. qty 1 with 4
                // guests gives num 4; any other value uses qty as is.
                if (bean.getAccmethod() == 1) {//按人加菜，数量乘以人数
                    //获取当前桌台的人数
                    order.num = saleMasterBean.getPersonnum() * bean.getQty();
                } else {
                    //2.从初始化商品表中获取到份数
                    order.num = bean.qty;
                }
                // Gifts only record their value as presentAmount, e.g. price 8 times num 3 gives
                // 24, and this branch does not set totalprice.
                if (bean.getPresentflag() == 1) {//赠品 单价乘以数量
                    order.setPresentflag(1);
                    if (goodsBean != null) {
                        order.setPresentAmount(goodsBean.price1 * order.num);
                    } else {
                        order.setPresentAmount(0);
                    }
                } else {

                    //整单打折不适用于赠品
                    if (order.goods.dscflag == 1) {

                        // The whole-bill discount applies only when the item is discountable and
                        // fullDiscount is "1"; for example, num 2 at price 15 with percent 80
                        // gives totalprice 24 and disAmount 6.
                        if (StringUtils.isNotBlank(fullDiscount)) {
                            if ("1".equals(fullDiscount)) {
                                double disPercent = Double.parseDouble(fullDisPercent);
                                //非赠品
                                order.totalprice = order.num * goodsBean.price1 * disPercent / 100.00;
                                order.discountNum = disPercent;
                                order.disAmount = order.num * goodsBean.price1 - order.totalprice;
                            } else {
                                order.totalprice = order.num * goodsBean.price1;
                            }
                        } else {
                            order.totalprice = order.num * goodsBean.price1;
                        }
                    } else {
                        order.totalprice = order.num * goodsBean.price1;
                    }
                }

                orders.add(order);
            }
        }

        //3.保存桌台的初始化商品单据
        saveBoiteBill saveboite = new saveBoiteBill(context, activity);

        // The bill total is the sum of the order totals from reTotal, saved under a newly
        // generated bill number for the table's existing sale.
        saveboite.saveData(saleMasterBean, getBoiteBillNo.getBillno(), reTotal(orders), 0, storeid, parentstoreid,
                1, orders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                    @Override
                    public void success(Object... objects) {
                        //打印数据
                        if (objects.length > 1) {
                            // The second result value, when present, is the print log for the
                            // saved orders; it replaces printLogList for later printing.
                            printLogList = (ArrayList<PrintLogBean>) objects[1];
                        }
                    }

                    @Override
                    public void fail(String errorMsg) {
                        showCustomToast(errorMsg);
                    }
                });
    }

    /**
     * Sums totalprice over all orders and returns 0 for a null or empty list; for example, orders
     * of 24 and 10 give 34.
     */
    private double reTotal(List<BillOrder> billOrders) {
        double result = 0;
        int goodsnum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder order = billOrders.get(i);
                result += order.totalprice;
                goodsnum += order.num;
            }
        }

        return result;
    }

}
