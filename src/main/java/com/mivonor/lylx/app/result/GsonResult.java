/*
 * Holds the outer envelope of every API response, filled by Gson through its private fields; it
 * offers only getters, so callers read it but never set it.
 */
package com.mivonor.lylx.app.result;

import java.io.Serializable;

/**
 * 接口返回的外层：code（成功为 "success"，见 ApiPath）、message 提示、model 数据
 */
public class GsonResult<T> implements Serializable {
    private String code;
    private String message;
    private T model;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getModel() {
        return model;
    }
}
