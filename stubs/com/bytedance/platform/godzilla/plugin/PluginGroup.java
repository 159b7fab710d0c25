package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import java.util.Collections;
import java.util.List;

/** Stand-in for Godzilla's PluginGroup: a plugin made of plugins, handled together. */
public abstract class PluginGroup extends Plugin {
    private List<Plugin> plugins = Collections.emptyList();

    protected abstract List<Plugin> createPlugins();

    public List<Plugin> getPlugins() {
        return plugins;
    }

    @Override
    public void init(Application application) {
        super.init(application);
        plugins = createPlugins();
        for (Plugin p : plugins) p.init(application);
    }

    @Override
    public void start() {
        super.start();
        for (Plugin p : plugins) if (p.isSupported()) p.start();
    }

    @Override
    public void stop() {
        for (Plugin p : plugins) p.stop();
        super.stop();
    }
}
