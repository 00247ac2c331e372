package com.example.bycloudrestaurant.activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.CreateGoodsDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.save.saveHangBillData;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.HangDishUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    Button openAndOrderButton;

    private GoodsBillsAdapter billAdapter;

    private ExpandableListView lv_bill;

    private TextView tableNoTextView, tv_total;
    private LinearLayout tableDetailLayout;
    private LinearLayout multiTableSetLinearLayout;
    private TextView durationTextView;
    Button openTableButton;

    private TextView openTableTimeTextView;

    private TextView cashierTextView;

    private EditText customerNumEditText;
    private TextView orderDishButton;
    private TextView settlementButton;
    private TextView prePrintButton;

    private EditText et_search;
    private GoodsDB goodsdb;
    private TableInfoDB tableInfoDB;

    private Context mContext;
    private ParameterDB parameterdb;
    private String parentstoreid;
    private String storeid;

    private SaleDB saledb;
    private SalePracticeDB salepracticedb;
    private SaleDetailDB saledetaildb;

    public ArrayList<BillOrder> billOrders;
    private List<SaleMasterBean> sqlServerSaleMasterList;
    private boolean isMultiTableOrderDish;
    private boolean ordering;
    private SaleMasterBean selectTableBean;
    private TableInfoBean selectTableInfo;

    private TextView discountTextView;

    private String fullDiscount;
    private String fullDisPercent;

    TextView commodityDiscountTextView;
    TextView rramtTextView;

    ArrayList<PrintLogBean> printLogList;

    String billno;
    ArrayList<SaleDetailBean> sqlDetails;
    ArrayList<GoodsBean> goods;

    /**
     * 显示餐桌菜单信息
     */
    private synchronized void updateTableStatusShow(TableInfoBean tableInfoBean) {
        selectTableInfo = null;
        selectTableInfo = tableInfoBean;

        // This must run before the switch, because cases 1 to 3 read selectTableBean.
        // selectTableBean is only replaced when a master row matches this table; otherwise it
        // keeps its earlier value.
        checkSelectTableBeanAndSet(tableInfoBean);
        lv_bill.setVisibility(View.GONE);
        if (tableInfoBean != null) {
            // Statuses other than 0 to 3 fall through. Only the bill list is hidden, and every
            // other view keeps its previous state.
            switch (tableInfoBean.getTableStatus()) {
                case 0:
                    tableDetailLayout.setVisibility(View.GONE);
                    openTableButton.setVisibility(View.VISIBLE);
                    openAndOrderButton.setVisibility(View.VISIBLE);
                    orderDishButton.setVisibility(View.GONE);
                    settlementButton.setVisibility(View.GONE);
                    prePrintButton.setVisibility(View.GONE);
                    multiTableSetLinearLayout.setVisibility(View.GONE);
                    // Status 0 means a free table: the open buttons are shown and the bill actions
                    // are hidden.
                    customerNumEditText.setText("");
                    tableNoTextView.setText("");
                    break;
                case 1:
                case 2:
                case 3:
                    showTableDish();
                    tableDetailLayout.setVisibility(View.VISIBLE);
                    cashierTextView.setText("开台人:" + getCashier());
                    String createTime;
                    // The master's creation time is preferred. The table's update time is used
                    // only when no master matched.
                    if (selectTableBean != null) {
                        createTime = selectTableBean.getCreatetime();
                    } else {
                        createTime = tableInfoBean.getUpdatetime();
                    }
                    // The open time is shown only when a master exists. It shows the date only,
                    // with no clock time.
                    if (selectTableBean != null && !StringUtils.isEmpty(createTime)){
                        openTableTimeTextView.setText("开台时间:" + DateUtils.getTimeStamp("yyyy-MM-dd", DateUtils.parseMS(createTime)));
                    }

                    // If parsing fails, the start time becomes 0, so the duration is counted from
                    // the epoch. Integer division truncates: for example, 125000 ms gives 2
                    // minutes.
                    Long createTimeLong = DateUtils.parseMS(createTime) != null ? DateUtils.parseMS(createTime).getTime() : 0;
                    long diff = System.currentTimeMillis() - createTimeLong;
                    long min = diff / (1000 * 60);
                    durationTextView.setText("时长:" + min + "分钟");
                    if (selectTableBean != null) {
                        // Without a matched master, the guest count defaults to 1.
                        customerNumEditText.setText("" + selectTableBean.getPersonnum());
                    } else {
                        customerNumEditText.setText("1");
                    }

                    tableNoTextView.setText(tableInfoBean.getName());
                    openTableButton.setVisibility(View.GONE);
                    openAndOrderButton.setVisibility(View.GONE);
                    orderDishButton.setVisibility(View.VISIBLE);
                    settlementButton.setVisibility(View.VISIBLE);
                    prePrintButton.setVisibility(View.VISIBLE);
                    // The union-table settings are shown only when the master carries a union
                    // table number.
                    if (selectTableBean != null && !TextUtils.isEmpty(selectTableBean.uniontableno)) {
                        multiTableSetLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        multiTableSetLinearLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            tableDetailLayout.setVisibility(View.GONE);
            tableDetailLayout.setVisibility(View.GONE);
            openTableButton.setVisibility(View.VISIBLE);
            openAndOrderButton.setVisibility(View.VISIBLE);
            orderDishButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
            prePrintButton.setVisibility(View.GONE);
            multiTableSetLinearLayout.setVisibility(View.GONE);
            tableNoTextView.setText("");
            customerNumEditText.setText("");
        }

    }

    /**
     * For the master matching this table, the bill is loaded in the background and the totals are
     * refreshed afterwards. If no master matches, or the list is null, the total shows "0.0".
     */
    private void checkSelectTableBeanAndSet(final TableInfoBean tableInfoBean) {
        if (sqlServerSaleMasterList != null && tableInfoBean != null) {
            for (final SaleMasterBean mastBean : sqlServerSaleMasterList) {
                if (mastBean.getTableid() == tableInfoBean.getId()) {
                    selectTableBean = mastBean;
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            // billOrders is replaced on the background thread. The totals below
                            // are only computed after this assignment, back on the UI thread.
                            billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBoiteBill(mastBean.getBillno());
                                    double rramtTotal;
                                    rramtTotal = reTotal();
                                    double discountTotal = discountTotal();
                                    DecimalFormat df = new DecimalFormat("###0.00");
                                    // The big total shows the master's stored rramt rounded to 2
                                    // places, not the locally computed total.
                                    tv_total.setText("" + GetNorNum.getNormalAmount(selectTableBean.getRramt(), 2));
                                    commodityDiscountTextView.setText(df.format(discountTotal));
                                    // The pattern has no grouping and always two decimals. For
                                    // example, 90 + 10 is shown as "100.00,", with the trailing
                                    // comma kept.
                                    rramtTextView.setText(df.format(rramtTotal + discountTotal) + ",");
                                }
                            });

                        }
                    });
                } else {
                    // This runs for every non-matching master, and it runs synchronously inside
                    // the loop. The matching master's total is posted later from the background
                    // task, so it is written after these "0.0" values whatever its position in the
                    // list.
                    tv_total.setText("0.0");
                }
            }
        } else {
            tv_total.setText("0.0");
        }
    }

    /**
     * This only picks the matching master without loading anything. When several masters match,
     * the last one wins.
     */
    private void checkSelectTableBean(final TableInfoBean tableInfoBean) {
        if (sqlServerSaleMasterList != null && tableInfoBean != null) {
            for (final SaleMasterBean mastBean : sqlServerSaleMasterList) {
                if (mastBean.getTableid() == tableInfoBean.getId()) {
                    selectTableBean = mastBean;
                }
            }
        }
    }

    private void getFullDiscount() {
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        fullDisPercent = parameterdb.getParamsValues(storeid, parentstoreid, "FullDisPercent");
        // A blank FullDiscount value leaves the label as it was. A value of "1" with a blank
        // percent also leaves it unchanged. For example, a percent of 90 shows "全场折扣:90%".
        if (StringUtils.isNotBlank(fullDiscount)) {
            if ("1".equals(fullDiscount)) {//是否开启全场折扣
                if (StringUtils.isNotBlank(fullDisPercent)) {//全场折扣率
                    discountTextView.setVisibility(View.VISIBLE);
                    discountTextView.setText("全场折扣:" + fullDisPercent + "%");
                }
            } else {
                discountTextView.setVisibility(View.GONE);
            }
        }

    }

    public void savehandBill() {//保存修改
        saveHangBillData handBillSaver = new saveHangBillData(MainGoodsActivity.this.mContext,this);
        // The bill is saved with a new hang-dish number and the current total. The list is then
        // refreshed from the same billOrders.
        handBillSaver.saveHandBill(storeid, parentstoreid, billno, HangDishUtil.getHangDishNo(), reTotal(), billOrders, saledb, saledetaildb, salepracticedb);
        billAdapter.notifyDataSetChanged();
    }

    public void saveBoiltBill(final int hangdishflag, final boolean isNeedPrint) {//保存修改
        final saveBoiteBill boiteBill = new saveBoiteBill(MainGoodsActivity.this.mContext,this);
        // The ordering flag is the only guard against a second save starting while one is running.
        // Every exit path below must set it back to false and dismiss the dialog, or every later
        // call returns here at once.
        if (ordering) {
            return;
        }
        // Flag 1 shows the hang message. Flag 0 with printing shows the order message. Every other
        // combination, including flag 0 without printing, shows the supplement message.
        if (hangdishflag == 1) {
            showCustomDialog("挂单中...");
        } else {
            if (hangdishflag == 0 && isNeedPrint) {
                showCustomDialog("落单中...");
            } else {
                showCustomDialog("补单中...");
            }
        }
        ordering = true;
        if (isMultiTableOrderDish) {
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean == null) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    List<SaleDetailBean> tempDetails = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                    // The cast requires the DB call to return an ArrayList; any other List type
                    // throws ClassCastException.
                    sqlDetails = (ArrayList<SaleDetailBean>) tempDetails;
                    boolean hasNotOriginalSqlDetail = false;
                    for (SaleDetailBean detailBean : tempDetails) {
                        if (detailBean.getOriginalflag() != 1) {
                            hasNotOriginalSqlDetail = true;
                            break;
                        };
                    }

                    // Hanging is refused only when all of these hold: table status 3, first order
                    // with sqlflag 1, and at least one server detail whose originalflag is not 1.
                    // This reads billOrders.get(0), so an empty bill throws here.
                    if (hangdishflag == 1
                            && selectTableInfo.getTableStatus() == 3
                            && billOrders.get(0).getSqlflag() == 1
                            && hasNotOriginalSqlDetail
                            ) {
                        showToastMsg("落单后不能再次挂单！");
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    // The union-group masters are read on the background thread. The saves
                    // themselves are started on the UI thread.
                    final List<SaleMasterBean> multiOrderDishBeans = saledb.getMasterBeanInSql(selectTableBean.getUniontableno(), selectTableBean.getUniontableid(), storeid);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int printHangDishFlag = hangdishflag;
                            final ArrayList<BillOrder> tempOrders = new ArrayList<>();
                            tempOrders.addAll(billOrders);
                            for (int i = 0; i < multiOrderDishBeans.size(); i++) {
                                final int finalI = i;
                                if (i == multiOrderDishBeans.size() - 1) {
                                }

                                // Each save receives a clone of the listed master, not the listed
                                // bean itself.
                                SaleMasterBean masterBeanCopy = (SaleMasterBean) multiOrderDishBeans.get(i).clone();
                                // The same billOrders and a freshly computed reTotal() are saved
                                // into every master in the union group. Each master is saved under
                                // its own billno.
                                boiteBill.saveData(masterBeanCopy, multiOrderDishBeans.get(i).billno, reTotal(), hangdishflag, storeid, parentstoreid, 0, billOrders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                                    @Override
                                    public void success(Object... data) {
                                        // The success data must carry at least two values, and
                                        // data[1] must be the print-log list.
                                        printLogList = (ArrayList<PrintLogBean>) data[1];
                                        if (isNeedPrint) {
                                            // The table is looked up by id as a string. A missing
                                            // row prints with table name "0".
                                            TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean("" + multiOrderDishBeans.get(finalI).tableid);
                                            String tableCode;
                                            if (tableInfoBean != null) {
                                                if (StringUtils.isNotBlank(tableInfoBean.getCode())) {
                                                    tableCode = tableInfoBean.getCode();
                                                } else {
                                                    tableCode = "0";
                                                }
                                                String tableName;
                                                if (StringUtils.isNotBlank(tableInfoBean.getName())) {
                                                    tableName = tableInfoBean.getName();
                                                } else {
                                                    tableName = "";
                                                }
                                                String ptTableName;
                                                if ("".equals(tableName)) {
                                                    if (tableCode.equals("0")) {
                                                        ptTableName = "";
                                                    } else {
                                                        ptTableName = tableCode;
                                                    }
                                                } else {
                                                    ptTableName = tableName;
                                                }
                                                // The printed table name is the table's name if it
                                                // has one, otherwise its code. A blank code or a
                                                // code of "0" gives "". For example, a blank name
                                                // with code "A3" prints "A3".
                                                CookPrintThreadPool(printHangDishFlag, "", ptTableName);
                                            } else {
                                                CookPrintThreadPool(printHangDishFlag, "", "0");
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Completion is tied to the callback for the last
                                                // index, not to every save having finished. If that
                                                // callback arrives before the others, the flag is
                                                // released while earlier saves may still be running.
                                                if (finalI == multiOrderDishBeans.size() - 1) {
                                                    changeAndSaveWarn();
                                                    showToastMsg("成功！");
                                                    ordering = false;
                                                    dismissCustomDialog();
                                                    showCancelButton();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void fail(String errorMsg) {
                                        // A failure releases the flag, so one failed save in the
                                        // group lets a new save start.
                                        showToastMsg(errorMsg);
                                        ordering = false;
                                        dismissCustomDialog();
                                    }
                                });

                            }
                        }
                    });

                }
        });
        } else {
            executorRun(new Runnable() {
                @Override
                public void run() {
                    if (selectTableBean == null) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    List<SaleDetailBean> tempDetails = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                    sqlDetails = (ArrayList<SaleDetailBean>) tempDetails;
                    boolean hasNotOriginalSqlDetail = false;
                    for (SaleDetailBean detailBean : tempDetails) {
                        if (detailBean.getOriginalflag() != 1) {
                            hasNotOriginalSqlDetail = true;
                            break;
                        };
                    }
                    // The empty-bill exit has to come before the hang check below, which reads
                    // billOrders.get(0).
                    if (billOrders.isEmpty()) {
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    if (hangdishflag == 1
                            && selectTableInfo.getTableStatus() == 3
                            && billOrders.get(0).getSqlflag() == 1
                            && hasNotOriginalSqlDetail
                            ) {
                        showToastMsg("落单后不能再次挂单！");
                        ordering = false;
                        dismissCustomDialog();
                        return;
                    }
                    // The master is cloned on the background thread, before the switch to the UI
                    // thread.
                    final SaleMasterBean masterBeanCopy = (SaleMasterBean) selectTableBean.clone();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int printHangDishFlag = hangdishflag;
                            // This branch saves under the activity's billno field, not under the
                            // master's billno.
                            boiteBill.saveData(masterBeanCopy, MainGoodsActivity.this.billno, reTotal(), hangdishflag, storeid, parentstoreid, 0, billOrders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                                @Override
                                public void success(Object... data) {
                                    printLogList = (ArrayList<PrintLogBean>) data[1];
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The cancel button is shown before printing and
                                            // before the flag is released.
                                            showCancelButton();
                                            if (isNeedPrint) {
                                                TableInfoBean tableInfoBean = tableInfoDB.getTableInfoBean("" + selectTableBean.tableid);
                                                String tableCode;
                                                if (tableInfoBean != null) {
                                                    if (StringUtils.isNotBlank(tableInfoBean.getCode())) {
                                                        tableCode = tableInfoBean.getCode();
                                                    } else {
                                                        tableCode = "0";
                                                    }
                                                    String tableName;
                                                    if (StringUtils.isNotBlank(tableInfoBean.getName())) {
                                                        tableName = tableInfoBean.getName();
                                                    } else {
                                                        tableName = "";
                                                    }
                                                    String ptTableName;
                                                    if ("".equals(tableName)) {
                                                        if (tableCode.equals("0")) {
                                                            ptTableName = "";
                                                        } else {
                                                            ptTableName = tableCode;
                                                        }
                                                    } else {
                                                        ptTableName = tableName;
                                                    }
                                                    CookPrintThreadPool(printHangDishFlag, "", ptTableName);
                                                } else {
                                                    CookPrintThreadPool(printHangDishFlag, "", "0");
                                                }
                                            }
                                            showToastMsg("成功！");
                                            ordering = false;
                                            dismissCustomDialog();

                                            // Here the warning update runs after the dialog is
                                            // dismissed. The multi-table branch runs it before the
                                            // toast.
                                            changeAndSaveWarn();
                                        }
                                    });
                                }

                                @Override
                                public void fail(String errorMsg) {
                                    showToastMsg(errorMsg);
                                    ordering = false;
                                    dismissCustomDialog();
                                }
                            });
                        }
                    });

                }
            });

        }
        // This clears the multi-table mode as soon as the work is scheduled, before the background
        // task runs. The branch is already chosen, so the mode applies to this one call only and
        // must be set again before each multi-table save.
        isMultiTableOrderDish = false;
    }


    public void inputProductCode(boolean sweep) {

        final String info = this.et_search.getText().toString();//商品条码
        final ArrayList<GoodsBean> goods = goodsdb.queryLikeGoods(parentstoreid, info);
        //判断商品是否存在，然后选择添加商品
        if (null == goods || goods.isEmpty()) {
            // Creating the missing goods is offered only when this store is its own parent.
            // Otherwise nothing happens and the search text is kept.
            if (this.storeid.equals(this.parentstoreid)) {
                new ConfirmDialog(mContext, "货号[" + info + "]的商品不存，是否立即建档?", new IDialogListener() {
                    public void onSelect(Context ctx, IDialogEvent event, Object... data) {
                        if (IDialogEvent.SURE == event) {
                            // Without the dish-management role, the search text is kept; it is
                            // cleared only after the create dialog opens, or when the user
                            // cancels.
                            if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.菜品管理)) {
                                CreateGoodsDialog add = new CreateGoodsDialog(mContext, info, null);
                                add.show();
                                MainGoodsActivity.this.et_search.setText("");
                            } else {
                                showToastMsg("您当前没有菜品管理的权限，不能添加菜品...");
                            }
                        }
                        if (IDialogEvent.CANCEL == event) {
                            MainGoodsActivity.this.et_search.setText("");
                        }
                    }
                }).show();
            }
        } else {
            selectGoods(goods.get(0), 0);
            this.et_search.setText("");

        }
    }

}
