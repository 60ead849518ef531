/*
 * Wraps a list of user messages, returned as the stored list itself and null when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class MessagePOJO implements Serializable {
    private List<UserMessagePOJO> userMessageList;


    public List<UserMessagePOJO> getUserMessageList() {
        return userMessageList;
    }
}
