/*
 * Card-bin answer read by Gson: bank code, bank name and card type arrive as text under the same
 * snake_case keys, next to the inherited return code.
 */
package com.jalrevio.installmentpay.beans;

/**
 * Answer of 2.卡bin查询: which bank issued the card number and what kind of card it is.
 */
public class LLCardBinInfo extends LLBaseInfo {

    private String bank_code;
    private String bank_name;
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
