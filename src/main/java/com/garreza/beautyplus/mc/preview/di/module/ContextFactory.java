/*
 * Supplies a Context from AppModule on each get, delegating to the module every time with no
 * caching.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule appModule;

    @Override
    public Context get() {
        return getContext();
    }

    public ContextFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public Context getContext() {
        return provideContext(this.appModule);
    }

    public static ContextFactory create(AppModule appModule) {
        return new ContextFactory(appModule);
    }

    public static Context provideContext(AppModule appModule) {
        // Null results are rejected immediately with this message, so consumers of this binding
        // never receive a null Context.
        return Preconditions.checkNotNull(appModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
