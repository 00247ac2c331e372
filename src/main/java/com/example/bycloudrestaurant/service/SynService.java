/*
 * Synchronises the local restaurant database tables with a remote server, and is meant to be run
 * on a worker thread through run(). The flag given to the constructor picks the phases. Upload
 * goes first: it pushes unsent sales in batches of 20, then handover records, locally added goods
 * and changed parameters. Download then pulls each table in a fixed order, parses every JSON row
 * into a bean, saves the beans through the matching DB helper and reports each step to an optional
 * ICallback. A blank updatetime means a full refresh, so most tables are cleared before saving;
 * otherwise only rows changed since that time are requested. Every request posts its parameter map
 * through EncryptKey.StrEncrypt and HttpPostClient.sendReqJson, and writes the reply status into
 * the shared retcode and retmsg fields that isOK() reads right afterwards, so the calls must run
 * one at a time.
 */
package com.example.bycloudrestaurant.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.EmployeeInfoBean;
import com.example.bycloudrestaurant.bean.FullCutInfoBean;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.HandworkBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.MemberTypeBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.ProductMemoBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;
import com.example.bycloudrestaurant.bean.ReasonInfoBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SpecInfoBean;
import com.example.bycloudrestaurant.bean.SpecPriceBean;
import com.example.bycloudrestaurant.bean.SysParamsBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.bean.TakeOutAddressBean;
import com.example.bycloudrestaurant.bean.UpLoadSaleBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.constant.Constant;
import com.example.bycloudrestaurant.constant.EncryptKey;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.FullCutInfoDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.HandworkDB;
import com.example.bycloudrestaurant.db.MemberInfoDB;
import com.example.bycloudrestaurant.db.MemberTypeDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.ProductMemoDB;
import com.example.bycloudrestaurant.db.ProductPromotionDetailDB;
import com.example.bycloudrestaurant.db.ProductPromotionMasterDB;
import com.example.bycloudrestaurant.db.ReasonInfoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.db.SpecPriceDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.db.TakeOutAddressDB;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.enu.SynDataEnum;
import com.example.bycloudrestaurant.interf.ICallback;
import com.example.bycloudrestaurant.net.HttpPostClient;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 同步服务
 */
public class SynService implements Runnable {

    /**
     * Store id given by the caller. In the shown code only the parameter upload in uploadTableData
     * reads it; the other upload queries take their store ids from ByCloundApplication instead.
     */
    private String storeid = null;// 门店id
    /**
     * Optional listener, and every use is null-checked, so null runs the sync silently. onProcess
     * fires after each download step, and onEnd fires once at the end of download(). A run with
     * only the UPLOAD bit set never calls onEnd.
     */
    private ICallback callback;
    /**
     * Cut-off time sent with most table requests. When StringUtils.isBlank judges it blank,
     * download() works in full-refresh mode and clears each affected table before saving.
     */
    private String updatetime;
    /**
     * Local table helpers, all built from the same Context in the constructor. Download writes
     * through them, and the upload methods read pending rows from them and mark the rows after the
     * server accepts them.
     */
    private CategoryDb categorydb;
    private GoodsDB goodsdb;
    private ParameterDB parameterdb;
    private PracticeTypeDB practypedb;
    private PracticeMemoDB pracmemodb;
    private SpecInfoDB specinfodb;
    private GoodsSpecInfoDB goodspecinfodb;
    PackageDB packagedb;
    private PackageDishDetailsDB packagedetailsdb;
    private TakeOutAddressDB takeoutaddressdb;
    private MemberTypeDB membertypedb;
    private MemberInfoDB memberinfodb;
    private PayWayDB paywaydb;
    private ProductMemoDB productmemodb;
    private SaleDB saledb;
    private SaleDetailDB saledetaildb;
    private PayDB paydb;
    private SalePracticeDB salepracticedb;
    private TakeOutFlowRecordDB takeoutFlowRecorddb;
    private HandworkDB handworkdb;
    private PrintLogDB printlogdb;
    private EmployeeDB employeedb;
    TableTypeDB tableTypeDB;
    private TableInfoDB tableInfoDB;
    private OriginalProductDB originalProductDB;
    private SpecPriceDB specPriceDB;
    private ProductPromotionMasterDB productPromotionMasterDB;
    private ProductPromotionDetailDB productPromotionDetailDB;
    private FullCutInfoDB fullCutInfoDB;
    private PrintDishDB printDishDB;
    private PrintInfoDB printInfoDB;
    private ReasonInfoDB reasonInfoDb;
    private WarnProductDb warnProductDb;
    /**
     * Bit mask tested by run(); set it to DOWN, UPLOAD or ALL.
     */
    public int flag;
    /**
     * The values are written in hex: DOWN is 0x01 (1) and UPLOAD is 0x10 (16). ALL is 0x11 (17),
     * their bitwise OR, so it passes both tests in run().
     */
    public static final int DOWN = 0x00000001;
    public static final int UPLOAD = 0x00000010;
    public static final int ALL = 0x00000011;
    /**
     * Status of the most recent server reply. Every request method overwrites these fields, so
     * isOK() reflects only the last call and must be checked before the next request is sent.
     */
    String retcode, retmsg;
    /**
     * Read once in the constructor from the shared preference PARENTSTOREID, with an empty string
     * when the key is absent. It keys the reason-info timestamp lookup in download() and the
     * parameter query in uploadTableData().
     */
    String parentstoreid;


