/*
 * Named int constants where several names share a value: INT_1_A and INT_1_B are both 1, the INT_3
 * names are all 3 and the INT_4 names are all 4.
 */
package com.mivonor.lylx.app.util.net;

/**
 *简单数字常量
 *
 */
public final class NumericConstants {

    /** 12 */
    public static final int INT_12 = 12;

    /** 14 */
    public static final int INT_14 = 14;

    public static final int INT_1_A = 1;

    public static final int INT_3_A = 3;

    public static final int INT_1_B = 1;

    public static final int INT_4_A = 4;

    public static final int INT_3_B = 3;

    public static final int INT_3_C = 3;

    public static final int INT_4_B = 4;

    public static final int INT_3_D = 3;

    public static final int INT_4_C = 4;

    public static final int INT_4_D = 4;

}
