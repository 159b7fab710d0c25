/*
 * Provides IShutterController by calling PreviewModule.provideShutterView on each get().
 * PreviewModule returns a new ShutterController each call, so this factory shares nothing.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideShutterView().
 */
public final class PreviewModule_ProvideShutterViewFactory implements Factory<IShutterController> {
    private final PreviewModule module;

    public PreviewModule_ProvideShutterViewFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IShutterController get() {
        // One module call through the static proxy, with nothing cached.
        return proxyProvideShutterView(module);
    }

    /**
     * Static way to build the factory for a given module.
     */
    public static PreviewModule_ProvideShutterViewFactory create(PreviewModule module) {
        return new PreviewModule_ProvideShutterViewFactory(module);
    }

    public static IShutterController proxyProvideShutterView(PreviewModule instance) {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideShutterView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
