package com.example.bycloudrestaurant.constant;

import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

public class ConstantKey {
    /**
     * The machine-model codes run from 0 to 9 without gaps, and each value is distinct, so an int
     * switch or comparison on a stored model can tell every model apart. A new model needs a value
     * outside 0–9, or it will be read as an existing model.
     */
    public static final int MACH_NORMAL = 0;
    public static final int MACH_POSIN = 1;
    public static final int MACH_GP = 2;
    public static final int MACH_RICTOS = 3;
    public static final int MACH_KSPOS40 = 4;  // 科士融智能cpos15
    public static final int MACH_SUNMI = 5;  // 商米
    public static final int MACH_USB = 6; // usb打印
    public static final int MACH_BLUETOOTH = 7; // 蓝牙打印
    public static final int MACH_PCPRINT = 8; // PC打印
    public static final int MACH_SPL_USB = 9; //深圳市思普利科技USB打印
    //主机型号
    public static final String MACH_TYPE = "MACH_TYPE";
    /**
     * 打印分类
     */
    public static final int 厨打单 = 0;//厨打单
    /**
     * The print-sheet kinds take the values 0 to 8, and no two fields share a value. Some fields
     * have Chinese identifiers (厨打单, 挂起单, 起菜单). Java allows Unicode identifiers, but the source
     * must be compiled with the encoding it is saved in, such as UTF-8, or these names and the
     * Chinese literals below will not compile or will come out garbled.
     */
    public static final int PRODUCTCHGSHEET = 1;//起菜单
    public static final int REFUNDSHEET = 2;//退单
    public static final int REPRINTSHEET = 3;//补打
    public static final int 挂起单 = 4;//挂起
    public static final int 起菜单 = 5;//起菜
    public static final int ADDPRODUCTSHEET = 6;//加菜单
    public static final int HURRYPRINT = 7;//催单
    public static final int TableChangePRINT = 8;//转台单

    public static final String RETIRE_REASON = "retireflag";//退菜原因

    //餐桌状态
    public static final int TABLE_NORMAL = 0; //空闲
    /**
     * Table states are the ints 0 to 3, with 0 as the idle state. Code that checks for a free
     * table compares against TABLE_NORMAL.
     */
    public static final int TABLE_HANG = 1;  //挂单
    public static final int PREPRINT = 2;  //预打印
    public static final int OCCUPY = 3; //已占用

    public static final String UPDATE_MAIN_TABLES_UI_ACTIONS = "update_main_tables_ui_actions";

    public static final String SORTTYPE = "SortType";

    //复合类型 1:分时段折扣 2:满折
    public static final String DSCRTFLAG = "DSCRTFLAG";
    /**
     * DSCRTFLAG and the discount names after it are key strings, not values. The 1 and 2 described
     * above are what is stored under DSCRTFLAG.
     */
    public static final String FULLDISCOUNT = "FullDiscount";
    public static final String FULLDISPERCENT = "FullDisPercent";
    public static final String MINDISCOUNT = "MINDISCOUNT";
    public static final String DERATEAMT = "DERATEAMT";
    public static final String MAINFLAG = "MAINFLAG";//主备模式  1：主模式 2：备份模式
    public static final String MAINMACHINE = "MAINMACHINE";//获取主备 0,主    1,备
    public static final String TOSTORESTATE = "TOSTORESTATE";//是否开启进销存  1:进销存  0:大POS


    public static final String PAYINTERFLAG = "PAYINTERFLAG";//是否开启支付接口 1:开启   默认0

    /**
     * 收银台密码
     */
    public static final String TOPWD = "TOPWD";


    public static final String PARENTSTOREID = "PARENTSTOREID";//多门店模式下的父门店Id


    public static final String RECHARGEPARAMS = "RECHARGEPARAMS";//充值类型参数

    /**
     * 支持华为设备的USB打印
     */
    public static final String USBPRINTERTYPE = "USBPRINTERTYPE";//usb打印

