package com.example.bycloudrestaurant.activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.ChangePriceDialog;
import com.example.bycloudrestaurant.dialog.GoodsNumberDialog;
import com.example.bycloudrestaurant.dialog.InputQtyDialog;
import com.example.bycloudrestaurant.dialog.PracPriceDialog;
import com.example.bycloudrestaurant.dialog.SaleOffDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.CheckClickToFastUtil;
import com.example.bycloudrestaurant.utils.MathUtils;
import com.example.bycloudrestaurant.utils.StringUtils;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * @描述 点菜页面
 */
public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener, View.OnKeyListener {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ExecutorService executor;
    private SaleDB saledb;
    private PracticeMemoDB practicememodb;
    private SaleDetailDB saledetaildb;
    private TextView orderDishButton;
    private GoodsAdapter goodsAdapter;
    private String app_mode;//1:快餐，2：正餐
    public String ShowRetrieReason;
    private String parentstoreid;
    public PosEnum posState;
    public ArrayList<BillOrder> billOrders;
    ArrayList<GoodsBean> goods;
    private SaleMasterBean selectTableBean;
    private GoodsBillsAdapter billAdapter;
    private ExpandableListView lv_bill;
    private String fullDiscount;

    /**
     * @描述 购物车数据适配器
     */
    class GoodsBillsAdapter extends BaseExpandableListAdapter {

        /**
         * When false, tapping or removing lines leaves nothing selected.
         */
        private boolean clickable = true;
        /**
         * Inside this adapter an unqualified billOrders means this field, not the activity's list.
         * Writes that must reach the activity's list go through MainGoodsActivity.this.billOrders,
         * as the remove and the insert of return lines do.
         */
        private ArrayList<BillOrder> billOrders = new ArrayList<>();

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            BillGoodsViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.ui_billorder_item, null);
                holder = new BillGoodsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BillGoodsViewHolder) convertView.getTag();
            }
            // If a recycled view is asked for a position past the list, it is returned unchanged
            // with no data bound.
            if (billOrders.size() == 0 || billOrders.size() <= groupPosition) {
                return convertView;
            }

            final BillOrder bill = billOrders.get(groupPosition);

            billAdapter.notifyDataSetChanged();
            expandListview();
            // "退菜" (return) is shown only for placed or original lines while a table is selected.
            // Everything else shows "删除" (delete).
            if ((bill.getSqlflag() == 1 || bill.originalflag == 1) && selectTableBean != null) {
                holder.btn_del.setText("退菜");
            } else {
                holder.btn_del.setText("删除");
            }
            // Returned lines are red. In dine-in mode, unplaced lines are blue, and all others are
            // black.
            if (bill.subflag == 1 && bill.num < 0) {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.cashier_dialog_red));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.cashier_dialog_red));
            } else if ((bill.getSqlflag() == 0) && "2".equals(app_mode)) {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.blue_0673fb));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.blue_0673fb));
            } else {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.black));
                holder.tv_bill_position.setTextColor(getResources().getColor(R.color.black));
            }
            holder.tv_dish_name.setText(bill.goods.getName());
            holder.tv_bill_position.setText((groupPosition + 1) + ".");
            // In REJECT state, quantity and total are shown with a leading minus and no original
            // price.
            if (posState == PosEnum.REJECT) {
                holder.tv_dish_num.setText("-" + bill.num);
                holder.tv_dish_sourprice.setVisibility(View.GONE);
                holder.tv_dish_total.setText("-" + MathUtils.df_2bit.format(bill.totalprice));
            } else {
                holder.tv_dish_num.setText("" + bill.num);
                // Source total is the list price times the quantity plus add-on amounts. For
                // example, 12 x 2 + 3 = 27. When it differs from totalprice, it is shown struck
                // through as the original price.
                double sourTotal = bill.goods.getSourprice() * bill.num + bill.addAmount;
                if (bill.getSuitDetailList() != null) {
                    if (bill.num < 0) {//套餐退菜因为主菜数量被回退所以单价显示不正确,
                        // Return lines carry a negated source price. For example, a source price
                        // of -12 with a quantity of -1 would give +12, while Math.abs gives -12 so
                        // the figure keeps the sign of the return.
                        sourTotal = Math.abs(bill.goods.getSourprice()) * bill.num + bill.addAmount;
                    }
                }
                if (bill.totalprice != sourTotal) {
                    holder.tv_dish_sourprice.setVisibility(View.VISIBLE);
                    holder.tv_dish_sourprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_dish_sourprice.setText("" + MathUtils.df_2bit.format(sourTotal));
                } else {
                    holder.tv_dish_sourprice.setVisibility(View.GONE);
                }
                holder.tv_dish_total.setText("" + MathUtils.df_2bit.format(bill.totalprice));
            }
            // The add and subtract buttons and the action menu appear only on the selected line
            // with a positive quantity. Negative return lines never show them.
            if (bill.isSelect && bill.num > 0) {
                holder.btn_goods_sub.setVisibility(View.VISIBLE);
                holder.btn_goods_add.setVisibility(View.VISIBLE);
                holder.ll_bill_item.setBackgroundResource(R.color.main_bill_select);
                holder.ll_bill_item1.setBackgroundResource(R.color.main_bill_select);
                holder.ll_menu_b.setVisibility(View.VISIBLE);
            } else {
                holder.btn_goods_sub.setVisibility(View.INVISIBLE);
                holder.btn_goods_add.setVisibility(View.INVISIBLE);
                holder.ll_bill_item.setBackgroundResource(R.color.white);
                holder.ll_bill_item1.setBackgroundResource(R.color.white);
                holder.ll_menu_b.setVisibility(View.GONE);
            }
            // Quick-service mode hides the hurry, hang and start buttons.
            if ("1".equals(app_mode)) {
                holder.pressFoodButton.setVisibility(View.GONE);
                holder.hangDishesButton.setVisibility(View.GONE);
                holder.orderDishButton.setVisibility(View.GONE);
            }
            // Only one marker is shown. The first matching flag in this order wins, so a
            // market-price dish never shows the return or gift marker.
            if (bill.goods.getCurflag() == 1) {//显示时价菜标志
                holder.tv_dish_memo.setText("时价");
            } else if (bill.getSubflag() == 1 && bill.num < 1) {//退菜商品
                holder.tv_dish_memo.setText("退");
            } else if (bill.getPresentflag() == 1) {
                holder.tv_dish_memo.setText("赠");
            } else if (bill.discountNum < 100) {
                holder.tv_dish_memo.setText("折");
            } else if (bill.promflag == 1) {
                holder.tv_dish_memo.setText("促");
            } else if (bill.specpriceflag == 1) {
                holder.tv_dish_memo.setText("特");
            } else if (bill.hurryflag == 1) {
                holder.tv_dish_memo.setText("催");
            } else if (bill.calldishflag == 1) {
                holder.tv_dish_memo.setText("起");
            } else if (bill.hangdishflag == 1) {
                holder.tv_dish_memo.setText("挂");
            } else {
                holder.tv_dish_memo.setText(" ");
            }

            if (bill != null) {
                StringBuilder sb = new StringBuilder();
                StringBuilder pracName = new StringBuilder();
                for (int i = 0; i < bill.getSalePracList().size(); i++) {
                    SalePracticeBean bean = bill.getSalePracList().get(i);
                    // Only practices whose product id matches the goods or whose detail id matches
                    // this line are listed. Priced practices show their price in parentheses, and
                    // every entry ends with "/".
                    if (bill.goods.getId() == bean.getProductid() || bill.id == bean.getDetailid()) {
                        if (bill.getSalePracList().get(i).getPrice() != 0) {
                            pracName.append(bill.getSalePracList().get(i).getMemoname());
                            pracName.append("(");
                            pracName.append(bill.getSalePracList().get(i).getPrice());
                            pracName.append(")");
                            pracName.append("/");
                        } else {
                            pracName.append(bill.getSalePracList().get(i).getMemoname());
                            pracName.append("/");
                        }
                    }
                }
                // The practice row is hidden when nothing matched.
                if (StringUtils.isBlank(pracName.toString())) {
                    holder.tv_dish_practice.setVisibility(View.GONE);
                    holder.tv_dish_practice.setText("");
                } else {
                    holder.tv_dish_practice.setVisibility(View.VISIBLE);
                    holder.tv_dish_practice.setText("" + pracName);
                }
                holder.btn_practice_b.setVisibility(View.VISIBLE);
            }

            // This final copy lets the listeners below reach the holder bound in this call.
            final BillGoodsViewHolder holder1 = holder;
            //点击 ⊕ 对应商品数量+1
            holder.btn_goods_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 ms of the previous one on the same button are ignored. The
                    // other buttons use the same guard.
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_goods_add, 500)) {
                        return;
                    }
                    if (bill.promproductid != 0) {
                        showToastMsg("促销菜品不支持此操作！");
                        return;
                    }
                    // A warnqty above zero is a sale limit. When the sold count reaches it, the
                    // dish counts as sold out. A warnqty of zero or below means no limit is
                    // checked.
                    if (bill.goods.warnqty > 0) {
                        if (bill.goods.warnqty - bill.goods.saleqty <= 0) {
                            showToastMsg("当前菜品已售罄，不能销售！");
                            return;
                        }
                    }
                    //正餐已落单菜品加菜时，单独作为一个新商品存起来
                    if ("2".equals(app_mode) && bill.getSqlflag() == 1 && selectTableBean != null && selectTableBean.getHangdishflag() == 0) {
                        // For lines whose quantity can be edited, the quantity dialog is opened
                        // instead of cloning.
                        if (bill.goods.getEditnumflag() == 1) {//可改数量的菜品直接触发点击修改数量事件
                            holder1.btn_num.performClick();
                            return;
                        }
                        BillOrder order = (BillOrder) bill.clone();
                        order.num = 1;
                        order.goods.saleqty = 1;
                        order.goods.warnqty = getWarnqty(order);
                        addSpecSaleQty(order, 1);
                        checkGoodsSaleQtyChange(order.goods, 1);
                        order.sqlflag = 0;
                        billOrders.add(order);
                        promotionCheck(bill.goods, bill);
                        goodsAdapter.notifyDataSetChanged();
                        billAdapter.notifyDataSetChanged();
                        // Selecting the group count scrolls to the end, where the new line was
                        // appended.
                        lv_bill.setSelection(billAdapter.getGroupCount());
                        calcuateTotal();
                        return;
                    }
                    // The old quantity is kept for modifySuitQty, which is called after num
                    // changes.
                    double beforenum = bill.num;
                    bill.num++;
                    bill.goods.saleqty++;
                    modifySuitQty(bill, beforenum);
                    addSpecSaleQty(bill, 1);
                    checkGoodsSaleQtyChange(bill.goods, 1);
                    showRightTotal(bill, bill.num);
                    promotionCheck(bill.goods, bill);
                    billAdapter.notifyDataSetChanged();
                    goodsAdapter.notifyDataSetChanged();
                    calcuateTotal();
                }
            });
            //点击 ⊖ 对应商品数量-1
            holder.btn_goods_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_goods_sub, 500)) {
                        return;
                    }
                    if (bill.promproductid != 0) {
                        showToastMsg("促销菜品不支持此操作！");
                        return;
                    }
                    //正餐已落单菜品减菜时，直接走删除/退菜流程
                    if ("2".equals(app_mode) && (bill.getSqlflag() == 1 || bill.originalflag == 1) && selectTableBean != null && selectTableBean.getHangdishflag() == 0) {
                        holder1.btn_del.performClick();
                        return;
                    }
                    double beforenum = bill.num;
                    bill.num--;
                    bill.goods.saleqty--;
                    modifySuitQty(bill, beforenum);
                    addSpecSaleQty(bill, -1);
                    checkGoodsSaleQtyChange(bill.goods, -1);
                    goodsAdapter.notifyDataSetChanged();
                    // A line reaching zero is removed. Selection moves to the previous line, or to
                    // the new first line when the removed one was first. If the list empties, the
                    // state returns to INIT and prices are restored.
                    if (bill.num <= 0) {
                        if (billOrders.size() <= groupPosition) return;
                        int index = billOrders.indexOf(bill);
                        MainGoodsActivity.this.billOrders.remove(index);
                        promotionCheck(bill.goods, bill);
                        if (billOrders.size() - index < 0) return;
                        if (index > 0) {
                            billOrders.get(index - 1).isSelect = true;
                            if (!clickable) billOrders.get(index - 1).isSelect = false;
                        } else {
                            if (!billOrders.isEmpty()) {
                                billOrders.get(index).isSelect = true;
                                if (!clickable) billOrders.get(index).isSelect = false;
                            } else if (billOrders.isEmpty()) {
                                updatePosState(PosEnum.INIT);
                                returnBeforePrice();
                            }
                        }
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                        // With a table selected, the table amount is recomputed and written back
                        // after the removal. The callbacks take no action on the result.
                        if (selectTableBean != null) {
                            selectTableBean.amt = reTotal();
                            saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
                                @Override
                                public void success(Object... params) {

                                }

                                @Override

                                public void fail(String errmsg) {

                                }
                            });
                        }
                    } else {
                        showRightTotal(bill, bill.num);
                        promotionCheck(bill.goods, bill);
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                    }
                }
            });
            //选中商品
            holder.ll_bill_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive: all lines are cleared first. When clickable is
                    // false, no line stays selected.
                    for (BillOrder bo : billOrders) {
                        bo.isSelect = false;
                    }
                    bill.isSelect = true;
                    if (!clickable) bill.isSelect = false;
                    expandListview();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollToPosition(groupPosition);
                }
            });
            //选中商品
            holder.ll_bill_item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (BillOrder bo : billOrders) {
                        bo.isSelect = false;
                    }
                    bill.isSelect = true;
                    if (!clickable) bill.isSelect = false;
                    expandListview();
                    billAdapter.notifyDataSetChanged();
                    lv_bill.smoothScrollToPosition(groupPosition);
                }
            });
            //赠送管理
            holder.btn_send_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.赠送管理)) {
                        if (CheckClickToFastUtil.isClickFast(holder1.btn_send_b, 500)) {
                            return;
                        }
                        if (posState == PosEnum.REJECT) {

                            showToastMsg("当前为退菜状态，不能赠送...");
                        } else {
                            // Placed lines cannot be turned into gifts.
                            if (bill.sqlflag == 1) {
                                showToastMsg("已点菜品不能转作赠送");
                                return;
                            }
                            Send_Dish(bill);
                        }
                    } else {
                        showToastMsg("您没有赠送的权限...");
                    }
                }
            });
            //折扣管理
            holder.btn_discount_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_discount_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许打折!");
                    } else if (bill.goods.getDscflag() == 1) {
                        // When a full-bill discount is in force ("1"), per-line discounts are
                        // refused.
                        if (!"1".equals(fullDiscount)) {
                            new SaleOffDialog(mContext, bill, new IDialogListener() {
                                @Override
                                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                    if (IDialogEvent.SURE == event) {
                                        calcuateTotal();
                                    }
                                    billAdapter.notifyDataSetChanged();
                                    expandListview();
                                }
                            }).show();
                        } else {
                            showToastMsg(getString(R.string.full_discount_not_allow_discount_again));
                        }

                    } else {
                        showToastMsg("此菜品为不可折扣菜品...");
                    }
                }
            });
            //点击做法按钮
            holder.btn_practice_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_practice_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许修改做法!");
                    } else if (bill.getSuitDetailList() != null && bill.getSuitDetailList().size() > 0) {
                        showToastMsg("套餐主菜不支持选做法");
                    } else if (bill.sqlflag == 1) {
                        showToastMsg("已下单菜品不允许再次修改做法");
                    } else {
                        if (bill.sqlflag == 1) {
                            showToastMsg("已经落单的菜不支持改做法!");
                            return;
                        }
                        new PracPriceDialog(mContext, bill.goods.getId(), groupPosition, -1, billOrders, new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                if (event == IDialogEvent.SURE) {
                                    try {
                                        BillOrder order = billOrders.get(groupPosition);
                                        // The line is read again from the list by position after
                                        // the dialog, rather than reusing the captured bill.
                                        if ((int) params[1] == 2) {//有加价的做法结算
                                            showRightTotal(order, order.num);
                                        }
                                        calcuateTotal();
                                    } catch (Exception e) {
                                        showToastMsg("设置做法失败，请重试");
                                    }
                                    billAdapter.notifyDataSetChanged();
                                }
                            }
                        }).show();
                    }

                }
            });
            //打包按钮
            holder.btn_pack_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_pack_b, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许打包!");
                    } else {
                        PracticeInfoBean practiceInfoBean = practicememodb.getPracticeBean(parentstoreid, "打包");
                        // The pack button toggles. Mode 1 adds the packing practice when the goods
                        // is not yet packed, and mode 2 removes it.
                        if (bill.goods.packflag != 1) {
                            showPracticePrice(bill, practiceInfoBean, 1);
                        } else {
                            //已有打包标识的需要删除掉
                            showPracticePrice(bill, practiceInfoBean, 2);
                        }
                        calcuateTotal();
                        billAdapter.notifyDataSetChanged();
                    }
                }
            });
            //时价
            holder.btn_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_price, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许修改价格!");
                    } else {
                        if (bill.goods.curflag == 1) {
                            //修改商品时价
                            new ChangePriceDialog(mContext, bill.goods, 1, bill.goods.name, new IDialogListener() {
                                @Override
                                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                                    if (event == IDialogEvent.SURE) {//修改完之后更新商品总价
                                        bill.goods.curflag = 1;
                                        // After a market-price change, the line total is rebuilt
                                        // from the new price. For example, 58 x 2 = 116.
                                        bill.totalprice = bill.goods.price1 * bill.num;
                                        GoodsBillsAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }).show();
                        } else {
                            showToastMsg("非时价菜不允许修改价格！");
                        }
                    }
                }
            });
            //数量
            holder.btn_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.btn_num, 500)) {
                        return;
                    }
                    // Placed lines allow a quantity change only when the goods has editnumflag 1.
                    if (bill.sqlflag == 1 && (bill.goods.editnumflag != 1)) {
                        showToastMsg("此菜品不支持改重量/数量!");
                    } else {
                        final double beforeNum = bill.num;
                        new GoodsNumberDialog(mContext, bill, new IDialogListener() {
                            @Override
                            public void onSelect(Context ctx, IDialogEvent event, Object... params) {

                                modifySuitQty(bill, beforeNum);
                                showRightTotal(bill, bill.num);
                                promotionCheck(bill.goods, bill);
                                //特价菜可以增量销售，这个逻辑是为了特价菜的变化而相应变化
                                addSpecSaleQty(bill, bill.num - beforeNum);
                                billAdapter.notifyDataSetChanged();
                                checkWarnProduct();
                                // The goods list refresh is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                });
                                calcuateTotal();
                            }
                        }).show();
                    }
                }
            });
            //删除
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes 1 and 3 both use the quick-service delete.
                    if ("1".equals(app_mode) || "3".equals(app_mode)) {//快餐
                        quickDelAdd(groupPosition, bill);
                    } else {
                        // Lines that are neither placed nor original, or any line when no table is
                        // selected, are deleted outright rather than returned.
                        if (!(groupPosition < billOrders.size() && ((billOrders.get(groupPosition).sqlflag == 1) || billOrders.get(groupPosition).originalflag == 1) && selectTableBean != null)) {
                            boiteDelAdd(groupPosition, bill);
                            return;
                        }
                        if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.退菜)) {
                            //退菜
                            executor.execute(new Runnable() {
                                // These fields carry the ordered and returned quantities read in
                                // the background over to the UI runnable.
                                public double orderNum;
                                public double subqty;

                                @Override
                                public void run() {
                                    //退菜功能
                                    SaleDetailBean bean = saledetaildb.getPrintDetailListFromSql("" + billOrders.get(groupPosition).id).get(0);
                                    if (bean == null) {
                                        return;
                                    }
                                    //可能本地连续扣减过在内存直接体现而数据库没体现所以使用内存
                                    if (billOrders.get(groupPosition).subqty > bean.subqty) {
                                        bean.subqty = billOrders.get(groupPosition).subqty;
                                    }
                                    getQty(bean);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //情况一：菜品数量为1且未退过，直接确认是否退菜
                                            if (orderNum == 1 && subqty == 0) {
                                                new BoiteSureDialog(MainGoodsActivity.this, "请确认是否退菜？\n菜品[" + bean.getProductname() + "]", 2, "确定", new BoiteSureDialog.EventsCallBack() {
                                                    @Override
                                                    public void EventsSuccess() {
                                                        returnOrder(1, groupPosition);
                                                    }
                                                }).show();
                                                return;
                                            }
                                            //已退数量不小于菜品数量时不能再退
                                            if (subqty >= orderNum) {
                                                showToastMsg("不允许退货数量超过该菜品数量");
                                                return;
                                            }
                                            //情况二：还有可退数量，弹窗输入退菜数量
                                            new InputQtyDialog(MainGoodsActivity.this, billOrders.get(groupPosition).goods.getName(), 100, "请输入退菜数量(" + MathUtils.getFormat2(orderNum - subqty) + ")", new InputQtyDialog.OperationInter() {

                                                @Override
                                                public void returnQty(double qty) {
                                                    final BillOrder item = billOrders.get(groupPosition);
                                                    GoodsBillsAdapter.this.getReturnOrderCount(item.goods.getId(), true);
                                                    GoodsBillsAdapter.this.getReturnOrderCount(item.goods.getId(), false);
                                                    // Returned plus requested quantity may not exceed
                                                    // the ordered quantity. For example, with 3 ordered
                                                    // and 1 already returned, at most 2 can be returned
                                                    // now.
                                                    if (!(subqty + qty <= orderNum)) {
                                                        showToastMsg("退货数量不能超过该菜品数量" + MathUtils.getFormat2(orderNum - subqty));
                                                        return;
                                                    }
                                                    String retirereason = "";
                                                    // A reason is required only when ShowRetrieReason is
                                                    // "1". If no reason is chosen, or an empty one comes
                                                    // back, the return is abandoned with nothing
                                                    // changed.
                                                    if ("1".equals(ShowRetrieReason)) {
                                                        try {
                                                            retirereason = getReason("1");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            //未选中回退原因或选择尚未明确则直接退出本次操作
                                                            return;
                                                        }
                                                        if (retirereason.length() == 0) {
                                                            return;
                                                        }
                                                    }
                                                    // An itype 2 practice is charged once per line, so a
                                                    // partial return is refused. Only a quantity at
                                                    // least equal to the line's num gets past this
                                                    // check.
                                                    if (item.getSalePracList() != null) {//如果当前菜品存在加价做法需要全部退掉
                                                        for (SalePracticeBean bean : item.getSalePracList()) {
                                                            if (bean.itype == 2) {
                                                                if (qty < item.num) {//说明存在做法加价并且不是退菜数量大于等于订单数量
                                                                    showToastMsg("当前菜品有整份加价做法，应该全部退菜");
                                                                    return;
                                                                }

                                                            }
                                                        }
                                                    }
                                                    // The quantity is captured before any change because
                                                    // modifySuitQty receives the previous quantity of
                                                    // the line it adjusts.
                                                    double beforenum = item.num;
                                                    BillOrder cloneOrder = (BillOrder) item.clone();
                                                    // Only the original line's returned count grows; its
                                                    // num stays as placed. The returned portion becomes
                                                    // a separate negative line inserted just after it.
                                                    item.subqty += qty;
                                                    cloneOrder.retirereason = retirereason;
                                                    // Clearing the id and sqlflag makes the clone a new
                                                    // line that has not been placed yet. It is no longer
                                                    // tied to the original detail row.
                                                    cloneOrder.id = 0;
                                                    cloneOrder.subflag = 1;
                                                    cloneOrder.num = -qty;
                                                    cloneOrder.sqlflag = 0;
                                                    // A return line is valued at the original line's
                                                    // unit total times the returned quantity, negated.
                                                    // For example, a total of 30 for 3 portions with 2
                                                    // returned gives -(30 / 3 * 2) = -20.
                                                    cloneOrder.totalprice = -(billOrders.get(groupPosition).totalprice / billOrders.get(groupPosition).num * qty);
                                                    // Negating price1 and sourprice makes the return
                                                    // line count against the bill. This is also why the
                                                    // display code takes the absolute source price for
                                                    // negative set-meal lines.
                                                    cloneOrder.goods.price1 = -cloneOrder.goods.price1;
                                                    cloneOrder.goods.sourprice = -cloneOrder.goods.sourprice;

                                                    if (cloneOrder.getSuitDetailList() != null) {
                                                        //深拷贝套餐明细，避免与原单共用
                                                        ArrayList<PackageDishDetailBean> _clist = cloneOrder.getSuitDetailList();
                                                        // The JSON round trip gives the clone its own
                                                        // set-meal detail list, so modifySuitQty on the
                                                        // clone leaves the original line's details as they
                                                        // were.
                                                        cloneOrder.setSuitDetailList(JSONObject.parseObject(JSON.toJSONString(_clist), new TypeReference<ArrayList<PackageDishDetailBean>>() {
                                                        }));
                                                        modifySuitQty(cloneOrder, beforenum);
                                                        // Set meals use SumAddPrice mode 1 and other dishes
                                                        // mode 2, both with the negative returned quantity.
                                                        cloneOrder.addAmount = SumAddPrice(cloneOrder, 1, -qty);
                                                    } else {
                                                        cloneOrder.addAmount = SumAddPrice(cloneOrder, 2, -qty);
                                                    }
                                                    setFullAmount(cloneOrder);
                                                    MainGoodsActivity.this.billOrders.add(groupPosition + 1, cloneOrder);
                                                    // This branch runs only when the line was placed or
                                                    // original and a table is selected, so
                                                    // selectTableBean is non-null here. Both amounts
                                                    // take the recomputed total.
                                                    selectTableBean.rramt = reTotal();
                                                    selectTableBean.amt = reTotal();
                                                    calcuateTotal();
                                                }
                                            }).show();
                                        }
                                    });
                                }

                                private void getQty(SaleDetailBean bean) {
                                    orderNum = bean.qty;
                                    subqty = bean.subqty;
                                }
                            });
                        } else {
                            showToastMsg("您没有退菜的权限...");
                            return;
                        }

                    }

                }
            });
            //催菜按钮
            holder.pressFoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.pressFoodButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许催菜!");
                        return;
                    }
                    // Hurrying applies only to placed lines, while hanging (683) applies only to
                    // unplaced ones.
                    if (bill.sqlflag != 1) {
                        showToastMsg("未落单菜品不能催菜！");
                        return;
                    }
                    pressFood(bill);
                }
            });
            //挂起按钮
            holder.hangDishesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.hangDishesButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许挂起!");
                        return;
                    }
                    if (bill.sqlflag == 1) {
                        showToastMsg("已落单菜品不能挂起！");
                    } else {
                        singleHangDish(bill);
                    }

                }
            });
            //起菜按钮
            holder.orderDishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckClickToFastUtil.isClickFast(holder1.orderDishButton, 500)) {
                        return;
                    }
                    if (bill.subflag == 1) {
                        showToastMsg("退菜后不允许起菜!");
                        return;
                    }
                    // Starting a dish requires a placed line, so a line hung on its own before
                    // placing is refused.
                    if (bill.sqlflag == 0) {  //如果是桌台单独挂起的菜品，不能起菜
                        showToastMsg("挂起菜品并未落单，不能起菜！");
                        return;
                    }
                    singleOrderDish(bill);//起菜
                }
            });

            return convertView;
        }
    }

}
