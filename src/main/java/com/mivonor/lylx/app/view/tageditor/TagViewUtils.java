/*
 * Builds a rounded tag view: it inflates the tag item layout, gives it a grey rounded border and
 * light grey text, and stores the tag string on the view so a shared click listener can tell the
 * tags apart.
 */
package com.mivonor.lylx.app.view.tageditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;

public class TagViewUtils {
    public static View getTagLayout(Context context, String tag, View.OnClickListener
            onClickListener) {
        View tagLayout = View.inflate(context, R.layout.item_juntuan_tag_round, null);
        Drawable drawable = UiHelper.getDrawable(R.drawable.shape_border_round_grey);
        tagLayout.setBackground(drawable);
        TextView tagNameTextView = (TextView) UiHelper.findView(tagLayout, R.id.tag_name);
        tagNameTextView.setTextColor(UiHelper.getColor(R.color.zfl_light_gray));
        tagNameTextView.setText(tag);
        // Lets one listener shared by many tags read back which tag was clicked through
        // View.getTag.
        tagLayout.setTag(tag);
        // With no listener the tag is made non-clickable, so it takes no click feedback.
        if (onClickListener == null) {
            tagLayout.setClickable(false);
        } else {
            tagLayout.setOnClickListener(onClickListener);
        }

        return tagLayout;
    }

}