    /**
     * Only stores the arguments and builds the DB helpers. No network or database work happens
     * until run(), download() or an upload method is called. Because parentstoreid is read here, a
     * preference change made after construction is not seen by this instance.
     */
    public SynService(Context ctx, String storeid, int flag, String updatetime, ICallback callback) {
        this.storeid = storeid;
        this.updatetime = updatetime;
        this.callback = callback;
        this.flag = flag;
        paydb = new PayDB(ctx);
        saledb = new SaleDB(ctx);
        saledetaildb = new SaleDetailDB(ctx);
        salepracticedb = new SalePracticeDB(ctx);
        categorydb = new CategoryDb(ctx);

        goodsdb = new GoodsDB(ctx);
        practypedb = new PracticeTypeDB(ctx);
        pracmemodb = new PracticeMemoDB(ctx);
        specinfodb = new SpecInfoDB(ctx);
        goodspecinfodb = new GoodsSpecInfoDB(ctx);

        packagedb = new PackageDB(ctx);
        packagedetailsdb = new PackageDishDetailsDB(ctx);

        takeoutaddressdb = new TakeOutAddressDB(ctx);

        membertypedb = new MemberTypeDB(ctx);
        memberinfodb = new MemberInfoDB(ctx);
        paywaydb = new PayWayDB(ctx);

        saledb = new SaleDB(ctx);
        saledetaildb = new SaleDetailDB(ctx);
        paydb = new PayDB(ctx);
        salepracticedb = new SalePracticeDB(ctx);
        takeoutFlowRecorddb = new TakeOutFlowRecordDB(ctx);
        handworkdb = new HandworkDB(ctx);
        printlogdb = new PrintLogDB(ctx);

        productmemodb = new ProductMemoDB(ctx);
        parameterdb = new ParameterDB(ctx);
        employeedb = new EmployeeDB(ctx);
        tableTypeDB = new TableTypeDB(ctx);
        tableInfoDB = new TableInfoDB(ctx);
        originalProductDB = new OriginalProductDB(ctx);
        specPriceDB = new SpecPriceDB(ctx);
        productPromotionMasterDB = new ProductPromotionMasterDB(ctx);
        productPromotionDetailDB = new ProductPromotionDetailDB(ctx);
        fullCutInfoDB = new FullCutInfoDB(ctx);
        printDishDB = new PrintDishDB(ctx);
        printInfoDB = new PrintInfoDB(ctx);
        warnProductDb = new WarnProductDb(ctx);
        reasonInfoDb = new ReasonInfoDB(ctx);
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");

    }

    /**
     * Upload always runs before download. With flag = ALL (0x11), 0x11 & 0x10 = 0x10, so
     * uploadSellLog runs; then 0x11 & 0x01 = 0x01, so download runs. With DOWN alone only the
     * download runs. Nothing here catches exceptions, so one thrown in the upload phase stops the
     * download as well.
     */
    @Override
    public void run() {
        if ((flag & UPLOAD) == UPLOAD) {
            uploadSellLog();
        }
        if ((flag & DOWN) == DOWN) {
            download();
        }
    }

    /**
     * Each step fetches one table, clears it when updatetime is blank, saves the fetched list and
     * reports its SynDataEnum to the callback. A failed request returns an empty list, yet the
     * step still saves that list and reports progress. A progress event therefore does not show
     * that the server answered; only retcode does.
     */
    public void download() {
        // Besides the rows, synCategory stores the server's responsetime under UPDATETIME in
        // shared preferences, and this happens before any other table is fetched.
        ArrayList<CategoryBean> categoryList = synCategory(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            // 判断是否为初始化同步，则先清空菜品类别
            categorydb.delCategory();
        }

        // In an incremental run nothing is cleared first; saveCategory gets only the rows returned
        // for this cut-off.
        categorydb.saveCategory(categoryList);
        //调返回
        if (callback != null) {
            // Reported after the save, so a listener that reads the category table on this event
            // sees the new rows.
            callback.onProcess(SynDataEnum.菜品类别);
        }

        ArrayList<GoodsBean> goodsList = synGoods(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            goodsdb.deleteDish();// 删除菜品Table表已有数据
        }
        goodsdb.saveGoods(goodsList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.菜品信息);
        }

