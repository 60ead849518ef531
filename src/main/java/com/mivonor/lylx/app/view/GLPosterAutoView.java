/*
 * Shows a horizontally paged, self-advancing banner of poster entries sized to the screen width.
 * setPosterValue sizes the container and pager from a width-to-height ratio and refills the
 * adapter. When there is more than one poster, it shows the indicator, enables swiping and starts
 * a loop on mHandler, in which handleMessage moves the pager and reposts itself every 3000 ms.
 * Taps reach onClickItem through the adapter and go to the registered listener, or to
 * AdvertClickActionUtil when none is set. cancel removes the pending loop message and puts the
 * pager into recycle mode.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLPosterAutoAdapter;
import com.mivonor.lylx.app.base.WeakHandler;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

/**
 * 自动滚动广告条
 */
public class GLPosterAutoView extends FrameLayout implements WeakHandler.HandleMessageCallback, ItemClickCallback {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Screen width, read once at construction; every size set in setPosterValue comes from it, not
     * from this view's measured width.
     */
    private final int mWidth;
    /**
     * Built with this view in both arguments; handleMessage below is the callback for the what=0
     * loop messages.
     */
    private final WeakHandler<GLPosterAutoView> mHandler;

    private FrameLayout flPosterContainer = null;
    private CycleViewPager vpPosterPager = null;
    private GLCycleCirclePageIndicator indicatorPoster = null;

    private GLPosterAutoAdapter mPosterAdapter = null;

    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;
    private int mState = STATE_STOP;    //是否正在滚动
    /**
     * Set on the first multi-poster setPosterValue and reset nowhere in this class, so later calls
     * refill the pager without posting a second loop message.
     */
    private boolean isStartTimerTask = false;
    /**
     * False until the first loop tick, which shows page 0 instead of advancing; each later tick
     * calls setNextItem.
     */
    private boolean isFristStart = false;

    private OnPosterItemClickListener mOnPosterItemClickListener = null;

    public GLPosterAutoView(Context context) {
        this(context, null);
    }

    public GLPosterAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLPosterAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mWidth = DeviceUtil.getScreenWidth();

        this.mHandler = new WeakHandler<>(this, this);

        initAdsView();
    }

    private void initAdsView() {
        View v = mInflater.inflate(R.layout.item_poster_layout, this, false);

        flPosterContainer = UiHelper.findView(v, R.id.flPosterContainer);
        vpPosterPager = UiHelper.findView(v, R.id.vpPosterPager);
        indicatorPoster = UiHelper.findView(v, R.id.indicatorPoster);

        // The adapter starts with no items and gets this view as its ItemClickCallback, so page
        // taps arrive in onClickItem.
        mPosterAdapter = new GLPosterAutoAdapter(mContext, null,this);

        indicatorPoster.setSnap(true);

        vpPosterPager.setAdapter(mPosterAdapter);
        indicatorPoster.setViewPager(vpPosterPager);

        addView(v);
    }

    public void setOnPosterItemClickListener(OnPosterItemClickListener l) {
        this.mOnPosterItemClickListener = l;
    }

    public void setPosterValue(double proportion, List<BasePageJumpPOJO> posters) {
        setPosterValue(proportion, posters, null);
    }

    /**
     * A null l replaces any listener set before. It is stored even when omPOJOs is null or empty,
     * and in that case nothing else changes.
     */
    public void setPosterValue(double proportion, final List<BasePageJumpPOJO> omPOJOs, final OnPosterItemClickListener l) {
        setOnPosterItemClickListener(l);
        if (!CollectionUtil.isCollectionEmpty(omPOJOs)) {
            // proportion is width over height: with mWidth 1080 and proportion 2.0, height is
            // (int)(1080 / 2.0) = 540.
            int height = (int) ((mWidth * 1.0F) / proportion);
            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) flPosterContainer.getLayoutParams();
            containerParams.width = mWidth;
            containerParams.height = height;
            flPosterContainer.setLayoutParams(containerParams);

            FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) vpPosterPager.getLayoutParams();
            pagerParams.width = mWidth;
            pagerParams.height = height;
            vpPosterPager.setLayoutParams(pagerParams);
            mPosterAdapter.setWidth(mWidth);
            mPosterAdapter.setHeight(height);
            // Old posters are dropped before the new ones are added, and the pager then jumps to
            // page 0 without animation, so it starts at the first new poster.
            mPosterAdapter.clear();
            mPosterAdapter.addAll(omPOJOs);
            vpPosterPager.setCurrentItem(0, false);
            // A single poster hides the indicator, locks swiping and posts no loop message.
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

    public void cancel() {
        if (mHandler != null) {
            stopAutoMove();
            mHandler.removeCallbacks(null);
        }
        if (vpPosterPager != null) {
            vpPosterPager.setRecycleMode(true);
        }

    }

    // handler 滚动控制
    private void setTimerTask() {
        // Removing pending what=0 messages first leaves exactly one loop message queued after the
        // send.
        stopAutoMove();
        mState = STATE_START;
        startAutoMove();
    }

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
        // Reposting from inside the callback keeps the loop going; removing the what=0 messages is
        // what ends it.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onClickItem(int position, View v) {
        // position is the adapter index passed back by GLPosterAutoAdapter. If no listener is
        // registered, the entry goes to AdvertClickActionUtil with this view's Context.
        BasePageJumpPOJO homePageAdsEntity = mPosterAdapter.getItem(position);
        if (mOnPosterItemClickListener != null) {
            mOnPosterItemClickListener.onPosterItemClick(homePageAdsEntity);
        } else {
            AdvertClickActionUtil.handleAdvertClick(mContext, homePageAdsEntity);
        }
    }

    public interface OnPosterItemClickListener {
        public void onPosterItemClick(BasePageJumpPOJO homePageAdsBean);
    }
}
