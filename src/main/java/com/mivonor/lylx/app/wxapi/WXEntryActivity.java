package com.mivonor.lylx.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信订制
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
}
