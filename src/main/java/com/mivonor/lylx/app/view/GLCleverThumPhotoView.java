/*
 * A horizontal strip of photo thumbnails followed by an "add" tile, with one thumbnail at a time
 * marked as selected. addImageUrls clears the strip, loads each thumbnail with Glide, and records
 * it in mModelEntity under its position. The photo at position 0 becomes the selection, and the
 * add tile is shown unless exactly nine photos are stored. Tapping a thumbnail moves the
 * selection, and tapping the add tile asks the listener for more images. removeThumDisplayImage
 * drops a photo by its original URL, renumbers the rest from 0, restores the add tile when needed
 * and moves the selection. For each photo, the map key, the entity's mPosition and the child view
 * index must stay equal, because clicks, removal and setThumDisplayImage all look photos up by
 * position.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 添加照片
 */
public class GLCleverThumPhotoView extends LinearLayout {
    private final LayoutInflater mInflater;

    /**
     * 缓存象索引ID
     */
    private int mUrlIndex = 0;

    /**
     * Photos keyed by position from 0; null until addImageUrls first runs.
     */
    private LinkedHashMap<Integer, ModelEntity> mModelEntity = null;
    private OnCheckedChangeListener mOnCheckedChangeListener = null;
    /**
     * Position of the selected photo. It is set by setCheckedSelector and read by
     * setThumDisplayImage and by removal.
     */
    private int mCurrentPosition = 0;

    private final DisplayImageOptions mOptions;

    public GLCleverThumPhotoView(Context context) {
        this(context, null);
    }

    public GLCleverThumPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCleverThumPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mOptions = ImageOptionsUtils.createOptions(R.drawable.album_default,
                R.drawable.album_default, R.drawable.album_default,
                Bitmap.Config.RGB_565);
        mUrlIndex = 0;

