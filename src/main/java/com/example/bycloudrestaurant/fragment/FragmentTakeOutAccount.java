/*
 * Shows a store's pending take-out bills and lets the cashier settle or return them. onCreateView
 * reads store ids and nine person names from shared preferences, opens five database helpers, and
 * loads the bill list (flowList) and the dish list (detailList), which two inner adapters read
 * directly at bind time. Tapping a person tab reloads flowList for that tab's text and shows the
 * first bill's dishes; tapping a bill row shows its dishes and toggles its selection. Settle and
 * return actions go through a dialog and a cashier-role check, write new status values through the
 * helpers, then reload the remembered tab through showRightPage.
 */
package com.example.bycloudrestaurant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.PayWayBean;
import com.example.bycloudrestaurant.bean.SaleDetailBean;
import com.example.bycloudrestaurant.bean.TakeOutFlowBean;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.db.PayDB;
import com.example.bycloudrestaurant.db.PayWayDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.TakeOutFlowRecordDB;
import com.example.bycloudrestaurant.dialog.ConfirmDialog;
import com.example.bycloudrestaurant.dialog.ToAccountDialog;
import com.example.bycloudrestaurant.enu.CashierRoleEnum;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.CashierCheckUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class FragmentTakeOutAccount extends BaseFragment implements View.OnClickListener{

    /**
     * Ten filter tabs: person_all keeps its text from the layout, and the other nine show the
     * names read from preferences.
     */
    private TextView person_all , person_one , person_two , person_three , person_four , person_five , person_six , person_seven , person_eight , person_nine;
    //数据库
    SaleDB saledb;
    PayDB paydb;
    PayWayDB paywaydb;
    TakeOutFlowRecordDB flowrecorddb;
    SaleDetailDB saledetaildb;
    private TakeOutAdapter takeOutAdapter;
    private DetailsAdapter detailsAdapter;
    /**
     * Bills of the current tab; TakeOutAdapter reads this field on every bind, so reassigning it
     * and notifying is how the list changes.
     */
    ArrayList<TakeOutFlowBean> flowList;
    /**
     * Dish rows of one bill; null means the detail pane is empty, and DetailsAdapter treats that
     * as zero rows.
     */
    ArrayList<SaleDetailBean> detailList;
    /**
     * Person names come from preferences with an empty default, so a slot that was never set
     * yields a blank tab.
     */
    String storeid,parentstoreid ,one , two , three ,four ,five ,six , seven , eight ,nine;

    /**
     * Index of the last tapped person tab: 0 for person_all and 1 to 9 for person_one to
     * person_nine; -1 means no tab tapped yet, and the reload paths treat it like 0.
     */
    int selectedTab = -1;

    /**
     * 创建View
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the inherited view field and reused on later calls, but the
        // setup below still runs every time, so helpers, adapters and listeners are rebuilt for
        // the kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_to_account, null);
        }
        // Order matters: initParams sets the names, helpers and flowList that initView and
        // fillContent read, and initView creates the adapters that fillContent notifies.
        initParams();
        initView();
        initEvent();
        fillContent();
        // A reused view can still be attached to the container it was returned to before; Android
        // throws IllegalStateException when a view that has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 数据填充并提醒适配器刷新
     */
    private void fillContent() {
        // With no pending bills detailList is left untouched (null on first creation), so the
        // detail pane shows nothing.
        if (flowList != null && !flowList.isEmpty()) {
            TakeOutFlowBean bean = flowList.get(0);
            // Only the first bill's dishes are shown at start; the helper takes the master id as a
            // string.
            detailList  = saledetaildb.getAllPaymentDetail( bean.getMasterid() + "");
            takeOutAdapter.notifyDataSetChanged();
            detailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据库，并填充数据
     */
    private void initParams() {
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        one = SharedPreferencesUtil.getString(ConstantKey.PERSONONE , "");
        two = SharedPreferencesUtil.getString(ConstantKey.PERSONTWO , "");
        three = SharedPreferencesUtil.getString(ConstantKey.PERSONTHREE , "");
        four = SharedPreferencesUtil.getString(ConstantKey.PERSONFOUR , "");
        five = SharedPreferencesUtil.getString(ConstantKey.PERSONFIVE , "");
        six = SharedPreferencesUtil.getString(ConstantKey.PERSONSIX , "");
        seven = SharedPreferencesUtil.getString(ConstantKey.PERSONSEVEN , "");
        eight = SharedPreferencesUtil.getString(ConstantKey.PERSONEIGHT , "");
        nine = SharedPreferencesUtil.getString(ConstantKey.PERSONNINE , "");
        flowrecorddb = new TakeOutFlowRecordDB(getActivity());
        saledetaildb = new SaleDetailDB(getActivity());
        saledb = new SaleDB(getActivity());
        paydb = new PayDB(getActivity());
        paywaydb = new PayWayDB(getActivity());
        // Starts with the same all-bills query that the person_all tab runs, so the first screen
        // matches that tab.
        flowList = flowrecorddb.getTakeOutAll(storeid ,"1");
        addDataBase( flowrecorddb,saledetaildb,saledb,paydb,paywaydb);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // person_all gets no text here; showRightPage depends on the label it carries from the
        // layout.
        person_all = (TextView) findViewById(R.id.person_all);
        person_one = (TextView) findViewById(R.id.person_one);
        person_two = (TextView) findViewById(R.id.person_two);
        person_three = (TextView) findViewById(R.id.person_three);
        person_four = (TextView) findViewById(R.id.person_four);
        person_five = (TextView) findViewById(R.id.person_five);
        person_six = (TextView) findViewById(R.id.person_six);
        person_seven = (TextView) findViewById(R.id.person_seven);
        person_eight = (TextView) findViewById(R.id.person_eight);
        person_nine = (TextView) findViewById(R.id.person_nine);
        //填充内容
        person_one.setText(one);
        person_two.setText(two);
        person_three.setText(three);
        person_four.setText(four);
        person_five.setText(five);
        person_six.setText(six);
        person_seven.setText(seven);
        person_eight.setText(eight);
        person_nine.setText(nine);
        Button btn_onekey_account = (Button) findViewById(R.id.btn_onekey_account);
        Button btn_back_cash = (Button) findViewById(R.id.btn_back_cash);
        ListView lv_to_bill = (ListView) findViewById(R.id.lv_to_bill);
        ListView lv_to_dish = (ListView) findViewById(R.id.lv_to_dish);
        // Both adapters read the fragment fields rather than copies, so later reloads only need to
        // replace the field and call notifyDataSetChanged.
        takeOutAdapter = new TakeOutAdapter();
        lv_to_bill.setAdapter(takeOutAdapter);
        detailsAdapter = new DetailsAdapter();
        lv_to_dish.setAdapter(detailsAdapter);
        //事件
        person_all.setOnClickListener(this);
        person_one.setOnClickListener(this);
        person_two.setOnClickListener(this);
        person_three.setOnClickListener(this);
        person_four.setOnClickListener(this);
        person_five.setOnClickListener(this);
        person_six.setOnClickListener(this);
        person_seven.setOnClickListener(this);
        person_eight.setOnClickListener(this);
        person_nine.setOnClickListener(this);
        // Both buttons share this fragment's onClick with the ten tabs and are told apart by view
        // id.
        btn_onekey_account.setOnClickListener(this);
        btn_back_cash.setOnClickListener(this);
    }

    /**
     * 其他事件
     */
    private void initEvent() {
    }

    /**
     * 改变选中状态
     */
    private void showRightPage(TextView tv) {
        // Every tab is reset to the normal background first, so only tv ends up highlighted.
        person_all.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_one.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_two.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_three.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_four.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_five.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_six.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_seven.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_eight.setBackgroundResource(R.drawable.dish_data_search_nor);
        person_nine.setBackgroundResource(R.drawable.dish_data_search_nor);
        tv.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
        // Trimmed text decides what to load, so a tab whose text is blank only changes its
        // highlight and leaves both lists as they were.
        String txt = tv.getText().toString().trim();
        if (StringUtils.isNotBlank(txt)) {
            // 全部 is the all-bills tab label; it loads by store id instead of by name.
            if ("全部".equals(txt)) {
                flowList = flowrecorddb.getTakeOutAll(storeid,"1");
                takeOutAdapter.notifyDataSetChanged();
                if (flowList.size() > 0 && flowList != null) {
                    detailList = saledetaildb.getAllPaymentDetail("" + flowList.get(0).getMasterid());
                    detailsAdapter.notifyDataSetChanged();
                }else {
                    // Nulling detailList clears the dish pane, because DetailsAdapter.getCount
                    // returns 0 for null.
                    detailList = null;
                    detailsAdapter.notifyDataSetChanged();
                }
            } else {
                // Person tabs filter by the text they display, so the name saved in preferences is
                // the query value; two tabs with the same name show the same bills.
                flowList = flowrecorddb.getTakeOutFlow(txt,"1");
                takeOutAdapter.notifyDataSetChanged();
                if (flowList.size() > 0 && flowList != null) {
                    // After a reload the dish pane always moves to the first bill of the new list,
                    // not to the bill tapped before.
                    detailList = saledetaildb.getAllPaymentDetail("" + flowList.get(0).getMasterid());
                    detailsAdapter.notifyDataSetChanged();
                }else {
                    detailList = null;
                    detailsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps selectedTab back to its tab view; the array order matches the indices set in onClick,
     * so selectedTab 3 gives person_three, while -1 and 0 both give person_all.
     */
    private TextView currentTab() {
        TextView[] tabs = {person_all, person_one, person_two, person_three, person_four, person_five, person_six, person_seven, person_eight, person_nine};
        return selectedTab > 0 ? tabs[selectedTab] : person_all;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_all:
                // selectedTab is only read later inside the dialog callbacks, so setting it after
                // showRightPage has no effect on this reload.
                showRightPage(person_all);
                selectedTab = 0;
                break;
            case R.id.person_one:
                showRightPage(person_one);
                selectedTab = 1;
                break;
            case R.id.person_two:
                showRightPage(person_two);
                selectedTab = 2;
                break;
            case R.id.person_three:
                showRightPage(person_three);
                selectedTab = 3;
                break;
            case R.id.person_four:
                showRightPage(person_four);
                selectedTab = 4;
                break;
            case R.id.person_five:
                showRightPage(person_five);
                selectedTab = 5;
                break;
            case R.id.person_six:
                showRightPage(person_six);
                selectedTab = 6;
                break;
            case R.id.person_seven:
                showRightPage(person_seven);
                selectedTab = 7;
                break;
            case R.id.person_eight:
                showRightPage(person_eight);
                selectedTab = 8;
                break;
            case R.id.person_nine:
                showRightPage(person_nine);
                selectedTab = 9;
                break;
            case R.id.btn_onekey_account:
                //结算所有选中账单
                new ToAccountDialog(getActivity(), "是否一键结算所有选中菜品？", 1, 0.0, "", new IDialogListener() {
                    @Override
                    public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                        if (event == IDialogEvent.SURE) {
                            // params[0] must be a boxed Integer holding the chosen pay way; the
                            // cast unboxes it, and the pay way is then looked up by that id as a
                            // string.
                            int payType = (int) params[0];
                            PayWayBean item = paywaydb.getPayWayBean(payType + "");
                            // The role check runs after confirmation, so a cashier without the
                            // role still sees the dialog and only then gets the refusal toast.
                            if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖结算)) {
                                // Only bills flagged by tapping their rows are settled, and the
                                // flags live on the beans in flowList, which holds the current
                                // tab's bills only; each selected bill gets 0 written to its sale,
                                // payment, flow record and detail rows.
                                for (int i = 0; i < flowList.size(); i++) {
                                    TakeOutFlowBean bean = flowList.get(i);
                                    if (bean.isSelect()) {
                                        int masterid = bean.getMasterid();
                                        saledb.updateSuspendFlag(0, masterid + "");
                                        // item is read for every selected bill, so the pay way
                                        // looked up above has to exist whenever any bill is
                                        // selected; its id, name and code are stored with the
                                        // payment.
                                        paydb.updateToState(0, masterid + "", item.getId() + "", item.getName(), item.getCode());
                                        flowrecorddb.updateFlag(0, masterid + "");
                                        saledetaildb.updateFlowflag(0, masterid + "");
                                    }
                                }
                                // Reloads the list of the remembered tab, and moves the detail
                                // pane to the first remaining bill.
                                showRightPage(currentTab());
                                takeOutAdapter.notifyDataSetChanged();
                                //每次工作完成后都去和服务器同步方法
                                ByCloundApplication.getInstance().uploadSellRecord();
                                showToastMsg("一键结算成功...");
                            }else{
                                showToastMsg("您没有外卖结算的权限...");
                            }
                        }
                    }
                }).show();
                break;
            case R.id.btn_back_cash:
                getActivity().finish();
                break;
        }
    }

    /**
     * 待结算账单的所有菜品明细
     */
    class DetailsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // getItem and getView are only called for positions below this count, so a null list
            // never reaches them.
            return detailList != null ? detailList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return detailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailsViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fg_to_account_detail_item, null);
                holder = new DetailsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DetailsViewHolder) convertView.getTag();
            }
            SaleDetailBean item = detailList.get(position);
            holder.tv_detail_dish.setText(item.getName());
            holder.tv_detail_num.setText(item.getQty() +"");
            holder.tv_detail_price.setText("" + item.getPrice());
            // The line amount is computed at display time as quantity times price and shown
            // through string concatenation; it is not read from the database.
            holder.tv_detail_amount.setText(""+item.getQty()*item.getPrice());
            return convertView;
        }
    }

    /**
     * 待结算各队账单适配器
     */
    class TakeOutAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return flowList != null ? flowList.size() :0;
        }

        @Override
        public Object getItem(int position) {
            return flowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
             // holder is final because the row click listener below updates its checkbox.
             final TakeOutViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fg_to_account_item, null);
                holder = new TakeOutViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TakeOutViewHolder) convertView.getTag();
            }
            // flowBean is captured per bind; rows are recycled, so all three listeners are
            // attached again on every bind and a reused row always acts on the bill now shown at
            // this position.
            final TakeOutFlowBean flowBean = flowList.get(position);
            holder.tv_billno.setText(flowBean.getBillno());
            holder.tv_getmoney.setText(flowBean.getAmount() + "");
            holder.tv_createtime.setText(flowBean.getCreatetime());
            holder.tv_phone.setText(flowBean.getMobile());
            holder.tv_to_address.setText(flowBean.getAddress());
            holder.tv_to_sendperson.setText(flowBean.getSendperson());
            holder.tv_memo.setText(flowBean.getMemo());
            // The checkbox mirrors the selection kept on the bean, so a recycled row shows the
            // right state after scrolling.
            holder.isAccountCheckBox.setChecked(flowBean.isSelect());
            //结算本单
            holder.tv_to_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ToAccountDialog(getActivity(), "本单是否结算？", 1, 0.0, "", new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (event == IDialogEvent.SURE){
                                // Same contract as the bulk settle: params[0] is an Integer
                                // pay-way id, looked up by its string form.
                                int payType = (int) params[0];
                                PayWayBean item = paywaydb.getPayWayBean(payType + "");
                                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖结算)) {
                                    int masterid = flowBean.getMasterid();
                                    // Settling one bill writes status 0 to the sale, payment and
                                    // flow record, and also to the detail rows.
                                    saledb.updateSuspendFlag(0, masterid + "");
                                    paydb.updateToState(0,masterid + "",item.getId()+"", item.getName(), item.getCode());
                                    flowrecorddb.updateFlag(0,masterid + "");
                                    saledetaildb.updateFlowflag(0,masterid + "");
                                    showToastMsg("外卖结算成功");
                                    // Picks the same tab that currentTab() would give: -1 or 0
                                    // reload the all-bills tab, 1 to 9 the matching person tab, so
                                    // the list refreshes under the filter the cashier last chose.
                                    if (selectedTab == -1 || selectedTab == 0){
                                        showRightPage(person_all);
                                    }else if (selectedTab == 1){
                                        showRightPage(person_one);
                                    }else if (selectedTab == 2){
                                        showRightPage(person_two);
                                    }else if (selectedTab == 3){
                                        showRightPage(person_three);
                                    }else if (selectedTab == 4){
                                        showRightPage(person_four);
                                    }else if (selectedTab == 5){
                                        showRightPage(person_five);
                                    }else if (selectedTab == 6){
                                        showRightPage(person_six);
                                    }else if (selectedTab == 7){
                                        showRightPage(person_seven);
                                    }else if (selectedTab == 8){
                                        showRightPage(person_eight);
                                    }else if (selectedTab == 9){
                                        showRightPage(person_nine);
                                    };
                                    takeOutAdapter.notifyDataSetChanged();
                                    //每次工作完成后都去和服务器同步方法
                                    ByCloundApplication.getInstance().uploadSellRecord();
                                }else{
                                    showToastMsg("您没有外卖结算的权限...");
                                }
                            }
                        }
                    }).show();
                }
            });
            //退单
            holder.tv_to_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning asks for no pay way; ConfirmDialog only confirms, and the role
                    // checked is 外卖退单 rather than the settle role.
                    new ConfirmDialog(getActivity(), "外卖是否退单？", new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (event == IDialogEvent.SURE){
                                if (CashierCheckUtils.hasCashierRole(CashierRoleEnum.外卖退单)) {
                                    int masterid = flowBean.getMasterid();
                                    // A return writes 3 to the sale and 2 to the payment and flow
                                    // record; the detail rows are not written here.
                                    saledb.updateSuspendFlag(3, masterid + "");
                                    paydb.updatePaymentState(2,masterid + "");
                                    flowrecorddb.updateFlag(2,masterid + "");
                                    showToastMsg("外卖退单成功");
                                    // Reloads the remembered tab the same way as the single-bill
                                    // settle path.
                                    if (selectedTab == -1 || selectedTab == 0){
                                        showRightPage(person_all);
                                    }else if (selectedTab == 1){
                                        showRightPage(person_one);
                                    }else if (selectedTab == 2){
                                        showRightPage(person_two);
                                    }else if (selectedTab == 3){
                                        showRightPage(person_three);
                                    }else if (selectedTab == 4){
                                        showRightPage(person_four);
                                    }else if (selectedTab == 5){
                                        showRightPage(person_five);
                                    }else if (selectedTab == 6){
                                        showRightPage(person_six);
                                    }else if (selectedTab == 7){
                                        showRightPage(person_seven);
                                    }else if (selectedTab == 8){
                                        showRightPage(person_eight);
                                    }else if (selectedTab == 9){
                                        showRightPage(person_nine);
                                    };
                                    takeOutAdapter.notifyDataSetChanged();
                                }else{
                                    showToastMsg("您没有外卖退单的权限...");
                                }
                            }
                        }
                    }).show();
                }
            });
            // A row tap does two things: it shows that bill's dishes and toggles whether the bulk
            // settle will include it.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flowList != null) {
                        int masterid = flowBean.getMasterid();
                        detailList  = saledetaildb.getAllPaymentDetail( "" +masterid);
                        detailsAdapter.notifyDataSetChanged();
                        // The checkbox is set from the old flag negated before the bean is
                        // flipped, so both agree afterwards; for example, isSelect false makes the
                        // box checked, then the bean becomes true.
                        holder.isAccountCheckBox.setChecked(!flowBean.isSelect());
                        flowBean.setSelect(!flowBean.isSelect());
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 条目控件
     */
    class TakeOutViewHolder{
        LinearLayout ll_item;
        TextView tv_billno , tv_getmoney, tv_createtime , tv_phone , tv_to_address, tv_to_sendperson, tv_memo, tv_to_account, tv_to_return;
        CheckBox isAccountCheckBox;

        /**
         * Looks up each child view once per inflated row, so later binds reuse the references kept
         * in the tag.
         */
        TakeOutViewHolder(View view){
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tv_billno = (TextView) view.findViewById(R.id.tv_billno);
            tv_getmoney = (TextView) view.findViewById(R.id.tv_getmoney);
            tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_to_address = (TextView) view.findViewById(R.id.tv_to_address);
            tv_to_sendperson = (TextView) view.findViewById(R.id.tv_to_sendperson);
            tv_memo = (TextView) view.findViewById(R.id.tv_memo);
            tv_to_account = (TextView) view.findViewById(R.id.tv_to_account);
            tv_to_return = (TextView) view.findViewById(R.id.tv_to_return);
            isAccountCheckBox = (CheckBox) view.findViewById(R.id.isAccountCheckBox);
        }
    }

    /**
     * 详情控件
     */
    class DetailsViewHolder{
        TextView tv_detail_dish , tv_detail_num , tv_detail_price , tv_detail_amount;

        /**
         * Same one-time lookup for the dish row views, kept in the row's tag.
         */
        DetailsViewHolder(View view){
            tv_detail_dish = (TextView) view.findViewById(R.id.tv_detail_dish);
            tv_detail_num = (TextView) view.findViewById(R.id.tv_detail_num);
            tv_detail_price = (TextView) view.findViewById(R.id.tv_detail_price);
            tv_detail_amount = (TextView) view.findViewById(R.id.tv_detail_amount);
        }
    }
}
