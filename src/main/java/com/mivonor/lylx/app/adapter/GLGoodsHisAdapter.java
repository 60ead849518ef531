/*
 * Shows goods picks in a list and tracks which ones are selected by share id. appendItems wraps
 * each MqPickItemPOJO in a type-0 HisItem. Each bind reads the selection to choose the checked or
 * empty icon. A tap on a row only reports its position to the OnItemSelectListener. The caller
 * then calls selectItem, deselectItem, addSelectedShareId or removeSelectedShareId, and each
 * change that alters the selection calls notifyDataSetChanged so the icons are redrawn.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsHisAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGoodsHisAdapter.HisItem> {

    private String mPageName;
    private int size;
    private final DisplayImageOptions mOptions;

    /**
     * Used as a set: every add method checks first, so an id appears at most once, and index
     * lookups return its position.
     */
    private List<Long> selectedShareIds;// 选中的商品ID
    private Context mContext;

    public GLGoodsHisAdapter(Context context, String pageName) {
        super(context);
        selectedShareIds = new ArrayList<Long>();
        mContext = context;
        mPageName = pageName;
        mOptions = ImageOptionsUtils.createDefaultOptions();
    }

    /**
     * Does not notify the adapter; the caller must refresh after appending. A null or empty list
     * does nothing.
     */
    public void appendItems(List<MqPickItemPOJO> MqPickItemPOJOs) {
        if (MqPickItemPOJOs != null && MqPickItemPOJOs.size() > 0) {
            for (int i = 0; i < MqPickItemPOJOs.size(); i++) {
                HisItem amd = new HisItem(0);
                amd.pickItem = MqPickItemPOJOs.get(i);
                mData.add(amd);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        HisItem item = getItem(position);
        if (item != null) {
            return item.mType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    private class HisGoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView priceView;
        private final ImageView checkView;

        private final LinearLayout containerLayout;

        public HisGoodsViewHolder(View itemView, ItemClickCallback callback) {
            super(itemView, callback);
            imageView = (ImageView) itemView.findViewById(R.id.main_img);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            priceView = (TextView) itemView.findViewById(R.id.item_price);
            checkView = (ImageView) itemView.findViewById(R.id.item_check);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        /**
         * The click listener keeps the position from bind time, and the adapter does not change
         * the selection on its own; the listener decides.
         */
        public void bind(final MqPickItemPOJO data, final int position) {
            titleView.setText(data.getItemTitle());
            priceView.setText("¥" + data.getPrice());
            ImageUtil.displayImage(data.getItemImg(), imageView, mOptions);// 显示选品库图片
            // 显示选中状态
            if (indexOfItem(data) != -1) {
                checkView.setImageResource(R.drawable.xuan_ze_red);
            } else {
                checkView.setImageResource(R.drawable.xuan_ze_kong);
            }
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSelect(position);
                    }
                }
            });
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.choose_display_goods_item, parent, false);
        return new HisGoodsViewHolder(v, mItemClickCallback);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        HisItem item = getItem(position);
        switch (type) {
            // Only type-0 rows are bound; each is set to full span before binding.
            case 0:
                setFullSpan(holder.itemView);
                ((HisGoodsViewHolder) holder).bind(item.pickItem, position);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the data's share id in the selection and returns its index, or -1 for null data or no
     * match.
     */
    public int indexOfItem(MqPickItemPOJO data) {
        if (data != null) {
            for (int i = 0; i < selectedShareIds.size(); i++) {
                if (selectedShareIds.get(i) == data.getShareId()) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Only an id that is not already present is added, and only then is the adapter notified.
     */
    public void addSelectedShareId(long shareId) {
        if (indexOfShareId(shareId) == -1) {
            selectedShareIds.add(shareId);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search, so the cost grows with the number of selected ids.
     */
    public int indexOfShareId(long shareId) {
        for (int i = 0; i < selectedShareIds.size(); i++) {
            if (selectedShareIds.get(i) == shareId) {
                return i;
            }
        }
        return -1;
    }

    public void selectItem(MqPickItemPOJO data) {
        if (data != null) {
            if (indexOfItem(data) == -1) {
                selectedShareIds.add(data.getShareId());
                notifyDataSetChanged();
            }
        }
    }

    public void removeSelectedShareId(long shareId) {
        int index = indexOfShareId(shareId);
        if (index != -1) {
            // index is an int, so List.remove(int) removes by position. Example: with [7, 9],
            // removeSelectedShareId(9) finds index 1 and leaves [7].
            selectedShareIds.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as removeSelectedShareId but keyed by the data's share id; null data does nothing.
     */
    public void deselectItem(MqPickItemPOJO data) {
        if (data != null) {
            int index = indexOfItem(data);
            if (index != -1) {
                selectedShareIds.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    // --- 点击选择的回调 ---
    private OnItemSelectListener itemClickListener;

    public void setOnItemSelectListener(OnItemSelectListener li) {
        this.itemClickListener = li;
    }

    /**
     * Reports the tapped position only; the listener maps it back to an item and picks select or
     * deselect.
     */
    public interface OnItemSelectListener {
        void onSelect(int position);
    }

    public class HisItem {

        /**
         * 0代表商品数据
         */
        public int mType;

        public MqPickItemPOJO pickItem;

        HisItem(int type) {
            mType = type;
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }
}
