package com.ss.android.ugc.dagger.android.compat;

/**
 * An injector a module adds for the types it knows; it answers whether it injected the instance.
 */
public interface ModuleInjector {
    boolean maybeInject(Object instance);
}
