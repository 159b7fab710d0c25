package com.bytedance.common.utility.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for ByteDance's ThreadPlus: runs work on a shared background pool. */
public class e_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadPlus");
        t.setDaemon(true);
        return t;
    });

    public static void submitRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }
}
