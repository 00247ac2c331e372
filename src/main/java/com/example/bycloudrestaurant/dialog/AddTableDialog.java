/*
 * Runs the add-table and merge-table dialog for a bill. Flag 1 lists free tables (status 0) to
 * attach to the bill, and any other flag lists opened tables to merge in. onCreate reads the store
 * ids and bill number from preferences, then loads table types and tables. It then wires the
 * tables grid, the selected-tables grid and a horizontal type strip whose first entry shows all
 * tables. Picking a table checks selectTables for duplicates, rewrites the sale rows through
 * SaleDB and appends an entry to selectTables, which is the caller's own list; in add mode an
 * OpenTableDialog comes first, and the table type's standing dishes are then saved as a bill.
 * Tapping an entry in the selected grid sets BoiteSaleMasterBean, which the cut button clears and
 * moves to a fresh bill number.
 */
package com.example.bycloudrestaurant.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.AddMergeTableAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.adapter.SelectTableAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.save.saveBoiteBill;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加台/并台dialog框
 */
public class AddTableDialog extends BaseDialog implements View.OnClickListener {
    private Button btn_cancel, btn_cut_table, btn_sure;
    private RecyclerView categoryRecyclerView;
    private MainTableTypeAdaptger mainTableTypeAdaptger;
    private AddMergeTableAdapter addMergeTableAdapter;
    private SelectTableAdapter selectTableAdapter;
    private GridView gv_table_details, gv_together_table;
    private ImageView scrollleft_img, scrollright_img;
    /**
     * Tables shown in the main grid. After initParams it holds only status-0 tables in add mode,
     * or only non-zero ones in merge mode, and category clicks clear and refill this same list
     * object.
     */
    ArrayList<TableInfoBean> tables = new ArrayList<>();
    /**
     * Table types from the database; renderCategory inserts an extra all entry with id -1 at index
     * 0.
     */
    ArrayList<TableTypeBean> tabletypss = null;
    SaleDB saledb;
    TableInfoDB tableinfodb;
    TableTypeDB tabletypedb;
    private TableInfoDB tableInfoDB;
    private GoodsDB goodsdb;
    OriginalProductDB originalProductdb;
    /**
     * Read from SharedPreferences in initParams. getNewBillno parses storeid, parentstoreid and
     * machID with Integer.valueOf, so they must hold integer strings there, and it rereads billNo
     * before use.
     */
    private String machID, parentstoreid, storeid, billNo;
    Context context;
    Activity activity;
    /**
     * The caller's list of bills in this table group. Index 0 is treated as the head bill, whose
     * table id and number other tables are linked to. refreshUI appends entries and
     * refreshSelectAdapter removes them, so the caller's list changes too.
     */
    ArrayList<SaleMasterBean> selectTables;
    /**
     * 1 selects add-table mode; every other value selects merge mode.
     */
    int flag;
    private SaleDetailDB saledetaildb;
    private SalePracticeDB salepracticedb;
    /**
     * FullDiscount and FullDisPercent parameters, loaded in fillContent and read by
     * AddOriginalProduct when pricing standing dishes.
     */
    private String fullDisPercent;
    private String fullDiscount;
    private ParameterDB parameterdb;
    private GoodsSpecInfoDB goodsspecinfodb;
    /**
     * Entry last tapped in the selected-tables grid. The cut button needs it, and getNewBillno
     * resets it to null once the bill number has been moved.
     */
    SaleMasterBean BoiteSaleMasterBean;
    private EmployeeDB employeeDb;

