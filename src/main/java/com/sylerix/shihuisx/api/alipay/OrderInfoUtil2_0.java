/*
 * Builds the parameters for an app payment order, turns them into the order string and signs them
 * with an RSA private key. Callers build the map once with buildOrderParamMap and pass that same
 * map to both buildOrderParam and getSign, since the timestamp is fixed when the map is built and
 * a second map would carry a different one. Both outputs come from join, which sorts the keys so
 * the signed text and the order string list the parameters in the same order; only the order
 * string URL-encodes the values.
 */
package com.sylerix.shihuisx.api.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 App 支付订单串：参数、排序编码后的订单串、RSA / RSA2 签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单参数
     *
     * @param rsa2 true：RSA2（SHA256withRSA），false：RSA（SHA1withRSA）
     */
    public static Map<String, String> buildOrderParamMap(String appId, String notifyUrl, String subject, String body,
                                                         String totalAmount, String outTradeNo, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // biz_content is JSON assembled by concatenation, so the amount, subject, body and trade
        // number go between quotes exactly as passed in; the 30-minute timeout and the product
        // code are fixed.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"" + totalAmount + "\",\"subject\":\"" + subject + "\",\"body\":\"" + body
                + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp is taken when the map is built, in yyyy-MM-dd HH:mm:ss form from the
        // device clock and time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * 订单串：按键名排序，值做 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对按键名排序后的原始参数串签名，返回 sign=URL 编码后的 Base64 签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        // The signature covers the sorted parameters with raw, unencoded values, unlike the string
        // from buildOrderParam.
        String content = join(map, false);
        try {
            // rsaKey must be Base64 text of a PKCS#8 private key; a bad key throws and lands in
            // the catch below.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line; it is then URL-encoded because Base64 may
            // contain +, / and =.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "sign=";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order sorts the built map as app_id, biz_content, charset, method,
        // notify_url, sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes before every pair except the first, so no leading or trailing &
            // appears.
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            if (encode) {
                try {
                    // Form encoding turns spaces into + and escapes characters such as &, = and
                    // the quotes inside biz_content; keys are never encoded.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }
}
