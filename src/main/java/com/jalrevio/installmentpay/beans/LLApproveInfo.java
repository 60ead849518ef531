/*
 * Credit answer bean; Gson fills credit_status and credit_amount from the JSON keys of the same
 * name, both kept as text.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Answer of 7.授信查询: the credit decision and the amount granted.
 */
public class LLApproveInfo extends LLBaseInfo {

    private String credit_status;
    private String credit_amount;

    public String getCreditStatus() {
        return credit_status;
    }

    public String getCreditAmount() {
        return credit_amount;
    }
}
