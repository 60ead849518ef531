/*
 * Holds a tab's data: a flag for showing auto recommendation, the recommendation itself and the
 * tab's list of modules.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页某个Tab下的数据
 */
public class IndexTabInfoPOJO implements Serializable {
    /**
     * The flag and autoRecommend are independent fields; the flag can be true while the object is
     * null.
     */
    private boolean showAutoRecommend;
    private AuthorAutoRecommendPOJO autoRecommend;
    private List<ModulePOJO> modules;

    public boolean isShowAutoRecommend() {
        return showAutoRecommend;
    }

    public AuthorAutoRecommendPOJO getAutoRecommend() {
        return autoRecommend;
    }

    public List<ModulePOJO> getModules() {
        return modules;
    }
}
