/*
 * Stores set-meal entries in t_suit_info and reads the active ones for a product. Entries are
 * written through REPLACE, either with a caller-given id (single or batch savePackage) or without
 * one (saveLocalPackage). They can be removed one at a time by id or all at once. getSuitID maps
 * each matching row through the positional reader getPackage.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐的数据库数据保存
 * id，productid，name，maxselect，isort，operid，updatetime，appupdateflag，status
 */
public class PackageDB extends SqliteDB{
    static final String tableName = "t_suit_info";
    public static final int version = 1;	//版本
    public static final String[] createSql = {
            "CREATE TABLE t_suit_info(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,productid INTEGER NOT NULL,name VARCHAR(60),maxselect BIGINT,isort BIGINT,operid BIGINT,status BIGINT,updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,appupdateflag INTEGER DEFAULT '''''''0''''''' NULL);",
    };
    /**
     * Puts updatetime before appupdateflag and status, unlike the table definition; getPackage
     * reads in this order, so index 6 is updatetime and 8 is status.
     */
    final static String[] queryColums = {"id","productid","name","maxselect","isort","operid","updatetime","appupdateflag","status"};

    public PackageDB(Context context) {
        super(context, tableName,tableName,createSql,version);
    }
    public void deleteAllData(){
        this.getConnection().execSQL("delete from "+tableName);
    }
    public void delete(String id){
        SQLiteDatabase sqlite = this.getConnection();
        String sql = "delete from "+tableName+" where id = ?";
        sqlite.execSQL(sql,new Object[]{id});
    }
    public ArrayList<PackageBean>getSuitID(String productid){
        SQLiteDatabase sqlite = getConnection();
        ArrayList<PackageBean> packList = new ArrayList<>();
        // Matches rows by productid with status 1 and returns an empty list, not null, when none
        // match.
        Cursor cursor = sqlite.query(tableName,queryColums,"productid = ? and status=1", new String[]{productid}, null, null, null);
        int count = cursor.getCount();
        for(int i = 0;i<count&&cursor.moveToPosition(i);i++){
            PackageBean msg = getPackage(cursor);
            packList.add(msg);//符合条件的商品
        }
        cursor.close();
        return packList;
    }
    //用于本地储存一个套餐
    public void saveLocalPackage(PackageBean pack){
        // With no id given and no other unique column, this REPLACE never meets a key conflict, so
        // each call adds a new row with the next autoincrement id.
        String sql_local = "replace into "+tableName+" (productid, name, maxselect, isort, operid, updatetime,appupdateflag,status) values (?,?,?,?,?,?,?,?);";
        SQLiteDatabase sqlite = getConnection();
        // If updatetime is null, SQLite's REPLACE handling of the NOT NULL constraint substitutes
        // the column default, the current local datetime.
        Object[] param = {pack.productid,pack.name,pack.maxselect,pack.isort,pack.operid,pack.updatetime,pack.appupdateflag,pack.status};
        sqlite.execSQL(sql_local,param);
    }
    //用于保存一个套餐
    public void savePackage(PackageBean pack){
        // Supplying id makes REPLACE overwrite any row with that primary key, so saving an edited
        // package with its existing id keeps a single row.
        String sql = "replace into "+tableName+" (id, productid, name, maxselect, isort, operid, updatetime,appupdateflag,status) values (?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase sqlite = getConnection();
        Object[] param = {pack.id,pack.productid,pack.name,pack.maxselect,pack.isort,pack.operid,pack.updatetime,pack.appupdateflag,pack.status};
        sqlite.execSQL(sql,param);
    }
    //用于批量保存套餐
    public void savePackage(List<PackageBean>pack_list){
        String sql = "replace into "+tableName+" (id, productid, name, maxselect, isort, operid, updatetime,appupdateflag,status) values (?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase sqlite = getConnection();
        // Runs one statement per package with no transaction of its own; a failure stops the loop
        // with earlier packages already written.
        for (PackageBean pack : pack_list){
            Object[] param = {pack.id,pack.productid,pack.name,pack.maxselect,pack.isort,pack.operid,pack.updatetime,pack.appupdateflag,pack.status};
            sqlite.execSQL(sql,param);
        }
    }
    /**
     * Expects a cursor from a query on queryColums that is already positioned on a row.
     */
    public static PackageBean getPackage(Cursor cursor){
        PackageBean msg = new PackageBean();
        int i = 0;
        msg.id = cursor.getInt(i++);
        msg.productid = cursor.getInt(i++);
        msg.name = cursor.getString(i++);
        msg.maxselect = cursor.getInt(i++);
        msg.isort = cursor.getInt(i++);
        msg.operid = cursor.getInt(i++);
        msg.updatetime = cursor.getString(i++);
        msg.appupdateflag = cursor.getInt(i++);
        msg.status=cursor.getInt(i++);
        return msg;
    }
}
