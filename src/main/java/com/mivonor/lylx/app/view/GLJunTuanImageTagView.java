/*
 * Draws one tag over an image as a view that holds two mirrored copies of the same content, a left
 * and a right layout, and shows only one of them according to the tag's label direction. A
 * setImageTag call stores the tag object and the image's width and height, then setValues fills
 * both copies and posts setPosition. setPosition turns the tag's fractional label coordinates into
 * pixel offsets, keeps them inside the image and writes them back onto the same tag object. When
 * dragging is enabled, onTouchEvent moves the view with the finger and flips direction at the side
 * edges. Clicks on the title, shop and brand are forwarded to an ImageTagClickListener.
 */
package com.mivonor.lylx.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * 图片打点自定义view
 */
public class GLJunTuanImageTagView extends RelativeLayout {

    //左侧布局
    private View mLeftLayout;
    /**
     * Child views of the left copy. Each has a twin in the right copy, and setValues always writes
     * both, so flipping direction shows the same content.
     */
    private TextView mLeftDesc;
    private View mLeftTitleLayout;
    private ImageView mLeftCartView;
    private TextView mLeftTitle;
    private TextView mLeftPrice;
    private TextView mLeftBrand;
    private TextView mLeftShop;
    //右侧布局
    private View mRightLayout;
    private TextView mRightDesc;
    private View mRightTitleLayout;
    private ImageView mRightCartView;
    private TextView mRightTitle;
    private TextView mRightPrice;
    private TextView mRightBrand;
    private TextView mRightShop;

    private boolean mCanDrag;//文案是否可以拖动

    /**
     * This is the caller's own object, not a copy, so positions and direction written here by
     * setPosition, dragging and toggleDirection stay on the caller's data.
     */
    private JunTuanImageTagPOJO mImageTag;
    /**
     * Only the four-argument setImageTag sets this; the one-argument overload uses it to attach
     * handlers again after the ids change.
     */
    private ImageTagClickListener mClickListener;

    /**
     * Size of the image the tag sits on, not of this view. It is used to turn fractional label
     * coordinates into pixels and as the bound for clamping.
     */
    private int mWidth;//imageview宽度
    private int mHeight;//imageview高度

    public GLJunTuanImageTagView(Context context) {
        this(context, null);
    }

