/*
 * Builds the installment screens' views in code from one shared set of colours and sizes. A
 * subclass calls the builders after onCreate has stored the context. It uses createRootLayout for
 * the page and createTitleBar at the top, then fills createRelativeLayout rows with
 * createItemTextView texts, and uses createTextView for texts stacked below a view by id. Every
 * builder reads the colour and size fields at the moment it is called, so a subclass that changes
 * them must do so before it builds.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the installment screens. They are built in code (the module ships no layouts), so this class holds
 * the shared look (colours, sizes) and the builders for the root layout, the title bar, rows and texts.
 * Sizes given to the builders are in dp (text sizes in sp).
 */
public class LLBaseActivity extends Activity {

    /**
     * Set to this activity in onCreate and passed to every view constructor below, so the builders
     * can only be used once super.onCreate has run.
     */
    protected Context context;

    /**
     * Background of the bar; the back and right texts use it too, so only their text shows against
     * the bar.
     */
    protected int titleBarColor = Color.parseColor("#FFFFFF");
    protected int titleTextColor = Color.parseColor("#333333");
    protected int itemTextColor = Color.parseColor("#333333");
    protected int hintTextColor = Color.parseColor("#999999");
    /**
     * Background of rows made by createRelativeLayout.
     */
    protected int textBackground = Color.parseColor("#FFFFFF");
    /**
     * Background of the root layout, visible wherever rows do not cover it.
     */
    protected int pageBackground = Color.parseColor("#F5F5F5");
    /**
     * Row defaults for subclasses: text size in sp, margin in dp, and gravity; itemMargin also
     * insets the title bar's buttons from the bar's edges.
     */
    protected int itemTextSize = 15;
    protected int itemMargin = 15;
    protected int itemGravity = Gravity.CENTER_VERTICAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Converts dp to pixels for this screen's density and truncates the result: 15 dp at density
     * 1.5 is 22.5 px, which is returned as 22.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The page's root, filling the window.
     */
    protected RelativeLayout createRootLayout() {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(pageBackground);
        return root;
    }

    /**
     * A 48dp bar at the top with a back button and the activity's title; showRightButton adds a "完成" button
     * on the right that also closes the page. The bar has an id so other views can sit below it.
     */
    protected RelativeLayout createTitleBar(boolean showRightButton) {
        RelativeLayout bar = new RelativeLayout(context);
        // generateViewId gives an id that does not clash with ids from the R class.
        bar.setId(View.generateViewId());
        bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(48)));
        bar.setBackgroundColor(titleBarColor);

        // The back text hugs the left edge, itemMargin dp in, and fills the bar's height.
        TextView back = createItemTextView(true, 16, itemMargin, titleTextColor, titleBarColor, "返回", Gravity.CENTER_VERTICAL);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, which returns to whatever started it.
                finish();
            }
        });
        bar.addView(back);

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title is centred in the whole bar, not between the buttons, so it stays in the
        // middle whether or not the right button is shown.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(titleTextColor);
        // The activity's title is read once, here; a later setTitle does not change the bar.
        title.setText(getTitle());
        bar.addView(title);

        if (showRightButton) {
            // Right-aligned counterpart of the back text.
            TextView right = createItemTextView(false, 16, itemMargin, titleTextColor, titleBarColor, "完成", Gravity.CENTER_VERTICAL);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action as back: the page closes and no result is set here.
                    finish();
                }
            });
            bar.addView(right);
        }
        return bar;
    }

    /**
     * A full-width centred text placed below the view with id belowId, marginTop dp lower.
     */
    protected TextView createTextView(int textSize, int belowId, int marginTop, int textColor, int background, String text) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW refers to a sibling, so the view with belowId must sit in the same RelativeLayout
        // as this text.
        params.addRule(RelativeLayout.BELOW, belowId);
        // marginTop is in dp and converted here; for example, 10 at density 2 gives 20 px.
        params.topMargin = dp(marginTop);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(background);
        textView.setText(text);
        return textView;
    }

    /**
     * A row container: height in dp, width in dp or a LayoutParams constant (MATCH_PARENT / WRAP_CONTENT).
     */
    protected RelativeLayout createRelativeLayout(int height, int width) {
        RelativeLayout layout = new RelativeLayout(context);
        // Positive sizes are dp and get converted, while zero and negative values pass through
        // unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their meaning. Height 50 with
        // width MATCH_PARENT at density 2 gives a row 100 px tall and full width. The arguments
        // come height first, but the constructor takes width first.
        layout.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? dp(width) : width, height > 0 ? dp(height) : height));
        layout.setBackgroundColor(textBackground);
        return layout;
    }

    /**
     * A text inside a row, full height, against the left edge (alignLeft) or the right edge, margin dp in.
     */
    protected TextView createItemTextView(boolean alignLeft, int textSize, int margin, int textColor, int background,
                                          String text, int gravity) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Only the margin on the side the text hugs is set; the other side has none.
        if (alignLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = dp(margin);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = dp(margin);
        }
        textView.setLayoutParams(params);
        // gravity places the text inside its own full-height box; CENTER_VERTICAL centres it
        // vertically in the row.
        textView.setGravity(gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(background);
        textView.setText(text);
        return textView;
    }
}
