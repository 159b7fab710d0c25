package com.android.ttcjpaysdk.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads prefix-1, prefix-2, and so on.
 */
public class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger counter;
    private String prefix;
    private boolean daemon;

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.counter = new AtomicInteger();
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable task) {
        int number = this.counter.incrementAndGet();
        String name = this.prefix + "-" + number;
        Thread thread = new Thread(task, name);
        // Non-daemon threads are forced to non-daemon and normal priority. When the flag is true,
        // the thread is marked daemon and keeps the priority it inherits.
        if (this.daemon) {
            thread.setDaemon(true);
        } else {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}
