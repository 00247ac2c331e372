/*
 * Saves a settled or cancelled restaurant bill to local storage: one sale master row, one detail
 * row per ordered item plus rows for package components, adjustment payment rows, and
 * cooking-practice rows. saveSaleData saves the master first, because the id it returns is the
 * foreign key on every later detail, payment, practice and print-log record. Print-log beans are
 * only built in memory and handed, with the master id, to the caller's callback. Machine number
 * and cashier are cached at construction for print logs and payments, while detail rows read them
 * again from the application singleton.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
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
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.getAmountUtils;

import java.util.ArrayList;

/**
 * Holds no per-bill state: each call to saveSaleData builds its records from its arguments and the
 * application singleton.
 */
public class saveSellOutSaleData {
    private PayWayDB payWayDb;
    private PayDB payDb;
    private String machNo;// 本地机器号
    private String cashier;// 收银员
    /**
     * Used only to create the two payment DB helpers in the constructor.
     */
    Context context;

    public saveSellOutSaleData(Context context) {
        this.context = context;
        // These values are read once, so a later change of machine or cashier in the application
        // does not reach payment rows or print logs built by this instance.
        machNo = ByCloundApplication.getInstance().getMachNo();
        cashier = ByCloundApplication.getInstance().getCashier();
        payWayDb = new PayWayDB(context);
        payDb = new PayDB(context);
    }


