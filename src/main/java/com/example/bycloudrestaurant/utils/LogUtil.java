/*
 * Prints an error message and posts it, with fixed client fields, to a remote error log.
 */
package com.example.bycloudrestaurant.utils;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {

	public static void error(final String msg) {
		System.out.println(msg);
		// A new thread per call keeps the network post off the caller's thread; failures are only
		// printed.
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sid", "0");
				map.put("spid", "0");
				map.put("client", "android");
				map.put("version", "移动POS");
				map.put("msg", msg);
				try {
					HttpUtils.postObject("http://pos-cloud.example/service/errorlog", map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}).start();
	}
}
