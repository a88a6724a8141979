/*
 * Tests whether a value is null or has no content, checking text, collections and maps by their
 * size and arrays by their length.
 */
package com.prinetra.baselibrary.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    /**
     * null, an empty string, collection or map, or an array of length 0 count as empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Arrays of any element type, primitive arrays included, are measured through reflection.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, such as a number or a bean, is never treated as empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
