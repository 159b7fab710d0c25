/*
 * Provides ICameraTypeController through PreviewModule.provideCameraTypeControl, with one module
 * call per get(). PreviewModule builds a new CameraTypeController per call, and a null result is
 * refused with an exception.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideCameraTypeControl().
 */
public final class PreviewModule_ProvideCameraTypeControlFactory implements Factory<ICameraTypeController> {
    private final PreviewModule module;

    public PreviewModule_ProvideCameraTypeControlFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public ICameraTypeController get() {
        // No state changes here; the only work is the module call inside the proxy.
        return proxyProvideCameraTypeControl(module);
    }

    public static PreviewModule_ProvideCameraTypeControlFactory create(PreviewModule module) {
        return new PreviewModule_ProvideCameraTypeControlFactory(module);
    }

    public static ICameraTypeController proxyProvideCameraTypeControl(PreviewModule instance) {
        // checkNotNull throws NullPointerException with this text on null.
        return Preconditions.checkNotNull(instance.provideCameraTypeControl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
