/*
 * Pager adapter whose items are ready-made Views: each page adds its View to the container,
 * removes it when destroyed, and is matched to its key by identity.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.base.GLBasePagerAdapter;

public class GLGoodsDetailImgAdapter extends GLBasePagerAdapter<View> {

    public GLGoodsDetailImgAdapter(Context context) {
        super(context);
    }

    @Override
    public Object createItemView(ViewGroup container, int position) {
        //把该position的数据填充到容器的哪个子view
        View view = getItem(position);
        //将view加到容器里
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // createItemView returns the view itself as the key, so an identity check is enough.
        return view == o;
    }
}
