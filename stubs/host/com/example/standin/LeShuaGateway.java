// Stand-in for the LeShua pay gateway that sqb/LePos posts to (http://paygate.leshuazf.com/cgi-bin/
// lepos_pay_gateway.cgi; form fields signed with the terminal key, XML reply). A billing service: it answers
// as an unpaid gateway. A QR order (get_tdcode) stays unpaid (status 0), a barcode pay (upload_authcode) is
// refused and its order failed (status 3), close_order closes an unpaid order, refund refunds a paid order
// (status 11). Only tests set PAID, which makes barcode pays and open QR orders paid (status 2).
// Mounted by the replacement HTTP server for HOST + PATH (see handles); merchants are added with merchant().
package com.example.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LeShuaGateway implements HttpHandler {

	public static final String HOST = "paygate.leshuazf.com";
	public static final String PATH = "/cgi-bin/lepos_pay_gateway.cgi";

	/** Set by tests alone: the customer pays. */
	public static volatile boolean PAID = false;

	/** Every request received, its form fields in order. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

	private final Map<String, String> keys = new ConcurrentHashMap<>();
	/** third_order_id -> order fields (leshua_order_id, amount, pay_way, status). */
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	/** The terminal sn (merchant_id) and key the cloud hands the app at login (store.terminalsn/terminalkey). */
	public LeShuaGateway merchant(String merchantId, String key) {
		keys.put(merchantId, key);
		return this;
	}

	public boolean handles(String host, String path) {
		return HOST.equalsIgnoreCase(host) && PATH.equals(path);
	}

	public Map<String, String> order(String thirdOrderId) {
		return orders.get(thirdOrderId);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		requests.add(form);
		Map<String, String> reply = new LinkedHashMap<>();
		String key = keys.get(String.valueOf(form.get("merchant_id")));
		if (key == null) {
			reply.put("resp_code", "1");
			reply.put("resp_msg", "unknown merchant_id");
		} else if (!sign(key, form).equals(form.get("sign"))) {
			reply.put("resp_code", "1");
			reply.put("resp_msg", "sign error");
		} else {
			reply.put("resp_code", "0");
			answer(form, reply);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<leshua>");
		for (Map.Entry<String, String> e : reply.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
					.append("</").append(e.getKey()).append('>');
		}
		xml.append("</leshua>\n");
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void answer(Map<String, String> form, Map<String, String> reply) {
		String service = String.valueOf(form.get("service"));
		String thirdOrderId = form.get("third_order_id");
		Map<String, String> order = thirdOrderId == null ? null : orders.get(thirdOrderId);
		if (service.equals("get_tdcode")) {
			order = newOrder(form, "0");
			ok(reply, order, thirdOrderId);
			reply.put("td_code", "http://" + HOST + "/qr/" + order.get("leshua_order_id"));
		} else if (service.equals("upload_authcode")) {
			order = newOrder(form, PAID ? "2" : "3");
			if (PAID) {
				ok(reply, order, thirdOrderId);
				reply.put("status", "2");
				reply.put("pay_way", order.get("pay_way"));
			} else {
				fail(reply, "payment not completed");
			}
		} else if (service.equals("query_status")) {
			if (order == null) {
				fail(reply, "order not found");
			} else {
				if (PAID && "0".equals(order.get("status"))) {
					order.put("status", "2");
				}
				ok(reply, order, thirdOrderId);
				reply.put("status", order.get("status"));
			}
		} else if (service.equals("refund")) {
			if (order == null || !order.get("leshua_order_id").equals(form.get("leshua_order_id"))) {
				fail(reply, "order not found");
			} else if (!"2".equals(order.get("status"))) {
				fail(reply, "order not paid");
			} else {
				order.put("status", "11");
				ok(reply, order, thirdOrderId);
				reply.put("status", "11");
				reply.put("refund_id", "R" + ids.incrementAndGet());
			}
		} else if (service.equals("close_order")) {
			if (order != null && ("2".equals(order.get("status")) || "11".equals(order.get("status")))) {
				fail(reply, "order already paid");
			} else {
				orders.remove(thirdOrderId);
				reply.put("result_code", "0");
				reply.put("third_order_id", thirdOrderId);
			}
		} else {
			fail(reply, "unknown service " + service);
		}
	}

	private Map<String, String> newOrder(Map<String, String> form, String status) {
		Map<String, String> order = new HashMap<>();
		order.put("leshua_order_id", "" + ids.incrementAndGet());
		order.put("amount", form.get("amount"));
		order.put("pay_way", form.get("pay_way"));
		order.put("status", status);
		orders.put(form.get("third_order_id"), order);
		return order;
	}

	private static void ok(Map<String, String> reply, Map<String, String> order, String thirdOrderId) {
		reply.put("result_code", "0");
		reply.put("leshua_order_id", order.get("leshua_order_id"));
		reply.put("third_order_id", thirdOrderId);
	}

	private static void fail(Map<String, String> reply, String message) {
		reply.put("result_code", "1");
		reply.put("error_msg", message);
	}

	/** Upper-case MD5 of "k1=v1&k2=v2&...&key=KEY", fields sorted by name, sign left out. */
	static String sign(String key, Map<String, String> form) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
