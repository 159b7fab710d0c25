package com.lemon.faceu.debug;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the time of named start-up points (e.g. "mainActivity_launch_time"), first record wins. */
public class DebugTimer {
    private static final DebugTimer INSTANCE = new DebugTimer();

    private final Map<String, Long> records = new LinkedHashMap<>();

    public static DebugTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String name) {
        if (!records.containsKey(name)) {
            records.put(name, System.currentTimeMillis());
        }
    }
}
