/*
 * Runs a wrapped Runnable, if one is set, on one of two shared daemon thread pools: an unbounded
 * cached pool by default, or a five-thread fixed pool when the constructor flag is true.
 */
package com.android.ttcjpaysdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundTask implements Runnable {
    static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("TTCJThreadIncubator-cached", true));
    static final ExecutorService fixedExecutor = Executors.newFixedThreadPool(5, new NamedThreadFactory("TTCJThreadIncubator-fixed", true));
    protected static final AtomicInteger threadCounter = new AtomicInteger();
    private final boolean useFixedPool;
    private Runnable task;

    public BackgroundTask() {
        this(false);
    }

    public BackgroundTask(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    /**
     * Submits this object itself, so a pool thread calls run(); on the fixed pool a sixth
     * concurrent task waits in the queue until one of the five threads is free.
     */
    public void execute() {
        if (useFixedPool) {
            fixedExecutor.submit(this);
        } else {
            cachedExecutor.submit(this);
        }
    }
}
