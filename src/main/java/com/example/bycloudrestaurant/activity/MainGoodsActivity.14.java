package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.MemberInfoBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.dev.CookPrintDev;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.dev.xinye.XinYeConnect;
import com.example.bycloudrestaurant.dialog.CookPrintDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.utils.ConnectPCPrintUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.Dp_PxUtils;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.sunmi.printerhelper.utils.SunmiPrintDev;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ordering screen for a table's bill: it prints receipts and kitchen or label tickets, and
 * recomputes per-line discounts, add-on prices and totals on BillOrder objects in place.
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private LayoutInflater layoutInflater;
    private ExpandableListView lv_bill;
    private GoodsBillsAdapter billAdapter;
    private ImageView image_kitchen_print;
    private SaleDB saledb;
    private TableInfoBean selectTableInfo;
    private SaleMasterBean selectTableBean;
    private SunmiPrintDev sunmiDev;
    private CookPrintDev dev;
    public ArrayList<BillOrder> billOrders;
    private ArrayList<PrintDishBean> printdishList;
    private String storeid;
    private String parentstoreid;
    ArrayList<PrintLogBean> printLogList;
    String billno;
    private Context mContext;
    ArrayList<PrintInfoBean> printInfoList;
    private String isHangPrint;
    private String app_mode;
    private String isOrderPrint;
    private String fullDiscount;
    private String fullDisPercent;
    int tableFastNo;
    @SuppressLint("HandlerLeak")
    Handler mHandler;


    @SuppressLint("NewApi")
    private void showPopupWindow() {
        View view = layoutInflater.inflate(R.layout.print_moniter_popwindow, null);
        final PopupWindow mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Some background drawable must be set so that outside touches dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        ListView lv_print = (ListView) view.findViewById(R.id.lv_print_monitor);
        lv_print.setAdapter(new printMonitorAdapter());

        // The drop-down offset is 12dp, converted to pixels for the current screen.
        mPopupWindow.showAsDropDown(image_kitchen_print, 0, Dp_PxUtils.dip2px(mContext, 12));

        lv_print.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new CookPrintDialog(mContext, printInfoList, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    }
                }).show();
                // The popup is dismissed after the dialog is shown. The dialog's selection
                // callback does nothing.
                mPopupWindow.dismiss();
            }
        });
    }

    private synchronized void printTicket(double total, double paymoney, double returnmoney, MemberInfoBean bean, boolean isPrePrint,
                                          final String payUrl) {
        printTicket(total, paymoney, returnmoney, bean, isPrePrint, billOrders, payUrl);
    }

    private synchronized void printTicket(double total, double paymoney, double returnmoney, MemberInfoBean bean, boolean isPrePrint,
                                          ArrayList<BillOrder> billOrders, final String payUrl) {
        // A null member is replaced by an empty bean, so every printer path receives a non-null
        // member.
        if (bean == null) {
            bean = new MemberInfoBean();
        }

        // A missing mode_choice defaults to "" here, so that case takes the first branch and
        // prints the table code. Mode "1" passes null instead.
        if (!SharedPreferencesUtil.getString("mode_choice", "").equals("1")) {
            LogUtils.v("---------打印小票二维码------");
            PrintDev dev = PrintDev.getInstance(this);

            // Machine type 5 prints through the Sunmi device. Otherwise USB printer type "2"
            // builds the ticket bytes and sends the same bytes once per configured page count. A
            // null or empty list prints nothing.
            if (ByCloundApplication.getMachType() == 5) {
                sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                        MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl,
                        selectTableInfo.getCode(), 1);
            } else {
                if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
                    List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(total), "",
                            MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), bean, billOrders, null,
                            isPrePrint, payUrl, selectTableInfo.getCode(), 1, null);
                    if (bytes != null && bytes.size() > 0) {
                        for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                            XinYeConnect.getInstance().print(this, bytes);
                        }
                    }
                } else {
                    if (dev != null) {
                        dev.printTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                                MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl,
                                selectTableInfo.getCode(), 1, null);
                    }
                }
            }
        } else {
            PrintDev dev = PrintDev.getInstance(this);

            if (ByCloundApplication.getMachType() == 5) {
                sunmiDev.sumPriTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                        MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl, null, 1);
            } else {
                if ("2".equals(SharedPreferencesUtil.getString("USBPRINTERTYPE", ""))) {
                    List<byte[]> bytes = dev.getPrintTicketList(billno, MathUtils.getFormat2(total), "",
                            MathUtils.getFormat2(paymoney), MathUtils.getFormat2(returnmoney), bean, billOrders, null,
                            isPrePrint, payUrl, null, 1, null);
                    if (bytes != null && bytes.size() > 0) {
                        for (int i = 0; i < PrintDev.getPrintPageCount(); i++) {
                            XinYeConnect.getInstance().print(this, bytes);
                        }
                    }
                } else {
                    if (dev != null) {
                        dev.printTicket(billno, MathUtils.getFormat2(total), "", MathUtils.getFormat2(paymoney),
                                MathUtils.getFormat2(returnmoney), bean, billOrders, null, isPrePrint, payUrl, null, 1, null);
                    }
                }
            }
        }

        // 更新第三方交易号
        if (!SharedPreferencesUtil.getString("mode_choice", "").equals("1") && "1".equals(SharedPreferencesUtil.getString("PAYINTERFLAG", ""))
                && StringUtils.isNotBlank(payUrl)) {
            saledb.updateSqlThirdOrderId(getBoiteBillNo.getThirdOrderNo(selectTableBean.getBillno()), selectTableBean.getId());
        }
    }

    private void CookPrintThreadPool(final int hangdishflag, final String memo, final String tableCode) {

        // A one-element array lets the anonymous Runnable write a result, because it can only
        // capture effectively final locals.
        final double[] total = new double[]{0};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                total[0] = reTotal();
            }
        });

        printFromPC(0, memo, tableCode, total[0], billOrders, "");
    }

    private void CookPrintChangeThreadPool(final String memo, final String tableCode) {

        final double[] total = new double[]{0};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                total[0] = reTotal();
            }
        });

        ArrayList<BillOrder> list = (ArrayList<BillOrder>) billOrders.clone();
        printFromPC(0, "PC转台单", tableCode, total[0], list, memo);
    }

    private void printFromPC(final int hangdishflag, final String memo, final String tableCode,
                             final double total, final ArrayList<BillOrder> billOrders,
                             final String changememo) {
        // The sale master and table beans are cloned on the calling thread before the worker
        // starts. _billorders is a shallow ArrayList copy: it is a separate list, but it shares
        // the BillOrder objects with the caller.
        final SaleMasterBean sb = (SaleMasterBean) selectTableBean.clone();
        final ArrayList<BillOrder> _billorders = (ArrayList<BillOrder>) billOrders.clone();
        final TableInfoBean tb = (TableInfoBean) selectTableInfo.clone();

        Runnable o = new Runnable() {
            @Override
            public void run() {
                try {
                    // 转台单：标记变更并按新单打印
                    if ("PC转台单".equals(memo)) {
                        sb.prodchgflag = 8;
                        sb.PrintRemark = changememo;
                        // Because the elements are shared, resetting sqlflag here also changes the
                        // lines that printTag receives in _billorders.
                        for (int i = 0; i < billOrders.size(); i++) {
                            billOrders.get(i).sqlflag = 0;
                        }
                    }

                    DLLog.i("标签：", "台id:" + tb.getId() + "台号:" + tb.getCode() + "台名:" + tb.getName() + "单号:" + billno);
                    // ConnectException is a subclass of IOException, so its catch block must stay
                    // above the IOException one. Only these two failures show a toast;
                    // interruptions and other exceptions are only logged.
                    ConnectPCPrintUtil.printTag(MainGoodsActivity.this, _billorders, tb, hangdishflag, mHandler, storeid, parentstoreid,
                            billno, total, sb, isHangPrint, isOrderPrint);
                } catch (ConnectException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                    showToastMsg("标签/厨打打印异常，");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastMsg("标签/厨打打印失败，请重新下单");
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        };
        // Each call starts its own thread, so two prints can run at the same time.
        new Thread(o).start();
    }


    /**
     * Key 0 holds lines to send to the kitchen now and key 1 holds hung (held) lines. For a new
     * line, the line's own hang flag is checked first, then its call flag, then the hangdishflag
     * argument. Any argument other than 0 or 1 drops the line. An already-sent line is added once
     * for each of calldish, hurry and ordering that is set, so it can appear more than once. A
     * sent line with none of these flags is left out.
     */
    private HashMap<Integer, ArrayList<BillOrder>> DivideOrders(ArrayList<BillOrder> billOrders, int hangdishflag) {
        HashMap<Integer, ArrayList<BillOrder>> orderMap = new HashMap<Integer, ArrayList<BillOrder>>();
        // 新下单与催菜的单子
        ArrayList<BillOrder> orderingOrders = new ArrayList<BillOrder>();
        // 挂单单子
        ArrayList<BillOrder> hangdishOrders = new ArrayList<BillOrder>();
        for (BillOrder order : billOrders) {
            // 新单子
            if (order.sqlflag == 0) {
                if (order.hangdishflag == 1) {
                    hangdishOrders.add(order);
                } else {
                    if (order.calldishflag == 1) {
                        orderingOrders.add(order);
                    } else {
                        if (hangdishflag == 0) {
                            orderingOrders.add(order);
                        } else {
                            if (hangdishflag == 1) {
                                hangdishOrders.add(order);
                            }
                        }
                    }
                }
            } else {//已下单的单子
                if (order.calldishflag == 1) {
                    orderingOrders.add(order);
                }

                if (order.hurryflag == 1) {
                    orderingOrders.add(order);
                }

                if (order.orderingflag == 1) {
                    orderingOrders.add(order);
                }
            }
        }
        orderMap.put(0, orderingOrders);
        orderMap.put(1, hangdishOrders);
        return orderMap;
    }

    /**
     * 厨房打印
     *
     * @param hangdishflag 1 -> 挂单 0 -> 下单
     */
    private void CookPrintThreadPool(final int hangdishflag, final String memo, final String tableCode, final ArrayList<BillOrder> billOrders) {
        if ("1".equals(app_mode)) {
            // Here a missing mode_choice defaults to "1", unlike in printTicket.
            if ("1".equals(SharedPreferencesUtil.getString("mode_choice", "1"))) {
                // When FLOW_MARK is "1", the stored counter replaces tableFastNo. A non-numeric
                // value makes Integer.valueOf throw. Otherwise tableFastNo keeps its previous
                // value.
                if ("1".equals(SharedPreferencesUtil.getString("FLOW_MARK", "0"))) {
                    String No = SharedPreferencesUtil.getString("TABLE_NO_CURRENT_NUM", "0");
                    tableFastNo = Integer.valueOf(No);
                }
            }
            dev.CookPrint(printInfoList, billOrders, printLogList, printdishList, tableFastNo + "", billno, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            // This clears the list that was passed in, not necessarily the
                            // billOrders field.
                            billOrders.clear();
                            printLogList.clear();
                        }
                    }
            );
        } else {
            BoiteCookPrintAndUpload(hangdishflag, memo, tableCode, billOrders);
        }
    }

    private void BoiteCookPrintAndUpload(int hangdishflag, String memo, String tableCode, ArrayList<BillOrder> Orders) {

        if (selectTableBean == null) {
            showToastMsg(getString(R.string.boite_select_dish_error_msg));
            return;
        }

        String nowBillNo = selectTableBean.getBillno();

        ArrayList<BillOrder> retreatOrder = new ArrayList<BillOrder>();
        ArrayList<BillOrder> orders = new ArrayList<BillOrder>();
        // Only hangdishflag 0 fills either list. Any other value prints nothing.
        if (hangdishflag == 0) {
            for (int w = 0; w < Orders.size(); w++) {
                // An unsent line with a negative quantity is a return. It is printed as its own
                // kitchen job, separate from the other lines.
                if (Orders.get(w).getSqlflag() != 1 && Orders.get(w).num < 0) {
                    retreatOrder.add(Orders.get(w));
                } else {
                    // An already-sent line with no hurry, hang or call flag is skipped, unless the
                    // whole table bill is hung.
                    if (Orders.get(w).hurryflag == 0 && Orders.get(w).hangdishflag == 0 && Orders.get(w).calldishflag == 0 && Orders.get(w).sqlflag == 1 && selectTableBean.hangdishflag == 0) {
                        continue;
                    } else {
                        orders.add(Orders.get(w));
                    }
                }
            }
        }

        if (orders.size() > 0) {
            dev.CookPrint(printInfoList, orders, printLogList, printdishList, tableCode, nowBillNo, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            // This clears the activity's billOrders field, not the filtered list
                            // that was printed.
                            billOrders.clear();
                            printLogList.clear();
                            if (lv_bill.getVisibility() == View.VISIBLE) {
                                billAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        }

        if (retreatOrder.size() > 0) {
            dev.CookPrint(printInfoList, retreatOrder, printLogList, printdishList, tableCode, nowBillNo, memo,
                    new CookPrintDev.InitAllDataInter() {
                        @Override
                        public void InitataBack() {
                            billOrders.clear();
                            printLogList.clear();
                            // The adapter refresh is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv_bill.getVisibility() == View.VISIBLE) {
                                        billAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }

    private double getSuitPracAmount(BillOrder order) {
        ArrayList<SalePracticeBean> list = order.getSalePracList();
        double pracAmount = 0;
        // Each practice price is multiplied by the quantity. For example, prices 2.0 and 3.0 with
        // num 2 give 10.0.
        if (list.size() > 0 && list != null) {
            for (int k = 0; k < list.size(); k++) {
                SalePracticeBean bean = list.get(k);
                pracAmount += bean.getPrice() * order.num;
            }
        }
        return pracAmount;
    }

    private void setFullAmount(BillOrder order) {
        // This applies only when the dish allows discounts, full discount is "1" and a percent is
        // set. The percent must parse as an integer, so a value like "85.5" throws.
        if (order.goods.dscflag == 1 && "1".equals(fullDiscount)) {
            if (StringUtils.isNotBlank(fullDisPercent)) {
                double fullPresent = Integer.valueOf(fullDisPercent).doubleValue();
                order.discountNum = GetNorNum.getNormalAmount(fullPresent, 0);
                order.disAmount = GetNorNum.getNormalAmount((order.totalprice * (100.0 - fullPresent)) / 100, 2);
                order.totalprice *= Double.parseDouble(fullDisPercent) / 100;
                LogUtils.v("+++++++++++拿到折扣金额+++++++++" + order.disAmount);
            }
        }
    }

    // 刷新订单账单上的会员折扣与让利
    private void getMemDisAmount(int w, double discount) {
        if (billOrders.size() > 0 && billOrders != null) {
            for (int i = 0; i < billOrders.size(); i++) {
                BillOrder item = billOrders.get(i);
                if (w == 1) {
                    // Member-price mode: sourprice 20, mprice1 18 and num 3 give disAmount 6.00,
                    // and the total drops by 6.
                    item.disAmount = GetNorNum.getNormalAmount((item.goods.sourprice - item.goods.mprice1) * item.num, 2);
                    item.totalprice -= item.disAmount;
                } else if (w == 2) {
                    // Percent mode adds to any existing disAmount, then subtracts the whole
                    // disAmount. For example, total 50, discount 90, num 1 and disAmount 0 give
                    // 5.00 off, and discountNum 100 becomes 90.
                    item.disAmount = GetNorNum.getNormalAmount(item.disAmount + (item.totalprice * (100.0 - discount)) / 100 * item.num, 2);
                    item.discountNum = GetNorNum.getNormalAmount(item.discountNum * discount / 100, 0);
                    item.totalprice -= item.disAmount;
                }
            }
        }
    }

    private BillOrder showPracticePrice(BillOrder billOrder, PracticeInfoBean bean, int packageFlag) {
        // The packing practice is added only when packageFlag is 1 and JudgeIndex is false. In
        // every other case packing practices are removed.
        if (packageFlag == 1 && !JudgeIndex(billOrder)) {
            SalePracticeBean salePracticeBean = new SalePracticeBean();
            salePracticeBean.productid = billOrder.goods.getId();
            salePracticeBean.detailid = 0;
            if (bean != null) {
                salePracticeBean.memoid = bean.getId();
                salePracticeBean.memoname = bean.getName();
                salePracticeBean.itype = bean.getItype();
                salePracticeBean.price = bean.getPrice();
                // itype 1 is charged per unit and other types once. For example, price 1.5 with
                // num 4 adds 6.0 for itype 1, or 1.5 otherwise.
                if (bean.getItype() == 1) {
                    billOrder.addAmount += bean.getPrice() * billOrder.num;
                    billOrder.totalprice += bean.getPrice() * billOrder.num;
                    billOrder.getSalePracList().add(salePracticeBean);
                } else {
                    billOrder.addAmount += bean.getPrice();
                    billOrder.totalprice += bean.getPrice();
                    billOrder.getSalePracList().add(salePracticeBean);
                }
                billOrder.goods.packflag = 1;
            } else {
                // With no packing practice configured, nothing is added and packflag stays
                // unchanged.
                showToastMsg("无打包做法！请在后台添加打包参数！（在菜品管理-->做法管理里添加）");
            }
        } else {
            ArrayList<SalePracticeBean> list = billOrder.getSalePracList();
            for (int k = 0; k < list.size(); k++) {
                SalePracticeBean item = list.get(k);
                // bean must be non-null on this path. Every practice whose memoid matches is
                // removed and its amount is reversed with the same itype rule.
                if (item.getMemoid() == (bean.getId())) {
                    list.remove(k);
                    if (item.itype == 1) {
                        billOrder.totalprice -= item.getPrice() * billOrder.num;
                        billOrder.addAmount -= item.getPrice() * billOrder.num;
                    } else {
                        billOrder.totalprice -= item.getPrice();
                        billOrder.addAmount -= item.getPrice();
                    }
                    // Stepping back one index keeps the element that shifted into slot k after the
                    // removal.
                    k--;
                }
            }
            billOrder.goods.packflag = 0;
        }

        return billOrder;
    }

    private BillOrder showRightTotal(BillOrder bill, double num) {
        // A presented (free) line records only presentAmount and leaves addAmount, disAmount and
        // totalprice untouched.
        if (bill.presentflag == 1) {
            double Price;
            // SumAddPrice mode 1 is used when the line has suit details, and mode 2 otherwise.
            if (bill.getSuitDetailList().size() > 0 && bill.getSuitDetailList() != null) {
                Price = SumAddPrice(bill, 1, num);
            } else {
                Price = SumAddPrice(bill, 2, num);
            }
            bill.presentAmount = GetNorNum.getNormalAmount(bill.goods.getSourprice() * num + Price, 2);
        } else {
            double Price;
            if (bill.getSuitDetailList().size() > 0 && bill.getSuitDetailList() != null) {
                Price = SumAddPrice(bill, 1, num);
            } else {
                Price = SumAddPrice(bill, 2, num);
            }
            bill.presentAmount = 0;
            bill.addAmount = Price;
            // The num argument is used, not bill.num. For example, sourprice 10, num 2, addAmount
            // 4 and discountNum 90 give disAmount 2.40 and totalprice 21.60.
            bill.disAmount = GetNorNum.getNormalAmount(((bill.goods.getSourprice() * num + bill.addAmount) * (100.0 - bill.discountNum)) / 100, 2);
            bill.totalprice = GetNorNum.getNormalAmount(bill.goods.getSourprice() * num + bill.addAmount - bill.disAmount, 2);
        }
        return bill;
    }
}
