/*
 * Saves the dishes ordered for a table and records what must be printed for them. saveData starts
 * a worker thread that sets the hang and call-up flags on each order line. It then turns each line
 * into a sale detail row, updating rows that are already stored and inserting new ones, along with
 * package child rows and practice rows. Print-log beans are collected for dishes with a print
 * flag, and the master row is updated last. The result goes back through ResultInterface, and
 * success reaches the caller on the UI thread. The threads share the insertFailed flag, the
 * saleDetailID field and the print-log list.
 */
package com.example.bycloudrestaurant.save;

import android.app.Activity;
import android.content.Context;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SalePracticeDB;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.getAmountUtils;

import java.util.ArrayList;

public class saveBoiteBill {
    /**
     * Passed to GoodsDB and also used as the monitor that each order line is written under in
     * saveData, so any other code that locks the same Context waits for the current line to
     * finish.
     */
    Context context;
    /**
     * Only used to post the final success callback back to the UI thread.
     */
    Activity mActivity;
    private GoodsDB goodsDB;
    /**
     * Read once at construction and used for every print log, while the detail rows ask the
     * application for the machine number again each time.
     */
    private String machNo;//机器号

    public saveBoiteBill(Context mContext, Activity mActivity) {
        this.context = mContext;
        this.mActivity = mActivity;
        goodsDB = new GoodsDB(mContext);
        machNo = ByCloundApplication.getInstance().getMachNo();//机器号
    }

    /**
     * Id of the most recently inserted main detail row, written and read inside the insert success
     * callback. Being an instance field, it is shared by every save started from this object.
     */
    int saleDetailID;

