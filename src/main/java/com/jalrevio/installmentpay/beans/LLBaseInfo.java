/*
 * Base of every answer bean: Gson fills ret_code and ret_msg from the JSON, and subclasses add
 * their own fields.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Fields every installment API answer carries: a return code ("0000" means success) and its message.
 */
public class LLBaseInfo implements Serializable {

    public static final String RET_CODE_SUCCESS = "0000";

    private String ret_code;
    private String ret_msg;

    public String getRetCode() {
        return ret_code;
    }

    public void setRetCode(String retCode) {
        this.ret_code = retCode;
    }

    public String getRetMsg() {
        return ret_msg;
    }

    public void setRetMsg(String retMsg) {
        this.ret_msg = retMsg;
    }

    public boolean isSuccess() {
        // The constant comes first, so a null ret_code (key absent) gives false instead of
        // throwing; any code other than exactly "0000" counts as failure.
        return RET_CODE_SUCCESS.equals(ret_code);
    }
}
