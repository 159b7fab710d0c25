/*
 * Static entry point that builds a KryptonAndroidInjector from the two factory maps and the module
 * injectors, and passes them straight to its constructor. The private constructor prevents
 * instances of this holder.
 */
package com.ss.android.ugc.dagger.android.compat;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.android.AndroidInjector;

public final class KryptonAndroidInjector_Factory {
    private KryptonAndroidInjector_Factory() {}

    public static <T> KryptonAndroidInjector<T> newKryptonAndroidInjector(
            Map<Class<?>, Provider<AndroidInjector.Factory<?>>> withClassKeys,
            Map<String, Provider<AndroidInjector.Factory<?>>> withStringKeys,
            Set<ModuleInjector> moduleInjectors) {
        return new KryptonAndroidInjector<>(withClassKeys, withStringKeys, moduleInjectors);
    }
}
