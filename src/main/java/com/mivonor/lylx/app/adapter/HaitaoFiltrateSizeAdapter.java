/*
 * Supplies a sticky-header grid of size cells for HaitaoFiltrateNewAct, where each tap toggles one
 * size in a shared ScreenValues filter. The flat item list feeds getHeaderId, which groups
 * positions by key name, getHeaderView, which draws the group label, and getView, which draws each
 * size cell. A tap flips the item's select flag and adds or removes its number from the US or EU
 * size set in ScreenValues. It then asks the activity to rebuild its filter and redraws the grid.
 * setScreenValues must run before any tap, and the Context must be a HaitaoFiltrateNewAct.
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
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenSizePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class HaitaoFiltrateSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ScreenSizePOJO> items;
    private ScreenValues mScreenValues;

    /**
     * These sizes are converted from dp once; margin and mWidth by mHeight define the cell box,
     * and mHeight also fixes each cell's height.
     */
    private final int leftPadding = DeviceUtil.dp2pxRounded(13.0F);
    private final int margin = DeviceUtil.dp2pxRounded(5.0F);
    private final int mWidth = DeviceUtil.dp2pxRounded(40.0F);
    private final int mHeight = DeviceUtil.dp2pxRounded(30.0F);

    public HaitaoFiltrateSizeAdapter(Context context, List<ScreenSizePOJO> items) {
        this.mContext = context;
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.mScreenValues = screenValues;
    }

    /**
     * The list is swapped only when both lists are non-null; passing null does nothing, and an
     * adapter constructed with null stays empty.
     */
    public void setItems(List<ScreenSizePOJO> items) {
        if(items!=null && this.items!=null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HaitaoFiltrateSizeAdapter.HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
            headerHolder = new HaitaoFiltrateSizeAdapter.HeaderHolder();
            headerHolder.indexText = (TextView) convertView.findViewById(R.id.item_index);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HaitaoFiltrateSizeAdapter.HeaderHolder) convertView.getTag();
        }
        // A header reads only the key name of the item at the given position.
        bindHeader(headerHolder,items.get(position));
        return convertView;
    }

    private void bindHeader(HaitaoFiltrateSizeAdapter.HeaderHolder headerHolder, ScreenSizePOJO data) {
        // A null or empty key name collapses the label with GONE.
        if (TextUtils.isEmpty(data.getKeyName())) {
            headerHolder.indexText.setVisibility(View.GONE);
        } else {
            headerHolder.indexText.setVisibility(View.VISIBLE);
            headerHolder.indexText.setText(data.getKeyName());
            // The left padding here is a raw 1 pixel, not a converted dp value.
            headerHolder.indexText.setPadding(1,0,0,0);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Key names map to ids 1, 2 or 0, and adjacent positions with the same id share one
        // header, so items of one key group need to be contiguous to get a single header.
        if(items == null) return 0;
        String keyName = items.get(position).getKeyName();
        switch (keyName) {
            case "欧码（中国码)":
                return 1;
            case "美码":
                return 2;
            default:
                return 0;
        }
    }


    static class HeaderHolder {
        TextView indexText;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null, rather than throwing, for a null list or a position outside
        // 0..size-1.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SizeHolder sizeHolder;
        // A plain TextView is created in code and stored as its own holder, so a recycled cell
        // needs no lookup.
        if (convertView == null) {
            convertView = new TextView(mContext);
            sizeHolder = new SizeHolder();
            sizeHolder.sizeText = (TextView) convertView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
            // The left margin is a raw 40 pixels, while the other three sides use the dp-derived
            // margin.
            params.setMargins(40, margin, margin, margin);
            sizeHolder.sizeText.setLayoutParams(params);
            sizeHolder.sizeText.setTextSize(14);
            sizeHolder.sizeText.setGravity(Gravity.CENTER);
            sizeHolder.sizeText.setBackgroundResource(R.drawable.price_border_grey);
            ViewUtil.applyAppTypeface(sizeHolder.sizeText);
            convertView.setTag(sizeHolder);
        } else {
            sizeHolder = (SizeHolder) convertView.getTag();
        }
        // Binding runs on every call, so recycled cells always show the current item.
        bindSize(sizeHolder, items.get(position));
        return convertView;
    }


    /**
     * Each bind installs a new listener that captures this item, replacing any listener left from
     * the view's previous item.
     */
    private void bindSize(HaitaoFiltrateSizeAdapter.SizeHolder sizeHolder, final ScreenSizePOJO data) {
        sizeHolder.sizeText.setText(String.valueOf(data.getSizeNum()));
        // Red marks a selected size and grey an unselected one.
        if (data.isSelect()) {
            sizeHolder.sizeText.setTextColor(UiHelper.getColor(R.color.standard_red));
        } else {
            sizeHolder.sizeText.setTextColor(UiHelper.getColor(R.color.grey5));
        }

        sizeHolder.sizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the switch, so selecting adds the size and deselecting
                // removes it; key names other than the two known ones only change the flag.
                data.setSelect(!data.isSelect());
                if (data.isSelect()) {
                    switch (data.getKeyName()) {
                        case "美码":
                            mScreenValues.addUsSize(data.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            mScreenValues.addEuSize(data.getSizeNum());
                            break;

                    }
                } else {
                    switch (data.getKeyName()) {
                        case "美码":
                            mScreenValues.removeUsSize(data.getSizeNum());
                            break;
                        case "欧码（中国码)":
                            mScreenValues.removeEuSize(data.getSizeNum());
                            break;
                    }
                }
                ((HaitaoFiltrateNewAct)mContext).initFilter();
                // The grid redraws so the tapped cell shows its new colour.
                notifyDataSetChanged();
            }
        });
    }

    static class SizeHolder {
        TextView sizeText;
    }

    /**
     * The column width is the cell width plus one margin on each side, for example 80 + 2 × 10 =
     * 100 where 1dp is 2px.
     */
    public int getColumnWidth() {
        return mWidth + margin * 2;
    }


}
