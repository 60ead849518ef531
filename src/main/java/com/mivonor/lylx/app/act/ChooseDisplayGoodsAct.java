/*
 * Lets a user pick goods from two tabbed lists (purchase history and shopping cart) into a
 * horizontal strip of thumbnails, capped at a maximum count, and returns the picks to the caller
 * as an "itemList" result. Launch extras set the cap, the mode and, in select mode, a list of
 * items already chosen. initView finishes the activity for a logged-out user or an unknown mode.
 * The strip (itemContainer) and itemWapperList change together on every add or remove, keyed by
 * share id, and the list adapters' selection state is updated alongside them; updateItemCount then
 * refreshes the strip's visibility and the confirm label.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGoodsHisAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLGoodsHisListFragment;
import com.mivonor.lylx.app.fragment.GLShopCarListFragment;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ThumbnailUploadHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseDisplayGoodsAct extends GLParentActivity {

    /**
     * Extra keys read from the launching intent; TYPE_ADD and TYPE_SELECT are the only mode values
     * initView accepts.
     */
    public final static String DATA_MAX_ITEM_NUM = "maxItemNum";
    public final static String DATA_CHOOSE_TYPE = "chooseType";
    public final static String DATA_PRE_ITEM_LIST = "preItemList";
    public final static int TYPE_ADD = 1;
    public final static int TYPE_SELECT = 2;

    /**
     * Tag values carried by DisplayGoodPOJO that tell which list, and so which adapter, an item
     * came from.
     */
    public static final int TAG_BUY_HISTORY = 1;
    public static final int TAG_SHOPPING_CART = 2;

    private ViewPager viewPager;
    private SlidingTabLayout stlSlidingTabs;
    private LinearLayout itemContainer;
    private HorizontalScrollView itemScroll;

    // 添加、选择两种模式
    private int type;
    /**
     * Cap on selected items, defaulting to 9 when the extra is absent; a value of 1 makes the
     * first selection confirm at once.
     */
    private int maxItemNum;
    private GLGoodsHisListFragment glGoodsHisListFragment;
    private GLShopCarListFragment glShopCarListFragment;
    /**
     * Index order matches pager positions: 0 is purchase history, 1 is shopping cart.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] pagertitleArr;
    private LayoutInflater layoutInflater;
    /**
     * Side length in pixels of each square thumbnail, set in initView before any thumbnail is
     * built.
     */
    private int itemWidth;
    /**
     * Selected items in display order; each entry's itemView sits at the same position in
     * itemContainer, since adds append to both and removes take the same entry from both.
     */
    private List<ItemWapper> itemWapperList = new ArrayList<>();
    private SVProgressHUD svProgressHUD;

    /**
     * Page-tracking payload from the launching extras; stays null when there are no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;


    @Override
    protected void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // With no extras at all, type stays 0, which initView treats as an unknown mode.
            maxItemNum = data.getInt(DATA_MAX_ITEM_NUM, 9);
            // The -1 default makes an absent mode fail the mode check in initView.
            type = data.getInt(DATA_CHOOSE_TYPE, -1);
            mViewPageDataModel = (GLViewPageDataModel) data.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        svProgressHUD = new SVProgressHUD(mContext);
        // Login is checked before the layout is set, so a logged-out user's activity finishes
        // without inflating it.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        setContentView(R.layout.activity_choose_display_goods_act_new);
        // Any mode other than add or select finishes here, after the layout is set but before
        // views are wired.
        if (type != TYPE_ADD && type != TYPE_SELECT) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        itemScroll = (HorizontalScrollView) findViewById(R.id.item_scroll);

        // The fragments must exist before the pager adapter is built and before initInputData
        // writes preselected ids into their adapters.
        initHeaderBar();
        initFrangmentData();
        initViewPager();

        // Four thumbnails fit across after 50dp is removed; for example, if dp2px(50) gives 150 on
        // a 1080-pixel-wide screen, itemWidth is (1080 - 150) / 4 = 232.
        itemWidth = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(50.0F)) / 4;
        ViewGroup.LayoutParams params = itemContainer.getLayoutParams();
        if (params != null) {
            // The strip is one thumbnail tall plus 20dp.
            params.height = itemWidth + DeviceUtil.dp2px(20.0F);
            itemContainer.setLayoutParams(params);
        }
        itemScroll.setScrollbarFadingEnabled(false);
        // Prefilled items are applied only after itemWidth is known, because their layout params
        // use it.
        initInputData(getIntent());

        setSenDataProperties();
    }


    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, "选择宝贝页", mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("选择宝贝");
        mToolbarLogic.setRightText("确定");
        // Clicks are routed by the view id the title bar reports; ids not listed are ignored.
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001: // 返回
                        ActivityNavigator.getInstance().finishActivity(ChooseDisplayGoodsAct.this);
                        break;
                    case 10005: // 确定
                        confirmBack();
                        break;
                    case 1001: // 点击关闭小红心提示
                        setTipLoveShowVisible(false);
                        // 表示不再需要购物车提示了
                        FirstRunPrefs.setShowCarsFirst(mContext, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * In select mode, restores an earlier selection: marks each item's share id in the adapter its
     * tag names, then adds a thumbnail unless one with that share id is already in the strip, so
     * duplicates in the input appear once. Items with an unknown tag still get a thumbnail but
     * mark no adapter.
     */
    private void initInputData(Intent intent) {
        ArrayList<DisplayGoodPOJO> preItemList = (ArrayList<DisplayGoodPOJO>) intent.getSerializableExtra(DATA_PRE_ITEM_LIST);
        if (type == TYPE_SELECT && preItemList != null) {
            for (DisplayGoodPOJO displayGoodPOJO : preItemList) {
                switch (displayGoodPOJO.getTag()) {
                    case TAG_BUY_HISTORY:
                        glGoodsHisListFragment.adapter.addSelectedShareId(displayGoodPOJO.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        glShopCarListFragment.goodsAdapter.addSelectedShareId(displayGoodPOJO.getShareId());
                        break;
                    default:
                        break;
                }

                // The wrapper is built before the duplicate check, so its left margin reflects the
                // strip size at that moment.
                ItemWapper itemWapper = obtainAndInitItemWapper(displayGoodPOJO);
                if (findItemWapper(displayGoodPOJO.getShareId()) == -1) {
                    itemContainer.addView(itemWapper.itemView);
                    itemWapperList.add(itemWapper);
                    updateItemCount();
                }
            }
        }
    }


    /**
     * Toggles an item picked in a list. When the adapter's indexOfItem reports -1, the item is
     * added unless its share id is already in the strip or the cap is reached; otherwise it is
     * deselected and its thumbnail removed. Nothing happens when DisplayGoodPOJO.obtain returns
     * null.
     */
    public void processItemSelected(final GLGoodsHisAdapter chooseGoodsListAdapter, final MqPickItemPOJO itemPOJO, final int tag) {
        final DisplayGoodPOJO displayGoodPOJO = DisplayGoodPOJO.obtain(itemPOJO, tag);
        if (displayGoodPOJO != null) {
            if (chooseGoodsListAdapter.indexOfItem(itemPOJO) == -1) { // 没有
                //先判断下是否能加
                if (findItemWapper(displayGoodPOJO.getShareId()) != -1 || itemWapperList.size() >= maxItemNum) {
                    if (itemWapperList.size() >= maxItemNum) {
                        ToastNetworkHelper.showShortToast(this, "选择物品数量已达上限");
                    }
                } else { //没有记录
                    final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, displayGoodPOJO);
                    itemWapper.itemView.setLayoutParams(calculateLayoutParams());
                    // Tapping the thumbnail deselects the item in the same adapter and looks up
                    // its share id at click time, since positions shift as other thumbnails are
                    // removed.
                    itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseGoodsListAdapter.deselectItem(itemPOJO);
                            int index = findItemWapper(itemWapper.item.getShareId());
                            if (index != -1) {
                                ItemWapper itemWapper1 = itemWapperList.get(index);
                                itemContainer.removeView(itemWapper1.itemView);
                                itemWapperList.remove(index);
                                updateItemCount();
                            }
                        }
                    });
                    // Adapter selection, view and list are updated together so the list and strip
                    // agree.
                    chooseGoodsListAdapter.selectItem(itemPOJO);
                    itemContainer.addView(itemWapper.itemView);
                    itemWapperList.add(itemWapper);
                }
            } else { // 已经选中了
                chooseGoodsListAdapter.deselectItem(itemPOJO);
                //移除
                int index = findItemWapper(displayGoodPOJO.getShareId());
                if (index != -1) {
                    ItemWapper itemWapper = itemWapperList.get(index);
                    itemContainer.removeView(itemWapper.itemView);
                    itemWapperList.remove(index);
                }
            }
            // Runs after either branch, so the label reflects the new count.
            updateItemCount();
        }
    }

    /**
     * Square params of side itemWidth; each thumbnail after the first gets a 10dp left margin,
     * decided by the list size before the new item is appended.
     */
    private ViewGroup.LayoutParams calculateLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(itemWapperList.size() > 0 ? DeviceUtil.dp2px(10.0F) : 0, 0, 0, 0);
        return params;
    }

    /**
     * Builds a thumbnail for a restored item. Its click clears the share id from the adapter named
     * by the item's tag, rather than deselecting a list item object, then removes it from the
     * strip.
     */
    private ItemWapper obtainAndInitItemWapper(final DisplayGoodPOJO item) {
        final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(itemWapperList.size() > 0 ? DeviceUtil.dp2px(10.0F) : 0, 0, 0, 0);
        itemWapper.itemView.setLayoutParams(params);
        itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getTag()) {
                    case TAG_BUY_HISTORY:
                        glGoodsHisListFragment.adapter.removeSelectedShareId(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        glShopCarListFragment.goodsAdapter.removeSelectedShareId(item.getShareId());
                        break;
                    default:
                        break;
                }

                int index = findItemWapper(itemWapper.item.getShareId());
                if (index != -1) {
                    ItemWapper itemWapper1 = itemWapperList.get(index);
                    itemContainer.removeView(itemWapper1.itemView);
                    itemWapperList.remove(index);
                    updateItemCount();
                }
            }
        });
        return itemWapper;
    }

    /**
     * Collects the items in strip order into the result intent under "itemList"; the list is empty
     * if nothing was chosen.
     */
    private void confirmBack() {
        ArrayList<DisplayGoodPOJO> itemList = new ArrayList<>();
        for (final ItemWapper itemWapper : itemWapperList) {
            itemList.add(itemWapper.item);
        }
        Intent intent = new Intent();
        intent.putExtra("itemList", itemList);
        setResult(Activity.RESULT_OK, intent);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    // 小红心显示隐藏
    private void setTipLoveShowVisible(boolean showTip) {
        int showPerfect = showTip ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(showPerfect);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void initViewPager() {
        //导航栏设置
        stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Two titles, so getCount returns 2 and pages 0 and 1 map to fragmentList in the same
        // order.
        pagertitleArr = new String[] {"购买记录", "购物车"};
        // A limit of 3 exceeds the two pages, so both fragments stay alive once created.
        viewPager.setOffscreenPageLimit(3);//预加载
        viewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(
                getSupportFragmentManager(), pagertitleArr));

        ////////////////样式设置////////////////////
        //设置自定义的tab
        stlSlidingTabs.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);

        //设置边距
        stlSlidingTabs.setSpace(DeviceUtil.dp2px(-5.0F), DeviceUtil.dp2px(-5.0F), 0, 0);
        //是否平分
        stlSlidingTabs.setDistributeEvenly(true);
        //是否根据文字显示宽
        stlSlidingTabs.setIsWeight(true);
        //是否支持横向滚动
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);

        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        //设置自定义的颜色--指示器
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return UiHelper.getColor(R.color.red1);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return DeviceUtil.dp2px(40.0F);
            }

        });
        //设置自定义的粗细
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                // Passed as a raw value, not converted through dp2px like the other sizes here.
                return 2;
            }
        });


        // Page changes trigger no action here; the tab strip follows the pager through
        // setViewPager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int i1) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        // 将这个ViewPager与指类器相关联
        stlSlidingTabs.setViewPager(viewPager);
    }

    /**
     * 初始化碎片数据
     */
    private void initFrangmentData() {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>". Looking them up by that tag after the activity is recreated reuses the
        // fragments the pager already holds, so the fields point at the fragments actually shown.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 0);
        glGoodsHisListFragment = restored instanceof GLGoodsHisListFragment ? (GLGoodsHisListFragment) restored : new GLGoodsHisListFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 1);
        glShopCarListFragment = restored instanceof GLShopCarListFragment ? (GLShopCarListFragment) restored : new GLShopCarListFragment();

        // Order must match the titles array: history first, cart second.
        fragmentList.add(glGoodsHisListFragment);
        fragmentList.add(glShopCarListFragment);

    }

    /**
     * Serves fragments from fragmentList by position and titles from the constructor's array;
     * getCount uses the titles, so both must have the same length.
     */
    private class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        /**
         * 根据索引获取该索引下对应fragment
         */
        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null) {//为空加载
                initFrangmentData();
            }
            return fragmentList.get(position);
        }

        /**
         * 设置每页title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Linear search for the strip position of a share id, returning -1 when absent; an entry whose
     * lookup throws is logged and skipped.
     */
    private int findItemWapper(long id) {
        for (int i = 0; i < itemWapperList.size(); i++) {
            try {
                if (itemWapperList.get(i).item.getShareId() == id) {
                    return i;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * With items, shows the strip and sets the right text to the count and cap, for example
     * "(3/9)确定"; with none, hides the strip and clears the right text, replacing the initial
     * label. With maxItemNum 1, the first item added confirms and closes the screen.
     */
    private void updateItemCount() {
        if (itemWapperList.size() > 0) {
            if (maxItemNum == 1) {
                this.confirmBack();
            }
            itemScroll.setVisibility(View.VISIBLE);
            String itemText = "(" + itemWapperList.size() + "/" + maxItemNum + ")确定";
            mToolbarLogic.setRightText(itemText);
        } else {
            itemScroll.setVisibility(View.GONE);
            mToolbarLogic.setRightText("");
        }
    }

    /**
     * Pairs a selected item with its thumbnail view so both can be found and removed together.
     */
    private static class ItemWapper {
        DisplayGoodPOJO item;
        View itemView;

        static ItemWapper obtain(LayoutInflater inflater, DisplayGoodPOJO item) {
            ItemWapper itemWapper = new ItemWapper();
            itemWapper.item = item;
            itemWapper.itemView = ThumbnailUploadHelper.createThumbnailView(inflater, item, true);
            return itemWapper;
        }
    }

}
