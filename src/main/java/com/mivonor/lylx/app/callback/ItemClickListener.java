package com.mivonor.lylx.app.callback;

import com.mivonor.lylx.app.pojo.ModulePOJO;

/**
 * 首页模块点击回调
 */
public interface ItemClickListener {
    /**
     * @param relateType 跳转类型
     * @param module 所在模块
     * @param object 点击的数据
     */
    void onClick(int relateType, ModulePOJO module, Object... object);
}
