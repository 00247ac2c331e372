/*
 * Finds candidate servers by probing addresses 1-254 in the /24 of each up, non-loopback IPv4
 * interface with a TCP connect to the saved port. Hosts are gathered first, deduplicated in order.
 * The probes then run on a 32-thread pool, and results are read back in host order, so the
 * returned list follows the scan order. An error while listing interfaces returns an empty list.
 */
package com.example.bycloudrestaurant.utils;

import com.example.bycloudrestaurant.bean.IPBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Scans the local /24 networks of this device for hosts that accept connections on the store
 * server's port (LOCAL_CONNECT_PORT).
 */
public class SearchIPUtil {
	private static final int TIMEOUT = 300;

	public List<IPBean> scan() {
		// A store with no server address saved has a blank port: the dialog's default is scanned then.
		String saved = SharedPreferencesUtil.getString("LOCAL_CONNECT_PORT", "");
		final int port = Integer.parseInt(saved.length() > 0 ? saved : "29031");
		List<IPBean> ips = new ArrayList<IPBean>();
		Set<String> hosts = new LinkedHashSet<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address) {
						String local = addr.getHostAddress();
						String prefix = local.substring(0, local.lastIndexOf('.') + 1);
						// Suffixes 0 and 255 are skipped; the device's own address is included in
						// the scan.
						for (int i = 1; i < 255; i++) {
							hosts.add(prefix + i);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			return ips;
		}
		ExecutorService pool = Executors.newFixedThreadPool(32);
		List<String> hostList = new ArrayList<String>(hosts);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (final String host : hostList) {
			results.add(pool.submit(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					Socket socket = new Socket();
					try {
						// A host counts as found only if the TCP handshake completes within 300
						// ms. A refusal, a timeout or an unreachable host all yield false.
						socket.connect(new InetSocketAddress(host, port), TIMEOUT);
						return true;
					} catch (Exception e) {
						return false;
					} finally {
						try {
							socket.close();
						} catch (Exception e) {
						}
					}
				}
			}));
		}
		for (int i = 0; i < hostList.size(); i++) {
			try {
				// get() blocks until that probe ends. With 254 hosts and 32 threads, one network
				// takes about eight rounds of up to 300 ms each.
				if (results.get(i).get()) {
					IPBean bean = new IPBean();
					bean.ip = hostList.get(i);
					ips.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pool.shutdown();
		LogUtils.i("扫描到的服务器: " + ips.size());
		return ips;
	}
}
