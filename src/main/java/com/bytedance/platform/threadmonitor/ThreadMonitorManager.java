/*
 * Collects runtime statistics for registered thread pools and handler threads and sends them as
 * JSON events to a pluggable MonitorLogger. Pools are registered into a map keyed by their
 * executor. Callers invoke beforeExecute and then afterExecute on the thread that runs each task,
 * which adds wall and CPU time to per-thread stats. Handler threads get a looper message printer
 * that times each dispatched message into stats keyed by thread name. The report methods read
 * these shared static maps, build one JSON object per pool, thread or event, pass it to log, and
 * echo it to logcat when debug is on. The enabled flag turns registration, timing and reporting
 * into no-ops.
 */
package com.bytedance.platform.threadmonitor;

import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.bytedance.platform.executor.PoolType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadMonitorManager {
    private static final int DEFAULT_PRIORITY = 1;
    private static final String TAG = "ThreadMonitorManager";
    private static List<ThreadPoolExecutor> threadPools = new ArrayList<>();
    private static List<HandlerThread>  handlerThreads= new ArrayList<>();
    /**
     * Keyed by HandlerThread name, so threads sharing a name share one entry; the printer
     * synchronizes on this map so that its get-create-increment sequence is atomic across looper
     * threads.
     */
    private static Map<String, HandlerThreadStats> handlerThreadStats = new ConcurrentHashMap<>();
    /**
     * Keyed by the executor instance; every hook and report looks pools up here, so an executor
     * not registered here produces no stats or events.
     */
    private static Map<ThreadPoolExecutor, MonitoredThreadPool> poolMonitors = new ConcurrentHashMap();
    /**
     * When true, each event passed to log is also written to logcat at info level.
     */
    private static boolean sDebug = false;
    /**
     * Checked at the top of the register, hook and report methods; unregister ignores it, so a
     * pool can be removed while monitoring is disabled.
     */
    private static boolean enabled = true;

    /**
     * Receives each event built by the report methods; while null those events are dropped, though
     * debug logcat output still happens.
     */
    private static MonitorLogger monitorCallback = null;


    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void enable(boolean enabled) {
        ThreadMonitorManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * Does nothing while disabled, so a pool registered during that time stays unmonitored even
     * after monitoring is turned back on.
     */
    public static void register(ThreadPoolExecutor executor, String name, PoolType poolType) {
        if (!enabled) {
            return;
        }
        MonitoredThreadPool monitor = new MonitoredThreadPool(executor, name, poolType);
        registerPool(monitor);
    }

    public static void registerPool(MonitoredThreadPool monitor) {
        if (!enabled) {
            return;
        }
        ThreadPoolExecutor executor = monitor.getExecutor();
        // The first monitor registered for an executor is kept; a later registration with another
        // name or type is ignored rather than replacing it.
        if (!poolMonitors.containsKey(executor)) {
            poolMonitors.put(executor, monitor);
        }
    }

    public static void unregister(ThreadPoolExecutor executor) {
        poolMonitors.remove(executor);
    }


    public static void registerHandlerThread(HandlerThread handlerThread) {
        if (!enabled) {
            return;
        }
        boolean added;
        // The contains check under the list lock makes sure the printer below is installed at most
        // once per thread, even when registration is repeated.
        synchronized (handlerThreads) {
            added = !handlerThreads.contains(handlerThread) && handlerThreads.add(handlerThread);
        }
        if (added) {
            // The Looper holds a single message-logging printer, so this replaces any printer set
            // on it earlier.
            handlerThread.getLooper().setMessageLogging(new Printer() {
                // These timestamps belong to this printer instance and are touched only from the
                // looper thread, which prints one dispatch line and then one finish line per
                // message.
                long dispatchCpuTime;
                long finishCpuTime;
                long dispatchWallTime;
                long finishWallTime;
                private static final String DISPATCHING_PREFIX = ">>>>> Dispatching";
                private static final String END = "<<<<< Finished";
                @Override
                public void println(String x) {

                    // Looper prints a line starting with this prefix just before handing each
                    // message to its target, so the start times are captured here.
                    if (x.startsWith(DISPATCHING_PREFIX)) {
                        dispatchCpuTime = SystemClock.currentThreadTimeMillis();
                        dispatchWallTime = SystemClock.elapsedRealtime();
                        return;
                    }

                    // Example: dispatch at elapsedRealtime 1000 and thread time 200, finish at
                    // 1030 and 210, adds one run, 30 ms wall time and 10 ms thread time to this
                    // name's totals.
                    if (x.startsWith(END)) {
                        finishCpuTime = SystemClock.currentThreadTimeMillis();
                        finishWallTime = SystemClock.elapsedRealtime();
                        final String name = handlerThread.getName();
                        synchronized (handlerThreadStats) {
                            HandlerThreadStats stats = handlerThreadStats.get(name);
                            if (stats == null) {
                                stats = new HandlerThreadStats(name);
                                handlerThreadStats.put(name, stats);
                            }
                            stats.runCount++;
                            stats.threadTime += (finishCpuTime - dispatchCpuTime);
                            stats.wallTime += (finishWallTime - dispatchWallTime);
                        }
                    }
                }

            });
        }
    }

    public static void onTaskSubmit(Runnable task) {
    }

    public static void onTaskFinish(Runnable task) {

    }

    public static void onTaskCancel(Runnable task) {

    }

    public static void onThreadRun(Thread thread, Runnable task) {
    }

    /**
     * Must run on the worker thread about to execute the task, because the stats entry is chosen
     * by the current thread's name; the runnable itself is not used.
     */
    public static void beforeExecute(ExecutorService threadPoolExecutor,
                                     Runnable runnable) {
        if (!enabled) {
            return;
        }
        MonitoredThreadPool threadPool = poolMonitors.get(threadPoolExecutor);
        if (threadPool != null) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            // One entry per thread name within the pool, created on the first task that thread
            // runs.
            ThreadTaskStats threadStats = threadPool.threadStats.get(threadName);
            if (threadStats == null) {
                threadStats = new ThreadTaskStats();
                threadStats.threadName = threadName;
                threadPool.threadStats.put(threadName, threadStats);
            }

            // 记录开始walltime,cputime
            threadStats.startWallTime = SystemClock.elapsedRealtime();
            // Start times are overwritten for each task; this relies on a worker running one task
            // at a time between this call and afterExecute.
            threadStats.startCpuTime = SystemClock.currentThreadTimeMillis();
        }
    }

    /**
     * Adds the time elapsed since beforeExecute to the current thread's totals in milliseconds;
     * for example, a wall start of 500 and an end of 620 adds 120 ms.
     */
    public static void afterExecute(ExecutorService threadPoolExecutor,
                                    Runnable runnable) {
        if (!enabled) {
            return;
        }
        MonitoredThreadPool threadPool = poolMonitors.get(threadPoolExecutor);
        if (threadPool != null) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();

            ThreadTaskStats threadStats = threadPool.threadStats.get(threadName);
            // Without a prior beforeExecute there is no start time, so the entry is only created
            // and this task is not counted.
            if (threadStats == null) {
                threadStats = new ThreadTaskStats();
                threadStats.threadName = threadName;
                threadPool.threadStats.put(threadName, threadStats);
                return;
            }
            // 记录结束walltime,cputime
            threadStats.runCount++;
            threadStats.totalWallTime += (SystemClock.elapsedRealtime() - threadStats.startWallTime);
            threadStats.totalCpuTime += (SystemClock.currentThreadTimeMillis() - threadStats.startCpuTime);
        }
    }

    /**
     * Emits one task_reject event for a registered pool, with the stack string passed through as
     * given; an unregistered executor produces nothing.
     */
    public static void reportReject(Runnable runnable, ThreadPoolExecutor threadPoolExecutor, String stack) {
        if (!enabled) {
            return;
        }
        MonitoredThreadPool threadPool = poolMonitors.get(threadPoolExecutor);
        if (threadPool != null) {
            JSONObject json = new JSONObject();
            // A JSONException is only printed, so the event still goes out with whatever keys were
            // set before it failed.
            try {
                json.put("service", "task_reject");
                json.put("service_name", "task_reject");
                json.put("poolName", threadPool.getName());
                json.put("taskName", runnable.getClass().getName());
                json.put("poolType", threadPool.getPoolType().name());
                json.put("poolSize", threadPool.getPoolSize());
                json.put("taskStack", stack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "Reject::" + json.toString());
            }
        }
    }

    /**
     * The queue size is read before the pool lookup; duration is stored in whatever unit the
     * caller passes.
     */
    public static void reportWaitTimeout(long duration,
                                  Runnable runnable,
                                  ThreadPoolExecutor threadPoolExecutor) {
        if (!enabled) {
            return;
        }
        final BlockingQueue<Runnable> queue = threadPoolExecutor.getQueue();
        int queueSize = queue.size();

        final MonitoredThreadPool threadPool = poolMonitors.get(threadPoolExecutor);
        if (threadPool != null) {
            // 打点
            JSONObject json = new JSONObject();
            try {
                json.put("service", "task_wait_time_out");
                json.put("service_name", "task_wait_time_out");
                json.put("queueSize", queueSize);
                json.put("duration", duration);
                json.put("poolName", threadPool.getName());
                json.put("taskName", runnable.getClass().getName());
                json.put("poolType", threadPool.getPoolType().name());
                json.put("poolSize", threadPool.getPoolSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "WaitTimeOut::" + json.toString());
            }
        }
    }

    /**
     * Builds the same payload as reportWaitTimeout, under the task_execute_time_out event name.
     */
    public static void reportExecuteTimeout(long duration, Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        if (!enabled) {
            return;
        }
        final BlockingQueue<Runnable> queue = threadPoolExecutor.getQueue();
        int queueSize = queue.size();

        MonitoredThreadPool threadPool = poolMonitors.get(threadPoolExecutor);
        if (threadPool != null) {
            // 打点
            JSONObject json = new JSONObject();
            try {
                json.put("service", "task_execute_time_out");
                json.put("service_name", "task_execute_time_out");
                json.put("queueSize", queueSize);
                json.put("duration", duration);
                json.put("poolName", threadPool.getName());
                json.put("taskName", runnable.getClass().getName());
                json.put("poolType", threadPool.getPoolType().name());
                json.put("poolSize", threadPool.getPoolSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "ExecuteTimeOut::" + json.toString());
            }
        }
    }

    /**
     * pName prefixes the event names, so "launch" gives one launch_pool event per pool and then a
     * single launch_pool_summary.
     */
    public static void reportPoolInfo(String pName) {
        if (!enabled) {
            return;
        }
        // Copies the values so the loop works on a snapshot; pools registered or removed during
        // the loop do not change this report.
        Collection<MonitoredThreadPool> pools = new ArrayList<>(poolMonitors.values());
        int totalActiveThreadCount = 0;
        int totalThreadCount = 0;

        for (MonitoredThreadPool pool : pools) {
            // Active count and size are read once and used both in this pool's event and in the
            // running totals, so the summary agrees with the per-pool events.
            int activeCount = pool.getActiveCount();
            int poolSize = pool.getPoolSize();
            totalActiveThreadCount += activeCount;
            totalThreadCount += poolSize;
            JSONObject json = new JSONObject();
            try {
                json.put("service", pName + "_pool");
                json.put("service_name", pName + "_pool");
                json.put("completeTaskCount", pool.getCompletedTaskCount());
                json.put("taskCount", pool.getTaskCount());
                json.put("corePoolSize", pool.getCorePoolSize());
                json.put("largestPoolSize", pool.getLargestPoolSize());
                json.put("queueSize", pool.getQueueSize());

                json.put("name", pool.getName());
                json.put("poolType", pool.getPoolType().name());
                json.put("poolSize", poolSize);
                json.put("aliveCount", activeCount);

                JSONArray array = new JSONArray();
                // Per-thread totals add up from each thread's first task and are not reset by
                // reporting, so successive reports show growing values.
                Collection<ThreadTaskStats> stats = pool.threadStats.values();
                long poolTotalWallTime = 0;
                long poolTotalCpuTime = 0;
                long poolRunCount = 0;
                for (ThreadTaskStats stat : stats) {
                    JSONObject object = new JSONObject();
                    poolTotalWallTime += stat.totalWallTime;
                    poolTotalCpuTime += stat.totalCpuTime;
                    poolRunCount += stat.runCount;
                    object.put("threadName", stat.threadName);
                    object.put("runCount", stat.runCount);
                    object.put("threadTotalWallTime", stat.totalWallTime);
                    object.put("threadTotalCpuTime", stat.totalCpuTime);
                    array.put(object);
                }
                // poolTotalTime is the sum of the threads' wall times rather than elapsed time;
                // two threads at 100 ms each report 200.
                json.put("poolTotalTime", poolTotalWallTime);
                json.put("poolTotalCpuTime", poolTotalCpuTime);
                json.put("poolTotalRunCount", poolRunCount);
                json.put("taskInfo", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "ThreadPoolInfo::" + json.toString());
            }
        }

        // 汇总
        {
            // Sums over every pool in the snapshot; allAppThreadCount is -1 when the reflective
            // lookup fails.
            JSONObject json = new JSONObject();
            try {
                json.put("service", pName + "_pool_summary");
                json.put("service_name", pName + "_pool_summary");
                json.put("allPoolAliveCount", totalActiveThreadCount);
                json.put("allPoolThreadCount", totalThreadCount);
                json.put("allAppThreadCount", getAppThreadCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "ThreadPoolInfoSummary::" + json.toString());
            }
        }
    }

    /**
     * Emits one event per handler thread name, with totals built up since that name's first timed
     * message; this class does not reset them.
     */
    public static void reportHandlerThreadInfo(String pName) {
        if (!enabled) {
            return;
        }
        Collection<HandlerThreadStats> statsCollection = new ArrayList<>(handlerThreadStats.values());
        for (HandlerThreadStats stats : statsCollection) {
            JSONObject json = new JSONObject();
            try {
                json.put("service", pName + "_handler_thread");
                json.put("service_name", pName + "_handler_thread");
                json.put("name", stats.name);
                json.put("runCount", stats.runCount);
                json.put("wallTime", stats.wallTime);
                json.put("threadTime", stats.threadTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log(json);
            if (sDebug) {
                Log.i(TAG, "HandlerThreadInfo::" + json.toString());
            }
        }
    }

    /**
     * 获取此进程下的所有线程，反射实现，有兼容风险
     *
     * @return 进程总线程数
     */
    public static int getAppThreadCount() {
        // This value stays as the result when the field is missing or cannot be read.
        int threadCount = -1;

        Class<?> threadGroupClazz = ThreadGroup.class;
        try {
            // Reads the static systemThreadGroup field of ThreadGroup by reflection; activeCount
            // on that group estimates the live threads under it. Only these two checked reflection
            // exceptions are caught, so runtime exceptions propagate.
            Field declaredField = threadGroupClazz.getDeclaredField("systemThreadGroup");
            declaredField.setAccessible(true);
            ThreadGroup systemThreadGroup = (ThreadGroup) declaredField.get(null);
            threadCount = systemThreadGroup.activeCount();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return threadCount;
    }

    /**
     * Gets each report as a JSON object; log is the only caller, and it always passes
     * thread_monitor as the eventType.
     */
    public interface MonitorLogger {
        void monitorLog(String eventType, JSONObject jsonObject);
    }

    public static void setMonitorCallback(MonitorLogger callback) {
        monitorCallback = callback;
    }

    private static void log(JSONObject jsonObject) {
        if (monitorCallback != null) {
            monitorCallback.monitorLog("thread_monitor", jsonObject);
        }
    }

}
