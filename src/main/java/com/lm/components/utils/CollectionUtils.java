/*
 * Treats a null collection the same as one with no elements.
 */
package com.lm.components.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
