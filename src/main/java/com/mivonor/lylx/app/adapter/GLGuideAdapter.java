/*
 * Pages through full-screen guide images, one page per resource id in the given array. Each page
 * inflates guide_item and sets its id as the image background. Only the last page gets a click
 * handler, which records that the guide was shown and opens the main activity.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.GuideHelper;

public class GLGuideAdapter extends PagerAdapter {

    private final int[] mGuideResIds;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public GLGuideAdapter(Context context, int[] guideResIds) {
        mContext = context;
        mGuideResIds = guideResIds;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mGuideResIds.length;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so equality with that
        // view is the test.
        return view.equals(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.guide_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.guide_item);
        imageView.setBackgroundResource(mGuideResIds[position]);
        container.addView(view, 0);
        // Only the last index, length minus one, is tappable; with three ids that is position 2.
        if ((mGuideResIds.length - 1) == position) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records that first start is over and that the guide has been shown before
                    // moving to GLMainActivity.
                    UserSessionManager.setFirstStart(mContext, false);
                    GuideHelper.markGuideShown();

                    ActivityNavigator.getInstance().startActivity(mContext, GLMainActivity.class, true);
                }
            });
        }
        return view;
    }
}
