/*
 * Binds the goods summary shown above a comment list: thumbnail, title, price, star score and
 * good-rate text, followed by one button per comment tag in a FlowLayout. The constructor looks up
 * the views and configures the star bar once, and bindData fills them for a row and rebuilds the
 * tag buttons on every call. Each tag button carries its CommentTagPOJO as its view tag and
 * reports taps to this holder through ClickUtil's no-fast-click listener.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.GoodsCommentStatisticPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.view.GLFontButton;
import com.mivonor.lylx.app.view.GLStarGradeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GLGoodsCommentGoodsViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;

    /**
     * Created once per holder with RGB_565, which stores two bytes per pixel instead of four, and
     * reused for every goods image bound here.
     */
    private DisplayImageOptions mImageOptions;

    private ImageView mGoodsImage;
    private TextView goodsTitleText;
    private TextView goodsPriceText;

    private GLStarGradeView starView;
    private TextView goodRateText;
    private FlowLayout commentTagLayout;

    public GLGoodsCommentGoodsViewHolder(Context context, View itemView, ItemClickCallback callback) {
        super(itemView, callback);
        this.mContext = context;
        mImageOptions = ImageOptionsUtils.createDefaultOptions(Bitmap.Config.RGB_565);
        mGoodsImage = (ImageView) UiHelper.findView(itemView, R.id.goods_image);
        goodsTitleText = (TextView) UiHelper.findView(itemView, R.id.goods_title);
        goodsPriceText = (TextView) UiHelper.findView(itemView, R.id.goods_price);
        starView = (GLStarGradeView) UiHelper.findView(itemView, R.id.star_view);
        goodRateText = (TextView) UiHelper.findView(itemView, R.id.good_rate_text);
        starView.setAllowClickStar(false);
        commentTagLayout = (FlowLayout) UiHelper.findView(itemView, R.id.comment_button_layout);

        initStarView();
    }

    /**
     * Sets the star bar up for display only: on and off drawables, star clicks disabled and each
     * star 17dp square.
     */
    private void initStarView() {
        starView.setStarOnResId(R.drawable.icon_star_on);
        starView.setStarOffResId(R.drawable.icon_star_off);
        starView.setAllowClickStar(false);
        int star_width = DeviceUtil.dp2px(17);
        int star_height = DeviceUtil.dp2px(17);
        starView.initStar(star_width, star_height);
    }

    public void bindData(int position, GoodsCommentStatisticPOJO pojo) {
        mPosition = position;

        ImageUtil.displayImage(pojo.getMainThumbImgUrl(), mGoodsImage, mImageOptions);
        goodsTitleText.setText(pojo.getShareName());
        // The price follows a ¥ sign, e.g. a price of 59.9 is shown as ¥59.9.
        goodsPriceText.setText("\u00a5" + pojo.getPrice());
        starView.setRating(pojo.getScore());
        goodRateText.setText(pojo.getGoodRate());

        // A recycled holder still holds the previous row's buttons, so they are cleared before the
        // new tags are added.
        commentTagLayout.removeAllViews();
        List<GoodsCommentStatisticPOJO.CommentTagPOJO> list = pojo.getTags();
        // A null or empty tag list leaves the layout with no buttons.
        if (!CollectionUtil.isCollectionEmpty(list)) {
            for (GoodsCommentStatisticPOJO.CommentTagPOJO tagPOJO : list) {
                Button button = new GLFontButton(mContext);
                // Each label is the tag name followed by its count in parentheses, e.g. name Good
                // with count 12 gives Good(12).
                button.setText(tagPOJO.getTagName() + "(" + tagPOJO.getCount() + ")");
                button.setTextSize(11.0F);
                button.setTextColor(UiHelper.getColor(R.color.standard_white));
                button.setPadding(DeviceUtil.dp2px(10), 0, DeviceUtil.dp2px(10), 0);
                button.setGravity(Gravity.CENTER);
                // Unselected tags use shape_round_alpha_zfl_red and a selected tag switches to
                // shape_detail_round_red.
                int rid = R.drawable.shape_round_alpha_zfl_red;
                if (tagPOJO.isSelected()) {
                    rid = R.drawable.shape_detail_round_red;
                }
                button.setBackgroundResource(rid);
                // The tag POJO rides on the button so the click handler can tell which tag was
                // tapped.
                button.setTag(tagPOJO);
                // Buttons wrap their text width at a fixed 20dp height, with 10dp gaps to the
                // right and below so they flow into spaced rows.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, DeviceUtil.dp2px(20));
                params.rightMargin = DeviceUtil.dp2px(10);
                params.bottomMargin = DeviceUtil.dp2px(10);
                button.setLayoutParams(params);
                ClickUtil.setOnNoFastClickListener(button, this);
                commentTagLayout.addView(button);
            }
        }
    }
}
