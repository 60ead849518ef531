/*
 * Builds the body of the shop-info popup in code rather than from a layout file.
 * setInfoContentData removes every child and rebuilds them, so it can be called again with fresh
 * data. An optional square icon comes first, followed by one text row for each description string
 * in the DetailInfoPOJO. The layoutGravity argument only decides whether this stack is centred in
 * both directions or pinned to the top.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.act.GLDetailShopInfoPopupActivity;
import com.mivonor.lylx.app.pojo.DetailInfoPOJO;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 商详说明弹层的内容：顶部店铺图标，下面逐条说明。layoutGravity 为 CENTER_VERTICAL 时内容在弹层中竖直居中。
 */
public class GLDetailShopInfoPopupContentView extends LinearLayout {

    public GLDetailShopInfoPopupContentView(Context context) {
        this(context, null);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setInfoContentData(int layoutGravity, String icon, DetailInfoPOJO detailInfo) {
        // Clearing first keeps a repeated call from stacking a second icon and a second set of
        // rows under the first.
        removeAllViews();
        setGravity(layoutGravity == GLDetailShopInfoPopupActivity.CENTER_VERTICAL
                ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        float density = getResources().getDisplayMetrics().density;
        // All sizes are dp values converted to pixels. On a density 3 screen, 15 dp becomes 45 px,
        // and the text rows use half of it (22 px) as top and bottom padding.
        int padding = (int) (15 * density);
        if (!TextUtils.isEmpty(icon)) {
            ImageView ivIcon = new ImageView(getContext());
            int size = (int) (50 * density);
            LayoutParams lp = new LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = padding;
            addView(ivIcon, lp);
            ImageUtil.displayImage(icon, ivIcon);
        }
        // A null detailInfo still leaves the icon in place; only the description rows are skipped.
        if (detailInfo == null) {
            return;
        }
        List<String> descList = detailInfo.getDetailDesc();
        if (descList != null) {
            for (String desc : descList) {
                TextView tv = new TextView(getContext());
                tv.setText(desc);
                tv.setTextSize(13);
                tv.setTextColor(0xff666666);
                tv.setLineSpacing(0, 1.2f);
                tv.setPadding(padding, padding / 2, padding, padding / 2);
                addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
