/*
 * Supplies BeautyIntensityControl by calling PreviewModule.providePreviewControlView on each
 * get(). PreviewModule's version returns a new BeautyIntensityController, and a null result is
 * refused.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.providePreviewControlView().
 */
public final class PreviewModule_ProvidePreviewControlViewFactory implements Factory<BeautyIntensityControl> {
    /**
     * Set once in the constructor; every get() calls it.
     */
    private final PreviewModule module;

    public PreviewModule_ProvidePreviewControlViewFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public BeautyIntensityControl get() {
        return proxyProvidePreviewControlView(module);
    }

    public static PreviewModule_ProvidePreviewControlViewFactory create(PreviewModule module) {
        return new PreviewModule_ProvidePreviewControlViewFactory(module);
    }

    public static BeautyIntensityControl proxyProvidePreviewControlView(PreviewModule instance) {
        // Throws NullPointerException with this message if the module returns null, so get() never
        // yields null.
        return Preconditions.checkNotNull(instance.providePreviewControlView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
