/*
 * Wraps PreviewModule.providePanelController as a Factory of PanelController. Each get() calls the
 * module, whose version returns a new PanelComponent, and a null is refused.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.providePanelController().
 */
public final class PreviewModule_ProvidePanelControllerFactory implements Factory<PanelController> {
    /**
     * The module whose providePanelController runs on every get().
     */
    private final PreviewModule module;

    public PreviewModule_ProvidePanelControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public PanelController get() {
        // No caching, so two calls give two objects under PreviewModule.
        return proxyProvidePanelController(module);
    }

    public static PreviewModule_ProvidePanelControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvidePanelControllerFactory(module);
    }

    public static PanelController proxyProvidePanelController(PreviewModule instance) {
        // On null, throws NullPointerException with this message instead of returning.
        return Preconditions.checkNotNull(instance.providePanelController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
