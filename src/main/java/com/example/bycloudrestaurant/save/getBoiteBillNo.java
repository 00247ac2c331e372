/*
 * Builds bill-number strings: a bill number from a stored sequence, a compact order number derived
 * from it, and a comma-joined id list.
 */
package com.example.bycloudrestaurant.save;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BarCodeMasterBean;
import com.example.bycloudrestaurant.utils.DateUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.util.ArrayList;

public class  getBoiteBillNo {
	
	/**
	 * 生成单号: B-机号-日期-序号
	 */
	public static String  getBillno(){
		//读取保存的序号
		String no = SharedPreferencesUtil.getString("BOITEBILLNO","");
		// The stored sequence is only read, not advanced; an absent or blank value means 0. %04d
		// pads it, so 7 gives B-machNo-yyMMdd-0007.
		int IntNo = StringUtils.isNotBlank(no) ? Integer.valueOf(no) : 0;
		String machNo = ByCloundApplication.getInstance().getMachNo();
		String today = DateUtils.getTimeStamp("yyMMdd");
		String Bno = String.format("%04d",IntNo);
		return "B"+"-"+machNo+"-"+today+"-"+Bno;
	}
	public static String  getThirdOrderNo(String billNo){
		if (StringUtils.isNotBlank(billNo)) {
			String Cashier = ByCloundApplication.getInstance().getCashier();
			billNo = billNo.replace("-","");
			// Dashes are removed and the leading B is replaced by the cashier, so B-3-yyMMdd-0007
			// becomes cashier + 3yyMMdd0007.
			billNo = Cashier + billNo.substring(1,billNo.length());
		}
		LogUtils.v("***************预打的单号为:"+billNo);
		return billNo;
	}

	public static String getBarCodeIds(ArrayList<BarCodeMasterBean> list) {
		String Ids = "";
		for (int i = 0; i < list.size(); i++) {
			BarCodeMasterBean item = list.get(i);
			Ids += item.getId()+",";
		}
		// Drops the trailing comma, so ids 4 and 9 give 4,9.
		return Ids.substring(0,Ids.length()-1);
	}

}
