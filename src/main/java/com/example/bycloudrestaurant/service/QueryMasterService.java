/*
 * Runs a background service that polls open sale orders and broadcasts them with the table list on
 * the "update_main_tables_ui_actions" action, first after 2 s and then every 2 s. Each run fetches
 * sale masters through SaleDB, rebuilds and saves table states in checkTablesState, and sums each
 * sale's payment detail amounts. A RefreshTableEvent from EventBus starts the same run at once on
 * an RxJava io thread. The timer thread and that io thread share getDataAndReceiver, which is
 * synchronized on the service, and both read the shared tables field it refills. onCreate
 * registers with EventBus and starts the timer; onDestroy unregisters and cancels both.
 */
package com.example.bycloudrestaurant.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.bycloudrestaurant.base.BaseEvent;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.eventbus.RefreshTableEvent;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.lidroid.xutils.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询未结单据数据服务，并发送广播
 */
public class QueryMasterService extends Service {

    /**
     * Reused for every broadcast; each run puts the same two keys into its extras, so the latest
     * lists overwrite the previous ones.
     */
    private Intent updateIntent;
    private Timer timer;
    private TimerTask task;
    /**
     * Lets a timer tick skip its work while the previous run is still inside getDataAndReceiver.
     */
    private boolean isFinishRequest = true;

    private SaleDB saleDb;
    private SaleDetailDB saledetaildb;
    private TableInfoDB tableInfoDB;
    /**
     * Table list from the most recent checkTablesState call; null until the first query returns a
     * list, and sent unchanged as "tableData".
     */
    private ArrayList<TableInfoBean> tables;

    private String parentstoreid;
    private String storeid;
    private List<SaleMasterBean> saleMasterStayList = new ArrayList<>();


    private String PosStartTime;
    private String PosEndTime;
    private String PosEndTimeType;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerEventBus();
        // Store ids are read once here, so later changes to these preferences take effect only
        // when the service is created again.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        saleDb = new SaleDB(this);
        saledetaildb = new SaleDetailDB(this);
        tableInfoDB = new TableInfoDB(this);
        updateIntent = new Intent("update_main_tables_ui_actions");
        // Sets the class loader used to unmarshal the TableInfoBean and SaleMasterBean parcelables
        // in the extras.
        updateIntent.setExtrasClassLoader(TableInfoBean.class.getClassLoader());

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public synchronized void run() {
                // 发送广播
                if (isFinishRequest) {
                    // The flag is cleared before the call and set again after it; exceptions are
                    // caught in between, so a failed run does not block later ticks.
                    isFinishRequest = false;
                    try {
                        getDataAndReceiver();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isFinishRequest = true;
                }
            }
        };

        // Timer.schedule with a period uses fixed delay, so each run starts 2000 ms after the
        // previous one started, or later if that run was slow.
        timer.schedule(task, 2000, 2000);
    }

    /**
     * Returns nothing. If the query returns null, no broadcast is sent; an empty list still sends
     * an empty "saleData" with the current tables.
     */
    private synchronized void getDataAndReceiver() {
        // The success callback is empty and a failure is only logged; all later work depends on
        // the returned list alone.
        List<SaleMasterBean> saleMasterList = saleDb.updateFromSqlserver(new ResultInterface() {
            @Override
            public void success(Object... result) {

            }

            @Override
            public void fail(String msg) {
                LogUtils.i("查询sql server t_sale_master失败:" + msg);
            }
        }, parentstoreid, storeid);


        ArrayList<SaleMasterBean> tempSaleMasterBeans = new ArrayList();
        if (saleMasterList != null) {
            // Must run before the loop below, because it reloads tables and the loop reads table
            // codes from it.
            checkTablesState(saleMasterList);
            for (SaleMasterBean bean : saleMasterList) {
                List<SaleDetailBean> saleDetailBeans = saledetaildb.getAllPaymentDetailFromSqlServer(bean.getId());
                // Sums rramt over the sale's payment details, e.g. details of 30.0 and 12.5 give
                // 42.5; with no details it stays 0.
                double rramt = 0;
                for (SaleDetailBean saleDetailBean : saleDetailBeans) {
                    rramt += saleDetailBean.rramt;
                }

                String tableno = "";
                // tables is filled by checkTablesState, which runs before this loop, so table
                // codes come from the current run.
                if (tables != null) {
                    // If more than one table matches the sale's table id, the last matching table
                    // with a non-empty code supplies tableno.
                    for (TableInfoBean tableInfoBean : tables) {
                        if (tableInfoBean.getId() == bean.getTableid()) {
                            if (!TextUtils.isEmpty(tableInfoBean.getCode())) {
                                tableno = tableInfoBean.getCode();
                            }
                        }
                    }
                }
                // The summed amount and table code are written onto the object returned by
                // clone(), and those copies are what get broadcast.
                SaleMasterBean tempBean = (SaleMasterBean) bean.clone();
                tempBean.rramt = rramt;
                tempBean.tableno = tableno;
                tempSaleMasterBeans.add(tempBean);
            }
        }

        if (saleMasterList != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("saleData", tempSaleMasterBeans);
            bundle.putParcelableArrayList("tableData", tables);
            updateIntent.putExtras(bundle);
            sendBroadcast(updateIntent);
        }
    }

    /**
     * First resets every stored table to TABLE_NORMAL with amount 0, then marks each table that
     * has an open sale and saves the whole list. Status priority: printcount > 0 gives PREPRINT;
     * otherwise hangdishflag 1 gives TABLE_HANG; otherwise OCCUPY. For example, a sale with
     * printcount 1 and hangdishflag 1 marks its table PREPRINT. If two sales share a table, the
     * later one in the list wins. The table amount is the sale master's own rramt, not the detail
     * sum computed in getDataAndReceiver.
     */
    private void checkTablesState(List<SaleMasterBean> saleMasterList) {
        tables = tableInfoDB.getAllTableInfo(storeid);
        for (TableInfoBean bean: tables) {
            bean.setTableStatus(ConstantKey.TABLE_NORMAL);
            bean.setAmt(0);
        }

        for (SaleMasterBean saleMasterBean : saleMasterList) {
            for (TableInfoBean tableInfoBean : tables) {
                if (tableInfoBean.getId() == saleMasterBean.getTableid()) {
                    if (saleMasterBean.getPrintcount() > 0) {
                        tableInfoBean.setTableStatus(ConstantKey.PREPRINT);
                    } else {
                        if (saleMasterBean.getHangdishflag() == 1) {
                            tableInfoBean.setTableStatus(ConstantKey.TABLE_HANG);
                        } else {
                            tableInfoBean.setTableStatus(ConstantKey.OCCUPY);
                        }
                    }
                    tableInfoBean.setSaleid(saleMasterBean.getId());
                    tableInfoBean.setAmt(saleMasterBean.getRramt());
                    tableInfoBean.setUniontableno(saleMasterBean.getUniontableno());
                }
            }
        }

        tableInfoDB.saveTableInfo(tables);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so no refresh event reaches
        // a destroyed service.
        EventBus.getDefault().unregister(this);
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        // EventBus requires this class to declare at least one @Subscribe method; onDataSynEvent
        // fulfils that.
        EventBus.getDefault().register(this);
    }


    /**
     * Delivered on the main thread, so the database work is moved to an io thread. The Observable
     * is fire-and-forget; an exception thrown there is logged by the error consumer.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onDataSynEvent(BaseEvent event) {
        // Any other BaseEvent subtype is ignored.
        if (event instanceof RefreshTableEvent) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    getDataAndReceiver();
                    // Only completion is emitted, so the empty onNext consumer below never runs.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
