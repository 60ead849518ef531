/*
 * Helpers shared by the home tests that lay a screen out, read its texts, and find or tap a view
 * by its text. layout() runs two rounds of AppDriver.layout followed by idle. shows() lays the
 * screen out before reading it, but texts(), find() and clickText() read the view tree as it
 * stands. Callers therefore lay the screen out themselves after changing it.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;

/** Lays a screen out at a phone's size, so lists bind the items a user would see. */
final class Screens {

    /**
     * The constructor is never called, since every member is static.
     */
    private Screens() {
    }

    static void layout(Activity activity) {
        // Two rounds are run, so anything changed while idling after the first layout gets laid
        // out again.
        for (int pass = 0; pass < 2; pass++) {
            AppDriver.layout(activity);
            AppDriver.idle();
        }
    }

    /** Lays the screen out and tells whether it shows the text. */
    static boolean shows(Activity activity, String text) {
        layout(activity);
        // The whole window is searched, and a substring of any shown text is enough to match.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Every text the view tree shows, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Clicks the nearest clickable view around the first text that equals the given one. */
    static boolean clickText(View root, String text) {
        View view = find(root, text);
        // The walk goes up through the parents until it finds a view with a click listener, and
        // stops with null above the root.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // It returns false without tapping when nothing clickable was found or the clickable view
        // is not shown.
        if (view == null || !view.isShown()) {
            return false;
        }
        view.performClick();
        AppDriver.idle();
        return true;
    }

    /**
     * The search is depth-first, with children in index order. The first TextView whose whole text
     * equals the given one wins, and hidden views are included.
     */
    static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line. Every other text adds its characters and a newline, so texts
        // from separate views never run together.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
