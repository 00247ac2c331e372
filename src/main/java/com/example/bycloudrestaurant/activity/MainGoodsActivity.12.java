package com.example.bycloudrestaurant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PackageDB;
import com.example.bycloudrestaurant.db.PackageDishDetailsDB;
import com.example.bycloudrestaurant.db.ProductPromotionDetailDB;
import com.example.bycloudrestaurant.db.ProductPromotionMasterDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.db.WarnProductDb;
import com.example.bycloudrestaurant.dialog.ChoicePromotionDialog;
import com.example.bycloudrestaurant.dialog.SelectPackageDialog;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.GetEraseAmountUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * This is the main activity mainly used to order food.
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {
    private ExpandableListView lv_bill;

    public PosEnum posState; //收银台当前状态
    private boolean isAddGoods;// 记录变量 是否有增加商品

    public ArrayList<BillOrder> billOrders;//页面订单
    ArrayList<GoodsBean> goods;//当前餐厅所有商品
    private PackageDB packagedb;
    private PackageDishDetailsDB packdetaildb;
    private GoodsDB goodsdb;
    private String parentstoreid;
    private WarnProductDb warnProductDb;
    private List<WarnProductBean> warnProductBeans;// 当前餐厅所有库存商品
    private GoodsBillsAdapter billAdapter;//订单适配器
    private SpecInfoDB specInfoDB;
    TextView rramtTextView;
    TextView commodityDiscountTextView;
    private SaleMasterBean selectTableBean;
    private ProductPromotionMasterDB productPromotionMasterDB;
    private ProductPromotionDetailDB productPromotionDetailDB;
    private String AmountHandle;//整单抹零模式
    private String AmountHandleDetail;//抹零到几位小数

    /**
     * 选套餐dialog
     */
    private void SuitPackageAdd(GoodsBean goodsbean, final BillOrder bo) {//goodsbean 套餐商品类  billorder 新增订单
        if (goodsbean.getSuitflag() == 1) {
            final ArrayList<PackageBean> packageBeans = getAllSuitData(goodsbean);

            // No dialog is shown when there are no packages, including when getAllSuitData cleared
            // them because of stopped items.
            if (packageBeans.size() <= 0) {
                return;
            }
            new SelectPackageDialog(MainGoodsActivity.this, goodsbean.name, goodsbean.price1 + "", packageBeans, new SelectPackageDialog.ReturnInterface() {
                @Override
                public void returnData(ArrayList<PackageDishDetailBean> data) {
                    // The detail objects are already in the order's list, so the amounts set below
                    // are the ones that reTotal later adds through rramt.
                    bo.getSuitDetailList().addAll(data);
                    for (PackageDishDetailBean bean : data){
                        bean.amt = bean.getQty() * bean.getPriceadd();
                        bean.addamt = 0;
                        bean.rramt += bean.amt;
                    }
                    // The order is added to the bill only when the dialog returns data. Cancelling
                    // leaves the bill unchanged and resets to INIT if it is empty.
                    billOrders.add(bo);
                    calcuateTotal();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollByOffset(billOrders.size());
                }

                @Override
                public void cancel() {
                    if(billOrders.size() == 0){
                        updatePosState(PosEnum.INIT);
                    }
                }
            }).show();
        }
    }

    private String fullDiscount;
    private String fullDisPercent;

    /**
     * 促销检测
     *
     * @param goodsbean
     * @param bo
     */
    private void promotionCheck(final GoodsBean goodsbean, final BillOrder bo) {
        // While a full-order discount with a percentage is in force, single-product promotions are
        // not applied.
        if ("1".equals(fullDiscount) && StringUtils.isNotBlank(fullDisPercent)) {
            return;
        }
        int totalPromoNum = 0;
        final ProductPresentMasterBean productPresentMasterBean = productPromotionMasterDB.getMasterBean(parentstoreid, goodsbean.id + "");
        if (productPresentMasterBean != null) {
            // Only a non-promotional line can trigger the check, so adding gift lines does not
            // re-enter it.
            if (bo.promflag == 0) {
                final ArrayList<ProductPromotionDetailBean> productPromotionDetailList = productPromotionDetailDB.getProductPromotionDetailByMasterId(productPresentMasterBean.id + "");
                ArrayList<BillOrder> promOrders = new ArrayList<>();
                for (BillOrder billorder : billOrders) {
                    if (billorder.promproductid == productPresentMasterBean.getProductid() && billorder.promflag == 1) {
                        promOrders.add(billorder);
                    }
                }
                // count nets the promotion batches already in the bill. A matching line with
                // positive num adds one and any other adds minus one. tempTime keeps the last
                // batch number seen.
                int count = 0;
                String tempTime = null;
                for (BillOrder promOrder : promOrders) {
                    for (ProductPromotionDetailBean promotionDetailBean : productPromotionDetailList) {
                        if (promOrder.goods.getId() == promotionDetailBean.productid && TextUtils.isEmpty(tempTime)
                                || tempTime == null || !tempTime.equals(promOrder.prombatchno)) {
                            if (promOrder.num > 0)
                                count++;
                            else
                                count--;
                            tempTime = promOrder.prombatchno;
                        }
                    }
                }
                for (BillOrder promoOrder : billOrders) {
                    if (promoOrder.goods.id == productPresentMasterBean.productid) {
                        totalPromoNum += promoOrder.num;
                    }
                }
                // Once no quantity of the main product is left, every line tied to it through
                // promproductid is removed and the bill is redrawn.
                if (totalPromoNum == 0) {
                    ArrayList<BillOrder> tempOrders = new ArrayList<>();
                    for (BillOrder order : billOrders) {
                        if (order.promproductid != 0 && productPresentMasterBean.productid == order.promproductid) {//查找到该商品的促销主商品总数
                            tempOrders.add(order);
                        }
                    }
                    billOrders.removeAll(tempOrders);
                    calcuateTotal();
                    billAdapter.notifyDataSetChanged();
                    return;
                }
                // Worked example: with qty 2, count 1 and totalPromoNum 5, the remainder is 3 and
                // the (int) cast below gives one more multiple. A negative remainder means
                // main-product quantity was taken back, which leads to the return branch.
                double ntimes = (totalPromoNum - productPresentMasterBean.qty * count) / productPresentMasterBean.qty;//倍数
                // promusedqty grows by the same remainder that the multiple is derived from.
                bo.promusedqty += totalPromoNum - productPresentMasterBean.qty * count;

                if (ntimes >= 1) {
                    showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes, 0);
                } else {
                    // When a negative remainder is an exact multiple of qty, that many batches are
                    // returned. For example, remainder -4 with qty 2 returns 2 batches.
                    if (ntimes < 0 && (totalPromoNum - productPresentMasterBean.qty * count) % productPresentMasterBean.qty == 0) {
                        showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes, 1);
                        return;
                    }
                    // When a negative remainder is not an exact multiple, one batch more is
                    // returned so that a partial batch is also removed. For example, remainder -3
                    // with qty 2 returns 2 batches.
                    if (ntimes < 0 && (totalPromoNum - productPresentMasterBean.qty * count) % productPresentMasterBean.qty != 0) {
                        showAddPromotion(goodsbean, bo, productPresentMasterBean, productPromotionDetailList, (int) ntimes - 1, 1);
                    }
                }
            }
        }

    }

    private void showAddPromotion(final GoodsBean goodsbean, final BillOrder bo, final ProductPresentMasterBean productPresentMasterBean, final ArrayList<ProductPromotionDetailBean> productPromotionDetailList, final int times, final int type) {
        // A type 1 promotion with limittype 1 adds its fixed detail products directly, without
        // showing the choice dialog.
        if (productPresentMasterBean.type == 1 && productPresentMasterBean.limittype == 1) {
            ArrayList<ProductPromotionDetailBean> promotionDetailBeans = productPromotionDetailDB.getProductPromotionDetailByMasterId(productPresentMasterBean.getId() + "");
            addPromotion(promotionDetailBeans, type, times, productPresentMasterBean);
            return;
        }
        new ChoicePromotionDialog(MainGoodsActivity.this, productPresentMasterBean, parentstoreid, productPromotionDetailList, new ResultInterface() {
                    @Override
                    public void success(Object... o) {
                        productPresentMasterBean.updatetime = System.currentTimeMillis() + "";
                        if (productPresentMasterBean.type == 1) {//指定商品 不用选择 直接把所有附属商品添加进购物车
                            ArrayList<ProductPromotionDetailBean> promotionDetailBeans = (ArrayList<ProductPromotionDetailBean>) o[0];
                            addPromotion(promotionDetailBeans, type, times, productPresentMasterBean);
                        } else {//指定分类的话，请用户选择
                            ArrayList<GoodsBean> promotionGoodsBeanList = (ArrayList<GoodsBean>) o[0];
                            // For a category promotion, the extra price scales with the multiple
                            // and is split evenly over the chosen goods. For example, addprice 10,
                            // times 1 and 4 goods gives 2.5 each before the two-decimal step.
                            double addprice = productPresentMasterBean.addprice * times;
                            double promPrice = GetNorNum.getNormalAmountCeiling((addprice / promotionGoodsBeanList.size()), 2);

                            for (GoodsBean promotionGoodsBean : promotionGoodsBeanList) {
                                String specName = specInfoDB.getSpecName(parentstoreid, promotionGoodsBean.getSpecid() + "");
                                if (!TextUtils.isEmpty(specName)) {
                                    promotionGoodsBean.name = "[促]" + promotionGoodsBean.name + "(" + specName + ")";
                                } else {
                                    promotionGoodsBean.name = "[促]" + promotionGoodsBean.name;
                                }
                                // qty is taken as an absolute value, so a return (negative times)
                                // still divides by a positive count. times is never 0 here,
                                // because the callers pass only multiples of at least 1 or below
                                // 0.
                                int qty = Math.abs((int) GetNorNum.getNormalAmountCeiling(times, 1));
                                promotionGoodsBean.price1 = promPrice / qty;
                                promotionGoodsBean.mprice1 = promPrice / qty;
                                if (type == 0) {
                                    // The first item gets the current isAddGoods value and every
                                    // later item gets true.
                                    addProduct(promotionGoodsBean, null, 0, times, null, 0, productPresentMasterBean, isAddGoods);
                                    isAddGoods = true;
                                } else {
                                    returnOrder(qty, promotionGoodsBean, productPresentMasterBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        showToastMsg(msg);
                    }
                }
        ).show();
    }

    /**
     * @param promotionDetailBeans
     * @param type    0正下单 1退货
     * @param times   倍数
     * @param productPresentMasterBean
     */
    public void addPromotion(ArrayList<ProductPromotionDetailBean> promotionDetailBeans, int type, int times, ProductPresentMasterBean productPresentMasterBean) {
        double addprice = productPresentMasterBean.addprice;
        // Each detail line receives an equal share of addprice. Here the share does not depend on
        // times.
        double promPrice = GetNorNum.getNormalAmountCeiling((addprice / promotionDetailBeans.size()), 2);
        for (ProductPromotionDetailBean promotionDetailBean : promotionDetailBeans) {
            GoodsBean promotionGoodsBean = goodsdb.getDishInfo(promotionDetailBean.productid + "", parentstoreid);
            // If a detail product cannot be found, the remaining details are skipped. Details
            // added before this point stay in the bill.
            if (promotionGoodsBean == null) {
                return;
            }
            String specName = specInfoDB.getSpecName(parentstoreid, promotionDetailBean.getSpecid() + "");
            if (!TextUtils.isEmpty(specName)) {
                promotionGoodsBean.name = "[促]" + promotionGoodsBean.name + "(" + specName + ")";
            } else {
                promotionGoodsBean.name = "[促]" + promotionGoodsBean.name;
            }
            // The unit price is the share divided by the detail qty, so that qty units add up to
            // the share.
            promotionGoodsBean.price1 = promPrice / promotionDetailBean.qty;
            promotionGoodsBean.mprice1 = promPrice / promotionDetailBean.qty;
            if (type == 0) {
                addProduct(promotionGoodsBean, null, 0, times * promotionDetailBean.qty, null, 0, productPresentMasterBean, false);
                isAddGoods = true;
            } else {
                // The return quantity is |times| multiplied by the detail qty.
                returnOrder((int) (Math.abs((int) GetNorNum.getNormalAmountCeiling(times, 1)) * promotionDetailBean.qty), promotionGoodsBean, productPresentMasterBean);
            }
        }
    }

    /**
     * 获取套餐数据
     *
     * @return
     */
    private ArrayList<PackageBean> getAllSuitData(GoodsBean goodsbean) {
        String suitStopTips = "";
        ArrayList<PackageBean> suitslist = null;
        if (StringUtils.isNotBlank(goodsbean.getId() + "")) {
            ArrayList<PackageDishDetailBean> packlist = new ArrayList<PackageDishDetailBean>();
            suitslist = packagedb.getSuitID(goodsbean.getId() + "");
            for (int i = 0; i < suitslist.size(); i++) {
                ArrayList<PackageDishDetailBean> templist = packdetaildb.getPackageDetails(suitslist.get(i).getId() + "");
                for (PackageDishDetailBean packageDishDetailBean : templist) {
                    GoodsBean goods = goodsdb.getDishInfo(packageDishDetailBean.getProductid() + "", parentstoreid);
                    // Detail products that are missing from the goods table keep their detail line
                    // but get no name.
                    if (goods == null) {
                        continue;
                    }
                    int goodflag = goods.getStopflag();
                    String goodsName = goods.getName();
                    packageDishDetailBean.setName(StringUtils.isNotBlank(goodsName) ? goodsName : "");
                    if (goodflag == 1) {
                        suitStopTips += goodsName + "、";
                    }
                }

                packlist.addAll(templist);
                suitslist.get(i).setDetailList(templist);
            }
        }
        // If any detail product is stopped (stopflag 1), the whole package list is emptied and the
        // POS returns to INIT. The substring drops the trailing "、".
        if (StringUtils.isNotBlank(suitStopTips)) {
            showToastMsg("套餐明细【" + suitStopTips.substring(0, suitStopTips.length() - 1) + "】已停消，请到菜品管理重新配置套餐明细！");
            suitslist.clear();
            posState = PosEnum.INIT;
        }

        return suitslist;
    }

    /**
     * 根据当前状态计算总价
     */
    public void calcuateTotal() {
        DecimalFormat df = new DecimalFormat("###0.00");
        double discountTotal = discountTotal();
        commodityDiscountTextView.setText(df.format(discountTotal));
        double total = reTotal();
        // A zero total skips the erase calculation. A non-zero total can only come from a
        // non-empty bill, so get(0) below has an element.
        if (total == 0.0) {
            tv_total.setText(0.0 + "");
            rramtTextView.setText(0.0 + ",");
            billAdapter.notifyDataSetChanged();
        } else {
            double handleAmount = GetEraseAmountUtils.getAmount(AmountHandle, AmountHandleDetail, total);
            // Shows the amount before discount, i.e. the net total plus the discount total.
            rramtTextView.setText(df.format(total + discountTotal) + ",");
            tv_total.setText(df.format(total - handleAmount));
            // The erase amount is stored on the first order only.
            billOrders.get(0).handleAmount = handleAmount;
            billAdapter.notifyDataSetChanged();
        }
        setFastPayPrice();
    }

    private TextView tv_goods_num;
    private TextView tv_total;

    /**
     * 调整某件商品的已售数量
     */
    private void checkGoodsSaleQtyChange(GoodsBean good, double change) {
        // Only the first goods entry with the same id is changed. A negative change lowers
        // saleqty.
        for (GoodsBean goodsBean : goods) {
            if (good.id == goodsBean.id) {
                goodsBean.saleqty += change;
                break;
            }
        }
    }

    /**
     * 下单时 库存商品检测 将当前点单的库存状态 写入db中
     */
    public void changeAndSaveWarn() {
        // This copies the list, not the beans. The saleqty changes below also change the entries
        // in warnProductBeans.
        ArrayList<WarnProductBean> copyList = new ArrayList<>();
        for (WarnProductBean warnProductBean : warnProductBeans) {
            copyList.add(warnProductBean);
        }
        for (WarnProductBean warnProductBean : copyList) {
            for (BillOrder order : billOrders) {
                // Matching needs both product id and spec id. The goods' saleqty is added, not the
                // order's num.
                if (order.goods.id == warnProductBean.productid && order.goods.specid == warnProductBean.specid) {
                    warnProductBean.saleqty += order.goods.saleqty;
                }
            }
        }
        warnProductDb.updateWarnProductsFromSql(copyList);
    }

    //优惠总额
    private double discountTotal() {
        double total = 0;
        if (billOrders.size() > 0 && billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.disAmount + item.presentAmount;
            }
        }
        // Refunds show no discount.
        if (posState == PosEnum.REJECT)
            return 0;
        else
            return GetNorNum.getNormalAmount(total, 2);
    }

    //合计金额，并刷新商品数量
    private double reTotal() {
        double total = 0;
        int goodsNum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
                goodsNum += item.num;
                ArrayList<PackageDishDetailBean> suitDetailList = item.getSuitDetailList();
                if (suitDetailList != null) {
                    for (PackageDishDetailBean bean : suitDetailList) {
                        total += bean.getRramt();
                    }
                }
            }
        }
        if (billOrders.size() > 0 && billOrders != null) {
            tv_goods_num.setText("" + goodsNum);
        } else {
            tv_goods_num.setText("0");
        }
        // In REJECT state the total is always negative, whatever the sign of the individual lines.
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * Sums line totals only. Package detail amounts and the REJECT sign are not applied here, and
     * goodsNum is not used.
     */
    public double reTotal(List<BillOrder> billOrders) {
        double total = 0;
        int goodsNum = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
                goodsNum += item.num;
            }
        }
        return total;
    }

    private double reTotalNoDisCount() {
        double total = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                total += item.totalprice;
            }
        }
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * 计算原价和
     *
     * @return
     */
    private double reTotalSourcePrice() {
        double total = 0;
        if (billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                // Uses the goods' source price times quantity, so discounts are ignored.
                total += item.goods.getSourprice() * item.num;
            }
        }
        if (posState == PosEnum.REJECT)
            return Math.abs(total) * -1;
        else
            return total;
    }

    /**
     * 单品叫起
     *
     * @param bill
     */
    private void singleOrderDish(BillOrder bill) {//0取消 1叫起
        // Calling up and hanging are mutually exclusive, so changing either one always clears
        // hangdishflag.
        if (bill.calldishflag == 0) {
            bill.calldishflag = 1;
            bill.hangdishflag = 0;
        } else {
            bill.calldishflag = 0;
            bill.hangdishflag = 0;
        }

        billAdapter.notifyDataSetChanged();
    }

    /**
     * 单品挂起
     *
     * @param bill
     */
    private void singleHangDish(BillOrder bill) {//0取消 1挂起
        // Hanging and hurrying need a selected table. Without one they do nothing.
        if (selectTableBean != null) {
            if (bill.hangdishflag == 0) {
                bill.hangdishflag = 1;
                bill.calldishflag = 0;
            } else {
                bill.hangdishflag = 0;
                bill.calldishflag = 0;
            }
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 催菜
     *
     * @param bill
     */
    private void pressFood(BillOrder bill) {//0取消 1催菜
        if (selectTableBean != null) {
            if (bill.hurryflag == 0) {
                bill.hurryflag = 1;
                // Toggling the hurry flag also sets or clears the table's prodchgflag together
                // with it.
                selectTableBean.prodchgflag = 7;
            } else {
                bill.hurryflag = 0;
                selectTableBean.prodchgflag = 0;
            }
            billAdapter.notifyDataSetChanged();
        }
    }

}