    /**
     * @param context 上下文
     *                flag 1 加台，其他 并台
     */
    public AddTableDialog(Context context, ArrayList<SaleMasterBean> selectTables, int flag, Activity activity) {
        super(context);
        this.context = context;
        this.selectTables = selectTables;
        this.flag = flag;
        this.activity = activity;
        // The back key and outside taps do not close the dialog; only the button handlers call
        // dismiss.
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_table);
        // initParams must run before fillContent, because loadTables and renderCategory use the
        // lists and DB helpers it creates. initView must run before initEvent, which sets
        // listeners on the views it finds.
        initParams();
        initView();
        initEvent();
        fillContent();

    }

    private void initParams() {
        saledb = new SaleDB(context);
        tableinfodb = new TableInfoDB(context);
        tabletypedb = new TableTypeDB(context);
        goodsdb = new GoodsDB(context);
        tableInfoDB = new TableInfoDB(context);
        saledetaildb = new SaleDetailDB(context);
        originalProductdb = new OriginalProductDB(context);
        salepracticedb = new SalePracticeDB(context);
        parameterdb = new ParameterDB(context);
        goodsspecinfodb = new GoodsSpecInfoDB(context);
        employeeDb = new EmployeeDB(context);
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        machID = SharedPreferencesUtil.getString("MACHID", "");
        billNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");

        tabletypss = tabletypedb.getAllTableType(storeid);
        tables = tableinfodb.getAllTableInfo(storeid);
        // Both filters remove entries from the loaded list in place and return that same list.
        if (flag == 1) {
            tables = getTableNormal(tables);
        } else {
            tables = getTableOpen(tables);
        }
    }

    private void fillContent() {
        loadTables();
        renderCategory();
        // Either value may come back blank; AddOriginalProduct treats a blank FullDiscount as no
        // whole-bill discount.
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        fullDisPercent = parameterdb.getParamsValues(storeid, parentstoreid, "FullDisPercent");
    }

    private void initEvent() {
        scrollleft_img.setOnClickListener(this);
        scrollright_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_cut_table.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    private void initView() {

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cut_table = (Button) findViewById(R.id.btn_cut_table);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        gv_table_details = (GridView) findViewById(R.id.gv_table_details); //桌台详情网格
        gv_together_table = (GridView) findViewById(R.id.gv_together_table);//勾选混合桌台网格
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TextView title_tv = (TextView) findViewById(R.id.title_tv);//标题
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);  //左右箭头
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);
        if (flag == 1) {
            title_tv.setText("加台");
        } else {
            title_tv.setText("并台");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:  //取消
                dismiss();
                break;
            case R.id.btn_cut_table:  //拆台
                BtnCutTable();
                break;
            case R.id.btn_sure: //确认
                BtnSureItem();
                break;
            case R.id.scrollleft_img:
                // The left arrow moves the type selection back one and wraps: with 5 entries (the
                // all entry included), position 0 goes to 4 and position 3 goes to 2.
                int catePosition = mainTableTypeAdaptger.getPosition();
                if (catePosition == 0) {
                    catePosition = mainTableTypeAdaptger.getItemCount() - 1;
                } else {
                    catePosition = catePosition - 1;

                }
                categoryRecyclerView.scrollToPosition(catePosition);
                mainTableTypeAdaptger.clickButtonPosition(catePosition);
                break;
            case R.id.scrollright_img:
                int catePosition1 = mainTableTypeAdaptger.getPosition();
                // The right arrow wraps the other way: with 5 entries, position 4 goes to 0 and
                // position 1 goes to 2.
                if (catePosition1 == mainTableTypeAdaptger.getItemCount() - 1) {
                    catePosition1 = 0;
                } else {
                    catePosition1 = catePosition1 + 1;
                }
                categoryRecyclerView.scrollToPosition(catePosition1);
                mainTableTypeAdaptger.clickButtonPosition(catePosition1);
                break;
        }
    }

    /**
     * 拆台
     */
    private void BtnCutTable() {
        //被选中的桌台清台后重新生成单号
        if (selectTables != null && selectTables.size() == 2) {
            // A table must have been tapped in the selected grid first; otherwise a tip is shown
            // and nothing is changed.
            if (BoiteSaleMasterBean == null) {
                showCustomToast(context.getString(R.string.boite_select_add_table_tips));
                return;
            }
            // With exactly two bills, both tables are cleared by the call with 0 and an empty
            // number. Only the one whose table id matches the tapped entry calls getNewBillno,
            // whose callback moves that table's rows to the new number.
            for (SaleMasterBean sp : selectTables) {
                if (sp.getTableid() == BoiteSaleMasterBean.getTableid()) {
                    saledb.updateSQLServer(0, "", BoiteSaleMasterBean.getTableid());
                    //需要做新增billno的操作，再次新增单号
                    getNewBillno();
                } else {
                    //将另外一张台做清台操作
                    saledb.updateSQLServer(0, "", sp.getTableid());
                }
            }
        } else {
            if (BoiteSaleMasterBean == null) {
                showCustomToast(context.getString(R.string.boite_select_add_table_tips));
                return;
            }
            // With one bill, or more than two, only the tapped table is cleared and renumbered.
            saledb.updateSQLServer(0, "", BoiteSaleMasterBean.getTableid());
            //需要做新增billno的操作，再次新增单号
            getNewBillno();

        }


    }


    /**
     * 确认按钮点击事件
     */
    private void BtnSureItem() {
        // Both modes only close the dialog, since each pick already wrote its table changes when
        // it was made.
        if (flag == 1) {
            dismiss();
        } else {
            dismiss();
        }

    }


    /**
     * 加载新桌台和并台数据
     */
    private void loadTables() {
        // Builds the tables grid. Its callback decides what a tap does, and both modes refuse a
        // table whose id already appears in selectTables.
        addMergeTableAdapter = new AddMergeTableAdapter(context, tables, 1, new AddMergeTableAdapter.AddMergeTableCallBack() {
            @Override
            public void addTableEvents(final TableInfoBean bean) {
                if (flag == 1) { //加台
                    //加台判断该桌是否加过，加过就不再加
                    for (SaleMasterBean info : selectTables) {
                        if (info.tableid == bean.getId()) {
                            //最近选择过该桌台，所以不允许再次加入
                            showCustomToast(context.getString(R.string.boite_add_table_tips));
                            return;
                        }
                    }
                    //弹出开台对话框
                    OpenTableDialog dialog = new OpenTableDialog(context, bean,
                            employeeDb.getServer(parentstoreid), new OpenTableDialog.OperatorInterface() {
                        @Override
                        public void refreshTable(final SaleMasterBean saleMasterBean) {
                            // Runs once the opening dialog reports the new bill. The picked table
                            // is linked to the head bill and appended to the selection, and the
                            // standing dishes for its type are then saved on the UI thread.
                            updateSaleMasterData(bean);
                            refreshUI(bean);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AddOriginalProduct(saleMasterBean, bean);
                                }
                            });
                        }
                    });
                    // In add mode the table is only linked once OpenTableDialog calls
                    // refreshTable.
                    dialog.show();
                } else {
                    //判断该桌台，是否之前被勾选过
                    for (SaleMasterBean info : selectTables) {
                        if (info.tableid == bean.getId()) {
                            //最近选择过该桌台，所以不允许再次加入
                            showCustomToast(context.getString(R.string.boite_merge_repeat_tips));
                            return;
                        }
                    }
                    // A table whose uniontableno is set has already been merged, so it is refused
                    // with the same repeat tip.
                    if (StringUtils.isNotBlank(bean.getUniontableno())) {
                        //不允许并台，被并台的不再允许并台
                        showCustomToast(context.getString(R.string.boite_merge_repeat_tips));
                        return;
                    }
                    // Merge mode links the table at once, with no opening dialog and no standing
                    // dishes.
                    updateSaleMasterData(bean);
                    refreshUI(bean);
                }
            }
        });
        gv_table_details.setAdapter(addMergeTableAdapter);
        //中间右侧已选中桌台列表
        if (flag == 1) {
            // Add mode gives the selected grid a fresh list of every store table. Merge mode
            // passes the filtered tables list that the main grid also uses.
            ArrayList<TableInfoBean> allTableInfo = tableinfodb.getAllTableInfo(storeid);
            selectTableAdapter = new SelectTableAdapter(selectTables, context, allTableInfo, new SelectTableAdapter.selectOpenTableInterface() {
                @Override
                public void ClickTables(SaleMasterBean bean) {
                    // Tapping a selected entry only records it; the cut button is what acts on it.
                    BoiteSaleMasterBean = bean;
                }
            });
        } else {
            selectTableAdapter = new SelectTableAdapter(selectTables, context, tables, new SelectTableAdapter.selectOpenTableInterface() {
                @Override
                public void ClickTables(SaleMasterBean bean) {
                    BoiteSaleMasterBean = bean;
                }
            });
        }

        gv_together_table.setAdapter(selectTableAdapter);
    }

    private void renderCategory() {
        //添加一个全部
        TableTypeBean dBean = new TableTypeBean();
        // The synthetic all entry uses id -1, which the click handler checks to load every store
        // table instead of one type.
        dBean.id = -1;
        dBean.setName("全部");
        // Inserting at index 0 shifts the real types by one, and the arrow wrap-around counts this
        // entry too.
        tabletypss.add(0, dBean);
        mainTableTypeAdaptger = new MainTableTypeAdaptger(tabletypss, context, 2, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(final TableTypeBean tableTypeBean) {
                if (tableTypeBean.id == -1) {
                    // The same tables list object is cleared and refilled, with the flag filter
                    // applied again to the fresh rows, before the grid adapter is notified.
                    tables.clear();
                    if (flag == 1) {
                        tables.addAll(getTableNormal(tableinfodb.getAllTableInfo(storeid)));
                    } else {
                        tables.addAll(getTableOpen(tableinfodb.getAllTableInfo(storeid)));
                    }
                } else {
                    tables.clear();
                    if (flag == 1) {
                        // A specific type loads its tables by type id and parentstoreid rather
                        // than storeid.
                        tables.addAll(getTableNormal(tableinfodb.getTableInfosFromTypeId(tableTypeBean.getId() + "", parentstoreid)));
                    } else {
                        tables.addAll(getTableOpen(tableinfodb.getTableInfosFromTypeId(tableTypeBean.getId() + "", parentstoreid)));
                    }
                }
                addMergeTableAdapter.notifyDataSetChanged();

            }
        });
        // The all entry starts selected, matching the unfiltered list loaded in initParams.
        tabletypss.get(0).isSelect = true;
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);
    }

    /**
     * 更新当前的清单显示的餐桌号
     *
     * @param table
     */
    private void updateSaleMasterData(TableInfoBean table) {
        // Requires a non-empty selectTables, whose index 0 is the head bill. With a single bill,
        // the head's own table is first pointed at itself, then the picked table at the head's id
        // and number; once more bills exist, only the picked table is updated.
        SaleMasterBean headMaster = selectTables.get(0);
        int tableid = headMaster.getTableid();
        String tableno = headMaster.getTableno();
        if (selectTables.size() == 1) {
            // Example: with head table 5 numbered A5 and table 9 picked, the calls are (5, "A5",
            // 5) and then (5, "A5", 9).
            saledb.updateSQLServer(tableid, tableno + "", tableid);
            saledb.updateSQLServer(tableid, tableno + "", table.getId());
        } else {
            saledb.updateSQLServer(tableid, tableno + "", table.getId());
        }
    }

    /**
     * 重新刷新当前的显示数据
     *
     * @param bean 被选中的桌台数据
     */
    private void refreshUI(TableInfoBean bean) {
        // Writes the sale links for the picked table, then adds a selection entry with this store,
        // cashier and operator and newTable 0. Later taps on the same table then hit the duplicate
        // check.
        updateSaleMasterData(bean);
        SaleMasterBean sp = new SaleMasterBean();
        // Integer.valueOf requires storeid, parentstoreid and the operator id to be integer
        // strings.
        sp.sid = Integer.valueOf(storeid);
        sp.spid = Integer.valueOf(parentstoreid);
        sp.cashier = ByCloundApplication.getInstance().getCashier();
        sp.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
        sp.tableid = bean.getId();
        sp.tableno = bean.getCode();
        sp.newTable = 0;
        selectTables.add(sp);
        // The adapter refresh is posted to the grid view, so it runs on the UI thread even when
        // this is reached from the opening dialog's callback.
        gv_together_table.post(new Runnable() {
            @Override
            public void run() {
                selectTableAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取正常的餐桌状态
     *
     * @return
     */
    private ArrayList<TableInfoBean> getTableNormal(ArrayList<TableInfoBean> tables) {
        // Removes every table whose status is not 0 from the given list. i steps back after each
        // removal so that the element sliding into slot i is still checked: statuses [0,1,1,0]
        // leave [0,0].
        for (int i = 0; i < tables.size(); i++) {
            TableInfoBean items = tables.get(i);
            //0代表可用
            if (items.getTableStatus() != 0) {
                tables.remove(i);
                i--;
            }
        }
        return tables;
    }

    /**
     * 获取开台的餐桌状态
     *
     * @return
     */
    private ArrayList<TableInfoBean> getTableOpen(ArrayList<TableInfoBean> tables) {
        // Mirror of getTableNormal that keeps only non-zero statuses, so [0,2,0,1] leaves [2,1].
        for (int i = 0; i < tables.size(); i++) {
            TableInfoBean items = tables.get(i);
            if (items.getTableStatus() == 0) {
                tables.remove(i);
                i--;
            }
        }

        return tables;
    }

    /**
     * 获取新的单号
     */
    private void getNewBillno() {
        // Saves a bill-number record built from the store, parent store and machine ids and the
        // current number. On success the new number is read from getBoiteBillNo.
        SaveSaleBillnoData billnoData = new SaveSaleBillnoData(context);
        TsaleBillnoBean tsaleBillnoBean = new TsaleBillnoBean();
        tsaleBillnoBean.sid = Integer.valueOf(storeid);
        tsaleBillnoBean.spid = Integer.valueOf(parentstoreid);
        tsaleBillnoBean.machid = Integer.valueOf(machID);
        // billNo comes from the BOITEBILLNO preference as it stands now (bills opened meanwhile
        // advance it). A blank value counts as 0.
        billNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
        tsaleBillnoBean.billno = StringUtils.isNotBlank(billNo) ? Integer.valueOf(billNo) : 0;

        billnoData.saveBillno(tsaleBillnoBean, new ResultInterface() {
            @Override
            public void success(Object... objects) {
                //获取新的单号然后做餐桌数据改变
                String boiteBillno = getBoiteBillNo.getBillno();
                //原来的数据变更单号
                if (BoiteSaleMasterBean != null) {
                    // The table name is looked up before the update so it can head the
                    // confirmation text.
                    final String tableName = tableinfodb.getTableInfoName(BoiteSaleMasterBean.getTableid() + "");
                    // Moves the tapped table's sale rows to the new bill number; the UI work
                    // afterwards is sent to the UI thread.
                    saledb.updateBillnoServer(boiteBillno, BoiteSaleMasterBean.getTableid(), new ResultInterface() {
                        @Override
                        public void success(Object... objects) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new BoiteSureDialog(context, tableName + context.getString(R.string.merge_table_tips),
                                            1, "确定", new BoiteSureDialog.EventsCallBack() {
                                        @Override
                                        public void EventsSuccess() {

                                        }
                                    }).show();
                                    // refreshSelectAdapter still reads BoiteSaleMasterBean, so it
                                    // must run before the field is reset to null.
                                    refreshSelectAdapter();
                                    selectTableAdapter.notifyDataSetChanged();
                                    BoiteSaleMasterBean = null;
                                }
                            });

                        }

                        @Override
                        public void fail(String errorMsg) {
                            showCustomToast(errorMsg);
                        }
                    });
                }

            }

            @Override
            public void fail(String errorMsg) {
                // On failure the table has already been cleared but keeps its old number, and
                // BoiteSaleMasterBean stays set.
                showCustomToast(errorMsg);


            }
        });
    }

    /**
     * 拆台后刷新已选择的列表
     */
    private void refreshSelectAdapter() {

        // Removes every entry on the tapped table id, stepping w back after each removal: with ids
        // [3,7,3] and 3 tapped, [7] remains.
        for (int w = 0; w < selectTables.size(); w++) {
            SaleMasterBean iItem = selectTables.get(w);
            if (iItem.getTableid() == BoiteSaleMasterBean.getTableid()) {
                selectTables.remove(w);
                w--;
            }
        }
    }

    /**
     * 当加台时，检查当前桌台的常点菜
     */
    private void AddOriginalProduct(SaleMasterBean saleMasterBean, TableInfoBean selectTableInfo) {
        List<OriginalProductBean> originalProductList;
        // Standing dishes are read for the STOREID preference, then filtered to the picked table's
        // type.
        originalProductList = originalProductdb.getAllOriginalProduct(SharedPreferencesUtil.getString("STOREID", ""));
        GoodsBean goodsBean;
        ArrayList<BillOrder> orders = new ArrayList<>();
        //获取到常点菜品信息后，循环生成点菜记录
        for (OriginalProductBean bean : originalProductList) {
            //找到与当前桌台类型匹配的常点菜品
            if (selectTableInfo.getTypeid() == bean.getTabletypeid()) {
                //根据商品id和spid得到商品详情
                goodsBean = goodsdb.getDishInfo(bean.getProductid() + "", parentstoreid);
                // Dishes with no goods record produce no order.
                if (goodsBean == null) {
                    continue;
                }
                //设置一个默认规格
                if (bean.specid != 0) {
                    // A non-zero specid takes the first matching spec's price1 as both price and
                    // source price; an empty spec list keeps the goods price.
                    ArrayList<GoodSpecInfoBean> specInfoList = goodsspecinfodb.getGoodSpecList(bean.getProductid() + "", bean.getSpecid() + "");
                    if (specInfoList.size() != 0) {
                        goodsBean.price1 = specInfoList.get(0).price1;
                        goodsBean.sourprice = specInfoList.get(0).price1;
                    }
                }
                BillOrder order = new BillOrder(goodsBean);
                order.goods.specid = bean.specid;
                //按人数计算时，数量为人数乘以单份数量
                if (bean.getAccmethod() == 1) {
                    // Per-person dishes scale by the opened bill's head count, so 4 people and qty
                    // 2 give num 8.
                    order.num = saleMasterBean.getPersonnum() * bean.getQty();
                } else {
                    order.num = bean.qty;
                }
                // Free dishes record price times quantity as the gift amount. Their totalprice is
                // not assigned here.
                if (bean.getPresentflag() == 1) { //赠送菜品，记录赠送金额
                    order.setPresentflag(1);
                    if (goodsBean != null) {
                        order.setPresentAmount(goodsBean.price1 * order.num);
                    } else {
                        order.setPresentAmount(0.0);
                    }
                } else {

                    //菜品应用信息
                    if (order.goods.dscflag == 1) {//允许打折
                        //判断总折扣方式
                        if (StringUtils.isNotBlank(fullDiscount)) {
                            //表示按总折扣
                            if ("1".equals(fullDiscount)) {
                                // FullDisPercent must parse as a number here and is a percentage:
                                // with 90, num 8 and price 10, the total is 72, discountNum is 90
                                // and disAmount is 8.
                                double disPercent = Double.parseDouble(fullDisPercent);
                                //总价*折扣率
                                order.totalprice = order.num * goodsBean.price1 * disPercent / 100;
                                order.discountNum = disPercent;
                                //原总价-折后总价就可以了
                                order.disAmount = order.num * goodsBean.price1 - order.totalprice;
                            } else {
                                // Any other FullDiscount value charges the full price.
                                order.totalprice = order.num * goodsBean.price1;
                            }
                        } else {
                            // A blank FullDiscount means no whole-bill discount, so the full price
                            // is charged.
                            order.totalprice = order.num * goodsBean.price1;
                        }
                    } else { //不允许打折
                        order.totalprice = order.num * goodsBean.price1;
                    }
                }
                orders.add(order);
            }

        }
        //保存常点菜到当前桌台的销售单中
        saveBoiteBill boiteBill = new saveBoiteBill(context, activity);
        // The orders are saved under the current number from getBoiteBillNo with their summed
        // total. Success needs no UI update, and failure shows the message.
        boiteBill.saveData(saleMasterBean, getBoiteBillNo.getBillno(), reTotal(orders), 0,
                storeid, parentstoreid, 1,
                orders, saledb, salepracticedb, saledetaildb, new ResultInterface() {
                    @Override
                    public void success(Object... objects) {

                    }

                    @Override
                    public void fail(String errorMsg) {
                        showCustomToast(errorMsg);
                    }
                });
    }
    /**
     * 账单内容改变，总价改变
     */
    private double reTotal(List<BillOrder> billOrders) {
        // Sums totalprice over the orders; a null or empty list gives 0.
        double total = 0;
        int goodsnum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder order = billOrders.get(i);
                total += order.totalprice;
                goodsnum += order.num;
            }
        }
        return total;
    }
}
