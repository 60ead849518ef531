/*
 * Binds a brand introduction header: an optional title with an image, and a description passed
 * through CustomLinkLogic for display. Taps on the author layout are forwarded to the
 * ItemClickListener with the view type and the bound author. The header container is made visible
 * on every bind.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 品牌 — 品牌介绍，父ViewHolder
 */
public class GLAuthorHeaderViewHolder extends UltimateRecyclerviewViewHolder {
    private final Context mContext;
    private final LinearLayout headerParent;

    private final LinearLayout authorLayout;
    private final ImageView advertImage;
    private final TextView contentText;
    private final TextView nameText;
    private AuthorPOJO mAuthorPOJO = null;
    private final DisplayImageOptions mHeaderOptions;
    private final ItemClickListener mClickListener;
    private int mViewType;

    public GLAuthorHeaderViewHolder(View view, Context context, ItemClickListener clickListener) {
        super(view);
        this.mContext = context;
        this.mClickListener = clickListener;
        // The default avatar resource is passed for all three placeholder image arguments, with
        // RGB_565 decoding and a MarginBitmapDisplayer.
        final int defaultFaceResId = UserSessionManager.getDefaultAvatarResId();
        mHeaderOptions = ImageOptionsUtils.createOptionsWithDisplayer(defaultFaceResId, defaultFaceResId,
                defaultFaceResId, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());

        headerParent = UiHelper.findView(view, R.id.llAuthorHeaderParent);
        authorLayout = UiHelper.findView(view, R.id.llAuthor);
        advertImage = UiHelper.findView(view, R.id.ivAuthorAdvert);
        nameText = UiHelper.findView(view, R.id.tvAuthorName);
        contentText = UiHelper.findView(view, R.id.tvAuthorContent);
    }

    public void bind(int pos, int viewType, AuthorPOJO author) {
        mPosition = pos;
        mAuthorPOJO = author;
        mViewType = viewType;

        headerParent.setVisibility(View.VISIBLE);
        // The click listener is attached only when the author carries skip information.
        if (author.getSkipInfomation() != null) {
            ClickUtil.setNoFastClickListener(authorLayout, this);
        }
        // 设置app名称及图片信息
        String title = author.getDisplayTitle();
        // A non-empty title shows both the image and the name; an empty or null title hides both,
        // checking visibility first to skip redundant calls.
        if (!TextUtils.isEmpty(title)) {
            advertImage.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(author.getDisplayImageUrl(),
                    advertImage, mHeaderOptions);
            nameText.setText(title);
        } else {
            if (advertImage.getVisibility() != View.GONE) {
                advertImage.setVisibility(View.GONE);
            }
            if (nameText.getVisibility() != View.GONE) {
                nameText.setVisibility(View.GONE);
            }
        }
        CustomLinkLogic.setLinkText(mContext, contentText, author.getDesc());
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llAuthor:    //介绍界面
                if (mClickListener != null) {
                    mClickListener.onClick(mViewType, null, mAuthorPOJO);
                }
                break;
        }
    }
}
