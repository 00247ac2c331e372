/*
 * Keeps member types in t_member_type. A list from savaMemberType is inserted row by row, and
 * delete() empties the table. getMemberTypeBean fetches one active type for a given spid and id
 * and converts it with the positional reader getMemberType.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.MemberTypeBean;

import java.util.List;

/**
 * 会员类型表
 */
public class MemberTypeDB extends SqliteDB {
    static final String tableName = "t_member_type";
    public static final int version = 2;	//版本
    /**
     * Unlike the member info table, id here has no UNIQUE or key constraint, so several rows may
     * share one id.
     */
    public static final String[] createSql = {
            "CREATE TABLE t_member_type (id INTEGER  NULL,sid BIGINT  NULL,spid BIGINT NOT NULL,name VARCHAR(20) NULL ," +
                    "prefetype BIGINT  NULL,discount DECIMAL(10, 4)  NULL,displan BIGINT  NULL,appamt DECIMAL(10, 4)  NULL," +
                    "camt DECIMAL(10, 4)  NULL,cpoint DECIMAL(10, 4)  NULL,rechargeamt DECIMAL(10, 4)  NULL,maxamt DECIMAL(10, 4)  NULL,zfflag BIGINT  NULL," +
                    "amt DECIMAL(10, 4)  NULL,point BIGINT  NULL,status BIGINT  NULL,operid BIGINT  NULL,updatetime VARCHAR(20) NULL);",
    };
    /**
     * Plain INSERT, not REPLACE: saving a list that is already stored adds a second copy of each
     * row. The column list puts camt and cpoint last, unlike the table definition, and the
     * parameter array in savaMemberType follows this order.
     */
    final static String sql= "insert into "+tableName+" (id,sid,spid,name,prefetype,discount,displan,appamt,rechargeamt," +
            "maxamt,zfflag,amt,point,status,operid,updatetime,camt,cpoint) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    /**
     * Same order as the insert, with camt and cpoint at indexes 16 and 17; getMemberType reads by
     * these positions.
     */
    final static String[] queryColumns = {"id","sid","spid","name","prefetype","discount","displan","appamt","rechargeamt","maxamt","zfflag",
            "amt",  "point","status","operid","updatetime","camt","cpoint"};

    public MemberTypeDB(Context context) {
        super(context,tableName,tableName,createSql,version);
    }

    public void delete() {
        String sql = "delete from " + tableName;
        SQLiteDatabase sqlite = this.getConnection();
        sqlite.execSQL(sql);
    }

    public void savaMemberType(List<MemberTypeBean> list){
        SQLiteDatabase sqlite = getConnection();
        for (MemberTypeBean type : list) {
            Object[] param = {
                    type.id,type.sid,type.spid,type.name,type.prefetype,type.discount,type.displan,
                    type.appamt,type.rechargeamt,type.maxamt,type.zfflag,type.amt,type.point,
                    type.status,type.operid,type.updatetime,type.camt,type.cpoint
            };
            sqlite.execSQL(sql,param);
        }
    }

    /**
     * Returns the first row matching spid, id and status 1, or null if none; with duplicate ids,
     * which row comes first is not fixed because the query has no ORDER BY.
     */
    public MemberTypeBean getMemberTypeBean(String parentstoreid, String typeid){
        SQLiteDatabase sqlite = getConnection();
        Cursor cursor  = sqlite.query(tableName, queryColumns, "spid=? and id = ? and status=1", new String[]{parentstoreid,typeid}, null, null, null);
        MemberTypeBean item = null;
        int count=cursor.getCount();
        if(count>0&&cursor.moveToPosition(0)){
            item = getMemberType(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Reads by index following queryColumns, so the cursor must come from a query using that array
     * and already be positioned on a row.
     */
    public static MemberTypeBean getMemberType(Cursor cursor) {
        MemberTypeBean msg = new MemberTypeBean();
        int i=0;
        msg.id = cursor.getInt(i++);
        msg.sid = cursor.getInt(i++);
        msg.spid = cursor.getInt(i++);
        msg.name = cursor.getString(i++);
        msg.prefetype = cursor.getInt(i++);
        msg.discount = cursor.getDouble(i++);
        msg.displan = cursor.getInt(i++);
        msg.appamt = cursor.getDouble(i++);
        msg.rechargeamt = cursor.getDouble(i++);
        msg.maxamt = cursor.getDouble(i++);
        msg.zfflag = cursor.getInt(i++);
        msg.amt = cursor.getDouble(i++);
        msg.point = cursor.getInt(i++);
        msg.status = cursor.getInt(i++);
        msg.operid = cursor.getInt(i++);
        msg.updatetime = cursor.getString(i++);
        msg.camt = cursor.getDouble(i++);
        msg.cpoint = cursor.getDouble(i++);
        return msg;
    }
}
