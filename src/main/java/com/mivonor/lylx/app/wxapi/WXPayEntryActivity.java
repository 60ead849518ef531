/*
 * Receives WeChat responses in a toolbar-less activity without swipe-back. initView builds the API
 * object and passes the launching intent to it. The response is handed to the listener held by
 * mApp, if one is set, and the activity is then finished.
 */
package com.mivonor.lylx.app.wxapi;

import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 *
 */
public class WXPayEntryActivity extends GLParentActivity implements IWXAPIEventHandler {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        try {
            // handleIntent dispatches the intent to this activity's onReq or onResp.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // Any failure is only printed; onResp is then not reached, so this activity is not
            // finished.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // May be null when nothing has registered a callback; the response is then dropped.
        WXRespListener wxRespListener = mApp.getWxCallback();
        if (wxRespListener != null) {
            wxRespListener.onResp(baseResp);
        }
        // Runs whether or not a listener received the response.
        ActivityNavigator.getInstance().finishActivity(this);
    }
}
