/*
 * Chat login data: account, password and a vip flag, all read-only through getters.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 客服聊天账号
 */
public class EaseMobPOJO implements Serializable {
    private String account;
    private String password;
    private boolean vip;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isVip() {
        return vip;
    }
}
