/*
 * Init answer read by Gson into token and bank_list; bank_list stays null when the key is absent
 * from the JSON.
 */
package com.jalrevio.installmentpay.beans;

import java.util.ArrayList;

/**
 * Answer of 1.分期初始化: the installment session token and the banks that can be used.
 */
public class LLInitInfo extends LLBaseInfo {

    private String token;
    private ArrayList<LLBankCardInfo> bank_list;

    public String getToken() {
        return token;
    }

    public ArrayList<LLBankCardInfo> getBankList() {
        return bank_list;
    }
}
