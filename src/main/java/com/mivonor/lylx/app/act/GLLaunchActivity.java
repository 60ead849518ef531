package com.mivonor.lylx.app.act;

import android.net.Uri;
import android.os.Handler;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.DeepLinkHandler;

/**
 * 启动页：首次启动进入引导页，否则进入主界面；外部链接打开时交给DeepLinkHandler
 */
public class GLLaunchActivity extends GLParentActivity {

    /** 启动页停留时间 */
    private static final long SPLASH_DELAY = 1000;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_launch_layout);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextPage();
            }
        }, SPLASH_DELAY);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    private void startNextPage() {
        if (isFinishing()) {
            return;
        }
        if (UserSessionManager.isFirstStart(mContext)) {
            ActivityNavigator.getInstance().startActivity(mContext, GLGuideActivity.class, true);
            return;
        }
        ActivityNavigator.getInstance().startActivity(mContext, GLMainActivity.class, true);
        Uri uri = getIntent().getData();
        if (uri != null) {
            DeepLinkHandler.handleUri(mContext, uri, uri.toString());
        }
    }
}
