/*
 * An UltimateRecyclerView with no behaviour of its own. Nested MyHorizonList rows keep horizontal
 * drags through their own disallow-intercept requests, and vertical drags fall back to this list.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 收藏专辑列表：内部的横向列表（MyHorizonList）可以横滑，纵向滚动交给本列表。
 */
public class MyVerticalList extends UltimateRecyclerView {

    public MyVerticalList(Context context) {
        super(context);
    }

    public MyVerticalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
