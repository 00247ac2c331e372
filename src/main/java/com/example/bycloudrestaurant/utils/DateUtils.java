/*
 * Formats and parses date text with fixed patterns in the China locale, building a fresh
 * SimpleDateFormat per call because one is not thread-safe to share.
 */
package com.example.bycloudrestaurant.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String getTimeStamp(String parrern){
		return new SimpleDateFormat(parrern, Locale.CHINA).format(new Date());
	}

	public static String getTimeStamp(String parrern,final Date time){
		return new SimpleDateFormat(parrern, Locale.CHINA).format(time);
	}
	
	/**
	 * A parse failure is logged and turned into null, which callers must check.
	 */
	public static Date parse(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: "+e.getMessage());
			DLLog.i("报错：",e.getMessage());
		}
		return null;
	}
	
	/**
	 * Same pattern as parse; DateFormat.parse(String) need not consume all its input, so trailing
	 * milliseconds are dropped.
	 */
	public static Date parseMS(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: "+e.getMessage());
			DLLog.i("报错：",e.getMessage());
		}
		return null;
	}
	
	public static Date parseSSS(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
			return sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: "+e.getMessage());
			DLLog.i("报错：",e.getMessage());
		}
		return null;
	}

	/**
	 * Only hour and minute are read; the other fields keep SimpleDateFormat's defaults.
	 */
	public static Date parseHHSS(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
			return sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: "+e.getMessage());
			DLLog.i("报错：",e.getMessage());
		}
		return null;
	}
	/**
	 * 检查年月日日期格式是否正确
	 * @return boolean
	 */
	public static boolean checkDate(String date,String pettern){
		DateFormat df = new SimpleDateFormat(pettern, Locale.CHINA);
		Date d;
		try {
			d = df.parse(date);
		} catch (Exception e) {
			return false;
		}
		// The round trip rejects text that the lenient parser rewrote, such as an out-of-range day
		// rolled into the next month or a number lacking the pattern's zero padding.
		String s1 = df.format(d);
		return date.equals(s1)?true:false;
		
	}
}
