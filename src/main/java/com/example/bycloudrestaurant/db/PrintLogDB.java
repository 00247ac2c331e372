/*
 * Stores print records in the t_print_log table and reads them back as PrintLogBean lists,
 * filtered by store ids, status, printer, bill or time range. Writes use one REPLACE statement,
 * and the argument array built from each bean must follow that statement's column list. Every read
 * selects queryColumns and maps rows by position in getPrintLog, so those two column orders must
 * stay in step. Rows move through states via updateflag: status 0 rows are pending for
 * getLogNotPrint, and status 1 rows whose upflag is still 0 are returned by getAllPrintLog.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.PrintLogBean;

import java.util.ArrayList;

public class PrintLogDB extends SqliteDB {
	
	static final String tableName = "t_print_log";

	public static final int version = 4;

	/**
	 * Omits id, so SQLite assigns a new AUTOINCREMENT key and REPLACE finds no conflicting row;
	 * each execution therefore adds a row. createtime, printtime and updatetime are also left out
	 * and take their localtime defaults. The 19 placeholders are filled in the exact order of this
	 * column list.
	 */
	static final String Sql = "replace into t_print_log (sid,spid,billno,masterid,detailid,qty,printmsg,machno,printerid,status,upflag,appupdateflag,tableno,productname,togoinfo,prodchgflag,remark,boiteprintflag,suitflag)"
			+ " values (?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?);";

	
	/**
	 * createtime holds the text written by datetime('now','localtime'), which getLimitTimeData and
	 * getPrinterStatusData compare as strings.
	 */
	public static final String[] createSql = new String[] {
		"CREATE TABLE t_print_log (" +
		"id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
		"sid BIGINT NOT NULL," +
		"spid BIGINT NOT NULL," +
		"billno VARCHAR(21)   NULL ,"+
		"masterid BIGINT NOT NULL," +		
		"detailid BIGINT NULL," +
		"qty DECIMAL(10, 4)  NOT NULL," +
		"printmsg VARCHAR(50)   NULL ," +	
		"tableno VARCHAR(5)  NULL ," +
		"productname VARCHAR(50)  NULL ," +
		"togoinfo VARCHAR(225)  NULL ," +
		"prodchgflag BIGINT NULL ," +
		"boiteprintflag BIGINT DEFAULT 0,"+
		"suitflag BIGINT DEFAULT 0,"+
		"remark VARCHAR(100)  NULL ,"+
		"machno VARCHAR(20)  NOT NULL ," +
		"printerid BIGINT NOT NULL,"+
		"createtime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL," +
		"printtime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL," +
		"status BIGINT  NULL," +
		"appupdateflag INTEGER DEFAULT 0 ,"+
		"updatetime TIMESTAMP default (datetime('now', 'localtime')) NOT NULL,"+
		"upflag BIGINT  NULL" +		
	");" };

	/**
	 * Position matters: getPrintLog reads each cursor column by index, so adding, removing or
	 * reordering a name here needs the same change there. updatetime is stored but not read back.
	 */
	final static String[] queryColumns = new String[]{"id", "sid", "spid", "billno","masterid", "detailid", "qty","printmsg","machno","printerid","createtime",
			"printtime","status","upflag","appupdateflag","tableno","productname","togoinfo","prodchgflag","remark","boiteprintflag","suitflag"};
	
	public PrintLogDB(Context ctx) {
		super(ctx, tableName, tableName, createSql, version);
	}

	/*
	 * update flag
	 * flag = 1 ： update upflag
	 * flag = 2 ： update status 
	 */
	public void updateflag(int flag, String id)
	{
		SQLiteDatabase sqlite = getConnection();
		
		String update_Sql = "";
		
		// Setting status to 1 drops the row from getLogNotPrint and getFailPrintLog and, while
		// upflag is still 0, makes getAllPrintLog return it; setting upflag to 1 then removes it
		// from getAllPrintLog.
		if(flag ==1)
		{
			update_Sql = "update t_print_log set upflag = 1 where id = ?";
		}else if(flag == 2)
		{
			update_Sql = "update t_print_log set status = 1 where id = ?";
		}
		// id is bound as a string; the integer affinity of the id column converts a numeric string
		// such as "42" so it matches row 42.
		sqlite.execSQL(update_Sql, new Object[] { id });			
	}

	/*
	 * 更新对应行的品项变更标记 prodchgflag
	 */
	public void updateProdchgflag(int flag, String billno, String detailid)
	{
		SQLiteDatabase sqlite = getConnection();
		// flag is an int joined into the SQL text, while billno and detailid are bound; every row
		// with that bill and detail changes, for example one row per printer that received the
		// same detail line. getLogDetListByName filters on the new value.
		String update_Sql = "update t_print_log set prodchgflag = "+ flag +" where billno = ? and detailid = ?";
		sqlite.execSQL(update_Sql, new Object[] {billno,detailid});
	}

	/**
	 * Binds the bean's fields in the order of Sql's column list; boitePrintFlag fills
	 * boiteprintflag and isSuit fills suitflag.
	 */
	public void savePrintLog(PrintLogBean sp)
	{
		SQLiteDatabase sqlite = getConnection();		
		Object[] args = {sp.sid,sp.spid,sp.billno,sp.masterid,sp.detailid,sp.qty,
				sp.printmsg,sp.machno,sp.printerid,sp.status,sp.upflag,sp.appupdateflag,
				sp.tableno,sp.productname,sp.togoinfo,sp.prodchgflag,
				sp.remark,sp.boitePrintFlag,sp.isSuit};		
		sqlite.execSQL(Sql, args);		
	}
	
	/**
	 * A null list writes nothing; each entry runs as its own statement in list order, with no
	 * transaction opened in this method.
	 */
	public void savePrintLog(ArrayList<PrintLogBean> logs)
	{
		if(logs!= null)
		{
			SQLiteDatabase sqlite = getConnection();
			
			for(PrintLogBean sp: logs)
			{
				Object[] args = {sp.sid,sp.spid,sp.billno,sp.masterid,sp.detailid,sp.qty,
						sp.printmsg,sp.machno,sp.printerid,sp.status,sp.upflag,sp.appupdateflag,
						sp.tableno,sp.productname,sp.togoinfo,sp.prodchgflag,
						sp.remark,sp.boitePrintFlag,sp.isSuit};
				sqlite.execSQL(Sql, args);
			}
		}
		
	}

	/**
	 * Returns pending rows for one store: status must equal 0, so rows saved with a NULL status
	 * match neither this query nor getAllPrintLog.
	 */
	public ArrayList<PrintLogBean> getLogNotPrint(String storeid, String parentstoreid)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=? and status=0", new String[]{storeid,parentstoreid}, null, null, null);
		int count = cursor.getCount();
		// Walks rows by index; the moveToPosition check ends the loop early if the cursor cannot
		// reach a position.
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}
	
	//根据boiteprintflag标记获取打印失败的小票
	public ArrayList<PrintLogBean> getFailPrintLog(String storeid, String parentstoreid, String boiteprintflag)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		// Same pending condition as getLogNotPrint, narrowed by boiteprintflag; the value is
		// passed as text and compared with the BIGINT column, so "1" selects rows saved with
		// boitePrintFlag 1.
		Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=? and status=0 and boiteprintflag=?", new String[]{storeid,parentstoreid,boiteprintflag}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns rows whose status is 1 but whose upflag is still 0, that is rows marked by
	 * updateflag(2) but not yet by updateflag(1).
	 */
	public ArrayList<PrintLogBean> getAllPrintLog(String storeid, String parentstoreid)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=? and status=1 and upflag=0", new String[]{storeid,parentstoreid}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	/**
	 * createtime is compared as text, so startTime and endTime must use the same zero-padded
	 * YYYY-MM-DD HH:MM:SS form that datetime() writes; both ends are inclusive. An endTime holding
	 * only the date part sorts before every time on that day, so that day's rows are excluded.
	 */
	public ArrayList<PrintLogBean> getLimitTimeData(String storeid,
					String parentstoreid, String startTime, String endTime) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		Cursor cursor = sqlite.query(tableName, queryColumns,
				"sid=? and spid=? and createtime>=? and createtime<=? ",
				new String[]{storeid, parentstoreid, startTime, endTime},
				null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	//按打印机、状态和时间段获取数据
	public ArrayList<PrintLogBean> getPrinterStatusData(String storeid, String parentstoreid, String printerid, String status, String startTime, String endTime)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		// Combines the printer and status filters with the same inclusive text range on createtime
		// as getLimitTimeData; status is passed as text, so "0" selects rows not yet marked by
		// updateflag(2).
		Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=? and printerid=? and status=? and createtime>=? and createtime<=?", new String[]{storeid,parentstoreid,printerid,status,startTime,endTime}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Overload that ignores printer, status and time and returns every row of the given masterid
	 * for the store.
	 */
	public ArrayList<PrintLogBean> getPrinterStatusData(String storeid, String parentstoreid, String masterid) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		Cursor cursor = sqlite.query(tableName, queryColumns, "sid=? and spid=? and masterid=?", new String[]{storeid,parentstoreid,masterid}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	/*
	 * 根据billno获取打印日志
	 */
	public ArrayList<PrintLogBean> getLogDetList(String spid,String billno,String printerID)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		// Filters on spid only, not sid, so rows from any sid under the same spid with this bill
		// and printer are returned.
		Cursor cursor = sqlite.query(tableName, queryColumns, "spid=? and billno=? and printerid=?", new String[]{spid, billno, printerID}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}

	/*
	 * 根据品项名获取打印日志
	 */
	public ArrayList<PrintLogBean> getLogDetListByName(String spid, String productname, String billno, String prodchgflag)
	{
		SQLiteDatabase sqlite = getConnection();
		ArrayList<PrintLogBean> list = new ArrayList<PrintLogBean>();

		// prodchgflag must equal the value last written by updateProdchgflag, so calling that
		// method first changes which rows this returns.
		Cursor cursor = sqlite.query(tableName, queryColumns, "spid=? and productname=? and billno=? and prodchgflag=?", new String[]{spid, productname, billno, prodchgflag}, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			PrintLogBean  msg = getPrintLog(cursor);
			list.add(msg);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Reads columns by position in queryColumns order, so the cursor must come from a query with
	 * exactly that projection. qty is read with getDouble and every other numeric column with
	 * getInt.
	 */
	public static PrintLogBean getPrintLog(Cursor cursor)
	{
		int index = 0;		
		PrintLogBean msg = new PrintLogBean();
		msg.id = cursor.getInt(index++);
		msg.sid = cursor.getInt(index++);
		msg.spid = cursor.getInt(index++);
		msg.billno = cursor.getString(index++);		
		msg.masterid = cursor.getInt(index++);	
		msg.detailid = cursor.getInt(index++);
		msg.qty = cursor.getDouble(index++);	
		msg.printmsg = cursor.getString(index++);		
		msg.machno = cursor.getString(index++);	
		msg.printerid = cursor.getInt(index++);
		msg.createtime = cursor.getString(index++);
		msg.printtime = cursor.getString(index++);
		msg.status = cursor.getInt(index++);	
		msg.upflag = cursor.getInt(index++);	
		msg.appupdateflag = cursor.getInt(index++);
		
		msg.tableno = cursor.getString(index++);
		msg.productname = cursor.getString(index++);
		msg.togoinfo = cursor.getString(index++);
		msg.prodchgflag = cursor.getInt(index++);
		
		msg.remark = cursor.getString(index++);
		msg.boitePrintFlag = cursor.getInt(index++);
		msg.isSuit = cursor.getInt(index++);
		return msg;
	}
}