        // Practice types come before practice details, and base specs come before goods specs.
        // Each pair is fetched, cleared and saved one table at a time, so for a moment a type
        // table can be refreshed while its detail table still holds old rows.
        ArrayList<PracticeTypeBean> practiceTypeList = synPracticeType(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            practypedb.clearDb();
        }
        practypedb.savePracticeType(practiceTypeList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.做法类型);
        }

        ArrayList<PracticeInfoBean> practiceInfoList = synPracticeInfo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            pracmemodb.clearDb();
        }
        pracmemodb.savePracticeInfo(practiceInfoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.做法详情);
        }

        ArrayList<SpecInfoBean> specInfoList = synSpecInfo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            specinfodb.clearDb();
        }
        specinfodb.saveSpecInfo(specInfoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.基础规格);
        }

        ArrayList<GoodSpecInfoBean> goodSpecInfoList = synGoodSpecInfo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            goodspecinfodb.deleteAllData();
        }
        goodspecinfodb.saveGoodsSpec(goodSpecInfoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.菜品规格);
        }

        ArrayList<PackageBean> packageList = synPackage(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            packagedb.clearDb();
        }
        packagedb.savePackage(packageList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.套餐分组);
        }

        ArrayList<PackageDishDetailBean> packageDetailsList = synPackageDetails(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            packagedetailsdb.clearDb();
        }
        packagedetailsdb.savePackageDishDetails(packageDetailsList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.套餐详情);
        }

        ArrayList<TakeOutAddressBean> takeOutAddressList = synTakeOutAddress(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            takeoutaddressdb.clearDb();
        }
        takeoutaddressdb.saveTakeOutAddress(takeOutAddressList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.外卖地址);
        }
        // Member types and member info follow the same pattern but clear their tables through
        // delete() instead of clearDb().
        ArrayList<MemberTypeBean> memberTypeList = synMemberType(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            membertypedb.delete();
        }
        membertypedb.savaMemberType(memberTypeList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.会员类型);
        }

        ArrayList<MemberInfoBean> memberInfoList = synMemberInfo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            memberinfodb.delete();
        }
        memberinfodb.saveMemberInfo(memberInfoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.会员资料);
        }

        ArrayList<PayWayBean> paywayList = synPayWayInfo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            paywaydb.deleteAllData();
        }
        paywaydb.savePayWay(paywayList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.支付类型);
        }

        ArrayList<ProductMemoBean> productMemoList = synProductMemo(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            productmemodb.clearDb();
        }
        // Product memo rows are saved through a method named saveCategory on ProductMemoDB, a
        // different helper from CategoryDb.
        productmemodb.saveCategory(productMemoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.做法关联);
        }

        ArrayList<SysParamsBean> sysParamsList = synParamsSet(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            parameterdb.clearDb();
        }
        parameterdb.saveParamSet(sysParamsList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.参数设置);
        }

        // No clear step exists for employees, even on a full refresh, so saveEmployee is applied
        // on top of the rows already stored.
        ArrayList<EmployeeInfoBean> userInfo = synUserInfo(updatetime);
        employeedb.saveEmployee(userInfo);
        if (callback != null) {

            callback.onProcess(SynDataEnum.员工资料);
        }

        // Table types are saved before table info, so each refresh of the tables can use the
        // current type rows.
        ArrayList<TableTypeBean> tableTypeList = synTableType(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            tableTypeDB.clearDb();
        }
        tableTypeDB.saveTableType(tableTypeList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.楼层数据);
        }

        ArrayList<TableInfoBean> tableInfoList = synTables(updatetime);
        if (StringUtils.isBlank(updatetime)) {
            tableInfoDB.clearDb();
        }
        tableInfoDB.saveTableInfo(tableInfoList);
        if (callback != null) {

            callback.onProcess(SynDataEnum.桌台数据);
        }

        // 添加原有的服务费
        ArrayList<OriginalProductBean> OriginalList = synOriginal(updatetime);
        // A full refresh clears the original-product table here, before it is saved.
        if (StringUtils.isBlank(updatetime)) {
            originalProductDB.clearDb();
        }
        originalProductDB.saveOriginalProducts(OriginalList);
        if (callback != null) {
            callback.onProcess(SynDataEnum.茶位设置);
        }

        //添加规格价
        ArrayList<SpecPriceBean> specPriceList = synSpecPrice(updatetime);
        // 添加促销商品促销
        ArrayList<ProductPresentMasterBean> promotionMasterList = synProductPromotionMaster(updatetime);
        // These four fetches ignore the updatetime argument and always ask for the full table,
        // which is why their tables are cleared unconditionally below, whatever the run mode.
        ArrayList<ProductPromotionDetailBean> promotionDetailList = synProductPromotionDetail(updatetime);
        ArrayList<FullCutInfoBean> fullCutList = synFullCut(updatetime);
        // Only the master list is filtered by the time window before saving; the detail list and
        // the full-cut list are saved as fetched.
        clearUselessData(promotionMasterList);
        // The promotion progress event is sent before the four tables are cleared and saved.
        if (callback != null) {
            callback.onProcess(SynDataEnum.促销信息);
        }
        // The clears run after all four fetches and regardless of updatetime. If one request
        // failed, its list is empty and that table is left empty until the next sync.
        specPriceDB.clearDb();
        productPromotionMasterDB.clearDb();
        productPromotionDetailDB.clearDb();
        fullCutInfoDB.clearDb();
        specPriceDB.saveSpecPrice(specPriceList);
        productPromotionMasterDB.saveProductPromotionMaster(promotionMasterList);
        productPromotionDetailDB.saveProductPromotionDetail(promotionDetailList);
        fullCutInfoDB.saveFullCutInfo(fullCutList);
        //保存退菜原因信息
        String reasonUpdatetime = reasonInfoDb.getReasonUpdatetime(parentstoreid);
        ArrayList<ReasonInfoBean> reasonList = synReasonInfo(reasonUpdatetime);
        reasonInfoDb.saveReasonInfo(reasonList);
        if (callback != null) {
            callback.onProcess(SynDataEnum.取消原因);
        }

        // A full refresh clears both print tables here. synPrintDish and synPrintInfo also clear
        // their table whenever their own request succeeds, so in an incremental run an OK reply
        // still replaces the rows, and a failed reply skips the clear.
        if (StringUtils.isBlank(updatetime)) {//初始化数据删除另外两个表
            printDishDB.clearDb();
            printInfoDB.clearDb();
        }
        //厨打，信息
        ArrayList<PrintDishBean> printdishList = synPrintDish(updatetime);
        ArrayList<PrintInfoBean> printInfoList = synPrintInfo(updatetime);
        // As with promotions, the print progress event fires before the two lists are saved.
        if (callback != null) {
            callback.onProcess(SynDataEnum.厨打设置);
        }
        printDishDB.savePrintDish(printdishList);
        printInfoDB.savePrintInfo(printInfoList);
        //沽清资料
        ArrayList<WarnProductBean> warnProductBeans = synWarnProduct();
        warnProductDb.clearDb();
        warnProductDb.saveWarnProducts(warnProductBeans);
        if (callback != null) {

            callback.onProcess(SynDataEnum.沽清资料);
        }

        // The result passed to onEnd is always true. Individual request failures show only as
        // empty lists and in retcode.
        boolean downResult = true;
        if (callback != null) {

            callback.onEnd(downResult);
        }
    }

    /**
     * Uses its own endpoint, Constant.GETWARNPRODUCT. Instead of tablename and updatetime it sends
     * a single cond parameter holding an empty JSON object, so every call is a full fetch. It
     * returns an empty list when the reply is null, when retcode is not "1", or when data is
     * missing or empty.
     */
    private ArrayList<WarnProductBean> synWarnProduct() {
        ArrayList<WarnProductBean> warnProductBeans = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("cond","{}");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        LogUtils.i("queryMap"+queryMap.toString());
        JSONObject obj = HttpPostClient.sendReqJson(Constant.GETWARNPRODUCT, queryMap);
        if (obj!= null) {
            LogUtils.showLogCompletion(obj.toString(),2000);
            LogUtils.v("+++++++返回顾清数据++++++" + obj.toJSONString());
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject dataItem = data.getJSONObject(i);
                        // Each array element is written back to a JSON string and parsed by
                        // fastjson into the bean, so the reply keys map by name onto the bean's
                        // properties. Every table fetch below uses this same conversion.
                        WarnProductBean warnProductBean = JSON.parseObject(dataItem.toJSONString(), WarnProductBean.class);
                        warnProductBeans.add(warnProductBean);
                    }
                }
            }
        }
        return warnProductBeans;
    }

    /****
     *  判断出有时间段的 开始时间
     * @param promotionMasterList
     */
    private void clearUselessData(ArrayList<ProductPresentMasterBean> promotionMasterList) {
        // Removes, in place, promotions not in force at this moment: those whose startdate lies
        // after now, and those whose enddate lies before now. A null date means no bound on that
        // side. For example, with now at 12:00, start 13:00 is removed; start 10:00 with end 11:00
        // is removed; start 10:00 with end 14:00 is kept, and so is a bean with both dates null.
        ArrayList<ProductPresentMasterBean> tempList = new ArrayList<>();
        try {
            for (ProductPresentMasterBean bean : promotionMasterList) {
                Date currentDate = new Date();//当前系统时间
                // The pattern requires the .SSS milliseconds part, so a date string without it
                // fails to parse. The first failure throws ParseException, which skips removeAll
                // below, and the list is then saved unfiltered.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                //先获取开始时间，并判断是否为空，在和系统时间作比较，当前时间在开始时间之前，即过滤掉
                if (bean.startdate != null && currentDate.before(format.parse(bean.startdate))) {
                    tempList.add(bean);
                } else if (bean.enddate != null && currentDate.after(format.parse(bean.enddate))) {
                    //再判断结束时间是否为空，由于有时间段的值
                    tempList.add(bean);
                }

            }
            // Collecting the matches first and removing them after the loop avoids modifying the
            // list while the for-each iterator walks it, which would throw
            // ConcurrentModificationException.
            promotionMasterList.removeAll(tempList);
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
        }

    }

    /****
     * 上传交班数据、新增菜品和参数数据
     */
    public void uploadTableData() {
        // The store and parent store ids for the handover query come from the ByCloundApplication
        // instance, not from this object's fields.
        ArrayList<HandworkBean> handList;
        handList = handworkdb.getHandList(ByCloundApplication.getInstance().getStoreId(), ByCloundApplication.getInstance().getParentStoreid());
        //上传交班数据
        if (handList.size() > 0 && handList != null) {
            UploadHandWorkData(handList);
        }
        //上传新增加的菜品
        ArrayList<GoodsBean> addGoods = goodsdb.getAddGoods(ByCloundApplication.getInstance().getParentStoreid(), "1");
        if (addGoods.size() > 0 && addGoods != null) {
            for (int i = 0; i < addGoods.size(); i++) {
                GoodsBean goodsBean = addGoods.get(i);
                ArrayList<GoodsBean> arrayList = new ArrayList<>();
                arrayList.add(goodsBean);
                UploadDishInfoData(arrayList);
            }
        }
        //上传参数数据
        ArrayList<SysParamsBean> sysParamsList = parameterdb.getSysParams(storeid, parentstoreid, "3");
        if (sysParamsList.size() > 0 && sysParamsList != null) {
            for (int i = 0; i < sysParamsList.size(); i++) {
                SysParamsBean item = sysParamsList.get(i);
                ArrayList<SysParamsBean> list = new ArrayList<>();
                list.add(item);
                UploadSysParams(list);
            }
        }


    }

    public void uploadSellLog() {
        // 上传未上传流水
        ArrayList<SaleMasterBean> list = saledb.getAddPayment(ByCloundApplication.getInstance().getParentStoreid(), "0");
        int size = list.size();
        // Page count is a ceiling division by 20. For size 45: 45 / 20 = 2 and 45 % 20 = 5, so 1
        // is added and there are 3 pages, covering indices 0–19, 20–39 and 40–44. For size 40
        // there are exactly 2 pages, and for size 0 the loop sends nothing.
        int page = size / 20 + (size % 20 == 0 ? 0 : 1);
        for (int i = 0; i < page; i++) {
            int end = (i + 1) * 20;
            // Clamps the last page so subList does not run past the end; on page 3 of 45, end
            // drops from 60 to 45.
            if(end > size){
                end = size;
            }
            // subList is a view of list, not a copy. uploadPayment fills each sale's child lists
            // on these same bean objects, and its boolean result is ignored, so the loop moves on
            // to the next batch after a failure.
            uploadPayment(list.subList(i * 20, end));
        }
        // Runs after all sale batches, whether or not they succeeded.
        uploadTableData();

    }


    /**
     * 同步桌台类型
     *
     * @return
     */
    public ArrayList<TableTypeBean> synTableType(String updatetime) {
        // Requests t_table_type rows changed since updatetime from the shared TableDataURL
        // endpoint. The parameter map names the table and the cut-off and goes through
        // EncryptKey.StrEncrypt before posting. It returns an empty list for a null reply, a
        // retcode other than "1", or a missing or empty data array, so a caller can tell failure
        // from no changes only through retcode.
        ArrayList<TableTypeBean> tableTypeList = new ArrayList<TableTypeBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_table_type");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        TableTypeBean tableTypeBean = JSON.parseObject(item.toJSONString(), TableTypeBean.class);
                        tableTypeList.add(tableTypeBean);
                    }
                }
            }
        }
        return tableTypeList;
    }

    /**
     * 同步菜品类别
     *
     * @return
     */
    public ArrayList<CategoryBean> synCategory(String updatetime) {
        // Uses the same request shape for t_type_info, with two additions on success: it stores
        // the response time in preferences, and it sorts a non-empty result with
        // CategoryBean.CategoryComparator before returning it.
        ArrayList<CategoryBean> categoryList = new ArrayList<CategoryBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_type_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                // Saved only when retcode is "1", and saved even if data is empty. A blank
                // responsetime leaves the previously stored UPDATETIME unchanged.
                String Time = obj.getString("responsetime");

                if (StringUtils.isNotBlank(Time)) {
                    SharedPreferencesUtil.putString("UPDATETIME", Time);
                }

                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        CategoryBean category = JSON.parseObject(item.toJSONString(),
                                CategoryBean.class);
                        categoryList.add(category);
                    }
                    CategoryBean.CategoryComparator comparator = new CategoryBean.CategoryComparator();
                    Collections.sort(categoryList, comparator); // 排序
                }
            }
        }
        return categoryList;
    }


    /**
     * 同步桌台信息
     *
     * @return
     */
    public ArrayList<TableInfoBean> synTables(String updatetime) {
        // Fetches t_table_info for the given cut-off and logs that cut-off before sending.
        // download() saves the result after the table types.
        ArrayList<TableInfoBean> tableList = new ArrayList<TableInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_table_info");
        map.put("updatetime", updatetime);
        LogUtils.v("更新桌台updatetime:" + updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        TableInfoBean table = JSON.parseObject(item.toJSONString(), TableInfoBean.class);
                        tableList.add(table);
                    }
                }
            }
        }
        return tableList;
    }

    /**
     * 添加原有服务费
     *
     * @param updatetime
     * @return
     */
    public ArrayList<OriginalProductBean> synOriginal(String updatetime) {
        // Fetches t_original_product rows for the cut-off and logs the cut-off. download() stores
        // them through originalProductDB.
        ArrayList<OriginalProductBean> originalList = new ArrayList<OriginalProductBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_original_product");
        map.put("updatetime", updatetime);
        LogUtils.v("更新服务费updatetime:" + updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        OriginalProductBean original = JSON.parseObject(item.toJSONString(), OriginalProductBean.class);
                        originalList.add(original);
                    }
                }
            }
        }
        return originalList;
    }

    /**
     * 同步菜品信息
     *
     * @return
     */
    public ArrayList<GoodsBean> synGoods(String updatetime) {
        // Fetches t_product_info rows for the cut-off and returns them in server order with no
        // sorting. download() saves them straight into goodsdb.
        ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        GoodsBean goods = JSON.parseObject(item.toJSONString(), GoodsBean.class);
                        goodsList.add(goods);
                    }
                }
            }
        }
        return goodsList;
    }

    /**
     * 同步做法类型
     *
     * @return
     */
    public ArrayList<PracticeTypeBean> synPracticeType(String updatetime) {
        // Fetches t_memo_type rows for the cut-off. download() stores them through PracticeTypeDB.
        ArrayList<PracticeTypeBean> pracTypesList = new ArrayList<PracticeTypeBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_memo_type");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PracticeTypeBean goods = JSON.parseObject(item.toJSONString(), PracticeTypeBean.class);
                        pracTypesList.add(goods);
                    }
                }
            }
        }
        return pracTypesList;
    }

    /**
     * 同步做法详情
     *
     * @return
     */

    public ArrayList<PracticeInfoBean> synPracticeInfo(String updatetime) {
        // Fetches t_memo_info rows for the cut-off. download() stores them through PracticeMemoDB.
        ArrayList<PracticeInfoBean> pracInfosList = new ArrayList<PracticeInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_memo_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PracticeInfoBean goods = JSON.parseObject(item.toJSONString(), PracticeInfoBean.class);
                        pracInfosList.add(goods);
                    }
                }
            }
        }
        return pracInfosList;
    }


    /**
     * 同步基础规格
     *
     * @return
     */
    public ArrayList<SpecInfoBean> synSpecInfo(String updatetime) {
        // Fetches t_spec_info rows for the cut-off. download() stores them through SpecInfoDB.
        ArrayList<SpecInfoBean> specInfoList = new ArrayList<SpecInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_spec_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        SpecInfoBean goods = JSON.parseObject(item.toJSONString(), SpecInfoBean.class);
                        specInfoList.add(goods);
                    }
                }
            }
        }
        return specInfoList;
    }


    // 同步菜品规格
    public ArrayList<GoodSpecInfoBean> synGoodSpecInfo(String updatetime) {
        // Fetches t_product_spec rows for the cut-off. download() stores them through
        // GoodsSpecInfoDB.
        ArrayList<GoodSpecInfoBean> goodSpecInfoList = new ArrayList<GoodSpecInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_spec");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        GoodSpecInfoBean goods = JSON.parseObject(item.toJSONString(), GoodSpecInfoBean.class);
                        goodSpecInfoList.add(goods);
                    }
                }
            }
        }
        return goodSpecInfoList;
    }



    // 套餐分组
    public ArrayList<PackageBean> synPackage(String updatetime) {
        // Fetches t_suit_info rows for the cut-off as PackageBean objects. download() stores them
        // through PackageDB.
        ArrayList<PackageBean> packageList = new ArrayList<PackageBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_suit_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PackageBean goods = JSON.parseObject(item.toJSONString(), PackageBean.class);
                        packageList.add(goods);
                    }
                }
            }
        }
        return packageList;
    }

    // 同步套餐详情
    public ArrayList<PackageDishDetailBean> synPackageDetails(String updatetime) {
        // Fetches t_suit_product rows for the cut-off as PackageDishDetailBean objects. download()
        // saves them right after the package groups.
        ArrayList<PackageDishDetailBean> packagedetailsList = new ArrayList<PackageDishDetailBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_suit_product");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PackageDishDetailBean goods = JSON.parseObject(item.toJSONString(),
                                PackageDishDetailBean.class);
                        packagedetailsList.add(goods);
                    }
                }
            }
        }
        return packagedetailsList;
    }

    // 同步外卖地址
    public ArrayList<TakeOutAddressBean> synTakeOutAddress(String updatetime) {
        // Fetches t_togo_address rows for the cut-off as TakeOutAddressBean objects.
        ArrayList<TakeOutAddressBean> addressList = new ArrayList<TakeOutAddressBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_togo_address");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        TakeOutAddressBean goods = JSON.parseObject(item.toJSONString(),
                                TakeOutAddressBean.class);
                        addressList.add(goods);
                    }
                }
            }
        }
        return addressList;
    }

    // 同步会员类型
    public ArrayList<MemberTypeBean> synMemberType(String updatetime) {
        // Fetches t_member_type rows for the cut-off. The log line runs before the null check;
        // concatenating a null reply prints the text null rather than throwing.
        ArrayList<MemberTypeBean> memberTypeList = new ArrayList<MemberTypeBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_member_type");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        LogUtils.v("++++++++会员的类型+++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        MemberTypeBean goods = JSON.parseObject(item.toJSONString(), MemberTypeBean.class);
                        memberTypeList.add(goods);
                    }
                }
            }
        }
        return memberTypeList;
    }

    // 同步会员资料
    public ArrayList<MemberInfoBean> synMemberInfo(String updatetime) {
        // Fetches t_member_info rows for the cut-off. download() saves them after the member
        // types.
        ArrayList<MemberInfoBean> memberInfoList = new ArrayList<MemberInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_member_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        MemberInfoBean goods = JSON.parseObject(item.toJSONString(), MemberInfoBean.class);
                        memberInfoList.add(goods);
                    }
                }
            }
        }
        return memberInfoList;
    }

    /**
     * 同步支付方式
     */

    public ArrayList<PayWayBean> synPayWayInfo(String updatetime) {
        // Fetches t_payway_info rows for the cut-off and logs the raw reply, which prints null
        // when the request failed.
        ArrayList<PayWayBean> paywayInfoList = new ArrayList<PayWayBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_payway_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        LogUtils.v("+++++++++支付接口数据+++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PayWayBean goods = JSON.parseObject(item.toJSONString(), PayWayBean.class);
                        paywayInfoList.add(goods);
                    }
                }
            }
        }
        return paywayInfoList;
    }

    /**
     * 同步做法关联
     *
     * @return
     */
    public ArrayList<ProductMemoBean> synProductMemo(String updatetime) {
        // Fetches t_product_memo rows for the cut-off as ProductMemoBean objects.
        ArrayList<ProductMemoBean> productMemoList = new ArrayList<ProductMemoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_memo");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        ProductMemoBean productMemo = JSON.parseObject(item.toJSONString(), ProductMemoBean.class);
                        productMemoList.add(productMemo);
                    }
                }
            }
        }
        return productMemoList;
    }


    /**
     * 同步系统参数设置
     *
     * @return
     */
    public ArrayList<SysParamsBean> synParamsSet(String updatetime) {
        // Fetches t_parameter rows for the cut-off. Each row is a SysParamsBean, the same type
        // that UploadSysParams sends back to the server.
        ArrayList<SysParamsBean> list = new ArrayList<SysParamsBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_parameter");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        SysParamsBean goods = JSON.parseObject(item.toJSONString(), SysParamsBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }


    /***
     * 同步员工资料表
     * @param updatetime
     * @return
     */
    public ArrayList<EmployeeInfoBean> synUserInfo(String updatetime) {
        // Fetches t_user_info rows for the cut-off as EmployeeInfoBean objects. download() saves
        // them without clearing first.
        ArrayList<EmployeeInfoBean> list = new ArrayList<EmployeeInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_user_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        EmployeeInfoBean goods = JSON.parseObject(item.toJSONString(), EmployeeInfoBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }
    /***规格特价
     * @param updatetime
     * @return
     */
    public ArrayList<SpecPriceBean> synSpecPrice(String updatetime) {
        // Always sends an empty updatetime, whatever argument is passed, so t_product_specialprice
        // comes back in full. This matches download() clearing that table unconditionally before
        // saving.
        ArrayList<SpecPriceBean> list = new ArrayList<SpecPriceBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_specialprice");
        map.put("updatetime", "");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        SpecPriceBean goods = JSON.parseObject(item.toJSONString(), SpecPriceBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }
    /***促销商品
     * @param updatetime
     * @return
     */
    public ArrayList<ProductPresentMasterBean> synProductPromotionMaster(String updatetime) {
        // Like synSpecPrice, it ignores the argument and fetches the whole
        // t_product_promotion_master table. download() then drops out-of-window rows with
        // clearUselessData.
        ArrayList<ProductPresentMasterBean> list = new ArrayList<ProductPresentMasterBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_promotion_master");
        map.put("updatetime", "");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        ProductPresentMasterBean goods = JSON.parseObject(item.toJSONString(), ProductPresentMasterBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }
    /***促销商品详情
     * @param updatetime
     * @return
     */
    public ArrayList<ProductPromotionDetailBean> synProductPromotionDetail(String updatetime) {
        // Fetches the whole t_product_promotion_detail table with an empty updatetime, whatever
        // argument is passed.
        ArrayList<ProductPromotionDetailBean> list = new ArrayList<ProductPromotionDetailBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_product_promotion_detail");
        map.put("updatetime", "");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        ProductPromotionDetailBean goods = JSON.parseObject(item.toJSONString(), ProductPromotionDetailBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 满减的优惠
     *
     * @param updatetime
     * @return
     */
    public ArrayList<FullCutInfoBean> synFullCut(String updatetime) {
        // Fetches the whole t_fullcut_info table with an empty updatetime, whatever argument is
        // passed.
        ArrayList<FullCutInfoBean> list = new ArrayList<FullCutInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_fullcut_info");
        map.put("updatetime", "");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        FullCutInfoBean goods = JSON.parseObject(item.toJSONString(), FullCutInfoBean.class);
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }


    /**
     * 拿到厨打相关的数据
     *
     * @param updatetime
     */
    public ArrayList<PrintDishBean> synPrintDish(String updatetime) {
        // The request carries only tablename and does not send the updatetime argument, so
        // t_print_product comes back whole on each call.
        ArrayList<PrintDishBean> list = new ArrayList<PrintDishBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_print_product");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        LogUtils.v("++++++++++++拿到关联打印++++++++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PrintDishBean goods = JSON.parseObject(item.toJSONString(), PrintDishBean.class);
                        list.add(goods);
                    }
                }
                // Clearing here, after parsing but before the caller saves, means an OK reply
                // always replaces the table, even with an empty data array. A failed reply skips
                // the clear.
                printDishDB.clearDb();
            }
        }
        return list;
    }

    /***
     * 其他的厨打信息
     * @param updatetime
     */
    public ArrayList<PrintInfoBean> synPrintInfo(String updatetime) {
        // Works like synPrintDish for t_print_info: there is no cut-off in the request, and
        // printInfoDB is cleared once the reply is OK.
        ArrayList<PrintInfoBean> list = new ArrayList<PrintInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_print_info");
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        LogUtils.v("+++++++++++++拿到t_print_info数据+++++++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        PrintInfoBean goods = JSON.parseObject(item.toJSONString(), PrintInfoBean.class);
                        list.add(goods);
                    }
                }
                printInfoDB.clearDb();
            }
        }
        return list;
    }

    /**
     * 上传单据
     *
     * @param list
     */
    public boolean uploadPayment(List<SaleMasterBean> list) {
        // Builds one upload entry per sale by loading its sale details, payments, sale practices
        // and takeout flow records by sale id. It attaches these to the sale bean, then sends all
        // entries of the batch in a single request to getUpLoadSaleURL. This local flag shadows
        // the field flag; the run-mode mask is not touched.
        ArrayList<UpLoadSaleBean> UploadList = new ArrayList<UpLoadSaleBean>();
        boolean flag = false;
        for (SaleMasterBean p : list) {
            String saleid = String.valueOf(p.id);
            UpLoadSaleBean upLoadSaleBean = new UpLoadSaleBean();
            p.saledetailList = saledetaildb.getAllPaymentDetail(saleid);
            p.paymentList = paydb.getTypePayDetail(saleid);
            p.salepracticeList = salepracticedb.getAllSalePractice(saleid);
            p.takeoutflowList = takeoutFlowRecorddb.getTakeOutData(saleid);
            // Each wrapper holds exactly one master and that sale's four child lists, so the
            // server receives one entry per sale.
            upLoadSaleBean.getMaster().add(p);
            upLoadSaleBean.setPay(p.paymentList);
            upLoadSaleBean.setDetail(p.saledetailList);
            upLoadSaleBean.setMemo(p.salepracticeList);
            upLoadSaleBean.setTogo(p.takeoutflowList);
            UploadList.add(upLoadSaleBean);
        }
        // An empty batch sends nothing and reports success.
        if (UploadList.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();

            // The same list objects are set on the sale bean and on the wrapper.
            // DisableCircularReferenceDetect makes fastjson write a repeated object in full each
            // time rather than as a $ref reference. Date fields are written as yyyy-MM-dd
            // HH:mm:ss.
            String dataStr = JSON.toJSONStringWithDateFormat(UploadList, "yyyy-MM-dd HH:mm:ss", SerializerFeature.DisableCircularReferenceDetect);

            map.put("data", dataStr);
            HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
            JSONObject obj = HttpPostClient.sendReqJson(Constant.getUpLoadSaleURL, queryMap);
            if (obj != null) {
                retcode = obj.getString("retcode");
                retmsg = obj.getString("retmsg");
                if (isOK()) {
                    flag = true;
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            // Each reply element carries the id of an accepted sale under the key
                            // data, and only those ids are passed to updatePaymentState. A sale
                            // missing from the reply stays unmarked.
                            String id = data.getJSONObject(i).getString("data");
                            saledb.updatePaymentState(id);
                        }
                    }
                }
            }
            // True when retcode is "1", even if the reply lists no ids; false on a null reply or
            // any other retcode.
            return flag;
        } else {
            return true;
        }
    }

    /**
     * 上传交班数据
     *
     * @param handworkList
     * @return
     */
    public boolean UploadHandWorkData(List<HandworkBean> handworkList) {
        // Sends the whole handover list in one request to UpdataTableDataURL, using tablename
        // t_handover_master and the default fastjson serialization. When retcode is "1", each
        // reply element's oldid is passed to handworkdb.updateflag with "0". The method returns
        // true on an OK reply even if no ids come back.
        boolean flag = false;
        HashMap<String, String> map = new HashMap<String, String>();
        String dataStr = JSON.toJSONString(handworkList);

        map.put("tablename", "t_handover_master");
        map.put("data", dataStr);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL, queryMap);
        System.out.println("----------@@上传交班数据---------" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                flag = true;
                JSONArray data = obj.getJSONArray("data");
                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        String id = data.getJSONObject(i).getString("oldid");
                        handworkdb.updateflag(id, "0");
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 上传新增菜品数据
     *
     * @param goodsList
     * @return
     */
    public boolean UploadDishInfoData(List<GoodsBean> goodsList) {
        // Expects a list whose first element is the dish to mark. When the reply is OK and data is
        // non-empty, it parses the first element's id as an integer and calls UpdateAppFlag with
        // that id and the first dish's code. Integer.valueOf throws NumberFormatException for a
        // null or non-numeric id, and nothing here or in uploadTableData catches it.
        boolean flag = false;
        HashMap<String, String> map = new HashMap<String, String>();
        String dataStr = JSON.toJSONString(goodsList);

        map.put("tablename", "t_product_info");
        map.put("data", dataStr);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                flag = true;
                JSONArray data = obj.getJSONArray("data");
                if (data != null && !data.isEmpty()) {
                    String id = data.getJSONObject(0).getString("id");
                    int intId = Integer.valueOf(id);
                    goodsdb.UpdateAppFlag(intId, goodsList.get(0).getCode());
                }
            }
        }
        return flag;
    }

    /**
     * 上传修改参数
     *
     * @param paramsList
     * @return
     */
    public boolean UploadSysParams(List<SysParamsBean> paramsList) {
        // Comma-separated field names sent as the usekey parameter next to the serialized rows.
        String usekey = "sid,spid,typecode,code";
        boolean flag = false;
        HashMap<String, String> map = new HashMap<String, String>();
        String dataStr = JSON.toJSONString(paramsList);

        map.put("tablename", "t_parameter");
        map.put("data", dataStr);
        map.put("usekey", usekey);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.UpdataTableDataURL, queryMap);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                flag = true;
                JSONArray data = obj.getJSONArray("data");
                if (data != null && !data.isEmpty()) {
                    // Only the first reply id and the first parameter's code are used, which is
                    // why uploadTableData sends one parameter per call.
                    String id = data.getJSONObject(0).getString("id");
                    parameterdb.updateflag(id, paramsList.get(0).getCode());
                }
            }
        }
        return flag;
    }


    public boolean uploadReturnPayment() {
        return true;
    }


    /**
     * 返回标记 0不成功 1成功
     *
     * @return
     */
    private boolean isOK() {
        // Comparing from the literal side means a missing retcode, which leaves the field null,
        // counts as failure instead of throwing.
        return "1".equals(retcode);
    }

    /**
     * 过滤掉类别不在类别列表中的菜品
     *
     * @param categoryList
     * @param goodsList
     * @return
     */
    private ArrayList<GoodsBean> getCategoryGoodsList(ArrayList<CategoryBean> categoryList, ArrayList<GoodsBean> goodsList) {
        // Keeps only goods whose typeid matches a category id; goodsList is changed in place, and
        // the same list is returned. When categoryList is null or empty, no ids are collected and
        // goodsList is returned unchanged. Each typeid is autoboxed and compared by equals with
        // the Integer ids.
        ArrayList<Integer> categoryIds = new ArrayList<Integer>();
        if (categoryList != null) {
            for (int w = 0; w < categoryList.size(); w++) {
                CategoryBean categoryBean = categoryList.get(w);
                categoryIds.add(Integer.valueOf(categoryBean.getId()));

            }
        }
        if (goodsList != null && (categoryIds.size() > 0)) {
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsBean goodsBean = goodsList.get(i);
                int goodsTypeid = goodsBean.typeid;
                if (!categoryIds.contains(goodsTypeid)) {
                    // After a removal, the following elements shift left by one, so i is stepped
                    // back to test the element now at the same index. Example with ids [1] and
                    // goods typeids [1, 9, 9]: at i = 1 the first 9 is removed and i returns to 0;
                    // then i becomes 1 again, and the second 9, now at index 1, is removed too.
                    goodsList.remove(i);
                    i--;
                }
            }

        }

        return goodsList;

    }

    /**
     * Fetches t_reason_info rows newer than the given cut-off. download() passes the time stored
     * in the reason table for parentstoreid rather than the run's updatetime, and the log line
     * prints the raw reply even when it is null.
     */
    public ArrayList<ReasonInfoBean> synReasonInfo(String updatetime) {
        ArrayList<ReasonInfoBean> reasonlist = new ArrayList<ReasonInfoBean>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tablename", "t_reason_info");
        map.put("updatetime", updatetime);
        HashMap<String, String> queryMap = EncryptKey.StrEncrypt(map);
        JSONObject obj = HttpPostClient.sendReqJson(Constant.TableDataURL, queryMap);
        LogUtils.v("+++++++++退菜原因数据+++++++" + obj);
        if (obj != null) {
            retcode = obj.getString("retcode");
            retmsg = obj.getString("retmsg");
            if (isOK()) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        ReasonInfoBean goods = JSON.parseObject(item.toJSONString(), ReasonInfoBean.class);
                        reasonlist.add(goods);
                    }
                }
            }
        }
        return reasonlist;
    }
}