    public static final String OPENUSBPRINTER = "OPENUSBPRINTER";

    public static final String USB_PORT = "USB_PORT";
    /*支持G360的自带打印*/
    public static final String USB_PORT_G360 = "USB_PORT_G360";//usb打印机自带的G360 G330

    /**
     * The USB printer variants are numeric Strings, not ints like the MACH_* codes. A stored
     * choice matches only by String equality: the text "1" equals USBPRI_GP, while the int 1 or
     * "01" does not.
     */
    public static final String USBPRI_GP = "1";//GP打印

    public static final String USBPRI_XY = "2";//芯烨打印机

    public static final String USBPRI_NOTMAL = "0";//普通打印机

    public static final String IS_MEMBER_RECHARGE_PRINT = "is_member_recharge_print";//会员卡充值小票打印

    public static final String MEMBERRECHPRINT = "MEMBERRECHPRINT";


    /**
     * MODE_CHOICE is the key, and the MODE_* constants below are the String values it may hold.
     * None of them is "0", so normal mode is the value that matches none of MODE_FAST_FOOD,
     * MODE_BOITE, MODE_BOITE_FAST_FOOD or MODE_BOITE_TAKEOUT. Check with equals, because the
     * values are Strings.
     */
    public static final String MODE_CHOICE = "mode_choice";//模式选择 0：正常 1:快餐 2:盒食

    public static final String MODE_FAST_FOOD = "1";//快餐

    public static final String MODE_BOITE = "2";//盒食

    public static final String MODE_BOITE_FAST_FOOD = "3";//盒食+快餐

    public static final String MODE_BOITE_TAKEOUT = "4";//外卖盒食


    //保存高清图路径   图片路径  视频路径
    public static final String DUAL_PIC_PATH = "DUAL_PIC_PATH";

    public static final String DUAL_VIDEO_PATH = "DUAL_VIDEO_PATH";


    public static final String DUAL_TYPE = "DUAL_TYPE";

//主机编号
    public static final String MACHNO = "MACHNO";

    //消息
    public static final String DUAL_MSG = "DUAL_MSG";

    /**
     * 验证码 日期凌晨变化 跟着上一次生成的流水号
     */
    public static final String TOSAVEREPLY = "TOSAVEREPLY";


    /**
     * 0 点的时间 跟日期一起 确保一个是一个流水号
     */
    public static final String PosStartTime = "PosStartTime";
    /**
     * PosStartTime and PosEndTime are spelled in mixed case, unlike most keys here. A lookup must
     * use exactly this case, since String keys are case-sensitive.
     */
    public static final String PosEndTime = "PosEndTime";

    /**
     * 判断冷热
     */
    public static final String PosEndTimeType = "PosEndTimeType";
    public static final String MEMBERCARD_USING_ORNOT = "MEMBERCARD_USING_ORNOT";//会员卡使用or不使用

    /**
     * 记录最后的营业日期
     */
    public static final String LAST_BILLMAXNO = "LAST_BILLMAXNO";
    public static final String BILLNOMAX = "BILLNOMAX";

    /**
     * 记录key map
     */
    public static final String KEY_DEVICECODE = "KEY_DEVICECODE";
    /**
     * Each KEY_* constant's value equals its own field name, so the stored entry and the field can
     * be found by the same text.
     */
    public static final String KEY_MEMBER_BILLNO = "KEY_MEMBER_BILLNO";
    public static final String KEY_LASTYWNO = "KEY_LASTYWNO";

    /**
     * 营业结束营业后，记录最后的营收日期数据
     * 是为了判断这个营业的数据是不是被成功上传了
     */
    public static final String LAST_LOCALBILLNO = "LAST_LOCALBILLNO";

