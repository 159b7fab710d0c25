/*
 * Hands out ICommonMcController by calling PreviewModule.provideCommonMcController each time get()
 * runs. PreviewModule returns a new CommonMcController per call, and a null result is turned into
 * an exception.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideCommonMcController().
 */
public final class PreviewModule_ProvideCommonMcControllerFactory implements Factory<ICommonMcController> {
    /**
     * Fixed at construction; every get() goes to this module.
     */
    private final PreviewModule module;

    public PreviewModule_ProvideCommonMcControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public ICommonMcController get() {
        return proxyProvideCommonMcController(module);
    }

    public static PreviewModule_ProvideCommonMcControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideCommonMcControllerFactory(module);
    }

    public static ICommonMcController proxyProvideCommonMcController(PreviewModule instance) {
        // Throws NullPointerException with this message rather than pass a null on to whatever
        // asked for the controller.
        return Preconditions.checkNotNull(instance.provideCommonMcController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
