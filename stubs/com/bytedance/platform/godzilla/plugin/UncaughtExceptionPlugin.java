package com.bytedance.platform.godzilla.plugin;

/**
 * Stand-in for Godzilla's UncaughtExceptionPlugin: offered every uncaught exception while started;
 * answering true consumes it, so the process goes on (only the throwing thread ends).
 */
public abstract class UncaughtExceptionPlugin extends Plugin {
    public abstract boolean onUncaughtException(Thread t, Throwable e) throws Throwable;
}
