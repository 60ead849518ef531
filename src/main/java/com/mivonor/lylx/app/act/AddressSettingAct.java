/*
 * A management screen for the signed-in user's delivery addresses: it lists them and opens the
 * detail page to add or edit one. initView attaches an empty AddressSettingAdapter, and
 * refreshAddressList fills it from the same address.html "list" request the chooser uses. The add
 * button and the toolbar's right action both go through toAddressDetailAct with the insert code,
 * while the edit code also passes the address to change. When the detail page comes back with
 * result code 1 under either code, the list is reloaded.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.AddressSettingAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @类描述：我的收货地址设置
 */
public class AddressSettingAct extends GLParentActivity {

    /**
     * Page name sent to the page tracker and passed to the detail page as its source page.
     */
    private String mPageName = "管理收货地址页";
    private ListView addressSettingList;
    private AddressSettingAdapter addressSettingListAdapter;
    private View addressSettingEmpty;
    /**
     * 新增地址请求码
     */
    public static final int REQUEST_CODE_INSERT = 1;
    /**
     * 编辑地址请求码
     */
    public static final int REQUEST_CODE_EDIT = 2;
    /**
     * Source-page data from the launching intent, used only for page tracking; it stays null
     * without extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        // The page closes before building any view when the user is not signed in.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().goBack(this);
        } else {
            setContentView(R.layout.address_setting_list);
            initHeaderBar();
            addressSettingEmpty = findView(R.id.address_setting_empty);
            addressSettingList = (ListView) findView(R.id.address_setting_list);
            // The list starts empty and is filled once refreshAddressList gets its response.
            ArrayList<AddressListPOJO> alist = new ArrayList<>();
            addressSettingListAdapter = new AddressSettingAdapter(this, alist);
            addressSettingList.setAdapter(addressSettingListAdapter);
            refreshAddressList();
            setSenDataProperties();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickUtil.bindNoFastClick(findView(R.id.address_add_btn), this);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("收货地址");
        mToolbarLogic.setRightText("新增");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(final int viewId) {
                switch (viewId) {
                    // 返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().goBack(AddressSettingAct.this);
                        break;
                    // 右侧“新增”按钮
                    case 10005:
                        toAddressDetailAct(null, REQUEST_CODE_INSERT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    public void refreshAddressList() {
        // The loading dialog is hidden in both the success and failure handlers.
        ProgressDialogUtil.showLoading(this);
        long userId = UserSessionManager.getUserId(this);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        addSubscription(ApiClient.createHttpsApi()
                .request("address.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AddressListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AddressListPOJO>> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        List<AddressListPOJO> addressListPojos = result.getModel();
                        // When nothing is returned, the list is made invisible, keeping its layout
                        // space, and the empty view is shown; otherwise the two are swapped back.
                        if (CollectionUtil.isCollectionEmpty(addressListPojos)) {
                            addressSettingEmpty.setVisibility(View.VISIBLE);
                            addressSettingList.setVisibility(View.INVISIBLE);
                        } else {
                            addressSettingEmpty.setVisibility(View.INVISIBLE);
                            addressSettingList.setVisibility(View.VISIBLE);
                        }
                        // The model is handed over even when it is empty, so the adapter always
                        // receives the latest response.
                        addressSettingListAdapter.setItems(addressListPojos);
                    }

                    @Override
                    public void failure(GsonResult<List<AddressListPOJO>> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }
                }));
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.address_add_btn:
                toAddressDetailAct(null, REQUEST_CODE_INSERT);
                break;
            default:
                break;
        }
    }

    /**
     * requestType chooses the variant. Insert ignores addressListPOJO and passes no address, edit
     * passes it to the detail page, and any other value opens nothing.
     */
    public void toAddressDetailAct(AddressListPOJO addressListPOJO, int requestType) {
        GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel(mPageName);
        switch (requestType) {
            case REQUEST_CODE_INSERT:
                ActivityRouter.openAddressDetail(mContext, glViewPageDataModel, requestType, REQUEST_CODE_INSERT);
                break;
            case REQUEST_CODE_EDIT:
                ActivityRouter.openAddressDetail(mContext, glViewPageDataModel, requestType, REQUEST_CODE_EDIT, addressListPOJO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the code this page launched with; any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_INSERT:
                onInsertResult(resultCode, data);
                break;
            case REQUEST_CODE_EDIT:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Only result code 1 reloads; any other code, such as 0, leaves the list unchanged.
     */
    private void onInsertResult(int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                refreshAddressList();
                break;
            default:
                break;
        }
    }

    /**
     * Same rule as for inserts: result code 1 reloads, and anything else is ignored.
     */
    private void onEditResult(int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                refreshAddressList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
