/*
 * Credit-query answer: status and amount as in LLApproveInfo, plus apply_time, all kept as the raw
 * strings from the JSON.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Answer of 9.授信结果查询: where the credit application stands.
 */
public class LLQueryApproveInfo extends LLBaseInfo {

    private String credit_status;
    private String credit_amount;
    private String apply_time;

    public String getCreditStatus() {
        return credit_status;
    }

    public String getCreditAmount() {
        return credit_amount;
    }

    public String getApplyTime() {
        return apply_time;
    }
}
