// Stand-in for EaseUI (Easemob's UI kit, not published to any registry): tells whether a group message @-mentions
// the current user (attribute "em_at_list": "ALL" or a list of user names).
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public boolean isAtMeMsg(EMMessage message) {
        if ("ALL".equalsIgnoreCase(message.getStringAttribute("em_at_list", null))) {
            return true;
        }
        try {
            JSONArray users = message.getJSONArrayAttribute("em_at_list");
            String me = EMClient.getInstance().getCurrentUser();
            for (int i = 0; i < users.length(); i++) {
                if (users.getString(i).equals(me)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // no @ list on this message (or the chat SDK is not running)
        }
        return false;
    }
}
