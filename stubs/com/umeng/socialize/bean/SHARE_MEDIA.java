// Stand-in for the Umeng share SDK (not served by any registry): the share targets and the app each one needs.
package com.umeng.socialize.bean;

/**
 * The SDK's enum has many more share targets than these six.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"),
    WEIXIN_FAVORITE("com.tencent.mm", "微信收藏"),
    QQ("com.tencent.mobileqq", "QQ"),
    QZONE("com.tencent.mobileqq", "QQ空间"),
    SINA("com.sina.weibo", "新浪微博");

    private final String clientPackage;
    private final String showWord;

    SHARE_MEDIA(String clientPackage, String showWord) {
        this.clientPackage = clientPackage;
        this.showWord = showWord;
    }

    /** The package of the app this target shares through. */
    public String getClientPackage() {
        return clientPackage;
    }

    public String getShowWord() {
        return showWord;
    }
}
