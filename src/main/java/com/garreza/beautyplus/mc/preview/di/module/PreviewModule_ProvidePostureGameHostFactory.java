/*
 * Provides IH5BtnController by calling PreviewModule.providePostureGameHost once per get(), which
 * in PreviewModule makes a new H5BtnController each time.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.providePostureGameHost().
 */
public final class PreviewModule_ProvidePostureGameHostFactory implements Factory<IH5BtnController> {
    private final PreviewModule module;

    public PreviewModule_ProvidePostureGameHostFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IH5BtnController get() {
        // Goes through the static proxy, so this path and direct proxy calls share the null check.
        return proxyProvidePostureGameHost(module);
    }

    public static PreviewModule_ProvidePostureGameHostFactory create(PreviewModule module) {
        return new PreviewModule_ProvidePostureGameHostFactory(module);
    }

    public static IH5BtnController proxyProvidePostureGameHost(PreviewModule instance) {
        // A null module result throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePostureGameHost(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
