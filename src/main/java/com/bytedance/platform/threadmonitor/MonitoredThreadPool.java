/*
 * Pairs a ThreadPoolExecutor with a display name and pool type, and reads the executor's live
 * counters for reporting. threadStats holds per-worker timing keyed by thread name; the
 * beforeExecute and afterExecute hooks update it while reports read it.
 */
package com.bytedance.platform.threadmonitor;

import com.bytedance.platform.executor.PoolType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class MonitoredThreadPool {
    public String name;
    public ThreadPoolExecutor executor;
    public PoolType poolType;

    /**
     * Keyed by worker thread name and written from worker threads while reports iterate it, hence
     * a concurrent map.
     */
    public ConcurrentHashMap<String, ThreadTaskStats> threadStats = new ConcurrentHashMap<>();

    public MonitoredThreadPool(ThreadPoolExecutor executor, String name, PoolType poolType) {
        this.name = name;
        this.executor = executor;
        this.poolType = poolType;
    }

    /**
     * Equality and hash follow the wrapped executor, so two monitors of one executor are equal,
     * and a monitor also equals the bare executor it wraps.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof MonitoredThreadPool) {
            return executor.equals(((MonitoredThreadPool) other).executor);
        }
        return executor.equals(other);
    }

    @Override
    public int hashCode() {
        return executor.hashCode();
    }

    public String getName() {
        return this.name;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public PoolType getPoolType() {
        return poolType;
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public int getLargestPoolSize() {
        return executor.getLargestPoolSize();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public long getTaskCount() {
        return executor.getTaskCount();
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }
}
