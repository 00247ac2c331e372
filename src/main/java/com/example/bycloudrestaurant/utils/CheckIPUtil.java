package com.example.bycloudrestaurant.utils;

import java.util.regex.Pattern;

public class CheckIPUtil {

	private static final Pattern IPV4 = Pattern.compile(
			"((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)");

	/**
	 * Dotted IPv4 address, four numbers 0-255 without leading zeros.
	 */
	public static boolean isIpv4(String ip) {
		return ip != null && IPV4.matcher(ip).matches();
	}
}
