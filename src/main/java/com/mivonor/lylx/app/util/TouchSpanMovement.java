/*
 * Extends LinkMovementMethod to give a ColoredClickableSpan a pressed state while a finger is on
 * it. Touch down finds the span under the finger, marks it pressed and selects its text range.
 * Moving off that span unpresses it and clears the selection. Any other action releases the span
 * and lets the base class handle it. pressedSpan carries state between these events, and
 * hit-testing always uses the TextView given at construction.
 */
package com.mivonor.lylx.app.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivonor.lylx.app.util.span.ColoredClickableSpan;

/** 
* @ClassName: TouchSpanMovement 
* @Description: 给相应文本设置颜色
*
 */ 
public class TouchSpanMovement extends LinkMovementMethod {

    /**
     * Used for hit-testing and release handling instead of the widget argument, so one instance
     * belongs to a single TextView.
     */
    private final TextView mTextView;
    private ColoredClickableSpan pressedSpan;

    public TouchSpanMovement(TextView textView) {
        mTextView = textView;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // A touch down that misses every span is handed to the base class; a hit is consumed and
        // returns true at the end.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(mTextView, buffer, event);
            if (pressedSpan == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan.setPressed(true);
            try {
                // Selection errors, including AbstractMethodError, are printed, and the touch is
                // still consumed.
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            } catch (AbstractMethodError | Exception e) {
                e.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The span is looked up again on every move so that sliding off the pressed span can
            // be detected.
            ColoredClickableSpan touchedSpan = findTouchedSpan(mTextView, buffer, event);
            // No pressed span, or the finger still on it, leaves handling to the base class.
            if (pressedSpan == null || touchedSpan == pressedSpan) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan.setPressed(false);
            pressedSpan = null;
            try {
                Selection.removeSelection(buffer);
            } catch (AbstractMethodError | Exception e) {
                e.printStackTrace();
            }
        } else {
            // Covers up, cancel and any other action; with nothing pressed, the base class handles
            // the event.
            if (pressedSpan == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan.setPressed(false);
            // The base class gets the release while the span is still recorded; pressedSpan is
            // cleared only afterwards.
            super.onTouchEvent(mTextView, buffer, event);
            pressedSpan = null;
            try {
                Selection.removeSelection(buffer);
            } catch (AbstractMethodError | Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Converts the touch point into layout coordinates, finds the character offset there, and
     * returns the first span covering it, or null.
     */
    private ColoredClickableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Removing padding and adding scroll turns view coordinates into layout coordinates. For
        // example, a touch at x=50 with left padding 10 and no scroll gives x=40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-width range returns the spans that contain this offset; if several overlap, the
        // first one is taken.
        ColoredClickableSpan[] link = buffer.getSpans(off, off, ColoredClickableSpan.class);
        return link.length > 0 ? link[0] : null;
    }
}
