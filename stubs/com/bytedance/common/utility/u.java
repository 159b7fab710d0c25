package com.bytedance.common.utility;

/** Stand-in for ByteDance's StringUtils (obfuscated as u). */
public class u {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
