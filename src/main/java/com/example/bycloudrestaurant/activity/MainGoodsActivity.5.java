package com.example.bycloudrestaurant.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import java.util.ArrayList;

/**
 * Main cashier screen: the table and dish browser, the current bill, and the bottom button bars.
 * It listens for its own clicks and key events.
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private TextView tv_machinecode;
    TextView tv_num;
    private TextView tv_cashier;
    Button otherFunctionButton;
    private Button btn_checkout;
    Button openTableButton;
    Button btn_bill, btn_params, btn_member_query, openAndOrderButton, openMoneyBoxButton,
            btn_business_sum, btn_next_duty, dishChangeTableButton, preOrderListButton, btn_sendcard,
            deleteTableOrChangeTableButton, mergeTableButton, takeoutButton, takeoutSumButton, addTableButton, btn_recharge, fastFoodButton, copyDishButton;
    private LinearLayout otherSetOneLinearLayout, otherSetTwoLinearLayout, otherSetThreeLinearLayout;
    private EditText et_search;
    private LinearLayout tableDetailLayout;//私有的控件，不要用Button
    private RecyclerView categoryRecyclerView;//当前主营分类
    private RecyclerView showDetailGridView;//显示详细的菜品界面
    private Button allgoods_btn;//所有商品列表的按钮

    private ImageView scrollleft_img, scrollright_img;

    private TextView tv_bill;
    private TextView tv_total;
    private LinearLayout bottomBoiltBarLinear;//点完菜之后更新的底部栏按钮
    private LinearLayout orderDishLinearLayout;//左侧的点菜管理ll布局
    private TextView tableNoTextView;//orderDishLinearLayout里的代码
    private TextView cashierTextView;//orderDishLinearLayout里的代码
    private TextView openTableTimeTextView;//orderDishLinearLayout里的代码
    private TextView durationTextView;//orderDishLinearLayout里的代码
    private EditText customerNumEditText;//orderDishLinearLayout里的代码
    private TextView orderDishButton;//orderDishLinearLayout里的代码
    private TextView settlementButton;//orderDishLinearLayout里的代码
    private TextView prePrintButton;//orderDishLinearLayout里的代码
    private LinearLayout orderSetLinearLayout;//底部关于点菜的布局
    private LinearLayout tableSetLinearLayout;//未临时选择桌台或者没有点菜的时候的布局
    private LinearLayout dishSetLinearLayout;//点菜之后更新的底部栏布局
    private ImageView logoImageView;//orderDishLinearLayout里的代码
    private ExpandableListView lv_bill;
    public ArrayList<BillOrder> billOrders;
    private LinearLayout bottomBarLinear;
    private Button cancelButton;//orderDishLinearLayout里的代码
    private Button madeOrderButton;//orderDishLinearLayout里的代码
    private Button pendingOrderButton;//orderDishLinearLayout里的代码
    private Button callOrderButton;//orderDishLinearLayout里的代码
    private LinearLayout fillOrderButtonLinear;//orderDishLinearLayout里的代码
    private TextView tv_goods_num;
    TextView commodityDiscountTextView;//orderDishLinearLayout里的代码
    TextView rramtTextView;//orderDishLinearLayout里的代码

    private Button multiTableOrderDishButton;//orderDishLinearLayout里的代码
    private Button multiTablePrePintButton;//orderDishLinearLayout里的代码
    private Button multiTableSettleButton;//orderDishLinearLayout里的代码
    private LinearLayout multiTableSetLinearLayout;//orderDishLinearLayout里的代码

    /*图片按钮：键盘、单双屏、切换数据、退出系统*/
    private ImageView keyBoardImageView;
    private ImageView iv_single;
    private ImageView iv_change_data;
    private ImageView logoutImageView;

    private ImageView image_kitchen_print;
    private LinearLayout allTableNumLinearLayout;
    private TextView allTableNumTextView;
    private LinearLayout nullTableNumLinearLayout;
    private TextView nullTableNumTextView;
    private LinearLayout handTableNumLinearLayout;
    private TextView handTableNumTextView;
    private LinearLayout occupyTableNumLinearLayout;
    private TextView occupyTableNumTextView;
    private LinearLayout preDocumentTableNumLinearLayout;
    private TextView preDocumentTableNumTextView;

    private GoodsBillsAdapter billAdapter;
    private TextView billOrderTitleTextView;
    private TextView boiteTipsTextView;
    private TextView discountTextView;
    ImageView iv_oto;
    private ImageView search_image;
    private TextView storeNameTextView;
    private String storeTakeFlag;

    /*收银主界面的布局UI*/
    private void initBoiteView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        TextClock timeClock = (TextClock) findViewById(R.id.timeClock);
        // TextClock applies this pattern only while the device is in 24-hour mode. In 12-hour mode
        // it uses its 12-hour format instead.
        timeClock.setFormat24Hour("yyyy-MM-dd HH:mm:ss");

        tv_cashier = (TextView) findViewById(R.id.tv_cashier);
        // The cashier and machine labels are written only when the value is non-null. Otherwise
        // the text from the layout is left as is.
        if (ByCloundApplication.getInstance().getCashier() != null) {
            tv_cashier.setText("收银员：" + ByCloundApplication.getInstance().getCashier());
        }

        tv_machinecode = (TextView) findViewById(R.id.tv_machinecode);
        if (ByCloundApplication.getInstance().getMachNo() != null) {
            tv_machinecode.setText("机器码：" + ByCloundApplication.getInstance().getMachNo());
        }

        et_search = (EditText) findViewById(R.id.et_search);
        keyBoardImageView = (ImageView) findViewById(R.id.keyBoardImageView);

        search_image = (ImageView) findViewById(R.id.search_image);
        boiteTipsTextView = (TextView) findViewById(R.id.boiteTipsTextView);
        image_kitchen_print = (ImageView) findViewById(R.id.image_kitchen_print);
        iv_single = (ImageView) findViewById(R.id.iv_single);

        iv_change_data = (ImageView) findViewById(R.id.iv_change_data);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        btn_params = (Button) findViewById(R.id.btn_params);
        btn_member_query = (Button) findViewById(R.id.btn_member_query);
        btn_bill = (Button) findViewById(R.id.btn_bill);
        btn_business_sum = (Button) findViewById(R.id.btn_business_sum);
        btn_next_duty = (Button) findViewById(R.id.btn_next_duty);
        fastFoodButton = (Button) findViewById(R.id.fastFoodButton);
        btn_sendcard = (Button) findViewById(R.id.btn_sendcard);
        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        deleteTableOrChangeTableButton = (Button) findViewById(R.id.deleteTableOrChangeTableButton);
        addTableButton = (Button) findViewById(R.id.addTableButton);
        mergeTableButton = (Button) findViewById(R.id.mergeTableButton);
        takeoutButton = (Button) findViewById(R.id.takeoutButton);
        takeoutSumButton = (Button) findViewById(R.id.takeoutSumButton);
        openMoneyBoxButton = (Button) findViewById(R.id.openMoneyBoxButton);
        copyDishButton = (Button) findViewById(R.id.copyDishButton);
        dishChangeTableButton = (Button) findViewById(R.id.dishChangeTableButton);
        preOrderListButton = (Button) findViewById(R.id.preOrderListButton);
        otherFunctionButton = (Button) findViewById(R.id.otherFunctionButton);
        iv_oto = (ImageView) findViewById(R.id.iv_oto);
        openTableButton = (Button) findViewById(R.id.openTableButton);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        openAndOrderButton = (Button) findViewById(R.id.openAndOrderButton);
        otherSetOneLinearLayout = (LinearLayout) findViewById(R.id.otherSetOneLinearLayout);
        otherSetTwoLinearLayout = (LinearLayout) findViewById(R.id.otherSetTwoLinearLayout);
        otherSetThreeLinearLayout = (LinearLayout) findViewById(R.id.otherSetThreeLinearLayout);
        tableDetailLayout = (LinearLayout) findViewById(R.id.tableDetailLayout);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        // Categories scroll sideways in a single row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showDetailGridView = (RecyclerView) findViewById(R.id.showDetailGridView);
        //动态控制GridView的列数
        checkColNum();
        allgoods_btn = (Button) findViewById(R.id.allgoods_btn);
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);

        /*点菜之后更新*/
        cashierTextView = (TextView) findViewById(R.id.cashierTextView);
        openTableTimeTextView = (TextView) findViewById(R.id.openTableTimeTextView);
        durationTextView = (TextView) findViewById(R.id.durationTextView);
        tableNoTextView = (TextView) findViewById(R.id.tableNoTextView);
        customerNumEditText = (EditText) findViewById(R.id.customerNumEditText);
        orderDishButton = (TextView) findViewById(R.id.orderDishButton);
        settlementButton = (TextView) findViewById(R.id.settlementButton);
        prePrintButton = (TextView) findViewById(R.id.prePrintButton);
        lv_bill = (ExpandableListView) findViewById(R.id.lv_bill);
        // The bill list gets an empty adapter here. posReset and expandListview depend on
        // billAdapter being set.
        billAdapter = new GoodsBillsAdapter();
        lv_bill.setAdapter(billAdapter);

        orderDishLinearLayout = (LinearLayout) findViewById(R.id.orderDishLinearLayout);
        // The left order panel starts hidden.
        orderDishLinearLayout.setVisibility(View.GONE);

        orderSetLinearLayout = (LinearLayout) findViewById(R.id.orderSetLinearLayout);
        dishSetLinearLayout = (LinearLayout) findViewById(R.id.dishSetLinearLayout);//点菜之后，更新底部栏
        tableSetLinearLayout = (LinearLayout) findViewById(R.id.tableSetLinearLayout);

        bottomBarLinear = (LinearLayout) findViewById(R.id.bottomBarLinear);
        bottomBoiltBarLinear = (LinearLayout) findViewById(R.id.bottomBoiltBarLinear);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        madeOrderButton = (Button) findViewById(R.id.madeOrderButton);
        fillOrderButtonLinear = (LinearLayout) findViewById(R.id.fillOrderButtonLinear);
        pendingOrderButton = (Button) findViewById(R.id.pendingOrderButton);

        callOrderButton = (Button) findViewById(R.id.callOrderButton);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        commodityDiscountTextView = (TextView) findViewById(R.id.commodityDiscountTextView);
        rramtTextView = (TextView) findViewById(R.id.rramtTextView);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        multiTableOrderDishButton = (Button) findViewById(R.id.multiTableOrderDishButton);
        multiTablePrePintButton = (Button) findViewById(R.id.multiTablePrePintButton);
        multiTableSettleButton = (Button) findViewById(R.id.multiTableSettleButton);
        multiTableSetLinearLayout = (LinearLayout) findViewById(R.id.multiTableSetLinearLayout);//菜品在管理之前点过菜，之后进入底部栏按钮发生改变
        // On the main machine, iv_oto is shown only when storeTakeFlag is "1". Any other flag
        // leaves its layout visibility untouched. On other machines it is always hidden.
        // storeTakeFlag must be non-null by this point whenever MAINMACHINE is "1".
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            if (storeTakeFlag.equals("1")) {
                iv_oto.setVisibility(View.VISIBLE);
            }
        } else {
            iv_oto.setVisibility(View.GONE);
        }

        /*桌台变化的几个按钮*/
        allTableNumTextView = (TextView) findViewById(R.id.allTableNumTextView);
        nullTableNumTextView = (TextView) findViewById(R.id.nullTableNumTextView);
        handTableNumTextView = (TextView) findViewById(R.id.handTableNumTextView);
        occupyTableNumTextView = (TextView) findViewById(R.id.occupyTableNumTextView);
        preDocumentTableNumTextView = (TextView) findViewById(R.id.preDocumentTableNumTextView);

        allTableNumLinearLayout = (LinearLayout) findViewById(R.id.allTableNumLinearLayout);
        nullTableNumLinearLayout = (LinearLayout) findViewById(R.id.nullTableNumLinearLayout);
        handTableNumLinearLayout = (LinearLayout) findViewById(R.id.handTableNumLinearLayout);
        findViewById(R.id.preOrderTableNumLinearLayout);
        occupyTableNumLinearLayout = (LinearLayout) findViewById(R.id.occupyTableNumLinearLayout);
        preDocumentTableNumLinearLayout = (LinearLayout) findViewById(R.id.preDocumentTableNumLinearLayout);
        billOrderTitleTextView = (TextView) findViewById(R.id.billOrderTitleTextView);
        // A missing preference defaults to "1", so the keyboard shows as enabled until it is
        // turned off.
        if ("1".equals(SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG", "1"))) {
            keyBoardImageView.setImageResource(R.drawable.keybroad);
        } else {
            keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
        }

        /*默认点击全部商品的选中态*/
        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        // Tag 1 marks this button as the selected one.
        allgoods_btn.setTag(1);
    }

    /*展开ExpandableListView*/
    public void expandListview() {
        // With no groups the loop does nothing.
        for (int i = 0; i < billAdapter.getGroupCount(); ++i) {
            // Collapsing first matters because expandGroup has no effect on a group that is
            // already expanded. This way every group is opened fresh after the data changes.
            lv_bill.collapseGroup(i);
            lv_bill.expandGroup(i);
        }
    }

    /*重置各种缓存，UI更新*/
    public void posReset() {
        // The list is cleared before the adapter is notified, so the view redraws with no rows.
        billOrders.clear();
        billAdapter.notifyDataSetChanged();
        // The total is recalculated from the now-empty bill before the state switches to INIT.
        calcuateTotal();
        updatePosState(PosEnum.INIT);
        setBtnText();
        // Written last so the total reads 0.0 whatever the earlier calls left in it.
        tv_total.setText("0.0");
    }
}
