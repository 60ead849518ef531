/*
 * Shows a list of images in a ViewPager, starting at the page passed in and titling the toolbar
 * with the position as n/total. The page-change listener keeps mPage current. The right icon,
 * shown unless the delete extra is false, finishes with RESULT_OK and the current index under
 * KEY_PAGE. The back icon finishes without a result.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ImagePreviewAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;

import java.util.List;

/**
 * 图片预览activity
 */
public class ImagePreviewActivity extends GLParentActivity {
    public static final String KEY_IMAGES = "images";
    public static final String KEY_PAGE = "page";
    public static final String KEY_SHOW_DELETE = "showDelete";
    private List<String> mImageList;
    private boolean mIsShowDelete;
    private int mPage;
    private ViewPager mViewPager;
    private ImagePreviewAdapter mAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The image list must be given, because initView reads its size for the title.
        mImageList = intent.getStringArrayListExtra(KEY_IMAGES);
        mPage = intent.getIntExtra(KEY_PAGE, 0);
        // The delete icon is shown by default when the extra is absent.
        mIsShowDelete = intent.getBooleanExtra(KEY_SHOW_DELETE, true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_preview);

        mViewPager = findView(R.id.img_preview_pager);

        initHeader();

        mAdapter = new ImagePreviewAdapter(mContext, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPage current for the result sent by the right icon. Example: selecting
                // position 2 of 5 images shows 3/5.
                mPage = position;
                mToolbarLogic.setNavTitle(mPage + 1 + "/" + mImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mToolbarLogic.setNavTitle(1 + "/" + mImageList.size());
        // Page 0 is where the pager starts, so only a later page needs setCurrentItem. The
        // listener is already attached, so selecting that page replaces the initial 1/total title.
        if (mPage > 0 ) {
            mViewPager.setCurrentItem(mPage);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        if (mIsShowDelete) {
            mToolbarLogic.setRightIcon(R.drawable.ic_delete_gray);
        }
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(ImagePreviewActivity.this);
                        break;
                    case 10003:
                        // Returns the selected index rather than removing anything here.
                        Intent intent = new Intent();
                        intent.putExtra(KEY_PAGE, mPage);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
    }
}
