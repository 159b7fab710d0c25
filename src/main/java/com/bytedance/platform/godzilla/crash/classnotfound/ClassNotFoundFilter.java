/*
 * Tells the crash filter to ignore a ClassNotFoundException when the current thread's stack at
 * check time, not the exception's, contains a method whose name includes installProvider; the
 * filter is always enabled.
 */
package com.bytedance.platform.godzilla.crash.classnotfound;

import com.bytedance.platform.godzilla.crash.filter.api.base.CrashFilter;

public class ClassNotFoundFilter implements CrashFilter {

    @Override
    public boolean shouldIgnore(Object obj, Throwable throwable) {
        // The stack is captured before the type check, but it is only walked for
        // ClassNotFoundException.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (throwable instanceof ClassNotFoundException) {
            for (StackTraceElement element : trace) {
                if (element.getMethodName().contains("installProvider")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
