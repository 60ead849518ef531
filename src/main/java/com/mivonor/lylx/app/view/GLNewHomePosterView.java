/*
 * Shows a swiping banner of images in a cycling pager with a page indicator, and advances it every
 * three seconds once it holds more than one image. setPosterValue sizes the pages from the screen
 * width and the module proportion, loads the list into the adapter and starts the timer. The timer
 * is a self-reposting message on a WeakHandler whose handleMessage moves the pager. Each page
 * shown can send ad impression tracking through the AdRequestBuilder from setAdsHelper, once per
 * ad item, while the main activity shows tab 0 and is in front.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.adapter.GLImageScrollAdapter;
import com.mivonor.lylx.app.base.WeakHandler;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

/**
 * 海报轮播
 */
public class GLNewHomePosterView extends FrameLayout implements WeakHandler.HandleMessageCallback {

    private static final int STATE_START = 0; // 准备滚动

    private static final int STATE_STOP = 1; // 停止滚动

    private final LayoutInflater mInflater;

    /**
     * Carries the repeating message with what 0, and this view is its callback.
     */
    private final WeakHandler<GLNewHomePosterView> mHandler;

    private FrameLayout flPosterContainer = null;

    private CycleViewPager vpPosterPager = null;

    private GLCycleCirclePageIndicator indicatorPoster = null;

    private GLImageScrollAdapter mPosterAdapter = null;

    /**
     * Written by setTimerTask and startAuto; only startAuto reads it.
     */
    private int mState = STATE_STOP;

    private final int mWidth;

    /**
     * Ensures the timer chain is started only once, by the first list with more than one page;
     * later data keeps the chain that is already running.
     */
    private boolean isStartTimerTask = false;

    /**
     * False until the first tick, which shows page 0 instead of advancing.
     */
    private boolean isFristStart = false;
    private AdRequestBuilder mAdsHelper;
    private final Context mContext;

    public GLNewHomePosterView(Context context) {
        this(context, null);
    }

    public GLNewHomePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLNewHomePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mWidth = DeviceUtil.getScreenWidth();
        mHandler = new WeakHandler<>(this, this);

        initAdsView();
    }

    private void initAdsView() {

        View contentView = mInflater.inflate(R.layout.item_poster_layout, this, false);

        flPosterContainer = (FrameLayout) UiHelper.findView(contentView, R.id.flPosterContainer);
        vpPosterPager = (CycleViewPager) UiHelper.findView(contentView, R.id.vpPosterPager);
        indicatorPoster = (GLCycleCirclePageIndicator) UiHelper.findView(contentView, R.id.indicatorPoster);

        // The adapter starts with no data, and setPosterValue fills it.
        mPosterAdapter = new GLImageScrollAdapter(mContext, null);
        indicatorPoster.setSnap(true);
        vpPosterPager.setAdapter(mPosterAdapter);
        indicatorPoster.setViewPager(vpPosterPager);
        vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection, by swipe or by timer, goes through the exposure check.
                sendExposureEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        indicatorPoster.setPadding(30.0f);

        addView(contentView);

    }

    /**
     * Reports an impression for the item at position i. When hosted by GLMainActivity it does
     * nothing unless tab 0 is selected and the activity's in-front flag is set. Only ad items not
     * yet marked are reported, and they are marked first, so each item object is counted once.
     * With no ads helper nothing is sent.
     */
    private void sendExposureEvent(int i) {
        if (mContext instanceof GLMainActivity) {
            GLMainActivity mainActivity = (GLMainActivity) mContext;
            if (mainActivity.getSelectedTab() != 0 || !mainActivity.mIsInFront) {
                return;
            }
        }

        List<LayoutBaseGridPOJO> pojoList = mPosterAdapter.getList();
        LayoutBaseGridPOJO pojo = pojoList.get(i);
        if (pojo != null && pojo.isAds() && mAdsHelper != null && !pojo.isExposure()) {
            pojo.setExposure(true);
            mAdsHelper.sendExposureUrls(pojo.getImp_tracking_urls());
        }
    }

    /**
     * A null or empty list changes nothing and keeps the current pages. Page height is the screen
     * width divided by the module's proportion, so a 1080-pixel width at 2.5 gives 432, and the
     * callback receives both sizes.
     */
    public void setPosterValue(int viewType, ModulePOJO modulePOJO, List<LayoutBaseGridPOJO> list, ItemClickListener clickListener, ImageScrollCallback imageScrollCallback) {

        if (!CollectionUtil.isCollectionEmpty(list)) {
            double proportion = modulePOJO.getProportion();
            int itemHeight = (int) (1.0f * mWidth / proportion);
            if (imageScrollCallback != null) {
                imageScrollCallback.onPoserHeight(mWidth, itemHeight);
            }
            mPosterAdapter.setWidth(mWidth);
            mPosterAdapter.setHeight(itemHeight);

            mPosterAdapter.setItemClickInfo(viewType, modulePOJO, clickListener);
            mPosterAdapter.clear();
            mPosterAdapter.setData(list);
            // Jumps to the first page without animation, then reports that page's impression
            // directly.
            vpPosterPager.setCurrentItem(0, false); //开始轮播的位置
            sendExposureEvent(0);
            // With one page, the indicator is hidden and swiping is locked.
            if (mPosterAdapter.getCount() > 1) {
                indicatorPoster.setVisibility(VISIBLE);
                vpPosterPager.setCanScroll(true);

                if (!isStartTimerTask) {
                    isStartTimerTask = true;
                    setTimerTask();
                }

            } else {
                indicatorPoster.setVisibility(GONE);
                vpPosterPager.setCanScroll(false);
            }
        }

    }

    /**
     * Removes any pending tick before sending a new one, so only one chain of messages runs.
     */
    private void setTimerTask() {
        stopAutoMove();
        mState = STATE_START;
        startAutoMove();

    }

    /**
     * Flips between running and stopped: the stopped state starts the ticks, and the running state
     * removes them.
     */
    private void startAuto() {
        if (mState == STATE_STOP) {
            mState = STATE_START;
            startAutoMove();
        } else {
            mState = STATE_STOP;
            stopAutoMove();
        }
    }

    private void startAutoMove() {
        mHandler.sendEmptyMessage(0);
    }

    private void stopAutoMove() {
        mHandler.removeMessages(0);
    }

    /**
     * The first tick after start selects page 0, and later ticks call setNextItem.
     */
    private void startMove() {
        if (!isFristStart) {
            isFristStart = true;
            vpPosterPager.setCurrentItem(0);
        } else {
            vpPosterPager.setNextItem();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        startMove();
        // Each tick reposts itself 3000 ms later, which keeps the rotation going until message 0
        // is removed.
        mHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * The adapter gets the same helper; until this is called, sendExposureEvent sends nothing.
     */
    public void setAdsHelper(AdRequestBuilder adsHelper) {
        mAdsHelper = adsHelper;
        mPosterAdapter.setAdsHelper(mAdsHelper);
    }
}
