/*
 * Base helper that ties one table to one SQLite database file and shares a single lazily opened
 * handle with its subclasses. Subclasses pass the table name and its CREATE statements. onCreate
 * runs those statements on first open, and onUpgrade drops the table and runs them again when the
 * version rises. getConnection is the entry point for all reads and writes, and it reopens the
 * handle after it has been closed.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

public class SqliteDB extends SQLiteOpenHelper {
    protected SQLiteDatabase db;
    protected String[] createSql = null;
    protected String tableName = null;
    public Context context;

    public interface closeDbInter {
        void closeDBOperation();
    }

    /**
     * Leaves tableName and createSql null, so onCreate and onUpgrade do nothing for helpers built
     * this way.
     */
    public SqliteDB(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, dbName, factory, version);
        this.context = context;
    }

    /**
     * Keeps the table name and create statements for use by onCreate, onUpgrade and clearDb; the
     * database file itself is named by dbName.
     */
    public SqliteDB(Context context, String dbName, String tableName,
                    String[] createSql, int version) {
        super(context, dbName, null, version);
        this.context = context;
        if (db == null) {
            this.tableName = tableName;
            this.createSql = createSql;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (createSql != null) {
            for (String sql : createSql) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (createSql != null) {
            Log.w("DBHelper", tableName + ":Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Drops the table and recreates it empty from createSql, so every stored row is lost
            // on a version increase.
            if (newVersion > oldVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                if (createSql != null) {
                    for (String sql : createSql) {
                        db.execSQL(sql);
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that threads share one handle. getWritableDatabase runs only when no handle
     * exists yet or the last one was closed, and write-ahead logging is switched on each time
     * before the handle is returned.
     */
    public synchronized SQLiteDatabase getConnection() {
        if (db == null)
            db = getWritableDatabase();
        if (!db.isOpen())
            db = getWritableDatabase();
        db.enableWriteAheadLogging();
        return db;
    }

    /**
     * Builds a comma-separated list of placeholders; for example, 3 gives "?, ?, ?" once the
     * trailing ", " is cut. nums must be at least 1: with 0 the delete start is -2 and
     * StringBuffer throws.
     */
    public String getInsertParams(int nums) {
        StringBuffer paramsBuf = new StringBuffer();
        for (int i = 0; i < nums; i++) {
            paramsBuf.append("?, ");
        }
        paramsBuf.delete(paramsBuf.length() - 2, paramsBuf.length());
        return paramsBuf.toString();
    }

    /**
     * Puts the delimiter only between items; for example, {"a","b"} with "," gives "a,b", and an
     * empty array gives "".
     */
    public String joinWith(String[] col, String delimiter) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < col.length; i++) {
            sb.append(col[i]);
            if (i + 1 < col.length) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    /**
     * Waits until no lock is held, then deletes every row of the table while keeping its schema.
     */
    public synchronized void clearDb() {
        checkSQLiteIsLock();
        SQLiteDatabase sqlite = getConnection();
        sqlite.delete(tableName, null, null);
    }

    public void closeDb() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * 进行数据库操作前判断sqlite是否被占用，如果占用则等待
     */
    public void checkSQLiteIsLock() {
        // Polls every 10 ms while any thread holds the lock, and returns at once when no handle
        // has been opened yet. An interrupt is logged and the wait continues.
        if (db != null) {
            while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.i("报错: " + e.getMessage());
                    DLLog.i("报错：", e.getMessage());
                }
            }
        }
    }
}
