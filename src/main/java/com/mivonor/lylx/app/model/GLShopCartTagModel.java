/*
 * Groups the decrease button, the quantity text and the increase button of one cart row so they
 * can be passed as a single object. Unlike the other models it is not Serializable and holds view
 * references.
 */
package com.mivonor.lylx.app.model;

import android.widget.ImageView;
import android.widget.TextView;
public class GLShopCartTagModel {
    private ImageView ivDecrease;
    private ImageView ivIncrease;
    private TextView tvBuyNum;

    /**
     * The argument order is decrease, count, increase, which differs from the field order.
     */
    public GLShopCartTagModel(ImageView ivDecrease, TextView tvBuyNum, ImageView ivIncrease) {
        this.ivDecrease = ivDecrease;
        this.tvBuyNum = tvBuyNum;
        this.ivIncrease = ivIncrease;
    }

    public ImageView getIvDecrease() {
        return ivDecrease;
    }

    public ImageView getIvIncrease() {
        return ivIncrease;
    }

    public TextView getTvBuyNum() {
        return tvBuyNum;
    }
}
