/*
 * Turns one information detail object into the rows of a detail page and binds each row to its own
 * holder. addDetail appends GLInformationDetailDataItem rows in a fixed order. Each row's mType
 * selects the layout in createHolderForType and the branch in bindViewHolder. The article body
 * goes into a ContentHolder that wraps a GLNoScrollWebView. Topic-list holders share one lazily
 * created view pool. Parts of the detail that are absent or empty produce no row.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInInformationDetailTitleViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInRecommendInformationListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInTopicListViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLInformationDetailDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DownloadUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLNoScrollWebView;
import com.mivonor.lylx.app.view.GLWebView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 资讯详情
 */
public class GLZuiInInformationDetailAdapter extends UltimateViewAdapter {
    /**
     * Created when the first topic-list holder is built and handed to every later one, so their
     * inner lists draw from one shared pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public GLZuiInInformationDetailAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding goes to bindFooter, which is empty here.
        bindFooter((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Single-argument creation builds the recommended-information list holder.
        return createRecommendHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // createFooterHolder returns null, so this adapter supplies no holder for the header slot.
        return createFooterHolder(viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View convertView, int itemViewType) {
        return createDefaultViewHolder(convertView, itemViewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolderForType(viewGroup, viewType);
    }

    public void addDetail(ZuiInInformationDetailPOJO mTopicListPOJO) {
        // A space row is always added first, even when nothing else follows. The detail must be
        // non-null, because its getters are called without a check.
        GLInformationDetailDataItem itemSpace = new GLInformationDetailDataItem(DetailViewTypes.TYPE_SPACE);
        mData.add(itemSpace);

        String infoHtml = mTopicListPOJO.getInformationHtmlText();
        // Only non-empty HTML produces a content row; the CSS URL is copied along unchecked.
        if (!TextUtils.isEmpty(infoHtml)) {
            GLInformationDetailDataItem itemContent = new GLInformationDetailDataItem(DetailViewTypes.TYPE_CONTENT);
            itemContent.mInformationHtmlText = infoHtml;
            itemContent.mInformationCssUrl = mTopicListPOJO.getInformationCssUrl();
            mData.add(itemContent);
        }

        List<ZuiInInformationListPOJO> otherInfo = mTopicListPOJO.getOtherInformationList();
        if (!CollectionUtil.isCollectionEmpty(otherInfo)) {
            GLInformationDetailDataItem itemTopicList = new GLInformationDetailDataItem(DetailViewTypes.TYPE_TOPIC_LIST);
            // The topic-list row keeps both the whole detail and its other-information list,
            // because bindTopicInformation takes both.
            itemTopicList.mTopicListPOJO = mTopicListPOJO;
            itemTopicList.mInformationListPOJOs = otherInfo;
            mData.add(itemTopicList);
        }

        List<ZuiInInformationListPOJO> recommendInfo = mTopicListPOJO.getRecommendInformationList();
        // The title row and the list row are added together or not at all. Example: a detail with
        // HTML, no other information and two recommendations yields space, content, title, list.
        if (!CollectionUtil.isCollectionEmpty(recommendInfo)) {
            GLInformationDetailDataItem itemRecommendTitle = new GLInformationDetailDataItem(DetailViewTypes.TYPE_TITLE);
            itemRecommendTitle.mItemTitle = UiHelper.getString(R.string.recomment_information);
            mData.add(itemRecommendTitle);

            // Type 0 is the recommend list row; createHolderForType has no case for it, so its
            // holder comes from the base adapter.
            GLInformationDetailDataItem itemRecommendList = new GLInformationDetailDataItem(0);
            itemRecommendList.mInformationListPOJOs = recommendInfo;
            mData.add(itemRecommendList);
        }
    }


    @Override
    public int getItemViewType(int position) {
        GLInformationDetailDataItem item = (GLInformationDetailDataItem) getItem(position);
        // Falls back to the base adapter's type when there is no item at the position.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View convertView, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(convertView);
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createRecommendHolder(ViewGroup viewGroup) {
        View itemView = mInflater.inflate(R.layout.item_zuiin_recomment_information_list, viewGroup, false);
        return new GLZuiInRecommendInformationListViewHolder(mContext, itemView, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createHolderForType(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case DetailViewTypes.TYPE_SPACE:
                View spaceView = mInflater.inflate(R.layout.item_view_space, viewGroup, false);
                return new GLSpaceViewHolder(spaceView);
            case DetailViewTypes.TYPE_CONTENT:
                View contentView = mInflater.inflate(R.layout.item_zuiin_information_detail_content, viewGroup, false);
                return new ContentHolder(contentView);
            case DetailViewTypes.TYPE_TOPIC_LIST:
                View topicView = mInflater.inflate(R.layout.item_zuiin_topic_list, viewGroup, false);
                // The pool is built only once and reused for every later topic-list holder.
                if (null == recycledViewPool) {
                    recycledViewPool = new RecyclerView.RecycledViewPool();
                }
                return new GLZuiInTopicListViewHolder(mContext, 101, topicView, mItemClickCallback, recycledViewPool);

            case DetailViewTypes.TYPE_TITLE:
                View titleView = mInflater.inflate(R.layout.item_zuiin_information_detail_title, viewGroup, false);
                return new GLZuiInInformationDetailTitleViewHolder(titleView);
        }
        // Type 0 and the base types are created by the base adapter.
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void bindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The data cases read mItem fields, so a data position must map to a non-null item.
        final GLInformationDetailDataItem mItem = (GLInformationDetailDataItem) getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case DetailViewTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case DetailViewTypes.TYPE_CONTENT:
                setFullSpan(holder.itemView);
                ContentHolder contentHolder = (ContentHolder) holder;
                contentHolder.bindHtml(position, mItem.mInformationHtmlText, mItem.mInformationCssUrl);
                break;
            case DetailViewTypes.TYPE_TOPIC_LIST:
                setFullSpan(holder.itemView);
                GLZuiInTopicListViewHolder topicListViewHolder = (GLZuiInTopicListViewHolder) holder;
                // The last argument is passed as false for every topic-list row in this adapter.
                topicListViewHolder.bindTopicInformation(position, mItem.mTopicListPOJO, mItem.mInformationListPOJOs, false);
                break;
            case DetailViewTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                GLZuiInInformationDetailTitleViewHolder titleViewHolder = (GLZuiInInformationDetailTitleViewHolder) holder;
                titleViewHolder.setValue(position, mItem.mItemTitle);
                break;
            case 0:
                setFullSpan( holder.itemView);
                GLZuiInRecommendInformationListViewHolder recommendViewHolder = (GLZuiInRecommendInformationListViewHolder) holder;
                recommendViewHolder.bindData(position, mItem.mInformationListPOJOs);
                break;
            // Cases 1 to 3 are base VIEW_TYPES values; only case 1 calls bindFooter.
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Values from 1000 up stay clear of the 0–3 values bindViewHolder also handles.
     */
    private class DetailViewTypes extends VIEW_TYPES {
        static final int TYPE_SPACE = 1000;
        static final int TYPE_CONTENT = 1001;
        static final int TYPE_TOPIC_LIST = 1002;
        static final int TYPE_TITLE = 1003;
    }

    /**
     * Holder for the article body; the web view is configured once, when the holder is built, not
     * on each bind.
     */
    private class ContentHolder extends UltimateRecyclerviewViewHolder {
        private final GLNoScrollWebView webView;

        ContentHolder(View itemView) {
            super(itemView);
            webView = (GLNoScrollWebView) UiHelper.findView(itemView, R.id.wvWeb);
            webView.setDisableLongClick(false);
            // Text zoom is a percentage, so the article text renders at 85% of its normal size.
            webView.getSettings().setTextZoom(85);
            webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each URL the page tries to load is passed to DownloadUtil.handleUrl with the
                    // adapter's context, and that call's result is returned as the override
                    // decision.
                    return DownloadUtil.handleUrl(GLZuiInInformationDetailAdapter.this.mContext, view, false, url);
                }
            });
        }

        public void bindHtml(int position, String html, String url) {
            // mPosition is updated on each bind, before the content is loaded.
            mPosition = position;
            // setBodyData takes the CSS URL first and the HTML second, so the parameter named url
            // carries mInformationCssUrl.
            webView.setBodyData(url, html);
        }
    }
}
