/*
 * Converts integer order-status codes to constants and gives each one a Chinese label for display.
 * valueOf and readableName both switch on the raw code. A new status therefore needs a constant
 * and a case in each method; without them it reads back as ORDER_ALL and is labelled 全部.
 */
package com.mivonor.lylx.app.common;

/**
 * 订单状态
 *
 */
@SuppressWarnings("unused")
public enum GLOrderStatusEnum {
    ORDER_ALL(0),
    ORDER_STATUS_CREATE(1),
    ORDER_STATUS_WAIT_SEND(2),
    ORDER_STATUS_WAIT_CONFIRM(3),
    ORDER_STATUS_CLOSE(4),
    ORDER_STATUS_FINISH(5),
    ORDER_STATUS_REFUND(6),
    ORDER_STATUS_COMMENT(7),
    ORDER_STATUS_REFUNDING(8),
    ORDER_STATUS_PAY_EXPIRE(-99);

    public final int value;

    GLOrderStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any code without a case, such as 0 or 9, falls back to ORDER_ALL rather than null. Callers
     * therefore cannot tell an unrecognised code from the all-orders value.
     */
    public static GLOrderStatusEnum valueOf(int value) {
        GLOrderStatusEnum orderStatusEnum = ORDER_ALL;
        switch (value) {
            case 1:
                orderStatusEnum = ORDER_STATUS_CREATE;
                break;
            case 2:
                orderStatusEnum = ORDER_STATUS_WAIT_SEND;
                break;
            case 3:
                orderStatusEnum = ORDER_STATUS_WAIT_CONFIRM;
                break;
            case 4:
                orderStatusEnum = ORDER_STATUS_CLOSE;
                break;
            case 5:
                orderStatusEnum = ORDER_STATUS_FINISH;
                break;
            case 6:
                orderStatusEnum = ORDER_STATUS_REFUND;
                break;
            case 7:
                orderStatusEnum = ORDER_STATUS_COMMENT;
                break;
            case 8:
                orderStatusEnum = ORDER_STATUS_REFUNDING;
                break;
            case -99:
                orderStatusEnum = ORDER_STATUS_PAY_EXPIRE;
                break;
        }
        return orderStatusEnum;
    }

    /**
     * 获取订单状态名字
     *
     */
    public String readableName() {
        // This default label covers ORDER_ALL, which is the only constant without a case.
        String name = "全部";
        switch (this.value) {
            case 1:
                name = "待付款";
                break;
            case 2:
                name = "待发货";
                break;
            case 3:
                name = "待收货";
                break;
            // Codes 4 and -99 fall through to the same closed label, even though valueOf keeps
            // them as separate constants.
            case 4:
            case -99:
                name = "已关闭";
                break;
            case 5:
                name = "已完成";
                break;
            case 6:
                name = "退款成功";
                break;
            case 7:
                name = "已评价";
                break;
            case 8:
                name = "退款中...";
                break;
        }
        return name;
    }
}
