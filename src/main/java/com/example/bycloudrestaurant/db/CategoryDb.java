/*
 * Stores category rows in the local SQLite table t_type_info through getConnection, inherited from
 * SqliteDB. The constructor hands SqliteDB the table name, createSql and version. Writes either
 * insert a row without an id or replace a whole row by id. Every read selects queryColumns and
 * turns each cursor row into a CategoryBean through getCategory(Cursor), so the two must list
 * fields in the same order. updateflag marks a row with appupdateflag 2, and getAllCategory then
 * leaves that row out.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.CategoryBean;
import com.example.bycloudrestaurant.utils.DLLog;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDb extends SqliteDB {
    /**
     * Insert-or-replace keyed on the primary key id, with eight placeholders in the order
     * UpdateParams fills them. The same text is repeated inline in saveCategory(List).
     */
    static final String sql = "replace into t_type_info (id,spid,pid,code,name,status,appupdateflag,sort) values (?,?,?,?,?,?,?,?);";
    static final String tableName = "t_type_info";


    public static final int version = 3;

    public CategoryDb(Context ctx) {
        super(ctx, tableName, tableName, createSql, version);
    }

    public final static String[] createSql = {
            "CREATE TABLE t_type_info (" +
                    "id INTEGER PRIMARY KEY NOT NULL ," +
                    "spid BIGINT NOT NULL," +
                    "pid BIGINT  NULL," +
                    "code VARCHAR(20) DEFAULT '' ," +
                    "name VARCHAR(20)    UNIQUE ," +
                    "appupdateflag INTEGER DEFAULT '''''''0''''''' NULL,updatetime " +
                    "TIMESTAMP " +
                    "DEFAULT 'datetime(''now'', ''localtime'')' NULL," +
                    "status BIGINT NULL," +
                    "sort INTEGER DEFAULT '''''''0''''''' NULL" +
                    ");"
    };

    /**
     * This order is the positional contract for getCategory(Cursor): index 0 is id, through index
     * 8, which is sort.
     */
    final static String[] queryColumns = new String[]{"id",
            "spid",
            "pid",
            "code",
            "name",
            "status",
            "appupdateflag",
            "updatetime",
            "sort"};

    /**
     * Reads columns by position, not by name, so each index must match queryColumns. updatetime is
     * read as text.
     */
    private static CategoryBean getCategory(Cursor cursor) {
        CategoryBean msg = new CategoryBean();
        int i = 0;
        msg.id = cursor.getInt(i++);
        msg.spid = cursor.getInt(i++);
        msg.pid = cursor.getInt(i++);
        msg.code = cursor.getString(i++);
        msg.name = cursor.getString(i++);
        msg.status = cursor.getInt(i++);
        msg.appupdateflag = cursor.getInt(i++);
        msg.updatetime = cursor.getString(i++);
        msg.sort = cursor.getInt(i++);
        return msg;
    }

    /**
     * Sets appupdateflag to 2 for the given id, which getAllCategory then excludes, but the row
     * itself stays in the table.
     */
    public void updateflag(String id) {
        SQLiteDatabase sqlite = getConnection();
        String sql = "update t_type_info set appupdateflag = 2 where id = ?;";
        sqlite.execSQL(sql, new Object[]{id});
    }

    /**
     * Leaves id out so SQLite assigns it to the INTEGER PRIMARY KEY. A name already present breaks
     * the UNIQUE constraint, and execSQL throws.
     */
    public void saveCategory(CategoryBean sp) {
        SQLiteDatabase sqlite = getConnection();
        String sql_dish = "insert into t_type_info (spid,pid,code,name,status,appupdateflag,sort) values (?,?,?,?,?,?,?);";
        Object[] ways = new Object[]{
                sp.spid,
                sp.pid,
                sp.code,
                sp.name,
                sp.status,
                sp.appupdateflag,
                sp.sort
        };
        sqlite.execSQL(sql_dish, ways);
    }
    /**
     * Writes through the replace statement. Any existing row with the same id, or with the same
     * UNIQUE name, is removed and replaced, and updatetime, which is not listed, takes its default
     * in the new row.
     */
    public void UpdateParams(CategoryBean sp){
        SQLiteDatabase sqlite = getConnection();
        Object[] ways = new Object[]{
                sp.id,
                sp.spid,
                sp.pid,
                sp.code,
                sp.name,
                sp.status,
                sp.appupdateflag,
                sp.sort
        };
        sqlite.execSQL(sql, ways);
    }

    /**
     * Runs one execSQL per bean, so an exception on one bean stops the loop with the earlier beans
     * already written.
     */
    public void saveCategory(List<CategoryBean> categoryList) {
        SQLiteDatabase sqlite = getConnection();
        for (CategoryBean sp : categoryList) {
            Object[] ways = new Object[]{
                    sp.id,
                    sp.spid,
                    sp.pid,
                    sp.code,
                    sp.name,
                    sp.status,
                    sp.appupdateflag,
                    sp.sort,
            };
            String sql = "replace into t_type_info (id,spid,pid,code,name,status,appupdateflag,sort) values (?,?,?,?,?,?,?,?);";
            sqlite.execSQL(sql, ways);
        }
    }

    /**
     * 删除此表所有数据
     */
    public synchronized void delCategory() {
        SQLiteDatabase sqlite = getConnection();
        sqlite.execSQL("delete from " + tableName);
    }

    /**
     * 根据类别id查找类别名称
     */
    public String getCategoryName(String id) {
        try {
            SQLiteDatabase sqlite = getConnection();
            // id is bound as a query argument, and only the first matching row is read.
            Cursor cursor = sqlite.query(tableName, queryColumns, "id = ?", new String[]{id}, null, null, null);
            int count = cursor.getCount();
            String name = null;
            if (count > 0 && cursor.moveToPosition(0)) {
                CategoryBean msg = getCategory(cursor);
                name = msg.name;
            }
            cursor.close();
            LogUtils.i("CategoryDb菜品类别：" + name + ",菜品id:" + id);
            // Returns null when no row has this id and an empty string when the query throws, so
            // callers see two different "not found" values.
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("报错: " + e.getMessage());
            DLLog.i("报错：", e.getMessage());
            return "";
        }
    }

    public ArrayList<CategoryBean> getAllCategory(String parentstoreid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<CategoryBean> categories = new ArrayList<>();
        // Only rows with status 1 that are not deleted (appupdateflag 2) are returned, sorted by
        // sort and then id.
        Cursor cursor = sqlite.query(tableName, queryColumns, "spid = ? and status=1 and appupdateflag!=2", new String[]{parentstoreid}, null, null, "sort,id");
        int count = cursor.getCount();
        // The loop also stops if moveToPosition fails, so the list can hold fewer than count rows.
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            CategoryBean msg = getCategory(cursor);
            categories.add(msg);
        }
        cursor.close();
        return categories;
    }

    public CategoryBean getCategory(String id, String parentstoreid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<CategoryBean> categories = new ArrayList<>();
        // Unlike getAllCategory, this lookup does not filter on appupdateflag, so a row marked
        // with 2 is still returned while its status is 1.
        Cursor cursor = sqlite.query(tableName, queryColumns, "spid = ? and id = ?and status=1", new String[]{parentstoreid, id}, null, null, null);
        int count = cursor.getCount();
        int i = 0;
        // Only position 0 is read. null is returned when no row with status 1 matches this id and
        // spid.
        if (i < count && cursor.moveToPosition(i)) {
            CategoryBean msg = getCategory(cursor);
            cursor.close();
            return msg;
        }
        cursor.close();
        return null;
    }
}