    /**
     * Returns the new master id as an int, or 0 when billOrders is null or empty; in that case
     * nothing is written and the callback is not called. paymethod 1 writes a normal sale and 2
     * writes a reversal, and any other value leaves the master amounts unset while details take
     * the reversal branch.
     */
    public int saveSaleData(String storeid, String parentstoreid, String billno, String tableno,
                            SaleMasterBean sqlSaleMasterBean,
                            double reduceDouble,//抹零金额
                            double saleAmount,
                            int paymethod,
                            double getAmount,
                            boolean isPackage,
                            MemberInfoBean memberInfo,
                            ArrayList<BillOrder> billOrders,
                            SaleDB saledb,
                            SaleDetailDB saledetaildb,
                            GoodsDB goodsdb,
                            SalePracticeDB salepracticedb, saveSellOutCallBack inter) {
        // Collects one bean per printable item, in bill order; it reaches the caller only through
        // the callback.
        ArrayList<PrintLogBean> printLogList = new ArrayList<PrintLogBean>();
        if (billOrders != null && billOrders.size() > 0) {
            SaleMasterBean master = new SaleMasterBean();
            // Store ids, operator id and cashier are parsed with Integer.valueOf, so a non-numeric
            // string throws NumberFormatException out of this method.
            master.sid = Integer.valueOf(storeid);
            master.spid = Integer.valueOf(parentstoreid);
            master.billno = billno;
            master.payid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            master.addamt = getAmountUtils.getAddAmt(billOrders);// 加价金额
            // Concatenating with an empty string turns a null table number into the text "null".
            master.tableno = tableno + "";
            // Table, party size, refund and waiter data are copied only from an existing master
            // row; without one these fields keep the bean's defaults.
            if (sqlSaleMasterBean != null) {
                master.tableid = sqlSaleMasterBean.getTableid();//餐桌id
                master.personnum = sqlSaleMasterBean.getPersonnum();//就餐人数
                master.refundid = sqlSaleMasterBean.getRefundid();//退款人id
                master.refundtime = sqlSaleMasterBean.getRefundtime();//退款时间
                master.refundbillno = sqlSaleMasterBean.getRefundbillno();
                master.serveid = sqlSaleMasterBean.getServeid();//服务员id
            }
            master.decamt = GetNorNum.getNormalAmount(reduceDouble, 2);//抹零金额
            // The settlement-screen handle amount is read only from the first bill order and
            // applies to the whole bill.
            master.otheramt = GetNorNum.getNormalAmount(billOrders.get(0).handleAmount, 2);//结算界面抹零
            master.cashier = ByCloundApplication.getInstance().getCashier();

            // For a normal sale the totals are summed from the orders, and the paid amount comes
            // from the caller.
            if (paymethod == 1) {
                master.amt = getAmountUtils.getAmount(billOrders);// 总金额
                master.dscamt = getAmountUtils.getDscAmt(billOrders);// 折扣金额
                master.rramt = saleAmount;// 实收金额
                master.saletype = 1;
                master.cashier = ByCloundApplication.getInstance().getCashier();
                master.presentamt = getAmountUtils.getPresentAmt(billOrders);// 赠送金额
            } else if (paymethod == 2) {
                master.amt = saleAmount;// 总金额
                // Discount is what was due minus what was taken, e.g. getAmount 100 and saleAmount
                // 80 give dscamt 20.
                master.dscamt = getAmount - saleAmount;// 折扣金额
                master.rramt = saleAmount;// 实收金额
                master.saletype = 2;
                master.presentamt = getAmountUtils.getPresentAmt(billOrders);// 赠送金额
            }
            if (memberInfo != null) {
                master.memberid = memberInfo.getId();
            }
            master.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            master.upflag = 0;
            // Saved before any detail row because its returned id string links every detail,
            // payment and practice record.
            String salemasterid = saledb.savePayment(master);
            LogUtils.v("++++++++++拿到结算界面抹零的金额++++++++++"+GetNorNum.getNormalAmount(billOrders.get(0).handleAmount, 2));
            // Writes the handle and reduce adjustments as separate payment rows under the new
            // master id.
            saveHandleReduceAmt(salemasterid, storeid, cashier, GetNorNum.getNormalAmount(billOrders.get(0).handleAmount, 2),
                    reduceDouble, payWayDb, payDb);// 抹零金额更新到数据库

            // Ensures the bill-level reduce and handle amounts are taken out of the paid amount of
            // just one non-present item; present items never set it.
            boolean isReduce = false;
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder billItem = billOrders.get(i);
                // Re-reads the dish from the database only for its service charge fields; if the
                // lookup finds nothing they stay at defaults.
                GoodsBean dishbean = goodsdb.getDishInfo(billItem.goods.id + "", parentstoreid);

                GoodsBean goodInfo = billItem.goods;

                SaleDetailBean saledetail = new SaleDetailBean();
                saledetail.pointflag = goodInfo.getPointflag();
                saledetail.masterid = Integer.valueOf(salemasterid);
                saledetail.priceorg = goodInfo.getSourprice();
                saledetail.sid = Integer.valueOf(storeid);
                saledetail.spid = Integer.valueOf(parentstoreid);
                saledetail.productid = goodInfo.getId();
                saledetail.unit = goodInfo.getUnitname();
                saledetail.name = goodInfo.getName();
                saledetail.typeid = goodInfo.getTypeid();
                saledetail.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                if (dishbean != null) {
                    saledetail.serveamt = dishbean.serveamt;
                    saledetail.servetype = dishbean.servetype;
                }
                if (paymethod == 1) {
                    saledetail.qty = (billItem.num);
                    // A present item is stored at its present amount with no add-on or discount
                    // and a 100 discount rate.
                    if (billItem.presentflag == 1) {
                        saledetail.presentoperid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                        saledetail.presentflag = (1);
                        saledetail.presentamt = (billItem.presentAmount);
                        saledetail.amt = (billItem.presentAmount);
                        saledetail.addamt = (0);
                        saledetail.dscamt = (0);
                        saledetail.discount = (100);
                        // On the first row the handle amount is stored negated as the paid amount
                        // and as otheramt; any later present row gets 0.
                        if (i == 0) {
                            saledetail.rramt = (0 - billItem.handleAmount);
                            saledetail.otheramt = (billItem.handleAmount);//抹零金额
                        } else {
                            saledetail.rramt = (0);
                        }
                    } else {
                        saledetail.presentflag = (0);
                        // Amount is quantity times the source price, e.g. 2 × 18.5 = 37.00, before
                        // add-on and discount.
                        saledetail.amt = (GetNorNum.getNormalAmount(billItem.num * goodInfo.sourprice, 2));// 金额
                        saledetail.addamt = (billItem.getAddAmount());// 加价金额
                        saledetail.dscamt = (billItem.getDisAmount());
                        saledetail.discount = (billItem.getDiscountNum());
                        if (!isReduce) {
                            LogUtils.v("-----存抹零金额：-----"+GetNorNum.getNormalAmount(-billItem.handleAmount, 2));
                            // Paid amount is the line total less the reduce and handle amounts,
                            // e.g. totalprice 50, reduceDouble 0.3 and handleAmount 0.2 give 50 −
                            // 0.30 − 0.20 = 49.50.
                            saledetail.rramt = (billItem.totalprice + GetNorNum.getNormalAmount(-reduceDouble, 2) + GetNorNum.getNormalAmount(-billItem.handleAmount, 2));
                            isReduce = true;
                            saledetail.otheramt = (GetNorNum.getNormalAmount(billItem.handleAmount, 2));
                        } else {
                            saledetail.rramt = (billItem.totalprice);
                        }

                    }
                } else {
                    // The reversal branch stores quantity and amounts negated and stamps the
                    // cancel time and cancel operator.
                    saledetail.qty = (-billItem.num);
                    saledetail.amt = (-billItem.totalprice);
                    saledetail.rramt = (-billItem.totalprice);

                    saledetail.canceltime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                    // The cashier value is parsed as an integer id here, so it must be numeric
                    // text.
                    saledetail.cancelid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
                }

                saledetail.saleDetailFalg = 0;
                saledetail.specid = goodInfo.getSpecid();


                // Spreads the reduce amount evenly over every row, present or not, e.g. 1.00 over
                // 3 orders gives about 0.333 per row before GetNorNum handles it.
                saledetail.decamt = GetNorNum.getNormalAmount(reduceDouble / billOrders.size(), 2);  //将抹零平均到每一笔商品
                saledetail.price = (goodInfo.getSourprice());
                saledetail.suitflag = (goodInfo.getSuitflag());
                // A package dish points suitid at its own product id; its component rows below use
                // the same id.
                if (saledetail.suitflag == 1) {
                    saledetail.suitid = (goodInfo.id);
                }
                saledetail.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());

                if (memberInfo != null) {

                    saledetail.memberid = (memberInfo.getId());
                } else {
                    saledetail.memberid = 0;
                }
                saledetail.machno = (ByCloundApplication.getInstance().getMachNo());
                // packflag is only set for takeaway; otherwise it keeps the bean's default.
                if (isPackage) {
                    saledetail.packflag = 1;
                }
                saledetail.retirereason = (billItem.retirereason);
                // The returned detail id is used to link practices and print logs to this row.
                String detailId = (saledetaildb.savePaymentDetail(saledetail));
                ArrayList<PackageDishDetailBean> suitDetailList = billItem.getSuitDetailList();
                ArrayList<SalePracticeBean> salePracList = billItem.getSalePracList();
                // Without package components, each practice is tagged with the master id, and
                // those whose product matches the main dish get this detail id.
                if ((suitDetailList == null || suitDetailList.size() == 0) && salePracList != null && salePracList.size() > 0) {
                    for (int u = 0; u < salePracList.size(); u++) {
                        SalePracticeBean salePractice = billItem.salePracList.get(u);
                        salePractice.masterid = Integer.valueOf(salemasterid);
                        if (salePractice.getProductid() == billItem.goods.getId()) {
                            salePractice.detailid = Integer.valueOf(detailId);
                        }
                    }
                }
                // Only dishes with printflag 1 get a print log; positionFlag is the 1-based index
                // of the order in the bill.
                if (billItem.goods.getPrintflag() == 1) {
                    // Both suit flags are 1 when the dish has package components and 0 otherwise.
                    if (suitDetailList != null && suitDetailList.size() > 0) {
                        PrintLogBean printLog = SavePrintLog(salemasterid, detailId, billItem.num,
                                billItem.goods.getId(), storeid, parentstoreid, billno, machNo, 1, 1, i + 1, goodInfo.name);
                        printLogList.add(printLog);
                    } else {
                        PrintLogBean printLog = SavePrintLog(salemasterid, detailId, billItem.num,
                                billItem.goods.getId(), storeid, parentstoreid, billno, machNo, 0, 0, i + 1, goodInfo.name);
                        printLogList.add(printLog);
                    }
                }
                // Each package component becomes its own detail row under the same master,
                // carrying suitid of the main dish and suitgroupid from the component.
                if (suitDetailList != null && suitDetailList.size() > 0) {
                    for (int k = 0; k < suitDetailList.size(); k++) {
                        PackageDishDetailBean suitDetail = suitDetailList.get(k);
                        GoodsBean goods = goodsdb.getDishInfo(suitDetail.getProductid() + "", parentstoreid);
                        // A component whose product cannot be found is skipped entirely, with no
                        // detail row and no practice link.
                        if (goods == null) continue;
                        SaleDetailBean suitSaleDetail = new SaleDetailBean();
                        suitSaleDetail.masterid = Integer.valueOf(salemasterid);
                        suitSaleDetail.productid = (suitDetail.getProductid());
                        // The name shown on the row is the product name with a package prefix;
                        // later assignments overwrite the earlier name, discount and amount
                        // values.
                        suitSaleDetail.productname = ("[套]" + goods.name);
                        suitSaleDetail.specid = (suitDetail.getSpecid());
                        suitSaleDetail.qty = (suitDetail.getQty());
                        suitSaleDetail.name = (suitDetail.getName());
                        suitSaleDetail.rramt = (0);
                        suitSaleDetail.pointflag = goods.getPointflag();
                        suitSaleDetail.suitid = (goodInfo.getId());
                        suitSaleDetail.suitgroupid = (suitDetail.getSuitid());
                        suitSaleDetail.sid = Integer.valueOf(storeid);
                        suitSaleDetail.spid = Integer.valueOf(parentstoreid);
                        suitSaleDetail.unit = (goods.getUnitname());
                        suitSaleDetail.name = (goods.getName());
                        suitSaleDetail.typeid = (goods.getTypeid());
                        suitSaleDetail.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                        suitSaleDetail.amt = (0);// 金额
                        suitSaleDetail.addamt = (0);// 加价金额
                        suitSaleDetail.dscamt = (0);// 折扣
                        suitSaleDetail.discount = (100);// 折扣率
                        suitSaleDetail.serveamt = (goods.serveamt);
                        suitSaleDetail.servetype = (goods.servetype);
                        if (memberInfo != null) {
                            suitSaleDetail.memberid = (memberInfo.getId());
                        } else {
                            suitSaleDetail.memberid = 0;
                        }
                        suitSaleDetail.machno = (ByCloundApplication.getInstance().getMachNo());
                        suitSaleDetail.saleDetailFalg = 0;
                        suitSaleDetail.retirereason = (billItem.retirereason);
                        // The discount rate is inherited from the parent order, replacing the 100
                        // set above.
                        suitSaleDetail.discount = (billItem.getDiscountNum());
                        suitSaleDetail.price = (suitDetail.priceadd);
                        suitSaleDetail.priceorg = (suitDetail.priceadd);
                        // Amount, add-on and paid amount come from the component itself, replacing
                        // the zeros set above.
                        suitSaleDetail.amt = (suitDetail.amt);
                        suitSaleDetail.addamt = (suitDetail.addamt);
                        suitSaleDetail.rramt = (suitDetail.rramt);
                        suitSaleDetail.machno = (ByCloundApplication.getInstance().getMachNo());
                        String suitDetailId = (saledetaildb.savePaymentDetail(suitSaleDetail));
                        // Practices whose product id matches this component are linked to the
                        // component's detail row instead of the main dish.
                        if (salePracList != null && salePracList.size() > 0) {
                            for (int u = 0; u < salePracList.size(); u++) {
                                SalePracticeBean salePractice = billItem.salePracList.get(u);
                                salePractice.masterid = Integer.valueOf(salemasterid);
                                if (salePractice.getProductid() == suitDetail.getProductid()) {
                                    salePractice.detailid = Integer.valueOf(suitDetailId);
                                }
                            }
                        }
                    }
                }
                // Practices are saved in one call after all detail ids for this order are known,
                // so the links above must be in place first.
                if (salePracList != null && salePracList.size() > 0) {
                    salepracticedb.saveSalePractice(salePracList);

                }

            }
            // The callback receives the master id string and the print-log list, in that order,
            // before the method returns; a null callback throws here after all rows are saved.
            inter.success(salemasterid, printLogList);

