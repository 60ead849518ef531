/*
 * Wraps TypeConverter so every failure becomes 0. TypeConverter returns null for null, unsupported
 * or unparsable values, unboxing that null throws NullPointerException, and the empty catch blocks
 * turn it into the 0 default. getLongFromMap also yields 0 for a null map or an absent key.
 */
package com.mivonor.lylx.app.util;

import java.util.Map;

public class SafeParser {
    public static long getLongFromMap(Map<String, ? extends Object> map, String key) {
        long retVal = 0;

        try {
            retVal = TypeConverter.toLong(map.get(key));
        } catch (Exception e) { }
        
        return retVal;
    }

    public static int getIntSafe(Object obj) {
        int retVal = 0;
        try {
            retVal = TypeConverter.toInteger(obj);
        } catch (Exception e) { }

        return retVal;
    }

    public static long getLongSafe(Object obj) {
        long retVal = 0;
        try {
            retVal = TypeConverter.toLong(obj);
        } catch (Exception e) { }

        return retVal;
    }

    public static double getDoubleSafe(Object obj) {
        double retVal = 0;
        try {
            retVal = TypeConverter.toDouble(obj);
        } catch (Exception e) { }

        return retVal;
    }
}
