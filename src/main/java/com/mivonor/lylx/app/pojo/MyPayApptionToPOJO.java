/*
 * Wraps a list of user info objects, returned as the stored list and null when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class MyPayApptionToPOJO implements Serializable {
    private List<RongUserInfoPOJO> list;


    public List<RongUserInfoPOJO> getList() {
        return list;
    }
}
