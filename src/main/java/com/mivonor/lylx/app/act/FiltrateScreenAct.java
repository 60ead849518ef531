/*
 * Runs a filter screen that loads filter conditions from the server and shows them as up to six
 * tabbed panels (shop, category, brand, audience, price, size), each a fragment that is handed the
 * same currentScreenValues object. initData makes a working copy of the values passed in, and
 * initView starts the first fetch. The first successful response builds the fragments in
 * initFragment; later responses after a reset or restart refresh them in changeFragment. The
 * fragment id stored in currentScreenValues is used as the index into both fragments and
 * textViews, so those two lists must stay in the same order. Confirming returns the working copy
 * to the caller, while reset restores the values received at launch.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.fragment.ScreenBrandFragment;
import com.mivonor.lylx.app.fragment.ScreenPriceFragment;
import com.mivonor.lylx.app.fragment.ScreenSexFragment;
import com.mivonor.lylx.app.fragment.ScreenShopFragment;
import com.mivonor.lylx.app.fragment.ScreenSizeFragment;
import com.mivonor.lylx.app.fragment.ScreenTypeFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.NewFiltrateConditionPOJO;
import com.mivonor.lylx.app.pojo.ScreenBrandPOJO;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.pojo.ScreenPricePOJO;
import com.mivonor.lylx.app.pojo.ScreenSexPOJO;
import com.mivonor.lylx.app.pojo.ScreenShopPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 使用新的接口进行筛选
 */
public class FiltrateScreenAct extends GLParentActivity {

    /**
     * Used only by closeInput to hide the soft keyboard.
     */
    private InputMethodManager manager;
    private ScreenValues currentScreenValues;// 每次操作后，都会保存到此数据源中
    /**
     * Read from the launching intent and not modified here; resetValue copies it back into
     * currentScreenValues, and each fragment is given currentScreenValues, not this object.
     */
    private ScreenValues originScreenValues;// 上次确认的数据源

    private TextView text_shop;
    private TextView text_type;
    private TextView text_brand;
    private TextView text_sex;
    private TextView text_price;
    private TextView text_size;
    /**
     * Filled in the order shop, type, brand, sex, price, size, which matches the fragment indices
     * 0 to 5 used by setFragment and onNoFastClick.
     */
    private List<TextView> textViews = new ArrayList<TextView>();

    /**
     * Stays null until the first successful response, so it decides between initFragment and
     * changeFragment, and setFragment ignores tab clicks while it is null.
     */
    private List<Fragment> fragments;
    private ScreenShopFragment screenShopFragment;
    private ScreenTypeFragment screenTypeFragment;
    private ScreenBrandFragment screenBrandFragment;
    private ScreenSexFragment screenSexFragment;
    private ScreenPriceFragment screenPriceFragment;
    private ScreenSizeFragment screenSizeFragment;

    /**
     * Set when state is saved so that a response arriving afterwards does not touch the fragments;
     * onRestart clears it and fetches again.
     */
    private boolean isOnSaveState;//是否onSaveInstanceState生命周期
    /**
     * Incremented on every fetch and sent as the "req" parameter, so successive requests carry 1,
     * 2, 3 and so on.
     */
    private int req = 0;

