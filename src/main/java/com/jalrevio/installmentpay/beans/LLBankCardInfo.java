/*
 * One entry of LLInitInfo's bank list. Its snake_case fields take the matching JSON keys, and
 * Serializable lets it be put into a Bundle.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * One bank supported for installment payment.
 */
public class LLBankCardInfo implements Serializable {

    private String bank_code;
    private String bank_name;
    /** 借记卡 / 信用卡 */
    private String card_type;

    public String getBankCode() {
        return bank_code;
    }

    public String getBankName() {
        return bank_name;
    }

    public String getCardType() {
        return card_type;
    }
}
