/*
 * Joins strings with the separator placed only between items, so {"a","b"} with "," gives "a,b"
 * and an empty array gives "".
 */
package com.example.bycloudrestaurant.utils;

public class ArrayUtils {

	public static String join(String[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}
}
