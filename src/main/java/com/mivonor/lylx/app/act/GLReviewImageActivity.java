/*
 * Shows the images passed in the launching intent in a full-screen pager, starting at a given
 * position. It reads the original URLs, thumbnail URLs, start index, crop type and page-label mode
 * from the extras. initData has to run before initView, because initView builds the adapter and
 * the page views from the fields initData fills. Page position is shown either as a dot indicator
 * or as an "n/total" label, and only when there is more than one image. A tap closes the screen. A
 * long press opens a one-item action sheet that copies the current image's cached file into the
 * external camera folder.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLReviewImageAdapter;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.ActionSheetHelper;
import com.mivonor.lylx.app.photoview.HackyViewPager;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.ActionSheet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看图片
 */
public class GLReviewImageActivity extends GLParentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys shared with callers that start this activity; the values are read back in
     * initData.
     */
    public static final String KEY_REVIEW_PIC_THUM_URLS = "key-pic-thumUrls";
    public static final String KEY_REVIEW_PIC_URLS = "key-pic-urls";
    public static final String KEY_REVIEW_PIC_POSITION = "key-pic-position";
    public static final String KEY_REVIEW_PIC_TYPE = "key-pic-type";
    public static final String KEY_CURRETN_PAGER_IS_NUM = "key-current-is-num";
    /**
     * Crop type values handed to the adapter.
     */
    public static final int TYPE_PIC_HEADER = 10001;
    public static final int TYPE_PIC_OTHER = 10002;
    public static Activity mActivity;
    private SVProgressHUD svProgressHUD;

    /**
     * 缩微图列表
     */
    private ArrayList<String> mThumUrls = null;

    /**
     * 原图列表
     */
    private ArrayList<String> mUrls = null;

    /**
     * 当前显示图片下标
     */
    private int mSelectedPosition = 0;

    /**
     * 图片裁剪类型：TYPE_PIC_HEADER:头像类型，TYPE_PIC_OTHER:其余类型
     */
    private int mPicType = TYPE_PIC_OTHER;

    /**
     * 是否用数字表示
     */
    private boolean isPagerNum = false;

    /**
     * 指示器
     */
    private CirclePageIndicator indicatorPoster = null;

    /**
     * 当前页码
     */
    private TextView tvPage = null;

    /**
     * 指定页面的列表
     */
    private HackyViewPager hvpPager = null;

    /**
     * 图片adapter
     */
    private GLReviewImageAdapter mAdapter = null;

    /**
     * 总大小
     */
    private int mTotalSize = 0;

    private ActionSheetHelper mActionSheetLogic = null;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    /**
     * Window features must be requested before any content view is set, so both window calls stay
     * ahead of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏標題欄
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 設置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mThumUrls = extras.getStringArrayList(KEY_REVIEW_PIC_THUM_URLS);
            mUrls = extras.getStringArrayList(KEY_REVIEW_PIC_URLS);
            // Bundle.getInt returns 0 for a missing key, so without this extra the pager opens on
            // the first image.
            mSelectedPosition = extras.getInt(KEY_REVIEW_PIC_POSITION);
            // Also 0 when the key is missing, which is neither TYPE_PIC_HEADER nor TYPE_PIC_OTHER,
            // so the field's default is lost whenever extras exist.
            mPicType = extras.getInt(KEY_REVIEW_PIC_TYPE);
            isPagerNum = extras.getBoolean(KEY_CURRETN_PAGER_IS_NUM, false);
        }
        // The count comes from the original URL list only. A null list gives 0, which later hides
        // both page views.
        mTotalSize = mUrls != null ? mUrls.size() : 0;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_review_image_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        mActivity = this;
        hvpPager = (HackyViewPager) findView(R.id.hvpPager);
        LinearLayout llPage = (LinearLayout) findView(R.id.llPage);
        tvPage = (TextView) findView(R.id.tvPage);
        indicatorPoster = (CirclePageIndicator) findView(R.id.indicatorPoster);
        mAdapter = new GLReviewImageAdapter(mContext, mUrls, mThumUrls, mPicType, null);
        mAdapter.setTapListener(mClickTapListener);
        mAdapter.setLongClickListener(mLongClickListener);
        hvpPager.setAdapter(mAdapter);
        // Binding the indicator to the pager makes setCurrentItem also move the pager to the start
        // image.
        indicatorPoster.setViewPager(hvpPager);
        indicatorPoster.setCurrentItem(mSelectedPosition);
        // With 3 images, numeric mode and start position 1, the label appears and reads "2/3".
        // With one or zero images, both page views are hidden.
        if(mTotalSize > 1){
            if (isPagerNum) {
                indicatorPoster.setVisibility(View.GONE);
                llPage.setVisibility(View.VISIBLE);
                setCurrentPager(mSelectedPosition);
            } else {
                indicatorPoster.setVisibility(View.VISIBLE);
                llPage.setVisibility(View.GONE);
            }
        }else{
            llPage.setVisibility(View.GONE);
            indicatorPoster.setVisibility(View.GONE);
        }
    }

    /**
     * description:设置当前的页面
     */
    private void setCurrentPager(int pos) {
        // Converts the zero-based position to one-based, so position 0 of 5 reads "1/5".
        String page = (pos + 1) + "/" + mTotalSize;
        tvPage.setText(page);
    }

    /**
     * description:显示更多按钮
     */
    private void showMoreButton() {
        // The sheet holds a single entry, so index 0 in the click callback below is the save
        // action.
        String[] items = new String[]{
                UiHelper.getString(R.string.save_picture)
        };
        // Created on the first long press and reused afterwards.
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        mActionSheetLogic.show(items,
                new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0: // 保存图片
                                savePictureToFolder();
                                break;
                        }
                    }
                });
    }

    /**
     * description:保存图片到文件夹
     */
    private void savePictureToFolder() {
        // Takes the URL of the page currently shown, not mSelectedPosition, so it follows swipes.
        String url = mAdapter.getItem(hvpPager.getCurrentItem());
        try {
            File file = ImageUtil.getCachedFile(url);
            byte[] image = ImageOptionsUtils.readBytes(file.toString());
            // If the cached file reads as null or empty bytes, it switches to the cached file for
            // the same URL with "/w/120/h/120" appended.
            if (image == null || image.length == 0) {
                file = ImageUtil.getCachedFile(url + "/w/120/h/120");
            }

            String big_picture_name = "";
            // The extension is chosen only by whether the URL text ends in "gif". The name uses
            // the current time in milliseconds, so repeated saves get different files.
            if (url.endsWith("gif")) {
                big_picture_name = Environment.getExternalStorageDirectory()
                        + "/DCIM/Camera/" + System.currentTimeMillis() + ".gif";
            } else {
                big_picture_name = Environment.getExternalStorageDirectory()
                        + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
            }

            if (!TextUtils.isEmpty(big_picture_name)) {
                // Sends a media-scanner broadcast for the destination file, then copies the cached
                // file to that path and reports success.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = FileUtils.getUriForFile(ZFLApplication.getInstance().getApplicationContext(), new File(big_picture_name));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                FileUtils.copyFile(file.getAbsolutePath(), big_picture_name);
                String message = UiHelper.getString(R.string.photo_save_to_PhotoAlbum);
                svProgressHUD.showSuccessWithStatus(message);
            }
        } catch (Exception e) {
            String message = UiHelper.getString(R.string.photo_save_to_PhotoAlbum_fail);
            svProgressHUD.showErrorWithStatus(message);
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        // The listener is set on the indicator, not the pager, because the indicator took the
        // pager's page-change slot in setViewPager and forwards the events.
        indicatorPoster.setOnPageChangeListener(this);
    }

    /**
     * description:单击监听
     */
    private GLReviewImageAdapter.OnImageTapListener mClickTapListener = new GLReviewImageAdapter.OnImageTapListener() {
        @Override
        public void onTap() {
            // A single tap anywhere on an image closes this screen.
            ActivityNavigator.getInstance().finishActivity(GLReviewImageActivity.this);
        }
    };

    /**
     * description:长按监听
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showMoreButton();
            // Returning true consumes the long press, so it does not also count as a tap.
            return true;
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the numeric label needs a manual update; the dot indicator tracks the page itself.
        if (isPagerNum) {
            setCurrentPager(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
