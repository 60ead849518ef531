/*
 * One bot menu entry that inherits its jump data from BasePageJumpPOJO and may add a sub-menu
 * list.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

/**
 * 客服机器人菜单(无子菜单时按跳转信息处理)
 */
public class CustomerServiceChatMenuPOJO extends BasePageJumpPOJO {
    private int depth;//1 表示有子菜单
    /**
     * May be null or empty; nothing here ties it to depth.
     */
    private List<CustomerServiceChatSubMenuPOJO> subMenu;

    public int getDepth() {
        return depth;
    }

    public List<CustomerServiceChatSubMenuPOJO> getSubMenu() {
        return subMenu;
    }
}
