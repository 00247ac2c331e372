package com.example.bycloudrestaurant.activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.base.MyAsyncTask;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.dialog.ChangePriceDialog;
import com.example.bycloudrestaurant.dialog.ChoiceReasonDialog;
import com.example.bycloudrestaurant.dualscreen.DualDisplay;
import com.example.bycloudrestaurant.dualscreen.DualDisplayUtils;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.enu.PosEnum;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.IUi;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.scale.ScaleCom;
import com.example.bycloudrestaurant.scale.ScaleDialog;
import com.example.bycloudrestaurant.scale.ScaleResult;
import com.example.bycloudrestaurant.service.SynService;
import com.example.bycloudrestaurant.utils.DateToStampUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import java.math.BigDecimal;
import java.util.ArrayList;

public class MainGoodsActivity extends BaseActivity implements IUi, View.OnClickListener,View.OnKeyListener{
    private String app_mode;
    private ExpandableListView lv_bill;
    public ArrayList<BillOrder> billOrders;
    /**
     * 套餐每次修改数量后重新计算比例
     */
    private void modifySuitQty(BillOrder order, double beforenum) {
        ArrayList<PackageDishDetailBean> suitDetailList = order.getSuitDetailList();
        if (suitDetailList == null) return;

        if (suitDetailList.size() > 0) {
            for (PackageDishDetailBean bean : suitDetailList) {
                bean.qty = bean.qty * order.num / beforenum;
                //单个套餐金额
                bean.amt = bean.qty * bean.priceadd;
                //重新计算各项加价，然后乘以数量
                double addamt = 0;
                for (int i = 0; i < order.getSalePracList().size(); i++) {
                    SalePracticeBean spb = order.getSalePracList().get(i);
                    // A practice applies to a component when it matches either the product id or
                    // the detail id.
                    if (spb.getProductid() == bean.getProductid() || bean.getId() == spb.getDetailid()) {
                        // Type 1 practices are priced per unit. Any other type is a flat charge
                        // whose sign follows the quantity, so a negative quantity subtracts it.
                        if (spb.getItype() == 1) {
                            addamt += spb.getPrice() * bean.qty;
                        } else {
                            //有正负做法，正数时加，负时减
                            if (bean.qty > 0) {
                                addamt += spb.getPrice();
                            } else {
                                addamt += spb.getPrice() * -1;
                            }
                        }
                    }
                }
                bean.addamt = addamt;
                // The row total is rebuilt from the scaled amount, the practice surcharge and the
                // existing discount.
                bean.rramt = bean.amt + bean.addamt + bean.disAmount;
            }
        }
    }
    private void updateTableNo(int talbeno) {
    }

    /**
     * 快餐默认删除菜品
     */
    private void quickDelAdd(int groupPosition,final BillOrder bill) {
        // The quantity is read before removal, so the stock reset sees the row's current count.
        checkGoodsSaleQtyChange(bill.goods, -billOrders.get(groupPosition).num);//退款重置沽清
        goodsAdapter.notifyDataSetChanged();
        billOrders.remove(bill);
        promotionCheck(bill.goods, bill);
        // Re-setting the adapter before notifying reloads the groups from the adapter's fresh copy
        // of billOrders.
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        calcuateTotal();
        lv_bill.setSelection(billOrders.size());
        if (billOrders.size() == 0 || billOrders == null) {
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            setBtnText();
        }
    }

    /**
     * 删除账单中的菜品并同步桌台金额
     *
     * @param groupPosition 账单列表位置
     */
    private void boiteDelAdd(int groupPosition, final BillOrder bill) {
        // Every read by groupPosition must happen before remove(groupPosition) shifts the list.
        checkGoodsSaleQtyChange(billOrders.get(groupPosition).goods, -billOrders.get(groupPosition).num);//退款重置沽清
        goodsAdapter.notifyDataSetChanged();
        addSpecSaleQty(billOrders.get(groupPosition), -billOrders.get(groupPosition).num);
        billOrders.remove(groupPosition);
        promotionCheck(bill.goods, bill);
        lv_bill.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        // The table total is recomputed after removal, so the stored amount excludes the deleted
        // dish.
        selectTableBean.rramt = reTotal();
        // The result of the server update is ignored either way; the local bill is already
        // changed.
        saledb.updateIntoSQLServer(selectTableBean, new ResultInterface() {
            @Override
            public void success(Object... objects) {
            }

            @Override
            public void fail(String errorMsg) {
            }
        });
        calcuateTotal();
        // The POS returns to INIT only on the main layout once the bill is empty.
        boolean isNoOrderOrNotFastFoodMode = (billOrders.size() == 0 || billOrders == null) && currentLayout == R.layout.main;
        if (isNoOrderOrNotFastFoodMode) {
            updatePosState(PosEnum.INIT);
            returnBeforePrice();
            setBtnText();
        }
    }

