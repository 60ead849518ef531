// Stand-in for the Getui push SDK (not served by any registry): the result of a command (10009 set tag,
// 10010 bind alias, 10011 unbind alias, 10006 feedback).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