    /**
     * 保存点餐信息
     *
     * @param storeid      门店ID
     * @param parentstoreid
     * @param billno
     * @param inter
     */
    public synchronized void saveData(final SaleMasterBean selectTableBean, final String billno, final double total,
                                      final int hangdishflag, final String storeid, final String parentstoreid, final int originalflag,
                                      final ArrayList<BillOrder> billOrders, SaleDB saledb, SalePracticeDB salepracticedb,
                                      SaleDetailDB saledetaildb, final ResultInterface inter) {
        // Filled on the worker thread and inside the insert callbacks, then handed to
        // inter.success together with the master bean once the master row is updated.
        final ArrayList<PrintLogBean> printLogList = new ArrayList<>();
        // billOrders must not be null: both helpers iterate it with for-each, so a null list
        // throws a NullPointerException here on the caller's thread, before the worker's own null
        // checks are reached.
        getResultCallDish(billOrders);
        getResultHangDish(billOrders);
        // All database work runs on a new thread, so saveData returns at once; the method's
        // synchronized lock only covers building and starting that thread, not the save itself.
        Runnable r = new Runnable() {
            // Set when a new detail row could not be inserted; the save ends there, as it does
            // when an update fails.
            boolean insertFailed;

            @Override
            public void run() {
                // A missing table bean ends the save before any write; the failure is reported on
                // the worker thread, not the UI thread.
                if (selectTableBean == null) {
                    if (inter != null) {
                        inter.fail("请选择桌台！");
                    }
                    return;
                }
                selectTableBean.billno = billno;
                // Both the payable and the original master amounts take the caller's total, so any
                // difference between them must already be in total.
                selectTableBean.rramt = selectTableBean.amt = total;
                //赠送金额
                selectTableBean.presentamt = getAmountUtils.getPresentAmt(billOrders);

                // hangdishflag 1 marks every line not yet stored (sqlflag not 1) as hung.
                // hangdishflag 2 calls up stored, hung lines that are neither call-printed nor
                // called yet. Any other value leaves the line flags alone. The master is flagged
                // hung when at least one line stays hung and uncalled. Example: in mode 2 a line
                // with sqlflag 1, hang 1, callprn 0 and call 0 gets calldishflag 1, so it no
                // longer counts and the master flag becomes 0 if no other line is hung.
                int isHangDish = 0;
                if (billOrders != null && billOrders.size() > 0) {
                    for (int i = 0; i < billOrders.size(); i++) {
                        BillOrder bill = billOrders.get(i);
                        if (hangdishflag == 1) {
                            if (bill.sqlflag != 1) {
                                bill.hangdishflag = 1;//加挂
                            }
                        } else if (hangdishflag == 2) {
                            if (bill.sqlflag == 1 && bill.hangdishflag == 1 && bill.callprnflag == 0 && bill.calldishflag == 0) {
                                bill.calldishflag = 1;
                            }
                        }
                        if (bill.hangdishflag == 1 && bill.calldishflag == 0) {
                            isHangDish = 1;
                        }
                    }
                }
                selectTableBean.setHangdishflag(isHangDish);

                // Every detail, practice and print row is tied to this master id. The master row
                // itself is only updated at the end, never inserted, so it must already exist.
                int salemasterid = selectTableBean.getId();

                if (billOrders != null && billOrders.size() > 0) {
                    ArrayList<SaleDetailBean> newDetails = new ArrayList<>();
                    //服务器菜品
                    for (int i = 0; i < billOrders.size(); i++) {
                        // The lock is taken and released per line, so other holders of the same
                        // Context can run between lines of one save.
                        synchronized (context) {
                            final BillOrder bill = billOrders.get(i);
                            final SaleDetailBean saleDetailBean = new SaleDetailBean();
                            final ArrayList<PackageDishDetailBean> suitDetailList = bill.getSuitDetailList();
                            final ArrayList<SalePracticeBean> salePracList = bill.getSalePracList();//做法实体
                            final GoodsBean goods = bill.goods;
                            saleDetailBean.masterid = salemasterid;
                            // storeid and parentstoreid must be numeric strings; Integer.valueOf
                            // throws NumberFormatException otherwise, and the same holds for the
                            // operator id parsed below.
                            saleDetailBean.sid = Integer.valueOf(storeid);
                            saleDetailBean.spid = Integer.valueOf(parentstoreid);
                            saleDetailBean.productid = goods.getId();
                            saleDetailBean.unit = goods.getUnitname();
                            saleDetailBean.name = goods.getName();
                            saleDetailBean.qty = bill.num;
                            saleDetailBean.pointflag = goods.getPointflag();
                            saleDetailBean.hangdishflag = bill.hangdishflag;
                            saleDetailBean.calldishflag = bill.calldishflag;
                            saleDetailBean.price = goods.getSourprice();

                            // rramt takes the order line's total, while amt is rebuilt from price1
                            // and quantity.
                            saleDetailBean.rramt = bill.totalprice;
                            // amt is price1 times the absolute quantity. Example: price1 12.5 with
                            // num -2 gives -(12.5 * -2) = 25; with num 2 it also gives 25.
                            if (bill.num < 0) {
                                saleDetailBean.amt = -(bill.goods.price1 * bill.num);
                            } else {
                                saleDetailBean.amt = bill.goods.price1 * bill.num;
                            }

                            saleDetailBean.suitflag = goods.getSuitflag();
                            // A package head points suitid at its own goods id; its child rows
                            // below point suitid at the same id.
                            if (saleDetailBean.suitflag == 1) {
                                saleDetailBean.suitid = goods.id;
                            }
                            saleDetailBean.priceorg = goods.getSourprice();
                            saleDetailBean.curflag = goods.getCurflag();
                            saleDetailBean.editnumflag = goods.getEditnumflag();
                            saleDetailBean.dscflag = goods.getDscflag();
                            saleDetailBean.specid = goods.getSpecid();

                            saleDetailBean.presentflag = bill.getPresentflag();
                            saleDetailBean.presentamt = bill.getPresentAmount();
                            saleDetailBean.discount = bill.getDiscountNum();
                            saleDetailBean.dscamt = bill.getDisAmount();
                            saleDetailBean.addamt = bill.getAddAmount();

                            saleDetailBean.productname = goods.getName();
                            saleDetailBean.productid = goods.getId();
                            saleDetailBean.typeid = goods.getTypeid();
                            //附加项金额
                            saleDetailBean.otheramt = bill.getOtherAmount();
                            saleDetailBean.saleDetailFalg = 1;
                            LogUtils.v("billorder中的菜品打印标记" + goods.getPrintflag());
                            saleDetailBean.printflag = goods.getPrintflag();
                            // Default for the row object; the branches below overwrite it where a
                            // row is inserted or reused.
                            saleDetailBean.sqlflag = 1;
                            saleDetailBean.promproductid = bill.promproductid;
                            saleDetailBean.promspecid = bill.promspecid;
                            saleDetailBean.promflag = bill.promflag;
                            saleDetailBean.specpriceflag = bill.specpriceflag;
                            saleDetailBean.prombatchno = bill.prombatchno;
                            saleDetailBean.promusedqty = bill.promusedqty;

                            saleDetailBean.createtime = bill.createtime;
                            saleDetailBean.hurryflag = bill.hurryflag;
                            //菜品拒单备注
                            saleDetailBean.retirereason = bill.retirereason;
                            saleDetailBean.hangprnflag = bill.hangprnflag;
                            saleDetailBean.machno = ByCloundApplication.getInstance().getMachNo();//机器号
                            saleDetailBean.operid = Integer.parseInt(ByCloundApplication.getInstance().getOperid());//点餐员ID
                            // Captured so the callbacks can find this line again; print logs use
                            // datid + 1 as a 1-based position in the order.
                            final int datid = i;
                            // Four cases by the line's state. sqlflag 1 means the row is already
                            // stored, so it is looked up and updated. sqlflag 3 means a forced
                            // insert. sqlflag 0 with an id above 0 means a row stored locally, so
                            // it is updated. Anything else is a new row that is inserted.
                            if (bill.sqlflag == 1) {
                                //已保存的菜品,更新
                                SaleDetailBean storedDetail = saledetaildb.getPrintDetailFromSql(bill.getId() + "");
                                saleDetailBean.setId(storedDetail.getId());
                                saleDetailBean.subqty = bill.subqty;
                                // A result below 1 means no row was changed. The save stops and
                                // inter is called without a null check. The master row is not
                                // updated, and lines written before this one stay written.
                                int detailresulte = saledetaildb.updateIntoSQLServerNoThread(saleDetailBean, null);
                                if (detailresulte < 1) {
                                    inter.fail("更新点餐数据2失败,请重试");
                                    return;
                                }
                                // Stored lines only produce a print log when hurried, so they are
                                // re-sent as urgent. Their practices are relinked to the row and
                                // master here but are not inserted again.
                                if (bill.hurryflag == 1) {
                                    if (salePracList != null && salePracList.size() > 0) {
                                        for (int j = 0; j < salePracList.size(); j++) {
                                            SalePracticeBean salepracticebean = bill.salePracList.get(j);
                                            salepracticebean.masterid = salemasterid;
                                            if (salepracticebean.getProductid() == goods.getId()) {
                                                salepracticebean.detailid = saleDetailBean.getId();
                                            }
                                        }
                                    }
                                    PrintLogBean boitePrintLog3 = SavePrintLog(salemasterid, saleDetailBean.getId(), bill.num, goods.getId(), storeid, parentstoreid, billno, machNo, 0, 0, datid + 1, goods.name, bill.hurryflag);
                                    printLogList.add(boitePrintLog3);
                                }

                            } else {
                                // The row gets sqlflag 0, while bill.sqlflag stays 3, so the id
                                // check below fails and the line falls through to a plain insert.
                                if (bill.sqlflag == 3) {
                                    //直接insert
                                    saleDetailBean.sqlflag = 0;
                                }
                                // Such a line is already in local storage, so it is updated in
                                // place, with sqlflag raised to 1 and the line's id reused.
                                if (bill.id > 0 && bill.sqlflag == 0) {
                                    //本地有数据,更新saledetail
                                    saleDetailBean.sqlflag = 1;
                                    saleDetailBean.id = bill.id;
                                    saleDetailBean.subqty = bill.subqty;
                                    int detailReuslt = saledetaildb.updateIntoSQLServerNoThread(saleDetailBean, null);
                                    if (detailReuslt < 1) {
                                        inter.fail("更新茶位项目失败失败,请重试");
                                        return;
                                    }
                                } else {
                                    //本地无数据,最普通情况,直接新增
                                    saleDetailBean.originalflag = originalflag;
                                    newDetails.add(saleDetailBean);
                                    DLLog.i("保存菜品", "单号:" + selectTableBean.getBillno() + "台id:" + selectTableBean.getTableid() + "主表id:" + selectTableBean.id + "菜名:" + saleDetailBean.name);
                                    final GoodsBean finalGoods = goods;
                                    // On success, the callback receives the inserted row with its
                                    // new id. That id goes into saleDetailID and
                                    // goods.locNetItemId. Practices are linked and inserted
                                    // through addPractice, and a print log is added when the dish
                                    // prints. A package head logs with suitFlag and mainSuitFlag
                                    // 1; other dishes log with both at 0.
                                    saledetaildb.insertIntoSQLServerReturnBean(saleDetailBean, new ResultInterface() {
                                        @Override
                                        public void fail(String o) {
                                            insertFailed = true;
                                            inter.fail(o + ",请重试");
                                        }

                                        @Override
                                        public void success(Object... o) {
                                            final SaleDetailBean saleDetailBean = (SaleDetailBean) o[0];
                                            saleDetailID = saleDetailBean.getId();
                                            finalGoods.locNetItemId = saleDetailID;

                                            // Practices of a dish without package details get the
                                            // new row id as detailid before addPractice inserts
                                            // them, so the stored practice rows point at this
                                            // detail row.
                                            if ((suitDetailList == null || suitDetailList.size() == 0) && salePracList != null && salePracList.size() > 0) {
                                                for (int j = 0; j < salePracList.size(); j++) {
                                                    SalePracticeBean salepracticebean = bill.salePracList.get(j);
                                                    salepracticebean.masterid = salemasterid;
                                                    if (salepracticebean.getProductid() == finalGoods.getId()) {
                                                        salepracticebean.detailid = saleDetailBean.getId();
                                                    }
                                                }
                                            }
                                            // For a package head (suitflag 1), addPractice returns
                                            // at once, so package practices are only written per
                                            // child row further down.
                                            addPractice(saleDetailBean, datid);
                                            //打印
                                            if (finalGoods.getPrintflag() == 1) {
                                                if (suitDetailList != null && suitDetailList.size() > 0) {
                                                    //套餐菜品
                                                    PrintLogBean boitePrintLog3 = SavePrintLog(salemasterid, saleDetailID, bill.num, finalGoods.getId(), storeid, parentstoreid, billno, machNo, 1, 1, datid + 1, finalGoods.name, bill.hurryflag);
                                                    printLogList.add(boitePrintLog3);
                                                } else {
                                                    //不是套餐菜品
                                                    if (salePracList != null && salePracList.size() > 0) {
                                                        for (int j = 0; j < salePracList.size(); j++) {
                                                            SalePracticeBean salepracticebean = bill.salePracList.get(j);
                                                            salepracticebean.masterid = salemasterid;
                                                            if (salepracticebean.getProductid() == finalGoods.getId()) {
                                                                salepracticebean.detailid = saleDetailID;
                                                            }
                                                        }
                                                    }
                                                    PrintLogBean boitePrintLog2 = SavePrintLog(salemasterid, saleDetailID, bill.num, finalGoods.getId(), storeid, parentstoreid, billno, machNo, 0, 0, datid + 1, finalGoods.name, bill.hurryflag);
                                                    printLogList.add(boitePrintLog2);
                                                }
                                            }
                                        }
                                    });
                                    // This sees a failure only if the fail callback has already
                                    // run by the time the insert call returns; the save then stops
                                    // before writing package children and before the master
                                    // update.
                                    if (insertFailed) {
                                        return;
                                    }
                                    // Children are only written once the head row's insert call
                                    // has returned without a recorded failure. Each child becomes
                                    // its own row named with a "[套]" prefix, and its unit, point
                                    // flag and type come from three separate goodsDB lookups by
                                    // product id and parent store.
                                    if (billOrders.size() != 0 && suitDetailList != null) {
                                        if (suitDetailList.size() > 0) {
                                            //添加套餐子项点菜
                                            for (int m = 0; m < suitDetailList.size(); m++) {
                                                SaleDetailBean saleDetailBean2 = new SaleDetailBean();
                                                final PackageDishDetailBean packageDishDetailBean = suitDetailList.get(m);
                                                saleDetailBean2.sid = Integer.valueOf(storeid);
                                                saleDetailBean2.spid = Integer.valueOf(parentstoreid);
                                                saleDetailBean2.productname = "[套]" + packageDishDetailBean.getName();
                                                saleDetailBean2.unit = goodsDB.getDishInfo(packageDishDetailBean.getProductid() + "", parentstoreid).getUnitname();
                                                saleDetailBean2.masterid = salemasterid;
                                                saleDetailBean2.productid = packageDishDetailBean.getProductid();
                                                saleDetailBean2.specid = packageDishDetailBean.getSpecid();
                                                saleDetailBean2.qty = packageDishDetailBean.getQty();
                                                saleDetailBean2.pointflag = goodsDB.getDishInfo(saleDetailBean2.getProductid() + "", parentstoreid).getPointflag();
                                                saleDetailBean2.name = packageDishDetailBean.getName();
                                                saleDetailBean2.typeid = goodsDB.getDishInfo(saleDetailBean2.getProductid() + "", parentstoreid).getTypeid();
                                                // suitid ties the child to the head dish, and
                                                // suitgroupid copies the package detail's suitid;
                                                // addPractice treats a nonzero suitgroupid as a
                                                // package child.
                                                saleDetailBean2.suitid = bill.goods.id;
                                                saleDetailBean2.suitgroupid = packageDishDetailBean.getSuitid();
                                                saleDetailBean2.saleDetailFalg = 1;
                                                saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();//机器号
                                                saleDetailBean2.operid = Integer.parseInt(ByCloundApplication.getInstance().getOperid());//点餐员ID
                                                saleDetailBean2.sqlflag = 1;
                                                saleDetailBean2.retirereason = bill.retirereason;
                                                saleDetailBean2.retirereason = bill.retirereason;
                                                saleDetailBean2.discount = bill.getDiscountNum();
                                                //套餐子项价格
                                                saleDetailBean2.price = packageDishDetailBean.priceadd;
                                                saleDetailBean2.priceorg = packageDishDetailBean.priceadd;
                                                saleDetailBean2.amt = packageDishDetailBean.amt;
                                                saleDetailBean2.addamt = packageDishDetailBean.addamt;
                                                saleDetailBean2.rramt = packageDishDetailBean.rramt;
                                                saleDetailBean2.hangdishflag = bill.hangdishflag;
                                                saleDetailBean2.calldishflag = bill.calldishflag;
                                                saleDetailBean2.machno = ByCloundApplication.getInstance().getMachNo();//机器号

                                                newDetails.add(saleDetailBean2);
                                                DLLog.i("保存菜品", "单号:" + selectTableBean.getBillno() + "台id:" + selectTableBean.getTableid() + "主表id:" + selectTableBean.id + "菜名:" + saleDetailBean2.name);

                                                // addPractice runs before the loop below, so its
                                                // match on a practice's detailid still sees the
                                                // package detail id. The loop then overwrites
                                                // detailid with the new child row id and records
                                                // that id in locNetDetId. If suitgroupid came out 0,
                                                // addPractice inserts the whole practice list
                                                // instead.
                                                saledetaildb.insertIntoSQLServerReturnBean(saleDetailBean2, new ResultInterface() {
                                                    @Override
                                                    public void fail(String o) {
                                                        insertFailed = true;
                                                        inter.fail(o + ",请重试");
                                                    }

                                                    @Override
                                                    public void success(Object... o) {
                                                        SaleDetailBean childDetail = (SaleDetailBean) o[0];
                                                        addPractice(childDetail, datid);
                                                        if (childDetail != null) {
                                                            int suitLocaId = childDetail.getId();
                                                            packageDishDetailBean.locNetDetId = suitLocaId;
                                                            if (salePracList != null && salePracList.size() > 0) {
                                                                for (int j = 0; j < salePracList.size(); j++) {
                                                                    SalePracticeBean salepracticebean = bill.salePracList.get(j);
                                                                    salepracticebean.masterid = salemasterid;
                                                                    if (salepracticebean.getProductid() == packageDishDetailBean.getProductid()) {
                                                                        salepracticebean.detailid = suitLocaId;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                if (insertFailed) {
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached only when no line stopped the save. The master row is written with
                    // the new flags and amounts, and success is posted to the UI thread with the
                    // bean and the collected print logs, while a failure is reported from the
                    // thread the callback runs on.
                    DLLog.i("保存菜品", "单号:" + selectTableBean.getBillno() + "台id:" + selectTableBean.getTableid() + "主表id:" + selectTableBean.id + "金额:" + selectTableBean.rramt);
                    saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                        @Override
                        public void fail(String o) {
                            if (inter != null) {
                                inter.fail(o);
                            }
                        }

                        @Override
                        public void success(Object... o) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (inter != null) {
                                        inter.success(selectTableBean, printLogList);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    // With an empty list, nothing is written and the master row is not updated.
                    // Success carries only the bean and is called on the worker thread, not
                    // through runOnUiThread.
                    if (inter != null) {
                        inter.success(selectTableBean);
                    }
                }
            }

            // Writes the practice rows for one detail row. Null rows and package heads are
            // skipped, and an index past the end of the order list reports a failure. A package
            // child inserts each practice whose detailid equals the id of a package detail with
            // the same product id as the child row. Example: a practice with detailid 7 and
            // package details (id 7, product 30) and (id 8, product 31) gives one insert for the
            // child of product 30 and none for product 31. Any other row inserts the line's whole
            // practice list in one call.
            private void addPractice(SaleDetailBean saleDetailBean, int datid) {
                if (saleDetailBean == null || saleDetailBean.suitflag == 1) {
                    return;
                }
                if (billOrders.size() <= datid) {
                    inter.fail("下单失败请重试");
                    return;
                }
                if (saleDetailBean.suitgroupid != 0) {
                    for (int i = 0; i < billOrders.get(datid).getSalePracList().size(); i++) {
                        for (int j = 0; j < billOrders.get(datid).getSuitDetailList().size(); j++) {
                            int _pracdetailid = billOrders.get(datid).salePracList.get(i).detailid;
                            int _suidid = billOrders.get(datid).suitDetailList.get(j).id;
                            if (_pracdetailid == _suidid && billOrders.get(datid).suitDetailList.get(j).productid == saleDetailBean.productid) {
                                salepracticedb.insertIntoSQLServer(billOrders.get(datid).getSalePracList().get(i), new ResultInterface() {
                                    @Override
                                    public void fail(String o) {
                                        if (inter != null) {
                                            inter.fail(o);
                                        }
                                    }

                                    @Override
                                    public void success(Object... o) {
                                    }
                                });
                            }
                        }
                    }
                } else {//不是套餐子项
                    salepracticedb.insertIntoSQLServer(billOrders.get(datid).getSalePracList(), new ResultInterface() {
                        @Override
                        public void fail(String o) {
                            if (inter != null) {
                                inter.fail(o);
                            }
                        }

                        @Override
                        public void success(Object... o) {

                        }
                    });
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * 点的菜中是否有加挂
     *
     * @return b
     */
    private boolean getResultHangDish(ArrayList<BillOrder> billOrders) {
        // Returns true as soon as a line has hangdishflag 1 and false for an empty list;
        // getResultCallDish below does the same for calldishflag.
        boolean b = false;
        for (BillOrder bill : billOrders) {
            if (bill.hangdishflag == 1) {
                return true;
            }
        }
        return b;
    }

    /**
     * 点的菜中是否有叫起
     *
     * @return b
     */
    private boolean getResultCallDish(ArrayList<BillOrder> billOrders) {
        boolean b = false;
        for (BillOrder bill : billOrders) {
            if (bill.calldishflag == 1) {
                return true;
            }
        }
        return b;
    }

    /**
     * 生成打印记录
     */
    private PrintLogBean SavePrintLog(int masterid, int detailId, double qty, int productid, String
            storeid, String parentstoreid, String billno, String machid, int suitFlag, int
                                              mainSuitFlag, int positionFlag, String productName, int hurryflag) {
        // Builds the bean only; the caller collects it and nothing here stores it. isSuit mirrors
        // suitFlag, and prodchgflag is set only for hurried dishes, otherwise the bean keeps its
        // default. The store ids must be numeric strings, or Integer.valueOf throws.
        PrintLogBean printLogBean = new PrintLogBean();
        printLogBean.sid = Integer.valueOf(storeid);//门店ID
        printLogBean.spid = Integer.valueOf(parentstoreid);//连锁店ID
        printLogBean.billno = billno;
        printLogBean.masterid = masterid;
        printLogBean.detailid = detailId;
        printLogBean.qty = qty;
        printLogBean.machno = machid;
        printLogBean.productid = productid;
        printLogBean.suitFlag = suitFlag;
        printLogBean.mainSuitFlag = mainSuitFlag;
        printLogBean.positionFlag = positionFlag;
        printLogBean.productname = productName;
        printLogBean.boitePrintFlag = 1;//包厢打印标记
        printLogBean.isSuit = suitFlag;
        if (hurryflag == 1) {
            printLogBean.prodchgflag = ConstantKey.HURRYPRINT;//加急
        }
        // The creation time is stored as a formatted local time string, not as epoch milliseconds.
        printLogBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        return printLogBean;
    }

    /**
     * 获取做法总金额
     */
    private double getSuitAddamt(BillOrder bill, double _amt) {
        // Sums practice prices for one order line. Practices with itype 1 are multiplied by _amt,
        // and the others are added once. The sum is rounded to 2 decimals. Example: prices 2
        // (itype 1) and 3 (itype 0) with _amt 4 give 2 * 4 + 3 = 11.
        double suitAddamt = 0;
        if (bill.getSalePracList() != null && bill.getSalePracList().size() > 0) {
            ArrayList<SalePracticeBean> salePracList = bill.getSalePracList();
            for (int j = 0; j < salePracList.size(); j++) {
                SalePracticeBean pracBean = salePracList.get(j);
                if (pracBean.itype == 1) {
                    suitAddamt = suitAddamt + pracBean.getPrice() * _amt;
                } else {
                    suitAddamt = suitAddamt + pracBean.getPrice();
                }
            }
        } else {
            suitAddamt = 0;
        }
        return GetNorNum.getNormalAmount(suitAddamt, 2);
    }
}
