/*
 * Parses the result string that the Alipay SDK returns into its resultStatus and memo. The string
 * is split on ";" and each part is matched by its key prefix; parts for other keys are ignored. A
 * null input leaves both fields null.
 */
package com.mivonor.lylx.app.result;

import java.io.Serializable;

public class AlipayResult implements Serializable {
    private String resultStatus;
    private String memo;

    /**
     * 支付宝返回的结果串，形如 resultStatus={9000};memo={...};result={...}
     */
    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the last "}"; for "resultStatus={9000}" the prefix is
        // 14 characters long and the last brace is at index 18, giving "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
