/*
 * Splits the raw result on semicolons and keeps the text between "resultStatus={" and that part's
 * last closing brace. For example, resultStatus={X};memo={} yields X. Empty input, or input
 * without that part, leaves the status null.
 */
package com.solraDor.utils.pay;

import android.text.TextUtils;

/**
 * 支付结果, 从 resultStatus={...};memo={...};result={...} 中取出状态码
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
