/*
 * Supplies the Application from AppModule to the dependency graph, calling the module's provider
 * method on every get with no caching.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule appModule;

    @Override
    public Application get() {
        return getApplication();
    }

    public ApplicationFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public Application getApplication() {
        return provideApplication(this.appModule);
    }

    public static ApplicationFactory create(AppModule appModule) {
        return new ApplicationFactory(appModule);
    }

    public static Application provideApplication(AppModule appModule) {
        // A null from the module fails here with this message instead of reaching injected code.
        return Preconditions.checkNotNull(appModule.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
