/*
 * Records the payment lines of sales in the t_sale_payway SQLite table, with several lines per
 * bill linked by masterid. A single line is written with a full insert, and a list is written with
 * a REPLACE that leaves out id, the wx_ fields and cpoint. Lines are read back by masterid, or by
 * cashier and time range, through getPayDetail, which depends on the order of queryColumns. A bill
 * is settled by rewriting flag, and optionally its payment kind, on every line of a masterid, and
 * removed by masterid. Four helpers return the earliest or latest createtime, either for today or
 * on one side of a given day.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PaymentBean;
import com.example.bycloudrestaurant.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PayDB extends SqliteDB {

	public static final int version = 10;
	static final String tableName = "t_sale_payway";
	/**
	 * The index leads with sid and then createtime, which fits getUseridData filtering by store
	 * and a time range.
	 */
	public static final String[] createSql = new String[] { "CREATE TABLE [t_sale_payway] ("
			+ "  [id] integer PRIMARY KEY AUTOINCREMENT,"  
			+ "   [payid] INTEGER DEFAULT 0," 
			+ "   [masterid] integer ," 
			+ "   [sid] integer ,"
			+ "   [cashier] VARCHAR(10) ," 
			+ "   [payname] VARCHAR(24),"
			+	"   [wx_trade] VARCHAR(30),"
			+"   [wx_refund] VARCHAR(30),"
			+"   [wx_clinet_sn] VARCHAR(64),"
			+	"   [cpoint] integer ,"
			+ "   [paytype] INTEGER  NULL ," 
			+ "  [payamt] DECIMAL(10, 2),"
			+ "   [rate] DECIMAL(10, 2),"
			+ "   [rramt] DECIMAL(10, 2)," 
			+ "   [changeamt] DECIMAL(10, 2)," 
			+ "   [voucher] VARCHAR(40)," 
			+ "   [flag] bigint NULL," 
			+ "  [createtime] TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,"
			+ "   [memberid] INTEGER NULL,"
			+ "  [face] DECIMAL(10, 2));",
			" CREATE INDEX t_sale_payway_spid_createtime_cashier" + " ON t_sale_payway (sid, createtime,cashier);" };
	/**
	 * There are twenty names, and getPayDetail reads them by index 0 to 19 in exactly this order;
	 * adding or moving one shifts every later field.
	 */
	String[] queryColumns = new String[] { "id", "payid", "payname", "paytype", "payamt", "rate", "rramt", "changeamt", "voucher", "memberid", "face", "flag", "masterid",
			"createtime", "cashier", "sid", "wx_trade", "wx_refund", "wx_clinet_sn", "cpoint" };

	public PayDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	public void updatePaymentState(int params, String id) {
		SQLiteDatabase db = getConnection();
		// The int flag is appended into the SQL text while masterid is bound. Every line of that
		// bill gets the same flag.
		String sql = "update t_sale_payway set flag =" + params + " where masterid = ?";
		db.execSQL(sql, new Object[] { id });
	}
	
	public void updateToState(int params, String id,String payid,String payName,String paytype) {
		SQLiteDatabase db = getConnection();
		// Also sets payid, payname and paytype on every line of the bill. A bill paid in several
		// ways therefore ends up with all its lines showing the one kind passed here.
		String sql = "update t_sale_payway set flag=?,payid=?,payname=?,paytype=? where masterid = ?";
		db.execSQL(sql, new Object[] { params,payid,payName,paytype, id });
	}

	public String getFristBillToday() {
		// createtime is cut to its date as text (YYYY-MM-DD) and compared with today's date in the
		// same layout. min over no rows still yields one row holding NULL, so the method returns
		// null, not the empty string, when no bill was made today.
		String sql = " select min(createtime) from t_sale_payway where strftime('%Y-%m-%d',createtime) = ? ";
		String date = DateUtils.getTimeStamp("yyyy-MM-dd");
		String time = "";
		Cursor cursor = getConnection().rawQuery(sql, new String[] { date });
		cursor.getCount();
		if (cursor != null && cursor.moveToNext()) {
			time = cursor.getString(0);
			cursor.close();
		}
		return time;
	}
	
	public String getFirstBill(String dateStr) {
		// The comparison is on text, so dateStr must use yyyy-MM-dd for >= to order by day. The
		// result is the earliest createtime on that day or later, or null if there is none.
		String sql = " select min(createtime) from t_sale_payway where strftime('%Y-%m-%d',createtime) >= ? ";
		String time = "";
		Cursor cursor = getConnection().rawQuery(sql, new String[] { dateStr });
		cursor.getCount();
		if (cursor != null && cursor.moveToNext()) {
			time = cursor.getString(0);
			cursor.close();
		}
		return time;
	}

	public String getLastBillToday() {
		// Mirrors getFristBillToday but takes max, giving today's latest createtime, or null when
		// there is none.
		String sql = " select max(createtime) from t_sale_payway where strftime('%Y-%m-%d',createtime) = ?  ";
		String date = DateUtils.getTimeStamp("yyyy-MM-dd");
		String time = "";
		Cursor cursor = getConnection().rawQuery(sql, new String[] { date });
		cursor.getCount();
		if (cursor != null && cursor.moveToNext()) {
			time = cursor.getString(0);
			cursor.close();
		}
		return time;
	}
	
	public String getLastBill(String dateStr) {
		// Like getFirstBill but with <= and max, so it returns the latest createtime on dateStr or
		// any earlier day.
		String sql = " select max(createtime) from t_sale_payway where strftime('%Y-%m-%d',createtime) <= ? ";
		String time = "";
		Cursor cursor = getConnection().rawQuery(sql, new String[] { dateStr });
		cursor.getCount();
		if (cursor != null && cursor.moveToNext()) {
			time = cursor.getString(0);
			cursor.close();
		}
		return time;
	}

	public ArrayList<PaymentBean> getUseridData(String starttime, String endtime, String storeid, String cashier) {
		SQLiteDatabase db = getConnection();
		ArrayList<PaymentBean> userid_data = new ArrayList<PaymentBean>();
		// The bounds are compared as text against createtime, which the table default fills as
		// yyyy-MM-dd HH:mm:ss, so starttime and endtime need that layout. Both ends are inclusive,
		// only lines with flag 0 are returned, and the oldest comes first.
		Cursor cursor = db.query(tableName, queryColumns, "createtime >= ? and createtime <=? and sid = ? and cashier = ? and flag=0",
				new String[] { starttime, endtime, storeid, cashier }, null, null, "createtime asc");
		
		int nbr = cursor.getCount();
		for (int i = 0; i < nbr && cursor.moveToPosition(i); i++) {
			PaymentBean msg = getPayDetail(cursor);
			userid_data.add(msg);
		}
		cursor.close();
		return userid_data;
	}

	// 保存多个
	public void savePayDetail(List<PaymentBean> details) {
		// No id is given and id is the only unique key, so REPLACE never finds a row to replace
		// and each bean adds a new line. wx_trade, wx_refund, wx_clinet_sn and cpoint stay NULL,
		// and createtime takes the table default.
		final String sql = "replace into t_sale_payway (payid, payname,paytype, payamt, rate, rramt, changeamt,voucher, memberid,face,flag,masterid,cashier,sid) values ( ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase db = getConnection();
		for (PaymentBean sp : details) {
			Object[] params = new Object[] { sp.payid, sp.payname,sp.paytype, sp.payamt, sp.rate, sp.rramt, sp.changeamt, sp.voucher, sp.memberid, sp.face, sp.flag, sp.masterid,
					sp.cashier, sp.sid };
			db.execSQL(sql, params);
		}
	}

	// 保存单个
	public void savePayDetail(PaymentBean sp) {
		// Unlike the list version, this one also stores wx_trade, wx_refund, wx_clinet_sn and
		// cpoint. createtime is still left to the table default.
		final String sql = "insert into t_sale_payway (payid, payname,paytype, payamt, rate, rramt, changeamt,voucher,memberid,face,flag,masterid,cashier,sid,wx_trade,wx_refund,wx_clinet_sn,cpoint) values ( ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?    ,?,?,?,?)";
		SQLiteDatabase db = getConnection();
		Object[] params = new Object[] { sp.payid, sp.payname,sp.paytype, sp.payamt, sp.rate, sp.rramt, sp.changeamt, sp.voucher, sp.memberid, sp.face, sp.flag, sp.masterid,
				sp.cashier, sp.sid,sp.wx_trade,sp.wx_refund,sp.wx_clinet_sn,sp.cpoint };
		db.execSQL(sql, params);
	}

	public ArrayList<PaymentBean> getTypePayDetail(String masterid) {
		SQLiteDatabase db = getConnection();
		ArrayList<PaymentBean> payments = new ArrayList<PaymentBean>();
		// There is no ORDER BY, so the lines of the bill come back in whatever order SQLite scans
		// them.
		Cursor cursor = db.query(tableName, queryColumns, "masterid = ? ", new String[] { masterid }, null, null, null);
		int nbr = cursor.getCount();
		for (int i = 0; i < nbr && cursor.moveToPosition(i); i++) {
			PaymentBean msg = getPayDetail(cursor);
			payments.add(msg);
		}
		cursor.close();
		return payments;
	}

	// 根据masterid删除明细
	public synchronized void delete(String masterid) {
		SQLiteDatabase db = getConnection();
		String sql_del = "delete from t_sale_payway where masterid = ?";
		db.execSQL(sql_del, new Object[] { masterid });
	}

	public static PaymentBean getPayDetail(Cursor cursor) {
		// NULL columns read as 0 through getInt and getDouble and as null through getString. So
		// lines saved by the list savePayDetail come back with cpoint 0 and null wx_ fields.
		PaymentBean msg = new PaymentBean();
		int index = 0;
        msg.id = cursor.getInt(index++);
		msg.payid = cursor.getInt(index++);
		msg.payname = cursor.getString(index++);
		msg.paytype=cursor.getInt(index++);
		msg.payamt = cursor.getDouble(index++);
		msg.rate = cursor.getDouble(index++);
		msg.rramt = cursor.getDouble(index++);
		msg.changeamt = cursor.getDouble(index++);
		msg.voucher = cursor.getString(index++);
		msg.memberid = cursor.getInt(index++);
		msg.face = cursor.getDouble(index++);
		msg.flag = cursor.getInt(index++);
		msg.masterid=cursor.getInt(index++);
		msg.createtime = cursor.getString(index++);
		msg.cashier = cursor.getString(index++);
		msg.sid =cursor.getInt(index++);
		msg.wx_trade = cursor.getString(index++);
		msg.wx_refund = cursor.getString(index++);
        msg.wx_clinet_sn = cursor.getString(index++);
        msg.cpoint = cursor.getInt(index++);
		return msg;
	}
}
