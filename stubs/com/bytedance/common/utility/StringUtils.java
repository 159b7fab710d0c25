package com.bytedance.common.utility;

/** Stand-in for ByteDance's StringUtils. */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
