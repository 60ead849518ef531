// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): URL-encodes a parameter value (UTF-8).
package com.huawei.updatesdk.sdk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtil {
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
