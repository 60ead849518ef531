/*
 * Builds and shows ActionSheet dialogs through a chain of show overloads. The overloads fill in
 * defaults (empty title, a single confirm button, a localized cancel label) and all lead to one
 * instance method, which applies the sheet theme, configures the builder and shows the sheet. The
 * instance methods use the activity and fragment manager given at construction. The static
 * overload instead takes a Context and gets the support fragment manager from it.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.ActionSheet;

public class ActionSheetHelper {

    private final Activity mActivity;
    private final FragmentManager mFragmentManager;

    public ActionSheetHelper(Activity activity, FragmentManager fragmentManager) {

        this.mActivity = activity;
        this.mFragmentManager = fragmentManager;
    }

    /**
     * An empty title makes the five-argument show skip setTitle and setTag, so the sheet appears
     * without a title.
     */
    public void show(String[] OtherButtonTitles, ActionSheet.ActionSheetListener listener) {
        show("", OtherButtonTitles, listener);
    }

    /**
     * Preset with the add_to_black_title string as the title and a single confirm button.
     */
    public void show(ActionSheet.ActionSheetListener listener) {
        show(UiHelper.getString(R.string.add_to_black_title), new String[]{UiHelper.getString(R.string.confirm)}, listener);
    }

    public void show(String title, ActionSheet.ActionSheetListener listener) {
        show(title, new String[]{UiHelper.getString(R.string.confirm)}, listener);
    }

    /**
     * Passes true, so the builder gets setFristButtonTextColor(true) for the first of the other
     * buttons.
     */
    public void showWithFirstButtonColor(String[] OtherButtonTitles, ActionSheet.ActionSheetListener listener) {
        show("", OtherButtonTitles, true, listener);
    }

    /**
     * menu1 becomes the sheet title, and the cancel label comes from the cancel string resource.
     */
    public void show(String menu1, String[] OtherButtonTitles, ActionSheet.ActionSheetListener listener) {
        show(OtherButtonTitles, UiHelper.getString(R.string.cancel), menu1, listener);
    }

    public void show(String menu1, String[] OtherButtonTitles, boolean withFstColor, ActionSheet.ActionSheetListener listener) {
        show(OtherButtonTitles, UiHelper.getString(R.string.cancel), menu1, withFstColor, listener);
    }

    public ActionSheet show(String[] OtherButtonTitles, String CancelButtonTitle, String Title, ActionSheet.ActionSheetListener listener) {
        return show(OtherButtonTitles, CancelButtonTitle, Title, false, listener);
    }

    public ActionSheet show(String[] OtherButtonTitles, String CancelButtonTitle, String Title, boolean withFirstButtonColor, ActionSheet.ActionSheetListener listener) {
        // The theme is applied to the activity itself, not only to this sheet.
        mActivity.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(mActivity, mFragmentManager)
                .setCancelButtonTitle(CancelButtonTitle)
                .setOtherButtonTitles(OtherButtonTitles)
                .setFristButtonTextColor(withFirstButtonColor);
        // The title is also used as the tag, but only when it is non-empty; null or "" leaves both
        // unset.
        if (!TextUtils.isEmpty(Title)) {
            builder.setTitle(Title).setTag(Title);
        }
        return builder
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }

    public static ActionSheet show(Context mContext,
                                   String Title,
                                   String CancelButtonTitle,
                                   ActionSheet.ActionSheetListener listener,
                                   String... OtherButtonTitles) {
        // mContext must be a FragmentActivity, because its support fragment manager is taken
        // through a cast below. A null or empty cancel label falls back to the cancel string.
        // Unlike the instance method, Title is set even when it is empty.
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        if (TextUtils.isEmpty(CancelButtonTitle)) {
            CancelButtonTitle = UiHelper.getString(R.string.cancel);
        }
        return ActionSheet.createBuilder(mContext, ((FragmentActivity) mContext).getSupportFragmentManager())
                .setCancelButtonTitle(CancelButtonTitle)
                .setTitle(Title)
                .setOtherButtonTitles(OtherButtonTitles)
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }

}
