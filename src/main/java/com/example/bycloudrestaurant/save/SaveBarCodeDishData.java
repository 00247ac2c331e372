/*
 * Saves incoming barcode orders as local sale records. For each order, saveBarCodeData either adds
 * it to a sale master already open on the same table, raising that master's amounts, or opens a
 * new master through saveSqlsaleMasterBean, which first gets a bill number and then inserts the
 * row. Once the master has an id, saveDetailsMemo writes the detail rows and their practice rows,
 * and for a new master it also writes the table type's original products built by
 * getOriginalBillOrders. Each database step reports through ResultInterface callbacks, so each
 * later step runs inside the success callback of the step before it.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;
import android.text.TextUtils;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BarCodeDetailBean;
import com.example.bycloudrestaurant.bean.BarCodeMasterBean;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.OriginalProductBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.OriginalProductDB;
import com.example.bycloudrestaurant.db.ParameterDB;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveBarCodeDishData {
    /**
     * Passed on to SaveSaleBillnoData when a bill number is requested for a new master.
     */
    Context context;
    private final String parentstoreid;
    private final String storeid;
    private final ParameterDB parameterdb;
    /**
     * Full-discount settings read once in the constructor; getOriginalBillOrders applies them to
     * discountable original products, so later parameter changes are not seen by this instance.
     */
    private String fullDiscount, fullDisPercent;
    private final GoodsDB goodsDb;

    /**
     * Store ids come from preferences at construction and feed getFullDiscount and
     * getBarCodeBillOrderList. saveBarCodeData and saveDetailsMemo use their own storeid and
     * parentstoreid arguments instead.
     */
    public SaveBarCodeDishData(Context context) {
        this.context = context;
        parameterdb = new ParameterDB(context);
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        goodsDb = new GoodsDB(context);
        getFullDiscount();
    }

    /**
     * 保存微信下单的数据
     */
    public void saveBarCodeData(ArrayList<BarCodeMasterBean> barCodeList, List<SaleMasterBean> sqlSaleMasterList,
                                SaleDB saledb, SaleDetailDB saledetaildb, SalePracticeDB salepracticedb, PracticeMemoDB practicememodb,
                                TableInfoDB tableinfodb, String storeid, String parentstoreid,
                                OriginalProductDB originalProductdb, GoodsDB goodsdb, ResultInterface inter) {
        if (barCodeList != null && barCodeList.size() > 0) {
            for (int w = 0; w < barCodeList.size(); w++) {
                //微信下单为一个bean类，拿到
                final BarCodeMasterBean item = barCodeList.get(w);
                //新建一个空单保存到本地
                SaleMasterBean saleMasterBean = new SaleMasterBean();
                saleMasterBean.createtime = item.getCreatetime();
                saleMasterBean.personnum = item.getPersonnum();
                // Integer.valueOf throws NumberFormatException if the order's sid or spid string
                // is not numeric.
                saleMasterBean.sid = Integer.valueOf(item.getSid());
                saleMasterBean.spid = Integer.valueOf(item.getSpid());
                saleMasterBean.tableid = item.getTableid();
                // The table code is looked up by table id; when it is empty, tableno keeps its
                // default.
                String tableCode = tableinfodb.getTableInfoCode(item.getTableid() + "");
                if (!TextUtils.isEmpty(tableCode)) {
                    saleMasterBean.tableno = tableCode;
                }
                // Set per order when any already-open master shares this order's table, so that no
                // second master is opened for that table.
                boolean isHaveSaleMaster = false;
                if (barCodeList.size() > 0) {
                    if (sqlSaleMasterList.size() > 0) {
                        // Every open master with a matching tableid gets this order's total added
                        // and is updated. With two matches, both are updated.
                        for (SaleMasterBean sp : sqlSaleMasterList) {
                            final int tableid = item.tableid;
                            if (tableid == sp.tableid) {
                                LogUtils.v("走到tableid相等的方法：" + sp.getAmt());
                                final int salemasterid = sp.getId();
                                final ArrayList<BarCodeDetailBean> detail = item.getDetail();
                                // The open master's amount plus the sum of this order's line
                                // rramt. For example, 50.0 + (12.5 + 7.5) gives 70.0, which is
                                // passed to GetNorNum.getNormalAmount with 2.
                                double total = GetNorNum.getNormalAmount((sp.getAmt() + getTotal(detail)), 2);
                                // saleMasterBean now refers to the list entry itself, so the new
                                // amt is written into sqlSaleMasterList. A later order for the
                                // same table in this batch then starts from the raised amount.
                                saleMasterBean = sp;
                                saleMasterBean.amt = total;
                                saleMasterBean.rramt = total;
                                LogUtils.v("微信点单detail.size()：" + detail.size());
                                // An order with no lines still marks the table as found, but
                                // neither the update nor any callback to inter happens.
                                if (detail.size() > 0) {
                                    //同一个桌有之前下单
                                    saledb.updateIntoSQLServer(saleMasterBean, new ResultInterface() {
                                        @Override
                                        public void success(Object... objects) {
                                            // 点单项目保存
                                            saveDetailsMemo(detail, salemasterid, saledetaildb, salepracticedb, practicememodb, null, 1, storeid, parentstoreid, inter);
                                        }

                                        @Override
                                        public void fail(String errorMsg) {
                                            inter.fail(errorMsg);
                                        }
                                    });

                                }
                                isHaveSaleMaster = true;
                            }
                        }
                        if (!isHaveSaleMaster) {
                            //该桌没有已开的单，新建一个单
                            ArrayList<BillOrder> billOrders = getOriginalBillOrders(storeid, parentstoreid, item, tableinfodb, originalProductdb, goodsdb);
                            final ArrayList<BarCodeDetailBean> detail = item.getDetail();
                            double total = GetNorNum.getNormalAmount(getTotal(detail) + getTotalAmt(billOrders), 2);
                            saleMasterBean.amt = total;
                            saleMasterBean.rramt = total;
                            // The order's own sid and spid are passed as the store ids of the new
                            // master, and the machine id comes from the application instance.
                            saveSqlsaleMasterBean(item.getSid(), item.getSpid(), ByCloundApplication.getInstance().getMachID(), saleMasterBean, saledb, new ResultInterface() {
                                @Override
                                public void success(Object... objects) {

                                    // objects[0] is the inserted master handed back through
                                    // saveSqlsaleMasterBean; its id links the detail and practice
                                    // rows to it.
                                    SaleMasterBean cbMasterBean = (SaleMasterBean) objects[0];
                                    int salemasterid = cbMasterBean.getId();
                                    if (detail.size() > 0) {
                                        LogUtils.v("开台但是没有同样的菜");
                                        // Flag 2 makes saveDetailsMemo append the original-product
                                        // rows to the barcode detail rows.
                                        saveDetailsMemo(detail, salemasterid, saledetaildb, salepracticedb, practicememodb, billOrders,
                                                2, storeid, parentstoreid, inter);
                                    }
                                }

                                // A failed master insert is passed on to inter.
                                @Override
                                public void fail(String errorMsg) {
                                    inter.fail(errorMsg);
                                }

                            });
                        }
                    } else {
                        // Reached when no sale master is open at all. It follows the same steps as
                        // the new-master branch above, with every order opening its own master.
                        ArrayList<BillOrder> billOrders = getOriginalBillOrders(storeid, parentstoreid, item, tableinfodb, originalProductdb, goodsdb);
                        final ArrayList<BarCodeDetailBean> detail = item.getDetail();
                        double total = GetNorNum.getNormalAmount((getTotal(detail) + getTotalAmt(billOrders)), 2);
                        saleMasterBean.amt = total;
                        saleMasterBean.rramt = total;
                        saveSqlsaleMasterBean(item.getSid(), item.getSpid(), ByCloundApplication.getInstance().getMachID(), saleMasterBean, saledb, new ResultInterface() {
                            @Override
                            public void success(Object... objects) {
                                SaleMasterBean cbMasterBean = (SaleMasterBean) objects[0];
                                int salemasterid = cbMasterBean.getId();
                                if (detail.size() > 0) {
                                    LogUtils.v("重新开台");
                                    saveDetailsMemo(detail, salemasterid, saledetaildb, salepracticedb, practicememodb, billOrders,
                                            2, storeid, parentstoreid, inter);
                                }
                            }

                            @Override
                            public void fail(String errorMsg) {
                                inter.fail(errorMsg);
                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * 向salemaster中存储一个空单
     * 从接口获取本地单据号
     */
    public void saveSqlsaleMasterBean(final String storeid, final String parentstoreid, String machid, final SaleMasterBean salemasterbean, final SaleDB saledb, final ResultInterface inter) {
        if (salemasterbean != null) {
            // The stored bill number becomes the billno of the request sent to saveBillno; an
            // empty preference string maps to 0.
            String boiteNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
            SaveSaleBillnoData saveSaleBillnoData = new SaveSaleBillnoData(context);
            TsaleBillnoBean tbillBean = new TsaleBillnoBean();
            tbillBean.sid = Integer.valueOf(storeid);
            tbillBean.spid = Integer.valueOf(parentstoreid);
            tbillBean.machid = Integer.valueOf(machid);
            // The request is stamped with the current time in yyyy-MM-dd HH:mm:ss form.
            tbillBean.wdate = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            tbillBean.billno = ("".equals(boiteNo) ? 0 : Integer.valueOf(boiteNo));
            // The bill number must be obtained before the insert so the master row carries it. If
            // that step fails, nothing is inserted and inter is told of the failure.
            saveSaleBillnoData.saveBillno(tbillBean, new ResultInterface() {
                @Override
                public void success(Object... objects) {
                    // The master row carries its bill number before it is inserted.
                    salemasterbean.billno = getBoiteBillNo.getBillno();
                    LogUtils.v("拿到当前的单号：" + salemasterbean.billno);
                    saledb.insertIntoSQLServer(salemasterbean, new ResultInterface() {
                        @Override
                        public void success(Object... objects) {
                            // The insert callback's objects are passed straight on, so the caller
                            // receives whatever saledb reports, which saveBarCodeData reads as the
                            // saved master.
                            inter.success(objects);
                        }

                        @Override
                        public void fail(String errorMsg) {
                            inter.fail(errorMsg);
                        }
                    }, storeid);
                }

                @Override
                public void fail(String errorMsg) {
                    inter.fail(errorMsg);
                }
            });
        }
    }

    /**
     * Builds one detail row per barcode line. With flag 2 it also builds one row per original
     * product, then inserts all detail rows in a single call whose result goes to inter. Practice
     * rows are inserted earlier, per line, and a failure is passed to inter.
     */
    public void saveDetailsMemo(final ArrayList<BarCodeDetailBean> detail, int salemasterid,
                                SaleDetailDB saledetaildb, SalePracticeDB salepracticedb, PracticeMemoDB practicememodb,
                                ArrayList<BillOrder> billOrders, int flag, String storeid, String parentstoreid,
                                ResultInterface inter) {
        // Collects every detail row so that one insert at the end writes them all.
        ArrayList<SaleDetailBean> saleDetailList = new ArrayList<>();
        for (int j = 0; j < detail.size(); j++) {
            BarCodeDetailBean bcDetailbean = detail.get(j);
            SaleDetailBean detailBean = new SaleDetailBean();
            detailBean.amt = bcDetailbean.getAmt();
            detailBean.masterid = salemasterid;
            detailBean.price = bcDetailbean.getPrice();
            detailBean.productid = bcDetailbean.getProductid();
            detailBean.name = bcDetailbean.getProductname();
            detailBean.productname = bcDetailbean.getProductname();
            detailBean.qty = bcDetailbean.getQty();
            detailBean.rramt = bcDetailbean.getRramt();
            // The barcode product must exist in GoodsDB for parentstoreid, because the unit name
            // is read straight from the lookup result.
            detailBean.unit = goodsDb.getDishInfo(bcDetailbean.getProductid() + "", parentstoreid).unitname;
            detailBean.sid = Integer.valueOf(bcDetailbean.getSid());
            detailBean.spid = Integer.valueOf(bcDetailbean.getSpid());
            detailBean.typeid = bcDetailbean.getTypeid();
            // Barcode lines are stored with a fixed discount of 100.0 and priceorg equal to price,
            // while original-product rows take discount and price from their BillOrder.
            detailBean.discount = 100.0;
            // A missing spec id is stored as 0; otherwise the string is parsed as an integer.
            detailBean.specid = bcDetailbean.getSpecid() != null ? Integer.valueOf(bcDetailbean.getSpecid()) : 0;
            detailBean.printflag = 1;
            detailBean.sqlflag = 1;
            detailBean.priceorg = bcDetailbean.getPrice();
            saleDetailList.add(detailBean);
            ArrayList<SalePracticeBean> memo = bcDetailbean.memo;
            if (memo.size() > 0) {
                ArrayList<SalePracticeBean> salepracList = new ArrayList<>();
                for (int e = 0; e < memo.size(); e++) {
                    SalePracticeBean bcMemobean = memo.get(e);
                    SalePracticeBean salepracBean = new SalePracticeBean();
                    // The practice name and price come from PracticeMemoDB by memo id, and only
                    // the ids are copied from the barcode memo.
                    PracticeInfoBean practiceInfoBean = practicememodb.getPracticeName(bcMemobean.memoid + "");
                    salepracBean.masterid = salemasterid;
                    salepracBean.productid = bcMemobean.getProductid();
                    salepracBean.memoid = bcMemobean.getMemoid();
                    salepracBean.memoname = practiceInfoBean.getName();
                    salepracBean.price = practiceInfoBean.getPrice();
                    salepracList.add(salepracBean);
                }
                // Practice rows are inserted per barcode line, ahead of the detail insert. Success
                // does nothing here, so the detail rows are still sent even when a practice insert
                // fails, and inter may then be told of both outcomes.
                salepracticedb.insertIntoSQLServer(salepracList, new ResultInterface() {
                    @Override
                    public void success(Object... objects) {

                    }

                    @Override
                    public void fail(String errorMsg) {
                        inter.fail(errorMsg);
                    }
                });
            }
        }
        // billOrders is read only under flag 2, so flag 1 callers can pass null.
        if (flag == 2) {
            if (billOrders.size() > 0) {
                for (int i = 0; i < billOrders.size(); i++) {
                    SaleDetailBean saleDetailBean = new SaleDetailBean();
                    saleDetailBean.masterid = salemasterid;
                    // Original-product rows take the store ids from the arguments, whereas barcode
                    // rows take them from each line.
                    saleDetailBean.sid = Integer.valueOf(storeid);
                    saleDetailBean.spid = Integer.valueOf(parentstoreid);
                    //原方案点单数据
                    saleDetailBean.productid = billOrders.get(i).goods.getId();
                    saleDetailBean.unit = billOrders.get(i).goods.getUnitname();
                    saleDetailBean.name = billOrders.get(i).goods.getName();
                    saleDetailBean.qty = billOrders.get(i).num;
                    saleDetailBean.price = billOrders.get(i).goods.getSourprice();
                    saleDetailBean.amt = billOrders.get(i).totalprice;
                    saleDetailBean.rramt = billOrders.get(i).totalprice;
                    saleDetailBean.suitflag = billOrders.get(i).goods.getSuitflag();
                    saleDetailBean.priceorg = billOrders.get(i).goods.getSourprice();
                    saleDetailBean.dscflag = billOrders.get(i).goods.getDscflag();
                    saleDetailBean.specid = billOrders.get(i).goods.getSpecid();
                    saleDetailBean.presentflag = billOrders.get(i).getPresentflag();
                    saleDetailBean.discount = billOrders.get(i).getDiscountNum();
                    saleDetailBean.dscamt = billOrders.get(i).getDisAmount();
                    saleDetailBean.addamt = billOrders.get(i).getAddAmount();
                    saleDetailBean.productname = billOrders.get(i).goods.getName();
                    saleDetailBean.otheramt = billOrders.get(i).getOtherAmount();
                    // Only original-product rows set saleDetailFalg to 1 and take printflag from
                    // the goods record, while barcode rows always use printflag 1.
                    saleDetailBean.saleDetailFalg = 1;
                    saleDetailBean.sqlflag = 1;
                    saleDetailBean.printflag = billOrders.get(i).goods.getPrintflag();
                    saleDetailList.add(saleDetailBean);
                }
            }
        }
        // inter receives the result of this single insert, which holds both barcode and
        // original-product rows.
        saledetaildb.insertIntoSQLServer(saleDetailList, inter);
    }

    /**
     * Sums the rramt of each barcode line, and an empty list gives 0.0. For example, lines of 12.5
     * and 7.5 give 20.0.
     */
    public double getTotal(final ArrayList<BarCodeDetailBean> detail) {
        double total = 0.0;
        if (detail.size() > 0) {
            for (int i = 0; i < detail.size(); i++) {
                BarCodeDetailBean barCodeDetailBean = detail.get(i);
                total = total + barCodeDetailBean.getRramt();
            }
        }
        return total;
    }

    /**
     * Sums the totalprice of each order, and an empty list gives 0.0.
     */
    public double getTotalAmt(ArrayList<BillOrder> billOrders) {
        double total = 0.0;
        if (billOrders.size() > 0) {
            for (int i = 0; i < billOrders.size(); i++) {
                total = total + billOrders.get(i).totalprice;
            }
        }
        return total;
    }

    /**
     * Returns one order per original product configured for the table's type; a product with no
     * goods record is skipped. The product list is read with STOREID from preferences, not with
     * the storeid argument.
     */
    public ArrayList<BillOrder> getOriginalBillOrders(final String storeid, final String parentstoreid, final BarCodeMasterBean barMasterBean,
                                                      TableInfoDB tableinfodb, OriginalProductDB originalProductdb, GoodsDB goodsdb) {
        ArrayList<BillOrder> orders = new ArrayList<>();

        int tableID;
        GoodsBean goodsBean;
        BillOrder order;
        if (barMasterBean != null) {
            tableID = barMasterBean.getTableid();
            TableInfoBean tableInfoBean = tableinfodb.getTableInfoBean(tableID + "");
            // The table must be found in TableInfoDB, since its type id is read directly. Only
            // original products configured for that type are added.
            int tableTypeid = tableInfoBean.getTypeid();
            List<OriginalProductBean> originalProductList = originalProductdb.getAllOriginalProduct(SharedPreferencesUtil.getString("STOREID", ""));
            for (OriginalProductBean bean : originalProductList) {
                if (tableTypeid == bean.getTabletypeid()) {
                    goodsBean = goodsdb.getDishInfo(bean.getProductid() + "", parentstoreid);
                    if (goodsBean == null) {
                        continue;
                    }
                    order = new BillOrder(goodsBean);
                    // With accmethod 1 the quantity scales with guests. For example, 3 persons ×
                    // qty 2 gives num 6, and any other method uses qty as configured.
                    if (bean.getAccmethod() == 1) {
                        order.num = barMasterBean.getPersonnum() * bean.getQty();
                    } else {
                        order.num = bean.qty;
                    }

                    // Present products get presentflag 1 and no totalprice here, so they add
                    // nothing beyond what BillOrder holds to getTotalAmt.
                    if (bean.getPresentflag() == 1) {
                        order.setPresentflag(1);
                    } else if (order.goods.dscflag == 1) {
                        // The percent applies only when the product's dscflag is 1 and
                        // FullDiscount is "1"; otherwise the total is num × price1.
                        if (StringUtils.isNotBlank(fullDiscount)) {
                            if ("1".equals(fullDiscount)) {
                                // For example, num 4, price1 10.0 and FullDisPercent 90 give
                                // totalprice 36.0, discountNum 90 and disAmount 40.0 − 36.0 = 4.0.
                                // parseDouble throws if the percent parameter is not numeric.
                                double disPercent = Double.parseDouble(fullDisPercent);
                                order.totalprice = order.num * goodsBean.price1 * disPercent / 100;
                                order.discountNum = disPercent;
                                order.disAmount = order.num * goodsBean.price1 - order.totalprice;
                            } else {
                                order.totalprice = order.num * goodsBean.price1;
                            }
                        } else {
                            order.totalprice = order.num * goodsBean.price1;
                        }
                    } else {
                        order.totalprice = order.num * goodsBean.price1;
                    }
                    orders.add(order);
                }
            }
        }

        return orders;
    }

    /**
     * Converts each barcode line into a BillOrder that has a fresh GoodsBean filled from the line,
     * and returns an empty list for null input or no lines.
     */
    public ArrayList<BillOrder> getBarCodeBillOrderList(final BarCodeMasterBean barCodeBean) {
        ArrayList<BillOrder> orderList = new ArrayList<>();
        if (barCodeBean != null) {
            ArrayList<BarCodeDetailBean> detailList = barCodeBean.getDetail();
            if (detailList.size() > 0) {
                for (int w = 0; w < detailList.size(); w++) {
                    BarCodeDetailBean item = detailList.get(w);
                    GoodsBean goodsBean = new GoodsBean();
                    BillOrder order = new BillOrder(goodsBean);
                    order.goods.price1 = item.getPrice();
                    order.goods.typeid = item.getTypeid();
                    order.goods.name = item.getProductname();
                    // goods.id comes from the line's id, while the unit is looked up by the line's
                    // productid with the parentstoreid field. That product must exist in GoodsDB.
                    order.goods.id = item.getId();
                    order.goods.unitname = goodsDb.getDishInfo(item.getProductid() + "", parentstoreid).getUnitname();
                    order.num = (item.getQty());
                    // The order total is the line's rramt rather than price × qty.
                    order.totalprice = item.getRramt();
                    order.goods.printflag = 1;
                    ArrayList<SalePracticeBean> memo = item.getMemo();
                    if (memo.size() > 0) {
                        // The line's memo list itself is assigned to the order, and when it is
                        // empty salePracList keeps its default.
                        order.salePracList = memo;
                    }
                    orderList.add(order);
                }
            }
        }
        return orderList;
    }

    /**
     * Reads the FullDiscount switch and its FullDisPercent for the store and parent store held in
     * the fields, which the constructor sets before calling this.
     */
    private void getFullDiscount() {
        fullDiscount = parameterdb.getParamsValues(storeid, parentstoreid, "FullDiscount");
        fullDisPercent = parameterdb.getParamsValues(storeid, parentstoreid, "FullDisPercent");
    }

}
