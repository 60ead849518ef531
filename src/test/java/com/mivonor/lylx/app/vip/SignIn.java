/*
 * Shared helpers for the vip tests. meTab signs a seeded user in and returns the main screen on
 * its me tab. The other helpers read or click views by their shown text. texts walks the view tree
 * depth-first and joins the text of every shown TextView with '|', which the tests match as cells.
 * clickText finds a shown TextView with exactly the given text, clicks its nearest clickable
 * ancestor and then runs pending work.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;

import static org.junit.Assert.assertTrue;

/** Signs a seeded user in (AppDriver.login), then opens the main screen on the me tab; plus small screen helpers. */
final class SignIn {

    private SignIn() {
    }

    static GLMainActivity meTab(String phone) {
        AppDriver.login(phone);
        // Stops the test at once if the session is not signed in, before any screen is built.
        assertTrue(UserSessionManager.ensureLoggedIn());
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(4);
        AppDriver.waitFor(() -> main.findViewById(R.id.viewYouHuiJuan) != null);
        // Runs whatever is still queued after the tab content appears, so callers get a settled
        // screen.
        AppDriver.idle();
        return main;
    }

    /** Every text the activity shows, joined by '|'. */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Clicks the nearest clickable view around the shown text. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // On failure the message lists every shown text of the activity, to show what was on
        // screen instead.
        assertTrue(text + " not shown in " + texts(activity), view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    private static View find(View view, String text) {
        // Only a shown TextView whose whole text equals the given text matches, so partial text or
        // hidden views never do; the first match in depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
        if (view instanceof TextView && view.isShown()) {
            // Every shown TextView adds its text followed by '|', empty ones too: cells "A" and ""
            // give "A||". Groups are still walked, and their children check isShown themselves.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
