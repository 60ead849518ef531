/*
 * Null-tolerant equality, where two nulls count as equal, and combined hashing through
 * Arrays.hashCode.
 */
package com.mivonor.lylx.app.util;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equals(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
