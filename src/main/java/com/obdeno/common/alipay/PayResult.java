/*
 * Splits an Alipay pay reply on ';' and keeps, for resultStatus, memo and result, the text between
 * "key={" and the closing "}".
 */
package com.obdeno.common.alipay;

/**
 * The answer of an Alipay payment (PayTask.pay), "resultStatus={..};memo={..};result={..}",
 * split into its parts. resultStatus 9000 is paid, 8000 pending, 6001 cancelled, 5000 a repeat.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because it too starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * For example, "resultStatus={9000}" gives "9000". A part with the key but without the braces
     * gives "", while a key that never appears leaves its field null.
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return "";
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Rebuilds the raw layout; fields that were absent print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
