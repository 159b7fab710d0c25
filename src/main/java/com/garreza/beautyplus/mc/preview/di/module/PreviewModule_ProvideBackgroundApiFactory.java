package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.background.BackgroundApi2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBackgroundApi().
 */
public final class PreviewModule_ProvideBackgroundApiFactory implements Factory<BackgroundApi2> {
    private final PreviewModule module;

    public PreviewModule_ProvideBackgroundApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public BackgroundApi2 get() {
        return proxyProvideBackgroundApi(module);
    }

    public static PreviewModule_ProvideBackgroundApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBackgroundApiFactory(module);
    }

    public static BackgroundApi2 proxyProvideBackgroundApi(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideBackgroundApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
