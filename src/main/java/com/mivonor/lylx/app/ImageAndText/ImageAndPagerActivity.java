/*
 * Full-screen image viewer. initData copies the url list and start index from the extras. initView
 * sets a paging adapter over that list and shows the "n/total" label only when there is more than
 * one image. onPageSelected keeps the label in step while swiping, and a single tap on an image
 * closes the page.
 */
package com.mivonor.lylx.app.ImageAndText;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLReviewImageActivity;
import com.mivonor.lylx.app.adapter.GLReviewImageAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情中的图片浏览：extras "image_urls"（图片列表）、"image_index"（当前图片下标）
 */
public class ImageAndPagerActivity extends GLParentActivity implements ViewPager.OnPageChangeListener {

    /** 图片列表 */
    private List<String> mUrls = new ArrayList<>();

    /** 当前下标 */
    private int mIndex = 0;

    private HackyViewPager hvpPager = null;

    private TextView tvPage = null;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag come before super.onCreate, because
        // requestWindowFeature must be called before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is read as a Serializable and cast; a missing extra leaves the list empty.
            List<String> urls = (List<String>) extras.getSerializable("image_urls");
            if (urls != null) {
                mUrls.addAll(urls);
            }
            mIndex = extras.getInt("image_index", 0);
        }
        // An out-of-range index falls back to the first image: with 3 urls, 5 or -1 becomes 0, and
        // an empty list also gives 0.
        if (mIndex < 0 || mIndex >= mUrls.size()) {
            mIndex = 0;
        }
    }

    @Override
    protected void initView() {
        // Relies on initData having filled mUrls first; the adapter is handed that same list.
        setContentView(R.layout.activity_review_image_layout);
        hvpPager = (HackyViewPager) findView(R.id.hvpPager);
        LinearLayout llPage = (LinearLayout) findView(R.id.llPage);
        tvPage = (TextView) findView(R.id.tvPage);
        findView(R.id.indicatorPoster).setVisibility(View.GONE);

        GLReviewImageAdapter adapter = new GLReviewImageAdapter(mContext, mUrls, null,
                GLReviewImageActivity.TYPE_PIC_OTHER, null);
        adapter.setTapListener(new GLReviewImageAdapter.OnImageTapListener() {
            @Override
            public void onTap() {
                // 单击关闭
                ActivityNavigator.getInstance().finishActivity(ImageAndPagerActivity.this);
            }
        });
        hvpPager.setAdapter(adapter);
        // The page-change listener is not attached yet, so onPageSelected does not fire for this
        // jump; the label is set by hand below.
        hvpPager.setCurrentItem(mIndex);

        // 多张图片时显示页码
        if (mUrls.size() > 1) {
            llPage.setVisibility(View.VISIBLE);
            tvPage.setVisibility(View.VISIBLE);
            setCurrentPage(mIndex);
        } else {
            llPage.setVisibility(View.GONE);
            tvPage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Uses hvpPager, so initView must already have run.
        hvpPager.addOnPageChangeListener(this);
    }

    private void setCurrentPage(int pos) {
        // The label is one-based: position 0 of 4 reads "1/4".
        tvPage.setText((pos + 1) + "/" + mUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
