package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.MainCategoryAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.adapter.TablesAdapter;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
    private TextView boiteTipsTextView;
    private Button allgoods_btn;// 所有商品按钮
    private RecyclerView categoryRecyclerView;// 分类菜单
    private ImageView scrollleft_img;// 分类左箭头
    private ImageView scrollright_img;// 分类右箭头
    private ImageView search_image;// 搜索图标

    Button btn_params;
    Button btn_member_query;// 会员查询按钮

    Button btn_bill;// 结单
    Button btn_business_sum;// 营业汇总
    Button fastFoodButton;//快餐按钮
    Button otherFunctionButton;//其他功能按钮
    Button btn_next_duty;// 交接班

    Button btn_sendcard, btn_recharge;// 发卡按钮,充值按钮

    Button deleteTableOrChangeTableButton;//删除餐台与更换餐台
    Button addTableButton;//加开餐台
    Button mergeTableButton;//并台
    Button takeoutButton;//外卖
    Button takeoutSumButton;//外卖汇总
    Button openMoneyBoxButton;//开启钱箱
    Button copyDishButton;//抄菜
    Button dishChangeTableButton;//菜品转台
    Button preOrderListButton;//预单列表
    Button openTableButton;//开台
    Button openAndOrderButton;//开单点菜

    private Button madeOrderButton;//开单
    private LinearLayout fillOrderButtonLinear;//续单
    private Button pendingOrderButton;//挂起
    private Button multiTableOrderDishButton;
    private Button multiTablePrePintButton;//临时预结
    private Button multiTableSettleButton;//临时结账
    private Button cancelButton;//取消
    private Button callOrderButton;//调单
    private TextView orderDishButton;
    private TextView prePrintButton;//预结
    private TextView settlementButton;//结算

    private ImageView image_kitchen_print;// 中间上方的厨房单打印键
    private ImageView logoImageView;// 左上角的图标
    ImageView iv_oto;// oto图标

    private ExpandableListView lv_bill;// 中间小票的展示listview

    private ImageView keyBoardImageView;//开启/关闭键盘
    private EditText et_search;// 商品搜索inputText
    private ImageView iv_change_data;// 交接班和连接打印机图标
    private ImageView logoutImageView;//注销图标
    public ArrayList<BillOrder> billOrders;
    ArrayList<GoodsBean> goods;
    List<TableInfoBean> tables;
    ArrayList<CategoryBean> categoties;
    private String parentstoreid;
    private String storeid;
    private MainCategoryAdapter adapter;
    private GoodsAdapter goodsAdapter;
    private String app_mode;
    @SuppressLint("HandlerLeak")
    Handler mHandler;

    private TableInfoDB tableInfoDB;

    private CategoryDb categorydb;
    private GoodsDB goodsdb;
    private DefindedSortGoodsDB defindedSortGoodsDB;

    private WarnProductDb warnProductDb;
    private List<WarnProductBean> warnProductBeans;

    /**
     * The message id used for delayed goods searches, so pending searches can be cancelled by id.
     */
    private static int QUERY_GOOGS = 11;

    private LinearLayout occupyTableNumLinearLayout;// 占用的餐台数
    private LinearLayout preDocumentTableNumLinearLayout;//预点单吧台数
    private LinearLayout nullTableNumLinearLayout;// 空单的餐台数
    private LinearLayout handTableNumLinearLayout;// 手动开单的餐台数
    private LinearLayout allTableNumLinearLayout;// 所有的餐台数

    private EditText customerNumEditText;//人数编辑框

    private MainTableTypeAdaptger mainTableTypeAdaptger;

    private ArrayList<TableTypeBean> tabletypss;

    private TablesAdapter tablesAdapter;
    /**
     * Set to -1 when a table type is chosen, meaning no status filter.
     */
    private int currentTableStatus;//当前的餐台状态


    private void initBoiteEvent() {
        keyBoardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to "1", meaning the soft keyboard is allowed. Each tap flips
                // the flag, the input type and the icon together.
                String keyBoardFlag = SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG", "1");
                if ("1".equals(keyBoardFlag)) {
                    SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG", "0");
                    // TYPE_NULL stops the soft keyboard from opening for the search box, so input
                    // comes only from a hardware keyboard or scanner.
                    et_search.setInputType(InputType.TYPE_NULL);
                    keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
                }else {
                    SharedPreferencesUtil.putString("ISOPENKEYBOARDFLAG", "1");
                    et_search.setInputType(InputType.TYPE_CLASS_TEXT);
                    keyBoardImageView.setImageResource(R.drawable.keybroad);
                }
                InputMethodManager imm = (InputMethodManager) MainGoodsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);//切换软键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lv_bill.getVisibility() == View.VISIBLE) {
                    String info = s.toString();
                    // Restarts the debounce: a pending search is dropped, so the query only runs
                    // once typing has paused for 700 ms. Searching only happens while the bill
                    // list is showing.
                    mHandler.removeMessages(QUERY_GOOGS);
                    Message msg = mHandler.obtainMessage(QUERY_GOOGS, info);
                    mHandler.sendMessageDelayed(msg, 700);
                }
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled. Returning true consumes Enter, and every other
                // key falls through to the default handling.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Enter searches at once, so the delayed search from the last keystroke is
                        // cancelled to keep the same text from being searched twice.
                        mHandler.removeMessages(QUERY_GOOGS);
                        inputProductCode(true);
                        return true;
                    }
                }
                return false;
            }
        });

        otherFunctionButton.setOnClickListener(this);
        btn_params.setOnClickListener(this);
        btn_member_query.setOnClickListener(this);
        btn_bill.setOnClickListener(this);
        btn_business_sum.setOnClickListener(this);
        btn_next_duty.setOnClickListener(this);
        fastFoodButton.setOnClickListener(this);
        btn_sendcard.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        deleteTableOrChangeTableButton.setOnClickListener(this);
        addTableButton.setOnClickListener(this);
        mergeTableButton.setOnClickListener(this);
        takeoutButton.setOnClickListener(this);
        takeoutSumButton.setOnClickListener(this);
        openMoneyBoxButton.setOnClickListener(this);
        copyDishButton.setOnClickListener(this);
        dishChangeTableButton.setOnClickListener(this);
        preOrderListButton.setOnClickListener(this);

        otherFunctionButton.setOnClickListener(this);

        openTableButton.setOnClickListener(this);
        openAndOrderButton.setOnClickListener(this);
        allgoods_btn.setOnClickListener(this);
        scrollright_img.setOnClickListener(this);
        scrollleft_img.setOnClickListener(this);
        search_image.setOnClickListener(this);
        iv_oto.setOnClickListener(this);

        orderDishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        madeOrderButton.setOnClickListener(this);
        fillOrderButtonLinear.setOnClickListener(this);
        pendingOrderButton.setOnClickListener(this);
        callOrderButton.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        prePrintButton.setOnClickListener(this);

        multiTableOrderDishButton.setOnClickListener(this);
        multiTablePrePintButton.setOnClickListener(this);
        multiTableSettleButton.setOnClickListener(this);

        customerNumEditText.setOnClickListener(this);

        iv_change_data.setOnClickListener(this);
        logoutImageView.setOnClickListener(this);
        image_kitchen_print.setOnClickListener(this);
        allTableNumLinearLayout.setOnClickListener(this);
        nullTableNumLinearLayout.setOnClickListener(this);
        handTableNumLinearLayout.setOnClickListener(this);
        occupyTableNumLinearLayout.setOnClickListener(this);
        preDocumentTableNumLinearLayout.setOnClickListener(this);

        logoImageView.setOnClickListener(this);
    }

    /**
     * Categories are reloaded first because the category adapter is built from this list.
     */
    public void fillContent() {
        categoties = categorydb.getAllCategory(parentstoreid);
        renderCategory();
        goodsAdapter.notifyDataSetChanged();
        // Runs the same path as a user tap on the all-goods button, so the goods list starts
        // unfiltered.
        allgoods_btn.performClick();
    }

    // 渲染商品
    @SuppressLint("NewApi")
    private void getGoods() {
        // A missing SortType is treated the same as "0", which is download order. An unknown value
        // leaves goods unchanged, and every query is capped at 1000 items.
        String sortType = SharedPreferencesUtil.getString("SortType", "");
        switch (sortType) {
            case "":
            case "0":
                goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);//下载排序类型是下载的顺序的排序
                break;
            case "1":
                goods = goodsdb.getAllGoodsInTerm(parentstoreid, 1000, "spell", false);//下载排序类型是升序的排序
                break;
            case "2":
                // Sales ordering needs the sales numbers written into the goods table before
                // querying by them.
                salesSortAddInGoodsDB();//做一次销售排序
                goods = goodsdb.getAllGoodsLimitSaleNumDesc(parentstoreid, 1000);//下载排序类型是销售排序
                break;
            case "3"://自定义排序
                ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);//下载排序类型是自定义排序
                ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                checkDefindedSortGoodsDb(allGoodsList, temp);
                // If there is no custom ordering data, or it is null, the goods fall back to
                // download order.
                if (temp != null && temp.size() != 0) {
                    goods = temp;
                } else {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);//没有自定义排序数据时用下载顺序展示
                }
                break;
            default:
                break;
        }

        checkItemViewCacheSize(goods);
        // Warning data is loaded off the UI thread. The adapter is notified on the UI thread, and
        // the goods are saved afterwards on the background thread.
        executorRun(new Runnable() {
            @Override
            public void run() {
                // App mode "1" uses this activity's store ids. Any other mode uses the ids held by
                // the application instance.
                if (app_mode.equals("1")) {
                    warnProductBeans = warnProductDb.getWarnProduct(storeid, parentstoreid);
                } else {
                    warnProductBeans = warnProductDb.getWarnProductFromSql(ByCloundApplication.getInstance().getStoreId(), ByCloundApplication.getInstance().getParentStoreid());
                }
                if (goods != null) {
                    checkWarnProduct();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    });
                    goodsdb.saveGoods(goods);
                }

            }
        });
    }

    /**
     * Copies warning and sold quantities onto the shown goods, matched by product id. Both
     * warnProductBeans and billOrders must be non-null, or the loops throw.
     */
    public void checkWarnProduct() {
        for (WarnProductBean bean : warnProductBeans) {
            for (GoodsBean goodsBean : goods) {
                if (bean.productid == goodsBean.id) {
                    // A specid of 0 means the product has no spec, so its sold quantity is taken
                    // as is. For products with specs the sold quantity is reset to 0 and only the
                    // warning quantity is kept.
                    if (bean.specid == 0) {//如果等于0代表没有规格
                        goodsBean.warnqty = bean.warnqty;
                        goodsBean.saleqty = bean.saleqty;
                    } else {//有规格的时候
                        goodsBean.warnqty = bean.warnqty;
                        goodsBean.saleqty = 0;
                        continue;
                    }
                }
            }
        }

        // Adds quantities from the current bill on top of the stored sales. For example, 5 already
        // sold plus 2 on the bill gives saleqty 7. Order lines with a zero quantity are ignored.
        for (BillOrder order : billOrders) {
            for (GoodsBean goodsBean : goods) {
                if (order.goods.saleqty != 0 && order.goods.id == goodsBean.id) {
                    if (order.goods.specid == 0) {//如果等于0代表没有规格
                        goodsBean.warnqty = order.goods.warnqty;
                        goodsBean.saleqty += order.goods.saleqty;
                    } else {
                        goodsBean.warnqty = order.goods.warnqty;
                        goodsBean.saleqty = 0;
                        continue;
                    }
                }
            }
        }

    }

    public void getTables() {

        tables = tableInfoDB.getAllTableInfo(storeid);

    }

    /**
     * Refreshes each table's status from the database, matched by id. Returns true only if at
     * least one status changed.
     */
    public boolean getTablesStatus() {
        boolean updatestatus = false;
        Map<Integer, TableInfoBean> statusMap = tableInfoDB.getAllTableInfoMap(storeid);
        // The snapshot holds the same bean objects, so status changes made through it also apply
        // to the tables the adapter shows.
        CopyOnWriteArrayList<TableInfoBean> copyTables = new CopyOnWriteArrayList<>(tables);
        for (TableInfoBean tablesBean : copyTables) {
            int tableid = tablesBean.getId();
            if (statusMap.containsKey(tableid)) {
                TableInfoBean statusBean = statusMap.get(tableid);
                if (tablesBean != null && statusBean != null && tablesBean.getId() == statusBean.getId()) {
                    if (tablesBean.tableStatus != statusBean.tableStatus) {
                        tablesBean.tableStatus = statusBean.tableStatus;
                        updatestatus = true;
                    }
                }
            } else {
                // Tables missing from the database map keep their old status and are only logged.
                System.out.println("不能查到到数据" + tableid);
            }
        }
        // Refilled in place instead of reassigned, so every holder of this list reference sees the
        // update.
        tables.clear();
        tables.addAll(copyTables);
        return updatestatus;
    }

    /**
     * Rebuilds the category adapter. Category id -1 stands for all goods, and any other id filters
     * goods by that category with the same SortType rules as getGoods.
     */
    public void renderCategory() {
        adapter = new MainCategoryAdapter(categoties, this, new MainCategoryAdapter.ClickBtnInterface() {
            @Override
            public void clickBtn(CategoryBean categoryBean) {
                // 左侧分类按钮的实现事件
                if (categoryBean.id == -1) {
                    getGoods();
                    goodsAdapter.notifyDataSetChanged();
                    loadGoold("");
                } else {
                    String sortType = SharedPreferencesUtil.getString("SortType", "");
                    switch (sortType) {
                        case "":
                        case "0":
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//下载排序类型是下载的顺序的排序
                            break;
                        case "1":
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000, "spell", false);//下载排序类型是升序的排序
                            break;
                        case "2":
                            // Sales numbers are refreshed before the sales-ordered query, just as
                            // in getGoods.
                            salesSortAddInGoodsDB();//做一次销售排序
                            goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000, "salenum", true);//下载排序类型是销售排序
                            break;
                        case "3"://自定义排序
                            // Unlike the all-goods path, custom ordering here is read without
                            // first checking it against the full goods table.
                            ArrayList<GoodsBean> temps = defindedSortGoodsDB.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//下载排序类型是自定义排序
                            if (temps != null && temps.size() != 0) {
                                goods = temps;
                            } else {
                                goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoryBean.id, 1000);//没有自定义排序数据时用下载顺序展示
                            }
                            break;
                        default:
                            break;
                    }

                    // Warning quantities are merged on the UI thread here. Only the save runs in
                    // the background.
                    if (goods != null) {
                        checkWarnProduct();
                        executorRun(new Runnable() {
                            @Override
                            public void run() {
                                goodsdb.saveGoods(goods);
                            }
                        });
                    }

                    // Clears the highlight and the tag on the all-goods button, since a single
                    // category is now selected.
                    allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_shape);
                    allgoods_btn.setTag(0);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        categoryRecyclerView.setAdapter(adapter);
        goodsAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows table types in the category bar. Type id -1 loads all tables of the store, and any
     * other id loads that type's tables by parent store id.
     */
    public void renderTableType() {
        for (TableTypeBean tableTyps : tabletypss) {
            if (tableTyps.id == -1) {
            }
        }
        mainTableTypeAdaptger = new MainTableTypeAdaptger(tabletypss, MainGoodsActivity.this, 1, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(TableTypeBean tableTypeBean) {
                // Any table status filter is cleared whenever a table type is picked.
                currentTableStatus = -1;

                if (boiteTipsTextView != null) {
                    boiteTipsTextView.setText("");
                }
                // 餐台类型按钮的实现事件
                if (tableTypeBean.id == -1) {
                    tables.clear();
                    tables.addAll(tableInfoDB.getAllTableInfo(storeid));
                    tablesAdapter.notifyDataSetChanged();
                } else {
                    allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_shape);

                    allgoods_btn.setTag(0);

                    tables.clear();
                    tables.addAll(tableInfoDB.getTableInfosFromTypeId("" + tableTypeBean.getId(), parentstoreid));

                    tablesAdapter.notifyDataSetChanged();
                }
            }
        });
        // The table-type adapter takes the place of the goods category adapter in the same
        // RecyclerView.
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);
    }

}
