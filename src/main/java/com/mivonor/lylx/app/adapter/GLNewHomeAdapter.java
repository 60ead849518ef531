/*
 * Turns a home tab's module list into a flat list of typed rows and shows them in a staggered-grid
 * RecyclerView built on UltimateViewAdapter. addTabModules walks each ModulePOJO, parses its JSON
 * payload with Gson and appends GLHomeDataItem rows. Each row's mType picks both the holder built
 * in createTypedHolder and the branch taken in bindItem. The author auto-recommend shares are
 * appended last, as type 0 waterfall cells. Timer-based modules register a ModuleSizeHolder in
 * sizeHolders; their holders read it back at bind time through mClosetModulePosition. clear()
 * releases those timers before rows are dropped, and the nested GLRecommendGoodsScrollAdapter
 * fills the horizontal share strip inside each closet-recommend row.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLActiveShareLimitViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLClickMoreUrlViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLClosetGoodsScrollViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLClosetGoodsViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsScrollViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGridViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGroupBuyViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHomeMoreViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHomeTripleImgHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorLineViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLImageScrollViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLMixGridViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLModuleTitleViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLModuleTitleViewHolderNew;
import com.mivonor.lylx.app.adapter.viewholder.GLMutableMixGridDoubleViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLMutableMixGridViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLRecommendGoodsViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSellingGoodsViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSingleImageViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_1;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_2;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_3;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_4;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_5;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_6;
import com.mivonor.lylx.app.adapter.viewholder.HorizonScrollViewHolder_7;
import com.mivonor.lylx.app.adapter.viewholder.TopNewsHolder;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.callback.HomeCallback;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.logic.HomeClickHandler;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.model.GLHomeDataItem;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorAutoRecommendPOJO;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyPOJO;
import com.mivonor.lylx.app.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.lylx.app.pojo.IndexTabInfoPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.LayoutGoodsScrollPOJO;
import com.mivonor.lylx.app.pojo.LayoutImageTimerPOJO;
import com.mivonor.lylx.app.pojo.LayoutMixGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutSingleImagePOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.pojo.TopNewsPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LocalTimerManager;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页adapter
 */
public class GLNewHomeAdapter extends UltimateViewAdapter {
    /**
     * Only passed on to GLActiveShareLimitViewHolder when a type 204 row is created; nothing else
     * in this class calls it.
     */
    private final HomeCallback mReloadDataListener;
    // 首页滑动广告条回调
    private final ImageScrollCallback imageScrollCallback;
    /**
     * Created lazily on the first createTypedHolder call, then shared by every goods-scroll (101)
     * and closet-recommend (501) holder. Their inner horizontal lists therefore draw recycled item
     * views from one common pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Per-module size and timer state for modules routed to addImageTimers, addClosetItems and
     * addClosetRecommend (types 4, 6 and 16 after the type 6 fix-up). Filled while rows are added
     * and read back in the timer holders' bindItem through each row's mClosetModulePosition.
     */
    private final SparseArray<ModuleSizeHolder> sizeHolders;
    /**
     * Fixed at construction as screen width minus 20dp. For example, a 1080px screen at density 3
     * gives 1080 - 60 = 1020px. Image-timer module heights are derived from this width and the
     * module proportion.
     */
    private final int timerItemWidth;
    /**
     * Same value as timerItemWidth, kept separately for the closet and closet-recommend modules,
     * whose heights are derived from it.
     */
    private final int closetItemWidth;
    // 这个小ad位广告数据
    private LayoutBaseGridPOJO adGridPojo;
    /**
     * Records the ad position of the last type 7 module that actually inserted adGridPojo; it is
     * written only in addAdGrid.
     */
    private int adGridIndex;
    // ad位的广告助手
    private AdRequestBuilder mAdsHelper;
    /* 作者推荐的相关信息 */
    private String authorModuleName = null;
    /**
     * Stays -1 until addTabModules has run, then holds the module count plus one (0 when the tab
     * has no modules). It is stamped into waterfall holders when they are created and into author
     * POJOs built by convertToAuthor.
     */
    private int homeModulePosition = -1;
    /**
     * Supplies the click callback handed to most module holders in createTypedHolder; strip and
     * selling-goods holders use the base adapter's mItemClickCallback instead.
     */
    private final HomeClickHandler homeLogic;
    /**
     * Index in mData just past the last group-buy row. It stays 0 until a group-buy module with at
     * least one entry is added.
     */
    private int groupBuyDataEnd = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Every row is bound through bindItem; the cast relies on all holders made here being
        // UltimateRecyclerviewViewHolder subclasses.
        bindItem((UltimateRecyclerviewViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // createEmptyHolder returns null, so this adapter supplies no header view of its own.
        return createEmptyHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createTypedHolder, which maps each mType value to its layout and holder
        // class.
        return createTypedHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The base adapter's creation path that has no view type; here it always yields the
        // waterfall goods cell.
        return createWaterfallHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int type) {
        // Wraps the given view in a plain holder with no extra binding logic.
        return createPlainHolder(v, type);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
        // bindHeaderHolder has an empty body, so header binding changes nothing.
        bindHeaderHolder((UltimateRecyclerviewViewHolder) vh, position);
    }

    /**
     * The screen width is read once here, so both item widths keep that value for the whole
     * lifetime of the adapter.
     */
    public GLNewHomeAdapter(Context context, HomeCallback reloadDataListener, ImageScrollCallback scrollCallback) {
        super(context);
        mReloadDataListener = reloadDataListener;
        imageScrollCallback = scrollCallback;
        sizeHolders = new SparseArray<>();
        int screenWidth = DeviceUtil.getScreenWidth();
        homeLogic = new HomeClickHandler(context);
        // 保存item的宽度
        timerItemWidth = screenWidth - DeviceUtil.dp2px(20.0F);
        closetItemWidth = screenWidth - DeviceUtil.dp2px(20.0F);
    }

    /**
     * Exclusive end index of the group-buy rows. Example: space row at 0, title at 1, three
     * group-buy rows at 2–4 and a more row at 5 leave mData size 6, so this returns 6.
     */
    public int getGroupBuyDataEnd() {
        return groupBuyDataEnd;
    }


    /**
     * Must be set before addTabModules for the ad tile to be inserted, since addAdGrid reads it
     * while rows are being built rather than at bind time.
     */
    public void setAdGridPojo(LayoutBaseGridPOJO adGridPojo) {
        this.adGridPojo = adGridPojo;
    }

    /**
     * Stored and handed to each image-scroll (106) holder on every bind, so a later call reaches
     * already visible rows on their next bind.
     */
    public void setAdsHelper(AdRequestBuilder adsHelper) {
        this.mAdsHelper = adsHelper;
    }

    /**
     * Only appends rows and never removes any, so a reload needs clear() first. The resulting
     * order is one type 1000 space row, then for each module its optional title banner and content
     * rows, then the auto-recommend share cells.
     */
    public void addTabModules(IndexTabInfoPOJO tabInfo) {
        // The list is created before the null check, so a null tabInfo still leaves an empty list
        // rather than a null one.
        if (mData == null) {
            mData = new ArrayList<GLHomeDataItem>();
        }
        if (tabInfo == null) {
            return;
        }
        // Leading space row; since it is added first, mData is never empty when the timer modules
        // compute their size - 1 keys, so sizeHolders keys start at 0.
        GLHomeDataItem item = new GLHomeDataItem(1000);
        mData.add(item);
        List<ModulePOJO> modules = tabInfo.getModules();
        // Remains -1 when the tab has no modules, which makes homeModulePosition 0 below.
        int modulePos = -1;
        if (!CollectionUtil.isCollectionEmpty(modules)) {
            int size = modules.size();
            modulePos = size;
            for (int i = 0; i < size; i++) {
                ModulePOJO modulePOJO = modules.get(i);
                // Stamps each module with its index in the tab; bindSellingGoods reads it back
                // into the page-tracking model.
                modulePOJO.setModulePosition(i);
                int moduleType = modulePOJO.getType();
                // 修正 type = 6 的模块类型
                if (moduleType == 6) {
                    int textColor = modulePOJO.getModuleType();
                    if (textColor == 2) {
                        moduleType = 16;
                    } else {
                        moduleType = 6;
                    }
                }
                // Raw JSON for the module's content; each add method parses it into its own POJO
                // list type.
                String values = modulePOJO.getListJson();
                // Every module except the active share time-limit one (10) may get a title banner
                // row placed directly before its content rows.
                if (moduleType != 10) {
                    addTopBanner(modulePOJO);
                }
                // Module types not listed add nothing beyond the possible banner row.
                switch (moduleType) {
                    case 2:
                        addGoodsScroll(modulePOJO, values);
                        break;
                    case 3:
                        addSingleImages(modulePOJO, values);
                        break;
                    case 4:
                        addImageTimers(modulePOJO, values);
                        break;
                    case 5:
                        addBaseGrid(modulePOJO, values);
                        break;
                    case 6:
                        addClosetItems(modulePOJO, values);
                        break;
                    case 7:
                        addAdGrid(modulePOJO, values);
                        break;
                    case 8:
                        addMixGrid(modulePOJO, values);
                        break;
                    case 9:
                        addMutableMixGrid(modulePOJO, values);
                        break;
                    case 10:
                        addActiveShareLimit(modulePOJO, values);
                        break;
                    case 11:
                        addGroupBuy(modulePOJO, values);
                        break;
                    case 12:
                        addUsaShares(modulePOJO, values);
                        break;
                    case 16:
                        addClosetRecommend(modulePOJO, values);
                        break;
                    case 17:
                        addTopNews(modulePOJO, values);
                        break;
                    case 18:
                        addTripleImages(modulePOJO, values);
                        break;

                    default:
                        break;
                }
            }
        }
        // With 3 modules this is 3 + 1 = 4; with none it is -1 + 1 = 0.
        homeModulePosition = modulePos + 1;
        AuthorAutoRecommendPOJO authorAutoRec = tabInfo.getAutoRecommend();
        // Runs after all modules so the author share cells follow every module row, and after
        // homeModulePosition is set.
        addAutoRecommend(authorAutoRec);
    }

    /**
     * Adds a single 10011 row holding the whole news list, and only when the JSON parses to a
     * non-empty list; null JSON adds nothing.
     */
    private void addTopNews(ModulePOJO pojo, String values) {
        if (mData == null) {
            mData = new ArrayList<GLHomeDataItem>();
        }
        if (values == null) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List element type for Gson at
        // runtime.
        List<TopNewsPOJO> modelList = JsonUtils.fromJson(values, new TypeToken<List<TopNewsPOJO>>() {
        });
        if (modelList != null && modelList.size() > 0) {
            GLHomeDataItem item = new GLHomeDataItem(10011);
            item.topNews = modelList;
            item.mModulePOJO = pojo;
            mData.add(item);
        }
    }

    /**
     * Flattens every share of every recommendation into its own type 0 row. For example,
     * recommendations with 2, 0 and 4 shares add six rows; a recommendation with no shares adds
     * none.
     */
    public void addAuthorShares(List<IndexAuthorRecComplexPOJO> authorRecs, boolean finished) {
        if (mData == null) {
            mData = new ArrayList<GLHomeDataItem>();
        }
        if (authorRecs != null) {
            int size = authorRecs.size();
            for (int i = 0; i < size; i++) {
                IndexAuthorRecComplexPOJO recsComplex = authorRecs.get(i);
                List<USAListPOJO> shares = recsComplex.getShares();
                if (!CollectionUtil.isCollectionEmpty(shares)) {
                    int count = shares.size();
                    for (int j = 0; j < count; j++) {
                        USAListPOJO share = shares.get(j);
                        // Type 0 rows are bound by bindGoodsItem, which casts the holder to
                        // GLGoodsItemViewHolder and decides the span.
                        GLHomeDataItem item = new GLHomeDataItem(0);
                        item.mUSAListPOJO = share;
                        mData.add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the recommendation has no description. Otherwise it copies the display
     * fields into a new AuthorPOJO and stamps the current authorModuleName and homeModulePosition,
     * so it should run after those are set.
     */
    private AuthorPOJO convertToAuthor(IndexAuthorRecComplexPOJO recsComplex) {
        AuthorPOJO pojo = null;
        String desc = recsComplex.getDesc();
        if (TextUtils.isEmpty(desc)) {
            return null;
        } else {
            pojo = new AuthorPOJO();
            pojo.setAuthorRecId(recsComplex.getAuthorRecId());
            pojo.setTime(recsComplex.getTime());
            pojo.setAuthorName(recsComplex.getAuthorName());
            pojo.setUserAvatar(recsComplex.getUserAvatar());
            pojo.setDesc(desc);
            pojo.setDisplayImageUrl(recsComplex.getDisplayImageUrl());
            pojo.setDisplayTitle(recsComplex.getDisplayTitle());
            pojo.setSkipInfomation(recsComplex.getSkipInfomation());
        }
        pojo.setAuthorModuleName(authorModuleName);
        pojo.setModulePosition(homeModulePosition);
        return pojo;
    }

    /**
     * Adds a white 1002 space row unless this is not the first call and position is 0. Examples:
     * (true, 0) adds, (false, 0) skips, (false, 3) adds. mData must already exist.
     */
    private void addSpace(boolean isFirst, int position) {
        if (isFirst) {
            GLHomeDataItem item = new GLHomeDataItem(1002);
            item.mSpaceColor = R.color.standard_white;
            mData.add(item);
        } else if (position != 0) {
            GLHomeDataItem item = new GLHomeDataItem(1002);
            item.mSpaceColor = R.color.standard_white;
            mData.add(item);
        }
    }

    /**
     * A banner needs a non-empty image, a non-zero title proportion and the show flag. It becomes
     * a type 4 row bound by bindModuleTitle.
     */
    private void addTopBanner(ModulePOJO pojo) {
        double bannerRatio = pojo.getTitleImageProportion();
        if (TextUtils.isEmpty(pojo.getImage()) || bannerRatio == 0.0) {
            return;
        }
        if (pojo.isShowTopBanner()) {
            GLHomeDataItem item = new GLHomeDataItem(4);
            item.mModulePOJO = pojo;
            mData.add(item);
        }
    }

    /**
     * Always adds exactly one 101 row, even when parsing yields null; the holder receives the list
     * as it is.
     */
    private void addGoodsScroll(ModulePOJO pojo, String values) {
        List<LayoutGoodsScrollPOJO> modelList = JsonUtils.fromJson(values, new TypeToken<List<LayoutGoodsScrollPOJO>>() {});
        GLHomeDataItem item = new GLHomeDataItem(101);
        item.mModulePOJO = pojo;
        item.mGoodsScrollPOJOs = modelList;
        mData.add(item);
    }

    /**
     * One 102 row per image, each carrying its index and the total count of the module; null or
     * empty lists add nothing.
     */
    private void addSingleImages(ModulePOJO pojo, String values) {
        List<LayoutSingleImagePOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutSingleImagePOJO>>() {
                });
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            for (int i = 0, size = modelList.size(); i < size; i++) {
                LayoutSingleImagePOJO tmpModel = modelList.get(i);
                GLHomeDataItem item = new GLHomeDataItem(102);
                item.mModulePOJO = pojo;
                item.mSingleImagePOJO = tmpModel;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                mData.add(item);
            }
        }
    }

    /**
     * Always adds one 104 row, whatever the parse result.
     */
    private void addBaseGrid(ModulePOJO pojo, String values) {
        List<LayoutBaseGridPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutBaseGridPOJO>>() {
                });
        GLHomeDataItem item = new GLHomeDataItem(104);
        item.mModulePOJO = pojo;
        item.mBaseGridPOJOs = modelList;
        mData.add(item);
    }


    /**
     * Type 18 modules reuse the base-grid POJO and add one 209 row, which is bound through
     * GLHomeTripleImgHolder.bindData.
     */
    private void addTripleImages(ModulePOJO pojo, String values) {
        List<LayoutBaseGridPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutBaseGridPOJO>>() {
                });
        GLHomeDataItem item = new GLHomeDataItem(209);
        item.mModulePOJO = pojo;
        item.mBaseGridPOJOs = modelList;
        mData.add(item);
    }

    private void addImageTimers(ModulePOJO pojo, String values) {
        List<LayoutImageTimerPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutImageTimerPOJO>>() {
                });
        // Height follows the module proportion: 1020px wide with proportion 2.0 gives 510px. A
        // proportion of 0 makes the float division infinite, and the int cast then yields
        // Integer.MAX_VALUE.
        final int timerHeight = (int) (timerItemWidth * 1.0F / pojo.getProportion());
        // One timer manager per module; all of its rows reach it through the size holder at bind
        // time.
        LocalTimerManager timerManager = new LocalTimerManager(timerItemWidth, timerHeight);
        // The key is the index of the last row already in mData, i.e. the row just before this
        // module's first content row. With 5 rows present the key is 4, and each content row
        // stores it in mClosetModulePosition.
        int closetSize = CollectionUtil.collectionSize(mData) - 1; // 设置当前cell的尺寸索引值
        ModuleSizeHolder<LayoutImageTimerPOJO> sizeHolder = new ModuleSizeHolder(timerItemWidth,
                timerHeight, timerManager);
        // Registered before the rows are built, so it exists even when the module turns out to
        // have no entries.
        sizeHolders.put(closetSize, sizeHolder);
        boolean hasMore = false;
        // A more row is added only when there is a more URL and the module asks to show the menu.
        if (!TextUtils.isEmpty(pojo.getMoreUrl()) && pojo.isShowMoreMenu()) {
            hasMore = true;
        }
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            for (int i = 0, size = modelList.size(); i < size; i++) {
                LayoutImageTimerPOJO model = modelList.get(i);
                GLHomeDataItem item = new GLHomeDataItem(103);
                item.mModulePOJO = pojo;
                item.mImageTimerPOJO = model;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMore;
                item.mClosetModulePosition = closetSize;
                mData.add(item);
                // 添加到定时器中
                String startTime = model.getStartTime();
                String endTime = model.getEndTime();
                String imgUrl = model.getImgUrl();
                // The task tag hashes start time, end time and image URL, so entries with
                // identical triples share one tag.
                String taskTag = Md5Util.md5(startTime + "_"
                        + endTime + "_" + imgUrl);
                // Timers start while rows are built, before any view is bound.
                timerManager.startTimer(taskTag, model, startTime, endTime);
            }
        }
        // The 203 more row follows all content rows of the module.
        if (hasMore) {
            GLHomeDataItem moreItem = new GLHomeDataItem(203);
            moreItem.mModulePOJO = pojo;
            mData.add(moreItem);
        }
    }

