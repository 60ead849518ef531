/*
 * Shows share options in a pay popup as a single-choice list. Each row has an image, a title, the
 * share fee written between 赚 and 元, and a checked or unchecked icon. The selection is kept in the
 * check flag of each ShareItemPOJO in the list passed in, so the holder of that list reads the
 * choice from it. Tapping an unchecked row clears every flag, sets its own flag and rebinds all
 * rows.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.SharePayPOJO;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PayPopupWindowAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy, and check flags are written back into its
     * items.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItems;
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShareHolder((ShareItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareHolder(parent,viewType);
    }
    public PayPopupWindowAdapter(List<SharePayPOJO.ShareItemPOJO> shares,Context context) {
        shareItems = shares;
        mInflater = LayoutInflater.from(context);
        mOptions = ImageOptionsUtils.defaultOptions();
    }

    public ShareItemHolder createShareHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.coustom_pay_popup_item, parent, false);
        return new ShareItemHolder(view);
    }

    public void bindShareHolder(ShareItemHolder holder, int position) {
        // Image, title, fee and icon are set on every bind, because holders are reused across
        // rows.
        final SharePayPOJO.ShareItemPOJO shareItem = shareItems.get(position);
        final ShareItemHolder shareHolder = holder;

        ImageUtil.displayImage(shareItem.getImgUrl(), shareHolder.imageView, mOptions);
        shareHolder.titleText.setText(shareItem.getItemTitle());
        // The fee goes through NumberUtil.roundToTwoDecimals, then doubleToString, and is then
        // placed between 赚 and 元.
        String freeConstructer ="赚"+ NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareItem.getShareFee()))+"元";
        shareHolder.freeText.setText(freeConstructer);

        if (shareItem.isCheck()) {
            shareHolder.checkBox.setImageResource(R.drawable.icon_checked);
        } else {
            shareHolder.checkBox.setImageResource(R.drawable.icon_unchecked);
        }
        // A new listener replaces the previous one on each bind and captures this row's item and
        // holder.
        shareHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already checked does nothing, so once a choice is made
                // one item always stays selected.
                if (!shareItem.isCheck()) {
                    int counts = shareItems.size();
                    for (int i = 0; i < counts; i++) {
                        shareItems.get(i).setCheck(false);
                    }
                    // The icon changes at once. notifyDataSetChanged then rebinds every row so the
                    // previously checked row shows as unchecked.
                    shareHolder.checkBox.setImageResource(R.drawable.icon_checked);
                    shareItem.setCheck(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // shareItems must be non-null, since its size is read directly.
        return shareItems.size();
    }

    class ShareItemHolder extends RecyclerView.ViewHolder {
        //分享选择布局
        LinearLayout shareLayout;
        //选择状态
        ImageView checkBox;
        //分享图标
        ImageView imageView;
        //分享名
        TextView titleText;
        //每项优惠金额
        TextView freeText;

        public ShareItemHolder(View itemView) {
            super(itemView);

            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_pay_layout);
            checkBox = (ImageView) itemView.findViewById(R.id.share_pay_checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.share_pay_img);
            titleText = (TextView) itemView.findViewById(R.id.share_pay_title);
            freeText = (TextView) itemView.findViewById(R.id.share_pay_free);
        }
    }
}
