/*
 * Client for a payment gateway that handles QR-code payment, payment-code payment, order closing,
 * status queries and refunds. Each operation builds a parameter map with a service name, the
 * merchant id and a nonce. It signs the map with SignMD5.SignHashMap and the merchant key, then
 * adds the result as "sign". The map is serialised with SignMD5.StrHashMap and POSTed as a form
 * body to is_url. The XML reply is flattened by parse into a lowercase-keyed map and checked in
 * two levels: resp_code, then result_code, with "0" meaning success at each level. The two payment
 * methods report failure through returned maps, while closeOrdersLoad, payStatus and payRefund
 * throw.
 */
package com.example.bycloudrestaurant.sqb;

import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class LePos {


    public static String is_url_old = "http://mobilepos.yeahka.com/cgi-bin/lepos_pay_gateway.cgi";
    /**
     * Every request method posts to this address.
     */
    public static String is_url = "https://paygate.leshuazf.com/cgi-bin/lepos_pay_gateway.cgi";

    /**
     * 需要手动更改成自己的服务器地址
     **/
    public static String notify_url = "http://pay-notify.example/LePos/common/notify.do";//服务器接收乐刷支付成功结果地址

    private String key, merchantid, storeName, computer;
    private String accType;//账户类型，0：钱包，1：信用卡

    public LePos(String merchantid, String key, String storeName, String computer) {

        this.key = key;
        this.merchantid = merchantid;
        this.storeName = storeName;
        this.computer = computer;
        // Read once when the object is built; "0" makes the payment requests send t0=1, and any
        // other value, including an empty one, sends t0=0.
        this.accType = SharedPreferencesUtil.getString("LESHUAACCOUNT", "");

    }

    /**
     * Returns the whole body with a "\n" after each line on HTTP 200, and "" for any other status
     * code. Timeouts are 3 s to connect and 5 s to read. Exceptions are printed and rethrown to
     * the caller.
     */
    public String postUrl(String pathUrl, String msg) throws Exception {

        try {
        String charset = "utf-8";
        URL url = new URL(pathUrl);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setConnectTimeout(3000);
        httpConn.setReadTimeout(5000);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod("POST");
        // Content-length is the UTF-8 byte count, not the character count, so each Chinese
        // character in the body counts as three bytes.
        byte[] requestStringBytes = msg.getBytes(charset);
        httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpConn.setRequestProperty("Connection", "Keep-Alive");
        httpConn.setRequestProperty("Charset", charset);
        OutputStream outputStream = httpConn.getOutputStream();
        outputStream.write(requestStringBytes);
        outputStream.close();
        int responseCode = httpConn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) { // 正常响应
            // 从流中读取响应信息
            StringBuffer sb = new StringBuffer();
            String readLine; //读到的每一行的数据
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
            try {
                while ((readLine = responseReader.readLine()) != null) {
                    sb.append(readLine).append("\n");
                }
            } catch (Exception e) {
                // On a read failure the connection is dropped before the exception is rethrown;
                // the finally block closes the reader in every case.
                httpConn.disconnect();
                throw e;
            } finally {
                responseReader.close();
            }
            return sb.toString();
        }
        return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Keeps only the root's direct child elements, keyed by lowercased tag name, so
     * <RESP_CODE>0</RESP_CODE> becomes resp_code=0. Each value is the child's own text, and a
     * repeated tag keeps its last value.
     */
    public Map<String, String> parse(String data) throws Exception {
        SAXReader reader = new SAXReader();
        // 不加载外部实体
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document document = reader.read(new StringReader(data));
        Element root = document.getRootElement();
        List<Element> elements = root.elements();
        Map<String, String> mData = new HashMap<>();
        for (Element element : elements) {
            mData.put(element.getName().toLowerCase(), element.getText());
        }
        return mData;
    }

    /**
     * 二维码支付
     *
     * @param payway  支付宝或者微信
     * @param orderid 单号
     * @param amount  单价金额
     * @return
     */
    public Map<String, String> payQr(String payway, String orderid, String amount) throws Exception {
        // A 32-character hex nonce from getUUID.
        String nonce = getUUID();
        LogUtils.v("订单金额：：" + amount);
        Map<String, String> map = new HashMap<>();
        map.put("service", "get_tdcode");
        map.put("pay_way", payway);
        map.put("merchant_id", merchantid);
        map.put("user_name", storeName);
        map.put("third_order_id", orderid);
        map.put("amount", amount);
        map.put("jspay_flag", "0");
        /**
         * 注：字段 t0=1 时走
         当日分 T0 通道，t0=0 当日不分 T0 通道。 不传时默认为当日不分 T0 通道。
         该字段无论是当日分 T0（钱包）账户还是当日不分 T0（信用卡）账户都可以设置。
         * */
        if ("0".equals(accType)) {
            map.put("t0", "1");
        } else {
            map.put("t0", "0");
        }

        map.put("notify_url", notify_url);
        map.put("client_ip", computer);
        map.put("body", "示例商户");//订单商品内容
        map.put("nonce_str", nonce);
        // The signature is computed before "sign" is added, so it covers only the other
        // parameters.
        String sn = SignMD5.SignHashMap(key, map);
        map.put("sign", sn);
        //post请求
        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);
        LogUtils.v("++++++++++二维码支付返回的参数+++++++++++" + ret);
        // The request map is discarded here and replaced by the parsed reply.
        map.clear();
        map = parse(ret);
        // getMapStr turns a missing tag into "", so a reply without resp_code takes the final
        // branch. Three reply shapes are possible: both codes "0" gives the td_code and order ids;
        // resp_code "0" with another result_code gives error_msg; any other resp_code gives
        // resp_msg.
        String resp_code = getMapStr(map, "resp_code");
        if ("0".equals(resp_code)) {
            String result_code = getMapStr(map, "result_code");
            if ("0".equals(result_code)) {
                Map<String, String> retmap = new HashMap<>();
                retmap.put("resp_code", resp_code);
                retmap.put("result_code", result_code);
                retmap.put("leshua_order_id", getMapStr(map, "leshua_order_id"));
                retmap.put("td_code", getMapStr(map, "td_code"));//图片二维码链接
                retmap.put("third_order_id", getMapStr(map, "third_order_id"));
                map.clear();
                return retmap;
            } else {
                Map<String, String> Errormap = new HashMap<>();
                String error_msg = getMapStr(map, "error_msg");
                Errormap.put("resp_code", resp_code);
                Errormap.put("result_code", result_code);
                Errormap.put("error_msg", error_msg);
                map.clear();
                return Errormap;

            }
        } else {
            Map<String, String> Errormap = new HashMap<>();
            String resp_msg = getMapStr(map, "resp_msg");
            Errormap.put("resp_msg", resp_msg);
            Errormap.put("resp_code", resp_code);
            map.clear();
            return Errormap;

        }
    }

    /**
     * 刷卡
     *
     * @param payway  微信或者支付宝
     * @param orderid 订单ID
     * @param amount  订单金额
     * @param Code    付款码
     * @return
     * @throws Exception
     */
    public Map<String, String> payAuthCode(String payway, String orderid, String amount, String Code) throws Exception {

        // Same request shape as payQr, plus the customer's auth_code.
        String nonce = getUUID();
        Map<String, String> map = new HashMap<>();

        map.put("service", "upload_authcode");
        map.put("pay_way", payway);
        map.put("merchant_id", merchantid);
        map.put("user_name", storeName);
        map.put("third_order_id", orderid);
        map.put("amount", amount);
        /**
         * 注：字段 t0=1 时走
         当日分 T0 通道，t0=0 当日不分 T0 通道。 不传时默认为当日不分 T0 通道。
         该字段无论是当日分 T0（钱包）账户还是当日不分 T0（信用卡）账户都可以设置。
         * */
        if ("0".equals(accType)) {
            map.put("t0", "1");
        } else {
            map.put("t0", "0");
        }
        map.put("notify_url", notify_url);
        map.put("client_ip", computer);
        map.put("body", "示例商户");//订单商品内容
        map.put("auth_code", Code);
        map.put("nonce_str", nonce);
        String sn = SignMD5.SignHashMap(key, map);
        map.put("sign", sn);

        //post请求
        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);
        LogUtils.v("+++++++++++乐刷支付：+++++++++++++" + ret);
        map.clear();
        map = parse(ret);

        // Success returns status and pay_way along with the order ids, and also error_msg.
        // Failures return the same error maps as payQr rather than throwing.
        String resp_code = getMapStr(map, "resp_code");
        if ("0".equals(resp_code)) {
            String result_code = getMapStr(map, "result_code");
            if ("0".equals(result_code)) {
                Map<String, String> retmap = new HashMap<>();
                retmap.put("resp_code", resp_code);
                retmap.put("result_code", result_code);
                retmap.put("error_msg", getMapStr(map, "error_msg"));
                retmap.put("leshua_order_id", getMapStr(map, "leshua_order_id"));
                retmap.put("status", getMapStr(map, "status"));
                retmap.put("pay_way", getMapStr(map, "pay_way"));
                map.clear();
                return retmap;
            } else {
                Map<String, String> Errormap = new HashMap<>();
                String error_msg = getMapStr(map, "error_msg");
                Errormap.put("resp_code", resp_code);
                Errormap.put("result_code", result_code);
                Errormap.put("error_msg", error_msg);
                map.clear();
                return Errormap;

            }
        } else {
            Map<String, String> Errormap = new HashMap<>();
            String resp_msg = getMapStr(map, "resp_msg");
            Errormap.put("resp_msg", resp_msg);
            Errormap.put("resp_code", resp_code);
            map.clear();
            return Errormap;
        }

    }


    /**
     * 关闭订单
     *
     * @param orderid
     * @throws Exception
     */
    public void closeOrdersLoad(String orderid) throws Exception {

        // Returns nothing. Network or parse exceptions, and a non-zero resp_code from the gateway,
        // reach the caller.
        String nonce = getUUID();
        Map<String, String> map = new HashMap<>();
        map.put("service", "close_order");                      //接口服务名称
        map.put("merchant_id", merchantid);                   //商户分配的商户号
        map.put("third_order_id", orderid);                              //第三方订单

        // The nonce is needed in the map before signing, since the signature covers it.
        map.put("nonce_str", nonce);                            //随机字符串

        String sn = SignMD5.SignHashMap(key, map);          //签名
        map.put("sign", sn);

        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);

        LogUtils.v("关闭订单返回数据：" + ret);

        map.clear();
        map = parse(ret);
        String resp_code = getMapStr(map, "resp_code");
        boolean isSuccess = "0".equals(resp_code);
        if (!isSuccess) {
            throw new Exception(getMapStr(map, "resp_msg"));
        }


    }


    /**
     * 查询订单状态是否成功
     *
     * @param third_order_id 第三方订单编号
     * @param status         需要查询的状态 "2"当为成功状态时才会返回leshua_order_id。leshua_order_id为乐刷的订单编号，可以根据这个编号进行退款。
     * @return 如果正常返回的话会带有一个leshua_order_id
     */

    public String payCheckStatus(String third_order_id, String status) throws Exception {

        // Returns the gateway order id only when both codes are "0", the reply status equals the
        // requested status, and the id is not blank. Every other reply gives "", including gateway
        // errors; only network and parse failures throw. For example, requesting "2" while the
        // reply says "0" returns "".
        String str = "";
        Map<String, String> map = new HashMap<>();
        map.put("service", "query_status");
        map.put("merchant_id", merchantid);
        map.put("third_order_id", third_order_id);
        // Here the nonce is the current time in milliseconds rather than a UUID.
        map.put("nonce_str", System.currentTimeMillis() + "");
        String sn = SignMD5.SignHashMap(key, map);
        map.put("sign", sn);
        //post请求
        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);
        LogUtils.v("++++++++乐刷查询单号的状态++++++++++：" + ret);
        map.clear();
        map = parse(ret);
        String resp_code = getMapStr(map, "resp_code");
        String mStatus, leOrderId;
        if ("0".equals(resp_code)) {
            String result_code = getMapStr(map, "result_code");
            if ("0".equals(result_code)) {
                mStatus = getMapStr(map, "status");
                leOrderId = getMapStr(map, "leshua_order_id");
                if (mStatus.equals(status)) {
                    if (StringUtils.isNotBlank(leOrderId)) {
                        str = leOrderId;
                    }
                }
            }
        }
        return str;
    }

    /**
     * 查询订单状态 异常，多买多退款等操作的时候用到
     *
     * @param third_order_id 第三方订单编号
     * @return 返回状态 status
     * @throws Exception
     */

    public String payStatus(String third_order_id) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("service", "query_status");
        map.put("merchant_id", merchantid);
        map.put("third_order_id", third_order_id);
        map.put("nonce_str", System.currentTimeMillis() + "");

        String sn = SignMD5.SignHashMap(key, map);
        map.put("sign", sn);
        //post请求
        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);

        map.clear();
        map = parse(ret);
        String resp_code = getMapStr(map, "resp_code");
        // Returns the raw status string, or "" if the tag is absent. A non-zero result_code throws
        // with error_msg, and a non-zero resp_code throws with resp_msg.
        String status = "";
        if ("0".equals(resp_code)) {
            String result_code = getMapStr(map, "result_code");
            if ("0".equals(result_code)) {
                status = getMapStr(map, "status");
            } else {
                throw new Exception(getMapStr(map, "error_msg"));
            }
        } else {
            throw new Exception(getMapStr(map, "resp_msg"));
        }

        return status;
    }

    /**
     * 退款
     *
     * @param leshua_order_id 乐刷的订单编号
     * @param third_order_id  第三方订单编号
     * @return
     * @throws Exception
     */

    public Map<String, String> payRefund(String leshua_order_id, String third_order_id) throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("service", "refund");
        map.put("merchant_id", merchantid);
        map.put("third_order_id", third_order_id);
        map.put("leshua_order_id", leshua_order_id);
        // The nonce is "TD-" followed by the current time in milliseconds.
        map.put("nonce_str", "TD-" + System.currentTimeMillis());
        String sn = SignMD5.SignHashMap(key, map);
        map.put("sign", sn);

        //post请求
        String param = SignMD5.StrHashMap(map);
        String ret = postUrl(is_url, param);

        LogUtils.v("退款返回的信息：" + ret);

        map.clear();
        map = parse(ret);
        // On success holds only status and refund_id; any non-zero code throws instead of
        // returning a map.
        Map<String, String> retmap = new HashMap<>();

        String resp_code = getMapStr(map, "resp_code");
        if ("0".equals(resp_code)) {
            String result_code = getMapStr(map, "result_code");
            if ("0".equals(result_code)) {

                retmap.put("status", getMapStr(map, "status"));
                retmap.put("refund_id", getMapStr(map, "refund_id"));

            } else {
                throw new Exception(getMapStr(map, "error_msg"));
            }
        } else {
            throw new Exception(getMapStr(map, "resp_msg"));
        }
        map.clear();
        return retmap;
    }

    /**
     * 获取 Map 中的值，不存在或为null时返回 ""
     **/
    public String getMapStr(Map<String, String> map, String key) throws Exception {
        // A key that is present but mapped to null also yields "".
        String data = "";
        if (map.containsKey(key)) {
            data = map.get(key);
            if (data == null) {
                data = "";
            }
        }
        return data;
    }


    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String uuidText = uuid.toString();
        // UUID.toString has hyphens at indexes 8, 13, 18 and 23; the five substrings skip them,
        // leaving the 32 hex digits.
        return uuidText.substring(0, 8) + uuidText.substring(9, 13) + uuidText.substring(14, 18) + uuidText.substring(19, 23) + uuidText.substring(24);
    }

    /**
     * Each constant carries a code string returned by getValue.
     */
    public enum PayType {

        微信("WXZF"), 支付宝("ZFBZF"), QQ支付("QQZF");
        private String value;

        PayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getValue gives the gateway status codes; for example 支付成功 is "2", the value payCheckStatus's
     * doc names as its success status.
     */
    public enum OrderStatus {
        支付中("0"), 支付成功("2"), 支付失败("3"), 退款中("10"), 退款成功("11"), 退款失败("12");
        private String value;

        OrderStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }
}
