/*
 * Builds the user-center page as a flat list of typed rows for a staggered grid. setUserCenterData
 * turns the order and service sections of a UserCenterNewPOJO into a heading, rows of up to four
 * icon cells, spacer rows and an optional ad pager. It then appends a recommendation heading, and
 * addRecommendGoods appends one goods cell per recommended product. getItemViewType reads each
 * row's mType, createTypedViewHolder builds the matching holder and bindViewHolderByType fills it.
 * The page model given to the constructor goes to the goods holders and to the order-list route.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.ImageTextSignViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.RollPagerViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.SingleTextViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.TitleSeeAllViewHolder;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ImageTextSignPOJO;
import com.mivonor.lylx.app.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.pojo.UserCenterNewPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, UserCenterAdapter.UserCenterItem> {

    private Context mContext;
    private GLViewPageDataModel mViewPageDataModel;
    private UserCenterNewPOJO userCenterData;

    /**
     * The page model is kept so that goods holders and the order-list route opened from a heading
     * can receive it.
     */
    public UserCenterAdapter(Context context, GLViewPageDataModel viewModel) {
        super(context);
        this.mContext = context;
        this.mViewPageDataModel = viewModel;
    }

    /**
     * One list row. mType selects the holder and the binding. Each other field is read only by its
     * row type: mUSAListPOJO for goods, mTitle for headings and the single-text row, showSeeAll
     * for headings, signItems for icon rows, mDividerColor for spacers and adLinks for the pager.
     */
    class UserCenterItem {

        private USAListPOJO mUSAListPOJO;
        private int mType;
        private String mTitle;
        /**
         * Starts as an empty list, so an icon row built without cells still binds a non-null list.
         */
        private List<ImageTextSignPOJO> signItems = new ArrayList<>();
        private boolean showSeeAll;
        /**
         * Holds a color resource id from R.color, not a resolved color value.
         */
        private int mDividerColor;
        private List<UserCenterNewPOJO.AdLinkInfoPOJO> adLinks;

        UserCenterItem(int type) {
            mType = type;
        }

    }

    /**
     * The ids 5 to 9 stay apart from 0, which bindViewHolderByType uses for goods, and from 2 and
     * 3, which it treats as full-width inherited rows.
     */
    public class UserCenterItemTypes extends VIEW_TYPES {

        static final int TYPE_TITLE = 5;
        static final int TYPE_IMAGE_SIGN = 6;
        static final int TYPE_SPACE = 7;
        static final int TYPE_SINGLE_TEXT = 8;
        static final int TYPE_PAGER = 9;

    }

    /**
     * Rows backed by an item report their stored mType; a position where getItem returns null
     * falls back to the superclass type.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        UserCenterItem item = getItem(position);
        if (item != null) {
            type = item.mType;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    public UltimateRecyclerviewViewHolder newPlainViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return createGoodsViewHolder(parent);
    }

    /**
     * Builds the waterfall goods cell with the page model held at creation time.
     */
    public UltimateRecyclerviewViewHolder createGoodsViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent,
                false);
        return new GLGoodsItemViewHolder(itemView, mContext, mViewPageDataModel);
    }

    /**
     * Every custom row is made full width with setFullSpanLayoutParams. Types not listed here,
     * including goods type 0, go to the superclass implementation.
     */
    public UltimateRecyclerviewViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (viewType) {
            case UserCenterItemTypes.TYPE_TITLE:
                View itemView = mInflater.inflate(R.layout.layout_title_see_all, parent, false);
                setFullSpanLayoutParams(itemView);
                // The see-all listener is attached to every heading, but only the order heading
                // sets showSeeAll to true.
                viewHolder = new TitleSeeAllViewHolder(
                        itemView,
                        new TitleSeeAllViewHolder.OnSeeAllClickListener() {
                            @Override
                            public void onSeeAllClick(View view) {
                                ActivityRouter.openOrderList(mContext, 0, mViewPageDataModel);
                            }
                        });
                break;
            case UserCenterItemTypes.TYPE_IMAGE_SIGN:
                View signItemView = mInflater.inflate(R.layout.item_img_text_sign, parent, false);
                // A bottom padding of 15 dp, converted to pixels by DeviceUtil, separates stacked
                // icon rows.
                signItemView.setPadding(0, 0, 0, DeviceUtil.dp2px(15.0F));
                setFullSpanLayoutParams(signItemView);
                viewHolder = new ImageTextSignViewHolder(signItemView);
                break;
            case UserCenterItemTypes.TYPE_SPACE:
                View spaceView = mInflater.inflate(R.layout.item_view_space, parent, false);
                setFullSpanLayoutParams(spaceView);
                viewHolder = new GLHorSpaceViewHolder(spaceView);
                break;
            case UserCenterItemTypes.TYPE_SINGLE_TEXT:
                // The view is built in code rather than inflated, so its layout params are set
                // directly; setTextSize with a plain number uses sp units.
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setPadding(0, DeviceUtil.dp2px(13.0F), 0, DeviceUtil.dp2px(4.0F));
                textView.setTextSize(16);
                textView.setTextColor(UiHelper.getColor(R.color.standard_text_black));
                setFullSpanLayoutParams(textView);
                viewHolder = new SingleTextViewHolder(textView);
                break;
            case UserCenterItemTypes.TYPE_PAGER:
                View pageView = mInflater.inflate(R.layout.item_user_center_poster, parent, false);
                setFullSpanLayoutParams(pageView);
                viewHolder = new RollPagerViewHolder(pageView);
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * No header holder is built, because createEmptyViewHolder always returns null.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return newPlainViewHolder(view, viewType);
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Type 0 fills a goods cell. Types 2 and 3 only get fresh full-width params and ignore item,
     * so a null item is fine for them. Each custom type casts to the holder that
     * createTypedViewHolder made for it. A type with no case is left unbound.
     */
    public void bindViewHolderByType(UltimateRecyclerviewViewHolder holder, int position) {
        UserCenterItem item = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) holder;
                goodsViewHolder.setValue(item.mUSAListPOJO);
                break;
            case 2:
            case 3:
                // New params replace whatever the view had and force the row across all columns.
                StaggeredGridLayoutManager.LayoutParams params
                        = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            case UserCenterItemTypes.TYPE_TITLE:
                TitleSeeAllViewHolder viewHolder = (TitleSeeAllViewHolder) holder;
                viewHolder.setTitle(item.mTitle);
                viewHolder.setSeeAllVisible(item.showSeeAll);
                break;
            case UserCenterItemTypes.TYPE_IMAGE_SIGN:
                ImageTextSignViewHolder signViewHolder = (ImageTextSignViewHolder) holder;
                signViewHolder.bindSigns(item.signItems);
                break;
            case UserCenterItemTypes.TYPE_SPACE:
                GLHorSpaceViewHolder spaceViewHolder = (GLHorSpaceViewHolder) holder;
                // Passes the row position together with the color resource id from mDividerColor.
                spaceViewHolder.setValue(position, item.mDividerColor);
                break;
            case UserCenterItemTypes.TYPE_SINGLE_TEXT:
                SingleTextViewHolder textViewHolder = (SingleTextViewHolder) holder;
                textViewHolder.setText(item.mTitle);
                break;
            case UserCenterItemTypes.TYPE_PAGER:
                RollPagerViewHolder pagerViewHolder = (RollPagerViewHolder) holder;
                pagerViewHolder.bindAds(position, item.adLinks);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindViewHolderByType(holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder customViewHolder, int position) {
        bindItem(customViewHolder, position);
    }

    public UserCenterNewPOJO getUserCenterData() {
        return userCenterData;
    }

    /**
     * Appends rather than replaces, so a second call repeats every section, and userCenterData
     * must be non-null. Each section present, order first and then service, adds a heading, its
     * icon rows, an optional pager and closing spacers. The recommendation heading is always added
     * last.
     */
    public void setUserCenterData(UserCenterNewPOJO userCenterData) {
        this.userCenterData = userCenterData;
        UserCenterNewPOJO.ResourcePOJO orderResource = userCenterData.getOrderResource();
        if (orderResource != null) {
            UserCenterItem titleItem = new UserCenterItem(UserCenterItemTypes.TYPE_TITLE);
            titleItem.mTitle = "我的订单";
            titleItem.showSeeAll = true;
            addItem(titleItem);
            List<UserCenterNewPOJO.StaticResourcePOJO> items = orderResource
                    .getStaticResources();
            int styleItemCount = items.size();
            // Ceiling of count / 4. For example, 10 resources give 10 % 4 = 2, so 10 / 4 + 1 = 3
            // rows holding 4, 4 and 2 cells; 8 give exactly 2 rows; 0 gives no icon rows at all.
            int lineCount = styleItemCount % 4 == 0 ? styleItemCount / 4 : styleItemCount / 4 + 1;
            for (int i = 0; i < lineCount; i++) {
                List<ImageTextSignPOJO> signPOJOs = new ArrayList<>();
                // Covers indexes i*4 to i*4+3; the break fires only on a short last row.
                for (int j = 0; j < 4; j++) {
                    int index = i * 4 + j;
                    if (index < styleItemCount) {
                        UserCenterNewPOJO.StaticResourcePOJO styleItem = items
                                .get(index);
                        ImageTextSignPOJO signPOJO = new ImageTextSignPOJO(
                                styleItem.getCount(), styleItem.getTitle(),
                                styleItem.getIcon(), styleItem.getJump());
                        signPOJOs.add(signPOJO);
                    } else {
                        break;
                    }
                }
                UserCenterItem signItem = new UserCenterItem(
                        UserCenterItemTypes.TYPE_IMAGE_SIGN);
                signItem.signItems.addAll(signPOJOs);
                addItem(signItem);

                // A transparent spacer goes between rows but not after the last one, so 3 rows get
                // 2 spacers.
                if (i < lineCount - 1) {
                    UserCenterItem spaceItem = new UserCenterItem(
                            UserCenterItemTypes.TYPE_SPACE);
                    spaceItem.mDividerColor = R.color.transparent;
                    addItem(spaceItem);
                }
            }

            // The pager is added after the icon rows and only when the ad list is non-empty.
            List<UserCenterNewPOJO.AdLinkInfoPOJO> adLinkInfos = userCenterData.getOrderResource().getAdLinks();
            if (!CollectionUtil.isCollectionEmpty(adLinkInfos)) {
                UserCenterItem pagerItem = new UserCenterItem(UserCenterItemTypes.TYPE_PAGER);
                pagerItem.adLinks = adLinkInfos;
                addItem(pagerItem);
            }

            // An extra transparent spacer follows when there is more than one row; the grey spacer
            // then closes the section in every case.
            if (lineCount > 1) {
                UserCenterItem spaceItem = new UserCenterItem(UserCenterItemTypes.TYPE_SPACE);
                spaceItem.mDividerColor = R.color.transparent;
                addItem(spaceItem);
            }
            UserCenterItem bigSpaceItem = new UserCenterItem(UserCenterItemTypes.TYPE_SPACE);
            bigSpaceItem.mDividerColor = R.color.standard_bg_grey;
            addItem(bigSpaceItem);
        }
        // The service section repeats the order section's layout, except that its heading shows no
        // see-all.
        UserCenterNewPOJO.ResourcePOJO serviceResource = userCenterData.getServiceResource();
        if (serviceResource != null) {
            UserCenterItem titleItem = new UserCenterItem(UserCenterItemTypes.TYPE_TITLE);
            titleItem.mTitle = "我的服务";
            titleItem.showSeeAll = false;
            addItem(titleItem);
            List<UserCenterNewPOJO.StaticResourcePOJO> items = serviceResource
                    .getStaticResources();
            int styleItemCount = items.size();
            int lineCount = styleItemCount % 4 == 0 ? styleItemCount / 4 : styleItemCount / 4 + 1;
            for (int i = 0; i < lineCount; i++) {
                List<ImageTextSignPOJO> signPOJOs = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    int index = i * 4 + j;
                    if (index < styleItemCount) {
                        UserCenterNewPOJO.StaticResourcePOJO styleItem = items
                                .get(index);
                        ImageTextSignPOJO signPOJO = new ImageTextSignPOJO(
                                styleItem.getCount(), styleItem.getTitle(),
                                styleItem.getIcon(), styleItem.getJump());
                        signPOJOs.add(signPOJO);
                    } else {
                        break;
                    }
                }
                UserCenterItem signItem = new UserCenterItem(
                        UserCenterItemTypes.TYPE_IMAGE_SIGN);
                // Here the new list replaces the default empty one instead of being copied into
                // it; either way the row gets the same cells.
                signItem.signItems = signPOJOs;
                addItem(signItem);

                if (i < lineCount - 1) {
                    UserCenterItem spaceItem = new UserCenterItem(
                            UserCenterItemTypes.TYPE_SPACE);
                    spaceItem.mDividerColor = R.color.transparent;
                    addItem(spaceItem);
                }
            }

            List<UserCenterNewPOJO.AdLinkInfoPOJO> adLinkInfos = serviceResource.getAdLinks();
            if (!CollectionUtil.isCollectionEmpty(adLinkInfos)) {
                UserCenterItem pagerItem = new UserCenterItem(UserCenterItemTypes.TYPE_PAGER);
                pagerItem.adLinks = adLinkInfos;
                addItem(pagerItem);
            }

            if (lineCount > 1) {
                UserCenterItem spaceItem = new UserCenterItem(UserCenterItemTypes.TYPE_SPACE);
                spaceItem.mDividerColor = R.color.transparent;
                addItem(spaceItem);
            }
            UserCenterItem bigSpaceItem = new UserCenterItem(UserCenterItemTypes.TYPE_SPACE);
            bigSpaceItem.mDividerColor = R.color.standard_bg_grey;
            addItem(bigSpaceItem);
        }
        // Added even when both sections are absent, so the goods appended later by
        // addRecommendGoods always sit under this heading.
        UserCenterItem recommendItem = new UserCenterItem(UserCenterItemTypes.TYPE_SINGLE_TEXT);
        recommendItem.mTitle = "为您推荐";
        addItem(recommendItem);
    }

    /**
     * A null list adds nothing, and entries whose share list CollectionUtil reports as empty are
     * skipped. Each product becomes a type-0 row in order; for example, entries with 3 and 0
     * shares add 3 rows. Nothing is cleared first, so each call extends the list.
     */
    public void addRecommendGoods(List<IndexAuthorRecComplexPOJO> rec) {
        if (rec != null) {
            int recCount = rec.size();
            for (int i = 0; i < recCount; i++) {
                IndexAuthorRecComplexPOJO recItem = rec.get(i);
                List<USAListPOJO> goodsList = recItem.getShares();
                if (!CollectionUtil.isCollectionEmpty(goodsList)) {
                    int goodsCount = goodsList.size();
                    for (int j = 0; j < goodsCount; j++) {
                        USAListPOJO goods = goodsList.get(j);
                        UserCenterItem goodsItem
                                = new UserCenterItem(0);
                        goodsItem.mUSAListPOJO = goods;
                        addItem(goodsItem);
                    }
                }
            }
        }
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void hideLoadMore() {
        removeFooterView();
    }
}
