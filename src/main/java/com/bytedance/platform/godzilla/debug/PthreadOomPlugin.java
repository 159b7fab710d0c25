/*
 * Reacts to an uncaught OutOfMemoryError whose message contains both the thread-creation marker
 * and the failure marker by having PthreadUtil read and log the name of every thread in the
 * process. onUncaughtException runs the check only while the static enabled flag is set; start
 * sets the flag and stop clears it. The check returns false on every path, including a match.
 */
package com.bytedance.platform.godzilla.debug;

import java.util.ArrayList;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

/**
 * Logs the names of all threads when thread creation fails with an OOM; the exception is never consumed.
 */
public class PthreadOomPlugin extends UncaughtExceptionPlugin {
    private static final String TAG = "PthreadOomPlugin";
    static String threadCreateMarker = "pthread_create";
    static boolean enabled = true;
    static String failureMarker = "failed";

    private boolean checkPthreadOom(Thread thread, Throwable thr) {
        if (thread != null
                && thr != null
                && thr instanceof OutOfMemoryError
                && thr.getMessage().contains(threadCreateMarker)) {
            // Both markers must appear in the message. For example, a message containing
            // "pthread_create" but not "failed" skips the thread listing.
            if (thr.getMessage().contains(failureMarker)) {
                ArrayList<String> threadNames = new ArrayList<>();
                PthreadUtil.collectThreadNames(threadNames);
            }
        }
        return false;
    }

    @Override
    public boolean onUncaughtException(Thread t, Throwable throwable) throws Throwable {
        return enabled && checkPthreadOom(t, throwable);
    }

    @Override
    public void start() {
        super.start();
        enabled = true;
    }

    @Override
    public void stop() {
        super.stop();
        enabled = false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
