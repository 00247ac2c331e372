/*
 * Stores promotion detail rows, each a product, spec and quantity under a masterid, in
 * t_product_promotion_detail and reads them back as beans. The two save overloads differ: the
 * single-bean one omits id, so every call appends a new row, while the list one sends each bean's
 * id, so a row with the same id is replaced. Reads select queryColumns and map rows by position in
 * the private getProductPromotionDetail.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.ProductPromotionDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ProductPromotionDetailDB extends SqliteDB {

    public final static int version = 1;
    static final String tableName = "t_product_promotion_detail";
    /**
     * Used only by the list overload; because id is included, REPLACE overwrites an existing row
     * that has the same id.
     */
    static final String Sql = "replace into t_product_promotion_detail (id,masterid,productid,specid,qty) values (?,?,?,?,?);";

    public static final String[] createSql = new String[] {
            "CREATE TABLE t_product_promotion_detail ("
                    + "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "masterid BIGINT NOT NULL,"
                    + "productid BIGINT NULL,"
                    + "specid BIGINT NULL,"
                    + "qty DECIMAL(10, 4) NULL"
                    + ");"
    };

    final static String[] queryColumns = new String[]{"id","masterid", "productid", "specid","qty"};

    public ProductPromotionDetailDB(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }

    public void saveProductPromotionDetail(ProductPromotionDetailBean sp) {
        SQLiteDatabase sqlite = getConnection();
        // Without id, AUTOINCREMENT assigns a fresh key and REPLACE has nothing to conflict with,
        // so saving the same bean twice stores two rows.
        String sql_Spec = "replace into t_product_promotion_detail (masterid,productid,specid,qty) values (?,?,?,?);";

        Object[] args = {sp.masterid, sp.productid, sp.specid, sp.qty};
        sqlite.execSQL(sql_Spec, args);
    }

    /**
     * details must not be null; each bean runs as its own statement.
     */
    public void saveProductPromotionDetail(List<ProductPromotionDetailBean> details) {
        SQLiteDatabase sqlite = getConnection();
        for (ProductPromotionDetailBean sp : details) {
            Object[] args = {sp.id, sp.masterid, sp.productid, sp.specid, sp.qty};
            sqlite.execSQL(Sql, args);
        }
    }

    /**
     * Loads rows through the same mapper as getProductPromotionDetailByMasterId, but binds no
     * selection arguments.
     */
    public ArrayList<ProductPromotionDetailBean> getProductPromotionDetail() {
        SQLiteDatabase sqlite = getConnection();

        ArrayList<ProductPromotionDetailBean> Speclist = new ArrayList<ProductPromotionDetailBean>();

        String sql = "";
        Cursor cursor = sqlite.query(tableName, queryColumns, sql, null, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            ProductPromotionDetailBean msg = getProductPromotionDetail(cursor);
            Speclist.add(msg);
        }
        cursor.close();
        return Speclist;
    }

    public ArrayList<ProductPromotionDetailBean> getProductPromotionDetailByMasterId(String masterid) {
        SQLiteDatabase sqlite = getConnection();

        ArrayList<ProductPromotionDetailBean> Speclist = new ArrayList<ProductPromotionDetailBean>();

        // masterid is bound as text and compared against the BIGINT column, so "7" matches rows
        // stored with masterid 7.
        Cursor cursor = sqlite.query(tableName, queryColumns, "masterid = ?", new String[]{masterid}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            ProductPromotionDetailBean msg = getProductPromotionDetail(cursor);
            Speclist.add(msg);
        }
        cursor.close();
        return Speclist;
    }

    /**
     * Indexes follow queryColumns order; qty is read with getDouble and the other columns with
     * getInt.
     */
    private static ProductPromotionDetailBean getProductPromotionDetail(Cursor cursor) {
        int index = 0;
        ProductPromotionDetailBean msg = new ProductPromotionDetailBean();
        msg.id = cursor.getInt(index++);
        msg.masterid = cursor.getInt(index++);
        msg.productid = cursor.getInt(index++);
        msg.specid = cursor.getInt(index++);
        msg.qty = cursor.getDouble(index++);
        return msg;
    }
}
