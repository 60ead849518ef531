/*
 * Wraps a list of UserRelPOJO; the getter returns the field's own reference, or null.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class UserPOJO implements Serializable {
    private List<UserRelPOJO> list;


    public List<UserRelPOJO> getList() {
        return list;
    }
}