    public GLJunTuanImageTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist and the field lookups are done before
     * any setImageTag call.
     */
    public GLJunTuanImageTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setView();
    }

    public JunTuanImageTagPOJO getImageTag() {
        return mImageTag;
    }

    private void setView() {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // the single child of this RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.juntuan_image_tag_layout, this, false);

        mLeftLayout = UiHelper.findView(view, R.id.lTagLayout);
        mLeftDesc = (TextView) UiHelper.findView(view, R.id.lDesc);
        mLeftTitleLayout = UiHelper.findView(view, R.id.lTitleLayout);
        mLeftCartView = (ImageView) UiHelper.findView(view, R.id.lShoppingCart);
        mLeftTitle = (TextView) UiHelper.findView(view, R.id.lTitle);
        mLeftPrice = (TextView) UiHelper.findView(view, R.id.lPrice);
        mLeftBrand = (TextView) UiHelper.findView(view, R.id.lBrand);
        mLeftShop = (TextView) UiHelper.findView(view, R.id.lShop);

        mRightLayout = UiHelper.findView(view, R.id.rTagLayout);
        mRightDesc = (TextView) UiHelper.findView(view, R.id.rDesc);
        mRightTitleLayout = UiHelper.findView(view, R.id.rTitleLayout);
        mRightCartView = (ImageView) UiHelper.findView(view, R.id.rShoppingCart);
        mRightTitle = (TextView) UiHelper.findView(view, R.id.rTitle);
        mRightPrice = (TextView) UiHelper.findView(view, R.id.rPrice);
        mRightBrand = (TextView) UiHelper.findView(view, R.id.rBrand);
        mRightShop = (TextView) UiHelper.findView(view, R.id.rShop);

        addView(view);
    }

    /**
     * 设置参数
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag, int width, int height) {
        // This overload attaches no click handlers. It is also the only overload that caps shop
        // and brand text at half the image width; for example, a 1000 px image gives a 500 px cap.
        mImageTag = imageTag;
        mWidth = width;
        mHeight = height;
        // The container size is handed to the tag before setValues posts setPosition, which reads
        // the tag's positions.
        mImageTag.setContainer(mWidth, mHeight);
        mLeftShop.setMaxWidth(mWidth / 2);
        mLeftBrand.setMaxWidth(mWidth / 2);
        mRightShop.setMaxWidth(mWidth / 2);
        mRightBrand.setMaxWidth(mWidth / 2);

        setValues();
    }

    /**
     * 设置参数
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag, int width, int height, ImageTagClickListener listener) {
        // mImageTag must be assigned before attachClickListeners runs, because that method reads
        // the ids from it.
        mImageTag = imageTag;
        mWidth = width;
        mHeight = height;
        mImageTag.setContainer(mWidth, mHeight);
        mClickListener = listener;
        attachClickListeners(listener);

        setValues();
    }

    private void attachClickListeners(ImageTagClickListener listener) {
        // A zero id means no handler for that row. Left and right twins get identical handlers,
        // and the ids and names are copied into the handler objects at this moment, so a later id
        // change needs this method to run again.
        if (0 != mImageTag.getShareId()) {
            ClickUtil.setNoFastClickListener(mLeftTitleLayout, new TitleLayoutClick(listener, mImageTag.getShareId()));
            ClickUtil.setNoFastClickListener(mRightTitleLayout, new TitleLayoutClick(listener, mImageTag.getShareId()));
        }
        if (0 != mImageTag.getShopId()) {
            ClickUtil.setNoFastClickListener(mLeftShop, new ShopLayoutClick(listener, mImageTag.getShopId(), mImageTag.getShopName()));
            ClickUtil.setNoFastClickListener(mRightShop, new ShopLayoutClick(listener, mImageTag.getShopId(), mImageTag.getShopName()));
        }
        if (0 != mImageTag.getBrandId()) {
            ClickUtil.setNoFastClickListener(mLeftBrand, new BrandLayoutClick(listener, mImageTag.getBrandId(), mImageTag.getBrandName()));
            ClickUtil.setNoFastClickListener(mRightBrand, new BrandLayoutClick(listener, mImageTag.getBrandId(), mImageTag.getBrandName()));
        }
    }

    /**
     * 用传入的标签数据更新当前标签
     */
    public void setImageTag(JunTuanImageTagPOJO imageTag) {
        // Requires an earlier call to another overload, because it writes into the existing
        // mImageTag. Copying field by field keeps that object's positions, direction and label
        // coordinates. It does not call setValues, so the shown text changes only when setValues
        // runs.
        mImageTag.setType(1);
        mImageTag.setBrandId(imageTag.getBrandId());
        mImageTag.setBrandName(imageTag.getBrandName());
        mImageTag.setShopId(imageTag.getShopId());
        mImageTag.setShopName(imageTag.getShopName());
        mImageTag.setPrice(imageTag.getPrice());
        mImageTag.setCurrency(imageTag.getCurrency());
        mImageTag.setCurrencyName(imageTag.getCurrencyName());
        mImageTag.setShareId(imageTag.getShareId());
        mImageTag.setItemTitle(imageTag.getItemTitle());
        if (mClickListener != null) {
            attachClickListeners(mClickListener);
        }
    }

    /**
     * 设置打点内容是否可以拖动
     */
    public void isCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    /**
     * 变换标签显示方向
     */
    public void toggleDirection() {
        // Only swaps which copy is visible. Position is not recomputed, so the tag keeps its
        // current x and y.
        mImageTag.setLabelDirection(!mImageTag.isLabelDirection());
        setDirection();
    }

    /**
     * 设置页面值
     */
    public void setValues() {
        // Direction is applied first. Each block below then hides both copies of a row when its
        // value is blank or zero, and otherwise shows both with the same text.
        setDirection();

        if (StringUtil.isBlank(mImageTag.getDesc())) {
            mLeftDesc.setVisibility(GONE);
            mRightDesc.setVisibility(GONE);
        } else {
            mLeftDesc.setVisibility(VISIBLE);
            mRightDesc.setVisibility(VISIBLE);
            mLeftDesc.setText(mImageTag.getDesc());
            mRightDesc.setText(mImageTag.getDesc());
        }

        if (0 == mImageTag.getShareId()) {
            mLeftCartView.setVisibility(GONE);
            mRightCartView.setVisibility(GONE);
        } else {
            mLeftCartView.setVisibility(VISIBLE);
            mRightCartView.setVisibility(VISIBLE);
        }

        if (StringUtil.isBlank(mImageTag.getItemTitle())) {
            mLeftTitleLayout.setVisibility(GONE);
            mRightTitleLayout.setVisibility(GONE);
        } else {
            mLeftTitleLayout.setVisibility(VISIBLE);
            mRightTitleLayout.setVisibility(VISIBLE);
            mLeftTitle.setText(mImageTag.getItemTitle());
            mRightTitle.setText(mImageTag.getItemTitle());
        }

        if (0 == mImageTag.getPrice()) {
            mLeftPrice.setVisibility(GONE);
            mRightPrice.setVisibility(GONE);
        } else {
            String price;
            // With no currency the yuan sign is put in front. For example, price 99 with a blank
            // currency gives ¥ followed by the getter's text for 99, while currency "$" gives "$"
            // followed by that same text.
            if (StringUtil.isBlank(mImageTag.getCurrency())) {
                price = "¥" + mImageTag.getPrice();
            } else {
                price = mImageTag.getCurrency() + mImageTag.getPrice();
            }
            mLeftPrice.setVisibility(VISIBLE);
            mRightPrice.setVisibility(VISIBLE);
            mLeftPrice.setText(price);
            mRightPrice.setText(price);
        }

        if (StringUtil.isBlank(mImageTag.getBrandName())) {
            mLeftBrand.setVisibility(GONE);
            mRightBrand.setVisibility(GONE);
        } else {
            mLeftBrand.setVisibility(VISIBLE);
            mRightBrand.setVisibility(VISIBLE);
            mLeftBrand.setText(mImageTag.getBrandName());
            mRightBrand.setText(mImageTag.getBrandName());
        }

        if (StringUtil.isBlank(mImageTag.getShopName())) {
            mLeftShop.setVisibility(GONE);
            mRightShop.setVisibility(GONE);
        } else {
            mLeftShop.setVisibility(VISIBLE);
            mRightShop.setVisibility(VISIBLE);
            mLeftShop.setText(mImageTag.getShopName());
            mRightShop.setText(mImageTag.getShopName());
        }

        // Deferred with post so it runs later on the UI thread, after this view has been added and
        // measured. setPosition needs this view's own getWidth and getHeight, which are zero
        // before layout.
        post(new Runnable() {
            @Override
            public void run() {
                setPosition();
            }
        });
    }

    /**
     * A zero actual x or y counts as not yet placed, and both are then derived from the label
     * fractions. So a tag that was clamped to the left or top edge, and stored as 0, is derived
     * again on the next call.
     */
    private void setPosition() {
        float x = 0;//新的x坐标
        if (mImageTag.getActualX() == 0 || mImageTag.getActualY() == 0) {
            // When the left copy is shown, x moves left by the tag's own width so the tag ends at
            // the point. For example, image width 1000, labelX 0.5 and tag width 200 give 500 -
            // 200 = 300.
            if (mImageTag.isLabelDirection()) {
                x = -getWidth();
            }

            mImageTag.setActualX((float) (mImageTag.getLabelX() * mWidth + x));
            // The tag is centred vertically on the point. For example, labelY 0.3, image height
            // 800 and tag height 60 give 240 - 30 = 210; the halving uses integer division.
            mImageTag.setActualY((float) (mImageTag.getLabelY() * mHeight - getHeight() / 2), getHeight());
        }

        // Clamp so the whole tag stays inside the image. For example, image width 1000, tag width
        // 200 and x 900 give 800.
        if (mImageTag.getActualX() < 0) {
            mImageTag.setActualX(0);
        } else if (mImageTag.getActualX() > mWidth - getWidth()) {
            mImageTag.setActualX(mWidth - getWidth(), getWidth());
        }

        if (mImageTag.getActualY() < 0) {
            mImageTag.setActualY(0, getHeight());
        } else if (mImageTag.getActualY() > mHeight - getHeight()) {
            mImageTag.setActualY(mHeight - getHeight(), getHeight());
        }

        setX(mImageTag.getActualX());
        setY(mImageTag.getActualY());
    }

    /**
     * Raw screen coordinates, so the view's own movement while dragging does not change the
     * measured finger delta.
     */
    private float lastX;//手指上一点的x坐标
    private float lastY;//手指上一点的y坐标
    public boolean isOnMove;//是否正在移动文案

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first on every event. When dragging is off, returning false lets the event go
        // on to the parent.
        super.onTouchEvent(event);
        if (!mCanDrag) {
            return false;
        }

        switch (event.getActionMasked()) {
            // Returning true on down is what makes the later move and up events come to this view.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                isOnMove = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is last minus current, so subtracting it moves the view with the
                // finger. For example, lastX 100 and rawX 130 give dx -30, so x grows by 30.
                float dx = lastX - event.getRawX();
                float dy = lastY - event.getRawY();

                float x = getX() - dx;
                float y = getY() - dy;

                // Vertical movement is held to [0, image height - tag height].
                if (y < 0) {
                    y = 0;
                } else if (y > mHeight - getHeight()) {
                    y = mHeight - getHeight();
                }

                // Pushing past a side edge first flips to the copy that points inward; only once
                // it already points inward is x held at the edge. On the move that flips, x is
                // left as computed.
                if (x < 0) {//向左移动到底时切换显示方向
                    if (mImageTag.isLabelDirection()) {
                        mImageTag.setLabelDirection(false);
                        setDirection();
                    } else {
                        x = 0;
                    }
                } else if (x > mWidth - getWidth()) {//向右移动到底时切换显示方向
                    if (mImageTag.isLabelDirection()) {
                        x = mWidth - getWidth();
                    } else {
                        mImageTag.setLabelDirection(true);
                        setDirection();
                    }
                }

                // A zero-duration animator set on the "x" and "y" properties moves both axes
                // together in a single start call.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "y", getY(), y);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "x", getX(), x);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator2, animator1);
                set.setDuration(0);
                set.start();

                // The reference point moves to the current finger position, so each move applies
                // only the delta since the last event.
                lastX = event.getRawX();
                lastY = event.getRawY();
                isOnMove = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (lastX == event.getRawX() && lastY == event.getRawY()) {
                }
                // Positions are written back only after a real drag, which turns the drag into the
                // tag's stored placement.
                if (isOnMove) {
                    mImageTag.setActualX(getX(), getWidth());
                    mImageTag.setActualY(getY(), getHeight());

                }
                return false;
        }

        return false;
    }

    /**
     * The hidden copy is GONE rather than INVISIBLE, so it takes no layout space and this view's
     * width is that of the visible copy.
     */
    private void setDirection() {
        if (mImageTag.isLabelDirection()) {
            mLeftLayout.setVisibility(VISIBLE);
            mRightLayout.setVisibility(GONE);
        } else {
            mLeftLayout.setVisibility(GONE);
            mRightLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 标题布局点击事件
     */
    private class TitleLayoutClick implements ClickUtil.NoFastClickListener {
        private ImageTagClickListener mClickListener;
        private long shareId;

        public TitleLayoutClick(ImageTagClickListener clickListener, long id) {
            mClickListener = clickListener;
            shareId = id;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toHaitaoDetail(shareId);
        }
    }

    /**
     * 店铺布局点击事件
     */
    private class ShopLayoutClick implements ClickUtil.NoFastClickListener {
        private ImageTagClickListener mClickListener;
        private long shopId;
        private String shopName;

        public ShopLayoutClick(ImageTagClickListener clickListener, long id, String name) {
            mClickListener = clickListener;
            shopId = id;
            shopName = name;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toShop(shopId, shopName);
        }
    }

    /**
     * 品牌布局点击事件
     */
    private class BrandLayoutClick implements ClickUtil.NoFastClickListener {
        private ImageTagClickListener mClickListener;
        private long brandId;
        private String brandName;

        public BrandLayoutClick(ImageTagClickListener clickListener, long id, String name) {
            mClickListener = clickListener;
            brandId = id;
            brandName = name;
        }

        @Override
        public void onNoFastClick(View v) {
            mClickListener.toBrand(brandId, brandName);
        }
    }

    /**
     * Receives the ids and names as they were when the handlers were attached, not as the tag
     * holds them at click time.
     */
    public interface ImageTagClickListener {
        /**
         * 跳转到海淘详情页
         *
         * @param id 海淘详情id
         */
        public void toHaitaoDetail(long id);

        /**
         * 跳转到店铺
         *
         * @param id   店铺id
         * @param name 店铺名称
         */
        public void toShop(long id, String name);

        /**
         * 跳转到品牌
         *
         * @param id   品牌id
         * @param name 品牌名称
         */
        public void toBrand(long id, String name);
    }

}
