/*
 * Hosts the bottom of the product detail screen as a two-page ViewPager: page 0 holds image and
 * text details, page 1 holds questions and answers. newInstance packs the share id, optional sku
 * and tracking model into arguments, and initData reads them back. initView then builds or reuses
 * the two child fragments and sets the adapter. The public setters keep the values in fields for
 * fragments not yet built, and pass them on to the image-text page once it exists. Selecting a
 * page tells that page to load its data.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.DetailCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品详情底部模块
 */

public class GLGoodsBottomFragment extends GLParentFragment implements ViewPager.OnPageChangeListener {

    /**
     * sku 参数的 key
     */
    static final String ARG_ITEM_SKU = "intent-itemSkuPOJO";

    /**
     * mShareId comes from the arguments. mItemId is set only by setItemId and stays 0 otherwise.
     */
    private long mShareId = 0;
    private long mItemId = 0;

    /**
     * 浏览页面的公共模型，用于数据收集和显示
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private ItemSkuPOJO mItemSkuPOJO = null;
    private DetailCallback detailCallback = null;
    private ViewPager vpViewPager = null;
    private List<Fragment> pageFragments = null;

    private GLGoodsDetailImageAndTextFragment imageTextFragment = null;
    private GLGoodsDetailAnswerAndQuestionFragment answerFragment = null;

    public static GLGoodsBottomFragment newInstance(long shareId, GLViewPageDataModel pageDataModel) {
        // Without a sku, null is stored under ARG_ITEM_SKU, so mItemSkuPOJO stays null after
        // initData.
        return newInstance(shareId, null, pageDataModel);
    }

    public static GLGoodsBottomFragment newInstance(long shareId, ItemSkuPOJO itemSkuPOJO, GLViewPageDataModel pageDataModel) {
        GLGoodsBottomFragment fragment = new GLGoodsBottomFragment();
        Bundle args = new Bundle();
        args.putLong("param-value", shareId);
        args.putSerializable(ARG_ITEM_SKU, itemSkuPOJO);
        args.putSerializable("param-value-viewpage", pageDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 跳转到目标模块
     *
     * @param anchor 锚点
     */
    public void setCurrentItem(int anchor) {
        // Needs the view to exist. After switching pages it scrolls both pages to the top, not
        // just the one chosen.
        vpViewPager.setCurrentItem(anchor);
        backTop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root view is the ViewPager itself, so initView and makePageTag can use it
        // directly.
        vpViewPager = (ViewPager) inflater.inflate(R.layout.fragment_goods_detail_bottom_new, container, false);
        return vpViewPager;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mShareId = args.getLong("param-value");
            mItemSkuPOJO = (ItemSkuPOJO) args.getSerializable(ARG_ITEM_SKU);
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        // The page list must be filled before the adapter is set, because getItem and getCount
        // read it.
        initFragments();
        // A limit of 2 covers both pages, so neither is destroyed when the user switches between
        // them.
        vpViewPager.setOffscreenPageLimit(2);
        vpViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });

        vpViewPager.addOnPageChangeListener(this);
    }

    /**
     * The callback is only stored here; initFragments hands it to the image-text page. It must
     * therefore be set before initView to reach that page.
     */
    public void setDetailCallback(DetailCallback callback) {
        this.detailCallback = callback;
    }

    /**
     * Before initView the id only feeds newInstance in initFragments. After that, it is also
     * passed on to the live image-text page.
     */
    public void setShareId(long shareId) {
        mShareId = shareId;
        if (imageTextFragment != null) {
            imageTextFragment.setShareId(shareId);
        }
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        if (imageTextFragment != null) {
            imageTextFragment.setItemId(itemId);
        }
    }

    /**
     * 选中sku 加载对应sku的图文
     */
    public void setItemSku(ItemSkuPOJO itemSkuPOJO, boolean isUpdate) {
        // A null sku is ignored and the previous sku is kept.
        if (itemSkuPOJO != null) {
            mItemSkuPOJO = itemSkuPOJO;
            if (imageTextFragment != null) {
                imageTextFragment.setItemSku(itemSkuPOJO, isUpdate);
            }
        }
    }

    /**
     * 选择某个 sku
     */
    public void setSelectedSku(ItemSkuPOJO.ItemSku selectedSku) {
        if (selectedSku != null && imageTextFragment != null) {
            imageTextFragment.loadSkuPrice(selectedSku);
        }
    }

    /**
     * 刷新详情图片
     */
    public void refreshImageText() {
        if (imageTextFragment != null) imageTextFragment.reload();
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        backTopImageText();
        backTopAnswer();
    }

    /**
     * 回到顶部
     */
    private void backTopImageText() {
        if (imageTextFragment != null) imageTextFragment.backTop();
    }

    /**
     * 回到顶部
     */
    private void backTopAnswer() {
        if (answerFragment != null) answerFragment.backTop();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // initFragments
    ////////////////////////////////////////////////////////////////////////////////////

    private void initFragments() {
        // The list is cleared rather than recreated, so initFragments always leaves exactly two
        // entries in order.
        if (pageFragments == null) {
            pageFragments = new ArrayList<Fragment>();
        }
        pageFragments.clear();
        // After recreation, the child FragmentManager already holds the pages under the
        // FragmentPagerAdapter tags, and the adapter shows those instead of calling getItem.
        // Reusing them keeps imageTextFragment and answerFragment pointing at the fragments
        // actually on screen.
        Fragment restoredImageText = getChildFragmentManager().findFragmentByTag(makePageTag(0));
        Fragment restoredAnswer = getChildFragmentManager().findFragmentByTag(makePageTag(1));
        imageTextFragment = restoredImageText instanceof GLGoodsDetailImageAndTextFragment
                ? (GLGoodsDetailImageAndTextFragment) restoredImageText
                : GLGoodsDetailImageAndTextFragment.newInstance(mShareId, mItemId, mItemSkuPOJO, mViewPageDataModel);
        // The callback is applied again to a restored fragment as well as to a new one.
        imageTextFragment.setCallback(detailCallback);
        answerFragment = restoredAnswer instanceof GLGoodsDetailAnswerAndQuestionFragment
                ? (GLGoodsDetailAnswerAndQuestionFragment) restoredAnswer
                : GLGoodsDetailAnswerAndQuestionFragment.newInstance(mViewPageDataModel);
        pageFragments.add(imageTextFragment);
        pageFragments.add(answerFragment);
    }

    private String makePageTag(int position) {
        // Builds FragmentPagerAdapter's default tag, with the item id equal to the position. It
        // needs vpViewPager, so it only works after onCreateView.
        return "android:switcher:" + vpViewPager.getId() + ":" + position;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // vpViewPager 状态监听
    ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page loads only when it is selected. For the answers page, loadingData fetches only
        // the first time.
        if (position == 0) {
            imageTextFragment.loadingData();
        } else if (position == 1) {
            answerFragment.loadingData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
