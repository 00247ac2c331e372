// Stand-in for the scan-to-pay gateway client (the Shouqianba upay API, a billing service that
// does not run here). It keeps the orders it is given in memory and answers as an UNPAID gateway:
// a barcode pay does not succeed, a QR order stays unpaid, a refund is accepted. Only tests set
// HttpProxy.paid = true, after which pays succeed and known orders query as paid.
// Replies have the gateway's shape: {"result_code":"200","biz_response":{"result_code":...,
// "error_message":...,"data":{"sn","client_sn","trade_no","status","order_status","payway",
// "total_amount","qr_code"}}}.
package com.example.bycloudrestaurant.sqb;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class HttpProxy {
    /** Set by tests only: the payer pays. */
    public static boolean paid = false;

    /** Orders by client_sn (the bill number), across instances. */
    private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    private String apiDomain;

    public HttpProxy(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    /** Barcode pay (the payer's dynamic code): the raw reply JSON text. */
    public String pay(String terminalSn, String clientSn, String totalAmount, String payway, String dynamicId,
                      String subject, String operator, String terminalKey) {
        JSONObject order = newOrder(clientSn, totalAmount, payway);
        JSONObject biz = new JSONObject();
        if (paid) {
            order.put("status", "SUCCESS");
            order.put("order_status", "PAID");
            biz.put("result_code", "PAY_SUCCESS");
        } else {
            order.put("status", "FAIL_CANCELED");
            order.put("order_status", "PAY_CANCELED");
            biz.put("result_code", "PAY_FAIL");
            biz.put("error_code", "PAYER_NOT_PAID");
            biz.put("error_message", "未支付");
        }
        biz.put("data", order);
        return reply(biz).toJSONString();
    }

    /** QR order: the content of the QR code the payer scans. The order waits unpaid. */
    public String precreate(String clientSn, String subject, String operator, String payway, String totalAmount) {
        JSONObject order = newOrder(clientSn, totalAmount, payway);
        order.put("status", "IN_PROG");
        order.put("order_status", "CREATED");
        order.put("qr_code", apiDomain + "/qr/" + order.getString("sn"));
        return order.getString("qr_code");
    }

    /** The trade number of a paid order, "" while it is unpaid or unknown. */
    public String query(String clientSn) {
        JSONObject order;
        synchronized (orders) {
            order = orders.get(clientSn);
        }
        if (order == null) {
            return "";
        }
        if (paid && "CREATED".equals(order.getString("order_status"))) {
            order.put("status", "SUCCESS");
            order.put("order_status", "PAID");
        }
        return "PAID".equals(order.getString("order_status")) ? order.getString("trade_no") : "";
    }

    /** Refund of an order: accepted. */
    public void refund(String sn, String clientSn, String refundAmount, String refundRequestNo, String operator) {
        JSONObject order;
        synchronized (orders) {
            order = orders.get(clientSn);
        }
        if (order != null) {
            order.put("order_status", "REFUNDED");
            order.put("refund_amount", refundAmount);
        }
    }

    /** For tests: the order of that client_sn as the gateway holds it (status, refund_amount), or null. */
    public static JSONObject order(String clientSn) {
        synchronized (orders) {
            return orders.get(clientSn);
        }
    }

    private JSONObject newOrder(String clientSn, String totalAmount, String payway) {
        JSONObject order = new JSONObject();
        long n = serial.incrementAndGet();
        order.put("sn", "7895" + n);
        order.put("client_sn", clientSn);
        order.put("trade_no", "T" + n);
        order.put("total_amount", totalAmount);
        order.put("payway", payway);
        synchronized (orders) {
            orders.put(clientSn, order);
        }
        return order;
    }

    private JSONObject reply(JSONObject biz) {
        JSONObject json = new JSONObject();
        json.put("result_code", "200");
        json.put("biz_response", biz);
        return json;
    }
}
