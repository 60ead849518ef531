// Stand-in for the Umeng share SDK (not served by any registry): the screen WeChat returns to after a share or
// sign-in. No WeChat request is ever made here, so there is nothing to hand back and it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
