/*
 * Pairs a name with a URL, both read-only text that is not checked here.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class MembershipPrivilegesPOJO implements Serializable {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
