/*
 * Guide screen: a ViewPager whose adapter shows the three drawables in array order, with no
 * toolbar and no swipe-back.
 */
package com.mivonor.lylx.app.act;

import android.support.v4.view.ViewPager;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGuideAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;

/**
 * 引导页：首次启动时显示，最后一页点击进入主界面
 */
public class GLGuideActivity extends GLParentActivity {

    /**
     * The order here is the page order; adding a drawable adds a page.
     */
    private static final int[] GUIDE_RES_IDS = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide_layout);
        ViewPager vpGuide = findView(R.id.vpGuide);
        vpGuide.setAdapter(new GLGuideAdapter(this, GUIDE_RES_IDS));
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }
}
