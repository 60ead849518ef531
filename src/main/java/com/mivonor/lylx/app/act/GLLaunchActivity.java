/*
 * Splash screen that waits SPLASH_DELAY ms, then starts the guide or the main page. It parks the
 * link it was opened with in a static field, which GLMainActivity consumes through
 * openPendingLink.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.UrlRouter;

/**
 * 启动页：首次启动进入引导页，否则进入主界面；外部链接（shopapp:与商城网页链接）交给UrlRouter，
 * 由主界面启动时打开（首次启动时在引导页之后）
 */
public class GLLaunchActivity extends GLParentActivity {

    /** 启动页停留时间 */
    private static final long SPLASH_DELAY = 1000;
    /** 启动时带来的外部链接，主界面启动时打开 */
    private static String sPendingLink = null;

    /**
     * 主界面启动时打开启动页带来的外部链接
     */
    public static void openPendingLink(Context context) {
        // Opens the link at most once: it is cleared after opening, so a later start of the main
        // page does nothing.
        if (sPendingLink != null) {
            UrlRouter.open(context, sPendingLink);
            sPendingLink = null;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_launch_layout);
        // The Handler is created on the main thread, so startNextPage runs there after the delay.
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
        // If the user left during the delay, no page is started.
        if (isFinishing()) {
            return;
        }
        Uri uri = getIntent().getData();
        // Overwritten on every launch, so a launch without data drops any link not yet opened.
        sPendingLink = uri == null ? null : uri.toString();
        if (UserSessionManager.isFirstStart(mContext)) {
            ActivityNavigator.getInstance().startActivity(mContext, GLGuideActivity.class, true);
            return;
        }
        ActivityNavigator.getInstance().startActivity(mContext, GLMainActivity.class, true);
    }
}
