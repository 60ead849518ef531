/*
 * An ImageSpan that draws a tag as a drawable aligned to the bottom of the line, carrying the tag
 * string, a selection flag and optional original text.
 */
package com.mivonor.lylx.app.view.tageditor;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class TagEditChip extends ImageSpan {
    private String mEntry;
    private boolean mSelected = false;
    private CharSequence mOriginalText;

    public TagEditChip(final Drawable dr, final String tag, final int value) {
        super(dr, ImageSpan.ALIGN_BOTTOM);
        mEntry = tag;
    }

    public void setSelected(final boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public String getEntry() {
        return mEntry;
    }

    public void setOriginalText(final String originalText) {
        // Non-empty text is stored trimmed, so "  news " becomes "news"; null or empty is stored
        // as given.
        mOriginalText = !TextUtils.isEmpty(originalText) ? originalText.trim()
                : originalText;
    }

    public CharSequence getOriginalText() {
        // Falls back to the tag entry when no original text is set or it is empty.
        return !TextUtils.isEmpty(mOriginalText) ? mOriginalText : mEntry;
    }
}
