// Stand-in for the wheel picker library (not served by any registry): the text items a WheelView shows.
package com.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    /** 文字大小，单位 sp */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The size starts at 18 sp here; the library's adapter starts at 24.
     */
    public int getTextSize() {
        return textSize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
