/*
 * Shows a banner pager of hot posters that advances on its own every three seconds and sends ad
 * impression tracking once per ad item. setPosterValue replaces the adapter data, jumps to the
 * first page and reports its exposure; with more than one item it shows the indicator, enables
 * swiping and starts the timer the first time. The timer is a repeating handler message:
 * handleMessage moves the pager and queues the next message. Every page change, from the timer or
 * a swipe, goes through sendExposureEvent, which needs setAdsHelper to have been called before any
 * ad exposure is sent.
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
import com.mivonor.lylx.app.adapter.GLZuiHotScrollAdapter;
import com.mivonor.lylx.app.base.WeakHandler;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.ZuiInHotBannerPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.CollectionUtil;

import java.util.List;

/**
 * function: 最in界面的热点banner
 */
public class GLZuiInHotPosterView extends FrameLayout implements WeakHandler.HandleMessageCallback {

    /**
     * Recorded by setTimerTask and startAuto; handleMessage does not read it, so only
     * removeMessages stops the cycle.
     */
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private FrameLayout flPosterContainer = null;
    private CycleViewPager vpPosterPager = null;
    private GLCycleCirclePageIndicator indicatorPoster = null;
    private GLZuiHotScrollAdapter mPosterAdapter = null;

    private final WeakHandler<GLZuiInHotPosterView> mHandler;
    private int mState = STATE_STOP;
    /**
     * Makes sure the timer is started once for the life of the view, even when setPosterValue is
     * called again.
     */
    private boolean isStartTimerTask = false;
    /**
     * Makes the first timer tick select page 0 instead of advancing.
     */
    private boolean isFristStart = false;
    private AdRequestBuilder mAdsHelper;

    public GLZuiInHotPosterView(Context context) {
        this(context, null);
    }

    public GLZuiInHotPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLZuiInHotPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mHandler = new WeakHandler<>(this,this);
        initAdsView();
    }

    /**
     * Also passes the helper to the adapter, which exists from construction on, so this may be
     * called at any time after that.
     */
    public void setAdsHelper(AdRequestBuilder mAdsHelper) {
        this.mAdsHelper = mAdsHelper;
        mPosterAdapter.setAdsHelper(mAdsHelper);
    }

    private void initAdsView() {
        View rootView = mInflater.inflate(R.layout.item_poster_layout, this, false);
        flPosterContainer = UiHelper.findView(rootView, R.id.flPosterContainer);
        vpPosterPager = UiHelper.findView(rootView, R.id.vpPosterPager);
        indicatorPoster = UiHelper.findView(rootView, R.id.indicatorPoster);

        mPosterAdapter = new GLZuiHotScrollAdapter(mContext,null);
        indicatorPoster.setSnap(true);
        vpPosterPager.setAdapter(mPosterAdapter);
        vpPosterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sendExposureEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicatorPoster.setViewPager(vpPosterPager);
        indicatorPoster.setPadding(30);
        addView(rootView);
    }

    private void sendExposureEvent(int position) {
        // Outside the main activity exposures are always sent; inside it they need one particular
        // selected tab and the activity in front.
        if (mContext instanceof GLMainActivity) {
            // 只有在资讯页面才发送曝光
            GLMainActivity mainActivity = (GLMainActivity) mContext;
            if (mainActivity.getSelectedTab() != 3 || !mainActivity.mIsInFront) {
                return;
            }
        }

       int  indexPosition = position;
        List<ZuiInHotBannerPOJO> datas = mPosterAdapter.getList();
        // The pager position is used directly as the list index, so it must lie within the
        // adapter's list.
        ZuiInHotBannerPOJO item = datas.get(indexPosition);
        if (item != null && item.isAds() && mAdsHelper != null) {
            // 对于广告，  需要曝光一次
            if (!item.isExposure()) {
                item.setExposure(true);
                mAdsHelper.sendExposureUrls(item.getImp_tracking_urls());
            }
        }
    }

    public void setPosterValue(Context context, List<ZuiInHotBannerPOJO> posterList) {

        // A null or empty list is ignored, leaving the previous posters and the timer state
        // unchanged.
        if (CollectionUtil.isCollectionEmpty(posterList))
            return;
        mPosterAdapter.clear();
        mPosterAdapter.addList(posterList);
        vpPosterPager.setCurrentItem(0, false);
        sendExposureEvent(0);
        // A single poster hides the indicator and locks swiping; a timer already started for an
        // earlier list keeps posting.
        if (mPosterAdapter.getCount() > 1) {
            indicatorPoster.setVisibility(View.VISIBLE);
            vpPosterPager.setCanScroll(true);
            if (!isStartTimerTask) {
                isStartTimerTask = true;
                setTimerTask();
            }
        } else {
            indicatorPoster.setVisibility(View.GONE);
            vpPosterPager.setCanScroll(false);
        }
    }

    /**
     * 广告自动滚动
     */
    private void setTimerTask() {
        // Removing any queued tick first keeps two message chains from advancing the pager twice
        // per interval.
        stopAutoMove();
        mState = STATE_START;
        startAutoMove();
    }

    /**
     * 自动滚动控制开始结束
     */
    private void startAuto() {
        // Switches between running and stopped based on the current mState.
        if (mState == STATE_STOP) { // 开始滚动
            mState = STATE_START;
            startAutoMove();
        } else { // 停止滚动
            mState = STATE_STOP;
            stopAutoMove();
        }
    }

    /**
     * 开始移动
     */
    private void startAutoMove() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 停止移动
     */
    private void stopAutoMove() {
        mHandler.removeMessages(0);
    }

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
        // Rescheduling here keeps the loop going: each tick queues the next one 3000 ms later,
        // until stopAutoMove removes it.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }
}
