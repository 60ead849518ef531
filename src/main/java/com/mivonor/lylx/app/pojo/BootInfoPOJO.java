/*
 * Wraps one list of ScreenPOJO entries, which stays null until setBootScreen stores a list and is
 * returned as is.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class BootInfoPOJO implements Serializable {

    private List<ScreenPOJO> bootScreen;

    public List<ScreenPOJO> getBootScreen() {
        return bootScreen;
    }

    public void setBootScreen(List<ScreenPOJO> bootScreen) {
        this.bootScreen = bootScreen;
    }
}
