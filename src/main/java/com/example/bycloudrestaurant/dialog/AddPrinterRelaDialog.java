/*
 * Shows a dialog that links dish categories to printers for the current store. initParams loads
 * three lists from the database: the store's type "3" printers, its saved printer-category
 * relations and the parent store's categories. Tapping a printer cell selects exactly one printer,
 * held in printinfoBean. Tapping category cells toggles pending ItemBean rows in itemList. The two
 * add buttons stamp the chosen printer onto those rows, or onto a fresh row for every category,
 * save them through PrintDishDB, clear the pending picks and reload the relation list, whose rows
 * can each be deleted after a confirmation.
 */
package com.example.bycloudrestaurant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.bean.ItemBean;
import com.example.bycloudrestaurant.bean.PrintDishBean;
import com.example.bycloudrestaurant.bean.PrintInfoBean;
import com.example.bycloudrestaurant.db.CategoryDb;
import com.example.bycloudrestaurant.db.PrintDishDB;
import com.example.bycloudrestaurant.db.PrintInfoDB;
import com.example.bycloudrestaurant.enu.IDialogEvent;
import com.example.bycloudrestaurant.interf.IDialogListener;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AddPrinterRelaDialog extends BaseDialog implements View.OnClickListener{

    IDialogListener listener;
    Context context;
    PrintDishDB printdishdb;
    CategoryDb categorydb;
    PrintInfoDB printinfodb;
    private ListView lv_print_rela;
    private GridView gv_printer,gv_rela_category;
    private Button btn_add_all_rela,btn_add_rela,btn_add_rela_close;
    private printRelaAdapter printRelaAdapter;
    private CategoryAdapter categoryAdapter;
    private printerAdapter printerAdapter;
    /**
     * Saved relations for the current store. This field is replaced by a fresh database read after
     * every save or delete, so the adapter reads it again on every call instead of keeping a
     * reference.
     */
    ArrayList<PrintDishBean> printdishList;
    /**
     * Printers offered in the printer grid. Their isSelect flags mark the one printer currently
     * chosen.
     */
    ArrayList<PrintInfoBean> printinfoList;
    /**
     * Categories of the parent store. Their isSelect flags mark which categories currently have a
     * pending row in itemList.
     */
    ArrayList<CategoryBean> categoryList;
    /**
     * storeid scopes the printers and relations and is parsed to an int for each new row's sid.
     * parentstoreid scopes the categories.
     */
    String storeid,parentstoreid;
    /**
     * Pending relation rows, one per selected category. printerid stays unset until an add button
     * copies it from printinfoBean.
     */
    ArrayList<ItemBean> itemList;
    /**
     * Printer chosen in the grid. It is null until the first tap, and both add actions stop with a
     * prompt while it is null. It is not reset after a save.
     */
    PrintInfoBean printinfoBean;
    public AddPrinterRelaDialog(Context context,IDialogListener listener) {
        super(context);
        // Not cancelable, so the back key does not close the dialog and the close button is the
        // way out.
        setCancelable(false);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_printer_rela_dialog);
        // initParams must run before initViews, because the adapters attached there read the lists
        // and the database helpers at once.
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        storeid = SharedPreferencesUtil.getString("STOREID", "");
        parentstoreid = SharedPreferencesUtil.getString("PARENTSTOREID", "");
        categorydb = new CategoryDb(getContext());
        printdishdb = new PrintDishDB(getContext());
        printinfodb = new PrintInfoDB(getContext());
        // Only printers whose print type matches "3" are listed.
        printinfoList = printinfodb.getAllPrintType(storeid,"3");
        printdishList = printdishdb.getAllPrintDish(storeid);
        categoryList = categorydb.getAllCategory(parentstoreid);
        itemList = new ArrayList<ItemBean>();

    }
    private void initViews(){
        lv_print_rela = (ListView) findViewById(R.id.lv_print_rela);
        gv_printer = (GridView) findViewById(R.id.gv_printer);
        gv_rela_category = (GridView)findViewById(R.id.gv_rela_catgory);
        btn_add_all_rela = (Button)findViewById(R.id.btn_add_all_rela);
        btn_add_rela = (Button) findViewById(R.id.btn_add_rela);
        btn_add_rela_close = (Button) findViewById(R.id.btn_add_rela_close);
        btn_add_all_rela.setOnClickListener(this);
        btn_add_rela.setOnClickListener(this);
        btn_add_rela_close.setOnClickListener(this);
        categoryAdapter = new CategoryAdapter();
        gv_rela_category.setAdapter(categoryAdapter);
        printerAdapter = new printerAdapter();
        gv_printer.setAdapter(printerAdapter);
        printRelaAdapter = new printRelaAdapter();
        lv_print_rela.setAdapter(printRelaAdapter);
    }

    private void initEvents(){

    }

    class CategoryViewHolder{
        LinearLayout ll_category;
        TextView tv_category_name;
        CategoryViewHolder(View convertView){
            ll_category= (LinearLayout) convertView.findViewById(R.id.ll_category);
            tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
        }
    }
    class CategoryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return categoryList!=null?categoryList.size():0 ;
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CategoryViewHolder holder;
            if(convertView == null){
                // Inflated without a parent; the holder is stored as the tag so recycled cells
                // skip the findViewById lookups.
                convertView = getLayoutInflater().inflate(R.layout.print_rela_category_item,null);
                holder = new CategoryViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (CategoryViewHolder) convertView.getTag();
            }
           // Final so the click listener below captures the category bound to this position, not
           // whatever the recycled view shows later.
           final CategoryBean item = categoryList.get(position);
            holder.tv_category_name.setText(item.getName());
            holder.ll_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the category. Deselecting removes every pending row whose productid
                    // equals the category id. Selecting appends one row with itype 2. For example,
                    // tapping A, then B, then A again leaves only B's row in itemList.
                    if(item.isSelect){
                        item.isSelect = false;
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without a ConcurrentModificationException.
                        for (Iterator<ItemBean> sListIterator = itemList.iterator(); sListIterator.hasNext(); ) {
                            ItemBean e = sListIterator.next();
                            if (e.getProductid() == item.getId()) {
                                sListIterator.remove();
                            }
                        }
                    }else{
                        item.isSelect = true;
                        ItemBean itemBean = new ItemBean();
                        itemBean.sid = Integer.valueOf(storeid);
                        itemBean.itype = 2;
                        itemBean.productid = item.getId();
                        itemList.add(itemBean);
                    }
                    // Redraws the grid so the changed isSelect flag shows up as a background
                    // change.
                    categoryAdapter.notifyDataSetChanged();
                }
            });
            // Both branches set a background because a recycled cell would otherwise keep the
            // highlight of the category it showed before.
            if(item.isSelect){
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_category_pres);
            }else{
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_light_line);
            }
            return convertView;
        }

    }

    class printerAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return printinfoList!=null?printinfoList.size():0 ;
        }

        @Override
        public Object getItem(int position) {
            return printinfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the category holder and cell layout, so printer cells look and recycle the
            // same way as category cells.
            final CategoryViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.print_rela_category_item,null);
                holder = new CategoryViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (CategoryViewHolder) convertView.getTag();
            }
            final PrintInfoBean item = printinfoList.get(position);
            holder.tv_category_name.setText(item.getName());
            holder.ll_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Single selection: every printer's flag is cleared before the tapped one is
                   // set. Tapping P1 and then P2 leaves only P2 highlighted and stored in
                   // printinfoBean.
                   for(Iterator<PrintInfoBean> iterator = printinfoList.iterator(); iterator.hasNext();){
                       PrintInfoBean itemRela = iterator.next();
                       itemRela.isSelect = false;
                   }
                    item.isSelect = true;
                    printerAdapter.notifyDataSetChanged();
                    printinfoBean = item;
                }
            });
            if(item.isSelect){
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_category_pres);
            }else{
                holder.ll_category.setBackgroundResource(R.drawable.wirefirm_light_line);
            }
            return convertView;
        }

    }

    class printerRelaViewHolder{
        LinearLayout ll_printer_rela;
        TextView tv_dish_type,tv_printer,tv_printer_del;

        printerRelaViewHolder(View convertView){
            ll_printer_rela = (LinearLayout) convertView.findViewById(R.id.ll_printer_rela);
            tv_dish_type = (TextView) convertView.findViewById(R.id.tv_dish_type);
            tv_printer = (TextView) convertView.findViewById(R.id.tv_printer);
            tv_printer_del = (TextView) convertView.findViewById(R.id.tv_printer_del);
        }
    }

    class printRelaAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return printdishList!=null?printdishList.size():0 ;
        }

        @Override
        public Object getItem(int position) {
            return printdishList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final printerRelaViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.printer_rela_item,null);
                holder = new printerRelaViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (printerRelaViewHolder) convertView.getTag();
            }
            final PrintDishBean item = printdishList.get(position);
            // Each row's names are fetched from the database on every bind, using the relation's
            // productid and printerid converted to strings.
            holder.tv_dish_type.setText(categorydb.getCategoryName(item.getProductid()+""));
            holder.tv_printer.setText(printinfodb.getPrinterName(item.getPrinterid()+""));
            holder.tv_printer_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relation is deleted only when the confirmation reports SURE. Any other
                    // event leaves the list unchanged.
                    new ConfirmDialog(getContext(), "确认删除此打印机关联？", new IDialogListener() {
                        @Override
                        public void onSelect(Context ctx, IDialogEvent event, Object... params) {
                            if (event == IDialogEvent.SURE) {
                                printdishdb.delPrintDish(item.getId()+"");
                                // Reloads the list from the database so the adapter count matches
                                // what is stored after the delete.
                                printdishList = printdishdb.getAllPrintDish(storeid);
                                printRelaAdapter.notifyDataSetChanged();
                            }
                        }
                    }).show();
                }
            });
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_all_rela:
                addAllRelaCategory();
                break;
            case R.id.btn_add_rela:
                addRelaCategory();
                break;
            case R.id.btn_add_rela_close:
                AddPrinterRelaDialog.this.dismiss();
                break;
        }

    }

    /**
     * Relates every category to the chosen printer, whatever categories were picked in the grid.
     */
    private void addAllRelaCategory() {
        if(printinfoBean == null){
            showCustomToast("请选择相应打印机");
            return;
        }
        // Discards the pending picks so the saved set is exactly one row per category. For
        // example, with 5 categories, 5 rows all carry the chosen printer's id.
        itemList.clear();
        for(int k=0;k<categoryList.size();k++){
            ItemBean itemBean = new ItemBean();
            itemBean.sid = Integer.valueOf(storeid);
            itemBean.itype = 2;
            itemBean.productid = categoryList.get(k).getId();
            itemBean.printerid = printinfoBean.getId();
            itemList.add(itemBean);
        }
        //清除之前的
        printdishdb.delPrinterInfo(printinfoBean.getId()+"");
        printdishdb.savePrintDishList(itemList);
        // Clears the rows just saved and removes the category highlights, so the next picks start
        // empty.
        clearPendingCategories();
        // The relation list is reread instead of appended to, so it shows exactly what the
        // database now holds.
        printdishList = printdishdb.getAllPrintDish(storeid);
        printRelaAdapter.notifyDataSetChanged();
        showCustomToast("增加所有类别关联成功");
    }

    /**
     * Saves the currently picked categories against the selected printer. Old relations are not
     * removed first, and the pending picks are cleared afterward.
     */
    private void addRelaCategory() {
        if(printinfoBean == null){
            showCustomToast("请选择相应打印机");
            return;
        }
        // Copies the chosen printer's id into each pending row. If nothing was picked, the loop
        // and the save receive an empty list.
        for(int i=0;i<itemList.size();i++){
            itemList.get(i).printerid = printinfoBean.getId();
        }
        printdishdb.savePrintDishList(itemList);
        clearPendingCategories();
        printdishList = printdishdb.getAllPrintDish(storeid);
        printRelaAdapter.notifyDataSetChanged();
        showCustomToast("增加类别关联成功");
    }

    /**
     * Resets both halves of the pending selection together. The category toggle decides between
     * add and remove from isSelect, so flags left set with itemList emptied would make the next
     * tap remove nothing instead of adding a row.
     */
    private void clearPendingCategories() {
        itemList.clear();
        if(categoryList != null){
            for(CategoryBean c : categoryList){
                c.isSelect = false;
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

}
