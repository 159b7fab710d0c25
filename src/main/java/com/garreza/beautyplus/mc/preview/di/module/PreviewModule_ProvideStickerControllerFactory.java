package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.injection2.StickerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideStickerController().
 */
public final class PreviewModule_ProvideStickerControllerFactory implements Factory<StickerController> {
    private final PreviewModule module;

    public PreviewModule_ProvideStickerControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public StickerController get() {
        return proxyProvideStickerController(module);
    }

    public static PreviewModule_ProvideStickerControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideStickerControllerFactory(module);
    }

    public static StickerController proxyProvideStickerController(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideStickerController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
