package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

/** Stand-in for Godzilla's Plugin: a fix that is initialised once and started when supported. */
public abstract class Plugin {
    private volatile boolean started;
    protected Application application;

    public void init(Application application) {
        this.application = application;
    }

    public boolean isSupported() {
        return true;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        stop();
    }

    public boolean isStarted() {
        return started;
    }

    public abstract String getName();
}
