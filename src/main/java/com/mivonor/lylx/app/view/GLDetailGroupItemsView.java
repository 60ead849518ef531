/*
 * Rebuilds a horizontal row of 50dp thumbnails, one for each GroupItemPOJO. The item whose shareId
 * equals currentShareId gets a red background, which shows through its 2px padding as a frame.
 * Tapping any other thumbnail reports that item's shareId to the optional listener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.pojo.GroupItemPOJO;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 商详顶部的同组商品缩略图：当前商品加框，点击别的商品回调其 shareId。
 */
public class GLDetailGroupItemsView extends LinearLayout {

    public interface ItemCheckedListener {
        void onItemChecked(long shareId);
    }

    private ItemCheckedListener mListener;

    public GLDetailGroupItemsView(Context context) {
        this(context, null);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setItemCheckedListener(ItemCheckedListener listener) {
        mListener = listener;
    }

    public void setGroupItemDatas(final long currentShareId, List<GroupItemPOJO> items) {
        // Clears the previous thumbnails, so each call replaces the whole row. A null list leaves
        // the row empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (50 * density);
        int margin = (int) (5 * density);
        for (final GroupItemPOJO item : items) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean checked = item.getShareId() == currentShareId;
            // Uses 2 raw pixels of padding, not dp, to leave a thin border of background colour
            // around the image. The border is red for the current item and grey for all others.
            iv.setPadding(2, 2, 2, 2);
            iv.setBackgroundColor(checked ? 0xffff3b30 : 0xffe5e5e5);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(iv, lp);
            // Image loading is delegated to ImageUtil, so the thumbnail may fill in after it has
            // been added.
            ImageUtil.displayImage(item.getImgUrl(), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already current does nothing. The listener is read
                    // at click time, so it may be set after the row is built.
                    if (mListener != null && item.getShareId() != currentShareId) {
                        mListener.onItemChecked(item.getShareId());
                    }
                }
            });
        }
    }
}
