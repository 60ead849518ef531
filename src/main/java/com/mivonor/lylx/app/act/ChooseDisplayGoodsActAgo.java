/*
 * Lets a logged-in user pick goods from two paged lists, purchase history and shopping cart, shown
 * as the two pages of a ViewPager with tab labels kept in step with the page. Both lists load
 * pages from the same pick-item endpoint, differing only in the op parameter, and request more as
 * the user scrolls near the end. Tapping a row toggles that item; selected items appear as square
 * thumbnails in a horizontal strip tracked by itemWapperList, and tapping a thumbnail deselects
 * it. The confirm action, or any selection when the limit is 1, returns the strip's items in strip
 * order as the "itemList" result.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ChooseGoodsPageAdapter;
import com.mivonor.lylx.app.adapter.PickGoodsAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ThumbnailUploadHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * 选择标记商品的act
 */
public class ChooseDisplayGoodsActAgo extends GLParentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Tags stored on each DisplayGoodPOJO to record which list it came from; they route selection
     * changes back to the matching adapter.
     */
    private static final int TAG_BUY_HISTORY = 1;
    private static final int TAG_SHOPPING_CART = 2;
    /**
     * Intent extra keys read in initData and initInputData; the type must be TYPE_ADD or
     * TYPE_SELECT, otherwise initView closes the screen.
     */
    public static final String DATA_MAX_ITEM_NUM = "maxItemNum";
    public static final String DATA_PRE_ITEM_LIST = "preItemList";
    public static final String DATA_CHOOSE_TYPE = "chooseType";
    /**
     * TYPE_SELECT also restores a preselected list from DATA_PRE_ITEM_LIST; TYPE_ADD starts with
     * an empty strip.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SELECT = 2;
    /**
     * Upper bound on the number of thumbnails in the strip, 9 when the extra is absent; a value of
     * 1 makes the first selection return at once.
     */
    private int maxItemNum;
    private int type;
    /**
     * Side length in pixels of every square thumbnail, computed in initView before any thumbnail
     * is created.
     */
    private int itemWidth;
    private TextView buyHistory;
    private TextView shoppingCart;
    private ViewPager choosePager;
    private ListView buyHistoryList;
    private ListView shoppingCartList;
    /**
     * Each adapter holds one list's rows, its page counter, its loading and isHasMore flags, and
     * the ids marked as selected.
     */
    private PickGoodsAdapter buyHistoryAdapter = new PickGoodsAdapter(this, new ArrayList<MqPickItemPOJO>());
    private PickGoodsAdapter shoppingCartAdapter = new PickGoodsAdapter(this, new ArrayList<MqPickItemPOJO>());
    private LayoutInflater layoutInflater;
    private LinearLayout itemContainer;
    private HorizontalScrollView itemScroll;
    private SVProgressHUD svProgressHUD;

    private GLViewPageDataModel mViewPageDataModel = null;// 神策

    /**
     * 保存已经选择并且显示出来的分享Item对应的view
     */
    private List<ItemWapper> itemWapperList = new ArrayList<>();

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without any extras, type stays 0 and maxItemNum stays 0, so initView finishes the
            // screen.
            maxItemNum = bundle.getInt(DATA_MAX_ITEM_NUM, 9);
            type = bundle.getInt(DATA_CHOOSE_TYPE, -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        svProgressHUD = new SVProgressHUD(mContext);
        // The login check runs before setContentView, so a logged-out user is finished without any
        // layout being set.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
            setContentView(R.layout.choose_display_goods);
            // Any other type, including the -1 default, closes the screen before views are looked
            // up; all later methods assume these views exist.
            if (type != TYPE_ADD && type != TYPE_SELECT) {
                ActivityNavigator.getInstance().finishActivity(this);
            } else {
                buyHistory = (TextView) findViewById(R.id.buy_history);
                shoppingCart = (TextView) findViewById(R.id.shopping_cart);
                choosePager = (ViewPager) findViewById(R.id.choose_pager);
                itemContainer = (LinearLayout) findViewById(R.id.item_container);
                itemScroll = (HorizontalScrollView) findViewById(R.id.item_scroll);

                initHeaaderBar();
                buyHistory.setOnClickListener(this);
                shoppingCart.setOnClickListener(this);

                // Both lists inflate the same layout without a parent and are hosted by the pager
                // adapter; their order in views makes page 0 purchase history and page 1 the cart,
                // which onClick and onPageSelected rely on.
                buyHistoryList = (ListView) layoutInflater.inflate(R.layout.choose_display_goods_list, null, false);
                shoppingCartList = (ListView) layoutInflater.inflate(R.layout.choose_display_goods_list, null, false);
                buyHistoryList.setAdapter(buyHistoryAdapter);
                shoppingCartList.setAdapter(shoppingCartAdapter);

                // Fits four thumbnails across the screen after 50dp of spacing: on a
                // 1080-pixel-wide screen where dp2px(50) returns 150, each is (1080 - 150) / 4 =
                // 232 pixels.
                itemWidth = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(50)) / 4;

                ViewGroup.LayoutParams params = itemContainer.getLayoutParams();
                if (params != null) {
                    // The strip's height is the thumbnail size plus 20dp, and it is set only when
                    // the container already has layout params.
                    params.height = itemWidth + DeviceUtil.dp2px(20);
                    itemContainer.setLayoutParams(params);
                }

                List<View> views = new ArrayList<>();
                views.add(buyHistoryList);
                views.add(shoppingCartList);

                ChooseGoodsPageAdapter adapter = new ChooseGoodsPageAdapter(views);
                choosePager.setAdapter(adapter);
                choosePager.addOnPageChangeListener(this);

                // Keeps the scrollbar visible, so the user can see that the strip scrolls once it
                // holds more than four thumbnails.
                itemScroll.setScrollbarFadingEnabled(false);

                selectIndicator(buyHistory);
                setListEventListener();
                // Must run after itemWidth is set, because restored thumbnails take their size
                // from it.
                initInputData(getIntent());

                setSenDataProperties();
            }
        }
    }

    /**
     * @Desc: 设置神策专有属性
     **/
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, "选择宝贝页", mViewPageDataModel);
    }

    /**
     * Sets the back icon, title and confirm text. The click callback hides the tips and clears the
     * first-run flag for id 1001, closes without a result for 10001, and returns the selection for
     * 10005.
     */
    private void initHeaaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("选择宝贝");
        mToolbarLogic.setRightText("确定");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 1001:
                        setTipLoveShowVisible(false);
                        FirstRunPrefs.setShowCarsFirst(mContext, false);
                        break;
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(ChooseDisplayGoodsActAgo.this);
                        break;
                    case 10005:
                        confirmBack();
                        break;
                }
            }
        });
    }

    /**
     * Copies each strip entry's item in strip order into an ArrayList, which putExtra stores as a
     * Serializable; with nothing selected, an empty list is still returned with RESULT_OK.
     */
    private void confirmBack() {
        ArrayList<DisplayGoodPOJO> itemList = new ArrayList<DisplayGoodPOJO>();
        for (ItemWapper wapper : itemWapperList) {
            itemList.add(wapper.item);
        }
        Intent intent = new Intent();
        intent.putExtra("itemList", itemList);
        setResult(RESULT_OK, intent);
        ActivityNavigator.getInstance().finishActivity(ChooseDisplayGoodsActAgo.this);
    }

    /**
     * Maps the flag to VISIBLE or GONE for the toolbar tips view.
     */
    private void setTipLoveShowVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mToolbarLogic.setTipsVisibility(visibility);
    }

    /**
     * 初始化已经选择的shopPojo信息.
     *
     * @param intent :包含需要展示的shop的Itent.
     */
    private void initInputData(Intent intent) {
        // Only TYPE_SELECT restores items. Each item's tag marks its shareId as selected in the
        // matching adapter so that row shows as chosen; items with any other tag skip this step
        // but still get a thumbnail.
        List<DisplayGoodPOJO> itemList = (ArrayList<DisplayGoodPOJO>) intent.getSerializableExtra(DATA_PRE_ITEM_LIST);
        if (type == TYPE_SELECT && itemList != null) {
            for (DisplayGoodPOJO item : itemList) {
                switch (item.getTag()) {
                    case TAG_BUY_HISTORY:
                        buyHistoryAdapter.addSelectedId(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        shoppingCartAdapter.addSelectedId(item.getShareId());
                        break;
                }
                // A thumbnail is built for every item but added only when its shareId is not
                // already in the strip, so a duplicated id appears once; maxItemNum is not checked
                // on this path.
                final ItemWapper itemWapper = obtainAndInitItemWapper(item);
                if (findItemWapper(item.getShareId()) == -1) {
                    itemContainer.addView(itemWapper.itemView);
                    itemWapperList.add(itemWapper);
                    updateItemCount();
                }
            }
        }
    }

    /**
     * Builds a square thumbnail for a restored item, with a 10dp left margin unless it is the
     * first in the strip; the margin is fixed here and not recomputed after later removals. On
     * click it deselects the id in the adapter chosen by the tag, then looks up the thumbnail's
     * current index, because earlier removals shift the indexes.
     */
    private ItemWapper obtainAndInitItemWapper(final DisplayGoodPOJO item) {
        final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(itemWapperList.size() > 0 ? DeviceUtil.dp2px(10) : 0, 0, 0, 0);
        itemWapper.itemView.setLayoutParams(params);
        itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getTag()) {
                    case TAG_BUY_HISTORY:
                        buyHistoryAdapter.removeSelectedId(item.getShareId());
                        break;
                    case TAG_SHOPPING_CART:
                        shoppingCartAdapter.removeSelectedId(item.getShareId());
                        break;
                }
                int removeIndex = findItemWapper(itemWapper.item.getShareId());
                if (removeIndex != -1) {
                    ChooseDisplayGoodsActAgo.ItemWapper wapper = itemWapperList.get(removeIndex);
                    itemContainer.removeView(wapper.itemView);
                    itemWapperList.remove(removeIndex);
                    updateItemCount();
                }
            }
        });
        return itemWapper;
    }

    /**
     * 处理列表的分页、选择item事件.
     */
    private void setListEventListener() {
        // A request starts only when isHasMore is false, no load is running, and the last visible
        // row is within 6 of the end. With an empty list, 0 >= 0 - 6 holds, so the first onScroll
        // call fetches the first page.
        buyHistoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!buyHistoryAdapter.isHasMore()
                        && !buyHistoryAdapter.isLoading()
                        && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 6)) {
                    // The loading flag is set before the request, so further scroll events do not
                    // send a second request while this one is pending.
                    buyHistoryAdapter.setLoading(true);
                    long userId = UserSessionManager.getUserId(mContext);
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("op", 1);
                    params.put("userId", userId);
                    params.put("page", buyHistoryAdapter.getPage());

                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, so the adapter is updated on the UI thread; addSubscription
                    // registers the subscription with the base activity.
                    Subscription subscription = ApiClient.createHttpsApi()
                            .fetchPickItems("meiquan/ai_shai_pick_item.html",
                                    ApiClient.signParams(mContext, params))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(mContext) {
                                @Override
                                public void success(GsonResult<List<MqPickItemPOJO>> result) {
                                    super.success(result);
                                    String code = result.getCode();
                                    String message = result.getMessage();
                                    // A non-empty page is appended, the page counter is advanced,
                                    // and the flag is cleared so another load can start; an empty
                                    // page sets the flag, which stops loading. Once getPage()
                                    // reports more than 1, the flag is also set, so no further
                                    // request follows.
                                    if ("success".equals(code)) {
                                        List<MqPickItemPOJO> buyHistoryList = result.getModel();
                                        if (buyHistoryList == null) {
                                            return;
                                        }
                                        if (buyHistoryList.size() > 0) {
                                            buyHistoryAdapter.appendItems(buyHistoryList);
                                            buyHistoryAdapter.nextPage();
                                            buyHistoryAdapter.setHasMore(false);
                                        } else {
                                            buyHistoryAdapter.setHasMore(true);
                                        }

                                        if (buyHistoryAdapter.getPage() > 1) {
                                            buyHistoryAdapter.setHasMore(true);
                                        }
                                    } else {
                                        // A non-success code shows the server's message and sets
                                        // the flag, which stops this list from paging.
                                        ToastNetworkHelper.showShortToast(ChooseDisplayGoodsActAgo.this, message);
                                        buyHistoryAdapter.setHasMore(true);
                                    }
                                    buyHistoryAdapter.setLoading(false);
                                }

                                @Override
                                public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                                    // On failure the loading flag is cleared but isHasMore is set,
                                    // so scrolling starts no new request.
                                    super.failure(result);
                                    buyHistoryAdapter.setLoading(false);
                                    buyHistoryAdapter.setHasMore(true);
                                }
                            });
                    addSubscription(subscription);
                }
            }
        });
        // Pages the cart the same way with op 2 and the cart adapter; the local variable named
        // buyHistoryList in this callback holds cart rows.
        shoppingCartList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!shoppingCartAdapter.isHasMore()
                        && !shoppingCartAdapter.isLoading()
                        && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 6)) {
                    shoppingCartAdapter.setLoading(true);
                    long userId = UserSessionManager.getUserId(mContext);
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("op", 2);
                    params.put("userId", userId);
                    params.put("page", shoppingCartAdapter.getPage());

                    Subscription subscription = ApiClient.createHttpsApi()
                            .fetchPickItems("meiquan/ai_shai_pick_item.html",
                                    ApiClient.signParams(mContext, params))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(mContext) {
                                @Override
                                public void success(GsonResult<List<MqPickItemPOJO>> result) {
                                    super.success(result);
                                    String code = result.getCode();
                                    String message = result.getMessage();
                                    if ("success".equals(code)) {
                                        List<MqPickItemPOJO> buyHistoryList = result.getModel();
                                        if (buyHistoryList == null) {
                                            return;
                                        }
                                        if (buyHistoryList.size() > 0) {
                                            shoppingCartAdapter.appendItems(buyHistoryList);
                                            shoppingCartAdapter.nextPage();
                                            shoppingCartAdapter.setHasMore(false);
                                        } else {
                                            shoppingCartAdapter.setHasMore(true);
                                        }
                                        if (shoppingCartAdapter.getPage() > 1) {
                                            shoppingCartAdapter.setHasMore(true);
                                        }
                                    } else {
                                        ToastNetworkHelper.showShortToast(ChooseDisplayGoodsActAgo.this, message);
                                        shoppingCartAdapter.setHasMore(true);
                                    }
                                    shoppingCartAdapter.setLoading(false);
                                }

                                @Override
                                public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                                    super.failure(result);
                                    shoppingCartAdapter.setLoading(false);
                                    shoppingCartAdapter.setHasMore(true);
                                }
                            });
                    addSubscription(subscription);
                }
            }
        });
        // Each tap maps the position to the adapter's row and passes that list's tag, so the
        // thumbnail records where the item came from.
        buyHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MqPickItemPOJO item = (MqPickItemPOJO) buyHistoryAdapter.getItem(position);
                processItemSelected(buyHistoryAdapter, item, TAG_BUY_HISTORY);
            }
        });
        shoppingCartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MqPickItemPOJO item = (MqPickItemPOJO) shoppingCartAdapter.getItem(position);
                processItemSelected(shoppingCartAdapter, item, TAG_SHOPPING_CART);
            }
        });
    }

    /**
     * 处理商品的选中、取消选中事件.
     *
     * @param chooseGoodsListAdapter :商品列表的adaptor.
     * @param pojo                   :当前选中或者取消勾选的item.
     */
    private void processItemSelected(final PickGoodsAdapter chooseGoodsListAdapter, final MqPickItemPOJO pojo, int tag) {
        // A row for which DisplayGoodPOJO.obtain returns null is ignored.
        final DisplayGoodPOJO item = DisplayGoodPOJO.obtain(pojo, tag);
        if (item == null) {
            return;
        }
        // An unselected row is added only if its shareId is not already in the strip and the strip
        // holds fewer than maxItemNum items. With a limit of 9 and nine thumbnails, a tenth tap
        // shows the limit toast; a row whose id is already in the strip while under the limit
        // changes nothing.
        if (chooseGoodsListAdapter.findSelectedIndex(pojo) == -1) {
            if (findItemWapper(item.getShareId()) == -1 && itemWapperList.size() < maxItemNum) {
                final ItemWapper itemWapper = ItemWapper.obtain(layoutInflater, item);
                itemWapper.itemView.setLayoutParams(calculateLayoutParams());
                // Tapping this thumbnail deselects the row object in the adapter it came from,
                // then removes the thumbnail by its current index.
                itemWapper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseGoodsListAdapter.removeSelected(pojo);
                        int removeIndex = findItemWapper(itemWapper.item.getShareId());
                        if (removeIndex != -1) {
                            ChooseDisplayGoodsActAgo.ItemWapper wapper = itemWapperList.get(removeIndex);
                            itemContainer.removeView(wapper.itemView);
                            itemWapperList.remove(removeIndex);
                            updateItemCount();
                        }
                    }
                });
                // The row is marked selected in the adapter before the thumbnail is added, and the
                // updateItemCount call below reflects the new size.
                chooseGoodsListAdapter.addSelected(pojo);
                itemContainer.addView(itemWapper.itemView);
                itemWapperList.add(itemWapper);
            } else if (itemWapperList.size() >= maxItemNum) {
                ToastNetworkHelper.showShortToast(ChooseDisplayGoodsActAgo.this, "选择物品数量已达上限");
            }
        } else {
            // An already selected row is deselected, and the thumbnail with the same shareId is
            // removed if one exists.
            chooseGoodsListAdapter.removeSelected(pojo);
            int index = findItemWapper(item.getShareId());
            if (index != -1) {
                ItemWapper wapper = itemWapperList.get(index);
                itemContainer.removeView(wapper.itemView);
                itemWapperList.remove(index);
            }
        }
        // Runs on every path, including the limit toast, so the title always matches the strip
        // size; when the limit is 1, this is where the selection is returned.
        updateItemCount();
    }

    /**
     * Same sizing as in obtainAndInitItemWapper; it must be called before the new view is added to
     * the list so the first thumbnail gets no left margin.
     */
    private ViewGroup.LayoutParams calculateLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(itemWapperList.size() > 0 ? DeviceUtil.dp2px(10) : 0, 0, 0, 0);
        return params;
    }

    /**
     * Shows the strip and sets the confirm text to the count over the limit: three of nine gives
     * "(3/9)确定". An empty strip is hidden and the text is cleared. When the limit is 1, a
     * non-empty strip first calls confirmBack, which finishes the screen with that one item.
     */
    private void updateItemCount() {
        if (itemWapperList.size() > 0) {
            if (maxItemNum == 1) {
                //如果选择是单选，则选中则返回
                confirmBack();
            }
            itemScroll.setVisibility(View.VISIBLE);
            String title = "(" + itemWapperList.size() + "/" + maxItemNum + ")确定";
            mToolbarLogic.setRightText(title);
        } else {
            itemScroll.setVisibility(View.GONE);
            mToolbarLogic.setRightText("");
        }
    }

    /**
     * Linear search by shareId that returns the strip index callers use to remove both the list
     * entry and its view. An entry that throws is printed and skipped, and -1 means the id was not
     * found.
     */
    private int findItemWapper(long shareId) {
        for (int i = 0; i < itemWapperList.size(); i++) {
            try {
                if (itemWapperList.get(i).item.getShareId() == shareId) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Resets both tabs to black text on white before one is highlighted.
     */
    private void unSelectIndicators() {
        buyHistory.setTextColor(getResources().getColor(R.color.standard_text_black));
        buyHistory.setBackgroundResource(R.color.standard_white);
        shoppingCart.setTextColor(getResources().getColor(R.color.standard_text_black));
        shoppingCart.setBackgroundResource(R.color.standard_white);
    }

    /**
     * Resets both tabs first, so exactly one tab appears selected.
     */
    private void selectIndicator(TextView indicator) {
        unSelectIndicators();
        indicator.setBackgroundResource(R.drawable.tab_d_selected_red);
        indicator.setTextColor(getResources().getColor(R.color.standard_red));
    }

    @Override
    public void onClick(View v) {
        // A tab tap only changes the page; the highlight is updated by onPageSelected when the
        // pager reports the new page.
        switch (v.getId()) {
            case R.id.buy_history:
                choosePager.setCurrentItem(0);
                break;
            case R.id.shopping_cart:
                choosePager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 match the order of the views given to the pager adapter.
        if (position == 0) {
            selectIndicator(buyHistory);
        } else if (position == 1) {
            selectIndicator(shoppingCart);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 选择的分享item的信息.
     */
    private static class ItemWapper {
        /**
         * Pairs a chosen item with its thumbnail view, so removal by shareId can also take the
         * view out of itemContainer.
         */
        View itemView;
        DisplayGoodPOJO item;

        static ItemWapper obtain(LayoutInflater layoutInflater, DisplayGoodPOJO item) {
            ItemWapper wapper = new ItemWapper();
            wapper.item = item;
            wapper.itemView = ThumbnailUploadHelper.createThumbnailView(layoutInflater, item, true);
            return wapper;
        }
    }

    /**
     * @Desc:需要用户登录
     **/
    @Override
    public boolean needUserLogin() {
        // Marks this screen as requiring login for the base activity; initView also checks
        // ensureLoggedIn before building the layout.
        return true;
    }
}
