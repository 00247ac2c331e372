/*
 * Lets the user set the display order of goods shown in an 8-column grid, either by dragging cells
 * or by using buttons that move a single selected item. Typing in the search box marks the goods
 * that match the query. Pressing back stores each item's list index as its order number in
 * DefindedSortGoodsDB and finishes with result 1. The adapter, the drag callback, the buttons and
 * the search all share the one goods list and change it in place before notifying the adapter.
 * Selection flags live on each GoodsBean, and getSelectItem/getSelectPosition enforce single
 * selection through isMulti.
 */
package com.example.bycloudrestaurant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.adapter.GoodsSortAdapter;
import com.example.bycloudrestaurant.base.BaseActivity;
import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.db.DefindedSortGoodsDB;
import com.example.bycloudrestaurant.db.GoodsDB;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 自定义商品显示优先级
 */
public class UserDefinedGoodsSortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from shared preferences with an empty default and passed to every GoodsDB query.
     */
    private String parentstoreid;
    private GoodsDB goodsDb;
    /**
     * Replaced once in initViews before the adapter is built. After that the list must only be
     * changed in place, because the adapter holds this same reference.
     */
    private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
    private Button topButton;
    private Button shiftUpButton;
    private Button shiftDownButton;
    private Button bottomButton;
    private Button btn_back_cash;
    private EditText et_search;
    private GoodsSortAdapter adapter;
    /**
     * Reset and recomputed on every getSelectItem/getSelectPosition call, and read right after
     * that call in onClick.
     */
    private boolean isMulti = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined_goods_sort);
        initParam();
        initViews();
        initEvent();
    }

    private void initParam() {
        goodsDb = new GoodsDB(UserDefinedGoodsSortActivity.this);
        addDataBase(goodsDb);
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
    }

    private void initViews() {
        topButton = (Button) findViewById(R.id.topButton);
        shiftUpButton = (Button) findViewById(R.id.shiftUpButton);
        shiftDownButton = (Button) findViewById(R.id.shiftDownButton);
        bottomButton = (Button) findViewById(R.id.bottomButton);
        btn_back_cash = (Button) findViewById(R.id.btn_back_cash);
        et_search = (EditText) findViewById(R.id.et_search);
        RecyclerView goodsSortRecyclerView = ((RecyclerView) findViewById(R.id.goodsSortRecyclerView));
        //8列网格布局
        goodsSortRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        //给RecyclerView添加拖动监听
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The layout manager set above is always a GridLayoutManager, so cells drag in
                // four directions. Swiping up is allowed, but onSwiped only redraws the cell and
                // removes nothing.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = ItemTouchHelper.UP;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = ItemTouchHelper.UP;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // Moving by adjacent swaps keeps the other items in their order. For example,
                // [A,B,C,D,E] moved from 1 to 4 goes through swaps (1,2), (2,3), (3,4) and becomes
                // [A,C,D,E,B].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(goods, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(goods, i, i - 1);
                    }
                }
                // The list is already reordered at this point, so this call only animates the cell
                // to its new place.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swipes do not remove anything; redrawing the position puts the cell back where
                // it was.
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //改变item背景颜色
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);

                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundResource(R.drawable.wirefirm_basecolor_solid);
            }
        });
        itemTouchHelper.attachToRecyclerView(goodsSortRecyclerView);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ArrayList<GoodsBean> data = null;
        // Extras can be absent. A missing or empty "data" list falls back to every good for the
        // store from GoodsDB.
        if (bundle != null) {
            data = bundle.getParcelableArrayList("data");
        }

        if (data == null || data.size() == 0) {
            goods = goodsDb.getAllGoods(parentstoreid);
        } else {
            goods = data;
        }
        adapter = new GoodsSortAdapter(this, goods);
        goodsSortRecyclerView.setAdapter(adapter);

    }

    private void initEvent() {
        topButton.setOnClickListener(this);
        shiftUpButton.setOnClickListener(this);
        shiftDownButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        btn_back_cash.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text selects the matches. Clearing the box removes all selection and
                // redraws the grid.
                if (s.toString().length() != 0) {
                    inputProductCode();
                } else {
                    clearSelect();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void inputProductCode() {
        String info = et_search.getText().toString();
        ArrayList<GoodsBean> searchGoods = goodsDb.queryLikeGoods(parentstoreid, info);
        // When the search finds nothing, the current selection is left unchanged. Otherwise the
        // selection is replaced by the goods whose id matches a search result.
        if (searchGoods != null && searchGoods.size() != 0) {
            clearSelect();
            for (GoodsBean goodsBean : goods) {
                for (GoodsBean searchGoodsBean : searchGoods) {
                    if (goodsBean.getId() == searchGoodsBean.getId()) {
                        goodsBean.setSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                GoodsBean topBean = getSelectItem();
                // getSelectItem returns null both when nothing is selected and when several items
                // are. Top moves [A,B,C] with C selected to [C,A,B].
                if (topBean != null && !isMulti) {//首先有选择项，并且不是多选时生效
                    goods.remove(topBean);
                    goods.add(0,topBean);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.shiftUpButton:
                int upPosition = getSelectPosition();
                // Position 0 comes back both for a selected first item and for no selection, and
                // either way nothing moves. A selection at index 3 swaps with index 2.
                if (upPosition != 0 && !isMulti) {//首先有选择项且不是第一个，并且不是多选时生效
                    Collections.swap(goods, upPosition, upPosition - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.shiftDownButton:
                int downPosition = getSelectPosition();
                // The isSelect check matters because getSelectPosition returns 0 when nothing is
                // selected; without it the first item would move down. On an empty list, size()-1
                // is -1, so get() is never reached.
                if (downPosition < goods.size() - 1 && !isMulti && goods.get(downPosition).isSelect()) {//首先有选择项且不是最后一个，并且不是多选时生效
                    Collections.swap(goods, downPosition, downPosition + 1);
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.bottomButton:
                GoodsBean bottomBean = getSelectItem();
                if (bottomBean != null && !isMulti) {//首先有选择项，并且不是多选时生效
                    // Moves the selected item to the end: [A,B,C] with A selected becomes [B,C,A].
                    goods.remove(bottomBean);
                    goods.add(bottomBean);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_back_cash:
                // 保存商品排序到数据库中
                saveDefindedGoodsInDb();
                setResult(1);
                finish();
                break;
        }
    }

    private void saveDefindedGoodsInDb() {
        DefindedSortGoodsDB db = new DefindedSortGoodsDB(this);
        // Order numbers are the current list indexes starting at 0, so the first cell shown is
        // stored with orderNum 0.
        for (int i = 0; i < goods.size(); i++) {
            goods.get(i).setOrderNum(i);
        }
        db.saveGoods(goods);//保存到自定义排序商品数据库中
    }

    /**
     * 不支持多选，选中单个项目返回位置
     * @return 选中项目的位置，没有选中或多选时为0
     */
    private int getSelectPosition(){
        // Returns as soon as a second selected item appears, with 0 and isMulti set to true.
        // Callers test isMulti to tell this case apart from a real index 0.
        isMulti = false;
        int returnNum = 0;
        boolean isRecord = false;
        for(int i=0; i<goods.size();i++){
            GoodsBean goodsBean = goods.get(i);
            if (goodsBean.isSelect()) {//选中，判断是否已经有选中
                if (isRecord) {//如果有选中，提示不支持多选，和标记改成多选
                    isMulti = true;//多选
                    showToastMsg("不支持多选操作");
                    return 0;
                }else{
                    isRecord = true;
                    returnNum = i;
                }
            }
        }
        return returnNum;
    }

    /**
     * 清空选中项目
     */
    private void clearSelect() {
        // Only resets the flags; callers must notify the adapter to redraw.
        for (GoodsBean business : goods) {
            business.setSelect(false);
        }
    }

    /**
     * 不支持多选，选中单个项目
     * @return 选中的项目，没有选中或多选时为null
     */
    public GoodsBean getSelectItem(){
        // Same single-selection rule as getSelectPosition, but it returns the bean itself, or null
        // when nothing is selected or several items are.
        isMulti = false;
        GoodsBean returnBean = null;
        for(GoodsBean goodsBean:goods){
            if(goodsBean.isSelect()){
                if(returnBean==null){
                    returnBean = goodsBean;
                }else{
                    showToastMsg("不支持多选操作");
                    isMulti = true;//多选
                    return null;
                }
            }
        }
        return returnBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
