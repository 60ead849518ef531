/*
 * Shows second-level categories in a grid with sticky headers, one header per first-level
 * category, and highlights the category matching the current ScreenValues. Tapping a cell writes
 * its ids and name into ScreenValues, resets the title view's color, and has the hosting
 * FiltrateScreenAct fetch data again. setScreenValues must be called before any cell is bound,
 * since binding reads mScreenValues. The context must be a FiltrateScreenAct for clicks to work.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class CategoryAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Title view whose text color is reset to black when a category is picked.
     */
    private TextView titleView;
    private Context context;
    private List<ScreenCategoryPOJO> items;
    private final DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    private ScreenValues mScreenValues;
    /**
     * Left padding for header labels: 13dp converted to pixels.
     */
    private final int itemPadding;

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }

    public CategoryAdapter(Context context, List<ScreenCategoryPOJO> items, TextView titleView) {
        itemPadding = DeviceUtil.dp2px(13f);
        this.context = context;
        this.items = items;
        this.titleView = titleView;
        mOptions = ImageOptionsUtils.createDisplayOptions();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Ignores a null list, and also does nothing if the adapter was created with a null list.
     */
    public void updateItems(List<ScreenCategoryPOJO> items) {
        if (items == null || this.items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_child_item, parent, false);
            holder = new CategoryItemHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.cate_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.cate_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.category_container);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }

        this.bindCategory(holder, position);
        return convertView;
    }

    private void bindCategory(final CategoryItemHolder holder, int position) {
        final ScreenCategoryPOJO category = items.get(position);
        holder.nameView.setText(category.getSecondCateName());
        ImageUtil.displayImage(category.getImg(), holder.imageView, mOptions);
        // Only a match on both ids is highlighted, so a category sharing just the first id stays
        // black.
        boolean isSelect = mScreenValues.getFirstId() == category.getFirstCateId()
                && mScreenValues.getSecondId() == category.getSecondCateId();
        int colorResId = isSelect ? R.color.standard_red : R.color.standard_text_black;
        holder.nameView.setTextColor(UiHelper.getColor(colorResId));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory(category);
                // Redraws every cell so the old highlight turns black and the new one red.
                notifyDataSetChanged();
            }
        });
    }

    private void selectCategory(ScreenCategoryPOJO category) {
        // This cast throws ClassCastException unless the adapter was created with a
        // FiltrateScreenAct.
        FiltrateScreenAct act = (FiltrateScreenAct) context;
        mScreenValues.setCateInfo(category.getFirstCateId(), category.getSecondCateId());
        // Reads the second id back after setCateInfo: if it is 0, the first-level name becomes the
        // label, otherwise the second-level name does.
        String cateName = mScreenValues.getSecondId() == 0 ? category.getFirstCateName() : category.getSecondCateName();
        mScreenValues.setTypeName(cateName);

        titleView.setTextColor(UiHelper.getColor(R.color.standard_text_black));

        // ScreenValues is updated before this call so the fetch uses the new category.
        act.initFetchData();
        AnalyticsReporter.onEventWithParam(context, "Screen", "Category", cateName);
    }

    @Override
    public long getHeaderId(int position) {
        // StickyGridHeaders gives one header to consecutive positions with the same id, so items
        // must be ordered by first category id for each group to get a single header.
        return items == null ? 0 : items.get(position).getFirstCateId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        CategoryHeaderHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
            holder = new CategoryHeaderHolder();
            holder.indexView = (TextView) convertView.findViewById(R.id.item_index);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHeaderHolder) convertView.getTag();
        }

        this.bindHeader(holder, items.get(position));
        return convertView;
    }

    private void bindHeader(CategoryHeaderHolder holder, ScreenCategoryPOJO category) {
        // A header with no first-level name is hidden rather than shown blank.
        if (TextUtils.isEmpty(category.getFirstCateName())) {
            holder.indexView.setVisibility(View.GONE);
        } else {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(category.getFirstCateName());
            holder.indexView.setPadding(itemPadding, 0, 0, 0);
        }
    }

    static class CategoryItemHolder {
        ImageView imageView;
        TextView nameView;
        LinearLayout container;
    }

    static class CategoryHeaderHolder {
        TextView indexView;
    }
}
