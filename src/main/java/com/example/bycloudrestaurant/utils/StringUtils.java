/*
 * Null-tolerant string checks. Empty means null or zero length, and blank also covers
 * whitespace-only text. isEquals treats two nulls as equal, and isValidDate rejects blank input
 * before asking DateUtils.checkDate.
 */
package com.example.bycloudrestaurant.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Null, empty or only whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isEquals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * A real date written as yyyy-MM-dd.
	 */
	public static boolean isValidDate(String str) {
		return isNotBlank(str) && DateUtils.checkDate(str, "yyyy-MM-dd");
	}
}
