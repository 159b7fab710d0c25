/*
 * Finds the dagger factory that injects an object. For the object's class and then each superclass
 * in turn, it tries the class-keyed map and then the name-keyed map, and the first provider found
 * builds an injector for that one instance. If neither map matches anywhere in the hierarchy, it
 * asks the module injectors one after another until one accepts. inject requires this to succeed,
 * while maybeInject only reports whether it did.
 */
package com.ss.android.ugc.dagger.android.compat;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.android.AndroidInjector;

/**
 * Injects an instance with the subcomponent registered for its class (or a superclass), else the
 * one registered under its class name, else the first module injector that knows it.
 */
public final class KryptonAndroidInjector<T> implements AndroidInjector<T> {
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithClassKeys;
    private final Map<String, Provider<AndroidInjector.Factory<?>>> injectorFactoriesWithStringKeys;
    private final Set<ModuleInjector> moduleInjectors;

    KryptonAndroidInjector(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> withClassKeys,
                           Map<String, Provider<AndroidInjector.Factory<?>>> withStringKeys,
                           Set<ModuleInjector> moduleInjectors) {
        this.injectorFactoriesWithClassKeys = withClassKeys;
        this.injectorFactoriesWithStringKeys = withStringKeys;
        this.moduleInjectors = moduleInjectors;
    }

    @Override
    public void inject(T instance) {
        if (!maybeInject(instance)) {
            throw new IllegalArgumentException("No injector factory bound for " + instance.getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    public boolean maybeInject(T instance) {
        Provider<AndroidInjector.Factory<?>> provider = null;
        // The loop stops at the first class that has a provider, so a factory for a subclass wins
        // over one for its superclass. Object's superclass is null, which ends the walk.
        for (Class<?> c = instance.getClass(); c != null && provider == null; c = c.getSuperclass()) {
            provider = injectorFactoriesWithClassKeys.get(c);
            if (provider == null) provider = injectorFactoriesWithStringKeys.get(c.getName());
        }
        if (provider != null) {
            AndroidInjector.Factory<T> factory = (AndroidInjector.Factory<T>) provider.get();
            factory.create(instance).inject(instance);
            return true;
        }
        for (ModuleInjector moduleInjector : moduleInjectors) {
            if (moduleInjector.maybeInject(instance)) return true;
        }
        return false;
    }
}