    //盒食打印
    //是否打印结算单
    public static final String GOODS_COL_NUM = "GOODS_COL_NUM";//商品列数
    public static final String BOITE_TABLE_COL_NUM = "BOITE_TABLE_COL_NUM";//餐桌列数
    public static final String BOITEBILLNO = "BOITEBILLNO";//是否结算前打印结算单  0打印  1不打印
    //换台打印
    public static final String BOITECOPYDISHPRINT = "BOITECOPYDISHPRINT";//是否服务员换台打印  0打印  1不打印
    //转台打印
    public static final String BOITEDISHCHANGETABPRINT = "BOITEDISHCHANGETABPRINT";//是否服务员转台打印  0打印  1不打印
    //桌号是否放大
    public static final String TABLENO_BIG = "TABLENO_BIG";
    //是否可以盒食批量更改套餐方式
    public static final String CASHIER_AUTHORITY = "CASHIER_AUTHORITY";

    /**
     * CASHFLAG, PAYFLAG and RECHARGEFLAG name switches whose stored meaning is given in their own
     * trailing comments. Only the key strings are fixed here.
     */
    public static final String CASHFLAG = "CASHFLAG";//是否使用现金收银，true是，false否

    public static final String PAYFLAG = "PAYFLAG";//是否支持第三方支付

    public static final String RECHARGEFLAG = "RECHARGEFLAG";//是否支持会员充值，true是，false否

    public static final String ISOPENKEYBOARDFLAG = "ISOPENKEYBOARDFLAG";//是否添加自定义键盘0是1否

    public static final String SPLITHOUR = "SPLITHOUR";//营业时间 或  多少点切换 由切换转台改为全局定义变量

    public static final String MACHID = "MACHID";//机器Id

    public static final String PERMISSION = "permission";

    // 营业结束时间
    public static final String OFFICE_HOURS_END = "OFFICE_HOURS_END";
    // 营业开始时间
    public static final String OFFICE_HOURS_START = "OFFICE_HOURS";

    public static final String HANDOVERTIME = "HANDOVERTIME";

    // 过了起占单时间
    public static final String FIRSTENTERTIME = "FIRSTENTERTIME";

    //是否是重点进入收银台
    public static final String FIRSTENTER = "FIRSTENTER";

    public static final String PHONENUMBER = "PHONENUMBER";
    public static final String MACHSERIAL = "MACHSERIAL";//序列号
    public static final String MACHSTATUS = "MACHSTATUS";//机器状态
    public static final String VALIDTIME = "VALIDTIME";
    public static final String USERSTOPFLAG = "USERSTOPFLAG";//员工是否停用

    public static final String USERSTATUS = "USERSTATUS";//员工是否停用状态

    public static final String STORESTOPFLAG = "STORESTOPFLAG";//门店是否停用

    public static final String STORECODE = "STORECODE";//门店号

    public static final String STOREID = "STOREID";//门店ID

    //外卖情况 0 关闭 1营业中 2沽清 3暂停营业
    public static final String STORETAKEOUTFLAG = "STORETAKEOUTFLAG";
    /**
     * 乐刷
     */
    public static final String TERMINALSN = "TERMINALSN";
    public static final String TERMINALKEY = "TERMINALKEY";
    public static final String DIFF = "DIFF";
    public static final String LESHUAACCOUNT = "LESHUAACCOUNT";
    public static final String STORENAME = "STORENAME";//商家
    public static final String VENDORID = "VENDORID";
    /**
     * The stored name is "VENDORDEY", which differs from the field name VENDORKEY. The string
     * value is what identifies the entry. Changing it would stop reads from finding anything saved
     * under the current text, so keep the value as it is and refer to the entry through this
     * field.
     */
    public static final String VENDORKEY = "VENDORDEY";
    public static final String VENDORCODE = "VENDORCODE";
    public static final String CPRINT_TABLEORDER_PRINT = "CPrintTableOrderPrint";//是否打印预点、结算单
    public static final String CPRINT_TABLEHANG_PRINT = "CPrintTableHangPrint";//是否打印挂单

