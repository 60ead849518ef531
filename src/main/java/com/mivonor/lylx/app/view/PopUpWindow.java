/*
 * PopupWindow that wraps a given content view at full width and content height. It is focusable
 * and is dismissed by touches outside it. showPopupWindow picks one of two placement modes.
 */
package com.mivonor.lylx.app.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 包着一个内容 View 的弹窗，可在屏幕指定位置或某个 View 下方显示。
 */
public class PopUpWindow extends PopupWindow {

    public enum ShowType {
        SHOW_AT_LOCATION, SHOW_AS_DROP_DOWN
    }

    public PopUpWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor, int gravity, int x, int y, ShowType showType) {
        // A second call while the popup is showing is ignored, so its position does not change
        // until it is dismissed.
        if (isShowing()) {
            return;
        }
        // SHOW_AT_LOCATION places the popup by gravity plus x/y within the anchor's window. Any
        // other value, including null, drops it below the anchor offset by x/y, and gravity is
        // then ignored.
        if (showType == ShowType.SHOW_AT_LOCATION) {
            showAtLocation(anchor, gravity, x, y);
        } else {
            showAsDropDown(anchor, x, y);
        }
    }
}
