/*
 * Shows a bottom popup with two wheels for choosing the two attribute values of a product SKU, and
 * hands the matching SKU back to the caller. initData reads the SKU model and an optional
 * preselected SKU from the intent extras. initView binds the views, then calls setSkuData, which
 * fills both wheels and moves each one to the value of the preselected or default SKU. On confirm,
 * setConfirm reads both wheel positions, finds the SKU whose two values match ignoring case, and
 * returns it under "param-value" with RESULT_OK. Tapping the backdrop or cancel closes the popup
 * without calling setResult.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.manager.StatusBarManager;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.SkuWheelAdapter;

import java.util.List;

/**
 * 商品详情页，选择 SKU 数值
 */
public class GLDetailSelectedSkuActivity extends GLParentActivity implements OnWheelChangedListener {
    private RelativeLayout rlParentContainer = null;
    private TextView tvCancel = null;
    private TextView tvConfirm = null;
    private TextView tvAName = null;
    private TextView tvBName = null;
    private WheelView wvAValue = null;
    private WheelView wvBValue = null;

    /**
     * Holds the value lists and the full SKU list. It stays null when no extras arrive; setSkuData
     * then leaves the wheels empty, and setConfirm skips its lookup.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    /**
     * The SKU that is returned. It starts as the passed-in selection, falls back to the model's
     * default in setSkuData, and is replaced by the matched SKU on confirm.
     */
    private ItemSkuPOJO.ItemSku mSelectedItemSku = null;

    @Override
    protected void initData() {
        // The translucent status bar uses the same semi-transparent black as the popup backdrop,
        // so the dimming also covers the status bar area.
        StatusBarManager statusBarManager = new StatusBarManager(this);
        statusBarManager.setTranslucent(true);
        statusBarManager.setColor(UiHelper.getColor(R.color.alpha_bg_black));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both extras are read with a raw get and cast, so an extra of another type throws
            // ClassCastException here.
            mItemSkuPOJO = (ItemSkuPOJO) extras.get("param-value");
            mSelectedItemSku = (ItemSkuPOJO.ItemSku) extras.get("param-value1");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_checked_size_chart_popu);

