// Stand-in for the RongCloud IM library (not served by any registry): base of every message body.
package io.rong.imlib.model;

/**
 * Unlike the library's class, which makes each body supply encode() to bytes for sending, nothing
 * here is encoded.
 */
public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
