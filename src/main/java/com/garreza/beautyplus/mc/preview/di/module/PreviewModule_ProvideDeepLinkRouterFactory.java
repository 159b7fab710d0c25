package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideDeepLinkRouter().
 */
public final class PreviewModule_ProvideDeepLinkRouterFactory implements Factory<DeepLinkRouter> {
    private final PreviewModule module;

    public PreviewModule_ProvideDeepLinkRouterFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public DeepLinkRouter get() {
        return proxyProvideDeepLinkRouter(module);
    }

    public static PreviewModule_ProvideDeepLinkRouterFactory create(PreviewModule module) {
        return new PreviewModule_ProvideDeepLinkRouterFactory(module);
    }

    public static DeepLinkRouter proxyProvideDeepLinkRouter(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideDeepLinkRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
