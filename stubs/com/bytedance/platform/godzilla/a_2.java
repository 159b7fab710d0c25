package com.bytedance.platform.godzilla;

import android.app.Application;
import android.util.Log;

import com.bytedance.platform.godzilla.b.d_2;
import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Godzilla (ByteDance's crash and ANR guard). start() initialises and starts each
 * supported plugin and puts a default uncaught-exception handler in front of the one before it:
 * the started UncaughtExceptionPlugins (also inside groups) see each uncaught exception in order,
 * and the first that answers true consumes it; otherwise the earlier handler gets it.
 */
public class a_2 implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Godzilla";
    private static volatile a_2 instance;

    private final Application application;
    private final List<Plugin> plugins;
    private final List<d_2> events = Collections.synchronizedList(new ArrayList<d_2>());
    private Thread.UncaughtExceptionHandler previous;

    /** The builder. */
    public static class a_3 {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();

        public a_3(Application application) {
            this.application = application;
        }

        /** Adds a plugin. */
        public a_3 a(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        /** Builds the configuration. */
        public a_3 Pe() {
            return this;
        }
    }

    private a_2(a_3 config) {
        application = config.application;
        plugins = new ArrayList<>(config.plugins);
    }

    /** Makes the single instance from config. */
    public static synchronized a_2 a(a_3 config) {
        instance = new a_2(config);
        return instance;
    }

    /** The instance made last. */
    public static a_2 Pd() {
        return instance;
    }

    public void start() {
        for (Plugin p : plugins) {
            p.init(application);
            if (p.isSupported()) p.start();
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** Reports an event. */
    public void a(d_2 event) {
        Log.w(TAG, "event " + event);
        events.add(event);
    }

    public List<d_2> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (consume(plugins, t, e)) {
            Log.w(TAG, "consumed " + e + " on " + t.getName());
            return;
        }
        if (previous != null) previous.uncaughtException(t, e);
    }

    private static boolean consume(List<Plugin> list, Thread t, Throwable e) {
        for (Plugin p : list) {
            if (!p.isStarted()) continue;
            if (p instanceof PluginGroup && consume(((PluginGroup) p).getPlugins(), t, e)) return true;
            if (p instanceof UncaughtExceptionPlugin) {
                try {
                    if (((UncaughtExceptionPlugin) p).onUncaughtException(t, e)) return true;
                } catch (Throwable inner) {
                    Log.e(TAG, p.getName() + " failed on " + e, inner);
                }
            }
        }
        return false;
    }
}
