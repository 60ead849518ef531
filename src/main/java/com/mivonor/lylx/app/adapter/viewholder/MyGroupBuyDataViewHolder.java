/*
 * Binds one group-buy order row: product image, name, group price, struck-through original price,
 * joined-people count and a status label. A tap anywhere on the row is sent to the shared advert
 * click handler. The constructor caches the child views and the row's context, and
 * bindGroupBuyInfo runs on each bind, turning null strings into empty text so a recycled row does
 * not show an earlier item's name or prices.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.MyGroupBuyInfoPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MyGroupBuyDataViewHolder extends UltimateRecyclerviewViewHolder {

    private View rootView;
    private Context mContext;
    private ImageView mImageView;
    private TextView mNameTextView;
    private TextView groupPriceTextView;
    private TextView singlePriceTextView;
    private TextView peopleCountTextView;
    private TextView statusTextView;

    public MyGroupBuyDataViewHolder(View contentView) {
        super(contentView);
        rootView = contentView;
        mContext = contentView.getContext();
        mImageView = (ImageView) UiHelper.findView(contentView, R.id.item_group_buy_goods_img);
        mNameTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_goods_name);
        groupPriceTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_group_price);
        singlePriceTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_single_price);
        peopleCountTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_people_count);
        statusTextView = (TextView) UiHelper.findView(contentView, R.id.item_group_buy_status);
    }

    /**
     * The listener captures this groupBuyInfo, and on tap its transition info goes to the advert
     * click handler together with the row's context.
     */
    public void bindGroupBuyInfo(final MyGroupBuyInfoPOJO groupBuyInfo) {
        ClickUtil.setNoFastClickListener(rootView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                AdvertClickActionUtil.handleAdvertClick(mContext, groupBuyInfo.getTransitionInfo());
            }
        });

        final String groupBuyItemImg = groupBuyInfo.getGroupBuyItemImg();
        final String groupBuyName = groupBuyInfo.getGroupBuyName();
        final String groupBuyPrice = groupBuyInfo.getGroupBuyPrice();
        final String itemCurPrice = groupBuyInfo.getItemCurPrice();
        final int joinPeople = groupBuyInfo.getJoinPeople();
        final int groupStatus = groupBuyInfo.getGroupStatus();

        //显示拼团商品图片
        if(groupBuyItemImg != null)
            Glide.with(mContext).load(groupBuyInfo.getGroupBuyItemImg()).into(mImageView);
        else
            // Loading a null URL cancels the row's pending load and clears the image view.
            Glide.with(mContext).load(groupBuyItemImg).into(mImageView);

        //显示拼团商品名称
        mNameTextView.setText((groupBuyName == null) ? "" : groupBuyName);

        //显示拼团价格
        groupPriceTextView.setText((groupBuyPrice == null) ? "" : "¥" + groupBuyPrice);

        //显示原单价
        singlePriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        // The paint flags set just above replace all existing flags, which is why anti-aliasing is
        // listed along with strike-through. A null price shows empty text instead of a lone
        // currency sign.
        singlePriceTextView.setText((itemCurPrice == null) ? "" : "¥" + itemCurPrice);

        //显示拼团人数
        peopleCountTextView.setText(String.format(UiHelper.getString(R.string.count_group_buy), joinPeople));

        //显示拼团状态
        statusTextView.setSelected(groupStatus != 2);
        // The selected state set above is false only for status 2, which this switch labels
        // failed. A status outside 0 to 2 leaves the label text from the previous bind in place
        // while still marking the view selected.
        switch (groupStatus) {
            case 0:
                statusTextView.setText(R.string.group_buy_continue);
                break;
            case 1:
                statusTextView.setText(R.string.group_buy_success);
                break;
            case 2:
                statusTextView.setText(R.string.group_buy_failed);
                break;
            default:
                break;
        }
    }
}
