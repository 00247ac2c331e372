package com.example.bycloudrestaurant.utils;

import java.net.InetAddress;

/**
 * Reachability check of a LAN device (kitchen printer) before sending to it.
 */
public class PingUtils {
	private static final int TIMEOUT = 1000;

	public static boolean pingIpAddress(String ip) {
		try {
			return InetAddress.getByName(ip).isReachable(TIMEOUT);
		} catch (Exception e) {
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			return false;
		}
	}
}
