package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.background.BackgroundApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBackgroundApi().
 */
public final class PreviewModule_ProvideBackgroundApiFactory implements Factory<BackgroundApi> {
    private final PreviewModule module;

    public PreviewModule_ProvideBackgroundApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public BackgroundApi get() {
        return proxyProvideBackgroundApi(module);
    }

    public static PreviewModule_ProvideBackgroundApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBackgroundApiFactory(module);
    }

    public static BackgroundApi proxyProvideBackgroundApi(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideBackgroundApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
