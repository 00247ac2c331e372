/*
 * Stores rows of print item settings in a local SQLite table through the SqliteDB base class.
 * savePrintItemSet binds every field of a PrintItemSetBean, the id included, by position into the
 * Sql insert, and the private getPrintItemSet(Cursor) turns a row back into a bean by reading
 * columns in createSql order. The column lists in Sql and createSql, the bound array and the
 * reader must all keep the same order.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PrintItemSetBean;

public class PrintItemSetDB extends SqliteDB {
    final static String tableName = "t_print_item_set";

    /**
     * Lists all 33 columns with one placeholder each, including the primary key iPrintItemSetID.
     * Because this is a plain insert, an iPrintItemSetID that already exists makes execSQL throw
     * rather than replace the row. Every column is bound, so the DEFAULT values in createSql never
     * apply to rows written this way.
     */
    final static String Sql = "insert into " + tableName
            + " (iPrintItemSetID, sStoreID, sTerminalNo, sRepName, sItemName,sItemOtherName, sUserDefStr, iRepType, iPrnType, iSumWidth," +
            "iRepWidth, iRepHeight, iPrnSortNo, iPrnSumLines, iPrnSumItems," +
            "iPrnItemRow, iPrnItemCol, iLinePosY, iLineHeight, iPrnFontNo," +
            "iSolid, iHeigtTimes, iWidthTimes, iPrnAlign, iItemWidth," +
            "iOverWidth, iAreaSort, iAutoWordrap, iItemDigits, iItemValueType," +
            "iItemNamePrnYN, sItemValue, sMemo) " +
            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";


    public static final int version = 1;


    /**
     * Passes the table name twice, the create statements and version 1 to SqliteDB.
     */
    public PrintItemSetDB(Context context) {
        super(context,tableName,tableName,createSql,version);
    }

    /**
     * Writes one bean in a single statement. The array order must match Sql exactly, because a
     * swapped pair of values would be stored in the wrong columns rather than rejected. A null
     * bound to sStoreID, sRepName, sItemName or any NOT NULL integer column makes the insert fail,
     * since an explicit null does not fall back to the column default.
     */
    public void savePrintItemSet(PrintItemSetBean sp) {
        SQLiteDatabase sqlite = getConnection();
        Object[] ways = {sp.iPrintItemSetID, sp.sStoreID, sp.sTerminalNo, sp.sRepName, sp.sItemName, sp.sItemOtherName, sp.sUserDefStr, sp.iRepType,
        sp.iPrnType,sp.iSumWidth,sp.iRepWidth,sp.iRepHeight,sp.iPrnSortNo,sp.iPrnSumLines,sp.iPrnSumItems,sp.iPrnItemRow,sp.iPrnItemCol,sp.iLinePosY,
        sp.iLineHeight,sp.iPrnFontNo,sp.iSolid,sp.iHeigtTimes,sp.iWidthTimes,sp.iPrnAlign,sp.iItemWidth,sp.iOverWidth,sp.iAreaSort,sp.iAutoWordrap,
        sp.iItemDigits,sp.iItemValueType,sp.iItemNamePrnYN,sp.sItemValue,sp.sMemo};
        sqlite.execSQL(Sql, ways);
    }

    /**
     * Reads the current row by position, from index 0 for iPrintItemSetID to index 32 for sMemo.
     * The cursor must therefore carry every column in createSql order, as a query with a null
     * projection on this table would, and it must already be on a row.
     */
    private static PrintItemSetBean getPrintItemSet(Cursor cursor) {
        PrintItemSetBean msg = new PrintItemSetBean();
        int i = 0;
        msg.iPrintItemSetID = cursor.getInt(i++);
        msg.sStoreID = cursor.getString(i++);
        msg.sTerminalNo = cursor.getString(i++);
        msg.sRepName = cursor.getString(i++);
        msg.sItemName = cursor.getString(i++);
        msg.sItemOtherName = cursor.getString(i++);
        msg.sUserDefStr = cursor.getString(i++);
        msg.iRepType = cursor.getInt(i++);
        msg.iPrnType = cursor.getInt(i++);
        msg.iSumWidth = cursor.getInt(i++);
        msg.iRepWidth = cursor.getInt(i++);
        msg.iRepHeight = cursor.getInt(i++);
        msg.iPrnSortNo = cursor.getInt(i++);
        msg.iPrnSumLines = cursor.getInt(i++);
        msg.iPrnSumItems = cursor.getInt(i++);
        msg.iPrnItemRow = cursor.getInt(i++);
        msg.iPrnItemCol = cursor.getInt(i++);
        msg.iLinePosY = cursor.getInt(i++);
        msg.iLineHeight = cursor.getInt(i++);
        msg.iPrnFontNo = cursor.getInt(i++);
        msg.iSolid = cursor.getInt(i++);
        msg.iHeigtTimes = cursor.getInt(i++);
        msg.iWidthTimes = cursor.getInt(i++);
        msg.iPrnAlign = cursor.getInt(i++);
        msg.iItemWidth = cursor.getInt(i++);
        msg.iOverWidth = cursor.getInt(i++);
        msg.iAreaSort = cursor.getInt(i++);
        msg.iAutoWordrap = cursor.getInt(i++);
        msg.iItemDigits = cursor.getInt(i++);
        msg.iItemValueType = cursor.getInt(i++);
        msg.iItemNamePrnYN = cursor.getInt(i++);
        msg.sItemValue = cursor.getString(i++);
        msg.sMemo = cursor.getString(i++);
        return msg;
    }

    /**
     * Creates the table with an autoincrement key; sStoreID, sRepName and sItemName are the only
     * required text columns. Every other integer column is NOT NULL and has a default, for example
     * iLineHeight 12 and iPrnFontNo 9.
     */
    public static final String[] createSql = new String[]{"CREATE TABLE " + tableName + "(" +
            "[iPrintItemSetID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "[sStoreID]    VARCHAR(20) NOT NULL," +
            "[sTerminalNo] VARCHAR(20) NULL," +
            "[sRepName]    VARCHAR(30) NOT NULL," +
            "[sItemName]  VARCHAR(20) NOT NULL," +
            "[sItemOtherName] VARCHAR(30)  NULL," +
            "[sUserDefStr] VARCHAR(30) NULL," +
            "[iRepType]    INTEGER NOT NULL   DEFAULT(3)," +
            "[iPrnType]    INTEGER NOT NULL   DEFAULT(1)," +
            "[iSumWidth]   INTEGER NOT NULL  DEFAULT(30)," +
            "[iRepWidth]   INTEGER NOT NULL  DEFAULT(40)," +
            "[iRepHeight]  INTEGER NOT NULL  DEFAULT(30)," +
            "[iPrnSortNo]  INTEGER NOT NULL   DEFAULT(1)," +
            "[iPrnSumLines] INTEGER NOT NULL  DEFAULT(1)," +
            "[iPrnSumItems] INTEGER NOT NULL  DEFAULT(1)," +
            "[iPrnItemRow]  INTEGER NOT NULL  DEFAULT(1)," +
            "[iPrnItemCol]  INTEGER NOT NULL  DEFAULT(1)," +
            "[iLinePosY]    INTEGER NOT NULL  DEFAULT(0)," +
            "[iLineHeight]  INTEGER NOT NULL  DEFAULT(12)," +
            "[iPrnFontNo]   INTEGER NOT NULL  DEFAULT(9)," +
            "[iSolid]       INTEGER NOT NULL  DEFAULT(1)," +
            "[iHeigtTimes]  INTEGER NOT NULL  DEFAULT(1)," +
            "[iWidthTimes]  INTEGER NOT NULL  DEFAULT(1)," +
            "[iPrnAlign]    INTEGER NOT NULL  DEFAULT(1)," +
            "[iItemWidth]   INTEGER NOT NULL  DEFAULT(6)," +
            "[iOverWidth]   INTEGER NOT NULL  DEFAULT(1)," +
            "[iAreaSort]    INTEGER NOT NULL  DEFAULT(1)," +
            "[iAutoWordrap] INTEGER NOT NULL  DEFAULT(0)," +
            "[iItemDigits] INTEGER NOT NULL  DEFAULT(2)," +
            "[iItemValueType] INTEGER NOT NULL  DEFAULT(0)," +
            "[iItemNamePrnYN] INTEGER NOT NULL  DEFAULT(0)," +
            "[sItemValue] VARCHAR(200) NULL," +
            "[sMemo]        VARCHAR(30) NULL " +
            ")"
    };

}