    public static final String AMOUNTHANDLEDETAIL = "AmountHandleDetail";//存钱和取钱明细（钱箱设备）
    public static final String AMOUNTHANDLE = "AmountHandle";//存钱和取钱小票总计（钱箱设备）

    /**
     * Unlike the surrounding keys, RMB holds literal display text, a single currency-sign
     * character, not the name of a setting.
     */
    public static final String RMB = "￥";

    public static final String PAYALLMONEY = "PAYALLMONEY";//第二屏显示所有支付方式
    public static final String PUBMEMBERCARDPRINT = "PUBMEMBERCARDPRINT";//结算单开关（递归到所有打印机）

    public static final String USERID = "USERID";//操作者ID
    public static final String USERCODE = "USERCODE";
    public static final String TOSID = "TOSID";//店Id
    /**
     * CASH_BOX is the on/off key. It is followed by five numbered keys (ONE to FIVE) whose values
     * equal their field names.
     */
    public static final String CASH_BOX = "CASH_BOX";//设置钱箱开启或关闭
    public static final String CASH_BOX_ONE = "CASH_BOX_ONE";
    public static final String CASH_BOX_TWO = "CASH_BOX_TWO";
    public static final String CASH_BOX_THREE = "CASH_BOX_THREE";
    public static final String CASH_BOX_FOUR = "CASH_BOX_FOUR";
    public static final String CASH_BOX_FIVE = "CASH_BOX_FIVE";
    /**
     * Package-private, static and not final. It is read from SharedPreferencesUtil once, when the
     * class initialises, and falls back to "" when no store id is stored. Assigning it later
     * changes this field but not the PERSON* keys, which were already built from the old value.
     */
    static String storeid = SharedPreferencesUtil.getString(STOREID, "");
    public static final String PERSONONE ="PERSONONE"+ ConstantKey.storeid;
    public static final String PERSONTWO ="PERSONTWO"+ ConstantKey.storeid;
    public static final String PERSONTHREE ="PERSONTHREE"+ ConstantKey.storeid;
    public static final String PERSONFOUR ="PERSONFOUR"+ ConstantKey.storeid;
    public static final String PERSONFIVE ="PERSONFIVE"+ ConstantKey.storeid;
    public static final String PERSONSIX ="PERSONSIX"+ ConstantKey.storeid;
    public static final String PERSONSEVEN ="PERSONSEVEN"+ ConstantKey.storeid;
    public static final String PERSONEIGHT ="PERSONEIGHT"+ ConstantKey.storeid;
    public static final String PERSONNINE ="PERSONNINE"+ ConstantKey.storeid;
    public static final String MOBILE = "MOBILE";
    public static final String OPERID = "OPERID";

    public static final String ACCOUNT = "ACCOUNT";
    public static final String PASSWORD = "PASSWORD";
    public static final String NEXTDAY_OR_TODAY = "NEXTDAY_OR_TODAY";//营业日期设置     0明天   1今天

    /**
     * 打印配置
     */

    //本机打印机数量
    public static final String PRINTERNUMBER = "PRINTERNUMBER";

    /**
     * From here on the print configuration keys follow. Each is a fixed String whose value, not
     * its field name, is what a lookup must use.
     */
    public static final String IS_MUST_INPUT_TABLENO = "IS_MUST_INPUT_TABLENO";//结算时，桌号是否必须输入


    public static final String PRINT_PAPER_SIZE = "PRINT_PAPER_SIZE";//打印纸大小 1.	58MM 2.	80MM

    public static final String PRINT_TITLE = "PRINT_TITLE";//小票抬头
    public static final String PRINT_POSITION = "PRINT_POSITION";//打印位置

