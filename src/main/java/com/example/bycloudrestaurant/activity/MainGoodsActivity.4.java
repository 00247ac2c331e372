package com.example.bycloudrestaurant.activity;
import android.content.Context;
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
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.ProductMemoDB;
import com.example.bycloudrestaurant.db.ProductPromotionDetailDB;
import com.example.bycloudrestaurant.db.ProductPromotionMasterDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.db.SpecPriceDB;
import com.example.bycloudrestaurant.db.SqliteDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.dev.CustomDisplayDev;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.ShowMainUIThreadUtils;

/**
 * Main ordering screen: a category strip, a goods grid, the bill list and quick-pay buttons. The
 * IUi callbacks initParams and initView fill its fields.
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    TextView tv_num;

    ImageView iv_oto;

    private TextView storeNameTextView;
    private RecyclerView categoryRecyclerView;//类别RecyclerView
    private TextView tv_goods_num;
    private TextView sortTextView;//排序方式
    private ImageView iv_change_data;//更新商品信息
    private Button allgoods_btn;//全部商品
    private RecyclerView showDetailGridView;//商品数据展示区域
    private ExpandableListView lv_bill;//订单展示
    private LinearLayout btn_take_out,btn_express_checkout;//外卖以及工单
    private Button btn_checkout,btn_clear;//结账、清空
    private ImageView iv_single;//选中挂单
    private ImageView search_image;//当前界面查询商品
    private EditText et_search;//查询
    private ImageView keyBoardImageView;//开启虚拟键盘
    private Context mContext;
    private TextView tv_total,tv_bill;//计算总的商品和款别
    private TextView tv_cashier;
    private TextView tv_machinecode;
    Button pay10Button,pay20Button,pay30Button,pay50Button,pay100Button;//快捷支付
    TextView commodityDiscountTextView, rramtTextView;//总优惠、实收金额

    private ParameterDB parameterdb;
    private SaleDB saledb;
    private SaleDetailDB saledetaildb;
    private SalePracticeDB salepracticedb;
    private GoodsDB goodsdb;
    private CategoryDb categorydb;
    private TableTypeDB tableTypeDB;
    private TableInfoDB tableInfoDB;
    private PackageDB packagedb;
    private PayWayDB payWayDB;
    private PayDB paydb;
    private PackageDishDetailsDB packdetaildb;
    private ProductMemoDB productmemodb;
    private PracticeMemoDB practicememodb;
    private EmployeeDB employeedb;
    private WarnProductDb warnProductDb;
    private GoodsAdapter goodsAdapter;
    private String storeid;
    private String machid;
    private GoodsBillsAdapter billAdapter;
    private PrintInfoDB printInfodb;
    private PrintLogDB printlogdb;
    private SpecInfoDB specInfoDB;
    private ImageView scrollleft_img,scrollright_img;//快捷切换左右
    private Button btn_handbill;//左手单
    private ImageView image_kitchen_print;

    private TextView billOrderTitleTextView;//账单标题
    private TextView discountTextView;//优惠总金额
    private LePos lepos;
    private String payinterFlag;//选择支付接口标记
    private String terminalSn;//乐刷终端号
    private String terminalKey;//乐刷密钥
    private ShowMainUIThreadUtils showMainUIThreadUtils;
    private SaveSaleBillnoData saleBillnoData;
    private String parentstoreid;

    private SpecPriceDB specPriceDB;

    private ProductPromotionMasterDB productPromotionMasterDB;
    private ProductPromotionDetailDB productPromotionDetailDB;

    private LinearLayout menu_item_layout;

    private Button btn_returnbill,btn_suit;
    private OriginalProductDB originalProductdb;
    private GoodsSpecInfoDB goodsspecinfodb;

    LinearLayout ali_pay_linear,wechat_pay_linear,value_car_linear;

    private String UpdateTime;

    private DefindedSortGoodsDB defindedSortGoodsDB;
    private String AmountHandle,AmountHandleDetail;

    private String isHangPrint;
    private String isOrderPrint;//是否开启厨总同打
    private String storeTakeFlag;
    private LinearLayout btn_paramsLinear,btn_member_queryLinear,btn_sendcardLinear,btn_rechargeLinear;

    LinearLayout bottom_item_linealayout;
    private LinearLayout btn_billLinearLayout, btn_business_sumLinear, btn_next_dutyLinear;

    private PrintDishDB printdishdb;

    private CustomDisplayDev customDisplayDev;
    /**
     * 盒饭模块已完成挂单编号值
     */
    private String boiteNo;
    private LinearLayout btn_other;
    Button btn_params;//参数设置
    Button btn_member_query;//会员查询
    Button btn_bill;  //账单查询
    Button btn_business_sum;//交班统计
    Button btn_next_duty;//切换交班
    Button btn_sendcard;//发卡
    Button btn_recharge;//充值
    private Button boiteFastfoodSettlementButton;
    private Button boiteFastfoodCancelButton;
    private Button boiteTakeoutSettlementButton;
    private Button boiteTakeoutCancelButton;
    private ImageView logoImageView;
    private ImageView logoutImageView;

    /**
     * Reads stored settings and builds the database helpers. It must run before initView, which
     * reads storeTakeFlag when MAINMACHINE is "1".
     */
    @Override
    public void initParams() {

        // Every preference read here falls back to an empty string when the key was never saved,
        // so later checks compare against "" rather than null.
        UpdateTime = SharedPreferencesUtil.getString("UPDATETIME", "");//商品信息更新时间
        storeTakeFlag = SharedPreferencesUtil.getString("STORETAKEOUTFLAG", "");//开启外卖
        saledb = new SaleDB(mContext);
        saledetaildb = new SaleDetailDB(mContext);
        salepracticedb = new SalePracticeDB(mContext);
        // parentstoreid and storeid have to be read before the getParamsValues calls below, which
        // key every lookup on both.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        machid = SharedPreferencesUtil.getString("MACHID", "");
        goodsdb = new GoodsDB(mContext);
        warnProductDb = new WarnProductDb(mContext);
        parameterdb = new ParameterDB(mContext);
        categorydb = new CategoryDb(mContext);
        tableTypeDB = new TableTypeDB(mContext);
        tableInfoDB = new TableInfoDB(mContext);
        packagedb = new PackageDB(mContext);
        payWayDB = new PayWayDB(mContext);
        packdetaildb = new PackageDishDetailsDB(mContext);
        productmemodb = new ProductMemoDB(mContext);
        practicememodb = new PracticeMemoDB(mContext);
        employeedb = new EmployeeDB(mContext);
        printInfodb = new PrintInfoDB(mContext);
        printlogdb = new PrintLogDB(mContext);
        specInfoDB = new SpecInfoDB(mContext);
        defindedSortGoodsDB = new DefindedSortGoodsDB(mContext);
        paydb = new PayDB(mContext);
        customDisplayDev = new CustomDisplayDev(this);
        printdishdb = new PrintDishDB(mContext);

        originalProductdb = new OriginalProductDB(mContext);
        saleBillnoData = new SaveSaleBillnoData(mContext);

        specPriceDB = new SpecPriceDB(mContext);
        productPromotionMasterDB = new ProductPromotionMasterDB(mContext);
        productPromotionDetailDB = new ProductPromotionDetailDB(mContext);
        goodsspecinfodb = new GoodsSpecInfoDB(mContext);


        // Registers the helpers with BaseActivity. The parameter lookups that follow come after
        // this call. Helpers built above but not listed here, such as warnProductDb, stay out of
        // this registration.
        addDataBase(new SqliteDB[]{saledb, goodsdb,goodsspecinfodb, categorydb, tableTypeDB, tableInfoDB, packagedb, payWayDB, defindedSortGoodsDB, packdetaildb, saledb, saledetaildb, salepracticedb, productmemodb, practicememodb, parameterdb, employeedb, originalProductdb, printInfodb, printlogdb,paydb, printdishdb, specPriceDB, productPromotionMasterDB, productPromotionDetailDB, specInfoDB});

        // Parameter values come back as strings and are kept unparsed in fields.
        AmountHandle = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandle");
        AmountHandleDetail = parameterdb.getParamsValues(storeid, parentstoreid, "AmountHandleDetail");

        // Hang-print and order-print flags are read once here. Later changes to the parameter
        // table are not seen until initParams runs again.
        isHangPrint = parameterdb.getParamsValues(storeid, parentstoreid, "CPrintTableHangPrint");
        isOrderPrint = parameterdb.getParamsValues(storeid, parentstoreid, "CPrintTableOrderPrint");

        // The payment terminal number and key must be read before LePos is built on the next
        // lines. Reordering would pass empty or unset values into its constructor.
        payinterFlag = SharedPreferencesUtil.getString("PAYINTERFLAG", "");
        terminalSn = SharedPreferencesUtil.getString("TERMINALSN", "");
        terminalKey = SharedPreferencesUtil.getString("TERMINALKEY", "");

        lepos = new LePos(terminalSn, terminalKey, "", "192.168.8.1");
        showMainUIThreadUtils = new ShowMainUIThreadUtils(mContext, this);
        saleBillnoData = new SaveSaleBillnoData(mContext);

        // Bill number left from the boxed-meal module. It is empty when nothing was stored.
        boiteNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
    }

    @Override
    public void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_oto = (ImageView) findViewById(R.id.iv_oto);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        // Categories scroll horizontally in one row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        commodityDiscountTextView = (TextView) findViewById(R.id.commodityDiscountTextView);
        rramtTextView = (TextView) findViewById(R.id.rramtTextView);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        sortTextView = (TextView) findViewById(R.id.sortTextView);
        iv_change_data = (ImageView) findViewById(R.id.iv_change_data);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        btn_other = (LinearLayout) findViewById(R.id.btn_other);

        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        allgoods_btn = (Button) findViewById(R.id.allgoods_btn);
        showDetailGridView = (RecyclerView) findViewById(R.id.showDetailGridView);
        lv_bill = (ExpandableListView) findViewById(R.id.lv_bill);
        btn_take_out = (LinearLayout) findViewById(R.id.btn_take_out);
        btn_express_checkout = (LinearLayout) findViewById(R.id.btn_express_checkout);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        iv_single = (ImageView) findViewById(R.id.iv_single);
        search_image = (ImageView) findViewById(R.id.search_image);
        billOrderTitleTextView = (TextView) findViewById(R.id.billOrderTitleTextView);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_handbill = (Button) findViewById(R.id.btn_handbill);
        btn_returnbill = (Button) findViewById(R.id.btn_returnbill);
        btn_suit = (Button) findViewById(R.id.btn_suit);
        et_search = (EditText) findViewById(R.id.et_search);
        keyBoardImageView = (ImageView) findViewById(R.id.keyBoardImageView);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);
        image_kitchen_print = (ImageView) findViewById(R.id.image_kitchen_print);

        pay10Button = (Button) findViewById(R.id.pay10Button);
        pay20Button = (Button) findViewById(R.id.pay20Button);
        pay30Button = (Button) findViewById(R.id.pay30Button);
        pay50Button = (Button) findViewById(R.id.pay50Button);
        pay100Button = (Button) findViewById(R.id.pay100Button);
        tv_cashier = (TextView) findViewById(R.id.tv_cashier);
        // The cashier and machine-code labels are set only when the application holds a value.
        // Otherwise they keep their layout text.
        if (ByCloundApplication.getInstance().getCashier() != null)
            tv_cashier.setText("收银员：" + ByCloundApplication.getInstance().getCashier());

        tv_machinecode = (TextView) findViewById(R.id.tv_machinecode);
        if (ByCloundApplication.getInstance().getMachNo() != null)
            tv_machinecode.setText("机器码：" + ByCloundApplication.getInstance().getMachNo());
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        value_car_linear = (LinearLayout) findViewById(R.id.value_car_linear);
        ali_pay_linear = (LinearLayout) findViewById(R.id.ali_pay_linear);
        wechat_pay_linear = (LinearLayout) findViewById(R.id.wechat_pay_linear);

        bottom_item_linealayout = (LinearLayout) findViewById(R.id.bottom_item_linealayout);
        TextClock textClock = (TextClock) findViewById(R.id.timeClock);
        // The date-time pattern applies only while the system uses 24-hour time. In 12-hour mode
        // TextClock uses its 12-hour format instead.
        textClock.setFormat24Hour("yyyy-MM-dd HH:mm:ss");


        menu_item_layout = (LinearLayout) findViewById(R.id.menu_item_layout);

        // These ids are bound as LinearLayout containers. The Button fields with matching names
        // (btn_params and the others) are not assigned here.
        btn_paramsLinear = (LinearLayout) findViewById(R.id.btn_params);
        btn_member_queryLinear = (LinearLayout) findViewById(R.id.btn_member_query);
        btn_billLinearLayout = (LinearLayout) findViewById(R.id.btn_bill);
        btn_business_sumLinear = (LinearLayout) findViewById(R.id.btn_business_sum);
        btn_next_dutyLinear = (LinearLayout) findViewById(R.id.btn_next_duty);
        btn_sendcardLinear = (LinearLayout) findViewById(R.id.btn_sendcard);
        btn_rechargeLinear = (LinearLayout) findViewById(R.id.btn_recharge);

        boiteFastfoodSettlementButton = (Button) findViewById(R.id.boiteFastfoodSettlementButton);
        boiteFastfoodCancelButton = (Button) findViewById(R.id.boiteFastfoodCancelButton);
        boiteTakeoutSettlementButton = (Button) findViewById(R.id.boiteTakeoutSettlementButton);
        boiteTakeoutCancelButton = (Button) findViewById(R.id.boiteTakeoutCancelButton);

        goodsAdapter = new GoodsAdapter();



        // The column count is settled before the adapter is attached to the grid.
        checkColNum();
        // RecyclerView only accepts a stable-id change before the adapter has observers. This line
        // must stay ahead of setAdapter, or it throws IllegalStateException.
        goodsAdapter.setHasStableIds(true);
        showDetailGridView.removeAllViews();
        showDetailGridView.setAdapter(goodsAdapter);


        billAdapter = new GoodsBillsAdapter();
        // The bill adapter is attached before groups are expanded, so expandListview has groups to
        // work on.
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        expandListview();
        showBillNumber();//账单数量

        // The online-order icon shows only on the main machine with STORETAKEOUTFLAG "1". On a
        // main machine with any other flag value its visibility is left as the layout sets it, and
        // on other machines it is hidden.
        if ("1".equals(SharedPreferencesUtil.getString("MAINMACHINE", ""))) {
            if (storeTakeFlag.equals("1")) {
                iv_oto.setVisibility(View.VISIBLE);
            }
        } else {
            iv_oto.setVisibility(View.GONE);
        }

        // With no stored ISOPENKEYBOARDFLAG the default "1" applies, so the enabled keyboard icon
        // is shown.
        if ("1".equals(SharedPreferencesUtil.getString("ISOPENKEYBOARDFLAG","1"))){
            keyBoardImageView.setImageResource(R.drawable.keybroad);
        }else{
            keyBoardImageView.setImageResource(R.drawable.keybroad_forbid);
        }
        lv_bill.deferNotifyDataSetChanged();//刷新子类
        // The screen opens with the all-goods button highlighted. Its tag is set to Integer 1
        // together with that background.
        allgoods_btn.setBackgroundResource(R.drawable.main_type_btn_click_shape);
        allgoods_btn.setTag(Integer.valueOf(1));
    }

}
