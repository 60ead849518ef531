// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): records how many updates the last check found.
package com.huawei.updatesdk.service.config;

public class ServiceTaskHelper {
    public static void updateResultCount(int resultCount) {
        ServiceConfig.getInstance().setResultCount(resultCount);
    }
}
