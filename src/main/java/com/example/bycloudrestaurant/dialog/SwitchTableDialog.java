/*
 * Lets the user move an open sale to another free table. It reads the store ids from shared
 * preferences and loads table types and tables from local databases. It keeps only tables whose
 * status is 0 and shows them in a grid under a horizontal strip of types led by an "all" entry.
 * Tapping a table stores it in tableinfo. Confirming rewrites the sale's table through SaleDB and
 * reports SURE with the new table and the updated sale.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.AddMergeTableAdapter;
import com.example.bycloudrestaurant.adapter.MainTableTypeAdaptger;
import com.example.bycloudrestaurant.bean.SaleMasterBean;
import com.example.bycloudrestaurant.bean.TableInfoBean;
import com.example.bycloudrestaurant.bean.TableTypeBean;
import com.example.bycloudrestaurant.db.SaleDB;
import com.example.bycloudrestaurant.db.TableInfoDB;
import com.example.bycloudrestaurant.db.TableTypeDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class SwitchTableDialog extends BaseDialog implements View.OnClickListener {

    Context context;
    /**
     * The sale being moved; its tableid and tableno are overwritten after a successful switch.
     */
    SaleMasterBean salemasterBean;
    private ArrayList<TableTypeBean> tabletypss;
    /**
     * One list object backs the grid for the dialog's whole life; a type change clears and refills
     * it in place.
     */
    private ArrayList<TableInfoBean> tables;
    private AddMergeTableAdapter addMergeTableAdapter;
    private MainTableTypeAdaptger mainTableTypeAdaptger;
    TableInfoDB tableinfodb;
    TableTypeDB tabletypedb;
    SaleDB saledb;
    private String storeid;
    private String parentstoreid;
    private Button btn_sure;
    private Button btn_cancel;
    private RecyclerView categoryRecyclerView;
    private GridView gv_change_table;
    private ImageView scrollleft_img;
    private ImageView scrollright_img;
    IDialogListener listener;
    TableInfoBean tableinfo;


    public SwitchTableDialog(Context context, SaleMasterBean salemasterBean,IDialogListener listener) {
        super(context);
        this.context = context;
        this.salemasterBean = salemasterBean;
        this.listener=listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_table_dialog);
        initParams();
        initView();
        initEvent();
        // fillContent must run after initParams, because it reads tables and tabletypss, and after
        // initView, because it sets the adapters on the views.
        fillContent();
    }

    private void fillContent() {
        loadTables();
        renderCategory();
    }

    /**
     * 初始化数据
     */
    private void initParams() {
        tableinfodb = new TableInfoDB(context);
        tabletypedb = new TableTypeDB(context);
        saledb = new SaleDB(context);
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        // Types are looked up by storeid, but per-type tables are later looked up by
        // parentstoreid.
        tabletypss = tabletypedb.getAllTableType(storeid);
        tables = tableinfodb.getAllTableInfo(storeid);
        // Starts as null and is replaced by the table last tapped in the grid.
        tableinfo = null;
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        scrollleft_img.setOnClickListener(this);
        scrollright_img.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        gv_change_table = (GridView) findViewById(R.id.gv_change_table);
        scrollleft_img = (ImageView) findViewById(R.id.scrollleft_img);
        scrollright_img = (ImageView) findViewById(R.id.scrollright_img);
    }

    /**
     * 加载桌台
     */
    private void loadTables() {
        // getTableNormal filters the list in place and returns the same object, so the adapter
        // holds the list that clickBtn later refills.
        tables= getTableNormal(tables);
        // The callback only records the last tapped table; nothing changes until the sure button
        // is pressed.
        addMergeTableAdapter = new AddMergeTableAdapter(context, tables, 2, new AddMergeTableAdapter.AddMergeTableCallBack() {
            @Override
            public void addTableEvents(TableInfoBean bean) {
                tableinfo = bean;
            }
        });
        gv_change_table.setAdapter(addMergeTableAdapter);
    }

    /**
     * 加载切换类型
     */
    private void renderCategory() {
        TableTypeBean allBean = new TableTypeBean();
        // The id -1 marks the synthetic "all" entry that clickBtn checks for; the label is set
        // here in the code, not from a string resource.
        allBean.id = -1;
        allBean.setName("全部");
        // Inserting at index 0 adds the entry to the list loaded from the database, so position 0
        // is always "all".
        tabletypss.add(0, allBean);
        mainTableTypeAdaptger = new MainTableTypeAdaptger(tabletypss, context, 2, new MainTableTypeAdaptger.ClickBtnInterface() {
            @Override
            public void clickBtn(TableTypeBean tableTypeBean) {
                if (tableTypeBean.id == -1) {
                    tables.clear();
                    // "All" reloads every table of the store, and other types reload by type id.
                    // Either way the list is filtered to free tables and refilled in place, so
                    // notifyDataSetChanged updates the grid.
                    tables.addAll(getTableNormal(tableinfodb.getAllTableInfo(storeid)));
                } else {
                    tables.clear();
                    tables.addAll( getTableNormal(tableinfodb.getTableInfosFromTypeId(tableTypeBean.getId() + "", parentstoreid)));
                }
                addMergeTableAdapter.notifyDataSetChanged();
            }
        });
        // Highlights "all" at first, matching the grid, which starts with all free tables.
        tabletypss.get(0).isSelect = true;
        categoryRecyclerView.setAdapter(mainTableTypeAdaptger);
    }

    /**
     * 点击事件
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                SureEvents();
                break;
            case R.id.scrollleft_img:
                int catePosition = mainTableTypeAdaptger.getPosition();
                // The left arrow wraps: with 4 entries at position 0 it moves to 3, otherwise it
                // moves back one.
                if (catePosition == 0) {
                    catePosition = mainTableTypeAdaptger.getItemCount() - 1;
                } else
                    catePosition--;
                categoryRecyclerView.scrollToPosition(catePosition);
                mainTableTypeAdaptger.clickButtonPosition(catePosition);
                break;
            case R.id.scrollright_img:
                catePosition = mainTableTypeAdaptger.getPosition();
                // The right arrow wraps the other way: with 4 entries at position 3 it goes to 0,
                // otherwise it moves forward one.
                if (catePosition == mainTableTypeAdaptger.getItemCount() - 1)
                    catePosition = 0;
                else
                    catePosition++;
                // Scrolling and then clicking the position moves the strip and applies the same
                // type filter as a tap.
                categoryRecyclerView.scrollToPosition(catePosition);
                mainTableTypeAdaptger.clickButtonPosition(catePosition);
                break;
        }
    }

    /**
     * sure button click event
     */
    private void SureEvents() {
        if (tableinfo != null) {
            // The old table is updated first, then the sale is moved from the old table id to the
            // chosen table's id and code.
            saledb.updateSQLServer(0, "", salemasterBean.getTableid());
            saledb.updateSQLTableID(salemasterBean.getTableid(), tableinfo.getId(), tableinfo.getCode(), salemasterBean.getId(), new ResultInterface() {
                @Override
                public void success(Object... objects) {
                    // Only on success with a table code are the sale's fields changed, and the
                    // listener gets both the table and the sale.
                    if (tableinfo != null && tableinfo.getCode()!=null) {
                        salemasterBean.tableid = tableinfo.getId();
                        salemasterBean.tableno = tableinfo.getCode();
                        if (listener!=null){
                            listener.onSelect(context, IDialogEvent.SURE,tableinfo,salemasterBean);
                        }
                    }
                }
                @Override
                public void fail(String errorMsg) {
                    showCustomToast(errorMsg);
                }
            });
        } else {
            showCustomToast(context.getString(R.string.boite_change_table));
        }
        // The dialog closes after the calls return, whether the switch succeeded, failed or no
        // table was picked.
        dismiss();
    }

    /**
     * 获取可用桌台
     * @param tables 所有桌台
     * @return 可用桌台
     */
    private ArrayList<TableInfoBean> getTableNormal(ArrayList<TableInfoBean> tables) {
        // Removing at i shifts later items left, so i-- checks the same index again. With statuses
        // [0,1,1,0], index 1 is removed twice, giving [0,0].
        for (int i = 0; i < tables.size(); i++) {
            TableInfoBean item = tables.get(i);
            if (item.getTableStatus() != 0){
                tables.remove(i);
                i--;
            }
        }
        return tables;
    }
}
