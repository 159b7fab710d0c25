package com.lemon.faceu.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/** Work held back until its owner is ready: post() queues it, flush() runs it in order. */
public class TaskQueue {
    private final List<Runnable> tasks = new ArrayList<>();

    public synchronized void post(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks in the order they came; tasks posted meanwhile wait for the next flush. */
    public void flush() {
        List<Runnable> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : toRun) {
            task.run();
        }
    }
}