    public static final String PRINT_HEAD_ONE = "PRINT_HEAD_ONE";//小票头一
    public static final String PRINT_HEAD_TWO = "PRINT_HEAD_TWO";//小票头二
    public static final String PRINT_HEAD_THREE = "PRINT_HEAD_THREE";//小票头三

    public static final String PRINT_TAIL_ONE = "PRINT_TAIL_ONE";//小票尾一
    public static final String PRINT_TAIL_TWO = "PRINT_TAIL_TWO";//小票尾二
    public static final String PRINT_TAIL_THREE = "PRINT_TAIL_THREE";//小票尾三

    public static final String SYS_PRINT_NUM_IMG = "SYS_PRINT_NUM_IMG";//流水号打大
    public static final String SYS_PRINT_TITLE_BIG = "SYS_PRINT_TITLE_BIG";//菜名标题大
    public static final String SYS_PRINT_CODE_IMG = "SYS_PRINT_CODE_IMG"; // 商品编码开关
    public static final String SYS_PRINT_PRICE_IMG = "SYS_PRINT_PRICE_IMG"; // 菜品价格开关
    public static final String SYS_PRINT_TOTAL_IMG = "SYS_PRINT_TOTAL_IMG"; //合计菜品金额
    public static final String SYS_AUTO_TOTAL_GOODS = "SYS_AUTO_TOTAL_GOODS";//结算单自动合计商品数量

    /**
     * The key text does not always follow the field name. COM_PRINT_BLANKLINE and
     * COM_PRINT_CUTPAPER store under "SYSCOM_...", COM_PRINT_PAGECOUNT has no prefix, and the
     * baud-rate and port keys use "SYS_COM_...". Refer to the constants rather than rebuilding a
     * name from the field.
     */
    public static final String COM_PRINT_BLANKLINE = "SYSCOM_PRINT_BLANKLINE";//打印空行
    public static final String COM_PRINT_CUTPAPER = "SYSCOM_PRINT_CUTPAPER";//是否启用切刀
    public static final String COM_PRINT_PAGECOUNT = "COM_PRINT_PAGECOUNT";//打印份数

    public static final String COM_PRINT_BAUDRATE = "SYS_COM_PRINT_BAUDRATE";//串口打印波特率
    public static final String COM_PRINT_PORT = "SYS_COM_PRINT_PORT";//串口打印端口号


    //顾客显示器
    public static final String COM_DISPLAY_BAUDRATE = "SYS_COM_DISPLAY_BAUDRATE";//串口波特率
    /**
     * The display port and baud keys share the "SYS_COM_" prefix with the printer's, but end in
     * DISPLAY rather than PRINT. This keeps the printer and customer-display serial settings in
     * separate entries.
     */
    public static final String COM_DISPLAY_PORT = "SYS_COM_DISPLAY_PORT";//串口端口号


    public static final String TEXTSIZE_SET = "TEXTSIZE_SET";//字体大小 0：增大 1：缩小


    /**
     * There are three global SELLOUT_DISCOUNT_* keys here and three MAIN_DISCOUNT_* keys below.
     * The two groups are separate, numbered 1 to 3, and do not share key text.
     */
    public static final String SELLOUT_DISCOUNT_1 = "SELLOUT_DISCOUNT_1";//全局一折扣 用于折扣时间
    public static final String SELLOUT_DISCOUNT_2 = "SELLOUT_DISCOUNT_2";//全局二折扣 用于折扣时间
    public static final String SELLOUT_DISCOUNT_3 = "SELLOUT_DISCOUNT_3";//全局三折扣 用于折扣时间

    public static final String FAST_FOOD_HANGDISH_NO = "FAST_FOOD_HANGDISH_NO";//挂单叫号
    public static final String FOOD_SHOW_SET = "FOOD_SHOW_SET";//反结算 直接结算 弹出结算弹层
    public static final String PRACTICESHOW = "PRACTICESHOW";
    public static final String MAIN_DISCOUNT_1 = "MAIN_DISCOUNT_1";//主订单折扣
    public static final String MAIN_DISCOUNT_2 = "MAIN_DISCOUNT_2";//主订单折扣
    public static final String MAIN_DISCOUNT_3 = "MAIN_DISCOUNT_3";//主订单折扣

