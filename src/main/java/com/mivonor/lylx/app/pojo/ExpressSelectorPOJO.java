/*
 * One shipping choice with its type code, display name, fee text and checked flag. The fee is
 * text, and checked has no setter, so a new selection is not stored here.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 一种可选的快递方式：类型（提交时用）、名称、运费文字、是否已选
 */
public class ExpressSelectorPOJO implements Serializable {
    private String expressType;
    private String expressName;
    private String expressFee;
    private boolean checked;

    public String getExpressType() {
        return expressType;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public boolean isChecked() {
        return checked;
    }
}
