package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.bridge.BridgeCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBridgeCallback().
 */
public final class PreviewModule_ProvideBridgeCallbackFactory implements Factory<BridgeCallback> {
    private final PreviewModule module;

    public PreviewModule_ProvideBridgeCallbackFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public BridgeCallback get() {
        return proxyProvideBridgeCallback(module);
    }

    public static PreviewModule_ProvideBridgeCallbackFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBridgeCallbackFactory(module);
    }

    public static BridgeCallback proxyProvideBridgeCallback(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideBridgeCallback(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
