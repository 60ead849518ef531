/*
 * Maps integer payment-result codes to constants and to Chinese display labels. Only codes 1 to 3
 * are recognised; every other code, whether it is -2 or anything else, becomes PAY_UNKOWN in both
 * methods.
 */
package com.mivonor.lylx.app.common;

/**
 * 支付结果
 *
 */
@SuppressWarnings("unused")
public enum GLPayResultStatusEnum {
    PAY_SUCCESS(1),//支付成功
    PAY_FAILED(2),//支付失败
    PAY_CANCEL(3),//用户取消
    PAY_UNKOWN(-2),//未知错误
    ;

    public final int value;

    GLPayResultStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Returns PAY_UNKOWN, never null, for any unmatched code; for example, both 0 and -2 give
     * PAY_UNKOWN.
     */
    public static GLPayResultStatusEnum valueOf(int value) {
        GLPayResultStatusEnum statusEnum = PAY_UNKOWN;
        switch (value) {
            case 1:
                statusEnum = PAY_SUCCESS;
                break;

            case 2:
                statusEnum = PAY_FAILED;
                break;

            case 3:
                statusEnum = PAY_CANCEL;
                break;
        }
        return statusEnum;
    }

    /**
     * 获取支付结果名字
     *
     */
    public String readableName() {
        // PAY_UNKOWN is the only constant without a case, so it keeps this default label.
        String name = "未知";
        switch (this.value) {
            case 1:
                name = "支付成功";
                break;

            case 2:
                name = "支付失败";
                break;

            case 3:
                name = "支付取消";
                break;
        }
        return name;
    }
}
