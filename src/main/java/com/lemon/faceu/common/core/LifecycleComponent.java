package com.lemon.faceu.common.core;

/** A piece of the app that is started once the app runs and released when it ends. */
public interface LifecycleComponent {
    void init();

    void release();
}
