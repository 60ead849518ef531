/*
 * A bottom popup with three linked wheels for province, city and district, which returns the three
 * chosen names to the caller. initData reads the starting names. setUpData fills the province
 * wheel from AreaDataLoader and selects the starting entries. Each wheel change rebuilds the
 * wheels below it: a province change calls updateCities, which ends in updateAreas, and a city
 * change calls updateAreas. After setUpData, mProvince, mCity and mDistrict track the current
 * wheel positions, and confirmResult returns them.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.AreaDataLoader;
import com.mivonor.lylx.app.manager.StatusBarManager;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * @类描述：选择地址
 */
public class AddressSelectAct extends GLParentActivity implements OnWheelChangedListener {
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;

    /**
     * Holds the area tables and the current selection; the wheel callbacks read and write its
     * selected fields.
     */
    private AreaDataLoader mProvinceLogic = null;

    public static final int RESULT_CODE_DEFAULT = 0;
    public static final int RESULT_CODE_SELECTED = 1;
    public static final int RESULT_CODE_ERROR = 2;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    /**
     * Together with the next two overrides, this shows the page as a popup with no toolbar and no
     * swipe-back; initData also sets a translucent dark status bar.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    protected void initData() {
        StatusBarManager statusBarManager = new StatusBarManager(this);
        statusBarManager.setStatusBarTranslucent(true);
        statusBarManager.setStatusBarColor(UiHelper.getColor(R.color.alpha_bg_black));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Starting names; a missing or unmatched name leaves that wheel on its first entry.
            mProvince = bundle.getString("param-value");
            mCity = bundle.getString("param-value1");
            mDistrict = bundle.getString("param-value2");
        }
    }

    @Override
    protected void initView() {
        // Closes before any layout is set when the user is not signed in.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().goBack(this);
        } else {
            setContentView(R.layout.address_select_popup1);
            mProvinceLogic = new AreaDataLoader();
            setUpViews();
            setUpData();
        }
    }

    private void setUpViews() {
        wvProvince = (WheelView) findView(R.id.wvProvince);
        wvCity = (WheelView) findView(R.id.wvCity);
        wvDistrict = (WheelView) findView(R.id.wvDistrict);
    }

    @Override
    protected void setListener() {
        super.setListener();
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);

        ClickUtil.bindNoFastClick(findView(R.id.tvConfirm), this);
        ClickUtil.bindNoFastClick(findView(R.id.flPartentPopup), this);
    }

    private void setUpData() {
        mProvinceLogic.init(mContext);
        // Province names come from the loader only after init, so init must run first; each wheel
        // shows 7 rows at a time.
        ArrayWheelAdapter<String> provinceImgAdapter = new ArrayWheelAdapter<>(this, mProvinceLogic.provinceNames);
        provinceImgAdapter.setTextSize(14);
        wvProvince.setViewAdapter(provinceImgAdapter);
        wvProvince.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        wvDistrict.setVisibleItems(7);
        int item = 0;
        mProvinceLogic.selectedCity = mProvince;
        // Finds the starting province; when mProvince is null or not found, item stays 0 and the
        // first province is shown.
        for (int i = 0; i < mProvinceLogic.provinceNames.length; i++) {
            if (mProvinceLogic.provinceNames[i].equals(mProvince)) {
                item = i;
                break;
            }
        }
        wvProvince.setCurrentItem(item);

        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel that moved and the wheels below it are rebuilt, so turning the city wheel
        // keeps the province.
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            String[] districts = mProvinceLogic.subAreaNames.get(mProvinceLogic.selectedCity);
            // Blank when the city has no districts; otherwise it takes the name at the new
            // position, and that name's zip code is looked up next.
            mProvinceLogic.selectedDistrict = districts == null || districts.length == 0 ? "" : districts[newValue];
            mProvinceLogic.selectedZipcode = mProvinceLogic.districtZipcodes.get(mProvinceLogic.selectedDistrict);
            mDistrict = mProvinceLogic.selectedDistrict;
        }
    }

    private void updateAreas() {
        int pCurrent = wvCity.getCurrentItem();
        // Cities come from the selected province; when there are none, the city becomes "" and the
        // district list below comes out empty.
        String[] cities = mProvinceLogic.areaSubAreas.get(mProvinceLogic.selectedProvince);
        mProvinceLogic.selectedCity = cities == null || cities.length == 0 ? "" : cities[pCurrent];
        mCity = mProvinceLogic.selectedCity;
        String[] areas = mProvinceLogic.subAreaNames.get(mProvinceLogic.selectedCity);

        // A missing or empty list becomes one blank row, so index 0 is valid and the wheel always
        // has an entry.
        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> districtImgAdapter = new ArrayWheelAdapter<>(this, areas);
        districtImgAdapter.setTextSize(14);
        wvDistrict.setViewAdapter(districtImgAdapter);
        String district = mDistrict;
        int item = 0;
        // Keeps the previous district when it exists in the new list, for example after the same
        // city is chosen again; otherwise the wheel uses the first row.
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].equals(district)) {
                item = i;
                break;
            }
        }
        wvDistrict.setCurrentItem(item);
        // Read back from the wheel so that the stored district matches what is shown.
        mProvinceLogic.selectedDistrict = areas[wvDistrict.getCurrentItem()];
        mDistrict = mProvinceLogic.selectedDistrict;
    }

    private void updateCities() {
        int pCurrent = wvProvince.getCurrentItem();
        mProvinceLogic.selectedProvince = mProvinceLogic.provinceNames[pCurrent];
        mProvince = mProvinceLogic.selectedProvince;
        // Cities for the chosen province; a null list becomes a single blank row.
        String[] areas = mProvinceLogic.areaSubAreas.get(
                mProvinceLogic.selectedProvince);
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> districtImgAdapter = new ArrayWheelAdapter<>(this, areas);
        districtImgAdapter.setTextSize(14);
        wvCity.setViewAdapter(districtImgAdapter);
        // Tries to keep the previously chosen city; when it is not in the new province's list, the
        // wheel drops to row 0.
        String city = mCity;
        mProvinceLogic.selectedCity = mCity;
        int item = 0;
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].equals(city)) {
                item = i;
                break;
            }
        }
        wvCity.setCurrentItem(item);

        // The district wheel depends on the city just set, so it is rebuilt after every city
        // update.
        updateAreas();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                confirmResult();
                break;
            // A tap on the area outside the panel closes the page without setting a result, so the
            // caller receives the platform's default cancel code.
            case R.id.flPartentPopup:
                ActivityNavigator.getInstance().goBack(this);
                break;
        }
    }

    private void confirmResult() {
        Intent intent = new Intent();
        // The same extra keys used to pass in the starting names carry the chosen names back.
        intent.putExtra("param-value", mProvince);
        intent.putExtra("param-value1", mCity);
        intent.putExtra("param-value2", mDistrict);
        setResult(RESULT_CODE_SELECTED, intent);
        ActivityNavigator.getInstance().goBack(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the page slides out downward in place of the default
        // exit animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
