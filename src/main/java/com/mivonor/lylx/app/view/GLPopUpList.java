/*
 * Attaches a long-press handler to an anchor view that opens a horizontal row of text items in a
 * PopupWindow, centered just above the anchor. init only installs the handler. Each long press
 * calls show, which builds fresh item views and a new PopupWindow stored in mPopupWindow. Tapping
 * an item dismisses that window and reports the item's position, together with contextView, to the
 * listener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按某个 View 时在它上方弹出的横向菜单（如 翻转/编辑/删除）。
 */
public class GLPopUpList {

    public interface OnPopupListClickListener {
        /**
         * contextPosition is always 0 here, and position is the index of the tapped entry in
         * items.
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    /**
     * Holds the most recently shown window, which the item click handlers dismiss.
     */
    private PopupWindow mPopupWindow;

    public void init(final Context context, final View anchorView, final List<String> items, final View contextView,
                     final OnPopupListClickListener listener) {
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(context, anchorView, items, contextView, listener);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    private void show(Context context, View anchorView, List<String> items, final View contextView,
                      final OnPopupListClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xcc000000);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            int padding = (int) (12 * density);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the callback, so the listener runs with it
                    // already closed.
                    mPopupWindow.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(contextView, 0, position);
                    }
                }
            });
            content.addView(item);
        }
        // The window is focusable, has a transparent background and allows outside touches, so a
        // touch outside the popup dismisses it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // The content is measured without limits so that its size is known before it is shown,
        // which the offsets below need.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the popup over the anchor. For example, an anchor 300px wide and content 200px
        // wide give x = 50.
        int x = (anchorView.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so moving up by the anchor's height
        // plus the popup's height puts the popup's bottom edge on the anchor's top. For example,
        // an anchor 100px high and a popup 60px high give y = -160.
        int y = -anchorView.getHeight() - content.getMeasuredHeight();
        mPopupWindow.showAsDropDown(anchorView, x, y);
    }
}
