/*
 * Builds a RecyclerView list of hot content: an optional banner row, then one row per information
 * entry, then an optional "no more" row. Callers append rows with addHotData, addInformations and
 * addLoadMoreItem. Each call wraps the data in a HotListItem whose mType is returned by
 * getItemViewType. That type picks the layout and holder in createHolderForType and the binding
 * branch in bindViewHolder. Information rows are split into wide and narrow kinds by measuring the
 * title text. Banner holders also receive mProportion and the ad helper, which the adapter stores
 * from addHotData and setAdsHelper.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInHotBannerViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInHotTypeViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLZuiInHotViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.ZuiInHotBannerPOJO;
import com.mivonor.lylx.app.pojo.ZuiInHotListPOJOS;
import com.mivonor.lylx.app.pojo.ZuiInHotPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLZuiInHotListAdapter extends UltimateViewAdapter {
    private AdRequestBuilder mAdsHelper;//广告
    /**
     * Overwritten by every addHotData call with a non-null pojo. The value is passed into a banner
     * holder when it is created, so holders built earlier keep the ratio they were given.
     */
    private double mProportion = 1.875;//banner的比例
    /**
     * Set to zero by resetTimeStamp and clear; callers read it through getLastUpdateTimeStamp.
     */
    private long lastUpdateTimeStamp = 0;

    public GLZuiInHotListAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding is routed to bindFooter, which does nothing in this adapter.
        bindFooter((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createHotTypeHolder(viewGroup);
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
        // Dispatches on the value from getItemViewType; types with no case there go to the base
        // adapter.
        return createHolderForType(viewGroup, viewType);
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public void resetTimeStamp(){
        lastUpdateTimeStamp = 0;
    }

    /**
     * 添加一个没有更多的item
     */
    public void addLoadMoreItem(){
        // Appended at the current end of mData, so it follows the rows already present and
        // precedes any rows added later; its type 5 has no case in bindViewHolder.
        HotListItem item = new HotListItem(HotViewTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    public void addHotData(ZuiInHotPOJO pojo) {
        if (null != pojo) {
            // Replaces the stored banner ratio even when the pojo carries no banners.
            mProportion = pojo.getHotBannerProportion();
            if (null != pojo.getHotBanners()) {
                List<ZuiInHotBannerPOJO> hotBanners = pojo.getHotBanners();
                // An empty banner list adds no row. When there is a banner row, it comes before
                // this call's information rows.
                if(hotBanners.size() > 0){
                    HotListItem item = new HotListItem(HotViewTypes.TYPE_BANNER);
                    item.banners = hotBanners;
                    mData.add(item);
                }
            }
            if (null != pojo.getHotInformations()) {
                    List<ZuiInHotListPOJOS> hotInformations = pojo.getHotInformations();
                    if(hotInformations.size() > 0) {
                        // Each entry becomes its own row, using the same wide/narrow rule as
                        // addInformations.
                        for (int i = 0; i <hotInformations.size(); i++) {
                            String  title = hotInformations.get(i).getInformationTitle();
                            Paint paint = new Paint();
                            Rect rect = new Rect();
                            // Measures the title with a newly created Paint into rect, whose width
                            // is in pixels. The title must be non-null, because its length is
                            // read.
                            paint.getTextBounds(title, 0, title.length(), rect);
                            // The comparison is strict: a title measuring 200 px becomes a wide
                            // row, while one measuring exactly 165 px or 120 px becomes a narrow
                            // row of type 0.
                            if (rect.width() > 165) {//宽资讯
                                HotListItem item = new HotListItem(HotViewTypes.TYPE_WIDE_INFORMATION);
                                item.longInformation = hotInformations.get(i);
                                mData.add(item);
                            } else {//窄资讯
                                // Type 0 is the narrow row: createHolderForType has no case for it
                                // and passes it to the base adapter, and bindViewHolder binds it
                                // in case 0.
                                HotListItem item = new HotListItem(0);
                                item.shortInformation = hotInformations.get(i);
                                mData.add(item);
                            }
                        }
                }
            }
        }
    }

    /**
     * Appends information rows without touching the banner or mProportion; a null or empty list
     * adds nothing.
     */
    public void addInformations(List<ZuiInHotListPOJOS> data){
        if (null != data ) {
            if(data.size() > 0) {
                for (int i = 0; i <data.size(); i++) {
                    String  title = data.get(i).getInformationTitle();
                    Paint paint = new Paint();
                    Rect rect = new Rect();
                    paint.getTextBounds(title, 0, title.length(), rect);
                    if (rect.width() > 165) {//宽资讯
                        HotListItem item = new HotListItem(HotViewTypes.TYPE_WIDE_INFORMATION);
                        item.longInformation = data.get(i);
                        mData.add(item);
                    } else {//窄资讯
                        HotListItem item = new HotListItem(0);
                        item.shortInformation = data.get(i);
                        mData.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void clear() {
        // The time stamp is reset before the base class clears its data, so a cleared adapter also
        // reports zero.
        resetTimeStamp();
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        HotListItem item = (HotListItem) getItem(position);
        // When getItem yields null, the base adapter's own type for that position is returned.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View convertView, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(convertView);
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }

    public UltimateRecyclerviewViewHolder createHotTypeHolder(ViewGroup viewGroup) {
        // Holder for the single-argument onCreateViewHolder, built on the item_zui_hot_type_1
        // layout.
        View itemView = mInflater.inflate(R.layout.item_zui_hot_type_1, viewGroup, false);
        return new GLZuiInHotViewHolder(mContext, itemView, mItemClickCallback);
    }

    public UltimateRecyclerviewViewHolder createHolderForType(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case HotViewTypes.TYPE_BANNER:
                View bannerView = mInflater.inflate(R.layout.item_zui_in_banner, viewGroup, false);
                // The current mProportion is fixed into the holder at creation.
                return new GLZuiInHotBannerViewHolder(mContext, bannerView, mProportion);
            case HotViewTypes.TYPE_WIDE_INFORMATION:
                View hotTypeView2 = mInflater.inflate(R.layout.item_zui_hot_type_2, viewGroup, false);
                return new GLZuiInHotTypeViewHolder(mContext, hotTypeView2, mItemClickCallback);
            case HotViewTypes.TYPE_NO_MORE:
                View noM= mInflater.inflate(R.layout.item_comments_no_more, viewGroup, false);
                // TYPE_NO_MORE has no case in bindViewHolder, so setFullSpan is applied to this row only
                // here, at creation.
                setFullSpan(noM);
                return new UltimateRecyclerviewViewHolder(noM);
        }
        // Type 0 and any type not listed above are created by the base adapter.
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
        // Cases 0, wide and banner read fields of mItem, so a data position must map to a non-null
        // HotListItem.
        final HotListItem mItem = (HotListItem) getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                setFullSpan(holder.itemView);
                // The cast requires the holder made for type 0 to be a GLZuiInHotViewHolder.
                GLZuiInHotViewHolder hotTypeHolder1 = (GLZuiInHotViewHolder) holder;
                hotTypeHolder1.bindItem(position, mItem.shortInformation);
                break;
            case HotViewTypes.TYPE_WIDE_INFORMATION:
                setFullSpan(holder.itemView);
                GLZuiInHotTypeViewHolder hotTypeHolder2 = (GLZuiInHotTypeViewHolder) holder;
                hotTypeHolder2.bindItem(position, mItem.longInformation);
                break;
            case HotViewTypes.TYPE_BANNER:
                setFullSpan(holder.itemView);
                GLZuiInHotBannerViewHolder bannerHolder = (GLZuiInHotBannerViewHolder) holder;
                bannerHolder.bindBanner(position, mItem.banners);
                // The helper is handed over on every bind, so a recycled holder picks up whatever
                // setAdsHelper last stored, which is null if setAdsHelper was never called.
                bannerHolder.setAdsHelper(mAdsHelper);
                break;
            // Cases 1, 2 and 3 are base VIEW_TYPES values; only case 1 goes on to bindFooter.
            case 1:
                setFullSpan( holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan( holder.itemView);
                break;
            default:
                break;
        }
    }

    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public void setAdsHelper(AdRequestBuilder adsHelper) {
        mAdsHelper = adsHelper;
    }

    /**
     * The values 1000, 1001 and 5 lie outside the 0–3 values bindViewHolder also handles, so no
     * two cases share a value.
     */
    private final class HotViewTypes extends VIEW_TYPES {
        static final int TYPE_BANNER = 1000;
        static final int TYPE_WIDE_INFORMATION = 1001;
        static final int TYPE_NO_MORE = 5;
    }

    /**
     * One list row. Only the field matching mType is filled; for example, a banner row holds
     * banners and leaves both information fields null.
     */
    public class HotListItem {

        public List<ZuiInHotBannerPOJO> banners;//滚动的banner数据
        public ZuiInHotListPOJOS longInformation;//长资讯
        public ZuiInHotListPOJOS shortInformation;
        public int mType;

        public HotListItem(int type) {
            mType = type;
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        // Delegates to the base adapter's addFooterView; removeFooter removes the view again.
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeFooter() {
        removeFooterView();
    }
}