    private GoodsBillsAdapter billAdapter;//账单汇总
    private GoodsAdapter goodsAdapter;
    private int currentLayout;//当前布局
    private Context mContext;
    private LayoutInflater layoutInflater;
    private EmployeeDB employeedb;
    private boolean isAddGoods;//是否加菜模式
    private String parentstoreid;
    private String storeid;
    private SaleDB saledb;
    private SaleMasterBean selectTableBean;

    private DualDisplay mMinorDisplay;

    private void openDual() {
        mMinorDisplay = DualDisplayUtils.openDual(this, mMinorDisplay);
    }

    private void closeDual() {
        DualDisplayUtils.closeDual(mMinorDisplay);
    }

    /**
     * Closes the secondary display whenever the activity leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        closeDual();
    }

    public boolean scale = false;
    String scaleway;

    private void openScale() {
        try {
            scaleway = SharedPreferencesUtil.getString("SCALE_WAY", "手动确认");
            String port = SharedPreferencesUtil.getString("SCALE_PORT", "");
            String baudrate = SharedPreferencesUtil.getString("SCALE_BAUDRATE", "9600");
            // The first three characters of the port are dropped and the rest is appended to
            // /dev/ttyS. A port of three characters or fewer leaves the scale off.
            if (port.length() > 3 && baudrate.length() > 0) {
                String _port = port.substring(3);
                ScaleCom.getInstance("/dev/ttyS" + _port, Integer.parseInt(baudrate), 0);
                scale = true;
            }
        } catch (Exception e) {
            scale = false;
            showToastMsg("直连电子称打开失败！");
        }
    }

    public String getReason(String rtype) {
        final JSONObject js = new JSONObject();

        try {
            // Blocks the caller until a reason is picked: the dialog callback fills js and throws,
            // and that exception is the only way out of the nested Looper.loop() below. Any other
            // RuntimeException raised while the loop runs ends the wait too, leaving js empty.
            new ChoiceReasonDialog(this.mContext, rtype, new ChoiceReasonDialog.onClickInter() {
                @Override
                public void onClick(String reason, int id,int rtype) {
                    js.put("name", reason);
                    js.put("id", id);
                    js.put("rtype", rtype);
                    throw new RuntimeException("原因退出");
                }
            }).show();
            // The return value is discarded; the loop that runs is the current thread's.
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
            System.out.println("+++++++++原因退出+++++++++");
        }

        // An empty string means the loop ended without a reason being chosen.
        if (js.containsKey("name")) {
            return js.getString("name");
        }else{
            return "";
        }
    }
    public void getCurrentPrice(final GoodsBean goodsbean) {
        try {
            // Same nested-loop wait as getReason. Every event, confirmed or not, throws, so any
            // dialog outcome ends the wait; only SURE adds the item.
            new ChangePriceDialog(this.mContext, goodsbean, 1, goodsbean.name, new IDialogListener() {
                @Override
                public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                    if (event == IDialogEvent.SURE) {
                        goodsbean.curflag = 1;
                        addProduct(goodsbean, null, 0.00D, 1.0D, null, 0.00D, null, isAddGoods);
                        // After the first item is added, later items are added in add-dish mode.
                        isAddGoods = true;
                    }

                    throw new RuntimeException("时价退出");
                }
            }).show();
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }
    }
    public ScaleResult getWeight(final GoodsBean goodsbean) {
        final ScaleResult sr = new ScaleResult();
        // -1 marks "no weight taken". It changes to 1 only when the scale is used or a manual
        // weight is confirmed.
        sr.valuationtype = -1;
        try {

            // With a direct scale the weight comes from ScaleDialog through sr.qty, and the item
            // is added at once. The loop below still runs in this branch too.
            if (scale) {
                sr.valuationtype = 1;
                sr.price=new BigDecimal(goodsbean.sourprice);
                ScaleDialog dialog= new ScaleDialog(this, sr);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.showDialog();
                goodsbean.editnumflag = 1;
                goodsbean.saleNum = sr.qty.doubleValue();
                addProduct(goodsbean, null, 0.00D, goodsbean.saleNum, null, 0.00D, null, isAddGoods);
                isAddGoods = true;
            } else {
                new ChangePriceDialog(this.mContext, goodsbean, 2, goodsbean.name, new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        // A cancelled entry returns without throwing, so the nested loop keeps
                        // waiting until a confirmation throws.
                        if (event != IDialogEvent.SURE) {
                            return;
                        }
                        double number = (double) params[0];
                        sr.valuationtype = 1;
                        //未连接电子秤时使用手动输入的重量
                        goodsbean.editnumflag = 1;
                        goodsbean.saleNum = number;
                        addProduct(goodsbean, null, 0.00D, number, null, 0.00D, null, isAddGoods);
                        isAddGoods = true;
                        // Thrown only to leave the Looper.loop() below.
                        throw new RuntimeException();
                    }
                }).show();
            }

            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }

        return sr;
    }

    /**
     * Renders a snapshot of the activity's billOrders. Edits to the activity list stay invisible
     * until notifyDataSetChanged() is called.
     */
    class GoodsBillsAdapter extends BaseExpandableListAdapter {
        private boolean clickable = true;

