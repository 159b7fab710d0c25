/*
 * Runs tasks on lazily created pools cached per executor type, and hands delayed tasks from one
 * scheduler thread to the chosen pool. The PENDING map lets remove cancel a delayed task before
 * its delay ends. All shared maps and lazy fields are guarded by the class lock. Each task is
 * wrapped so the worker thread's name carries the task name while it runs.
 */
package com.lm.components.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bytedance.platform.executor.PoolType;
import com.bytedance.platform.threadmonitor.ThreadMonitorManager;
import com.lm.components.thread.pool.ExecutorType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs named tasks on one pool per {@link ExecutorType}, with delayed tasks, removal, and named
 * handler threads. The pools and handler threads are registered with the thread monitor, which
 * records each task's wall and CPU time.
 */
public class AsyncExecutor {
    private static final Map<ExecutorType, ExecutorService> POOLS = new EnumMap<>(ExecutorType.class);
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    /**
     * Keyed by the Runnable itself, so scheduling the same instance twice replaces the first
     * entry, and remove then cancels only the later one.
     */
    private static final Map<Runnable, Future<?>> PENDING = new HashMap<>();
    private static ScheduledExecutorService scheduler;
    private static Handler mainHandler;
    private static final String DEFAULT_HANDLER = "async_executor_handler";

    /**
     * Synchronized so two first callers for one type cannot create two pools; the pool name, such
     * as "lm-io" for IO, prefixes its thread names.
     */
    public static synchronized ExecutorService executorService(ExecutorType type) {
        ExecutorService pool = POOLS.get(type);
        if (pool == null) {
            String name = "lm-" + type.name().toLowerCase();
            // Core size 0 with a SynchronousQueue queues nothing: each task takes an idle thread
            // or starts a new one, up to Integer.MAX_VALUE, and idle threads end after 60 seconds.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), factory(name)) {
                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    ThreadMonitorManager.beforeExecute(this, r);
                }

                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    ThreadMonitorManager.afterExecute(this, r);
                }
            };
            ThreadMonitorManager.register(executor, name, poolType(type));
            pool = executor;
            POOLS.put(type, pool);
        }
        return pool;
    }

    public static void execute(Runnable task, String taskName) {
        execute(task, taskName, ExecutorType.NORMAL);
    }

    public static void execute(Runnable task, String taskName, ExecutorType type) {
        executorService(type).execute(named(task, taskName));
    }

    public static void submit(Runnable task, String taskName) {
        execute(task, taskName);
    }

    public static void submit(Runnable task, String taskName, ExecutorType type) {
        execute(task, taskName, type);
    }

    public static void runInBackground(Runnable task, String taskName) {
        execute(task, taskName, ExecutorType.BACKGROUND);
    }

    public static void executeDelayed(Runnable task, String taskName, long delayMillis) {
        executeDelayed(task, taskName, ExecutorType.NORMAL, delayMillis);
    }

    public static void executeDelayed(final Runnable task, final String taskName, final ExecutorType type,
                                      long delayMillis) {
        // One-element array so the inner Runnable can compare against its own future, which exists
        // only after schedule returns.
        final Future<?>[] self = new Future<?>[1];
        // The lock is held across schedule and the put, so even with a zero delay the task cannot
        // run and check PENDING before its own entry is stored.
        synchronized (AsyncExecutor.class) {
            ScheduledFuture<?> future = scheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (AsyncExecutor.class) {
                        // Removes the entry only if it is still this run's future; if the same
                        // Runnable was rescheduled meanwhile, the newer entry stays so remove can
                        // still cancel it.
                        if (PENDING.get(task) == self[0]) {
                            PENDING.remove(task);
                        }
                    }
                    execute(task, taskName, type);
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
            self[0] = future;
            PENDING.put(task, future);
        }
    }

    /** Cancels a delayed task that has not started yet. */
    public static synchronized void remove(Runnable task) {
        // Only delayed tasks are tracked, and each entry is dropped when its delay ends, so this
        // cannot stop a task already handed to a pool or one started with execute.
        Future<?> future = PENDING.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getHandler(DEFAULT_HANDLER);
    }

    /** A handler on a thread of that name, started on first use. */
    public static synchronized Handler getHandler(String name) {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            ThreadMonitorManager.registerHandlerThread(thread);
            handler = new Handler(thread.getLooper());
            HANDLERS.put(name, handler);
        }
        return handler;
    }

    /**
     * Groups the ten executor types into four monitor pool kinds; IMMEDIATE, HIGH, NORMAL and
     * COMPUTE fall to the default kind.
     */
    private static PoolType poolType(ExecutorType type) {
        switch (type) {
            case IO:
            case NETWORK:
            case DATABASE:
                return PoolType.IO;
            case BACKGROUND:
            case LOW:
                return PoolType.BACKGROUND;
            case SCHEDULER:
                return PoolType.SCHEDULED;
            default:
                return PoolType.DEFAULT;
        }
    }

    /**
     * One scheduler thread serves all delayed tasks and only hands them off; task bodies run in
     * the pools.
     */
    private static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(factory("lm-scheduler"));
        }
        return scheduler;
    }

    private static Runnable named(final Runnable task, final String taskName) {
        return new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String old = thread.getName();
                // Appends the task name, so "lm-normal-3" becomes "lm-normal-3:upload", and the
                // finally block restores it so a reused pool thread does not keep a stale name.
                thread.setName(old + ":" + taskName);
                try {
                    task.run();
                } finally {
                    thread.setName(old);
                }
            }
        };
    }

    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
