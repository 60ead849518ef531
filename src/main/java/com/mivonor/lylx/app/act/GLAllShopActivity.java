/*
 * Shows the shop index list in a fragment. The list comes from the launching intent's
 * "param-value" extra, or failing that from the cached category condition's shop indexes. If both
 * are absent, initView fetches the category condition from the server. That result is saved to the
 * category cache on a background task, and only a successful save leads to the fragment being
 * added. The field is null until one of these sources supplies a list.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.fragment.GLAllShopFragment;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.CategoryConditionPOJO;
import com.mivonor.lylx.app.pojo.ShopIndexListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.GLCacheCategoryUtils;
import com.mivonor.lylx.app.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GLAllShopActivity extends GLParentActivity {

    /**
     * Null means no shop list was found locally; initView then fetches it from the server rather
     * than adding the fragment.
     */
    private ArrayList<ShopIndexListPOJO> mShopIndexListPOJOs = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The cast checks only that the extra is an ArrayList; element types are not verified
            // here.
            mShopIndexListPOJOs = (ArrayList<ShopIndexListPOJO>) bundle.get("param-value");
        }

        // The cache is a fallback only; an empty list from the intent is kept and suppresses both
        // the cache lookup and the fetch.
        if (mShopIndexListPOJOs == null) {
            CategoryConditionPOJO conditionPOJO = GLCacheCategoryUtils.getInstance().getCondition();

            if (null != conditionPOJO) {
                mShopIndexListPOJOs = (ArrayList<ShopIndexListPOJO>) conditionPOJO.getShopIndexes();
            }
        }
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_category_layout);

        initHeader();

        // Exactly one path runs: the fragment is added now from local data, or later from the
        // fetched result.
        if (mShopIndexListPOJOs == null) {
            fetchData();
        } else {
            initFragment();
        }
    }

    /**
     * Adds rather than replaces, so every call places another fragment in flcontainer; each path
     * calls it once.
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flcontainer, GLAllShopFragment.newInstance(mShopIndexListPOJOs));
        fragmentTransaction.commit();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.all_shop);

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // Only id 10001 is handled, closing the screen through the navigator; other
                    // ids do nothing.
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLAllShopActivity.this);
                        break;
                }
            }
        });
    }

    private void fetchData() {
        // No parameters of its own; the request carries only what signParams adds.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        addSubscription(ApiClient.createHttpsApi().getCategoryCondition("category/category_ext.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CategoryConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CategoryConditionPOJO> model) {
                        CategoryConditionPOJO categoryConditionPOJO = model.getModel();
                        // The field is filled only after the cache write in saveCategoryCacheData
                        // succeeds.
                        saveCategoryCacheData(categoryConditionPOJO);
                    }

                    @Override
                    public void failure(GsonResult<CategoryConditionPOJO> model) {
                        super.failure(model);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    // Left empty, so the base subscriber's token-expiry handling does not run
                    // here.
                    @Override
                    public void tokenExpired() {
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }
                }));
    }

    private void saveCategoryCacheData(final CategoryConditionPOJO categoryConditionPOJO) {
        ZFLApplication.getInstance().getAppDataHolder().submit(new TaskRunner.BackgroundTask<Boolean>() {
            @Override
            public Boolean run() {
                // The success flag from request decides whether the fragment appears; refresh is
                // called regardless of it.
                boolean isOk = GLCacheCategoryUtils.getInstance().request(categoryConditionPOJO);
                GLCacheCategoryUtils.getInstance().refresh();
                return isOk;
            }
        }, new FutureCallback<Boolean>() {
            @Override
            public void onFutureDone(TaskFuture<Boolean> future) {
                // When the save reports false, no fragment is added and only the header is shown.
                if (future.get()) {
                    LogUtil.logDebug("GLAllBrandActivity", "保存分类缓存数据成功");
                    // Takes the shop list from the fetched object held by this callback rather
                    // than rereading the cache.
                    mShopIndexListPOJOs = (ArrayList<ShopIndexListPOJO>) categoryConditionPOJO.getShopIndexes();
                    initFragment();
                }
            }
        });
    }

}
