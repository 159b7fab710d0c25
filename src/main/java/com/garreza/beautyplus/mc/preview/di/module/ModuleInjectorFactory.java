/*
 * Provides the ModuleInjector that AppModule returns, going through the static
 * provideModuleInjector on every get, so no instance is cached here.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.ss.android.ugc.dagger.android.compat.ModuleInjector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleInjectorFactory implements Factory<ModuleInjector> {
    private final AppModule appModule;

    @Override
    public ModuleInjector get() {
        return getModuleInjector();
    }

    public ModuleInjectorFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public ModuleInjector getModuleInjector() {
        return provideModuleInjector(this.appModule);
    }

    public static ModuleInjectorFactory create(AppModule appModule) {
        return new ModuleInjectorFactory(appModule);
    }

    public static ModuleInjector provideModuleInjector(AppModule appModule) {
        // Rejects a null from the module with this message, since the binding is not declared
        // nullable.
        return Preconditions.checkNotNull(appModule.provideModuleInjector(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
