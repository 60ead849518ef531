// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): where a request's answer may come from.
package com.huawei.updatesdk.sdk.service.storekit.bean;

public enum RequestType {
    REQUEST_NETWORK, REQUEST_CACHE, REQUEST_NETWORK_REF_CACHE
}
