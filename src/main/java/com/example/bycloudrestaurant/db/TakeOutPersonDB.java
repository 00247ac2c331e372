/*
 * Keeps the delivery persons of each store in the local table t_togo_person, where sendperson is
 * unique. Persons are added one at a time with a plain insert or in bulk with REPLACE. updateflag
 * hides a person by setting appupdateflag to 2, and getTakeOutPerson lists a store's persons while
 * skipping those hidden rows.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.TakeOutPersonBean;

import java.util.ArrayList;
import java.util.List;

public class TakeOutPersonDB extends SqliteDB {

    public final static int version = 1;//数据库版本
    static final String tableName = "t_togo_person";
    public static final String[] createSql = new String[] {
            "CREATE TABLE t_togo_person (id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL,spid BIGINT NOT NULL,appupdateflag INTEGER DEFAULT '''''''0''''''' NULL,updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,sendperson VARCHAR(20) UNIQUE);"
    };
    static final String[] queryCoums = {"id","sendperson","appupdateflag","updatetime","spid"};

    /**
     * Because sendperson is UNIQUE, REPLACE deletes an existing row with the same name and inserts
     * a new one, which gets a fresh id and updatetime.
     */
    static final String sql ="replace into t_togo_person (sendperson,appupdateflag,spid) values (?,?,?)";

    public TakeOutPersonDB(Context context) {
        super(context,tableName,tableName, createSql,version);
    }

    /**
     * Marks the person with appupdateflag 2, which excludes it from getTakeOutPerson; the row
     * itself stays.
     */
    public  void updateflag(String personname){
        SQLiteDatabase sqlite= getConnection();
        String sql_update="update t_togo_person set appupdateflag = 2 where sendperson = ?";
        sqlite.execSQL(sql_update,new Object[]{personname});
    }

    public  void saveTakeOutPerson(TakeOutPersonBean sp) {
        SQLiteDatabase sqlite= getConnection();
        // A plain insert: a sendperson that already exists fails on the UNIQUE constraint instead
        // of being replaced as in the list overload.
        String sql1 ="insert into t_togo_person (sendperson,appupdateflag,spid) values (?,?,?)";
        Object[] ways = new Object[]{sp.personname,sp.appupdateflag,sp.spid};
        sqlite.execSQL(sql1, ways);
    }

    public  void saveTakeOutPerson(List<TakeOutPersonBean> persons) {
        SQLiteDatabase sqlite= getConnection();
        for (TakeOutPersonBean sp : persons) {
            Object[] ways = new Object[]{sp.personname,sp.appupdateflag,sp.spid};
            sqlite.execSQL(sql, ways);
        }
    }

    public   ArrayList<TakeOutPersonBean> getTakeOutPerson(String parentstoreid) {
        SQLiteDatabase sqlite = getConnection();
        ArrayList<TakeOutPersonBean> list = new ArrayList<TakeOutPersonBean>();
        // A row whose appupdateflag is NULL is left out as well, because NULL != 2 is not true in
        // SQL.
        Cursor cursor = sqlite.query(tableName, queryCoums, "spid = ? and appupdateflag!=2", new String[]{parentstoreid}, null, null, null);
        int count = cursor.getCount();
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            TakeOutPersonBean msg = getTakeOutPerson(cursor);
            list.add(msg);
        }
        cursor.close();
        return list;
    }
    /**
     * Positional reads in queryCoums order; the sendperson column goes into the bean's personname.
     */
    public static TakeOutPersonBean getTakeOutPerson(Cursor cursor) {
        TakeOutPersonBean msg = new TakeOutPersonBean();
        int column = 0;
        msg.id= cursor.getInt(column++);
        msg.personname = cursor.getString(column++);
        msg.appupdateflag = cursor.getInt(column++);
        msg.updatetime = cursor.getString(column++);
        msg.spid = cursor.getInt(column++);

        return msg;
    }
}
