/*
 * An EditText that holds tags separated by full-width commas. commitUsualTag trims and
 * de-duplicates a tag, appends it after a separator, and covers exactly the appended characters
 * with a TagEditChip span. The chip's image is drawn by createChipDrawable as a grey pill with the
 * tag text centred vertically.
 */
package com.mivonor.lylx.app.view.tageditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 标签输入框：文字以全角逗号分隔，commitUsualTag 追加一个标签并显示成圆角标签块（TagEditChip）。
 */
public class TagsEditor extends EditText {
    /**
     * Also used as the split pattern; the full-width comma has no special meaning in a regex.
     */
    private static final String SEPARATOR = "，";

    public TagsEditor(Context context) {
        super(context);
    }

    public TagsEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 追加一个标签；已有同名标签或标签为空时不加 */
    public void commitUsualTag(String tag) {
        // Null, empty and whitespace-only tags are dropped before anything is changed.
        if (tag == null || TextUtils.isEmpty(tag.trim())) {
            return;
        }
        tag = tag.trim();
        Editable text = getText();
        // Segments are trimmed before comparing; empty text splits to a single "", which never
        // equals the non-empty trimmed tag.
        for (String existing : text.toString().split(SEPARATOR)) {
            if (existing.trim().equals(tag)) {
                return;
            }
        }
        // A separator is added only between tags, so "a" becomes "a，b", while "a，" just gets "b".
        if (text.length() > 0 && !text.toString().endsWith(SEPARATOR)) {
            text.append(SEPARATOR);
        }
        // start is taken after any separator, so the chip span covers only the tag's own
        // characters.
        int start = text.length();
        text.append(tag);
        TagEditChip chip = new TagEditChip(createChipDrawable(tag), tag, 0);
        chip.setOriginalText(tag);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the span.
        text.setSpan(chip, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(text.length());
    }

    private BitmapDrawable createChipDrawable(String tag) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(0xff333333);
        // Padding is half the text size on each side and the height is 1.6× the text size; at size
        // 40 that gives padding 20, height 64 and width = text width + 40.
        int padding = (int) (getTextSize() / 2);
        int width = (int) textPaint.measureText(tag) + padding * 2;
        int height = (int) (getTextSize() * 1.6f);
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0xffeeeeee);
        // A corner radius of half the height turns the short ends into semicircles.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the average of ascent and descent from the middle centres the glyphs
        // vertically; ascent is negative, so the baseline lands below the centre.
        canvas.drawText(tag, padding, height / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
