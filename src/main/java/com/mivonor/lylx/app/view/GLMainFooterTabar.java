/*
 * Builds the home screen's bottom tab bar from a list of tab descriptions, and falls back to five
 * built-in tabs when the list is null or empty. initFooterBar must run first. It inflates four tab
 * frames for positions 0, 1, 3 and 4, hands position 2 to a separate GLFooterbarCenterView, and
 * records each tab in mMenusViews. setSelectedTab then restyles the tabs, and setFooterbarCount
 * sets a badge. Taps on a tab or on the center view are reduced to an index and passed to the
 * IFooterbarClickListener, as a new-tab click or, for the current tab, as a scroll-to-top request.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.HomeTabPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的tab选项模块
 */
public class GLMainFooterTabar extends LinearLayout implements ClickUtil.NoFastClickListener, GLFooterbarCenterView.IFooterbarCenterTabClickListener {

    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;
    private final Context mContext;
    /**
     * Set by initFooterBar; setSelectedTab, setFooterbarCount and onClickCenterTab's path
     * dereference it, so they need that call first.
     */
    private GLFooterbarCenterView mFooterbarCenterView = null;
    /**
     * One entry per built tab, in list order. Entries 0 to 4 line up with the tab indices because
     * only items past index 4 are skipped, so setFooterbarCount and setSelectedTab can index it
     * directly.
     */
    private List<FooterbarMenusView> mMenusViews = null;
    /**
     * True when the built-in tabs are in use. Their icon strings then hold drawable resource ids
     * written as decimal text instead of strings for ImageUtil, and setTab and setSelectedTab
     * parse them back with NumberUtil.parseInt.
     */
    private boolean isUseDefaultMenus = false;

    /**
     * Index last passed to setSelectedTab; a tap on this index is reported as scroll-to-top rather
     * than as a tab change.
     */
    private int mCurrentSelectedTab = 0;
    /**
     * These four frames hold tab indices 0, 1, 3 and 4 in that order; index 2 has no frame here.
     */
    private FrameLayout flTab1 = null;
    private FrameLayout flTab2 = null;
    private FrameLayout flTab3 = null;
    private FrameLayout flTab4 = null;
    private IFooterbarClickListener mFooterbarClickListener = null;

    private void setFooterbarClickListener(IFooterbarClickListener footerbarClickListener) {
        this.mFooterbarClickListener = footerbarClickListener;
    }

    public GLMainFooterTabar(Context context) {
        this(context, null);
    }

