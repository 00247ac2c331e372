/*
 * Turns a paid takeout order (a master bean plus its detail lines) into local sale records, and
 * returns print-log entries for the dishes marked for printing. savePayData saves the sale master
 * first, because the id it returns is the key written into every later row. It then builds the
 * detail and practice rows and saves the details in one batch. The detail ids that batch returns
 * are copied into the practice rows and print logs, and only then are the practices, the takeout
 * flow row and one payment row saved. getBillOrderList builds BillOrder objects from the same kind
 * of detail list without saving anything.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.bean.ToDetailOrderBean;
import com.example.bycloudrestaurant.bean.ToMasterOrderBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.enu.PayMethodName;
import com.example.bycloudrestaurant.enu.PayTypeEnum;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class ToSaveData {

    private Context context;

    public ToSaveData(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Returns an empty list and saves nothing when the master is null or the detail list is null
     * or empty. storeid, parentstoreid and the application's operator id and cashier must be
     * numeric strings, since each goes through Integer.valueOf. Every detail code must resolve to
     * a goods row, because the bean from goodsdb is used without a null check. The returned print
     * logs are built but not saved here.
     */
    public ArrayList<PrintLogBean> savePayData(String billno, ToMasterOrderBean toMasterBean, ArrayList<ToDetailOrderBean> toDetailList, int payCode, String payName, String voucher, String storeid,
                                               String parentstoreid, SaleDB saledb, SaleDetailDB saledetaildb, GoodsDB goodsdb, PayWayDB paywaydb, PayDB paydb, SalePracticeDB salepracticedb,
                                               TakeOutFlowRecordDB takeoutdb) {


        ArrayList<PrintLogBean> printLogList = new ArrayList<>();
        if (toMasterBean != null && toDetailList != null && toDetailList.size() > 0) {
            SaleMasterBean saleMasterBean = new SaleMasterBean();
            saleMasterBean.sid = Integer.valueOf(storeid);
            saleMasterBean.spid = Integer.valueOf(parentstoreid);
            saleMasterBean.billno = billno;
            saleMasterBean.payid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
            saleMasterBean.togoflag = 1;
            saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
            saleMasterBean.amt = toMasterBean.getAmt();
            saleMasterBean.dscamt = 0;//总打折金额
            saleMasterBean.rramt = toMasterBean.getRramt();
            saleMasterBean.saletype = 1;
            saleMasterBean.presentamt = 0;//赠送金额
            saleMasterBean.takeout = toMasterBean.getTakeout();
            saleMasterBean.takeoutorder = toMasterBean.getOrderview();
            saleMasterBean.deliveramt = toMasterBean.getDeliverfee();
            saleMasterBean.packageamt = toMasterBean.getPackageamt();
            saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getCashier());
            saleMasterBean.upflag = 0;//上传标记

            // Paytype 2 selects one set of flags and every other value selects the other: here
            // suspendflag is 0 versus 2. Below, the detail flag is 0 versus 2, the flow flag is 0
            // versus 1, and the payment gets a fixed pay name and pay way id.
            if (toMasterBean.getPaytype() == 2) {
                saleMasterBean.suspendflag = 0;
            }else {
                saleMasterBean.suspendflag = 2;
            }
            //保存销售主单
            String salemasterid = saledb.savePayment(saleMasterBean);
            //组装销售明细和做法
            ArrayList<SaleDetailBean> detailList = new ArrayList<>();
            // Practice rows collected here still lack a detail id; it is known only after the
            // details are saved in one batch below.
            ArrayList<SalePracticeBean> PraList = new ArrayList<>();
            for (int p = 0; p < toDetailList.size(); p++) {
                ToDetailOrderBean item = toDetailList.get(p);
                String code = item.getCode();
                GoodsBean goodsBean = goodsdb.getGoodsBean(code, parentstoreid);
                //造销售明细数值
                SaleDetailBean saleDetailBean = new SaleDetailBean();
                saleDetailBean.masterid = Integer.valueOf(salemasterid);
                saleDetailBean.pointflag = goodsBean.getPointflag();
                saleDetailBean.priceorg = item.getPrice();
                saleDetailBean.sid = Integer.valueOf(storeid);
                saleDetailBean.spid = Integer.valueOf(parentstoreid);
                saleDetailBean.productid = goodsBean.getId();
                saleDetailBean.unit = goodsBean.getUnitname();
                saleDetailBean.name = goodsBean.getName();
                saleDetailBean.typeid = goodsBean.getTypeid();
                saleDetailBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleDetailBean.qty = item.getQty();
                if (toMasterBean.getPaytype() == 2) {
                    saleDetailBean.saleDetailFalg = 0;
                }else {
                    saleDetailBean.saleDetailFalg = 2;
                }
                // Amount is quantity times the catalog source price (for example 3 × 12.5 = 37.5,
                // before GetNorNum.getNormalAmount with scale 2), while rramt below comes from the
                // order line's own total, so the two can differ.
                saleDetailBean.amt = GetNorNum.getNormalAmount(item.getQty() * goodsBean.getSourprice(), 2);
                //只有第一条数据才加入外带费
                if (p == 0) {
                    saleDetailBean.deliveramt = toMasterBean.getDeliverfee();
                    saleDetailBean.packageamt = toMasterBean.getPackageamt();
                } else {
                    saleDetailBean.deliveramt = 0;
                    saleDetailBean.packageamt = 0;
                }

                saleDetailBean.rramt = GetNorNum.getNormalAmount(item.getTotal(), 2);//实收
                saleDetailBean.addamt = 0;
                saleDetailBean.dscamt = 0;
                saleDetailBean.discount = 100;
                saleDetailBean.price = item.getPrice();
                saleDetailBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleDetailBean.machno = ByCloundApplication.getInstance().getMachNo();
                // Only lines with a non-blank memo produce a practice row, keyed for now by master
                // id and product id.
                if (StringUtils.isNotBlank(item.getMemo())) {
                    SalePracticeBean practiceBean = new SalePracticeBean();
                    practiceBean.masterid = Integer.valueOf(salemasterid);
                    practiceBean.productid = goodsBean.getId();
                    practiceBean.memoname = item.getMemo();
                    PraList.add(practiceBean);
                }
                detailList.add(saleDetailBean);
                //开启出单打印的菜品加入打印日志列表
                if (goodsBean.getPrintflag() == 1) {
                    // The log is created with no detail id; the matching loop after the batch save
                    // supplies it.
                    PrintLogBean savePrintLog = savePrintLog(salemasterid, item.getQty(), goodsBean.getId(), toMasterBean.getOrderview(), storeid, parentstoreid, item.getName());
                    printLogList.add(savePrintLog);
                }
            }
            // The batch save returns product id and item id pairs, which the loops below use to
            // link order lines to their stored detail rows.
            ArrayList<ItemBean> productidList = saledetaildb.savePaymentDetail(detailList);
            for (ItemBean sp : productidList) {
                for (int j = 0; j < PraList.size(); j++) {
                    SalePracticeBean salePracticeBean = PraList.get(j);
                    // Matching is by product id alone, and later matches overwrite earlier ones.
                    // If two lines share product 7, every practice row for product 7 ends with the
                    // item id of the last pair for it.
                    if (salePracticeBean.getProductid() == sp.getProductid()) {
                        salePracticeBean.detailid = sp.getItem_id();
                    }
                }
                for (int t = 0; t < printLogList.size(); t++) {
                    PrintLogBean printBean = printLogList.get(t);
                    if (printBean.getProductid() == sp.productid) {
                        // The zero check keeps the first id assigned, so with two lines of product
                        // 7 both print logs get the item id of the first pair for that product.
                        if (printBean.getDetailid() == 0) {
                            printBean.detailid = sp.getItem_id();
                        }
                    }
                }
            }
            //保存做法
            salepracticedb.saveSalePractice(PraList);

            //外带流水信息
            TakeOutFlowBean flowBean = new TakeOutFlowBean();
            flowBean.masterid = Integer.valueOf(salemasterid);
            flowBean.name = toMasterBean.getCustomer();
            flowBean.mobile = toMasterBean.getPhonelist();
            flowBean.address = toMasterBean.getAddress();

            if (toMasterBean.getPaytype() == 2) {
                flowBean.flag = 0;
            }else {
                flowBean.flag = 1;
            }
            flowBean.billno = billno;
            flowBean.amount = toMasterBean.getRramt();
            // Index 0 exists because the guard at the top requires a non-empty list.
            flowBean.memo = toDetailList.get(0).getMemo(); //只取第一个的备注
            flowBean.sid = Integer.valueOf(storeid);
            takeoutdb.saveTakeOutFlow(flowBean);

            //保存支付方式
            PaymentBean paymentBean = new PaymentBean();
            // One payment covers the whole order: the paid, received and face amounts all equal
            // the master's rramt, and change is 0.
            paymentBean.masterid = Integer.valueOf(salemasterid);
            paymentBean.payamt = toMasterBean.getRramt();
            paymentBean.rramt = toMasterBean.getRramt();
            paymentBean.changeamt = 0;
            paymentBean.face = toMasterBean.getRramt();
            paymentBean.flag = 0;
            paymentBean.cashier = ByCloundApplication.getInstance().getCashier();
            paymentBean.sid = Integer.valueOf(storeid);
            paymentBean.payname = payName;
            paymentBean.voucher = voucher;
            // For paytype 2 the payName argument is replaced and payid comes from the pay way
            // table; for other types payid is not set here.
            if (toMasterBean.getPaytype() == 2) {
                paymentBean.payname = PayMethodName.ToInterPay.getVal();
                paymentBean.payid = paywaydb.getPayWayID("" + PayTypeEnum.ToInterPay.getVal());
            }

            paydb.savePayDetail(paymentBean);

        }
        return printLogList;
    }

    /**
     * 生成一条打印日志
     */
    private PrintLogBean savePrintLog(String masterid, double qty, int productid, String billno, String storeid, String parentstoreid, String productName) {
        // Builds the entry only and does not save it. savePayData passes the order's orderview as
        // billno, and detailid is left for the caller to fill.
        PrintLogBean printLogBean = new PrintLogBean();
        printLogBean.sid = Integer.valueOf(storeid);
        printLogBean.spid = Integer.valueOf(parentstoreid);
        printLogBean.billno = billno;
        printLogBean.masterid = Integer.valueOf(masterid);
        printLogBean.qty = qty;
        printLogBean.machno = ByCloundApplication.getInstance().getMachNo();
        printLogBean.upflag = 0;
        printLogBean.productid = productid;
        printLogBean.appupdateflag = 1;
        printLogBean.productname = productName;
        printLogBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        return printLogBean;
    }
    /**
     * Builds one BillOrder per detail line from the goods rows without saving anything. masterBean
     * must be non-null when the list is non-empty, and each code must resolve to a goods row.
     * Returns an empty list for a null or empty detail list.
     */
    public ArrayList<BillOrder> getBillOrderList(ToMasterOrderBean masterBean,ArrayList<ToDetailOrderBean> toDetailList,String parentstoreid,GoodsDB goodsdb){
        ArrayList<BillOrder> billOrders = new ArrayList<>();
        if (toDetailList != null && toDetailList.size() > 0) {
            String printmark = masterBean.getPrintmark();
            for (int w = 0; w < toDetailList.size(); w++) {
                GoodsBean goods = new GoodsBean();
                BillOrder order = new BillOrder(goods);
                ToDetailOrderBean item = toDetailList.get(w);
                String code = item.getCode();
                GoodsBean goodsBean = goodsdb.getGoodsBean(code, parentstoreid);
                order.num = item.getQty();
                // The placeholder GoodsBean passed to the constructor is replaced by the looked-up
                // bean, whose price1 is then set to the order line's price.
                order.goods = goodsBean;
                order.goods.price1 =item.getPrice();

                // The check is on the master's printmark, not the line's memo, so when printmark
                // is set every line gets a practice row, even one whose memo is blank.
                if (StringUtils.isNotBlank(printmark)) {
                    SalePracticeBean practiceBean = new SalePracticeBean();
                    practiceBean.productid = goodsBean.getId();
                    practiceBean.memoname = item.getMemo();
                    order.salePracList.add(practiceBean);
                }
                billOrders.add(order);
            }
        }
        return billOrders;
    }
}
