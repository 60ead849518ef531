// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): a bean written as JSON from its fields (a trailing "_" is dropped from the key); the filtered form
// masks fields marked @SecurityField(level = PRIVACY).
package com.huawei.updatesdk.sdk.service.storekit.bean;

import com.huawei.updatesdk.sdk.common.util.ReflectUtil;
import com.huawei.updatesdk.sdk.service.annotation.SecurityField;
import com.huawei.updatesdk.sdk.service.annotation.SecurityLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

public class SerializableBean {

    public static boolean isFieldPrivacy(Field field) {
        SecurityField security = field.getAnnotation(SecurityField.class);
        return security != null && security.level() == SecurityLevel.PRIVACY;
    }

    public String toJson() throws IllegalAccessException {
        return toJsonObject(false).toString();
    }

    public String toFilterJson() throws IllegalAccessException {
        return toJsonObject(true).toString();
    }

    private JSONObject toJsonObject(boolean filter) throws IllegalAccessException {
        JSONObject json = new JSONObject();
        try {
            for (Field field : ReflectUtil.getAllFields(getClass())) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null) {
                    continue;
                }
                String name = field.getName();
                if (name.endsWith("_")) {
                    name = name.substring(0, name.length() - 1);
                }
                json.put(name, filter && isFieldPrivacy(field) ? "****" : toJsonValue(value, filter));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Object toJsonValue(Object value, boolean filter) throws IllegalAccessException {
        if (value instanceof SerializableBean) {
            return ((SerializableBean) value).toJsonObject(filter);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item, filter));
            }
            return array;
        }
        return value;
    }
}
