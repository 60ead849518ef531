/*
 * Shows a vertical list of activity cards. Each card has a banner image sized from a
 * width-to-height ratio, labels placed on the image, an optional countdown and, when the activity
 * carries shares, a horizontal strip of goods. appendActivities turns activities into type-0 data
 * items and starts one timer per item in the shared LocalTimerManager. bindItem later passes each
 * type-0 item to ViewHolder.bindActive, which lays out the card and points the item's timer view
 * model at the holder's views. Taps on strip entries come back through onClickItem and open goods
 * or activity detail screens, carrying the page model from setViewPageDataModel; release stops the
 * timers.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.model.GLMoreActiveDataItem;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LocalTimerManager;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GLMoreActiveAdapter extends UltimateViewAdapter {
    /**
     * Fallback width-to-height ratio, used when an activity reports a ratio of zero or less.
     */
    private final double mProportion;
    /**
     * One pool handed to every card's horizontal list, so goods views can be shared between cards.
     * It is created in the constructor, before any holder exists.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Banner image options: the same rounded white shape goes into all three drawable slots, and
     * corners are rounded with a radius of 5.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Card width in pixels: the screen width less 20dp, leaving 10dp on each side.
     */
    private final int mWidth;
    private final int mMargin;
    /**
     * Timer manager shared by all cards. appendActivities starts timers in it, and bindActive
     * renders them into whichever holder shows the item.
     */
    private final LocalTimerManager<AuthorRecActivityListPOJO> activityCache;
    /**
     * Page model passed to the detail screens; it stays null until setViewPageDataModel is called.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Holder for one card. It is also the click callback of its own goods strip, so taps inside
     * the strip reach onClickItem.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final FrameLayout picFrame;
        private final ImageView activePic;
        final LinearLayout activeTimeLayout;
        final TextView activeOnlyText;
        final TextView activeTimeText;
        final TextView activeHourText;
        final TextView activeTipsText;
        private final UltimateRecyclerView urvList;
        private final GLClosetGoodsScrollAdapter goodsAdapter;
        private final LabelImageRenderer mLableViewLogic;

        public ViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            rlContainer = UiHelper.findView(itemView, R.id.rlContainer);
            rlLableList = UiHelper.findView(itemView, R.id.rlLableList);
            picFrame = UiHelper.findView(itemView, R.id.flView);
            activePic = UiHelper.findView(itemView, R.id.ivOvserseaActivePic);
            activeTimeLayout = UiHelper.findView(itemView, R.id.llActiveTime);
            activeOnlyText = UiHelper.findView(itemView, R.id.tvActiveOnly);
            activeTimeText = UiHelper.findView(itemView, R.id.tvActiveTime);
            activeHourText = UiHelper.findView(itemView, R.id.tvActiveHour);
            activeTipsText = UiHelper.findView(itemView, R.id.tvActiveTips);
            urvList = UiHelper.findView(itemView, R.id.urvList);
            urvList.setHasFixedSize(true);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            // 共用回收池
            urvList.setRecycledPool(recycledPool);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            // 设置横向滚动
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(manager);
            // The strip starts with no data, and bindActive fills it for each bound item; passing
            // this makes strip taps arrive in onClickItem.
            goodsAdapter = new GLClosetGoodsScrollAdapter(mContext, null, this);
            urvList.setAdapter(goodsAdapter);
            mLableViewLogic = new LabelImageRenderer(mContext);
            ClickUtil.setClickListener(picFrame, this);
            ClickUtil.setClickListener(activePic, this);
        }

        /**
         * The height comes from the ratio: a 1060px card with ratio 2.0 gets 530px, and a ratio of
         * 0 or less falls back to mProportion. Holders are recycled, so this method resets the
         * size, labels, timer views and goods strip on every bind. type is handed on to the goods
         * strip.
         */
        public void bindActive(int position, int type, AuthorRecActivityListPOJO activityPOJO) {
            mPosition = position;
            // 渲染活动内容
            double activeProportion = activityPOJO.getProportion();
            if (activeProportion <= 0) {
                activeProportion = mProportion;
            }
            int height = (int) ((1f * mWidth) / activeProportion);
            // The timer manager is told the current card size before it renders this card's timer.
            activityCache.updateLayout(mWidth, height);
            // 注意，需要区分内外边距！！
            ViewGroup.LayoutParams flviewlp = picFrame.getLayoutParams();
            // The size is assigned only when it changed, so a recycled card that already has the
            // right size does not trigger a new layout request.
            if (flviewlp.width != mWidth || flviewlp.height != height) {
                flviewlp.width = mWidth;
                flviewlp.height = height;
                picFrame.setLayoutParams(flviewlp);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activePic.getLayoutParams();
            if (lp.width != mWidth || lp.height != height) {
                lp.width = mWidth;
                lp.height = height;
                activePic.setLayoutParams(lp);
            }
            // 更新尺寸
            ImageOptionsUtils.setImageSize(mWidth, height, activePic);
            // 标签
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = activityPOJO.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, mWidth, height, labelPOJOList);
            String startTime = activityPOJO.getStartTime();
            String endTime = activityPOJO.getEndTime();
            // 加载图片
            ImageUtil.displayImage(activityPOJO.getImgUrl(), activePic, mOptions);
            // When both times are empty the countdown row is hidden. Otherwise the timer gets a
            // tag and the views it writes into.
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                activeTimeLayout.setVisibility(View.GONE);
            } else {
                // The recommendation id, as text, becomes one tag shared by the minute text view,
                // the item and its timer view model.
                String tag = String.valueOf(activityPOJO.getAuthorRecId());
                activeTimeText.setTag(tag);
                activityPOJO.setTag(tag);
                activityPOJO.setPosition(mPosition);
                // 定时器渲染
                GLTimerViewModel timerViewModel = activityPOJO.getTimerViewModel();
                // The item keeps its timer view model from one bind to the next. Only the first
                // bind creates it, and each bind points it at this holder's views.
                if (timerViewModel == null) {
                    timerViewModel = new GLTimerViewModel();
                }
                timerViewModel.setTag(tag);// 设置标记
                timerViewModel.setLlActiveTime(activeTimeLayout);
                timerViewModel.setTvTimeHour(activeHourText);
                timerViewModel.setTvActiveOnly(activeOnlyText);
                timerViewModel.setTvTimeMinute(activeTimeText);
                timerViewModel.setTvTimeStatus(activeTipsText);
                activityPOJO.setTimerViewModel(timerViewModel);
                // Passes type code 2 where the oversea list adapter passes 1, then renders the
                // current timer state into the views just attached.
                activityCache.updateTimeByType(2, activityPOJO.getRatio(), activityPOJO);
                activityCache.renderTimer(timerViewModel, activityPOJO);
            }

            List<SharePOJO> shares = activityPOJO.getShares();
            RecyclerView.LayoutParams rvlp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // With no shares the strip is hidden and the card gets a 10dp bottom margin. With
            // shares the margin is 0 and the strip is cleared, attached again, refilled and
            // notified, in that order.
            if (CollectionUtil.isCollectionEmpty(shares)) {
                urvList.setVisibility(View.GONE);
                rvlp.bottomMargin = mMargin;
                itemView.setLayoutParams(rvlp);


            } else {
                rvlp.bottomMargin = 0;
                itemView.setLayoutParams(rvlp);
                urvList.setVisibility(View.VISIBLE);
                goodsAdapter.clear();
                urvList.setAdapter(goodsAdapter);
                goodsAdapter.bindActivityShares(type, activityPOJO, shares);
                goodsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickItem(int position, View itemView) {
            // position is an index into the goods strip, not the outer list. The cast expects
            // strip entries to be GLClosetScrollDataItem, and a null item is ignored in both
            // cases.
            GLClosetScrollDataItem item = (GLClosetScrollDataItem) goodsAdapter.getItem(position);

            switch (itemView.getId()) {
                case R.id.llScrollGoodsView:
                    if (item != null) {
                        SharePOJO pojo = item.mItemPOJO;
                        long shareId = pojo.getShareId();
                        // Goods detail opens only for a share id above zero.
                        if (shareId > 0) {
                            ActivityRouter.openGoodsDetail(mContext, shareId, mViewPageDataModel);
                        }
                    }
                    break;
                case R.id.llClosetMore:
                    // The "more" entry holds the whole activity. Its detail opens only when it has
                    // a non-empty request URL, and its id and ratio are passed along.
                    if (item != null) {
                        AuthorRecActivityListPOJO oversearModel = item.mOverseaModel;
                        if (oversearModel != null) {
                            double proportion = oversearModel.getProportion();
                            long actId = oversearModel.getActId();
                            String requestUrl = oversearModel.getRequestUrl();
                            if (!TextUtils.isEmpty(requestUrl)) {
                                openActivity(actId, proportion, requestUrl);
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * 打开活动
         */
        private void openActivity(long actId, double proportion, String requestUrl) {
            ActivityRouter.openActiveDetail(mContext, actId, proportion, requestUrl, mViewPageDataModel);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding goes to onBindCustomViewHolder, which is empty in this class.
        onBindCustomViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header holders come from createFooterViewHolder.
        return createFooterViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    /**
     * pProportion is the fallback ratio. pList may be null, in which case appendActivities creates
     * the backing list.
     */
    public GLMoreActiveAdapter(Context context, final double pProportion, List<GLMoreActiveDataItem> pList, ItemClickCallback pItemClickCallback) {
        super(context, pList, pItemClickCallback);
        mProportion = pProportion;
        recycledPool = new RecyclerView.RecycledViewPool();
        mOptions = ImageOptionsUtils.buildOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        activityCache = new LocalTimerManager<AuthorRecActivityListPOJO>();
    }

    /**
     * pViewPageDataModel must not be null. The value that copy returns, tagged with this page's
     * name, is what the detail routes receive later.
     */
    public void setViewPageDataModel(GLViewPageDataModel pViewPageDataModel) {
        mViewPageDataModel = pViewPageDataModel.copy("海外同步活动列表页");
    }

    /**
     * 填充数据
     */
    public void appendActivities(List<AuthorRecActivityListPOJO> pActivityList) {

        // Lets activities be appended to an adapter that was built with a null list.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // Only activities with a non-empty image URL become items; each becomes type 0 and gets a
        // timer. The timer key is the MD5 of start, end and image URL joined by underscores, so
        // start A, end B and URL u hash "A_B_u", and a null time becomes the text "null". No
        // notify is sent here, so the caller has to refresh the list.
        if (!CollectionUtil.isCollectionEmpty(pActivityList)) {
            int length = pActivityList.size();
            AuthorRecActivityListPOJO activityListPOJO = null;
            for (int i = 0; i < length; i++) {
                activityListPOJO = pActivityList.get(i);
                if (!TextUtils.isEmpty(activityListPOJO.getImgUrl())) {// 有图片才显示
                    GLMoreActiveDataItem item = new GLMoreActiveDataItem(0);
                    item.mActivityListPOJO = activityListPOJO;
                    mData.add(item);
                    String startTime = activityListPOJO.getStartTime();
                    String endTime = activityListPOJO.getEndTime();
                    String key = Md5Util.md5(startTime + "_" + endTime + "_" + activityListPOJO.getImgUrl());
                    activityCache.startTimer(key, activityListPOJO, startTime, endTime);
                }
            }
        }
    }

    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        // Gives a plain holder without bindActive; bindItem casts only type-0 positions to
        // ViewHolder.
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        // Each item holder is a card ViewHolder wired to the adapter's item callback.
        View view = mInflater.inflate(R.layout.item_fight_alone_view, parent, false);
        return new GLMoreActiveAdapter.ViewHolder(view, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    /**
     * The view type comes from the base adapter, because this class does not override
     * getItemViewType. Type 0 binds a card, type 1 spans the full width and goes to the empty
     * custom binder, and types 2 and 3 only span the full width.
     */
    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int pPosition) {
        GLMoreActiveDataItem item = (GLMoreActiveDataItem) getItem(pPosition);
        int itemViewType = getItemViewType(pPosition);
        switch (itemViewType) {
            case 0: {
                GLMoreActiveAdapter.ViewHolder holder = (ViewHolder) viewHolder;
                holder.bindActive(pPosition, item.mType, item.mActivityListPOJO);
            }
            break;
            case 1: {
                setFullSpan(viewHolder.itemView);
                onBindCustomViewHolder(viewHolder, pPosition);
            }
            break;
            case 2:
            case 3: {
                setFullSpan(viewHolder.itemView);
            }
            break;
        }
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindCustomViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
    }

    /**
     * Call this when the list is discarded so the shared timers stop. System.gc() is only a
     * request to the runtime.
     */
    public void release() {
        if (activityCache != null) {
            activityCache.release();
        }
        System.gc();// 回收垃圾
    }

    /**
     * 设置加载更多的底部视图
     */
    public void addFooter(View footerView) {
        // Adds footerView, the load-more footer, through the base adapter.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeFooter() {
        // Removes the footer through the base adapter.
        removeFooterView();
    }
}
