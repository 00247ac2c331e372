package com.example.bycloudrestaurant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodSpecInfoBean;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.ProductMemoBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.bean.SpecPriceBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.WarnProductBean;
import com.example.bycloudrestaurant.db.GoodsSpecInfoDB;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.ProductMemoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SpecPriceDB;
import com.example.bycloudrestaurant.dev.CustomDisplayDev;
import com.example.bycloudrestaurant.dialog.ChoiceSpecDialog;
import com.example.bycloudrestaurant.dialog.RelaPraticeDialog;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.LePayType;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.scale.ScaleResult;
import com.example.bycloudrestaurant.sqb.HttpProxy;
import com.example.bycloudrestaurant.sqb.LePos;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.GetQRCodeUtil;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private Context mContext;
    public PosEnum posState;
    Button openAndOrderButton;

    public ArrayList<BillOrder> billOrders;
    private ExpandableListView lv_bill;
    private EditText et_search;
    private EditText customerNumEditText;
    private String autoTotalGoods, payinterFlag;

    ArrayList<GoodsBean> goods;
    private GoodsBillsAdapter billAdapter;
    private GoodsAdapter goodsAdapter;
    private boolean isAddGoods;
    private CustomDisplayDev customDisplayDev;

    private PracticeMemoDB practicememodb;
    private ProductMemoDB productmemodb;
    private SpecPriceDB specPriceDB;
    private SaleDB saledb;
    private TableInfoBean selectTableInfo;
    private SaleMasterBean selectTableBean;
    private GoodsSpecInfoDB goodsspecinfodb;

    private LePos lepos;
    String billno;
    private String parentstoreid;
    private List<WarnProductBean> warnProductBeans;

    private Bitmap qrBitmap;
    private HttpProxy hp;
    private int QRCODE;
    @SuppressLint("HandlerLeak")
    Handler mHandler;

    /**
     * 根据支付方式，发起二维码支付
     *
     * @param payway
     */
    private void payFromQRCode(String payway, long total) {
        if (!ByCloundApplication.checkPayAccount()) {
            showToastMsg("后台支付接口参数没有配置，请去后台配置参数...");
            return;
        }
        //调用后台生成二维码接口,后台返回二维码字符串
        executorRun(new Runnable() {
            @Override
            public void run() {
                // payinterFlag "0" creates the QR code through HttpProxy and "1" through LePos.
                // Any other value only shows a toast and sends no QRCODE message. The Runnable
                // runs through executorRun, so the bitmap goes back to the handler in a QRCODE
                // message.
                if ("0".equals(payinterFlag)) {
                    qrBitmap = GetQRCodeUtil.createQRImage(hp.precreate(billno, "收钱吧付款", ByCloundApplication.getInstance().getCashier(), payway, "" + total));
                    Message msg = mHandler.obtainMessage();
                    // arg1 carries payway as an int, so payway must be numeric or parseInt throws.
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else if("1".equals(payinterFlag)){
                    String s = "";
                    // Only payway "1" (LePayType.支付宝) and "3" (LePayType.微信) are requested here.
                    // Any other payway leaves s empty.
                    if ("1".equals(payway)) {
                        try {
                            // Dashes are stripped from billno before it is passed to LePos as the
                            // order number.
                            Map<String, String> qr = lepos.payQr(LePayType.支付宝.getValue(), billno.replace("-", ""), "" + total);
                            s = JSON.toJSONString(qr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    } else if ("3".equals(payway)) {
                        try {
                            Map<String, String> qr = lepos.payQr(LePayType.微信.getValue(), billno.replace("-", ""), "" + total);
                            s = JSON.toJSONString(qr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("报错: " + e.getMessage());
                            DLLog.i("报错：", e.getMessage());
                        }
                    }
                    // When the request fails or payway is unhandled, qrBitmap becomes null but the
                    // QRCODE message is still sent. The handler therefore gets a null bitmap in
                    // that case.
                    if (StringUtils.isNotBlank(s)) {
                        s = JudgeQr(s);
                        qrBitmap = GetQRCodeUtil.createQRImage(s);
                    } else {
                        qrBitmap = null;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = Integer.parseInt(payway);
                    msg.what = QRCODE;
                    mHandler.sendMessage(msg);
                } else {
                    showToastMsg("请去后台配置支付参数...");
                }
            }
        });
    }

    /**
     * 检查是否无需结算
     *
     * @return true:无需结算  false:需要结算
     */
    private boolean checkIsNoNeedPay() {
        // An empty bill and reject mode both count as no payment needed, and each shows its own
        // toast.
        if (billOrders.isEmpty()) {
            showToastMsg("当前没有商品，无需结算");
            return true;
        }
        if (posState == PosEnum.REJECT) {
            showToastMsg(getString(R.string.reject_cannot_use_fastpay));
            return true;
        }
        return false;
    }

    private boolean checkMoneyForFastPay(double setPrice) {
        double total = reTotal();
        // Fast pay is refused only when the total is strictly above setPrice. A total equal to
        // setPrice passes.
        if (total > setPrice) {
            showToastMsg(getString(R.string.over_fast_pay_money));
            return false;
        }
        return true;
    }

    public double getMemberPriceTotal() {
        double total = 0d;
        for (BillOrder bo : billOrders) {
            // Lines with presentflag 1 are left out of the member total.
            if (bo.getPresentflag() != 1) {
                ArrayList<GoodSpecInfoBean> goodsSpecList = goodsspecinfodb.getGoodSpecList(bo.goods.id + "", bo.goods.specid + "");
                // When spec rows exist, the line's mprice1 is overwritten from the first spec row
                // before it is used below.
                if (goodsSpecList.size() > 0) {
                    bo.goods.mprice1 = bo.num * goodsSpecList.get(0).getMprice1();
                }
                // An mprice1 of 0 means no member price, so the line falls back to sourprice.
                if (bo.goods.mprice1 != 0) {
                    total += bo.num * bo.goods.mprice1 + bo.addAmount;
                } else {
                    total += bo.num * bo.goods.sourprice + bo.addAmount;
                }
            }
        }
        return total;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String customerNumStr = customerNumEditText.getText().toString();
            if (!TextUtils.isEmpty(customerNumStr)) {
                // The person count is saved only when both a table and its sale master are
                // selected. Text that is not digits makes parseInt throw.
                if (selectTableInfo != null && selectTableBean != null) {
                    selectTableBean.personnum = Integer.parseInt(customerNumStr);

                    saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                        @Override
                        public void success(Object... args) {
                            showToastMsg("修改人数成功！");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(MainGoodsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        @Override
                        public void fail(String msg) {
                            showToastMsg("修改人数失败！请重试");
                        }
                    });
                    customerNumEditText.setCursorVisible(false);
                }
            }
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }

    public double getWarnqty(BillOrder bo) {
        // The first entry matching both product id and spec id wins. Returns 0 when nothing
        // matches.
        for (WarnProductBean warnProductBean : warnProductBeans) {
            if (warnProductBean.getProductid() == bo.goods.getId()
                    && warnProductBean.getSpecid() == bo.goods.getSpecid()) {
                return warnProductBean.getWarnqty();
            }
        }
        return 0d;
    }

    private void setTextSize(float size, TextView... textView){
        // Callers must pass at least three views. The first two must be non-null; the third may be
        // null.
        textView[0].setTextSize(size);
        textView[1].setTextSize(size);
        if(textView[2] != null){
            textView[2].setTextSize(size);
        }
    }

    private double sumPracTotal(ArrayList<SalePracticeBean> pracList, BillOrder bo) {
        double pricesum = 0;
        for (SalePracticeBean pric : pracList) {
            if (pric.isSelect) {
                pricesum += pric.getPrice();
                // bo.addAmount is increased on every call and never reset here. The returned sum
                // is rounded to 2 decimals, but addAmount is not. Example: selected prices 1.5 and
                // 2 return 3.5 and add 3.5 to addAmount.
                bo.addAmount = bo.addAmount + pric.getPrice();
            }
        }
        return GetNorNum.getNormalAmount(pricesum, 2);
    }

    public void selectGoods(final GoodsBean goodsbean, int position) {
        // A second tap within 500 ms, checked against openAndOrderButton, is dropped.
        if (CheckClickToFastUtil.isClickFast(openAndOrderButton, 500L)) {
            return;
        }
        // Reset so the first add of this selection creates a line and later steps update that same
        // line.
        isAddGoods = false;
        boolean isShowDialog = false;
        if (goods == null) {
            return;
        }
        // A warnqty of 0 means no limit. With warnqty 10 and saleqty 10 the goods counts as sold
        // out.
        if (goodsbean.warnqty > 0 && goodsbean.warnqty - goodsbean.saleqty <= 0) {
            showToastMsg("当前菜品已售罄，不能销售！");
            return;
        }
        if (goodsbean.getStopflag() == 1) {
            showToastMsg("当前菜品已停销，不能销售!");
            return;
        }

        /**
         * 时价
         */
        if (goodsbean.getCurflag() == 1) {
            isShowDialog = true;
            getCurrentPrice(goodsbean);
        }

        /**
         * 称重
         */
        if (goodsbean.getEditnumflag() == 1) {
            isShowDialog = true;
            ScaleResult ret = getWeight(goodsbean);
            // A valuationtype of -1 from the scale stops the whole selection.
            if (ret.valuationtype == -1) return;
        }


        /**
         * 选规格
         */
        ArrayList<GoodSpecInfoBean> goodsSpecInfoList = goodsspecinfodb.getGoodSpecList(goodsbean.id + "");
        if (goodsSpecInfoList.size() > 0) {
            isShowDialog = true;
            try {
                new ChoiceSpecDialog(this, billOrders, goodsSpecInfoList, warnProductBeans,new ChoiceSpecDialog.onClickInter() {

                    @Override
                    public void onClick(String name, double price, int specId) {
                        goodsbean.setSourprice(price);
                        goodsbean.specid = specId;
                        goodsbean.getId();
                        addProduct(goodsbean, name, price, 1.0, null, 0D, null, isAddGoods);
                        isAddGoods = true;

                        // 抛出异常以退出下面的消息循环
                        throw new RuntimeException("规格退出");
                    }
                }).show();

                // 阻塞等待规格选择结果
                Looper.getMainLooper();
                // This runs a nested message loop on the calling thread, so selectGoods waits here
                // while the spec dialog is open. The loop returns only by an exception.
                Looper.loop();
            } catch (RuntimeException e) {
                String message = e.getMessage();
                // Only the message "未选择规格" ends the selection. Every other RuntimeException,
                // including "规格退出", falls through to the practice step.
                if ("未选择规格".equals(message)) return;
            }
        }

        /**
         * 选做法
         */
        int id = goodsbean.getId();
        ArrayList<ProductMemoBean> memoList = productmemodb.getMemoList(parentstoreid, id + "");
        String practiceshow = SharedPreferencesUtil.getString("PRACTICESHOW", "0");
        // Practices are offered only when the PRACTICESHOW preference is "1".
        if (memoList.size() > 0 && "1".equals(practiceshow)) {
            isShowDialog = true;
            final ArrayList<SalePracticeBean> salepracticeList = new ArrayList<>();
            for (ProductMemoBean sp : memoList) {
                SalePracticeBean bean = new SalePracticeBean();
                PracticeInfoBean practiceBean = practicememodb.getPracticeName(sp.memoid + "");
                bean.productid = goodsbean.getId();
                bean.memoid = sp.getMemoid();
                bean.memoname = practiceBean.name;
                bean.price = practiceBean.getPrice();
                bean.itype = practiceBean.getItype();
                salepracticeList.add(bean);
            }
            final GoodsBean goodsbean1 = goodsbean;
            new RelaPraticeDialog(mContext, id, salepracticeList, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.CANCEL) {
                        addProduct(goodsbean1, null, 0D, 1.0, null, 0D, null, isAddGoods);
                        isAddGoods = true;

                    }
                    if (event == IDialogEvent.SURE) {
                        LogUtils.v("++++++++走进选做法页面++++++++");
                        ArrayList<SalePracticeBean> pracList = (ArrayList<SalePracticeBean>) params[0];
                        double sumPracPrice = (double) params[1];
                        addProduct(goodsbean1, null, 0D, 1.0, pracList, sumPracPrice, null, isAddGoods);
                        isAddGoods = true;
                    }
                }
            }).show();

        }
        /* 特价 */
        SpecPriceBean specPriceBean = specPriceDB.getSpecBean(parentstoreid, "" + goodsbean.id);
        // A special price overrides price1 and adds or updates a line tagged with a new
        // ProductPresentMasterBean.
        if (specPriceBean != null) {
            goodsbean.price1 = specPriceBean.price;
            addProduct(goodsbean, null, 0D, 1.0, null, 0D, new ProductPresentMasterBean(), isAddGoods);
            isAddGoods = true;
        }
        /* 普通商品 不存在多规格做法 */
        if (!isShowDialog) {
            // Only goods that opened no dialog are added here. The dialog paths add from their
            // callbacks.
            addProduct(goodsbean, null, 0D, 1.0, null, 0D, null, isAddGoods);
        }
        if (et_search != null) {
            et_search.setText("");
        }
    }


    /**
     * @param goodsbean                品项
     * @param specName                 规格名称
     * @param specPrice                规格价格
     * @param number                   数量
     * @param pracList                 做法列表
     * @param amount                   做法总价格
     * @param productPresentMasterBean 特价对象
     */
    private void addProduct(final GoodsBean goodsbean, final String specName, final double specPrice
            , double number, final ArrayList<SalePracticeBean> pracList, final double amount
            , final ProductPresentMasterBean productPresentMasterBean, boolean isAddGoods) {

        /*初始化*/
        for (BillOrder bb : billOrders) {
            // Selection is cleared so that only the line touched in this call ends selected.
            bb.isSelect = false;
        }
        //本次选择已添加过品项时，更新最后一个品项
        if (isAddGoods) {
            // An earlier step of the same selection added the last line in billOrders, so that
            // line is updated in place. This requires billOrders to be non-empty.
            BillOrder bo = billOrders.get(billOrders.size() - 1);
            // A saleNum of 0 is treated as 1.
            if (goodsbean.saleNum == 0) {
                goodsbean.saleNum = 1;
            }
            bo.goods.curflag = goodsbean.getCurflag();
            bo.goods.dscflag = goodsbean.getDscflag();
            bo.goods.editnumflag = goodsbean.getEditnumflag();
            bo.goods.saleNum = goodsbean.saleNum;
            bo.num = goodsbean.saleNum;
            if (pracList != null) {
                bo.setSalePracList(pracList);
                bo.reCalcuate();
                // sumPracTotal also adds each selected practice price to bo.addAmount.
                bo.totalprice += sumPracTotal(pracList, bo);
                setFullAmount(bo);
                calcuateTotal();
                bo.isSelect = true;
                expandListview();
                return;
            } else {
                if (!TextUtils.isEmpty(specName)) {
                    // The spec suffix is added only once; a name already containing "(" is kept as
                    // it is.
                    if (!bo.goods.name.contains("(")) {
                        bo.goods.name = bo.goods.name + "(" + specName + ")";
                    }
                    bo.goods.price1 = specPrice;
                    bo.goods.sourprice = specPrice;
                    bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
                    setFullAmount(bo);
                    calcuateTotal();
                    bo.isSelect = true;
                    expandListview();
                    return;
                } else {
                    bo.goods.price1 = goodsbean.price1;
                    bo.goods.sourprice = goodsbean.sourprice;
                    // Both the line's copy and the catalogue bean count one more sale.
                    bo.goods.saleqty = bo.goods.saleqty + 1;
                    goodsbean.saleqty = goodsbean.saleqty + 1;
                    bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
                    setFullAmount(bo);
                    calcuateTotal();
                    bo.isSelect = true;
                    expandListview();
                    return;
                }
            }
        }

        //判断是否存在商品
        BillOrder bo = null;
        int goodsindex = -1;
        //内场中的商品是否合并的判断
        if ("1".equals(autoTotalGoods) && goodsbean.id != 0) {
            // Lines are merged only when autoTotalGoods is "1" and the goods id is non-zero. Lines
            // with sqlflag 1 are never merged into.
            for (int index = 0; index < billOrders.size(); index++) {
                BillOrder bb = billOrders.get(index);
                if (bb.sqlflag == 1) {
                    continue;
                }
                //商品名称存在 有规格 添加带有规格名称的名称
                String goodsbeanName;
                if (specName != null) {
                    goodsbeanName = goodsbean.name + "(" + specName + ")";
                } else {
                    goodsbeanName = goodsbean.name;
                }
                // A merge needs the same id, no practices, the same name including "(spec)",
                // presentflag 0, and price1 equal to sourprice. Example: "Rice(Large)" never
                // merges with "Rice".
                if (bb.goods.id == goodsbean.id && bb.getSalePracList().size() == 0   //1.判断品项id
                        && bb.goods.getName().equals(goodsbeanName)      //规格相同
                        && bb.presentflag == 0 && bb.goods.getPrice1() == bb.goods.getSourprice()) {   //2.购物车中的商品为非特价商品（普通商品）

                    goodsindex = index;
                    bb.num++;
                    bo = bb;
                    break;
                }
            }
        }
        /*生成新的品项*/
        if (bo == null) {
            bo = new BillOrder(goodsbean);
            //有规格 添加名称
            if (specName != null) {
                bo.goods.name = bo.goods.name + "(" + specName + ")";
                bo.goods.price1 = specPrice;
                bo.goods.sourprice = specPrice;
                bo.totalprice = bo.goods.price1 * bo.goods.saleNum + bo.addAmount;
            }
            bo.billno = billno;
            bo.goods.saleqty = 1;
            goodsbean.saleqty = goodsbean.saleqty + 1;
            //非包装商品进行添加
            if (goodsbean.getSuitflag() == 0) {
                // Goods whose suitflag is not 0 are not appended to the bill here, but bo still
                // goes through SuitPackageAdd below.
                bo.num = number;
                this.billOrders.add(bo);
            }
        }

        /*添加特价 biaoji*/
        if (productPresentMasterBean != null) {
            bo.promproductid = productPresentMasterBean.getProductid();
            bo.promspecid = goodsbean.specid;
            bo.prombatchno = productPresentMasterBean.updatetime;
            // A non-zero product id marks the line as a promotion; otherwise it is marked as a
            // special price.
            if (productPresentMasterBean.getProductid() != 0) {
                bo.promflag = 1;
            } else {
                bo.specpriceflag = 1;
            }
        }
        /**
         * 是否选择包装
         */
        SuitPackageAdd(goodsbean, bo);
        promotionCheck(goodsbean, bo);

        // In reject mode the line total is made non-negative and the POS state is left as it is.
        // Otherwise adding goods moves the state to PICKGOODS.
        if (PosEnum.REJECT == posState) {
            bo.totalprice = Math.abs(bo.totalprice);
        } else {
            updatePosState(PosEnum.PICKGOODS, "");
            setBtnText();
        }
        bo.isSelect = true;

        /*判断有无做法*/
        if (pracList != null) {
            bo.setSalePracList(pracList);
            bo.reCalcuate();
            // The practice price is per unit. Example: amount 2.0 with number 3.0 adds 6.0 to
            // totalprice and sets addAmount to 6.0.
            bo.totalprice += amount * number;
            bo.addAmount = amount * number;
        } else {
            bo.reCalcuate();
        }
        setFullAmount(bo);
        calcuateTotal();

        billAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();

        //添加一笔展开商品
        expandListview();
        // A merged line scrolls by its own index.
        if (goodsindex >= 0) {
            lv_bill.smoothScrollByOffset(goodsindex);
        } else {
            // The scroll is posted so it runs after the list has laid out the newly appended row.
            lv_bill.post(new Runnable() {
                @Override
                public void run() {
                    lv_bill.smoothScrollByOffset(billOrders.size());
                }
            });
        }
        customDisplayDev.show(bo);
    }

}
