/*
 * Supplies IPermissionController by calling PreviewModule.provideStickerController on each get().
 * PreviewModule's version constructs a new PermissionController per call, and a null result is
 * refused.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideStickerController().
 */
public final class PreviewModule_ProvideStickerControllerFactory implements Factory<IPermissionController> {
    /**
     * The module held for the factory's whole life and called on every get().
     */
    private final PreviewModule module;

    public PreviewModule_ProvideStickerControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IPermissionController get() {
        return proxyProvideStickerController(module);
    }

    public static PreviewModule_ProvideStickerControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideStickerControllerFactory(module);
    }

    public static IPermissionController proxyProvideStickerController(PreviewModule instance) {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideStickerController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
