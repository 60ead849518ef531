package com.mivonor.lylx.app.callback;

/**
 * 商品详情页各部分与详情页的回调
 */
public interface DetailCallback {
    /** 切换了评价商品 */
    void onChangedReviewGoodsInfo(long shareId);

    /** 向右滑动到图文详情 */
    void onRightSliding();

    /** 需要登录 */
    void toHaitaoDetailLoginAct();
}
