// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): how a request's address is given.
package com.huawei.updatesdk.sdk.service.storekit.bean;

public enum UriType {
    URI, URL
}
