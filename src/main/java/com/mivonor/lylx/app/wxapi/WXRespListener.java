/*
 * Callback that receives a WeChat BaseResp forwarded by the pay entry activity.
 */
package com.mivonor.lylx.app.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WXRespListener {
    void onResp(BaseResp baseResp);
}
