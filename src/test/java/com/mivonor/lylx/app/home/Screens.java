package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;

import static org.junit.Assert.assertTrue;

/** Lays a screen out at a phone's size, so lists bind the items a user would see. */
final class Screens {

    private Screens() {
    }

    static void layout(Activity activity) {
        for (int pass = 0; pass < 2; pass++) {
            AppDriver.layout(activity);
            AppDriver.idle();
        }
    }

    /** The main screen on the home tab, its feed loaded and laid out. */
    static GLMainActivity home() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(0);
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        assertTrue(AppDriver.waitFor(() -> home.adapter.getItemCount() > 5));
        layout(main);
        return main;
    }

    /** The first cell of the view type on the feed, scrolled into sight (the feed's own layout pass may move it out again). */
    static View cell(GLMainActivity main, int viewType) {
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.urvList)).mRecyclerView;
        int pos = 0;
        while (pos < home.adapter.getItemCount() && home.adapter.getItemViewType(pos) != viewType) {
            pos++;
        }
        assertTrue("no cell of type " + viewType, pos < home.adapter.getItemCount());
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; holder == null && i < 5; i++) {
            list.scrollToPosition(pos);
            layout(main);
            holder = list.findViewHolderForAdapterPosition(pos);
        }
        return holder.itemView;
    }

    /** Lays the screen out and tells whether it shows the text. */
    static boolean shows(Activity activity, String text) {
        layout(activity);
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
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null || !view.isShown()) {
            return false;
        }
        view.performClick();
        AppDriver.idle();
        return true;
    }

    static View find(View view, String text) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
