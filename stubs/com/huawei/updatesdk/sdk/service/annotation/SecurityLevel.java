// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): how private a bean field is.
package com.huawei.updatesdk.sdk.service.annotation;

public enum SecurityLevel {
    NORMAL, PRIVACY
}