            // The id string from savePayment must be numeric, or parseInt throws after all rows
            // have been written.
            return Integer.parseInt(salemasterid);
        } else {
            return 0;
        }

    }


    /**
     * Only builds the bean and stamps its creation time; it does not write to the database.
     */
    private PrintLogBean SavePrintLog(String masterid, String detailId, double qty, int productid, String storeid, String parentstoreid, String billno, String machid, int suitFlag, int mainSuitFlag, int positionFlag, String productName) {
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
        printLogBean.mainSuitFlag = mainSuitFlag;
        printLogBean.positionFlag = positionFlag;
        printLogBean.productname = productName;
        printLogBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        return printLogBean;
    }


    /**
     * Writes at most two payment rows: one for a nonzero handle amount and one for a positive
     * reduce amount.
     */
    private void saveHandleReduceAmt(String salemasterid, String storeId, String cashier, double handleAmt, double reduceAmt, PayWayDB paywayDb, PayDB payDb) {
        //抹零金额
        if (handleAmt != 0) {
            PaymentBean payBean = new PaymentBean();
            payBean.setPayid(paywayDb.getPayWayID(PayTypeEnum.HandleMoney.getVal() + ""));
            payBean.payname = PayMethodName.HandleMoney.getVal();
            // Stored negated with no change due, e.g. a handle amount of 0.20 gives payamt and
            // rramt of −0.20.
            payBean.payamt = -handleAmt;
            payBean.rramt = -handleAmt;
            payBean.changeamt = 0;
            payBean.paytype = PayTypeEnum.HandleMoney.getVal();
            payBean.masterid = Integer.valueOf(salemasterid);
            payBean.sid = Integer.valueOf(storeId);
            payBean.cashier = cashier;
            payDb.savePayDetail(payBean);
        }
        // A zero or negative reduce amount writes nothing.
        if (reduceAmt > 0) {
            PaymentBean payBean1 = new PaymentBean();
            // The pay way id is looked up with the HandleMoney type even though the row's name and
            // paytype are ReduceMoney.
            payBean1.setPayid(paywayDb.getPayWayID(PayTypeEnum.HandleMoney.getVal() + ""));
            payBean1.payname = PayMethodName.ReduceMoney.getVal();
            payBean1.payamt = reduceAmt;
            payBean1.rramt = reduceAmt;
            payBean1.changeamt = 0;
            payBean1.paytype = PayTypeEnum.ReduceMoney.getVal();
            payBean1.masterid = Integer.valueOf(salemasterid);
            payBean1.sid = Integer.valueOf(storeId);
            payBean1.cashier = cashier;
            payDb.savePayDetail(payBean1);
        }
    }

    /**
     * saveSaleData passes the master id string and then the ArrayList of PrintLogBean, so
     * implementers must cast by position.
     */
    public interface saveSellOutCallBack {
        void success(Object... objects);
    }

}
