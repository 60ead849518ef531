/*
 * A bot sub-menu item: a title to show, content text sent to the bot, and a page jump in link.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 客服机器人子菜单
 */
public class CustomerServiceChatSubMenuPOJO implements Serializable {
    private String title;
    private String content;//发给机器人的内容
    private BasePageJumpPOJO link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public BasePageJumpPOJO getLink() {
        return link;
    }
}
