/*
 * Shows a dialog that lists kitchen print log entries from the local database and the dishes of a
 * chosen entry. On creation it loads the last day's logs, labels each with its printer's print
 * type and name through getData, and removes duplicates before PrintLogAdaper renders them. The
 * query button reloads ptLogList either by bill number or by the printer and status picked from
 * two dropdown popups, whose item listeners store printerId and printState. Clicking a log row
 * highlights it and loads logDetList for PrintDetailAdapter. Both adapters read these fields
 * directly, so every reassignment must be followed by notifyDataSetChanged.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.bean.PrintLogBean;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.db.PrintLogDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.SaleDetailDB;
import com.example.bycloudrestaurant.db.SpecInfoDB;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.DateToStampUtils;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.ListDupRemoveUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.widget.SpinerPopWindow;
import com.example.bycloudrestaurant.widget.SpinerPtInfoPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CookPrintDialog extends BaseDialog implements
        View.OnClickListener {
    /**
     * storeid and parentstoreid stay empty strings until initParams reads them from shared
     * preferences, and every database query in the dialog passes them.
     */
    String cashier, storeid = "", parentstoreid = "";
    PrintInfoDB printinfodb;
    PrintLogDB printlogdb;
    SaleDB saledb;
    SaleDetailDB saledetaildb;
    GoodsDB goodsdb;
    SpecInfoDB specinfodb;
    private TextView tv_ck_plan, tv_ck_state;
    private Button btn_query_ck, btn_ck_cancel;

    private EditText et_ck_bill;
    private PrintDetailAdapter detailAdapter;
    private PrintLogAdaper logAdaper;
    private ListView lv_ck_data, lv_ck_dish;

    private SpinerPopWindow<String> statuePopWindow;
    private List<String> list;
    private SpinerPtInfoPopWindow ptInfoPopWindow;
    /**
     * Supplied by the caller; it feeds the plan dropdown and is also indexed by position in
     * itemCkPlanlistener, so both rely on the same list order.
     */
    ArrayList<PrintInfoBean> ptInfoList = null;
    /**
     * Replaced as a whole on each load; PrintLogAdaper reads this field on every bind, so
     * reassigning it and then notifying is enough to refresh the list.
     */
    ArrayList<PrintLogBean> ptLogList = null;
    /**
     * Starts empty, so the dish list shows nothing until a log row is clicked.
     */
    private ArrayList<PrintLogBean> logDetList = new ArrayList<>();

    Context context;

    public CookPrintDialog(Context context, ArrayList<PrintInfoBean> ptInfoList, IDialogListener listener) {
        super(context);
        setCancelable(true);
        this.context = context;
        this.ptInfoList = ptInfoList;
        this.listener = listener;
    }

    IDialogListener listener;

    /**
     * When a dropdown closes, the arrow on its anchor text view is reset.
     */
    private PopupWindow.OnDismissListener stateListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down, tv_ck_state);
        }
    };

    private PopupWindow.OnDismissListener ptInfoListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down, tv_ck_plan);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in this order because initViews builds statuePopWindow from the list made
        // in initData, and getData inside initParams needs printinfodb, which initParams creates
        // first.
        setContentView(R.layout.cook_print_dialog);
        initData();
        initParams();
        initViews();
        initEvents();
    }

    private void initData(){
        // The order of the two labels matters: itemCkStatelistener maps position 0 to state "0"
        // and position 1 to state "1".
        list = new ArrayList<>();
        list.add("未打印");
        list.add("已打印");
    }

    private void initParams() {
        // The first load covers a one-day window ending now; opening the dialog at 10:30 loads
        // entries created from 10:30 the previous day, both bounds formatted as "yyyy-MM-dd
        // HH:mm:ss".
        String endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String startTime = format.format(calendar.getTimeInMillis());

        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");

        printlogdb = new PrintLogDB(getContext());
        printinfodb = new PrintInfoDB(getContext());
        saledb = new SaleDB(getContext());
        saledetaildb = new SaleDetailDB(getContext());
        goodsdb = new GoodsDB(getContext());
        specinfodb = new SpecInfoDB(getContext());
        ptLogList = printlogdb.getLimitTimeData(storeid, parentstoreid, startTime, endTime);
        // Entries are labelled before duplicates are removed, and the same label-then-dedupe
        // sequence is repeated after every query in queryData.
        ptLogList = ListDupRemoveUtils.removeDuplicate(getData(ptLogList));
        // The cashier code is later shown as the operator column of every log row.
        cashier = SharedPreferencesUtil.getString("USERCODE", "");
    }

    private void initViews() {
        tv_ck_plan = (TextView) findViewById(R.id.tv_ck_plan);
        tv_ck_state = (TextView) findViewById(R.id.tv_ck_state);
        et_ck_bill = (EditText) findViewById(R.id.et_ck_bill);
        btn_query_ck = (Button) findViewById(R.id.btn_query_ck);
        btn_ck_cancel = (Button) findViewById(R.id.btn_ck_cancel);
        lv_ck_data = (ListView) findViewById(R.id.lv_ck_data);
        lv_ck_dish = (ListView) findViewById(R.id.lv_ck_dish);

        tv_ck_plan.setOnClickListener(this);
        tv_ck_state.setOnClickListener(this);
        btn_query_ck.setOnClickListener(this);
        btn_ck_cancel.setOnClickListener(this);

        statuePopWindow = new SpinerPopWindow<>(context, list, itemCkStatelistener);
        ptInfoPopWindow = new SpinerPtInfoPopWindow(context, ptInfoList, itemCkPlanlistener);

        statuePopWindow.setOnDismissListener(stateListener);
        ptInfoPopWindow.setOnDismissListener(ptInfoListener);
    }

    /**
     * Adds the display labels to each entry in place and returns the same list, so a null or empty
     * input comes back unchanged. For each log it looks up the printer by store and printer id;
     * print types 1, 2 and 3 map to the three label strings, any other type leaves printType as it
     * was, and the printer name is set whenever the printer is found.
     */
    private ArrayList<PrintLogBean> getData(ArrayList<PrintLogBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PrintLogBean item = list.get(i);
                int masterid = item.getMasterid();
                int printerID = item.getPrinterid();
                PrintInfoBean printinfo = printinfodb.getPrintInfo(storeid, "" + printerID);
                if (printinfo != null) {
                    if (printinfo.printtype == 1) {
                        item.printType = ("总单");
                    } else if (printinfo.printtype == 2) {
                        item.printType = ("总菜品单");
                    } else if (printinfo.printtype == 3) {
                        item.printType = ("菜品分单");
                    }
                    item.printerName = printinfo.getName();
                }
            }
        }
        return list;
    }

    private void initEvents(){
        logAdaper = new PrintLogAdaper();
        detailAdapter = new PrintDetailAdapter();
        lv_ck_data.setAdapter(logAdaper);
        lv_ck_dish.setAdapter(detailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ck_cancel:
                dismiss();
            break;
            case R.id.btn_query_ck:
                queryData();
            break;
            case R.id.tv_ck_plan:
                // The popup width is matched to its anchor each time before it is shown, so it
                // lines up with the text view's current size.
                ptInfoPopWindow.setWidth(tv_ck_plan.getWidth());
                ptInfoPopWindow.showAsDropDown(tv_ck_plan);
                setTextImage(R.drawable.icon_down, tv_ck_plan);
            break;
            case R.id.tv_ck_state:
                statuePopWindow.setWidth(tv_ck_state.getWidth());
                statuePopWindow.showAsDropDown(tv_ck_state);
                setTextImage(R.drawable.icon_down, tv_ck_state);
            break;
            default:
            break;
        }
    }

    /**
     * Hold the dropdown selections, not the visible text; they start empty, and queryData checks
     * the text views for blanks but passes these fields to the query.
     */
    String printerId = "", printState = "";

    private void queryData() {
        String printerName = tv_ck_plan.getText().toString().trim();
        String printerState = tv_ck_state.getText().toString().trim();
        String et_bill_order = et_ck_bill.getText().toString().trim();
        // A non-blank bill number takes priority: the plan, the state and the time window are
        // ignored, and logs are fetched by the master id of the matching sale.
        if (StringUtils.isNotBlank(et_bill_order)) { // 输入了账单
            String masterID = saledb.getMasterID(et_bill_order);
            ptLogList = printlogdb.getPrinterStatusData(storeid, parentstoreid,
                    masterID);
            ptLogList = ListDupRemoveUtils.removeDuplicate(getData(ptLogList));
            logAdaper.notifyDataSetChanged();
        } else {
            // The plan and the state are checked only in this branch, and each missing choice
            // stops the query with a toast.
            if (StringUtils.isBlank(printerName)) {
                showCustomToast("请选择打印方案");
                return;
            }
            if (StringUtils.isBlank(printerState)) {
                showCustomToast("请选择打印状态");
                return;
            }
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, which still fits in int before it is
            // subtracted from the long timestamp.
            long BeforeTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            String startTime = DateToStampUtils.stampToDate("" + BeforeTime);
            String endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
            ptLogList = printlogdb.getPrinterStatusData(storeid, parentstoreid, printerId,
                    printState, startTime, endTime);
            ptLogList = ListDupRemoveUtils.removeDuplicate(getData(ptLogList));
            logAdaper.notifyDataSetChanged();
        }
    }

    /**
     * Places the drawable on the right end of the text view; setBounds is needed because
     * setCompoundDrawables uses the bounds as given.
     */
    private void setTextImage(int resId, TextView tv) {
        Drawable drawable = context.getResources().getDrawable(resId);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 选择打印方案
     */
    private AdapterView.OnItemClickListener itemCkPlanlistener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long 	id) {
            ptInfoPopWindow.dismiss();
            // The clicked position indexes ptInfoList directly, which only picks the right printer
            // if the popup lists ptInfoList in the same order.
            tv_ck_plan.setText(ptInfoList.get(position).getName());
            printerId = "" + ptInfoList.get(position).getId();
        }
    };

    /**
     * 打印状态
     */
    private AdapterView.OnItemClickListener itemCkStatelistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            statuePopWindow.dismiss();
            tv_ck_state.setText(list.get(position));
            // Position 0 ("未打印") becomes state "0", and any other position becomes "1", matching
            // the log list, which shows status 1 as "已打印".
            if (position == 0) {
                printState = "0";
            } else {
                printState = "1";
            }
        }
    };

    class CookPtDetailViewHolder {
        TextView tv_de_order, tv_dish_name, tv_dish_number;

        CookPtDetailViewHolder(View view) {
            this.tv_de_order = (TextView) view.findViewById(R.id.tv_de_order);
            this.tv_dish_name = (TextView) view.findViewById(R.id.tv_dish_name);
            this.tv_dish_number = (TextView) view.findViewById(R.id.tv_dish_number);
        }
    }

    class PrintDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached before any detail has
            // been loaded.
            return logDetList != null ? logDetList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return logDetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CookPtDetailViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cook_pt_detail_item, null);
                holder = new CookPtDetailViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CookPtDetailViewHolder) convertView.getTag();
            }
            // Each row shows a 1-based sequence number, the dish name and its quantity from the
            // log detail entry.
            PrintLogBean item = logDetList.get(position);
            holder.tv_de_order.setText("" + (position + 1));
            holder.tv_dish_name.setText(item.productname);
            holder.tv_dish_number.setText("" + item.getQty());

            return convertView;
        }

    }

    /**
     * 打印日志
     */
    class CookPtViewHolder {
        TextView tv_order, tv_order_no, tv_table_no, tv_bill_type, tv_plan_name, tv_order_time,
                tv_operid, tv_print_status;
        LinearLayout ll_cook_pt;

        CookPtViewHolder(View view) {
            this.tv_order = (TextView) view.findViewById(R.id.tv_order);
            this.tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
            this.tv_table_no = (TextView) view.findViewById(R.id.tv_table_no);
            this.tv_bill_type = (TextView) view.findViewById(R.id.tv_bill_type);
            this.tv_plan_name = (TextView) view.findViewById(R.id.tv_plan_name);
            this.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            this.tv_operid = (TextView) view.findViewById(R.id.tv_operid);
            this.tv_print_status = (TextView) view.findViewById(R.id.tv_print_status);
            this.ll_cook_pt = (LinearLayout) view.findViewById(R.id.ll_cook_pt);
        }
    }

    class PrintLogAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return ptLogList != null ? ptLogList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return ptLogList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CookPtViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.cook_pt_item, null);
                holder = new CookPtViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (CookPtViewHolder) view.getTag();
            }
            final PrintLogBean item = ptLogList.get(i);
            final String billno = item.getBillno();
            final int printerID = item.getPrinterid();
            holder.tv_order.setText("" + (i + 1));

            holder.tv_order_no.setText(billno);
            // An empty table number is overwritten with "0" on the bean itself, so the change
            // persists in ptLogList, not just on screen.
            if (TextUtils.isEmpty(item.getTableno())) {
                item.setTableno("0");
            }
            holder.tv_table_no.setText("" + item.getTableno());
            holder.tv_bill_type.setText(item.getPrintType());
            holder.tv_plan_name.setText(item.getPrinterName());
            holder.tv_order_time.setText(item.getCreatetime());
            holder.tv_operid.setText(cashier);
            // Only status 1 counts as printed; every other value, including unknown ones, is shown
            // as not printed.
            if (item.getStatus() == 1) {
                holder.tv_print_status.setText("已打印");
            } else {
                holder.tv_print_status.setText("未打印");
            }

            // The background is set on every bind because recycled views would otherwise keep the
            // previous row's highlight.
            if (item.isSelect) {
                holder.ll_cook_pt.setBackgroundResource(R.color.menu_add);
            } else {
                holder.ll_cook_pt.setBackgroundResource(R.color.white);
            }

            // A new listener is attached on each bind so it captures this row's item, bill number
            // and printer id instead of those of an earlier row that used the recycled view.
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Every row is cleared first so that at most one row is highlighted; since the
                    // clicked item was cleared as well, the toggle below always leaves it
                    // selected.
                    for (int j = 0; j < ptLogList.size(); j++) {
                        ptLogList.get(j).isSelect = false;
                    }
                    item.isSelect = !item.isSelect;
                    logAdaper.notifyDataSetChanged();

                    // Details are fetched by parent store, bill number and printer id, and the new
                    // list replaces logDetList, which PrintDetailAdapter reads on its next
                    // refresh.
                    logDetList = printlogdb.getLogDetList(
                            parentstoreid, billno, "" + printerID);
                    detailAdapter.notifyDataSetChanged();
                }
            });

            return view;
        }
    }


}