    /**
     * Each closet entry with an image becomes a 105 row, followed, when it has shares, by a
     * horizontal strip row whose type depends on the share count; a 202 more row may close the
     * module.
     */
    private void addClosetItems(ModulePOJO pojo, String values) {
        List<LayoutClosetPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutClosetPOJO>>() {
                });
        final int timerHeight = (int) (closetItemWidth * 1.0F / pojo.getProportion());
        LocalTimerManager timerManager = new LocalTimerManager(closetItemWidth, timerHeight);
        // Same keying as addImageTimers: the index of the row just before this module's first row.
        int closetSize = CollectionUtil.collectionSize(mData) - 1; // 设置当前cell的尺寸索引值
        ModuleSizeHolder<LayoutClosetPOJO> sizeHolder = new ModuleSizeHolder(closetItemWidth,
                timerHeight, timerManager);
        sizeHolders.put(closetSize, sizeHolder);
        // 有更多的按钮
        boolean hasMore = false;
        if (!TextUtils.isEmpty(pojo.getMoreUrl()) && pojo.isShowMoreMenu()) {
            hasMore = true;
        }
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            for (int i = 0, size = modelList.size(); i < size; i++) {
                LayoutClosetPOJO model = modelList.get(i);
                // Entries without an image are skipped entirely, including their timer, yet their
                // index i still counts toward mModuleContentPos. Entries 0 and 2 kept out of 3
                // therefore get positions 0 and 2 with size 3.
                if (TextUtils.isEmpty(model.getImgUrl())) {
                    continue;
                }
                List<SharePOJO> shares = model.getShares();
                boolean hasShares = false;
                if (!CollectionUtil.isCollectionEmpty(shares)) {
                    hasShares = true;
                }
                GLHomeDataItem item = new GLHomeDataItem(105);
                item.mModulePOJO = pojo;
                item.mClosetPOJO = model;
                item.hasClosetShares = hasShares;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMore;
                item.mClosetModulePosition = closetSize;
                mData.add(item);
                // 添加到定时器中
                String startTime = model.getStartTime();
                String endTime = model.getEndTime();
                String imgUrl = model.getImgUrl();
                String taskTag = Md5Util.md5(startTime + "_"
                        + endTime + "_" + imgUrl);
                timerManager.startTimer(taskTag, model, startTime, endTime);
                // Strip type by share count: 2 → 20002, 3 → 20003, 4 → 20004, 5 → 20005, 6 →
                // 20006, 7 or more → 20007, and a single share falls through to 201.
                if (hasShares) {
                    if (shares.size() == 3) {
                        GLHomeDataItem itemHor = new GLHomeDataItem(20003);
                        itemHor.mModulePOJO = pojo;
                        itemHor.mClosetPOJO = model;
                        itemHor.mLayoutItemPOJOs = shares;
                        itemHor.mModuleContentPos = i;
                        itemHor.mModuleContentSize = size;
                        itemHor.hasMoreUrl = hasMore;
                        itemHor.mClosetModulePosition = closetSize;
                        mData.add(itemHor);
                    } else if (shares.size() == 2) {
                        GLHomeDataItem itemDouble = new GLHomeDataItem(20002);
                        itemDouble.mModulePOJO = pojo;
                        itemDouble.mClosetPOJO = model;
                        itemDouble.mLayoutItemPOJOs = shares;
                        itemDouble.mModuleContentPos = i;
                        itemDouble.mModuleContentSize = size;
                        itemDouble.hasMoreUrl = hasMore;
                        itemDouble.mClosetModulePosition = closetSize;
                        mData.add(itemDouble);

                    } else if (shares.size() == 4) {
                        GLHomeDataItem itemDouble = new GLHomeDataItem(20004);
                        itemDouble.mModulePOJO = pojo;
                        itemDouble.mClosetPOJO = model;
                        itemDouble.mLayoutItemPOJOs = shares;
                        itemDouble.mModuleContentPos = i;
                        itemDouble.mModuleContentSize = size;
                        itemDouble.hasMoreUrl = hasMore;
                        itemDouble.mClosetModulePosition = closetSize;
                        mData.add(itemDouble);

                    } else if (shares.size() == 5) {
                        GLHomeDataItem itemDouble = new GLHomeDataItem(20005);
                        itemDouble.mModulePOJO = pojo;
                        itemDouble.mClosetPOJO = model;
                        itemDouble.mLayoutItemPOJOs = shares;
                        itemDouble.mModuleContentPos = i;
                        itemDouble.mModuleContentSize = size;
                        itemDouble.hasMoreUrl = hasMore;
                        itemDouble.mClosetModulePosition = closetSize;
                        mData.add(itemDouble);

                    } else if (shares.size() == 6) {
                        GLHomeDataItem itemDouble = new GLHomeDataItem(20006);
                        itemDouble.mModulePOJO = pojo;
                        itemDouble.mClosetPOJO = model;
                        itemDouble.mLayoutItemPOJOs = shares;
                        itemDouble.mModuleContentPos = i;
                        itemDouble.mModuleContentSize = size;
                        itemDouble.hasMoreUrl = hasMore;
                        itemDouble.mClosetModulePosition = closetSize;
                        mData.add(itemDouble);

                    } else if (shares.size() >= 7) {
                        GLHomeDataItem itemDouble = new GLHomeDataItem(20007);
                        itemDouble.mModulePOJO = pojo;
                        itemDouble.mClosetPOJO = model;
                        itemDouble.mLayoutItemPOJOs = shares;
                        itemDouble.mModuleContentPos = i;
                        itemDouble.mModuleContentSize = size;
                        itemDouble.hasMoreUrl = hasMore;
                        itemDouble.mClosetModulePosition = closetSize;
                        mData.add(itemDouble);

                    } else {
                        GLHomeDataItem itemSingle = new GLHomeDataItem(201);
                        itemSingle.mModulePOJO = pojo;
                        itemSingle.mClosetPOJO = model;
                        itemSingle.mLayoutItemPOJOs = shares;
                        itemSingle.mModuleContentPos = i;
                        itemSingle.mModuleContentSize = size;
                        itemSingle.hasMoreUrl = hasMore;
                        itemSingle.mClosetModulePosition = closetSize;
                        mData.add(itemSingle);
                    }
                }
            }
        }
        // The 202 more row follows every entry and strip row of the module.
        if (hasMore) {
            GLHomeDataItem moreItem = new GLHomeDataItem(202);
            moreItem.mModulePOJO = pojo;
            mData.add(moreItem);
        }
    }

    /**
     * Like addClosetItems, but each entry with an image becomes a single 501 row that carries its
     * own shares. The size holder and timer manager are built the same way, though no timer task
     * is started here.
     */
    private void addClosetRecommend(ModulePOJO pojo, String values) {
        List<LayoutClosetPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutClosetPOJO>>() {
                });
        final int timerHeight = (int) (closetItemWidth * 1.0F / pojo.getProportion());
        LocalTimerManager timerManager = new LocalTimerManager(closetItemWidth, timerHeight);
        int closetSize = CollectionUtil.collectionSize(mData) - 1; // 设置当前cell的尺寸索引值
        ModuleSizeHolder<LayoutClosetPOJO> sizeHolder = new ModuleSizeHolder(closetItemWidth,
                timerHeight, timerManager);
        sizeHolders.put(closetSize, sizeHolder);
        // 有更多的按钮
        boolean hasMore = false;
        if (!TextUtils.isEmpty(pojo.getMoreUrl()) && pojo.isShowMoreMenu()) {
            hasMore = true;
        }
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            for (int i = 0, size = modelList.size(); i < size; i++) {
                LayoutClosetPOJO model = modelList.get(i);
                if (TextUtils.isEmpty(model.getImgUrl())) {
                    continue;
                }

                List<SharePOJO> shares = model.getShares();
                boolean hasShares = false;
                if (!CollectionUtil.isCollectionEmpty(shares)) {
                    hasShares = true;
                }
                // Both branches build a 501 row; only the with-shares branch sets
                // mLayoutItemPOJOs, which bindWithShares later hands to the inner strip adapter.
                if (hasShares) {
                    GLHomeDataItem item = new GLHomeDataItem(501);
                    item.mModulePOJO = pojo;
                    item.mClosetPOJO = model;
                    item.hasClosetShares = hasShares;
                    item.mLayoutItemPOJOs = shares;
                    item.mModuleContentPos = i;
                    item.mModuleContentSize = size;
                    item.hasMoreUrl = hasMore;
                    item.mClosetModulePosition = closetSize;
                    mData.add(item);
                } else {
                    GLHomeDataItem item = new GLHomeDataItem(501);
                    item.mModulePOJO = pojo;
                    item.mClosetPOJO = model;
                    item.hasClosetShares = hasShares;
                    item.mModuleContentPos = i;
                    item.mModuleContentSize = size;
                    item.hasMoreUrl = hasMore;
                    item.mClosetModulePosition = closetSize;
                    mData.add(item);
                }
            }
        }
        if (hasMore) {
            GLHomeDataItem moreItem = new GLHomeDataItem(202);
            moreItem.mModulePOJO = pojo;
            mData.add(moreItem);
        }
    }

    private void addAdGrid(ModulePOJO pojo, String values) {
        List<LayoutBaseGridPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutBaseGridPOJO>>() {
                });
        // The configured ad tile is inserted only when both the parsed list and adGridPojo exist
        // and the list does not already contain it by equals.
        if (modelList != null && adGridPojo != null) {
            if (!modelList.contains(adGridPojo)) {
                adGridIndex = pojo.getAdPosition();
                // The position is clamped to the end: ad position 5 with 3 tiles inserts at 3, and
                // ad position 1 inserts between the first and second tile. A negative position
                // makes List.add throw IndexOutOfBoundsException.
                modelList.add(adGridIndex > modelList.size() ? modelList
                        .size() : adGridIndex, adGridPojo);
            }
        }
        // One 106 row holding the whole tile list, bound by bindImageScroll.
        GLHomeDataItem item = new GLHomeDataItem(106);
        item.mModulePOJO = pojo;
        item.mBaseGridPOJOs = modelList;
        mData.add(item);
    }

    private void addMixGrid(ModulePOJO pojo, String values) {
        List<LayoutMixGridPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutMixGridPOJO>>() {
                });
        // One 107 row holding the whole mix-grid list, added even when parsing yields null.
        GLHomeDataItem item = new GLHomeDataItem(107);
        item.mModulePOJO = pojo;
        item.mMixGridPOJOs = modelList;
        mData.add(item);
    }

    private void addMutableMixGrid(ModulePOJO pojo, String values) {
        List<LayoutBaseGridPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutBaseGridPOJO>>() {
                });

        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            GLHomeDataItem item;
            // An even tile count selects the double layout (109) and an odd count the single
            // layout (108); e.g. 4 tiles → 109, 3 tiles → 108. Null or empty lists add nothing.
            if (modelList.size() % 2 == 0) {
                item = new GLHomeDataItem(109);
            } else {
                item = new GLHomeDataItem(108);
            }
            item.mModulePOJO = pojo;
            item.mBaseGridPOJOs = modelList;
            mData.add(item);
        }
    }


    //活动分享限时抢购
    private void addActiveShareLimit(ModulePOJO pojo, String values) {
        List<LayoutActiveShareTimeLimitPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<LayoutActiveShareTimeLimitPOJO>>() {
                });
        // One 204 row holding the whole list, added even when parsing yields null.
        GLHomeDataItem item = new GLHomeDataItem(204);
        item.mModulePOJO = pojo;
        item.mActiveShareTimeLimitPOJOs = modelList;
        mData.add(item);
    }

    private void addGroupBuy(ModulePOJO pojo, String values) {
        List<GroupBuyPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<GroupBuyPOJO>>() {
                });
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            // Here the more row depends only on the show flag, not on a non-empty more URL.
            boolean hasMoreUrl = pojo.isShowMoreMenu();
            for (int i = 0, size = modelList.size(); i < size; i++) {
                GroupBuyPOJO model = modelList.get(i);
                GLHomeDataItem item = new GLHomeDataItem(205);
                item.mModulePOJO = pojo;
                item.mGroupBuyPOJO = model;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMoreUrl;
                mData.add(item);
            }

            if (hasMoreUrl) {
                GLHomeDataItem moreItem = new GLHomeDataItem(206);
                moreItem.mModulePOJO = pojo;
                mData.add(moreItem);
            }
            // Recorded after the more row, so it points one past the module's last row; an empty
            // list leaves the previous value untouched.
            groupBuyDataEnd = CollectionUtil.collectionSize(mData);
        }
    }

    private void addUsaShares(ModulePOJO pojo, String values) {
        List<USAListPOJO> modelList = JsonUtils.fromJson(values,
                new TypeToken<List<USAListPOJO>>() {
                });
        // One 207 row per entry plus an optional 208 more row; like group buy, only the show flag
        // decides the more row.
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            boolean hasMoreUrl = pojo.isShowMoreMenu();
            for (int i = 0, size = modelList.size(); i < size; i++) {
                USAListPOJO model = modelList.get(i);
                GLHomeDataItem item = new GLHomeDataItem(207);
                item.mModulePOJO = pojo;
                item.mUSAListPOJO = model;
                item.mModuleContentPos = i;
                item.mModuleContentSize = size;
                item.hasMoreUrl = hasMoreUrl;
                mData.add(item);
            }
            if (hasMoreUrl) {
                GLHomeDataItem moreItem = new GLHomeDataItem(208);
                moreItem.mModulePOJO = pojo;
                mData.add(moreItem);
            }
        }
    }

    private void addAutoRecommend(AuthorAutoRecommendPOJO authorAutoRecommendPOJO) {
        if (authorAutoRecommendPOJO == null) {
            return;
        }
        // authorModuleName is set before the shares are appended, and createWaterfallHolder reads
        // it when each waterfall cell is created.
        List<IndexAuthorRecComplexPOJO> authorRecs = authorAutoRecommendPOJO.getAutoRecommends();
        authorModuleName = authorAutoRecommendPOJO.getModuleName();
        addAuthorShares(authorRecs, false);
    }

    /**
     * sizeHolders keys are mData indices, so they are dropped together with the data. Timer
     * managers are released here through release().
     */
    @Override
    public void clear() {
        // release() runs first so every module's timer manager is released before the base class
        // drops the rows that refer to it.
        release();
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are GLHomeDataItem and their mType is the view type; when getItem returns null the
        // base class decides.
        GLHomeDataItem item = (GLHomeDataItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createPlainHolder(View v, int type) {
        // Plain holder with no extra binding logic, used by the base adapter's getViewHolder path.
        return new UltimateRecyclerviewViewHolder(v);
    }

    /**
     * Builds the page-tracking model from authorModuleName and homeModulePosition as they are at
     * creation time. A holder keeps those values even when it is later recycled for other data.
     */
    public UltimateRecyclerviewViewHolder createWaterfallHolder(ViewGroup parent) {
        View v = mInflater.inflate(
                R.layout.item_goods_detail_waterfall_layout, parent, false);
        GLViewPageDataModel model = new GLViewPageDataModel("首页");
        model.setTabName("");
        model.setModuleName(authorModuleName);
        model.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        model.setTabPosition(-1);
        model.setModulePosition(homeModulePosition);
        return new GLGoodsItemViewHolder(v,
                mContext, model);
    }

    /**
     * Maps each row type to its layout and holder. 202, 203, 206 and 208 share the more-menu
     * holder and layout; 108 and 109 share one layout with different holders; unmatched types fall
     * back to the base adapter.
     */
    public UltimateRecyclerviewViewHolder createTypedHolder(ViewGroup parent,
                                                            int viewType) {
        // Created on first use and reused for every later holder that takes a pool.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        UltimateRecyclerviewViewHolder holder = null;
        View v = null;
        if (viewType == 1000) {
            v = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new GLSpaceViewHolder(v);
        } else if (viewType == 4) {
            v = mInflater.inflate(R.layout.item_module_title_layout,
                    parent, false);
            holder = new GLModuleTitleViewHolder(v);
        } else if (viewType == 101) {
            v = mInflater
                    .inflate(R.layout.item_goods_scroll_layout, parent, false);
            holder = new GLGoodsScrollViewHolder(mContext, v, homeLogic.getClickCallback(),
                    recycledViewPool);
        } else if (viewType == 102) {
            v = mInflater
                    .inflate(R.layout.item_single_image_layout, parent, false);
            holder = new GLSingleImageViewHolder(v, homeLogic.getClickCallback());
        } else if (viewType == 103) {
            v = mInflater
                    .inflate(R.layout.item_image_timer_layout, parent, false);
            // Image-timer rows use the private ImageTimerViewHolder defined below, which reads
            // sizeHolders at bind time.
            holder = new ImageTimerViewHolder(v, homeLogic.getClickCallback());
        } else if (viewType == 104) {
            v = mInflater.inflate(R.layout.item_grid_layout, parent, false);
            holder = new GLGridViewHolder(mContext, v, homeLogic.getClickCallback());
        } else if (viewType == 105) {
            v = mInflater
                    .inflate(R.layout.item_closet_layout, parent, false);
            // Closet rows use the private ClosetTimerViewHolder defined below.
            holder = new ClosetTimerViewHolder(v, homeLogic.getClickCallback());
        } else if (viewType == 201) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_1, parent, false);
            // Strip holders (201 and 20002 to 20007) take the base adapter's mItemClickCallback
            // rather than homeLogic's callback.
            holder = new HorizonScrollViewHolder_1(v, mContext, mItemClickCallback);
        } else if (viewType == 20002) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_2, parent, false);
            holder = new HorizonScrollViewHolder_2(v, mContext, mItemClickCallback);
        } else if (viewType == 20003) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_3, parent, false);
            holder = new HorizonScrollViewHolder_3(v, mContext, mItemClickCallback);
        } else if (viewType == 20004) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_4, parent, false);
            holder = new HorizonScrollViewHolder_4(v, mContext, mItemClickCallback);
        } else if (viewType == 20005) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_5, parent, false);
            holder = new HorizonScrollViewHolder_5(v, mContext, mItemClickCallback);
        } else if (viewType == 20006) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_6, parent, false);
            holder = new HorizonScrollViewHolder_6(v, mContext, mItemClickCallback);
        } else if (viewType == 20007) {
            v = mInflater.inflate(R.layout.item_horizon_home_scroll_view_7, parent, false);
            holder = new HorizonScrollViewHolder_7(v, mContext, mItemClickCallback);
        } else if (viewType == 501) {
            v = mInflater
                    .inflate(R.layout.item_closet_recommend_layout, parent, false);
            // Shares recycledViewPool with the goods-scroll rows so their inner lists reuse item
            // views.
            holder = new GLReCommendImageViewHolder(v, homeLogic.getClickCallback(),
                    recycledViewPool);
        } else if (viewType == 202
                || viewType == 203
                || viewType == 206
                || viewType == 208) {
            v = mInflater
                    .inflate(R.layout.item_more_menu_layout, parent, false);
            holder = new GLClickMoreUrlViewHolder(mContext, v, homeLogic.getClickCallback());
        } else if (viewType == 106) {
            v = mInflater.inflate(R.layout.item_image_scroll_layout, parent,
                    false);
            holder = new GLImageScrollViewHolder(v, homeLogic.getClickCallback(), imageScrollCallback);
        } else if (viewType == 107) {
            v = mInflater.inflate(R.layout.item_mix_grid_layout, parent,
                    false);
            holder = new GLMixGridViewHolder(mContext, v, homeLogic.getClickCallback());
        } else if (viewType == 108) {
            v = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent,
                    false);
            holder = new GLMutableMixGridViewHolder(mContext, v, homeLogic.getClickCallback());
        } else if (viewType == 109) {
            v = mInflater.inflate(R.layout.item_mutable_mix_grid_layout, parent,
                    false);
            holder = new GLMutableMixGridDoubleViewHolder(mContext, v,
                    homeLogic.getClickCallback());
        } else if (viewType == 5) {
            v = mInflater.inflate(R.layout.item_module_title_layout_new,
                    parent,
                    false);
            holder = new GLModuleTitleViewHolderNew(v);
        } else if (viewType == 1002) {
            v = mInflater.inflate(R.layout.item_view_space, parent,
                    false);
            holder = new GLHorSpaceViewHolder(v);
        } else if (viewType == 6) {
            v = mInflater.inflate(R.layout.item_author_header_layout, parent,
                    false);
            holder = new GLAuthorHeaderViewHolder(v, mContext, homeLogic.getClickCallback());
        } else if (viewType == 204) {
            v = mInflater.inflate(R.layout.item_active_share_time_limit, parent,
                    false);
            holder = new GLActiveShareLimitViewHolder(v, homeLogic.getClickCallback(),
                    mReloadDataListener);
        } else if (viewType == 205) {
            v = mInflater.inflate(R.layout.item_group_buy_layout, parent,
                    false);
            holder = new GLGroupBuyViewHolder(mContext, v, homeLogic.getClickCallback());
        } else if (viewType == 207) {
            v = mInflater.inflate(R.layout.item_selling_goods, parent, false);
            holder = new GLSellingGoodsViewHolder(mContext, v, mItemClickCallback);
        } else if (viewType == 5002) {
            v = mInflater.inflate(R.layout.item_recom_blank, parent, false);
            // 5002 rows get a DefaultImageHolder; bindBlank only sets the full span for them.
            holder = new DefaultImageHolder(v, mItemClickCallback);
        } else if (viewType == 209) {
            v = mInflater.inflate(R.layout.item_trip_img, parent, false);
            holder = new GLHomeTripleImgHolder(v, mContext, mItemClickCallback);
        } else if (viewType == 10011) {
            v = mInflater.inflate(R.layout.item_home_top_news, parent, false);
            holder = new TopNewsHolder(v, mContext);
        } else {
            // Any other type, including 0, is created by the base adapter.
            holder = (UltimateRecyclerviewViewHolder) super
                    .onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the data rows; the base adapter adds whatever header or footer rows it
        // manages itself.
        return getDataSize();
    }

    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        // Returning null means no header holder is produced by this adapter.
        return null;
    }

    public void bindHeaderHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        // Every position maps to header id 0, so all rows fall under a single header group.
        return 0;
    }

    /**
     * Dispatches on the row's view type. Most module rows are made full span so they cross every
     * staggered column, while type 0 goods cells decide their own span in bindGoodsItem.
     */
    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        GLHomeDataItem item = (GLHomeDataItem) getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 1000:
                // The leading space row only needs its span; it carries no data.
                setFullSpanLayoutParams(holder.itemView);
                break;
            case 4:
                bindModuleTitle(holder, item);
                break;
            case 101:
                bindGoodsScroll(holder, position, item);
                break;
            case 102:
                bindSingleImage(holder, position, item);
                break;
            case 103:
                bindImageTimer(holder, position, item);
                break;
            case 104:
                bindGrid(holder, position, item);
                break;
            case 105:
                bindClosetItem(holder, position, item);
                break;
            case 106:
                bindImageScroll(holder, position, item);
                break;
            case 108:
                bindMutableMixGrid(holder, position, item);
                break;
            case 109:
                bindMutableMixGridDouble(holder, position, item);
                break;
            case 107:
                bindMixGrid(holder, position, item);
                break;
            case 205:
                bindGroupBuy(holder, type, position, item);
                break;
            case 204:
                bindActiveShareLimit(holder, type, position, item);
                break;
            case 207:
                bindSellingGoods(holder, position, item);
                break;
            case 501:
                bindRecommendImage(holder, position, item);
                // Both binders run on the same holder. bindRecommendImage sizes the image and
                // views, then bindWithShares fills the strip and sets spaceView again, so its
                // visibility decision is the one that stays.
                bindRecommendShares(holder, position, item);
                break;
            case 5:
                bindModuleTitleNew(holder, item);
                break;
            case 1002:
                setFullSpanLayoutParams(holder.itemView);
                ((GLHorSpaceViewHolder) holder).setValue(position, item.mSpaceColor);
                break;
            case 5002:
                bindBlank(holder, position, item);
                break;
            case 201:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_1) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20002:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_2) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20003:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_3) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20004:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_4) holder).bind(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20005:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_5) holder).bind(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20006:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_6) holder).bind(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 20007:
                setFullSpan(holder.itemView);
                ((HorizonScrollViewHolder_7) holder).bindData(position, item.hasMoreUrl, item.mModulePOJO,
                        item.mClosetPOJO, item.mLayoutItemPOJOs);
                break;
            case 6:
                bindAuthorHeader(holder, position, item);
                break;
            case 202:
            case 203:
                bindClickMore(holder, position, item, type);
                break;
            case 206:
                bindGroupBuyMore(holder, position, item, type);
                break;
            case 208:
                bindUsaMore(holder, position, item, type);
                break;
            case 209:
                setFullSpanLayoutParams(holder.itemView);
                ((GLHomeTripleImgHolder) holder).bindData(item);
                break;
            case 10011:
                setFullSpan(holder.itemView);
                ((TopNewsHolder) holder).bind(item.mModulePOJO, item.topNews);
                break;
            case 0:
                bindGoodsItem(holder, item);
                break;
            case 1:
                setFullSpanLayoutParams(holder.itemView);
                bindHeaderHolder(holder, position);
                break;
            case 2:
            case 3:
                // Types 2 and 3 get brand-new StaggeredGridLayoutManager params (full width, wrap
                // height, full span) instead of edits to the existing ones.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            default:
                break;
        }
    }

    private void bindModuleTitle(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLModuleTitleViewHolder glmtvh = (GLModuleTitleViewHolder) holder;
        // The title holder receives only the module, which carries the image and proportion
        // checked in addTopBanner.
        glmtvh.bind(item.mModulePOJO);
    }

    private void bindGoodsScroll(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLGoodsScrollViewHolder glgsvh = (GLGoodsScrollViewHolder) holder;
        glgsvh.bindData(position, item.mType, item.mModulePOJO,
                item.mGoodsScrollPOJOs);
    }

    private void bindSingleImage(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLSingleImageViewHolder glsivh = (GLSingleImageViewHolder) holder;
        glsivh.bindSingleImage(position, item.mModuleContentPos,
                item.mModuleContentSize, item.mType, item.mModulePOJO,
                item.mSingleImagePOJO);
    }

    private void bindGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLGridViewHolder glgvh = (GLGridViewHolder) holder;
        glgvh.bindData(position, item.mType, item.mModulePOJO,
                item.mBaseGridPOJOs);
    }

    private void bindImageScroll(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // topMargin is pinned to -1 px, and the params are reassigned only when it differs, which
        // spares a layout request on rebinds.
        if (params.topMargin != -1) {
            params.topMargin = -1;
            holder.itemView.setLayoutParams(params);
        }
        GLImageScrollViewHolder sgvh = (GLImageScrollViewHolder) holder;
        sgvh.bindData(position, item.mType, item.mModulePOJO,
                item.mBaseGridPOJOs);
        // The ad helper is handed over after bindData, on every bind.
        sgvh.setAdsHelper(mAdsHelper);
    }

    private void bindMixGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLMixGridViewHolder glmgvh = (GLMixGridViewHolder) holder;
        glmgvh.bindData(position, item.mType, item.mModulePOJO,
                item.mMixGridPOJOs);
    }

    private void bindMutableMixGrid(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLMutableMixGridViewHolder glmgvh = (GLMutableMixGridViewHolder) holder;
        glmgvh.bind(position, item.mType,
                item.mModulePOJO, item.mBaseGridPOJOs);
    }

    private void bindMutableMixGridDouble(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLMutableMixGridDoubleViewHolder glmgvhd = (GLMutableMixGridDoubleViewHolder) holder;
        glmgvhd.bindData(position, item.mType,
                item.mModulePOJO, item.mBaseGridPOJOs);
    }

    private void bindImageTimer(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        ImageTimerViewHolder glappvh = (ImageTimerViewHolder) holder;
        // The holder reads everything it needs, including the size-holder key, from the item
        // itself.
        glappvh.bindItem(position, item);
    }

    private void bindClosetItem(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        ClosetTimerViewHolder glappvh = (ClosetTimerViewHolder) holder;
        glappvh.bindItem(position, item);
    }

    private void bindRecommendImage(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLReCommendImageViewHolder rpivh = (GLReCommendImageViewHolder) holder;
        rpivh.bindItem(position, item);
    }

    private void bindClosetGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLClosetGoodsViewHolder glcgvh = (GLClosetGoodsViewHolder) holder;
        glcgvh.bindModule(position, item.mModuleContentPos,
                item.mModuleContentSize, item.hasMoreUrl, item.mType,
                item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    private void bindRecommendGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLRecommendGoodsViewHolder grgvh = (GLRecommendGoodsViewHolder) holder;
        grgvh.bind(position, item.mModuleContentPos,
                item.mModuleContentSize, item.hasMoreUrl, item.mType,
                item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    private void bindRecommendShares(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLReCommendImageViewHolder rpsvh = (GLReCommendImageViewHolder) holder;
        rpsvh.bindWithShares(position, item.mModuleContentPos,
                item.mModuleContentSize, item.hasMoreUrl, item.mType,
                item.mModulePOJO, item.mClosetPOJO, item.mLayoutItemPOJOs);
    }

    /**
     * 203 (image-timer more row) → moreType 1; 202 (closet and closet-recommend more rows) →
     * moreType 2.
     */
    private void bindClickMore(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item, int type) {
        setFullSpan(holder.itemView);
        int moreType = 1;
        if (type == 203) {
            moreType = 1;
        } else {
            moreType = 2;
        }
        GLClickMoreUrlViewHolder mvh = (GLClickMoreUrlViewHolder) holder;
        mvh.bindData(position, moreType, item.mType, item.mModulePOJO);
    }

    private void bindActiveShareLimit(UltimateRecyclerviewViewHolder holder, int type, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLActiveShareLimitViewHolder mvh = (GLActiveShareLimitViewHolder) holder;
        mvh.bind(position, type, item.mModulePOJO, item.mActiveShareTimeLimitPOJOs);
    }

    private void bindGroupBuy(UltimateRecyclerviewViewHolder holder, int type, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLGroupBuyViewHolder viewHolder = (GLGroupBuyViewHolder) holder;
        viewHolder.bindData(position, type, item.mModulePOJO, item.mGroupBuyPOJO, item.hasMoreUrl,
                item.mModuleContentPos, item.mModuleContentSize);
    }

    /**
     * Group-buy more rows always use moreType -1, as do the 208 rows in bindUsaMore.
     */
    private void bindGroupBuyMore(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item, int type) {
        setFullSpan(holder.itemView);
        int moreType = -1;
        GLClickMoreUrlViewHolder mvh = (GLClickMoreUrlViewHolder) holder;
        mvh.bindData(position, moreType, item.mType, item.mModulePOJO);
    }

    /**
     * A fresh page model is built on every bind so the holder reports the name and tab position of
     * the module it is showing now.
     */
    private void bindSellingGoods(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLSellingGoodsViewHolder mvh = (GLSellingGoodsViewHolder) holder;
        ModulePOJO modulePOJO = item.mModulePOJO;
        GLViewPageDataModel model = new GLViewPageDataModel("首页");
        model.setTabName("");
        model.setModuleName(modulePOJO.getModuleName());
        model.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        model.setTabPosition(-1);
        model.setModulePosition(modulePOJO.getModulePosition());
        mvh.setViewPageDataModel(model);
        mvh.bindWithPosition(position, item.mModulePOJO, item.mUSAListPOJO, item.hasMoreUrl,
                item.mModuleContentPos, item.mModuleContentSize);
    }

    private void bindUsaMore(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item, int type) {
        setFullSpan(holder.itemView);
        int moreType = -1;
        GLClickMoreUrlViewHolder mvh = (GLClickMoreUrlViewHolder) holder;
        mvh.bindData(position, moreType, item.mType, item.mModulePOJO);
    }

    private void bindModuleTitleNew(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLModuleTitleViewHolderNew glmtvh = (GLModuleTitleViewHolderNew) holder;
    }

    private void bindAuthorHeader(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
        GLAuthorHeaderViewHolder gahvh = (GLAuthorHeaderViewHolder) holder;
        // Passes item.mAuthorPOJO, the field that convertToAuthor's output would be stored in.
        gahvh.bind(position, item.mType, item.mAuthorPOJO);
    }

    private void bindHorLine(UltimateRecyclerviewViewHolder holder, int position) {
        setFullSpan(holder.itemView);
        GLHorLineViewHolder ghlvh = (GLHorLineViewHolder) holder;
        ghlvh.setValue(position);
    }

    private void bindBlank(UltimateRecyclerviewViewHolder holder, int position, GLHomeDataItem item) {
        setFullSpan(holder.itemView);
    }

    /**
     * Edits the existing staggered params in place, so the list must use a
     * StaggeredGridLayoutManager. Only mType 6 makes the cell full span; every other type takes
     * one column.
     */
    private void bindGoodsItem(UltimateRecyclerviewViewHolder holder, GLHomeDataItem item) {
        GLGoodsItemViewHolder viewHolder = (GLGoodsItemViewHolder) holder;
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                .getLayoutParams();
        switch (item.mType) {
            case 6:
                params.setFullSpan(true);
                break;
            default:
                params.setFullSpan(false);
                break;
        }
        viewHolder.setValue(item.mUSAListPOJO);
    }

    /**
     * 默认图
     */
    private class DefaultImageHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Looked up once; setValue has an empty body, so the layout's image shows as inflated.
         */
        private final ImageView  defaultImage;

        public DefaultImageHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            defaultImage = UiHelper.findView(view, R.id.img_default);
        }

        public void setValue() {

        }
    }

    /**
     * Holder for one closet-recommend row: a large image with labels above a horizontal strip of
     * its shares. It is the click target for the image and also the ItemClickCallback of its inner
     * strip adapter.
     */
    private class GLReCommendImageViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

        private final ItemClickListener mClickListener;
        private final DisplayImageOptions mOptions;
        private LayoutClosetPOJO mClosetPOJO = null;
        private ModulePOJO mModulePOJO = null;
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final ImageView activePic;
        private final View viewBottomSpace;
        private final View spaceView;
        private final TextView tv_title;
        private final TextView tv_goods_num;
        private final TextView tv_authro_name;
        private RelativeLayout.LayoutParams containerParams; // 控件的布局信息
        private final LabelImageRenderer mLableViewLogic;
        private int mViewType;
        private final UltimateRecyclerView urvList;
        private final GLRecommendGoodsScrollAdapter goodsAdapter;

        GLReCommendImageViewHolder(View v, ItemClickListener clickListener,
                                   RecyclerView.RecycledViewPool recycledViewPool) {
            super(v);
            mClickListener = clickListener;
            mOptions = ImageOptionsUtils
                    .createOptions(new RoundedBitmapDisplayer(5));
            rlContainer = UiHelper.findView(v, R.id.rlContainer);
            rlLableList = UiHelper.findView(v, R.id.rlLableList);
            activePic = UiHelper.findView(v, R.id.ivOvserseaActivePic);
            viewBottomSpace = UiHelper.findView(v, R.id.viewBottomSpace);
            spaceView = UiHelper.findView(v, R.id.viewSpace);
            tv_title = UiHelper.findView(v, R.id.tv_title);
            tv_goods_num = UiHelper.findView(v, R.id.tv_goods_num);
            tv_authro_name = UiHelper.findView(v, R.id.tv_authro_name);
            urvList = UiHelper.findView(v, R.id.urvList);
            mLableViewLogic = new LabelImageRenderer(GLNewHomeAdapter.this.mContext);
            // Fixed size, horizontal layout and the shared pool are set once here; the inner
            // adapter starts with null data and gets its rows on each bind.
            urvList.setHasFixedSize(true);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            urvList.setRecycledPool(recycledViewPool);
            LinearLayoutManager lm = new LinearLayoutManager(GLNewHomeAdapter.this.mContext);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(lm);
            goodsAdapter = new GLRecommendGoodsScrollAdapter(GLNewHomeAdapter.this.mContext, null, this);
            urvList.setAdapter(goodsAdapter);
        }

        public void bindWithShares(int position, int modulePos, int moduleSize, boolean hasMoreUrl, int type,
                                   ModulePOJO modulePOJO, LayoutClosetPOJO closetPOJO,
                                   List<SharePOJO> closetShares) {
            // mDistance tracks the strip's horizontal scroll; it is reset so a recycled holder
            // does not carry over the previous row's offset.
            this.mPosition = position;
            mDistance = 0;
            int bottomPadding = modulePOJO.getBottomPadding();
            // The extra space appears only for the module's last row when no more row follows and
            // the module asks for padding. Example: content pos 2 of 3, no more URL, padding 8 →
            // sizeToPx(8) px high.
            if (!hasMoreUrl && modulePos == moduleSize - 1
                    && bottomPadding > 0) {
                int fixPadding = NumberUtil.sizeToPx(bottomPadding);
                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) spaceView
                        .getLayoutParams();
                // Params are reassigned only when the height changes, which avoids a layout
                // request on unchanged rebinds.
                if (spaceParams.height != fixPadding) {
                    spaceParams.height = fixPadding;
                    spaceView.setLayoutParams(spaceParams);
                }
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) urvList
                    .getLayoutParams();
            // The module's last row gets a 10dp gap under the strip, all others 20dp.
            if (modulePos == moduleSize - 1) {
                layoutParams.bottomMargin = DeviceUtil.dp2px(10.0F);
            } else {
                layoutParams.bottomMargin = DeviceUtil.dp2px(20.0F);
            }
            urvList.setLayoutParams(layoutParams);
            // Old strip rows are dropped first, so rebinding never accumulates shares; a null
            // share list leaves the strip empty after the notify.
            goodsAdapter.clear();
            if (closetShares != null) {
                urvList.setAdapter(goodsAdapter);
                goodsAdapter.addClosetShares(type, modulePOJO, closetPOJO, closetShares);
            }
            goodsAdapter.notifyDataSetChanged();

            // The previous listener is removed before a new one is added, so a recycled holder
            // does not stack scroll listeners.
            if (mRecommendScrollListener != null) {
                urvList.removeOnScrollListener(mRecommendScrollListener);
            }
            RecommendScrollListener mScrollListener = new RecommendScrollListener(urvList);
            mRecommendScrollListener = mScrollListener;
            mScrollListener.setPauseOnScrollLoading(false);
            urvList.addOnScrollListener(mScrollListener);
            // Image clicks are wired here on each bind and routed to onNoFastClick.
            ClickUtil.setClickListener(activePic, this);
            // The strip background dims to alpha 125 black whenever it is scrolled away from its
            // start, and clears once mDistance returns to 0 or less.
            mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // 横向滚动
                    mDistance += dx;
                    float percent = mDistance * 1f / scrollRange;
                    int alphaValue = (int) (255 * percent);
                    alphaValue = StrictMath.abs(alphaValue);
                    if (mDistance > 0) {
                        urvList.setBackgroundColor(Color
                                .argb(125, 0, 0, 0));
                    } else {
                        urvList.setBackgroundColor(Color
                                .argb(0, 0, 0, 0));
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // While dragging or settling the strip is always dimmed; once idle, the
                    // dimming stays only if mDistance is positive.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: // 空闲状态
                            // 动态设置透明度
                            if (mDistance > 0) {
                                urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            } else {
                                urvList.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING: // 拖动滚动
                            urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING: // 自行滚动
                            urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Fills title, goods count and author texts and remembers the click data. It then sizes
         * the image from the entry's own proportion and the strip and container from the screen
         * width.
         */
        public void bindItem(int position, GLHomeDataItem item) {
            boolean hasShares = item.hasClosetShares;
            int contentPos = item.mModuleContentPos;
            int contentSize = item.mModuleContentSize;
            boolean hasMoreUrl = item.hasMoreUrl;
            int type = item.mType;
            ModulePOJO modulePOJO = item.mModulePOJO;
            LayoutClosetPOJO model = item.mClosetPOJO;
            tv_title.setText(model.getTitle());
            tv_goods_num.setText(model.getTotalShareNum() + "款商品");
            tv_authro_name.setText(model.getAuthorName());

            this.mPosition = position;
            this.mClosetPOJO = model;
            this.mModulePOJO = modulePOJO;
            this.mViewType = type;
            int bottomPadding;
            // The bottom space view is hidden for rows that carry shares and shown for rows
            // without.
            if (hasShares) {
                viewBottomSpace.setVisibility(View.GONE);
            } else {
                viewBottomSpace.setVisibility(View.VISIBLE);
            }
            bottomPadding = modulePOJO.getBottomPadding();
            // Shown only for a module's last row without shares, more row or zero padding;
            // bindWithShares sets it again afterward in the 501 path.
            if (!hasShares && !hasMoreUrl && contentPos == contentSize - 1
                    && bottomPadding > 0) {
                spaceView.setVisibility(View.VISIBLE);
            } else if (spaceView.getVisibility() != View.GONE) {
                spaceView.setVisibility(View.GONE);
            }
            int cosetModulePostion = item.mClosetModulePosition;
            // Finds the module's size holder by the key stored at build time; it exists as long as
            // release() has not run since the rows were added.
            ModuleSizeHolder<LayoutClosetPOJO> sizeHolder = (ModuleSizeHolder<LayoutClosetPOJO>) sizeHolders.get(cosetModulePostion);
            int width = sizeHolder.getWidth();
            int height = sizeHolder.getHeight();
            // 商品标签
            List<LabelPOJO> labelPOJOList = model.getLabelPOJOList();
            // Labels are placed within the module-level width and height from the size holder, not
            // within the image size computed below.
            mLableViewLogic.showPositionedLabels(rlLableList, width, height, labelPOJOList);
            // 设置显示图片
            int imageW;
            // Example: 1080px screen with 20dp = 60px → 1020px wide; proportion 2.0 → 510px high;
            // strip and container height 510 + 30 = 540px at density 3.
            imageW = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
            int imageH = (int) (imageW * 1.0F / model.getProportion());
            /*
             * 设置布局信息
             */
            ViewGroup.LayoutParams imageParams = activePic.getLayoutParams();
            // Layout params are reassigned only when a dimension changes, sparing a layout pass on
            // unchanged rebinds.
            if (imageParams.width != imageW
                    || imageParams.height != imageH) {
                imageParams.width = imageW;
                imageParams.height = imageH;
                activePic.setLayoutParams(imageParams);
            }
            int screenW = DeviceUtil.getScreenWidth();
            int urvH = imageH + DeviceUtil.dp2px(10.0F);
            ViewGroup.LayoutParams scrollParams = urvList.getLayoutParams();
            if (scrollParams.width != screenW
                    || scrollParams.height != urvH) {
                scrollParams.width = screenW;
                scrollParams.height = urvH;
                urvList.setLayoutParams(scrollParams);
            }

            ViewGroup.LayoutParams containerParams = rlContainer.getLayoutParams();
            if (containerParams.width != screenW
                    || containerParams.height != urvH) {
                containerParams.width = screenW;
                containerParams.height = urvH;
                rlContainer.setLayoutParams(containerParams);
            }
            ImageOptionsUtils.setImageSize(imageW, imageH,
                    activePic);
            ImageUtil.displayImage(model.getImgUrl(),
                    activePic,
                    mOptions);
        }

        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.ivOvserseaActivePic:
                case R.id.flView:
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, mClosetPOJO);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Running horizontal scroll offset of the strip, reset in bindWithShares and summed in
         * onScrolled.
         */
        int mDistance = 0;
        /**
         * Kept so the next bindWithShares can detach it before attaching a new one.
         */
        private RecommendScrollListener mRecommendScrollListener;
        /**
         * Divisor for the scroll percentage computed in onScrolled.
         */
        int scrollRange = 255; // 控制原则上最大的滑动距离

        @Override
        public void onClickItem(int position, View view) {

        }

        /**
         * Supplies an empty doRequestData, so scrolling the strip asks this class for no further
         * data.
         */
        private class RecommendScrollListener extends
                GLBaseRecyclerViewScrollListener {
            public RecommendScrollListener(ViewGroup viewGroup) {
                super(viewGroup);
            }

            @Override
            public void doRequestData() {
            }
        }

        /**
         * Backs the share strip. Its rows are a head row (5001), a goods-count row (5002), one
         * type 0 row per share and a more row (100).
         */
        public class GLRecommendGoodsScrollAdapter extends UltimateViewAdapter {
            private final LayoutInflater mInflater;
            /**
             * Count of the last non-empty share list, passed to the goods-count holder when it
             * binds.
             */
            private int shareCount;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTypedHolder(parent, viewType);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return createScrollGoodsHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return createEmptyHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int type) {
                return createPlainHolder(v, type);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
                bindHeaderHolder((UltimateRecyclerviewViewHolder) vh, position);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                bindScrollItem((UltimateRecyclerviewViewHolder) vh, position);
            }

            public GLRecommendGoodsScrollAdapter(Context context,
                                                 List<GLClosetScrollDataItem> data, ItemClickCallback callback) {
                super(context, data, callback);
                mInflater = LayoutInflater.from(context);
            }

            /**
             * Appends head, count, shares and more in that order; with 3 shares the rows are head
             * 0, count 1, shares 2–4 and more 5. shares must be non-null because the loop does not
             * check it.
             */
            public void addClosetShares(int viewType, ModulePOJO modulePOJO,
                                        LayoutClosetPOJO closetPOJO, List<SharePOJO> shares) {
                if (mData == null) {
                    mData = new ArrayList<GLClosetScrollDataItem>();
                }

                // Updated only for a non-empty list, so an empty list keeps the previous count.
                if (shares != null && shares.size() > 0) {
                    shareCount = shares.size();
                }

                GLClosetScrollDataItem itemHead = new GLClosetScrollDataItem(ItemViewTypes.HEAD_TYPE);
                itemHead.mModulePOJO = modulePOJO;
                itemHead.mClosetPOJO = closetPOJO;

                mData.add(itemHead);

                GLClosetScrollDataItem itemNum = new GLClosetScrollDataItem(ItemViewTypes.BLANK_TYPE);
                itemNum.mModulePOJO = modulePOJO;
                itemNum.mClosetPOJO = closetPOJO;
                mData.add(itemNum);

                for (SharePOJO share : shares) {
                    GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
                    item.mViewType = viewType;
                    item.mModulePOJO = modulePOJO;
                    item.mClosetPOJO = closetPOJO;
                    item.mItemPOJO = share;
                    mData.add(item);
                }
                GLClosetScrollDataItem itemMore = new GLClosetScrollDataItem(ItemViewTypes.MORE_TYPE);
                itemMore.mViewType = viewType;
                itemMore.mModulePOJO = modulePOJO;
                itemMore.mClosetPOJO = closetPOJO;
                mData.add(itemMore);
            }

            /**
             * No head or count rows here: shares come first, then a more row tied to the oversea
             * activity instead of a closet. shares must be non-null.
             */
            public void addOverseaShares(int viewType, AuthorRecActivityListPOJO overseaAct, List<SharePOJO> shares) {
                if (mData == null) {
                    mData = new ArrayList<GLClosetScrollDataItem>();
                }
                for (SharePOJO share : shares) {
                    GLClosetScrollDataItem item = new GLClosetScrollDataItem(0);
                    item.mViewType = viewType;
                    item.mOverseaModel = overseaAct;
                    item.mItemPOJO = share;
                    mData.add(item);
                }

                GLClosetScrollDataItem itemMore = new GLClosetScrollDataItem(ItemViewTypes.MORE_TYPE);
                itemMore.mViewType = viewType;
                itemMore.mOverseaModel = overseaAct;

                mData.add(itemMore);
            }


            public UltimateRecyclerviewViewHolder createPlainHolder(View v, int type) {
                return new UltimateRecyclerviewViewHolder(v);
            }

            /**
             * Builds the more, head and count holders; share rows (type 0) and any other type are
             * created by the base adapter.
             */
            public UltimateRecyclerviewViewHolder createTypedHolder(
                    ViewGroup parent, int viewType) {
                UltimateRecyclerviewViewHolder holder = null;
                View v = null;
                if (viewType == ItemViewTypes.MORE_TYPE) {
                    v = mInflater.inflate(R.layout.item_fight_alone_more_view_home, parent, false);
                    holder = new GLHomeMoreViewHolder(v, mItemClickCallback, mContext);
                } else if (viewType == ItemViewTypes.HEAD_TYPE) {
                    v = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
                    holder = new ClosetHeadViewHolder(v, mItemClickCallback);
                } else if (viewType == ItemViewTypes.BLANK_TYPE) {
                    v = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                    holder = new GoodsCountViewHolder(v, mItemClickCallback);
                } else {
                    holder = (UltimateRecyclerviewViewHolder) super
                            .onCreateViewHolder(parent, viewType);
                }
                return holder;
            }

            public UltimateRecyclerviewViewHolder createScrollGoodsHolder(
                    ViewGroup parent) {
                View v = mInflater.inflate(R.layout.item_fight_alone_scroll_view_home, parent, false);
                // The share cell layout, reached through the base adapter's creation path.
                return new GLClosetGoodsScrollViewHolder(mContext, v, mItemClickCallback);
            }

            @Override
            public int getItemViewType(int position) {
                // Rows are GLClosetScrollDataItem and their mType is the view type, as in the
                // outer adapter.
                GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
                return item != null ? item.mType : super.getItemViewType(position);
            }

            @Override
            public int getAdapterItemCount() {
                return this.getDataSize();
            }

            @Override
            public long generateHeaderId(int position) {
                return 0;
            }


            /**
             * Dispatches strip rows by type; head and count rows take the full span, share cells
             * keep the default span.
             */
            public void bindScrollItem(UltimateRecyclerviewViewHolder holder, int position) {
                GLClosetScrollDataItem item = (GLClosetScrollDataItem) getItem(position);
                int type = getItemViewType(position);
                switch (type) {
                    case ItemViewTypes.MORE_TYPE:
                        GLHomeMoreViewHolder mvh = (GLHomeMoreViewHolder) holder;
                        mvh.bindData(position, item.mClosetPOJO);
                        break;
                    case ItemViewTypes.HEAD_TYPE:
                        setFullSpan(holder.itemView);
                        ClosetHeadViewHolder headViewHolder = (ClosetHeadViewHolder) holder;
                        headViewHolder.bindHead(item.mClosetPOJO);
                        break;
                    case ItemViewTypes.BLANK_TYPE:
                        setFullSpan(holder.itemView);
                        GoodsCountViewHolder goodsCountVH = (GoodsCountViewHolder) holder;
                        goodsCountVH.bindGoodsCount(item.mClosetPOJO, shareCount);
                        break;
                    case 0:
                        GLClosetGoodsScrollViewHolder goodsScrollViewHolder = (GLClosetGoodsScrollViewHolder) holder;
                        // Share cells receive only their position and the share itself.
                        goodsScrollViewHolder.bindShare(position, item.mItemPOJO);
                        break;
                    case 1:
                        setFullSpan(holder.itemView);
                        bindHeaderHolder(holder, position);
                        break;
                    case 2:
                    case 3:
                        setFullSpan(holder.itemView);
                        break;
                    default:
                        break;
                }
            }

            public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
                return null;
            }

            public void bindHeaderHolder(UltimateRecyclerviewViewHolder holder, int position) {

            }

            /**
             * Extends the base VIEW_TYPES with the strip's own types. 5002 here is the goods-count
             * row, separate from the outer adapter's 5002 because the two adapters keep distinct
             * type spaces.
             */
            private class ItemViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLClosetScrollDataItem>.VIEW_TYPES {
                static final int MORE_TYPE = 100;
                static final int HEAD_TYPE = 5001;
                static final int BLANK_TYPE = 5002;
            }

            /**
             * Head cell of the strip; tapping its image opens the series recommendation of the
             * bound closet.
             */
            private class ClosetHeadViewHolder extends UltimateRecyclerviewViewHolder {
                private final ImageView defaultImage;

                public ClosetHeadViewHolder(View view, ItemClickCallback callback) {
                    super(view, callback);
                    defaultImage = UiHelper.findView(view, R.id.img_default);
                    // A do-nothing listener until bindHead replaces it with one for the bound
                    // closet.
                    defaultImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                public void bindHead(final LayoutClosetPOJO closetPOJO) {
                    // Each bind replaces the listener, so a tap opens the series recommendation
                    // for the closet id and proportion bound most recently.
                    defaultImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
                            ActivityRouter.openSeriesRecommend(GLRecommendGoodsScrollAdapter.this.mContext,
                                    closetPOJO.getId(), closetPOJO.getProportion(), viewPageDataModel);
                        }
                    });
                }
            }

            /**
             * Goods-count cell of the strip; tapping the number scrolls the strip toward the share
             * cells.
             */
            private class GoodsCountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView tv_goods_num;
                private final LinearLayout goodsNumLayout;

                public GoodsCountViewHolder(View view, ItemClickCallback callback) {
                    super(view, callback);
                    tv_goods_num = UiHelper.findView(view, R.id.tv_goods_num);
                    goodsNumLayout = UiHelper.findView(view, R.id.ll_goods_num);
                }

                public void bindGoodsCount(final LayoutClosetPOJO closetModel, int shareCount) {
                    // The text comes from the closet's total share number.
                    tv_goods_num.setText("" + closetModel.getTotalShareNum());
                    tv_goods_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target depends on the total: 2 → smooth scroll to position 5, 1
                            // → position 4. Anything else jumps so position 2, the first share row
                            // in addClosetShares' layout, sits at the left edge, and dims the
                            // strip.
                            if (closetModel.getTotalShareNum() == 2) {
                                // urvList belongs to the enclosing GLReCommendImageViewHolder, so
                                // the scroll acts on this row's strip.
                                urvList.smoothScrollToPosition(5);
                            } else if (closetModel.getTotalShareNum() == 1) {
                                urvList.smoothScrollToPosition(4);
                            } else {
                                LinearLayoutManager manager = (LinearLayoutManager) urvList.getLayoutManager();
                                manager.scrollToPositionWithOffset(2, 0);
                                urvList.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder for closet rows (105): the image is sized from the module's size holder, with labels
     * and an optional countdown driven by the module's timer manager.
     */
    private class ClosetTimerViewHolder extends UltimateRecyclerviewViewHolder {
        private final ItemClickListener mClickListener;
        private final DisplayImageOptions mOptions;
        private LayoutClosetPOJO mClosetPOJO = null;
        private ModulePOJO mModulePOJO = null;
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final FrameLayout clickFrame;
        private final ImageView activePic;
        final LinearLayout activeTimeLayout;
        final TextView activeOnlyText;
        final TextView activeTimeText;
        final TextView activeHourText;
        final TextView activeTipsText;
        private final View viewBottomSpace;
        private RelativeLayout.LayoutParams containerParams; // 控件的布局信息
        private final LabelImageRenderer mLableViewLogic;
        private int mViewType;
        private View rootView;

        ClosetTimerViewHolder(View v, ItemClickListener clickListener) {
            super(v);
            rootView = v;
            mClickListener = clickListener;
            mOptions = ImageOptionsUtils
                    .createOptions(new RoundedBitmapDisplayer(5));
            rlContainer = UiHelper.findView(v, R.id.rlContainer);
            rlLableList = UiHelper.findView(v, R.id.rlLableList);
            clickFrame = UiHelper.findView(v, R.id.flView);
            activePic = UiHelper.findView(v, R.id.ivOvserseaActivePic);
            activeTimeLayout = UiHelper.findView(v, R.id.llActiveTime);
            activeOnlyText = UiHelper.findView(v, R.id.tvActiveOnly);
            activeTimeText = UiHelper.findView(v, R.id.tvActiveTime);
            activeHourText = UiHelper.findView(v, R.id.tvActiveHour);
            activeTipsText = UiHelper.findView(v, R.id.tvActiveTips);
            viewBottomSpace = UiHelper.findView(v, R.id.viewBottomSpace);

            mLableViewLogic = new LabelImageRenderer(GLNewHomeAdapter.this.mContext);
            // Both the frame and the image route taps through ClickUtil to onNoFastClick.
            ClickUtil.setClickListener(clickFrame, this);
            ClickUtil.setClickListener(activePic, this);
        }

        public void bindItem(int position, GLHomeDataItem item) {
            boolean hasShares = item.hasClosetShares;
            int contentPos = item.mModuleContentPos;
            int contentSize = item.mModuleContentSize;
            boolean hasMoreUrl = item.hasMoreUrl;
            int type = item.mType;
            ModulePOJO modulePOJO = item.mModulePOJO;
            LayoutClosetPOJO model = item.mClosetPOJO;

            // 绑定的位置信息
            this.mPosition = position;
            this.mClosetPOJO = model;
            this.mModulePOJO = modulePOJO;
            this.mViewType = type; // 记录数据类型

            int bottomPadding;
            // Visibility is changed only when it differs, so unchanged rebinds trigger no extra
            // layout.
            if (hasShares) {
                if (viewBottomSpace.getVisibility() != View.GONE) {
                    viewBottomSpace.setVisibility(View.GONE);
                }
            } else {
                if (viewBottomSpace.getVisibility() != View.VISIBLE) {
                    viewBottomSpace.setVisibility(View.VISIBLE);
                }
            }
            // Only the module's last row without shares or more row converts the module padding
            // with sizeToPx; every other case uses the raw value. 10dp is then added and set as
            // the root's bottom padding; e.g. padding 0 gives just 10dp.
            bottomPadding = modulePOJO.getBottomPadding();
            if (!hasShares && !hasMoreUrl && contentPos == contentSize - 1
                    && bottomPadding > 0) {
                bottomPadding = NumberUtil.sizeToPx(bottomPadding);
            }
            bottomPadding += DeviceUtil.dp2px(10.0F);
            rootView.setPadding(0, 0, 0, bottomPadding);

            int cosetModulePostion = item.mClosetModulePosition;
            // Finds the module's size holder by the key stored when the rows were built.
            ModuleSizeHolder<LayoutClosetPOJO> sizeHolder = (ModuleSizeHolder<LayoutClosetPOJO>) sizeHolders.get(cosetModulePostion);
            int width = sizeHolder.getWidth();
            int height = sizeHolder.getHeight();
            // 设置布局信息
            ViewGroup.LayoutParams containerParams = rlContainer
                    .getLayoutParams();
            // Container params are reassigned only when the module size differs from what the view
            // already has.
            if (containerParams.width != width
                    || containerParams.height != height) {
                containerParams.width = width;
                containerParams.height = height;
                rlContainer.setLayoutParams(containerParams);
            }

            ImageOptionsUtils.setImageSize(width, height,
                    activePic);
            List<LabelPOJO> labelPOJOList = model.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, width, height, labelPOJOList);
            String imgUrl = model.getImgUrl();
            ImageUtil.displayImage(imgUrl,
                    activePic,
                    mOptions);
            // The countdown is bound last, after the image request has been made.
            bindActiveTime(position, sizeHolder, model, imgUrl);
        }

        /**
         * Hides the countdown when neither time is set. Otherwise it tags the minute TextView, the
         * model and its timer view model with the image URL, points the timer view model at this
         * holder's views, and lets the module's timer manager update and render it.
         */
        private void bindActiveTime(int position, ModuleSizeHolder<LayoutClosetPOJO> sizeHolder,
                                    LayoutClosetPOJO model, String imgUrl) {
            String startTime = model.getStartTime();
            String endTime = model.getEndTime();
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (activeTimeLayout.getVisibility() != View.GONE) {
                    activeTimeLayout.setVisibility(View.GONE);
                }
            } else {
                if (activeTimeLayout.getVisibility() != View.VISIBLE) {
                    activeTimeLayout.setVisibility(View.VISIBLE);
                }
                activeTimeText.setTag(imgUrl); // 记录TextView的Tag
                model.setTag(imgUrl);// 记录POJO的Tag
                model.setPosition(position); // 列表的位置

                GLTimerViewModel timerViewModel = model.getTimerViewModel();
                // An existing timer view model on the POJO is reused and re-pointed at this
                // holder's views, so after recycling it refers to the views now showing the row.
                if (timerViewModel == null) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(imgUrl);
                timerViewModel.setLlActiveTime(activeTimeLayout);
                timerViewModel.setTvTimeHour(activeHourText);
                timerViewModel.setTvActiveOnly(activeOnlyText);
                timerViewModel.setTvTimeMinute(activeTimeText);
                timerViewModel.setTvTimeStatus(activeTipsText);
                model.setTimerViewModel(timerViewModel);
                LocalTimerManager<LayoutClosetPOJO> timerManager = sizeHolder.getTimerManager();
                // updateTime runs before renderTimer, using the model's ratio.
                timerManager.updateTime(model.getRatio(), model);
                timerManager.renderTimer(timerViewModel,
                        model);
            }
        }

        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.ivOvserseaActivePic:
                case R.id.flView:
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, mClosetPOJO);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same pattern for image-timer rows (103), but the bottom gap is a spaceView height and every
     * size is assigned unconditionally on each bind.
     */
    private class ImageTimerViewHolder extends UltimateRecyclerviewViewHolder {
        private final ItemClickListener mClickListener;
        private final DisplayImageOptions mOptions;
        private LayoutImageTimerPOJO mImageTimerPOJO = null;
        private ModulePOJO mModulePOJO = null;
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final FrameLayout clickFrame;
        private final ImageView activePic;
        final LinearLayout activeTimeLayout;
        final TextView activeOnlyText;
        final TextView activeTimeText;
        final TextView activeHourText;
        final TextView activeTipsText;
        private final View spaceView;
        private final LabelImageRenderer mLableViewLogic;
        private int mViewType;

        ImageTimerViewHolder(View v, ItemClickListener clickListener) {
            super(v);
            mClickListener = clickListener;
            mOptions = ImageOptionsUtils
                    .createOptions(new RoundedBitmapDisplayer(5));
            rlContainer = UiHelper.findView(v, R.id.rlContainer);
            rlLableList = UiHelper.findView(v, R.id.rlLableList);
            clickFrame = UiHelper.findView(v, R.id.flView);
            activePic = UiHelper.findView(v, R.id.ivOvserseaActivePic);
            activeTimeLayout = UiHelper.findView(v, R.id.llActiveTime);
            activeOnlyText = UiHelper.findView(v, R.id.tvActiveOnly);
            activeTimeText = UiHelper.findView(v, R.id.tvActiveTime);
            activeHourText = UiHelper.findView(v, R.id.tvActiveHour);
            activeTipsText = UiHelper.findView(v, R.id.tvActiveTips);
            spaceView = UiHelper.findView(v, R.id.viewSpace);

            mLableViewLogic = new LabelImageRenderer(GLNewHomeAdapter.this.mContext);
            /*
             * 点击事件
             */
            ClickUtil.setClickListener(clickFrame, this);
            ClickUtil.setClickListener(activePic, this);
        }

        public void bindItem(int position, GLHomeDataItem item) {
            int contentPos = item.mModuleContentPos;
            int contentSize = item.mModuleContentSize;
            boolean hasMoreUrl = item.hasMoreUrl;
            int type = item.mType;
            ModulePOJO modulePOJO = item.mModulePOJO;
            LayoutImageTimerPOJO model = item.mImageTimerPOJO;

            this.mPosition = position;
            this.mImageTimerPOJO = model;
            this.mModulePOJO = modulePOJO;
            this.mViewType = type; // 记录数据类型

            int bottomPadding;
            bottomPadding = modulePOJO.getBottomPadding();
            // The space shows only for the module's last row when no more row follows and padding
            // is positive; e.g. last of 3 with padding 8 → sizeToPx(8) px high.
            if (!hasMoreUrl && contentPos == contentSize - 1
                    && bottomPadding > 0) {
                int fixPadding = NumberUtil.sizeToPx(bottomPadding);

                LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) spaceView
                        .getLayoutParams();
                spaceParams.height = fixPadding;
                spaceView.setLayoutParams(spaceParams);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }

            int cosetModulePostion = item.mClosetModulePosition;
            ModuleSizeHolder<LayoutImageTimerPOJO> sizeHolder = (ModuleSizeHolder<LayoutImageTimerPOJO>) sizeHolders.get(cosetModulePostion);
            int width = sizeHolder.getWidth();
            int height = sizeHolder.getHeight();
            // 设置布局信息
            ViewGroup.LayoutParams containerParams = rlContainer.getLayoutParams();
            // Container, click frame and image all take the module size from the size holder, so
            // every row of one module has the same size.
            containerParams.width = width;
            containerParams.height = height;
            rlContainer.setLayoutParams(containerParams);

            ViewGroup.LayoutParams clickParams = clickFrame.getLayoutParams();
            clickParams.width = width;
            clickParams.height = height;
            clickFrame.setLayoutParams(clickParams);

            FrameLayout.LayoutParams activePicParams = (FrameLayout.LayoutParams) activePic.getLayoutParams();
            activePicParams.width = width;
            activePicParams.height = height;
            activePic.setLayoutParams(activePicParams);

            ImageOptionsUtils.setImageSize(width, height,
                    activePic);
            // Old labels are hidden and removed before the new list is rendered, so a recycled
            // holder shows none from its previous row.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = model.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, width, height, labelPOJOList);
            String imgUrl = model.getImgUrl();
            ImageUtil.displayImage(imgUrl,
                    activePic,
                    mOptions);
            bindActiveTime(position, sizeHolder, model, imgUrl);
        }

        private void bindActiveTime(int position, ModuleSizeHolder<LayoutImageTimerPOJO> sizeHolder,
                                    LayoutImageTimerPOJO model, String imgUrl) {
            String startTime = model.getStartTime();
            String endTime = model.getEndTime();
            // Hides the countdown when neither time is set; otherwise the tags, timer view model
            // and timer manager calls work as in ClosetTimerViewHolder.bindActiveTime.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                if (activeTimeLayout.getVisibility() != View.GONE) {
                    activeTimeLayout.setVisibility(View.GONE);
                }
            } else {
                if (activeTimeLayout.getVisibility() != View.VISIBLE) {
                    activeTimeLayout.setVisibility(View.VISIBLE);
                }
                activeTimeText.setTag(imgUrl); // 记录TextView的Tag
                model.setTag(imgUrl);// 记录POJO的Tag
                model.setPosition(position); // 列表的位置

                GLTimerViewModel timerViewModel = model.getTimerViewModel();
                if (timerViewModel == null) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(imgUrl);
                timerViewModel.setLlActiveTime(activeTimeLayout);
                timerViewModel.setTvTimeHour(activeHourText);
                timerViewModel.setTvActiveOnly(activeOnlyText);
                timerViewModel.setTvTimeMinute(activeTimeText);
                timerViewModel.setTvTimeStatus(activeTipsText);
                model.setTimerViewModel(timerViewModel);
                LocalTimerManager<LayoutImageTimerPOJO> timerManager = sizeHolder.getTimerManager();
                timerManager.updateTime(model.getRatio(), model);
                timerManager.renderTimer(timerViewModel,
                        model);
            }
        }


        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.ivOvserseaActivePic:
                case R.id.flView:
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, mImageTimerPOJO);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Per-module record of cell size and the timer manager created for that module; T ties the
     * manager to the module's POJO type.
     */
    private class ModuleSizeHolder<T extends GLLocalTimerTaskPOJO> {
        private final int width;
        private final int height;
        private final LocalTimerManager<T> timerManager;

        ModuleSizeHolder(int width, int height, LocalTimerManager<T> timerManager) {
            this.width = width;
            this.height = height;
            this.timerManager = timerManager;
        }


        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        LocalTimerManager<T> getTimerManager() {
            return timerManager;
        }


        /**
         * Releases the module's timer manager; called from release() for every stored holder.
         */
        public void release2() {
            timerManager.release();
        }
    }

    /**
     * Releases every module's timer manager, then empties sizeHolders. Timer rows must not be
     * bound again until modules are added again, since their lookups would find nothing.
     */
    public void release() {
        final int size = sizeHolders.size();
        // The SparseArray is walked by index with valueAt, which visits each entry once no matter
        // how far apart the keys are.
        for (int i = 0; i < size; i++) {
            // 按索引取值，键是列表中的位置
            ModuleSizeHolder<GLLocalTimerTaskPOJO> holder = (ModuleSizeHolder<GLLocalTimerTaskPOJO>) sizeHolders
                    .valueAt(i);
            if (holder != null) {
                holder.release2();
            }
        }
        // Cleared after the loop so no holder is dropped before its timer manager is released.
        sizeHolders.clear();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }
}
