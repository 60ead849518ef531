/*
 * Null-tolerant helpers for collections, maps and arrays, where null is treated the same as empty.
 */
package com.mivonor.lylx.app.util;

import java.util.Collection;
import java.util.Map;

/** 
* @ClassName: CollectionUtil 
* @Description: 判断集合是否为空
*
 */ 
public class CollectionUtil {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Null counts as size 0, so callers can sum sizes without null checks.
     */
    public static int collectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Null or empty input is a no-op, so no NullPointerException is raised here.
     */
    public static void clearCollection(Collection<?> collection) {
        if (!isCollectionEmpty(collection)) {
            collection.clear();
        }
    }

}
