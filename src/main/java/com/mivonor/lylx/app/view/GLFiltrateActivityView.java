/*
 * Stacks one banner image per search activity in a vertical column. Tapping a banner opens that
 * activity's detail page through ActivityRouter and passes a page-data model naming the search
 * results page.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SearchActivityResultPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 搜索结果里的活动横幅：每个活动一张图，点击进入活动页。
 */
public class GLFiltrateActivityView extends LinearLayout {

    public GLFiltrateActivityView(Context context) {
        this(context, null);
    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Clears old banners first; a null list leaves the view empty. Each banner spans the full
     * width and is one third of the screen width tall, so a 1080 px screen gives 360 px banners.
     * The screen width is used because it is known even before this view has been measured.
     */
    public void setActivityList(List<SearchActivityResultPOJO> activityList) {
        removeAllViews();
        if (activityList == null) {
            return;
        }
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The loop variable is final so that each click handler captures its own activity.
        for (final SearchActivityResultPOJO activity : activityList) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, width / 3);
            lp.bottomMargin = margin;
            addView(iv, lp);
            ImageUtil.displayImage(activity.getActImg(), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openActiveDetail(getContext(), activity.getActId(), new GLViewPageDataModel("搜索结果页"));
                }
            });
        }
    }
}
