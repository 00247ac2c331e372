package com.example.bycloudrestaurant.utils;

import java.util.Date;

public class DateToStampUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; null when the text does not parse.
	 */
	public static String dateToStamp(String time) {
		Date date = DateUtils.parse(time);
		return date == null ? null : String.valueOf(date.getTime());
	}

	/**
	 * Epoch milliseconds to "yyyy-MM-dd HH:mm:ss".
	 */
	public static String stampToDate(String stamp) {
		return DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(stamp)));
	}
}