    public static final String FAST_PAY_SET = "FAST_PAY_SET";//快捷支付方式


    //流水号
    public static final String FLOW_MARK = "FLOW_MARK";//打印流水号开关
    /**
     * The value keeps the field name, so the crash-restart time is found under "LAST_CRASH_TIME".
     */
    public static final String LAST_CRASH_TIME ="LAST_CRASH_TIME"; //上一次奔溃重启时间

    /**
     * 服务器地址
     */
    public static final String UPDBFLAG = "UPDBFLAG";//是否启用内网连接  0外网 1内网
    public static final String UPDATETIME = "UPDATETIME";
    public static final String VIP_RECHARGE = "VIP_RECHARGE";//会员充值列表（内网环境用）

    /**
     * 内网连接
     */
    public static final String LOCAL_CONNECT_IP = "LOCAL_CONNECT_IP";//内网连接IP
    /**
     * LOCAL_CONNECT_IP and LOCAL_CONNECT_PORT go together as the host and port of the
     * internal-network link that UPDBFLAG turns on.
     */
    public static final String LOCAL_CONNECT_PORT = "LOCAL_CONNECT_PORT";//内网连接端口号


    //蓝牙打印机
    public static final String BLUETOOTH_OPEN_ORNOT = "BLUETOOTH_OPEN_ORNOT";
    public static final String BLUETOOTH_EQUIPMENT_NAME = "BLUETOOTH_EQUIPMENT_NAME";
    public static final String BLUETOOTH_EQUIPMENT_ADDR = "BLUETOOTH_EQUIPMENT_ADDR";


    /**
     * Unlike the key names around it, COM_NO_DRIVER holds Chinese display text. Anything compared
     * with it must contain exactly this text.
     */
    public static final String COM_NO_DRIVER = "无设备"; //无设备
    public static final String LOCAL_USER_ACCOUNT = "LOCAL_USER_ACCOUNT";
    public static final String LOCAL_USER_PWD = "LOCAL_USER_PWD";
    public static final String LOCAL_USER_CODE = "LOCAL_USER_CODE";

    /**
     * 桌号
     */
    public static final String TABLE_NO_START_NUM = "TABLE_NO_START_NUM";
    /**
     * The table-number keys form a start, end and current trio. The stored values are not checked
     * or ordered here.
     */
    public static final String TABLE_NO_END_NUM = "TABLE_NO_END_NUM";
    public static final String TABLE_NO_CURRENT_NUM = "TABLE_NO_CURRENT_NUM";

    /**
     * 扫码支付成功，倒计时结束时间
     */
    public static final String PAY_SUCCESS_COUNT_DOWN = "pay_success_count_down";

    /**
     * 会员卡参数
     */
    public static final String KEY_WOSAI_STOREID = "KEY_WOSAI_STOREID";//沃赛会员门店号（默认0）
    public static final String KEY_WOSAI_APP_ID = "KEY_WOSAI_APP_ID";//沃赛会员APPID
    public static final String KEY_WOSAI_APP_KEY = "KEY_WOSAI_APP_KEY";//沃赛会员APPKEY

    /**
     * 电子秤参数
     */
    public static final String SCALE_WAY = "SCALE_WAY";
    /**
     * The scale keys are four plain String names whose values equal their field names. How each
     * value is encoded is left to the code that reads it.
     */
    public static final String SCALE_BAUDRATE = "SCALE_BAUDRATE";
    public static final String SCALE_WEIGHT_COM = "SCALE_WEIGHT_COM";
    public static final String SCALE_PORT = "SCALE_PORT";
    public static final String SCALE_TYPE = "SCALE_TYPE";

}
