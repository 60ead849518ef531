/*
 * Home-page headline module holder. bind sizes the banner image and the scrolling ViewFlipper from
 * the module's proportions and padding, then fills the flipper with pages of two headlines each.
 * The list last rendered is kept in the flipper's tag, so rebinding an equal list keeps the
 * existing pages and only restarts flipping. Each page has two click areas; each builds a
 * page-tracking model, passes the item's transition info to AdvertClickActionUtil and records a
 * click under the module name.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.TopNewsPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 首页头条
 */
public class TopNewsHolder extends UltimateRecyclerviewViewHolder {

    private ViewFlipper flipper;//不断滚动的
    private Context mContext;
    private ImageView mImageView;
    private View rootView;

    public TopNewsHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        this.rootView = itemView;
        mImageView = UiHelper.findView(itemView, R.id.item_top_news_img);
        flipper = UiHelper.findView(itemView, R.id.item_top_news_flipper);
    }

    /**
     * When modulePOJO is null nothing is resized or rebuilt, but flipping is still started on
     * whatever pages the flipper already holds.
     */
    public void bind(ModulePOJO modulePOJO, List<TopNewsPOJO> topNewsList) {
        if (modulePOJO != null) {
            // The module padding goes through px2dp and then dp2px. The background color is only
            // considered when the result is positive.
            int bottomPadding = DeviceUtil.dp2px(DeviceUtil.px2dp(modulePOJO.getBottomPadding()));
            if (bottomPadding > 0) {// 能获取到就setBackgroundColor
                String bottomPaddingColor = modulePOJO.getBottomPaddingColor();
                if (!TextUtils.isEmpty(bottomPaddingColor)) {
                    try {
                        // A string Color.parseColor rejects throws, and the catch leaves the
                        // background unchanged. A color equal to white is also not applied.
                        if (Color.parseColor(bottomPaddingColor) != Color.WHITE) {
                            rootView.setBackgroundColor(Color.parseColor(bottomPaddingColor));
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Padding is only reset when it differs, and setPadding sets left, top and right to
            // zero.
            if (rootView.getPaddingBottom() != bottomPadding) {
                rootView.setPadding(0, 0, 0, bottomPadding);
            }
            double proportion = modulePOJO.getProportion();
            // Proportion is width over height. Below 1.0 the image is hidden; otherwise a 1080 px
            // screen and proportion 4.0 give a 270 px tall image.
            if (proportion < 1.0)
                mImageView.setVisibility(View.GONE);
            else {
                ViewGroup.LayoutParams lp;
                lp = mImageView.getLayoutParams();
                int height = (int) (DeviceUtil.getScreenWidth() / proportion * 1.0f);
                if (lp.height != height) {
                    lp.height = height;
                    mImageView.setLayoutParams(lp);
                }
                Glide.with(mContext).load(modulePOJO.getImage()).into(mImageView);
            }

            //宽度比例
            double widthProportion = modulePOJO.getWidthProportion();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) flipper.getLayoutParams();
            // The left margin is a fraction of the screen width: widthProportion 0.2 on a 1080 px
            // screen gives 216 px, with the cast truncating any fraction.
            int leftMargin = (int) (widthProportion * DeviceUtil.getScreenWidth());
            if (lp.leftMargin != leftMargin) {
                lp.leftMargin = leftMargin;
                flipper.setLayoutParams(lp);
            }
            //只有第一次(tag=null)，或者和上次数据不一样，才添加ItemViews
            List<TopNewsPOJO> mTopAdList = (List<TopNewsPOJO>) flipper.getTag();
            // List.equals compares size and each element with equals, so a new list instance
            // holding equal items does not rebuild the pages.
            if (mTopAdList == null || !mTopAdList.equals(topNewsList)) {
                flipper.removeAllViews();
                addFlipperItems(modulePOJO, topNewsList);
                // The tag is set only after the pages have been added, so it names the list the
                // pages were built from.
                flipper.setTag(topNewsList);//最后再设置
            }
        }
        flipper.startFlipping();
    }

    /**
     * Builds one flipper page per pair of items. For 5 items, i runs 0, 2 and 4, giving three
     * pages; the third page hides its second slot because index 5 does not exist. A list
     * CollectionUtil reports as empty adds no pages.
     */
    private void addFlipperItems(final ModulePOJO modulePOJO, final List<TopNewsPOJO> topNewsList) {
        if (CollectionUtil.isCollectionEmpty(topNewsList)) return;
        for (int i = 0; i < topNewsList.size(); i += 2) {//2个一组
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the page
            // LinearLayout layout params without attaching it to any parent.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_mar_queen, new LinearLayout(mContext), false);
            final TextView tv = (TextView) layout.findViewById(R.id.tv1);
            final TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
            final ImageView img1 = (ImageView) layout.findViewById(R.id.img_1);
            final ImageView img2 = (ImageView) layout.findViewById(R.id.img_2);
            // position copies i, so each page's click handlers keep the index of that page's first
            // item.
            final int position = i;
            layout.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("首页");
                    mViewPageDataModel.setModuleName("头条");
                    mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
                    TopNewsPOJO topNewsPOJO = topNewsList.get(position);
                    // The tracking model is attached to the item's transition info before the
                    // click is dispatched, so the advert handler receives it with the rest of the
                    // info.
                    topNewsPOJO.getTransitionInfo().setViewPageDataModel(mViewPageDataModel);
                    AdvertClickActionUtil.handleAdvertClick(mContext, topNewsPOJO.getTransitionInfo());
                    SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                }
            });
            layout.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("首页");
                    mViewPageDataModel.setModuleName("头条");
                    mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
                    // This slot is set to GONE when no second item exists, so position + 1 is only
                    // read for pages that have one.
                    TopNewsPOJO topNewsPOJO = topNewsList.get(position + 1);
                    topNewsPOJO.getTransitionInfo().setViewPageDataModel(mViewPageDataModel);
                    AdvertClickActionUtil.handleAdvertClick(mContext, topNewsPOJO.getTransitionInfo());
                    SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                }
            });
            tv.setText(topNewsList.get(i).getTitle());
            Glide.with(mContext).load(topNewsList.get(i).getImgUrl()).into(img1);
            if (topNewsList.size() > i + 1) {
                tv2.setText(topNewsList.get(i + 1).getTitle());
                Glide.with(mContext).load(topNewsList.get(i + 1).getImgUrl()).into(img2);
            } else //没得到要的数据，隐藏控件
                layout.findViewById(R.id.rl2).setVisibility(View.GONE);
            flipper.addView(layout);
        }
    }


}
