/*
 * Holds a single int register flag, which stays 0 until setIsRegister stores a value.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 请求获取验证码成功后的响应pojo
 */
public class CodePOJO implements Serializable {
    /**
     * 是否注册过
     */
    private int isRegister;

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }
}
