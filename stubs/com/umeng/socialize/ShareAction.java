// Stand-in for the Umeng share SDK (not served by any registry). Sharing needs the target's own app and SDK; the
// share reports onStart and then onError saying the target app is not installed (or, when it is, that sharing
// to it is not available here).
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        content.mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        if (callback == null || platform == null) {
            return;
        }
        callback.onStart(platform);
        String reason;
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            reason = "分享到" + platform.getShowWord() + "不可用";
        } catch (PackageManager.NameNotFoundException e) {
            reason = "没有安装" + platform.getShowWord() + "客户端";
        }
        // Every share ends in onError here; the real SDK hands the content to the target app and
        // reports onResult on success.
        callback.onError(platform, new Throwable(reason));
    }
}