        rlParentContainer = (RelativeLayout) findView(R.id.rlParentContainer);
        tvCancel = (TextView) findView(R.id.tvCancel);
        tvConfirm = (TextView) findView(R.id.tvConfirm);
        tvAName = (TextView) findView(R.id.tvAName);
        tvBName = (TextView) findView(R.id.tvBName);
        wvAValue = (WheelView) findView(R.id.wvAValue);
        wvBValue = (WheelView) findView(R.id.wvBValue);
        // Must run after the views are looked up, because it writes into the name labels and the
        // wheels.
        setSkuData();
    }

    private void setSkuData() {
        if (mItemSkuPOJO != null) {
            String aName = mItemSkuPOJO.getaName();
            String bName = mItemSkuPOJO.getbName();
            // An empty attribute name is shown as a fixed placeholder text. setConfirm uses the
            // same text as the value for an empty side, so that side then matches only SKUs that
            // store exactly that text.
            aName = TextUtils.isEmpty(aName) ? "\u65e0\u9700\u8bbe\u7f6e" : aName;
            bName = TextUtils.isEmpty(bName) ? "\u65e0\u9700\u8bbe\u7f6e" : bName;
            tvAName.setText(aName);
            tvBName.setText(bName);
            // The loops below dereference the selected SKU, so a missing selection falls back to
            // the model's default SKU.
            if (mSelectedItemSku == null) {
                mSelectedItemSku = mItemSkuPOJO.getDefaultSku();
            }
            List<ItemSkuPOJO.ValueSku> aVals = mItemSkuPOJO.getaVals();
            List<ItemSkuPOJO.ValueSku> bVals = mItemSkuPOJO.getbVals();

            // Each wheel gets its own adapter over its own value list, at text size 14, in list
            // order. setConfirm relies on that order to map positions back to values.
            SkuWheelAdapter adapter = new SkuWheelAdapter(GLDetailSelectedSkuActivity.this, aVals);
            adapter.setTextSize(14);
            SkuWheelAdapter adapter1 = new SkuWheelAdapter(GLDetailSelectedSkuActivity.this, bVals);
            adapter1.setTextSize(14);
            wvAValue.setViewAdapter(adapter);
            wvBValue.setViewAdapter(adapter1);

            // 未找到匹配项时选中第一项
            if (!CollectionUtil.isCollectionEmpty(aVals)) {
                int positionA = 0;
                int sizeA = aVals.size();
                for (int i = 0; i < sizeA; i++) {
                    ItemSkuPOJO.ValueSku valueSku = aVals.get(i);
                    // Compared ignoring case. For example, with values [S, M, L] and a selected
                    // aVal of "m", wheel A starts at index 1.
                    if (valueSku.getValue().equalsIgnoreCase(mSelectedItemSku.getaVal())) {
                        positionA = i;
                        break;
                    }
                }
                wvAValue.setCurrentItem(positionA);
            }

            if (!CollectionUtil.isCollectionEmpty(bVals)) {
                int positionB = 0;
                // The same search as above, run over the B values against the selected bVal.
                int sizeA = bVals.size();
                for (int i = 0; i < sizeA; i++) {
                    ItemSkuPOJO.ValueSku valueSku = bVals.get(i);
                    if (valueSku.getValue().equalsIgnoreCase(mSelectedItemSku.getbVal())) {
                        positionB = i;
                        break;
                    }
                }
                wvBValue.setCurrentItem(positionB);
            }

        }
    }

    @Override
    protected void setListener() {
        // Backdrop, cancel and confirm all send their clicks through ClickUtil to onNoFastClick.
        ClickUtil.setNoFastClick(rlParentContainer, this);
        ClickUtil.setNoFastClick(tvCancel, this);
        ClickUtil.setNoFastClick(tvConfirm, this);

        wvAValue.addChangingListener(this);
        wvBValue.addChangingListener(this);
    }

    @Override
    public void onNoFastClick(View v) {
        getWindow().getDecorView().clearFocus();
        switch (v.getId()) {
            case R.id.rlParentContainer:
            case R.id.tvCancel:
                // The backdrop and cancel close the popup without setResult, so the caller
                // receives no SKU extra.
                ActivityNavigator.getInstance().closeActivity(GLDetailSelectedSkuActivity.this);
                break;
            case R.id.tvConfirm:
                setConfirm();
                break;
            default:
                break;
        }
    }

    private void setConfirm() {
        if (mItemSkuPOJO != null) {
            // Wheel positions are indexes into the same lists the adapters were built from in
            // setSkuData.
            int aPosition = wvAValue.getCurrentItem();
            int bPosition = wvBValue.getCurrentItem();
            List<ItemSkuPOJO.ValueSku> aVals = mItemSkuPOJO.getaVals();
            List<ItemSkuPOJO.ValueSku> bVals = mItemSkuPOJO.getbVals();

            ItemSkuPOJO.ValueSku aValueSku = getValueSku(aPosition, aVals);
            ItemSkuPOJO.ValueSku bValueSku = getValueSku(bPosition, bVals);

            // A side whose list is null, or whose position is out of range, becomes the
            // placeholder text used for empty names.
            String aVal = aValueSku == null ? "\u65e0\u9700\u8bbe\u7f6e" : aValueSku.getValue();
            String bVal = bValueSku == null ? "\u65e0\u9700\u8bbe\u7f6e" : bValueSku.getValue();

            List<ItemSkuPOJO.ItemSku> skuList = mItemSkuPOJO.getSkus();
            int size = skuList.size();
            // The first SKU that matches on both values wins. For example, wheels on "M" and "Red"
            // pick a SKU stored as aVal "m", bVal "red". If nothing matches, the earlier passed-in
            // or default SKU is kept.
            for (int i = 0; i < size; i++) {
                ItemSkuPOJO.ItemSku sku = skuList.get(i);
                if (sku.getaVal().equalsIgnoreCase(aVal) && sku.getbVal().equalsIgnoreCase(bVal)) {
                    mSelectedItemSku = sku;
                    break;
                }
            }
        }
        // The result is sent even when the model is null. The extra is then the passed-in
        // selection, which may itself be null.
        Intent data = new Intent();
        data.putExtra("param-value", mSelectedItemSku);
        setResult(RESULT_OK, data);
        ActivityNavigator.getInstance().closeActivity(GLDetailSelectedSkuActivity.this);
    }

    /**
     * Returns null for a null list or a position outside 0..size-1; for example, position 0 on an
     * empty list gives null.
     */
    private ItemSkuPOJO.ValueSku getValueSku(int position, List<ItemSkuPOJO.ValueSku> skus) {
        if (skus == null || position < 0 || position >= skus.size()) {
            return null;
        }
        return skus.get(position);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 选中数值改变回调
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation leaves the screen underneath static while this popup
        // slides out downward.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    /**
     * Together with the two overrides below, this tells GLParentActivity: no toolbar, no
     * swipe-back layout, and treat the screen as a popup.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }
}
