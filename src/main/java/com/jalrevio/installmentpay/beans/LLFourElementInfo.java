/*
 * Four-element check answer; isVerified turns the raw verify_result text into a boolean.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Answer of 3.四要素校验 (name, id number, card number and phone checked together).
 */
public class LLFourElementInfo extends LLBaseInfo {

    /** 1 = the four elements match */
    private String verify_result;

    public String getVerifyResult() {
        return verify_result;
    }

    public boolean isVerified() {
        // Only the exact string "1" counts; null, "0" or " 1" give false.
        return "1".equals(verify_result);
    }
}
