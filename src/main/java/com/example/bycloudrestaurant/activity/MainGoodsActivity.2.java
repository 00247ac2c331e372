package com.example.bycloudrestaurant.activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.UpdateMainUIInterface;
import com.example.bycloudrestaurant.manager.CatchExceptionGridLayoutManager;
import com.example.bycloudrestaurant.net.CheckPrinterStauts;
import com.example.bycloudrestaurant.receiver.CheckNetBrocastReceiver;
import com.example.bycloudrestaurant.receiver.UpdateMainUIReceiver;
import com.example.bycloudrestaurant.service.CookCheckService;
import com.example.bycloudrestaurant.service.QueryMasterService;
import com.example.bycloudrestaurant.service.UpLoadDatabaseService;
import com.example.bycloudrestaurant.utils.GetNoPrintNumberUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.NetWorkState;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.sunmi.printerhelper.utils.SunmiPrintDev;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main ordering screen: table and goods views, status receivers and background services.
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    public static MainGoodsActivity instance = null;

    private Handler handler;
    private Runnable task;

    private  String app_mode;
    private String parentstoreid;
    private String storeid;
    private String UpdateTime;
    private LayoutInflater layoutInflater;
    private PrintInfoDB printInfodb;
    private PrintLogDB printlogdb;
    private TableInfoDB tableInfoDB;
    private PrintDishDB printdishdb;
    private SaleMasterBean selectTableBean;
    private List<SaleMasterBean> sqlServerSaleMasterList;
    private CookPrintDev dev;
    private SunmiPrintDev sunmiDev;
    private Context mContext;
    private ExecutorService executor;
    private int currentLayout;
    public String ShowRetrieReason;
    public ArrayList<BillOrder> billOrders;
    ArrayList<PrintLogBean> printLogList;
    ArrayList<PrintInfoBean> printInfoList;
    private ArrayList<PrintDishBean> printdishList;
    private int currentTableStatus;
    boolean isFirst;

    private TextView tv_total;
    private TextView storeNameTextView;
    private TextView allTableNumTextView;
    private TextView nullTableNumTextView;
    private TextView handTableNumTextView;
    private TextView occupyTableNumTextView;
    private TextView preDocumentTableNumTextView;
    private EditText et_search;
    private ImageView image_kitchen_print;
    private ImageView iv_single;
    private LinearLayout orderDishLinearLayout;
    private RecyclerView showDetailGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openDual();
        //是否打开称重串口
        if ("1".equals(SharedPreferencesUtil.getString("SCALE_WEIGHT_COM", "0"))) {
            openScale();
        }
        ShowRetrieReason = SharedPreferencesUtil.getString("retireflag", "1");
        initSet();
        initModeView();
        sunmiDev = new SunmiPrintDev(mContext);
    }

    private void initModeView() {
        // Any mode other than "1", "3" or "4" uses the whole-table layout.
        if (!"1".equals(app_mode) && !"3".equals(app_mode) && !"4".equals(app_mode)) {//整台
            currentLayout = R.layout.main_boite;
            setContentView(currentLayout);// 加载布局
            layoutInflater = getLayoutInflater();
            initBoiteView();
            setStoreName();
            getFullDiscount();
            initBoiteEvent();
            checkCookPrint();
            currentBill();
            // On the first run a full data exchange is started if the network is available;
            // otherwise the background services are started and the data is reloaded locally.
            if (isFirst) {
                isFirst = false;
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeAllDataTask(UpdateTime).execute();
                }
            } else {
                initUpdateService();
                initCookPrintService();
                initUpLoadService();
                reloadAllData();
            }
        } else {
            switch (app_mode) {
                case "1"://单点
                    currentLayout = R.layout.main;
                    break;
                case "3"://快餐
                    currentLayout = R.layout.main_boite_fast_food;
                    break;
                case "4"://外卖
                    currentLayout = R.layout.main_boite_take_out;
                    break;
            }
            setContentView(currentLayout);// 加载布局
            layoutInflater = getLayoutInflater();
            //格式化UI界面 根据对应的模式在对应的方法中
            clearData();
            initView();
            setStoreName();
            initEvents();
            initOnClick();
            if (app_mode.equals("1")) {//单点模式
                currentBill();
            }
            updatePosState(PosEnum.INIT);
            setBtnText();
            if (isFirst) {
                fillContent();//类型和品牌和菜品同步显示
                loadGoold("");
                isFirst = false;
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeAllDataTask(UpdateTime).execute();
                }
            } else {
                initUpLoadService();
                reloadAllData();
            }
            getFullDiscount();
            checkCookPrint();
            changeAndSaveWarn();
        }
    }

    // 按宽度估算列数(3到10列),未设置时保存为默认列数
    private void checkColNum() {
        // Columns are estimated at 200 px each and clamped to 3..10, e.g. a width of 1080 gives 5;
        // a width of 0 before layout gives 3.
        int initialColNum = showDetailGridView.getWidth() / 200;
        if (initialColNum < 3) {
            initialColNum = 3;
        } else if (initialColNum > 10) {
            initialColNum = 10;
        }
        // Stored column counts are written only when unset, so a user-chosen value is never
        // overwritten here.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM", ""))) {
            SharedPreferencesUtil.putString("BOITE_TABLE_COL_NUM", "" + initialColNum);
        }
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString("GOODS_COL_NUM", ""))) {
            SharedPreferencesUtil.putString("GOODS_COL_NUM", "" + initialColNum);
        }
        // This uses the estimate directly; onResume later reads the stored values instead.
        showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, initialColNum));
    }

    private void setStoreName() {
        if (storeNameTextView != null) {
            storeNameTextView.setText(ByCloundApplication.getInstance().getStoreName());
        }
    }

    private void checkCookPrint() {
        // A null printer list is treated as no kitchen printer configured, and a warning is shown.
        if (printInfodb.getAllPrintInfo(storeid) == null) {
            image_kitchen_print.setBackgroundResource(R.drawable.no_kitchen_print);
            showToastMsg("厨打打印没有连接成功,请重新设置厨打打印机...");
        } else {
            image_kitchen_print.setBackgroundResource(R.drawable.kitchen_print);
        }
    }

    private ExpandableListView lv_bill;
    private CheckNetBrocastReceiver checkNetBrocastReceiver;
    private UpdateMainUIReceiver updateMainUIReceiveer;

    private Intent updateMainService, cookCheckService, uploadDBService;
    private MainTableTypeAdaptger mainTableTypeAdaptger;
    List<TableInfoBean> tables;
    private TablesAdapter tablesAdapter;
    private ServiceConnection connection;
    private GoodsAdapter goodsAdapter;
    private String autoTotalGoods;


    private void addBtnArrays() {

    }

    private void initReceiver() {
        // The signal icon is updated only once the view exists, since broadcasts may arrive before
        // the layout is built.
        checkNetBrocastReceiver = new CheckNetBrocastReceiver(new CheckNetBrocastReceiver.EventInter() {
            @Override
            public void onNet() {
                if (iv_single != null) {
                    iv_single.setBackgroundResource(R.drawable.single);
                }
            }

            @Override
            public void noNet() {
                if (iv_single != null) {
                    iv_single.setBackgroundResource(R.drawable.no_single);
                }
            }

        });
        updateMainUIReceiveer = new UpdateMainUIReceiver(new UpdateMainUIInterface() {
            @Override
            public void updateTablesUI(List<SaleMasterBean> saleData, boolean salesame, List<TableInfoBean> tableData, boolean tablesame) {
                // Runs on the worker pool because it reads the database; every view change inside
                // is posted back with runOnUiThread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        getTablesStatus();
                        updateTableStatusAndTableStausNum(saleData, tableData);
                    }

                });

            }
        });
        registerReceiver();
    }

    private void updateTableStatusAndTableStausNum(List<SaleMasterBean> saleData, List<TableInfoBean> tableData) {
        // Broadcasts can arrive before the adapters exist; nothing is touched until both are
        // built.
        if ((mainTableTypeAdaptger == null) || (tablesAdapter == null)) {
            return;
        }
        // The list is cleared and refilled in place rather than reassigned, so it stays the same
        // object that initSet passes to queryQrPaySuccessThread.
        sqlServerSaleMasterList.clear();
        sqlServerSaleMasterList.addAll(saleData);
        int occupyTableInt = 0;//占用
        int hangTableInt = 0;//挂账
        int prePrintTableInt;//预打
        int allTableInt;//全部
        int nullTableInt;//空台
        // Snapshot of the current list; it is then cleared and refilled from the filter below
        // before replacing the contents of tables.
        CopyOnWriteArrayList<TableInfoBean> copyTables = new CopyOnWriteArrayList<>(tables);
        int prePrintTableInt1 = 0;
        for (TableInfoBean bean : tableData) {
            for (SaleMasterBean saleBean : saleData) {
                if (bean.getId() == saleBean.getTableid()) {
                    bean.setAmt(GetNorNum.getNormalAmount(saleBean.getRramt(), 2));
                    bean.setPersonStr(saleBean.getPersonnum() + "人");
                    // Each matching sale record counts in exactly one bucket: a printed bill
                    // counts as pre-printed even if it is also hung, and hung comes before
                    // occupied.
                    if (saleBean.getPrintcount() > 0) {
                        prePrintTableInt1++;//预打
                    } else if (saleBean.getHangdishflag() == 1) {
                        hangTableInt++;//挂账
                    } else {
                        occupyTableInt++;//占用
                    }
                }
            }
            //更新头部显示
            allTableInt = tableData.size();//全部
            // Empty tables are whatever is left; with 20 tables, 3 pre-printed, 2 hung and 5
            // occupied, 10 show as empty.
            nullTableInt = allTableInt - hangTableInt - prePrintTableInt1 - occupyTableInt;

            int finalAllTableInt = allTableInt;
            int finalNullTableInt = nullTableInt;
            int finalHangTableInt = hangTableInt;
            int finalOccupyTableInt = occupyTableInt;
            prePrintTableInt = prePrintTableInt1;
            int finalPrePrintTableInt = prePrintTableInt;
            // A header update is posted for every table in the loop with the running counts; the
            // last one posted carries the full totals.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allTableNumTextView.setText("" + finalAllTableInt);//全部
                    nullTableNumTextView.setText("" + finalNullTableInt);//空台
                    handTableNumTextView.setText("" + finalHangTableInt);//挂账
                    occupyTableNumTextView.setText("" + finalOccupyTableInt);//占用
                    preDocumentTableNumTextView.setText("" + finalPrePrintTableInt);//预打
                }
            });
        }
        // Saved after the loop so the stored tables carry the amounts and person counts just
        // copied from the sale records.
        tableInfoDB.saveTableInfo(tableData);
        //更新列表显示
        if (mainTableTypeAdaptger != null) {
            int CatePosition = mainTableTypeAdaptger.getPosition();
            // A status filter takes precedence; it also honours the type filter unless position 0
            // ("all types" here) is selected, and always honours the search text.
            if (currentTableStatus != -1) {//按桌台状态筛选
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if ((bean.getTypeid() == ((TableTypeBean) mainTableTypeAdaptger.getList().get(CatePosition)).getId() || CatePosition == 0) && (bean.getTableStatus() == currentTableStatus) && bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else if (CatePosition != 0) {
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if ((bean.getTypeid() == ((TableTypeBean) mainTableTypeAdaptger.getList().get(CatePosition)).getId()) && bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else if (!TextUtils.isEmpty(et_search.getText().toString())) {
                copyTables.clear();
                for (TableInfoBean bean : tableData) {
                    if (bean.getName().contains(et_search.getText().toString())) {
                        copyTables.add(bean);
                    }
                }
            } else {
                copyTables.clear();
                copyTables.addAll(tableData);
            }
            int selectPosition = -1;
            if (tables == null) {
                showToastMsg(this, "桌台信息为空");
                return;
            }

            // The selection is remembered by index, not by table id, so after refiltering it lands
            // on whatever table now sits at that index.
            for (int i = 0; i < tables.size(); i++) {
                TableInfoBean item = tables.get(i);
                if (item.isSelect) {
                    selectPosition = i;
                    break;
                }
            }
            tables.clear();
            tables.addAll(copyTables);

            // Reselect only if the old index still fits the new, possibly shorter, list.
            if (selectPosition != -1 && tables.size() != 0 && selectPosition < tables.size()) {
                tables.get(selectPosition).isSelect = true;
                int finalSelectPosition = selectPosition;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The total is refreshed only in whole-table mode and only while the bill
                        // list is hidden.
                        if ("2".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {//整台
                            //判断当前是否为订单界面
                            if (lv_bill.getVisibility() == View.GONE) {
                                if (tables.size() > (finalSelectPosition + 1) && tables.size() > finalSelectPosition) {
                                    if (selectTableBean != null) {
                                        selectTableBean.amt = tables.get(finalSelectPosition).getAmt();
                                    }
                                    tv_total.setText(tables.get(finalSelectPosition).getAmt() + "");
                                }
                            }
                        }

                    }
                });

            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tablesAdapter.notifyDataSetChanged();
                    mainTableTypeAdaptger.notifyDataSetChanged();
                }
            });
        }

    }

    private void initUpdateService() {
        updateMainService = new Intent(this, QueryMasterService.class);
        startService(updateMainService);
    }

    private void initCookPrintService() {
        cookCheckService = new Intent(this, CookCheckService.class);
        startService(cookCheckService);
    }

    private void initUpLoadService() {
        // The upload service is bound only on the main machine; other devices never bind it.
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            uploadDBService = new Intent(MainGoodsActivity.this, UpLoadDatabaseService.class);
            bindService(uploadDBService, connection, BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getPrinterInfo();
        autoTotalGoods = SharedPreferencesUtil.getString("SYS_AUTO_TOTAL_GOODS", "");

        // The grid is rebuilt on every resume so column counts or mode changed elsewhere take
        // effect; the stored column values must parse as integers.
        showDetailGridView.removeAllViews();
        // In whole-table mode the table grid is shown only while the order panel is hidden;
        // otherwise the goods grid is shown.
        if ("2".equals(SharedPreferencesUtil.getString("mode_choice", "1")) && orderDishLinearLayout.getVisibility() != View.VISIBLE) {//整台
            showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("BOITE_TABLE_COL_NUM", "3"))));
            showDetailGridView.setAdapter(tablesAdapter);
        } else {//单点
            showDetailGridView.setLayoutManager(new CatchExceptionGridLayoutManager(this, Integer.parseInt(SharedPreferencesUtil.getString("GOODS_COL_NUM", "3"))));
            showDetailGridView.setAdapter(goodsAdapter);
        }
        if (goodsAdapter != null) {
            goodsAdapter.setTextsizeFlag();
            goodsAdapter.setFoodShowFlag();
        }

    }

    private void getPrinterInfo() {
        int id;
        int number;
        ArrayList<PrintLogBean> logNotPrint = printlogdb.getLogNotPrint(storeid, parentstoreid);
        //判断打印机是否正常连接
        printInfoList = printInfodb.getAllPrintInfo(storeid);
        if (printInfoList.size() > 0) {
            for (int w = 0; w < printInfoList.size(); w++) {
                PrintInfoBean bean = printInfoList.get(w);
                id = bean.getId();//获取打印机id
                number = GetNoPrintNumberUtils.getNumber(logNotPrint, id);//各个打印机未打印数量
                bean.noprintnumber = number;
            }
            printdishList = printdishdb.getAllPrintDish(storeid);
            printInfoList = CheckPrinterStauts.checkPrinterUtils(printInfoList);
        }
    }

    private void initSet() {
        // requestWindowFeature must run before setContentView, which is why initSet is called
        // before initModeView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            // Only the main machine schedules the task, 8 seconds after start.
            handler.postDelayed(task, 8 * 1000);//8秒后执行Runnable
        }
        // Five worker threads shared by the UI-update broadcasts.
        executor = Executors.newFixedThreadPool(5);
        app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
        // Modes 3 and 4 are written back as 2, so app_mode is read again from storage afterwards.
        if ("3".equals(app_mode) || "4".equals(app_mode)) {
            SharedPreferencesUtil.putString("mode_choice", "2");
            app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
        }
        mContext = this;
        // The static reference always points to the most recently created instance.
        instance = this;
        initParams();
        initReceiver();
        // Only non-"1" modes on the main machine start the QR payment query, and only after
        // initReceiver has run.
        if (!"1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {//整点、快速需要
            if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
                queryQrPaySuccessThread(sqlServerSaleMasterList);
            }
        }
        dev = new CookPrintDev(mContext, this);
        printLogList = new ArrayList<>();

    }

    private void clearData() {
        if (billOrders != null)
            billOrders.clear();
    }

    /**
     * Requires tables and tablesAdapter to be set; the adapter is refreshed so the cleared marks
     * show.
     */
    protected void clearTableSelect() {
        for (TableInfoBean item : tables) {
            item.isSelect = false;
        }
        tablesAdapter.notifyDataSetChanged();
    }
}
