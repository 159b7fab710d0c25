/*
 * Exposes PreviewModule.provideAutoTestView as a Factory of IAutoTestController. Each get() calls
 * the module anew, which in PreviewModule builds a new AutoTestController.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideAutoTestView().
 */
public final class PreviewModule_ProvideAutoTestViewFactory implements Factory<IAutoTestController> {
    private final PreviewModule module;

    public PreviewModule_ProvideAutoTestViewFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IAutoTestController get() {
        // Delegates to the static proxy, which callers without a factory instance can also use.
        return proxyProvideAutoTestView(module);
    }

    public static PreviewModule_ProvideAutoTestViewFactory create(PreviewModule module) {
        return new PreviewModule_ProvideAutoTestViewFactory(module);
    }

    public static IAutoTestController proxyProvideAutoTestView(PreviewModule instance) {
        // A null from the module fails here with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideAutoTestView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
