/*
 * Shows tables coloured by status and lets taps toggle which are selected, reporting each change
 * through an optional ClickInterface. A selected table is deselected and reported with a null
 * sale; an occupied table is selected and reported the same way. A free table (status 0) first
 * asks for confirmation, then openTable saves a bill number record, inserts a new sale master
 * through SaleDB, and on success marks the table opened (status 3), selected and linked to its
 * sale id, saves it, and posts a Handler message that reports the new sale and redraws. Store,
 * parent store, machine id and bill number are read from shared preferences once, at construction.
 */
package com.example.bycloudrestaurant.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.db.EmployeeDB;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.dialog.BoiteSureDialog;
import com.example.bycloudrestaurant.dialog.OpenTableDialog;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.save.SaveSaleBillnoData;
import com.example.bycloudrestaurant.save.getBoiteBillNo;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class CopyDishTableShowAdapter extends RecyclerView.Adapter<CopyDishTableShowAdapter.ViewHolder> {

    private Context context;
    private ArrayList<TableInfoBean> data;
    private SaleDB saleDb;
    private final String storeid;
    private final String parentstoreid;
    private final String machid;
    private SaveSaleBillnoData saleBillnoData;
    private EmployeeDB employeeDb;
    private final String boiteNo;
    private final TableInfoDB tableInfoDB;
    private ClickInterface inter;

    public CopyDishTableShowAdapter(Context context, ArrayList<TableInfoBean> data) {
        this.context = context;
        this.data = data;
        // openTable passes these to Integer.valueOf, so they must be numeric strings or it throws
        // NumberFormatException.
        this.storeid = SharedPreferencesUtil.getString("STOREID", "");
        this.parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        this.machid = SharedPreferencesUtil.getString("MACHID", "");
        // An empty value becomes bill number 0 in openTable.
        this.boiteNo = SharedPreferencesUtil.getString("BOITEBILLNO", "");
        saleDb = new SaleDB(context);
        tableInfoDB = new TableInfoDB(context);
        employeeDb = new EmployeeDB(context);
        saleBillnoData = new SaveSaleBillnoData(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_add_table_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemTextView.setText(data.get(position).getName());
        // The selected highlight overrides the status colours.
        if (data.get(position).isSelect){
            holder.itemLinearLayout.setBackgroundResource(R.drawable.food_swith_text);
            holder.itemTextView.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            // Status values outside 0 to 3 set nothing, so the holder keeps the background and
            // text colour it had before.
            switch (data.get(position).getTableStatus()) {
                case 0://空闲
                    holder.itemLinearLayout.setBackgroundResource(R.drawable.add_table_details_item_selector);
                    holder.itemTextView.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case 1://预结
                    holder.itemLinearLayout.setBackgroundResource(R.drawable.green_boilt_bottom_shape);
                    holder.itemTextView.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case 2://点菜
                    holder.itemLinearLayout.setBackgroundResource(R.drawable.orange_boilt_bottom_shape);
                    holder.itemTextView.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case 3://开台
                    holder.itemLinearLayout.setBackgroundResource(R.drawable.blue_boilt_bottom_shape);
                    holder.itemTextView.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                default:
                    break;
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselection reports the table with a null sale so the listener can drop it.
                if (data.get(position).isSelect){
                    data.get(position).isSelect = false;
                    if (inter != null){
                        inter.click(null,data.get(position));
                    }
                }else{
                    //判断是否开台
                    if (data.get(position).getTableStatus() == 0){
                        // The table is not selected now; selection happens only in refreshTable
                        // once the open succeeds, so the redraw at the end of this tap shows no
                        // change for a free table.
                        new BoiteSureDialog(context, "此台未开，是否开台？", 2, "开台", new BoiteSureDialog.EventsCallBack() {
                            @Override
                            public void EventsSuccess() {
                                // 点击开台
                                openTable(data.get(position), new OpenTableDialog.OperatorInterface() {
                                    @Override
                                    public void refreshTable(SaleMasterBean saleMasterBean) {
                                        // Status 3 is the opened state; saleid is looked up from
                                        // SaleDB by table id and store id, and the updated table
                                        // is persisted through TableInfoDB.
                                        data.get(position).setTableStatus(3);
                                        data.get(position).isSelect = true;
                                        data.get(position).saleid = saleDb.getMasterBeanTableIdInSql(""+data.get(position).getId(),storeid).getId();
                                        tableInfoDB.saveTableInfo(data.get(position));
                                        // The row position and new sale travel in arg1 and obj,
                                        // and the Handler does the reporting and redraw.
                                        Message msg = mHandler.obtainMessage();
                                        msg.arg1 = position;
                                        msg.obj = saleMasterBean;
                                        mHandler.sendMessage(msg);
                                    }
                                });
                            }
                        }).show();
                    }else{
                        data.get(position).isSelect = true;
                        if (inter != null){
                            inter.click(null,data.get(position));
                        }
                    }

                }
                // Runs after every tap, including the free-table case, where the real change
                // arrives later through the Handler.
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Keeps the given list itself and redraws all rows.
     */
    public void updateData(ArrayList<TableInfoBean> data){
        this.data = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends  RecyclerView.ViewHolder{

        private TextView itemTextView;
        private LinearLayout itemLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_table_bg);
            itemTextView = (TextView) itemView.findViewById(R.id.tv_table_item);
        }
    }

    public  void setClickInterface(ClickInterface inter){
        this.inter = inter;
    }

    public  interface  ClickInterface{
        void click(SaleMasterBean bean,TableInfoBean tableInfo);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Guards against starting a second open while one is still in progress.
     */
    private boolean opening = false;
    private void openTable(final TableInfoBean infoBean, final OpenTableDialog.OperatorInterface inter) {
        // The first call sets the guard; any call while it is set returns with nothing done. Each
        // success and failure callback below clears it again.
        if (!opening){
            opening = true;

        }else{
            return;
        }

        // The sale master is built only after this bill number record is saved successfully.
        TsaleBillnoBean tbillBean = new TsaleBillnoBean();
        tbillBean.sid = Integer.valueOf(storeid);
        tbillBean.spid = Integer.valueOf(parentstoreid);
        tbillBean.machid = Integer.valueOf(machid);
        tbillBean.wdate = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
        tbillBean.billno = "".equals(boiteNo) ? 0 : Integer.valueOf(boiteNo);

        // A failure here clears the guard and calls nothing on the listener, so the table stays
        // free and unselected.
        saleBillnoData.saveBillno(tbillBean, new ResultInterface() {
            @Override
            public void success(Object... objects) {
                final SaleMasterBean saleMasterBean = new SaleMasterBean();
                saleMasterBean.sid = Integer.valueOf(storeid);
                saleMasterBean.spid = Integer.valueOf(parentstoreid);
                saleMasterBean.cashier = ByCloundApplication.getInstance().getCashier();
                saleMasterBean.operid = Integer.valueOf(ByCloundApplication.getInstance().getOperid());
                saleMasterBean.tableid = infoBean.getId();
                saleMasterBean.tableno = infoBean.getCode();
                saleMasterBean.personnum = infoBean.getPerson();
                saleMasterBean.createtime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss");
                // localbillno and billno each take their own getBoiteBillNo.getBillno() result.
                saleMasterBean.localbillno = getBoiteBillNo.getBillno();
                saleMasterBean.billno = getBoiteBillNo.getBillno();


                final SaleDB db = new SaleDB(context);
                // On success objects[0] is cast to SaleMasterBean and handed to refreshTable
                // before the guard is cleared.
                db.insertIntoSQLServer(saleMasterBean, new ResultInterface() {
                    @Override
                    public void success(Object... objects) {
                        inter.refreshTable((SaleMasterBean) objects[0]);
                        opening = false;
                    }

                    @Override
                    public void fail(String errorMsg) {
                        opening = false;
                    }
                }, storeid);
            }

            @Override
            public void fail(String errorMsg) {
                opening = false;
            }
        });
    }

    /**
     * Created with the adapter, so it uses the looper of the thread that built the adapter;
     * dispatchMessage runs the default handling, then reports and redraws for every message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // arg1 holds the row position and obj the new sale, as set in refreshTable.
            int position = msg.arg1;
            SaleMasterBean saleMasterBean = (SaleMasterBean) msg.obj;
            if (inter != null){
                inter.click(saleMasterBean,data.get(position));
            }
            notifyDataSetChanged();
        }
    };
}
