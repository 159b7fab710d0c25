/*
 * Turns PreviewModule.provideBridgeCallback into a Factory of IBridgeController. Nothing is cached
 * here, so two get() calls give two objects, since PreviewModule builds a new BridgeController
 * each call.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBridgeCallback().
 */
public final class PreviewModule_ProvideBridgeCallbackFactory implements Factory<IBridgeController> {
    private final PreviewModule module;

    public PreviewModule_ProvideBridgeCallbackFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IBridgeController get() {
        return proxyProvideBridgeCallback(module);
    }

    public static PreviewModule_ProvideBridgeCallbackFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBridgeCallbackFactory(module);
    }

    /**
     * Static, so the same null-checked call works with or without a factory; a null result throws
     * NullPointerException.
     */
    public static IBridgeController proxyProvideBridgeCallback(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideBridgeCallback(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
