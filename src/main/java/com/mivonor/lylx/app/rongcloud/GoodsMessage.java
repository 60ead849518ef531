/*
 * Chat message content that carries a goods card as one JSON string in extra, with only a getter
 * and setter for it.
 */
package com.mivonor.lylx.app.rongcloud;

import io.rong.imlib.model.MessageContent;

/**
 * 商品消息：extra 中保存商品卡片（GoodsPojo）的 JSON，由 GoodsMessageProvider 解析展示
 */
public class GoodsMessage extends MessageContent {

    /** 商品JSON（imgUrl、price、shopName、itemTitle、shareId ...） */
    private String extra;

    public GoodsMessage() {
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