        initView();
    }

    private void initView() {
        // A freshly built view shows only the add tile until images are supplied.
        addLastView();
    }

    private View getView() {
        return mInflater.inflate(R.layout.item_clever_addimage_layout, this, false);
    }

    private void addLastView() {
        View v = getView();
        ImageView ivPic = UiHelper.findView(v, R.id.ivPic);

        ivPic.setImageResource(R.drawable.icon_social_addimage);

        // Both the tile and its image get a listener, so tapping either one requests more images.
        ClickUtil.setOnNoFastClickListener(v, new AddViewClickListener());

        ClickUtil.setOnNoFastClickListener(ivPic, new AddViewClickListener());

        addView(v);
    }

    /**
     * A tap on the photo that is already selected is ignored, so the listener is not called again.
     */
    private void setCheckedItem(int newPosition) {
        if (mCurrentPosition != newPosition) {
            setChecked(newPosition);
        }
    }

    /**
     * 设置选中位置
     *
     * @param position 选中的索引
     */
    private void setChecked(int position) {
        // Negative positions are clamped to 0. For example, removing the selected photo at 0
        // yields -1, which becomes 0.
        if (position <= 0) {
            position = 0;
        }

        int pos = position;
        // Every photo is visited: the match gets the red border, is flagged, and fires the
        // listener through setCheckedSelector, while the others get a transparent background. If
        // no photo has this position, nothing ends up selected and the listener is not called.
        for (ModelEntity mode : mModelEntity.values()) {
            if (mode.mPosition == pos) {
                mode.mView.setBackgroundResource(R.drawable.shape_round_border_red);
                mode.isChecked = true;

                setCheckedSelector(pos, mode.mView, true);
            } else {
                mode.mView.setBackgroundResource(R.color.transparent);
                mode.isChecked = false;
            }
        }
    }

    private void setCheckedSelector(int position, View v, boolean isRed) {
        // The selection is recorded before notifying, so a listener that calls setThumDisplayImage
        // reaches the newly selected photo.
        mCurrentPosition = position;

        v.setBackgroundResource(R.drawable.shape_round_border_red);

        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onChanged(position, isRed);
        }
    }

    /**
     * 设置本地相册列表展示图片
     *
     * @param drawable 当前选中项显示的图片
     */
    public void setThumDisplayImage(Drawable drawable) {
        if (mModelEntity == null || drawable == null) {
            return;
        }

        // Only the selected photo's image is replaced; a position with no stored photo is ignored.
        ModelEntity mode = mModelEntity.get(mCurrentPosition);

        if (mode != null) {
            ImageView mImageView = mode.mImageView;
            mImageView.setImageDrawable(drawable);
            mImageView.invalidate();
        }
    }

    /**
     * 删除相册 缓存展示ImageView
     *
     * @param url 要删除的原图地址
     */
    public void removeThumDisplayImage(String url) {
        if (mModelEntity == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Photos whose original URL equals url are left out of the kept list, and model ends up as
        // the last such photo.
        ArrayList<ModelEntity> mList = new ArrayList<ModelEntity>();
        ModelEntity model = null;

        for (ModelEntity entity : mModelEntity.values()) {
            String mOrgUrl = entity.mOrgUrl;

            if (url.equals(mOrgUrl)) {
                model = entity;
            } else {
                mList.add(entity);
            }
        }

        if (model != null) {
            // Saved before renumbering so the selection can be shifted afterwards.
            int oldPosition = mCurrentPosition;
            mModelEntity.clear();
            int position = 0;

            // Survivors are renumbered from 0 with no gaps. For example, removing position 1 from
            // [0, 1, 2] turns the old 2 into 1.
            for (ModelEntity entity : mList) {
                entity.mPosition = position;

                mModelEntity.put(position, entity);
                position++;
            }

            mUrlIndex = mModelEntity.size();

            // model was not renumbered, so its mPosition still holds the removed photo's child
            // index.
            int index = model.mPosition;

            removeViewAt(index);

            // When the child count equals the photo count, the add tile is absent, which happens
            // after nine photos. For example, with nine photos, removing one leaves eight children
            // and mUrlIndex 8, so the tile is appended.
            if (getChildCount() == mUrlIndex) {
                addLastView();
            }

            int newPosition = oldPosition;
            // The selection moves back one step when the removed photo was selected or when the
            // old index now lies past the end. For example, with four photos and position 3
            // selected, removing 3 leaves mUrlIndex at 3, so the selection becomes 2.
            if (oldPosition == index || oldPosition >= mUrlIndex) {
                newPosition = oldPosition - 1;
            }

            setChecked(newPosition);
        }

    }

    /**
     * 添加数据源
     *
     * @param mUrlList    地址集合
     * @param mOrgUrlList 原图地址集合
     * @param onCheckedChangeListener 改变监听
     */
    public void addImageUrls(ArrayList<String> mUrlList, ArrayList<String> mOrgUrlList, OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;

        removeAllViews();

        initMap();

        addImageUrls(mUrlList, mOrgUrlList);

        // The add tile is appended after the photos unless exactly nine are stored.
        if (9 != getPhotoCount()) {
            addLastView();
        }

    }

    /**
     * Inserts each thumbnail at mUrlIndex, just before the add tile when one exists. mOrgUrlList
     * is read by the same index, so it needs at least as many entries as mUrlList.
     */
    public void addImageUrls(ArrayList<String> mUrlList, ArrayList<String> mOrgUrlList) {
        if (!CollectionUtil.isCollectionEmpty(mUrlList)) {

            for (int i = 0, len = mUrlList.size(); i < len; i++) {
                String url = mUrlList.get(i);
                String mOrgUrl = mOrgUrlList.get(i);

                View v = getView();
                ImageView ivPic = UiHelper.findView(v, R.id.ivPic);

                // Glide loads with memory and disk caching turned off, so each thumbnail is
                // decoded from its source again.
                Glide.with(getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivPic);

                putMap(mUrlIndex, url, mOrgUrl, v, ivPic);

                // The photo at position 0 becomes the selection and is reported to the listener;
                // later photos are added unselected.
                if (mUrlIndex == 0) {
                    setCheckedSelector(mUrlIndex, v, true);
                }

                addView(v, mUrlIndex);

                mUrlIndex++;
            }
        }
    }

    /**
     * 初始化
     */
    private void initMap() {
        // The existing map is reused and emptied, so entries from a previous call do not survive.
        if (mModelEntity == null) {
            mModelEntity = new LinkedHashMap<Integer, ModelEntity>();
        }

        mModelEntity.clear();
    }

    /**
     * 存入数据
     *
     * @param position 索引
     * @param mUrl     图片地址
     * @param mOrgUrl  原图地址
     * @param view     指示View
     * @param iv       显示图片
     */
    private void putMap(int position, String mUrl, String mOrgUrl, View view, ImageView iv) {
        boolean isChecked = (position == 0) ? true : false;
        ModelEntity mode = new ModelEntity(position, view, iv);
        mode.isChecked = isChecked;
        mode.mUrl = mUrl;
        mode.mOrgUrl = mOrgUrl;

        mModelEntity.put(position, mode);
    }

    /**
     * One per thumbnail: holds its position, its views and both URLs. Its constructor wires taps
     * on the container and on the image to select it.
     */
    private class ModelEntity implements ClickUtil.NoFastClickListener,
            Serializable {
        /**
         * 默认索引0
         */
        public boolean isChecked = false;
        public int mPosition;
        public final View mView;
        final ImageView mImageView;
        String mUrl;
        String mOrgUrl;

        ModelEntity(int position, View view, ImageView iv) {
            mPosition = position;
            mView = view;
            mImageView = iv;

            ClickUtil.setOnNoFastClickListener(mView, this);
            ClickUtil.setOnNoFastClickListener(mImageView, this);
        }

        @Override
        public void onNoFastClick(View v) {
            // Reads the current mPosition, which removal may have renumbered, so a tap follows the
            // photo's new index.
            setCheckedItem(mPosition);
        }
    }

    /**
     * 得到图片的数量
     *
     * @return 图片的数量
     */
    private int getPhotoCount() {
        // Counts photos only, not the add tile.
        return mModelEntity == null ? 0 : mModelEntity.size();
    }

    private class AddViewClickListener implements ClickUtil.NoFastClickListener {

        @Override
        public void onNoFastClick(View v) {
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onClickAddImage();
            }
        }

    }

    /**
     * 对外回调接口
     */
    public interface OnCheckedChangeListener {
        /**
         * Every call in this class passes true for isChecked, along with the newly selected
         * position.
         */
        void onChanged(int position, boolean isChecked);

        void onClickAddImage();
    }
}
