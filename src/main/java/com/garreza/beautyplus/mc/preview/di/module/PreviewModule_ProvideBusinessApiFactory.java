/*
 * Serves IBusinessFilterController by calling PreviewModule.provideBusinessApi on every get(),
 * with no caching here. PreviewModule's method returns a new BusinessFilterController per call.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideBusinessApi().
 */
public final class PreviewModule_ProvideBusinessApiFactory implements Factory<IBusinessFilterController> {
    private final PreviewModule module;

    public PreviewModule_ProvideBusinessApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IBusinessFilterController get() {
        return proxyProvideBusinessApi(module);
    }

    /**
     * Same as the constructor; gives callers a static way to bind the factory to a module.
     */
    public static PreviewModule_ProvideBusinessApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideBusinessApiFactory(module);
    }

    public static IBusinessFilterController proxyProvideBusinessApi(PreviewModule instance) {
        // A null from the module ends in NullPointerException, never in a null controller.
        return Preconditions.checkNotNull(instance.provideBusinessApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
