/*
 * Plain holder pairing a success flag and a message with an optional payload of type T. Fields
 * start as false and null until the setters fill them.
 */
package com.mivonor.lylx.app.logic;

/**
 * 本地计算的结果：是否成功、提示信息与数据
 */
public class ResultData<T> {

    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
