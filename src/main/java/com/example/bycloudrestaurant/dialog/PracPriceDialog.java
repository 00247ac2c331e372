/*
 * A point-of-sale dialog that lets staff pick priced practices (cooking options) for one order
 * line, or for the whole bill, and writes the surcharges into the shared BillOrder list. Practices
 * and their categories come from PracticeTypeDB and PracticeMemoDB. Category buttons reload the
 * grid both at once and on a background thread, and withMarks keeps each selection on the beans
 * held in allInfoList. The grid toggles isSelect or isAllPrac on those beans depending on isRate.
 * Save first undoes this product's earlier entries and then applies the current marks, dismisses
 * the dialog and reports back through IDialogListener.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.bean.PackageDishDetailBean;
import com.example.bycloudrestaurant.bean.PracItemOne;
import com.example.bycloudrestaurant.bean.PracItemTwo;
import com.example.bycloudrestaurant.bean.PracticeInfoBean;
import com.example.bycloudrestaurant.bean.PracticeTypeBean;
import com.example.bycloudrestaurant.bean.SalePracticeBean;
import com.example.bycloudrestaurant.db.PracticeMemoDB;
import com.example.bycloudrestaurant.db.PracticeTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.GetNorNum;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog's own state lives only in its beans: the isSelect and isAllPrac flags on the
 * PracticeInfoBean objects are all that save reads, apart from the constructor arguments.
 */
