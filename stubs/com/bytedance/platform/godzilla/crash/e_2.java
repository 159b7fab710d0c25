package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

import java.util.concurrent.TimeoutException;

/**
 * Stand-in for Godzilla's FinalizerWatchdog plugin: consumes the TimeoutException the
 * FinalizerWatchdogDaemon throws when a finalize() runs long.
 */
public class e_2 extends UncaughtExceptionPlugin {
    @Override
    public boolean onUncaughtException(Thread t, Throwable e) {
        return e instanceof TimeoutException && "FinalizerWatchdogDaemon".equals(t.getName());
    }

    @Override
    public String getName() {
        return "FinalizerWatchDogPlugin";
    }
}
