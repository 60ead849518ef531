/*
 * Two page kinds coded 1 and 2, read through value; there is no reverse lookup.
 */
package com.mivonor.lylx.app.common;

/**
 * H5页面类型
 *
 */
@SuppressWarnings("unused")
public enum GLPageTypeEnum {

    //H5为自己框架的页面
    H5PAGE(1),

    //H5为网页
    NATIVEPAGE(2);

    public final int value;

    GLPageTypeEnum(int value) {
        this.value = value;
    }
}
