package com.bytedance.platform.godzilla.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Godzilla's worker: one background thread for the plugins' slow work. */
public class ActiveCounter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "godzilla-worker");
        t.setDaemon(true);
        return t;
    });

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
