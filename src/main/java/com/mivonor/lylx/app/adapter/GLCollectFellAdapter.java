/*
 * Feeds a staggered-grid RecyclerView with product cards built from CollectFellPOJO pages, plus an
 * optional no-more footer. addData wraps each ShowProductPOJO in a type-0 ListItem and appends it
 * to mData. getItemViewType reads that type back, the onCreateViewHolder overloads pick the card
 * or footer layout, and onBindViewHolder fixes the grid span and hands product cards to
 * ProductViewHolder.bind. Tapping the praise area calls toggleZan, which posts to the server, then
 * flips the product's zan state and count on success and rebinds that position. Tapping the card
 * or its image stores the position in mJumpPosition before opening the detail screen, and
 * getJumpPosition returns it.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CollectFellPOJO;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GLCollectFellAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectFellAdapter.ListItem> {
    private Context mContext;
    private String mPageName;
    /**
     * Page descriptor built once per adapter and passed to every ActivityRouter call made from a
     * card, so all navigation from this list carries the same page data.
     */
    private final GLViewPageDataModel viewPageDataModel;
    /**
     * Stays -1 until a card or image is tapped; afterwards it holds the adapter position of the
     * last opened item, read through getJumpPosition.
     */
    private int mJumpPosition = -1;
    private int size;

    public GLCollectFellAdapter(Context context, String pageName) {
        super(context);
        mContext = context;
        mPageName = pageName;
        viewPageDataModel = new GLViewPageDataModel("收藏页");
    }

    /**
     * Appends a NO_MORE_TYPE item after the products. It adds straight to mData, so it must come
     * after addData has created the list.
     */
    public void addNoMoreFooter() {
        ListItem item = new ListItem(ViewTypes.NO_MORE_TYPE);
        mData.add(item);
    }

    /**
     * Creates mData on first use and appends one type-0 item per product, keeping server order; a
     * null or empty data list adds nothing and leaves existing items untouched.
     */
    public void addData(CollectFellPOJO pojo) {
        List<ShowProductPOJO> dataList = pojo.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ListItem item = new ListItem(0);
                item.product = dataList.get(i);
                mData.add(item);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each ListItem carries its own view type (0 for products, NO_MORE_TYPE for the footer);
        // when getItem returns null for this position the superclass decides the type instead.
        ListItem item = getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder header, int position) {

    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type chosen here matches the holder created in onCreateViewHolder, which makes the
        // ProductViewHolder cast in case 0 valid.
        int viewType = getItemViewType(position);
        ListItem item = getItem(position);
        switch (viewType) {
            // product card
            case 0:
                // Product cards occupy a single column of the staggered grid, so full span is
                // switched off explicitly on the holder's layout params.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                ((ProductViewHolder) holder).bind(item.product, position);
                break;
            case 2:
            case 3:
                // View types 2 and 3 stretch across every column of the grid.
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Regular items always get the card layout wrapped in a ProductViewHolder, which receives
        // the library's item click callback.
        final View v = mInflater.inflate(R.layout.item_juntuan_list_layout, parent, false);
        return new ProductViewHolder(v, mItemClickCallback);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int customType) {
        UltimateRecyclerviewViewHolder holder;
        switch (customType) {
            // The no-more footer is inflated with full span at creation time; every other custom
            // type is left to the superclass.
            case ViewTypes.NO_MORE_TYPE:
                View view = mInflater.inflate(R.layout.item_comment_no_more, viewGroup, false);
                setFullSpan(view);
                holder = new UltimateRecyclerviewViewHolder(view);
                break;
            default:
                holder = super.onCreateViewHolder(viewGroup, customType);
                break;
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every ListItem in mData, so an appended no-more footer is included in the total.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // A constant id puts every position in one header group, consistent with
        // onCreateHeaderViewHolder returning no header holder.
        return 0;
    }

    /**
     * Extends the library's view type constants with the footer type 5, the value stored in
     * ListItem.mType by addNoMoreFooter.
     */
    private class ViewTypes extends VIEW_TYPES {
        static final int NO_MORE_TYPE = 5;
    }

    /**
     * Holds the views of one product card and sizes them to half the screen width. bind is called
     * again whenever the holder is reused, so every field it changes is reset there rather than in
     * the constructor.
     */
    private class ProductViewHolder extends UltimateRecyclerviewViewHolder {
        private final CardView cardView;
        private final RelativeLayout imageLayout;
        private final ImageView authorAdvertImage;
        private final DisplayImageOptions mHeaderOptions;
        private final TextView relatedCount;
        private final TextView imageCount;
        private final ImageView image;
        private final TextView tvContent;
        private final TextView userName;
        private final ImageView ivPraise;
        private final TextView tvPraiseCount;
        private final LinearLayout authorAdvertLayout;
        private final LinearLayout praiseLayout;
        private final ImageView mCountryImageView;
        private final TextView recommendText;
        private final LinearLayout recommendLayout;
        private final ImageView recommendHot;
        /**
         * padding is 12 dp converted to pixels and is subtracted from both image width and height
         * to leave a margin inside the cell.
         */
        private int padding = DeviceUtil.dp2px(12.0F);
        /**
         * Computed once per holder: half the screen width, which is the width of one of the two
         * grid columns.
         */
        private final int mWidth = DeviceUtil.getScreenWidth() / 2;
        private int height;

        public ProductViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            // Avatar options use the default avatar drawable for the loading, empty and failed
            // states and RGB_565 bitmaps.
            mHeaderOptions = ImageOptionsUtils.buildOptions(R.drawable.ease_default_avatar,
                    R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());
            cardView = UiHelper.findView(itemView, R.id.cvCardView);
            imageLayout = UiHelper.findView(itemView, R.id.rlImage);
            image = UiHelper.findView(itemView, R.id.ivImage);
            relatedCount = UiHelper.findView(itemView, R.id.tvRelated);
            imageCount = UiHelper.findView(itemView, R.id.tvImageCount);
            tvContent = UiHelper.findView(itemView, R.id.tvContent);
            authorAdvertLayout = UiHelper.findView(itemView, R.id.llAuthorAdvert);
            authorAdvertImage = UiHelper.findView(itemView, R.id.ivAuthorAdvert);
            userName = UiHelper.findView(itemView, R.id.tvUserName);
            praiseLayout = UiHelper.findView(itemView, R.id.llPraise);
            ivPraise = UiHelper.findView(itemView, R.id.ivPraise);
            tvPraiseCount = UiHelper.findView(itemView, R.id.tvPraiseCount);
            recommendLayout = UiHelper.findView(itemView, R.id.customer_recommend);
            mCountryImageView = UiHelper.findView(itemView, R.id.customer_recommend_country);
            recommendText = UiHelper.findView(itemView, R.id.customer_recommend_text);
            recommendHot = UiHelper.findView(itemView, R.id.customer_recommend_hot);
            ClickUtil.setOnClickListener(authorAdvertLayout, this);
        }

        /**
         * Sizes the cell, loads images and fills the texts for one product, then installs click
         * listeners that capture this product and position.
         */
        public void bind(final ShowProductPOJO product, final int position) {
            // Forces the item width to mWidth on every bind so a reused view always matches one
            // column.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = mWidth;
            itemView.setLayoutParams(layoutParams);
            // The recommend strip is shown only when isBuyer() returns 1; it loads the country and
            // buyer images with Glide and writes the title only when it is non-null.
            if (product.isBuyer() == 1) {
                recommendLayout.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(product.getCountryImg())
                        .into(mCountryImageView);
                Glide.with(mContext)
                        .load(product.getBuyerImg())
                        .into(recommendHot);
                if (product.getBuyerTitle() != null) {
                    recommendText.setText(product.getBuyerTitle());
                }
            } else {
                // Any other isBuyer value hides the strip, so a reused holder does not keep the
                // previous product's strip.
                if (recommendLayout.getVisibility() != View.GONE) {
                    recommendLayout.setVisibility(View.GONE);
                }
            }
            List<ImagePOJO> imgUrl = product.getImgUrl();
            height = 0;
            if (!CollectionUtil.isCollectionEmpty(imgUrl) && imgUrl.size() > 0) {
                double proportion = imgUrl.get(0).getProportion();
                // Image height follows the first image's width-to-height proportion at half the
                // screen width. For example, a 1080 px screen gives mWidth 540, and a proportion
                // of 1.5 gives height 360. height is a holder field reset on every bind, so when
                // imgUrl is empty it stays 0 and the square default is used.
                height = (int) (mWidth * 1.0f / proportion);
            }
            // With no usable height the image area falls back to a square mWidth by mWidth; for
            // example a 540 px column with 36 px padding gives a 504 by 504 area.
            int defaultHeight = mWidth;
            RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            cardViewParams.width = mWidth - padding;
            if (height > 0) {
                cardViewParams.height = height - padding;
            } else {
                cardViewParams.height = defaultHeight - padding;
            }
            imageLayout.setLayoutParams(cardViewParams);
            // Only products with images get sized image views and a load; without images
            // Glide.clear cancels any pending load into this reused ImageView.
            if (!CollectionUtil.isCollectionEmpty(imgUrl)) {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
                layoutParams1.width = mWidth - padding;
                if (height > 0) {
                    layoutParams1.height = height - padding;
                } else {
                    layoutParams1.height = defaultHeight - padding;
                }
                image.setLayoutParams(layoutParams1);
                ImagePOJO imagePOJO = imgUrl.get(0);
                // Image loading is skipped entirely when bind runs off the main thread.
                if (Util.isOnMainThread()) {
                    // The placeholder colour cycles with the position: 1, 5, 9 use colour 1; 2, 6
                    // use colour 2; 3, 7 use colour 3; and 0, 4, 8 use colour 4.
                    if (position % 4 == 1) {
                        Glide.with(mContext)
                                .load(imagePOJO.getUrl())
                                .placeholder(R.color.bg_juntuan_1)
                                .into(image);
                    } else if (position % 4 == 2) {
                        Glide.with(mContext)
                                .load(imagePOJO.getUrl())
                                .placeholder(R.color.bg_juntuan_2)
                                .into(image);
                    } else if (position % 4 == 3) {
                        Glide.with(mContext)
                                .load(imagePOJO.getUrl())
                                .placeholder(R.color.bg_juntuan_3)
                                .into(image);
                    } else {
                        Glide.with(mContext)
                                .load(imagePOJO.getUrl())
                                .placeholder(R.color.bg_juntuan_4)
                                .into(image);
                    }
                }
            } else {
                Glide.clear(image);
            }
            int shareListCount = product.getShareListCount();
            // A share count of 0 hides the related badge; any other value is shown as its number.
            if (shareListCount == 0) {
                relatedCount.setVisibility(View.GONE);
            } else {
                relatedCount.setVisibility(View.VISIBLE);
                relatedCount.setText(String.valueOf(shareListCount));
            }
            // The image badge shows the image list size, or 0 when the list is null.
            imageCount.setText(String.valueOf(imgUrl == null ? 0 : imgUrl.size()));
            String topicName = product.getTopicName();
            String content = product.getContent();
            // Newlines become spaces so the content reads as one continuous line on the card.
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("\n", " ");
            }
            // Without a topic the plain content is set; with one, the topic name, two spaces and
            // the content go to CustomLinkLogic together with the topic id and this adapter's page
            // name.
            if (TextUtils.isEmpty(topicName)) {
                tvContent.setText(content);
            } else {
                String finalContent = topicName + "  " + content;
                CustomLinkLogic.setUserLinkText(mContext, tvContent, product.getTopicId(), topicName,
                        finalContent, mPageName);
            }
            ImageUtil.displayImage(product.getUserAvatar(), authorAdvertImage, mHeaderOptions);
            userName.setText(product.getUserName());
            // The praise icon and count reflect the product's current zan state, which toggleZan
            // updates before asking for a rebind.
            if (product.isZaned()) {
                ivPraise.setImageResource(R.drawable.icon_zan_red);
            } else {
                ivPraise.setImageResource(R.drawable.icon_zan_default);
            }
            tvPraiseCount.setText(String.valueOf(product.getZanNum()));
            // Listeners are recreated on each bind so they capture the product and position
            // currently shown in this holder.
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleZan(product, position);
                }
            });
            authorAdvertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openHomePage(mContext, product.getUserId(), viewPageDataModel);
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the detail screen opens with request code
                    // 2002, so getJumpPosition can report which item was opened.
                    mJumpPosition = position;
                    ActivityRouter.openJunTuanDetail(mContext, product.getUserId(), product.getId(), product.isFollowed(), viewPageDataModel, 2002);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJumpPosition = position;
                    ActivityRouter.openJunTuanDetail(mContext, product.getUserId(), product.getId(), product.isFollowed(), viewPageDataModel, 2002);
                }
            });
        }
    }

    /**
     * One grid entry: a product for type 0, or just a type marker with a null product for the
     * footer.
     */
    public class ListItem {
        public ShowProductPOJO product;
        public int mType;

        ListItem(int type) {
            mType = type;
        }
    }

    /**
     * Shows a loading dialog and sends a signed request; the endpoint is the cancel URL when the
     * product is already zanned and the add URL otherwise.
     */
    private void toggleZan(final ShowProductPOJO showProductPOJO, final int position) {
        ProgressDialogUtil.showLoading(mContext);
        // The state is read once before the request, and the success handler uses this captured
        // value, not whatever the product holds when the reply arrives.
        final boolean isZan = showProductPOJO.isZaned();
        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // ApiClient.signParams.
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("op", 1);
        paramsMap.put("userId", UserSessionManager.getUserId(mContext));
        paramsMap.put("spUserId", showProductPOJO.getUserId());
        paramsMap.put("spRecordId", showProductPOJO.getId());
        String url = (isZan ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html");
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the success handler can touch the product and the adapter directly.
        addSubscription(ApiClient.createHttpsApi()
                .requestMap(url, ApiClient.signParams(mContext, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        // Flips the state and moves the count by one in the matching direction,
                        // for example 7 becomes 8 after adding or 6 after cancelling, then rebinds
                        // the same position so the icon and number refresh.
                        showProductPOJO.setZaned(!isZan);
                        long oldZanNum = showProductPOJO.getZanNum();
                        long newZanNum = (isZan ? --oldZanNum : ++oldZanNum);
                        showProductPOJO.setZanNum(newZanNum);
                        notifyItemChanged(position);
                        AnalyticsReporter.onEventWithParam(mContext, "Show", "Interaction", "赞");
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Passes the subscription to the host activity when the Context is a GLParentActivity or
     * GLParentDiaActivity; for any other Context it is not stored anywhere.
     */
    public void addSubscription(Subscription subscription) {
        if (mContext instanceof GLParentActivity) {
            ((GLParentActivity) mContext).addSubscription(subscription);
        } else if (mContext instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) mContext).addSubscription(subscription);
        }
    }

    public int getJumpPosition() {
        return mJumpPosition;
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        // Delegates to the library's footer support, separate from the no-more item kept in mData.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }
}
