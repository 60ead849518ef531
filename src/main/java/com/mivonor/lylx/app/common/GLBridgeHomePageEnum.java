/*
 * Translates an integer tab index from 0 to 4 into the matching home-page tab constant. UNKONW,
 * with code -99, stands for any other index.
 */
package com.mivonor.lylx.app.common;

public enum GLBridgeHomePageEnum {
    UNKONW(-99),
    INDEX_TAB0(0),
    INDEX_TAB1(1),
    INDEX_TAB2(2),
    INDEX_TAB3(3),
    INDEX_TAB4(4),
    ;

    public final int value;

    GLBridgeHomePageEnum(int value) {
        this.value = value;
    }

    /**
     * A new tab constant also needs its own case here, or its index reads back as UNKONW; for
     * example, valueOf(5) returns UNKONW.
     */
    public static GLBridgeHomePageEnum valueOf(int value) {
        GLBridgeHomePageEnum homePageEnum = UNKONW;
        switch (value) {
            case 0:
                homePageEnum = INDEX_TAB0;
                break;
            case 1:
                homePageEnum = INDEX_TAB1;
                break;
            case 2:
                homePageEnum = INDEX_TAB2;
                break;
            case 3:
                homePageEnum = INDEX_TAB3;
                break;
            case 4:
                homePageEnum = INDEX_TAB4;
                break;
        }
        return homePageEnum;
    }
}