public class PracPriceDialog extends  BaseDialog {
    Context context;
    HorizontalScrollView scro_view;
    LinearLayout ll_practice_category;
    GridView prac_gv,all_prac_gv;
    Button btn_single_prac,btn_bill_prac;
    /**
     * Categories shown as buttons; one with id -1 is treated as the unfiltered list when clicked.
     */
    private ArrayList<PracticeTypeBean> categoties;
    private PracticeInfoAdapter infoAdapter;
    /**
     * List the grid shows right now; it is either the same object as allInfoList or a filtered
     * list whose beans were swapped for held ones by withMarks.
     */
    private ArrayList<PracticeInfoBean> infoList;
    /** Every practice the dialog holds, with its marks, whichever category is shown. */
    private ArrayList<PracticeInfoBean> allInfoList;
    Button btn_close;
    Button btn_save;
    EditText et_add_name,et_add_qty,et_add_price;
    Button btn_add_memo;
    /**
     * Last loader thread started, kept so the next load can interrupt it.
     */
    private Thread goodsth = null;
    /**
     * Incremented by each load; only a message carrying the current value is applied.
     */
    private int loadSeq = 0;
    /**
     * Message.what code for a finished practice list.
     */
    public static final int DATASUCESS = 3;
    /**
     * Read once in initParams and passed to every database query.
     */
    String parentstoreid;
    PracticeTypeDB practicetypedb;
    PracticeMemoDB practicememodb;
    /**
     * Created on the thread that builds the dialog, so DATASUCESS swaps infoList and refreshes the
     * grid on that thread, for the latest loader only.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message mesg) {
            switch (mesg.what) {
                case DATASUCESS:
                    // arg1 holds the seq the loader took. For example, loads 1 and 2 start and
                    // load 1 answers last: its arg1 1 no longer equals loadSeq 2, so its list is
                    // dropped.
                    if (mesg.arg1 != loadSeq) {
                        break;
                    }
                    // obj is the list a loader passed to obtainMessage; the marks are applied
                    // before it becomes the shown list.
                    infoList = withMarks((ArrayList<PracticeInfoBean>) mesg.obj);
                    infoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * 加载做法信息
     *
     * @param category
     *            做法类别
     */
    public void loadGoold(final String category){
        // Only the previous loader is interrupted. If it still finishes, mHandler drops its list,
        // so the latest loader decides what the grid shows.
        if(goodsth != null){
            goodsth.interrupt();
        }
        // Captured in a final local so each anonymous Runnable sends the number it was started
        // with.
        final int seq = ++loadSeq;
        String mCategory = category;
        // A null category is treated the same as "", and both select the unfiltered query.
        if(category == null){
            mCategory = "";
        }
        if(mCategory.length() == 0){
            goodsth = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // obtainMessage(what, arg1, arg2, obj) carries the list as obj, and
                        // sendToTarget posts it to mHandler's thread.
                        mHandler.obtainMessage(DATASUCESS, seq, 0, practicememodb.getAllPracticeInfo(parentstoreid)).sendToTarget();
                    } catch (Exception e) {
                        System.out.println("线程中断");
                    }
                }
            });
        }else{
            goodsth = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // category is non-null on this branch, because a null would have been
                        // turned into "".
                        mHandler.obtainMessage(DATASUCESS, seq, 0, practicememodb.getAllPracticeInfo(parentstoreid,category)).sendToTarget();
                    } catch (Exception e) {
                        System.out.println("线程中断");
                    }
                }
            });
        }
        // Started after goodsth is reassigned, so the next call interrupts this thread.
        goodsth.start();

    }
    /**
     * A freshly loaded list shows the beans the dialog already holds, so marks made under another
     * category stay.
     */
    private ArrayList<PracticeInfoBean> withMarks(ArrayList<PracticeInfoBean> list) {
        // Each loaded bean whose id matches a held bean is replaced by it. If several held beans
        // share one id, the last of them in allInfoList wins. The list passed in is changed in
        // place and returned.
        for (int i = 0; i < list.size(); i++) {
            for (PracticeInfoBean held : allInfoList) {
                if (held.id == list.get(i).id) {
                    list.set(i, held);
                }
            }
        }
        return list;
    }
    /**
     * Clearing first lets this run again without duplicating buttons; each button captures its own
     * category and holder.
     */
    public void PracticeCategory(){
        ll_practice_category.removeAllViews();
        for (int i = 0; i < categoties.size(); i++) {
            final PracticeTypeBean category = categoties.get(i);
            // Each category gets its own inflated item and holder, so the click listener can
            // re-highlight exactly that button.
            View view = layoutInflater.inflate(R.layout.ui_category_item, null);
            final CategoryViewHolder holder = new CategoryViewHolder(view);
            holder.btn.setText(category.name);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the previously highlighted button is reset to the plain colour before
                    // the new one is highlighted.
                    if(currentViewHolder != null){
                        currentViewHolder.btn.setBackground(getContext().getResources().getDrawable(R.color.cddd));
                    }
                    // Id -1 loads the unfiltered list at once, and loadGoold gets "" to load it
                    // again unfiltered.
                    if (category.id == -1) {
                        // The list is loaded on the UI thread so the grid changes at once. The
                        // loader started next then replaces it with the same filtered list, which
                        // also goes through withMarks.
                        infoList = withMarks(practicememodb.getAllPracticeInfo(parentstoreid));
                        infoAdapter.notifyDataSetChanged();
                        loadGoold("");
                    } else {
                        // The numeric category id is sent to the query as a string.
                        infoList = withMarks(practicememodb.getAllPracticeInfo(parentstoreid,category.id + ""));
                        infoAdapter.notifyDataSetChanged();
                        loadGoold(category.id + "");
                    }
                    currentViewHolder = holder;
                    currentViewHolder.btn.setBackground(getContext().getResources().getDrawable(R.color.categroy_pre));
                }
            });
            ll_practice_category.addView(view);
        }
    }
    /**
     * Null until the first category click, so no button starts highlighted.
     */
    CategoryViewHolder currentViewHolder = null;
    /**
     * Reads infoList on every call, so reassigning infoList and calling notifyDataSetChanged is
     * enough to switch what the grid shows.
     */
    class PracticeInfoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null infoList shows as an empty grid rather than failing.
            return infoList != null?infoList.size():0;
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id; bean ids are not used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell carries its holder in its tag, so views are looked up once per
            // inflated cell.
            PracticeViewHolder holder = null;
            if(view == null){
                view = layoutInflater.inflate(R.layout.practice_dialog_item,null);
                holder = new PracticeViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (PracticeViewHolder) view.getTag();
            }
            // Copied into a final local so the click listener can repaint this cell.
            final PracticeViewHolder holder1 = holder;

            // When infoList is allInfoList or came through withMarks, this is the same object save
            // later reads, so toggling it here is what gets saved.
            final PracticeInfoBean infoBean = infoList.get(i);
            holder.tv_prac_name.setText(infoBean.getName());
            holder.tv_price.setText(infoBean.getPrice()+"");
            // isRate picks which of the two independent flags is painted, so a bean can be marked
            // for the single item, the whole bill or both.
            if(!isRate){//单品做法
                if(infoBean.isSelect){//显示选中效果
                    holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
                    holder.tv_prac_name.setTextColor(Color.WHITE);
                    holder.tv_price.setTextColor(Color.WHITE);
                }else{
                    holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
                    holder.tv_prac_name.setTextColor(Color.BLACK);
                    holder.tv_price.setTextColor(Color.BLACK);
                }
            }
            else//整单做法
            {
                if(infoBean.isAllPrac){//显示选中效果
                    holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
                    holder.tv_prac_name.setTextColor(Color.WHITE);
                    holder.tv_price.setTextColor(Color.WHITE);
                }else{
                    holder.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
                    holder.tv_prac_name.setTextColor(Color.BLACK);
                    holder.tv_price.setTextColor(Color.BLACK);
                }
            }
            // The listener is set again on every bind, so a recycled cell toggles the bean now at
            // position i and not the one it showed before.
            holder.ll_practice_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isRate){//单品做法
                        // Only this cell is repainted after the flip; no notifyDataSetChanged is
                        // needed because no other cell shows this bean.
                        infoBean.isSelect = !infoBean.isSelect;
                        if(infoBean.isSelect){//显示选中效果
                            holder1.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
                            holder1.tv_prac_name.setTextColor(Color.WHITE);
                            holder1.tv_price.setTextColor(Color.WHITE);
                        }else{
                            holder1.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
                            holder1.tv_prac_name.setTextColor(Color.BLACK);
                            holder1.tv_price.setTextColor(Color.BLACK);
                        }
                    }else{//整单做法
                        // Whole-bill marks go on isAllPrac, which save applies to every order
                        // rather than only to this product.
                        infoBean.isAllPrac = !infoBean.isAllPrac;
                        if(infoBean.isAllPrac){//显示选中效果
                            holder1.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_category_pres);
                            holder1.tv_prac_name.setTextColor(Color.WHITE);
                            holder1.tv_price.setTextColor(Color.WHITE);
                        }else{
                            holder1.ll_practice_info.setBackgroundResource(R.drawable.wirefirm_light_line);
                            holder1.tv_prac_name.setTextColor(Color.BLACK);
                            holder1.tv_price.setTextColor(Color.BLACK);
                        }
                    }
                }
            });
            return view;
        }
    }
    class PracticeViewHolder{
        TextView tv_prac_name;
        TextView tv_price;
        LinearLayout ll_practice_info;
        /**
         * Looks up the three views of one grid cell once, when the cell is inflated.
         */
        PracticeViewHolder(View view){
            tv_prac_name = (TextView) view.findViewById(R.id.tv_prac_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            ll_practice_info = (LinearLayout) view.findViewById(R.id.ll_practice_info);
        }
    }
    class CategoryViewHolder{
        Button btn;
        CategoryViewHolder(View view){
            // Holds the single button of an inflated category item.
            btn = (Button) view.findViewById(R.id.category_btn);
        }
    }

    /**
     * false = single-item mode (isSelect), true = whole-bill mode (isAllPrac); the dialog starts
     * in single-item mode.
     */
    boolean isRate = false;


    /**
     * The caller's order list; save changes it in place and hands the same list back to the
     * listener.
     */
    ArrayList<BillOrder> billOrders;
    int productid;
    int groupposition;
    /**
     * Index into the group's suitDetailList when editing a package detail; a negative value means
     * the order line itself.
     */
    private int childposition;
    public PracPriceDialog(Context context,int productid,int groupposition,int childposition,ArrayList<BillOrder> billOrders, IDialogListener listener) {
        super(context);
        // Back and outside taps do not dismiss it; only the close and save buttons do.
        setCancelable(false);
        this.context = context;
        this.productid = productid;
        this.groupposition = groupposition;
        this.childposition=childposition;
        this.billOrders = billOrders;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvents, because PracticeCategory and the listeners use the
        // views and the adapter it sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pracprice_dialog);
        initParams();
        initView();
        initEvents();
    }
    IDialogListener listener;

    private void initParams() {//初始化数据
        // A missing stored value gives "", which is still passed to the queries unchanged.
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        practicetypedb = new PracticeTypeDB(getContext());
        practicememodb =  new PracticeMemoDB(getContext());
        categoties = practicetypedb.getAllPracticeType(parentstoreid);
        infoList = practicememodb.getAllPracticeInfo(parentstoreid);//加载备注信息
        // Both fields start as one list object, so marks and additions made here count for both.
        allInfoList = infoList;
        SingleList = new ArrayList<>();
        BillList = new ArrayList<>();
        // Pre-marks the practices already saved on this order line for productid.
        ArrayList<SalePracticeBean> list = billOrders.get(groupposition).getSalePracList();
        for(int i = 0; i < list.size(); i++){
            SalePracticeBean bean = list.get(i);
            if(bean.getProductid() == productid){
                // memoid 0 marks a custom entry with no database row, rebuilt here from the saved
                // name, type and price.
                if(bean.memoid == 0){
                    PracticeInfoBean pb = new PracticeInfoBean();
                    pb.id = 0;
                    pb.name = bean.memoname;
                    pb.itype = bean.itype;
                    pb.price = bean.price;
                    infoList.add(pb);
                }
                // Every bean whose id equals the memoid is marked. A memoid of 0 therefore matches
                // every id-0 bean, including each custom one added in this loop.
                for(PracticeInfoBean sp : infoList){
                    if(sp.getId() == bean.getMemoid()){
                        sp.isSelect = true;
                    }
                }
            }
        }
    }

    private void initView() {
        btn_single_prac = (Button) findViewById(R.id.btn_single_prac);
        btn_bill_prac = (Button) findViewById(R.id.btn_bill_prac);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_close = (Button) findViewById(R.id.btn_close);
        scro_view = (HorizontalScrollView) findViewById(R.id.scro_view);
        ll_practice_category = (LinearLayout) findViewById(R.id.ll_practice_category);
        prac_gv = (GridView) findViewById(R.id.prac_gv);
        all_prac_gv = (GridView) findViewById(R.id.all_prac_gv);
        btn_add_memo = (Button)findViewById(R.id.btn_add_memo);
        et_add_name = (EditText)findViewById(R.id.pracprice_memo_name);
        et_add_qty = (EditText)findViewById(R.id.pracprice_memo_qty);
        et_add_price = (EditText)findViewById(R.id.pracprice_memo_price);
        infoAdapter = new PracticeInfoAdapter();
        // The adapter reads infoList, which initParams has already filled.
        prac_gv.setAdapter(infoAdapter);
    }


    private void initEvents() {//初始化事件
        // Builds the category buttons into ll_practice_category, which initView has found.
        PracticeCategory();//加载类别名称
        btn_single_prac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the mode flag and the button colours change; the grid repaints from the
                // other flag and keeps the marks of both modes.
                isRate = false;
                btn_single_prac.setBackgroundResource(R.drawable.btn_orange);
                btn_bill_prac.setBackgroundResource(R.drawable.btn_gray);
                infoAdapter.notifyDataSetChanged();
            }
        });
        btn_bill_prac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRate = true;
                btn_bill_prac.setBackgroundResource(R.drawable.btn_orange);
                btn_single_prac.setBackgroundResource(R.drawable.btn_gray);
                infoAdapter.notifyDataSetChanged();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 1 unless a whole-bill practice is saved, then becomes 2 and is passed to
                // the listener.
                int choosetab = 1;
                //必须删除原集合中原有的备注，才能再次添加
                List<SalePracticeBean> list = billOrders.get(groupposition).getSalePracList();
                // First every existing entry for productid is removed and its surcharge taken back
                // from where the addition below put it: the package detail for a detail, else the
                // order totals. Only then are the current selections added, so saving twice does
                // not double-count.
                if (list.size() > 0 && list != null) {
                    // This is the order's live list, so removal changes the order itself. k--
                    // makes the entry that shifted into slot k get checked too.
                    for (int k = 0; k < list.size(); k++) {
                        SalePracticeBean bean = list.get(k);
                        if(bean.getProductid() == productid)
                        {  //移除相应productid的备注
                            list.remove(k);
                            k--;
                            //减去原有的总加价
                            if (billOrders.get(groupposition).presentflag == 1) {
                                billOrders.get(groupposition).totalprice = 0;
                                billOrders.get(groupposition).addAmount = 0;
                            } else if (bean.itype == 1) {

                                if (childposition >= 0) {
                                    //套餐做法
                                    // Example: price 1.5, detail qty 2 gives addamt - 3.00.
                                    PackageDishDetailBean dishDetailBean = billOrders.get(groupposition).suitDetailList.get(childposition);
                                    dishDetailBean.addamt = dishDetailBean.addamt - GetNorNum.getNormalAmount(bean.getPrice() * dishDetailBean.getQty(), 2);
                                    dishDetailBean.rramt = dishDetailBean.amt + dishDetailBean.addamt + dishDetailBean.disAmount;
                                } else {
                                    // Per-unit reversal, for example price 2 on an order with num
                                    // 3 takes 6 off both totalprice and addAmount.
                                    billOrders.get(groupposition).totalprice = (billOrders.get(groupposition).totalprice -
                                            bean.getPrice() * billOrders.get(groupposition).num);
                                    //总加价项
                                    billOrders.get(groupposition).addAmount = (billOrders.get(groupposition).addAmount -bean.getPrice() * billOrders.get(groupposition).num);
                                }


                            } else {


                                if (childposition >= 0) {
                                    //套餐做法
                                    PackageDishDetailBean dishDetailBean = billOrders.get(groupposition).suitDetailList.get(childposition);
                                    // Other itype values are a flat surcharge, taken off once
                                    // whatever the quantity.
                                    dishDetailBean.addamt = dishDetailBean.addamt - bean.getPrice();
                                    dishDetailBean.rramt = dishDetailBean.amt + dishDetailBean.addamt + dishDetailBean.disAmount;
                                } else {
                                    billOrders.get(groupposition).totalprice = (billOrders.get(groupposition).totalprice -
                                            bean.getPrice());
                                    //总加价项
                                    billOrders.get(groupposition).addAmount = (billOrders.get(groupposition).addAmount -bean.getPrice());
                                }

                            }

                        }

                    }}
               //到这里，原有项已经删除



                //开始添加....
                for (PracticeInfoBean sp : allInfoList) {
                    if (sp.isSelect) {
                        SalePracticeBean salePracticeBean = new SalePracticeBean();
                        salePracticeBean.productid = productid;

                        // Uses the package detail's id when childposition is a valid index into a
                        // non-empty suitDetailList, else the order's goods id.
                        if (billOrders.get(groupposition).suitDetailList.size() > 0 && childposition < billOrders.get(groupposition).suitDetailList.size()) {
                            //套餐做法
                            salePracticeBean.detailid = billOrders.get(groupposition).suitDetailList.get(childposition).id;
                        } else {
                            salePracticeBean.detailid = billOrders.get(groupposition).goods.id;
                        }
                        salePracticeBean.memoid = sp.id;
                        salePracticeBean.memoname = sp.name;
                        salePracticeBean.itype = sp.itype;
                        salePracticeBean.price =  sp.price;

                        //新增的做法项加入到总备注中
                        if (billOrders.get(groupposition).presentflag == 1) {
                            billOrders.get(groupposition).totalprice = 0;
                            billOrders.get(groupposition).addAmount = 0;
                        } else if (sp.itype == 1) {
                            if (childposition >=0) {
                                //套餐做法
                                PackageDishDetailBean dishDetailBean = billOrders.get(groupposition).suitDetailList.get(childposition);
                                //加价项
                                dishDetailBean.addamt = dishDetailBean.addamt + GetNorNum.getNormalAmount(sp.getPrice() * dishDetailBean.getQty(), 2);
                                dishDetailBean.rramt = dishDetailBean.amt + dishDetailBean.addamt + dishDetailBean.disAmount;

                            } else {
                                //总加价项
                                billOrders.get(groupposition).addAmount = (billOrders.get(groupposition).addAmount +
                                        sp.getPrice() * billOrders.get(groupposition).num);
                                billOrders.get(groupposition).totalprice = (billOrders.get(groupposition).totalprice +
                                        sp.getPrice() * billOrders.get(groupposition).num);
                            }


                        } else {
                            if (childposition >=0) {
                                //套餐做法
                                PackageDishDetailBean dishDetailBean = billOrders.get(groupposition).suitDetailList.get(childposition);
                                //加价项
                                dishDetailBean.addamt = dishDetailBean.addamt + sp.getPrice();
                                dishDetailBean.rramt = dishDetailBean.amt + dishDetailBean.addamt + dishDetailBean.disAmount;

                            } else {
                                //总加价项
                                billOrders.get(groupposition).addAmount = (billOrders.get(groupposition).addAmount +
                                        sp.getPrice());
                                billOrders.get(groupposition).totalprice = (billOrders.get(groupposition).totalprice +
                                        sp.getPrice());
                            }
                        }
                        //所有的做法项都要添加
                        billOrders.get(groupposition).getSalePracList().add(salePracticeBean);
                    }
                }
                // Each bean marked for the whole bill is applied to every order in billOrders, one
                // practice at a time.
                for(PracticeInfoBean item : allInfoList){
                    if(item.isAllPrac){
                        choosetab =2 ;
                        for(int i = 0; i < billOrders.size(); i++){
                            BillOrder order = billOrders.get(i);
                            // Orders with sqlflag 1 are left untouched.
                            if(order.sqlflag != 1){
                                // A package order gets one entry per detail, tied to that detail's
                                // product and id.
                                if (order.getSuitDetailList()!=null&&order.getSuitDetailList().size() > 0) {

                                    ArrayList<PackageDishDetailBean> suitDetailList = billOrders.get(i).getSuitDetailList();
                                    for (int k = 0; k < suitDetailList.size(); k++) {
                                        PackageDishDetailBean pdish = suitDetailList.get(k);
                                        //（整单做法：套餐）添加做法
                                        SalePracticeBean salePracticeBean = new SalePracticeBean();
                                        salePracticeBean.memoid = item.id;
                                        salePracticeBean.memoname = item.name;
                                        salePracticeBean.itype = item.itype;
                                        salePracticeBean.price = item.price;
                                        salePracticeBean.productid = pdish.getProductid();
                                        salePracticeBean.detailid = pdish.id;
                                        // Entries are added only; nothing from earlier whole-bill
                                        // saves is removed first.
                                        billOrders.get(i).getSalePracList().add(salePracticeBean);
                                        //更新套餐明细的加价金额
                                        if (item.itype == 1) {
                                            // Per-unit: price 1.5 on a detail with qty 2 adds
                                            // 3.00.
                                            pdish.addamt += GetNorNum.getNormalAmount(item.getPrice() * pdish.qty, 2);
                                            pdish.rramt = pdish.amt + pdish.addamt + pdish.disAmount;
                                        } else {
                                            pdish.addamt += item.getPrice();
                                            pdish.rramt = pdish.amt + pdish.addamt + pdish.disAmount;
                                        }
                                    }
                                } else {
                                    //（整单做法：单品）添加做法
                                    SalePracticeBean salePracticeBean = new SalePracticeBean();
                                    salePracticeBean.memoid = item.id;
                                    salePracticeBean.memoname = item.name;
                                    salePracticeBean.itype = item.itype;
                                    salePracticeBean.price = item.price;
                                    salePracticeBean.productid = billOrders.get(i).goods.getId();
                                    if (billOrders.get(i).presentflag == 1) {
                                        billOrders.get(i).totalprice = 0;
                                        billOrders.get(i).addAmount = 0;
                                    } else if (item.itype == 1) {
                                        //总加价项
                                        billOrders.get(i).addAmount = (billOrders.get(i).addAmount +
                                                (item.getPrice()) * billOrders.get(i).num);
                                        billOrders.get(i).totalprice = (billOrders.get(i).totalprice +
                                                item.getPrice() * billOrders.get(i).num);
                                    } else {
                                        //总加价项
                                        billOrders.get(i).addAmount = (billOrders.get(i).addAmount +
                                                (item.getPrice()));
                                        billOrders.get(i).totalprice = (billOrders.get(i).totalprice +
                                                item.getPrice());
                                    }
                                    billOrders.get(i).getSalePracList().add(salePracticeBean);
                                }


                                //更新套餐加价
                                List<PackageDishDetailBean> suitDetailList = order.getSuitDetailList();
                                if (suitDetailList.size() > 0) {
                                    for (PackageDishDetailBean bean : suitDetailList) {
                                        double addamt = 0d;
                                        for (int ii = 0; ii < order.getSalePracList().size(); ii++) {

                                            SalePracticeBean spb = order.getSalePracList().get(ii);

                                            // An entry counts for a detail when it matches either
                                            // the detail's product id or its detail id.
                                            if (spb.getProductid() == bean.getProductid()||bean.getId()==spb.getDetailid()) {

                                                if (spb.getItype() == 1) {

                                                    // Example: detail qty 2 with a per-unit practice
                                                    // priced 1 and a flat one priced 3 gives addamt 2 +
                                                    // 3 = 5.
                                                    addamt = addamt + spb.getPrice() * bean.qty;

                                                } else {

                                                    // A flat practice keeps the sign of the quantity:
                                                    // with qty -1 a flat price 3 counts as -3, while
                                                    // per-unit price 1 gives -1 through the multiply, so
                                                    // addamt is -4.
                                                    if (bean.qty > 0) {

                                                        addamt = addamt + spb.getPrice();

                                                    } else {

                                                        addamt = addamt + spb.getPrice() * -1;

                                                    }
                                                }

                                            }

                                        }
                                        bean.addamt = addamt;
                                        // rramt is rebuilt from the same three fields as in the
                                        // single-item path.
                                        bean.rramt = bean.amt + bean.addamt + bean.disAmount;
                                    }
                                }
                            }
                        }

                    }
                }
                // The dialog closes before the listener runs; the listener receives the mutated
                // billOrders list and choosetab.
                dismiss();
                if(listener != null){
                    listener.onSelect(getContext(), IDialogEvent.SURE, billOrders,choosetab);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves billOrders as it was; marks on the beans are simply dropped with
                // the dialog.
                dismiss();
            }
        });
        btn_add_memo.setOnClickListener(new View.OnClickListener() {//添加自有价
            @Override
            public void onClick(View view) {
                PracticeInfoBean pb = new PracticeInfoBean();
                // Concatenating with "" turns each Editable into a String.
                String _name = ""+et_add_name.getText();
                String _price = ""+et_add_price.getText();
                String _qty = ""+et_add_qty.getText();
                if(StringUtils.isEmpty(_name)){
                    showCustomToast("做法名称不能为空");
                    return;
                }
                // An unparsable price becomes 0 and an unparsable quantity becomes 1, so only the
                // name is required.
                double price = 0,qty = 1d;
                try{
                    price = Double.parseDouble(_price);
                }catch (Exception e){}
                try{
                    qty = Double.parseDouble(_qty);
                }catch (Exception e){}
                // Quantities below 1, such as 0.5 or -2, are rejected with a toast.
                if(qty < 1){
                    showCustomToast("数量不能小于1");
                    return;
                }
                pb.id = 0;
                pb.name = _name;
                pb.itype = 1;
                // Price and quantity are folded into one per-unit price: 2.5 × 2 gives 5.0.
                // Because itype is 1, saving it on an order with num 3 adds 15.0.
                pb.price = price * qty;
                // Names are checked against the list shown now; an exact match is refused.
                for(int i = 0; i < infoList.size(); i++){
                    if(pb.name.equals(infoList.get(i).name)){
                        showCustomToast(pb.name + ",已存在不能重复加入");
                        return;
                    }
                }
                // The new bean starts unmarked and has to be tapped before save picks it up.
                infoList.add(pb);
                // When a category list is showing, infoList is a separate list, so the bean is
                // also added to allInfoList, which save reads.
                if (infoList != allInfoList) {
                    allInfoList.add(pb);
                }
                // The grid redraws so the new entry appears at the end of the shown list.
                infoAdapter.notifyDataSetChanged();
            }
        });
    }
    //课单做法
   ArrayList<PracItemTwo> BillList;
    //单品做法
    ArrayList<PracItemOne> SingleList;
}
