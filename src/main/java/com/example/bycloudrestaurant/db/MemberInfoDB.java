/*
 * Stores member records in the t_member_info SQLite table and reads them back as MemberInfoBean
 * objects. Callers clear the table with delete() or write a list through saveMemberInfo, which
 * upserts each row on the unique id. Lookups filter by id, by spid or by both, and each turns
 * cursor rows into beans through the static getMemberInfo(Cursor). That mapper reads columns by
 * position, so queryColumns and the mapper's field order must stay aligned.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.MemberInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员信息表
 */
public class MemberInfoDB extends SqliteDB {
    /**
     * Passed to the superclass as both the database name and the table name.
     */
    static final String tableName = "t_member_info";
    public static final int version = 1;	//版本
    public static final String[] createSql = {
            "CREATE TABLE t_member_info (id INTEGER  UNIQUE,sid BIGINT NOT NULL,spid BIGINT NOT NULL,cardno VARCHAR(20)   NULL ," +
                    "cardname VARCHAR(20)   NULL ,address VARCHAR(20)   NULL ,typeid BIGINT  NULL,birthday VARCHAR(20)   NULL ," +
                    "sex VARCHAR(20)   NULL ,mobile VARCHAR(20)   NULL ,cardstatus BIGINT  NULL,password VARCHAR(20)   NULL ," +
                    "nowzf DECIMAL(10, 4)  NULL,nowmoney DECIMAL(10, 4)  NULL,createtime VARCHAR(20)   NULL ,rfid VARCHAR(20)   NULL ," +
                    "status BIGINT  NULL,operid BIGINT  NULL,updatetime VARCHAR(20) NULL,appamt DECIMAL(10, 4)  NULL,rechargeamt DECIMAL(10, 4)  NULL);"
    };
    /**
     * REPLACE relies on the UNIQUE constraint on id: saving a member whose id already exists
     * removes the old row and writes the new one, so saving the same list twice still leaves one
     * row per id. The 21 placeholders take their values in the order of this column list, which
     * the parameter array in saveMemberInfo follows.
     */
    final static String sql= "replace into "+tableName+" (id,sid,spid,cardno,cardname,address,typeid,birthday,sex,mobile,cardstatus,password,nowzf," +
            "nowmoney,createtime,rfid,status,operid,updatetime,appamt,rechargeamt) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    /**
     * Order matters: getMemberInfo(Cursor) reads index 0 as id, 12 as nowzf and 20 as rechargeamt,
     * following this array.
     */
    final static String[] queryColumns = {"id","sid","spid","cardno","cardname","address","typeid","birthday","sex","mobile","cardstatus",
            "password","nowzf","nowmoney","createtime","rfid","status","operid","updatetime","appamt","rechargeamt",
    };

    public MemberInfoDB(Context context) {
        super(context,tableName,tableName,createSql,version);
    }

    public void delete() {
        String sql = "delete from " + tableName;
        SQLiteDatabase sqlite = this.getConnection();
        sqlite.execSQL(sql);
    }

    /**
     * Each bean gets its own statement and the loop opens no transaction of its own, so a failure
     * partway leaves the earlier beans saved.
     */
    public void saveMemberInfo(List<MemberInfoBean> info){
        SQLiteDatabase sqlite = getConnection();
        for (MemberInfoBean o : info){
            Object[] param = {
                    o.id,o.sid,o.spid,o.cardno,o.cardname,o.address,o.typeid,o.birthday,
                    o.sex,o.mobile,o.cardstatus,o.password,
                    o.nowzf,o.nowmoney,o.createtime,o.rfid,o.status,o.operid,o.updatetime,o.appamt,o.rechargeamt
            };
            sqlite.execSQL(sql,param);
        }
    }

    /**
     * Looks up by id alone, with no spid or status filter, and returns null when nothing matches;
     * since id is unique, at most one row can come back.
     */
    public MemberInfoBean getMemberInfo(String memberid){
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor = sqlite.query(tableName,queryColumns,"id=?",new String[]{memberid},null,null,null);
        MemberInfoBean msg = null;
        int count=cursor.getCount();
        if(count>0&&cursor.moveToPosition(0)){
            msg = getMemberInfo(cursor);
        }
        cursor.close();
        return msg;
    }

    /**
     * Returns only members of the given spid whose status is 1, as an empty list rather than null
     * when none match; the loop also stops early if moveToPosition fails.
     */
    public ArrayList<MemberInfoBean> getAllMemberInfo(String parentstoreid){
        SQLiteDatabase sqlite = getConnection();
        ArrayList<MemberInfoBean> alist = new ArrayList<MemberInfoBean>();
        Cursor cursor = sqlite.query(tableName,queryColumns,"spid=? and status=1",new String[]{parentstoreid},null,null,null);
        int count=cursor.getCount();
        for(int i=0;i<count&&cursor.moveToPosition(i);i++){
            MemberInfoBean msg = getMemberInfo(cursor);
            alist.add(msg);
        }
        cursor.close();
        return alist;
    }

    /**
     * Same filters as getAllMemberInfo plus the id, so because id is unique the list holds at most
     * one member.
     */
    public ArrayList<MemberInfoBean> getMemberInfo(String parentstoreid,String id){
        SQLiteDatabase sqlite = getConnection();
        ArrayList<MemberInfoBean> alist = new ArrayList<MemberInfoBean>();
        Cursor cursor = sqlite.query(tableName,queryColumns,"spid=? and id=? and status=1",new String[]{parentstoreid,id},null,null,null);
        int count=cursor.getCount();
        for(int i=0;i<count&&cursor.moveToPosition(i);i++){
            MemberInfoBean msg = getMemberInfo(cursor);
            alist.add(msg);
        }
        cursor.close();
        return alist;
    }

    /**
     * Reads the current row by index, so the cursor must come from a query using queryColumns and
     * must already sit on a valid row.
     */
    public static MemberInfoBean getMemberInfo(Cursor cursor) {
        MemberInfoBean msg = new MemberInfoBean();
        int i=0;
        msg.id = cursor.getInt(i++);
        msg.sid = cursor.getInt(i++);
        msg.spid = cursor.getInt(i++);
        msg.cardno = cursor.getString(i++);
        msg.cardname = cursor.getString(i++);
        msg.address = cursor.getString(i++);
        msg.typeid = cursor.getInt(i++);
        msg.birthday = cursor.getString(i++);
        msg.sex = cursor.getString(i++);
        msg.mobile = cursor.getString(i++);
        msg.cardstatus = cursor.getInt(i++);
        msg.password = cursor.getString(i++);
        msg.nowzf = cursor.getDouble(i++);
        msg.nowmoney = cursor.getDouble(i++);
        msg.createtime = cursor.getString(i++);
        msg.rfid = cursor.getString(i++);
        msg.status = cursor.getInt(i++);
        msg.operid = cursor.getInt(i++);
        msg.updatetime = cursor.getString(i++);
        msg.appamt = cursor.getDouble(i++);
        msg.rechargeamt = cursor.getDouble(i++);
        return msg;
    }
}
