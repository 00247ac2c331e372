/*
 * Keeps a bill counter row in a remote SQL table for each store, parent store and machine. On a
 * background thread it looks up the row for sp's sid, spid and machid: if none exists it inserts
 * one starting at "1", otherwise it updates billno and wdate. It stores the same number in
 * SharedPreferences under BOITEBILLNO before calling success. Callbacks run on the worker thread,
 * not the main thread.
 */
package com.example.bycloudrestaurant.save;

import android.content.Context;

import com.example.bycloudrestaurant.bean.TsaleBillnoBean;
import com.example.bycloudrestaurant.interf.ResultInterface;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.ServerSqlUtil;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SaveSaleBillnoData {
	static final String tableName = "t_sale_billno";
	public static final String selectSql = "select * from t_sale_billno where sid=? and spid=? and machid=?;";
	/**
	 * Values are bound in column order: sid, spid, machid, wdate, billno.
	 */
	public static final String insertSql = "insert into t_sale_billno (sid,spid,machid,wdate,billno) values (?,?,?,?,?);";

	/**
	 * The first two parameters set billno and wdate; the last three select the row.
	 */
	public static final String updateSql = "update t_sale_billno set billno=?,wdate=? where sid=? and spid=? and machid=?";
	Context context;
	public SaveSaleBillnoData(Context context){
		this.context = context;
	}
	
	/***
	 * 帐单号保存
	 * **/
	public void saveBillno(final TsaleBillnoBean sp,final ResultInterface resultInterface){
		  new Thread(new Runnable() {			
		  	@Override
		  	public void run() {
		  	//插入数据
		  	Connection conn = null;
		  	try {
		  		conn = ServerSqlUtil.getSQLConnection();
		  		
		  		// A null connection fails with a network or IP message and touches neither the
		  		// table nor SharedPreferences.
		  		if (conn != null) {
		  		PreparedStatement ps = conn.prepareStatement(selectSql);
		  		ps.setString(1, ""+sp.sid);
				ps.setString(2, ""+sp.spid);
				ps.setString(3, ""+sp.machid);
				
		  		ResultSet result = ps.executeQuery();
		  	
		  		LogUtils.v("执行到返回数据一步");
		  		if (result.next()) {
				String wDate = result.getString("wdate");
				
				String nowTime = DateUtils.getTimeStamp("yyyy-MM-dd");
				
				if(StringUtils.isNotBlank(wDate)){
					
					// The first ten characters of the stored wdate are compared with today's
					// yyyy-MM-dd. On the same day the new number comes from the caller's
					// sp.billno, not from the billno column just read.
					if(wDate!=null&&wDate.substring(0,10).equals(nowTime)){
						LogUtils.v("查询单号不为空，进行加一操作");
						String sql = updateSql;
						PreparedStatement upDate = conn.prepareStatement(sql);
						
						upDate.setString(1, ""+(sp.billno + 1));
						upDate.setString(2, sp.getWdate());
						upDate.setString(3, "" + sp.sid);
						upDate.setString(4, "" + sp.spid);
						upDate.setString(5,""+sp.machid);
				        upDate.executeUpdate();
				        SharedPreferencesUtil.putString("BOITEBILLNO", ""+(sp.billno + 1));
				        upDate.close();
				        resultInterface.success();
					}else{
						LogUtils.v("隔天的第一单");
						String sql = updateSql;
						PreparedStatement upDate = conn.prepareStatement(sql);
						
						upDate.setString(1, ""+1);
						upDate.setString(2, sp.getWdate());
						upDate.setString(3, "" + sp.sid);
						upDate.setString(4, "" + sp.spid);
						upDate.setString(5,""+sp.machid);
				        upDate.executeUpdate();
				        SharedPreferencesUtil.putString("BOITEBILLNO", ""+1);
				        upDate.close();
				        resultInterface.success();
				        LogUtils.v("执行成功...");
					   }
					}else{
						// A blank stored wdate takes the same next-number path as a same-day row.
						String sql = updateSql;
						PreparedStatement upDate = conn.prepareStatement(sql);
						
						upDate.setString(1, ""+(sp.billno + 1));
						upDate.setString(2, sp.getWdate());
						upDate.setString(3, "" + sp.sid);
						upDate.setString(4, "" + sp.spid);
						upDate.setString(5,""+sp.machid);
				        upDate.executeUpdate();
				        SharedPreferencesUtil.putString("BOITEBILLNO", ""+(sp.billno + 1));
				        upDate.close();
				        resultInterface.success();
					  }
				} else {
				LogUtils.v("查询单号为空，往里面加数据");
				String sql =  insertSql;
				PreparedStatement inSert = conn
						.prepareStatement(sql);
				// A new row always starts at "1"; any null field is bound as an empty string.
				Object values[] = { sp.sid,sp.spid,sp.machid,sp.wdate,"1" };
				int i = 1;
				for (Object obs : values) {
					if (obs != null) {
						inSert.setObject(i++, obs);
					} else {
						inSert.setObject(i++, "");
					}
				}
				
				inSert.executeUpdate();
				SharedPreferencesUtil.putString("BOITEBILLNO", ""+1);
				inSert.close();
				resultInterface.success();
				}
				ps.close();
				conn.close();
			} else {
				resultInterface.fail("开台失败！可能网络连接异常或输入IP地址有误！");
			}
			} catch (SQLException e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				LogUtils.v("插入单号表数据异常" + e);
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException ignored) {
					}
				}
				resultInterface.fail("开台失败！可能已经开台！");
			}
		}
		}).start();
	}
}
