/*
 * Renders a single-choice list of payment methods, one row per GLOrderPaymentModel in the data
 * source. bindViewHolder shifts the adapter position past any header view. PaymentViewHolder.bind
 * then fills the row and registers its CheckBox in the shared checkBoxes map under that data
 * position. Ticking a box, or tapping an enabled row that is not yet checked, ends in
 * setItemChecked: it unchecks every other registered box, writes isCheck back to the matching
 * models and calls notifyDataSetChanged so rows rebind from the models. The header factory returns
 * null and header binding does nothing.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.model.GLOrderPaymentModel;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GLPaymentSelectedAdapter extends UltimateViewAdapter {

    /**
     * Image loader options from ImageOptionsUtils, reused for every remote payment icon.
     */
    private final DisplayImageOptions mOptions;
    /**
     * CheckBoxes of bound rows, keyed by data position and shared by all holders so setItemChecked
     * can reach every row. Entries are added on each bind and never removed, so a recycled
     * CheckBox can stay registered under earlier positions as well.
     */
    private Map<Integer, CheckBox> checkBoxes = new LinkedHashMap<>();

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((UltimateRecyclerviewViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group) {
        return inflatePaymentViewHolder(group);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup group) {
        // Delegates to createFooterViewHolder, which returns null, so this adapter supplies no
        // header holder.
        return createFooterViewHolder(group);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int i) {
        return wrapViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    public GLPaymentSelectedAdapter(Context context, List dataSource) {
        super(context, dataSource);
        mOptions = ImageOptionsUtils.getDefaultOptions();
    }

    public UltimateRecyclerviewViewHolder wrapViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder inflatePaymentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_payment_list_layout, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public long generateHeaderId(int i) {
        // Every item reports the same header id, 0.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the raw data size and does not include a header view.
        return getDataSize();
    }

    public void bindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // When hasHeaderView() returns true, positions are shifted down by one before reading the data, so
        // position 3 reads item 2.
        int tmpPos = position;
        if (hasHeaderView())
            tmpPos--;
        // The view type is looked up with the unshifted adapter position, while the data read uses
        // tmpPos.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                ((PaymentViewHolder) holder).bind(tmpPos, (GLOrderPaymentModel) getItem(tmpPos));
            }
            break;
            // Types 2 and 3 only get a full-width span and no data binding.
            case 3:
            case 2:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int i) {
    }

    /**
     * Row holder that also listens to its own CheckBox; row taps arrive through ClickUtil's
     * no-fast-click wrapper as onNoFastClick.
     */
    private class PaymentViewHolder extends UltimateRecyclerviewViewHolder implements CompoundButton.OnCheckedChangeListener {
        private final LinearLayout llPayItem;

        private ImageView ivPayIcon = null;
        private TextView tvAccountType = null;
        private TextView tvBalance = null;
        private TextView tvPayTypeDesc = null;
        private CheckBox cbChecked = null;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            llPayItem = (LinearLayout) UiHelper.findView(itemView, R.id.llPayItem);
            ivPayIcon = (ImageView) UiHelper.findView(itemView, R.id.ivPayIcon);
            tvAccountType = (TextView) UiHelper.findView(itemView, R.id.tvAccountType);
            tvBalance = (TextView) UiHelper.findView(itemView, R.id.tvBalance);
            tvPayTypeDesc = (TextView) UiHelper.findView(itemView, R.id.tvPayTypeDesc);
            cbChecked = (CheckBox) UiHelper.findView(itemView, R.id.cbChecked);
        }

        /**
         * position is the header-adjusted data index. It is stored as the tag on both the row and
         * the CheckBox so the listeners can recover it later.
         */
        public void bind(int position, GLOrderPaymentModel item) {
            mPosition = position;
            // Both secondary texts start hidden so a recycled row does not keep the previous
            // item's state; balance is shown again below, and the description only when the item
            // has one.
            tvBalance.setVisibility(View.GONE);
            tvPayTypeDesc.setVisibility(View.GONE);
            llPayItem.setTag(position);
            // A disabled item gets no row click listener, and both the row and its CheckBox are
            // disabled, so it cannot be selected from this row.
            if (!item.isEnabled()) {
                llPayItem.setOnClickListener(null);
            } else {
                ClickUtil.setOnNoFastClickListener(llPayItem, PaymentViewHolder.this);
            }
            llPayItem.setEnabled(item.isEnabled());
            String imageUrl = item.getPayIconUrl();
            // TextUtils.isEmpty also covers null, so a missing or empty URL falls back to the
            // local drawable from getPayIcon.
            if (TextUtils.isEmpty(imageUrl)) {
                ivPayIcon.setImageResource(item.getPayIcon());
            } else {
                ImageUtil.displayImage(imageUrl, ivPayIcon, mOptions);
            }
            tvAccountType.setText(item.getPayName());
            tvBalance.setVisibility(View.VISIBLE);
            // The listener is detached first because setChecked would otherwise fire
            // onCheckedChanged and run setItemChecked while binding.
            cbChecked.setOnCheckedChangeListener(null);
            cbChecked.setChecked(item.isCheck());
            cbChecked.setEnabled(item.isEnabled());
            cbChecked.setTag(position);

            // Map.put replaces any CheckBox stored earlier under this position with this row's
            // box.
            checkBoxes.put(mPosition, cbChecked);
            cbChecked.setOnCheckedChangeListener(this);
            if (!TextUtils.isEmpty(item.getPayDesc())) {
                tvPayTypeDesc.setVisibility(View.VISIBLE);
                tvPayTypeDesc.setText(item.getPayDesc());
            } else {
                tvPayTypeDesc.setVisibility(View.GONE);
            }

        }


        @Override
        public void onNoFastClick(View v) {
            if (v.getId() == R.id.llPayItem) {
                // Recovers the data position from the tag set in bind.
                int pos = (int) llPayItem.getTag();
                CheckBox checkBox = checkBoxes.get(pos);
                // Only an unchecked row is acted on, so tapping a row selects it but never
                // deselects it; the call made is always setItemChecked(pos, true).
                if (!checkBox.isChecked()) {
                    setItemChecked(pos, !checkBox.isChecked());
                }
            } else {
                super.onNoFastClick(v);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the data position from the CheckBox tag set in bind.
            int pos = (int) buttonView.getTag();
            setItemChecked(pos, isChecked);
        }


        /**
         * Enforces single choice across all registered CheckBoxes. Example: boxes at positions 0,
         * 1 and 2 with p = 1 and isChecked = true leave box and model 1 checked, and boxes and
         * models 0 and 2 unchecked. With isChecked = false the box at p and its model are left as
         * they are, and only the others are cleared.
         */
        private void setItemChecked(int p, boolean isChecked) {
            Set<Map.Entry<Integer, CheckBox>> entries = checkBoxes.entrySet();
            for (Map.Entry<Integer, CheckBox> entry : entries) {
                int pos = entry.getKey();
                CheckBox cbChecked = entry.getValue();
                // Each listener is removed around setChecked so these programmatic changes do not
                // re-enter onCheckedChanged and recurse.
                cbChecked.setOnCheckedChangeListener(null);
                if (pos == p) {
                    if (isChecked) {
                        cbChecked.setChecked(true);
                        // getItem takes the map key directly, which is the header-adjusted data
                        // index stored by bind.
                        GLOrderPaymentModel model = (GLOrderPaymentModel) getItem(pos);
                        model.setIsCheck(true);
                    }
                } else {
                    cbChecked.setChecked(false);
                    GLOrderPaymentModel model = (GLOrderPaymentModel) getItem(pos);
                    model.setIsCheck(false);
                }
                cbChecked.setOnCheckedChangeListener(this);
            }
            // Rebinds all rows so each one shows the updated isCheck flags of the models.
            notifyDataSetChanged();
        }
    }
}
