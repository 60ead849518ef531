// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): the fields of a class and its superclasses.
package com.huawei.updatesdk.sdk.common.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReflectUtil {
    public static Field[] getAllFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }
}