    public GLMainFooterTabar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLMainFooterTabar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        mOptions = ImageOptionsUtils.getImageOptions();
        mContext = context;

    }


    /**
     * Builds five fallback tabs from string resources. Each one uses the same label for both
     * states and a pair of drawable ids stored as strings, and the third one ends up on the center
     * view.
     */
    private List<HomeTabPOJO> getDefaultMenus() {

        // Set before building, so setTab and setSelectedTab treat the icon strings below as
        // resource ids.
        isUseDefaultMenus = true;

        List<HomeTabPOJO> list = new ArrayList<>();
        String footIndex = UiHelper.getString(R.string.footer_index);
        String footDiscount = UiHelper.getString(R.string.footer_discount);
        String footUsa = UiHelper.getString(R.string.footer_usa);
        String footZuiIn = UiHelper.getString(R.string.zui_in);
        String footCenter = UiHelper.getString(R.string.footer_center);

        HomeTabPOJO homeTab = new HomeTabPOJO();
        homeTab.setNormalName(footIndex);
        homeTab.setSelectedName(footIndex);
        // String.valueOf turns the drawable id into decimal text so that it fits HomeTabPOJO's
        // string icon fields.
        homeTab.setSelectedIcon(String.valueOf(R.drawable.icon_home_red));
        homeTab.setNormalIcon(String.valueOf(R.drawable.icon_home));
        list.add(homeTab);

        HomeTabPOJO categoryTab = new HomeTabPOJO();
        categoryTab.setNormalName(footDiscount);
        categoryTab.setSelectedName(footDiscount);
        categoryTab.setSelectedIcon(String.valueOf(R.drawable.icon_tab_search_red));
        categoryTab.setNormalIcon(String.valueOf(R.drawable.icon_tab_search));
        list.add(categoryTab);

        HomeTabPOJO junTuanTab = new HomeTabPOJO();
        junTuanTab.setNormalName(footUsa);
        junTuanTab.setSelectedName(footUsa);
        junTuanTab.setSelectedIcon(String.valueOf(R.drawable.icon_jun_tuan_red));
        junTuanTab.setNormalIcon(String.valueOf(R.drawable.icon_jun_tuan));
        list.add(junTuanTab);

        HomeTabPOJO zuiInTab = new HomeTabPOJO();
        zuiInTab.setNormalName(footZuiIn);
        zuiInTab.setSelectedName(footZuiIn);
        zuiInTab.setSelectedIcon(String.valueOf(R.drawable.icon_zui_in_red));
        zuiInTab.setNormalIcon(String.valueOf(R.drawable.icon_zui_in));
        list.add(zuiInTab);

        HomeTabPOJO mineTab = new HomeTabPOJO();
        mineTab.setNormalName(footCenter);
        mineTab.setSelectedName(footCenter);
        mineTab.setSelectedIcon(String.valueOf(R.drawable.icon_user_center_red));
        mineTab.setNormalIcon(String.valueOf(R.drawable.icon_user_center));
        list.add(mineTab);
        return list;
    }

    /**
     * Rebuilds the whole bar. A later call discards the old tab views and holders, recomputes the
     * default flag and reselects tab 0.
     */
    public void initFooterBar(List<HomeTabPOJO> list, GLFooterbarCenterView footerbarCenterView, IFooterbarClickListener footerbarClickListener) {
        setFooterbarClickListener(footerbarClickListener);
        mFooterbarCenterView = footerbarCenterView;
        mFooterbarCenterView.setCenterTabClickListener(this);
        // Clears a previous build so that repeated calls do not stack layouts.
        removeAllViews();
        // Reset before the empty check, since only getDefaultMenus turns it back on; a stale true
        // would make non-default icon strings be parsed as ids.
        isUseDefaultMenus = false;
        if (CollectionUtil.isCollectionEmpty(list)) {
            list = getDefaultMenus();
        }

        // Inflated without attaching, then added once the four frames have been looked up.
        View contentView = mInflater.inflate(R.layout.item_footerbar_layout, this, false);
        flTab1 = (FrameLayout) UiHelper.findView(contentView, R.id.flTab1);
        flTab2 = (FrameLayout) UiHelper.findView(contentView, R.id.flTab2);
        flTab3 = (FrameLayout) UiHelper.findView(contentView, R.id.flTab3);
        flTab4 = (FrameLayout) UiHelper.findView(contentView, R.id.flTab4);
        addView(contentView);

        mMenusViews = new ArrayList<>();
        int size = list.size();

        HomeTabPOJO tabPOJO;
        FooterbarMenusRes res;
        for (int i = 0; i < size; i++) {
            tabPOJO = list.get(i);
            // A null entry ends the build, so neither it nor any later entry gets a tab.
            if (tabPOJO == null) {
                break;
            }
            res = new FooterbarMenusRes();
            res.mText = tabPOJO.getNormalName();
            res.mPress = tabPOJO.getSelectedIcon();
            res.mNormal = tabPOJO.getNormalIcon();
            res.mTextPress = tabPOJO.getSelectedName();
            // Both icons are requested up front through ImageUtil with no target view.
            ImageUtil.loadImage(res.mNormal, mOptions, null);
            ImageUtil.loadImage(res.mPress, mOptions, null);

            FooterbarMenusView view;
            // Position 2 is always the center tab. It gets no views of its own, only the
            // resources, and its label and normal icon go to the center view.
            if (i == 2) {
                view = new FooterbarMenusView();
                view.isCenterTab = true;
                view.mFooterbarMenusRes = res;
                mFooterbarCenterView.setCenterData(isUseDefaultMenus, res.mText, res.mNormal);
            } else {
                view = setTab(i, res);
                // setTab returns null for indices above 4, so those entries are left out of
                // mMenusViews.
                if (view == null) {
                    continue;
                }
            }


            mMenusViews.add(view);
        }
        // Every build starts on tab 0, and the listener is told the same default.
        setSelectedTab(0);
        if (mFooterbarClickListener != null) {
            mFooterbarClickListener.setDefaultTab(0);
        }
    }

    /**
     * Shows a badge count on a tab, and index 2 goes to the center view. For the other tabs, zero
     * or negative hides the badge, 1 to 99 show the number, and anything larger shows "99+": 7
     * shows "7" and 150 shows "99+". The index must be below mMenusViews.size().
     */
    public void setFooterbarCount(int index, int count) {
        if (index == 2) {
            mFooterbarCenterView.setCenterTabCount(count);
            return;
        }

        FooterbarMenusView view = mMenusViews.get(index);
        TextView tvFooterCount = view.tvFooterCount;
        String countText = "";
        if (count <= 0) {
            tvFooterCount.setVisibility(GONE);
        } else {
            if (count > 99) {
                countText = "99+";
            } else {
                countText = String.valueOf(count);
            }
            tvFooterCount.setVisibility(VISIBLE);
            tvFooterCount.setText(countText);
        }
    }

    /**
     * Maps a tab index to its frame: 0 and 1 to the first two frames, 3 and 4 to the last two.
     * Index 2 and any other value give null.
     */
    private ViewGroup getTabParentView(int index) {
        switch (index) {
            case 0:
                return flTab1;
            case 1:
                return flTab2;
            // The center tab is drawn by GLFooterbarCenterView, so it has no frame.
            case 2:

                break;
            case 3:
                return flTab3;
            case 4:
                return flTab4;
            default:
                return null;
        }

        return null;
    }

    /**
     * Inflates one tab into its frame and returns its view holder, or null when the index has no
     * frame.
     */
    private FooterbarMenusView setTab(int index, FooterbarMenusRes menusRes) {
        ViewGroup viewGroup = getTabParentView(index);
        if (viewGroup == null) {
            return null;
        }

        View contentView = mInflater.inflate(R.layout.item_footerbar_tab_layout, viewGroup, false);
        RelativeLayout rlFooterLayout = (RelativeLayout) UiHelper.findView(contentView, R.id.rlFooterLayout);
        LinearLayout llFooter = (LinearLayout) UiHelper.findView(contentView, R.id.llFooter);
        ImageView ivFooterImg = (ImageView) UiHelper.findView(contentView, R.id.ivFooterImg);
        TextView tvFooterText = (TextView) UiHelper.findView(contentView, R.id.tvFooterText);
        TextView tvFooterCount = (TextView) UiHelper.findView(contentView, R.id.tvFooterCount);

        // Every view carries its index as a tag, which onNoFastClick reads back to know which tab
        // was hit.
        viewGroup.setTag(index);
        rlFooterLayout.setTag(index);
        llFooter.setTag(index);
        ivFooterImg.setTag(index);
        tvFooterText.setTag(index);
        tvFooterCount.setTag(index);
        // The frame, both inner layouts and the icon take clicks, each registered through
        // ClickUtil with this bar as the listener.
        ClickUtil.setNoFastClickListener(viewGroup, this);
        ClickUtil.setNoFastClickListener(rlFooterLayout, this);
        ClickUtil.setNoFastClickListener(llFooter, this);
        ClickUtil.setNoFastClickListener(ivFooterImg, this);

        // The frame is emptied first so that a rebuild replaces its tab rather than adding a
        // second one.
        viewGroup.removeAllViews();
        viewGroup.addView(contentView);

        // Built-in tabs set the drawable id directly; other tabs load the icon string through
        // ImageUtil.
        if (isUseDefaultMenus) {
            ivFooterImg.setImageResource(NumberUtil.parseInt(menusRes.mNormal));
        } else {
            ImageUtil.displayImage(menusRes.mNormal, ivFooterImg, mOptions);
        }

        tvFooterText.setText(menusRes.mText);

        FooterbarMenusView view = new FooterbarMenusView();
        view.isCenterTab = false;
        view.rlFooterLayout = rlFooterLayout;
        view.llFooter = llFooter;
        view.ivFooterImg = ivFooterImg;
        view.tvFooterText = tvFooterText;
        view.tvFooterCount = tvFooterCount;
        view.mFooterbarMenusRes = menusRes;
        return view;
    }


    /**
     * Restyles the tabs so that only selectedTab looks selected. The selected tab uses the pressed
     * icon, the selected label when it is not null, and red; the other tabs use the normal icon,
     * the normal label and black. An index with no tab leaves every tab unselected but is still
     * stored. Each call, including the one from initFooterBar, logs an analytics event with the
     * selected tab's normal label. It needs initFooterBar first.
     */
    public void setSelectedTab(int selectedTab) {

        int size = mMenusViews.size();

        int selectedTxtColor = UiHelper.getColor(R.color.standard_red2);
        int normalTxtColor = UiHelper.getColor(R.color.zfl_black);

        String itemSelected;
        String itemTextSelected;
        boolean isSelected;
        boolean isCenterTab;
        FooterbarMenusView footerbarMenusView;
        ImageView ivFooterImg;
        TextView tvFooterText;
        String img;
        for (int i = 0; i < size; i++) {

            footerbarMenusView = mMenusViews.get(i);
            FooterbarMenusRes mFooterbarMenusRes = footerbarMenusView.mFooterbarMenusRes;

            if (i == selectedTab) {
                isSelected = true;
            } else {
                isSelected = false;
            }

            isCenterTab = footerbarMenusView.isCenterTab;
            // The center holder has no views of its own, so all styling goes to the center view
            // and the loop moves on.
            if (isCenterTab) {
                mFooterbarCenterView.setSelectedCenterTab(isUseDefaultMenus, isSelected, selectedTxtColor, normalTxtColor, mFooterbarMenusRes.mPress, mFooterbarMenusRes.mNormal, mFooterbarMenusRes.mText, mFooterbarMenusRes.mTextPress);

                if (isSelected) {
                    AnalyticsReporter.onEventWithParam(mContext, "Global", "Tab", mFooterbarMenusRes.mText);
                }
                continue;
            }

            ivFooterImg = footerbarMenusView.ivFooterImg;
            tvFooterText = footerbarMenusView.tvFooterText;
            if (isSelected) {
                img = mFooterbarMenusRes.mPress;
                tvFooterText.setTextColor(selectedTxtColor);

                // A null selected label keeps whatever text the view already shows.
                itemTextSelected = mFooterbarMenusRes.mTextPress;
                if (itemTextSelected != null) {
                    tvFooterText.setText(itemTextSelected);
                }
                AnalyticsReporter.onEventWithParam(mContext, "Global", "Tab", mFooterbarMenusRes.mText);
            } else {
                img = mFooterbarMenusRes.mNormal;
                tvFooterText.setTextColor(normalTxtColor);

                itemSelected = mFooterbarMenusRes.mText;
                if (itemSelected != null) {
                    tvFooterText.setText(itemSelected);
                }
            }

            // Same icon rule as setTab: resource ids for built-in tabs, ImageUtil otherwise.
            if (isUseDefaultMenus) {
                ivFooterImg.setImageResource(NumberUtil.parseInt(img));
            } else {
                ImageUtil.displayImage(img, ivFooterImg, mOptions);
            }
        }
        mCurrentSelectedTab = selectedTab;
    }

    @Override
    public void onNoFastClick(View v) {
        // The tag set in setTab is an Integer, unboxed here into the tab index.
        int index = (int) v.getTag();
        setFooterbarSeletced(index);
    }

    /**
     * Only reports the tap and never changes the highlight itself. The highlight and
     * mCurrentSelectedTab change only when setSelectedTab is called, so until then another tap on
     * a new tab is still reported as a tab change.
     */
    private void setFooterbarSeletced(int index) {
        if (mCurrentSelectedTab == index) {
            if (mFooterbarClickListener != null) {
                mFooterbarClickListener.onClickTabScrollToTop(index);
            }
        } else {
            if (mFooterbarClickListener != null) {
                mFooterbarClickListener.onClickFooterbarTab(index);
            }
        }
    }

    /**
     * Taps on the center view count as a tap on index 2.
     */
    @Override
    public void onClickCenterTab() {
        setFooterbarSeletced(2);
    }

    /**
     * Receives tab taps: onClickFooterbarTab for a tab other than the current one and
     * onClickTabScrollToTop for the current one. setDefaultTab receives 0 after each build.
     */
    public interface IFooterbarClickListener {
        void onClickFooterbarTab(int index);

        void onClickTabScrollToTop(int index);

        void setDefaultTab(int index);
    }

    /**
     * Icons and labels of one tab: mText and mNormal are the unselected label and icon, and
     * mTextPress and mPress are the selected ones.
     */
    private class FooterbarMenusRes implements Serializable {
        String mText;
        String mPress;
        String mNormal;
        String mTextPress;
    }

    /**
     * Holder for a built tab. For the center tab only isCenterTab and mFooterbarMenusRes are set,
     * and the view fields stay null.
     */
    private class FooterbarMenusView implements Serializable {
        boolean isCenterTab = false;
        RelativeLayout rlFooterLayout;
        LinearLayout llFooter;
        ImageView ivFooterImg;
        TextView tvFooterText;
        TextView tvFooterCount;
        FooterbarMenusRes mFooterbarMenusRes;
    }
}
