/*
 * Wraps PreviewModule.providePreviewControl as a Factory that also needs the camera. Each get()
 * pulls a BasicCameraPlugin from cameraProvider at that moment, hands the module and the camera to
 * the static proxy, and refuses a null result.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PreviewModule.providePreviewControl().
 */
public final class PreviewModule_ProvidePreviewControlFactory implements Factory<ICameraApiController> {
    private final PreviewModule module;

    /**
     * Read on every get() rather than at construction, so the camera is only resolved when a
     * controller is requested.
     */
    private final Provider<BasicCameraPlugin> cameraProvider;

    public PreviewModule_ProvidePreviewControlFactory(PreviewModule module, Provider<BasicCameraPlugin> cameraProvider) {
        this.module = module;
        this.cameraProvider = cameraProvider;
    }

    @Override
    public ICameraApiController get() {
        return proxyProvidePreviewControl(module, cameraProvider.get());
    }

    public static PreviewModule_ProvidePreviewControlFactory create(PreviewModule module, Provider<BasicCameraPlugin> cameraProvider) {
        return new PreviewModule_ProvidePreviewControlFactory(module, cameraProvider);
    }

    public static ICameraApiController proxyProvidePreviewControl(PreviewModule instance, BasicCameraPlugin camera) {
        // CameraApiControllerFactory.create, reached through the module, decides the returned
        // object; a null from it throws NullPointerException here.
        return Preconditions.checkNotNull(instance.providePreviewControl(camera), "Cannot return null from a non-@Nullable @Provides method");
    }
}
