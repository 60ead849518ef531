package com.mivonor.lylx.app.pojo;

/**
 * 商品详情里店铺的促销活动，标题取自跳转信息，点击按跳转信息打开
 */
public class ShopSalesPromotionPOJO extends BasePageJumpPOJO {
}