        public void setClickAble(boolean canClick) {
            clickable = canClick;
        }

        private ArrayList<BillOrder> billOrders = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            // Takes a shallow copy: the list is separate, but the BillOrder objects are shared
            // with the activity.
            this.billOrders = (ArrayList<BillOrder>) MainGoodsActivity.this.billOrders.clone();
            super.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return billOrders != null ? billOrders.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with no suit details has no child rows.
            return billOrders.get(groupPosition).getSuitDetailList() != null ? billOrders.get(groupPosition).getSuitDetailList().size(): 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return billOrders.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return billOrders.get(groupPosition).getSuitDetailList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so a removal renumbers every following
            // group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

    }


    /**
     * 打印机监控弹窗数据适配器
     */
    class printMonitorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return printInfoList != null ? printInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return printInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder is stored in the view tag to avoid repeated
            // findViewById calls.
            PrintMonitorViewHolder holder = null;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.pt_mo_popup_item, null);
                holder = new PrintMonitorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PrintMonitorViewHolder) convertView.getTag();
            }

            PrintInfoBean printInfoBean = printInfoList.get(position);
            holder.tv_monitor_name.setText(printInfoBean.getName());
            holder.tv_monitor_ip.setText(printInfoBean.getIp());
            holder.tv_monitor_status.setText(printInfoBean.getPrinterstatus());
            long current = System.currentTimeMillis();
            String stamp = DateToStampUtils.dateToStamp(printInfoBean.getUpdatetime());
            // An unparseable update time counts as 0, so the minutes are measured from the epoch.
            long currentTime = stamp != null ? Long.valueOf(stamp) : 0;
            // Integer division truncates, so an update 90 seconds ago shows as 1min.
            int min = (int) ((current - currentTime) / (60 * 1000));
            holder.tv_monitor_time.setText(min + "min");
            holder.tv_monitor_noprint.setText(printInfoBean.noprintnumber + "");
            return convertView;
        }
    }

    class PrintMonitorViewHolder {
        TextView tv_monitor_name;
        TextView tv_monitor_ip;
        TextView tv_monitor_status;
        TextView tv_monitor_time;
        TextView tv_monitor_noprint;

        PrintMonitorViewHolder(View convertView) {
            tv_monitor_name = convertView.findViewById(R.id.tv_monitor_name);
            tv_monitor_ip = convertView.findViewById(R.id.tv_monitor_ip);
            tv_monitor_status = convertView.findViewById(R.id.tv_monitor_status);
            tv_monitor_time = convertView.findViewById(R.id.tv_monitor_time);
            tv_monitor_noprint = convertView.findViewById(R.id.tv_monitor_noprint);
        }
    }


    ArrayList<PrintInfoBean> printInfoList;

    /**
     * 更新加载菜品
     */

    class ExchangeAllDataTask extends MyAsyncTask<Void, Void, Void> {
        String updatetime;
        public ExchangeAllDataTask(String updatetime ){
            this.updatetime=updatetime;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomDialog("正在交换菜品数据，请稍后...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sync type 17 fetches changes since updatetime. run() executes synchronously on this
            // worker thread.
            SynService service = new SynService(mContext, storeid, 17, updatetime, null);
            service.run();
            //初始化为成功
            retcode = "1";
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissCustomDialog();

            if (isOk()) {
                reloadAllData();
                //重新获取动态获取权限
                String getpermission = employeedb.getpermission(storeid, parentstoreid, ByCloundApplication.getInstance().getCashier());
                SharedPreferencesUtil.putString("CASHIER_AUTHORITY", getpermission);
                // app_mode must be non-null here. Mode "1" skips the update-download service; the
                // other services always start.
                if(!app_mode.equals("1"))
                    initUpdateService();//更新下载

                initUpLoadService();//上传数据
                initCookPrintService();//远程打单
                getPrinterInfo();
            }
        }
    }

    /**
     * Holds the views of one bill row so recycled rows skip lookups. Fields not present in the
     * inflated layout stay null.
     */
    class BillGoodsViewHolder {
        Button btn_goods_sub, btn_goods_add,btn_pack_b,btn_send_b,btn_discount_b,btn_practice_b;
        TextView tv_dish_name, tv_bill_position, tv_dish_practice, tv_dish_num, tv_dish_total,tv_dish_sourprice,tv_dish_memo;
        LinearLayout ll_bill_item,ll_menu_a,ll_bill_item1,ll_menu_b;
        Button btn_send, btn_discount, btn_practice, btn_pack, btn_num_reduce, btn_add,btn_price, btn_num, btn_del;
        Button pressFoodButton, hangDishesButton, orderDishButton;


        BillGoodsViewHolder(View convertView) {
            btn_goods_sub = convertView.findViewById(R.id.btn_goods_sub);
            btn_goods_add = convertView.findViewById(R.id.btn_goods_add);
            tv_dish_name = convertView.findViewById(R.id.tv_dish_name);
            tv_bill_position = convertView.findViewById(R.id.tv_bill_position);
            tv_dish_practice = convertView.findViewById(R.id.tv_dish_practice);
            tv_dish_num = convertView.findViewById(R.id.tv_dish_num);
            tv_dish_total = convertView.findViewById(R.id.tv_dish_total);
            tv_dish_sourprice= convertView.findViewById(R.id.tv_dish_sourprice);
            tv_dish_memo= convertView.findViewById(R.id.tv_dish_memo);
            ll_bill_item = convertView.findViewById(R.id.ll_bill_item);
            ll_bill_item1 = convertView.findViewById(R.id.ll_bill_item1);
            ll_menu_a = convertView.findViewById(R.id.ll_menu_a);
            btn_send = convertView.findViewById(R.id.btn_send);
            btn_discount = convertView.findViewById(R.id.btn_discount);
            btn_practice = convertView.findViewById(R.id.btn_practice);
            btn_pack = convertView.findViewById(R.id.btn_pack);
            btn_num_reduce = convertView.findViewById(R.id.btn_num_reduce);
            btn_add = convertView.findViewById(R.id.btn_add);
            ll_menu_b = convertView.findViewById(R.id.ll_menu_b);
            btn_send_b = convertView.findViewById(R.id.btn_send_b);
            btn_discount_b = convertView.findViewById(R.id.btn_discount_b);
            btn_practice_b = convertView.findViewById(R.id.btn_practice_b);
            btn_pack_b= convertView.findViewById(R.id.btn_pack_b);
            btn_price= convertView.findViewById(R.id.btn_price);
            btn_num = convertView.findViewById(R.id.btn_num);
            btn_del = convertView.findViewById(R.id.btn_del);
            pressFoodButton = convertView.findViewById(R.id.pressFoodButton);
            hangDishesButton = convertView.findViewById(R.id.hangDishesButton);
            orderDishButton = convertView.findViewById(R.id.orderDishButton);
        }
    }
    /**
     * Holds the views of one set-component row under a bill group.
     */
    class BillDetailsViewHolder {
        TextView tv_details_prac,tv_add_price;
        TextView tv_detail_name, tv_detail_num;
        LinearLayout ll_detail_item,ll_menu;
        Button btn_detail_practice,btn_change_dish;

        BillDetailsViewHolder(View convertView) {
            tv_details_prac = convertView.findViewById(R.id.tv_details_prac);
            tv_add_price = convertView.findViewById(R.id.tv_add_price);
            tv_detail_name = convertView.findViewById(R.id.tv_detail_name);
            tv_detail_num = convertView.findViewById(R.id.tv_detail_num);
            ll_detail_item = convertView.findViewById(R.id.ll_detail_item);
            ll_menu = convertView.findViewById(R.id.ll_menu);
            btn_detail_practice = convertView.findViewById(R.id.btn_detail_practice);
            btn_change_dish= convertView.findViewById(R.id.btn_change_dish);
        }
    }
}
