/*
 * equalsList checks each element with equals, so [null, 1] matches [null, 1], and a null list only
 * matches another null.
 */
package com.lemon.dataprovider.utils;

import java.util.List;

/**
 * Null-safe equality of values and lists.
 */
public class CompareUtils {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsList(List<?> a, List<?> b) {
        // Same reference ends at once.
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
