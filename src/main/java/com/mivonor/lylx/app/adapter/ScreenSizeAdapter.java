/*
 * Feeds a sticky-header grid of size cells built from ScreenSizePOJO items, grouping them under
 * headers by key name. Each cell is a TextView built in code, and its color follows the item's
 * select flag. Tapping a cell flips the flag and adds or removes its size number in the shared
 * ScreenValues, in the US or EU list chosen by the key name. It then asks the hosting
 * GLActiveDetailNewActivity to rebuild its filter and redraws the grid. setScreenValues must be
 * called before any cell with a known key is tapped, and the context passed in must be that
 * activity.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenSizePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class ScreenSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private List<ScreenSizePOJO> items;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Selection store that cell clicks update; only setScreenValues assigns it, not the
     * constructor.
     */
    private ScreenValues mScreenValues;

    private final int sectionPadding = DeviceUtil.dp2px(13);
    /**
     * Cell margin and cell size in pixels; getColumnWidth derives the grid column width from them,
     * so changing them changes both the cells and the columns.
     */
    private final int smallGap = DeviceUtil.dp2px(5);
    private final int mWidth = DeviceUtil.dp2px(40);
    private final int mHeight = DeviceUtil.dp2px(30);

    public ScreenSizeAdapter(Context context, List<ScreenSizePOJO> items) {
        this.mContext = context;
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }

    /**
     * Replaces the list and refreshes only when both the new and the current list are non-null; a
     * null argument leaves the current data on screen.
     */
    public void setItems(List<ScreenSizePOJO> newItems) {
        if (newItems != null && items != null) {
            items = newItems;
            notifyDataSetChanged();
        }
    }

    static class IndexHolder {
        TextView indexText;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        IndexHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
            holder = new IndexHolder();
            holder.indexText = (TextView) convertView.findViewById(R.id.item_index);
            convertView.setTag(holder);
        } else {
            holder = (IndexHolder) convertView.getTag();
        }
        // The header is labelled from the item at this position, so every item that shares a
        // header id should carry the same key name.
        ScreenSizePOJO pojo = items.get(position);
        bindHeaderText(holder, pojo);
        return convertView;
    }

    private void bindHeaderText(IndexHolder holder, ScreenSizePOJO pojo) {
        // An empty or null key name hides the label rather than showing blank text; a visible
        // label also gets a 1 px left padding.
        if (TextUtils.isEmpty(pojo.getKeyName())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(pojo.getKeyName());
            holder.indexText.setPadding(1, 0, 0, 0);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal ids share one header: the two recognised key names map to 1 and 2,
        // while a null list, a null key or any other key falls into group 0.
        if (items == null) {
            return 0;
        } else {
            String keyName = items.get(position).getKeyName();
            if (keyName == null) {
                return 0;
            }
            switch (keyName) {
                case "欧码（中国码)":
                    return 1;
                case "美码":
                    return 2;
                default:
                    return 0;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeHolder holder;
        if (convertView == null) {
            // Cells are plain TextViews built in code, not inflated; size, style and background
            // are applied only when a view is first created, and recycled views keep them.
            convertView = new TextView(mContext);
            holder = new SizeHolder();
            holder.sizeText = (TextView) convertView;
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(mWidth, mHeight);
            // The left margin is a raw 40 px, while the other three sides use the 5 dp gap.
            layoutParam.setMargins(40, smallGap, smallGap, smallGap);
            holder.sizeText.setLayoutParams(layoutParam);
            holder.sizeText.setTextSize(14);
            holder.sizeText.setGravity(Gravity.CENTER);
            holder.sizeText.setBackgroundResource(R.drawable.price_border_grey);
            ViewUtil.applyAppTypeface(holder.sizeText);
            convertView.setTag(holder);
        } else {
            holder = (SizeHolder) convertView.getTag();
        }
        ScreenSizePOJO pojo = items.get(position);
        bindSizeItem(holder, pojo);
        return convertView;
    }

    static class SizeHolder {
        TextView sizeText;
    }

    private void bindSizeItem(SizeHolder holder, final ScreenSizePOJO pojo) {
        // The color is reapplied on every bind, red when selected and grey otherwise, so a
        // recycled cell never keeps the previous item's state.
        holder.sizeText.setText(String.valueOf(pojo.getSizeNum()));
        if (pojo.isSelect()) {
            holder.sizeText.setTextColor(UiHelper.getColor(R.color.standard_red));
        } else {
            holder.sizeText.setTextColor(UiHelper.getColor(R.color.grey5));
        }
        // A new listener is attached on each bind so that it captures the item this recycled cell
        // now shows.
        holder.sizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the branch below sees the new state: true means
                // the size was just selected and is added, false means it was just deselected and
                // is removed.
                pojo.setSelect(!pojo.isSelect());
                if (pojo.isSelect()) {
                    String keyName = pojo.getKeyName();
                    int select = -1;
                    // The key matched first routes to the US list (0) and the other key to the EU
                    // list (1); a null or unknown key stays at -1 and leaves ScreenValues
                    // untouched, although the flag has still flipped.
                    switch (keyName == null ? "" : keyName) {
                        case "美码":
                            select = 0;
                            break;
                        case "欧码（中国码)":
                            select = 1;
                            break;
                        default:
                            break;
                    }
                    switch (select) {
                        case 0:
                            mScreenValues.addUsSize(pojo.getSizeNum());
                            break;
                        case 1:
                            mScreenValues.addEuSize(pojo.getSizeNum());
                            break;
                        default:
                            break;
                    }
                } else {
                    String keyName = pojo.getKeyName();
                    int select = -1;
                    switch (keyName == null ? "" : keyName) {
                        case "美码":
                            select = 0;
                            break;
                        case "欧码（中国码)":
                            select = 1;
                            break;
                        default:
                            break;
                    }
                    switch (select) {
                        case 0:
                            mScreenValues.removeUsSize(pojo.getSizeNum());
                            break;
                        case 1:
                            mScreenValues.removeEuSize(pojo.getSizeNum());
                            break;
                        default:
                            break;
                    }
                }
                ((GLActiveDetailNewActivity) mContext).initFilter();
                // Redraws all cells so the flipped flag shows as a color change; it runs after the
                // activity's initFilter call, which needs the adapter's context to be a
                // GLActiveDetailNewActivity.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * One cell plus the gap on both sides; e.g. if dp2px(40) gives 80 and dp2px(5) gives 10, this
     * returns 80 + 2 * 10 = 100.
     */
    public int getColumnWidth() {
        return mWidth + smallGap * 2;
    }
}
