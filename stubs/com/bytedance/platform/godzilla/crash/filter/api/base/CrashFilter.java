package com.bytedance.platform.godzilla.crash.filter.api.base;

/** Stand-in for Godzilla's crash filter: tells crashes to leave unreported. */
public interface CrashFilter {
    boolean shouldIgnore(Object obj, Throwable throwable);

    boolean isEnabled();
}
