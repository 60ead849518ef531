/*
 * Shows a full-width series poster with positioned labels and, for activity posters, a countdown
 * area. setData sizes the outer container, the inner frame and the image to the screen width,
 * using a height derived from the item's proportion. It then has LabelImageRenderer draw the
 * labels, picks the image URL, and binds or tears down a timer through ActiveTimeViewBinder.
 * mTimerTask holds one task at a time, and each rebind cancels the previous one. release stops a
 * running countdown when the view is no longer used.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.ActiveTimeViewBinder;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.logic.TimeTaskLogic;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 系列推荐
 */
public class GLAuthorPosterView extends FrameLayout {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;

    private View mParentView = null;
    private FrameLayout flSeriesRecommend = null;
    private ImageView ivSeriesReccomend = null;
    private RelativeLayout rlContainer;
    private RelativeLayout rlLableList;
    private LabelImageRenderer mLableViewLogic;

    /**
     * Countdown task for the current activity item, or null. It is cancelled before being
     * replaced, when a zero-type item arrives, and in release.
     */
    private TimeTaskLogic mTimerTask = null;

    public GLAuthorPosterView(Context context) {
        this(context, null);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        this.mInflater = LayoutInflater.from(mContext);
        mOptions = ImageOptionsUtils.getDefaultOptions();
        initView();
    }

    private void initView() {
        // The header layout is inflated once here; each setData call only changes its sizes and
        // contents.
        mParentView = mInflater.inflate(R.layout.item_series_recommend_header, this, false);

        rlContainer = UiHelper.findView(mParentView, R.id.rlContainer);

        rlLableList = UiHelper.findView(mParentView, R.id.rlLableList);

        flSeriesRecommend = UiHelper.findView(mParentView, R.id.flSeriesRecommend);

        ivSeriesReccomend = UiHelper.findView(mParentView, R.id.ivSeriesReccomend);

        mLableViewLogic = new LabelImageRenderer(mContext);

        addView(mParentView);
    }

    public void setData(AuthorRecPOJO authorRecPOJO) {
        if (authorRecPOJO == null) {
            return;
        }

        double proportion = authorRecPOJO.getProportion();
        int windowWidth = DeviceUtil.getScreenWidth();
        // Height is the width divided by the proportion. For example, a 1080 px screen with
        // proportion 2.0 gives 540 px. For a proportion of 0 or below, this value is replaced just
        // after.
        int windowHeight = (int) (1f * windowWidth * 1 / proportion);

        if (proportion <= 0) {
            // The fallback height is 30% of the content height; for example, 2000 px gives 600 px.
            windowHeight = (int) (1.0f * DeviceUtil.getContentHeight() * 0.3f);
        }

        // 外层容器 设置 高 和 宽
        ViewGroup.LayoutParams outLp = rlContainer.getLayoutParams();
        // The same width and height go to the container, the inner frame and the image, so all
        // three layers match.
        outLp.width = windowWidth;
        outLp.height = windowHeight;
        rlContainer.setLayoutParams(outLp);

        // 内部FrameLayout
        ViewGroup.LayoutParams lp = flSeriesRecommend.getLayoutParams();
        lp.width = windowWidth;
        lp.height = windowHeight;
        flSeriesRecommend.setLayoutParams(lp);

        // New params are built rather than reused so that gravity can be set, which centres the
        // image in the frame.
        FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(windowWidth, windowHeight);
        ivLp.gravity = Gravity.CENTER;
        ivSeriesReccomend.setLayoutParams(ivLp);

        // 图片区域
        ImageOptionsUtils.setImageSize(windowWidth, windowHeight, ivSeriesReccomend);

        // Labels from the previous item are removed and hidden before the renderer handles the new
        // list.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();

        List<LabelPOJO> labelPOJOList = authorRecPOJO.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, windowWidth, windowHeight, labelPOJOList);

        // The newer image field wins, and the older one is used only when it is empty. With both
        // empty, the whole poster is hidden, but labels and timer handling still run.
        String url = authorRecPOJO.getImageNew();
        if (TextUtils.isEmpty(url)) {
            url = authorRecPOJO.getImage();
        }

        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            ImageUtil.displayImage(url, ivSeriesReccomend, mOptions);
        }

        // A nonzero type is treated as an activity poster. The given current time is handed to
        // TimeUtil before the binder runs.
        if (authorRecPOJO.getType() != 0) {
            String startTime = authorRecPOJO.getActivityStartTime();
            String endTime = authorRecPOJO.getActivityEndTime();
            String nowTime = authorRecPOJO.getNowTime();
            TimeUtil.setNowTime(nowTime);

            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            // The binder receives the poster size, the item, the value 2, the header view, the
            // activity window and the ratio. It returns the task that is kept for later
            // cancellation.
            mTimerTask = new ActiveTimeViewBinder<>(windowWidth, windowHeight).bind(authorRecPOJO, 2, mParentView, startTime, endTime, authorRecPOJO.getRatio());
        } else if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            // The stopped countdown would otherwise keep showing the previous activity's time.
            UiHelper.findView(mParentView, R.id.llActiveTime).setVisibility(View.GONE);
        }

    }

    /**
     * Can be called repeatedly, since the field is cleared after cancelling.
     */
    public void release() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
