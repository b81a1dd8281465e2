/*
 * Splits the raw string on semicolons and keeps the brace-wrapped values of the resultStatus and
 * result entries. Either getter returns null when its entry is absent or malformed, or when the
 * input is null or empty.
 */
package com.evdatix.shenghuojia.Alipay;

/**
 * 支付宝支付结果：解析 resultStatus={..};memo={..};result={..}（memo 不用）
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus has to be tested before result, because every item that starts with
            // resultStatus also starts with result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return null;
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
