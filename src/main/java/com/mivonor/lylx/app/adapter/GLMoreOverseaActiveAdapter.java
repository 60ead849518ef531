/*
 * Shows a vertical list of activity banners. Each banner is sized from its width-to-height ratio
 * and has labels on the image and an optional countdown, but no goods strip. appendActivities
 * wraps each activity that has an image in a type-0 item and starts its timer in the shared
 * LocalTimerManager. getItemViewType returns each item's own type, and bindItem sends type-0
 * positions to ViewHolder.bindActive, which sizes the card, sets its margins and attaches the
 * timer views. release stops the timers.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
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
import com.mivonor.lylx.app.model.GLMoreActiveDataItem;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LocalTimerManager;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GLMoreOverseaActiveAdapter extends UltimateViewAdapter {
    /**
     * Fallback width-to-height ratio, used when an activity's own ratio is zero or less.
     */
    private final double mProportion;
    /**
     * Banner image options: the same rounded white shape goes into all three drawable slots, with
     * a corner radius of 5.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Card width in pixels: the screen width less 20dp.
     */
    private final int mWidth;
    /**
     * 10dp, used as the top margin of every card and as the bottom margin of the last position.
     */
    private final int mMargin;
    /**
     * Timer manager shared by all cards. appendActivities starts timers in it, and bindActive
     * renders them into the holder now showing the item.
     */
    private final LocalTimerManager<AuthorRecActivityListPOJO> activityCache;

    /**
     * Holder for one banner card; it listens for clicks on the image frame and on the image.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.NoFastClickListener {
        private final RelativeLayout rlContainer;
        private final RelativeLayout rlLableList;
        private final FrameLayout picFrame;
        private final ImageView activePic;
        final LinearLayout activeTimeLayout;
        final TextView activeOnlyText;
        final TextView activeTimeText;
        final TextView activeHourText;
        final TextView activeTipsText;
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
            mLableViewLogic = new LabelImageRenderer(mContext);
            ClickUtil.setClickListener(picFrame, this);
            ClickUtil.setClickListener(activePic, this);
        }

        /**
         * Sizes are written on every bind, not only when they change. The image, its frame and the
         * item view all become mWidth by height, for example 1060 by 530 at ratio 2.0. A ratio of
         * 0 or less falls back to mProportion.
         */
        public void bindActive(int position, AuthorRecActivityListPOJO activityPOJO) {
            mPosition = position;

            // 渲染活动内容
            double activeProportion = activityPOJO.getProportion();
            if (activeProportion <= 0) {
                activeProportion = mProportion;
            }
            int height = (int) ((1f * mWidth) / activeProportion);
            activityCache.updateLayout(mWidth, height);
            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) activePic.getLayoutParams();
            flLayoutParams.width = mWidth;
            flLayoutParams.height = height;
            activePic.setLayoutParams(flLayoutParams);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = mWidth;
            lp.height = height;
            // The bottom margin is reset to 0 first, so a recycled holder that was last before
            // does not keep the extra space.
            lp.topMargin = mMargin;
            lp.bottomMargin = 0;
            // getItemCount() is the adapter's full count, so only the position equal to that count
            // minus one gets the 10dp bottom margin.
            if(position == getItemCount()-1){//最后一个margin 10 dp
                lp.bottomMargin = mMargin;
            }
            itemView.setLayoutParams(lp);

            // 注意，需要区分内外边距！！
            ViewGroup.LayoutParams flviewlp = picFrame.getLayoutParams();
            flviewlp.width = mWidth;
            flviewlp.height = height;
            picFrame.setLayoutParams(flviewlp);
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
                // Passes type code 1, then renders the current timer state into the attached
                // views.
                activityCache.updateTimeByType(1, activityPOJO.getRatio(), activityPOJO);
                activityCache.renderTimer(timerViewModel, activityPOJO);
            }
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
    public GLMoreOverseaActiveAdapter(Context context, final double pProportion, List<GLMoreActiveDataItem> pList, ItemClickCallback pItemClickCallback) {
        super(context, pList, pItemClickCallback);
        mProportion = pProportion;
        mOptions = ImageOptionsUtils.buildOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        activityCache = new LocalTimerManager<AuthorRecActivityListPOJO>();
    }

    /**
     * 填充数据
     */
    public void appendActivities(List<AuthorRecActivityListPOJO> pActivityList) {

        // Lets activities be appended to an adapter that was built with a null list.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // Only activities with a non-empty image URL are added, each as type 0 with a started
        // timer. The key is the MD5 of start, end and image URL joined by underscores, for example
        // "A_B_u"; a null time becomes "null". No notify is sent here, so the caller refreshes the
        // list.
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
        // Each item holder is a banner ViewHolder wired to the adapter's item callback.
        View view = mInflater.inflate(R.layout.item_more_ovsersea_active_layout, parent, false);
        return new GLMoreOverseaActiveAdapter.ViewHolder(view, mItemClickCallback);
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


    @Override
    public int getItemViewType(int position) {
        // A data item reports its own mType. Positions with no data item, such as footer slots,
        // fall back to the base adapter's type.
        GLMoreActiveDataItem item = (GLMoreActiveDataItem) getItem(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        return item.mType;
    }

    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int pPosition) {
        GLMoreActiveDataItem item = (GLMoreActiveDataItem) getItem(pPosition);
        // Type 0 binds a banner, type 1 spans the full width and goes to the empty custom binder,
        // and types 2 and 3 only span the full width.
        int itemViewType = getItemViewType(pPosition);
        switch (itemViewType) {
            case 0: {
                GLMoreOverseaActiveAdapter.ViewHolder holder = (ViewHolder) viewHolder;
                holder.bindActive(pPosition, item.mActivityListPOJO);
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
    public void setFooterView(View footerView) {
        // Adds footerView below the items through the base adapter's addFooterView.
        addFooterView(footerView);
    }
}
