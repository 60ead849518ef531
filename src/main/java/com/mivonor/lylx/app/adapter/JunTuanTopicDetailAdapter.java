/*
 * Builds a topic's detail screen as one flat list of DetailItem rows in the base adapter's mData,
 * each tagged with a view type that picks its holder and binding. setTopicDetail clears the list
 * and sets the order: one header row with the topic image and description, an optional
 * joined-users row, then either a single empty-state row with a join button or one row per
 * showcased product. addShowProducts can be called again later to append more products, and it
 * first drops a trailing empty-state row. Header, users and empty-state rows take the full span,
 * while each product is a square cell a third of the screen wide.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ChatUserInfoPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.pojo.TopicShowProductPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLGroupChatUserHeaderView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JunTuanTopicDetailAdapter extends UltimateViewAdapter{

    public JunTuanTopicDetailAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }


    /**
     * One row of the list; only the fields matching mType are filled: topicInfo and mProportion
     * for the header, users and joinedCount for the joined-users row, product for type 0, and none
     * for the empty-state row.
     */
    public class DetailItem{
        public int mType;
        public JunTuanTopicInfoPOJO topicInfo;
        public List<ChatUserInfoPOJO> users;
        public int joinedCount;
        public TopicShowProductPOJO product;
        public double mProportion;

        public DetailItem(int type){
            mType = type;
        }
    }

    /**
     * Extra view types for this screen; they must stay apart from 0 to 3, which
     * bindViewHolderForType treats as product cells and base-adapter rows.
     */
    private class DetailViewTypes extends VIEW_TYPES{
        final static int userType = 6;
        final static int headerType = 5;
        final static int emptyType = 7;
    }

    /**
     * Replaces all rows, so it must run before addParticipants or addShowProducts, which only
     * append; detailPOJO must be non-null.
     */
    public void setTopicDetail(JunTuanTopicDetailPOJO detailPOJO){
        if (mData == null){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }
        DetailItem headerItem = new DetailItem(DetailViewTypes.headerType);
        // The header gets its own info object, with only the fields it shows copied over from the
        // detail response.
        JunTuanTopicInfoPOJO topicInfoPOJO = new JunTuanTopicInfoPOJO();
        topicInfoPOJO.setTopicId(detailPOJO.getTopicId());
        topicInfoPOJO.setTopicDesc(detailPOJO.getTopicDesc());
        topicInfoPOJO.setTopicImgUrl(detailPOJO.getTopicImgUrl());
        topicInfoPOJO.setParticipants(detailPOJO.getParticipants());
        topicInfoPOJO.setTopicName(detailPOJO.getTopicName());
        headerItem.topicInfo = topicInfoPOJO;
        // Width-to-height ratio of the header image, used by bindTopicInfo to size it.
        headerItem.mProportion = detailPOJO.getProportion();
        mData.add(headerItem);

        // The joined-users row is added only for a positive participant count; with 0 the header
        // is followed directly by the products or the empty-state row.
        if (detailPOJO.getParticipants() > 0){
            addParticipants(detailPOJO.getUserList(), detailPOJO.getParticipants());
        }

        // When the product list is reported empty, a single empty-state row ends the list and the
        // adapter is refreshed here.
        if (CollectionUtil.isCollectionEmpty(detailPOJO.getShowProductList())){
            DetailItem productItem = new DetailItem(DetailViewTypes.emptyType);
            mData.add(productItem);

            notifyDataChanged();
        }else{
            addShowProducts(detailPOJO.getShowProductList());
        }

    }

    /**
     * Appends one joined-users row at the current end, keeping the count cnt alongside the user
     * list so both reach the avatars view when bound.
     */
    public void addParticipants(List<ChatUserInfoPOJO> users, int cnt){
        DetailItem userItem = new DetailItem(DetailViewTypes.userType);
        userItem.joinedCount = cnt;
        userItem.users = users;
        mData.add(userItem);
    }

    /**
     * Requires at least one row already in mData, such as the header from setTopicDetail, because
     * the last index is read as getDataSize() - 1; it does not itself notify the adapter.
     */
    public void addShowProducts(List<TopicShowProductPOJO> products){
        // drop the trailing empty-view item before appending products
        if (DetailViewTypes.emptyType == ((DetailItem) mData.get(getDataSize() - 1)).mType)    {
            mData.remove(getDataSize() - 1);
        }
        for (TopicShowProductPOJO product : products){
            // Type 0 is the product cell type, bound by ProductImageHolder.
            DetailItem productItem = new DetailItem(0);
            productItem.product = product;
            mData.add(productItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions without a DetailItem fall back to the base adapter's type.
        DetailItem item = (DetailItem)getItem(position);
        return (item != null) ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createBaseViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createBaseViewHolder(view, viewType);
    }

    /**
     * No header holder is created; the topic header is an ordinary row of type 5 instead.
     */
    public UltimateRecyclerviewViewHolder createNoHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createNoHolder(parent);
    }

    /**
     * Product cell holder, reached through the one-argument onCreateViewHolder and given the item
     * click callback.
     */
    public UltimateRecyclerviewViewHolder createDetailItemHolder(ViewGroup parent) {
        View topicView = mInflater.inflate(R.layout.juntuan_topic_detail_item, parent, false);
        return new JunTuanTopicDetailAdapter.ProductImageHolder(topicView, mItemClickCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createDetailItemHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * Screen-specific types get their own layouts; every other type, product cells included, is
     * handed to the base adapter.
     */
    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        switch (viewType) {
            case DetailViewTypes.headerType:
                View topicHeaderView = mInflater.inflate(R.layout.juntuan_topic_detail_header, parent, false);
                holder = new JunTuanTopicDetailAdapter.TopicInfoHolder(topicHeaderView);
                break;
            case DetailViewTypes.userType:
                View topicJoinedUsers = mInflater.inflate(R.layout.juntuan_topic_detail_user, parent, false);
                holder = new JunTuanTopicDetailAdapter.JoinedUsersHolder(topicJoinedUsers);
                break;
            case DetailViewTypes.emptyType:
                View emptyView = mInflater.inflate(R.layout.juntuan_topic_empty_view, parent, false);
                // The empty-state row carries the join button, so its holder receives the item
                // click callback.
                holder = new JunTuanTopicDetailAdapter.JoinButtonHolder(emptyView, mItemClickCallback);
                break;
            default:
                holder = (UltimateRecyclerviewViewHolder)super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderForType((UltimateRecyclerviewViewHolder)holder, position);
    }

    public void bindViewHolderForType(UltimateRecyclerviewViewHolder holder, int position) {
        DetailItem item = (DetailItem)getItem(position);
        // Header, users and empty-state rows take the full span so they sit above the grid of
        // one-third product cells; base rows 1 to 3 are full-span as well.
        switch (getItemViewType(position)) {
            case DetailViewTypes.headerType:
                setFullSpan(holder.itemView);
                ((JunTuanTopicDetailAdapter.TopicInfoHolder)holder).bindTopicInfo(item.topicInfo, item.mProportion);
                break;
            case DetailViewTypes.userType:
                setFullSpan(holder.itemView);
                ((JunTuanTopicDetailAdapter.JoinedUsersHolder)holder).bindJoinedUsers(item.users, item.joinedCount);
                break;
            case DetailViewTypes.emptyType:
                setFullSpan(holder.itemView);
                break;
            // Product cells keep a single span and are the only rows bound with their position.
            case 0:
                ((ProductImageHolder)holder).bindProduct(position, item.product);
                break;
            case 2:
                setFullSpan(holder.itemView);
                break;
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindBaseHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Hook for base rows of type 1 and for onBindHeaderViewHolder; it does nothing here.
     */
    public void bindBaseHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBaseHolder((UltimateRecyclerviewViewHolder)holder, position);
    }

    /**
     * Holder for the empty-state row; taps on its join button go through this holder's
     * no-fast-click handling, and the holder was given the item click callback.
     */
    private class JoinButtonHolder extends UltimateRecyclerviewViewHolder{
        private Button joinButton;

        public JoinButtonHolder(View view, ItemClickCallback callback) {
            super(view, callback);
            joinButton = (Button)UiHelper.findView(view, R.id.topic_join);
            ClickUtil.setNoFastClick(joinButton, this);
        }
    }

    private class JoinedUsersHolder extends UltimateRecyclerviewViewHolder{
        private TextView joinedNumText;
        private GLGroupChatUserHeaderView joinedPeopleView;

        public JoinedUsersHolder(View view) {
            super(view);
            joinedNumText = (TextView)UiHelper.findView(view, R.id.topic_joined_num);
            joinedPeopleView = (GLGroupChatUserHeaderView)UiHelper.findView(view, R.id.topic_joined_people);
        }

        /**
         * Fills the count text from the joined_num format string, parsed as HTML, then gives the
         * avatars view the count, the users and a width equal to the count text's width plus 20dp.
         */
        public void bindJoinedUsers(List<ChatUserInfoPOJO> users, int cnt){
            String joinedNumStr = String.format(UiHelper
                    .getString(R.string.joined_num), cnt);
            joinedNumText.setText(Html.fromHtml(joinedNumStr));
            joinedPeopleView.setShowTotalPeople(false);
            joinedPeopleView.setTopicJoinUsers(cnt, users, joinedNumText.getWidth() + DeviceUtil.dp2px(20.0F));

            // Tapping an avatar opens that user's home page, tagged with a page-source label for
            // this screen.
            joinedPeopleView.setOnClickHeaderCallback(new GLGroupChatUserHeaderView.IOnClickHeaderCallback() {
                @Override
                public void onClickHeader(long uid) {
                    GLViewPageDataModel model = new GLViewPageDataModel("话题详情页");
                    ActivityRouter.openHomePage(JunTuanTopicDetailAdapter.this.mContext, uid, model);
                }
            });
        }
    }

    private class TopicInfoHolder extends UltimateRecyclerviewViewHolder{
        private ImageView mImage;
        private TextView contentText;

        public TopicInfoHolder(View view) {
            super(view);

            mImage = (ImageView)UiHelper.findView(view, R.id.juntuan_image);
            contentText = (TextView)UiHelper.findView(view, R.id.juntuan_content);
        }

        /**
         * Scales the image to full screen width at the topic's ratio, so a 1080 px screen with
         * proportion 1.5 gives 1080 x 720.
         */
        public void bindTopicInfo(JunTuanTopicInfoPOJO infoPOJO, double proportion){
            contentText.setText(infoPOJO.getTopicDesc());

            int width = DeviceUtil.getScreenWidth();
            ImageOptionsUtils.applySize(width, (int)(width/proportion), mImage);

            ImageLoader.getInstance().displayImage(infoPOJO.getTopicImgUrl(), mImage,
                    ImageOptionsUtils.defaultDisplayOptions());
        }
    }

    /**
     * Square product cell a third of the screen wide, for example 360 x 360 on a 1080 px screen;
     * the size is set once at creation because it does not depend on the item.
     */
    private class ProductImageHolder extends UltimateRecyclerviewViewHolder{
        private ImageView mImage;

        ProductImageHolder(View view, ItemClickCallback callback){
            super(view, callback);
            mImage = (ImageView)UiHelper.findView(view, R.id.topic_image);

            int size = DeviceUtil.getScreenWidth()/3;
            // The casts assume the cell root sits directly in the RecyclerView and the image sits
            // inside a FrameLayout.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);

            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mImage.getLayoutParams();
            params1.width = size;
            params1.height = size;
            mImage.setLayoutParams(params1);

            ImageOptionsUtils.applySize(size, size, mImage);
            // Taps on the image go to the holder, which carries the item click callback.
            ClickUtil.setNoFastClick(mImage, this);
        }

        public void bindProduct(int position, TopicShowProductPOJO showProductPOJO){
            // mPosition and the view tag carry the position and product to click handling, since
            // holders are reused across rows.
            mPosition = position;
            mImage.setTag(showProductPOJO);
            // With no images the previous image is cleared and nothing is loaded.
            if (CollectionUtil.isCollectionEmpty(showProductPOJO.getImgUrl())){
                ImageLoader.getInstance().displayImage(null, mImage,
                        ImageOptionsUtils.displayOptions(Bitmap.Config.RGB_565));
                return;
            }

            // Only the first image of a product is shown.
            ImageLoader.getInstance().displayImage(showProductPOJO.getImgUrl().get(0).getUrl(), mImage,
                    ImageOptionsUtils.displayOptions(Bitmap.Config.RGB_565));
        }
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMore() {
        removeFooterView();
    }
}
