/*
 * Shows the signed-in user's saved delivery addresses so that one can be picked and returned to
 * the caller. initData reads the preselected address id and sets a default result. initView
 * attaches an empty adapter, and refreshAddressList then fills it from the address.html "list"
 * request. Tapping a row marks it in the adapter and closes the page through confirmAddress, which
 * packs the addressListPOJO field into the result intent; the back arrow and the back key also go
 * through confirmAddress, with the default code. Any return from the add page or the management
 * page reloads the list, so changes made there show up here.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.AddressChooseAdapter;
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
 * @类描述：选择收货地址
 */
public class AddressChooseAct extends GLParentActivity {

    /**
     * Page name sent to the page tracker and passed to pages opened from here as their source
     * page.
     */
    private String mPageName = "选择收货地址页";

    /**
     * Result codes handed back through setResult: a row tap returns CHOSE, and the back paths
     * return DEFAULT.
     */
    public static final int RESULT_CODE_DEFAULT = 0;
    public static final int RESULT_CODE_CHOSE = 1;
    public static final int RESULT_CODE_ERROR = 2;
    /**
     * 跳转到添加地址的REQUEST_CODE
     */
    public static final int REQUSET_CODE_INSERT = 1;
    // 启动编辑页的请求码
    public static final int REQUEST_CODE_MANAGE = 2;

    /**
     * 选中的收货地址，作为结果返回
     */
    private AddressListPOJO addressListPOJO;
    /**
     * 地址列表
     */
    private AddressChooseAdapter addressChooseListAdapter;
    /**
     * 地址列表为空的时候显示
     */
    private View addressChooseEmpty;
    /**
     * 选中的地址ID
     */
    private long choseAddressId;
    /**
     * Source-page data from the launching intent, forwarded to the page tracker; it stays null
     * when the intent has no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        // The page closes at once when the user is not signed in, and it skips reading extras and
        // setting the default result.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().goBack(this);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A value of 0 means no address is preselected; refreshAddressList marks an entry
                // only when this is non-zero.
                choseAddressId = bundle.getLong("addressId", 0);
                mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            }
            // Sets a result up front, so the caller still gets code 0 if the page closes by a path
            // that never reaches confirmAddress.
            setResult(RESULT_CODE_DEFAULT);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.address_choose_list);
        addressChooseEmpty = findView(R.id.address_choose_empty);
        initHeaderBar();
        ListView addressList = (ListView) findView(R.id.address_choose_list);
        // The list starts empty; refreshAddressList replaces the items once the server answers.
        ArrayList<AddressListPOJO> alist = new ArrayList<>();
        addressChooseListAdapter = new AddressChooseAdapter(this, alist);
        addressList.setAdapter(addressChooseListAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, so the position maps to the list last given to
                // setItems.
                AddressListPOJO addressListPOJO = (AddressListPOJO) parent.getAdapter().getItem(position);
                // 选中地址
                addressChooseListAdapter.checkAddressById(addressListPOJO.getAddressId());
                // Closes right after marking the row, so one tap both selects and returns.
                confirmAddress(RESULT_CODE_CHOSE);
            }
        });
        // Loading starts only after the adapter is attached, because the response handler writes
        // straight into it.
        refreshAddressList();
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickUtil.bindNoFastClick(findView(R.id.address_add_btn), this);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setRightText("管理");
        mToolbarLogic.setNavTitle("收货地址");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(final int viewId) {
                switch (viewId) {
                    // 返回按钮
                    case 10001:
                        // Leaves with the default code; the extra still carries whatever
                        // addressListPOJO holds, which may be null.
                        confirmAddress(RESULT_CODE_DEFAULT);
                        break;
                    // 右侧“管理”按钮
                    case 10005: {
                        GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel(mPageName);
                        // The request code makes onActivityResult run when the management page
                        // returns, and that reloads this list.
                        ActivityRouter.openAddressSetting(mContext, glViewPageDataModel, REQUEST_CODE_MANAGE);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    public void refreshAddressList() {
        // The loading dialog is hidden on both success and failure, so each call that shows it
        // also ends it.
        ProgressDialogUtil.showLoading(mContext);
        long userId = UserSessionManager.getUserId(mContext);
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
                        // Clears the stored selection before the list is replaced, so the
                        // selection from the previous list is dropped.
                        setAddressListPOJO(null);
                        // A null or empty model shows the empty view; the model is still handed to
                        // the adapter below.
                        if (CollectionUtil.isCollectionEmpty(addressListPojos)) {
                            addressChooseEmpty.setVisibility(View.VISIBLE);
                        } else {
                            addressChooseEmpty.setVisibility(View.INVISIBLE);
                        }
                        addressChooseListAdapter.setItems(addressListPojos);

                        // Marks the caller's address again after every reload. For example, id 42
                        // passed in is checked again when the list returns from the add page.
                        if (choseAddressId != 0) {
                            addressChooseListAdapter.checkAddressById(choseAddressId);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<AddressListPOJO>> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * Stores the address that confirmAddress puts into the result; refreshAddressList resets it to
     * null.
     */
    public void setAddressListPOJO(AddressListPOJO addressListPOJO) {
        this.addressListPOJO = addressListPOJO;
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.address_add_btn:
                GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel(mPageName);
                // Opens the add-address page with the insert code; when that page returns,
                // onActivityResult reloads the list.
                ActivityRouter.openAddressDetail(mContext, glViewPageDataModel, REQUSET_CODE_INSERT, REQUSET_CODE_INSERT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code is, because both pages opened from here can
        // change the stored addresses.
        refreshAddressList();
    }

    /**
     * Puts the current addressListPOJO under the "addressListPOJO" extra, sets the given code and
     * closes the page.
     */
    private void confirmAddress(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("addressListPOJO", addressListPOJO);
        setResult(resultCode, intent);
        ActivityNavigator.getInstance().goBack(this);
    }

    @Override
    public void onBackPressed() {
        // Sets the default result before the framework handles the back key.
        confirmAddress(RESULT_CODE_DEFAULT);
        super.onBackPressed();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
