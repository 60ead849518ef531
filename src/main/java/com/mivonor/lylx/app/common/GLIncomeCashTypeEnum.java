/*
 * Income categories with integer codes 0 to 2, read through the value field; there is no
 * int-to-constant lookup.
 */
package com.mivonor.lylx.app.common;

/**
 * 收益类型
 *
 */
@SuppressWarnings("unused")
public enum GLIncomeCashTypeEnum {
    ALL(0),
    PREINCOME(1),
    REALIZED_INCOME(2),
    ;

    public final int value;

    GLIncomeCashTypeEnum(int value) {
        this.value = value;
    }
}
