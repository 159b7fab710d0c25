package com.lm.components.network.ttnet.depend.thread;

import android.os.Handler;

/** The app's task executor as the network layer uses it. */
public interface NetThreadPoolService {
    void submitTask(Runnable task, String taskName, ThreadPoolType taskType);

    void submitDelayedTask(Runnable task, String taskName, long delayTime);

    void submitTypedDelayedTask(Runnable task, String taskName, ThreadPoolType taskType, long delayTime);

    void removeTask(Runnable task);

    Handler getHandler();
}
