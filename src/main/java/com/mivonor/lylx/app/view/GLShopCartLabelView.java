/*
 * Lays out label chips in a wrapping FlowLayout. setLabelListData builds icon-and-text rows with
 * optional colors, alpha and a tap that opens a message dialog. setActiveShareLimitLable builds
 * image-only labels of fixed height. Both remove all children first and hide the whole view for a
 * null or empty list, so either call replaces whatever the other drew.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.ShopCartLablePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apmem.tools.layouts.FlowLayout;

import java.util.List;

public class GLShopCartLabelView extends FlowLayout {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mOptions;

    public GLShopCartLabelView(Context context) {
        this(context, null);
    }

    public GLShopCartLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLShopCartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Shared by both fill methods for every image load; created with Bitmap.Config.RGB_565.
        mOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void setLabelListData(final List<ShopCartLablePOJO> labelPOJOList) {
        removeAllViews();

        if (CollectionUtil.isCollectionEmpty(labelPOJOList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            for (final ShopCartLablePOJO labelPOJO : labelPOJOList) {
                View v = mInflater.inflate(R.layout.item_shopcart_label_layout, this, false);
                final ImageView ivLabelIcon = UiHelper.findView(v, R.id.ivLabelIcon);
                TextView tvLabelText = UiHelper.findView(v, R.id.tvLabelText);

                // The load is asynchronous. Until it completes, or if it yields no bitmap, the
                // icon keeps its layout size and shows no image.
                ImageUtil.loadImage(labelPOJO.getImgUrl(), mOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            int w = loadedImage.getWidth();
                            int h = loadedImage.getHeight();

                            // The icon is sized to a third of the bitmap's pixel size, read as dp
                            // and truncated. A 60x45 bitmap gives dp2px(20) by dp2px(15), and a
                            // width of 50 gives dp2px(16).
                            int mWidth = DeviceUtil.dp2px((int) (w * 1.0F / 3));
                            int mHeight = DeviceUtil.dp2px((int) (h * 1.0F / 3));
                            // The cast requires ivLabelIcon's parent in item_shopcart_label_layout
                            // to be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivLabelIcon.getLayoutParams();
                            params.width = mWidth;
                            params.height = mHeight;
                            ivLabelIcon.setLayoutParams(params);

                            ivLabelIcon.setImageBitmap(loadedImage);
                        }
                    }
                });
                tvLabelText.setText(labelPOJO.getText());

                String backgroundColor = labelPOJO.getBackgroundColor();
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // Colors pass through StringUtil.normalizeColor before Color.parseColor. A
                    // string that parseColor cannot read makes it throw IllegalArgumentException
                    // out of this method.
                    v.setBackgroundColor(Color.parseColor(StringUtil.normalizeColor(backgroundColor)));
                }

                float backgroundAlpha = labelPOJO.getBackgroundAlpha();
                // The alpha applies to the whole row, text and icon included, not only its
                // background; 0 makes the row invisible while it still takes space.
                v.setAlpha(backgroundAlpha);

                String fontColor = labelPOJO.getFontColor();
                if (!TextUtils.isEmpty(fontColor)) {
                    tvLabelText.setTextColor(Color.parseColor(StringUtil.normalizeColor(fontColor)));
                }

                final String clickText = labelPOJO.getClickText();
                // Only clickable labels with non-empty clickText get a listener; the dialog shows
                // that text and its button just dismisses it.
                if (labelPOJO.isClick() && !TextUtils.isEmpty(clickText)) {
                    ClickUtil.setNoFastClickListener(v, new ClickUtil.NoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            DialogHelper.showMessageDialog(mContext, clickText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }

                addView(v);
            }
        }
    }


    public void setActiveShareLimitLable(List<LabelPOJO> labelPOJOList){
        removeAllViews();

        if (CollectionUtil.isCollectionEmpty(labelPOJOList)) {
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            int size = DeviceUtil.dp2px(5);
            for(LabelPOJO labelPOJO:labelPOJOList){
                int height = DeviceUtil.dp2px(12);
                // Height is fixed and width follows the label's proportion: if dp2px(12) returns
                // 36 and proportion is 2.5, width is 90.
                int width = (int)(height * labelPOJO.getProportion());
                // LayoutParams here is the class inherited from FlowLayout, which carries the
                // gravity and margins set below.
                LayoutParams layoutParams = new LayoutParams(width,height);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = size;
                layoutParams.topMargin = DeviceUtil.dp2px(2);
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(layoutParams);
                // FIT_XY stretches the image to exactly width by height, whatever its own aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageOptionsUtils.setViewSize(width,height,imageView);
                ImageUtil.displayImage(labelPOJO.getLabelImageUrl(),imageView,mOptions);
                addView(imageView);
            }
        }
    }



}
