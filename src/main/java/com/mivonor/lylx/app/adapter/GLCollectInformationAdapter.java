/*
 * Adapter that shows collected information articles in a RecyclerView. addInfos wraps each article
 * record in a type 0 InfoItem and appends it to the base class's mData, and addNoMoreItem appends
 * a type 5 end-of-list marker. View types come from each item's mType. Type 0 rows are bound by
 * InfoHolder, which sizes the image from the screen width and the article's image proportion.
 * Clicking the image or the layout opens the article, tagged with a page model built once from the
 * constructor's page name.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CollectInformationPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLCollectInformationAdapter extends UltimateViewAdapter {

    private Context mContext;

    private int size;

    private String mPageName;

    /**
     * Built once in the constructor and shared by the click listeners of every row.
     */
    private final GLViewPageDataModel viewPageDataModel;

    public GLCollectInformationAdapter(Context context, String pageName){
    	super(context);
        mContext = context;
        mPageName = pageName;
        viewPageDataModel = new GLViewPageDataModel(mPageName);
    }

    /**
     * One entry of mData. Type 0 entries carry infoData; the end-of-list entry keeps it null.
     */
    class InfoItem {
        ZuiInInformationListPOJO infoData;
        public int mType;

        InfoItem(int type) {
            mType = type;
        }
    }

    private class InfoHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout infoLayout;
        private final ImageView infoImg;
        private final TextView tvBrowseNum;
        private final TextView tvPublishTime;
        private final TextView tvInfoTitle;

        /**
         * Computed once per holder: the screen width minus 40 dp. For example, if dp2px converts
         * at density 3, a 1080 px screen gives 1080 - 120 = 960.
         */
        private final int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(40.0F);
        /**
         * Format string that receives the browse count in bindData.
         */
        private final String browseNumFormat = UiHelper.getString(R.string.browse_num);

        public InfoHolder(View itemView,ItemClickCallback callback) {
            super(itemView,callback);
            infoLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlInformation);
            infoImg = (ImageView) UiHelper.findView(itemView, R.id.ivInformationImg);
            tvBrowseNum = (TextView) UiHelper.findView(itemView, R.id.tvBrowseNum);
            tvPublishTime = (TextView) UiHelper.findView(itemView, R.id.tvInformationPublishTime);
            tvInfoTitle = (TextView) UiHelper.findView(itemView, R.id.tvInformationTitle);
        }

        /**
         * info is used without a null check, so callers must pass a non-null record. The cast in
         * the next line requires infoLayout's parent to give it LinearLayout params.
         */
        public void bindData(final ZuiInInformationListPOJO info) {
            LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            infoLayout.setLayoutParams(infoLayoutParams);

            double informationImgProportion = info.getInformationImgProportion();
            // A zero or negative proportion is replaced by 1.0, so the height is never a division
            // by zero or negative. With mWidth 960, a proportion of 1.5 gives a height of 640, and
            // 0 gives a 960 square.
            if(informationImgProportion <= 0){
                informationImgProportion = 1.0;
            }
            int mHeight = (int) (((float) mWidth / informationImgProportion));
            RelativeLayout.LayoutParams infoImgParams = (RelativeLayout.LayoutParams) infoImg.getLayoutParams();
            infoImgParams.width = mWidth;
            infoImgParams.height = mHeight;
            infoImg.setLayoutParams(infoImgParams);
            // The image view is resized and the same size is handed to ImageOptionsUtils before
            // the rounded image starts loading.
            ImageOptionsUtils.applyImageSize(mWidth,mHeight,infoImg);
            ImageUtil.displayRoundedImage(info.getInformationImg(), infoImg);

            boolean showBrowseNum = info.isShowBrowseNum();
            // Visibility is set on both branches, so a recycled holder never keeps the browse
            // count of a previous article.
            if(showBrowseNum){
                tvBrowseNum.setVisibility(View.VISIBLE);
                tvBrowseNum.setText(String.format(browseNumFormat,info.getBrowseNum()));
            }
            else {
                tvBrowseNum.setVisibility(View.GONE);
            }
            tvPublishTime.setText(info.getInformationPublishTime());
            tvInfoTitle.setText(info.getInformationTitle());

            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openZuiInInformation(mContext, info.getInformationId(), viewPageDataModel);
                }
            });
            infoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openZuiInInformation(mContext, info.getInformationId(), viewPageDataModel);
                }
            });
        }
    }

    /**
     * Used only to hold the end-of-list type value. The private constructor and the shown code
     * never create it.
     */
    private class NoMoreInfoHolder extends VIEW_TYPES {
        final static int NO_MORE_TYPE = 5;

        private NoMoreInfoHolder() {
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    public void addNoMoreItem() {
        // Appends the marker after the current items. No notify method is called here.
        InfoItem noMoreItem = new InfoItem(NoMoreInfoHolder.NO_MORE_TYPE);
        mData.add(noMoreItem);
    }

    /**
     * mData is created before the list is checked, so an empty or null page still leaves a
     * non-null list. Articles are appended in order, and the caller must refresh the view.
     */
    public void addInfos(CollectInformationPOJO collectInfos) {
        List<ZuiInInformationListPOJO> infos = collectInfos.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (infos == null || (infos.size() <= 0)) return;
        for (int i = 0; i < infos.size(); i++){
            InfoItem infoItem = new InfoItem(0);
            infoItem.infoData = infos.get(i);
            mData.add(infoItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) viewHolder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooter((UltimateRecyclerviewViewHolder) holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base class's view type.
        InfoItem item = (InfoItem) getItem(position);
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets header id 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createViewHolder(view,viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createInfoViewHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createFooterViewHolder(viewGroup);
    }

    public UltimateRecyclerviewViewHolder createInfoViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row.
        View view = mInflater.inflate(R.layout.item_collect_info_list, parent, false);
        return new InfoHolder(view, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createViewHolder(View meow, int viewType){
        return new UltimateRecyclerviewViewHolder(meow);
    }

    public void bindFooter(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    /**
     * Only type 0 rows are bound. The end-of-list row keeps the layout inflated in
     * createViewHolderForType.
     */
    public void bindItem(UltimateRecyclerviewViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        InfoItem item = (InfoItem) getItem(position);
        switch (viewType) {
            case 0:
                setFullSpan(viewHolder.itemView);
                InfoHolder holder = (InfoHolder) viewHolder;
                holder.bindData(item.infoData);
                break;
            default:
        }
    }

    /**
     * Here the end-of-list view also goes through setFullSpan, as type 0 rows do in bindItem. Every other
     * type is created by the base class.
     */
    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (viewType) {
            case NoMoreInfoHolder.NO_MORE_TYPE:
                View view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                setFullSpan(view);
                viewHolder = new UltimateRecyclerviewViewHolder(view);
                break;
            default:
                viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

}
