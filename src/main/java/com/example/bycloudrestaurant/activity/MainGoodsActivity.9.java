package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dialog.ChangePeopleNumDialog;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.CopyDishDialog;
import com.example.bycloudrestaurant.dialog.ExchangeDataDialog;
import com.example.bycloudrestaurant.dialog.InputMemberIDDialog;
import com.example.bycloudrestaurant.dialog.InputMemberPswDialog;
import com.example.bycloudrestaurant.dialog.MemberQueryDialog;
import com.example.bycloudrestaurant.dialog.MemberRechargeDialog;
import com.example.bycloudrestaurant.dialog.OpenTableDialog;
import com.example.bycloudrestaurant.dialog.PublishValueCardDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PayMethod;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.net.requestTask.MemberPayTask;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.Dp_PxUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.NetWorkState;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private TextView sortTextView;

    private PopupWindow sortWindow;
    private int currentTableStatus;//当前桌台状态
    private int SWITH_FOOD_TO_OTHER_TABLE;//转台--某桌所有菜品转到另外的桌面上
    private int GOTO_SELL_OUT;//去结账
    List<TableInfoBean> tables;//当前返回所有桌台
    ArrayList<GoodsBean> goods;//当前返回所有菜品
    private MainCategoryAdapter adapter;
    ArrayList<CategoryBean> categoties;//当前返回所有分类
    private String parentstoreid, storeid;//所属父id，门店id
    LinearLayout value_car_linear, wechat_pay_linear, ali_pay_linear;//储蓄卡收银，微信收银，支付宝收银
    String PayPathUrl, billno;
    public ArrayList<BillOrder> billOrders;//点菜账单里所有菜品
    private GoodsBillsAdapter billAdapter;//记录点菜--中间账单实时数组
    private TableInfoBean selectTableInfo;
    TableInfoBean infoBean;
    private Context mContext;//上下文
    private RecyclerView categoryRecyclerView;//分类显示控件
    private EditText  customerNumEditText;//台位就餐人数
    private LinearLayout preDocumentTableNumLinearLayout,allTableNumLinearLayout,nullTableNumLinearLayout;//预订总数,所有桌台总数,空闲桌台总数
    private LinearLayout handTableNumLinearLayout,occupyTableNumLinearLayout,orderDishLinearLayout;//开单中总数,已送单总数,点菜界面
    private LinearLayout fillOrderButtonLinear,dishSetLinearLayout;//补单按钮显示控件,用餐时显示的线性布局
    Button addTableButton, mergeTableButton, copyDishButton, dishChangeTableButton;//加台,并台,复制菜品,转台
    private Button multiTableOrderDishButton, multiTablePrePintButton, multiTableSettleButton;//合并台点菜,合并台预打印,合并台结账
    Button openMoneyBoxButton, deleteTableOrChangeTableButton;//钱箱,删除餐桌/转台
    private Button pendingOrderButton, madeOrderButton;//挂单,下单
    private Button cancelButton, allgoods_btn;//取消,全部菜品
    Button takeoutButton, openTableButton, openAndOrderButton, takeoutSumButton;//外卖新单,开桌,开单并点菜
    Button otherFunctionButton, pay10Button, pay20Button, pay30Button, pay50Button, pay100Button;//其他功能,10/20/30/50/100元
    private Button callOrderButton;//呼叫上菜
    Button fastFoodButton;//快餐
    private TextView settlementButton;//结账
    private Button boiteTakeoutSettlementButton;//外卖结账
    private Button boiteTakeoutCancelButton, boiteFastfoodSettlementButton, boiteFastfoodCancelButton;//外卖取消,快餐结账,快餐取消
    private TextView orderDishButton, prePrintButton;//点菜,预打印
    private TextView boiteTipsTextView;
    public PosEnum posState;
    private ImageView logoutImageView, keyBoardImageView, logoImageView, image_kitchen_print,
            search_image,scrollleft_img,scrollright_img,iv_change_data;
    ImageView iv_oto;
    private EditText et_search;
    private LinearLayout menu_item_layout;
    private ArrayList<TableTypeBean> tabletypss;
    private MainTableTypeAdaptger mainTableTypeAdaptger;//桌台类型适配器
    private TablesAdapter tablesAdapter;//座位控件适配器
    private boolean isMultiTableOrderDish;//合并台点菜
    Button btn_recharge, btn_params,
            btn_member_query,btn_bill,btn_next_duty,btn_business_sum,btn_sendcard;
    private GoodsAdapter goodsAdapter; //记录加载当前界面所有菜品标识
    private PayWayDB payWayDB;
    private String app_mode;
    private DefindedSortGoodsDB defindedSortGoodsDB;
    private TableInfoDB tableInfoDB;
    private MemberTypeDB memberTypedb;
    private EmployeeDB employeedb;
    private SaleDetailDB saledetaildb;
    private GoodsDB goodsdb;
    private TableTypeDB tableTypeDB;
    private SaleMasterBean selectTableBean;
    private SaleDB saledb;
    @SuppressLint("HandlerLeak")
    Handler mHandler;
    private CookPrintDev dev;

    // 主界面各按钮、菜单项的点击分发
    @Override
    public void onClick(View view) {
        //点击切换页面隐藏提示tips
        if (boiteTipsTextView != null) {
            boiteTipsTextView.setText("");
        }
        switch (view.getId()) {
            case R.id.nullTableNumLinearLayout:
                currentTableStatus = 0;//空闲
                getStatusTableFromSqlite();
                break;
            case R.id.handTableNumLinearLayout:
                currentTableStatus = 1;//开台
                getStatusTableFromSqlite();
                break;
            case R.id.allTableNumLinearLayout:
                currentTableStatus = -1;
                getStatusTableFromSqlite();
                break;
            case R.id.preDocumentTableNumLinearLayout:
                currentTableStatus = 2;//预定
                getStatusTableFromSqlite();
                break;
            case R.id.occupyTableNumLinearLayout:
                currentTableStatus = 3;//已送单
                getStatusTableFromSqlite();
                break;
            case R.id.addTableButton:
                addMergeTable(1);
                break;
            case R.id.mergeTableButton:
                addMergeTable(2);
                break;
            case R.id.image_kitchen_print:
                showPopupWindow();
                break;
            case R.id.copyDishButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                final ArrayList<TableInfoBean> openedTables = new ArrayList<>();
                final ArrayList<TableTypeBean> tableTypeBeens = new ArrayList<>();
                openedTables.addAll(tables);
                for (TableInfoBean bean : tables) {
                    if (bean.isSelect) {
                        openedTables.remove(bean);
                    }
                }
                if (selectTableBean != null) {
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            final List<SaleDetailBean> saleDetailBeans = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectTableBean.hangdishflag != 1 && saleDetailBeans.size() == 0) {
                                        showToastMsg("请选择已经点菜的桌台");
                                        return;
                                    }
                                    tableTypeBeens.addAll(tabletypss);
                                    new CopyDishDialog(MainGoodsActivity.this, tableTypeBeens, MainGoodsActivity.this, openedTables, selectTableBean).show();
                                }
                            });
                        }
                    });
                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.dishChangeTableButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                if (selectTableBean != null) {
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            List<SaleDetailBean> saleDetailBeans = saledetaildb.getAllPaymentDetailFromSqlServer(selectTableBean.getId());
                            if (selectTableBean.hangdishflag != 1 && saleDetailBeans.size() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastMsg("请选择已经点菜的桌台");
                                    }
                                });
                                return;
                            } else {
                                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                                mHandler.sendEmptyMessage(SWITH_FOOD_TO_OTHER_TABLE);
                            }
                        }
                    });

                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.multiTableOrderDishButton:
                isMultiTableOrderDish = true;
                orderDish();
                break;
            case R.id.multiTablePrePintButton:
                if (selectTableBean == null || selectTableBean.amt == 0) {
                    showToastMsg("本桌台尚未点菜");
                    return;
                }
                executorRun(new Runnable() {
                    @Override
                    public void run() {
                        double amt = 0;
                        ArrayList<BillOrder> amtUseOrders = new ArrayList<>();
                        final List<SaleMasterBean> saleTables = saledb.getMasterBeanInSql(selectTableBean.uniontableno, selectTableBean.uniontableid, storeid);
                        for (SaleMasterBean bean : saleTables) {
                            amtUseOrders.addAll(getHandBillFromSqlServer(bean, selectTableInfo));
                            billOrders.addAll(amtUseOrders);
                            billAdapter.notifyDataSetChanged();
                            for (BillOrder order : amtUseOrders) {
                                amt += order.totalprice;
                                LogUtils.i("需要打印的BillOrder:" + order.toString());
                            }
                            amtUseOrders.clear();
                            bean.printcount += 1;
                            saledb.updateIntoSQLServer(bean, new ResultInterface() {
                                @Override
                                public void success(Object... objects) {

                                }

                                @Override
                                public void fail(String errorMsg) {
                                    showToastMsg(errorMsg);
                                }
                            });
                        }
                        printTicket(amt, 0, 0, null, false, "");
                        billOrders.clear();
                        billAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.multiTableSettleButton:
                showCustomDialog("菜品结算中...");
                //初始化billOrders 防止数据重复
                billOrders.clear();
                ArrayList<BillOrder> tempBillOrders = new ArrayList<>();
                if (selectTableBean == null || selectTableBean.uniontableno == null) {
                    showToastMsg("请选择已经并台的桌台！");
                    return;
                }
                executorRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<SaleMasterBean> saleTables = saledb.getMasterBeanInSql(selectTableBean.uniontableno, selectTableBean.uniontableid, storeid);
                            if (saleTables != null) {
                                for (SaleMasterBean bean : saleTables) {
                                    ArrayList<BillOrder> orders = getHandBillFromSqlServer(bean, selectTableInfo);
                                    com.lidroid.xutils.util.LogUtils.i("桌台:" + bean.tableid + ",salemaster ID:" + bean.getId());
                                    for (BillOrder order : orders) {
                                        com.lidroid.xutils.util.LogUtils.i("菜品价格:" + order.totalprice + "," + order.goods.getName());
                                    }
                                    if (!orders.isEmpty()) {
                                        billOrders.addAll(orders);
                                    }
                                }
                                Message msg = mHandler.obtainMessage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                                msg.arg1 = 1;
                                msg.what = GOTO_SELL_OUT;
                                mHandler.sendMessage(msg);
                                dismissCustomDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：",e.getMessage());
                        } catch (Error e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：",e.getMessage());
                        }
                    }
                });

                break;
            case R.id.customerNumEditText:
                new ChangePeopleNumDialog(this, selectTableInfo, selectTableBean).show();
                break;
            case R.id.deleteTableOrChangeTableButton:
                deleteBoiteTable();
                break;
            case R.id.pendingOrderButton://挂单
                if (!CheckClickToFastUtil.isClickFast(pendingOrderButton, 1000L))
                {
                    saveBoiltBill(1, true);
                    billAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.fillOrderButtonLinear://补单
                saveBoiltBill(0, false);
                break;
            case R.id.madeOrderButton://下单
                if (!CheckClickToFastUtil.isClickFast(madeOrderButton, 1000L))
                {
                    saveBoiltBill(0, true);
                    billAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.salesSortButton:
                sortWindow.dismiss();
                int salesSortposition = adapter.getPosition();
                if (salesSortposition != 0) {
                    salesSortAddInGoodsDB();
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(salesSortposition).id, 1000, "salenum", true);
                } else {
                    salesSortAddInGoodsDB();
                    goods = goodsdb.getAllGoodsLimitSaleNumDesc(parentstoreid, 1000);
                    LogUtils.i("进入获取销售数据操作：");
                    for (GoodsBean bean : goods) {
                        LogUtils.i(bean.name + ":" + bean.orderNum);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "2");
                break;
            case R.id.numberSortButton:
                sortWindow.dismiss();
                int numberSortPosition = adapter.getPosition();
                if (numberSortPosition != 0) {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(numberSortPosition).id, 1000);
                } else {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "0");
                break;
            case R.id.lettersSortButton:
                sortWindow.dismiss();
                int lettersSortPosition = adapter.getPosition();
                if (lettersSortPosition != 0) {
                    goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(lettersSortPosition).id, 1000, "spell", false);
                } else {
                    goods = goodsdb.getAllGoodsInTerm(parentstoreid, 1000, "spell", false);
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "1");
                break;
            case R.id.userDefinedSortButton:
                sortWindow.dismiss();
                int userDefinedSortPosition = adapter.getPosition();
                if (userDefinedSortPosition != 0) {
                    ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsLimit(parentstoreid, "" + categoties.get(userDefinedSortPosition).id, 1000);
                    ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                    checkDefindedSortGoodsDb(allGoodsList, temp);
                    if (temp != null && temp.size() != 0) {
                        goods = temp;
                    } else {
                        goods = goodsdb.getAllGoodsLimit(parentstoreid, "" + categoties.get(userDefinedSortPosition).id, 1000);
                    }
                } else {
                    ArrayList<GoodsBean> temp = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);
                    ArrayList<GoodsBean> allGoodsList = goodsdb.getAllGoods(parentstoreid);
                    checkDefindedSortGoodsDb(allGoodsList, temp);
                    if (temp != null && temp.size() != 0) {
                        goods = temp;
                    } else {
                        goods = goodsdb.getAllGoodsLimit(parentstoreid, 1000);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.putString("SortType", "3");
                break;
            case R.id.userDefinedSetButton:
                sortWindow.dismiss();
                Bundle sortBundle = new Bundle();
                ArrayList<GoodsBean> definedSortGoods = defindedSortGoodsDB.getAllGoodsInTerm(parentstoreid, 1000, "ordernum", false);
                ArrayList<GoodsBean> allSortGoods = goodsdb.getAllGoods(parentstoreid);
                checkDefindedSortGoodsDb(allSortGoods, definedSortGoods);
                if (definedSortGoods != null && definedSortGoods.size() != 0) {
                    sortBundle.putParcelableArrayList("data", definedSortGoods);
                }
                startActivity(this, UserDefinedGoodsSortActivity.class, sortBundle);
                break;
            case R.id.sortTextView:
                if (sortWindow == null) {
                    View popView = getLayoutInflater().inflate(R.layout.popupwindow_select_sort_way, null);
                    sortWindow = new PopupWindow(popView, -2, -2, true);
                    sortWindow.setOutsideTouchable(true);
                    sortWindow.setTouchable(true);
                    sortWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    Button numberSortButton = (Button) popView.findViewById(R.id.numberSortButton);
                    Button lettersSortButton = (Button) popView.findViewById(R.id.lettersSortButton);
                    Button salesSortButton = (Button) popView.findViewById(R.id.salesSortButton);
                    Button userDefinedSortButton = (Button) popView.findViewById(R.id.userDefinedSortButton);
                    Button userDefinedSetButton = (Button) popView.findViewById(R.id.userDefinedSetButton);
                    numberSortButton.setOnClickListener(this);
                    lettersSortButton.setOnClickListener(this);
                    salesSortButton.setOnClickListener(this);
                    userDefinedSortButton.setOnClickListener(this);
                    userDefinedSetButton.setOnClickListener(this);
                }
                if (!sortWindow.isShowing()) {
                    sortWindow.showAsDropDown(sortTextView, -Dp_PxUtils.dip2px(this, 5.0F), Dp_PxUtils.dip2px(this, 5.0F));
                } else {
                    sortWindow.dismiss();
                }
                break;
            case R.id.cancelButton:
                // 取消返回数据
                showCancelButton();
                break;
            case R.id.allgoods_btn:
                if ("2".equals(app_mode)) {
                    if (dishSetLinearLayout.getVisibility() == View.VISIBLE) {
                        clearTableTypeSelect();
                        tabletypss = tableTypeDB.getAllTableType(storeid);
                        tables.clear();
                        tables.addAll(tableInfoDB.getAllTableInfo(storeid));
                        if(tablesAdapter!=null){
                            tablesAdapter.notifyDataSetChanged();
                        }
                        renderTableType();
                        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
                        allgoods_btn.setTag(1);
                        break;
                    }
                }
                clearGoodsCateSelect();
                getGoods();
                goodsAdapter.notifyDataSetChanged();
                renderCategory();
                allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
                allgoods_btn.setTag(1);
                break;
            case R.id.openTableButton:// 只开桌：
                if (!CheckClickToFastUtil.isClickFast(openTableButton, 1500L)) {
                    tablesAdapter.notifyDataSetChanged();
                    TableInfoBean tableBean = null;
                    for (TableInfoBean bean : tables) {
                        if (bean.isSelect) {
                            tableBean = bean;
                            DLLog.i("开台", bean.getName() + " id:" + bean.getId());
                        }
                    }
                    if (tableBean != null) {
                        if (boiteTipsTextView != null) {
                            boiteTipsTextView.setText("");
                        }
                        final TableInfoBean finalTableBean = tableBean;
                        OpenTableDialog dialog = new OpenTableDialog(mContext, tableBean, employeedb.getServer(SharedPreferencesUtil.getString("PARENTSTOREID", "")), new OpenTableDialog.OperatorInterface() {
                            @Override
                            public void refreshTable(SaleMasterBean msaleMasterBean) {
                                finalTableBean.updatetime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                                tableInfoDB.saveTableInfo(finalTableBean);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AddOriginalProduct(msaleMasterBean, new ResultInterface() {
                                            @Override
                                            public void success(Object... objects) {
                                                reloadAllData();
                                            }

                                            @Override
                                            public void fail(String errorMsg) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        boiteTipsTextView.setText(getString(R.string.please_choice_table_no));
                    }
                }
                break;
            case R.id.openAndOrderButton:// 开台并点菜；
                if (!CheckClickToFastUtil.isClickFast(openAndOrderButton, 2000L)) {
                    TableInfoBean info = null;
                    for (TableInfoBean bean : tables) {
                        if (bean.isSelect) {
                            info = bean;
                            DLLog.i("开台并点菜", bean.getName() + " id:" + bean.getId());
                        }
                    }
                    if (info == null) {
                        boiteTipsTextView.setText(getString(R.string.please_choice_table_no));
                        return;
                    }
                    showCustomDialog("开台中...");
                    final TableInfoBean finalTableBean1 = info;
                    openTable(info, new ResultInterface() {
                        @Override
                        public void success(Object... objects) {
                            //点菜界面刷新
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectTableBean = (SaleMasterBean) objects[0];
                                    AddOriginalProduct(selectTableBean, new ResultInterface() {
                                        @Override
                                        public void success(Object... objects) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showCustomDialog("点菜界面刷新中...");
                                                    orderDishButton.performClick();
                                                    //桌台修改
                                                    updateTableStatusShow(finalTableBean1);
                                                }
                                            });
                                        }

                                        @Override
                                        public void fail(String errorMsg) {

                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void fail(String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToastMsg("开台失败！");
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.takeoutSumButton:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, TakeOutManage.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.callOrderButton:
                if (!CheckClickToFastUtil.isClickFast(callOrderButton, 1000L)) {
                    saveBoiltBill(2, true);
                    billAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_bill://订单查询
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, OrderQueryActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_member_query:
                new MemberQueryDialog(MainGoodsActivity.this, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                break;
            case R.id.btn_sendcard:
                //发售会员卡
                new PublishValueCardDialog(mContext, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                break;
            case R.id.btn_business_sum:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, BussSumActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_next_duty:
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                startActivity(mContext, HandWorkActivity.class, null);
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_recharge:
                new MemberRechargeDialog(mContext, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                    }
                }).show();
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_params:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.参数设置)) {
                    if (!app_mode.equals("1")) {
                        showOtherFunction();
                    }
                    startActivity(mContext, SettingActivity.class, null);
                } else {
                    showToastMsg("您没有参数设置的权限...");
                }
                if (menu_item_layout != null) {
                    menu_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.pay10Button:
                fastPayMoneyAndCheck(pay10Button);
                break;
            case R.id.pay20Button:
                fastPayMoneyAndCheck(pay20Button);
                break;
            case R.id.pay30Button:
                fastPayMoneyAndCheck(pay30Button);
                break;
            case R.id.pay50Button:
                fastPayMoneyAndCheck(pay50Button);
                break;
            case R.id.pay100Button:
                fastPayMoneyAndCheck(pay100Button);
                break;
            case R.id.value_car_linear:
                if (checkIsNoNeedPay()) return;
                final double total = reTotal();
                new InputMemberIDDialog(this, new InputMemberIDDialog.InputMemberInterface() {
                    @Override
                    public void success(final MemberInfoBean bean) {
                        final MemberInfoBean memberInfo = bean;
                        if (!StringUtils.isBlank(bean.password)) {
                            new InputMemberPswDialog(MainGoodsActivity.this, memberInfo.password, new InputMemberPswDialog.InputMemberInterface() {
                                @Override
                                public void success() {
                                    //计算优惠
                                    payMember(bean);
                                }

                                @Override
                                public void fail() {
                                    getMemDisAmount(3, 100);
                                }
                            }).show();
                        } else {
                            //计算优惠
                            payMember(bean);
                        }
                    }

                    private void payMember(MemberInfoBean bean) {
                        double paymoney = reTotal();
                        if (memberTypedb == null) {
                            memberTypedb = new MemberTypeDB(MainGoodsActivity.this);
                        }
                        MemberTypeBean typeBean = memberTypedb.getMemberTypeBean(parentstoreid, "" + bean.getTypeid());
                        switch (typeBean.getPrefetype()) {
                            case 1:
                                double memberp = getMemberPriceTotal();
                                if (memberp < total) {
                                    paymoney = memberp;
                                    getMemDisAmount(1, 100);
                                } else {
                                    paymoney = total;
                                }
                                break;
                            case 2:
                                double memberdiscount = typeBean.discount * reTotalSourcePrice() / 100;
                                if (memberdiscount < total) {
                                    paymoney = memberdiscount;
                                    getMemDisAmount(2, typeBean.discount);
                                } else {
                                    paymoney = total;
                                }
                                break;
                        }
                        if (bean.nowmoney >= paymoney) {
                            final double finalPaymoney = paymoney;
                            int mebPayid = payWayDB.getPayWayID("" + PayTypeEnum.ValueCard.getVal());
                            MemberPayTask memberPayTask = new MemberPayTask("" + bean.getId(), bean.getCardno(), "" + (-paymoney), billno, "" + mebPayid, new MemberPayTask.MemberPayInter() {

                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onPostExecute() {
                                    fastPay(finalPaymoney, true, bean, 2, "" + bean.getCardno());
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    showToastMsg(errorMessage);
                                }
                            });
                            memberPayTask.execute();
                        } else {
                            showToastMsg("卡内余额不足!");
                        }
                    }
                }).show();
                break;
            case R.id.wechat_pay_linear:
                if (checkIsNoNeedPay()) return;
                double total_wechat = reTotal();
                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    payFromScan("微信条码支付", PayMethod.微信, total_wechat);
                } else {
                    payFromQRCode("3", (long) (100 * total_wechat));
                }
                break;
            case R.id.ali_pay_linear:
                if (checkIsNoNeedPay()) return;
                double total_ali = reTotal();
                if ("0".equals(SharedPreferencesUtil.getString("FAST_PAY_SET", "0"))) {
                    payFromScan("支付宝条码支付", PayMethod.支付宝, total_ali);
                } else {
                    payFromQRCode("1", (long) (100 * total_ali));
                }
                break;
            case R.id.otherFunctionButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.其它功能)) {
                    if (!app_mode.equals("1")) {
                        showOtherFunction();
                    }
                } else {
                    showToastMsg("您没有其它功能的权限...");
                    return;
                }
                break;
            case R.id.openMoneyBoxButton://打开钱箱
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.开钱箱)) {
                    PrintDev dev = PrintDev.getInstance(this);
                    if (dev != null) {
                        try {
                            dev.openKickOutCashDrawer();
                        } catch (Exception | Error e) {
                        }
                    }
                    showToastMsg("开钱箱");
                } else {
                    showToastMsg("您没有开钱箱权限...");
                }
                break;
            case R.id.orderDishButton:
                orderDish();
                break;
            case R.id.scrollleft_img:
                if ("1".equals(app_mode) || "3".equals(app_mode) || "4".equals(app_mode) || orderDishLinearLayout.isShown()) {
                    int position = adapter.getPosition();
                    if (position == 0) {
                        position--;
                        allgoods_btn.performClick();
                    } else {
                        position--;
                    }
                    if (position > -1) {
                        categoryRecyclerView.scrollToPosition(position);
                        adapter.clickButtonPosition(position);
                    }
                }else{
                    if (mainTableTypeAdaptger != null) {
                        int position=mainTableTypeAdaptger.getPosition();
                        if (position == 0) {
                            position--;
                            allgoods_btn.performClick();
                        } else {
                            position--;
                        }
                        if (position > -1) {
                            categoryRecyclerView.scrollToPosition(position);
                            mainTableTypeAdaptger.clickButtonPosition(position);
                        }
                    }

                }
                break;
            case R.id.iv_oto:
                String account= SharedPreferencesUtil.getString("ACCOUNT","");
                if(StringUtils.isBlank(account)){
                    showToastMsg("商户账户号记录为空，请重新登录或联系技术咨询...");
                    return;
                }
                if(!ByCloundApplication.checkTakeOutAccount()){
                    toRegisterAccount("0", 0,account,storeid,account);
                }else{
                    toQueryAccount("0",0,account,storeid);
                }
                break;
            case R.id.scrollright_img:
                if ("1".equals(app_mode) || "3".equals(app_mode) || "4".equals(app_mode) || orderDishLinearLayout.isShown()) {
                    int firstposition = adapter.getPosition();
                    if (firstposition != adapter.getItemCount() - 1) {
                        if ((int) allgoods_btn.getTag() == 1) {
                            firstposition = 0;
                        } else {
                            firstposition++;
                        }
                    }
                    categoryRecyclerView.scrollToPosition(firstposition);
                    adapter.clickButtonPosition(firstposition);
                }else{
                    int firstposition=mainTableTypeAdaptger.getPosition();
                    if (firstposition != mainTableTypeAdaptger.getItemCount() - 1) {
                        if ((int) allgoods_btn.getTag() == 1) {
                            firstposition = 0;
                        } else {
                            firstposition++;
                        }
                    }
                    categoryRecyclerView.scrollToPosition(firstposition);
                    mainTableTypeAdaptger.clickButtonPosition(firstposition);

                }
                break;
            case R.id.search_image:
                et_search.setVisibility(View.VISIBLE);
                keyBoardImageView.setVisibility(View.VISIBLE);
                search_image.setVisibility(View.GONE);
                break;
            case R.id.fastFoodButton:
                //快餐模式
                if (!app_mode.equals("1")) {
                    showOtherFunction();
                }
                SharedPreferencesUtil.putString("mode_choice", "3");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.boiteFastfoodSettlementButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.结账)) {
                    RetotalAndSellOut();
                } else {
                    showToastMsg("您没有结账的权限...");
                    return;
                }
                break;
            case R.id.boiteFastfoodCancelButton:
                SharedPreferencesUtil.putString("mode_choice", "2");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.boiteTakeoutSettlementButton:
                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖下单)) {
                    RetotalAndGotoTakeout();
                } else {
                    showToastMsg("您没有外卖下单的权限...");
                    return;
                }
                break;
            case R.id.boiteTakeoutCancelButton:
                SharedPreferencesUtil.putString("mode_choice", "2");
                app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                initModeView();
                break;
            case R.id.takeoutButton:
                if (!CheckClickToFastUtil.isClickFast(takeoutButton, 3000L)) {
                    SharedPreferencesUtil.putString("mode_choice", "4");
                    app_mode = SharedPreferencesUtil.getString("mode_choice", "1");
                    initModeView();
                }
                break;
            case R.id.prePrintButton:
                if (selectTableBean != null && selectTableBean.amt != 0) {
                    if (ByCloundApplication.MACH_TYPE == 8) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ConnectPCPrintUtil.printTicket(MainGoodsActivity.this, billOrders, selectTableInfo, 0, mHandler, storeid, parentstoreid, billno, selectTableBean.amt, selectTableBean, null, 1, true);
                                    //打印次数
                                    selectTableBean.printcount += 1;
                                    saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                        @Override
                                        public void success(Object... objects) {

                                        }

                                        @Override
                                        public void fail(String errorMsg) {

                                        }
                                    });
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            billAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showToastMsg("预打小票打印失败！");
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：",e.getMessage());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    LogUtils.i("报错: " + e.getMessage());
                                    DLLog.i("报错：",e.getMessage());
                                }
                            }
                        }).start();
                    } else {
                        executorRun(new Runnable() {
                            @Override
                            public void run() {
                                for (TableInfoBean bean : tables) {
                                    if (selectTableBean.getTableid() == bean.getId())
                                        bean.amt = selectTableBean.rramt;
                                }
                                printWeChatPayCode(GetNorNum.getNormalAmount(selectTableBean.getAmt(), 2));
                                billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                printTicket(selectTableBean.rramt, 0, 0, null, true, PayPathUrl);
                                selectTableBean.printcount += 1;
                                saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                    @Override
                                    public void success(Object... objects) {

                                    }

                                    @Override
                                    public void fail(String errorMsg) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    showToastMsg("本桌台尚未点菜");
                }
                break;
            case R.id.settlementButton:
                if (!CheckClickToFastUtil.isClickFast(madeOrderButton, 1000L)) {
                    showCustomDialog("菜品结算中...");
                    executorRun(new Runnable() {
                        @Override
                        public void run() {
                            if (selectTableInfo != null) {
                                if (selectTableBean == null) {
                                    checkSelectTableBean(selectTableInfo);
                                }
                                if (selectTableBean != null || selectTableInfo != null) {
                                    billOrders = getHandBillFromSqlServer(selectTableBean, selectTableInfo);
                                    if (!billOrders.isEmpty()) {
                                        mHandler.sendEmptyMessage(GOTO_SELL_OUT);
                                    }
                                }
                            }
                            dismissCustomDialog();
                        }
                    });
                }
                break;
            case R.id.iv_change_data:
                //数据交换
                if (posState != PosEnum.INIT) {
                    showToastMsg("当前有未结算菜品");
                    return;
                }
                if (NetWorkState.isNetworkAvailable(this)) {
                    new ExchangeDataDialog(mContext, new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                        }
                    }).show();
                } else {
                    showToastMsg("当前无网络，无法数据交换");
                }
                break;
            case R.id.logoImageView:
                try {
                    String storeAccount = SharedPreferencesUtil.getString("ACCOUNT", "");
                    String userCode = SharedPreferencesUtil.getString("USERCODE", "");
                    String password = SharedPreferencesUtil.getString("PASSWORD", "");
                    String LoginUrl = getString(R.string.LoginUrl) + "account=" + storeAccount + "&usercode=" + userCode + "&password=" + password;
                    Intent urlIntent = new Intent();
                    urlIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(LoginUrl);
                    urlIntent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                    urlIntent.setData(content_url);
                    startActivity(urlIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错：" + e.getMessage());
                    DLLog.i("报错：",e.getMessage());
                }
                break;
            case R.id.logoutImageView:
                new ConfirmDialog(this, "您确定注销吗？", new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        if (IDialogEvent.SURE == event) {
                            Intent intent = new Intent(MainGoodsActivity.this, LoginActivity.class);
                            intent.putExtra("backEnable", false);
                            startActivity(intent);
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
