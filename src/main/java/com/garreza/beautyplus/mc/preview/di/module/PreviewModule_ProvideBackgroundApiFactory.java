/*
 * Adapts PreviewModule.provideBackgroundApi to a Factory of ICameraBgController, calling the
 * module once per get(). PreviewModule's method returns a new CameraBgController each time.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBackgroundApi().
 */
public final class PreviewModule_ProvideBackgroundApiFactory implements Factory<ICameraBgController> {
    /**
     * Held for the factory's whole life; every get() invokes it.
     */
    private final PreviewModule module;

    public PreviewModule_ProvideBackgroundApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public ICameraBgController get() {
        return proxyProvideBackgroundApi(module);
    }

    public static PreviewModule_ProvideBackgroundApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBackgroundApiFactory(module);
    }

    public static ICameraBgController proxyProvideBackgroundApi(PreviewModule instance) {
        // Rejects a null result by throwing NullPointerException with this message instead of
        // returning it.
        return Preconditions.checkNotNull(instance.provideBackgroundApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
