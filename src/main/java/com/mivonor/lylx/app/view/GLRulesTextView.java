/*
 * Renders a list of rule strings as rows, each a bullet icon plus text inflated from
 * item_rule_tips_layout. setRulesTexts removes existing rows and rebuilds them, so repeated calls
 * never stack rows.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

public class GLRulesTextView extends LinearLayout {

    private final LayoutInflater mInflater;

    public GLRulesTextView(Context context) {
        this(context, null);
    }

    public GLRulesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLRulesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
    }

    public void setRulesTexts(List<String> mRules) {
        removeAllViews();

        // A null or empty list leaves the view with no children.
        if (!CollectionUtil.isCollectionEmpty(mRules)) {
            int ruleSize = mRules.size();
            for (int i = 0; i < ruleSize; i++) {
                String rule = mRules.get(i);
                setRuleText(i, ruleSize, rule);
            }
        }
    }

    private void setRuleText(int position, int listSize, String ruleText) {
        View v = getView();
        ImageView ivPoint = UiHelper.findView(v, R.id.ivPoint);
        TextView tvTips = UiHelper.findView(v, R.id.tvTips);

        // The cast holds because getView inflates with this as root, which makes this LinearLayout
        // generate the params. The margin is reset to 0 and only the last row gets 10dp; with 3
        // rules that is position 2.
        LinearLayout.LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.bottomMargin = 0;
        if (position == listSize - 1) {
            params.bottomMargin = DeviceUtil.dp2px(10);
        }
        v.setLayoutParams(params);

        ivPoint.setImageResource(R.drawable.icon_black_point);
        tvTips.setText(ruleText);

        addView(v);
    }

    private View getView() {
        // Each call returns a new, unattached row, which setRuleText adds.
        return mInflater.inflate(R.layout.item_rule_tips_layout, this, false);
    }
}
