/*
 * Holds customer-service chat settings: names and icon URLs for a dispatcher and a robot, a menu
 * list and the enableNativeRobot flag, all read-only. The flag is false when unset and the menu is
 * null, so callers check the menu before iterating.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResCustomerServiceChatPOJO implements Serializable {
    private String dispatcherName;
    private String dispatcherIconUrl;
    private String robotIconUrl;
    private String robotName;
    private List<CustomerServiceChatMenuPOJO> menu;
    private boolean enableNativeRobot;

    public String getDispatcherName() {
        return dispatcherName;
    }

    public String getDispatcherIconUrl() {
        return dispatcherIconUrl;
    }

    public String getRobotIconUrl() {
        return robotIconUrl;
    }

    public String getRobotName() {
        return robotName;
    }

    public List<CustomerServiceChatMenuPOJO> getMenu() {
        return menu;
    }

    public boolean isEnableNativeRobot() {
        return enableNativeRobot;
    }
}
