/*
 * Samples the process's /proc/<pid>/stat line when an activity is created or paused, and stores
 * each sample in a static map that can be read later. init registers the lifecycle callbacks with
 * the Application. start and stop only flip isRunning, so the callbacks keep firing after stop but
 * skip sampling. Each sample is read on ActiveCounter's executor, not on the thread that delivers
 * the callback. Samples are keyed by the activity's local class name, the event and the activity's
 * hash code.
 */
package com.bytedance.platform.godzilla.debug;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.util.ActiveCounter;
import com.bytedance.platform.godzilla.util.Logger2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当Activity创建或暂停时，记录进程的线程数与VmSize
 */
public class VMOomDebugPlugin extends Plugin {
    /**
     * Written by start and stop and read by the lifecycle callbacks. volatile makes a change
     * visible to the callback thread.
     */
    private volatile boolean isRunning = false;
    /**
     * Iterates in insertion order. 500 is only the initial capacity, not a limit on the number of
     * entries.
     */
    private static Map<String, Map<String, String>> threadStatRecords = new LinkedHashMap<String, Map<String, String>>(500);

    @Override
    public void init(Application application) {
        // The callbacks are registered here, before start, and they sample only once start has set
        // isRunning.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        Logger2.e(getName(), "init");
    }

    @Override
    public void start() {
        isRunning = true;
        Logger2.e(getName(), "start");
    }

    @Override
    public void stop() {
        isRunning = false;
        Logger2.e(getName(), "stop");
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isRunning) {
                ActiveCounter.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // For example, an activity with local class name "ui.MainActivity" and
                        // hash code 1234 is stored under "ui.MainActivity_create_1234".
                        threadStatRecords.put(activity.getLocalClassName() + "_create_" + activity.hashCode(), readProcStat());
                    }
                });
            }
            Logger2.i(getName(), "onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isRunning) {
                ActiveCounter.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A second pause of the same activity object gives the same key and
                        // replaces the earlier sample.
                        threadStatRecords.put(activity.getLocalClassName() + "_paused_" + activity.hashCode(), readProcStat());
                    }
                });
            }
            Logger2.i(getName(), "onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };

    /**
     * Returns the live map itself, so callers also see samples stored later.
     */
    public static Map<String, Map<String, String>> getThreadStatRecords() {
        return threadStatRecords;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return "VMOomDebugPlugin";
    }


    /**
     * Any Throwable, such as a missing file or an index out of range, is swallowed. The map keeps
     * only the entries already put, and is empty if reading failed before the first put.
     */
    static Map<String, String> readProcStat() {
        Map<String, String> map = new HashMap<>();
        /**
         * /proc/pid/stat 记录了进程的运行时信息，其中包含线程总数和虚拟内存大小
         */
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String line = reader.readLine();
            // With zero-based indexes from a single-space split, index 19 is the stat line's
            // num_threads field and index 22 its vsize field. The value at index 23 is stored
            // under an empty key.
            String[] pro = line.split(" ");
            map.put("thread_num", pro[19]);
            map.put("vmsize", pro[22]);
            map.put("", pro[23]);
            Log.w("StatInfo", "vmsize:" + pro[22] + " thread_num:" + pro[19] + "" + pro[23]);
        } catch (Throwable e) {
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
        }
        return map;
    }

}
