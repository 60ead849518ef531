/*
 * Maps integer payment-purpose codes 0 to 3 to constants and gives each one a Chinese label.
 * PAY_ORDER also serves as the fallback in both directions.
 */
package com.mivonor.lylx.app.common;

/**
 * 支付类型
 *
 */
@SuppressWarnings("unused")
public enum GLPaymentPayTypeEnum {
    PAY_ORDER(0),//订单支付
    PAY_REPLENISHMENT(1),//补款
    PAY_TARIFF(2),//关税
    PAY_VIP(3),//vip
    ;

    public final int value;

    GLPaymentPayTypeEnum(int value) {
        this.value = value;
    }

    public static GLPaymentPayTypeEnum valueOf(int value) {
        // Any unmatched code, such as -1 or 4, resolves to PAY_ORDER. There is no separate unknown
        // constant, so an unrecognised purpose looks the same as an order payment.
        GLPaymentPayTypeEnum paymentPayTypeEnum = PAY_ORDER;
        switch (value) {
            case 1:
                paymentPayTypeEnum = PAY_REPLENISHMENT;
                break;
            case 2:
                paymentPayTypeEnum = PAY_TARIFF;
                break;
            case 3:
                paymentPayTypeEnum = PAY_VIP;
                break;
        }
        return paymentPayTypeEnum;
    }

    /**
     * 获取支付类型名字
     *
     */
    public String readableName() {
        // Every constant has its own case, so this default is reached only if a new constant is
        // added without one.
        String name = "订单支付";
        switch (this.value) {
            case 0:
                name = "订单支付";
                break;
            case 1:
                name = "补款支付";
                break;
            case 2:
                name = "关税支付";
                break;
            case 3:
                name = "VIP支付";
                break;
        }
        return name;
    }

}
