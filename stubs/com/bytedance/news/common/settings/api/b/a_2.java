package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the settings SDK's exposure record: which setting keys were read. */
public class a_2 {
    private static a_2 instance;
    private final Set<String> exposed = Collections.synchronizedSet(new HashSet<String>());

    /** The single instance. */
    public static synchronized a_2 da(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** Marks key as read. */
    public void gP(String key) {
        exposed.add(key);
    }

    public Set<String> getExposed() {
        synchronized (exposed) {
            return new HashSet<>(exposed);
        }
    }
}
