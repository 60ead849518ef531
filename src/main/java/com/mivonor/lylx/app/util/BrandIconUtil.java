/*
 * Shows a fixed brand icon in the given view, looking up its drawable id by resource name. If the
 * lookup returns 0 the view is hidden instead, and a null view is ignored.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/** 
* @ClassName: BrandIconUtil 
* @Description: 展示小米图标
*
 */ 
public final class BrandIconUtil {

    public static void showXiaomiIcon(ImageView iconView) {

        if (iconView != null) {
            String brandIconName = "icon_xiaomi";
            if (TextUtils.isEmpty(brandIconName.trim())) {
                iconView.setVisibility(View.GONE);
                return;
            }
            // A resource id of 0 is treated as "no such drawable", so the view is hidden rather
            // than left showing a stale or blank image.
            int resourceId = ImageOptionsUtils.getResourceIdByName(brandIconName);
            if (resourceId == 0) {
                iconView.setVisibility(View.GONE);
                return;
            }
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resourceId);
        }
    }

}
