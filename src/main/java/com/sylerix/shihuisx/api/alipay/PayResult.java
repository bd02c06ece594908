/*
 * Parses a payment result string made of key={value} parts joined by semicolons, keeping
 * resultStatus and result and dropping memo.
 */
package com.sylerix.shihuisx.api.alipay;

/**
 * 支付宝支付结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // result 里可能带 ";"，所以只在下一个键名前切分
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result={")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        // Skips the key plus "={" and stops before the last closing brace; for
        // "resultStatus={9000}" that is substring(14, 18), giving "9000".
        return content.substring(key.length() + 2, content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
