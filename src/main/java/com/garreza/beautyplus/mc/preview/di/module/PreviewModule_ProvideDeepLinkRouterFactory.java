/*
 * Supplies IDeepLinkController by calling PreviewModule.provideDeepLinkRouter on each get(). That
 * method constructs a new DeepLinkController, so this factory shares nothing between calls.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideDeepLinkRouter().
 */
public final class PreviewModule_ProvideDeepLinkRouterFactory implements Factory<IDeepLinkController> {
    private final PreviewModule module;

    public PreviewModule_ProvideDeepLinkRouterFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IDeepLinkController get() {
        // The instance method and the static proxy share one null-checked path.
        return proxyProvideDeepLinkRouter(module);
    }

    public static PreviewModule_ProvideDeepLinkRouterFactory create(PreviewModule module) {
        return new PreviewModule_ProvideDeepLinkRouterFactory(module);
    }

    public static IDeepLinkController proxyProvideDeepLinkRouter(PreviewModule instance) {
        // A null return from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideDeepLinkRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