    /**
     * Top-level category the caller came from: 1 hides the category tab, 2 the brand tab, 3 the
     * shop tab; it stays 0 when the extra is absent.
     */
    private int mainly;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        originScreenValues = (ScreenValues) intent.getSerializableExtra("ScreenValues");
        // Edits go into a separate ScreenValues, so originScreenValues keeps the values from
        // launch until the user confirms.
        currentScreenValues = new ScreenValues();
        currentScreenValues.copyValues(originScreenValues);
        if (intent.hasExtra("mainly")) {
            mainly = intent.getIntExtra("mainly", 0);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_screen);

        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        text_shop = (TextView) findView(R.id.text_shop);
        textViews.add(text_shop);
        text_type = (TextView) findView(R.id.text_type);
        textViews.add(text_type);
        text_brand = (TextView) findView(R.id.text_brand);
        textViews.add(text_brand);
        text_sex = (TextView) findView(R.id.text_sex);
        textViews.add(text_sex);
        text_price = (TextView) findView(R.id.text_price);
        textViews.add(text_price);
        text_size = (TextView) findView(R.id.text_size);
        textViews.add(text_size);
        // The size tab starts hidden and is shown only once a response contains EU or US sizes.
        text_size.setVisibility(View.GONE);
        switch (mainly) {
            case 1://最上面主要分类为品类时，隐藏品类一栏
                text_type.setVisibility(View.GONE);
                break;
            case 2://最上面主要分类为品牌时，隐藏品牌一栏
                text_brand.setVisibility(View.GONE);
                break;
            case 3://最上面主要分类为专柜时，隐藏专柜一栏
                text_shop.setVisibility(View.GONE);
                break;
        }
        // Fetching starts only after the text views are found, because the response handlers
        // change their visibility.
        initFetchData(); // 获取筛选数据
    }

    @Override
    protected void setListener() {
        ClickUtil.setClickListener(findView(R.id.screen_title_left), this);
        ClickUtil.setClickListener(findView(R.id.screen_title_right), this);
        ClickUtil.setClickListener(findView(R.id.screen_sure), this);
        ClickUtil.setClickListener(text_shop, this);
        ClickUtil.setClickListener(text_type, this);
        ClickUtil.setClickListener(text_brand, this);
        ClickUtil.setClickListener(text_sex, this);
        ClickUtil.setClickListener(text_price, this);
        ClickUtil.setClickListener(text_size, this);
    }


    /**
     * 获取筛选条件数据
     */
    public void initFetchData() {
        req++;
        // These parameters join the current filter parameters in the same map, so the request
        // reflects the user's current selections.
        currentScreenValues.addParams("req", req);
        currentScreenValues.addParams("apiv", "4");
        currentScreenValues.addParams("op", "fetchCondition");

        ProgressDialogUtil.showLoading(this);
        // Parameters are signed before sending; the request runs on the io scheduler and its
        // result is delivered on the main thread, where the fragments are changed.
        addSubscription(ApiClient.createHttpsApi()
                .fetchFiltrateCondition("search/item_search_condition.html"
                        , ApiClient.signParams(mContext, currentScreenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        // When state has already been saved the response is dropped; onRestart
                        // requests the data again.
                        if (!isOnSaveState) {
                            if (fragments == null) {
                                initFragment(result.getModel());
                            } else {
                                changeFragment(result.getModel());
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> result) {
                        // On failure only the dialog is hidden; if this was the first fetch,
                        // fragments stays null and tab clicks do nothing.
                        ProgressDialogUtil.hideProgress(mContext);
                    }


                })
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is set before super so any response that arrives later skips fragment changes.
        isOnSaveState = true;
        outState.putSerializable("origin", originScreenValues);
        outState.putSerializable("current", currentScreenValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation these replace the values that initData read from the intent.
        originScreenValues = (ScreenValues) savedInstanceState.get("origin");
        currentScreenValues = (ScreenValues) savedInstanceState.get("current");
    }

    @Override
    protected void onRestart() {
        // The flag is cleared before refetching so that the new response is allowed to update the
        // fragments.
        isOnSaveState = false;
        initFetchData();
        super.onRestart();
    }

    /**
     * 当Fragment已经初始化完毕，需要重新请求接口填充数据时执行
     */
    private void changeFragment(NewFiltrateConditionPOJO filtrateConditionPOJO) {
        // 1.店铺
        ArrayList<ScreenShopPOJO> shopList = filtrateConditionPOJO.getShopList();
        // A tab is shown only when its list is non-empty and it is not the caller's top-level
        // category (here mainly 3); a fragment not yet added gets new arguments so it builds from
        // the fresh list when it is first shown.
        if (!CollectionUtil.isCollectionEmpty(shopList) && mainly != 3) {
            text_shop.setVisibility(View.VISIBLE);
            if (!screenShopFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", shopList);
                screenShopFragment.setArguments(bundle);
            }
            screenShopFragment.updateList(shopList);
        } else {
            text_shop.setVisibility(View.GONE);
        }

        // 2.品类
        ArrayList<ScreenCategoryPOJO> categoryList = filtrateConditionPOJO.getCategoryList();
        if (!CollectionUtil.isCollectionEmpty(categoryList) && mainly != 1) {
            text_type.setVisibility(View.VISIBLE);
            if (!screenTypeFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", categoryList);
                screenTypeFragment.setArguments(bundle);
            }
            screenTypeFragment.setCategories(categoryList);
        } else {
            text_type.setVisibility(View.GONE);
        }

        // 3. 品牌
        ArrayList<ScreenBrandPOJO> brandList = filtrateConditionPOJO.getBrandList();
        if (!CollectionUtil.isCollectionEmpty(brandList) && mainly != 2) {
            text_brand.setVisibility(View.VISIBLE);
            if (!screenBrandFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", brandList);
                screenBrandFragment.setArguments(bundle);
            }
            screenBrandFragment.updateBrands(brandList);
        } else {
            text_brand.setVisibility(View.GONE);
        }

        // 4.适合（性别）
        ArrayList<ScreenSexPOJO> sexList = filtrateConditionPOJO.getSexList();
        // Audience and price tabs do not depend on mainly; they only need a non-empty list.
        if (CollectionUtil.isCollectionEmpty(sexList)) {
            text_sex.setVisibility(View.GONE);
        } else {
            text_sex.setVisibility(View.VISIBLE);
            if (!screenSexFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", sexList);
                screenSexFragment.setArguments(bundle);
            }
            screenSexFragment.updateList(sexList);
        }

        // 5.价格
        ArrayList<ScreenPricePOJO> priceList = filtrateConditionPOJO.getPriceList();
        if (CollectionUtil.isCollectionEmpty(priceList)) {
            text_price.setVisibility(View.GONE);
        } else {
            text_price.setVisibility(View.VISIBLE);
            if (!screenPriceFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", priceList);
                screenPriceFragment.setArguments(bundle);
            }
            screenPriceFragment.updateList(priceList);
        }

        // 6.尺码
        ArrayList<String> euSizeList = filtrateConditionPOJO.getEuSizeList();//欧码
        ArrayList<String> usSizeList = filtrateConditionPOJO.getUsSizeList();//美码
        // The size tab is hidden only when both the EU and US lists are empty.
        if (CollectionUtil.isCollectionEmpty(euSizeList) && CollectionUtil.isCollectionEmpty(usSizeList)) {
            text_size.setVisibility(View.GONE);
        } else {
            text_size.setVisibility(View.VISIBLE);
            // Null when the first response had no sizes; the fragment is created now and appended
            // after the five fragments that initFragment always adds, so it lands at index 5,
            // matching text_size.
            if (screenSizeFragment == null) {//尺码界面没有显示时，临时创建
                screenSizeFragment = new ScreenSizeFragment();
                screenSizeFragment.setScreenValues(currentScreenValues);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("euSizeList", euSizeList);
                bundle.putStringArrayList("usSizeList", usSizeList);
                screenSizeFragment.setArguments(bundle);
                fragments.add(screenSizeFragment);
            } else {//尺码界面已经在
                if (!screenSizeFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("euSizeList", euSizeList);
                    bundle.putStringArrayList("usSizeList", usSizeList);
                    screenSizeFragment.setArguments(bundle);
                }
                // Only the non-empty lists are put in the map, keyed by their display labels, so a
                // response with only US sizes yields a single entry.
                Map<String, List<String>> sizeMap = new ArrayMap<String, List<String>>();
                if (!CollectionUtil.isCollectionEmpty(euSizeList)) {
                    sizeMap.put("欧码（中国码)", euSizeList);
                }
                if (!CollectionUtil.isCollectionEmpty(usSizeList)) {
                    sizeMap.put("美码", usSizeList);
                }
                screenSizeFragment.setSizes(sizeMap);
            }
        }
    }

    /**
     * 填充筛选条件数据
     */
    private void initFragment(NewFiltrateConditionPOJO filtrateConditionPOJO) {
        // The five panels from shop to price are created whatever their data, which keeps indices
        // 0 to 4 fixed; only the visibility of their tabs depends on the lists.
        fragments = new ArrayList<>();
        // 1.店铺
        ArrayList<ScreenShopPOJO> shopList = filtrateConditionPOJO.getShopList();
        screenShopFragment = new ScreenShopFragment();
        screenShopFragment.setScreenValues(currentScreenValues);
        Bundle screenShopBundle = new Bundle();
        screenShopBundle.putParcelableArrayList("list", shopList);
        screenShopFragment.setArguments(screenShopBundle);
        fragments.add(screenShopFragment);
        if (!CollectionUtil.isCollectionEmpty(shopList) && mainly != 3) {
            text_shop.setVisibility(View.VISIBLE);
        } else {
            text_shop.setVisibility(View.GONE);
        }

        // 2.品类
        ArrayList<ScreenCategoryPOJO> categoryList = filtrateConditionPOJO.getCategoryList();
        screenTypeFragment = new ScreenTypeFragment();
        screenTypeFragment.setScreenValues(currentScreenValues);
        Bundle screenTypeBundle = new Bundle();
        screenTypeBundle.putParcelableArrayList("list", categoryList);
        screenTypeFragment.setArguments(screenTypeBundle);
        fragments.add(screenTypeFragment);
        if (!CollectionUtil.isCollectionEmpty(categoryList) && mainly != 1) {
            text_type.setVisibility(View.VISIBLE);
        } else {
            text_type.setVisibility(View.GONE);
        }

        // 3. 品牌
        ArrayList<ScreenBrandPOJO> brandList = filtrateConditionPOJO.getBrandList();
        screenBrandFragment = new ScreenBrandFragment();
        screenBrandFragment.setScreenValues(currentScreenValues);
        Bundle screenBrandBundle = new Bundle();
        screenBrandBundle.putParcelableArrayList("list", brandList);
        screenBrandFragment.setArguments(screenBrandBundle);
        fragments.add(screenBrandFragment);
        if (!CollectionUtil.isCollectionEmpty(brandList) && mainly != 2) {
            text_brand.setVisibility(View.VISIBLE);
        } else {
            text_brand.setVisibility(View.GONE);
        }

        // 4.适合（性别）
        ArrayList<ScreenSexPOJO> sexList = filtrateConditionPOJO.getSexList();
        screenSexFragment = new ScreenSexFragment();
        screenSexFragment.setScreenValues(currentScreenValues);
        Bundle screenSexBundle = new Bundle();
        screenSexBundle.putParcelableArrayList("list", sexList);
        screenSexFragment.setArguments(screenSexBundle);
        fragments.add(screenSexFragment);
        if (CollectionUtil.isCollectionEmpty(sexList)) {
            text_sex.setVisibility(View.GONE);
        } else {
            text_sex.setVisibility(View.VISIBLE);
        }

        // 5.价格
        ArrayList<ScreenPricePOJO> priceList = filtrateConditionPOJO.getPriceList();
        screenPriceFragment = new ScreenPriceFragment();
        screenPriceFragment.setScreenValues(currentScreenValues);
        Bundle screenPriceBundle = new Bundle();
        screenPriceBundle.putParcelableArrayList("list", priceList);
        screenPriceFragment.setArguments(screenPriceBundle);
        fragments.add(screenPriceFragment);
        if (CollectionUtil.isCollectionEmpty(priceList)) {
            text_price.setVisibility(View.GONE);
        } else {
            text_price.setVisibility(View.VISIBLE);
        }

        // 6.尺码
        ArrayList<String> euSizeList = filtrateConditionPOJO.getEuSizeList();//欧码
        ArrayList<String> usSizeList = filtrateConditionPOJO.getUsSizeList();//美码
        if (CollectionUtil.isCollectionEmpty(euSizeList) && CollectionUtil.isCollectionEmpty(usSizeList)) {
            text_size.setVisibility(View.GONE);
        } else {
            text_size.setVisibility(View.VISIBLE);
            // The size fragment exists only when sizes arrived, so fragments holds either five or
            // six entries.
            screenSizeFragment = new ScreenSizeFragment();
            screenSizeFragment.setScreenValues(currentScreenValues);
            Bundle sizeBundle = new Bundle();
            sizeBundle.putStringArrayList("euSizeList", filtrateConditionPOJO.getEuSizeList());
            sizeBundle.putStringArrayList("usSizeList", filtrateConditionPOJO.getUsSizeList());
            screenSizeFragment.setArguments(sizeBundle);
            fragments.add(screenSizeFragment);
        }

        // A restored id can point past the list, for example id 5 when there are only five
        // fragments, so it falls back to 0.
        if (currentScreenValues.getFragmentId() >= fragments.size()) {
            currentScreenValues.setFragmentId(0);
        }
        // Mainly 3 hides the shop tab, so the stored id moves to 1 and the category panel is the
        // one shown below.
        if (mainly == 3) {//如果最上面的主要分类为专柜，切换品类
            setFragment(1);
        }
        // Only the selected fragment is put in the container now; setFragment adds the others the
        // first time their tab is clicked.
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_framelayout, fragments.get(currentScreenValues.getFragmentId())).commitAllowingStateLoss();
        textViews.get(currentScreenValues.getFragmentId()).setBackgroundColor(UiHelper.getColor(R.color.standard_white));
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.screen_title_left:
                finish();
                break;
            case R.id.screen_title_right:
                // Restores the launch values and then refetches, so the condition lists match the
                // restored selections; because fragments already exists, the response goes through
                // changeFragment.
                resetValue();
                initFetchData();
                break;
            case R.id.text_shop:
                setFragment(0);
                break;
            case R.id.text_type:
                setFragment(1);
                break;
            case R.id.text_brand:
                setFragment(2);
                break;
            case R.id.text_sex:
                setFragment(3);
                break;
            case R.id.text_price:
                setFragment(4);
                break;
            case R.id.text_size:
                setFragment(5);
                break;
            case R.id.screen_sure:
                backForSure();
                break;
        }
    }

    /**
     * 切换fragment
     */
    private void setFragment(int index) {
        // Does nothing before data arrives or when the tab is already selected. For example, going
        // from shop (0) to brand (2) greys tab 0, whitens tab 2, hides fragment 0, adds fragment 2
        // on its first visit and stores 2 as the id.
        if (fragments != null && currentScreenValues.getFragmentId() != index) {
            Fragment from = fragments.get(currentScreenValues.getFragmentId());
            Fragment to = fragments.get(index);
            textViews.get(currentScreenValues.getFragmentId()).setBackgroundColor(UiHelper.getColor(R.color.background_grey));
            textViews.get(index).setBackgroundColor(UiHelper.getColor(R.color.standard_white));
            // Fragments are hidden and shown rather than replaced, so a panel keeps its state
            // while another tab is open.
            if (to.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(from).add(R.id.screen_framelayout, to).commit();
            }
            currentScreenValues.setFragmentId(index);
        }
    }

    /**
     * 重置条件
     */
    private void resetValue() {
        // The current tab is saved first because copyValues would otherwise bring back the
        // fragment id stored in the origin values.
        int fragmentId = currentScreenValues.getFragmentId();
        currentScreenValues.copyValues(originScreenValues);
        currentScreenValues.setFragmentId(fragmentId);
    }

    /**
     * 确定，返回上一个页面
     */
    public void backForSure() {
        Intent dataIntent = new Intent();
        setResult(Activity.RESULT_OK, dataIntent);
        // The extra is added after setResult, but it is the same Intent object, so the extra is
        // still delivered when finish returns the result.
        dataIntent.putExtra("ScreenValues", currentScreenValues);
        finish();
    }

    /*
      * 隐藏键盘
      */
    public void closeInput() {
        // The keyboard is hidden only when some view has focus and a window token, and the price
        // filter is applied in the same case; this needs screenPriceFragment, which initFragment
        // creates.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            screenPriceFragment.applyPriceFilter();
        }
    }


}
