/*
 * Exposes PreviewModule.provideAutoSaveController as a Factory. Each get() calls the module again,
 * PreviewModule's version builds a new AutoSavePhotoController per call, and a null result is
 * refused.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideAutoSaveController().
 */
public final class PreviewModule_ProvideAutoSaveControllerFactory implements Factory<IAutoSavePhotoController> {
    private final PreviewModule module;

    public PreviewModule_ProvideAutoSaveControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IAutoSavePhotoController get() {
        // Goes through the static proxy so the null check lives in one place.
        return proxyProvideAutoSaveController(module);
    }

    public static PreviewModule_ProvideAutoSaveControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideAutoSaveControllerFactory(module);
    }

    public static IAutoSavePhotoController proxyProvideAutoSaveController(PreviewModule instance) {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideAutoSaveController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
