package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.webgame.PostureGameHost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.providePostureGameHost().
 */
public final class PreviewModule_ProvidePostureGameHostFactory implements Factory<PostureGameHost> {
    private final PreviewModule module;

    public PreviewModule_ProvidePostureGameHostFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public PostureGameHost get() {
        return proxyProvidePostureGameHost(module);
    }

    public static PreviewModule_ProvidePostureGameHostFactory create(PreviewModule module) {
        return new PreviewModule_ProvidePostureGameHostFactory(module);
    }

    public static PostureGameHost proxyProvidePostureGameHost(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.providePostureGameHost(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
