package com.lm.components.utils;

import java.lang.reflect.Method;

/** Reads android.os.SystemProperties through reflection. */
public class SystemPropertyReader {
    /** The property's int value, def when it is missing, or null when it cannot be read. */
    public Integer getInt(String key, int def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getInt = cls.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return null;
        }
    }
}
