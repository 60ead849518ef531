/*
 * Builds one horizontal row of group-buy cells from the GroupBuyPOJO's info list. Each cell stacks
 * an image, a name and a price line with the starting headcount, and all cells share the row
 * equally by weight. A tap forwards the fixed code 205, the module and that cell's info to the
 * shared ItemClickListener. Nothing is kept between calls; each call clears and rebuilds the row.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;

import java.util.List;

/**
 * 首页拼团模块的一行：每个团一格（图片、名称、团购价、成团人数），点击按拼团详情(205)跳转。
 */
public class GLHomeGroupBuyView extends LinearLayout {

    public GLHomeGroupBuyView(Context context) {
        this(context, null);
    }

    public GLHomeGroupBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLHomeGroupBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setGroupBuyData(Context context, int position, final ModulePOJO modulePOJO, int index, GroupBuyPOJO groupBuyPOJO,
                                final ItemClickListener clickListener) {
        removeAllViews();
        // A null POJO or a null or empty list leaves the row empty, which also keeps the division
        // below from dividing by zero.
        List<GroupBuyInfoListPOJO> list = groupBuyPOJO == null ? null : groupBuyPOJO.getGroupBuyInfoList();
        if (list == null || list.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density);
        // The image side is the screen width split evenly, minus the cell's own left and right
        // padding. For a 1080 px screen at density 3 with three items, the padding is 15 px and
        // each image is 360 - 30 = 330 px square.
        int width = getResources().getDisplayMetrics().widthPixels / list.size() - 2 * padding;
        for (final GroupBuyInfoListPOJO info : list) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setPadding(padding, padding, padding, padding);
            ImageView ivImage = new ImageView(context);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(ivImage, new LayoutParams(width, width));
            ImageUtil.displayImage(info.getImgUrl(), ivImage);
            TextView tvName = new TextView(context);
            tvName.setText(info.getActivityName());
            tvName.setTextSize(13);
            tvName.setTextColor(0xff333333);
            // Long names are cut to one line so they do not push the price line down.
            tvName.setSingleLine(true);
            cell.addView(tvName);
            TextView tvPrice = new TextView(context);
            // The line is a yen sign, the group price formatted by NumberUtil, two spaces, then
            // the starting headcount and the group suffix.
            tvPrice.setText("\u00a5" + NumberUtil.formatTwoDecimals(info.getGroupPrice()) + "  " + info.getStartPeople() + "人团");
            tvPrice.setTextSize(12);
            tvPrice.setTextColor(0xffff3b30);
            cell.addView(tvPrice);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener is checked for null at click time, so passing null turns
                        // taps off without errors.
                        clickListener.onClick(205, modulePOJO, info);
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
