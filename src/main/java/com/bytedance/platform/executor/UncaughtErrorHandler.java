package com.bytedance.platform.executor;

import android.util.Log;

/**
 * A type for logic to handle uncaught errors that occur in asynchronous, executor driven
 * {@link #handleThrowable(Throwable) handleThrowable}.
 */
public interface UncaughtErrorHandler {

    String TAG = "PlatformExecutor";

    /**
     * Does nothing.
     */
    UncaughtErrorHandler NO_OP = new UncaughtErrorHandler() {
        @Override
        public void handleThrowable(Throwable t) {
            // do nothing.
        }
    };

    /**
     * Logs a message at error level.
     */
    UncaughtErrorHandler LOGGING = new UncaughtErrorHandler() {
        @Override
        public void handleThrowable(Throwable t) {
            // Logs only when the tag is loggable at error level, so the system log level can
            // silence it; a null throwable is ignored.
            if (t != null && Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Request threw uncaught throwable", t);
            }
        }
    };

    /**
     * Throws a runtime exception that wraps the received throwable.
     */
    UncaughtErrorHandler THROWING = new UncaughtErrorHandler() {
        @Override
        public void handleThrowable(Throwable t) {
            // A null throwable is ignored; otherwise the wrapper is thrown on the calling thread,
            // to whoever invoked the handler.
            if (t != null) {
                throw new RuntimeException("Request threw uncaught throwable", t);
            }
        }
    };

    /**
     * The default error handling behavior.
     */
    UncaughtErrorHandler DEFAULT = LOGGING;

    /**
     * A callback to handle uncaught Throwables that may have been thrown asynchronously.
     *
     * @param t The throwable being handled.
     */
    void handleThrowable(Throwable t);
}
