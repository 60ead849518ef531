/*
 * Maps integer payment-method codes to constants and display labels through two parallel pairs of
 * methods with different defaults. valueOf and readableName fall back to the bank-card entry,
 * PAY_UNIONPAY with code 3, and give code 4 no case. valueOf1 and readableName1 fall back to
 * PAY_UNKOWN and have a case for every constant except PAY_UNKOWN. Callers must choose the pair
 * that matches how they want unrecognised codes treated.
 */
package com.mivonor.lylx.app.common;

/**
 * 支付方式
 *
 */
@SuppressWarnings("unused")
public enum GLPaymentTypeEnum {
    PAY_UNKOWN(-1),
    PAY_ALIPAY(1),
    PAY_WXPAY(2),
    PAY_UNIONPAY(3),
    PAY_APPLEPAY(4),
    PAY_LIANLIAN(5),
    ;

    public final int value;

    GLPaymentTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Unmatched codes, including 0 and 4, return PAY_UNIONPAY; only -1 gives PAY_UNKOWN. For
     * example, valueOf(4) yields PAY_UNIONPAY, while valueOf1(4) yields PAY_APPLEPAY.
     */
    public static GLPaymentTypeEnum valueOf(int value) {
        GLPaymentTypeEnum paymentTypeEnum = PAY_UNIONPAY;
        switch (value) {
            case -1:
                paymentTypeEnum = PAY_UNKOWN;
                break;
            case 1:
                paymentTypeEnum = PAY_ALIPAY;
                break;

            case 2:
                paymentTypeEnum = PAY_WXPAY;
                break;

            case 3:
                paymentTypeEnum = PAY_UNIONPAY;
                break;
            case 5:
                paymentTypeEnum = PAY_LIANLIAN;
                break;
        }
        return paymentTypeEnum;
    }

    /**
     * Maps each code from 1 to 5 to its constant; anything else, -1 included, gives PAY_UNKOWN.
     */
    public static GLPaymentTypeEnum valueOf1(int value) {
        GLPaymentTypeEnum paymentTypeEnum = PAY_UNKOWN;
        switch (value) {
            case 1:
                paymentTypeEnum = PAY_ALIPAY;
                break;

            case 2:
                paymentTypeEnum = PAY_WXPAY;
                break;

            case 3:
                paymentTypeEnum = PAY_UNIONPAY;
                break;

            case 4:
                paymentTypeEnum = PAY_APPLEPAY;
                break;
            case 5:
                paymentTypeEnum = PAY_LIANLIAN;
                break;
        }
        return paymentTypeEnum;
    }

    /**
     * 获取支付方式名字
     *
     */
    public String readableName() {
        // Codes 3 and 4 both land on this default bank-card label. PAY_APPLEPAY therefore reads as
        // a bank card here but as Apple Pay in readableName1.
        String name = "银行卡支付";
        switch (this.value) {
            case -1:
                name = "未知";
                break;
            case 1:
                name = "支付宝支付";
                break;

            case 2:
                name = "微信支付";
                break;

            case 5:
                name = "连连支付";
                break;
        }
        return name;
    }

    /**
     * 获取支付方式名字
     *
     */
    public String readableName1() {
        // PAY_UNKOWN and any future constant without a case get this label.
        String name = "未知";
        switch (this.value) {
            case 1:
                name = "支付宝支付";
                break;

            case 2:
                name = "微信支付";
                break;

            case 3:
                name = "银行卡支付";
                break;

            case 4:
                name = "Apple Pay支付";
                break;
            case 5:
                name = "连连支付";
                break;
        }
        return name;
    }
}
