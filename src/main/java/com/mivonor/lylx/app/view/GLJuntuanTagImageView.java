/*
 * Shows an image at a fixed width taken from the screen width, with its height scaled to the
 * image's aspect ratio, and places one GLJunTuanImageTagView per tag on top of it. setImageItem
 * does all the work: it sizes and loads the image, then rebuilds the tag layer using the computed
 * height. Round corners, position, tag listener and image click listener are only read inside
 * setImageItem, so they must be set before it is called.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;

public class GLJuntuanTagImageView extends FrameLayout {

    //图片
    private ImageView mImage;
    //打点容器
    private FrameLayout mTagContainer;

    private ImagePOJO mImageItem;


    /**
     * Set on the image as its view tag when a click listener exists, so the shared click handler
     * can tell which image was pressed.
     */
    private int mPosition;

    /**
     * Fixed at construction. The height is recomputed for each image from this width.
     */
    private int mWidth;
    private int mHeight;

    //是否圆角,不设置默认不是
    private boolean mRoundCorner;

    private GLJunTuanImageTagView.ImageTagClickListener mListener;

    private ClickUtil.NoFastClickListener mImageListener;

    public GLJuntuanTagImageView(Context context) {
        this(context, null);
    }

    public GLJuntuanTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLJuntuanTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 设置圆角
     */
    public void setRoundCorner(boolean isRound){
        // Only read inside setImage, so the change takes effect at the next setImageItem.
        mRoundCorner = isRound;
    }


    private void initView() {

        // Screen width minus 20 dp, worked out once. Every image and tag layer uses this width.
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.juntuan_tag_image_layout, this, false);

        mImage = (ImageView) UiHelper.findView(view, R.id.juntuan_image);

        mTagContainer = (FrameLayout) UiHelper.findView(view, R.id.juntuan_tag_container);


        addView(view);
    }

    /**
     * 设置数据
     */
    public void setImageItem(ImagePOJO imageItem) {
        mImageItem = imageItem;

        // setImage must run first, because setImageTag sizes the container and places tags with
        // the mHeight it computes.
        setImage();
        setImageTag();
    }

    /**
     * 设置position
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 为图片打点设置点击事件
     */
    public void setListener(GLJunTuanImageTagView.ImageTagClickListener listener) {
        mListener = listener;
    }

    /**
     * 为图片设置点击
     */
    public void setImageClick(ClickUtil.NoFastClickListener imageListener) {
        mImageListener = imageListener;
    }

    /**
     * 设置图片和宽高
     */
    private void setImage() {
        // Integer arithmetic keeps the aspect ratio. For example, width 1060 and an 800x600 image
        // give 1060 * 600 / 800 = 795; an image width of zero throws ArithmeticException.
        mHeight = mWidth * mImageItem.getHeight() / mImageItem.getWidth();

        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.height = mHeight;
        params.width = mWidth;


        if (mRoundCorner) {
            ImageUtil.displayRoundedImage(mImageItem.getUrl(), mImage);
        } else {
            ImageUtil.displayImage(mImageItem.getUrl(), mImage);
        }

        // The click handler and position tag are attached only when setImageClick was called
        // before this.
        if (null != mImageListener) {
            mImage.setTag(mPosition);
            ClickUtil.setNoFastClickListener(mImage, mImageListener);
        }
    }

    /**
     * 设置图片上的打点
     */
    private void setImageTag() {
        // Old tag views are cleared first so that repeated setImageItem calls do not stack tags.
        // The container height is set to mHeight only when the image has tags.
        mTagContainer.removeAllViews();
        if (!CollectionUtil.isCollectionEmpty(mImageItem.getImgTag())) {
            ViewGroup.LayoutParams params = mTagContainer.getLayoutParams();
            params.height = mHeight;
            for (JunTuanImageTagPOJO imageTag : mImageItem.getImgTag()) {
                GLJunTuanImageTagView juntuanTagView = new GLJunTuanImageTagView(getContext());
                // Without a listener the overload with no click handlers is used, so those tags
                // react only to dragging, if it is enabled.
                if (null == mListener) {
                    juntuanTagView.setImageTag(imageTag, mWidth, mHeight);
                } else {
                    juntuanTagView.setImageTag(imageTag, mWidth, mHeight, mListener);
                }

                // Wrap-content sizing lets each tag size itself to its content; its place on the
                // image comes from its own setX and setY.
                mTagContainer.addView(juntuanTagView, FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
