// Stand-in for the Umeng share SDK (not served by any registry): the screen Weibo returns to after a share. No
// Weibo share is ever made here, so there is nothing to hand back and it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
