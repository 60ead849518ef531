/*
 * Receives actions from a share panel: picking a platform by position or SHARE_MEDIA, sharing a
 * link, the two panel buttons, and copying the share URL.
 */
package com.mivonor.lylx.app.callback;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板回调
 */
public interface ShareCallback {
    void shareItem(int position, SHARE_MEDIA shareMedia);

    void shareItemLink(int position);

    /** 面板第一个按钮（图文分享） */
    void dispatchFirstClick(View view);

    /** 面板第二个按钮 */
    void dispatchSecondClick(View view);

    void shareToPlatform(SHARE_MEDIA shareMedia);

    /** 复制链接 */
    void copyShareUrl();
}
