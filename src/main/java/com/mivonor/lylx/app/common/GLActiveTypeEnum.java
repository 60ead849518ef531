/*
 * Maps integer activity codes to activity-type constants and gives each one a Chinese display
 * name. Only codes 4 and 5 have a constant of their own, and every other code resolves to UNKONW.
 */
package com.mivonor.lylx.app.common;

/**
 * 活动类型
 *
 */
@SuppressWarnings("unused")
public enum GLActiveTypeEnum {
    UNKONW(-1),//未知
    ACTIVE_SHARE_LIMIT(4),//限时免邮
    ACTIVE_GROUP_BUY(5),//限时组团
    ;

    public final int value;

    GLActiveTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads Enum.valueOf(String). It returns UNKONW, never null, for any code without a case;
     * valueOf(-1) gives UNKONW through that same fallback.
     */
    public static GLActiveTypeEnum valueOf(int value) {
        GLActiveTypeEnum activeTypeEnum = UNKONW;
        switch (value) {
            case 4:
                activeTypeEnum = ACTIVE_SHARE_LIMIT;
                break;

            case 5:
                activeTypeEnum = ACTIVE_GROUP_BUY;
                break;
        }
        return activeTypeEnum;
    }

    /**
     * 获取活动名字
     *
     */
    public String readableName() {
        // UNKONW has no case here, so its name is the empty string, not null.
        String name = "";
        switch (this.value) {
            case 4:
                name = "限时免邮";
                break;
            case 5:
                name = "限时组团";
                break;
        }
        return name;
    }
}
