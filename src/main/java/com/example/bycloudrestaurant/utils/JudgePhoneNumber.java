/*
 * Checks a string against the 11-digit mobile pattern. Null fails, and so does any extra
 * character, such as spaces or a leading +86.
 */
package com.example.bycloudrestaurant.utils;

import java.util.regex.Pattern;

public class JudgePhoneNumber {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Mainland mobile number: 11 digits starting 13-19.
	 */
	public static boolean isPhoneLegal(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
