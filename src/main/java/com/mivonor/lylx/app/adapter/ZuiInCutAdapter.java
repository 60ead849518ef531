/*
 * Adapts a list of bargain goods for an UltimateRecyclerView. setData wraps each ZuiInCutListPOJO
 * in a type-0 ZuiInCutItem, and addNoMoreItem can append a TYPE_NO_MORE marker row.
 * getItemViewType reads each item's mType. Type-0 rows get a ViewHolder from the one-argument
 * onCreateViewHolder, and the marker row gets a plain inflated layout from createTypedViewHolder.
 * Binding fills in the image, labels, texts and prices, and sets click listeners that report the
 * bound position to the optional OnItemActionListener.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.ZuiInCutListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 最in砍adapter
 */
public class ZuiInCutAdapter extends UltimateViewAdapter {
    private LayoutInflater mInflater;
    private LabelImageRenderer mLabelDrawer;
    /**
     * The action button text. It stays null until setButtonText is called, and while null, bind
     * falls back to "去砍价".
     */
    private String mButtonText;
    /**
     * Optional; it is read when a click happens, so a listener set after binding still gets
     * clicks.
     */
    private OnItemActionListener mItemActionListener;

    public ZuiInCutAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
        // One renderer is created here and shared by every row to place the label images.
        mLabelDrawer = new LabelImageRenderer(mContext);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDefaultViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createFooterViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int headerOrFooter) {
        return createDefaultViewHolder(v, headerOrFooter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type-0 rows get data bound; the no-more row is shown as inflated.
        bindItemViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    public void setButtonText(String buttonText) {
        // Only rows bound after this call show the new text.
        mButtonText = buttonText;
    }

    @Override
    public int getItemViewType(int position) {
        ZuiInCutItem item = (ZuiInCutItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createDefaultViewHolder(View v, int headerOrFooter) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_zui_in_cut, parent, false);
        return new ViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder recyclerViewHolder;
        switch (viewType) {
            // The marker row needs only a static layout and has no fields to bind.
            case FooterHolder.TYPE_NO_MORE:
                final View view = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                recyclerViewHolder = new UltimateRecyclerviewViewHolder(view);
                break;
            default:
                // Other view types (for example header or footer types) are left to the base
                // adapter.
                recyclerViewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return recyclerViewHolder;
    }

    public ViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindDefaultViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public void bindItemViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Type-0 items always come from setData, so mPojo is set for them.
                ZuiInCutItem item = (ZuiInCutItem) getItem(position);
                ((ViewHolder) holder).bind(position, item.mPojo);
                break;
            default:
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The count includes the no-more marker row once it has been added.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row gets the same header id, 0.
        return 0;
    }

    public void addNoMoreItem() {
        ZuiInCutItem itemModel = new ZuiInCutItem(FooterHolder.TYPE_NO_MORE);
        // Adds directly to mData, not through addItem, so it is at the end only if it is called
        // after the last setData.
        mData.add(itemModel);
    }

    public void setData(List<ZuiInCutListPOJO> list) {
        // Each POJO becomes its own type-0 row, and addItem adds it after the existing rows, so
        // calling this for later pages appends to the list.
        for (ZuiInCutListPOJO pojo : list) {
            ZuiInCutItem item = new ZuiInCutItem(0);
            item.mPojo = pojo;
            addItem(item);
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mItemActionListener = listener;
    }

    private final class FooterHolder extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInCutItem>.VIEW_TYPES {
        /**
         * It must differ from 0, which is the type used for goods rows; the type switches tell the
         * two kinds of row apart by this value.
         */
        static final int TYPE_NO_MORE = 5;

        private FooterHolder() {
            super();
        }
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        private View mRootView;
        private ImageView mGoodsImageView;
        private RelativeLayout mLabelLayout;
        private TextView mTitleTextView;
        private TextView mStockTextView;
        private TextView mEnterTextView;
        private TextView mNewPriceTextView;
        private TextView mOldPriceTextView;
        private ImageView mEmptyImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mGoodsImageView = (ImageView) itemView.findViewById(R.id.item_zui_in_cut_img);
            mLabelLayout = (RelativeLayout) itemView.findViewById(R.id.item_zui_in_cut_label);
            mTitleTextView = (TextView) itemView.findViewById(R.id.item_zui_in_cut_title);
            mStockTextView = (TextView) itemView.findViewById(R.id.item_zui_in_cut_stock);
            mEnterTextView = (TextView) itemView.findViewById(R.id.item_zui_in_cut_enter);
            mNewPriceTextView = (TextView) itemView.findViewById(R.id.item_zui_in_cut_new_price);
            mOldPriceTextView = (TextView) itemView.findViewById(R.id.item_zui_in_cut_old_price);
            mEmptyImageView = (ImageView) itemView.findViewById(R.id.item_zui_in_cut_empty);
            // The strike-through on the original price is set once per holder, so it stays in
            // place when the holder is reused.
            mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bind(final int position, final ZuiInCutListPOJO pojo) {
            Glide.with(mContext).load(pojo.getItemPCMainImage()).into(mGoodsImageView);
            // Labels are laid out over a square of 110dp converted to pixels, the size of the
            // goods image.
            int imageSize = DeviceUtil.dp2px(110.0F);
            mLabelDrawer.showPositionedLabels(mLabelLayout, imageSize, imageSize, pojo.getLabelPOJOList());
            String name = pojo.getItemTitle();
            mTitleTextView.setText(name == null ? "" : name);
            String stock = pojo.getItemStatus();
            mStockTextView.setText(stock == null ? "" : stock);
            mEnterTextView.setText(mButtonText == null ? "去砍价" : mButtonText);
            // Both prices are shown as whole numbers: for example, getCurPrice() of 199 is shown
            // as "原价 ¥199".
            int newPrice = pojo.getMinPrice();
            mNewPriceTextView.setText(String.valueOf(newPrice));
            int oldPrice = pojo.getCurPrice();
            mOldPriceTextView.setText("原价 ¥" + oldPrice);

            // A stock of zero or less shows the sold-out overlay image. Otherwise the overlay is
            // hidden, and setVisibility is skipped if it is already GONE.
            if (pojo.getStockNum() <= 0) {
                mEmptyImageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(pojo.getOverImgUrl()).into(mEmptyImageView);
            } else if (mEmptyImageView.getVisibility() != View.GONE) {
                mEmptyImageView.setVisibility(View.GONE);
            }

            // The listeners are replaced on every bind so that the position they capture belongs
            // to the row this holder shows now.
            ClickUtil.setOnClickListener(mRootView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mItemActionListener != null) {
                        mItemActionListener.onItemClicked(v, position);
                    }
                }
            });
            ClickUtil.setOnClickListener(mEnterTextView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mItemActionListener != null) {
                        mItemActionListener.onButtonClicked(v, position);
                    }
                }
            });
        }
    }

    public class ZuiInCutItem {
        public int mType;
        /**
         * Stays null for the no-more marker item.
         */
        public ZuiInCutListPOJO mPojo;

        public ZuiInCutItem(int type) {
            mType = type;
        }
    }

    public interface OnItemActionListener {
        /**
         * Called for a click on the whole row, with the position captured when the row was last
         * bound.
         */
        void onItemClicked(View view, int position);

        /**
         * Called for a click on the action button, with the same captured position.
         */
        void onButtonClicked(View view, int position);
    }
}
