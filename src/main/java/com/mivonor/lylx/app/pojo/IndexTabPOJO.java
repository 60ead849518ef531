/*
 * Pairs a server time value with tab data keyed by string.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.Map;

/**
 * 首页Tab数据
 */
public class IndexTabPOJO implements Serializable {
    private long nowTime;//服务器时间
    private Map<String,IndexTabInfoPOJO> tabInfos;

    public long getNowTime() {
        return nowTime;
    }

    /**
     * Returns the stored map; a key that is not present gives null from Map.get.
     */
    public Map<String,IndexTabInfoPOJO> getTabInfos() {
        return tabInfos;
    }
}
