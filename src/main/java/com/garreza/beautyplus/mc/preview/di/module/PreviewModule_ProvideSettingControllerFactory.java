/*
 * Wraps PreviewModule.provideSettingController as a Factory of ISettingController. Each get()
 * calls the module again, and PreviewModule's version makes a new SettingController every time.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.setting.ISettingController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideSettingController().
 */
public final class PreviewModule_ProvideSettingControllerFactory implements Factory<ISettingController> {
    /**
     * The module that every get() calls.
     */
    private final PreviewModule module;

    public PreviewModule_ProvideSettingControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public ISettingController get() {
        // Delegates to the static proxy, which holds the null check.
        return proxyProvideSettingController(module);
    }

    public static PreviewModule_ProvideSettingControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideSettingControllerFactory(module);
    }

    public static ISettingController proxyProvideSettingController(PreviewModule instance) {
        // Throws NullPointerException with this message instead of returning a null controller.
        return Preconditions.checkNotNull(instance.provideSettingController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
