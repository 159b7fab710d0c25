/*
 * Wraps PreviewModule.provideGuideModule as a Factory of IUserGuideController. Each get() repeats
 * the module call, and PreviewModule's version makes a new UserGuideController each time.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideGuideModule().
 */
public final class PreviewModule_ProvideGuideModuleFactory implements Factory<IUserGuideController> {
    private final PreviewModule module;

    public PreviewModule_ProvideGuideModuleFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IUserGuideController get() {
        return proxyProvideGuideModule(module);
    }

    /**
     * Static creator, equivalent to calling the constructor with the same module.
     */
    public static PreviewModule_ProvideGuideModuleFactory create(PreviewModule module) {
        return new PreviewModule_ProvideGuideModuleFactory(module);
    }

    public static IUserGuideController proxyProvideGuideModule(PreviewModule instance) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideGuideModule(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
