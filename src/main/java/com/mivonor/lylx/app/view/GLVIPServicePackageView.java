/*
 * Builds a horizontal row of VIP package items, each a fixed 105 by 75 dp card showing a price and
 * a description, and lets the user select one. Each item's index is stored both as its view tag
 * and as the key of a map entry holding the view and its data. The first item is selected while
 * the row is built. A tap changes the selection by restyling every entry and reporting the new
 * position and data to OnPackageChangeListener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.VipPackagePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * VIP服务包
 */
public class GLVIPServicePackageView extends LinearLayout implements ClickUtil.NoFastClickListener {

    /**
     * item的固定宽度值
     */
    private final int mItemWidth;

    /**
     * item的固定高度值
     */
    private final int mItemHeight;

    /**
     * 当前屏幕的宽度值
     */
    private final int mScreenWidth;

    /**
     * 数据源
     */
    private LinkedHashMap<Integer, ModelEntity> mModelEntity = null;

    /**
     * 布局加载
     */
    private final LayoutInflater mInflater;

    /**
     * 外部接口回调，用于VIP套餐修改监听使用
     */
    private OnPackageChangeListener mPackageChangeListener = null;

    /**
     * 当前选中position
     */
    private int mCurrentPosition = 0;

    public GLVIPServicePackageView(Context context) {
        this(context, null);
    }

    public GLVIPServicePackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPServicePackageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        mScreenWidth = DeviceUtil.getScreenWidth();
        mItemWidth = DeviceUtil.dp2px(105f);
        mItemHeight = DeviceUtil.dp2px(75f);

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /**
     * VIP服务包
     *
     * @param vipPackageList 套餐集合
     */
    public void setVipServicePackage(List<VipPackagePOJO> vipPackageList, OnPackageChangeListener listener) {
        // The listener is stored before the loop so the default selection of item 0 already
        // reports to it.
        this.mPackageChangeListener = listener;
        removeAllViews();
        // A null or empty list hides the view and leaves the old map and selection as they were.
        if (CollectionUtil.isCollectionEmpty(vipPackageList)) {
            setVisibility(GONE);
        } else {
            initMap();
            setVisibility(VISIBLE);
            // The default 10 dp gap applies when there are more than three items.
            int spaceWidth = DeviceUtil.dp2px(10f);//item与item之间的间距
            int size = vipPackageList.size();
            for (int i = 0; i < size; i++) {
                VipPackagePOJO data = vipPackageList.get(i);
                View view = mInflater.inflate(R.layout.view_vip_service_package_layout, this, false);
                TextView tvVipPackagePrice = (TextView) UiHelper.findView(view, R.id.tvVipPackagePrice);
                TextView tvVipPackageText = (TextView) UiHelper.findView(view, R.id.tvVipPackageText);

                // With three or fewer items, the gaps are made equal across the screen, outer ones
                // included; e.g. a 1080 px screen, 315 px items and size 3 give (1080 - 945) / 4 =
                // 33 px. The value is the same on every pass.
                if (size <= 3) {
                    //适配当设置的item个数小于等于3个的代码
                    spaceWidth = (int) ((mScreenWidth - mItemWidth * size) * 1f / (size + 1));
                }
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.width = mItemWidth;
                params.height = mItemHeight;
                params.leftMargin = spaceWidth;
                // Only the last item carries a right margin, so each gap appears once.
                if (i == size - 1) {
                    params.rightMargin = spaceWidth;
                } else {
                    params.rightMargin = 0;
                }
                view.setLayoutParams(params);
                tvVipPackagePrice.setText(data.getPrice());
                tvVipPackageText.setText(data.getVipInfo());
                // The tag is the index that onNoFastClick reads back.
                view.setTag(i);
                putMap(i, view, data);
                // Item 0 gets the selected background and fires onChanged(0, data) at once; the
                // others start with the normal background. This also resets mCurrentPosition to 0
                // on each rebuild.
                if (i == 0) {
                    setCheckedSelector(i, view, data);//默认第一个选中
                } else {
                    view.setBackgroundResource(R.drawable.img_vip_service_item_normal);
                }
                // Clicks are routed through ClickUtil to onNoFastClick on this view.
                ClickUtil.setNoFastClickListener(view, this);
                addView(view);
            }
        }
    }

    /**
     * 初始化复用的Map
     */
    private void initMap() {
        // The map is created on first use and cleared on each call, so entries from a previous
        // list do not remain.
        if (null == mModelEntity) {
            mModelEntity = new LinkedHashMap<>();
        }
        mModelEntity.clear();
    }

    /**
     * 将数据填充到当前的数据源中
     *
     * @param position 当前的位置
     * @param view     布局视图
     */
    private void putMap(int position, View view, VipPackagePOJO data) {
        // Matches the default selection of item 0 made in setVipServicePackage.
        boolean isChecked = position == 0;//设置默认选择的项
        ModelEntity model = new ModelEntity();
        model.mPosition = position;
        model.isChecked = isChecked;
        model.mView = view;
        model.mVipPackagePOJO = data;

        mModelEntity.put(position, model);
    }

    /**
     * 设置选中position的项
     *
     * @param checkedPosition 选中的position
     */
    private void setChecked(int checkedPosition) {
        // Tapping the item that is already selected does nothing and fires no callback.
        if (mCurrentPosition != checkedPosition) {
            // Every entry is restyled so that only the chosen item keeps the selected background;
            // onChanged fires once, for the chosen one.
            for (ModelEntity entity : mModelEntity.values()) {
                if (entity.mPosition == checkedPosition) {
                    entity.mView.setBackgroundResource(R.drawable.img_vip_service_item_selected);
                    entity.isChecked = true;
                    setCheckedSelector(checkedPosition, entity.mView, entity.mVipPackagePOJO);
                } else {
                    entity.mView.setBackgroundResource(R.drawable.img_vip_service_item_normal);
                    entity.isChecked = false;
                }
            }
        }
    }

    /**
     * 点击后设置选中的样式
     *
     * @param checkedPosition 选中的position
     * @param view            点击的view
     */
    private void setCheckedSelector(int checkedPosition, View view, VipPackagePOJO data) {
        // Shared by the initial selection and by taps; it does not clear the other items, which
        // setChecked handles.
        mCurrentPosition = checkedPosition;
        view.setBackgroundResource(R.drawable.img_vip_service_item_selected);
        if (null != mPackageChangeListener) {
            mPackageChangeListener.onChanged(checkedPosition, data);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        Object obj = v.getTag();
        if (null != obj) {
            // The tags set in setVipServicePackage are Integer indexes.
            setChecked((Integer) obj);
        }
    }

    /**
     * 内部数据实体类
     */
    private static class ModelEntity implements Serializable {
        public int mPosition;
        public View mView;
        VipPackagePOJO mVipPackagePOJO;
        public boolean isChecked = false;
    }

    /**
     * 套餐修改回调监听
     */
    public interface OnPackageChangeListener {
        void onChanged(int mPosition, VipPackagePOJO data);
    }

}
