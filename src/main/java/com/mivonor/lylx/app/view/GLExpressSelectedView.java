/*
 * Renders express-shipping choices as groups of radio buttons. For each group it keeps the chosen
 * express type in mChecked and a confirmed snapshot in mLastChecked. A tap updates mChecked,
 * rebuilds the whole view and tells the listener whether the choice really changed. The page then
 * recalculates and reports the outcome through setFetchDataSuccess, which either commits mChecked
 * into the snapshot or rolls mChecked back and redraws. setSupportExpress seeds both lists from
 * the isChecked flags, so it must run before anything reads the choices.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ExpressSelectorGroupPOJO;
import com.mivonor.lylx.app.pojo.ExpressSelectorPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单里的快递方式选择：每组单选一种。选择变化时通知页面重新结算，
 * 结算失败（setFetchDataSuccess(false)）则恢复到上一次的选择。
 */
public class GLExpressSelectedView extends LinearLayout {

    public interface OnExpressChangedListener {
        void onExpressChanged(boolean hasChanged);
    }

    private OnExpressChangedListener mListener;
    private List<ExpressSelectorGroupPOJO> mGroups;
    /** 每组当前选中的快递类型，与 mGroups 一一对应 */
    private final List<String> mChecked = new ArrayList<>();
    /**
     * Holds the last choice the page confirmed and is used as the rollback target; it has the same
     * length and order as mChecked.
     */
    private final List<String> mLastChecked = new ArrayList<>();

    public GLExpressSelectedView(Context context) {
        this(context, null);
    }

    public GLExpressSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setExpressChangedListener(OnExpressChangedListener listener) {
        mListener = listener;
    }

    public void setSupportExpress(List<ExpressSelectorGroupPOJO> groups) {
        mGroups = groups;
        mChecked.clear();
        if (groups != null) {
            for (ExpressSelectorGroupPOJO group : groups) {
                // If several entries in a group are flagged as checked, the last one wins. If none
                // is, the group records null, which means no choice yet.
                String checked = null;
                if (group.getExpressList() != null) {
                    for (ExpressSelectorPOJO express : group.getExpressList()) {
                        if (express.isChecked()) {
                            checked = express.getExpressType();
                        }
                    }
                }
                mChecked.add(checked);
            }
        }
        // The starting selection counts as confirmed, so a failed first recalculation falls back
        // to these flagged choices.
        mLastChecked.clear();
        mLastChecked.addAll(mChecked);
        render();
    }

    public boolean isNullExpressList() {
        return mGroups == null || mGroups.isEmpty();
    }

    /** 每组都选了才返回逗号分隔的快递类型，否则返回 null */
    public String getCheckedExpress() {
        // A single null entry means some group has no choice. For example, ["A", null] gives null
        // here, while getCheckedExpressAllowEmpty gives "A". With no groups the list is empty and
        // the result is an empty string, not null.
        if (mChecked.contains(null)) {
            return null;
        }
        return getCheckedExpressAllowEmpty();
    }

    /** 已选的快递类型，逗号分隔，可为空串 */
    public String getCheckedExpressAllowEmpty() {
        StringBuilder sb = new StringBuilder();
        for (String type : mChecked) {
            if (type != null) {
                // The comma goes only between non-null types, so ["A", null, "B"] becomes "A,B"
                // with no empty slot.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(type);
            }
        }
        return sb.toString();
    }

    public void setFetchDataSuccess(boolean success) {
        if (success) {
            mLastChecked.clear();
            mLastChecked.addAll(mChecked);
        } else {
            mChecked.clear();
            mChecked.addAll(mLastChecked);
            render();
        }
    }

    private void render() {
        // Every render discards and recreates all children, and the buttons are not joined in a
        // RadioGroup. Only one button per group is checked because each button's state is
        // recomputed from mChecked.
        removeAllViews();
        // A null group list hides the view entirely; an empty list leaves it visible with no
        // children.
        if (mGroups == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mGroups.size(); i++) {
            ExpressSelectorGroupPOJO group = mGroups.get(i);
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(group.getTitle());
            tvTitle.setTextSize(13);
            tvTitle.setTextColor(0xff999999);
            tvTitle.setPadding(padding, padding, padding, 0);
            addView(tvTitle);
            if (group.getExpressList() == null) {
                continue;
            }
            final int groupIndex = i;
            for (final ExpressSelectorPOJO express : group.getExpressList()) {
                RadioButton rb = new RadioButton(getContext());
                // A null fee is shown as nothing rather than the text null.
                rb.setText(express.getExpressName() + "  " + (express.getExpressFee() == null ? "" : express.getExpressFee()));
                rb.setTextSize(13);
                rb.setGravity(Gravity.CENTER_VERTICAL);
                // A button is checked only when its non-null type equals the stored choice, so an
                // entry with a null type never shows as checked.
                rb.setChecked(express.getExpressType() != null && express.getExpressType().equals(mChecked.get(groupIndex)));
                rb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the entry that is already chosen reports false. A null type
                        // counts as a change only when something else was chosen before.
                        boolean changed = express.getExpressType() == null
                                ? mChecked.get(groupIndex) != null
                                : !express.getExpressType().equals(mChecked.get(groupIndex));
                        mChecked.set(groupIndex, express.getExpressType());
                        // The view is rebuilt before the listener runs, so the new button states
                        // are already in place when it is notified.
                        render();
                        if (mListener != null) {
                            mListener.onExpressChanged(changed);
                        }
                    }
                });
                addView(rb);
            }
        }
    }
}
