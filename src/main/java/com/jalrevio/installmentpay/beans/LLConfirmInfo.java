/*
 * Order answer shared by payment apply and payment query; money_order stays a string, so the
 * amount is never parsed into a number here.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Answer of 8.支付申请 and 10.支付结果查询: the order and its payment state.
 */
public class LLConfirmInfo extends LLBaseInfo {

    private String no_order;
    private String money_order;
    private String pay_status;

    public String getNoOrder() {
        return no_order;
    }

    public String getMoneyOrder() {
        return money_order;
    }

    public String getPayStatus() {
        return pay_status;
    }
}
