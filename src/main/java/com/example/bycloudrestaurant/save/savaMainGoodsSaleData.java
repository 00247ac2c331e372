/*
 * Saves a finished checkout to the local database and builds the print queue for it. saveSaleData
 * writes the master sale row first, because every later row needs the master id it returns: the
 * rounding-off payment, the dish detail rows, the package child rows, the cooking practices and
 * the main payment. It then walks the bill orders in order. For each one it saves a detail row,
 * plus a row per package component, and points each practice at the right detail id before the
 * practices are saved. It also collects PrintLogBean entries for dishes flagged for printing. The
 * rolling flow number lives in shared preferences and is advanced and written back on each sale,
 * so consecutive calls hand out consecutive numbers.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.getAmountUtils;

import java.util.ArrayList;

public class savaMainGoodsSaleData {
    /**
     * Read once at construction. saveHandleReduceAmt uses this stored value, while the master and
     * main payment rows read the cashier from the application at save time.
     */
    private String cashier;//收银员
    Context context;
    /**
     * Read once at construction and copied into every print log entry. Detail rows read the
     * machine number from the application at save time instead.
     */
    private String machNo;//机器号

    public savaMainGoodsSaleData(Context context) {
        this.context = context;
        machNo = ByCloundApplication.getInstance().getMachNo();
        cashier = ByCloundApplication.getInstance().getCashier();
    }

    /**
     * Returns the print entries for the saved bill. If billOrders is null or empty, nothing is
     * written and an empty list is returned. storeid, parentstoreid, the operator id and the
     * machine number must be numeric strings, since Integer.valueOf and parseInt throw
     * NumberFormatException otherwise. payType picks both the pay way id and the display name of
     * the main payment row.
     */
    public ArrayList<PrintLogBean> saveSaleData(
            double total, double paymoney, double returnmoney, int payType, MemberInfoBean bean,
            String paycode, String storeid, String parentstoreid, String billno, ArrayList<BillOrder> billOrders, SaleDB saledb, GoodsDB goodsdb,
            SaleDetailDB saledetaildb, PayWayDB paywayDB, PayDB paydb, SalePracticeDB salepracticedb
    ) {
        ArrayList<PrintLogBean> printLogList = new ArrayList<>();
        //保存主单，判断有无套餐，有则保存套餐子菜到detail
        if (billOrders != null && billOrders.size() > 0) {
            SaleMasterBean saleMasterbean = new SaleMasterBean();
            saleMasterbean.sid = Integer.valueOf(storeid);
            saleMasterbean.spid = Integer.valueOf(parentstoreid);
            saleMasterbean.billno = billno;
            saleMasterbean.cashier = ByCloundApplication.getInstance().getCashier();
            saleMasterbean.payid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());

            saleMasterbean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid()); // 操作员
            // The gross, discount, present and add-on amounts are all summed from the orders by
            // getAmountUtils. The received amount below is the caller's total as given, not
            // recomputed from the orders.
            saleMasterbean.amt = getAmountUtils.getAmount(billOrders);
            saleMasterbean.dscamt = getAmountUtils.getDscAmt(billOrders);
            saleMasterbean.rramt = total;
            saleMasterbean.presentamt = getAmountUtils.getPresentAmt(billOrders);
            saleMasterbean.upflag = 0;  // 默认上传标记
            saleMasterbean.paymachid = Integer.parseInt(ByCloundApplication.getInstance().getMachNo());
            saleMasterbean.saletype = 1;
            saleMasterbean.addamt = getAmountUtils.getAddAmt(billOrders);
            if (bean != null) {
                saleMasterbean.memberid = bean.getId();
            } else {
                saleMasterbean.memberid = 0;
            }
            // The rounding-off amount is read from the first order only. The detail loop likewise
            // puts it only on index 0, so it is counted once per bill.
            saleMasterbean.otheramt = billOrders.get(0).handleAmount;
            // 桌号的问题
            String flowmarkStr = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "0");  // 流水号
            String endNum = SharedPreferencesUtil.getString("TABLE_NO_END_NUM", "100"); // 结束号
            String stratNum = SharedPreferencesUtil.getString("TABLE_NO_START_NUM", "1"); // 起始号
            int endNunber = Integer.parseInt(endNum);
            int startNumBer = Integer.parseInt(stratNum);
            int flowMark = Integer.parseInt(flowmarkStr);
            int tableno = 0;
            // A flow number is only taken when both mode_choice and FLOW_MARK are "1". Otherwise
            // tableno stays 0 and the stored counter is left untouched.
            if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                //打印机流水号标记
                if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) { //如果标记为1 就是流水号
                    // Out of range restarts at the start number. With start 1 and end 100, a
                    // stored 101 gives tableno 1 and stores 2. The default 0 also falls below the
                    // start, so it gives 1 and stores 2.
                    if (flowMark > endNunber || flowMark < startNumBer) { // 超过最大的号就从起始号重新开始
                        tableno = startNumBer;
                        startNumBer++;
                        SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + startNumBer);
                    } else { // 如果不超过最大的号
                        // In range, the stored number is used and then advanced. A stored 50 gives
                        // tableno 50 and stores 51 for the next sale.
                        tableno = flowMark;
                        flowMark++;
                        SharedPreferencesUtil.putString("TABLE_NO_CURRENT_NUM", "" + flowMark);
                    }
                }
            }
            saleMasterbean.tableno = "" + tableno;
            // This must run before any other write. The returned id is parsed as an int into the
            // detail, practice, print and payment rows, so it has to be a numeric string.
            String salemasterid = saledb.savePayment(saleMasterbean);  //先都获取masterid
            // 如果有抹零金额保存抹零支付方式
            saveHandleReduceAmt(salemasterid, storeid, cashier, GetNorNum.getNormalAmount(billOrders.get(0).handleAmount, 2), 0, paywayDB, paydb);
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder billorder = billOrders.get(i); // 取billorder
                SaleDetailBean saledetailbean = new SaleDetailBean();
                saledetailbean.masterid = Integer.valueOf(salemasterid);
                saledetailbean.sid = Integer.valueOf(storeid);
                saledetailbean.spid = Integer.valueOf(parentstoreid);
                saledetailbean.productid = billorder.goods.getId();
                saledetailbean.unit = billorder.goods.getUnitname();
                saledetailbean.pointflag = billorder.goods.getPointflag();
                saledetailbean.name = billorder.goods.getName();
                saledetailbean.specid = billorder.goods.getSpecid();
                saledetailbean.qty = billorder.num;
                saledetailbean.price = billorder.goods.getSourprice();
                saledetailbean.priceorg = billorder.goods.getSourprice();
                saledetailbean.suitflag = billorder.goods.getSuitflag();
                saledetailbean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                if (bean != null) {
                    saledetailbean.memberid = bean.getId();
                } else {
                    saledetailbean.memberid = 0;
                }
                saledetailbean.typeid = billorder.goods.getTypeid();
                // A present line keeps its present amount as amt and records no discount or
                // add-on. Its received amount is 0, or minus the rounding amount on the first
                // line. For example, a handleAmount of 0.5 gives rramt -0.5.
                if (billorder.presentflag == 1) {
                    saledetailbean.presentoperid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                    saledetailbean.presentflag = 1;
                    saledetailbean.presentamt = billorder.presentAmount;
                    if (i == 0) {
                        saledetailbean.rramt = 0 - billorder.handleAmount;
                        saledetailbean.otheramt = billorder.handleAmount;
                    } else {
                        saledetailbean.rramt = 0;
                    }
                    saledetailbean.amt = billorder.presentAmount;
                    saledetailbean.addamt = 0;
                    saledetailbean.dscamt = 0;
                    saledetailbean.discount = 100;
                } else {
                    saledetailbean.discount = billorder.getDiscountNum();
                    // Gross amount is quantity times the source price, rounded to two decimals.
                    // For example, 3 × 12.5 gives 37.5, independent of the discount recorded
                    // beside it.
                    saledetailbean.amt = GetNorNum.getNormalAmount(billorder.num * billorder.goods.sourprice, 2);
                    saledetailbean.addamt = billorder.getAddAmount();
                    saledetailbean.dscamt = billorder.getDisAmount();
                    // Only the first line absorbs the bill's rounding-off. A totalprice of 38.5
                    // with handleAmount 0.5 gives rramt 38.0 and otheramt 0.5. Later lines keep
                    // their full totalprice.
                    if (i == 0) {
                        saledetailbean.rramt = billorder.totalprice - billorder.handleAmount;
                        saledetailbean.otheramt = billorder.handleAmount;
                    } else {
                        saledetailbean.rramt = billorder.totalprice;
                    }
                }
                saledetailbean.saleDetailFalg = 0;
                saledetailbean.machno = ByCloundApplication.getInstance().getMachNo();
                // The returned detail id becomes the print entry's detailid and the detailid of
                // this dish's own practices.
                String salsedetailid = saledetaildb.savePaymentDetail(saledetailbean);
                ArrayList<PackageDishDetailBean> suitDetaillist = billorder.getSuitDetailList(); // 获取套餐列表
                ArrayList<SalePracticeBean> salePracList = billorder.getSalePracList(); //获取做法列表
                //保存打印列表
                if (billorder.goods.getPrintflag() == 1) {
                    if (suitDetaillist != null && suitDetaillist.size() > 0) {
                        // 含套餐时按套餐保存printLogbean
                        PrintLogBean printlogbean = SavePrintLog(salemasterid, salsedetailid, billorder.num, billorder.goods.getId(), storeid, parentstoreid,
                                billno, machNo, 1, 1, i + 1, billorder.goods.name);
                        printLogList.add(printlogbean);
                    } else {
                        // For a dish with a print flag and no package lines, each practice on this
                        // dish is linked to this detail row. Dishes without a print flag and
                        // without package lines are linked the same way below.
                        if (salePracList != null && salePracList.size() > 0) { // 获取所有做法
                            for (int j = 0; j < salePracList.size(); j++) {
                                SalePracticeBean salepracbean = billorder.salePracList.get(j);
                                salepracbean.masterid = Integer.valueOf(salemasterid);
                                // 如果做法关联的商品id和商品列表的相同 就保存
                                if (salepracbean.getProductid() == billorder.goods.getId()) {
                                    salepracbean.detailid = Integer.valueOf(salsedetailid);
                                }
                            }
                        }
                        //  不是含套餐保存printLogbean
                        PrintLogBean printlogbean = SavePrintLog(salemasterid, salsedetailid, billorder.num, billorder.goods.getId(), storeid, parentstoreid,
                                billno, machNo, 0, 0, i + 1, billorder.goods.name);
                        printLogList.add(printlogbean);
                    }
                } else if (suitDetaillist == null || suitDetaillist.size() == 0) {
                    if (salePracList != null && salePracList.size() > 0) { // 获取所有做法
                        for (int j = 0; j < salePracList.size(); j++) {
                            SalePracticeBean salepracbean = salePracList.get(j);
                            salepracbean.masterid = Integer.valueOf(salemasterid);
                            // 如果做法关联的商品id和商品列表的相同 就保存
                            if (salepracbean.getProductid() == billorder.goods.getId()) {
                                salepracbean.detailid = Integer.valueOf(salsedetailid);
                            }
                        }
                    }
                }
                // Each package component becomes its own detail row under the same master, tied
                // back to the package dish through suitid. A component with a practice for its
                // product takes over that practice's detailid.
                if (suitDetaillist != null && suitDetaillist.size() > 0) {
                    for (int k = 0; k < suitDetaillist.size(); k++) {
                        PackageDishDetailBean packageDishDetailBean = suitDetaillist.get(k);
                        // 获取里面的商品详细信息
                        GoodsBean dishinfo = goodsdb.getDishInfo(packageDishDetailBean.getProductid() + "", parentstoreid);
                        // A component whose product cannot be found in the catalog for the parent
                        // store gets no detail row. Its practices then keep whatever detail id
                        // they already had.
                        if (dishinfo != null) {
                            SaleDetailBean childsaledetailBean = new SaleDetailBean();  // 套餐子详情
                            childsaledetailBean.masterid = Integer.valueOf(salemasterid);
                            childsaledetailBean.productid = packageDishDetailBean.getProductid(); // 商品id
                            childsaledetailBean.specid = packageDishDetailBean.getSpecid(); // 规格
                            childsaledetailBean.qty = packageDishDetailBean.getQty();
                            childsaledetailBean.name = packageDishDetailBean.getName();
                            childsaledetailBean.rramt = 0;
                            childsaledetailBean.pointflag = billorder.goods.getPointflag();
                            childsaledetailBean.suitid = billorder.goods.getId(); // 对应主套餐的id
                            childsaledetailBean.sid = Integer.valueOf(storeid);
                            childsaledetailBean.spid = Integer.valueOf(parentstoreid);
                            childsaledetailBean.unit = dishinfo.getUnitname();
                            // The name set from the package entry above is replaced here by the
                            // catalog name, so the stored name always comes from the catalog.
                            childsaledetailBean.name = dishinfo.getName();
                            childsaledetailBean.typeid = dishinfo.getTypeid();
                            childsaledetailBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                            childsaledetailBean.amt = 0;//套餐子菜没有价格
                            childsaledetailBean.addamt = 0;
                            childsaledetailBean.dscamt = 0;
                            childsaledetailBean.discount = 100;
                            if (bean != null) {
                                childsaledetailBean.memberid = bean.getId();
                            } else {
                                childsaledetailBean.memberid = 0;
                            }
                            childsaledetailBean.machno = ByCloundApplication.getInstance().getMachNo();
                            childsaledetailBean.saleDetailFalg = 0;
                            String suitsalsedetailid = saledetaildb.savePaymentDetail(childsaledetailBean);
                            if (salePracList != null && salePracList.size() > 0) { // 获取所有做法
                                for (int j = 0; j < salePracList.size(); j++) {
                                    SalePracticeBean salepracbean = billorder.salePracList.get(j);
                                    salepracbean.masterid = Integer.valueOf(salemasterid);
                                    // 如果做法关联的商品id和商品列表的相同 就保存
                                    if (salepracbean.getProductid() == packageDishDetailBean.getProductid()) {
                                        salepracbean.detailid = Integer.valueOf(suitsalsedetailid);
                                    }
                                }
                            }
                        }
                    }
                }
                // Practices are saved only after all linking for this order is done, so their
                // detailid values are final when written. Saving earlier would store unlinked ids.
                if (salePracList != null && salePracList.size() > 0) { // 做法集合不为空
                    salepracticedb.saveSalePractice(salePracList);
                }
            }

            //保存支付方式
            PaymentBean paymentbean = new PaymentBean();
            paymentbean.masterid = Integer.valueOf(salemasterid);
            // The pay way id is looked up by the numeric pay type as a string, separately from the
            // name lookup below.
            paymentbean.payid = paywayDB.getPayWayID(payType + "");
            paymentbean.paytype = payType;
            // Only types 1, 2, 5 and 6 get a display name. Any other type leaves payname at the
            // bean's default, and that value is also what the face lookup searches for.
            if (payType == 1) {
                paymentbean.payname = "现金";
            } else if (payType == 2) {
                paymentbean.payname = "会员卡";
            } else if (payType == 5) {
                paymentbean.payname = "微信";
            } else if (payType == 6) {
                paymentbean.payname = "支付宝";
            }
            ArrayList<PayWayBean> paywaylist = paywayDB.getPayWayByName(paymentbean.payname);
            // The face value comes from the first pay way matching the name. With no match, face
            // keeps the bean's default.
            if (paywaylist.size() != 0) {
                paymentbean.face = paywaylist.get(0).getFace();
            }
            // Paid, received and change amounts are each rounded to two decimals before saving.
            paymentbean.payamt = GetNorNum.getNormalAmount(paymoney, 2);
            paymentbean.rramt = GetNorNum.getNormalAmount(total, 2);
            paymentbean.changeamt = GetNorNum.getNormalAmount(returnmoney, 2);
            //设置收银员
            paymentbean.cashier = ByCloundApplication.getInstance().getCashier();
            paymentbean.sid = Integer.valueOf(storeid);
            // The voucher is only set for a non-null paycode, so cash sales can pass null.
            if (paycode != null) {
                paymentbean.voucher = paycode;
            }
            paydb.savePayDetail(paymentbean);
        }
        return printLogList;
    }

    // 保存打印流水对象
    private PrintLogBean SavePrintLog(String masterid, String detailId, double qty, int productid, String storeid, String parentstoreid,
                                      String billno, String machid, int suitFlag, int mainSuitFlag, int positionFlag, String productname) {
        // Builds one print queue entry from ids of rows already saved. detailId and masterid must
        // parse as ints. createtime is stamped when the entry is built, not when it is printed.
        PrintLogBean printLogBean = new PrintLogBean();
        printLogBean.sid = Integer.valueOf(storeid);
        printLogBean.spid = Integer.valueOf(parentstoreid);
        printLogBean.billno = billno;
        printLogBean.masterid = Integer.valueOf(masterid);
        printLogBean.detailid = Integer.valueOf(detailId);
        printLogBean.qty = qty;
        printLogBean.machno = machid;
        printLogBean.productid = productid;
        printLogBean.suitFlag = suitFlag;
        printLogBean.mainSuitFlag = mainSuitFlag; // 看主套餐还是子套餐
        printLogBean.positionFlag = positionFlag; // 第几条流水
        printLogBean.productname = productname;
        printLogBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        return printLogBean;
    }

    // 保存抹零和折让操作
    private void saveHandleReduceAmt(String salemasterid, String storeId, String cashier, double HandleAmt, double ReduceAmt, PayWayDB paywayDb, PayDB payDb) {
        // 抹零操作
        if (HandleAmt != 0) {
            // This runs only for a nonzero rounding amount, which is stored as a negative payment.
            // Rounding off 0.5 writes payamt and rramt of -0.5 with no change, under the master
            // sale just saved.
            PaymentBean HandlePayDetail = new PaymentBean();
            HandlePayDetail.setPayid(paywayDb.getPayWayID(PayTypeEnum.HandleMoney.getVal() + ""));
            HandlePayDetail.payname = PayMethodName.HandleMoney.getVal();
            HandlePayDetail.payamt = -HandleAmt;
            HandlePayDetail.rramt = -HandleAmt;
            HandlePayDetail.changeamt = 0;
            HandlePayDetail.paytype = PayTypeEnum.HandleMoney.getVal();
            HandlePayDetail.masterid = Integer.valueOf(salemasterid);
            HandlePayDetail.sid = Integer.valueOf(storeId);
            HandlePayDetail.cashier = cashier;
            payDb.savePayDetail(HandlePayDetail);
        }
        // 折让操作
        if (ReduceAmt > 0) {
            // This is reached only for a positive reduce amount. Its single caller passes 0, so
            // saveSaleData never writes this row.
            PaymentBean ReducePayDetail = new PaymentBean();
            ReducePayDetail.setPayid(paywayDb.getPayWayID(PayTypeEnum.HandleMoney.getVal() + ""));
            ReducePayDetail.payname = PayMethodName.ReduceMoney.getVal();
            ReducePayDetail.payamt = ReduceAmt;
            ReducePayDetail.rramt = ReduceAmt;
            ReducePayDetail.changeamt = 0;
            ReducePayDetail.paytype = PayTypeEnum.ReduceMoney.getVal();
            ReducePayDetail.masterid = Integer.valueOf(salemasterid);
            ReducePayDetail.sid = Integer.valueOf(storeId);
            ReducePayDetail.cashier = cashier;
            payDb.savePayDetail(ReducePayDetail);
        }
    }
}
